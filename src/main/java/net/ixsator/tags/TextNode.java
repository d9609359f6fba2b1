/*
 * Holds a run of styled text under the tag name "text". process() joins this text with another
 * text node's into a new node and leaves both inputs unchanged. Style tags instead change the
 * exposed SpannableString in place.
 */
package net.ixsator.tags;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import net.ixsator.HtmlTagException;

public final class TextNode extends TagNode {
    private SpannableString spannable;

    public TextNode(CharSequence text) {
        super("text");
        spannable = new SpannableString(text);
    }

    @Override
    public final TagNode process(TagNode node) throws HtmlTagException {
        if (!(node instanceof TextNode)) {
            throw new HtmlTagException();
        }
        SpannableStringBuilder newSpannable = new SpannableStringBuilder();
        // Appending copies the spans of both parts, so styles survive the join. For example, "ab"
        // joined with a styled "cd" gives "abcd", with the style moved to offsets 2 to 4.
        newSpannable.append(spannable).append(((TextNode) node).spannable);
        return new TextNode(newSpannable);
    }

    /**
     * Returns the live object, not a copy. The style tags rely on this so that their setSpan calls
     * change this node.
     */
    public final SpannableString getSpannable() {
        return spannable;
    }
}
