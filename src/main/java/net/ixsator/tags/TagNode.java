/*
 * Base of the tag tree. Each node has a name and a process step that combines it with another node
 * and returns the result, throwing HtmlTagException when that pairing is not allowed.
 */
package net.ixsator.tags;

import net.ixsator.HtmlTagException;

public abstract class TagNode {
    protected String tagName;

    public TagNode(String name) {
        tagName = name;
    }

    public final String getTagName() {
        return tagName;
    }

    public abstract TagNode process(TagNode otherNode) throws HtmlTagException;
}
