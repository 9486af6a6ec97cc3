package talbera.macrohelp;

/**
 * A length in whole notes, num/den, e.g. 3/8 for a dotted crotchet.
 */
public class Fraction
{
	public int num;
	public int den;

	public Fraction(int num, int den)
	{
		this.num = num;
		this.den = den;
	}

	/**
	 * The LilyPond duration of this length, the inverse of NoteString.parseDuration: 1/4 gives 4,
	 * 3/8 gives 4., 2/1 gives \breve. A denominator halved from 1 to 0 counts as twice as long.
	 */
	public String getDurationUsingFraction()
	{
		Fraction f = den == 0 ? new Fraction(num * 2, 1) : new Fraction(num, den);
		f.reduce();
		// the length is base * (2^(dots+1) - 1) / 2^dots, where base is a power of two
		int odd = f.num;
		int twos = 0;
		while (odd > 0 && odd % 2 == 0)
		{
			odd /= 2;
			twos++;
		}
		int dots = Integer.numberOfTrailingZeros(~odd) - 1;
		if (odd <= 0 || odd != (2 << dots) - 1 || Integer.bitCount(f.den) != 1)
		{
			throw new IllegalArgumentException("No LilyPond duration lasts " + this);
		}
		// base = 2^(twos + dots) / den
		int exp = twos + dots - Integer.numberOfTrailingZeros(f.den);
		StringBuilder sb = new StringBuilder();
		if (exp > 0)
		{
			// \maxima is the longest LilyPond has
			sb.append(new String[] { "\\breve", "\\longa", "\\maxima" }[Math.min(exp, 3) - 1]);
		} else
		{
			sb.append(1 << -exp);
		}
		for (int i = 0; i < dots; i++)
		{
			sb.append('.');
		}
		return sb.toString();
	}

	Fraction reduce()
	{
		int a = Math.abs(num), b = Math.abs(den);
		while (b != 0)
		{
			int t = a % b;
			a = b;
			b = t;
		}
		if (a > 1)
		{
			num /= a;
			den /= a;
		}
		return this;
	}

	@Override
	public String toString()
	{
		return num + "/" + den;
	}
}
