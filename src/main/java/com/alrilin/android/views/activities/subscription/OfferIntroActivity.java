package com.alrilin.android.views.activities.subscription;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.models.XMLData;
import com.alrilin.android.views.activities.base.BaseActivity;
import com.lordenex.mindpal.R;

import app.databinding.StreakDealBinding;

/**
 * The deal page (the Deal popup and the "d" push open it; extra "fromPush"): friends invited
 * through the share button earn credits toward free Pro time. It shows the referral title and
 * text from the config, the credits the player has (BaseActivity.getAvailablePoints) against the
 * credits one month costs, and a button to the Pro screen. With referrals off, or for a
 * subscriber, it shows only that the offer is unavailable.
 */
public class OfferIntroActivity extends BaseActivity {

    StreakDealBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_offers_intro);
        // The Deal popup logs its own opening; a push is logged here.
        if (getIntent().getBooleanExtra("fromPush", false)) {
            AnalyticsTracker.getInstance().logContentType("OpenDeal", "Push");
        }
        binding.toolbar.setNavigationOnClickListener(v -> handleBackPress());
        binding.divider.setVisibility(View.GONE);
        binding.secondaryProgress.setVisibility(View.GONE);
        showOffer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Credits may have come in while the share sheet was open.
        showOffer();
    }

    static boolean isOfferAvailable(XMLData data) {
        return data.getEnableReferrals() == 1 && !PlayerManager.getInstance().isSubscribed();
    }

    void showOffer() {
        XMLData data = ConfigManager.getInstance().getXmlData();
        boolean available = isOfferAvailable(data);
        binding.subtitleText.setVisibility(available ? View.GONE : View.VISIBLE);
        binding.linearContainer.setVisibility(available ? View.VISIBLE : View.GONE);
        binding.primaryButton.setVisibility(available ? View.VISIBLE : View.GONE);
        binding.secondaryButton.setVisibility(available ? View.VISIBLE : View.GONE);
        binding.frameContainer.setVisibility(available && data.getStreakDeal() == 1 ? View.VISIBLE : View.GONE);
        if (!available) {
            return;
        }
        int points = getAvailablePoints();
        int monthCost = data.getReferralMonthUsers();
        binding.textOne.setText(data.getReferralTitle());
        binding.textTwo.setText(data.getReferralDesc());
        binding.titleText.setText(String.valueOf(points));
        binding.progressBar.setMax(Math.max(monthCost, 1));
        binding.progressBar.setProgress(Math.min(points, Math.max(monthCost, 1)));
        binding.secondaryButton.setOnClickListener(v -> shareText(getString(R.string.long_app_name), getShareMessageLong() + " " + getShareLink(null)));
        binding.primaryButton.setOnClickListener(v -> getSubscriptionHelper().showSubscription("Deal"));
    }
}
