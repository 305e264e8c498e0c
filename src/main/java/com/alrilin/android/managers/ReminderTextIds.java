package com.alrilin.android.managers;

import com.lordenex.mindpal.R;

/**
 * String resource IDs for reminder texts.
 */
public final class ReminderTextIds {

    /**
     * String resource IDs for reminder texts.
     */
    private static final int[] reminderTextIds = {
            R.string.reminder_1,
            R.string.reminder_2,
            R.string.reminder_3,
            R.string.reminder_4
    };

    /**
     * String resource IDs for app reminder texts.
     */
    private static final int[] appReminderTextIds = {
            R.string.app_reminder_1,
            R.string.app_reminder_2,
            R.string.app_reminder_3,
            R.string.app_reminder_4,
            R.string.app_reminder_5
    };

    /**
     * Returns the shared array itself, not a copy, so a write by a caller changes it for every
     * later caller. This array has 5 entries and getReminderIds has 4.
     */
    public static final int[] getAppReminderIds() {
        return appReminderTextIds;
    }

    public static final int[] getReminderIds() {
        return reminderTextIds;
    }
}
