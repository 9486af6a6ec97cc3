/*
 * Extends the named entry with an ordered list of arguments, each an immutable name and type pair,
 * and orders commands by their names.
 */
package talbera.parser.codeassist;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A LilyPond command (markup command, internal command) with its arguments. */
public class CommandAssistant extends AbstractAssistant implements Comparable<CommandAssistant>
{
	private static final long serialVersionUID = 1L;

	public static class Argument implements Serializable
	{
		private static final long serialVersionUID = 1L;

		private final String name;
		private final String type;

		public Argument(String name, String type)
		{
			this.name = name;
			this.type = type;
		}

		public String getName()
		{
			return name;
		}

		public String getType()
		{
			return type;
		}
	}

	/**
	 * Starts empty rather than null; getArguments hands out this live list, so adding to it
	 * changes the command.
	 */
	private List<Argument> arguments = new ArrayList<Argument>();

	public List<Argument> getArguments()
	{
		return arguments;
	}

	public void setArguments(List<Argument> arguments)
	{
		this.arguments = arguments;
	}

	/**
	 * Uses case-sensitive String.compareTo, so "\Bold" sorts before "\bold"; a null name on either
	 * side throws NullPointerException.
	 */
	public int compareTo(CommandAssistant other)
	{
		return getName().compareTo(other.getName());
	}
}
