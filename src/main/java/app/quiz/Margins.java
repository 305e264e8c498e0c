/*
 * Holds integer margins on four sides plus horizontal and vertical padding.
 */
package app.quiz;

public class Margins {
    public int top, bottom, left, right;
    public int padX, padY;
}
