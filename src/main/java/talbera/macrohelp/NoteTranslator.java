package talbera.macrohelp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.gjt.sp.jedit.jEdit;
import org.gjt.sp.jedit.textarea.JEditTextArea;

/**
 * Reads and writes notes as LilyPond text at the caret of the active view.
 */
public class NoteTranslator
{
	/**
	 * A note as written: a pitch with octave marks (Dutch names), or a rest or skip, then an
	 * optional duration with dots, e.g. cis'4., as, or r\breve.
	 */
	static final Pattern NOTE = Pattern.compile(
			"(?:(?:[a-g](?:isis|eses|is|es)?|[ae]s(?:es)?)[',]*|[rRsS])(?:\\\\breve|\\\\longa|\\d+)?\\.*");

	/**
	 * The note the caret is in or just behind (blanks between are skipped), and where its text
	 * lies in the buffer, so that it can be rewritten.
	 */
	public static class NotesAroundCursor
	{
		/** null when no note is at the caret */
		public Note thisNote;
		/** offsets of thisNote's text, end exclusive; both are the caret without a note */
		public int start, end;
	}

	public static NotesAroundCursor getNote()
	{
		JEditTextArea textArea = jEdit.getActiveView().getTextArea();
		return getNote(textArea.getText(), textArea.getCaretPosition());
	}

	static NotesAroundCursor getNote(String text, int caret)
	{
		NotesAroundCursor around = new NotesAroundCursor();
		around.start = around.end = caret;
		int i = caret;
		while (i > 0 && Character.isWhitespace(text.charAt(i - 1)))
		{
			i--;
		}
		int start = i;
		while (start > 0 && isNoteChar(text.charAt(start - 1)))
		{
			start--;
		}
		// a caret inside a word takes the whole word
		int wordEnd = i;
		while (wordEnd < text.length() && isNoteChar(text.charAt(wordEnd)))
		{
			wordEnd++;
		}
		Matcher m = NOTE.matcher(text).region(start, wordEnd);
		if (start < wordEnd && m.matches())
		{
			around.thisNote = new Note(new NoteString(m.group()));
			around.start = start;
			around.end = wordEnd;
		}
		return around;
	}

	static boolean isNoteChar(char c)
	{
		return Character.isLetterOrDigit(c) || "',.\\".indexOf(c) >= 0;
	}

	/** True at the start of the buffer or after a blank. */
	public static boolean atSpace()
	{
		JEditTextArea textArea = jEdit.getActiveView().getTextArea();
		return atSpace(textArea.getText(), textArea.getCaretPosition());
	}

	static boolean atSpace(String text, int caret)
	{
		return caret == 0 || Character.isWhitespace(text.charAt(caret - 1));
	}

	/** Inserts the text at the caret and moves the caret behind it. */
	public static void appendText(String text)
	{
		jEdit.getActiveView().getTextArea().setSelectedText(text);
	}
}
