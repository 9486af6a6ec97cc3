/*
 * Declares a node whose text can be read and replaced.
 */
package talbera.org.htmlparser;

import org.htmlparser.Node;

public interface Remark extends Node
{
    public String getText();
    public void setText ( String string);
}
