package com.alrilin.android.views.activities.setup.adhd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.views.activities.base.SetupActivity;
import com.alrilin.android.views.activities.setup.OnBoardActivity;
import com.lordenex.mindpal.R;

/**
 * Follows an ADHD answer other than "No" and continues to registration.
 */
public class ADHDInsightActivity extends SetupActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, ADHDInsightActivity.class));
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.score_animation_in, R.anim.dummy_zero_animation);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.getInstance().logMappedEvent("OpenRegistrationFromADHDInsight");
        startActivity(new Intent(this, OnBoardActivity.class).putExtra(OnBoardActivity.SHOW_FRAGMENT_KEY, "onBoardRegistration"));
        finish();
    }
}
