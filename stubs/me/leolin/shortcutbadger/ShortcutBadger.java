package me.leolin.shortcutbadger;

import android.content.Context;

/**
 * Stand-in for ShortcutBadger (me.leolin:ShortcutBadger, launcher icon badges; not served here).
 * No launcher badge is reachable here, so nothing is set or cleared and each call answers false.
 */
public final class ShortcutBadger {

    private ShortcutBadger() {
    }

    public static boolean applyCount(Context context, int badgeCount) {
        return false;
    }

    public static boolean removeCount(Context context) {
        return false;
    }
}
