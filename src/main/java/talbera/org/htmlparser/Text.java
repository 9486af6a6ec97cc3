package talbera.org.htmlparser;

import org.htmlparser.Node;

/**
 * HTML文档中由 {@link Remark} 以及标签分割开的文档片段.
 */
public interface Text extends Node
{
    /**
     * These methods read and replace this fragment's text.
     */
    public String getText();
    public void setText ( String string);
}
