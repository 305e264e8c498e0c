package display;

/**
 * Layout values of the game display that the launcher sets before a game screen is built: the
 * height of the bar kept free at the top, in pixels (0 when there is none), and the bar mode
 * (0 = no bar).
 */
public class Preferences {

    public static int topBarHeight;

    public static int barMode;

    /** The kind of device the game runs on: 1 on a tablet (smallest width of 600 dp or more), 0 on a phone. */
    public static int deviceType = app.font.DeviceFlags.isTablet ? 1 : 0;
}
