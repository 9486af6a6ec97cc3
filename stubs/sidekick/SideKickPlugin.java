/*
 * Stand-in for the SideKick jEdit plug-in: finds the parser that a plug-in registers in its
 * services.xml under the name of the buffer's edit mode.
 */
package sidekick;

import org.gjt.sp.jedit.Buffer;
import org.gjt.sp.jedit.ServiceManager;

public class SideKickPlugin
{
	public static SideKickParser getParserForBuffer(Buffer buffer)
	{
		String name = buffer.getStringProperty("sidekick.parser");
		if (name == null && buffer.getMode() != null)
		{
			name = buffer.getMode().getName();
		}
		return name == null ? null
				: (SideKickParser) ServiceManager.getService(SideKickParser.class.getName(), name);
	}
}
