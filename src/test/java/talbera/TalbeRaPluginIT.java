package talbera;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class TalbeRaPluginIT
{
	@Test
	public void pluginLoadsInJEdit() throws Exception
	{
		File ly = new File("target/jedit-it/plugin.ly");
		ly.getParentFile().mkdirs();
		Files.writeString(ly.toPath(), "\\header { title = \"T\" }\n{ c'4 }\n");
		String out = JEditRunner.run("plugin", String.join("\n",
			"out.append(jEdit.getPlugin(\"talbera.TalbeRaPlugin\") != null);",
			"out.append(\" \" + buffer.getMode().getName());"), ly);
		assertEquals("true lilypond", out);
	}
}
