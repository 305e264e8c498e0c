package com.alrilin.android.managers;

import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * The app's theme choice: 0 follows the system, 1 is light, 2 is dark. Setting it applies the
 * night mode and tells the observers of themeChanges().
 */
public final class ThemeManager {

    /**
     * One theme choice, as observers receive it.
     */
    public static final class Theme {
        public final int index;

        Theme(int index) {
            this.index = index;
        }
    }

    private static final int[] NIGHT_MODES = {
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM,
            AppCompatDelegate.MODE_NIGHT_NO,
            AppCompatDelegate.MODE_NIGHT_YES
    };

    private static int themeIndex = 0;
    private static final MutableLiveData<Theme> changes = new MutableLiveData<>(new Theme(0));

    private ThemeManager() {
    }

    public static int getThemeIndex() {
        return themeIndex;
    }

    /**
     * Indexes outside 0..2 are ignored.
     */
    public static void setThemeIndex(int index) {
        if (index < 0 || index >= NIGHT_MODES.length || index == themeIndex) return;
        themeIndex = index;
        AppCompatDelegate.setDefaultNightMode(NIGHT_MODES[index]);
        changes.setValue(new Theme(index));
    }

    public static LiveData<Theme> themeChanges() {
        return changes;
    }

    /**
     * Whether the resources are those of the night (dark) configuration.
     */
    public static boolean isDarkMode(Resources resources) {
        return (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
