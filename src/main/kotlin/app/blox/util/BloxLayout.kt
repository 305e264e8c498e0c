/*
 * Computes board and cell geometry from screen size and grid size, and maps game levels and types
 * to hint sounds, hint texts and scale factors. Cell sizes build on getBoardWidth and getGridSize,
 * so changing either shifts every cell and spacing value. Sound choices pass through
 * getMultiplierSoundFor, which for getMultiplierSound takes the current multiplier level from
 * ServiceHub.
 */
package app.blox.util

import android.content.Context
import app.game.GameScreen
import display.Preferences
import app.theme.ServiceHub
import com.lordenex.mindpal.R

object BloxLayout {

    @JvmStatic
    fun getGridSize(gameType: Int): Int {
        // Game type 0 gets a 9×9 grid; any other value, including unknown ones, gets 10×10.
        return if (gameType == 0) 9 else 10
    }

    @JvmStatic
    fun getBoardWidth(blox: GameScreen): Float {
        val flag = !blox.getResources().getBoolean(R.bool.not_tablet)
        // The width comes from the screen width (x). Tablets (not_tablet false) use 70% and
        // others 92%.
        return blox.getScreenSize().x * (if (flag) 0.7f else 0.92f)
    }

    @JvmStatic
    fun getCellSize(blox: GameScreen): Float = getCellSizeForBoard(blox) + 2f

    @JvmStatic
    fun getHalfCellSize(blox: GameScreen): Float = 0.5f * getCellSize(blox)

    @JvmStatic
    fun getCellSpacing(gameType: Int, boardWidth: Float): Float {
        val size = getGridSize(gameType).toFloat()
        // One gap of 2 px sits between and around each cell, so a board 900 px wide in type 0
        // gives (900 − 2 × 10) / 9 ≈ 97.8 px per cell.
        return (boardWidth - 2f * (size + 1f)) / size
    }

    @JvmStatic
    fun getCellSizeBig(blox: GameScreen): Float = getCellSizeForBoard(blox) + 4f

    // Board width minus the gaps between and around the cells, split over the grid of the game
    // layer's mode, as its board has
    @JvmStatic
    fun getCellSizeForBoard(blox: GameScreen): Float {
        val width = getBoardWidth(blox)
        val size = getGridSize(blox.getGameLayer().gameMode).toFloat()
        // This equals width − 2 × (size + 1), the same formula as getCellSpacing, but it takes the
        // grid from the game layer's current mode instead of an argument.
        return (width - 2f * size-2f) / size
    }

    @JvmStatic
    fun getNavigationHeight(context: Context): Float {
        return context.resources.getDimensionPixelSize(R.dimen.blox_top_navigation_height).toFloat()
    }

    @JvmStatic
    fun getLevelScale(level: Int): Float = if (level == 5) 2.3000002f else 1.3f

    @JvmStatic
    fun getHintSound(level: Int): String = when (level) {
        // Levels 4 and 6 both play the first multiplier sound, level 0 returns an empty string,
        // and unknown levels play the match sound.
        1, 2, 3 -> "sound/match.mp3"
        4 -> getMultiplierSoundFor(2)
        5 -> "sound/match.mp3"
        6 -> getMultiplierSoundFor(2)
        0 -> ""
        else -> "sound/match.mp3"
    }

    @JvmStatic
    fun getMultiplierSoundFor(level: Int): String = when (level) {
        // Levels 0 and 1 return an empty string; any level above 6 or below 0 gets the sixth
        // multiplier sound.
        1 -> ""
        2 -> "sound/multip1.mp3"
        3 -> "sound/multip2.mp3"
        4 -> "sound/multip3.mp3"
        5 -> "sound/multip4.mp3"
        6 -> "sound/multip5.mp3"
        0 -> ""
        else -> "sound/multip6.mp3"
    }

    @JvmStatic
    fun getHintText(context: Context, level: Int): String = when (level) {
        1 -> context.resources.getString(R.string.bs_place_the_block_in_the_horizontal_line)
        2 -> context.resources.getString(R.string.bs_place_the_block_in_the_vertical_line)
        3 -> context.resources.getString(R.string.bs_place_the_block_in_the_3x3_square)
        4 -> context.resources.getString(R.string.bs_connect_vertical_and_horizontal_line_with_square_to_get_combo_points)
        0 -> ""
        else -> ""
    }

    @JvmStatic
    fun getMultiplierSound(): String {
        return getMultiplierSoundFor(ServiceHub.getInstance().getMultiplierLevel())
    }

    @JvmStatic
    fun getBannerAdHeight(context: Context, withMargin: Boolean): Float {
        // With a margin only half the banner height counts, e.g. a 100 px banner layout
        // contributes 50 px.
        return context.resources.getDimensionPixelSize(R.dimen.banner_ad_layout_height) * (if (withMargin) 0.5f else 1.0f)
    }

    @JvmStatic
    fun getDoneHitSound(): String = "soundFX/done_hit5.mp3"

    @JvmStatic
    fun getDefaultSound(): String = "soundFX/done_hit5.mp3"

    @JvmStatic
    fun getMatchSound(gameType: Int): String {
        // Type 1 always plays the plain match sound; other types depend on the shared multiplier
        // level at the moment of the call.
        return if (gameType == 1) "sound/match.mp3" else getMultiplierSound()
    }

    @JvmStatic
    fun getBoardHeight(context: Context, screenHeight: Float, withMargin: Boolean): Float {
        // For example, a 2000 px screen with a 150 px top bar and a halved 100 px banner leaves
        // 2000 − 150 − 50 = 1800 px.
        return screenHeight - Preferences.topBarHeight - getBannerAdHeight(context, withMargin)
    }

    @JvmStatic
    fun getBoardHeightWithMargin(blox: GameScreen): Float {
        // The height is derived from the board width, treating the board as square, plus 60 px.
        return getBoardWidth(blox) + 60f
    }
}
