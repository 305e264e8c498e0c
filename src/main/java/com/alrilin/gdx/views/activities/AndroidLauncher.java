package com.alrilin.gdx.views.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.lordenex.mindpal.R;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.AdManager;
import com.alrilin.android.managers.AdsManager;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.android.views.custom.TutorialView;
import com.alrilin.gdx.utils.SoundManager;
import com.alrilin.gdx.views.BrainGame;

import app.databinding.ImageFrameBinding;
import app.host.PlayerHost;
import app.sheet.ReviewFragment;
import app.utils.EventBus;

/**
 * The libGDX activity of the brain games. It runs BrainGame for the gameType extra in
 * game_content and is the game's PlayerHost. A finished game opens the score screen through
 * the handler; the score screen's FINISH_GAME makes the session set state 4, which closes this
 * launcher.
 */
public class AndroidLauncher extends AndroidApplication implements PlayerHost, AdManager.AdHost {

    /** Set when the player comes from the tutorial pages; the game then starts in story mode. */
    public static final String EXTRA_FROM_TUTORIAL = "fromTutorial";

    /** State set by the game session once the score screen took over. */
    public static final int STATE_FINISHED = 4;

    public Handler handler;
    ImageFrameBinding binding;
    BrainGame game;
    int gameType;
    boolean fromTutorial;
    boolean tutorialDone = false;
    int state = 0;
    /** True between onResume and onPause: an interstitial shows only over the launcher in front. */
    boolean inFront = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        handler = new Handler(Looper.getMainLooper());
        binding = DataBindingUtil.setContentView(this, R.layout.game_launcher);
        AnalyticsTracker.getInstance().logEventNoop(AnalyticsTracker.getInstance().screenName(AndroidLauncher.class.getName()));
        gameType = getIntent().getIntExtra("gameType", 0);
        fromTutorial = getIntent().getBooleanExtra(EXTRA_FROM_TUTORIAL, false);
        binding.rootLayout.setBackgroundColor(Color.parseColor(SoundManager2.getInstance().getGameColor(gameType)));
        initGame();
    }

    /**
     * The game view fills game_content; the background picture and its overlay stay beneath the
     * tutorial and fragment layers.
     */
    private void initGame() {
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.r = 8;
        config.g = 8;
        config.b = 8;
        config.a = 8;
        config.useImmersiveMode = true;
        game = new BrainGame(this, gameType, fromTutorial);
        binding.centerFrame.addView(initializeForView(game, config));
    }

    public BrainGame getGame() {
        return game;
    }

    public int getState() {
        return state;
    }

    /**
     * The back key does not close the launcher: it goes to the game's listeners (the level's pause
     * popup, a tutorial over the game) as DEVICE_KEY_PRESSED.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                EventBus.getInstance().post(EventBus.BusEvent.DEVICE_KEY_PRESSED, KeyEvent.KEYCODE_BACK);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The launcher in front is the ads' host: a held-back interstitial shows over the game.
     */
    @Override
    protected void onResume() {
        super.onResume();
        inFront = true;
        // The ad SDKs start once consent no longer holds them back, as the setup screens start
        // them.
        AlrilinApplication app = (AlrilinApplication) getApplication();
        if (!app.sdksInitialized && !app.gdprRequired) app.initSdks();
        AdsManager.getInstance().setCallback(this, true);
        AdManager.getInstance().setCallback(this, true);
    }

    @Override
    protected void onPause() {
        inFront = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Queued posts must not reach views after destroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    //region PlayerHost

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void hideControls() {
        setControlsVisible(false, false);
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * The controls are the overlay over the game picture, shown behind a tutorial; animated
     * changes fade over 300 ms.
     */
    @Override
    public void setControlsVisible(final boolean visible, final boolean animated) {
        handler.post(() -> {
            View overlay = binding.iconImage;
            overlay.animate().cancel();
            if (!animated) {
                overlay.setAlpha(visible ? 1.0f : 0.0f);
                overlay.setVisibility(visible ? View.VISIBLE : View.GONE);
            } else if (visible) {
                overlay.setVisibility(View.VISIBLE);
                overlay.animate().alpha(1.0f).setDuration(300).start();
            } else {
                overlay.animate().alpha(0.0f).setDuration(300)
                        .withEndAction(() -> overlay.setVisibility(View.GONE)).start();
            }
        });
    }

    @Override
    public void setMuted(boolean muted) {
        SoundManager.getInstance().setEnabled(!muted);
    }

    @Override
    public void setPlaying(boolean playing, int position) {
        if (playing) {
            SoundManager.getInstance().resumeMusic(SoundManager.sessionId);
        } else {
            SoundManager.getInstance().pause(SoundManager.sessionId);
        }
    }

    /**
     * State 4 means the game handed over to the score screen: the launcher closes.
     */
    @Override
    public void setState(int state) {
        this.state = state;
        if (state == STATE_FINISHED) {
            // The game is over: the score interstitial is asked for (on the UI thread, as the
            // Blox launcher does) and held back for the next ad moment; a failed request ends.
            if (!PlayerManager.getInstance().isSubscribed()) {
                runOnUiThread(() -> AdsManager.getInstance().requestScoreAd(false));
            }
            handler.post(this::finish);
        }
    }

    @Override
    public void setBackgroundVisible(final boolean visible) {
        handler.post(() -> binding.photoView.setVisibility(visible ? View.VISIBLE : View.GONE));
    }

    @Override
    public void setOrientation(int orientation) {
        setRequestedOrientation(orientation);
    }

    /**
     * A tutorial over the game was closed: its layer is emptied and the game takes input again.
     * It is the one the pause popup's Tutorial shows (showTutorial): the game starts again.
     */
    @Override
    public void onClose() {
        handler.post(() -> {
            binding.containerFrame.removeAllViews();
            setControlsVisible(false, false);
            relaunch(fromTutorial);
        });
    }

    @Override
    public ViewGroup getContainer() {
        return binding.containerFrame;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setTutorialDone(boolean done) {
        tutorialDone = done;
    }

    /**
     * The in-game tutorial ends by starting the game again; once the tutorial is done the new
     * launcher plays in story mode, without the tutorial.
     */
    public void finishTutorial() {
        handler.post(() -> {
            startActivity(new Intent(this, AndroidLauncher.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    .putExtra("gameType", gameType)
                    .putExtra(EXTRA_FROM_TUTORIAL, tutorialDone));
            finish();
        });
    }

    /**
     * Opens the word review of the level in fragment_container; its submit button posts
     * END_GAME_VIEW, on which the session finishes the game. Row kinds: 16 stars, 41 word pairs,
     * 25 passages, other levels definitions.
     */
    public void showEndGameView(final int level) {
        final int viewType = level == 16 ? 3 : level == 41 ? 2 : level == 25 ? 4 : 1;
        handler.post(() -> getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, ReviewFragment.newInstance(viewType, level), ReviewFragment.TAG)
                .commitAllowingStateLoss());
    }

    @Override
    public void restartGame() {
        relaunch(fromTutorial);
    }

    /** The level's tutorial pages over the paused game; their last page closes them (onClose). */
    @Override
    public void showTutorial() {
        handler.post(() -> binding.containerFrame.addView(new TutorialView(this, gameType, this)));
    }

    void relaunch(final boolean story) {
        handler.post(() -> {
            startActivity(new Intent(this, AndroidLauncher.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    .putExtra("gameType", gameType)
                    .putExtra(EXTRA_FROM_TUTORIAL, story));
            finish();
        });
    }

    //endregion

    //region AdHost

    @Override
    public boolean canShowAd() {
        return inFront && !PlayerManager.getInstance().isSubscribed();
    }

    /** The ad covers the launcher, which libGDX pauses and resumes with it. */
    @Override
    public void onAdPrepare() {
    }

    @Override
    public void setAdState(boolean ready, boolean showing) {
    }

    @Override
    public void onAdShown() {
    }

    @Override
    public void onAdClosed() {
    }

    /** Nothing waits for the ad: the game or its score screen goes on either way. */
    @Override
    public void onAdRequest(boolean launch) {
    }

    //endregion
}
