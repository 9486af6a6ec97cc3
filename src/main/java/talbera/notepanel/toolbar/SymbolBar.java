/*
 * Declares an empty toolbar; its constructor ignores the visualiser and adds nothing.
 */
package talbera.notepanel.toolbar;

import javax.swing.JToolBar;

import talbera.notepanel.NoteVisualiser;

/**
 * 
 * Noten Toolbar - Klasse.
 * 
 */
public class SymbolBar extends JToolBar {

	public SymbolBar(NoteVisualiser visualiser) {
	}
}
