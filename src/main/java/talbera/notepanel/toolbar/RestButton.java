/*
 * Button labelled with the given text whose click only repaints the visualiser.
 */
package talbera.notepanel.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import talbera.notepanel.NoteVisualiser;

class RestButton extends PanelButton implements ActionListener {
		RestButton(String text, NoteVisualiser visualiser){
			this.setText(text);
			this.setToolTipText(text);
			this.setVisualiser(visualiser);
			this.addActionListener(this);
		}
		
		public void actionPerformed(ActionEvent e) {
			visualiser.repaint();
		}
}
