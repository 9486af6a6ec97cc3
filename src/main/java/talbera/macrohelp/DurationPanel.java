package talbera.macrohelp;

import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Buttons for note durations, each with the duration's LilyPond text as its action command: 1 to
 * 128 at indexes 0-7, \breve at 8 and "." (the dot) at 9.
 */
public class DurationPanel extends JPanel
{
	private static final String[] DURATIONS = { "1", "2", "4", "8", "16", "32", "64", "128",
			"\\breve", "." };

	public List<JButton> buttonLists = new ArrayList<JButton>();

	public DurationPanel(ActionListener listener)
	{
		super(new GridLayout(0, 5));
		for (String duration : DURATIONS)
		{
			JButton button = new JButton(duration);
			button.setActionCommand(duration);
			button.addActionListener(listener);
			buttonLists.add(button);
			add(button);
		}
	}
}
