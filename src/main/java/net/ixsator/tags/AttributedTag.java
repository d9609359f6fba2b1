/*
 * Base for tag nodes that keep the SAX attributes they were opened with. Subclasses without
 * attributes pass null.
 */
package net.ixsator.tags;

import org.xml.sax.Attributes;

public abstract class AttributedTag extends TagNode {
    protected Attributes attributes;

    public AttributedTag(String name, Attributes attr) {
        super(name);
        attributes = attr;
    }
}
