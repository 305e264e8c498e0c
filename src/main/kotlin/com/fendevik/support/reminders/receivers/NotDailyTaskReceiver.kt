/*
 * Handles the alarm for one named task. It holds a partial wake lock, reloads the task list as
 * BootReceiver does, fires that task through the daily work listener and stamps its
 * lastRepeatTime. It then releases the lock, syncs again and schedules the following tasks from
 * the current time.
 */
package com.fendevik.support.reminders.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import com.google.gson.Gson
import com.fendevik.support.reminders.RemindersHandler
import com.fendevik.support.reminders.Task
import com.fendevik.support.reminders.TASKS_PREF_KEY
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Receives the alarms of the weekly (2) and monthly (3) tasks. As DailyTaskReceiver does, it fires
 * the task and records lastRepeatTime, which moves the task's next occurrence on; these tasks
 * stay active.
 */
internal class NotDailyTaskReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val taskName = intent?.getStringExtra("taskName")
        // An intent without taskName cannot be matched to a task, so it is ignored.
        if (context == null || taskName == null) {
            return
        }
        // The lock is tagged with the task name. With no PowerManager it stays null, and the later
        // acquire and release calls are skipped.
        val wakeLock: PowerManager.WakeLock? =
            (context.getSystemService(Context.POWER_SERVICE) as PowerManager?)
                ?.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, taskName)
        try {
            // The 101000 ms timeout lets the lock go by itself after 101 seconds if release is
            // never reached.
            wakeLock?.acquire(101000)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        GlobalScope.launch(Dispatchers.IO) {
            RemindersHandler.apply {
                useAlarmClock = getSharedPreferences(context).getBoolean("USE_CLOCK_PREF_KEY", false)
                listOfTasks = Gson().fromJson(
                    getSharedPreferences(context).getString(TASKS_PREF_KEY, "[]"),
                    Array<Task>::class.java
                ).toList()
                listOfTasks = dailyWorkListener?.syncAllTasksList(listOfTasks) ?: listOfTasks
                // Nothing is scheduled after this first sync; scheduling waits for the second sync
                // below, after lastRepeatTime is set.
                syncListOfTasks(context) {}
            }

            // With no stored task of this name, currentTask is null: fireTaskAlarm still receives
            // null and no time is stamped.
            val currentTask = RemindersHandler.listOfTasks?.firstOrNull { it.name == taskName }
            RemindersHandler.dailyWorkListener?.fireTaskAlarm(currentTask)
            // currentTask is the same object held in listOfTasks, so the second sync works on the
            // list with the new time.
            currentTask?.lastRepeatTime = Date().time

            try {
                // The lock is released before the final sync and scheduling.
                wakeLock?.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val calendar = Calendar.getInstance()
            calendar.time = Date()
            RemindersHandler.syncListOfTasks(context) {
                RemindersHandler.scheduleNextTasks(context, calendar, taskName)
            }
        }
    }
}
