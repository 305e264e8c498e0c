package com.alrilin.android.views.activities.setup;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.views.activities.base.BaseActivity;
import com.lordenex.mindpal.R;

import app.databinding.ActionIconsBinding;
import app.utils.EventBus;

/**
 * The free version page, the counterpart of PurchasedActivity: the stats intro's Pro nag starts
 * it when the player chooses to stay free. Continue leaves it together with the Pro screen
 * behind it (FINISH_PRO_ACTIVITY).
 */
public class FreeIntroActivity extends BaseActivity {

    ActionIconsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_free_intro);
        AnalyticsTracker.getInstance().logMappedEvent("ShowFreeVersionIntro");
        binding.subtitleText.setText(R.string.free_account);
        binding.titleText.setText(R.string.you_are_on_free_version);
        binding.confirmButton.setOnClickListener(v -> {
            AnalyticsTracker.getInstance().logMappedEvent("ProceedFreeVersionIntro");
            EventBus.getInstance().post(EventBus.BusEvent.FINISH_PRO_ACTIVITY, null);
            finish();
        });
    }
}
