package talbera.parser.codeassist;

import java.util.ArrayList;
import java.util.List;

/** An engraver with the context properties it reads or sets. */
public class EngraverAssistant extends AbstractAssistant
{
	private static final long serialVersionUID = 1L;

	List<PropertyAssistant> properties = new ArrayList<PropertyAssistant>();

	public void addProperty(PropertyAssistant property)
	{
		properties.add(property);
	}
}
