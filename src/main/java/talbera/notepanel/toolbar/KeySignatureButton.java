/*
 * Button whose each click creates a new KeyDialog. The dialog shows itself from its constructor,
 * so no further call is needed.
 */
package talbera.notepanel.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import talbera.notepanel.NoteVisualiser;

class KeySignatureButton extends PanelButton implements ActionListener{
		KeySignatureButton(NoteVisualiser visualiser){
			String text = "Add Key Signature";
			this.setText(text);
			this.setToolTipText(text);
			this.setVisualiser(visualiser);
			this.addActionListener(this);
		}
		public void actionPerformed(ActionEvent e) {
			new KeyDialog(visualiser);
		}
}
