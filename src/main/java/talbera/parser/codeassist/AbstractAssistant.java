/*
 * Base for the code-assist entries, which hold a mutable name and description; toString gives the
 * bare name, which is null until setName has run.
 */
package talbera.parser.codeassist;

import java.io.Serializable;

/** An entry of the code-assist database: a name and its description. */
public abstract class AbstractAssistant implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String name;
	private String description;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
