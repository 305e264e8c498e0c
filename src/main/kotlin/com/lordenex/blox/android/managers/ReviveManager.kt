/*
 * Counts the revives the player has used and decides whether another is allowed, storing the count
 * in the application's SharedPreferences under a key that depends on the game mode. canRevive
 * checks subscription, the enable flag, the attempt limit and a mode-specific minimum score or
 * level from ConfigManager's data. The load, increment and reset methods persist only after
 * setContext or init has supplied an AlrilinApplication context; otherwise the count lives in
 * memory. It also holds an enabled flag and a reward callback that notifyReward forwards to.
 */
package com.lordenex.blox.android.managers

import android.content.Context
import android.content.SharedPreferences
import com.alrilin.android.AlrilinApplication
import com.alrilin.android.managers.ConfigManager
import com.alrilin.android.managers.PlayerManager
import com.alrilin.android.views.activities.game.RewardAdActivity
import app.theme.EventManager
import app.theme.ServiceHub
import java.lang.ref.WeakReference

object ReviveManager {
    private var contextRef: WeakReference<Context>? = null

    private var rewardCallback: RewardAdActivity.RewardResult? = null
    private var reviveCount = 0
    private var reviveEnabled = false

    // Mode 0 keeps one high-score count; modes 1 and 2 keep one count per level
    private val reviveKey: String
        get() = when (BloxUserManager.getTutorialStep()) {
            0 -> "reviveCount_HIGHSCORE"

            // Level index 4 gives the key reviveCount_LEVEL4, so each level keeps its own stored
            // count.
            1, 2 -> (
                "reviveCount_LEVEL"
                    + EventManager.instance.currentLevelIndex
            )

            else -> ""
        }

    /**
     * Null when no context was set, it was collected, or it is not a AlrilinApplication; counts
     * then stay in memory only.
     */
    private val preferences: SharedPreferences?
        get() {
            val context = contextRef?.get()
            // Any other context type, or a collected reference, leaves the count unpersisted.
            val application = context as? AlrilinApplication
            if (application != null) {
                return application.preferences
            }
            return null
        }

    fun canRevive(): Boolean {
        if (PlayerManager.getInstance().isSubscribed) {
            return false
        }
        val config = ConfigManager.getInstance().xmlData

        // Check global enable flag
        if (config.enableBloxRevive == 0) {
            return false
        }
        // Check attempt limit
        if (reviveCount >= config.bloxReviveAttempts) {
            return false
        }
        // Check conditions based on game mode
        if (BloxUserManager.getTutorialStep() == 0) {
            // High score mode
            val highScore = ServiceHub.getInstance().getBestScore()
            // A best score of 0 passes; with a minimum of 500, a best of 300 blocks the revive,
            // while 0 or 500 allows it.
            if (highScore in 1..<config.minimumHighScoreForRevive) {
                return false
            }
        } else {
            // Level mode
            val currentLevel = EventManager.instance.currentLevelIndex + 1
            // levels are 0-indexed
            if (currentLevel < config.minimumLevelForRevive) {
                // Index 2 is level 3, so with a minimum of 3 the revive is allowed.
                return false
            }
        }
        return true
    }

    fun isEnabled(): Boolean {
        return reviveEnabled
    }

    fun getReviveCountString(): String {
        return reviveCount.toString()
    }

    fun incrementReviveCount() {
        // The in-memory count rises even when no preferences are available; commit writes
        // synchronously.
        reviveCount++
        val sharedPreferences = preferences
        if (sharedPreferences != null) {
            val editor = sharedPreferences.edit()
            editor.putInt(reviveKey, reviveCount)
            editor.commit()
        }
    }

    fun init(context: Context) = setContext(context)

    fun setContext(context: Context) {
        // Held weakly so the manager does not keep the context alive; preferences resolves it
        // again on each access.
        contextRef = WeakReference<Context>(context)
    }

    fun loadReviveCount() {
        val sharedPreferences = preferences
        if (sharedPreferences != null) {
            // The key reflects the mode and level at the time of this call, and a missing entry
            // yields 0.
            reviveCount = sharedPreferences.getInt(reviveKey, 0)
        }
    }

    fun resetReviveCount() {
        reviveCount = 0
        val sharedPreferences = preferences
        if (sharedPreferences != null) {
            val editor = sharedPreferences.edit()
            editor.putInt(reviveKey, 0)
            editor.commit()
        }
    }

    fun notifyReward(reward: Int) {
        if (rewardCallback != null) {
            rewardCallback!!.onResult(reward)
        }
    }

    fun setEnabled(enabled: Boolean) {
        reviveEnabled = enabled
    }

    fun setRewardCallback(rewardAdCallback: RewardAdActivity.RewardResult) {
        rewardCallback = rewardAdCallback
    }
}
