/*
 * Builds a toolbar of six accidental buttons, all acting on the same visualiser. Each button gets
 * its NoteVisualiser.Accidentals value, a tooltip name and an icon path that AccidentalButton
 * resolves against TalbeRaPlugin.
 */
package talbera.notepanel.toolbar;

import javax.swing.JToolBar;

import talbera.notepanel.NoteVisualiser;

public class AccidentalBar extends JToolBar {
	
	public AccidentalBar(NoteVisualiser visualiser) {
		// Empty and Netural both load neutral.png, so only their tooltips tell them apart.
		add(new AccidentalButton(NoteVisualiser.Accidentals.Empty, "Empty", visualiser, "img/accidentals/neutral.png"));
		add(new AccidentalButton(NoteVisualiser.Accidentals.DoubleFlat, "bb", visualiser, "img/accidentals/dflat.png"));
		add(new AccidentalButton(NoteVisualiser.Accidentals.Flat, "b", visualiser, "img/accidentals/flat.png"));
		add(new AccidentalButton(NoteVisualiser.Accidentals.Netural, "neutral", visualiser, "img/accidentals/neutral.png"));
		add(new AccidentalButton(NoteVisualiser.Accidentals.Sharp, "#", visualiser, "img/accidentals/sharp.png"));
		add(new AccidentalButton(NoteVisualiser.Accidentals.DoubleSharp, "x", visualiser, "img/accidentals/dsharp.png"));
		
		
	}
}
