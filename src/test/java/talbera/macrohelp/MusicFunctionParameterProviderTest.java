/*
 * Drives the modal parameter dialog of MusicFunctionParameterProvider from a helper thread: while
 * promptForValue blocks the test thread, the helper finds the shown dialog, records the name and
 * type it offers, types new ones and presses OK or Cancel on the event thread. The test checks
 * that OK stores the typed pair, that Cancel returns false and keeps the stored value, and that a
 * second prompt starts from the stored value.
 */
package talbera.macrohelp;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MusicFunctionParameterProviderTest
{
	// Waits for the dialog, notes the values it offers, types name and type, presses button.
	static List<String> answer(String name, String type, String button)
	{
		// Filled by the helper thread before it clicks, so the caller can read it once
		// promptForValue has returned; a failure is added as text and shows up in the assertion.
		List<String> offered = new ArrayList<String>();
		new Thread(() -> {
			try
			{
				JDialog dlg = null;
				// Polls up to 100 times, 100 ms apart, for a showing dialog titled Choose
				// parameter; if none appears dlg stays null and the lookup below throws into the
				// catch.
				for (int i = 0; i < 100 && dlg == null; i++, Thread.sleep(100))
					for (Window w : Window.getWindows())
						if (w.isShowing() && w instanceof JDialog
								&& ((JDialog)w).getTitle().equals("Choose parameter"))
							dlg = (JDialog)w;
				Container c = dlg;
				// Swing components are read and changed on the event thread; the editable combo
				// box's typed text lives in its editor's text field, reached through the label's
				// labelFor.
				SwingUtilities.invokeAndWait(() -> {
					JTextField n = (JTextField)((JLabel)find(c, "Parameter name")).getLabelFor();
					JComboBox<?> t = (JComboBox<?>)((JLabel)find(c, "Parameter type")).getLabelFor();
					JTextField typed = (JTextField)t.getEditor().getEditorComponent();
					offered.add(n.getText());
					offered.add(typed.getText());
					n.setText(name);
					typed.setText(type);
					((JButton)find(c, button)).doClick();
				});
			}
			catch (Exception e)
			{
				offered.add(e.toString());
			}
		}).start();
		return offered;
	}

	/**
	 * Depth-first search for a label or button with exactly this text; null if there is none.
	 */
	static Component find(Container c, String text)
	{
		for (Component k : c.getComponents())
		{
			if (k instanceof JLabel && text.equals(((JLabel)k).getText())
					|| k instanceof JButton && text.equals(((JButton)k).getText()))
				return k;
			Component f = k instanceof Container ? find((Container)k, text) : null;
			if (f != null)
				return f;
		}
		return null;
	}

	@Test(timeout = 30000)
	public void dialogStoresOnOkAndKeepsValueOnCancel()
	{
		MusicFunctionParameterProvider p = new MusicFunctionParameterProvider();
		assertNull(p.getValue());

		// The helper must be started before promptForValue, which blocks until the dialog closes.
		List<String> offered = answer("dur", "ly:duration?", "OK");
		assertTrue(p.promptForValue(null, null));
		// A fresh provider offers param and string as its starting values.
		assertEquals(List.of("param", "string"), offered);
		assertEquals("dur (ly:duration?)", p.getValue().toString());

		offered = answer("other", "markup", "Cancel");
		assertFalse(p.promptForValue(null, p.getValue()));
		assertEquals(List.of("dur", "ly:duration?"), offered);
		assertEquals("dur (ly:duration?)", p.getValue().toString());
	}
}
