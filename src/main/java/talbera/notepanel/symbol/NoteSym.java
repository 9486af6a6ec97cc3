package talbera.notepanel.symbol;

import talbera.macrohelp.Note;
import talbera.notepanel.NoteVisualiser;

/**
 * holds the data of a note, both in two forms.
 */
public class NoteSym extends LilySymbol {

	/**
	 * Used when a note is created from lilypond code.
	 */
	public Note note = null;
	
	/**
	 * Used when a note is created through interface.
	 */
	public int notePosInStaff; 
	public int noteDur;
	public NoteVisualiser.Accidentals noteAccidentals;
	/**
	 * The duration as the note had it written ("4.", "" or "\breve"), for the code; null when
	 * noteDur says it.
	 */
	public String lilyDuration;
	
	/**
	 * Built from parsed code; the staff position, duration and accidental fields keep their
	 * defaults.
	 */
	public NoteSym(Note note){
		this.note = note;
	}
	
	/**
	 * Built from the interface; note stays null.
	 */
	public NoteSym(int notePosInStaff, int noteDur, NoteVisualiser.Accidentals noteAccidentals) {
		this.notePosInStaff = notePosInStaff;
		this.noteDur = noteDur;
		this.noteAccidentals = noteAccidentals;
	}
}
