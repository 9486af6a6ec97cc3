header {
package talbera.parser.antlr;
}

/*
 * Lexer of LilyPond text. '#' and '$' hand over to a LilyScmLexer on the same input state (through
 * TokenSelector.selector) for one Scheme expression; '#}' ends music embedded in Scheme and hands
 * back. Characters no other rule takes become OTHER tokens, so any text can be read.
 */
class LilyLexer extends Lexer;
options {
	k = 2;
	importVocab = Lily;
	charVocabulary = '\u0000'..'\uFFFE';
	testLiterals = false;
}
{
	ParserHelper helper;

	/** How many #{ #} blocks embedded in Scheme this lexer is reading. */
	int embedded;

	public void setHelper(ParserHelper helper)
	{
		this.helper = helper;
	}

	/** Reads the next Scheme expression with a Scheme lexer that shares this lexer's input. */
	void handOver()
	{
		LilyScmLexer scm = TokenSelector.scmLexers.isEmpty() ? null : TokenSelector.scmLexers.peek();
		if (scm == null || scm.busy || scm.getInputState() != getInputState())
		{
			// Scheme nested in #{ #} inside Scheme, or another file: the one on top is in use.
			scm = new LilyScmLexer(getInputState());
			scm.setTabSize(getTabSize());
			TokenSelector.scmLexers.push(scm);
		}
		scm.start(this);
		TokenSelector.selector.push(scm);
	}
}

WS
	: ( ' ' | '\t' | '\f' | '\r' ( options { greedy = true; } : '\n' )? { newline(); } | '\n' { newline(); } )+
		{ $setType(Token.SKIP); }
	;

COMMENT
	: '%'
		( ( '{' ) => '{'
			( options { greedy = false; generateAmbigWarnings = false; }
			: '\r' ( options { greedy = true; } : '\n' )? { newline(); }
			| '\n' { newline(); }
			| ~( '\n' | '\r' )
			)*
			"%}"
		| ( ~( '\n' | '\r' ) )*
		)
		{ $setType(Token.SKIP); }
	;

STRING
	: '"'
		( '\\' ( '\n' { newline(); } | ~'\n' )
		| '\r' ( options { greedy = true; } : '\n' )? { newline(); }
		| '\n' { newline(); }
		| ~( '"' | '\\' | '\n' | '\r' )
		)*
		'"'
	;

COMMAND
	: '\\' ( NAME | ~( 'a'..'z' | 'A'..'Z' | '\u0080'..'\uFFFE' ) )
	;

WORD
	: NAME ( options { greedy = true; } : '\'' | ',' )*
	;

protected NAME
	: LETTER ( options { greedy = true; } : LETTER | ( ( '-' | '_' ) LETTER ) => ( '-' | '_' ) LETTER )*
	;

protected LETTER
	: 'a'..'z' | 'A'..'Z' | '\u0080'..'\uFFFE'
	;

NUMBER
	: ( '0'..'9' )+ ( ( '.' '0'..'9' ) => '.' ( '0'..'9' )+ )?
	;

ANGLE
	: '<' ( options { greedy = true; } : '<' { $setType(DLT); } | { $setType(LT); } )
	| '>' ( options { greedy = true; } : '>' { $setType(DGT); } | { $setType(GT); } )
	;

LBRACE : '{' ;
RBRACE : '}' ;
EQUAL : '=' ;

HASH
	: '#'
		( options { greedy = true; generateAmbigWarnings = false; }
		: '{' { $setType(LILY_OPEN); embedded++; TokenSelector.selector.push(this); }
		| '}'
			{
				$setType(LILY_CLOSE);
				if (embedded > 0)
				{
					embedded--;
					TokenSelector.selector.pop();
				}
			}
		| { handOver(); }
		)
	| '$' { handOver(); }
	;

OTHER
	: ~( 'a'..'z' | 'A'..'Z' | '\u0080'..'\uFFFE' | '0'..'9' | ' ' | '\t' | '\f' | '\r' | '\n'
		| '%' | '"' | '\\' | '{' | '}' | '<' | '>' | '=' | '#' | '$' )
	;
