/*
 * Builds an on-screen piano of 61 buttons in its own window and uses it to edit a buffered Note.
 * Clicking a key sets the buffer's position, shifted by the octave slider, and can sound it on a
 * MIDI channel for one second. Hovering over a key paints it red and can sound it too. The tweak
 * buttons, the duration panel and the note visualiser change or replace the buffer, and
 * updateBufferLabel shows the result on the label and the visualiser. Keystrokes map to buttons in
 * keyId, and a key-event dispatcher sends each press in the window to keyPressed, which either
 * records a binding or clicks the bound button. The MIDI channel exists only once a playback box
 * has been checked, which the constructor does before any key can sound.
 */
package talbera.piano;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Synthesizer;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import talbera.macrohelp.DurationPanel;
import talbera.macrohelp.Fraction;
import talbera.macrohelp.Note;
import talbera.macrohelp.NoteNameMap;
import talbera.macrohelp.NoteString;
import talbera.notepanel.NoteVisualiser;

public class Keyboard extends JPanel implements ActionListener, ChangeListener, ItemListener, KeyListener, NoteListener{
    JFrame frame;
    JPanel panel;
    JLayeredPane keyboard;
    JLabel status;
    JLabel buffer;
    JButton key, mouseOver;
    /**
     * Background of the hovered key before it turned red. Null means no key is marked, and
     * stateChanged uses this to choose between marking and restoring.
     */
    Color mouseOverColor;
    ArrayList< JButton > blackKeys, whiteKeys;
    ArrayList pianoKbKeys;
    /**
     * Key positions, relative to MIDI note 60 through convertPosToMidi. The range -24 to 36 is
     * five octaves plus one key, 61 keys with C at both ends. The constructor and setPianoSize
     * walk the same range and must agree, and defaultBindings offsets from lowestNote.
     */
    int lowestNote = -24, highestNote = 36;

    JPanel options;
    JCheckBox playMidiOnClick, playMidiOnHover;

    Synthesizer synth;
    private MidiChannel channel;
    /**
     * Used both as the note-on velocity and as the note-off release velocity, from 0 to 127 as
     * MIDI allows; midiVolume sets it.
     */
    int velocity = 120;
    Timer playNote;
    /**
     * MIDI note that the click timer will stop, or -1 when none is pending.
     */
    int toPlayNote = -1;

    DurationPanel durationButtons;
    JSlider midiVolume;
    JSlider octaveSlide;
    /**
     * Top edge of every key in the layered pane. keyWidth and keyHeight stay doubles so repeated
     * scaling by 5/6 and 6/5 builds up without rounding; they are truncated only in setBounds.
     */
    int keyY = 20;
    double keyWidth = 20, keyHeight = 80;
    JSlider keySize;

    Note bufferNote;
    JLabel bufferLabel;
    JButton bufferButton;
    JToggleButton bindKey;
    AbstractButton bindButton;
    /**
     * Each keystroke maps to one button, but a button may have several strokes.
     */
    private Map< KeyStroke, AbstractButton > keyId = new HashMap< KeyStroke, AbstractButton >();

    JPanel arow2;
    JComboBox transferBuffer;

    JPanel tweaks;
    JButton pitchUp;
    JLabel pitchTweak;
    JButton pitchDown;

    JButton accidentalUp;
    JLabel accidentalTweak;
    JButton accidentalDown;

    JButton durationUp;
    JLabel durationTweak;
    JButton durationDown;

    NoteVisualiser visualiser;

    public Keyboard(){
        whiteKeys = new ArrayList< JButton >();
        blackKeys = new ArrayList< JButton >();

        // Each key's action command is its position as text, which actionPerformed and
        // stateChanged parse back. blackKeys and whiteKeys are filled in ascending order, and
        // setPianoSize relies on that order.
        for( int keyNote = lowestNote; keyNote <= highestNote; keyNote++ ){

            int note = keyNote % 12; // go to base octave so always in range 0 to 11.
            // Java's % keeps the sign, so -23 % 12 is -11, and adding 12 gives 1.
            note = ( note < 0 ) ? 12 + note : note ;
            // With C at 0, the black keys are 1 and 3 (odd values up to 4) and 6, 8 and 10 (even
            // values from 6), that is C#, D#, F#, G# and A#.
            boolean blackKey = (note > 4) ? (( note % 2 ) == 0 ) : ( note % 2 == 1 );  // (note > 4) means B is white

            key = new JButton();
            key.setActionCommand( keyNote + "" );
            key.addActionListener( this );
            // With rollover on, the button model changes on mouse entry and exit, so the change
            // listener hears hovering.
            key.setRolloverEnabled( true );
            key.addChangeListener( this );


            if( blackKey ){
                blackKeys.add( key );
            }else{
                whiteKeys.add( key );
            }
        }

        // Needs both key lists filled first.
        setPianoSize(); //sets the keys on the keyboard

        // JLayeredPane lays out nothing itself, so the bounds from setPianoSize place the keys.
        keyboard = new JLayeredPane();

        // Each black key overlaps its white neighbours by a third of a key width. The higher layer
        // draws the black keys on top and gives them the clicks in that area.
        for( int i = 0; i < blackKeys.size(); i++ ){
            key = blackKeys.get( i );
            key.setBackground( Color.BLACK );
            key.setForeground( Color.WHITE );
            keyboard.add( key, new Integer( 60 ) ); // above the white keys' layer
        }

        for( int i = 0; i < whiteKeys.size(); i++ ){
            key = whiteKeys.get( i );
            key.setBackground( Color.WHITE );
            key.setForeground( Color.BLACK );
            keyboard.add( key, new Integer( 40 )  );
        }


        status = new JLabel( "Click on Keyboard input", JLabel.CENTER );
        Font bigFont = new Font( "Arial", Font.BOLD, 48 );
        status.setFont(  bigFont );

        playMidiOnClick = new JCheckBox( "Playback Midi On Click" );
        playMidiOnClick.setMnemonic( KeyEvent.VK_C );
        playMidiOnClick.addItemListener( this );
        // setSelected fires itemStateChanged, which opens the synthesizer and sets channel;
        // without this, no key could sound.
        playMidiOnClick.setSelected( true );

        playMidiOnHover = new JCheckBox( "Playback Midi On Hover" );
        playMidiOnHover.setMnemonic( KeyEvent.VK_H );
        playMidiOnHover.addItemListener( this );
        // Fires itemStateChanged again, which runs the same opening of the synthesizer and channel
        // a second time.
        playMidiOnHover.setSelected( true );


        options = new JPanel();

        // Values 1 and 3 are one-shot shrink and grow steps; 2 is the resting value.
        keySize = new JSlider(JSlider.VERTICAL, 1, 3, 2);
        keySize.setMinorTickSpacing( 1 );
        keySize.setMajorTickSpacing( 2 );
        keySize.setPaintTicks( true );
        keySize.setPreferredSize( new Dimension( 100, 100 ) );
        Hashtable< Integer,JLabel > labelTable = new Hashtable< Integer,JLabel >();
        labelTable.put( new Integer( 1 ), new JLabel("Smaller") );
        labelTable.put( new Integer( 2 ), new JLabel("  Piano Size") );
        labelTable.put( new Integer( keySize.getMaximum() ), new JLabel("Larger") );
        keySize.setLabelTable( labelTable );
        keySize.setPaintLabels( true );
        keySize.addChangeListener( this );

        // Starts at the current velocity; its value becomes velocity when the slider is released.
        midiVolume = new JSlider(JSlider.VERTICAL, 0, 127, velocity);
        midiVolume.addChangeListener( this );
        labelTable = new Hashtable< Integer,JLabel >();
        labelTable.put( new Integer( 0 ), new JLabel("Soft") );
        labelTable.put( new Integer( midiVolume.getMaximum() ), new JLabel("Loud") );
        midiVolume.setLabelTable( labelTable );
        midiVolume.setPaintLabels( true );
        midiVolume.setPreferredSize( new Dimension( 80, 100 ) );

        // Value 3 means no shift; getOctaveShift subtracts 3, giving -2 to +2 octaves.
        octaveSlide = new JSlider(JSlider.VERTICAL, 1, 5, 3);
        octaveSlide.addChangeListener( this );
        octaveSlide.setMajorTickSpacing( 2 );
        octaveSlide.setMinorTickSpacing( 1 );
        octaveSlide.setPaintTicks( true );
        labelTable = new Hashtable< Integer,JLabel >();
        labelTable.put( new Integer( 1 ), new JLabel("-2 Down") );
        labelTable.put( new Integer( 2 ), new JLabel("-1") );
        labelTable.put( new Integer( 3 ), new JLabel("0  Octave Shift") );
        labelTable.put( new Integer( 4 ), new JLabel("+1 Up") );
        labelTable.put( new Integer( 5 ), new JLabel("+2 Up") );
        octaveSlide.setLabelTable( labelTable );
        octaveSlide.setPaintLabels( true );
        octaveSlide.setPreferredSize(  new Dimension( 120, 100 ) );

        bufferNote = new Note();
        bufferLabel = new JLabel( "Buffer: " );
        bufferButton = new JButton( "Transfer >> ");
        bufferButton.setToolTipText( "Transfer Buffer Note into JEdit Buffer and Start new BufferNote" );
        bufferButton.addActionListener( this );

        bindKey = new JToggleButton( "Key Bind" );
        bindKey.setToolTipText( "Click on a button and Press Keyboard Key to record Keybinding" );

        // Receives this panel. actionPerformed recognises its buttons through buttonLists, and
        // defaultBindings needs at least ten of them.
        durationButtons = new DurationPanel( this );


        visualiser = new NoteVisualiser();
        visualiser.setSize( 40 );
        visualiser.setPreferredSize( new Dimension( 200, 150 ) );
        // Its actions replace the buffer with the visualiser's note.
        visualiser.addActionListener( this );

        String[] transferOptions = {"Manually", "Automatically after note pressed", "Automatically after duration pressed"};
        transferBuffer = new JComboBox( transferOptions );

        JPanel playMidiCheckBoxs = new JPanel( new GridLayout( 2,  1 ) );
        playMidiCheckBoxs.add( playMidiOnClick );
        playMidiCheckBoxs.add( playMidiOnHover );

        tweaks = new JPanel( new GridLayout( 3, 3 ) );
        tweaks.setPreferredSize( new Dimension( 150, 100 ) );
        pitchUp = new JButton( "Up" ); pitchUp.addActionListener( this );
        pitchTweak = new JLabel( "Pitch Adjustment" );
        pitchDown = new JButton( "Down" ); pitchDown.addActionListener( this );
        accidentalUp = new JButton( "Up" ); accidentalUp.addActionListener( this );
        accidentalTweak = new JLabel( "Accidental Tweak" );
        accidentalDown = new JButton( "Down" ); accidentalDown.addActionListener( this );
        durationUp = new JButton( "Up" ); durationUp.addActionListener( this );
        durationTweak = new JLabel( "Duration Adjustment" );
        durationDown = new JButton( "Down" ); durationDown.addActionListener( this );
        
        tweaks.add( pitchUp ); tweaks.add( accidentalUp ); tweaks.add( durationUp );
        tweaks.add( pitchTweak ); tweaks.add( accidentalTweak ); tweaks.add( durationTweak );
        tweaks.add( pitchDown ); tweaks.add( accidentalDown ); tweaks.add( durationDown );
        options.add( tweaks );
        
        options.add( playMidiCheckBoxs );
        options.add( keySize );
        options.add( midiVolume );
        options.add( octaveSlide );
        options.add( bufferButton );
        options.add( bufferLabel );
        options.add( bindKey );
        options.add( transferBuffer );

        arow2 = new JPanel( new GridLayout( 1, 4 ) );
        arow2.add( status );
        arow2.add( durationButtons );
        arow2.add( visualiser );

        // Three equal rows: the keys, then the status with the duration panel and visualiser, then
        // the options.
        setLayout( new GridLayout( 0, 1 ) );
        add( keyboard );
        add( arow2 );
        add( options );


        frame = new JFrame( "On-screen Keyboard Input" );
        // Closing runs this hide first and then, through EXIT_ON_CLOSE, ends the application.
        frame.addWindowListener( new WindowAdapter() {
                public void windowClosing( WindowEvent e){
                    frame.hide();
                }
            });
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add( "Center", this );

        frame.setSize( 900, 500 );
        frame.show();

        // Needs the key buttons and durationButtons built above.
        defaultBindings();
        // Key presses anywhere in this window reach keyPressed, which plays the bindings.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher( e -> {
            if( e.getID() == KeyEvent.KEY_PRESSED && SwingUtilities.isDescendingFrom( e.getComponent(), frame ) ) keyPressed( e );
            // Returning false lets normal dispatch go on after keyPressed.
            return false;
        } );
    }

    /**
     * Dispatches on the source. In bind mode a button becomes the binding target; named buttons
     * edit the buffer; any other JButton is taken for a piano key. The visualiser replaces the
     * buffer, and the click timer ends its note. The timer is not a JButton, so it only reaches
     * the last check.
     */
    public void actionPerformed( ActionEvent e ){
        Object caller = e.getSource();

        if( caller instanceof JButton ){

           AbstractButton button = (AbstractButton) caller;

           // While Key Bind is on, a click only picks the button for the next keystroke and does
           // nothing else. The toggle itself is a JToggleButton, not a JButton, so it never lands
           // here.
           if( bindKey.isSelected() ){
               bindButton = button;

            }else if( button == bufferButton ){ 
                // Only starts a fresh Note; the label keeps the old text until the next update.
                insertBufferNote();

            }else if( button == pitchUp ){
                // Moves by one unit of position, the same step as between neighbouring keys.
                bufferNote.setPos( bufferNote.getPos() + 1 );
                updateBufferLabel();

            }else if( button == pitchDown ){
                bufferNote.setPos( bufferNote.getPos() - 1 );
                updateBufferLabel();
    
    
            }else if( button == accidentalUp ){
                bufferNote.nextEnharmonic();
                updateBufferLabel();
    
    
            }else if( button == accidentalDown ){
                // back to the previous spelling: forward through all the others
                for( int i = 1; i < NoteNameMap.NM.getEnharmonics( bufferNote.getPos() ).size(); i++ ){
                    // Runs one time fewer than the number of spellings: three spellings take two
                    // calls, and one spelling takes none.
                    bufferNote.nextEnharmonic();
                }
                updateBufferLabel();
            }else if( button == durationUp ){
                Fraction f = NoteString.parseDuration( bufferNote.getDuration() );
                // Integer-halves den, so a den of 8 becomes 4, and the buffer's duration is
                // rebuilt from the changed fraction.
                f.den /=2;
                bufferNote.setDuration( f.getDurationUsingFraction() );
                debug( "dur up"  + f );
                updateBufferLabel();

            }else if( button == durationDown ){
                Fraction f = NoteString.parseDuration( bufferNote.getDuration() );
                debug( "dur dw" + f );
                // Doubles den, so 4 becomes 8.
                f.den *=2;
                bufferNote.setDuration( f.getDurationUsingFraction() );
                updateBufferLabel();

            }else if( durationButtons.buttonLists.contains( button ) ){
                // This check must come before the final branch, whose parseInt would throw on a
                // command such as ".".
                String duration = button.getActionCommand();

                // The dot button toggles: d becomes d., then d again. replaceAll strips every dot,
                // so d.. also returns to d.
                if( duration.equals( "." ) ){
                    if( bufferNote.getDuration().endsWith( "." ) ){
                        duration = bufferNote.getDuration().replaceAll( "[.]", "" ); // remove the dot again
                    }else{
                        duration = bufferNote.getDuration() + duration; // add a dot to the end
                    }
                }

                bufferNote.setDuration( duration );
                updateBufferLabel();

            }else{
                // Only piano keys should reach this branch, because their commands are the numbers
                // parsed here; any other JButton sending to this listener needs its own branch
                // above. For example, command 0 with the slider at 4 gives pos 12 and MIDI note
                // 72.
                int pos = Integer.parseInt( button.getActionCommand() ) + ( getOctaveShift() *12 );
                int note = convertPosToMidi( pos );
                debug( new Note( pos ).posStr("default") );
                bufferNote.setPos( pos );
                updateBufferLabel();

                if( playMidiOnClick.isSelected() ){
                    // The note sounds until the one-second timer fires back into this method,
                    // where the playNote check sends noteOff. A note still sounding from the last
                    // click stops first, with its timer.
                    if( toPlayNote != -1 ){
                        channel.noteOff( toPlayNote, velocity );
                        playNote.stop();
                    }
                    channel.noteOn( note, velocity );
                    toPlayNote = note;
                    playNote = new Timer( 1000, this );
                    playNote.start();
                }
            }
        }else if( visualiser == caller ){
            //update Buffer
            bufferNote = visualiser.getNote();
            updateBufferLabel();
            
        }

        // When the timer fires, this ends the click note and marks none pending. The stop matters
        // because a Swing Timer repeats.
        if( playNote == caller ){
            channel.noteOff( toPlayNote, velocity );
            playNote.stop();
            toPlayNote = -1;
        }


        keyboard.repaint();
    }

    public void stateChanged( ChangeEvent e ){
        Object o = e.getSource();

        if( o instanceof JButton ){
            JButton button = (JButton) o;
            int pos = Integer.parseInt( button.getActionCommand() ) + ( getOctaveShift() *12 ); //note number related to getOctaveshift
            int note = convertPosToMidi( pos ); //converted note position number to midi note


            // Marking: the note sounds when hover playback is on, unless click playback is also on
            // and this is the button marked last, so repeat changes on one key don't sound it
            // again. The key's name then shows and the key turns red.
            if( mouseOverColor == null ){
                if( playMidiOnHover.isSelected() ){
                    if( !playMidiOnClick.isSelected() || mouseOver != button ){
                        channel.noteOn( note, velocity );
                    }
                }
                updateStatus( new Note( pos ).posStr("default") );

                mouseOverColor =  button.getBackground();
                mouseOver = button;

                button.setBackground( Color.red );
            }else{

                // Unmarking restores the remembered button, which need not be the event's button,
                // while the note that stops is the event's note.
                mouseOver.setBackground( mouseOverColor );
                mouseOverColor = null;

                if( playMidiOnHover.isSelected() ){
                    // A note that a click is playing is left to its timer.
                    if( !playMidiOnClick.isSelected() || note != toPlayNote )
                        channel.noteOff( note, velocity );
                }
            }

        }else if( o instanceof JSlider ){
            JSlider slider = (JSlider) o;

            // Dragging sends many changes, and only the released value counts.
            if( !slider.getValueIsAdjusting() ){
                // Volume takes effect on the next note. The octave slider needs no work here, as
                // getOctaveShift reads it at each key event.
                if( slider == midiVolume ){
                    velocity = slider.getValue();

                }else if( slider == octaveSlide ){
                }else if( slider == keySize ){
                    double scale = 1d;
                    // For example, width 20 shrinks to about 16.67 and height 80 to about 66.67; a
                    // later grow brings them back to about 20 and 80.
                    if( keySize.getValue() == 1 ){
                        scale = 5d/6d;
                        keyWidth *= scale;
                        keyHeight *= scale;
                    }else if( keySize.getValue() == 3 ){
                        scale = 6d/5d;
                        keyWidth *= scale;
                        keyHeight *= scale;
                    }
                    // Resting at 2 makes each move one step. The reset re-enters this method with
                    // value 2, which only lays out the keys again.
                    keySize.setValue( 2 );

                    setPianoSize();
                }
            }

        }


        keyboard.repaint();
    }

    /**
     * When a playback box changes and at least one box is checked, this opens the default
     * synthesizer and takes channel 0; when both boxes are clear, it closes the synthesizer. If
     * opening fails, the stack trace is printed and channel keeps its earlier value.
     */
    public void itemStateChanged( ItemEvent e ){
        Object source = e.getItemSelectable();

        if( source == playMidiOnClick || source == playMidiOnHover ){
            if( playMidiOnClick.isSelected() || playMidiOnHover.isSelected() ){
                try{
                    synth = MidiSystem.getSynthesizer();
                    synth.open();
                    channel = synth.getChannels()[ 0 ];
                }catch( MidiUnavailableException er ){
                    er.printStackTrace();
                }
            }else{
                synth.close();
                synth = null;
            }
        }


    }

    public void keyTyped( KeyEvent e ){}

    /**
     * Reached through the dispatcher for every key press in the window. In bind mode with a target
     * chosen, the stroke is bound and bind mode ends. Otherwise a bound stroke clicks its button,
     * running its listeners as a mouse click would. In bind mode with no target yet, strokes still
     * click, so F12 can turn the mode off.
     */
    public void keyPressed( KeyEvent e ){

        // For a press this holds the key code plus modifiers, so Shift+A does not match A.
        KeyStroke keystroke = KeyStroke.getKeyStrokeForEvent( e );

        if( bindKey.isSelected() && bindButton != null ){

            bindKey( keystroke, bindButton );
            bindKey.setSelected( false );
            bindButton = null;

        }else if( keyId.containsKey( keystroke ) ){

            AbstractButton button = keyId.get( keystroke );
            button.doClick();
        }
        // Swing's key-binding processing skips a consumed event, so Space, for example, does not
        // also press the focused button.
        e.consume();
    }

    /**
     * After this a stroke maps only to the latest button bound to it.
     */
    public void bindKey( KeyStroke desc, AbstractButton bindButton ){
        keyId.remove( desc );
        keyId.put( desc, bindButton );
    }

    public void keyReleased( KeyEvent e ){}

    /**
     * Position 0 is MIDI 60, middle C. With the key range and a shift of -2 to +2 octaves, notes
     * run from 12 to 120, inside MIDI's 0 to 127.
     */
    public int convertPosToMidi( int n ){
        return n + 60;
    }

    /**
     * The constructor shows its own window.
     */
    public static void main( String[] test ){
        new Keyboard();
    }

    /**
     * The text also replaces the note name on the status label.
     */
    public void debug( String something ){
        System.out.println( something );
        updateStatus( something );
    }

    public void updateStatus( String something ){
        status.setText( something );
    }

    /**
     * Slider values 1 to 5 give -2 to +2.
     */
    public int getOctaveShift(){
		return ( octaveSlide.getValue() - 3 );
    }

    /**
     * Keeps the label and visualiser in step with bufferNote; a null buffer leaves both unchanged.
     */
    public void updateBufferLabel(){
        if( bufferNote != null ){
            bufferLabel.setText( "Buffer: " + bufferNote.toString() );
            visualiser.setNote( bufferNote );
        }
    }

    public void insertBufferNote(){
        bufferNote = new Note();
    }

    /**
     * Binds a keyboard span to keys by position, then F12, Space and the numeric keypad to control
     * buttons.
     */
    public void defaultBindings(){

        ArrayList<KeyStroke> qwertyPiano = new ArrayList<KeyStroke>();
        // The char literals widen to the key-code overload, so 'A' means VK_A and ',' means
        // VK_COMMA, which matches the strokes keyPressed builds. The strokes are listed in pitch
        // order: the A and Z rows cover the lower keys and the number and Q rows the upper ones,
        // so C is position 0, F its sharp, Q position 12 and 2 its sharp.
        qwertyPiano.add( KeyStroke.getKeyStroke( 'A', 0 ) );
        qwertyPiano.add( KeyStroke.getKeyStroke( 'Z', 0 ) );
        qwertyPiano.add( KeyStroke.getKeyStroke( 'S', 0 ) );
        qwertyPiano.add( KeyStroke.getKeyStroke( 'X', 0 ) );
        qwertyPiano.add( KeyStroke.getKeyStroke( 'C', 0 ) );
        qwertyPiano.add( KeyStroke.getKeyStroke( 'F', 0 ) );
        qwertyPiano.add( KeyStroke.getKeyStroke( 'V', 0 ) );
        qwertyPiano.add( KeyStroke.getKeyStroke( 'G', 0 ) );
        qwertyPiano.add( KeyStroke.getKeyStroke( 'B', 0 ) );
        qwertyPiano.add( KeyStroke.getKeyStroke( 'N', 0 ) );
        qwertyPiano.add( KeyStroke.getKeyStroke( 'J', 0 ) );
        qwertyPiano.add( KeyStroke.getKeyStroke( 'M', 0 ) );
        qwertyPiano.add( KeyStroke.getKeyStroke( 'K', 0 ) );
        qwertyPiano.add( KeyStroke.getKeyStroke( ',', 0 ) );
        qwertyPiano.add( KeyStroke.getKeyStroke( 'L', 0 ) );
        qwertyPiano.add( KeyStroke.getKeyStroke( '.', 0 ) );
        qwertyPiano.add( KeyStroke.getKeyStroke( 'Q', 0 ) );
        qwertyPiano.add( KeyStroke.getKeyStroke( '2', 0 ) );
        qwertyPiano.add( KeyStroke.getKeyStroke( 'W', 0 ) );
        qwertyPiano.add( KeyStroke.getKeyStroke( '3', 0 ) );
        qwertyPiano.add( KeyStroke.getKeyStroke( 'E', 0 ) );
        qwertyPiano.add( KeyStroke.getKeyStroke( 'R', 0 ) );
        qwertyPiano.add( KeyStroke.getKeyStroke( '5', 0 ) );
        qwertyPiano.add( KeyStroke.getKeyStroke( 'T', 0 ) );
        qwertyPiano.add( KeyStroke.getKeyStroke( '6', 0 ) );
        qwertyPiano.add( KeyStroke.getKeyStroke( 'Y', 0 ) );
        qwertyPiano.add( KeyStroke.getKeyStroke( '7', 0 ) );
        qwertyPiano.add( KeyStroke.getKeyStroke( 'U', 0 ) );
        qwertyPiano.add( KeyStroke.getKeyStroke( 'I', 0 ) );
        qwertyPiano.add( KeyStroke.getKeyStroke( '9', 0 ) );
        qwertyPiano.add( KeyStroke.getKeyStroke( 'O', 0 ) );
        qwertyPiano.add( KeyStroke.getKeyStroke( '0', 0 ) );
        qwertyPiano.add( KeyStroke.getKeyStroke( 'P', 0 ) );

        //convert pos number to index number;
        int diff = (-28) - lowestNote;
        // diff is -4, so index = command + 4: command -4 gets A, 0 gets C and 28 gets P, and
        // positions outside -4 to 28 stay unbound. The index comes from the command whatever the
        // key's colour, so the two loops differ only in their list.
        for( int i = 0; i < blackKeys.size(); i++ ){
            AbstractButton actionButton = blackKeys.get( i );
            int num = Integer.parseInt( actionButton.getActionCommand() );
            num -= diff;

            if( num >= 0 && num < qwertyPiano.size() )
            bindKey( qwertyPiano.get( num ), actionButton );
        }

        for( int i = 0; i < whiteKeys.size(); i++ ){
            AbstractButton actionButton = whiteKeys.get( i );
            int num = Integer.parseInt( actionButton.getActionCommand() );
            num -= diff;

            if( num >= 0 && num < qwertyPiano.size() )
            bindKey( qwertyPiano.get( num ), actionButton );
        }


        // F12 clicks the toggle, turning bind mode on or off.
        bindKey( KeyStroke.getKeyStroke( "F12" ), bindKey );

        bindKey( KeyStroke.getKeyStroke( "SPACE" ), bufferButton );


        // Numpad 1 to 8 go to duration buttons 0 to 7 and the decimal key to button 9; index 8
        // gets no key.
        bindKey( KeyStroke.getKeyStroke( KeyEvent.VK_NUMPAD1, 0 ), durationButtons.buttonLists.get( 0 ) );
        bindKey( KeyStroke.getKeyStroke( KeyEvent.VK_NUMPAD2, 0 ), durationButtons.buttonLists.get( 1 ) );
        bindKey( KeyStroke.getKeyStroke( KeyEvent.VK_NUMPAD3, 0 ), durationButtons.buttonLists.get( 2 ) );
        bindKey( KeyStroke.getKeyStroke( KeyEvent.VK_NUMPAD4, 0 ), durationButtons.buttonLists.get( 3 ) );
        bindKey( KeyStroke.getKeyStroke( KeyEvent.VK_NUMPAD5, 0 ), durationButtons.buttonLists.get( 4 ) );
        bindKey( KeyStroke.getKeyStroke( KeyEvent.VK_NUMPAD6, 0 ), durationButtons.buttonLists.get( 5 ) );
        bindKey( KeyStroke.getKeyStroke( KeyEvent.VK_NUMPAD7, 0 ), durationButtons.buttonLists.get( 6 ) );
        bindKey( KeyStroke.getKeyStroke( KeyEvent.VK_NUMPAD8, 0 ), durationButtons.buttonLists.get( 7 ) );
        bindKey( KeyStroke.getKeyStroke( KeyEvent.VK_DECIMAL, 0 ), durationButtons.buttonLists.get( 9 ) );

    }

    /**
     * Lays out the keys left to right in pitch order. Each white key takes the next slot and moves
     * currentX on. A black key straddles the current edge, starting a third of a width before it,
     * two thirds as wide and two thirds as tall. With width 20 and height 80, a black key is 13 by
     * 53 pixels and starts 6 pixels before the edge.
     */
    void setPianoSize(){

        int currentX = 0;
        int black = 0;
        int white = 0;

        for( int keyNote = lowestNote; keyNote <= highestNote; keyNote++ ){

            int note = keyNote % 12;
            note = ( note < 0 ) ? 12 + note : note ;
            boolean blackKey = (note > 4) ? (( note % 2 ) == 0 ) : ( note % 2 == 1 );  // (C-mode) > 4 means B is white

            if( blackKey ){
    
                JButton button = blackKeys.get( black );
                button.setBounds( currentX - (int)( ( keyWidth * 2d ) / 6d ), keyY, (int) ( ( keyWidth * 2d ) / 3d ), (int)(( keyHeight *2d ) / 3d ) );
                black++;

            }else{

                JButton button = whiteKeys.get( white );
                button.setBounds( currentX, keyY, (int) keyWidth, (int) keyHeight  );
                // currentX is truncated at each step, so with width 16.67 the white keys start at
                // 0, 16, 32 and so on.
                currentX = (int) ( currentX + keyWidth );
                white++;
            }
        }
    }

    /**
     * NoteListener entry point: takes the note as the buffer and refreshes the label and
     * visualiser.
     */
    public void setNote( Note n ){
        bufferNote =  n;
        System.out.println( " note set..." + bufferNote );
        updateBufferLabel();

    }

    /**
     * Returns the buffer reference itself.
     */
    public Note getNote(){
        return bufferNote;
    }

}
