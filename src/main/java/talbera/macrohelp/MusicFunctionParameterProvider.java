/*
 * Asks the user in a dialog for a parameter name and a type offered from parameterTypes, and keeps
 * the answers in the fields name and type. promptForValue or setValue must run before getValue,
 * which builds a new Param from those two fields.
 */
package talbera.macrohelp;

import java.awt.Component;

import org.gjt.sp.jedit.jEdit;

public class MusicFunctionParameterProvider
	implements InteractiveValueProvider<MusicFunctionParameterProvider.Param>
{

	class Param
	{

		public String name;
		public String type;

		@Override
		public String toString()
		{
			return name + " (" + type + ")";
		}

		public Param(String name, String type)
		{
			this.name = name;
			this.type = type;
		}
	}

	public final static String[] parameterTypes =
	{

		"string", "number", "integer", "markup", "ly:music", "pair", "list"

	};
	String name;
	String type;

	/**
	 * Returns false on cancel and leaves the fields as they were; a null default shows "param" and
	 * "string" in the dialog.
	 */
	public boolean promptForValue(Component parentComponent, Object defaultVal)
	{
		Param defaultValue = (Param)defaultVal;
		InputDialog dlg = new InputDialog("Choose parameter", jEdit.getActiveView());
		String defaultName = "param";
		String defaultType = "string";
		if (defaultValue != null)
		{

			defaultName = defaultValue.name;
			defaultType = defaultValue.type;
		}
		dlg.addInput("Parameter name", "name", defaultName);
		dlg.addInput("Parameter type", "type", defaultType, parameterTypes, true);
		dlg.show();
		if (dlg.isCancelled())
		{
			return false;
		}

		name = (String)dlg.getContext().get("name");
		type = (String)dlg.getContext().get("type");
		return true;

	}

	public Param getValue()
	{
		// Both fields stay null until a value has been prompted for or set.
		if (name == null || type == null)
		{
			return null;
		}

		return new Param(name, type);
	}

	public void setValue(Param param)
	{
		name = param.name;
		type = param.type;
	}
}
