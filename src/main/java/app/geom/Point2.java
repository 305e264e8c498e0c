/*
 * Holds two float coordinates set at construction; only x is readable.
 */
package app.geom;

public class Point2 {

    private float x;

    private float y;

    public Point2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }
}
