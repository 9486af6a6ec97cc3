header {
package talbera.parser.antlr;
}

/*
 * Lexer of one Scheme expression after '#' or '$' in LilyPond text, on the input state of the
 * LilyLexer that started it. When the expression is complete it hands back (TokenSelector.selector
 * pops); '#{' hands music inside the expression to the LilyLexer until its '#}'.
 */
class LilyScmLexer extends Lexer;
options {
	k = 2;
	importVocab = Lily;
	charVocabulary = '\u0000'..'\uFFFE';
	testLiterals = false;
}
{
	/** Reading an expression. */
	boolean busy;

	/** Open parentheses of the expression. */
	int depth;

	/** The lexer that handed over, which reads #{ #} music. */
	LilyLexer lilyLexer;

	void start(LilyLexer lexer)
	{
		lilyLexer = lexer;
		busy = true;
		depth = 0;
	}

	/** A datum ended: at the outermost level the expression is complete. */
	void datum()
	{
		if (depth <= 0)
		{
			busy = false;
			TokenSelector.selector.pop();
			if (TokenSelector.scmLexers.size() > 1 && TokenSelector.scmLexers.peek() == this)
				TokenSelector.scmLexers.pop();
		}
	}

	/** '#{': the LilyLexer reads the music until '#}', then this lexer goes on. */
	void music()
	{
		datum();
		lilyLexer.embedded++;
		TokenSelector.selector.push(lilyLexer);
	}
}

SCM_WS
	: ( ' ' | '\t' | '\f' | '\r' ( options { greedy = true; } : '\n' )? { newline(); } | '\n' { newline(); } )+
		{ $setType(Token.SKIP); }
	;

SCM_COMMENT
	: ';' ( ~( '\n' | '\r' ) )* { $setType(Token.SKIP); }
	;

SCM_OPEN
	: ( '(' | '[' ) { depth++; }
	;

SCM_CLOSE
	: ( ')' | ']' ) { depth--; datum(); }
	;

SCM_QUOTE
	: '\'' | '`' | ',' ( options { greedy = true; } : '@' )?
	;

SCM_STRING
	: '"'
		( '\\' ( '\n' { newline(); } | ~'\n' )
		| '\r' ( options { greedy = true; } : '\n' )? { newline(); }
		| '\n' { newline(); }
		| ~( '"' | '\\' | '\n' | '\r' )
		)*
		'"'
		{ datum(); }
	;

SCM_HASH
	: '#'
		( options { greedy = true; generateAmbigWarnings = false; }
		: '(' { $setType(SCM_OPEN); depth++; }
		| '{' { $setType(LILY_OPEN); music(); }
		| '|'
			( options { greedy = false; generateAmbigWarnings = false; }
			: '\r' ( options { greedy = true; } : '\n' )? { newline(); }
			| '\n' { newline(); }
			| ~( '\n' | '\r' )
			)*
			"|#"
			{ $setType(Token.SKIP); }
		| ( '\'' | '`' | ',' | ';' ) { $setType(SCM_QUOTE); }
		| '\\' . ( options { greedy = true; } : ATOM_CHAR )* { $setType(SCM_ATOM); datum(); }
		| ( options { greedy = true; } : ATOM_CHAR )* { $setType(SCM_ATOM); datum(); }
		)
	;

SCM_ATOM
	: ATOM_START ( options { greedy = true; } : ATOM_CHAR )* { datum(); }
	;

protected ATOM_START
	: ~( ' ' | '\t' | '\f' | '\r' | '\n' | '(' | ')' | '[' | ']' | '"' | ';' | '\'' | '`' | ','
		| '#' )
	;

protected ATOM_CHAR
	: ATOM_START | '#'
	;
