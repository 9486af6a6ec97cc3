package talbera.macrohelp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A note as written in LilyPond, e.g. cis'4. : its pitch (cis') and its duration (4.).
 */
public class NoteString
{
	private static final Pattern NOTE = Pattern
			.compile("([a-zA-Z]+[',]*)[!?]?((?:\\\\breve|\\\\longa|\\\\maxima|\\d+)\\.*)?");
	private static final Pattern DURATION = Pattern
			.compile("(\\\\breve|\\\\longa|\\\\maxima|\\d+)(\\.*)");

	private final String pitch;
	private final String duration;

	public NoteString(String note)
	{
		Matcher m = NOTE.matcher(note.trim());
		if (!m.lookingAt())
		{
			throw new IllegalArgumentException("Not a note: " + note);
		}
		pitch = m.group(1);
		duration = m.group(2) == null ? "" : m.group(2);
	}

	/** The pitch with its octave marks, e.g. cis'. */
	public String getPitch()
	{
		return pitch;
	}

	/** The duration as written, e.g. 4. ; "" when the note has none. */
	public String getDuration()
	{
		return duration;
	}

	/**
	 * The length of a duration in whole notes: 4 is 1/4, 4. is 3/8, \breve is 2/1; "" (a note that
	 * repeats the previous duration) counts as 1/4.
	 */
	public static Fraction parseDuration(String duration)
	{
		if (duration == null || duration.isEmpty())
		{
			return new Fraction(1, 4);
		}
		Matcher m = DURATION.matcher(duration.trim());
		if (!m.matches())
		{
			throw new IllegalArgumentException("Not a duration: " + duration);
		}
		Fraction f;
		switch (m.group(1))
		{
			case "\\breve": f = new Fraction(2, 1); break;
			case "\\longa": f = new Fraction(4, 1); break;
			case "\\maxima": f = new Fraction(8, 1); break;
			default: f = new Fraction(1, Integer.parseInt(m.group(1)));
		}
		// each dot adds half of the value before it: n dots give (2^(n+1) - 1) / 2^n times the value
		int dots = m.group(2).length();
		return new Fraction(f.num * ((2 << dots) - 1), f.den << dots).reduce();
	}
}
