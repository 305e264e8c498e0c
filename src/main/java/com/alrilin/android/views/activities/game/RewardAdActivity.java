package com.alrilin.android.views.activities.game;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.links.WebUrls;

/**
 * Opened for result (request 2000) when the player asks for a rewarded video. It answers with the
 * "RewardStatusResponse" extra: 1 rewarded, 0 or 2 closed without the reward, 3 no video to show,
 * 4 no internet. No rewarded-video network is part of this build, so a connected device always
 * gets 3.
 */
public class RewardAdActivity extends AppCompatActivity {

    /**
     * Receives the status above once the launcher gets this activity's result.
     */
    public interface RewardResult {
        void onResult(int result);
    }

    public static final String EXTRA_REWARD_STATUS = "RewardStatusResponse";

    public static final int REWARD_NO_VIDEO = 3;
    public static final int REWARD_NO_INTERNET = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int status = WebUrls.isNetworkConnected(this) ? REWARD_NO_VIDEO : REWARD_NO_INTERNET;
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_REWARD_STATUS, status));
        finish();
    }
}
