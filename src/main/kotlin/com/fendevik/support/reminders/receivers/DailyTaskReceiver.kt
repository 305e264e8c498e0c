/*
 * Handles the alarm broadcast for the task named in the taskName extra. It takes a partial wake
 * lock, then reloads the clock flag and task list from shared preferences on the IO dispatcher,
 * and lets dailyWorkListener replace the list. On the Default dispatcher it fires the task's
 * alarm, stamps its last repeat time and deactivates it if it does not repeat. It then releases
 * the lock and schedules the next tasks after syncing.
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

internal class DailyTaskReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val taskName = intent?.getStringExtra("taskName")
        // With no taskName extra the broadcast is ignored.
        if (taskName != null) {

            val wakeLock: PowerManager.WakeLock? =
                (context?.getSystemService(Context.POWER_SERVICE) as PowerManager)?.run {
                    newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, taskName)
                }
            try {
                // The 101000 ms timeout, about 101 seconds, frees the lock even if the release
                // below is never reached.
                wakeLock?.acquire(101000)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            GlobalScope.launch(Dispatchers.IO) {

                //get data from SharedPreferences
                RemindersHandler.apply {
                    useAlarmClock = getSharedPreferences(context).getBoolean("USE_CLOCK_PREF_KEY", false)
                    listOfTasks = Gson().fromJson(
                        getSharedPreferences(context).getString(TASKS_PREF_KEY, "[]"),
                        Array<Task>::class.java
                    ).toList()

                    // With no listener the stored list is kept.
                    listOfTasks = dailyWorkListener?.syncAllTasksList(listOfTasks) ?: listOfTasks
                    syncListOfTasks(context) {}
                }

                // Runs after the list has been reloaded and the sync call made.
                GlobalScope.launch(Dispatchers.Default) {
                    val currentTask = RemindersHandler.listOfTasks?.firstOrNull { it.name == taskName }
                    //fire alarm
                    RemindersHandler.dailyWorkListener?.fireTaskAlarm(currentTask)

                    // Edits the Task object inside RemindersHandler.listOfTasks in place, so the
                    // sync below works with the updated values.
                    currentTask?.apply {
                        //set last repeat time
                        lastRepeatTime = Date().time

                        //if task isn't cyclical, deactivate them
                        if (repeatType == 0)
                            isActive = false
                    }

                    try {
                        wakeLock?.release()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    val calendar = Calendar.getInstance()
                    calendar.time = Date()
                    // Scheduling runs in the sync callback, so it happens only after the changed
                    // list has been synced.
                    RemindersHandler.syncListOfTasks(context) {
                        RemindersHandler.scheduleNextTasks(context, calendar, taskName)
                    }
                }
            }
        }
    }
}
