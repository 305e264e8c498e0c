/*
 * Starts loading the rewarded placement in onCreate and, once it loads, shows it from this
 * activity while the progress overlay stays up. The load failure, show failure, show completion
 * and back press each end in sendResult, which sets the result intent and finishes. Show start and
 * click are ignored.
 */
package com.alrilin.android.views.activities.game;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.activities.base.BaseActivity;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import app.databinding.OverlayProgressBinding;
import app.utils.AppLogger;

/**
 * Shows one rewarded video over a progress overlay and returns its outcome to the caller
 * (started for a result) as the RewardStatusResponse extra: REWARD_GRANTED when the video was
 * watched to the end, REWARD_NONE when it was skipped, REWARD_NO_VIDEO when it failed to load or
 * show.
 */
public class RewardAdActivity extends BaseActivity {

    /**
     * The caller reads one of the REWARD_ constants from this int extra of the result intent.
     */
    public static final String EXTRA_REWARD_STATUS = "RewardStatusResponse";
    public static final int REWARD_NONE = 0;
    public static final int REWARD_GRANTED = 1;
    /**
     * The codes sent are 0, 1 and 3; this screen defines and sends no status 2.
     */
    public static final int REWARD_NO_VIDEO = 3;
    /**
     * The same placement id comes back through the load callback and is handed on to show.
     */
    static final String PLACEMENT = "Rewarded_Android";

    /**
     * Receives the reward status once the reward screen closed.
     */
    public interface RewardResult {
        /**
         * rewardStatus is REWARD_NONE, REWARD_GRANTED or REWARD_NO_VIDEO.
         */
        void onResult(int rewardStatus);
    }

    OverlayProgressBinding binding;
    boolean resultSent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_reward_ad);
        UnityAds.load(PLACEMENT, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                showAd(placementId);
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                AppLogger.error("Ads", "Rewarded ad failed to load for " + placementId + ": " + message);
                sendResult(REWARD_NO_VIDEO);
            }
        });
    }

    private void showAd(String placementId) {
        UnityAds.show(this, placementId, new UnityAdsShowOptions(), new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                AppLogger.error("Ads", "Rewarded ad failed to show for " + placementId + ": " + message);
                sendResult(REWARD_NO_VIDEO);
            }

            @Override
            public void onUnityAdsShowStart(String placementId) {
            }

            @Override
            public void onUnityAdsShowClick(String placementId) {
            }

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                // Any completion state other than COMPLETED, such as SKIPPED, counts as no reward.
                sendResult(state == UnityAds.UnityAdsShowCompletionState.COMPLETED ? REWARD_GRANTED : REWARD_NONE);
            }
        });
    }

    /**
     * Only the first outcome is returned.
     */
    void sendResult(int status) {
        // A back press during a show followed by the completion callback would otherwise set the
        // result and finish twice, and the later status would replace the first.
        if (resultSent) {
            return;
        }
        resultSent = true;
        // RESULT_OK is set for every outcome, failures included, so the result code alone does not
        // tell a reward; the status extra does.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_REWARD_STATUS, status));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so leaving always goes through sendResult and the caller gets
        // REWARD_NONE.
        sendResult(REWARD_NONE);
    }
}
