package com.alrilin.android.views.activities.subscription;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.views.activities.base.BaseActivity;
import com.lordenex.mindpal.R;

import app.databinding.ProSuccessBinding;

/**
 * The thank-you page after a purchase: the Pro account and how long it lasts (lifetime types 3
 * and 7 last forever, others until their expiry date). It shows only to a subscribed player; a
 * start without a subscription closes at once. Continue closes it.
 */
public class PurchasedActivity extends BaseActivity {

    ProSuccessBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayerManager player = PlayerManager.getInstance();
        if (!player.isSubscribed()) {
            finish();
            return;
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pro_purchased);
        AnalyticsTracker.getInstance().logEventNoop(AnalyticsTracker.getInstance().screenName(PurchasedActivity.class.getName()));
        binding.topTextView.setText(R.string.pro_account);
        int type = player.getSubscriptionType();
        if (type == 3 || type == 7) {
            binding.bottomTextView.setText(R.string.your_subscription_lasts_forever);
        } else {
            binding.bottomTextView.setText(getString(R.string.your_subscription_expires_at) + " " + player.getSubscriptionExpiry());
        }
        binding.continueButton.setOnClickListener(v -> finish());
    }
}
