package app.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

/**
 * Text clean-up for words and sentences taken out of the games' texts, before they are shown in a
 * tip or sent with a content report.
 */
public class TextFormatter {

    /**
     * A word as tapped in a text: surrounding spaces and punctuation ("word," or "(word)") are
     * dropped, inner ones such as the apostrophe of "don't" are kept.
     */
    public static String formatWord(String word) {
        if (word == null) {
            return "";
        }
        int start = 0;
        int end = word.length();
        while (start < end && !Character.isLetterOrDigit(word.charAt(start))) {
            start++;
        }
        while (end > start && !Character.isLetterOrDigit(word.charAt(end - 1))) {
            end--;
        }
        return word.substring(start, end);
    }

    /**
     * The word as formatWord gives it, in lower case, so reports of one word match whatever its
     * place in the sentence.
     */
    public static String normalizeWord(String word) {
        return formatWord(word).toLowerCase();
    }

    /**
     * A sentence on one line: line breaks and runs of spaces become single spaces.
     */
    public static String format(String sentence) {
        if (sentence == null) {
            return "";
        }
        return sentence.replaceAll("\\s+", " ").trim();
    }

    /**
     * The query the word review was opened with, as a title; empty when there is none.
     */
    public static String formatQuery(String query) {
        return format(query);
    }

    /**
     * The text drawn in color (a "#RRGGBB" or "#AARRGGBB" string) over its whole length.
     */
    public static CharSequence applyColor(String text, String color) {
        Spannable spannable = new SpannableString(text == null ? "" : text);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
