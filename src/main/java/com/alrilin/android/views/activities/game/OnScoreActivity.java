package com.alrilin.android.views.activities.game;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.lordenex.mindpal.R;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.models.ScoreCompare;
import com.alrilin.android.models.XMLData;
import com.alrilin.android.views.activities.base.BaseActivity;
import com.alrilin.gdx.views.activities.AndroidLauncher;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Locale;

import app.databinding.ScoreResultBinding;
import app.dialog2.MessageDialogFragment;
import app.utils.AppConstants;
import app.utils.EventBus;

/**
 * The score of the game just played (gameType extra). The game session stored its results in
 * the application before starting this screen. Opening it posts FINISH_GAME, on which the
 * session closes its launcher and the game's intro page. The compare the game's end asked the
 * back end for shows when it arrives.
 */
public class OnScoreActivity extends BaseActivity {

    ScoreResultBinding binding;
    int gameType;
    int score;
    boolean exitInProgress = false;
    private final EventBus.Listener<ScoreCompare> compareListener = (event, compare) -> showCompare(compare == null ? 0 : compare.getPercent());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_score);
        AnalyticsTracker.getInstance().logEventNoop(AnalyticsTracker.getInstance().screenName(OnScoreActivity.class.getName()));
        gameType = getIntent().getIntExtra("gameType", 0);
        showScore();
        binding.continueButton.setOnClickListener(v -> finish());
        binding.actionButton.setOnClickListener(v -> playAgain());
        wireShareButtons();
        EventBus.getInstance().register(EventBus.BusEvent.UPDATE_SCORE_COMPARE, compareListener);
        // an answer that came before this screen opened (Blox asks for none)
        showCompare(isBlox() ? 0 : PlayerManager.getInstance().getLastScoreCompare2());
        EventBus.getInstance().post(EventBus.BusEvent.FINISH_GAME, null);
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().unregister(EventBus.BusEvent.UPDATE_SCORE_COMPARE, compareListener);
        super.onDestroy();
    }

    /**
     * The answer to PlayerManager.requestScoreCompareUpdate (sent at the game's end when the
     * compare is unlocked): the share of the game's scores this one beats, shown as the stats tab
     * shows a compare (a bar of percent / 100 and "62.5%"). No compare (none asked for, no answer
     * or no percent) leaves it hidden. The game's end stores the answer too, so one that came
     * before this screen opened shows on opening.
     */
    private void showCompare(float percent) {
        boolean shown = percent > 0;
        if (shown) {
            binding.secondComparisonProgress.setPercent(percent / 100, true);
            binding.captionOne.setText(String.format(Locale.ENGLISH, "%.01f%s", percent, "%"));
        }
        binding.footerContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * A score above the best the player had when the game started earns the badge; the level
     * line shows the level after this game and how many levels it gained.
     */
    private void showScore() {
        AlrilinApplication app = (AlrilinApplication) getApplication();
        // Blox (modes 300 to 400) hands its score over as the login streak (BloxGameLayer's game end)
        score = isBlox() ? app.getLoginStreak() : app.getScore();
        NumberFormat format = NumberFormat.getNumberInstance(Locale.ENGLISH);
        binding.subtitleText.setText(SoundManager2.getInstance().getGameName(gameType));
        binding.titleText.setText(format.format(score));
        binding.iconRight.setVisibility(score > app.getStartBest() ? View.VISIBLE : View.GONE);
        binding.retryText.setText(String.valueOf(app.getGameLevel()));
        int gained = app.getGameLevel() - app.getStartLevel();
        binding.valueText.setText(gained > 0 ? "+" + gained : "");
        binding.detailTwo.setText(String.format(Locale.ENGLISH, "%d%%", app.getAccuracy()));
    }

    /**
     * The share row and the toolbar's share icon share the game's name and score with the app's
     * link through BaseActivity's paths that take a message; Instagram shares this game's score
     * card.
     */
    private void wireShareButtons() {
        findViewById(R.id.share_facebook).setOnClickListener(v -> shareScore(AppConstants.ShareTarget.FACEBOOK));
        findViewById(R.id.share_twitter).setOnClickListener(v -> shareScore(AppConstants.ShareTarget.TWITTER));
        findViewById(R.id.share_whatsapp).setOnClickListener(v -> shareScore(AppConstants.ShareTarget.WHATSAPP));
        findViewById(R.id.share_more).setOnClickListener(v -> shareScore(AppConstants.ShareTarget.MORE));
        findViewById(R.id.score_nav_share_icon).setOnClickListener(v -> shareScore(AppConstants.ShareTarget.MORE));
        findViewById(R.id.share_instagram).setOnClickListener(v -> shareInstagram(gameType, score));
    }

    /**
     * "My Chalkboard score: 350" to the target: Facebook shares it as the link's message page (as
     * shareFacebookDefault does), Twitter and WhatsApp with their links, More through the chooser.
     */
    private void shareScore(AppConstants.ShareTarget target) {
        AnalyticsTracker.getInstance().logEventWithTerm("ShareApp", target.label);
        String message = getString(R.string.score_share_message, SoundManager2.getInstance().getGameName(gameType),
                NumberFormat.getNumberInstance(Locale.ENGLISH).format(score));
        XMLData config = ConfigManager.getInstance().getRemoteConfig();
        try {
            switch (target) {
                case FACEBOOK:
                    shareFacebookWithMessage(message, "https://games.example/mindpal/share5.php?msg=" + URLEncoder.encode(message, "UTF-8"));
                    break;
                case TWITTER:
                    shareTwitterWithText(message, getShareLink(config.getAppLinkTwitter()));
                    break;
                case WHATSAPP:
                    shareWhatsappWithText(message, getShareLink(config.getAppLinkWhatsapp()));
                    break;
                default:
                    shareText(getString(R.string.share_app), message + "\n" + getShareLink(null));
                    break;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // WhatsApp is not installed.
            MessageDialogFragment.newInstance(R.string.whatsapp_unavailable).show(getSupportFragmentManager(), MessageDialogFragment.class.getName());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void playAgain() {
        if (!exitInProgress) {
            exitInProgress = true;
            startActivity(isBlox()
                    ? new Intent(this, com.lordenex.blox.android.views.activities.BloxAndroidLauncher.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    : new Intent(this, AndroidLauncher.class).putExtra("gameType", gameType));
            finish();
        }
    }

    private boolean isBlox() {
        return gameType >= 300 && gameType < 400;
    }
}
