package app.utils;

import android.content.Context;

import java.util.Random;

/**
 * Random numbers for the games and the daily workout, and the dp to pixel conversions of the
 * screens that size views by hand. Every bound is exclusive: nextInt(3) gives 0, 1 or 2.
 */
public class RandomUtil {

    private static final Random random = new Random();

    /**
     * A value from 0 up to bound - 1; bound must be positive.
     */
    public static int nextInt(int bound) {
        return random.nextInt(bound);
    }

    /**
     * Draws from the caller's own generator, so a seeded Random repeats its sequence.
     */
    public static int nextInt(Random random, int bound) {
        return random.nextInt(bound);
    }

    public static int randomInt(int bound) {
        return random.nextInt(bound);
    }

    /**
     * An index into a list or array of the given size.
     */
    public static int randomIndex(int size) {
        return random.nextInt(size);
    }

    public static float dpToPx(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float dpToPixels(Context context, int dp) {
        return dpToPx(context, dp);
    }

    /**
     * A height given in the design's dp, in pixels on this screen.
     */
    public static float getScaledHeight(Context context, int designHeight) {
        return dpToPx(context, designHeight);
    }
}
