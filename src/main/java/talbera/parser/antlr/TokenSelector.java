package talbera.parser.antlr;

import java.util.Stack;

import antlr.TokenStreamSelector;

/**
 * The token stream the LilyParser reads: LilyLexer and LilyScmLexer switch it between them
 * ("lexer" and "scmlexer" are the names the set-up registers). scmLexers holds the Scheme lexers
 * in use, the set-up's one at the bottom; a Scheme expression nested in #{ #} music inside Scheme
 * gets its own on top. One parse at a time: the set-up gives both fields fresh values.
 */
public class TokenSelector
{
	public static TokenStreamSelector selector = new TokenStreamSelector();

	public static Stack<LilyScmLexer> scmLexers = new Stack<LilyScmLexer>();
}
