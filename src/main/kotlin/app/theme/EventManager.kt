/*
 * Tracks the player's progress through one event game and which level is being played. setEvent
 * must run first: it finds the game with id 400 in the event, marks its levels completed from the
 * player's saved count and records the next unplayed level. selectLevel then picks a level and
 * stores its game mode as the tutorial step, which canClaimReward reads back to choose its win
 * rule. completeCurrentLevel and reportLevelResult record the outcome, and SaveManager reads
 * isOnNextLevel to decide whether an event-level save file may be kept.
 */
package app.theme

import android.content.Context
import com.lordenex.blox.android.managers.BloxUserManager
import com.lordenex.blox.android.managers.ReviveManager
import com.lordenex.blox.android.model.event.BloxTargetItem
import com.lordenex.blox.android.model.event.Event
import com.lordenex.blox.android.model.event.EventGame
import com.lordenex.blox.android.model.event.Level
import com.lordenex.mindpal.R
import com.alrilin.android.managers.AnalyticsTracker
import com.alrilin.android.managers.PlayerManager
import java.util.Locale
import app.blox.util.EventDates

class EventManager private constructor() {

    companion object {
        @JvmStatic
        val instance = EventManager()

        @JvmStatic
        fun getSharedInstance(): EventManager = instance
    }

    var currentEvent: Event? = null
        private set
    private var currentGame: EventGame? = null

    var currentLevel: Level? = null
        private set
    var currentLevelIndex = -1
        private set
    private var nextLevelIndex = -1

    val defaultTargetItems: List<BloxTargetItem>
        get() = listOf(BloxTargetItem(1, 1, 4, 2))

    val eventTitle: String
        get() {
            // With no event set, the title is empty.
            val event = currentEvent ?: return ""
            // The short name must be non-blank, so a whitespace-only short name falls back to
            // eventName, which only has to be non-empty.
            return if (event.shortName.isNotBlank()) {
                String.format("%s %s", event.emoji, event.shortName)
            } else if (event.eventName.isNotEmpty()) {
                String.format("%s %s", event.emoji, event.eventName)
            } else {
                ""
            }
        }

    // Mode 1: the score must beat the target score; mode 2: every target item must be collected.
    val canClaimReward: Boolean
        get() {
            // selectLevel sets this step from the current level's game mode; any step other than 1
            // or 2 yields false.
            when (BloxUserManager.getTutorialStep()) {
                1 -> {
                    return BagActor.instance.score > targetScore
                }

                2 -> {
                    // A missing item list counts as claimable; null entries and entries with
                    // target 0 or less are skipped, so one item with a positive target blocks the
                    // claim.
                    val items = BagActor.instance.items ?: return true
                    items.forEach {
                        if (it != null && it.target > 0) {
                            return false
                        }
                    }
                    return true
                }
            }
            return false
        }

    val targetItems: List<BloxTargetItem> get() = currentLevel?.getTargetItems() ?: listOf()
    val targetScore: Int get() = currentLevel?.getTargetScore() ?: 0
    val targetScoreText: String get() = targetScore.toString()
    /**
     * A completed game counts one past its levels, e.g. 5 levels gives 6; with no game the count
     * is 0.
     */
    val totalLevelCount: Int get() = currentGame?.let { it.levels.size + if (it.completed) 1 else 0 } ?: 0
    fun getEventText(context: Context): String = currentEvent?.let {
        EventDates.getTimeRemainingText(context, it, 400, false) } ?: ""
    /**
     * The long "ends in" phrase is swapped for its short form, ignoring case.
     */
    fun getTimeRemainingText(context: Context): String = getEventText(context).replace(
        context.getString(R.string.ends_in), context.getString(R.string.ends_in_short), true)
    /**
     * The last level shows the event-completed text until the game-complete popup has been shown;
     * otherwise XXX becomes the one-based level, e.g. index 2 gives "3".
     */
    fun getLevelTitle(context: Context): String =
        if (isLastLevel && !BloxUserManager.isGameCompletePopupShown())
            context.getString(R.string.event_completed)
        else
            context.getString(R.string.level_xxx_completed)
                .replace("XXX", String.format(Locale.ENGLISH, "%d", currentLevelIndex + 1), true)

    /**
     * For an unfinished game, nextLevelIndex equals the completed-level count set in setEvent; it
     * is -1 with no game.
     */
    val progressCount: Int get() = currentGame?.let { if (it.completed) it.levels.size else nextLevelIndex } ?: -1
    val isEventExpired: Boolean get() = currentEvent?.let { !EventDates.isEventAvailable(it) } ?: true
    /**
     * True only while the selected level is the first unplayed one; SaveManager gates all
     * event-level file work on this.
     */
    val isOnNextLevel: Boolean get() = nextLevelIndex != -1 && nextLevelIndex == currentLevelIndex
    /**
     * With no game this is true, so advanceLevel refuses to move.
     */
    val isLastLevel: Boolean get() = currentGame?.let { currentLevelIndex == it.levels.size-1 } ?: true

    // 3: past the last level, 2: completed, 1: the next level to play, 0: otherwise
    fun getLevelState(index: Int): Int {
        // The size check comes first so levels[index] is not read past the end, and completion
        // outranks being the next level.
        currentGame?.let { game ->
            if (index >= game.levels.size) {
                return 3
            }

            if (game.levels[index]?.completed == true) {
                return 2
            }
            if (index == nextLevelIndex) {
                return 1
            }
            return 0
        }
        return 0
    }

    fun setEvent(event: Event) {
        // Indices are reset before the lookup; if no game 400 is found, the previous event and
        // game stay set with these reset indices.
        currentLevelIndex = -1
        nextLevelIndex = -1

        // 400 is the id of this game in the event's games list
        val game = event.gamesList.find { it?.gameId == 400 }
        if (game != null) {
            // E.g. a saved count of 3 with 5 levels marks levels 0 to 2 completed and makes 3 the
            // next level; a count at or above 5 marks all levels done and leaves nextLevelIndex at
            // -1.
            val completedLevels = PlayerManager.getInstance().getEventLevel(event.eventId, 400)
            if (completedLevels >= game.levels.size) {
                game.completed = true
                game.levels.forEach { it?.completed = true }
            } else {
                game.completed = false
                game.levels.forEachIndexed { index, level ->
                    level?.completed = index < completedLevels
                }

                nextLevelIndex = completedLevels
            }

            currentEvent = event
            currentGame = game
        }
    }

    fun selectLevel(index: Int): Boolean {
        // With no game or an out-of-range index, false is returned and the current selection is
        // unchanged.
        val level = currentGame?.levels?.getOrNull(index) ?: return false
        currentLevelIndex = index
        currentLevel = level
        BloxUserManager.setTutorialStep(level.getGameMode())
        return true
    }

    fun advanceLevel(): Boolean {
        if (isLastLevel) {
            return false
        }
        // selectLevel may still return false if the next level is null.
        return selectLevel(currentLevelIndex + 1)
    }

    fun completeCurrentLevel() {
        currentGame?.let { game ->
            game.levels.getOrNull(currentLevelIndex)?.completed = true

            val nextIndex = currentLevelIndex+1
            // Finishing the final level completes the game and clears the next-level marker.
            if (nextIndex >= game.levels.size) {
                game.completed = true
                nextLevelIndex = -1
            } else {
                game.levels.getOrNull(nextIndex)?.let {
                    // The marker only moves forward onto a level not yet completed; if the
                    // following level is already done, it stays where it was.
                    if (!it.completed) {
                        nextLevelIndex = nextIndex
                    }
                }
            }
        }

        // Runs after the marker update, so e.g. finishing next level 2 moves nextLevelIndex to 3,
        // isOnNextLevel turns false and the cached file is not deleted; it is deleted only when
        // the marker stayed on this level.
        SaveManager.instance.deleteEventLevel()
    }

    fun reportLevelStart(title: String) {
        val eventId = currentEvent?.eventId ?: -1
        // -1 stands for no event, and nothing is logged then.
        if (eventId != -1) {
            AnalyticsTracker.getInstance().logItemPurchase(title, eventId, currentLevelIndex)
        }
    }

    fun reportLevelResult(win: Boolean) {
        currentEvent?.let { evt ->
            val eventId = evt.eventId
            // Needs both a real event id and a selected level.
            if (eventId != -1 && currentLevelIndex != -1) {
                val player = PlayerManager.getInstance()

                if (win) {
                    // Passes currentLevelIndex + 1, e.g. winning index 2 passes 3, the same kind
                    // of completed-level count that setEvent reads back.
                    player.updateEventLevel(currentLevelIndex + 1, eventId, 400)
                }
                // A win scores 1 and a loss 0, added to both the pending and the local totals
                // before the player is saved.
                player.addPendingEventScore(if (win) 1 else 0, eventId, 400, currentLevelIndex)
                player.addLocalEventScore(if (win) 1 else 0, eventId, 400, currentLevelIndex)
                player.savePlayer()
            }
        }
    }

    fun SubmitScore(title: String) {
        currentEvent?.let { evt ->
            val eventId = evt.eventId
            if (eventId != -1) {
                AnalyticsTracker.getInstance().logItemWithMedium(
                    title, eventId, currentLevelIndex, ReviveManager.getReviveCountString())
            }
        }
    }
}
