package talbera.parser.codeassist;

/**
 * A variable of a LilyPond file (name = value) with the type of its value: music, markup,
 * markup-list, number, string, boolean, scheme, context-mod, output-def, score, book, bookpart.
 */
public class Identifier extends AbstractAssistant
{
	private static final long serialVersionUID = 1L;

	private final String type;

	public Identifier(String name, String type)
	{
		setName(name);
		this.type = type;
	}

	public String getType()
	{
		return type;
	}
}
