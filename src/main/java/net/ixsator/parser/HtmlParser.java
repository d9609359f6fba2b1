/*
 * Turns a small markup fragment into a Spannable by wrapping it in one root element and running it
 * through a SAX parser. TagHandler keeps two parallel stacks. A start element pushes the TagNode
 * from createTag together with an empty TextNode, and character data appends to the top TextNode.
 * An end element pops both, lets the tag process its collected text and merges the outcome into
 * the parent level's text. When the root closes, its TextNode supplies the returned Spannable; any
 * parse failure or unknown tag yields the raw input as plain text instead.
 */
package net.ixsator.parser;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;

import net.ixsator.HtmlTagException;
import net.ixsator.UnknownTagException;
import net.ixsator.tags.FontTag;
import net.ixsator.tags.ImageTag;
import net.ixsator.tags.LineBreakTag;
import net.ixsator.tags.NoOpTag;
import net.ixsator.tags.StrikethroughTag;
import net.ixsator.tags.TagNode;
import net.ixsator.tags.TextNode;
import net.ixsator.tags.UnderlineTag;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

/**
 * Parses a small html fragment into a Spannable.
 * <p>
 * Supported tags: font (size, color), u, strike (s, del), br, img (the enclosed text names the
 * drawable).
 */
public final class HtmlParser {

    /**
     * Synthetic wrapper element: XML needs a single root, while the fragment may hold bare text or
     * several top-level elements.
     */
    private static final String ROOT = "html";

    private Html.ImageGetter imageGetter;

    public HtmlParser(Html.ImageGetter imageGetter) {
        this.imageGetter = imageGetter;
    }

    /**
     * @param html the fragment
     * @return the styled text, or the input as plain text when it cannot be parsed
     */
    public final Spannable parse(String html) {
        TagHandler handler = new TagHandler();
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(handler);
            // For a<u>b</u> the reader sees <html>a<u>b</u></html>; input must be well-formed XML,
            // so an unclosed <br> fails where <br/> parses.
            reader.parse(new InputSource(new StringReader("<" + ROOT + ">" + html + "</" + ROOT + ">")));
        } catch (Exception e) {
            // Any failure, an unknown tag included, returns the input unstyled with its markup
            // characters left in the text.
            e.printStackTrace();
            return new SpannableString(html);
        }
        // After a successful parse the root has always closed, so result is set.
        return handler.result.getSpannable();
    }

    /**
     * Names arrive lower-cased; an html element inside the fragment also maps to NoOpTag, just
     * like the wrapper.
     */
    final TagNode createTag(String name, Attributes attributes) throws UnknownTagException {
        if (ROOT.equals(name)) {
            return new NoOpTag(name);
        } else if ("font".equals(name)) {
            return new FontTag(name, attributes);
        } else if ("img".equals(name)) {
            return new ImageTag(name, attributes, imageGetter);
        } else if ("br".equals(name)) {
            return new LineBreakTag(name);
        } else if ("u".equals(name)) {
            return new UnderlineTag(name);
        } else if ("strike".equals(name) || "s".equals(name) || "del".equals(name)) {
            return new StrikethroughTag(name);
        }
        throw new UnknownTagException(name);
    }

    /**
     * Keeps one open tag and the text collected inside it per nesting level.
     */
    private final class TagHandler extends DefaultHandler {
        /**
         * Index i holds the open tag at depth i, and the parallel list below holds the text
         * gathered inside it so far; both always have the same size.
         */
        private final ArrayList<TagNode> tags = new ArrayList<TagNode>();
        private final ArrayList<TagNode> texts = new ArrayList<TagNode>();
        TextNode result;

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes)
                throws SAXException {
            // Namespace awareness normally fills localName; qName covers readers that leave it
            // empty.
            String name = localName != null && localName.length() > 0 ? localName : qName;
            // Lower-casing makes FONT and font the same tag; attributes are passed on unchanged.
            tags.add(createTag(name.toLowerCase(), attributes));
            texts.add(new TextNode(""));
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            // SAX may split one run of text over several calls, so each piece is appended to the
            // current level rather than replacing it.
            int last = texts.size() - 1;
            texts.set(last, texts.get(last).process(new TextNode(new String(ch, start, length))));
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            int last = tags.size() - 1;
            TagNode tag = tags.remove(last);
            // The tag receives its element's whole text, including output already merged from its
            // children.
            TagNode processed = tag.process(texts.remove(last));
            // Depth 0 is the wrapper; if its output is not a TextNode, HtmlTagException aborts the
            // parse and parse() falls back to plain text.
            if (last == 0) {
                if (!(processed instanceof TextNode)) {
                    throw new HtmlTagException();
                }
                result = (TextNode) processed;
            } else {
                // With <font><u>x</u></font>, the u output joins the font level's text before the
                // font tag processes it.
                texts.set(last - 1, texts.get(last - 1).process(processed));
            }
        }
    }
}
