package graph;

/**
 * One point of a graph: where its segment starts and ends, and the score it shows. The start is
 * the point itself (getX/getY); the end is where its segment or animation goes (getDisplayX/Y).
 */
public class DataPoint {

    private float startX, startY, endX, endY;
    private int value;

    public float getStartX() {
        return startX;
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public float getStartY() {
        return startY;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }

    public float getEndX() {
        return endX;
    }

    public void setEndX(float endX) {
        this.endX = endX;
    }

    public float getEndY() {
        return endY;
    }

    public void setEndY(float endY) {
        this.endY = endY;
    }

    public float getX() {
        return startX;
    }

    public float getY() {
        return startY;
    }

    public float getDisplayX() {
        return endX;
    }

    public float getDisplayY() {
        return endY;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setScore(int score) {
        this.value = score;
    }
}
