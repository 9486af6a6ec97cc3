package talbera.parser.codeassist;

import java.util.ArrayList;
import java.util.List;

/** A graphical object interface with the grob properties it supports and its details list. */
public class InterfaceAssistant extends AbstractAssistant
{
	private static final long serialVersionUID = 1L;

	List<PropertyAssistant> properties = new ArrayList<PropertyAssistant>();
	private List<PropertyAssistant> detailProperties = new ArrayList<PropertyAssistant>();

	/** The properties that may be set in the interface's details list. */
	public List<PropertyAssistant> getDetailProperties()
	{
		return detailProperties;
	}

	public void addProperty(PropertyAssistant property)
	{
		properties.add(property);
	}
}
