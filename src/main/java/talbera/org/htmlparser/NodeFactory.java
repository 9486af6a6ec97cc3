/*
 * Declares how text, remark and tag nodes are made from a page's start-to-end range, tags also
 * taking a Vector; each may throw ParserException.
 */
package talbera.org.htmlparser;

import java.util.Vector;

import org.htmlparser.Tag;
import org.htmlparser.lexer.Page;
import org.htmlparser.util.ParserException;

public interface NodeFactory
{
    public Text createStringNode ( Page page, int start, int end) throws ParserException;
    public Remark createRemarkNode ( Page page, int start, int end ) throws ParserException;
    public Tag createTagNode ( Page page, int start, int end, Vector vector ) throws ParserException;
}
