package talbera.parser.codeassist;

/** A grob or context property: name, type and description. */
public class PropertyAssistant extends AbstractAssistant
{
	private static final long serialVersionUID = 1L;

	private String type;

	public PropertyAssistant(String name, String type, String description)
	{
		setName(name);
		setDescription(description);
		this.type = type;
	}

	public String getType()
	{
		return type;
	}
}
