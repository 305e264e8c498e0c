package com.alrilin.android.views.activities.setup;

import com.alrilin.android.views.activities.base.SetupActivity;

/**
 * The second goals list page of the setup (screen "GoalsB" in AnalyticsTracker), beside
 * GoalsListActivity1 ("GoalsA"). Nothing in the onboarding opens it now: the goals list leads
 * through GoalsListActivity1 only.
 */
public class GoalsListActivity2 extends SetupActivity {
}
