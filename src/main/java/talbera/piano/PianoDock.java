package talbera.piano;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JButton;

import talbera.macrohelp.Note;

/**
 * The piano as jEdit's dockable "lilykeyboard": the Keyboard panel taken out of its own frame.
 * While it is open, Quick Lily's pitch keys light their key here.
 */
public class PianoDock extends Keyboard {

    JButton pressed;
    Color pressedColor;

    public PianoDock(){
        super();
        frame.getContentPane().remove( this );
        frame.dispose();
    }

    /**
     * Lights the key of the note's position (with the octave shift taken off) and puts the key
     * lit before back to its colour; a note off the keyboard lights nothing.
     */
    public void colorPressed( Note n ){
        if( pressed != null ){
            pressed.setBackground( pressedColor );
            pressed = null;
        }
        String keyNote = ( n.getPos() - getOctaveShift() * 12 ) + "";
        ArrayList< JButton > keys = new ArrayList< JButton >( whiteKeys );
        keys.addAll( blackKeys );
        for( JButton button : keys ){
            if( button.getActionCommand().equals( keyNote ) ){
                pressed = button;
                pressedColor = button.getBackground();
                button.setBackground( Color.ORANGE );
            }
        }
        updateStatus( n.getPosStr() );
        keyboard.repaint();
    }
}
