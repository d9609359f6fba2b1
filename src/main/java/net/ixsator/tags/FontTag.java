/*
 * Applies a font tag's size and color to the text it wraps. The constructor reads the attributes
 * once and rejects any other name. process() then adds a RelativeSizeSpan and/or a
 * ForegroundColorSpan over the whole text. The spans go onto the node's own SpannableString, so
 * the same node is returned, now modified.
 */
package net.ixsator.tags;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import net.ixsator.HtmlTagException;
import net.ixsator.UnknownTagException;

import org.xml.sax.Attributes;

/**
 * valid type face attributes: size color
 */
public final class FontTag extends AttributedTag {

    private String sizeValue, colorValue;

    public FontTag(String name, Attributes attr) throws UnknownTagException {
        super(name, attr);
        // Attributes are matched by local name. An unsupported one such as face throws
        // UnknownTagException with the message "unknown tag: face of font".
        for (int i = 0; i < attr.getLength(); i++) {
            String attributeName = attr.getLocalName(i);
            String value = attr.getValue(i);
            if ("size".equals(attributeName)) {
                sizeValue = value;
            } else if ("color".equals(attributeName)) {
                colorValue = value;
            } else {
                throw new UnknownTagException(attributeName + " of font");
            }
        }
    }

    @Override
    public final TagNode process(TagNode node) throws HtmlTagException {
        // Only a text node can be styled; any other node aborts the parse.
        if (!(node instanceof TextNode)) {
            throw new HtmlTagException();
        }
        TextNode textNode = (TextNode) node;
        if (sizeValue != null) {
            SpannableString text = textNode.getSpannable();
            // A size like "1.5" draws the text at 1.5 times the surrounding size. A non-numeric
            // size throws an unchecked NumberFormatException.
            float relativeSize = Float.valueOf(sizeValue);
            text.setSpan(new RelativeSizeSpan(relativeSize), 0, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (colorValue != null) {
            SpannableString text = textNode.getSpannable();
            String colorString = colorValue;
            if (!colorString.startsWith("#")) {
                throw new HtmlTagException("color format error " + colorString);
            }
            // A seven-character value means #RRGGBB and gets an opaque alpha prefix: "#000000"
            // becomes "ff000000", giving a=255, r=0, g=0, b=0. Any other length is read as
            // #AARRGGBB. A shorter value such as "#fff" makes substring throw
            // StringIndexOutOfBoundsException.
            if (colorString.length() == 7) {
                colorString = "ff" + colorString.substring(1);
            } else {
                colorString = colorString.substring(1);
            }
            // Each two-character pair is parsed as hexadecimal, giving a value from 0 to 255.
            int a = Integer.parseInt(colorString.substring(0, 2), 16);
            int r = Integer.parseInt(colorString.substring(2, 4), 16);
            int g = Integer.parseInt(colorString.substring(4, 6), 16);
            int b = Integer.parseInt(colorString.substring(6, 8), 16);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                    Color.argb(a, r, g, b));
            text.setSpan(foregroundColorSpan, 0, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return textNode;
    }
}
