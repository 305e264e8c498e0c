package com.alrilin.android.views.activities.setup;

import android.os.Bundle;

import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.views.activities.base.SetupActivity;
import com.alrilin.android.views.activities.setup.adhd.ADHDActivity;

/**
 * Opened when the onboarding goals are done (OnBoardingFragment closes itself behind it): it
 * continues the setup with the ADHD question.
 */
public class GoalsListActivity1 extends SetupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.getInstance().logMappedEvent("OpenADHDFromGoals");
        ADHDActivity.launch(this);
        finish();
    }
}
