package graph;

/**
 * A score on one date. A score of -1 marks a day without a score.
 */
public class DailyScore {

    private final int score;
    private final String date;

    public DailyScore(int score, String date) {
        this.score = score;
        this.date = date;
    }

    public int getScore() {
        return score;
    }

    public String getDate() {
        return date;
    }
}
