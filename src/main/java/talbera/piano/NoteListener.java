/*
 * A single method through which a component receives a Note pushed to it.
 */
package talbera.piano;

import talbera.macrohelp.Note;

public interface NoteListener{

    public void setNote( Note n );

}
