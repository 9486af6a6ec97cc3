/*
 * Drives the piano Keyboard window and the MidiManager, checking the labels, the status line and
 * the notes sent to the MIDI channel. The key helper finds a piano key by its action command,
 * which is the key's semitone number. The click helper presses it on the Swing event thread and
 * waits for the press to finish. recordChannel puts a recording proxy into the private channel
 * field of either object, so later notes go into the played list and not to the synthesizer. Each
 * Keyboard test builds the window on the event thread and disposes of its frame in finally, even
 * if an assertion fails.
 */
package talbera.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.MidiChannel;

import javax.sound.midi.Synthesizer;
import javax.sound.midi.VoiceStatus;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

import talbera.macrohelp.Note;

public class KeyboardTest
{
	private Keyboard keyboard;

	private void click(JButton button) throws Exception
	{
		SwingUtilities.invokeAndWait(button::doClick);
	}

	/**
	 * Searches the white keys first and then the black ones; if neither list has the number, get()
	 * throws NoSuchElementException. For example, key(13) matches the command "13".
	 */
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

	/**
	 * JUnit 4 makes a new instance for each test, so this list starts empty in every test.
	 */
	private final List<String> played = new ArrayList<String>();

	// puts a channel that records its noteOn and noteOff calls into the owner's channel field
	private void recordChannel(Object owner) throws Exception
	{
		Field f = owner.getClass().getDeclaredField("channel");
		f.setAccessible(true);
		// Only methods whose names start with "note", such as noteOn and noteOff, are logged,
		// together with their first argument, the note number; the other calls do nothing.
		f.set(owner, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { MidiChannel.class },
				(proxy, m, args) -> {
					if (m.getName().startsWith("note"))
					{
						played.add(m.getName() + " " + args[0]);
					}
					return null;
				}));
	}

	@Test
	public void hoverAndQuickClicksTurnEveryNoteOff() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> keyboard = new Keyboard());
		try
		{
			recordChannel(keyboard);
			JButton c = key(0), d = key(2);
			SwingUtilities.invokeAndWait(() -> {
				c.getModel().setRollover(true);
				c.getModel().setRollover(false);
			});
			// Rolling over key 0 and off again sounds middle C (60) and then releases it.
			assertEquals("[noteOn 60, noteOff 60]", played.toString());
			played.clear();
			// a second click within the second stops the first note and its timer
			click(c);
			// Keeps the timer of the first click so that it can be checked after the second click.
			Timer first = keyboard.playNote;
			click(d);
			assertTrue(played.toString(), played.contains("noteOff 60"));
			assertFalse(first.isRunning());
		} finally
		{
			SwingUtilities.invokeAndWait(() -> keyboard.frame.dispose());
		}
	}

	@Test
	public void keyClickSetsAndShowsTheBufferNote() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> keyboard = new Keyboard());
		try
		{
			// Key 0 gives c', and key 13 (an octave plus a semitone) gives cis''.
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
			// Going from 4. to 2. keeps the dot, and accidentalUp then spells cis'' enharmonically
			// as des''.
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
			// a bound computer key plays its piano key
			SwingUtilities.invokeAndWait(() -> keyboard.dispatchEvent(
					new KeyEvent(keyboard, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_Q, 'q')));
			// The q binding gives c' even with the slider at 2.
			assertEquals("Buffer: c'4.", keyboard.bufferLabel.getText());
			// black keys lie on top of the white ones
			JButton cis = key(1);
			// A point 2 px inside the black key hits that key and not the white key under it.
			assertSame(cis, keyboard.keyboard.getComponentAt(cis.getX() + 2, cis.getY() + 2));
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
		// Polls every 20 ms, at most 50 times (about a second), until an active voice plays note
		// 69.
		for (int i = 0; i < 50 && !sounding; i++)
		{
			Thread.sleep(20);
			for (VoiceStatus v : synth.getVoiceStatus())
			{
				// a' is MIDI 69, and 15 is the channel number as VoiceStatus reports it.
				sounding |= v.active && v.note == 69 && v.channel == 15;
			}
		}
		assertTrue("a' (MIDI 69) sounds on channel 15", sounding);
		// a note played within the second of the last stops that one and its timer first
		recordChannel(m);
		m.playNote(60);
		f = MidiManager.class.getDeclaredField("playNote");
		f.setAccessible(true);
		Timer first = (Timer) f.get(m);
		m.playNote(62);
		assertTrue(played.toString(), played.contains("noteOff 60"));
		assertFalse(first.isRunning());
	}
}
