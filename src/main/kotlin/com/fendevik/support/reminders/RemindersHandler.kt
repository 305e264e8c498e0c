/*
 * Keeps an in-memory task list, works out when each active task should fire next, and registers
 * one AlarmManager alarm per chosen task. initialize must run first: it sets the listener, loads
 * the tasks from SharedPreferences as JSON, saves them back, publishes them to LiveData and starts
 * a periodic WorkManager job. scheduleNextTasks then cancels every known alarm and calls the daily
 * and non-daily schedulers. Both schedulers build their candidates with getUpComingTasks and reuse
 * one PendingIntent per task, keyed by its uniqueCode, so rescheduling a task replaces its earlier
 * alarm.
 */
package com.fendevik.support.reminders

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.google.gson.Gson
import com.fendevik.support.reminders.receivers.BootReceiver
import com.fendevik.support.reminders.receivers.DailyTaskReceiver
import com.fendevik.support.reminders.receivers.NotDailyTaskReceiver
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

interface DailyWorkListener {
    /**
     * The returned list replaces the caller's list (initialize stores it in listOfTasks), so an
     * implementation can add, drop or update tasks before they are filtered and scheduled.
     */
    fun syncAllTasksList(allTasksList: List<Task>?): List<Task>
    fun fireTaskAlarm(task: Task?)
}

object RemindersHandler {

    /**
     * Only initialize writes to this, through postValue, because it runs on an IO thread.
     */
    var liveTasks: MutableLiveData<List<Task>> = MutableLiveData()
    /**
     * Shared state for the whole object. It is null until the coroutine in initialize has parsed
     * the stored JSON, so scheduling before then finds nothing to cancel.
     */
    var listOfTasks: List<Task>? = null
    val tasksList: LiveData<List<Task>>
        get() = liveTasks
    /**
     * Loaded from "USE_CLOCK_PREF_KEY" in initialize and written by saveUseAlarmClock; it picks
     * between setAlarmClock and the plain alarm calls.
     */
    var useAlarmClock = false

    internal fun cancelTask(context: Context, alarmManager: AlarmManager, task: Task) {
        // A PendingIntent is created first if the task has none, so that cancel has an intent that
        // matches the one used to set the alarm.
        handleAlarmPendingIntentOfTask(context, task, true)

        task.alarmPendingIntent?.let { alarmManager.cancel(it) }
    }

    var dailyWorkListener: DailyWorkListener? = null

    @Synchronized
    private fun getUpComingTasks(): List<Task>? {

        val upComingTasks: MutableList<Task> = ArrayList()
        // With no listener the chain gives null, the loop is skipped, and an empty list is
        // returned rather than null. Inactive tasks are dropped before any time is computed.
        val list = this.dailyWorkListener?.syncAllTasksList(listOfTasks)?.filter { it.isActive }
        // Repeat types 0 and 1 are taken as they are. Types 2 and 3 get a new time field and are
        // kept only if that time is ahead. Any other type is left out.
        list?.forEach { task ->
            when (task.repeatType) {
                // daily
                1 -> {
                    upComingTasks.add(task)
                }
                0 -> {
                    upComingTasks.add(task)
                }
                // weekly
                2 -> {
                    // A last-repeat time in the future is clamped to now, so the search below
                    // starts no later than today.
                    if (task.lastRepeatTime > Date().time) {
                        task.lastRepeatTime = Date().time
                    }
                    val calendar = Calendar.getInstance()

                    calendar.time = if (task.lastRepeatTime == 0L) Date() else Date(task.lastRepeatTime)

                    // When the task has fired before, the search starts on the day after that, so
                    // the same day cannot be picked twice.
                    if (task.lastRepeatTime != 0L) {
                        calendar.add(Calendar.DATE, 1)
                    }
                    while (calendar[Calendar.DAY_OF_WEEK] != task.dayOfWeek) {
                        calendar.add(Calendar.DATE, 1)
                    }

                    if (task.hour >= 0) {
                        calendar.set(Calendar.HOUR_OF_DAY, task.hour)
                    }
                    if (task.minute >= 0) {
                        calendar.set(Calendar.MINUTE, task.minute)
                    }
                    if (task.second >= 0) {
                        calendar.set(Calendar.SECOND, task.second)
                    } else {
                        calendar.set(Calendar.SECOND, 0)
                    }
                    // Example: now is a Monday at 10:00 and the task is set for Monday at 09:00.
                    // The walk stops on today at 09:00, which is already past, so one week is
                    // added and the task is set for next Monday at 09:00.
                    while (calendar.timeInMillis < Date().time) {
                        calendar.add(Calendar.DATE, 7)
                    }
                    task.time = calendar.timeInMillis
                    // The new time must be more than minPeriodAfterLastRepeat milliseconds after
                    // the last repeat. With lastRepeatTime 0 the gap is the whole epoch offset, so
                    // the check always passes.
                    if (calendar.timeInMillis - task.lastRepeatTime > task.minPeriodAfterLastRepeat) {
                        if (calendar.timeInMillis >= Date().time) {
                            upComingTasks.add(task)
                        }
                    }
                }
                // monthly
                3 -> {
                    if (task.lastRepeatTime > Date().time) {
                        task.lastRepeatTime = Date().time
                    }
                    val calendar = Calendar.getInstance()

                    calendar.time = if (task.lastRepeatTime == 0L) Date() else Date(task.lastRepeatTime)

                    if (task.lastRepeatTime != 0L) {
                        calendar.add(Calendar.DATE, 1)
                    }

                    // Walks day by day until the day of the month matches. For a dayOfMonth of 31
                    // this skips months that have fewer days.
                    while (calendar[Calendar.DAY_OF_MONTH] != task.dayOfMonth) {
                        calendar.add(Calendar.DATE, 1)
                    }

                    if (task.hour >= 0) {
                        calendar.set(Calendar.HOUR_OF_DAY, task.hour)
                    }
                    if (task.minute >= 0) {
                        calendar.set(Calendar.MINUTE, task.minute)
                    }
                    if (task.second >= 0) {
                        calendar.set(Calendar.SECOND, task.second)
                    } else {
                        calendar.set(Calendar.SECOND, 0)
                    }
                    // If the time is already past, the search moves on one day at a time to the
                    // next month that has the same day.
                    while (calendar.timeInMillis < Date().time) {
                        calendar.add(Calendar.DATE, 1)
                        while (calendar[Calendar.DAY_OF_MONTH] != task.dayOfMonth) {
                            calendar.add(Calendar.DATE, 1)
                        }
                    }
                    task.time = calendar.timeInMillis
                    if (calendar.timeInMillis - task.lastRepeatTime > task.minPeriodAfterLastRepeat) {
                        if (calendar.timeInMillis >= Date().time) {
                            upComingTasks.add(task)
                        }
                    }
                }
            }
        }
        return upComingTasks
    }

    private fun handleAlarmPendingIntentOfTask(context: Context, task: Task, recreate: Boolean) {
        // An existing PendingIntent is kept as it is, so the receiver class and request code are
        // fixed the first time this runs for a task object.
        if (task.alarmPendingIntent == null) {
            val intent = Intent(context,
                    when (task.repeatType) {
                        1 -> {
                            DailyTaskReceiver::class.java
                        }
                        0 -> {
                            DailyTaskReceiver::class.java
                        }
                        else -> {
                            NotDailyTaskReceiver::class.java
                        }
                    })
            intent.putExtra("taskName", task.name)
            // The request code is task.uniqueCode, so two tasks with the same code and receiver
            // share one system PendingIntent. FLAG_UPDATE_CURRENT then overwrites its extras with
            // the latest name.
            task.alarmPendingIntent = PendingIntent.getBroadcast(
                    context,
                    task.uniqueCode,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
    }

    @Synchronized
    private fun scheduleAlarm(alarmManager: AlarmManager, calendar: Calendar, task: Task) {
        // Milliseconds are cleared so the alarm fires on the exact second.
        calendar.set(Calendar.MILLISECOND, 0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From API 31 on, exact alarms need the user's permission. Without it the code falls
            // back to set(), which the system may delay.
            if (alarmManager.canScheduleExactAlarms()) {
                task.alarmPendingIntent?.let {
                    alarmManager.setExactAndAllowWhileIdle(
                            AlarmManager.RTC_WAKEUP,
                            calendar.timeInMillis,
                            it
                    )
                }
            } else {
                task.alarmPendingIntent?.let {
                    alarmManager.set(
                            AlarmManager.RTC_WAKEUP,
                            calendar.timeInMillis,
                            it
                    )
                }
            }
        } else {
            task.alarmPendingIntent?.let {
                alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        calendar.timeInMillis,
                        it
                )
            }
        }
    }

    @Synchronized
    private fun scheduleClockAlarm(alarmManager: AlarmManager, calendar: Calendar, task: Task) {
        calendar.set(Calendar.MILLISECOND, 0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (alarmManager.canScheduleExactAlarms()) {
                task.alarmPendingIntent?.let {
                    // The same PendingIntent is used as the show intent of the AlarmClockInfo and
                    // as the operation that fires.
                    alarmManager.setAlarmClock(
                            AlarmManager.AlarmClockInfo(
                                    calendar.timeInMillis,
                                    task.alarmPendingIntent
                            ), it
                    )
                }
            } else {
                task.alarmPendingIntent?.let {
                    alarmManager.set(
                            AlarmManager.RTC_WAKEUP,
                            calendar.timeInMillis,
                            it
                    )
                }
            }
        } else {
            task.alarmPendingIntent?.let {
                alarmManager.setAlarmClock(
                        AlarmManager.AlarmClockInfo(
                                calendar.timeInMillis,
                                task.alarmPendingIntent
                        ), it
                )
            }
        }
    }

    /**
     * Schedules only repeat type 1. Among those it keeps the tasks with the smallest time from now
     * that is not negative, so only the nearest daily alarm or alarms are set. nextDay limits the
     * retry below to one extra day.
     */
    internal fun scheduleNextDailyTasks(context: Context, cal: Calendar, lastNotifiedTaskName: String?, nextDay: Boolean) {
        val calendar = Calendar.getInstance()
        // A copy is made so the caller's Calendar is never changed.
        calendar.time = Date(cal.time.time)
        val timeNow = Calendar.getInstance()
        timeNow.time = Date()
        var list: MutableList<Task> = ArrayList()
        var nextScheduleEvent = Long.MAX_VALUE
        val allTasks: List<Task>? = getUpComingTasks()
        allTasks?.forEach {
            if (it.repeatType == 1) {
                val taskTime = it.time
                if (taskTime != null) {
                    // One calendar is reused for every task, so a task with no stored time takes
                    // its date from whatever the previous task left behind.
                    calendar.time = Date(taskTime)
                }
                if (it.time == null) {
                    if (it.hour >= 0) {
                        calendar.set(Calendar.HOUR_OF_DAY, it.hour)
                    }
                    if (it.minute >= 0) {
                        calendar.set(Calendar.MINUTE, it.minute)
                    }
                    if (it.second >= 0) {
                        calendar.set(Calendar.SECOND, it.second)
                    } else {
                        calendar.set(Calendar.SECOND, 0)
                    }
                }
                // The task that just fired is skipped by name, so it cannot be picked again right
                // away.
                if (lastNotifiedTaskName == null || lastNotifiedTaskName != it.name) {
                    val distance: Long = calendar.timeInMillis - timeNow.timeInMillis
                    // Example: at 08:00, tasks at 09:00, 09:00 and 07:00 give distances of 1h, 1h
                    // and a negative value. The first sets nextScheduleEvent to 1h, the second
                    // ties and is appended, and the third is ignored.
                    if (distance in 0 until nextScheduleEvent) {
                        list = mutableListOf(it)
                        nextScheduleEvent = distance
                    } else if (distance == nextScheduleEvent) {
                        list.add(it)
                    }
                }
            }
        }
        if (list.isEmpty()) {
            // If no daily task is ahead today but some upcoming task exists, the search runs again
            // one day later. A task with a stored time ignores this shift because its own time
            // overwrites the calendar.
            if (getUpComingTasks()?.isNotEmpty() == true && !nextDay) {
                calendar.add(Calendar.DATE, 1)
                scheduleNextDailyTasks(context, calendar, lastNotifiedTaskName, true)
                return
            }
        }
        list.forEach {
            val taskTime = it.time
            if (taskTime != null) {
                calendar.time = Date(taskTime)
            }
            // The hour, minute and second fields are applied again even when a stored time exists,
            // so they take priority over the clock part of that time.
            if (it.hour >= 0) {
                calendar.set(Calendar.HOUR_OF_DAY, it.hour)
            }
            if (it.minute >= 0) {
                calendar.set(Calendar.MINUTE, it.minute)
            }
            if (it.second >= 0) {
                calendar.set(Calendar.SECOND, it.second)
            } else {
                calendar.set(Calendar.SECOND, 0)
            }
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            // The alarm is cancelled before being set again, so each task ends up with at most one
            // pending alarm from this path.
            cancelTask(context, alarmManager, it)
            handleAlarmPendingIntentOfTask(context, it, false)

            if (RemindersHandler.shouldUseAlarmClock()) {
                scheduleClockAlarm(alarmManager, calendar, it)
            } else {
                scheduleAlarm(alarmManager, calendar, it)
            }
        }
    }

    /**
     * Covers every repeat type except 1, including 0. Unlike the daily path, every candidate that
     * was not just notified gets its own alarm, not only the nearest one.
     */
    internal fun scheduleNextNonDailyTasks(context: Context, cal: Calendar, lastNotifiedTaskName: String?) {
        val calendar = Calendar.getInstance()
        calendar.time = Date(cal.time.time)
        var list: MutableList<Task> = ArrayList()
        val allTasks: List<Task>? = getUpComingTasks()
        allTasks?.forEach {
            if (it.repeatType != 1) {
                val taskTime = it.time
                if (taskTime != null) {
                    // The time computed by getUpComingTasks for weekly and monthly tasks is used
                    // here as the alarm date.
                    calendar.time = Date(taskTime)
                }
                if (it.time == null) {
                    if (it.hour >= 0) {
                        calendar.set(Calendar.HOUR_OF_DAY, it.hour)
                    }
                    if (it.minute >= 0) {
                        calendar.set(Calendar.MINUTE, it.minute)
                    }
                    if (it.second >= 0) {
                        calendar.set(Calendar.SECOND, it.second)
                    } else {
                        calendar.set(Calendar.SECOND, 0)
                    }
                }
                if (lastNotifiedTaskName == null || lastNotifiedTaskName != it.name) {
                    list.add(it)
                }
            }
        }
        if (list.isNotEmpty()) {
            list.forEach {
                val taskTime = it.time
                if (taskTime != null) {
                    calendar.time = Date(taskTime)
                }
                if (it.hour >= 0) {
                    calendar.set(Calendar.HOUR_OF_DAY, it.hour)
                }
                if (it.minute >= 0) {
                    calendar.set(Calendar.MINUTE, it.minute)
                }
                if (it.second >= 0) {
                    calendar.set(Calendar.SECOND, it.second)
                } else {
                    calendar.set(Calendar.SECOND, 0)
                }
                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

                cancelTask(context, alarmManager, it)
                handleAlarmPendingIntentOfTask(context, it, false)

                if (RemindersHandler.shouldUseAlarmClock()) {
                    scheduleClockAlarm(alarmManager, calendar, it)
                } else {
                    scheduleAlarm(alarmManager, calendar, it)
                }
            }
        }
    }

    /**
     * 900000 ms converts to 15 minutes, the shortest interval WorkManager allows for periodic
     * work.
     */
    var remindersSchedulerPeriod = TimeUnit.MILLISECONDS.toMinutes(900000L)
    private fun shouldUseAlarmClock(): Boolean {
        return useAlarmClock
    }

    fun getSharedPreferences(context: Context): SharedPreferences =
            context.getSharedPreferences("TASKS_PREF", Context.MODE_PRIVATE)

    @Synchronized
    fun initialize(context: Context, dailyWorkListener: DailyWorkListener?) {
        this.dailyWorkListener = dailyWorkListener
        val receiver = ComponentName(context, BootReceiver::class.java)

        // Enables the boot receiver declared in the manifest, and DONT_KILL_APP keeps the running
        // process alive while the change is made.
        context.packageManager.setComponentEnabledSetting(
                receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
        )
        GlobalScope.launch(Dispatchers.IO) {

            useAlarmClock = getSharedPreferences(context).getBoolean("USE_CLOCK_PREF_KEY", false)
            // "[]" is the default when nothing is stored, so the first run parses to an empty list
            // instead of failing.
            listOfTasks = Gson().fromJson(
                    getSharedPreferences(context).getString(TASKS_PREF_KEY, "[]"),
                    Array<Task>::class.java
            ).toList()
            // If there is no listener, the parsed list is kept as it is.
            listOfTasks = dailyWorkListener?.syncAllTasksList(listOfTasks) ?: listOfTasks
            // Writes the synced list back so that the stored JSON matches what is held in memory.
            syncListOfTasks(context) {}
            liveTasks.postValue(listOfTasks)
            GlobalScope.launch(Dispatchers.Main) {

                Log.d("Notifik", "launch PeriodicWorker")
                val periodicWorkRequest: PeriodicWorkRequest =
                        PeriodicWorkRequest.Builder(PeriodicWorker::class.java, remindersSchedulerPeriod, TimeUnit.MINUTES)
                                .build()
                // REPLACE cancels any existing "periodicTask" and enqueues a new one, so each call
                // to initialize restarts the 15-minute cycle.
                WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                        "periodicTask",
                        ExistingPeriodicWorkPolicy.REPLACE,
                        periodicWorkRequest
                )
            }
        }
    }


    fun saveUseAlarmClock(context: Context, useAlarmClock: Boolean) {
        // The in-memory flag changes at once, while the preference write through apply happens in
        // the background.
        this.useAlarmClock = useAlarmClock
        getSharedPreferences(context).edit().putBoolean("USE_CLOCK_PREF_KEY", useAlarmClock).apply()
    }

    @Synchronized
    fun scheduleNextTasks(context: Context) {
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        // No task name is passed, so no task is skipped when choosing what to schedule.
        scheduleNextTasks(context, calendar, null)
    }

    @Synchronized
    fun syncListOfTasks(context: Context, runnable: Runnable?) {
        // The lock only covers starting the coroutine. The JSON is made later on the IO thread
        // from whatever listOfTasks holds at that moment, and the runnable runs on that thread
        // after apply is queued.
        GlobalScope.launch(Dispatchers.IO) {
            getSharedPreferences(context).edit().putString(TASKS_PREF_KEY, Gson().toJson(listOfTasks)).apply()
            runnable?.run()
        }
    }

    @Synchronized
    fun scheduleNextTasks(context: Context, calendar: Calendar, lastNotifiedTask: String?) {
        val alarmMgr = context.applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The lock covers only the launch, so two calls can run their coroutines side by side.
        // Each coroutine still calls the synchronized getUpComingTasks one at a time.
        GlobalScope.launch(Dispatchers.IO) {

            try {
                // Every known task is cancelled first, so tasks that are no longer upcoming lose
                // any alarm left from before.
                listOfTasks?.forEach {
                    cancelTask(context, alarmMgr, it)
                }
                // The application context is passed so that no Activity context is held by the
                // alarm code.
                scheduleNextDailyTasks(context.applicationContext, calendar, lastNotifiedTask, false)
                scheduleNextNonDailyTasks(context.applicationContext, calendar, lastNotifiedTask)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


}
