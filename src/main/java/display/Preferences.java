package display;

/**
 * Layout values of the game display that the launcher sets before a game screen is built: the
 * height of the bar kept free at the top, in pixels (0 when there is none), and the bar mode
 * (0 = no bar).
 */
public class Preferences {

    public static int topBarHeight;

    public static int barMode;
}
