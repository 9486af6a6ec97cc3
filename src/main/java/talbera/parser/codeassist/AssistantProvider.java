/*
 * Serves code-completion data for a music-typesetting language from one shared singleton database,
 * and can also build that database offline. At run time, loadDB deserializes lilyAssist.dat from
 * the home directory or from the plugin's bundled resource, then adds internal command names from
 * a text resource. The offline build starts at main: createParserDB scrapes the HTML internals
 * reference with a preorder walk, parses the .ly init and language files, and serializes the
 * result. The build order matters, because later steps look up earlier maps: grob properties come
 * before interfaces and grobs, context properties before engravers, and grobs and engravers before
 * contexts. The query methods all read lilyAssist, so it must be loaded first.
 */
package talbera.parser.codeassist;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import talbera.TalbeRaPlugin;
import org.htmlparser.Node;
import org.htmlparser.Parser;
import org.htmlparser.nodes.TagNode;
import org.htmlparser.nodes.TextNode;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.ParserException;
import org.htmlparser.util.SimpleNodeIterator;
import talbera.parser.LilyParsedData;
import talbera.parser.antlr.LilyParser;
import talbera.parser.antlr.ParserHelper;

public final class AssistantProvider {

	/**
	 * Receives fine and finer traces of every scraped item, and severe reports when parsing an
	 * init file fails.
	 */
	Logger log = Logger.getLogger("talbera");

	/**
	 * Created by the first getInstance call. The loadDB flag of any later call has no effect.
	 */
	private static AssistantProvider instance = null;

	/**
	 * Directory whose "ly" subfolder holds declarations-init.ly and the language files. Only main
	 * sets it.
	 */
	private String shareRoot;
	
	/**
	 * Reads the database only when loadDB is true. main passes false so that it can build a new
	 * database instead.
	 */
	private AssistantProvider(boolean loadDB)
	{
		if(lilyAssist == null && loadDB) loadDB();
	}
	
	/**
	 * The first caller decides whether the database is read. For example, main's
	 * getInstance(false) leaves lilyAssist null, and every later call returns that same object.
	 */
	public static AssistantProvider getInstance(boolean loadDB) { 
		if(instance == null) {
			instance = new AssistantProvider(loadDB);
		}
		return instance;
	}
	public static AssistantProvider getInstance() { 
		return getInstance(true);
	}

				
	/**
	 * Parse result of the current document, and the only source of user commands. It stays null
	 * until setParsedData is called.
	 */
	LilyParsedData data = null;
	/**
	 * Root of the HTML documentation tree, which every scraper extends with
	 * "/Documentation/user/...". Only main sets it.
	 */
	private String docRoot;
	
	/**
	 * Applies precedence in three steps: the grob's own default, then the context's grob-specific
	 * default if it is non-null, then the context default, which replaces the result whenever no
	 * grob is given. Example: the grob gives "1" and the context gives null, so the result is "1";
	 * if the context gives "2", the result is "2".
	 */
	public String getDefault(PropertyAssistant property, ContextAssistant currentContext, GrobAssistant currentGrob)
	{
		String defVal = null;
		
		// Grobname provided
		if(currentGrob != null)
			defVal =  currentGrob.getDefault(property);
		
		// Context provided with following grob
		if(currentContext != null)
		{
			String defCVal = currentContext.getGrobDefault(currentGrob, property);
			if(defCVal != null)
				defVal = defCVal;
		}
		
		if(currentGrob == null && currentContext != null)
		{
			defVal = currentContext.getContextDefault(property);
		}

		return defVal;
	}
	
	/**
	 * Keys are the names exactly as scraped, so they still contain the backslashes that
	 * createParserDB strips from the stored command's own name. An unknown name gives null.
	 */
	public AbstractAssistant getMarkupCommand(String name) {
		CommandAssistant command = lilyAssist.markupCommands.get(name);
		if(command != null) return command;
		return null;
	}
	
	/**
	 * Wraps each user command name in a new CommandAssistant and sorts the list by the assistants'
	 * natural order. The list is empty while no parsed data is set.
	 */
	public Collection<CommandAssistant> getUserCommands() {
		List<CommandAssistant> commands = new ArrayList<CommandAssistant>();  
		if(data != null) {
			Collection<String> usrCmds = data.getUserCommands();
			for (String c : usrCmds) {
				CommandAssistant cmd = new CommandAssistant();
				cmd.setName(c);
				commands.add(cmd);
			}
		}
		Collections.sort(commands);
		return commands;
	}

	public void setParsedData(LilyParsedData newData) {
		data = newData;
	}
	
	/**
	 * Returns null for a name missing from the scraped backend-property page.
	 */
	public PropertyAssistant getGrobPropByName(String propName) {
		return lilyAssist.grobProperties.get(propName);
	}
	
	/**
	 * Returns null for a name missing from the scraped tunable-context-property page.
	 */
	public PropertyAssistant getContextPropByName(String propName) {
		return lilyAssist.contextProps.get(propName);
	}
	
	/**
	 * Lets a for-each loop visit a whole node subtree in document order. Each iterator call starts
	 * a new walk.
	 */
	class PreorderTree implements Iterable<Node>
	{
		NodeList nl;
		
		public PreorderTree(NodeList nl)
		{
			this.nl = nl;
		}
		
		public Iterator<Node> iterator() {
			return new PreorderIterator(nl);
		}
		
	}
	
	/**
	 * Walks depth-first in preorder using an explicit stack. Example: for the list [A, B], where A
	 * has child C, the visits go A, then C, then B.
	 */
	class PreorderIterator implements Iterator<Node>
	{
		Stack<Node> stack = new Stack<Node>();
		
		/**
		 * Reverses the siblings before pushing them, so the first sibling ends up on top of the
		 * stack and is popped first.
		 */
		private void pushNodeList(NodeList nl)
		{
			SimpleNodeIterator i = nl.elements();
			List<Node> l = new ArrayList<Node>();
			while(i.hasMoreNodes()) {
				Node n = i.nextNode();
				l.add(0, n);
			}
			for (Node n : l) {
				stack.push(n);
			}
		}
		
		PreorderIterator(NodeList nl)
		{
			pushNodeList(nl);
		}

		public boolean hasNext() {
			return !stack.empty();
		}

		public Node next() {
			// Pushes the popped node's children, so the whole subtree is visited before the next
			// sibling. Calling next after the walk is exhausted throws EmptyStackException.
			Node nextNode = stack.pop();
			if(nextNode.getChildren() != null) 
				pushNodeList(nextNode.getChildren());
			return nextNode;
		}

		/**
		 * Does nothing, so nodes are never removed from the tree.
		 */
		public void remove() {
		}
		
	}
	
	/**
	 * Scrapes one interface page. Under an H4 heading, the node two siblings on supplies the
	 * description. If the next sibling mentions the details list, the DL two siblings further on
	 * yields detail properties. DT entries found anywhere else add the backend property named by
	 * their second child, so grobProperties must already be filled.
	 */
	private InterfaceAssistant createInterfaceElement(String name, String link)
	{
		InterfaceAssistant interfaceAssistant = new InterfaceAssistant();
		interfaceAssistant.setName(name);
		String filePath = docRoot +"/Documentation/user/lilypond-internals/" + link;
		try {
			Parser parser = new Parser(filePath);
			NodeList nl = parser.parse(null);
			for (Node n : new PreorderTree(nl)) {
				if(n instanceof TagNode) {
					TagNode t = (TagNode) n;
					if(t.getTagName().equals("H4")) {
						Node descriptionP = t.getNextSibling().getNextSibling();
						String description = descriptionP.getChildren().toHtml();
						log.fine(name); log.finer(description);
						interfaceAssistant.setDescription(description);
						if(descriptionP.getNextSibling() != null && descriptionP.getNextSibling().toHtml().contains("The following properties may be set in the details list.")) {
							Node detailDL = descriptionP.getNextSibling().getNextSibling();
							for (Node detailPropertyNode : new PreorderTree(detailDL.getChildren())) {
								if(detailPropertyNode instanceof TagNode) {
									TagNode dt = (TagNode) detailPropertyNode;
									if(dt.getTagName().equals("DT")) {
										// In a details-list DT, child 1 holds the name and child 2
										// holds the type. Example: " (boolean) " becomes
										// "boolean".
										String propName = dt.getChildren().elementAt(1).toPlainTextString();
										String propType = dt.getChildren().elementAt(2).toPlainTextString();
										propType = propType.replaceAll("\\(", "").replaceAll("\\)", "").trim();
										TagNode dd = (TagNode) dt.getNextSibling();
										String propDesc = dd.getChildren().toHtml();
										PropertyAssistant grobProp = new PropertyAssistant(propName, propType, propDesc);
										interfaceAssistant.getDetailProperties().add(grobProp);
										log.fine("Name: '"+grobProp.getName()+"'");
										log.finer("Type: '"+grobProp.getType()+"'");
										log.finer("Description: '"+grobProp.getDescription()+"'");
									}									
								}
							}
						}
					} else if(t.getTagName().equals("DT")) {
						// The outer walk also reaches the details-list DT nodes. These are added
						// here too whenever their name matches a backend property.
						String prop = t.getChildren().elementAt(1).toHtml();
						PropertyAssistant pa = lilyAssist.grobProperties.get(prop);
						if(pa != null)
							interfaceAssistant.addProperty(pa);
					} 
				}
			}
		} catch (ParserException e) {
			// A parse failure is only printed. The assistant is returned with whatever was
			// collected before it.
			e.printStackTrace();
		}
		return interfaceAssistant;
	}

	/**
	 * Keeps only the parent's direct tag children whose name matches, ignoring case. The parent
	 * must have children, and an empty list means there was no match.
	 */
	private NodeList getChildrenByName(Node parent, String tagName)
	{
		NodeList nl = new NodeList();
		NodeList children = parent.getChildren();
		for (Node n : children.toNodeArray()) {
			if(n instanceof TagNode) {
				TagNode t = (TagNode) n;
				if(t.getTagName().equalsIgnoreCase(tagName)) nl.add(t);
			}
		}
		return nl;
	}

	/**
	 * Scrapes one grob page in two passes over the same tree: first the interfaces, which must
	 * already be in lilyAssist.interfaces, and then the default values of backend properties.
	 */
	private GrobAssistant createGrobElement(String name, String link) 
	{
		GrobAssistant assistant = new GrobAssistant();
		assistant.setName(name);
		String filePath = docRoot + "/Documentation/user/lilypond-internals/" + link;
		try {
			Parser parser = new Parser(filePath);
			NodeList nl = parser.parse(null);
			// Retrieve interfaces
			for (Node n : new PreorderTree(nl)) {
				if(n instanceof TextNode) {
					TextNode textNode = (TextNode) n;
					if(textNode.getText().contains("This object supports the following interfaces:")) {
						Node interfaceP = textNode.getParent();
						NodeList nla = getChildrenByName(interfaceP,"A");
						for (Node na : nla.toNodeArray()) {
							TagNode anchor = (TagNode) na;
							String ifName = anchor.getChildren().toHtml();
							// Passes the lookup result on as it is, even when the interface name
							// is unknown.
							assistant.addInterface(lilyAssist.interfaces.get(ifName));
						}
					}
				}
			}
			// Retrieve defaults
			for (Node n : new PreorderTree(nl)) {
				if(n instanceof TagNode) {
					TagNode t = (TagNode) n;
					if(t.getTagName().equals("H4")) {
						// Expects a DL exactly four siblings after each heading. Any other node
						// ends the parse of this page through the ParserException caught below.
						Node dl = t.getNextSibling().getNextSibling().getNextSibling().getNextSibling();
						if(dl instanceof TagNode && ((TagNode)dl).getTagName().equals("DL")) {
							// Only the first DT/DD pair of each DL is read. An empty DL breaks out
							// of the whole defaults pass.
							Node dt = dl.getChildren().elementAt(1);
							if (dt == null) break;
							Node dd = dl.getChildren().elementAt(2);
							PropertyAssistant pa = lilyAssist.grobProperties.get(dt.getFirstChild().getNextSibling().getText());
							// The default value is the HTML of the node that follows the first
							// code element in the DD.
							Node code = getChildrenByName(dd,"code").elementAt(0);
							String defaultValue = code.getNextSibling().toHtml();
							assistant.addDefault(pa, defaultValue);
						} else {
							throw new ParserException("Invalid structure");
						}
					}
				}
			}
		} catch (ParserException e) {
			e.printStackTrace();
		}
		return assistant;
	}
	
	
	/**
	 * Scrapes one context page. The first direct paragraph under a heading's parent becomes the
	 * description, and later paragraphs are sorted by their leading phrase into created grobs,
	 * engravers, and property settings. It needs grobs, engravers, grobProperties and contextProps
	 * filled first.
	 */
	private ContextAssistant createContextElement(String name, String link) 
	{
		ContextAssistant context = new ContextAssistant();
		context.setName(name);
		String filePath = docRoot + "/Documentation/user/lilypond-internals/" + link;
		try {
			Parser parser = new Parser(filePath);
			NodeList nl = parser.parse(null);
			for (Node n : new PreorderTree(nl)) {
				if(n instanceof TagNode && ((TagNode)n).getTagName().equals("H4")) {
					NodeList plist = getChildrenByName(n.getParent(), "p");
					context.setDescription(plist.elementAt(0).getChildren().toHtml());
					for (Node pn : plist.toNodeArray()) {
						if(pn.getChildren().toHtml().startsWith("This context creates the following")) {
							Node p = pn.getNextSibling();
							NodeList as = getChildrenByName(p, "a");
							for (Node an : as.toNodeArray()) {
								String grobName = an.getFirstChild().toPlainTextString();
								GrobAssistant grob = lilyAssist.grobs.get(grobName);
								if(grob != null)
									context.addGrob(grob);
							}
						} else if(pn.getChildren().toHtml().startsWith("This context is built from")) {
							Node dl = pn.getNextSibling();
							NodeList dts = getChildrenByName(dl, "dt");
							for (Node dtn : dts.toNodeArray()) {
								String engraverName = getChildrenByName(dtn, "a").elementAt(0).getFirstChild().toPlainTextString();
								EngraverAssistant engraver = lilyAssist.engravers.get(engraverName);
								if(engraver != null)
									context.addEngraver(engraver);
							}
						} else if(pn.getChildren().toHtml().startsWith("This context sets the following properties:")) {
							NodeList lis = getChildrenByName(pn.getNextSibling(), "li");
							for (Node lin : lis.toNodeArray()) {
								// List items have fixed positions. A grob-property item holds the
								// property at child 2, the grob at child 5 and the value at child
								// 8; a translator-property item holds the property at child 2 and
								// the value at child 6.
								if(lin.getFirstChild().toPlainTextString().contains("grob-property")) {
									String propName = lin.getChildren().elementAt(2).toPlainTextString();
									String grobName = lin.getChildren().elementAt(5).toPlainTextString();
									String value = lin.getChildren().elementAt(8).toPlainTextString();
									PropertyAssistant prop = lilyAssist.grobProperties.get(propName); 
									GrobAssistant grob = lilyAssist.grobs.get(grobName);
									// Grob defaults are stored even when either lookup is null.
									// Context defaults below are stored only for known properties.
									context.addGrobDefault(grob, prop, value);
								} else if(lin.getFirstChild().toPlainTextString().contains("translator property")) {
									String propName = lin.getChildren().elementAt(2).toPlainTextString();
									String value = lin.getChildren().elementAt(6).toPlainTextString();
									PropertyAssistant prop = lilyAssist.contextProps.get(propName);
									if(prop != null)
										context.addContextDefault(prop,value);
								}
							}
						}
					}
				}
			}
		} catch (ParserException e) {
			e.printStackTrace();
		}
		return context;
	}

	/**
	 * Serializable container of every lookup map. It is null until loadDB or createParserDB
	 * succeeds.
	 */
	public LilyAssist lilyAssist = null;

	
	/**
	 * Builds the database in dependency order from docRoot and shareRoot, and writes it to
	 * dir/lilyAssist.dat. Each page failure is printed, and the build continues with the next
	 * page.
	 */
	public void createParserDB(String dir)
	{
		lilyAssist = new LilyAssist();

		// Nothing is scraped at this step, because internal commands come from a text resource
		// each time loadDB runs.
		System.out.println("Internal commands...");
		
		System.out.println("Grob properties...");
		String filePath = docRoot + "/Documentation/user/lilypond-internals/User-backend-properties.html";
		try {
			Parser parser = new Parser(filePath);
			NodeList l = parser.parse(null);
			PreorderTree tree = new PreorderTree(l);
			for (Node n : tree) {
				if (n instanceof TagNode && ((TagNode) n).getTagName().equals("DL")) {
					NodeList nl = n.getChildren();
					// Each DT is paired with its next sibling DD. The extra i++ steps over that
					// DD; for example, with children [DT, DD, DT, DD], the DTs at 0 and 2 are
					// read.
					for (int i = 0; i < nl.size(); i++) {
						Node n2 = nl.elementAt(i);
						if (n2 instanceof TagNode && ((TagNode) n2).getTagName().equals("DT")) {
							TagNode dt = (TagNode) n2;
							String name = dt.getChildren().elementAt(1).toHtml();
							// On this page the type sits at child 3, whereas the interface detail
							// lists use child 2.
							String type = dt.getChildren().elementAt(3).toPlainTextString();
							type = type.replaceAll("\\(", "").replaceAll("\\)", "").trim();
							TagNode dd = (TagNode) dt.getNextSibling();
							String desc = dd.getChildren().toHtml();
							PropertyAssistant grobProp = new PropertyAssistant(name, type, desc);
							lilyAssist.grobProperties.put(name, grobProp);
							i++;
						}
					}
				}
			}
		} catch (ParserException exc) {
			exc.printStackTrace();
		}

		System.out.println("Interfaces...");
		filePath = docRoot + "/Documentation/user/lilypond-internals/Graphical-Object-Interfaces.html";
		try {
			Parser parser = new Parser(filePath);
			NodeList l = parser.parse(null);
			PreorderTree tree = new PreorderTree(l);
			for (Node n : tree) {
				if (n instanceof TagNode) {
					TagNode t = (TagNode) n;
					if (t.getTagName().equals("UL")
							&& "menu".equals(t.getAttribute("class"))) {
						// Every anchor inside a menu list names an interface, and its href points
						// to that interface's page. Each linked page is scraped in turn.
						PreorderTree tree2 = new PreorderTree(t.getChildren());
						for (Node n2 : tree2) {
							if (n2 instanceof TagNode) {
								TagNode t2 = (TagNode) n2;
								if (t2.getTagName().equals("A")) {
									String link = t2.getAttribute("href");
									String name = t2.getFirstChild().getText();
									lilyAssist.interfaces.put(name, createInterfaceElement(name, link));
								}
							}
						}
					}
				}
			}
		} catch (ParserException exc) {
			exc.printStackTrace();
		}

		System.out.println("Grobs...");
		filePath = docRoot + "/Documentation/user/lilypond-internals/All-layout-objects.html";
		try {
			Parser parser = new Parser(filePath);
			NodeList l = parser.parse(null);
			PreorderTree tree = new PreorderTree(l);
			for (Node n : tree) {
				if (n instanceof TagNode) {
					TagNode t = (TagNode) n;
					if (t.getTagName().equals("UL")
							&& "menu".equals(t.getAttribute("class"))) {
						PreorderTree tree2 = new PreorderTree(t.getChildren());
						for (Node n2 : tree2) {
							if (n2 instanceof TagNode) {
								TagNode t2 = (TagNode) n2;
								if (t2.getTagName().equals("A")) {
									String link = t2.getAttribute("href");
									String grobName = t2.getFirstChild().getText();
									lilyAssist.grobs.put(grobName, createGrobElement(grobName, link));
								}
							}
						}
					}
				}
			}
		} catch (ParserException exc) {
			exc.printStackTrace();
		}

		System.out.println("Context properties...");
		filePath = docRoot + "/Documentation/user/lilypond-internals/Tunable-context-properties.html";
		try {
			Parser parser = new Parser(filePath);
			NodeList l = parser.parse(null);
			PreorderTree tree = new PreorderTree(l);
			for (Node n : tree) {
				// Reads only the first DL directly under BODY. In each DT, the name is the node
				// after the first code element, and the type is two siblings later with its
				// parentheses removed.
				if (n instanceof TagNode && (((TagNode) n).getTagName().equals("BODY"))) {
					NodeList nl = getChildrenByName(n, "dl");
					nl = getChildrenByName(nl.elementAt(0), "dt");
					for (Node dt : nl.toNodeArray()) {
						Node nameNode = getChildrenByName(dt, "code").elementAt(0).getNextSibling();
						String name = nameNode.toHtml();
						String type = nameNode.getNextSibling().getNextSibling().toHtml();
						type = type.replaceAll("\\(", "").replaceAll("\\)", "").trim();
						String description = dt.getNextSibling().getChildren().toHtml();
						PropertyAssistant pa = new PropertyAssistant(name, type, description);
						lilyAssist.contextProps.put(name, pa );
					}
				}
			}
		} catch (ParserException exc) {
			exc.printStackTrace();
		}

		System.out.println("Engravers...");
		filePath = docRoot + "/Documentation/user/lilypond-internals/Engravers.html";
		try {
			Parser parser = new Parser(filePath);
			NodeList l = parser.parse(null);
			PreorderTree tree = new PreorderTree(l);
			for (Node n : tree) {
				if (n instanceof TagNode) {
					TagNode t = (TagNode) n;
					if (t.getTagName().equals("UL")
							&& "menu".equals(t.getAttribute("class"))) {
						PreorderTree tree2 = new PreorderTree(t.getChildren());
						for (Node n2 : tree2) {
							if (n2 instanceof TagNode) {
								TagNode t2 = (TagNode) n2;
								if (t2.getTagName().equals("A")) {
									String link = t2.getAttribute("href");
									String engraverName = t2.getFirstChild().getText();
									// Runs after the context properties are loaded, because
									// createEngraverElement looks up contextProps.
									lilyAssist.engravers.put(engraverName, createEngraverElement(engraverName, link));
								}
							}
						}
					}
				}
			}
		} catch (ParserException exc) {
			exc.printStackTrace();
		}

		
		System.out.println("Contexts...");
		filePath = docRoot + "/Documentation/user/lilypond-internals/Contexts.html";
		try {
			Parser parser = new Parser(filePath);
			NodeList l = parser.parse(null);
			PreorderTree tree = new PreorderTree(l);
			for (Node n : tree) {
				if (n instanceof TagNode) {
					TagNode t = (TagNode) n;
					if (t.getTagName().equals("UL")
							&& "menu".equals(t.getAttribute("class"))) {
						PreorderTree tree2 = new PreorderTree(t.getChildren());
						for (Node n2 : tree2) {
							if (n2 instanceof TagNode) {
								TagNode t2 = (TagNode) n2;
								if (t2.getTagName().equals("A")) {
									String link = t2.getAttribute("href");
									String contextName = t2.getFirstChild().getText();
									// Runs last among the HTML steps, because contexts refer to
									// grobs, engravers and both kinds of properties.
									lilyAssist.contexts.put(contextName, createContextElement(contextName, link));
								}
							}
						}
					}
				}
			}
		} catch (ParserException exc) {
			exc.printStackTrace();
		}

		System.out.println("Markup commands...");
		filePath = docRoot + "/Documentation/user/lilypond/Overview-of-text-markup-commands.html";
		try {
			Parser parser = new Parser(filePath);
			NodeList l = parser.parse(null);
			for (Node n : new PreorderTree(l)) {
				if(n instanceof TagNode && ((TagNode)n).getTagName().equals("H4")) {
					Node dl = getChildrenByName(n.getParent(),"dl").elementAt(0);
					NodeList dts = getChildrenByName(dl, "dt");
					for (Node dtn : dts.toNodeArray()) {
						String name = dtn.getChildren().elementAt(1).toPlainTextString();
						// A DT has four leading children, then four per parameter. Example: 12
						// children gives (12-4)/4 = 2 parameters, with names at 5 and 9 and types
						// at 7 and 11; integer division drops any remainder.
						int paramCount = (dtn.getChildren().size() - 4) / 4;
						
						CommandAssistant cmd = new CommandAssistant();
						cmd.setName(name.replaceAll("\\\\", ""));
						List<CommandAssistant.Argument> args = new ArrayList<CommandAssistant.Argument>();
						for (int i = 0; i < paramCount; i++) {
							String paramName = dtn.getChildren().elementAt(4+i*4+1).toPlainTextString();
							String paramType = dtn.getChildren().elementAt(4+i*4+3).toPlainTextString();
							paramType = paramType.replaceAll("\\(", "").replaceAll("\\)", "").trim();
							CommandAssistant.Argument arg = new CommandAssistant.Argument(paramName, paramType);
							args.add(arg);
						}
						cmd.setArguments(args);
						// The key keeps the scraped backslashes, while the stored name does not.
						lilyAssist.markupCommands.put(name, cmd);
					}
				}
			}
		} catch (ParserException exc) {
			exc.printStackTrace();
		}


		LilyParser parser = null;
		try {
			File declarationsInitLy = new File(shareRoot + "/ly", "declarations-init.ly");
			parser = ParserHelper.parseFile(declarationsInitLy);
		}
		catch (ParserHelper.ParserHelperException e) {
			log.log(Level.SEVERE, e.getMessage(), e);
			log.info(String.valueOf(parser) + " substituted with " + String.valueOf(e.parser));
			parser = e.parser;
		}
		catch (Exception e) {
			log.log(Level.SEVERE, e.getMessage(), e);
		}

		// Copies the default note names into the "default" entry. Language files add entries keyed
		// by file name.
		Map<String, Pitch> m = new HashMap<String, Pitch>();
		m.putAll(parser.helper.noteNames);
		lilyAssist.noteNames.put("default", m);

		for (MusicFunction c : parser.helper.getMusicFunctions()) {
			// Strips every quote when a name begins with one, then keys the entry with a
			// backslash. Example: "\"foo\"" is stored under \foo.
			if(c.getName().startsWith("\""))
				c.setName(c.getName().replaceAll("\"", ""));
			lilyAssist.musicFunctions.put("\\" + c.getName(), c);
		}

		for (Identifier c : parser.helper.getIdentifiers()) {
			if(c.getName().startsWith("\""))
				c.setName(c.getName().replaceAll("\"", ""));
			lilyAssist.identifiers.put("\\" + c.getName(), c);
			log.info("added identifier to lilyAssist: \\"+ c.getName() +"(" + c.getType() +")");
		}

		
		loadLanguages(parser);

		try {
			// The file name matches the one loadDB prefers in the home directory, so a database
			// built into the home directory overrides the bundled copy.
			ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(new File(dir,"lilyAssist.dat"))));
			oos.writeObject(lilyAssist);
			oos.close();
			System.out.println("Done.");

		} catch (Exception exc) {
			exc.printStackTrace();
		}

	}

	/**
	 * Parses each language file separately and stores its note names under the file name, ".ly"
	 * included. A ParserHelperException keeps the names parsed before the error, while any other
	 * exception leaves that language out.
	 */
	private void loadLanguages(LilyParser parser) {
		String[] languages = {"deutsch.ly", "english.ly", "italiano.ly", "nederlands.ly", "norsk.ly", "svenska.ly",
				"catalan.ly", "espanol.ly"};

		for (int i = 0; i < languages.length; i++) {
			try {
				String language = languages[i];
				File languageFile = new File(shareRoot + "/ly", language);
				parser = ParserHelper.parseFile(languageFile);

				Map<String, Pitch> m = new HashMap<String, Pitch>();
				m.putAll(parser.helper.noteNames);
				lilyAssist.noteNames.put(language, m);
				System.out.println("put language" + m);
			}
			catch (ParserHelper.ParserHelperException e) {
				e.printStackTrace();
				System.err.println(e.message);
				parser = e.parser;
				// the names parsed before the error are kept, as for declarations-init.ly
				lilyAssist.noteNames.put(languages[i], new HashMap<String, Pitch>(parser.helper.noteNames));
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the assistant database and writes it to the user's home directory.
	 */
	public void createParserDB()
	{
		// Because loadDB prefers this file over the bundled resource, the freshly built database
		// is the one loaded next.
		createParserDB(System.getProperty("user.home"));
	}
	
	/**
	 * Scrapes one engraver page and evaluates only its first heading. A paragraph starting
	 * "Properties" is followed by a DL whose DT child 1 names a context property. Names that are
	 * not yet in contextProps are skipped.
	 */
	private EngraverAssistant createEngraverElement(String name, String link) {
		EngraverAssistant assistant = new EngraverAssistant();
		assistant.setName(name);
		try {
			Parser parser = new Parser(docRoot + "/Documentation/user/lilypond-internals/" + link);
			NodeList l = parser.parse(null);
			PreorderTree tree = new PreorderTree(l);
			for (Node n : tree) {
				if(n instanceof TagNode && ((TagNode)n).getTagName().equals("H4")) {
					NodeList nl = getChildrenByName(n.getParent(), "p");
					String description = nl.elementAt(0).getChildren().toHtml();
					assistant.setDescription(description);
					for (Node pn : nl.toNodeArray()) {
						if(pn.toPlainTextString().startsWith("Properties")) {
							Node dl = pn.getNextSibling();
							NodeList dts = getChildrenByName(dl, "dt");
							for (Node dtn : dts.toNodeArray()) {
								String prop = dtn.getChildren().elementAt(1).toPlainTextString();
								PropertyAssistant pa = lilyAssist.contextProps.get(prop);
								if(pa != null)
									assistant.addProperty(lilyAssist.contextProps.get(prop));
							}
						}
					}
					// only the first heading is evaluated
					break;
				}
			}
		} catch (ParserException exc) {
			exc.printStackTrace();
		}
		return assistant;
	}

	/**
	 * Reads the home-directory file if one exists, otherwise the bundled resource, then adds
	 * internal commands. On any I/O or class error, the trace is printed and lilyAssist keeps its
	 * previous value, which is null on a first load.
	 */
	public void loadDB() 
	{
		String homeDir = System.getProperty("user.home");
		try {
			File dbFile = new File(homeDir,"lilyAssist.dat");
			InputStream is;
			if(dbFile.exists()) {
				is = new FileInputStream(dbFile);
			} else {
				URL url = TalbeRaPlugin.getResource("lilyAssist.dat");
				is = url.openStream();
			}
			try (ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(is))) {
				lilyAssist = (LilyAssist) ois.readObject();
			}
			
			loadInternalCommands();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every line that does not start with "%" becomes one command, using the full line as both key
	 * and name. Lines starting with "%" are skipped.
	 */
	private void loadInternalCommands()
	{
		BufferedReader in = null;
		try {
			URL url = TalbeRaPlugin.getResource("internalCommands.txt");
			in = new BufferedReader(new InputStreamReader(url.openStream()));
			String line = null;
			while((line = in.readLine()) != null) {
				if(!line.startsWith("%")) {
					CommandAssistant cmd = new CommandAssistant();
					cmd.setName(line);
					lilyAssist.internalCommands.put(line, cmd);
				}
			}	
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Expects three arguments: the docs root, the share root, and the output directory. It uses
	 * getInstance(false) so that no existing database is read before building.
	 */
	public static void main(String[] args) {
		if(args.length!=3) {
			System.out.println("Params needed: <docRoot> <shareRoot> <path to lilyassist.dat>");
			return;
		}
		getInstance(false).docRoot= args[0];
		getInstance(false).shareRoot= args[1];
		getInstance(false).createParserDB(args[2]);
	}

	/**
	 * Like the other getters below, it returns the live values of a database map and needs
	 * lilyAssist loaded.
	 */
	public Collection<CommandAssistant> getMarkupCommands() {
		return lilyAssist.markupCommands.values();
	}

	public Collection<? extends AbstractAssistant> getContexts() {
		return lilyAssist.contexts.values();
	}

	public Collection<? extends AbstractAssistant> getEngravers() {
		return lilyAssist.engravers.values();
	}

	/**
	 * Returns the context's own grob collection, not a copy.
	 */
	public Collection<GrobAssistant> getContextGrobs(ContextAssistant context) {
		return context.grobs;
	}
	
	/**
	 * Returns null when no context has that name.
	 */
	public Collection<GrobAssistant> getContextGrobs(String contextName) {
		ContextAssistant context = lilyAssist.contexts.get(contextName);
		if(context!=null)
			return getContextGrobs(context);
		return null;
	}

	public Collection<? extends AbstractAssistant> getMusicFunctions() {
		return lilyAssist.musicFunctions.values();
	}

	public Collection<? extends AbstractAssistant> getIdentifiers() {
		return lilyAssist.identifiers.values();
	}

	/**
	 * Empty unless loadDB has added the contents of internalCommands.txt.
	 */
	public Collection<? extends AbstractAssistant> getInternalCommands() {
		return lilyAssist.internalCommands.values();
	}
}
