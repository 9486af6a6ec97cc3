package talbera.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.sound.midi.Synthesizer;
import javax.sound.midi.VoiceStatus;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import talbera.macrohelp.Note;

public class KeyboardTest
{
	private Keyboard keyboard;

	private void click(JButton button) throws Exception
	{
		SwingUtilities.invokeAndWait(button::doClick);
	}

	private JButton key(int keyNote)
	{
		for (JButton b : keyboard.whiteKeys)
		{
			if (b.getActionCommand().equals(keyNote + ""))
			{
				return b;
			}
		}
		return keyboard.blackKeys.stream().filter(b -> b.getActionCommand().equals(keyNote + ""))
				.findFirst().get();
	}

	@Test
	public void keyClickSetsAndShowsTheBufferNote() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> keyboard = new Keyboard());
		try
		{
			click(key(0));
			assertEquals("Buffer: c'", keyboard.bufferLabel.getText());
			assertSame(keyboard.bufferNote, keyboard.visualiser.getNote());
			assertEquals("c'", keyboard.status.getText());
			click(key(13));
			assertEquals("Buffer: cis''", keyboard.bufferLabel.getText());
			// durations, the dot and the tweak buttons
			click(keyboard.durationButtons.buttonLists.get(2));
			click(keyboard.durationButtons.buttonLists.get(9));
			assertEquals("Buffer: cis''4.", keyboard.bufferLabel.getText());
			click(keyboard.durationUp);
			assertEquals("Buffer: cis''2.", keyboard.bufferLabel.getText());
			click(keyboard.accidentalUp);
			assertEquals("Buffer: des''2.", keyboard.bufferLabel.getText());
			click(keyboard.accidentalDown);
			click(keyboard.pitchDown);
			click(keyboard.durationDown);
			assertEquals("Buffer: c''4.", keyboard.bufferLabel.getText());
			// the octave slider moves what the keys play
			SwingUtilities.invokeAndWait(() -> keyboard.octaveSlide.setValue(2));
			click(key(0));
			assertEquals("Buffer: c4.", keyboard.bufferLabel.getText());
		} finally
		{
			SwingUtilities.invokeAndWait(() -> keyboard.frame.dispose());
		}
	}

	@Test
	public void midiManagerPlaysThroughTheSynthesizer() throws Exception
	{
		MidiManager m = MidiManager.getInstance();
		assertTrue(m.isAlive());
		m.playNote(new Note("a'"));
		Field f = MidiManager.class.getDeclaredField("synth");
		f.setAccessible(true);
		Synthesizer synth = (Synthesizer) f.get(m);
		boolean sounding = false;
		for (int i = 0; i < 50 && !sounding; i++)
		{
			Thread.sleep(20);
			for (VoiceStatus v : synth.getVoiceStatus())
			{
				sounding |= v.active && v.note == 69 && v.channel == 15;
			}
		}
		assertTrue("a' (MIDI 69) sounds on channel 15", sounding);
	}
}
