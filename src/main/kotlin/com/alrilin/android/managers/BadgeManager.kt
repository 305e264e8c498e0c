package com.alrilin.android.managers

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.blox.util.EventDates
import app.event.insertEvents
import app.theme.EventManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lordenex.blox.android.model.event.Event
import com.lordenex.blox.android.utils.db.EventsDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The Blox event badge. The live data carries the running event, or null when none is running;
 * the badge shows until the user has seen the running event once.
 */
object BadgeManager {
    private const val PREFS_NAME = "com.alrilin.alrilin.badge"
    private const val SEEN_EVENT_KEY = "seenEventId"
    /** The events the app ships, a list in the Event model's JSON form, stored on the first start. */
    private const val EVENTS_ASSET = "blox/events.json"

    private val badgeLiveData = MutableLiveData<Event?>()
    private var context: Context? = null

    /** True while an event is running. */
    var isEnabled = false
        private set

    @JvmField
    val helper = BadgeHelper

    fun init(context: Context) {
        this.context = context.applicationContext
        refresh()
        loadStoredEvents(context.applicationContext)
    }

    /**
     * Hands the running event of the events database to EventManager, then refreshes. An empty
     * database (the first start) is filled from the shipped events first.
     */
    private fun loadStoredEvents(context: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val repo = EventsDatabase.getDatabase(context).getEventsDao()
                var stored = repo.getAllEvents()
                if (stored.isEmpty()) {
                    val json = context.assets.open(EVENTS_ASSET).bufferedReader().use { it.readText() }
                    insertEvents(repo, Gson().fromJson<List<Event>>(json, object : TypeToken<List<Event>>() {}.type))
                    stored = repo.getAllEvents()
                }
                val event = stored.map { it.toDataModel() }.firstOrNull { EventDates.isEventAvailable(it) }
                if (event != null) {
                    withContext(Dispatchers.Main) {
                        EventManager.instance.setEvent(event)
                        refresh()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /** Reads the running event again and tells the observers. */
    fun refresh() {
        val manager = EventManager.instance
        val event = manager.currentEvent
        isEnabled = event != null && !manager.isEventExpired
        badgeLiveData.postValue(if (isEnabled) event else null)
    }

    fun markBadgeSeen(context: Context) {
        val event = EventManager.instance.currentEvent ?: return
        prefs(context).edit().putInt(SEEN_EVENT_KEY, event.eventId).apply()
    }

    fun shouldShowBadge(context: Context): Boolean {
        val event = EventManager.instance.currentEvent ?: return false
        return isEnabled && prefs(context).getInt(SEEN_EVENT_KEY, -1) != event.eventId
    }

    @JvmStatic
    fun getBadgeLiveData(): LiveData<Event?> = badgeLiveData

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    object BadgeHelper {
        @JvmStatic
        fun isEventActive(): Boolean = isEnabled

        @JvmStatic
        fun hasActiveEvent(): Boolean = isEnabled && EventManager.instance.currentEvent != null

        /** The event header shows while an event runs and its badge was not dismissed. */
        @JvmStatic
        fun isEventVisible(context: Context): Boolean = shouldShowBadge(context)

        @JvmStatic
        fun isEventAvailable(): Boolean = EventManager.instance.currentEvent != null && !EventManager.instance.isEventExpired

        fun onEventPopupClosed(context: Context) = markBadgeSeen(context)
    }
}
