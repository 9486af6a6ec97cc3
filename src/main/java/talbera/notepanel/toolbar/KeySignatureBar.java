/*
 * Builds a toolbar holding one button that opens the key signature dialog.
 */
package talbera.notepanel.toolbar;

import javax.swing.JToolBar;

import talbera.notepanel.NoteVisualiser;

public class KeySignatureBar extends JToolBar{
	
	public KeySignatureBar(NoteVisualiser visualiser) {
		add(new KeySignatureButton(visualiser));
	}
}
