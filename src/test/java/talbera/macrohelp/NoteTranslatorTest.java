package talbera.macrohelp;

import static org.junit.Assert.*;

import org.junit.Test;

public class NoteTranslatorTest
{
	static String at(String text, int caret)
	{
		NoteTranslator.NotesAroundCursor a = NoteTranslator.getNote(text, caret);
		return a.thisNote == null ? "none@" + a.start : a.thisNote + "@" + a.start + "-" + a.end;
	}

	@Test
	public void noteAtCaret()
	{
		String t = "\\relative c' { cis'4. d,8 r\\breve }";
		// behind a note and its blank, inside it, at its start
		assertEquals("cis'4.@15-21", at(t, 22));
		assertEquals("cis'4.@15-21", at(t, 17));
		assertEquals("d,8@22-25", at(t, 25));
		assertEquals("r\\breve@26-33", at(t, 33));
		// after a brace or a command there is no note
		assertEquals("none@14", at(t, 14));
		assertEquals("none@9", at(t, 9));
		assertEquals("aeses,@0-5", at("ases,", 5));
		// names of other languages (English cs) are not read
		assertEquals("none@4", at("cs4 ", 4));
		assertEquals("none@0", at("", 0));
	}

	@Test
	public void atSpace()
	{
		assertTrue(NoteTranslator.atSpace("c d", 0));
		assertTrue(NoteTranslator.atSpace("c d", 2));
		assertTrue(NoteTranslator.atSpace("c\nd", 2));
		assertFalse(NoteTranslator.atSpace("c d", 1));
		assertFalse(NoteTranslator.atSpace("{c", 1));
	}
}
