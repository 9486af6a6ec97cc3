/*
 * Exercises the note model: Note parses and prints note names with octave marks, accidentals and
 * durations, keeps a position in semitones from c', respells enharmonically, transposes and adapts
 * to keys, while NoteNameMap supplies enharmonic spellings, key-aware names and relative octaves,
 * and NoteString and Fraction convert LilyPond durations to and from fractions.
 */
package talbera.macrohelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NoteModelTest
{
	private static final NoteNameMap NM = NoteNameMap.NM;

	private static String transposed(String note, int steps, int semitones, boolean absolute)
	{
		Note n = new Note(note);
		n.transpose(steps, semitones, absolute);
		return n.toString();
	}

	@Test
	public void namesWithOctaveMarksAndAccidentals()
	{
		Note n = new Note("cis'");
		// Positions count semitones from c', so cis' is 1; the octave counts the marks, one
		// apostrophe here.
		assertEquals(1, n.getPos());
		assertEquals(1, n.getOctave());
		assertEquals(1, n.getAccidentals());
		assertEquals("cis'", n.toString());
		// spellings across the octave keep their octave marks
		assertEquals(12, new Note("bis'").getPos());
		assertEquals("bis'", new Note("bis'").toString());
		assertEquals(-1, new Note("ces'").getPos());
		assertEquals("ces'", new Note("ces'").toString());
		// as and es are the flats of a and e
		assertEquals(-4, new Note("as").getPos());
		assertEquals("ees,", new Note("es,").toString());
		assertEquals(-1, new Note("ees,").getAccidentals());
		// eses is two semitones below e, so 2, and with no octave mark it lies an octave down: 2 -
		// 12 = -10.
		assertEquals(-10, new Note("eses").getPos());
		Note d = new Note(new NoteString("fis''8."));
		assertEquals(18, d.getPos());
		assertEquals("fis''8.", d.toString());
		// a skip is no full-measure skip
		assertEquals("s4", new Note(new NoteString("s4")).toString());
		// from a position: the plainest spelling and its octave
		assertEquals("b'", new Note(11).toString());
		// -13 is one semitone below c at -12, so it is b in the octave below, written b,.
		assertEquals("b,", new Note(-13).toString());
		assertEquals("c", new Note(-12).toString());
		assertEquals("r", new Note("r").toString());
	}

	@Test
	public void enharmonicsCrossTheOctave()
	{
		// Position 24 is a c two octaves up, yet the spellings come back as bare names, c first,
		// then bis, then deses.
		assertEquals("[c, bis, deses]", NM.getEnharmonics(24).toString());
		assertEquals("[gis, aes]", NM.getEnharmonics(-4).toString());
		Note n = new Note("c'");
		// Respelling keeps the pitch: bis printed without a mark is still c' because bis belongs
		// to the octave below; the third step returns to c'.
		n.nextEnharmonic();
		assertEquals("bis", n.toString());
		n.nextEnharmonic();
		assertEquals("deses'", n.toString());
		n.nextEnharmonic();
		assertEquals("c'", n.toString());
		assertEquals(0, n.getPos());
		n = new Note("b");
		n.nextEnharmonic();
		// b respelled as ces gains a mark, since ces belongs to the next octave.
		assertEquals("ces'", n.toString());
		// after a respelling a new position starts at its plainest spelling
		n.nextEnharmonic();
		n.setPos(-4);
		assertEquals("gis", n.toString());
	}

	@Test
	public void accidentalsUpAndDown()
	{
		Note n = new Note("b'");
		// Raising b' gives bis', which sounds as c'' at position 12.
		n.setAccidentals(1);
		assertEquals("bis'", n.toString());
		assertEquals(12, n.getPos());
		n = new Note("cis''");
		// The count set is absolute, not added: cis'' with -2 becomes ceses'', and a count of 3
		// prints as cisis''.
		n.setAccidentals(-2);
		assertEquals("ceses''", n.toString());
		assertEquals(-2, n.getAccidentals());
		n.setAccidentals(3);
		assertEquals("cisis''", n.toString());
		n.setAccidentals(0);
		assertEquals("c''", n.toString());
	}

	@Test
	public void transposition()
	{
		// Steps move the letter and semitones the pitch: c' up two letters and four semitones is
		// e', with three it is ees'.
		assertEquals("e'", transposed("c'", 2, 4, false));
		assertEquals("ees'", transposed("c'", 2, 3, false));
		assertEquals("f'", transposed("e'", 1, 1, false));
		// the octave stays unless the move is absolute
		assertEquals("c'", transposed("b'", 1, 1, false));
		assertEquals("c''", transposed("c'", 0, 12, true));
		// With the octave kept, -2 semitones lands 10 above c', spelled on the letter five steps
		// above c as ais'.
		assertEquals("ais'", transposed("c'", 5, -2, false));
		// from a third spelling to a pitch with two
		assertEquals("aes'", transposed("deses'", 4, 8, false));
	}

	@Test
	public void keySpelling()
	{
		// Position -11 is spelled by the key: sharp in D major, flat in F major; the name carries
		// no octave mark.
		assertEquals("cis", NM.getId(-11, "d", true));
		assertEquals("des", NM.getId(-11, "f", true));
		assertEquals("fis", NM.getId(6, "c", true));
		assertEquals("bes", NM.getId(-2, "ees", true));
		assertEquals("eis", NM.getId(-7, "cis", true));
		// minor keys: the raised leading note
		assertEquals("gis", NM.getId(-4, "a", false));
		assertEquals("b", NM.getId(-1, "c", false));
		assertEquals("cis", NM.getId(1, "d", false));
		Note n = new Note("aes'");
		// In E major aes' is respelled as gis'.
		n.setKey("e", true);
		assertEquals("gis'", n.toString());
	}

	@Test
	public void relativeOctaves()
	{
		// The result is how many octave marks the second note needs after the first under
		// \relative: g' after c' needs one, since the plain g would be the nearer one below.
		assertEquals(0, NM.getRelativeOctave(new Note("c'"), new Note("f'")));
		assertEquals(1, NM.getRelativeOctave(new Note("c'"), new Note("g'")));
		assertEquals(0, NM.getRelativeOctave(new Note("c'"), new Note("g")));
		assertEquals(-1, NM.getRelativeOctave(new Note("c'"), new Note("f")));
		assertEquals(1, NM.getRelativeOctave(new Note("b"), new Note("f'")));
		assertEquals(2, NM.getRelativeOctave(new Note("c"), new Note("c''")));
		// bis lies a step below c
		assertEquals(0, NM.getRelativeOctave(new Note("c'"), new Note("bis")));
		assertEquals("''", NoteNameMap.getOctavesStr(2));
		assertEquals(",", NoteNameMap.getOctavesStr(-1));
		assertEquals("", NoteNameMap.getOctavesStr(0));
	}

	@Test
	public void durationsAndTheirInverse()
	{
		// Each pair is a written duration and its fraction of a whole note: a dot adds a half, two
		// dots add a half and a quarter, so 8.. is 1/8 + 1/16 + 1/32 = 7/32.
		String[][] cases = { { "4", "1/4" }, { "4.", "3/8" }, { "\\breve", "2/1" }, { "8..", "7/32" },
				{ "1", "1/1" }, { "\\breve.", "3/1" }, { "128", "1/128" } };
		for (String[] c : cases)
		{
			Fraction f = NoteString.parseDuration(c[0]);
			assertEquals(c[1], f.toString());
			assertEquals(c[0], f.getDurationUsingFraction());
		}
		// An empty duration is read as a quarter.
		assertEquals("1/4", NoteString.parseDuration("").toString());
		// Keyboard halves or doubles the denominator
		Fraction f = NoteString.parseDuration("1.");
		// 1. is 3/2; halving the denominator gives 3/1, the dotted breve.
		f.den /= 2;
		assertEquals("\\breve.", f.getDurationUsingFraction());
		f = NoteString.parseDuration("1");
		f.den /= 2;
		assertEquals("\\breve", f.getDurationUsingFraction());
		f = NoteString.parseDuration("\\breve");
		f.den *= 2;
		assertEquals("1", f.getDurationUsingFraction());
		NoteString s = new NoteString("cis'4.");
		assertEquals("cis'", s.getPitch());
		assertEquals("4.", s.getDuration());
		// A note without a duration yields an empty duration string.
		assertEquals("", new NoteString("r").getDuration());
		try
		{
			// 5/8 has no single written form, so the conversion throws; reaching the next line
			// fails the test.
			new Fraction(5, 8).getDurationUsingFraction();
			assertTrue("5/8 is no single duration", false);
		}
		catch (IllegalArgumentException expected)
		{
		}
	}
}
