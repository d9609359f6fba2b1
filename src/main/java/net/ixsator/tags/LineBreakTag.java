/*
 * Ignores the node it is given and returns a new text node holding a carriage return and line
 * feed.
 */
package net.ixsator.tags;

public final class LineBreakTag extends AttributedTag {

    public LineBreakTag(String name) {
        super(name, null);
    }

    @Override
    public final TagNode process(TagNode node) {
        return new TextNode("\r\n");
    }
}
