/*
 * Stand-in for the SideKick jEdit plug-in's parser base class (the SideKick plug-in is served by
 * no package registry). Only the members this project calls.
 */
package sidekick;

import org.gjt.sp.jedit.Buffer;

import errorlist.DefaultErrorSource;

public abstract class SideKickParser
{
	private final String name;

	public SideKickParser(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public abstract SideKickParsedData parse(Buffer buffer, DefaultErrorSource errorSource);
}
