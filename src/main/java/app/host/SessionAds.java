package app.host;

import com.alrilin.android.managers.AdsManager;

/**
 * The ads of a game session as a scene reaches them: an ad held back by the app's ads manager is
 * shown before the scene goes on.
 */
public class SessionAds {

    /** A step to run once the ad is over; what it returns is not used. */
    public interface AfterAd {
        Object run();
    }

    /** Shows the held-back ad, if any, then runs the step. */
    public void runAfterAd(AfterAd step) {
        AdsManager ads = AdsManager.getInstance();
        ads.showAd(ads.getPendingMode());
        step.run();
    }
}
