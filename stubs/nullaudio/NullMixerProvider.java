/*
 * Stand-in for a sound card: a Java Sound mixer provider (registered in
 * META-INF/services/javax.sound.sampled.spi.MixerProvider) whose one mixer gives a SourceDataLine
 * that discards what it is given, so that MidiSystem.getSynthesizer().open() works on machines
 * with no audio device.
 */
package nullaudio;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

public class NullMixerProvider extends MixerProvider
{
	private static final NullMixer MIXER = new NullMixer();

	@Override
	public Mixer.Info[] getMixerInfo()
	{
		return new Mixer.Info[] { MIXER.getMixerInfo() };
	}

	@Override
	public Mixer getMixer(Mixer.Info info)
	{
		if (info == null || info.equals(MIXER.getMixerInfo()))
		{
			return MIXER;
		}
		throw new IllegalArgumentException("Mixer not supported: " + info);
	}
}
