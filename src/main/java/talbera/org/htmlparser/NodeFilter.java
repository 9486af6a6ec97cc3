/*
 * Declares a serializable, cloneable test that accepts or rejects one Node.
 */
package talbera.org.htmlparser;

import java.io.Serializable;

import org.htmlparser.Node;

public interface NodeFilter extends Serializable, Cloneable
{
    public boolean accept(Node cNode);
}
