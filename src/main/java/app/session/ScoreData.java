package app.session;

/**
 * The score of the running Blox game and the best score it is measured against. The score boards
 * write both fields to the save and read them back in the same order.
 */
public class ScoreData {
    public int score;
    public int best;
}
