/*
 * Checks the code assistant's database: AssistantProvider.main builds lilyAssist.dat from
 * documentation pages and .ly files into a folder, and loadDB reads the database from the folder
 * named by user.home, which each test points at a temporary folder and restores afterwards.
 * Queries cover grob and context properties, interfaces, engravers, markup commands, music
 * functions, user commands from parsed data, note names per language, and the order in which
 * property defaults are chosen.
 */
package talbera.parser.codeassist;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import talbera.macrohelp.NoteNameMap;
import talbera.parser.LilyParsedData;

public class AssistantProviderTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The shared instance from getInstance; setUp reloads its database before every test.
	 */
	private AssistantProvider ap;
	/**
	 * Kept so tearDown can restore user.home for later tests.
	 */
	private final String home = System.getProperty("user.home");

	@Before
	public void setUp() throws Exception
	{
		// an empty home folder: loadDB falls back to the bundled database
		System.setProperty("user.home", tmp.getRoot().getPath());
		ap = AssistantProvider.getInstance();
		ap.loadDB();
	}

	@After
	public void tearDown()
	{
		System.setProperty("user.home", home);
	}

	private static List<String> names(Iterable<? extends AbstractAssistant> l)
	{
		// Names of the assistants in iteration order.
		List<String> names = new ArrayList<String>();
		for (AbstractAssistant a : l)
			names.add(a.getName());
		return names;
	}

	@Test
	public void buildsDatabaseFromPagesAndLyFiles() throws Exception
	{
		File dir = tmp.newFolder("home");
		// main gets src/main/lilydoc twice and the output folder, where lilyAssist.dat must
		// appear.
		AssistantProvider.main(new String[] {"src/main/lilydoc", "src/main/lilydoc", dir.getPath()});
		assertTrue(new File(dir, "lilyAssist.dat").exists());
		// Pointing user.home at the new folder makes loadDB read the freshly built file.
		System.setProperty("user.home", dir.getPath());
		ap.loadDB();

		assertEquals("dimension, in staff space", ap.getGrobPropByName("padding").getType());
		assertEquals("boolean", ap.getContextPropByName("autoBeaming").getType());
		InterfaceAssistant slur = ap.lilyAssist.interfaces.get("slur-interface");
		assertEquals("A slur.", slur.getDescription());
		assertEquals("[direction, thickness]", slur.properties.toString());
		assertEquals("integer", slur.getDetailProperties().get(0).getType());
		GrobAssistant clef = ap.lilyAssist.grobs.get("Clef");
		assertEquals("[grob-interface, font-interface, staff-symbol-referencer-interface]", clef.interfaces.toString());
		assertEquals("ly:clef::print", clef.getDefault(ap.getGrobPropByName("stencil")));
		// Voice lists the grobs of its engravers; Lyrics has none and gives null, not an empty
		// list.
		assertEquals("[Slur, TextScript]", ap.getContextGrobs("Voice").toString());
		assertNull(ap.getContextGrobs("Lyrics"));
		ContextAssistant staff = ap.lilyAssist.contexts.get("Staff");
		assertEquals("[Clef_engraver]", staff.engravers.toString());
		assertEquals("-6", staff.getContextDefault(ap.getContextPropByName("middleCPosition")));
		assertEquals("[clefGlyph, clefPosition, middleCPosition]", ap.lilyAssist.engravers.get("Clef_engraver").properties.toString());
		assertEquals(3, ap.getEngravers().size());
		CommandAssistant fontsize = (CommandAssistant) ap.getMarkupCommand("\\fontsize");
		assertEquals("fontsize", fontsize.getName());
		// Argument names and types come from the documentation: fontsize takes increment as a
		// number and arg as markup.
		assertEquals("increment number arg markup", fontsize.getArguments().get(0).getName() + " "
				+ fontsize.getArguments().get(0).getType() + " " + fontsize.getArguments().get(1).getName() + " "
				+ fontsize.getArguments().get(1).getType());
		assertTrue(names(ap.getMusicFunctions()).contains("transposition"));
		assertTrue(names(ap.getIdentifiers()).contains("breve"));
		assertTrue(names(ap.getInternalCommands()).contains("\\relative"));
		// German b and Dutch bes are the same pitch, and cis is shared by German and the default
		// names.
		assertEquals(ap.lilyAssist.noteNames.get("nederlands.ly").get("bes"), ap.lilyAssist.noteNames.get("deutsch.ly").get("b"));
		assertEquals(ap.lilyAssist.noteNames.get("default").get("cis"), ap.lilyAssist.noteNames.get("deutsch.ly").get("cis"));
	}

	@Test
	public void defaultPrecedence()
	{
		PropertyAssistant direction = ap.getGrobPropByName("direction");
		GrobAssistant textScript = ap.lilyAssist.grobs.get("TextScript");
		ContextAssistant voice = ap.lilyAssist.contexts.get("Voice");
		ContextAssistant staff = ap.lilyAssist.contexts.get("Staff");
		// With only a grob given, the grob's own default is used.
		assertEquals("-1", ap.getDefault(direction, null, textScript));
		// the context's setting for that grob wins, a context without one keeps the grob's
		assertEquals("1", ap.getDefault(direction, voice, textScript));
		assertEquals("-1", ap.getDefault(direction, staff, textScript));
		// without a grob the context's own default decides, even when it has none
		assertEquals("\"clefs.G\"", ap.getDefault(ap.getContextPropByName("clefGlyph"), staff, null));
		assertNull(ap.getDefault(direction, staff, null));
	}

	@Test
	public void userCommandsAndNoteNameLanguages()
	{
		// Without parsed data there are no user commands; with data they come back as bass,
		// melody, though added the other way round.
		ap.setParsedData(null);
		assertTrue(ap.getUserCommands().isEmpty());
		LilyParsedData data = new LilyParsedData("test.ly");
		data.getUserCommands().add("melody");
		data.getUserCommands().add("bass");
		ap.setParsedData(data);
		assertEquals("[bass, melody]", names(ap.getUserCommands()).toString());
		// Reset so later tests see no parsed data.
		ap.setParsedData(null);

		// getName turns a default name into a language's name: bes is German b and b is German h,
		// while the default language keeps bes.
		assertEquals("b", NoteNameMap.NM.getName("bes", "deutsch.ly"));
		assertEquals("h", NoteNameMap.NM.getName("b", "deutsch.ly"));
		assertEquals("bes", NoteNameMap.NM.getName("bes", "default"));
	}
}
