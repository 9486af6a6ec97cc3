/*
 * Base button holding the visualiser that its subclasses' listeners act on; set it before any
 * click.
 */
package talbera.notepanel.toolbar;

import javax.swing.JButton;

import talbera.notepanel.NoteVisualiser;

public class PanelButton extends JButton{
	NoteVisualiser visualiser;
	public void setVisualiser(NoteVisualiser visualiser){
		this.visualiser = visualiser;
	}
}
