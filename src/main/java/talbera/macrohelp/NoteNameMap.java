package talbera.macrohelp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import talbera.parser.codeassist.AssistantProvider;
import talbera.parser.codeassist.Pitch;

/**
 * LilyPond's default (Dutch) note names and the semitone positions they stand for. Position 0 is
 * middle C (c'); a name without octave marks lies in the octave below it (c = -12 ... b = -1), so
 * that bis = 0 and ces = -13.
 */
public class NoteNameMap
{
	public static final NoteNameMap NM = new NoteNameMap();

	private static final String LETTERS = "cdefgab";
	private static final int[] LETTER_POS = { -12, -10, -8, -7, -5, -3, -1 };
	// the key signature of each letter's major key in fifths (sharps positive, flats negative)
	private static final int[] LETTER_FIFTHS = { 0, 2, 4, -1, 1, 3, 5 };
	// the order in which a key signature adds sharps
	private static final String SHARP_ORDER = "fcgdaeb";

	/** The position of a note name without octave marks, e.g. cis = -11, as = -4, ces = -13. */
	public int getAnyPos(String id)
	{
		return LETTER_POS[letter(id)] + alteration(id);
	}

	/** {position, index of the name in getEnharmonics(position)}. */
	public int[] getAnyPosI(String id)
	{
		int pos = getAnyPos(id);
		return new int[] { pos, getEnharmonics(pos).indexOf(spell(letter(id), alteration(id))) };
	}

	/**
	 * The spellings of the pitch at pos with at most two accidentals, the plainest first (fewest
	 * accidentals, sharps before flats), e.g. c, bis, deses. A new list each call.
	 */
	public List<String> getEnharmonics(int pos)
	{
		int normal = getNormalPos(pos);
		List<String> names = new ArrayList<String>();
		for (int alt : new int[] { 0, 1, -1, 2, -2 })
		{
			for (int l = 0; l < LETTERS.length(); l++)
			{
				if (getNormalPos(LETTER_POS[l] + alt) == normal)
				{
					names.add(spell(l, alt));
				}
			}
		}
		return names;
	}

	/** The position within the octave below middle C, -12 (c) to -1 (b). */
	public int getNormalPos(int pos)
	{
		return Math.floorMod(pos, 12) - 12;
	}

	/**
	 * The spelling of the pitch at pos that fits the key: the scale's own note where there is one,
	 * else the spelling closest to the key's accidental for its letter (fewest accidentals on a
	 * tie, then sharps in sharp and minor keys and flats in flat major keys).
	 */
	public String getId(int pos, String key, boolean isMajor)
	{
		int fifths = LETTER_FIFTHS[letter(key)] + 7 * alteration(key) - (isMajor ? 0 : 3);
		String best = null;
		int bestScore = Integer.MAX_VALUE;
		for (String name : getEnharmonics(pos))
		{
			int alt = alteration(name);
			int score = Math.abs(alt - keyAlteration(fifths, LETTERS.charAt(letter(name)))) * 100
					+ Math.abs(alt) * 10 + ((fifths < 0 && isMajor) == (alt > 0) ? 1 : 0);
			if (score < bestScore)
			{
				best = name;
				bestScore = score;
			}
		}
		return best;
	}

	/** Octave marks: 2 gives '' and -1 gives ,. */
	public static String getOctavesStr(int octave)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < Math.abs(octave); i++)
		{
			sb.append(octave > 0 ? '\'' : ',');
		}
		return sb.toString();
	}

	/** The name of a note (default names) in the given note-name language. */
	public String getName(String id, String language)
	{
		if (language.equals("default"))
			return id;
		// The other languages' tables come from the code-assist database (its noteNames): the
		// name with the same pitch, else the id.
		Map<String, Map<String, Pitch>> noteNames = AssistantProvider.getInstance().lilyAssist.noteNames;
		Pitch pitch = noteNames.get("default").get(id);
		Map<String, Pitch> names = noteNames.get(language);
		if (pitch != null && names != null)
		{
			for (Map.Entry<String, Pitch> name : names.entrySet())
			{
				if (pitch.equals(name.getValue()))
					return name.getKey();
			}
		}
		return id;
	}

	/**
	 * The octave marks (+ for ', - for ,) that next needs in \relative mode after previous: without
	 * marks a note lands within a fourth (three steps of the scale) of the previous one.
	 */
	public int getRelativeOctave(Note previous, Note next)
	{
		int prevStep = letter(previous.getId()) + 7 * previous.getOctave();
		int step = letter(next.getId());
		// the octave in which next lies within three steps of previous
		int octave = Math.floorDiv(prevStep - step + 3, 7);
		return next.getOctave() - octave;
	}

	private static int letter(String id)
	{
		int l = id.isEmpty() ? -1 : LETTERS.indexOf(id.charAt(0));
		if (l < 0)
		{
			throw new IllegalArgumentException("Not a note name: " + id);
		}
		return l;
	}

	// is = +1, isis = +2, es = -1, eses = -2; as, ases, es and eses also spell a and e flats.
	private static int alteration(String id)
	{
		String acc = id.substring(1);
		if ((id.charAt(0) == 'a' || id.charAt(0) == 'e') && acc.startsWith("s"))
		{
			acc = "e" + acc;
		}
		switch (acc)
		{
			case "": return 0;
			case "is": return 1;
			case "isis": return 2;
			case "es": return -1;
			case "eses": return -2;
			default: throw new IllegalArgumentException("Not a note name: " + id);
		}
	}

	private static String spell(int letter, int alt)
	{
		String acc = alt > 0 ? "is" : "es";
		StringBuilder sb = new StringBuilder().append(LETTERS.charAt(letter));
		for (int i = 0; i < Math.abs(alt); i++)
		{
			sb.append(acc);
		}
		return sb.toString();
	}

	// the accidental that a key signature of the given fifths puts on a letter
	private static int keyAlteration(int fifths, char letter)
	{
		int order = SHARP_ORDER.indexOf(letter);
		if (fifths > 0)
		{
			return (order < fifths ? 1 : 0) + (order < fifths - 7 ? 1 : 0);
		}
		int flatOrder = 6 - order;
		return -((flatOrder < -fifths ? 1 : 0) + (flatOrder < -fifths - 7 ? 1 : 0));
	}
}
