package talbera.quicklily;

import talbera.macrohelp.NoteTranslator;

import org.gjt.sp.jedit.EditAction;
import org.gjt.sp.jedit.View;
import org.gjt.sp.jedit.textarea.JEditTextArea;

/**
 * Deletes the note at the caret with the blanks between it and the caret; without a note it is
 * a plain backspace.
 */
public class QuickLilyBackspaceNote extends EditAction {

	public QuickLilyBackspaceNote() {
		super("talbera.quicklily.adjustment.backspacenote");
	}

	@Override
	public void invoke(View view) {
		NoteTranslator.NotesAroundCursor around = NoteTranslator.getNote();
		JEditTextArea textArea = view.getTextArea();
		if (around.thisNote == null) {
			textArea.backspace();
			return;
		}
		int end = Math.max(around.end, textArea.getCaretPosition());
		view.getBuffer().remove(around.start, end - around.start);
	}

}
