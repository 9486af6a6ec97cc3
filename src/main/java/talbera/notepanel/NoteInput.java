package talbera.notepanel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import talbera.macrohelp.Note;
import talbera.notepanel.symbol.NoteSym;

/**
 * The note visualiser driven by the mouse. In insert mode a grey shadow note, with the chosen
 * duration and accidental, follows the pointer's staff position at the selection, and a click adds
 * it there. In edit mode a click selects the symbol of that section, which the duration and
 * accidental buttons then change.
 */
public class NoteInput extends NoteVisualiser {
	public static enum Mode {
		INSERT, EDIT
	}

	public NoteSym shadowNote;
	public Mode mode;
	boolean shadowShown;

	public NoteInput() {
		super();
		// before any key signature the staff is in C: no letter has an accidental yet
		Arrays.fill(lastAccidentals, Accidentals.Netural);
		enterInsertMode();
		MouseAdapter mouse = new MouseAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				if (mode == Mode.INSERT) {
					shadowNote.notePosInStaff = findStaffPosFromY(e.getY());
					shadowShown = true;
					repaint();
				}
			}

			@Override
			public void mouseExited(MouseEvent e) {
				shadowShown = false;
				repaint();
			}

			@Override
			public void mousePressed(MouseEvent e) {
				if (mode == Mode.INSERT) {
					insertNote(findStaffPosFromY(e.getY()));
				} else if (e.getX() > findSectionX(1)) {
					selectSection(findSectionfromX(e.getX()));
				}
				repaint();
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	/** Clicks add the shadow note; the duration and accidental buttons change it. */
	public void enterInsertMode() {
		mode = Mode.INSERT;
		if (shadowNote == null) {
			shadowNote = new NoteSym(0, 4, Accidentals.Empty);
		}
	}

	/** Clicks select a symbol; the duration and accidental buttons change the selected note. */
	public void enterEditMode() {
		mode = Mode.EDIT;
		shadowShown = false;
		// the selection may be the empty place after the last symbol, where notes are inserted
		if (currentSelection > symbols.size()) {
			currentSelection = Math.max(1, symbols.size());
		}
	}

	/** adds a copy of the shadow note at the selection and tells the action listener */
	void insertNote(int notePosInStaff) {
		addLily(new NoteSym(notePosInStaff, shadowNote.noteDur, shadowNote.noteAccidentals));
		Note note = findNoteFromStaffPos(notePosInStaff);
		Accidentals acc = shadowNote.noteAccidentals;
		// a note without an accidental of its own keeps the last one of its letter
		note.setAccidentals((acc == Accidentals.Empty ? lastAccidentals[note.getNormalSolfegePos()] : acc).value);
		note.setDuration(shadowNote.noteDur == 0 ? "\\breve" : shadowNote.noteDur + "");
		shownNote = note;
		if (listener != null) {
			listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, note.toString()));
		}
	}

	/** selects the symbol drawn in the given section, if there is one */
	void selectSection(int section) {
		if (section >= 1 && section <= symbols.size()) {
			currentSelection = section;
		}
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (mode == Mode.INSERT && shadowShown) {
			lastNote = shadowNote;
			drawNote(currentSelection, Color.gray);
		}
	}
}
