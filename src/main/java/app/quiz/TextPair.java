/*
 * Holds two public strings, first and second.
 */
package app.quiz;

public class TextPair {
    public String first, second;
}
