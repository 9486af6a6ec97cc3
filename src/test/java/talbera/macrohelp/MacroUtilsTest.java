/*
 * Unit-checks the text-scanning helpers of MacroUtils on plain strings, with no editor: whether a
 * caret sits in Scheme code after a hash or inside a named brace block, how a visual column maps
 * to a character count when tabs span eight columns, and a matcher that walks regex matches from
 * the end of the text backwards.
 */
package talbera.macrohelp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MacroUtilsTest
{
	@Test
	public void isInSchemeCountsOpenParenthesesOfTheLastHash()
	{
		String t = "#(a (b";
		// The result pairs the offset of the last hash with the count of its still-open
		// parentheses: here the hash is at 0 and both ( of "#(a (b" are unclosed.
		assertArrayEquals(new int[] {0, 2}, MacroUtils.isInScheme(t, t.length()));
		t = "{ #(a (b) c";
		assertArrayEquals(new int[] {2, 1}, MacroUtils.isInScheme(t, t.length()));
		t = "#(x) c' #(y";
		assertArrayEquals(new int[] {8, 1}, MacroUtils.isInScheme(t, t.length()));
		// Once the hash's parentheses are closed, or with no hash at all, the caret is outside
		// Scheme and the result is null.
		assertNull(MacroUtils.isInScheme("#(a (b)) c", 10));
		assertNull(MacroUtils.isInScheme("{ c' (d) }", 10));
	}

	@Test
	public void isInBlockFollowsNestedBraces()
	{
		String t = "\\layout { \\context { } indent";
		assertTrue(MacroUtils.isInBlock("\\layout", t, t.length()));
		assertTrue(MacroUtils.isInBlock("\\layout", "\\layout{", 8));
		// Both braces close before offset 26, so the caret has left the \layout block.
		assertFalse(MacroUtils.isInBlock("\\layout", "\\layout { \\context { } } x", 26));
		assertFalse(MacroUtils.isInBlock("\\context", t, t.length()));
		assertFalse(MacroUtils.isInBlock("\\header", t, t.length()));
		// Offset 3 lies inside the word \layout itself, before its brace.
		assertFalse(MacroUtils.isInBlock("\\layout", t, 3));
	}

	@Test
	public void colToCharsExpandsTabsToEightColumns()
	{
		// The tab after ab fills columns 2 to 7, so column 8 lies after three characters; one
		// column further, at 9, c is counted too.
		assertEquals(3, MacroUtils.colToChars("ab\tc", 8));
		assertEquals(4, MacroUtils.colToChars("ab\tc", 9));
		assertEquals(3, MacroUtils.colToChars("\t\tx", 17));
		assertEquals(2, MacroUtils.colToChars("abc", 2));
		// inside a tab's span: the whole string
		assertEquals(2, MacroUtils.colToChars("\tx", 4));
	}

	@Test
	public void backMatcherReturnsLastMatchFirst()
	{
		// Matches come right to left: a3 at 7, then a2x, then a1 at 0; an optional group that took
		// no part and a group number past the count both give null.
		MacroUtils.BackMatcher m = MacroUtils.backMatcher("a(\\d)(x)?", "a1 a2x a3");
		assertTrue(m.find());
		assertEquals("a3", m.group());
		assertEquals(7, m.start());
		assertEquals("3", m.group(1));
		assertNull(m.group(2));
		assertNull(m.group(3));
		assertTrue(m.find());
		assertEquals("a2x", m.group(0));
		assertEquals("x", m.group(2));
		assertTrue(m.find());
		assertEquals(0, m.start());
		assertFalse(m.find());
	}
}
