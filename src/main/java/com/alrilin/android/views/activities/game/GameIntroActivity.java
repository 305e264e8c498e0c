package com.alrilin.android.views.activities.game;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.lordenex.mindpal.R;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.android.views.activities.base.BaseActivity;
import com.alrilin.gdx.views.activities.AndroidLauncher;

import java.text.NumberFormat;
import java.util.Locale;

import app.databinding.GameIntroBinding;
import app.utils.EventBus;

/**
 * The page before a brain game: its name and area over the game's colour, a continue button that starts
 * AndroidLauncher with the gameType extra, and the tutorial button. It closes once a game started
 * from it reached its score screen (FINISH_GAME_DETAILS), so going back from the score skips it.
 */
public class GameIntroActivity extends BaseActivity {

    GameIntroBinding binding;
    int gameType;
    /**
     * Guards against a second launch from repeated taps; cleared when the page is shown again.
     */
    boolean launching = false;

    private final EventBus.Listener<Object> finishGameDetailsListener = (event, data) -> runOnUiThread(this::finish);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_game_intro);
        AnalyticsTracker.getInstance().logEventNoop(AnalyticsTracker.getInstance().screenName(GameIntroActivity.class.getName()));
        // Started right after onboarding: today's games are built before the page reads them.
        if (getIntent().getBooleanExtra("loadDataOnCreate", false)) {
            ((AlrilinApplication) getApplication()).refreshDailyData(false);
        }
        EventBus.getInstance().register(EventBus.BusEvent.FINISH_GAME_DETAILS, finishGameDetailsListener);
        binding.primaryButton.setOnClickListener(v -> startGame());
        binding.arrowIcon.setOnClickListener(v -> openTutorials());
        binding.toolbar.setNavigationOnClickListener(v -> finish());
        showGame(getIntent());
        // MainActivity passes startCurrentGame to go straight into the current game.
        if (getIntent().getBooleanExtra("startCurrentGame", false)) {
            startGame();
        }
    }

    /**
     * The games lists start this page with SINGLE_TOP, so an open page shows the new game.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showGame(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        launching = false;
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().unregister(EventBus.BusEvent.FINISH_GAME_DETAILS, finishGameDetailsListener);
        super.onDestroy();
    }

    private void showGame(Intent intent) {
        gameType = intent.getIntExtra("gameType", 0);
        SoundManager2 games = SoundManager2.getInstance();
        binding.counterText.setText(games.getGameName(gameType));
        binding.titleText.setText(games.getAreaName(games.getArea(gameType)));
        binding.proContainer.setBackgroundColor(Color.parseColor(games.getGameColor(gameType)));
        // The player's best score and level (game_intro_top_highscore_text and game_intro_level_text), as
        // the score screen writes them; "–" while the game has none.
        int best = PlayerManager.getInstance().getBestScoreFor(gameType);
        int level = PlayerManager.getInstance().getLevelProgress(gameType);
        // A played game (its stored score rows, a play that scored 0 among them) that stores no level: the
        // score screen showed getGameLevel's 1.
        if (level == 0 && PlayerManager.getInstance().countScoresOfGame(gameType) > 0) level = PlayerManager.getInstance().getGameLevel(gameType);
        binding.statsSection.detailTwo.setText(best > 0 ? NumberFormat.getNumberInstance(Locale.ENGLISH).format(best) : getString(R.string.screen_no_value));
        binding.statsSection.captionTwo.setText(level > 0 ? String.valueOf(level) : getString(R.string.screen_no_value));
    }

    void startGame() {
        if (launching) {
            return;
        }
        launching = true;
        startActivity(new Intent(this, AndroidLauncher.class).putExtra("gameType", gameType));
    }

    void openTutorials() {
        startActivity(new Intent(this, GameTutorialsActivity.class).putExtra("gameType", gameType));
    }
}
