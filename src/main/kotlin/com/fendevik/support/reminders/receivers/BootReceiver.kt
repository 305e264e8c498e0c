/*
 * On boot, reloads the alarm-clock setting and the stored task list into RemindersHandler, lets
 * the daily work listener adjust the list, and then syncs and schedules the next alarms.
 */
package com.fendevik.support.reminders.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.fendevik.support.reminders.RemindersHandler
import com.fendevik.support.reminders.Task
import com.fendevik.support.reminders.TASKS_PREF_KEY
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Alarms do not survive a reboot. RemindersHandler.initialize enables this receiver, and on
 * BOOT_COMPLETED it reloads the stored tasks and schedules them again.
 */
internal class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null context or any other broadcast action leaves everything untouched.
        if (context == null || intent?.action != Intent.ACTION_BOOT_COMPLETED) {
            return
        }
        // The work runs off the main thread, in a scope not tied to this receiver.
        GlobalScope.launch(Dispatchers.IO) {
            RemindersHandler.apply {
                useAlarmClock = getSharedPreferences(context).getBoolean("USE_CLOCK_PREF_KEY", false)
                // The "[]" default gives an empty list when no tasks have been stored yet.
                listOfTasks = Gson().fromJson(
                    getSharedPreferences(context).getString(TASKS_PREF_KEY, "[]"),
                    Array<Task>::class.java
                ).toList()
                // Without a listener, the list read from preferences is kept as it is.
                listOfTasks = dailyWorkListener?.syncAllTasksList(listOfTasks) ?: listOfTasks
                // Scheduling is given to syncListOfTasks as its block, so it follows the sync.
                syncListOfTasks(context) {
                    scheduleNextTasks(context)
                }
            }
        }
    }
}
