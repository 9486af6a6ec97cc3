package talbera.macrohelp;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * A modal dialog of labelled inputs, each read back under its key.
 * show() returns when the user presses OK or Cancel (or closes the dialog);
 * after OK, getContext() maps each key to the text entered or chosen.
 */
public class InputDialog
{

	private JDialog dialog;
	private JPanel inputs = new JPanel(new GridLayout(0, 2, 6, 6));
	private Map<String, JComponent> fields = new LinkedHashMap<String, JComponent>();
	private Map<String, Object> context = new HashMap<String, Object>();
	private boolean cancelled = true;

	/**
	 * owner may be null (no jEdit view active).
	 */
	public InputDialog(String title, Frame owner)
	{
		dialog = new JDialog(owner, title, true);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	}

	/**
	 * A text field.
	 */
	public void addInput(String label, String key, String defaultValue)
	{
		addField(label, key, new JTextField(defaultValue, 20));
	}

	/**
	 * A choice of choices; when editable, the user may also type another value.
	 */
	public void addInput(String label, String key, String defaultValue,
			String[] choices, boolean editable)
	{
		JComboBox<String> box = new JComboBox<String>(choices);
		box.setEditable(editable);
		box.setSelectedItem(defaultValue);
		addField(label, key, box);
	}

	private void addField(String label, String key, JComponent field)
	{
		JLabel l = new JLabel(label);
		l.setLabelFor(field);
		inputs.add(l);
		inputs.add(field);
		fields.put(key, field);
	}

	/**
	 * Shows the dialog and waits until it is closed.
	 */
	public void show()
	{
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(e -> {
			for (Map.Entry<String, JComponent> entry : fields.entrySet())
			{
				context.put(entry.getKey(), valueOf(entry.getValue()));
			}
			cancelled = false;
			dialog.dispose();
		});
		cancel.addActionListener(e -> dialog.dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		inputs.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		dialog.getContentPane().add(inputs, BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.getRootPane().setDefaultButton(ok);
		dialog.pack();
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);
	}

	private static Object valueOf(JComponent field)
	{
		if (field instanceof JTextField)
		{
			return ((JTextField)field).getText();
		}
		JComboBox<?> box = (JComboBox<?>)field;
		// An editable choice holds typed text in its editor until committed.
		return box.isEditable() ? box.getEditor().getItem() : box.getSelectedItem();
	}

	/**
	 * True unless the user pressed OK.
	 */
	public boolean isCancelled()
	{
		return cancelled;
	}

	/**
	 * Key -> value of each input, filled when the user presses OK.
	 */
	public Map<String, Object> getContext()
	{
		return context;
	}
}
