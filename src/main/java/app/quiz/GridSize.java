/*
 * Holds two public integer cell sizes, cellY and cellX, with no behavior.
 */
package app.quiz;

public class GridSize {
    public int cellY, cellX;
}
