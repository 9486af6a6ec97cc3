/*
 * Holds a key name; the constructor replaces the "c" default.
 */
package talbera.notepanel.symbol;

public class KeySignature extends LilySymbol {
	public String keySig = "c";
	
	public KeySignature(String key) {
		this.keySig = key;
	}
}
