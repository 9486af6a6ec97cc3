/*
 * Builds a jEdit Buffer without a running jEdit and checks that ParserHelper.parse turns each
 * top-level item of its text into a LilyAsset child of the SideKick tree root, with start and end
 * offsets in the text, even when the parse fails at the end. The buffer helper first loads jEdit's
 * default properties into its static property manager and registers a plain text mode by
 * reflection, so that a buffer can be created and edited outside the editor.
 */
package talbera.parser.antlr;

import static org.junit.Assert.*;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

import org.gjt.sp.jedit.Buffer;
import org.gjt.sp.jedit.Mode;
import org.gjt.sp.jedit.jEdit;
import org.gjt.sp.jedit.syntax.ModeProvider;
import org.gjt.sp.jedit.syntax.TokenMarker;
import org.junit.Test;

import errorlist.DefaultErrorSource;
import talbera.parser.LilyAsset;
import talbera.parser.LilyParsedData;

public class SideKickTreeTest
{
	/** A jEdit Buffer outside a running jEdit: its properties and the "text" mode only. */
	static Buffer buffer(String text) throws Exception
	{
		// PropertyManager and loadSystemProps are not public, so they are reached by reflection;
		// the loaded defaults replace jEdit's static propMgr.
		Class<?> pm = Class.forName("org.gjt.sp.jedit.PropertyManager");
		Constructor<?> c = pm.getDeclaredConstructor();
		c.setAccessible(true);
		Object props = c.newInstance();
		Method load = pm.getDeclaredMethod("loadSystemProps", Reader.class);
		load.setAccessible(true);
		load.invoke(props, new InputStreamReader(jEdit.class.getResourceAsStream("jedit.props"), "UTF-8"));
		Field f = jEdit.class.getDeclaredField("propMgr");
		f.setAccessible(true);
		f.set(null, props);
		// A mode named text with an empty TokenMarker is registered with the global ModeProvider.
		Mode mode = new Mode("text");
		mode.setTokenMarker(new TokenMarker());
		ModeProvider.instance.addMode(mode);
		// The non-public constructor taking a path, two booleans and a property map.
		Constructor<Buffer> b = Buffer.class.getDeclaredConstructor(String.class, boolean.class,
				boolean.class, Map.class);
		b.setAccessible(true);
		Buffer buffer = b.newInstance("/tmp/t.ly", true, true, new HashMap<String, Object>());
		buffer.insert(0, text);
		return buffer;
	}

	@Test
	public void topLevelItemsBecomeAssets() throws Exception
	{
		String text = "\\version \"2.24.0\"\n\\header {\n\ttitle = \"}\"\n}\nmelody = \\relative { c'4 }\n"
				+ "\\layout {\n\t\\context { \\Staff }\n}\n{ c d\n";
		Buffer buffer = buffer(text);
		LilyParsedData data = new LilyParsedData("t.ly");
		try
		{
			ParserHelper.parse(new StringReader(buffer.getText()), buffer, new DefaultErrorSource("t"), data);
			fail();
		}
		catch (ParserHelper.ParserHelperException e)
		{
			assertTrue(e.message, e.message.startsWith("/tmp/t.ly:10:1:"));
		}
		String[] heads = { "\\version", "\\header", "melody =", "\\layout", "{" };
		// Text expected right at each end offset: an item ends after its last token inside, before
		// the closing brace, the unclosed one right after its opening brace, and the } inside the
		// title string does not close the header.
		String[] ends = { "\n\\header", "\n}\nmelody", " }\n\\layout", "\n}\n{ c", " c d" };
		assertEquals(heads.length, data.root.getChildCount());
		for (int i = 0; i < heads.length; i++)
		{
			LilyAsset asset = (LilyAsset) ((DefaultMutableTreeNode) data.root.getChildAt(i)).getUserObject();
			assertEquals(heads[i], asset.getShortString());
			assertTrue(text.startsWith(heads[i], asset.getStart().getOffset()));
			assertTrue(heads[i], text.startsWith(ends[i], asset.getEnd().getOffset()));
		}
		// Only melody is an assignment, so it is the only user command collected.
		assertEquals("[melody]", data.getUserCommands().toString());
	}
}
