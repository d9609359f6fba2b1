/*
 * Wraps text without styling: process returns the given node unchanged, whatever its type.
 */
package net.ixsator.tags;

/**
 * blank tag used to wrap non style text.
 */
public final class NoOpTag extends AttributedTag {

    public NoOpTag(String name) {
        super(name, null);
    }

    @Override
    public final TagNode process(TagNode node) {
        return node;
    }
}
