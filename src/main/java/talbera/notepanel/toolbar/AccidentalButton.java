/*
 * Toolbar button that writes one fixed accidental into a note and repaints. The constructor stores
 * the value, loads the icon and registers the button as its own listener, so a click reaches
 * actionPerformed.
 */
package talbera.notepanel.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

import talbera.TalbeRaPlugin;
import talbera.notepanel.NoteInput;
import talbera.notepanel.NoteVisualiser;
import talbera.notepanel.symbol.NoteSym;

class AccidentalButton extends PanelButton implements ActionListener{
		NoteVisualiser.Accidentals acc;
		AccidentalButton(NoteVisualiser.Accidentals acc, String name, NoteVisualiser visualiser, String icon){
			this.acc = acc;
			// The relative icon path resolves against TalbeRaPlugin's package.
			this.setIcon(new ImageIcon(TalbeRaPlugin.class.getResource(icon)));
			this.setToolTipText(name);
			this.setVisualiser(visualiser);
			this.addActionListener(this);
		}
		
		public void actionPerformed(ActionEvent e) {
			
			// Outside EDIT mode, a present shadow note takes the accidental; otherwise only a
			// current NoteSym does, and any other symbol is left unchanged. The visualiser must be
			// a NoteInput, or the cast throws ClassCastException.
			if (((NoteInput)visualiser).shadowNote != null && ((NoteInput)visualiser).mode != NoteInput.Mode.EDIT) {
				((NoteInput)visualiser).shadowNote.noteAccidentals = acc;
			} else if (visualiser.getLilyCurrent() instanceof NoteSym) {
				((NoteSym)visualiser.getLilyCurrent()).noteAccidentals = acc;
			}
			
			visualiser.repaint();
		}
}
