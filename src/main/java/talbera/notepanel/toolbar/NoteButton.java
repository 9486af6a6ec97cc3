/*
 * Button that puts the NoteInput into insert mode and repaints. While not in EDIT mode, duration
 * and accidental buttons then act on the shadow note.
 */
package talbera.notepanel.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import talbera.notepanel.NoteInput;

class NoteButton extends PanelButton implements ActionListener{
		NoteButton(String text, NoteInput visualiser){
			this.setText(text);
			this.setToolTipText(text);
			this.setVisualiser(visualiser);
			this.addActionListener(this);
		}
		
		public void actionPerformed(ActionEvent e) {
			((NoteInput)visualiser).enterInsertMode();
			visualiser.repaint();
		}
}
