/*
 * Checks HtmlParser on the small markup subset the app uses: the plain text it yields and, for
 * each tag, which span it makes and over exactly which range. The parser gets a name-to-drawable
 * lookup that knows only "star", so an img with any other name exercises the fallback. assertSpan
 * demands exactly one span of the given type and then checks its start and end.
 */
package net.ixsator.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The project's html subset: font colour and size, u, strike, br, img by drawable name. */
@RunWith(RobolectricTestRunner.class)
public class HtmlParserTest {

	private final Drawable star = new ColorDrawable(0xffff0000);
	/**
	 * Any name other than "star" gives null, which is the missing-drawable case.
	 */
	private final HtmlParser parser = new HtmlParser(name -> "star".equals(name) ? star : null);

	private static void assertSpan(Spannable text, Class<?> type, int start, int end) {
		Object[] spans = text.getSpans(0, text.length(), type);
		assertEquals(type.getSimpleName() + " count", 1, spans.length);
		assertEquals(start, text.getSpanStart(spans[0]));
		assertEquals(end, text.getSpanEnd(spans[0]));
	}

	@Test
	public void countdownTextKeepsItsColouredSeconds() {
		// With 58, the text is six characters followed by "(58秒)", five more, so the colour span
		// covers 6 to 11.
		Spannable text = parser.parse(String.format("重发动态口令<font color=\"#000000\">(%s秒)</font>", 58));
		assertEquals("重发动态口令(58秒)", text.toString());
		assertSpan(text, ForegroundColorSpan.class, 6, 11);
		// The expected 0xff000000 shows that a six-digit colour is taken as fully opaque.
		assertEquals(0xff000000, text.getSpans(0, 11, ForegroundColorSpan.class)[0].getForegroundColor());

		Spannable argb = parser.parse("<font color=\"#801688be\" size=\"1.5\">ab</font>c");
		// An eight-digit colour keeps its leading alpha byte, here 0x80, as written.
		assertEquals(0x801688be, argb.getSpans(0, 3, ForegroundColorSpan.class)[0].getForegroundColor());
		assertSpan(argb, RelativeSizeSpan.class, 0, 2);
		assertEquals(1.5f, argb.getSpans(0, 3, RelativeSizeSpan.class)[0].getSizeChange(), 0f);
	}

	@Test
	public void underlineStrikeBreakImageAndNesting() {
		Spannable text = parser.parse("a<u>bc</u><br/><strike>d<font color=\"#00ff00\">e</font></strike><img>star</img>");
		// br becomes "\r\n" at 3 to 5, so d and e sit at 5 and 6. The img's name "star" is kept as
		// the 7 to 11 text that the ImageSpan covers.
		assertEquals("abc\r\ndestar", text.toString());
		assertSpan(text, UnderlineSpan.class, 1, 3);
		assertSpan(text, StrikethroughSpan.class, 5, 7);
		assertSpan(text, ForegroundColorSpan.class, 6, 7);
		assertSpan(text, ImageSpan.class, 7, 11);
		assertSame(star, text.getSpans(0, text.length(), ImageSpan.class)[0].getDrawable());
	}

	@Test
	public void anImageWithNoDrawableShowsItsNameAsText() {
		TextView view = new TextView(RuntimeEnvironment.getApplication());
		view.setText(parser.parse("a<img>moon</img>"));
		// Measuring lays out the text, which is where an image span would be drawn; the checks
		// after it show that none was made.
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		assertEquals("amoon", view.getText().toString());
		assertEquals(0, ((Spanned) view.getText()).getSpans(0, 5, ImageSpan.class).length);
	}

	@Test
	public void unknownTagsAttributesAndBrokenMarkupFallBackToPlainText() {
		// "重新获取(60)" is eight characters, and no span of any type may be attached.
		assertEquals(0, parser.parse("重新获取(60)").getSpans(0, 8, Object.class).length);
		// Each string must come back unchanged with its tags as text. b is an unknown tag, face is
		// not a supported attribute, u is never closed, and red is not a #-hex colour.
		for (String bad : new String[] {"<b>x</b>", "<font face=\"x\">y</font>", "<u>open", "<font color=\"red\">z</font>"}) {
			Spannable text = parser.parse(bad);
			assertEquals(bad, text.toString());
			assertEquals(0, text.getSpans(0, text.length(), Object.class).length);
		}
	}
}
