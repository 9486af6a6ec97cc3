package talbera;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

/**
 * Starts the real jEdit 5.5 (Debian's /usr/share/jedit/jedit.jar) as a subprocess with a fresh
 * settings folder under target/jedit-it/NAME whose jars/ holds the packaged plug-in, the stubs
 * jar and target/lib/*.jar (so it runs after `mvn package`: *IT tests, failsafe). It opens FILE,
 * waits for the view and for its text area to take the focus, runs SCRIPT (a jEdit macro with
 * view, buffer, textArea, and a StringBuilder `out` for its results) on the event thread, and
 * exits jEdit. Returns `out`, or "ERROR ..." when the script threw.
 */
public class JEditRunner
{
	static final String HARNESS = String.join("\n",
		"import javax.swing.SwingUtilities;",
		"test() {",
		"	run() {",
		"		view = jEdit.getActiveView();",
		"		out = new StringBuilder();",
		"		try {",
		"			org.gjt.sp.jedit.io.VFSManager.waitForRequests();",
		"			ns = new org.gjt.sp.jedit.bsh.NameSpace(BeanShell.getNameSpace(), \"test\");",
		"			ns.setVariable(\"out\", out);",
		"			BeanShell._runScript(view, SCRIPT, null, ns);",
		"		} catch (Exception e) {",
		"			out.append(\"ERROR \" + e);",
		"		}",
		"		for (b : jEdit.getBuffers()) b.setDirty(false);",
		"		w = new java.io.FileWriter(RESULT);",
		"		w.write(out.toString());",
		"		w.close();",
		"		jEdit.exit(view, true);",
		"	}",
		"	return this;",
		"}",
		"waiter() {",
		"	run() {",
		// typed keys reach the text area only once it has the focus
		"		while (jEdit.getActiveView() == null || !jEdit.isStartupDone()",
		"			|| !jEdit.getActiveView().getTextArea().hasFocus()) Thread.sleep(200);",
		"		SwingUtilities.invokeLater(test());",
		"	}",
		"	return this;",
		"}",
		"new Thread(waiter()).start();",
		"");

	public static String run(String name, String script, File file) throws IOException,
		InterruptedException
	{
		File target = new File("target").getAbsoluteFile();
		Path settings = new File(target, "jedit-it/" + name).toPath();
		Path jars = settings.resolve("jars");
		Files.createDirectories(jars);
		copy(new File(target, "talbera.jar"), jars);
		copy(new File(target, "talbera-stubs.jar"), jars);
		for (File lib : new File(target, "lib").listFiles())
		{
			copy(lib, jars);
		}
		// no first-run help window taking the focus from the view
		Path properties = settings.resolve("properties");
		if (!Files.exists(properties))
		{
			Files.writeString(properties, "firstTime=false\n");
		}
		Path result = settings.resolve("result.txt");
		Files.deleteIfExists(result);
		Path userScript = settings.resolve("script.bsh");
		Files.writeString(userScript, script);
		Path harness = settings.resolve("harness.bsh");
		Files.writeString(harness, "RESULT = \"" + result + "\";\nSCRIPT = \"" + userScript
			+ "\";\n" + HARNESS);
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
			"-Duser.home=" + settings, "-jar", "/usr/share/jedit/jedit.jar",
			"-settings=" + settings, "-nosplash", "-noserver", "-norestore",
			"-run=" + harness, file.getAbsolutePath())
			.redirectErrorStream(true)
			.redirectOutput(settings.resolve("output.txt").toFile())
			.start();
		if (!p.waitFor(120, TimeUnit.SECONDS))
		{
			p.destroyForcibly();
		}
		if (!Files.exists(result))
		{
			return "ERROR no result; see " + settings.resolve("activity.log");
		}
		return Files.readString(result);
	}

	private static void copy(File jar, Path dir) throws IOException
	{
		Files.copy(jar.toPath(), dir.resolve(jar.getName()), StandardCopyOption.REPLACE_EXISTING);
	}
}
