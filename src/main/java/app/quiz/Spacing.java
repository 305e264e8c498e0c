/*
 * Holds an integer width and height, with no behavior.
 */
package app.quiz;

public class Spacing {
    public int width, height;
}
