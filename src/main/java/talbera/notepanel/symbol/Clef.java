/*
 * Holds a clef name as a symbol, set by the constructor.
 */
package talbera.notepanel.symbol;

public class Clef extends LilySymbol{

	public String clef;
	public Clef(String clef) {
		this.clef = clef;
	}
}
