/*
 * Keeps process-wide Blox game state in one singleton: tutorial progress, an event level cached
 * for resuming, ads flags, and remote shapes and ads configuration JSON. init must run first,
 * because it stores the weak application context that every preferences read and write goes
 * through, and it loads the persisted flags into memory. Before init, or once the context is gone,
 * reads return defaults and writes are dropped. Flags live in memory and are mirrored to
 * preferences when they change. Remote fetches run on IO coroutines and only store their results,
 * which later reads pick up from preferences.
 */
package com.lordenex.blox.android.managers

import android.content.Context
import android.content.SharedPreferences
import app.font.DeviceFlags
import app.theme.EventManager
import app.theme.ServiceHub
import network.RemoteAdsConfigClient
import network.RemoteBloxShapesClient
import com.lordenex.blox.android.model.AdsConfiguration
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alrilin.android.AlrilinApplication
import com.alrilin.android.managers.ConfigManager
import com.alrilin.android.managers.PlayerManager
import com.alrilin.android.managers.UserManager
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object BloxUserManager {
    /**
     * Not persisted, so each process starts at step 0 until setTutorialStep is called. Step 0
     * makes isTutorialComplete true and getPendingTutorialType 0.
     */
    private var tutorialStep: Int = 0
    /**
     * These two flags stop a second fetch from launching while one is marked as running. Each is
     * set inside its coroutine and cleared when that coroutine ends.
     */
    private var remoteBloxShapesLoading = false
    private var adsConfigLoading = false
    private var loaded = false
    private var ready = false
    private var initialized = false
    private var targetScoreTutorialPlayed = false
    private var targetItemsTutorialPlayed = false
    private var mailboxTutorialPlayed = false
    private var frozenTutorialPlayed = false
    private var adsEnabled = false
    private var eventLevelGameCached = false
    /**
     * -1 marks no cached event. setEventLevelCached resets all three to -1 before it fills them
     * in.
     */
    private var cachedEventId = -1
    private var cachedEventType = -1
    private var cachedEventLevelIndex = -1
    /**
     * Weak, so the singleton does not hold the context strongly. It stores applicationContext
     * rather than the caller's context.
     */
    private var appContextRef: WeakReference<Context>? = null

    /**
     * Null when the context has been collected or is not a AlrilinApplication. Every reader here
     * then falls back to its default, and every writer skips the store.
     */
    private val sharedPreferences: SharedPreferences?
        get() = (appContextRef?.get() as? AlrilinApplication)?.getPreferences()

    // --- Lifecycle ---

    /** Stores the application context and loads the cached state. */
    fun init(context: Context) {
        appContextRef = WeakReference(context.applicationContext)
        // Read before the preferences check, so the ads flag is set even when preferences are
        // unavailable.
        adsEnabled = UserManager.getInstance().isBloxAdsEnabled()
        // Without preferences, the fields below keep their in-memory values, which are the
        // defaults in a fresh process.
        val prefs = sharedPreferences ?: return
        eventLevelGameCached = prefs.getBoolean("eventLevelGameCached", false)
        cachedEventId = prefs.getInt("cachedEventId", -1)
        cachedEventType = prefs.getInt("cachedEventType", -1)
        cachedEventLevelIndex = prefs.getInt("cachedEventLevelIndex", -1)
        targetScoreTutorialPlayed = prefs.getBoolean("isTargetScoreTutorialPlayed", false)
        targetItemsTutorialPlayed = prefs.getBoolean("isTargetItemsTutorialPlayed", false)
        mailboxTutorialPlayed = prefs.getBoolean("isMailboxTutorialPlayed", false)
        frozenTutorialPlayed = prefs.getBoolean("isFrozenTutorialPlayed", false)
    }

    // --- State Checkers ---

    fun isLoaded(): Boolean = loaded

    /**
     * The player's subscription type; the game-over panel shows its second badge unless it is 2.
     */
    fun getUserType(): Int = PlayerManager.getInstance().getSubscriptionType()

    /**
     * Run when the app comes to the foreground: fetches the remote shapes and ads configuration.
     */
    fun refresh() {
        fetchRemoteBloxShapesJson()
        fetchRemoteAdsConfiguration()
    }

    fun setLoaded(isLoaded: Boolean) {
        loaded = isLoaded
    }

    fun isReady(): Boolean {
        return ready
    }

    fun setReady(state: Boolean) {
        ready = state
    }

    fun isInitialized(): Boolean {
        return initialized
    }

    fun setInitialized(state: Boolean) {
        initialized = state
    }

    fun isAdsEnabled(): Boolean = adsEnabled

    /**
     * Updates the in-memory copy and persists it through UserManager, which init reads back on the
     * next start.
     */
    fun setAdsEnabled(adsEnabled: Boolean) {
        this.adsEnabled = adsEnabled
        UserManager.getInstance().setBloxAdsEnabled(adsEnabled)
    }

    fun isEligibleForInterstitial(): Boolean {
        val prefs = sharedPreferences
        // A missing preferences store counts as theme 0, so that condition passes.
        val themeType = prefs?.getInt("themeType", 0) ?: 0
        // All six conditions must hold. For example, if countGamesOfType(300, 400) returns 2, the
        // result is false whatever the tutorial state.
        return themeType == 0
                && !UserManager.getInstance().isDismissedBloxThemeTip()
                && !UserManager.getInstance().isBloxThemeChanged()
                && PlayerManager.getInstance().countGamesOfType(300, 400) >= 3
                && isTutorialStepDone()
                && isTutorialComplete()
    }

    fun isAdFree(): Boolean {
        // True once the basic tutorial is finished or any game-300 score exists.
        // isTutorialStepDone uses this as the done test for step 0.
        return UserManager.getInstance().isFinishedBloxTutorial()
                || PlayerManager.getInstance().countScoresOfGame(300) > 0
    }

    fun shouldUseRemoteBlox(): Boolean {
        // Needs both stored remote shapes JSON and the config switch equal to 1. An empty string,
        // which is the default when nothing was fetched or preferences are missing, makes this
        // false.
        return this.getRemoteBloxShapesJson().isNotEmpty()
                && ConfigManager.getInstance().getConfig().getUseRemoteBlox() == 1
    }

    fun resetCounters(maxPlays: Int) {
        // Records maxPlays as a game-300 score in the local, total and best tallies, then saves
        // the player. playCount reads the best value back.
        PlayerManager.getInstance().apply {
            isSecondCounterZero()
            addLocalScore(maxPlays, 300)
            addScore(maxPlays, 300)
            updateBestScore(maxPlays, 300)
            savePlayer()
        }
    }

    // --- Event Level Cache ---

    fun isCachedEventLevel(levelIndex: Int): Boolean {
        // Every check must pass: the cache flag is set, levelIndex equals the progress count, the
        // current event is open, and id, type and index match what setEventLevelCached stored. For
        // example, a cached index 4 with progressCount 5 returns false.
        if (!this.eventLevelGameCached) return false
        val progressCount = EventManager.instance.progressCount
        if (levelIndex != progressCount) return false
        val event = EventManager.instance.currentEvent ?: return false
        if (event.completed) return false
        return event.eventId == this.cachedEventId
                && event.eventType == this.cachedEventType
                && levelIndex == this.cachedEventLevelIndex
    }

    fun isCachedEventLevelActive(): Boolean {
        if (!this.eventLevelGameCached) return false
        // A negative current index is rejected before any comparison is made.
        val currentLevelIndex = EventManager.instance.currentLevelIndex
        if (currentLevelIndex < 0) return false
        return isCachedEventLevel(currentLevelIndex)
    }

    fun isAdCounterZero(): Boolean =
        PlayerManager.getInstance().countScoresOfGame(300) == 0

    fun isSecondCounterZero(): Boolean =
        PlayerManager.getInstance().countScoresOfGame(300) == 0

    fun setEventLevelCached(cached: Boolean) {
        // Clearing the ids first means a true call with no current event leaves the flag set but
        // all three ids at -1.
        eventLevelGameCached = cached
        cachedEventId = -1
        cachedEventType = -1
        cachedEventLevelIndex = -1
        if (cached) {
            val event = EventManager.instance.currentEvent
            if (event != null) {
                cachedEventId = event.eventId
                cachedEventType = event.eventType
                cachedEventLevelIndex = EventManager.instance.currentLevelIndex
            }
        }
        val editor = sharedPreferences?.edit() ?: return
        editor.putBoolean("eventLevelGameCached", eventLevelGameCached)
        editor.putInt("cachedEventId", cachedEventId)
        editor.putInt("cachedEventType", cachedEventType)
        editor.putInt("cachedEventLevelIndex", cachedEventLevelIndex)
        // commit writes synchronously on the calling thread, unlike the apply used for the popup
        // flag.
        editor.commit()
    }

    // --- Tutorial/Popup State Helpers ---

    fun isGameCompletePopupShown(): Boolean {
        // With no current event the popup counts as shown. Without preferences it counts as not
        // shown.
        val event = EventManager.instance.currentEvent ?: return true
        val prefs = sharedPreferences ?: return false
        // The key includes the event id, so event 12 uses eventGameCompletePopup_400_12 and the
        // flag is kept separately for each event.
        return prefs.getInt("eventGameCompletePopup_400_${event.eventId}", 0) == 1
    }

    fun markGameCompletePopupShown() {
        val event = EventManager.instance.currentEvent ?: return
        val editor = sharedPreferences?.edit() ?: return
        editor.putInt("eventGameCompletePopup_400_${event.eventId}", 1)
        editor.apply()
    }

    fun isTutorialComplete(): Boolean {
        // Step 0 is always complete. Later steps are complete only when no mailbox or frozen
        // tutorial is pending for the current level.
        return if (tutorialStep == 0) true
        else getPendingTutorialType() == 0
    }

    // Tutorial steps: 0 = basic, 1 = target score, 2 = target items
    fun isTutorialStepDone(): Boolean {
        return when (tutorialStep) {
            0 -> isAdFree()
            1 -> targetScoreTutorialPlayed
            2 -> targetItemsTutorialPlayed
            else -> true
        }
    }

    // Returns 7 for the mailbox tutorial, 8 for the frozen tutorial, 0 if none is pending
    fun getPendingTutorialType(): Int {
        if (tutorialStep == 0) return 0
        // Once both tutorials have played, nothing is pending and the current level is not
        // consulted.
        if (mailboxTutorialPlayed && frozenTutorialPlayed) return 0
        val level = EventManager.instance.currentLevel ?: return 0
        // Mailbox is checked first. A level with both a box and frozen items returns 7 until the
        // mailbox tutorial is marked, then returns 8.
        if (!mailboxTutorialPlayed && level.hasBox()) return 7
        if (!frozenTutorialPlayed && level.hasFrozen()) return 8
        return 0
    }

    fun markTutorialStepPlayed() {
        when (tutorialStep) {
            // Step 0 is stored by UserManager rather than in these preferences, which makes
            // isAdFree true.
            0 -> UserManager.getInstance().setFinishedBloxTutorial(true)
            1 -> {
                // Only the first call writes. If preferences are missing, the flag is still set in
                // memory but the return skips persisting it, so it is lost on restart.
                if (!targetScoreTutorialPlayed) {
                    targetScoreTutorialPlayed = true
                    val editor = sharedPreferences?.edit() ?: return
                    editor.putBoolean("isTargetScoreTutorialPlayed", true)
                    editor.commit()
                }
            }
            2 -> {
                if (!targetItemsTutorialPlayed) {
                    targetItemsTutorialPlayed = true
                    val editor = sharedPreferences?.edit() ?: return
                    editor.putBoolean("isTargetItemsTutorialPlayed", true)
                    editor.commit()
                }
            }
        }
    }

    /**
     * Types other than 7 and 8 are ignored. Each flag follows the same first-call-only pattern as
     * markTutorialStepPlayed.
     */
    fun markTutorialPlayed(tutorialType: Int) {
        when (tutorialType) {
            7 -> {
                if (!mailboxTutorialPlayed) {
                    mailboxTutorialPlayed = true
                    val editor = sharedPreferences?.edit() ?: return
                    editor.putBoolean("isMailboxTutorialPlayed", true)
                    editor.commit()
                }
            }
            8 -> {
                if (!frozenTutorialPlayed) {
                    frozenTutorialPlayed = true
                    val editor = sharedPreferences?.edit() ?: return
                    editor.putBoolean("isFrozenTutorialPlayed", true)
                    editor.commit()
                }
            }
        }
    }

    fun getCachedEventId(): Int = cachedEventId
    fun getCachedEventType(): Int = cachedEventType
    fun getCachedEventLevelIndex(): Int = cachedEventLevelIndex

    // --- Pure Data State ---
    fun getTutorialStep(): Int = tutorialStep
    // The best Blox score (game 300), kept by resetCounters; the tab and the score board show it.
    val playCount: Int get() = PlayerManager.getInstance().getBestScoreFor(300)

    fun setTutorialStep(step: Int) {
        tutorialStep = step
    }

    // --- Computations ---

    fun hasNewerRemoteVersion(): Boolean =
        ServiceHub.getInstance().getScore() > playCount

    fun isNotOptedOut(): Boolean = !PlayerManager.getInstance().isOptedOut()

    // --- Remote Content ---

    fun getRemoteBloxShapesJson(): String {
        // Returns what fetchRemoteBloxShapesJson last stored, or an empty string when nothing is
        // stored or preferences are missing.
        return sharedPreferences?.getString("R_BLOX_SHAPES", "") ?: ""
    }

    fun cacheShapesJson(cacheShapesJson: String) {
        val prefs = sharedPreferences ?: return
        // prefs is captured before launching, so the write uses the store found at call time, and
        // apply then queues the disk write. The value goes under C_SHAPES_KEY, separate from the
        // fetched R_BLOX_SHAPES.
        CoroutineScope(Dispatchers.IO).launch {
            val editor = prefs.edit()
            editor.putString("C_SHAPES_KEY", cacheShapesJson)
            editor.apply()
        }
    }

    fun getCacheShapesJson(): String {
        return sharedPreferences?.getString("C_SHAPES_KEY", "") ?: ""
    }

    fun fetchRemoteBloxShapesJson() {
        if (remoteBloxShapesLoading) return
        // The result goes to preferences, not to a caller. shouldUseRemoteBlox sees it on its next
        // read.
        CoroutineScope(Dispatchers.IO).launch {
            remoteBloxShapesLoading = true
            val client = RemoteBloxShapesClient("https://studio.example/brain0_00/remoteblox.php?")
            val shapesJsonString = client.fetch()
            // An empty response leaves the previously stored shapes in place.
            if (shapesJsonString.isNotEmpty()) {
                val editor = sharedPreferences?.edit()
                if (editor != null) {
                    editor.putString("R_BLOX_SHAPES", shapesJsonString)
                    editor.apply()
                }
            }
            remoteBloxShapesLoading = false
        }
    }

    fun hasCachedAdsConfig(): Boolean {
        return this.getCachedAdsConfigJson().isNotEmpty()
    }

    fun fetchRemoteAdsConfiguration() {
        if (this.adsConfigLoading) return
        CoroutineScope(Dispatchers.IO).launch {
            this@BloxUserManager.adsConfigLoading = true
            // Unlike the shapes fetch, the response is stored even when it is empty. Exceptions
            // are caught, so the loading flag below is still cleared.
            try {
                val client = RemoteAdsConfigClient("https://studio.example/brain0_00/adsd_g.php?")
                val adsConfigJson = client.fetch()
                val editor = sharedPreferences?.edit()
                if (editor != null) {
                    editor.putString("R_ADS_CONFIG", adsConfigJson)
                    editor.commit()
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            this@BloxUserManager.adsConfigLoading = false
        }
    }

    private fun getCachedAdsConfigJson(): String {
        return sharedPreferences?.getString("R_ADS_CONFIG", "") ?: ""
    }

    // --- Ad Configuration ---

    suspend fun getAdsConfigurationFromAsset(): AdsConfiguration = withContext(Dispatchers.IO) {
        // Before init there is no reference, and a default configuration is returned.
        val contextRef = appContextRef ?: return@withContext AdsConfiguration()
        try {
            // If the context was collected or is not the application, the cast throws and the
            // catch below returns a default configuration.
            val app = contextRef.get() as AlrilinApplication
            // DeviceFlags.useMindAds chooses which bundled asset is read.
            val assetFile = if (DeviceFlags.useMindAds) {
                "ads/mindAdsAndroid.json"
            } else {
                "ads/alrilinAdsAndroid.json"
            }
            val jsonString = app.assets.open(assetFile)
                .bufferedReader()
                .use { it.readText() }
            // The TypeToken gives Gson the target type. Read and parse errors fall through to the
            // same catch.
            val adsConfiguration: AdsConfiguration = Gson().fromJson<AdsConfiguration>(
                jsonString,
                object : TypeToken<AdsConfiguration>() {}.type
            )
            adsConfiguration
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            AdsConfiguration()
        }
    }

    suspend fun getAdsConfigurationFromCache(): AdsConfiguration = withContext(Dispatchers.IO) {
        try {
            // Reads what fetchRemoteAdsConfiguration stored, and callers can check
            // hasCachedAdsConfig first. Any exception during parsing yields a default
            // AdsConfiguration.
            val json = getCachedAdsConfigJson()
            val adsConfiguration: AdsConfiguration = Gson().fromJson(
                json,
                object : TypeToken<AdsConfiguration>() {}.type
            )
            adsConfiguration
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            AdsConfiguration()
        }
    }
}
