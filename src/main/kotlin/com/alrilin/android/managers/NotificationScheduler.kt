/*
 * Builds the reminder tasks that RemindersHandler schedules, and turns each fired task into a
 * local notification. syncAllTasksList rebuilds the whole task list. It reuses existing tasks by
 * name and sets their time, hour, weekday and active flag from ConfigManager, PlayerManager,
 * UserManager and NotificationSettings. fireTaskAlarm later sends a fired task to one send method,
 * chosen by name prefix or by unique code. The two sides share state in UserManager and
 * NotificationSettings: the blox alarm hour, the second-day message, the last-sent dates and the
 * last text indexes. init must run first, because it sets the weak context that both sides read
 * and registers this object with RemindersHandler.
 */
package com.alrilin.android.managers

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.font.DeviceFlags
import app.utils.AppLogger
import app.utils.DateUtils
import app.utils.RandomUtil
import com.lordenex.blox.android.managers.BloxUserManager
import com.lordenex.mindpal.R
import com.alrilin.android.AlrilinApplication
import com.alrilin.android.models.XMLData
import com.alrilin.android.views.activities.app.MainActivity
import com.alrilin.android.views.activities.subscription.ProActivity
import com.fendevik.support.reminders.DailyWorkListener
import com.fendevik.support.reminders.RemindersHandler
import com.fendevik.support.reminders.Task
import java.lang.ref.WeakReference
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * A single listener instance. Its only own state is the context field; everything else is read
 * from or written to the manager singletons.
 */
object NotificationScheduler : DailyWorkListener {

    /**
     * Set by init(). Because it is lateinit, any read before init() throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: WeakReference<Context>

    /**
     * Sends the app reminder (code 33) only when no activity is open, config does not set
     * disablelocal to 1, the user has not played today and today's date string is in
     * appReminderDates. A second check below allows at most one send per calendar day.
     */
    private fun sendAppReminder(
        inBackground: Boolean,
        context: AlrilinApplication,
        task: Task
    ) {
        if (ConfigManager.instance.data.disablelocal != 1 && inBackground) {
            // Holds the negation of hasPlayedOn for today, so it is true only when the user has
            // not played today.
            val hasPlayedOn = !NotificationSettings.getInstance().hasPlayedOn(DateUtils.formatDate(Date()))
            if (hasPlayedOn && NotificationSettings.getInstance().appReminderDates.contains(DateUtils.formatDate(Date()))) {
                var c = Calendar.getInstance()
                c.timeInMillis = System.currentTimeMillis()
                // The index of today in appReminderDates also chooses the text below. For example,
                // with three dates and today at index 2, today is the last entry, so the list is
                // cleared and refilled from the upcoming weeks.
                val position = NotificationSettings.getInstance().appReminderDates.indexOf(DateUtils.formatDate(Date()))
                if (position != -1 && position == NotificationSettings.getInstance().appReminderDates.size - 1) {
                    NotificationSettings.getInstance().appReminderDates.clear()
                    val isWeekUntouched = true
                    // The refill keeps the app reminder cycle going after its last date. position
                    // was computed before the clear, so the text builder still receives the old
                    // index.
                    PlayerManager.getInstance().setAppAlarmDays2(DateUtils.getUpcomingWeeks(c.time, isWeekUntouched))
                }

                val today = DateUtils.formatDate(Date())
                val lastAppReminderDate = UserManager.getInstance().lastAppReminderDate

                // ✅ Prevent duplicate notification on same day
                if (today == null || lastAppReminderDate == null || today != lastAppReminderDate) {
                    // position chooses the text: 0 gives the 7-day text, 1 gives the 14-day text,
                    // and any later index gives a cycling text that differs from the one used last
                    // time.
                    val daysReminderText = buildDaysReminderText(NotificationSettings.getInstance().lastAppReminderIndex, context, position)
                    val intent = Intent(context, MainActivity::class.java).setFlags(PendingIntent.FLAG_IMMUTABLE)
                    val contentIntent =
                        PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
                    val badge = 1

                    // The notification is shown and the badge is raised before today's date is
                    // stored. The once-per-day guard therefore only records days on which a
                    // reminder was actually sent.
                    context.showNotification(
                        task.uniqueCode,
                        task.name,
                        daysReminderText,
                        contentIntent,
                        badge
                    )
                    context.updateBadgeCount(1)

                    // ✅ Update last app reminder date
                    UserManager.getInstance().lastAppReminderDate = today
                }
            }
        }
    }

    /**
     * Sends the blox reminder (code 40) when no activity is open, config does not disable the blox
     * alarm and the player has it enabled. dailyBloxAlarm chooses between two spacing rules, and
     * every early return leaves lastBloxReminderDate unchanged.
     */
    private fun sendBloxReminder(task: Task, inBackground: Boolean, context: AlrilinApplication) {
        if (inBackground && ConfigManager.instance.data.disableBloxAlarm == 0 && PlayerManager.getInstance().isBloxAlarmEnabled2) {
            val lastBloxDate = UserManager.getInstance().lastBloxReminderDate
            val todayFormatted = DateUtils.formatDate(Date())

            // With dailyBloxAlarm equal to 1 the reminder may go out every day. It is skipped only
            // when both date strings are present and equal.
            if (ConfigManager.instance.data.dailyBloxAlarm == 1) {
                if (todayFormatted != null && lastBloxDate != null && todayFormatted == lastBloxDate) {
                    return // ✅ Already sent today
                }
            } else {
                // In this mode the dates are compared even when they are null. A null today and a
                // null last date count as equal, so the call ends here.
                val hasSentToday = todayFormatted == lastBloxDate
                if (hasSentToday) {
                    return // ✅ Already sent today
                }

                // Works out the earliest allowed send time. With no last date, it is the day after
                // the background time at bloxAlarmHour:00. With a last date, it is two days later
                // at that hour. For example, a last send on the 10th with hour 19 blocks any send
                // before the 12th at 19:00.
                val bloxCal = Calendar.getInstance()
                if (lastBloxDate.isNullOrEmpty()) {
                    // The background time goes through formatDate and parseDateDmy to reduce it to
                    // its day before the hour is set.
                    val backgroundDate = Date(UserManager.getInstance().backgroundTime)
                    val formattedDate = DateUtils.formatDate(backgroundDate)
                    val parsedDate = DateUtils.parseDateDmy(formattedDate)
                    bloxCal.time = Date(parsedDate.time)
                    // bloxAlarmHour is the value that addBloxAlarm stores on each sync, so this
                    // time follows the scheduled alarm hour.
                    bloxCal.set(Calendar.HOUR_OF_DAY, UserManager.getInstance().bloxAlarmHour)
                    bloxCal.set(Calendar.MINUTE, 0)
                    bloxCal.set(Calendar.SECOND, 0)
                    bloxCal.add(Calendar.DAY_OF_MONTH, 1)
                } else {
                    bloxCal.time = Date(DateUtils.parseDateDmy(lastBloxDate).time)
                    bloxCal.set(Calendar.HOUR_OF_DAY, UserManager.getInstance().bloxAlarmHour)
                    bloxCal.set(Calendar.MINUTE, 0)
                    bloxCal.set(Calendar.SECOND, 0)
                    bloxCal.add(Calendar.DAY_OF_MONTH, 2)
                }

                val now = Date().time
                if (now < bloxCal.timeInMillis) {
                    return // ✅ Not yet time to send
                }
            }

            // ✅ Safe to send notification now
            val appContext = context.applicationContext
            // A new title and body are picked at random for every send.
            val title = getBloxTitle(appContext)
            val body = getBloxMessage(context.applicationContext)

            val intent = Intent(context, MainActivity::class.java)
                .putExtra("arg_selected_item", R.id.menu_blox)
                .setFlags(PendingIntent.FLAG_IMMUTABLE)

            // The task's own request code keeps this content intent apart from the other
            // reminders' ones (request code 0, no tab extra), which would otherwise take its tab.
            // FLAG_UPDATE_CURRENT makes the arg_selected_item extra replace the old extras.
            val contentIntent = PendingIntent.getActivity(
                context,
                task.uniqueCode,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            context.buildAndShowNotification(
                task.uniqueCode,
                title,
                task.name,
                body,
                contentIntent,
                1
            )

            // ✅ Save today's date
            UserManager.getInstance().lastBloxReminderDate = todayFormatted
        }
    }

    /**
     * Sends the daily reminder (code 31). It needs no open activity, the daily alarm enabled and
     * no play today, then passes through a subscription gate, a frequency gate and a once-per-day
     * guard.
     */
    private fun sendDailyReminder(
        inBackground: Boolean,
        appData: XMLData,
        context: AlrilinApplication,
        task: Task
    ) {
        if (inBackground && PlayerManager.getInstance().isDailyAlarmEnabled) {
            val hasPlayedToday = NotificationSettings.getInstance().hasPlayedOn(DateUtils.formatDate(Date()))
            if (!hasPlayedToday) {
                // The gate lets the reminder through for any non-subscriber, when
                // isAttentionDecline2 is set or isLimitDailyAlarm2 is off, or when today is listed
                // in reminderDays.
                if (!PlayerManager.getInstance().isSubscribed || PlayerManager.getInstance().isAttentionDecline2 || !PlayerManager.getInstance().isLimitDailyAlarm2 || NotificationSettings.getInstance().reminderDays.contains(DateUtils.formatDate(Date()))) {
                    val now = Date().time
                    val userSettings = UserManager.getInstance()
                    // A maxDays of -1 means there is no limit. While the sent-day counter is at or
                    // below maxDays the reminder goes out every day. After that it needs the
                    // configured number of days since lastNotificationTime. For example, with
                    // maxDays 3, a counter of 4 and a frequency of 2, two days must have passed.
                    val maxDays = appData.localNotificationMaxDays
                    val reminderDays = userSettings.localNotificationDays
                    val lastReminder = userSettings.lastNotificationTime
                    val delay = appData.newLocalNotificationFrequency
                    // Converts the frequency in days to milliseconds. For example, 2 gives 2 × 24
                    // × 3600 × 1000 = 172,800,000.
                    val delayTime = delay * 24 * 3600 * 1000
                    val doIt =
                        maxDays == -1 || reminderDays <= maxDays || now - lastReminder >= delayTime
                    if (doIt) {
                        // ✅ Prevent duplicate notification on same day
                        val todayFormatted = DateUtils.formatDate(Date())
                        val lastDailyReminderDate = UserManager.getInstance().lastDailyReminderDate

                        // Sends when either date string is null or the two differ, so a second
                        // fire on the same day does nothing.
                        if (todayFormatted == null || lastDailyReminderDate == null || todayFormatted != lastDailyReminderDate) {
                            // The previous text index is passed so that the builder can pick a
                            // different text.
                            val text = buildRandomReminderText(NotificationSettings.getInstance().lastDailyReminderIndex, context)
                            val intent = Intent(
                                context,
                                MainActivity::class.java
                            ).setFlags(PendingIntent.FLAG_IMMUTABLE)
                            val contentIntent = PendingIntent.getActivity(
                                context,
                                0,
                                intent,
                                PendingIntent.FLAG_IMMUTABLE
                            )

                            var showBadge = 1

                            context.showNotification(
                                task.uniqueCode,
                                task.name,
                                text,
                                contentIntent,
                                showBadge
                            )

                            // The time and the incremented counter feed the doIt test on the next
                            // fire.
                            userSettings.lastNotificationTime = now
                            userSettings.localNotificationDays = reminderDays + 1
                            context.updateBadgeCount(1)

                            // ✅ Save today's date
                            UserManager.getInstance().lastDailyReminderDate = todayFormatted

                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the first-day reminder (code 34) whenever no activity is open. It has no date guard
     * here; whether the task is active at all is decided in addFirstAndSecondDayAlarms.
     */
    private fun sendFirstDayReminder(
        inBackground: Boolean,
        context: AlrilinApplication,
        task: Task
    ) {
        if (inBackground) {
            // Users who finished setup get the workout message; the others get the registration
            // message.
            val notificationText =
                if (PlayerManager.getInstance().isFinishedSetup) ConfigManager.instance.data.firstDayWorkoutMsg else ConfigManager.instance.data.firstDayRegMsg
            val intent = Intent(context, MainActivity::class.java).setFlags(PendingIntent.FLAG_IMMUTABLE)
            val contentIntent =
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
            val badge = 1
            context.showNotification(
                task.uniqueCode,
                task.name,
                notificationText,
                contentIntent,
                badge
            )
        }
    }

    /**
     * Sends an offer push for any task whose name starts with LocalOfferAlarm, only to
     * non-subscribers with no activity open. The push opens ProActivity with fromLayer set to
     * OfferLocalPush.
     */
    private fun sendOfferPush(
        inBackground: Boolean,
        appData: XMLData,
        context: AlrilinApplication,
        task: Task
    ) {
        if (inBackground && !PlayerManager.getInstance().isSubscribed) {
            val customSound = appData.customPushSound
            // A custom title is used only when offerPushHasTitle is 1 and offerPushTitle is
            // non-empty. Otherwise the app name resource is the title.
            val hasTitle = appData.offerPushHasTitle == 1 && appData.offerPushTitle!=null && appData.offerPushTitle.isNotEmpty()
            val localOffers = ConfigManager.instance.data.localOffers
            val pushLocalDeals = ConfigManager.instance.data.pushLocalDeals
            // Debuggable builds skip the localOffers and pushLocalDeals config switches, but the
            // subscription check still applies.
            if (AlrilinApplication.isDebuggable() || (localOffers == 1 && pushLocalDeals == 1 && !PlayerManager.getInstance().isSubscribed)) {
                val intent = Intent(context, ProActivity::class.java).putExtra(
                    "fromLayer",
                    "OfferLocalPush"
                ).setFlags(PendingIntent.FLAG_IMMUTABLE)
                val contentIntent =
                    PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
                val title =
                    if (hasTitle) appData.offerPushTitle else context.resources.getString(R.string.app_name)
                context.buildAndShowNotification(
                    task.uniqueCode,
                    title,
                    task.name,
                    appData.offerPushMsg,
                    contentIntent,
                    customSound
                )
            }
        }
    }

    /**
     * Sends the second-day reminder (code 35) when no activity is open. The text is the
     * secondDayMessage that addFirstAndSecondDayAlarms stored during the last sync.
     */
    private fun sendSecondDayReminder(
        inBackground: Boolean,
        context: AlrilinApplication,
        task: Task
    ) {
        if (inBackground) {
            val userSettings = UserManager.getInstance()
            val message = userSettings.secondDayMessage
            val intent = Intent(context, MainActivity::class.java).setFlags(PendingIntent.FLAG_IMMUTABLE)
            val flags = PendingIntent.FLAG_IMMUTABLE
            val contentIntent = PendingIntent.getActivity(context, 0, intent, flags)
            val badge = 1
            context.showNotification(task.uniqueCode, task.name, message, contentIntent, badge)
        }
    }

    /**
     * Sends the streak reminder (code 36) to non-subscribers when no activity is open and the user
     * has not played today. Title and body come straight from config.
     */
    private fun sendStreakReminder(task: Task, inBackground: Boolean, context: AlrilinApplication) {
        if (inBackground) {
            // Holds the negation of hasPlayedOn for today, so it is true only when there has been
            // no play today.
            val playedToday = !NotificationSettings.getInstance().hasPlayedOn(DateUtils.formatDate(Date()))
            if (playedToday && !PlayerManager.getInstance().isSubscribed) {
                val configData = ConfigManager.instance.data
                val pushTitle = configData.streakReminderPushTitle
                val pushMsg = configData.streakReminderPushMsg

                val intent = Intent(context, MainActivity::class.java).setFlags(PendingIntent.FLAG_IMMUTABLE)
                val contentIntent =
                    PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
                val badge = 1
                context.buildAndShowNotification(
                    task.uniqueCode,
                    pushTitle,
                    task.name,
                    pushMsg,
                    contentIntent,
                    badge
                )
            }
        }
    }

    /**
     * Sends the week-games start reminder (gameStart true, code 38) or end reminder (code 39) to
     * non-subscribers when weekGamesPush is 1 and no activity is open.
     */
    private fun sendWeekGamesReminder(
        task: Task,
        inBackground: Boolean,
        context: AlrilinApplication,
        gameStart: Boolean
    ) {
        if (inBackground) {
            val weekGamesPush = ConfigManager.instance.data.weekGamesPush
            val enabled = weekGamesPush == 1
            if (enabled && !PlayerManager.getInstance().isSubscribed) {
                val title = getWeekGamesTitle(gameStart)
                val pushMsg = getWeekGamesMessage(gameStart)

                val intent = Intent(context, MainActivity::class.java).setFlags(PendingIntent.FLAG_IMMUTABLE)
                val contentIntent =
                    PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
                val badge = 1
                context.buildAndShowNotification(
                    task.uniqueCode,
                    title,
                    task.name,
                    pushMsg,
                    contentIntent,
                    badge
                )
            }
        }
    }

    /**
     * Builds the one-shot first-day (34) and second-day (35) tasks. Both start at the current time
     * and only get a computed time and an active flag on the paths below. Tasks found in taskList
     * by name are reused; missing ones are created with those codes.
     */
    private fun addFirstAndSecondDayAlarms(
        taskList: List<Task>?,
        result: MutableList<Task>
    ) {
        val firstDayTask = taskList?.let {
            it.firstOrNull { task ->
                task.name == "FirstDayAlarm"
            }
        } ?: Task("FirstDayAlarm", 34)
        firstDayTask.repeatType = 0
        firstDayTask.time = Date().time
        val secondDayTask = taskList?.let {
            it.firstOrNull { task ->
                task.name == "SecondDayAlarm"
            }
        } ?: Task("SecondDayAlarm", 35)
        secondDayTask.repeatType = 0
        secondDayTask.time = Date().time
        val manager = PlayerManager.getInstance()
        // missedDays and today's date feed the overdue test, which blocks the first-day push and
        // chooses the second-day message.
        val missedDays = manager.daysSinceLastPlay()
        val todayFormatted = DateUtils.formatDate(Date())

        // The missed-day threshold for non-subscribers is 3, or 4 in the second week, or 5 when
        // the third week is also flagged. isThirdWeek is read only when isSecondWeek is set.
        val minMissedDays = if (manager.isSecondWeek) (if (manager.isThirdWeek) 5 else 4) else 3

        // Overdue needs the last played date to equal today's date string, plus at least 5 missed
        // days, or the week threshold for a non-subscriber. For example, an unsubscribed user in
        // the second week with 4 missed days is overdue.
        val overdue =
            (todayFormatted == manager.player.lastPlayedDate) && ((missedDays >= 5) || (!manager.isSubscribed && missedDays >= minMissedDays))
        val sessions = manager.playedDates2.size
        val appData = ConfigManager.instance.data
        // Both tasks can be active only for a non-subscriber with at most one played date;
        // otherwise both are turned off.
        if (sessions <= 1 && !manager.isSubscribed) {
            // The first-day push fires firstDayPushDelay minutes after backgroundTime. For
            // example, 10:00 plus 90 gives 11:30. It is active only while that moment is still
            // ahead, and only for a user with sessionCount 0.
            if (!overdue && appData.firstDayPush == 1 && manager.sessionCount == 0) {
                val cal = Calendar.getInstance()
                cal.time = Date(UserManager.getInstance().backgroundTime)
                cal.add(Calendar.MINUTE, appData.firstDayPushDelay)
                firstDayTask.time = cal.timeInMillis
                val current = Calendar.getInstance()
                current.time = Date()
                firstDayTask.isActive = cal.timeInMillis > current.timeInMillis
            } else {
                firstDayTask.isActive = false
            }
            if (appData.secondDayPush == 1) {
                var hour = manager.dailyAlarmHours2
                // Uses the same hour choice as the daily alarm: the player's hour once setup is
                // done or when serverAlarm is not 1, and the config alarmHour otherwise.
                val activeHour: Int =
                    if (PlayerManager.getInstance().isFinishedSetup || appData.serverAlarm != 1) hour else ConfigManager.instance.data.alarmHour
                val cal = Calendar.getInstance()
                cal.time = Date(UserManager.getInstance().backgroundTime)
                // Starts from the day after backgroundTime at the daily alarm hour and minute,
                // then shifts by secondDayPushDelay.
                cal.add(Calendar.DAY_OF_MONTH, 1)
                cal[Calendar.HOUR_OF_DAY] = activeHour
                cal[Calendar.MINUTE] = manager.dailyAlarmMinuts2
                cal[Calendar.SECOND] = 0
                hour = cal[Calendar.HOUR_OF_DAY]
                // The delay is added unless the alarm hour plus the delay in hours reaches 23, and
                // then it is subtracted. For example, hour 20 with 60 minutes gives 21:xx, while
                // hour 22 with 90 minutes gives 20:30 plus the alarm minutes.
                val d = hour + appData.secondDayPushDelay / 60f
                if (d >= 23) cal.add(
                    Calendar.MINUTE,
                    appData.secondDayPushDelay * -1
                ) else cal.add(
                    Calendar.MINUTE,
                    appData.secondDayPushDelay
                )
                val us: UserManager = UserManager.getInstance()
                // Stores the message here for sendSecondDayReminder to read when the task fires.
                // Overdue users get the streak text.
                us.secondDayMessage =
                    if (overdue) ConfigManager.instance.data.secondDayStreakMsg else ConfigManager.instance.data.secondDayMsg
                secondDayTask.time = cal.timeInMillis
                val now = Date().time
                secondDayTask.isActive = cal.timeInMillis > now
            } else {
                secondDayTask.isActive = false
            }
        } else {
            firstDayTask.isActive = false
            secondDayTask.isActive = false
        }
        result.add(firstDayTask)
        result.add(secondDayTask)
    }

    /**
     * Daily BloxAlarm (40). A config hour <= 0 means 19. If it equals alarmHour it moves one
     * hour later, and falls back to 20 when that reaches 23 or more. For example, a clash at 19
     * gives 20, and a clash at 22 also gives 20.
     */
    private fun addBloxAlarm(taskList: List<Task>?, result: MutableList<Task>) {
        val appData = ConfigManager.instance.data
        val alarmHour = appData.alarmHour
        var bloxAlarmHour = appData.bloxAlarmHour
        if (bloxAlarmHour <= 0) {
            bloxAlarmHour = 19
        }
        if (bloxAlarmHour == alarmHour && ++bloxAlarmHour >= 23) {
            bloxAlarmHour = 20
        }
        // This stored hour is read back by sendBloxReminder to compute its spacing, so the two
        // stay in step after each sync.
        UserManager.getInstance().bloxAlarmHour = bloxAlarmHour
        val reminder = taskList?.let {
            it.firstOrNull { task ->
                task.name == "BloxAlarm"
            }
        } ?: Task("BloxAlarm", 40)
        reminder.hour = bloxAlarmHour
        reminder.minute = 0
        reminder.repeatType = 1
        reminder.isActive = ConfigManager.instance.data.disableBloxAlarm == 0
        result.add(reminder)
    }

    /**
     * Builds the three weekly event tasks (41, 42, 43) at a shared hour. All three are active only
     * when config enables event pushes, the blox alarm is enabled and
     * BloxUserManager.isSecondCounterZero returns false.
     */
    private fun addLocalEventAlarms(taskList: List<Task>?, result: MutableList<Task>) {
        val appData = ConfigManager.instance.data
        val alarmHour = appData.alarmHour
        var eventHour = appData.eventAlarmHour
        // Only negative values fall back to 18; an eventAlarmHour of 0 is kept.
        if (eventHour < 0) {
            eventHour = 18
        }
        // A clash with alarmHour moves the hour one later, and falls back to 18 when that reaches
        // 23. For example, 17 becomes 18, and 22 becomes 18.
        if (eventHour == alarmHour && ++eventHour >= 23) {
            eventHour = 18
        }
        val localPushEnabled =
            ConfigManager.instance.data.disableEventLocalPush == 0 && PlayerManager.getInstance().isBloxAlarmEnabled2 && !BloxUserManager.isSecondCounterZero()
        val eventStart = taskList?.let {
            it.firstOrNull { task ->
                task.name == "LocalEventStartAlarm"
            }
        } ?: Task("LocalEventStartAlarm", 41)
        eventStart.hour = eventHour
        eventStart.minute = 0
        eventStart.repeatType = 2
        // Weekdays depend on DeviceFlags.isSundayFirst. Start is Saturday or Friday, medium is
        // Tuesday or Monday, and end is Friday or Thursday.
        eventStart.dayOfWeek = if (DeviceFlags.isSundayFirst) Calendar.SATURDAY else Calendar.FRIDAY
        eventStart.isActive = localPushEnabled

        val eventMedium = taskList?.let {
            it.firstOrNull { task ->
                task.name == "LocalEventMediumAlarm"
            }
        } ?: Task("LocalEventMediumAlarm", 42)
        eventMedium.hour = eventHour
        eventMedium.minute = 0
        eventMedium.repeatType = 2
        eventMedium.dayOfWeek = if (DeviceFlags.isSundayFirst) Calendar.TUESDAY else Calendar.MONDAY
        eventMedium.isActive = localPushEnabled

        val eventEnd = taskList?.let {
            it.firstOrNull { task ->
                task.name == "LocalEventEndAlarm"
            }
        } ?: Task("LocalEventEndAlarm", 43)
        eventEnd.hour = eventHour
        eventEnd.minute = 0
        eventEnd.repeatType = 2
        eventEnd.dayOfWeek = if (DeviceFlags.isSundayFirst) Calendar.FRIDAY else Calendar.THURSDAY
        eventEnd.isActive = localPushEnabled

        result.add(eventStart)
        result.add(eventMedium)
        result.add(eventEnd)
    }

    /**
     * Adds one-shot offer tasks for non-subscribers, counted in days from lastWorkoutDate. Nothing
     * is added when offers are off in config, the workout date is empty or the day list is empty.
     */
    private fun addLocalOfferAlarms(taskList: List<Task>?, result: MutableList<Task>) {
        val manager = PlayerManager.getInstance()
        val appData = ConfigManager.instance.data
        val localOffers = ConfigManager.instance.data.localOffers
        val pushLocalDeals = ConfigManager.instance.data.pushLocalDeals
        if ((AlrilinApplication.isDebuggable() || (localOffers == 1 && pushLocalDeals == 1)) && !manager.isSubscribed) {
            // context is lateinit, so init() must have run first. A cleared reference or another
            // Context type only makes prefs null.
            val application = context.get() as? AlrilinApplication
            val prefs = application?.getPreferences()
            val lastShownOfferDate = prefs?.getString("lastShownOfferDate", null)
            val offer = manager.lastWorkoutDate
            val localOffersDays = appData.localOffersDays
            var offerDate: Date? = null
            if (offer != null && offer != "") {
                offerDate = DateUtils.parseDateDmy(offer)
            }
            if (localOffersDays != null && localOffersDays != "") {
                // localOffersDays is a comma-separated list of day offsets. toInt throws
                // NumberFormatException on any entry that is not a plain integer, including one
                // with spaces.
                val days = localOffersDays.split(",")
                if (offerDate != null) {
                    for (day in days) {
                        val i = day.toInt()
                        // Offsets of 1 or less are skipped.
                        if (i > 1) {
                            var localOfferHour = appData.localOfferHour
                            if (localOfferHour == 0) {
                                localOfferHour = 16
                            }
                            val cal = Calendar.getInstance()
                            cal.time = offerDate
                            cal[Calendar.HOUR] = localOfferHour
                            cal[Calendar.MINUTE] = 0
                            cal[Calendar.SECOND] = 0
                            // The offer falls that many days after the workout date. For example,
                            // offset 10 gives task LocalOfferAlarm10 with code 47 (10 + 37).
                            cal.add(Calendar.DAY_OF_MONTH, i)
                            val offerDay = cal.time
                            val date = DateUtils.formatDate(offerDay)
                            if (date != "") {
                                // Tasks are matched by the full name including the offset, so each
                                // offset keeps its own task across syncs.
                                val offerReminder = taskList?.let {
                                    it.firstOrNull { task ->
                                        task.name == "LocalOfferAlarm" + i
                                    }
                                } ?: Task("LocalOfferAlarm" + i, i + 37)
                                offerReminder.repeatType = 0
                                offerReminder.time = cal.timeInMillis
                                offerReminder.isActive = true
                                val now = Date().time
                                // Past offers are kept in the list but turned off.
                                if (cal.timeInMillis < now) {
                                    offerReminder.isActive = false
                                } else {
                                    val daysToCheck = appData.offersMinimumDayDifference
                                    // A future offer stays active when offersMinimumDayDifference
                                    // is 0 or less, when no last-shown date is stored, or when
                                    // daysBetween from that date to the offer day exceeds the
                                    // minimum. For example, with a minimum of 3, a result of 4
                                    // passes and 3 does not.
                                    val days = daysToCheck <= 0 || lastShownOfferDate == null || lastShownOfferDate == "" || manager.daysBetween(
                                        DateUtils.parseDateDmy(lastShownOfferDate),
                                        offerDay
                                    ) > daysToCheck
                                    val isFuture = cal.timeInMillis > Date().time
                                    offerReminder.isActive = days && isFuture
                                }
                                result.add(offerReminder)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the one-shot streak task (36). It is active only for a non-subscriber with at least
     * two sessions, streak reminders switched on and a current streak of at least max(1,
     * streakReminderDays).
     */
    private fun addStreakAlarm(taskList: List<Task>?, result: MutableList<Task>) {
        val streakReminder = taskList?.let {
            it.firstOrNull { task ->
                task.name == "StreakAlarm"
            }
        } ?: Task("StreakAlarm", 36)
        streakReminder.repeatType = 0
        streakReminder.time = Date().time
        var enabled = false
        val appData = ConfigManager.instance.data
        val reminderEnabled = appData.streakReminder
        val reminderDays = appData.streakReminderDays
        var reminderHour = appData.streakReminderHour
        val manager = PlayerManager.getInstance()
        val streakDays = PlayerManager.getInstance().currentStreak
        if (!manager.isSubscribed && manager.sessionCount >= 2 && streakDays >= 1 && reminderEnabled == 1 && streakDays >= reminderDays) {
            val missedDays = manager.daysSinceLastPlay()
            val todayFormatted = DateUtils.formatDate(Date())

            // The threshold and the streakSaver test repeat the overdue rule from
            // addFirstAndSecondDayAlarms: the last play is today, plus 5 missed days or the week
            // threshold.
            val minDates = if (manager.isSecondWeek) (if (manager.isThirdWeek) 5 else 4) else 3

            val streakSaver =
                (todayFormatted == manager.player.lastPlayedDate) && ((missedDays >= 5) || (!manager.isSubscribed && missedDays >= minDates))
            val default = manager.dailyAlarmHours2
            val hour: Int =
                if (PlayerManager.getInstance().isFinishedSetup || ConfigManager.instance.data.serverAlarm != 1) default else ConfigManager.instance.data.alarmHour
            // The reminder hour moves one later when it equals the daily alarm hour, and becomes
            // 19 if that reaches 23. For example, 20 against an alarm at 20 gives 21.
            if (reminderHour == hour && ++reminderHour >= 23) {
                reminderHour = 19
            }
            val calendar = Calendar.getInstance()
            calendar.time = Date()
            calendar[Calendar.HOUR_OF_DAY] = reminderHour
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0

            // ✅ If streakSaver, schedule for tomorrow
            if (streakSaver) {
                // Moves the reminder to tomorrow at the same hour.
                calendar.add(Calendar.DAY_OF_MONTH, 1)
            }

            val today = Calendar.getInstance()
            today.time = Date()
            // Active only when the user has not played on the scheduled day and the time is still
            // ahead. When the conditions above fail, the task stays off with the current time.
            enabled = !NotificationSettings.getInstance().hasPlayedOn(DateUtils.formatDate(calendar.time)) && calendar.timeInMillis > today.timeInMillis
            streakReminder.time = calendar.timeInMillis
            streakReminder.isActive = enabled
        } else {
            streakReminder.isActive = enabled
        }
        result.add(streakReminder)
    }

    /**
     * Builds the weekly week-games start (38) and end (39) tasks for non-subscribers when
     * weekGamesPush is 1.
     */
    private fun addWeekGamesAlarms(taskList: List<Task>?, result: MutableList<Task>) {
        val appData = ConfigManager.instance.data
        val alarmHour = appData.alarmHour
        var localOfferHour = appData.weekGamesAlarmHour
        if (localOfferHour == 0) {
            localOfferHour = 20
        }
        // A weekGamesAlarmHour of 0 means 20. A clash with alarmHour moves it one later, and back
        // to 20 when that reaches 23.
        if (localOfferHour == alarmHour && ++localOfferHour >= 23) {
            localOfferHour = 20
        }
        val start = taskList?.let {
            it.firstOrNull { task ->
                task.name == "WeeklyGamesStartAlarm"
            }
        } ?: Task("WeeklyGamesStartAlarm", 38)
        start.hour = localOfferHour
        start.minute = 0
        start.repeatType = 2
        // Start is Monday or Sunday and end is Thursday or Wednesday, depending on
        // DeviceFlags.isSundayFirst.
        start.dayOfWeek = if (DeviceFlags.isSundayFirst) Calendar.MONDAY else Calendar.SUNDAY
        start.isActive = appData.weekGamesPush == 1 && !PlayerManager.getInstance().isSubscribed
        val end = taskList?.let {
            it.firstOrNull { task ->
                task.name == "WeeklyGamesEndAlarm"
            }
        } ?: Task("WeeklyGamesEndAlarm", 39)
        end.hour = localOfferHour
        end.minute = 0
        end.repeatType = 2
        end.dayOfWeek = if (DeviceFlags.isSundayFirst) Calendar.THURSDAY else Calendar.WEDNESDAY
        end.isActive = appData.weekGamesPush == 1 && !PlayerManager.getInstance().isSubscribed
        result.add(start)
        result.add(end)
    }

    /**
     * Returns null without a context. length is the position of today in appReminderDates.
     */
    private fun buildDaysReminderText(randomIndex: Int, context: Context?, length: Int): String? {
        if (context == null) return null
        when (length) {
            0 -> {
                // 7 days
                return context.getString(R.string.app_reminder_7_days)
            }
            1 -> {
                // 14 days
                return context.getString(R.string.app_reminder_14_days)
            }
            else -> {}
        }
        return getCyclingReminderText(randomIndex, context)
    }

    /**
     * Redraws while the index equals the previous one, so the same daily text never appears twice
     * in a row. The new index is saved for the next call.
     */
    private fun buildRandomReminderText(randomIndex: Int, context: Context?): String? {
        // Draw until the index differs from the previously used one
        var newRandomIndex = RandomUtil.nextInt(ReminderTextIds.getReminderIds().size)
        while (newRandomIndex == randomIndex) {
            newRandomIndex = RandomUtil.nextInt(ReminderTextIds.getReminderIds().size)
        }
        NotificationSettings.getInstance().lastDailyReminderIndex = newRandomIndex
        val resources = context?.resources
        var text = resources?.getString(ReminderTextIds.getReminderIds()[newRandomIndex])
        // Config can add an emoji before and/or after the text, each separated by a single space.
        if (ConfigManager.instance.data.preMsgHasEmoji == 1) {
            val preMsgEmoji = ConfigManager.instance.data.preMsgEmoji
            text = java.lang.String.format("%s %s", preMsgEmoji, text)
        }
        if (ConfigManager.instance.data.postMsgHasEmoji == 1) {
            val postMsgEmoji = ConfigManager.instance.data.postMsgEmoji
            text = java.lang.String.format("%s %s", text, postMsgEmoji)
        }
        return text
    }

    /**
     * Starts from the start-message resource. Codes 41, 42 and 43 take their config message and
     * fall back to their own resource when it is null or empty; any other code keeps the start
     * message.
     */
    private fun getEventMessage(uniqueCode: Int, context: Context): String? {
        var eventMessage = context.getString(R.string.events_reminder_start_message)
        val eventStartMessage: String
        when (uniqueCode) {
            41 -> {
                eventStartMessage = context.getString(R.string.events_reminder_start_message)
                eventMessage = ConfigManager.instance.data.eventStartPushMsg
                if (eventMessage == null || eventMessage.length == 0) {
                    eventMessage = eventStartMessage
                }
            }
            42 -> {
                eventStartMessage = context.getString(R.string.events_reminder_medium_message)
                eventMessage = ConfigManager.instance.data.eventMediumPushMsg
                if (eventMessage == null || eventMessage.length == 0) {
                    eventMessage = eventStartMessage
                }
            }
            43 -> {
                eventStartMessage = context.getString(R.string.events_reminder_end_message)
                eventMessage = ConfigManager.instance.data.eventEndPushMsg
                if (eventMessage == null || eventMessage.length == 0) {
                    eventMessage = eventStartMessage
                }
            }
        }
        return eventMessage
    }

    /**
     * Uses the same per-code fallback as getEventMessage, applied to the title resources and
     * config titles.
     */
    private fun getEventTitle(uniqueCode: Int, context: Context): String? {
        var eventTitle = context.getString(R.string.events_reminder_start_title)
        val eventStartTitle: String
        when (uniqueCode) {
            41 -> {
                eventStartTitle = context.getString(R.string.events_reminder_start_title)
                eventTitle = ConfigManager.instance.data.eventStartPush
                if (eventTitle == null || eventTitle.length == 0) {
                    eventTitle = eventStartTitle
                }
            }
            42 -> {
                eventStartTitle = context.getString(R.string.events_reminder_medium_title)
                eventTitle = ConfigManager.instance.data.eventMediumPush
                if (eventTitle == null || eventTitle.length == 0) {
                    eventTitle = eventStartTitle
                }
            }
            43 -> {
                eventStartTitle = context.getString(R.string.events_reminder_end_title)
                eventTitle = ConfigManager.instance.data.eventEndPush
                if (eventTitle == null || eventTitle.length == 0) {
                    eventTitle = eventStartTitle
                }
            }
        }
        return eventTitle
    }

    /**
     * With no unplayed count (0 or less), one of three fixed texts is chosen. Otherwise one of
     * five is drawn, where 0 to 2 are the fixed texts and any other draw uses the count template.
     */
    private fun getBloxMessage(context: Context): String? {
        val rand = RandomUtil.nextInt(3)
        val player = PlayerManager.getInstance()
        val notPlayed = player.getUnplayedCount(300)
        val random =
            if (notPlayed <= 0) rand else RandomUtil.nextInt(5)
        var text: String? = context.resources.getString(R.string.blox_reminder_1)
        if (random == 0) {
            text = context.resources.getString(R.string.blox_reminder_1)
        }
        if (random == 1) {
            text = context.resources.getString(R.string.blox_reminder_2)
        }
        if (random == 2) {
            text = context.resources.getString(R.string.blox_reminder_3)
        }
        if (random <= 2) {
            return text
        }
        // Formats the count with English grouping and puts it in place of XXX. For example, 1234
        // becomes "1,234".
        val countStr = NumberFormat.getIntegerInstance(Locale.ENGLISH).format(notPlayed.toLong())
        val template: String = context.resources.getString(R.string.blox_reminder_4)
        return template.replace("XXX", countStr)
    }

    /**
     * Picks one of three titles at random. When bloxPushEmoji is 1, one emoji from the list is
     * added after a space.
     */
    private fun getBloxTitle(context: Context): String? {
        val rand = RandomUtil.nextInt(3)
        var text: String? = context.resources.getString(R.string.blox_reminder_title_1)
        if (rand == 0) {
            text = context.resources.getString(R.string.blox_reminder_title_1)
        }
        if (rand == 1) {
            text = context.resources.getString(R.string.blox_reminder_title_2)
        }
        if (rand == 2) {
            text = context.resources.getString(R.string.blox_reminder_title_3)
        }
        if (ConfigManager.instance.data.bloxPushEmoji != 1) {
            return text
        }
        val emojis = arrayOf("\uD83E\uDD29", "\uD83D\uDE4C", "\uD83D\uDE0E", "☺\uFE0F", "\uD83D\uDE0D")
        val random = RandomUtil.nextInt(emojis.size)
        val emoji = emojis[random]
        return java.lang.String.format("%s %s", text, emoji)
    }

    /**
     * Like buildRandomReminderText but over the app reminder ids. The index is saved as
     * lastAppReminderIndex.
     */
    private fun getCyclingReminderText(randomIndex: Int, context: Context): String? {
        // Draw until the index differs from the previously used one
        var newRandomIndex = RandomUtil.nextInt(ReminderTextIds.getAppReminderIds().size)
        while (newRandomIndex == randomIndex) {
            newRandomIndex = RandomUtil.nextInt(ReminderTextIds.getAppReminderIds().size)
        }
        NotificationSettings.getInstance().lastAppReminderIndex = newRandomIndex
        return context.resources.getString(ReminderTextIds.getAppReminderIds()[newRandomIndex])
    }

    /**
     * Starts from the resource text, or null if the weak context was cleared. A non-empty config
     * message replaces it.
     */
    private fun getWeekGamesMessage(gameStart: Boolean): String? {
        var res: String?
        val c = context.get()
        res = if (c != null) c.getString(if (gameStart) R.string.week_games_reminder_start_message else R.string.week_games_reminder_end_message) else null
        if (gameStart) {
            val msg = ConfigManager.instance.data.weekGamesStartPushMsg
            if (msg != null) {
                res = if (msg.isNotEmpty()) msg else res
            }
        } else {
            val title = ConfigManager.instance.data.weekGamesEndPushMsg
            if (title != null) {
                res = if (title.isNotEmpty()) title else res
            }
        }
        return res
    }

    /**
     * Uses the same fallback as getWeekGamesMessage, applied to the start and end titles.
     */
    private fun getWeekGamesTitle(gameStart: Boolean): String? {
        var res: String?
        val c = context.get()
        res = if (c != null) c.getString(if (gameStart) R.string.week_games_reminder_start_title else R.string.week_games_reminder_end_title) else null
        if (gameStart) {
            val title = ConfigManager.instance.data.weekGamesStartPush
            if (title != null) {
                res = if (title.isNotEmpty()) title else res
            }
        } else {
            val title = ConfigManager.instance.data.weekGamesEndPush
            if (title != null) {
                res = if (title.isNotEmpty()) title else res
            }
        }
        return res
    }

    /**
     * Called by RemindersHandler when a task fires. Nothing happens when the task is null or the
     * weak context has been cleared.
     */
    override fun fireTaskAlarm(task: Task?) {

        AppLogger.log("Notifik", "Firing " + task?.name)

        if (this.context.get() != null && task != null) {
            // The application context must be a AlrilinApplication, or this cast throws
            // ClassCastException.
            val context: AlrilinApplication = this.context.get()?.applicationContext as AlrilinApplication
            // Background means the application has no open activities. Each branch below acts only
            // in that case.
            val inBackground = !context.hasOpenActivities()
            AppLogger.log("Notifik", "Firing2 " + task.name + "   " + inBackground)
            val appData = ConfigManager.instance.data
            // Offer tasks are matched by name prefix before the code switch, so they reach
            // sendOfferPush whatever their code.
            if (task.name.startsWith("LocalOfferAlarm")) {
                sendOfferPush(inBackground, appData, context, task)
            } else {
                when (task.uniqueCode) {
                    31 -> sendDailyReminder(inBackground, appData, context, task)
                    // Code 32 shows nothing. It only raises the badge to 1 in background when
                    // badges are not disabled and the user has not played today.
                    32 -> {
                        if (inBackground && appData.disableBadge != 1 && !NotificationSettings.getInstance().hasPlayedOn(DateUtils.formatDate(Date()))) context.updateBadgeCount(
                            1
                        )
                    }
                    33 -> sendAppReminder(inBackground, context, task)
                    34 -> sendFirstDayReminder(inBackground, context, task)
                    35 -> sendSecondDayReminder(inBackground, context, task)
                    36 -> sendStreakReminder(task, inBackground, context)
                    38 -> sendWeekGamesReminder(task, inBackground, context, true)
                    39 -> sendWeekGamesReminder(task, inBackground, context, false)
                    40 -> sendBloxReminder(task, inBackground, context)
                    41, 42, 43 -> sendEventReminder(task, inBackground, context)
                }
            }
        }
    }

    /**
     * Sends event reminders 41 to 43 under the same config, blox-alarm and counter conditions that
     * addLocalEventAlarms uses to turn them on. Like the blox reminder, the content intent carries
     * the menu_blox tab and the task's own request code.
     */
    private fun sendEventReminder(task: Task, inBackground: Boolean, context: AlrilinApplication) {
        if (inBackground && ConfigManager.instance.data.disableEventLocalPush == 0 && PlayerManager.getInstance().isBloxAlarmEnabled2 && !BloxUserManager.isSecondCounterZero()) {
            val title = getEventTitle(task.uniqueCode, context.applicationContext)
            val body = getEventMessage(task.uniqueCode, context.applicationContext)
            val intent =
                Intent(context, MainActivity::class.java).putExtra("arg_selected_item", R.id.menu_blox)
                    .setFlags(PendingIntent.FLAG_IMMUTABLE)
            val contentIntent = PendingIntent.getActivity(
                context,
                task.uniqueCode,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            val badge = 1
            context.buildAndShowNotification(
                task.uniqueCode,
                title,
                task.name,
                body,
                contentIntent,
                badge
            )
        }
    }

    /**
     * Rebuilds the full task list on each call in a fixed order: daily, badge and app tasks, then
     * first and second day, offers, streak, week games, blox and events. Tasks in taskList are
     * reused by name and edited in place, and missing ones are created with fixed codes.
     * repeatType 0 tasks carry an absolute time, 1 an hour and minute, and 2 a dayOfWeek as well.
     */
    override fun syncAllTasksList(taskList: List<Task>?): List<Task> {
        val result = ArrayList<Task>()
        val dailyReminder = taskList?.let {
            it.firstOrNull { task ->
                task.name == "DailyAlarm"
            }
        } ?: Task("DailyAlarm", 31)
        val defaultHour = PlayerManager.getInstance().dailyAlarmHours2
        // The player's hour is used once setup is finished or when serverAlarm is not 1; otherwise
        // the config alarmHour is used. addFirstAndSecondDayAlarms and addStreakAlarm make the
        // same choice.
        dailyReminder.hour =
            if (PlayerManager.getInstance().isFinishedSetup || ConfigManager.instance.data.serverAlarm != 1) defaultHour else ConfigManager.instance.data.alarmHour
        dailyReminder.minute = PlayerManager.getInstance().dailyAlarmMinuts2
        dailyReminder.repeatType = 1
        dailyReminder.isActive = PlayerManager.getInstance().isDailyAlarmEnabled
        val badgeReminder = taskList?.let {
            it.firstOrNull { task ->
                task.name == "DailyBadgeAlarm"
            }
        } ?: Task("DailyBadgeAlarm", 32)
        // The badge task runs daily at dailyBadgeTime:00 unless disableBadge is 1.
        badgeReminder.hour = ConfigManager.instance.data.dailyBadgeTime
        badgeReminder.minute = 0
        badgeReminder.repeatType = 1
        badgeReminder.isActive = ConfigManager.instance.data.disableBadge != 1
        val appReminder = taskList?.let {
            it.firstOrNull { task ->
                task.name == "AppAlarm"
            }
        } ?: Task("AppAlarm", 33)
        appReminder.hour = PlayerManager.getInstance().appAlarmHours2
        appReminder.minute = PlayerManager.getInstance().appAlarmMinuts2
        appReminder.repeatType = 1
        // The app task is always active. Whether it sends anything is decided at fire time by
        // sendAppReminder.
        appReminder.isActive = true
        result.add(dailyReminder)
        result.add(badgeReminder)
        result.add(appReminder)
        addFirstAndSecondDayAlarms(taskList, result)
        addLocalOfferAlarms(taskList, result)
        addStreakAlarm(taskList, result)
        addWeekGamesAlarms(taskList, result)
        addBloxAlarm(taskList, result)
        addLocalEventAlarms(taskList, result)
        return result
    }

    /**
     * Must run before any other use. The context field is assigned before
     * RemindersHandler.initialize receives this listener, so listener methods that read it find it
     * set.
     */
    fun init(context: Context) {
        this.context = WeakReference(context)
        // The scheduler period is copied from config only when config data is present; otherwise
        // RemindersHandler keeps its own value.
        if (ConfigManager.instance.data != null) {
            RemindersHandler.remindersSchedulerPeriod = ConfigManager.instance.data.remindersSchedulerPeriod
        }
        RemindersHandler.initialize(context, this)
    }
}
