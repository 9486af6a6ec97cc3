package talbera.quicklily;

import talbera.macrohelp.NoteTranslator;

import org.gjt.sp.jedit.Buffer;
import org.gjt.sp.jedit.EditAction;
import org.gjt.sp.jedit.View;
import org.gjt.sp.jedit.textarea.JEditTextArea;

/**
 * Writes its text after the note at the caret, or at the caret when there is none. A duration
 * word ("\breve") replaces the note's duration; "." adds a dot and " r" a rest after the note.
 */
public class QuickLilyDuration extends EditAction {

	String duration;

	public QuickLilyDuration(String duration) {
		super("talbera.quicklily.duration." + duration.trim());
		this.duration = duration;
	}

	@Override
	public void invoke(View view) {
		NoteTranslator.NotesAroundCursor around = NoteTranslator.getNote();
		JEditTextArea textArea = view.getTextArea();
		Buffer buffer = view.getBuffer();
		int caret = textArea.getCaretPosition();
		int removed = 0;
		if (around.thisNote != null && duration.startsWith("\\")) {
			removed = around.thisNote.getDuration().length();
		}
		buffer.beginCompoundEdit();
		buffer.remove(around.end - removed, removed);
		buffer.insert(around.end - removed, duration);
		buffer.endCompoundEdit();
		// the caret stays behind the note and what follows it
		if (caret >= around.end) {
			textArea.setCaretPosition(caret + duration.length() - removed);
		}
	}

}
