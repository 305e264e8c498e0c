package app.host;

import com.alrilin.android.managers.AdsManager;

/**
 * The ads of a game session as a scene reaches them: an ad held back by the app's ads manager is
 * shown before the scene goes on.
 */
public class SessionAds {

    /** Shows the held-back ad, if any, then runs the action. */
    public void runAfterAd(Runnable action) {
        AdsManager ads = AdsManager.getInstance();
        ads.showAd(ads.getPendingMode());
        action.run();
    }
}
