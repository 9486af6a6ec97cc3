/*
 * Stand-in for the ErrorList jEdit plug-in's error source (served by no package registry). Only
 * the members this project calls: addError keeps the errors in a list.
 */
package errorlist;

import java.util.ArrayList;
import java.util.List;

public class DefaultErrorSource
{
	public static final int ERROR = 0;

	/** An error as addError got it. */
	public static class Error
	{
		public final int type;
		public final String path;
		public final int lineIndex;
		public final int start;
		public final int end;
		public final String message;

		Error(int type, String path, int lineIndex, int start, int end, String message)
		{
			this.type = type;
			this.path = path;
			this.lineIndex = lineIndex;
			this.start = start;
			this.end = end;
			this.message = message;
		}
	}

	private final List<Error> errors = new ArrayList<Error>();

	private final String name;

	public DefaultErrorSource(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public void addError(int type, String path, int lineIndex, int start, int end, String message)
	{
		errors.add(new Error(type, path, lineIndex, start, end, message));
	}
}
