/*
 * Button that calls removeLilyCurrent on the visualiser and then repaints, so the view reflects
 * the removal.
 */
package talbera.notepanel.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import talbera.notepanel.NoteVisualiser;

class DelButton extends PanelButton implements ActionListener {
		DelButton(NoteVisualiser visualiser){
			this.setText("Delete");
			this.setVisualiser(visualiser);
			this.addActionListener(this);
		}

		
		public void actionPerformed(ActionEvent e) {
			visualiser.removeLilyCurrent();
			visualiser.repaint();
		}
}
