package utils;

/**
 * The app's notifier, set up once by the Application before anything posts a notification.
 */
public class Notifier {
    private static Notifier instance;
    private boolean ready = false;

    public static Notifier getInstance() {
        if (instance == null) {
            instance = new Notifier();
        }
        return instance;
    }

    public void setup() {
        ready = true;
    }
}
