header {
package talbera.parser.antlr;
}

/*
 * LilyPond parser. It follows the nesting of braces, << >>, Scheme expressions and #{ #} music
 * inside them, and hands every element to its ParserHelper, which records what the text defines.
 * Tokens come through TokenSelector.selector from LilyLexer and LilyScmLexer (same vocabulary).
 */
class LilyParser extends Parser;
options {
	k = 2;
	exportVocab = Lily;
	defaultErrorHandler = false;
}
tokens {
	HASH; LILY_OPEN; LILY_CLOSE;
	SCM_OPEN; SCM_CLOSE; SCM_QUOTE; SCM_ATOM; SCM_STRING;
}
{
	public ParserHelper helper;

	/** The last token consumed. */
	Token last;

	public void consume() throws TokenStreamException
	{
		last = LT(1);
		super.consume();
	}
}

lilypond
	: ( element )* EOF
	;

element
	: ( ( WORD | STRING ) EQUAL ) => assignment
	| LBRACE { helper.open(last); } ( element )* RBRACE { helper.close(last); }
	| DLT { helper.open(last); } ( element )* DGT { helper.close(last); }
	| scheme
	| ( WORD | STRING | COMMAND | NUMBER | LT | GT | EQUAL | OTHER ) { helper.token(last); }
	;

assignment
{ Token name = LT(1); }
	: ( WORD | STRING ) EQUAL { helper.assignment(name); }
	;

scheme
{ Token hash = LT(1); Object datum; }
	: HASH { helper.schemeStart(); } datum = sexpr { helper.scheme(hash, datum, last); }
	| LILY_OPEN { helper.schemeStart(); } ( element )* LILY_CLOSE
		{ helper.scheme(hash, ParserHelper.MUSIC, last); }
	;

sexpr returns [Object o = null]
{ Token t = LT(1); Object datum; java.util.List<Object> list = new java.util.ArrayList<Object>(); }
	: SCM_OPEN ( datum = sexpr { list.add(datum); } )* SCM_CLOSE { o = list; }
	| SCM_QUOTE datum = sexpr { o = new ParserHelper.Quoted(t.getText(), datum); }
	| ( SCM_ATOM | SCM_STRING ) { o = t.getText(); }
	| LILY_OPEN ( element )* LILY_CLOSE { o = ParserHelper.MUSIC; }
	;
