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
			"import java.awt.event.KeyEvent;",
			// a key press as AWT hands it to the focused text area: pressed, typed, released
			"key(c, ch, mods, loc) {",
			"	e(id, c, loc) {",
			"		long t = System.currentTimeMillis();",
			"		textArea.processKeyEvent(new KeyEvent(textArea, id, t, mods, c, ch, loc));",
			"	}",
			"	e(KeyEvent.KEY_PRESSED, c, loc);",
			"	e(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, KeyEvent.KEY_LOCATION_UNKNOWN);",
			"	e(KeyEvent.KEY_RELEASED, c, loc);",
			"}",
			"k(ch) { key(KeyEvent.getExtendedKeyCodeForChar(ch), ch, 0, KeyEvent.KEY_LOCATION_STANDARD); }",
			"textArea.setCaretPosition(buffer.getText().indexOf('}'));",
			// settings kept from an earlier run of this test start off
			"for (t : new String[] { \"Pitches\", \"Durations\", \"Adjustments\" }) {",
			"	jEdit.setBooleanProperty(\"talbera.quicklily.quick\" + t, false);",
			"	jEdit.getAction(\"talbera.quicklily.toggleQuick\" + t).invoke(view);",
			"}",
			"jEdit.setBooleanProperty(\"talbera.quicklily.editMode\", false);",
			"a(n) { jEdit.getAction(\"talbera.quicklily.\" + n).invoke(view); }",
			// the key macro leaves no typed variable that a user macro's "m" would clash with
			"a(\"toggleQuickLilyMode\"); m = \"x\";",
			// f', c'', b flat' (F major), a': typed on the pitch keys
			"for (ch : \"nql,\".toCharArray()) k(ch);",
			"out.append(buffer.getLineText(0) + '|');",
			// Ctrl + keypad 4: a crotchet; -: flattened
			"key(KeyEvent.VK_NUMPAD4, '4', KeyEvent.CTRL_DOWN_MASK, KeyEvent.KEY_LOCATION_NUMPAD);",
			"a(\"adjustment.octave up\"); k('-'); a(\"duration..\"); a(\"duration.r\");",
			"out.append(buffer.getLineText(0) + '|');",
			"a(\"adjustment.backspacenote\"); a(\"toggleRelativeMode\"); k('c');",
			// off from VIEW: BACK_SPACE is jEdit's own again
			"a(\"toggleEditMode\"); a(\"changeMode\"); a(\"toggleQuickLilyMode\");",
			"k('\\b');",
			"out.append(buffer.getLineText(0) + '|' + view.getInputHandler().getKeyBinding(\"n\"));"),
			ly);
		assertEquals("\\relative c' { \\key f \\major c d e f c' bes a }|"
			+ "\\relative c' { \\key f \\major c d e f c' bes aes'4. r }|"
			+ "\\relative c' { \\key f \\major c d e f c' bes aes'4. c'}|null", out);
	}
}
