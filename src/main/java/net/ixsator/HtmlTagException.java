/*
 * Signals markup a tag cannot handle, such as a tag given a non-text node. Extending SAXException
 * lets it propagate through SAX handler methods.
 */
package net.ixsator;

import org.xml.sax.SAXException;

public final class HtmlTagException extends SAXException {

    public HtmlTagException() {
        super();
    }

    public HtmlTagException(String info) {
        super(info);
    }
}
