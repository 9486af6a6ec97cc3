/*
 * Declares an empty class with no fields or methods.
 */
package talbera.piano;

public class MidiPanel{
}
