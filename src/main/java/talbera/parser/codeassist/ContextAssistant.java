package talbera.parser.codeassist;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A context with the grobs it creates, the engravers it is built from, and the grob and context
 * property values it sets.
 */
public class ContextAssistant extends AbstractAssistant
{
	private static final long serialVersionUID = 1L;

	Collection<GrobAssistant> grobs = new ArrayList<GrobAssistant>();
	List<EngraverAssistant> engravers = new ArrayList<EngraverAssistant>();
	private Map<GrobAssistant, Map<PropertyAssistant, String>> grobDefaults = new HashMap<GrobAssistant, Map<PropertyAssistant, String>>();
	private Map<PropertyAssistant, String> contextDefaults = new HashMap<PropertyAssistant, String>();

	public void addGrob(GrobAssistant grob)
	{
		grobs.add(grob);
	}

	public void addEngraver(EngraverAssistant engraver)
	{
		engravers.add(engraver);
	}

	/** The context sets the property of that grob to value. */
	public void addGrobDefault(GrobAssistant grob, PropertyAssistant property, String value)
	{
		Map<PropertyAssistant, String> values = grobDefaults.get(grob);
		if(values == null) {
			values = new HashMap<PropertyAssistant, String>();
			grobDefaults.put(grob, values);
		}
		values.put(property, value);
	}

	public void addContextDefault(PropertyAssistant property, String value)
	{
		contextDefaults.put(property, value);
	}

	/** The value the context sets for the property of that grob, null when it sets none. */
	public String getGrobDefault(GrobAssistant grob, PropertyAssistant property)
	{
		Map<PropertyAssistant, String> values = grobDefaults.get(grob);
		if(values == null)
			return null;
		return values.get(property);
	}

	/** The value the context sets for the context property, null when it sets none. */
	public String getContextDefault(PropertyAssistant property)
	{
		return contextDefaults.get(property);
	}
}
