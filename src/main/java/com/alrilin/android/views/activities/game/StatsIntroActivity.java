/*
 * Sets the stats intro layout, logs this screen's view under the class's full name and finishes on
 * continue, reading no extras.
 */
package com.alrilin.android.views.activities.game;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.lordenex.mindpal.R;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.views.activities.base.BaseActivity;

import app.databinding.StatsIntroBinding;

/**
 * The page that introduces the stats; continue closes it.
 */
public class StatsIntroActivity extends BaseActivity {

    StatsIntroBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_stats_intro);
        // The logged name is the fully qualified class name, so moving or renaming the class
        // changes it.
        AnalyticsTracker.getInstance().logEventNoop(AnalyticsTracker.getInstance().screenName(StatsIntroActivity.class.getName()));
        // No result is set, so a caller that started this for a result gets RESULT_CANCELED.
        binding.continueButton.setOnClickListener(v -> finish());
    }
}
