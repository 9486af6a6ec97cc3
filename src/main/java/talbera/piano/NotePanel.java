package talbera.piano;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

import talbera.macrohelp.Note;
import talbera.notepanel.NoteVisualiser;
import talbera.quicklily.QuickLilyManager;

/**
 * jEdit dockable showing Quick Lily's current note on a staff, with the note's text and the
 * mode. It registers itself with the manager, which hands it each note and mode change.
 */
public class NotePanel extends JPanel implements NoteListener{

    NoteVisualiser visualiser;
    JLabel noteLabel;
    JLabel modeLabel;

    public NotePanel(){
        super( new BorderLayout() );
        visualiser = new NoteVisualiser();
        visualiser.setSize( 40 );
        visualiser.setPreferredSize( new Dimension( 200, 150 ) );
        noteLabel = new JLabel();
        modeLabel = new JLabel();
        add( noteLabel, BorderLayout.NORTH );
        add( visualiser, BorderLayout.CENTER );
        add( modeLabel, BorderLayout.SOUTH );

        QuickLilyManager manager = QuickLilyManager.getInstance();
        manager.registerPanel( this );
        manager.registerNoteVisualiser( visualiser );
        setNote( manager.getNote() );
        modeUpdate();
    }

    public void setNote( Note n ){
        if( n == null ){
            noteLabel.setText( "No note" );
            return;
        }
        noteLabel.setText( "Note: " + n );
        visualiser.setNote( n );
    }

    public void modeUpdate(){
        modeLabel.setText( "Quick Lily mode: " + QuickLilyManager.getInstance().getMode() );
    }
}
