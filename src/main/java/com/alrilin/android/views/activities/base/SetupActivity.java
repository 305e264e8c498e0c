package com.alrilin.android.views.activities.base;

import app.utils.EventBus;

/**
 * Base of the setup screens (consent, how-did-you-hear, ADHD, awards) shown during onboarding.
 */
public class SetupActivity extends SuperActivity {

    /**
     * Starts what consent allows: prepare turns tracking on, complete starts the outside SDKs and
     * tells the waiting onboarding screens (CONSENT_APPROVED) that they may go on.
     */
    public class SetupController {
        public void prepare() {
            getApp().enableTracking();
        }

        public void complete() {
            getApp().gdprRequired = false;
            if (!getApp().sdksInitialized) {
                getApp().initSdks();
            }
            EventBus.getInstance().post(EventBus.BusEvent.CONSENT_APPROVED, true);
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
