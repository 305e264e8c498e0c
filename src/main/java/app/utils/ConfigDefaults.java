package app.utils;

/**
 * Defaults shared by the app: the name of the app's preferences file and the initial values that
 * XMLData gives some config fields before a remote config is parsed.
 */
public class ConfigDefaults {

    public static final String PREFS_NAME = "com.alrilin.alrilin.preferences";

    /**
     * Not final: XMLData reads them each time an instance is created, so a value changed here
     * reaches every XMLData made afterwards. 0 keeps the feature off until the config turns it on.
     */
    public static class ConfigValues {
        public static int extraGame = 0;
        public static int forceExtraGame = 0;
        public static int extraWorkout = 0;
        public static int hideStatsIntro = 0;
        public static int startHard = 0;
        public static int startLong = 0;
        public static int startLongFirstDay = 0;
        public static int startLongFirstGame = 0;
        public static int startWordConnectHard = 0;
        public static int earlyExtraReward = 0;
    }
}
