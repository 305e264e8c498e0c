/*
 * Scores a QR module matrix with mask penalty rules and tells whether a mask pattern applies to a
 * given cell. Cells are bytes, and 1 counts as dark. Each scoring method reads the matrix cells
 * directly and returns a weighted count. computePenalty adds only the horizontal and vertical run
 * penalties. The block, finder-like and balance scores are separate methods that callers must add
 * themselves.
 */
package qrcode2;

final class QrMaskPenalty {
    static int computePenalty(ModuleMatrix matrix) {
        return countRunPenalty(matrix, true) + countRunPenalty(matrix, false);
    }

    /**
     * Each run of 5 or more same-colored cells in a line scores length minus 2, so a run of 5
     * scores 3 and a run of 7 scores 5. Starting runColor at -1 means the first cell always starts
     * a new run.
     */
    private static int countRunPenalty(ModuleMatrix matrix, boolean horizontal) {
        int outerLength = horizontal ? matrix.getHeight() : matrix.getWidth();
        int innerLength = horizontal ? matrix.getWidth() : matrix.getHeight();
        byte[][] bits = matrix.getCells();
        int penalty = 0;
        for (int outer = 0; outer < outerLength; outer++) {
            int runLength = 0;
            byte runColor = -1;
            for (int inner = 0; inner < innerLength; inner++) {
                byte bit = horizontal ? bits[outer][inner] : bits[inner][outer];
                if (bit == runColor) {
                    runLength++;
                } else {
                    if (runLength >= 5) {
                        penalty += runLength - 2;
                    }
                    runLength = 1;
                    runColor = bit;
                }
            }
            // The last run in each line ends with the loop rather than with a color change, so it
            // is scored here.
            if (runLength >= 5) {
                penalty += runLength - 2;
            }
        }
        return penalty;
    }

    /**
     * Each 2x2 square of one color scores 3, and overlapping squares count separately. A solid 2x3
     * area holds two squares, which gives 6.
     */
    static int countBlockPenalty(ModuleMatrix matrix) {
        byte[][] bits = matrix.getCells();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int penalty = 0;
        for (int y = 0; y < height - 1; y++) {
            byte[] row = bits[y];
            for (int x = 0; x < width - 1; x++) {
                byte value = row[x];
                if (value == row[x + 1] && value == bits[y + 1][x] && value == bits[y + 1][x + 1]) {
                    penalty++;
                }
            }
        }
        return 3 * penalty;
    }

    /**
     * Counts each 1011101 pattern in a row or column that has light cells on at least one side,
     * scoring 40 per hit. The side checks are clipped at the edge, so a pattern starting at x = 0
     * passes the empty left range.
     */
    static int countFinderPenalty(ModuleMatrix matrix) {
        byte[][] bits = matrix.getCells();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int penalty = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                byte[] row = bits[y];
                if (x + 6 < width && row[x] == 1 && row[x + 1] == 0 && row[x + 2] == 1 && row[x + 3] == 1 && row[x + 4] == 1 && row[x + 5] == 0 && row[x + 6] == 1 && (isLightRange(row, x - 4, x) || isLightRange(row, x + 7, x + 11))) {
                    penalty++;
                }
                if (y + 6 < height && bits[y][x] == 1 && bits[y + 1][x] == 0 && bits[y + 2][x] == 1 && bits[y + 3][x] == 1 && bits[y + 4][x] == 1 && bits[y + 5][x] == 0 && bits[y + 6][x] == 1 && (isLightColumnRange(bits, x, y - 4, y) || isLightColumnRange(bits, x, y + 7, y + 11))) {
                    penalty++;
                }
            }
        }
        return 40 * penalty;
    }

    /**
     * Scores 10 for each whole 5% that the dark share is away from half. With 100 cells and 60
     * dark: |120 - 100| = 20, 20 * 10 / 100 = 2, and 2 * 10 = 20. Integer division drops partial
     * steps.
     */
    static int countBalancePenalty(ModuleMatrix matrix) {
        byte[][] bits = matrix.getCells();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int dark = 0;
        for (int y = 0; y < height; y++) {
            byte[] row = bits[y];
            for (int x = 0; x < width; x++) {
                if (row[x] == 1) {
                    dark++;
                }
            }
        }
        int total = matrix.getHeight() * matrix.getWidth();
        return Math.abs((2 * dark) - total) * 10 / total * 10;
    }

    /**
     * Returns true where the pattern's formula in i and j comes to zero. For pattern 0 at (1, 1),
     * (1 + 1) & 1 = 0, so the result is true. Any pattern outside 0 to 7 throws.
     */
    static boolean isMaskPatternSet(int maskPattern, int i, int j) {
        int intermediate;
        switch (maskPattern) {
            case 0:
                intermediate = (i + j) & 1;
                break;
            case 1:
                intermediate = j & 1;
                break;
            case 2:
                intermediate = i % 3;
                break;
            case 3:
                intermediate = (i + j) % 3;
                break;
            case 4:
                intermediate = ((j / 2) + (i / 3)) & 1;
                break;
            case 5:
                intermediate = (i * j) % 3 + ((i * j) & 1);
                break;
            case 6:
                intermediate = ((i * j) % 3 + ((i * j) & 1)) & 1;
                break;
            case 7:
                intermediate = ((i * j) % 3 + ((i + j) & 1)) & 1;
                break;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
        return intermediate == 0;
    }

    /**
     * Checks cells start to end-1 of a row after clipping to the row bounds. A range that lies
     * wholly outside the row counts as light.
     */
    private static boolean isLightRange(byte[] row, int start, int end) {
        for (int x = Math.max(start, 0); x < Math.min(end, row.length); x++) {
            if (row[x] == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Column version of isLightRange, clipped to the number of rows in the same way.
     */
    private static boolean isLightColumnRange(byte[][] matrix, int column, int start, int end) {
        for (int y = Math.max(start, 0); y < Math.min(end, matrix.length); y++) {
            if (matrix[y][column] == 1) {
                return false;
            }
        }
        return true;
    }
}
