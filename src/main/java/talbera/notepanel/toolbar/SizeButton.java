package talbera.notepanel.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import talbera.notepanel.NoteVisualiser;

/**
 * 
 * Ein Grössen-Button, also ein Button, der beim Klick die Grösse der
 * Scoreanzeige ändert.
 * 
 */
class SizeButton extends PanelButton implements ActionListener {
	int size;

	/**
	 * The button is its own listener, so every click applies the size passed here.
	 */
	SizeButton(int size, String text, NoteVisualiser visualiser) {
		this.size = size;
		this.setText(text);
		this.setVisualiser(visualiser);
		this.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		visualiser.setSize(size);
		// Repaint so the visualiser is redrawn at the new size.
		visualiser.repaint();
	}
}
