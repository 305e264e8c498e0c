/*
 * Holds a mutable integer displacement along x and y.
 */
package app.quiz;

public class Offset {
    public int dx;
    public int dy;
}
