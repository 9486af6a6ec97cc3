/*
 * Stand-in for the ErrorList jEdit plug-in's error source (served by no package registry). Only
 * the members this project calls.
 */
package errorlist;

public class DefaultErrorSource
{
	private final String name;

	public DefaultErrorSource(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
