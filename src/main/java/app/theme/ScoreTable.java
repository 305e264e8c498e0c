package app.theme;

/**
 * Tables for clearing a 3x3 group of the board. scores gives each cell position (0-8, row by row)
 * its rank 1-9. getScores(rank) gives, for every position, the queue delay of its clear animation:
 * the cells clear in rings around the position of that rank, or around the centre for rank 0.
 */
public final class ScoreTable {

    public static final int[] scores = {1, 2, 3, 4, 5, 6, 7, 8, 9};

    private static final int[][] delays = new int[10][9];

    static {
        for (int rank = 0; rank < delays.length; rank++) {
            int start = rank == 0 ? 4 : rank - 1;
            for (int position = 0; position < 9; position++) {
                delays[rank][position] = Math.max(Math.abs(position / 3 - start / 3), Math.abs(position % 3 - start % 3));
            }
        }
    }

    private ScoreTable() {
    }

    public static int[] getScores(int rank) {
        return delays[Math.max(0, Math.min(rank, delays.length - 1))];
    }
}
