package talbera.parser;

import java.util.ArrayList;
import java.util.List;

import sidekick.SideKickParsedData;

/** The SideKick tree of a LilyPond buffer, with the names the buffer defines. */
public class LilyParsedData extends SideKickParsedData
{
	private final List<String> userCommands = new ArrayList<String>();

	public LilyParsedData(String fileName)
	{
		super(fileName);
	}

	/** The names the parsed buffer defines (identifiers and music functions). */
	public List<String> getUserCommands()
	{
		return userCommands;
	}
}
