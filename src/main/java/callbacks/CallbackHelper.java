package callbacks;

import android.view.ViewGroup;

/**
 * The shared bodies of the ActivityCallbacks methods that a launcher does not handle itself:
 * nothing to do when the game starts or restarts, no ad container and no banner of its own.
 */
public final class CallbackHelper {

    private CallbackHelper() {
    }

    public static void onGameStarted(ActivityCallbacks callbacks) {
    }

    public static void updateAds(ActivityCallbacks callbacks, boolean show, boolean showRewarded) {
    }

    public static ViewGroup getAdContainer(ActivityCallbacks callbacks) {
        return null;
    }

    public static void setBannerVisible(ActivityCallbacks callbacks, boolean show) {
    }

    public static void onGameRestarted(ActivityCallbacks callbacks) {
    }
}
