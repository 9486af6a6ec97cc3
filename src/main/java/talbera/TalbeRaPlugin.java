package talbera;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.gjt.sp.jedit.BeanShell;
import org.gjt.sp.jedit.EditPlugin;
import org.gjt.sp.jedit.jEdit;
import org.gjt.sp.util.Log;

import talbera.parser.codeassist.AssistantProvider;

public class TalbeRaPlugin extends EditPlugin
{
	/** A resource next to this class, e.g. "img/clefs/treble.png" or "lilyAssist.dat". */
	public static URL getResource(String name)
	{
		return TalbeRaPlugin.class.getResource(name);
	}

	/**
	 * Runs the BeanShell script resource next to this class (e.g. "macros/quicklilysetkey.bsh")
	 * in the active view, in the global namespace, so it sees the variables set there.
	 */
	public static void runMacro(String name)
	{
		URL url = getResource(name);
		try
		{
			BeanShell.runScript(jEdit.getActiveView(), url.toString(),
				new InputStreamReader(url.openStream(), "UTF-8"), false);
		}
		catch (IOException e)
		{
			Log.log(Log.ERROR, TalbeRaPlugin.class, e);
		}
	}

	/**
	 * The note-name language file that the active buffer includes (e.g. "deutsch.ly" for
	 * \include "deutsch.ly" or \language "deutsch"), as the key of its table in the assist
	 * database's noteNames, or "default".
	 */
	public static String getDocumentLanguage()
	{
		Matcher m = Pattern.compile("\\\\(include|language)\\s*\"([^\"]*)\"")
			.matcher(jEdit.getActiveView().getBuffer().getText());
		while (m.find())
		{
			String file = new File(m.group(2)).getName()
				+ (m.group(1).equals("language") ? ".ly" : "");
			if (AssistantProvider.getInstance().lilyAssist.noteNames.containsKey(file))
			{
				return file;
			}
		}
		return "default";
	}
}
