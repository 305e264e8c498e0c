package com.alrilin.android.views.activities.game;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.lordenex.mindpal.R;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.views.activities.base.BaseActivity;

import app.databinding.ShareRewardBinding;
import app.utils.EventBus;

/**
 * Between two parts of the day's workout: the game session opens it when a finished game leaves
 * the day incomplete, and the workout tab opens it with EXTRA_SKIP_SCREEN instead of the next
 * intro. Continue opens the next game's intro.
 */
public class GameCompleteActivity extends BaseActivity {

    public static final String EXTRA_SKIP_SCREEN = "skipScreen";

    ShareRewardBinding binding;
    boolean skipScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_game_complete);
        skipScreen = getIntent().getBooleanExtra(EXTRA_SKIP_SCREEN, false);
        binding.actionButton.setOnClickListener(v -> openNextGame());
        binding.closeButton.setOnClickListener(v -> finish());
        // The circle shows the parts played on the player's current games date.
        binding.taskCircle.setDayDate(PlayerManager.getInstance().getCurrentGamesDate2());
        binding.taskCircle.showWithListener(null);
        // Opened by a finished game: the game's launcher and intro close behind it.
        if (!skipScreen) {
            EventBus.getInstance().post(EventBus.BusEvent.FINISH_GAME, null);
        }
    }

    void openNextGame() {
        // With no next game today, the workout is done and the tab behind shows its finish.
        if (PlayerManager.getInstance().getTodayGameId() == -1) {
            finish();
            return;
        }
        startActivity(new Intent(this, GameIntroActivity.class)
                .putExtra("gameType", PlayerManager.getInstance().getTodayGameId()));
        finish();
    }
}
