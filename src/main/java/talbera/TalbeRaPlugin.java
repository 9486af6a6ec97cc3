package talbera;

import java.net.URL;

import org.gjt.sp.jedit.EditPlugin;

public class TalbeRaPlugin extends EditPlugin
{
	/** A resource next to this class, e.g. "img/clefs/treble.png" or "lilyAssist.dat". */
	public static URL getResource(String name)
	{
		return TalbeRaPlugin.class.getResource(name);
	}
}
