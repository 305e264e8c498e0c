/*
 * Builds the combo and streak labels and the point values awarded for each scoring type. Every
 * point value starts from getBasePoints, which depends only on the streak; the other helpers
 * multiply it by the combo, add a flat 10, or do both.
 */
package app.blox.util

import android.content.Context
import app.font.DeviceFlags
import com.lordenex.mindpal.R
import java.util.Locale

object ScoreTexts {

    @JvmStatic
    fun getComboText(context: Context, combo: Int): String {
        val r = context.resources
        return if (DeviceFlags.isTablet) {
            // Tablets show the count first with an exclamation mark, while phones show the word
            // first with space padding; Locale.ENGLISH keeps the digits ASCII.
            String.format(Locale.ENGLISH, "%dx %s!", combo, r.getString(R.string.bs_combo))
        } else {
            String.format(Locale.ENGLISH, " %s x%d ", r.getString(R.string.bs_combo), combo)
        }
    }

    @JvmStatic
    fun getStreakText(context: Context, streak: Int): String {
        val r = context.resources
        return if (DeviceFlags.isTablet) {
            String.format(Locale.ENGLISH, "%dx %s!", streak, r.getString(R.string.bs_streak))
        } else {
            String.format(Locale.ENGLISH, " %s x%d ", r.getString(R.string.bs_streak), streak)
        }
    }

    @JvmStatic
    fun getSignedPoints(points: Int): String {
        return String.format(Locale.ENGLISH, "+%d", points)
    }

    @JvmStatic
    fun getScoreForType(type: Int, combo: Int, streak: Int): Int = when (type) {
        // Type 1 gives base points, type 2 multiplies them by the combo, type 3 adds 10, type 4
        // does both, and any other type scores 0.
        1 -> getBasePoints(streak)
        2 -> getScaledPoints(combo, streak)
        3 -> getPointsWithBonus(streak)
        4 -> getBonusPoints(combo, streak)
        else -> 0
    }

    @JvmStatic
    fun getDefaultComboText(context: Context): String {
        return getComboText(context, 3)
    }

    @JvmStatic
    fun getBasePoints(streak: Int): Int = when (streak) {
        // Streaks 0 to 5 give 18 + streak; any other streak gives 0, so type 3 and type 4 then
        // still yield 10.
        0 -> 18
        1 -> 19
        2 -> 20
        3 -> 21
        4 -> 22
        5 -> 23
        else -> 0
    }

    @JvmStatic
    fun getScaledPoints(combo: Int, streak: Int): Int {
        return getBasePoints(streak) * combo
    }

    @JvmStatic
    fun getPointsWithBonus(streak: Int): Int {
        return getBasePoints(streak) + 10
    }

    @JvmStatic
    fun getBonusPoints(combo: Int, streak: Int): Int {
        // For example, combo 3 and streak 2 give 20 × 3 + 10 = 70.
        return getScaledPoints(combo, streak) + 10
    }
}
