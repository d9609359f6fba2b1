/*
 * Turns the text inside an image tag into a picture. The enclosed text is used as a drawable name
 * and looked up through the supplied Html.ImageGetter. An ImageSpan over the whole text then draws
 * the image in place of those characters.
 */
package net.ixsator.tags;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;

import net.ixsator.HtmlTagException;

import org.xml.sax.Attributes;

/**
 * replaces the enclosed text with the drawable it names.
 */
public final class ImageTag extends AttributedTag {

    Html.ImageGetter imageGetter;

    public ImageTag(String name, Attributes attr, Html.ImageGetter imageGetter) {
        super(name, attr);
        this.imageGetter = imageGetter;
    }

    @Override
    public final TagNode process(TagNode node) throws HtmlTagException {
        if (!(node instanceof TextNode)) {
            throw new HtmlTagException();
        }
        TextNode textNode = (TextNode) node;
        // The name is taken verbatim, so "icon_ok" is looked up exactly as written, with no
        // trimming or extension handling.
        String imgRes = textNode.getSpannable().toString();
        Drawable imgDrawable = imageGetter.getDrawable(imgRes);
        // A name with no drawable stays as plain text.
        if (imgDrawable != null) {
            // The span covers the name's characters, so they are hidden behind the image but
            // remain in the underlying string.
            textNode.getSpannable().setSpan(
                    new ImageSpan(imgDrawable), 0, textNode.getSpannable().length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return textNode;
    }
}
