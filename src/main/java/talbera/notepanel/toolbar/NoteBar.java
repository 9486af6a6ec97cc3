/*
 * Builds a toolbar with a note button and a rest button on one NoteInput.
 */
package talbera.notepanel.toolbar;

import javax.swing.JToolBar;

import talbera.notepanel.NoteInput;

public class NoteBar extends JToolBar{
	
	public NoteBar(NoteInput visualiser) {
		add(new NoteButton("Note", visualiser));
		add(new RestButton("Rest", visualiser));
	}
}
