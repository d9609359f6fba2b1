/*
 * Strikes through the enclosed text by adding one StrikethroughSpan over the whole SpannableString
 * of the given text node. It modifies and returns that same node, and a non-text node raises
 * HtmlTagException.
 */
package net.ixsator.tags;

import android.text.Spanned;
import android.text.style.StrikethroughSpan;

import net.ixsator.HtmlTagException;

/**
 * deleteline effect.
 */
public final class StrikethroughTag extends AttributedTag {

    public StrikethroughTag(String name) {
        super(name, null);
    }

    @Override
    public final TagNode process(TagNode node) throws HtmlTagException {
        if (!(node instanceof TextNode)) {
            throw new HtmlTagException();
        }
        TextNode textNode = (TextNode) node;
        textNode.getSpannable().setSpan(new StrikethroughSpan(), 0,
                textNode.getSpannable().length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return textNode;
    }
}
