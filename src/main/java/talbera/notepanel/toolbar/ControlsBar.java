/*
 * Builds the general controls toolbar: code output, parsing, deletion, selection, and three
 * SizeButtons created in the order 60, 30, 200 with their labels.
 */
package talbera.notepanel.toolbar;

import javax.swing.JButton;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

import talbera.notepanel.NoteVisualiser;

public class ControlsBar extends JToolBar{
	
	public ControlsBar(NoteVisualiser visualiser) {
		add(new JButton("Preview Midi"));
		add(new LilyCodeButton(visualiser));
		add(new ParseButton(visualiser));
		add(new DelButton(visualiser));
		add(new SelectButton(visualiser));
		add(new JSeparator());
		add(new SizeButton(60, "Medium", visualiser));
		add(new SizeButton(30, "Small", visualiser));
		add(new SizeButton(200, "Large", visualiser));
	}
}
