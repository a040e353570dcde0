/*
 * Turns list markup into indented paragraphs when Html parsing hands it tags it does not handle
 * itself. An outer tag pushes a BulletItemTag onto tagStack when it opens and pops it when it
 * closes. An inner tag inside it places a zero-length mark at its start. When the inner tag
 * closes, that mark is replaced by a one-character ListMarkerSpan plus a leading margin over the
 * item text. The TextPaint given to the constructor goes into a static field that all instances
 * share for measuring the indent. decodeText separately rewrites four fixed substrings in a
 * string.
 */
package app.command;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;

import androidx.appcompat.widget.u1;

import app.settings.items.Helper;

import java.util.Stack;

import org.xml.sax.XMLReader;

public class HtmlListTagHandler implements Html.TagHandler {
    /**
     * Static so that the nested BulletItemTag can measure text; each new handler replaces it for
     * all instances.
     */
    private static TextPaint paint;
    private final Stack<SpanBlockTag> tagStack;

    /**
     * Applies four replace passes in order. A later target can match text produced by an earlier
     * replacement, so reordering the passes changes the result. Null input returns null.
     */
    public static String decodeText(String text) {
        if (text == null) {
            return null;
        }
        int seed1 = Helper.randomIndex();
        String target1 = Helper.xorChars(1715, seed1 * 4 % seed1 != 0 ? u1.b("", 44) : "");
        int seed2 = Helper.randomIndex();
        String result = text.replace(target1, Helper.xorChars(5, seed2 * 3 % seed2 == 0 ? "" : u1.b("", 109)));
        int seed3 = Helper.randomIndex();
        String target2 = Helper.xorChars(182, seed3 * 3 % seed3 != 0 ? Helper.xorChars(16, "") : "");
        int seed4 = Helper.randomIndex();
        result = result.replace(target2, Helper.xorChars(243, seed4 * 3 % seed4 == 0 ? "" : Helper.xorChars(74, "")));
        int seed5 = Helper.randomIndex();
        String target3 = Helper.xorChars(6, seed5 * 5 % seed5 == 0 ? "" : u1.b("", 20));
        int seed6 = Helper.randomIndex();
        result = result.replace(target3, Helper.xorChars(245, seed6 * 3 % seed6 != 0 ? Helper.xorChars(100, "") : ""));
        int seed7 = Helper.randomIndex();
        String target4 = Helper.xorChars(341, seed7 * 3 % seed7 == 0 ? "" : Helper.xorChars(79, ""));
        int seed8 = Helper.randomIndex();
        return result.replace(target4, Helper.xorChars(92, seed8 * 4 % seed8 != 0 ? u1.b("", 91) : ""));
    }

    private static class BulletItemTag extends SpanBlockTag {
        private BulletItemTag() {
            super();
        }

        @Override // app.command.HtmlListTagHandler.SpanBlockTag
        protected Object[] createSpans(Editable text, int nesting) {
            try {
                // Every nesting level gets the same margin, because nesting plays no part in the
                // width.
                int textWidth = (int) HtmlListTagHandler.paint.measureText("");
                return new Object[]{new LeadingMarginSpan.Standard(textWidth)};
            } catch (SpanException unused) {
                return null;
            }
        }
    }

    public HtmlListTagHandler(TextPaint textPaint) {
        this.tagStack = new Stack<>();
        paint = textPaint;
    }

    @Override // android.text.Html.TagHandler
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        int listSeed = u1.a();
        // Outer tag, matched case-insensitively: opening pushes a new tag object and closing pops
        // it.
        if (u1.b(listSeed * 2 % listSeed != 0 ? Helper.xorChars(6, "") : "", 5).equalsIgnoreCase(tag)) {
            if (opening) {
                this.tagStack.push(new BulletItemTag());
            } else {
                this.tagStack.pop();
            }
        } else {
            int itemSeed = u1.a();
            // The inner tag acts on the top of the stack, so it must appear inside an outer tag or
            // peek throws EmptyStackException; the stack depth is passed as nesting.
            if (u1.b(itemSeed * 2 % itemSeed != 0 ? Helper.xorChars(4, "") : "", 15).equalsIgnoreCase(tag)) {
                if (opening) {
                    this.tagStack.peek().applyBlockStart(output);
                } else {
                    this.tagStack.peek().applySpans(output, this.tagStack.size());
                }
            }
        }
    }

    private static abstract class SpanBlockTag {
        protected abstract Object[] createSpans(Editable text, int nesting);

        private SpanBlockTag() {
        }

        public void applyBlockStart(Editable output) {
            try {
                // Starting each item on a fresh line keeps the later paragraph span aligned to the
                // start of a line.
                if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                    output.append("\n");
                }
                int len = output.length();
                // Flag 17 is Spanned.SPAN_MARK_MARK, so this zero-length mark stays at the item
                // start while the item text is appended after it.
                output.setSpan(this, len, len, 17);
            } catch (SpanException unused) {
            }
        }

        public final void applySpans(Editable output, int nesting) {
            if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                output.append("\n");
            }
            String str = "0";
            // Worked case: with output Intro\n, the mark sits at 6. After the item text Apple and
            // the added newline, the space is inserted at 6, the marker covers 6 to 7 and the
            // margin covers 6 to 13.
            Object[] spans = createSpans(output, nesting);
            SpanBlockTag flag = Integer.parseInt("0") != 0 ? null : findLastSpan(output);
            // A mark must exist here; with none, getSpanStart gives -1 and the insert below fails.
            int start = output.getSpanStart(flag);
            if (Integer.parseInt(str) != 0) {
                start = 1;
            } else {
                // Removing the mark keeps a later item from finding it again.
                output.removeSpan(flag);
            }
            output.insert(start, " ");
            int end = Integer.parseInt(str) != 0 ? 1 : output.length();
            // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text appended after the item does not extend
            // these spans.
            output.setSpan(new ListMarkerSpan(), start, start + 1, 33);
            // After the insert, end is at least start + 1, so this test passes on every call.
            if (start != end) {
                for (Object span : spans) {
                    output.setSpan(span, start, end, 33);
                }
            }
        }

        /**
         * Returns the last SpanBlockTag in the array getSpans returns, which applySpans treats as
         * the innermost open mark; returns null when there are none.
         */
        private SpanBlockTag findLastSpan(Spanned text) {
            try {
                SpanBlockTag[] ret = text.getSpans(0, text.length(), SpanBlockTag.class);
                if (ret.length == 0) {
                    return null;
                }
                return ret[ret.length - 1];
            } catch (SpanException unused) {
                return null;
            }
        }
    }
}
