package com.alrilin.android.managers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

import app.utils.DateUtils;

/**
 * The reminder settings the alarm receivers, workers and notification services read. Hours,
 * minutes, reminder days and message indexes are the player's alarm fields kept by
 * PlayerManager; the skip switches are kept in their own preferences file. The workers' notified
 * dates and days are the app reminder dates and the days played under a second name.
 */
public class NotificationSettings {
    private static final String PREFS_NAME = "com.alrilin.alrilin.notifications";
    /**
     * Days after the start date on which the app reminders fall. The receiver shows the 7-day
     * text for the first date and the 14-day text for the second.
     */
    private static final int[] APP_REMINDER_DELAYS = {7, 14, 21, 28};

    private static final NotificationSettings instance = new NotificationSettings();

    private NotificationSettings() {
    }

    public static NotificationSettings getInstance() {
        return instance;
    }

    public static NotificationSettings getSettings() {
        return instance;
    }

    private PlayerManager player() {
        return PlayerManager.getInstance();
    }

    private SharedPreferences prefs() {
        return UserManager.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getAppReminderHour() {
        return player().getAppAlarmHours2();
    }

    public int getAppReminderMinute() {
        return player().getAppAlarmMinuts2();
    }

    public int getDailyReminderHour() {
        return player().getDailyAlarmHours2();
    }

    public int getDailyReminderMinute() {
        return player().getDailyAlarmMinuts2();
    }

    public int getSetupReminderHour() {
        return player().getPlayer().getAppSetupAlarmHours();
    }

    public int getSetupReminderMinute() {
        return player().getPlayer().getAppSetupAlarmMinuts();
    }

    /**
     * The stored list itself, so callers may clear it before resetAppReminderDates.
     */
    public ArrayList<String> getAppReminderDates() {
        if (player().getAppAlarmDays2() == null) {
            player().setAppAlarmDays2(new ArrayList<>());
        }
        return player().getAppAlarmDays2();
    }

    public ArrayList<String> getSetupReminderDates() {
        ArrayList<String> dates = player().getPlayer().getAppSetupAlarmDays();
        return dates != null ? dates : new ArrayList<>();
    }

    /**
     * Starts a new cycle of app reminders counted from startDate, a day as formatDate writes it
     * or a moment as formatDate(date, true) writes it. An unreadable date leaves the list as it is.
     */
    public void resetAppReminderDates(String startDate) {
        Date start = startDate == null ? null : startDate.contains(" ")
                ? DateUtils.parseDateTime(startDate) : DateUtils.parseDateDmy(startDate);
        if (start == null) {
            return;
        }
        ArrayList<String> dates = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        for (int delay : APP_REMINDER_DELAYS) {
            cal.setTime(start);
            cal.add(Calendar.DAY_OF_YEAR, delay);
            dates.add(DateUtils.formatDate(cal.getTime()));
        }
        player().setAppAlarmDays2(dates);
    }

    public int getLastAppReminderIndex() {
        return player().getLastAppReminderIndex2();
    }

    public void setLastAppReminderIndex(int index) {
        player().setLastAppReminderIndex2(index);
    }

    public int getLastDailyReminderIndex() {
        return player().getLastDailyReminderIndex2();
    }

    public void setLastDailyReminderIndex(int index) {
        player().setLastDailyReminderIndex2(index);
    }

    public ArrayList<String> getPlayedDays() {
        return player().getPlayedDates2();
    }

    public boolean hasPlayedOn(String date) {
        return getPlayedDays() != null && getPlayedDays().contains(date);
    }

    public int getStreak() {
        return player().getCurrentStreak();
    }

    /**
     * Today's workout is complete.
     */
    public boolean hasCompletedWorkout() {
        return player().isStreakComplete();
    }

    /**
     * At least one game of today's workout was played.
     */
    public boolean hasStartedWorkout() {
        return player().getDayCount(player().getCurrentGamesDate2()) > 0;
    }

    public boolean isSubscribed() {
        return player().isSubscribed();
    }

    public boolean isDailyReminderEnabled() {
        return player().isDailyAlarmEnabled();
    }

    /**
     * The daily reminder is limited to the days in getReminderDays.
     */
    public boolean isReminderDaysLimited() {
        return player().isLimitDailyAlarm2();
    }

    public ArrayList<String> getReminderDays() {
        ArrayList<String> days = player().getLimitDailyAlarmDays2();
        return days != null ? days : new ArrayList<>();
    }

    /**
     * A reminder-day list that covers the whole week counts as every day.
     */
    public boolean isEveryDayReminder() {
        return new HashSet<>(getReminderDays()).size() >= 7;
    }

    /**
     * The app reminder dates, the stored list itself, as getAppReminderDates.
     */
    public ArrayList<String> getNotifiedDates() {
        return getAppReminderDates();
    }

    /**
     * Starts a new cycle of app reminders from date, as resetAppReminderDates.
     */
    public void addNotifiedDate(String date) {
        resetAppReminderDates(date);
    }

    /**
     * A day played needs no reminder, so it counts as notified.
     */
    public boolean isNotifiedOn(String date) {
        return hasPlayedOn(date);
    }

    public ArrayList<String> getSkippedDates() {
        String stored = prefs().getString("skippedDates", "");
        ArrayList<String> dates = new ArrayList<>();
        if (!stored.isEmpty()) {
            dates.addAll(Arrays.asList(stored.split(",")));
        }
        return dates;
    }

    public boolean isWeeklySkipEnabled() {
        return prefs().getBoolean("weeklySkip", false);
    }

    public boolean isEveryOtherDayEnabled() {
        return prefs().getBoolean("everyOtherDay", false);
    }

    public boolean isSilentMode() {
        return prefs().getBoolean("silentMode", false);
    }
}
