/*
 * Stores a score, a total and a done flag through plain getters and setters, with no check that
 * score stays within total.
 */
package app.quiz;

public class LevelProgress{

    private int score;
    private int total;
    private boolean done;

    public int getScore() {
        return score;
    }

    public int getTotal() {
        return total;
    }

    public boolean isDone() {
        return done;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
