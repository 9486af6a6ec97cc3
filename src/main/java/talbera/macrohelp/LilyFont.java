package talbera.macrohelp;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * LilyPond's music font Emmentaler (Debian package lilypond-fonts) and the code points of the
 * glyphs the note panels draw.
 */
public class LilyFont
{
	public static final char CLEF_G = '\ue085';
	public static final char CLEF_C = '\ue07f';
	public static final char CLEF_F = '\ue083';
	public static final char ACCIDENTAL_DOUBLE_FLAT = '\ue02a';
	public static final char ACCIDENTAL_FLAT = '\ue021';
	public static final char ACCIDENTAL_NEUTRAL = '\ue01d';
	public static final char ACCIDENTAL_SHARP = '\ue013';
	public static final char ACCIDENTAL_DOUBLE_SHARP = '\ue01c';
	/** The breve. */
	public static final char NOTEHEAD_0 = '\ue0e6';
	/** The whole note. */
	public static final char NOTEHEAD_1 = '\ue0e8';
	/** The half note. */
	public static final char NOTEHEAD_2 = '\ue0e9';
	/** The black note head of crotchets and shorter notes. */
	public static final char NOTEHEAD_4 = '\ue0ea';
	public static final char TAIL_8_UP = '\ue0d2';
	public static final char TAIL_16_UP = '\ue0d3';
	public static final char TAIL_32_UP = '\ue0d4';
	public static final char TAIL_64_UP = '\ue0d5';
	public static final char TAIL_8_DOWN = '\ue0da';
	public static final char TAIL_16_DOWN = '\ue0db';
	public static final char TAIL_32_DOWN = '\ue0dc';
	public static final char TAIL_64_DOWN = '\ue0dd';
	/**
	 * Emmentaler has no stem glyph; the plainest vertical line it has (a chant divisio) stands in
	 * for stems either way.
	 */
	public static final char STEM_UP = '\ue16d';
	public static final char STEM_DOWN = '\ue16d';

	private static final String FONT_DIR = "/usr/share/lilypond";
	private static final String FONT_FILE = "fonts/otf/emmentaler-20.otf";
	private static Font font;

	/** Emmentaler at the given point size. */
	public static Font getLilyFont(int size)
	{
		return baseFont().deriveFont((float) size);
	}

	public static String charToString(char c)
	{
		return String.valueOf(c);
	}

	// /usr/share/lilypond/<version>/fonts/otf/emmentaler-20.otf, the newest version when several
	private static synchronized Font baseFont()
	{
		if (font == null)
		{
			String[] versions = new File(FONT_DIR).list();
			if (versions != null)
			{
				Arrays.sort(versions);
				for (int i = versions.length - 1; i >= 0 && font == null; i--)
				{
					File file = new File(new File(FONT_DIR, versions[i]), FONT_FILE);
					if (file.isFile())
					{
						try
						{
							font = Font.createFont(Font.TRUETYPE_FONT, file);
						}
						catch (FontFormatException | IOException e)
						{
							throw new IllegalStateException("Cannot read " + file, e);
						}
					}
				}
			}
			if (font == null)
			{
				throw new IllegalStateException("Emmentaler not found in " + FONT_DIR + "/*/"
						+ FONT_FILE + ": install the Debian package lilypond-fonts");
			}
		}
		return font;
	}
}
