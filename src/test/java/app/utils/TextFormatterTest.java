/*
 * Checks word cleanup: surrounding punctuation is stripped but an inner apostrophe is kept,
 * normalizing also lowercases, all punctuation leaves an empty string, and runs of whitespace
 * collapse.
 */
package app.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextFormatterTest {

    @Test
    public void tappedWordLosesSurroundingPunctuationOnly() {
        assertEquals("don't", TextFormatter.formatWord("(don't),"));
        assertEquals("recieve", TextFormatter.normalizeWord("\"Recieve\""));
        assertEquals("", TextFormatter.formatWord("..."));
        assertEquals("Fill the blank", TextFormatter.format("  Fill\nthe   blank "));
    }
}
