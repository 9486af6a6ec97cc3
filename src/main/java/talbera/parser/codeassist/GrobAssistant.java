package talbera.parser.codeassist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A layout object (grob) with its interfaces and its default property values. */
public class GrobAssistant extends AbstractAssistant
{
	private static final long serialVersionUID = 1L;

	List<InterfaceAssistant> interfaces = new ArrayList<InterfaceAssistant>();
	private Map<PropertyAssistant, String> defaults = new HashMap<PropertyAssistant, String>();

	public void addInterface(InterfaceAssistant interfaceAssistant)
	{
		interfaces.add(interfaceAssistant);
	}

	public void addDefault(PropertyAssistant property, String value)
	{
		defaults.put(property, value);
	}

	/** The grob's default value of the property, null when it has none. */
	public String getDefault(PropertyAssistant property)
	{
		return defaults.get(property);
	}
}
