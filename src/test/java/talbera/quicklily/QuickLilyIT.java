package talbera.quicklily;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import talbera.JEditRunner;

public class QuickLilyIT
{
	@Test
	public void pitchAndAdjustmentKeysEditTheBuffer() throws Exception
	{
		File ly = new File("target/jedit-it/quicklily.ly");
		ly.getParentFile().mkdirs();
		Files.writeString(ly.toPath(), "\\relative c' { \\key f \\major c d e }\n");
		String out = JEditRunner.run("quicklily", String.join("\n",
			"import org.gjt.sp.jedit.gui.KeyEventTranslator;",
			"textArea.setCaretPosition(buffer.getText().indexOf('}'));",
			// settings kept from an earlier run of this test start off
			"jEdit.setBooleanProperty(\"talbera.quicklily.quickPitches\", false);",
			"jEdit.setBooleanProperty(\"talbera.quicklily.editMode\", false);",
			"jEdit.getAction(\"talbera.quicklily.toggleQuickPitches\").invoke(view);",
			"jEdit.getAction(\"talbera.quicklily.toggleQuickLilyMode\").invoke(view);",
			// f', c'', b flat' (F major), c': typed on the pitch keys
			"for (k : new String[] { \"n\", \"q\", \"l\", \"c\" })",
			"	view.getInputHandler().handleKey(KeyEventTranslator.parseKey(k), false);",
			"out.append(buffer.getLineText(0) + '|');",
			"a(n) { jEdit.getAction(\"talbera.quicklily.\" + n).invoke(view); }",
			"a(\"adjustment.octave up\"); a(\"adjustment.sharpen\");",
			"a(\"adjustment.duration.4\"); a(\"duration..\"); a(\"duration.r\");",
			"out.append(buffer.getLineText(0) + '|');",
			"a(\"adjustment.backspacenote\"); a(\"toggleRelativeMode\");",
			"view.getInputHandler().handleKey(KeyEventTranslator.parseKey(\"c\"), false);",
			"jEdit.getAction(\"talbera.quicklily.toggleQuickLilyMode\").invoke(view);",
			"out.append(buffer.getLineText(0) + '|' + view.getInputHandler().getKeyBinding(\"n\"));"),
			ly);
		assertEquals("\\relative c' { \\key f \\major c d e f c' bes c, }|"
			+ "\\relative c' { \\key f \\major c d e f c' bes cis4. r }|"
			+ "\\relative c' { \\key f \\major c d e f c' bes cis4. c' }|null", out);
	}
}
