package com.alrilin.android.views.activities.base;

/**
 * Base of the setup screens (consent, how-did-you-hear, ADHD, awards) shown during onboarding.
 */
public class SetupActivity extends SuperActivity {

    /**
     * Starts what consent allows: prepare turns tracking on, complete starts the outside SDKs.
     */
    public class SetupController {
        public void prepare() {
            getApp().enableTracking();
        }

        public void complete() {
            if (!getApp().sdksInitialized) {
                getApp().initSdks();
            }
        }
    }

    private final SetupController setupController = new SetupController();

    public SetupController getSetupController() {
        return setupController;
    }

    /**
     * The onboarding push prompt still has to be shown: PushPermissionFragment stores
     * "appPushPromptFinished" once it is done.
     */
    public boolean shouldShowPushPrompt() {
        return getApp().getPrefInt("appPushPromptFinished", 0) != 1;
    }
}
