/*
 * Builds a toolbar of four clef buttons; each name string becomes the value its Clef symbols hold.
 */
package talbera.notepanel.toolbar;

import javax.swing.JToolBar;

import talbera.notepanel.NoteVisualiser;

public class ClefBar extends JToolBar {
	
	public ClefBar(NoteVisualiser visualiser) {
		add(new ClefButton("img/clefs/treble.png", "treble", visualiser));
		add(new ClefButton("img/clefs/alto.png", "alto", visualiser));
		add(new ClefButton("img/clefs/tenor.png", "tenor", visualiser));
		add(new ClefButton("img/clefs/bass.png", "bass", visualiser));
	}
}
