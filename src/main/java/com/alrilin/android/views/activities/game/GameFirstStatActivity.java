/*
 * Sets the first stats layout, logs this screen's view under the class's full name and finishes
 * when the main button is tapped; it reads no extras and sets no result.
 */
package com.alrilin.android.views.activities.game;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.lordenex.mindpal.R;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.views.activities.base.BaseActivity;

import app.databinding.StatsBindingImpl;

/**
 * The player's first stats, shown once after the first games; its button closes it.
 */
public class GameFirstStatActivity extends BaseActivity {

    StatsBindingImpl binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_first_stats);
        // The name passed is the fully qualified class name, so moving or renaming the class
        // changes what is logged.
        AnalyticsTracker.getInstance().logEventNoop(AnalyticsTracker.getInstance().screenName(GameFirstStatActivity.class.getName()));
        binding.mainButton.setOnClickListener(v -> finish());
    }
}
