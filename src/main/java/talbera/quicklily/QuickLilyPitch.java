/*
 * Edit action for one pitch key: it lights the key on an open piano dock, or writes the note into
 * the buffer in APPEND mode, or else changes the manager's current pitch.
 */
package talbera.quicklily;

import org.gjt.sp.jedit.bsh.UtilEvalError;

import talbera.TalbeRaPlugin;
import talbera.macrohelp.Note;
import talbera.macrohelp.NoteNameMap;
import talbera.macrohelp.NoteTranslator;
import talbera.piano.MidiManager;
import talbera.piano.PianoDock;

import org.gjt.sp.jedit.BeanShell;
import org.gjt.sp.jedit.EditAction;
import org.gjt.sp.jedit.View;
import org.gjt.sp.jedit.jEdit;

public class QuickLilyPitch extends EditAction {
	
    Note note;
	public QuickLilyPitch( String pitch) {
		super("talbera.quicklily.pitch."+pitch);
		note = new Note( pitch);
	}
	
	public QuickLilyPitch( Note pitch) {
		super("talbera.quicklily.pitch."+pitch);
		note = pitch;
	}

	public String getCode() {
		return "involve();";
	}

	@Override
	public void invoke(View view) {		
		// An open "lilykeyboard" dock takes the press, and nothing else happens.
		PianoDock d = (PianoDock) jEdit.getActiveView().getDockableWindowManager().getDockableWindow("lilykeyboard");
    	if( d != null){
    		d.colorPressed( note);
    		return;
    	}
		// Only APPEND writes text; every other mode, NONE included, only changes the current
		// pitch.
		if( QuickLilyManager.getInstance().getMode() == QuickLilyManager.Mode.APPEND)
		insert();
		else
		{
			QuickLilyManager.getInstance().setPitch( note);
		}
	}
	
	public void insert()
	{
		if( QuickLilyManager.getInstance().isEditMode())
		{
			// in edit mode...
			try {
				// Hands the adjust macro a setPos call as text through the BeanShell variable
				// "macro".
				BeanShell.getNameSpace().setVariable( "macro", "note.setPos(\""+note+"\")");
				TalbeRaPlugin.runMacro( "macros/quicklilyadjust.bsh");
			} catch (UtilEvalError e) {
				e.printStackTrace();
			}
		}
		else
		{
			// Text is a leading space unless the cursor is at one, the name in the document's
			// language, octave marks and a trailing space. Relative marks come from the distance
			// to the previous note, and none are added when there is no previous note.
			StringBuffer s = new StringBuffer();
			if( !NoteTranslator.atSpace())s.append(" ");
			QuickLilyManager.getInstance().setNoteKey( note);
			s.append(note.getName(TalbeRaPlugin.getDocumentLanguage()));
			if( QuickLilyManager.getInstance().isRelativeMode())
			{
				if( QuickLilyManager.getInstance().getNote() != null)
				{
			     int octaves = NoteNameMap.NM.getRelativeOctave( QuickLilyManager.getInstance().getNote(), note);	
			     s.append(NoteNameMap.getOctavesStr( octaves));
				}
			}
			else
				s.append(note.getOctaveStr());
			s.append(" ");
			NoteTranslator.appendText( s.toString());
			// This note becomes the reference for the next relative octave.
			QuickLilyManager.getInstance().setNote(note);
		}
		// Plays in both branches, edit mode included.
		MidiManager.getInstance().playNote( MidiManager.convertPosToMidi( note.getPos()));
	}

}
