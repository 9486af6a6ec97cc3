package talbera.org.htmlparser;

import java.io.Serializable;

public interface NodeFilter extends Serializable, Cloneable
{
    /**
     * Returns true when the given node passes this filter.
     */
    public boolean accept(Node cNode);
}
