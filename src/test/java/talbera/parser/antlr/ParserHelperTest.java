/*
 * Parses LilyPond files written into a temporary folder with ParserHelper.parseFile and checks
 * what the helper collects: identifiers with the type of their value, music functions with their
 * arguments, note names from pitchnames tables with their alteration, and included files found
 * relative to the including file. On a syntax error or a missing file it throws
 * ParserHelperException, which still carries the parser and what it gathered before the error.
 */
package talbera.parser.antlr;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import talbera.parser.codeassist.CommandAssistant.Argument;
import talbera.parser.codeassist.Identifier;
import talbera.parser.codeassist.MusicFunction;
import talbera.parser.codeassist.Pitch;

public class ParserHelperTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File write(String name, String text) throws Exception
	{
		// Writes UTF-8 text under the temporary root, creating folders such as inc on the way.
		File file = new File(folder.getRoot(), name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private ParserHelper parse(String text) throws Exception
	{
		return ParserHelper.parseFile(write("t.ly", text)).helper;
	}

	private static String type(ParserHelper helper, String name)
	{
		// Type of the first identifier with that name, or null when the parser recorded none.
		for (Identifier i : helper.getIdentifiers())
			if (i.getName().equals(name))
				return i.getType();
		return null;
	}

	@Test
	public void parseFileFollowsIncludes() throws Exception
	{
		// names.ly includes more.ly by a bare name, which must resolve inside inc, next to the
		// including file.
		write("inc/names.ly", "pitchnames = #`((do . ,(ly:make-pitch -1 0 NATURAL))\n"
				+ "  (dod . ,(ly:make-pitch -1 0 SHARP)))\n\\include \"more.ly\"\n");
		write("inc/more.ly", "title = \\markup { \\bold Hi }\n");
		ParserHelper helper = parse("\\version \"2.24.0\"\n\\include \"inc/names.ly\"\n"
				+ "melody = \\relative c' { c4 d8. e16 <c e g>2 }\n"
				+ "shift = #(define-music-function (interval music) (ly:pitch? ly:music?)\n"
				+ "  #{ \\transpose c $interval $music #})\n"
				+ "\\layout { mm = #(ly:output-def-lookup $defaultpaper 'mm) }\n"
				+ "\\score { \\new Staff \\with { instrumentName = \"V\" } { \\melody } }\n");
		// A pitch is octave, step and alteration, with SHARP read as 0.5.
		assertEquals(new Pitch(-1, 0, 0), helper.noteNames.get("do"));
		assertEquals(new Pitch(-1, 0, 0.5), helper.noteNames.get("dod"));
		assertEquals("markup", type(helper, "title"));
		assertEquals("music", type(helper, "melody"));
		assertEquals("scheme", type(helper, "mm"));
		// A setting inside \with is not an identifier.
		assertNull(type(helper, "instrumentName"));
		// Only shift is a music function; its second argument keeps both its name and its type
		// predicate.
		assertEquals(1, helper.getMusicFunctions().size());
		MusicFunction shift = helper.getMusicFunctions().iterator().next();
		assertEquals("shift", shift.getName());
		Argument music = shift.getArguments().get(1);
		assertEquals("music ly:music?", music.getName() + " " + music.getType());
	}

	@Test
	public void syntaxErrorKeepsWhatCameBefore() throws Exception
	{
		try
		{
			parse("a = 1\nb = \"two\"\n{ c d\n}\n} c = 3\n");
			fail();
		}
		catch (ParserHelper.ParserHelperException e)
		{
			assertEquals("number", type(e.parser.helper, "a"));
			assertEquals("string", type(e.parser.helper, "b"));
			assertNull(type(e.parser.helper, "c"));
			assertTrue(e.message, e.message.contains("t.ly:5:1"));
		}
		try
		{
			// A missing file throws too, with no identifiers gathered.
			ParserHelper.parseFile(new File(folder.getRoot(), "none.ly"));
			fail();
		}
		catch (ParserHelper.ParserHelperException e)
		{
			assertTrue(e.parser.helper.getIdentifiers().isEmpty());
		}
	}

	@Test
	public void schemeHandsOverAndBack() throws Exception
	{
		// Scheme may embed LilyPond in #{ #} and back; character literals, strings, line comments
		// and block comments hide parentheses, so d ends at its last ). Scheme other than a
		// boolean or number literal is typed scheme, while #{ #} is music.
		ParserHelper helper = parse("a = #(if #t #{ \\tweak color #(rgb-color 1 0 0) c'4 #} 'y)\n"
				+ "b = ##f\nc = #'sym\nd = $(list #\\) \")\" ; comment )\n #| ) |# 'x)\n"
				+ "e = #{ c4 #}\nf = #-1/2\ng = { c4 }\n");
		assertEquals("scheme", type(helper, "a"));
		assertEquals("boolean", type(helper, "b"));
		assertEquals("scheme", type(helper, "c"));
		assertEquals("scheme", type(helper, "d"));
		assertEquals("music", type(helper, "e"));
		assertEquals("number", type(helper, "f"));
		assertEquals("music", type(helper, "g"));
		// Only one Scheme lexer is held in TokenSelector.scmLexers after this parse.
		assertEquals(1, TokenSelector.scmLexers.size());
	}

	@Test
	public void commentsAndStringsHideBracesAndHashes() throws Exception
	{
		// Braces and hashes inside comments, block comments and strings, including an escaped
		// quote, must not upset nesting, so both identifiers are found with their types.
		ParserHelper helper = parse("% a { # ( comment\n%{ a } #( block\n comment %}\n"
				+ "a = \"a { # } \\\" string\"\nb = \\markup { \"}\" }\n");
		assertEquals("string", type(helper, "a"));
		assertEquals("markup", type(helper, "b"));
	}

	@Test
	public void alterationForms() throws Exception
	{
		// Alterations may be fractions, named constants, integers, names defined earlier or left
		// out for 0; SEMI-SHARP is 0.25, and an unknown name drops the whole entry.
		ParserHelper helper = parse("#(define KOMA 1/9)\nnames = #`(\n"
				+ " (a . ,(ly:make-pitch 0 5 -1/2)) (b . ,(ly:make-pitch 1 6 DOUBLE-FLAT))\n"
				+ " (c . ,(ly:make-pitch -1 0 1)) (d . ,(ly:make-pitch -1 1 SEMI-SHARP))\n"
				+ " (e . ,(ly:make-pitch -1 2 KOMA)) (f . ,(ly:make-pitch -1 3))\n"
				+ " (g . ,(ly:make-pitch -1 4 UNKNOWN)))\n");
		assertEquals(new Pitch(0, 5, -0.5), helper.noteNames.get("a"));
		assertEquals(new Pitch(1, 6, -1), helper.noteNames.get("b"));
		assertEquals(new Pitch(-1, 0, 1), helper.noteNames.get("c"));
		assertEquals(new Pitch(-1, 1, 0.25), helper.noteNames.get("d"));
		assertEquals(new Pitch(-1, 2, 1 / 9.0), helper.noteNames.get("e"));
		assertEquals(new Pitch(-1, 3, 0), helper.noteNames.get("f"));
		assertFalse(helper.noteNames.containsKey("g"));
	}
}
