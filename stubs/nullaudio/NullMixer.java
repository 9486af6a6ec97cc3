/*
 * Stand-in for a sound card's mixer: gives null SourceDataLines (see NullSourceDataLine) for any
 * audio format.
 */
package nullaudio;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;

/**
 * A mixer with no target lines: getLine ignores the format and makes a new NullSourceDataLine, yet
 * getSourceLines stays empty, since the lines it hands out are never kept.
 */
public class NullMixer extends NullLine implements Mixer
{
	private static final Mixer.Info INFO = new Mixer.Info("Null audio", "talbera",
			"Discards all sound (no sound card)", "1.0") {};
	private static final Line.Info LINE_INFO = new DataLine.Info(SourceDataLine.class,
			new AudioFormat[0], 0, AudioSystem.NOT_SPECIFIED);

	public NullMixer()
	{
		super(new Line.Info(Mixer.class));
	}

	public Mixer.Info getMixerInfo()
	{
		return INFO;
	}

	public Line.Info[] getSourceLineInfo()
	{
		return new Line.Info[] { LINE_INFO };
	}

	public Line.Info[] getTargetLineInfo()
	{
		return new Line.Info[0];
	}

	public Line.Info[] getSourceLineInfo(Line.Info info)
	{
		return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0];
	}

	public Line.Info[] getTargetLineInfo(Line.Info info)
	{
		return new Line.Info[0];
	}

	public boolean isLineSupported(Line.Info info)
	{
		return info.getLineClass().isAssignableFrom(NullSourceDataLine.class);
	}

	public Line getLine(Line.Info info)
	{
		if (!isLineSupported(info))
		{
			throw new IllegalArgumentException("Line not supported: " + info);
		}
		return new NullSourceDataLine(LINE_INFO);
	}

	// One line at a time, so that Java Sound prefers a real mixing device where there is one.
	public int getMaxLines(Line.Info info)
	{
		return isLineSupported(info) ? 1 : 0;
	}

	public Line[] getSourceLines()
	{
		return new Line[0];
	}

	public Line[] getTargetLines()
	{
		return new Line[0];
	}

	public void synchronize(Line[] lines, boolean maintainSync)
	{
		throw new IllegalArgumentException("Synchronization not supported");
	}

	public void unsynchronize(Line[] lines)
	{
		throw new IllegalArgumentException("Synchronization not supported");
	}

	public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync)
	{
		return false;
	}
}
