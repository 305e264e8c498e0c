/*
 * Holds two public strings, left and right, with no behavior.
 */
package app.quiz;

public class Caption {
    public String left, right;
}
