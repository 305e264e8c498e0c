/*
 * Helpers for styling parts of a SpannableStringBuilder. Two methods attach a list of span
 * objects, either to an explicit range or to the first occurrence of a substring, always with
 * exclusive-exclusive bounds, so text typed at either edge is not covered. The nested spans draw
 * text in one color with a separately colored underline, color a clickable region without the
 * default underline, or swap the typeface.
 */
package app.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class SpanUtils {

    // Apply spans to a range of text
    public static void applySpans(SpannableStringBuilder ssb, List<Object> spans, int start, int end) {
        if (ssb == null || spans == null || spans.isEmpty()) {
            return;
        }

        // Bad ranges are ignored without error: on a length-10 builder, start 3 with end 12 does
        // nothing, and so does start equal to end.
        if (start < 0 || end <= start || end > ssb.length()) {
            return;
        }

        for (Object span : spans) {
            ssb.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    // Apply spans to specific text within the SpannableStringBuilder
    public static void applySpansToText(SpannableStringBuilder ssb, List<Object> spans, String text) {
        if (text == null || text.isEmpty()) {
            return;
        }

        // Only the first match is styled; for "ab" in "abab", only indices 0 to 2 receive the
        // spans.
        int start = ssb.toString().indexOf(text);
        if (start >= 0) {
            int end = start + text.length();
            for (Object span : spans) {
                ssb.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * As a ReplacementSpan it takes over all drawing of its range, so the text is painted here and
     * not by the layout.
     */
    public static class ColorUnderlineSpan extends ReplacementSpan {
        private final int textColor;
        private final int underlineColor;

        public ColorUnderlineSpan(int textColor, int underlineColor) {
            this.textColor = textColor;
            this.underlineColor = underlineColor;
        }

        /**
         * The width comes from the incoming paint, and fm is left untouched, so the line height
         * stays that of the surrounding text.
         */
        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                           @Nullable Paint.FontMetricsInt fm) {
            // Return the size of the span (e.g., text width)
            return Math.round(paint.measureText(text, start, end));
        }

        /**
         * Example: with the baseline y at 40 and a descent of 8, the line is drawn at y 44, from x
         * across the measured text width.
         */
        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, @NonNull Paint paint) {
            // Set up the paint for text color
            Paint textPaint = new Paint(paint);
            // Colors are set on copies, so the paint the layout passes in keeps its own settings
            // for the text that follows.
            textPaint.setColor(textColor);

            // Draw the text
            canvas.drawText(text, start, end, x, y, textPaint);

            // Set up the paint for underline color
            Paint underlinePaint = new Paint(paint);
            underlinePaint.setColor(underlineColor);
            underlinePaint.setStrokeWidth(3f); // Adjust the thickness of the underline

            // Measure the text to determine the underline length
            float textWidth = textPaint.measureText(text, start, end);

            // Calculate the position of the underline (halfway between baseline and descent)
            float underlineY = y + textPaint.descent() / 2f;

            // Draw the underline
            canvas.drawLine(x, underlineY, x + textWidth, underlineY, underlinePaint);
        }
    }

    /**
     * Subclasses still have to supply onClick. This class only fixes the link color and removes
     * the link underline.
     */
    public static abstract class ColorClickableSpan extends ClickableSpan {
        private final int color;

        public ColorClickableSpan(int color) {
            this.color = color;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // The super call applies the default link styling first, and the two lines after it
            // override the color and underline.
            super.updateDrawState(ds);
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Setting the typeface in both measure and draw states keeps the measured widths in line with
     * the rendered glyphs.
     */
    public static class FontSpan extends MetricAffectingSpan {
        private final Typeface typeface;

        public FontSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint drawState) {
            applyTypeface(drawState, typeface);
        }

        @Override
        public void updateMeasureState(@NonNull TextPaint paint) {
            applyTypeface(paint, typeface);
        }

        private void applyTypeface(Paint paint, Typeface typeface) {
            paint.setTypeface(typeface);
        }
    }
}
