package talbera.parser.codeassist;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The code-assist database, written by AssistantProvider.createParserDB and read by loadDB. */
public class LilyAssist implements Serializable
{
	private static final long serialVersionUID = 1L;

	public Map<String, PropertyAssistant> grobProperties = new HashMap<String, PropertyAssistant>();
	public Map<String, PropertyAssistant> contextProps = new HashMap<String, PropertyAssistant>();
	public Map<String, InterfaceAssistant> interfaces = new HashMap<String, InterfaceAssistant>();
	public Map<String, GrobAssistant> grobs = new HashMap<String, GrobAssistant>();
	public Map<String, EngraverAssistant> engravers = new HashMap<String, EngraverAssistant>();
	public Map<String, ContextAssistant> contexts = new HashMap<String, ContextAssistant>();
	/** Keyed by the name as the documentation writes it, e.g. "\bold". */
	public Map<String, CommandAssistant> markupCommands = new HashMap<String, CommandAssistant>();
	/** Note names per language file ("deutsch.ly", ...), and "default". */
	public Map<String, Map<String, Pitch>> noteNames = new HashMap<String, Map<String, Pitch>>();
	public Map<String, MusicFunction> musicFunctions = new HashMap<String, MusicFunction>();
	public Map<String, Identifier> identifiers = new HashMap<String, Identifier>();
	public Map<String, CommandAssistant> internalCommands = new HashMap<String, CommandAssistant>();
}
