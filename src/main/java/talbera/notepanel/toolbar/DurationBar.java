/*
 * Builds a toolbar of seven duration buttons with values 0, 1, 2, 4, 8, 16 and 32. Value 0 uses
 * the breve icon; the others use icons named after their number.
 */
package talbera.notepanel.toolbar;

import javax.swing.JToolBar;

import talbera.notepanel.NoteVisualiser;

public class DurationBar extends JToolBar {
	
	public DurationBar(NoteVisualiser visualiser) {
		add(new DurationIntButton(0, visualiser, "img/durations/breve.png"));
		add(new DurationIntButton(1, visualiser, "img/durations/1.png"));
		add(new DurationIntButton(2, visualiser, "img/durations/2.png"));
		add(new DurationIntButton(4, visualiser, "img/durations/4.png"));
		add(new DurationIntButton(8, visualiser, "img/durations/8.png"));
		add(new DurationIntButton(16, visualiser, "img/durations/16.png"));
		add(new DurationIntButton(32, visualiser, "img/durations/32.png"));
		
	}
}
