/*
 * Shares one MIDI synthesizer and channel across callers through a singleton made on first use.
 * getInstance builds it and runs startup, which opens the default synthesizer on channel 15.
 * playNote then sounds a note, and a one-second Swing Timer calls actionPerformed to stop it, with
 * at most one note pending. velocity serves as both the note-on and the note-off velocity.
 */
package talbera.piano;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.sound.midi.Instrument;
import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Soundbank;
import javax.sound.midi.Synthesizer;
import javax.swing.Timer;

import talbera.macrohelp.Note;

public class MidiManager implements ActionListener{
    private static MidiManager midiManager;

    private Synthesizer synth;
    private MidiChannel channel;
    private int channelNo = 15;
    private int velocity = 120;
    private Timer playNote;
    /**
     * -1 means no note is pending.
     */
    private int toPlayNote = -1;


    /**
     * shutdown leaves the instance in place, so a later call returns it with synth null rather
     * than opening a new one.
     */
    public static MidiManager getInstance(){
        if( midiManager == null ){
            midiManager = new MidiManager();
            midiManager.startup();
        }
        return midiManager;
    }

    /**
     * Same offset as Keyboard: position 0 is MIDI 60.
     */
    public static int convertPosToMidi( int n ){
        return n+60;
    }

    public void startup(){
        try{
            synth = MidiSystem.getSynthesizer();
            synth.open();
            // Index 15 is the last of the 16 MIDI channels. If opening fails, channel stays null
            // and notes are silent.
            channel = synth.getChannels()[ channelNo ];
        }catch( MidiUnavailableException er ){
            er.printStackTrace();
        }
    }

    /**
     * Prints the default soundbank and each instrument's bank and program, and ends the process
     * with status 1 if there is no soundbank. Needs synth set by startup.
     */
    public void findSoundBanks(){
        Soundbank soundbank = null;

        soundbank = synth.getDefaultSoundbank();

        if( soundbank == null ){
            System.out.println( "no soundbank" );
            System.exit( 1 );
        }

        System.out.println( "------------------------------------" );
        System.out.println( "Soundbank: " + soundbank );
        System.out.println( "Name: " + soundbank.getName() );
        System.out.println( "Description: " + soundbank.getDescription() );
        System.out.println( "Vendor: " + soundbank.getVendor() );
        System.out.println( "Version: " + soundbank.getVersion() );
        System.out.println( "------------------------------------" );
        System.out.println( "Instruments (instr#:[bank#, patch#] name):" );
        Instrument[] aInstruments = soundbank.getInstruments();
        for( int i = 0; i < aInstruments.length; i++ ){
            System.out.println( "" + i + ":[" + aInstruments[ i ].getPatch().getBank() + ", " + aInstruments[ i ].getPatch().getProgram() + "] " + aInstruments[ i ].getName() );
        }
    }

    public void shutdown(){
        synth.close();
        synth = null;
    }

    /**
     * Needs synth set; after shutdown it is null.
     */
    public boolean isAlive(){
        return synth.isOpen();
    }

    /**
     * Only one pending note is tracked; toPlayNote holds the note the timer will stop. A note still
     * pending stops first, with its timer.
     */
    public void playNote( int midiNote ){
        if( toPlayNote != -1 ){
            stopNote( toPlayNote );
            playNote.stop();
        }
        toPlayNote = midiNote;
        startNote( midiNote );
        // The timer repeats until actionPerformed stops it after its first fire.
        playNote = new Timer( 1000, this );
        playNote.start();
    }

    /**
     * Converts the position with convertPosToMidi and applies no octave shift.
     */
    public void playNote( Note n ){
        playNote( convertPosToMidi( n.getPos() ) );
    }

    // Without a synthesizer (channel null) notes are silent.
    public void startNote( int midiNote ){
        if( channel != null ) channel.noteOn( midiNote, velocity );
    }

    public void stopNote( int midiNote ){
        if( channel != null ) channel.noteOff( midiNote, velocity );
    }

    public void actionPerformed( ActionEvent e ){
        Object caller = e.getSource();

        if( playNote == caller ){
            stopNote( toPlayNote );
            playNote.stop();
            toPlayNote = -1;
        }
    }

    /**
     * Applies to notes started or stopped after the call.
     */
    public void setVelocity( int velocity ){
        this.velocity = velocity;
    }

}
