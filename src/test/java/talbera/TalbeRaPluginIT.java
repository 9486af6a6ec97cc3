package talbera;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class TalbeRaPluginIT
{
	/**
	 * The plug-in in the real jEdit on a LilyPond file: its SideKick assets (findAsset),
	 * insertInAsset creating a \layout block before the first asset and then appending into it,
	 * the buffer's own names reaching the code assistant, and the note-name language.
	 */
	@Test
	public void macroUtilsChangeALilyPondBuffer() throws Exception
	{
		File ly = new File("target/jedit-it/macro.ly");
		ly.getParentFile().mkdirs();
		Files.writeString(ly.toPath(), """
			\\include "deutsch.ly"
			\\header { title = "T" }
			melody = { c'4 d' }
			""");
		String out = JEditRunner.run("macro", """
			import talbera.macrohelp.MacroUtils;
			out.append(jEdit.getPlugin("talbera.TalbeRaPlugin") != null);
			out.append(" " + buffer.getMode().getName() + " " + talbera.TalbeRaPlugin.getDocumentLanguage());
			out.append(" " + MacroUtils.findAsset(view, "\\\\header").getShortString());
			out.append(" " + MacroUtils.getOffsetInLine(textArea, MacroUtils.getPosition(textArea, 1, 3)));
			MacroUtils.showTimedWindow(view, "layout", new java.awt.Point(0, 0), 100);
			out.append("\\n");
			MacroUtils.insertInAsset(view, "\\\\layout", "indent = 0");
			MacroUtils.insertInAsset(view, "\\\\layout", "ragged-right = ##t");
			out.append(buffer.getText());
			for (c : talbera.parser.codeassist.AssistantProvider.getInstance().getUserCommands())
				out.append(c.getName() + ";");
			jEdit.newFile(view);
			view.getBuffer().insert(0, "\\\\include \\"parts/deutsch.lyi\\"");
			out.append(" " + talbera.TalbeRaPlugin.getDocumentLanguage());
			view.getBuffer().insert(0, "\\\\language \\"deutsch\\"\\n");
			out.append(" " + talbera.TalbeRaPlugin.getDocumentLanguage());
			""", ly);
		assertEquals("""
			true lilypond deutsch.ly \\header 3

			\\layout {
				indent = 0
				ragged-right = ##t
			}

			\\include "deutsch.ly"
			\\header { title = "T" }
			melody = { c'4 d' }
			indent;melody; default deutsch.ly""", out);
	}
}
