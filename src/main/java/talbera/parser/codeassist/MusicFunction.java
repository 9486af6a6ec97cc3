package talbera.parser.codeassist;

/**
 * A music function of a LilyPond file (name = #(define-music-function (args) (predicates) ...)):
 * its arguments are the parameter names, each with its predicate as type.
 */
public class MusicFunction extends CommandAssistant
{
	private static final long serialVersionUID = 1L;
}
