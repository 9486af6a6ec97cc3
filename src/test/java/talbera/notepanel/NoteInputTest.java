/*
 * Drives the note-entry panel NoteInput the way a user would: toolbars built around one panel are
 * searched for buttons by text or tooltip and clicked, mouse events are dispatched at staff
 * positions, and the LilyPond code the panel gives after painting into an off-screen image is
 * compared. Other tests check the arithmetic between clefs, y coordinates, sections and notes, and
 * how NoteVisualiser picks the accidental to draw from the key and the notes before. JUnit makes a
 * new instance per test method, so each test gets a fresh panel and toolbars.
 */
package talbera.notepanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Test;

import talbera.macrohelp.Note;
import talbera.macrohelp.NoteString;
import talbera.notepanel.NoteVisualiser.Accidentals;
import talbera.notepanel.symbol.Clef;
import talbera.notepanel.symbol.KeySignature;
import talbera.notepanel.symbol.NoteSym;
import talbera.notepanel.toolbar.AccidentalBar;
import talbera.notepanel.toolbar.ClefBar;
import talbera.notepanel.toolbar.ControlsBar;
import talbera.notepanel.toolbar.DurationBar;
import talbera.notepanel.toolbar.KeySignatureBar;
import talbera.notepanel.toolbar.NoteBar;

public class NoteInputTest
{
	private final NoteInput panel = new NoteInput();
	/**
	 * A plain container that only holds the toolbars so that press can search them; it is never
	 * shown.
	 */
	private final Container bars = new Container();

	public NoteInputTest()
	{
		bars.add(new ClefBar(panel));
		bars.add(new ControlsBar(panel));
		bars.add(new KeySignatureBar(panel));
		bars.add(new DurationBar(panel));
		bars.add(new NoteBar(panel));
		bars.add(new AccidentalBar(panel));
	}

	/**
	 * Paints into a 1500x300 off-screen image and then reads the code, the order every check on
	 * the panel here uses.
	 */
	private String paint()
	{
		panel.paintComponent(new BufferedImage(1500, 300, BufferedImage.TYPE_INT_RGB).createGraphics());
		return panel.toLilyCode();
	}

	// the toolbar button with that text or tooltip
	private void press(String name)
	{
		// Only the direct children of each bar are searched; the first button whose text or
		// tooltip equals the name is clicked, and a missing one fails the test.
		for (Component bar : bars.getComponents())
		{
			for (Component c : ((Container) bar).getComponents())
			{
				if (c instanceof AbstractButton && (name.equals(((AbstractButton) c).getText())
						|| name.equals(((AbstractButton) c).getToolTipText())))
				{
					((AbstractButton) c).doClick();
					return;
				}
			}
		}
		throw new AssertionError("no button " + name);
	}

	private void mouse(int id, int x, int notePosInStaff)
	{
		// the centre of the note head at that staff position
		int y = panel.findYforNoteStaffPos(notePosInStaff) + panel.notespaceHeight / 2;
		// Button 1, one click, no modifiers, at time 0, so the panel sees a plain left click or
		// move at that point.
		panel.dispatchEvent(new MouseEvent(panel, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	public void toolbarsAndMouseGiveLilyCode() throws Exception
	{
		// Both clef changes stay in the code, as the expected output shows.
		press("bass");
		press("treble");
		// The key dialog is opened on the event thread, and a second event-thread task selects
		// entry 8 of its list, which the expected output shows as G major.
		SwingUtilities.invokeAndWait(() -> press("Add Key Signature"));
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
			{
				if (w instanceof JDialog && w.isShowing())
				{
					JList<?> keys = (JList<?>) ((javax.swing.JScrollPane) ((JDialog) w).getContentPane()
							.getComponent(0)).getViewport().getView();
					keys.setSelectedIndex(8);
				}
			}
		});
		// In treble clef staff position -3 is f', raised to fis' by the G major key, with the
		// default quarter duration.
		mouse(MouseEvent.MOUSE_PRESSED, 500, -3);
		// Duration and accidental are chosen before the click and apply to the next note: 8 and #
		// turn position 1, c'', into cis''8.
		press("8");
		press("#");
		mouse(MouseEvent.MOUSE_PRESSED, 500, 1);
		// 0 selects \breve and Empty clears the sharp, so position -2 gives g'\breve.
		press("0");
		press("Empty");
		mouse(MouseEvent.MOUSE_PRESSED, 500, -2);
		assertEquals("\\clef bass \\clef treble \\key g \\major fis'4 cis''8 g'\\breve ", paint());
		// Select puts the selection on the last symbol, so Delete removes g'\breve.
		press("Select");
		press("Delete");
		assertEquals("\\clef bass \\clef treble \\key g \\major fis'4 cis''8 ", paint());
	}

	@Test
	public void insertAndEditModes()
	{
		// Collects the action command of each event the panel fires; each inserted note is told as
		// its text.
		List<String> told = new ArrayList<String>();
		panel.addActionListener(e -> told.add(e.getActionCommand()));
		assertEquals(NoteInput.Mode.INSERT, panel.mode);
		// Moving the mouse only places the shadow note at the hovered staff position.
		mouse(MouseEvent.MOUSE_MOVED, 300, 4);
		assertEquals(4, panel.shadowNote.notePosInStaff);
		press("16");
		// 16 and b apply to the next clicks: in treble clef position 4 is f'' and -6 is c',
		// flattened to fes'' and ces'.
		press("b");
		mouse(MouseEvent.MOUSE_PRESSED, 300, 4);
		mouse(MouseEvent.MOUSE_PRESSED, 300, -6);
		assertEquals("[fes''16, ces'16]", told.toString());
		assertEquals("ces'16", panel.getNote().toString());
		assertEquals("fes''16 ces'16 ", paint());
		// edit: a click selects the section, the buttons change the selected note
		press("Select");
		assertEquals(NoteInput.Mode.EDIT, panel.mode);
		// Select puts the selection on the second and last note.
		assertEquals(2, panel.currentSelection);
		// A click 5 pixels into section 1 selects the first note, and 2 and # then change its
		// duration and accidental, turning fes''16 into fis''2.
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0,
				panel.findSectionX(1) + 5, 100, 1, false, MouseEvent.BUTTON1));
		assertEquals(1, panel.currentSelection);
		press("2");
		press("#");
		assertEquals("fis''2 ces'16 ", paint());
		// clicks left of the first section or past the last symbol select nothing
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 100, 1, false,
				MouseEvent.BUTTON1));
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0,
				panel.findSectionX(5) + 5, 100, 1, false, MouseEvent.BUTTON1));
		// Neither click moved the selection, and the edits fired no events: only the two inserted
		// notes were told.
		assertEquals(1, panel.currentSelection);
		assertEquals(2, told.size());
	}

	@Test
	public void staffArithmetic()
	{
		// Staff position of c' per clef, with the middle line at 0: six steps below it in treble,
		// six above in bass.
		String[][] clefs = { { "treble", "-6" }, { "alto", "0" }, { "tenor", "2" }, { "bass", "6" } };
		for (String[] c : clefs)
		{
			panel.setClef(c[0]);
			assertEquals(c[0], Integer.parseInt(c[1]), panel.posInStaff(new Note("c'")));
			// Note to staff position and back gives the same note in every clef, including notes
			// well off the staff.
			for (String n : new String[] { "c'", "b'", "b", "c", "g,", "e'''" })
			{
				assertEquals(n, panel.findNoteFromStaffPos(panel.posInStaff(new Note(n))).toString());
			}
		}
		panel.setClef("alto");
		assertEquals("c'", panel.findNoteFromStaffPos(0).toString());
		assertEquals("b", panel.findNoteFromStaffPos(-1).toString());
		assertEquals("c", panel.findNoteFromStaffPos(-7).toString());
		// From -9 to 9, the y of a position plus half a note space maps back to that position.
		for (int pos = -9; pos <= 9; pos++)
		{
			assertEquals(pos, panel.findStaffPosFromY(panel.findYforNoteStaffPos(pos) + panel.notespaceHeight / 2));
		}
		for (int section = 0; section < 5; section++)
		{
			// One pixel past a section's left edge and the left edge of the next section both map
			// to that section, so a section owns its right boundary.
			assertEquals(section, panel.findSectionfromX(panel.findSectionX(section) + 1));
			assertEquals(section, panel.findSectionfromX(panel.findSectionX(section + 1)));
		}
	}

	@Test
	public void accidentalMemoryDecidesWhatIsDrawn()
	{
		// In G major fis' needs no sign, the f' after it a natural, the repeated f' none because
		// the natural is remembered, the fis' after that a sharp again, and bes a flat.
		NoteVisualiser v = new NoteVisualiser();
		NoteSym[] notes = new NoteSym[5];
		String[] written = { "fis'4", "f'4", "f'4", "fis'4", "bes4" };
		for (int i = 0; i < notes.length; i++)
		{
			notes[i] = new NoteSym(new Note(new NoteString(written[i])));
		}
		v.addLily(new KeySignature("g"));
		for (NoteSym n : notes)
		{
			v.addLily(n);
		}
		v.addLily(new Clef("alto"));
		// The first argument is a staff position read in the current clef: after the alto clef -4
		// is f, sharpened to fis by the key, and 1 is the whole-note duration.
		v.addLily(new NoteSym(-4, 1, Accidentals.Empty));
		v.paintComponent(new BufferedImage(1500, 300, BufferedImage.TYPE_INT_RGB).createGraphics());
		assertEquals("\\key g \\major fis'4 f'4 f'4 fis'4 bes4 \\clef alto fis1 ", v.toLilyCode());
		Accidentals[] drawn = { Accidentals.Empty, Accidentals.Netural, Accidentals.Empty, Accidentals.Sharp,
				Accidentals.Flat };
		for (int i = 0; i < notes.length; i++)
		{
			assertEquals("note " + i, drawn[i], notes[i].noteAccidentals);
			// The note field of each of these symbols is null after painting.
			assertNull(notes[i].note);
		}
		// the buffer note of the piano, and a note without a pitch yet
		Note c = new Note(new NoteString("c''8"));
		// The piano note becomes the only symbol once painted.
		v.setNote(c);
		assertEquals(c, v.getNote());
		assertEquals("c''8 ", paintCode(v));
		v.setNote(new Note());
		assertEquals("", paintCode(v));
		// A Note with no pitch yields no code and leaves no symbol.
		assertTrue(v.symbols.isEmpty());
	}

	@Test
	public void codeAndSignsFollowWhatIsWritten() throws Exception
	{
		NoteVisualiser v = new NoteVisualiser();
		v.addLily(new NoteSym(new Note(new NoteString("c'4."))));
		v.addLily(new NoteSym(new Note("aes")));
		v.addLily(new NoteSym(new Note(new NoteString("d'\\breve"))));
		assertEquals("c'4. aes d'\\breve ", paintCode(v));
		// no key before it: a plain note draws no natural sign
		assertEquals(Accidentals.Empty, ((NoteSym) v.symbols.get(0)).noteAccidentals);
		// each piano note shows its own sign
		v.setNote(new Note("cis'"));
		paintCode(v);
		v.setNote(new Note("cis''"));
		paintCode(v);
		// After cis' was shown, cis'' still gets its sharp: the sign memory does not carry over
		// from the replaced piano note.
		assertEquals(Accidentals.Sharp, ((NoteSym) v.symbols.get(0)).noteAccidentals);
		// a C major key clears the sharp of G major
		panel.addLily(new KeySignature("g"));
		panel.addLily(new KeySignature("c"));
		// In treble clef staff position -3 is f', which under C major stays natural.
		panel.addLily(new NoteSym(-3, 4, Accidentals.Empty));
		panel.addLily(new NoteSym(new Note("aes")));
		paint();
		// Select takes the last symbol, aes, and 8 changes its duration; both keys remain in the
		// code.
		press("Select");
		press("8");
		assertEquals("\\key g \\major \\key c \\major f'4 aes8 ", paint());
		// inserting near the start keeps the whole melody in the width
		for (int i = 0; i < 30; i++)
		{
			panel.appendLily(new NoteSym(0, 4, Accidentals.Empty));
		}
		// Moves the selection to 1 so the next addLily inserts there instead of at the end.
		panel.currentSelection = 1;
		panel.addLily(new NoteSym(0, 4, Accidentals.Empty));
		assertTrue(panel.getPreferredSize().width > panel.findSectionX(panel.symbols.size()));
		// a parse that cannot start says why
		PrintStream err = System.err;
		ByteArrayOutputStream said = new ByteArrayOutputStream();
		// Captures what the failed parse prints, and puts the old stream back in finally even if
		// pressing throws.
		System.setErr(new PrintStream(said, true));
		try
		{
			press("Parse Selection");
		} finally
		{
			System.setErr(err);
		}
		assertTrue(said.toString(), said.toString().contains("Exception"));
		// a clef added after a note leaves that note's pitch alone
		NoteInput clefLater = new NoteInput();
		// Staff position 0 is b' in the default treble clef, entered as a quarter.
		clefLater.insertNote(0);
		clefLater.addLily(new Clef("bass"));
		// The second painting must still give b': the later bass clef does not change the note
		// before it.
		paintCode(clefLater);
		assertEquals("b'4 \\clef bass ", paintCode(clefLater));
	}

	/**
	 * Paints the visualiser into a 500x300 off-screen image and returns its code.
	 */
	private static String paintCode(NoteVisualiser v)
	{
		v.paintComponent(new BufferedImage(500, 300, BufferedImage.TYPE_INT_RGB).createGraphics());
		return v.toLilyCode();
	}
}
