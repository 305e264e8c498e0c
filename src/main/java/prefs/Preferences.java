package prefs;

/**
 * Process-wide layout flags. hasTopInset is set to 1 by MainActivity once the window reports a
 * top cutout or a status-bar inset.
 */
public class Preferences {
    public static int hasTopInset = 0;
    public static int statusBarHeight = 0;
}
