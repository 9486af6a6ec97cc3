/*
 * Button that puts the NoteInput into EDIT mode and repaints. In that mode, duration and
 * accidental buttons change the current NoteSym instead of the shadow note.
 */
package talbera.notepanel.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import talbera.notepanel.NoteInput;
import talbera.notepanel.NoteVisualiser;

class SelectButton extends PanelButton implements ActionListener {
		SelectButton(NoteVisualiser visualiser){
			this.setText("Select");
			this.setVisualiser(visualiser);
			this.addActionListener(this);
		}

		
		public void actionPerformed(ActionEvent e) {
			((NoteInput)visualiser).enterEditMode();
			visualiser.repaint();
		}
}
