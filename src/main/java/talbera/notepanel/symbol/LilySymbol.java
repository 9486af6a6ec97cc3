package talbera.notepanel.symbol;

/**
 * Base class for lilypond symbols.
 */
public abstract class LilySymbol {

}
