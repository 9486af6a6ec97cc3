package talbera.parser;

import javax.swing.text.Position;

/**
 * A top-level block or assignment of a LilyPond buffer, as a node of its SideKick tree. The end is
 * before the white space ahead of the block's closing brace (or after the last token when there is
 * none), so a line inserted at the end lands inside the block, before the brace.
 */
public class LilyAsset
{
	private final String shortString;
	private final Position start;
	private Position end;

	public LilyAsset(String shortString, Position start)
	{
		this.shortString = shortString;
		this.start = start;
		this.end = start;
	}

	/** The block's head, e.g. \score, \layout or "name =". */
	public String getShortString()
	{
		return shortString;
	}

	public Position getStart()
	{
		return start;
	}

	public Position getEnd()
	{
		return end;
	}

	public void setEnd(Position end)
	{
		this.end = end;
	}

	@Override
	public String toString()
	{
		return shortString;
	}
}
