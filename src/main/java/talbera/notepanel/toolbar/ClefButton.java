/*
 * Button whose one clef name serves as label, tooltip and Clef value. Each click passes a new Clef
 * to the visualiser's addLily and then repaints.
 */
package talbera.notepanel.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

import talbera.TalbeRaPlugin;
import talbera.notepanel.NoteVisualiser;
import talbera.notepanel.symbol.Clef;

class ClefButton extends PanelButton implements ActionListener {
		String clef;
		ClefButton(String icon, String clef, NoteVisualiser visualiser){
			this.clef = clef;
			this.setText(clef);
			this.setIcon(new ImageIcon(TalbeRaPlugin.class.getResource(icon)));
			this.setToolTipText(clef);
			this.setVisualiser(visualiser);
			this.addActionListener(this);
		}
		
		public void actionPerformed(ActionEvent e) {
			visualiser.addLily(new Clef(clef));
			visualiser.repaint();
		}
}
