/*
 * Shows the insight title as plain text and the body parsed from HTML, both read from the config
 * manager's XML data. Its one button logs the proceed event and then picks the next screen. The
 * push prompt is checked first, then the channels flag, and registration is the fallback. Each
 * branch logs its own event before the activity finishes.
 */
package com.alrilin.android.views.activities.setup.adhd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.text.HtmlCompat;
import androidx.databinding.DataBindingUtil;

import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.models.XMLData;
import com.alrilin.android.views.activities.base.SetupActivity;
import com.alrilin.android.views.activities.setup.HearAboutUsActivity;
import com.alrilin.android.views.activities.setup.OnBoardActivity;
import com.lordenex.mindpal.R;

import app.databinding.InsightBinding;
import app.utils.ActivityUtils;

/**
 * Follows an ADHD answer other than "No": it shows the remote config's ADHD insight (title and
 * body), and continue leads on as the question screen does: the push prompt, the channels survey
 * or registration.
 */
public class ADHDInsightActivity extends SetupActivity {
    /**
     * Set in onCreate by the data-binding inflate, so it is null before that.
     */
    private InsightBinding binding;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, ADHDInsightActivity.class));
        // Only an Activity can override its pending transition; any other context opens the screen
        // with the default animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.score_animation_in, R.anim.dummy_zero_animation);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated here, before the views are filled from the binding below.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_insight_adhd);
        ActivityUtils.setupWindow(this);

        XMLData xml = ConfigManager.getInstance().getXmlData();
        binding.titleText.setText(xml.getAdhdTitle());
        // Legacy mode separates block elements such as paragraphs with blank lines.
        binding.messageText.setText(HtmlCompat.fromHtml(xml.getAdhdBody(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        binding.actionButton.setOnClickListener(v -> proceedToNextScreen());
    }

    private void proceedToNextScreen() {
        AnalyticsTracker.getInstance().logMappedEvent("proceedADHDInsight");
        XMLData xml = ConfigManager.getInstance().getXmlData();
        // The push prompt is reached only when skipPushAllow is exactly 0; any other value falls
        // through to the channels check.
        if (shouldShowPushPrompt() && xml.getSkipPushAllow() == 0) {
            AnalyticsTracker.getInstance().logMappedEvent("OpenAllowPushFromADHDInsight");
            startActivity(new Intent(this, OnBoardActivity.class).putExtra(OnBoardActivity.SHOW_FRAGMENT_KEY, "onBoardPrompt"));
        } else if (xml.getShowChannels() == 1) {
            AnalyticsTracker.getInstance().logMappedEvent("OpenChannelsFromADHDInsight");
            HearAboutUsActivity.start(this);
        } else {
            AnalyticsTracker.getInstance().logMappedEvent("OpenRegistrationFromADHDInsight");
            startActivity(new Intent(this, OnBoardActivity.class).putExtra(OnBoardActivity.SHOW_FRAGMENT_KEY, "onBoardRegistration"));
        }
        // Back never returns to the insight.
        finish();
    }
}
