package talbera.parser.antlr;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.swing.tree.DefaultMutableTreeNode;

import org.gjt.sp.jedit.Buffer;

import antlr.Token;
import antlr.TokenStreamSelector;
import errorlist.DefaultErrorSource;
import talbera.parser.LilyAsset;
import talbera.parser.LilyParsedData;
import talbera.parser.codeassist.CommandAssistant;
import talbera.parser.codeassist.Identifier;
import talbera.parser.codeassist.MusicFunction;
import talbera.parser.codeassist.Pitch;

/**
 * What a LilyParser records of its text: the variables (name = value, at top level and in
 * \paper, \layout and \midi blocks) as Identifiers with the type of their value, the music
 * functions (name = #(define-music-function (args) (predicates) ...)) and the note names
 * ((name . ,(ly:make-pitch octave step alteration)) anywhere in Scheme). Given a Buffer and a
 * LilyParsedData it also puts the names into the data's user commands and one node per top-level
 * block or assignment under its root, and a given error source gets the syntax errors.
 */
public class ParserHelper
{
	/** The file could not be parsed to its end; parser holds what was recorded before. */
	public static class ParserHelperException extends Exception
	{
		private static final long serialVersionUID = 1L;

		public LilyParser parser;
		public String message;

		ParserHelperException(LilyParser parser, String message, Throwable cause)
		{
			super(message, cause);
			this.parser = parser;
			this.message = message;
		}
	}

	/** A quoted Scheme datum: 'x, `x, ,x or ,@x. */
	static class Quoted
	{
		final String quote;
		final Object datum;

		Quoted(String quote, Object datum)
		{
			this.quote = quote;
			this.datum = datum;
		}
	}

	/** The datum of music written in #{ #}. */
	static final Object MUSIC = new Object();

	/** LilyPond's alteration constants (scm/lily-library.scm). */
	private static final Map<String, Double> ALTERATIONS = new HashMap<String, Double>();
	static
	{
		String[] names = { "DOUBLE-FLAT", "THREE-Q-FLAT", "FLAT", "SEMI-FLAT", "NATURAL", "SEMI-SHARP",
				"SHARP", "THREE-Q-SHARP", "DOUBLE-SHARP", "SEMI-TONE" };
		double[] values = { -1, -0.75, -0.5, -0.25, 0, 0.25, 0.5, 0.75, 1, 0.5 };
		for (int i = 0; i < names.length; i++)
			ALTERATIONS.put(names[i], values[i]);
	}

	private static final List<String> FUNCTION_DEFINERS = Arrays.asList("define-music-function",
			"define-event-function", "define-scheme-function", "define-void-function");

	private static final List<String> OUTPUT_DEFS = Arrays.asList("\\paper", "\\layout", "\\midi");

	public Map<String, Pitch> noteNames = new LinkedHashMap<String, Pitch>();

	private final Map<String, MusicFunction> musicFunctions = new LinkedHashMap<String, MusicFunction>();
	private final Map<String, Identifier> identifiers = new LinkedHashMap<String, Identifier>();
	/** Numbers (define name number) of the text, which alterations may name. */
	private final Map<String, Double> constants = new HashMap<String, Double>(ALTERATIONS);

	private final LilyParser parser;
	private final Buffer buffer;
	private final DefaultErrorSource errorSource;
	private final LilyParsedData data;

	/** The files being read, the included one on top. */
	private final Stack<String> files = new Stack<String>();

	/** The open blocks ({ or <<): true for a \paper, \layout or \midi body at top level. */
	private final Deque<Boolean> blocks = new ArrayDeque<Boolean>();
	private int schemeLevel;
	/** The name of an assignment whose value comes next. */
	private Token pendingName;

	/** The top-level item (block or assignment) being read, and its asset. */
	private boolean itemEnded = true;
	private String itemCommand;
	private LilyAsset asset;
	private int assetEnd;

	public ParserHelper(LilyParser parser, Buffer buffer, DefaultErrorSource errorSource,
			LilyParsedData data)
	{
		this.parser = parser;
		this.buffer = buffer;
		this.errorSource = errorSource;
		this.data = data;
		parser.helper = this;
		files.push(buffer != null ? buffer.getPath() : parser.getFilename());
	}

	public Collection<MusicFunction> getMusicFunctions()
	{
		return musicFunctions.values();
	}

	public Collection<Identifier> getIdentifiers()
	{
		return identifiers.values();
	}

	/**
	 * Parses a LilyPond file, following its \include's.
	 *
	 * @throws ParserHelperException when the file cannot be read or parsed to its end; its parser
	 *             keeps what was recorded before.
	 */
	public static LilyParser parseFile(File file) throws ParserHelperException
	{
		LilyLexer lexer;
		try
		{
			lexer = new LilyInsertableLexer(file);
		}
		catch (FileNotFoundException e)
		{
			LilyParser parser = setUp(new LilyLexer(new StringReader("")), null, null, null);
			throw new ParserHelperException(parser, e.getMessage(), e);
		}
		return parse(lexer, null, null, null);
	}

	/**
	 * Parses LilyPond text (e.g. a StringReader on buffer.getText()) for the SideKick tree of
	 * buffer: data gets the names the text defines and one node per top-level block or assignment,
	 * errorSource (may be null) the syntax error. \include's are not followed.
	 *
	 * @throws ParserHelperException on a syntax error; data keeps what came before it.
	 */
	public static LilyParser parse(Reader text, Buffer buffer, DefaultErrorSource errorSource,
			LilyParsedData data) throws ParserHelperException
	{
		return parse(new LilyLexer(text), buffer, errorSource, data);
	}

	private static LilyParser parse(LilyLexer lexer, Buffer buffer, DefaultErrorSource errorSource,
			LilyParsedData data) throws ParserHelperException
	{
		LilyParser parser = setUp(lexer, buffer, errorSource, data);
		try
		{
			parser.lilypond();
		}
		catch (Exception e)
		{
			throw new ParserHelperException(parser, parser.helper.error(e), e);
		}
		finally
		{
			parser.helper.endItem();
		}
		return parser;
	}

	/** The set-up of ParseButton: both lexers on one input, the selector on the LilyPond one. */
	private static LilyParser setUp(LilyLexer lexer, Buffer buffer, DefaultErrorSource errorSource,
			LilyParsedData data)
	{
		TokenSelector.selector = new TokenStreamSelector();
		TokenSelector.scmLexers = new Stack<LilyScmLexer>();
		// Columns count characters, so that they give buffer offsets.
		lexer.setTabSize(1);
		LilyScmLexer scmLexer = new LilyScmLexer(lexer.getInputState());
		scmLexer.setTabSize(1);
		TokenSelector.selector.addInputStream(lexer, "lexer");
		TokenSelector.selector.addInputStream(scmLexer, "scmlexer");
		TokenSelector.scmLexers.push(scmLexer);
		TokenSelector.selector.select("lexer");
		LilyParser parser = new LilyParser(TokenSelector.selector);
		if (lexer.getFilename() != null)
			parser.setFilename(lexer.getFilename());
		lexer.setHelper(new ParserHelper(parser, buffer, errorSource, data));
		return parser;
	}

	/** Records the error of a parse that stopped, and returns its message. */
	String error(Exception e)
	{
		int line = 0;
		int column = 0;
		Throwable cause = e instanceof antlr.TokenStreamRecognitionException
				? ((antlr.TokenStreamRecognitionException) e).recog : e;
		if (cause instanceof antlr.RecognitionException)
		{
			line = ((antlr.RecognitionException) cause).getLine();
			column = ((antlr.RecognitionException) cause).getColumn();
		}
		String file = files.peek();
		String message = file + ":" + line + ":" + column + ": " + cause.getMessage();
		if (errorSource != null)
			errorSource.addError(DefaultErrorSource.ERROR, file, Math.max(line - 1, 0),
					Math.max(column - 1, 0), Math.max(column, 0), cause.getMessage());
		return message;
	}

	void startInclude(File file)
	{
		files.push(file.getPath());
	}

	void endInclude()
	{
		files.pop();
	}

	// ---- what the parser hands over ----

	void assignment(Token name)
	{
		if (schemeLevel > 0)
			return;
		if (blocks.isEmpty())
		{
			endItem();
			startItem(name, unquote(name.getText()) + " =");
			setEnd(name, false);
		}
		if (blocks.isEmpty() || blocks.size() == 1 && blocks.peek())
			pendingName = name;
	}

	void token(Token t)
	{
		if (schemeLevel > 0)
			return;
		if (pendingName != null)
			define(typeOf(t));
		if (blocks.isEmpty())
		{
			boolean command = t.getType() == LilyTokenTypes.COMMAND;
			item(t, command ? t.getText() : null);
			if (command)
				itemCommand = t.getText();
			setEnd(t, false);
			if (t.getType() == LilyTokenTypes.STRING || t.getType() == LilyTokenTypes.NUMBER)
				itemEnded = true;
		}
	}

	void open(Token t)
	{
		if (schemeLevel > 0)
			return;
		if (pendingName != null)
			define("music");
		boolean outputDef = false;
		if (blocks.isEmpty())
		{
			item(t, t.getText());
			outputDef = OUTPUT_DEFS.contains(itemCommand);
			setEnd(t, false);
		}
		blocks.push(outputDef);
	}

	void close(Token t)
	{
		if (schemeLevel > 0)
			return;
		blocks.pop();
		if (blocks.isEmpty())
		{
			setEnd(t, true);
			itemEnded = true;
		}
	}

	void schemeStart()
	{
		schemeLevel++;
	}

	void scheme(Token first, Object datum, Token last)
	{
		schemeLevel--;
		record(datum);
		if (schemeLevel > 0)
			return;
		if (pendingName != null)
		{
			if (datum instanceof List && !((List<?>) datum).isEmpty() && FUNCTION_DEFINERS.contains(((List<?>) datum).get(0)))
				defineFunction((List<?>) datum);
			else
				define(typeOf(datum));
		}
		if (blocks.isEmpty())
		{
			item(first, null);
			setEnd(last, false);
			itemEnded = true;
		}
	}

	// ---- top-level items ----

	/** A top-level element: it goes on the item being read, or starts one (with an asset if head). */
	private void item(Token first, String head)
	{
		if (!itemEnded)
			return;
		endItem();
		if (head != null)
			startItem(first, head);
	}

	private void startItem(Token first, String head)
	{
		itemEnded = false;
		itemCommand = null;
		if (buffer != null && data != null)
		{
			asset = new LilyAsset(head, buffer.createPosition(offset(first)));
			data.root.add(new DefaultMutableTreeNode(asset));
		}
	}

	/** The item's end so far: before the white space ahead of a closing brace, else after the token. */
	private void setEnd(Token t, boolean atToken)
	{
		if (asset != null)
			assetEnd = offset(t) + (atToken ? 0 : t.getText().length());
		while (asset != null && atToken && Character.isWhitespace(buffer.getText(assetEnd - 1, 1).charAt(0)))
			assetEnd--;
	}

	void endItem()
	{
		itemEnded = true;
		if (asset != null)
			asset.setEnd(buffer.createPosition(assetEnd));
		asset = null;
	}

	private int offset(Token t)
	{
		return buffer.getLineStartOffset(t.getLine() - 1) + t.getColumn() - 1;
	}

	// ---- definitions ----

	private void define(String type)
	{
		String name = pendingName.getText();
		pendingName = null;
		identifiers.put(name, new Identifier(name, type));
		userCommand(name);
	}

	private void defineFunction(List<?> definition)
	{
		String name = pendingName.getText();
		pendingName = null;
		List<?> names = definition.size() > 1 && definition.get(1) instanceof List
				? (List<?>) definition.get(1) : new ArrayList<Object>();
		List<?> types = definition.size() > 2 && definition.get(2) instanceof List
				? (List<?>) definition.get(2) : new ArrayList<Object>();
		// Older LilyPond writes (parser location arg ...) with predicates for the args only.
		int skip = Math.max(names.size() - types.size(), 0);
		List<CommandAssistant.Argument> arguments = new ArrayList<CommandAssistant.Argument>();
		for (int i = skip; i < names.size(); i++)
			arguments.add(new CommandAssistant.Argument(text(names.get(i)), text(types.get(i - skip))));
		MusicFunction function = new MusicFunction();
		function.setName(name);
		function.setArguments(arguments);
		musicFunctions.put(name, function);
		userCommand(name);
	}

	private void userCommand(String name)
	{
		if (data != null)
			data.getUserCommands().add(unquote(name));
	}

	private static String unquote(String name)
	{
		return name.startsWith("\"") ? name.substring(1, name.length() - 1) : name;
	}

	private static String typeOf(Token t)
	{
		switch (t.getType())
		{
		case LilyTokenTypes.STRING:
			return "string";
		case LilyTokenTypes.NUMBER:
			return "number";
		case LilyTokenTypes.COMMAND:
			String command = t.getText();
			if (command.equals("\\markup"))
				return "markup";
			if (command.equals("\\markuplist"))
				return "markup-list";
			if (command.equals("\\with"))
				return "context-mod";
			if (OUTPUT_DEFS.contains(command))
				return "output-def";
			if (command.equals("\\score") || command.equals("\\book") || command.equals("\\bookpart"))
				return command.substring(1);
			return "music";
		default:
			return "music";
		}
	}

	private static String typeOf(Object datum)
	{
		if (datum == MUSIC)
			return "music";
		if (datum instanceof String)
		{
			String atom = (String) datum;
			if (atom.startsWith("\""))
				return "string";
			if (atom.equals("#t") || atom.equals("#f") || atom.equals("#true") || atom.equals("#false"))
				return "boolean";
			if (number(atom) != null)
				return "number";
		}
		return "scheme";
	}

	/** Scheme text of a datum. */
	private static String text(Object datum)
	{
		if (datum instanceof List)
		{
			StringBuilder s = new StringBuilder("(");
			for (Object o : (List<?>) datum)
				s.append(s.length() > 1 ? " " : "").append(text(o));
			return s.append(")").toString();
		}
		if (datum instanceof Quoted)
			return ((Quoted) datum).quote + text(((Quoted) datum).datum);
		return datum == MUSIC ? "#{ #}" : String.valueOf(datum);
	}

	// ---- note names ----

	/** Looks through a Scheme datum for (define name number) and (name . ,(ly:make-pitch ...)). */
	private void record(Object datum)
	{
		if (datum instanceof Quoted)
			record(((Quoted) datum).datum);
		if (!(datum instanceof List))
			return;
		List<?> list = (List<?>) datum;
		if (list.size() == 3 && (list.get(0).equals("define") || list.get(0).equals("define-public"))
				&& list.get(1) instanceof String && value(list.get(2)) != null)
			constants.put((String) list.get(1), value(list.get(2)));
		if (list.size() == 3 && list.get(0) instanceof String && list.get(1).equals(".")
				&& list.get(2) instanceof Quoted && ((Quoted) list.get(2)).quote.equals(","))
			pitch((String) list.get(0), ((Quoted) list.get(2)).datum);
		for (Object o : list)
			record(o);
	}

	private void pitch(String name, Object datum)
	{
		if (!(datum instanceof List))
			return;
		List<?> p = (List<?>) datum;
		if (p.size() < 3 || p.size() > 4 || !p.get(0).equals("ly:make-pitch"))
			return;
		Double octave = value(p.get(1));
		Double step = value(p.get(2));
		Double alteration = p.size() == 4 ? value(p.get(3)) : Double.valueOf(0);
		if (octave != null && step != null && alteration != null)
			noteNames.put(name, new Pitch(octave.intValue(), step.intValue(), alteration));
	}

	/** A number, a fraction or a constant of the text or LilyPond (SHARP, DOUBLE-FLAT ...). */
	private Double value(Object datum)
	{
		if (!(datum instanceof String))
			return null;
		Double constant = constants.get(datum);
		return constant != null ? constant : number((String) datum);
	}

	private static Double number(String atom)
	{
		try
		{
			int slash = atom.indexOf('/');
			if (slash > 0)
				return Double.valueOf(Long.parseLong(atom.substring(0, slash))
						/ (double) Long.parseLong(atom.substring(slash + 1)));
			return Double.valueOf(atom);
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}
}
