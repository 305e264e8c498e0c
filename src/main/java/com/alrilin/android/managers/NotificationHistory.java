package com.alrilin.android.managers;

/**
 * When reminders were last shown and how many were shown. The dates and counts are the ones
 * UserManager stores: the receivers' "reminder" dates and the notification services' "notified"
 * dates are the same day-guards, and the daily count and time are the local notification days and
 * the last notification time.
 */
public class NotificationHistory {
    private static final NotificationHistory instance = new NotificationHistory();

    private NotificationHistory() {
    }

    public static NotificationHistory getInstance() {
        return instance;
    }

    private UserManager user() {
        return UserManager.getInstance();
    }

    public String getLastAppReminderDate() {
        return user().getLastAppReminderDate();
    }

    public void setLastAppReminderDate(String date) {
        user().setLastAppReminderDate(date);
    }

    public String getLastDailyReminderDate() {
        return user().getLastDailyReminderDate();
    }

    public void setLastDailyReminderDate(String date) {
        user().setLastDailyReminderDate(date);
    }

    public String getLastSetupReminderDate() {
        return user().getLastAppSetupReminderDate();
    }

    public void setLastSetupReminderDate(String date) {
        user().setLastAppSetupReminderDate(date);
    }

    public String getLastAppNotifiedDate() {
        return getLastAppReminderDate();
    }

    public void setLastAppNotifiedDate(String date) {
        setLastAppReminderDate(date);
    }

    public String getLastDailyNotifiedDate() {
        return getLastDailyReminderDate();
    }

    public void setLastDailyNotifiedDate(String date) {
        setLastDailyReminderDate(date);
    }

    public String getSecondDayMessage() {
        return user().getSecondDayMessage();
    }

    public int getDailyReminderCount() {
        return user().getLocalNotificationDays();
    }

    public void setDailyReminderCount(int count) {
        user().setLocalNotificationDays(count);
    }

    public long getLastDailyReminderTime() {
        return user().getLastNotificationTime();
    }

    public void setLastDailyReminderTime(long time) {
        user().setLastNotificationTime(time);
    }

    public int getDailyNotificationCount() {
        return getDailyReminderCount();
    }

    public void setDailyNotificationCount(int count) {
        setDailyReminderCount(count);
    }

    public long getLastDailyTime() {
        return getLastDailyReminderTime();
    }

    public void setLastDailyTime(long time) {
        setLastDailyReminderTime(time);
    }
}
