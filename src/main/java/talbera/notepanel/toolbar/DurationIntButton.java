/*
 * Button that writes one fixed integer duration into a note and repaints. Its label and tooltip
 * show the number, so the breve button reads "0".
 */
package talbera.notepanel.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

import talbera.TalbeRaPlugin;
import talbera.notepanel.NoteInput;
import talbera.notepanel.NoteVisualiser;
import talbera.notepanel.symbol.NoteSym;

class DurationIntButton extends PanelButton implements ActionListener{
		int dur;
		DurationIntButton(int dur, NoteVisualiser visualiser, String icon){
			this.dur = dur;
			this.setText(dur +"");
			this.setToolTipText(dur + "");
			this.setIcon(new ImageIcon(TalbeRaPlugin.class.getResource(icon)));
			this.setVisualiser(visualiser);
			this.addActionListener(this);
		}
		public void actionPerformed(ActionEvent e) {
			// Outside EDIT mode, a present shadow note takes the duration. Otherwise a current
			// NoteSym takes it and also drops any written lilyDuration. Other symbols are
			// untouched, and a visualiser that is not a NoteInput makes the cast throw.
			if (((NoteInput)visualiser).shadowNote != null && ((NoteInput)visualiser).mode != NoteInput.Mode.EDIT) {
				((NoteInput)visualiser).shadowNote.noteDur = dur;
			} else if (visualiser.getLilyCurrent() instanceof NoteSym) {
				((NoteSym)visualiser.getLilyCurrent()).noteDur = dur;
				((NoteSym)visualiser.getLilyCurrent()).lilyDuration = null; // the code follows noteDur
			}
			
			visualiser.repaint();
		}
}
