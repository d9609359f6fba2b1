/*
 * Raised for unsupported tags or attributes. The message puts "unknown tag: " before the given
 * name.
 */
package net.ixsator;

import org.xml.sax.SAXException;

public final class UnknownTagException extends SAXException {
    public UnknownTagException(String tag) {
        super("unknown tag: " + tag);
    }
}
