package talbera.parser.codeassist;

import java.io.Serializable;

/**
 * A pitch as LilyPond's ly:make-pitch gives it: octave (0 is the octave from middle C up), step
 * (0 = c ... 6 = b) and alteration in whole tones (1/2 is a sharp, -1/2 a flat).
 */
public class Pitch implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final int octave;
	private final int step;
	private final double alteration;

	public Pitch(int octave, int step, double alteration)
	{
		this.octave = octave;
		this.step = step;
		this.alteration = alteration;
	}

	public int getOctave()
	{
		return octave;
	}

	public int getStep()
	{
		return step;
	}

	public double getAlteration()
	{
		return alteration;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof Pitch))
			return false;
		Pitch p = (Pitch) o;
		return octave == p.octave && step == p.step && alteration == p.alteration;
	}

	@Override
	public int hashCode()
	{
		return (octave * 7 + step) * 31 + Double.hashCode(alteration);
	}

	@Override
	public String toString()
	{
		return "(ly:make-pitch " + octave + " " + step + " " + alteration + ")";
	}
}
