/*
 * Button that shows the visualiser's toLilyCode() text in an input dialog.
 */
package talbera.notepanel.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import talbera.notepanel.NoteVisualiser;

class LilyCodeButton extends PanelButton implements ActionListener {
		LilyCodeButton(NoteVisualiser visualiser){
			this.setText("To Lily code");
			this.setVisualiser(visualiser);
			this.addActionListener(this);	
		}
		public void actionPerformed(ActionEvent e) {
			// The code is passed as the initial field value, so it can be selected and copied; the
			// returned string is ignored.
			JOptionPane.showInputDialog(null, "output", visualiser.toLilyCode());
		}
}
