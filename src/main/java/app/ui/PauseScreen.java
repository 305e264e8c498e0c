package app.ui;

import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.Timer;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.ArrayList;

import com.badlogic.gdx.graphics.g2d.Batch;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import host.GameHost;
import app.host.PauseListener;

/**
 * The pause control. Only setPaused and forcePaused change the paused state; firePause only
 * notifies listeners.
 */
public class PauseScreen extends ImageButton {
	GameHost screen;
	private int levelId;
	private boolean paused = false;
	private boolean pauseLocked = false;
	private boolean pauseEnabled = true;
	private ArrayList<PauseListener> pauseListeners = new ArrayList<PauseListener>();
	public Timer gameTimer;
	/** The session clock of the game host: the screens schedule their round tasks on it. */
	public Timer timer;
	long pausedAt;

	public PauseScreen(int levelID, GameHost screen) {
		this(new ImageButton.ImageButtonStyle(), screen);

		// The delegated constructor already sets screen. gameTimer exists only when this
		// constructor is used.
		this.screen = screen;
		levelId = levelID;

		gameTimer = new Timer();
		timer = screen != null ? screen.getTimer() : gameTimer;
	}

	/** The game host this control pauses and that the screens reach through it. */
	public GameHost getGameHost() {
		return screen;
	}

	public void addPauseListener(PauseListener listener) {
		pauseListeners.add(listener);

	}

	/**
	 * Clears pauseEnabled, so firePause ignores taps until restorePauseButton runs.
	 */
	public void showPressedPauseButton() {
		pauseEnabled = false;

		((ImageButtonStyle) getStyle()).imageUp = new TextureRegionDrawable(
				screen.loadSprite("controllerImages/pauseBtnP.png"));
		((ImageButtonStyle) getStyle()).imageDown = new TextureRegionDrawable(
				screen.loadSprite("controllerImages/pauseBtnP.png"));
	}

	public void resetTimer() {
		gameTimer.stop();
		gameTimer.clear();
	}

	public void restorePauseButton() {
		pauseEnabled = true;
		((ImageButtonStyle) getStyle()).imageUp = new TextureRegionDrawable(
				screen.loadSprite("controllerImages/pauseBtn.png"));
		((ImageButtonStyle) getStyle()).imageDown = new TextureRegionDrawable(
				screen.loadSprite("controllerImages/pauseBtnP.png"));
	}

	public void firePause() {
		// Listeners are not notified while already paused or while the button shows as pressed.
		if (isPaused() || pauseEnabled == false) {
			return;
		}
		AnalyticsTracker.getInstance().logLevelEvent("PauseGame", levelId, 0);

		if (pauseListeners != null) {
			for (PauseListener listener : pauseListeners) {
				listener.onPause();
			}
		}
	}

	public void initPauseMenu() {
		Sprite button_bg = screen
				.loadSprite("controllerImages/g_pauseBack.png");
		// 0.25490198 is 65/255.
		button_bg.setAlpha(0.25490198f);

		if (levelId == 14 || levelId == 36) {
			button_bg.setColor(ColorPalette.fromRgb(184.0f, 188.0f, 199.0f));
			button_bg.setAlpha(1.0f);
		}

		// Runs after the level check above, so for a dark level it overrides both colour and
		// alpha. 0.19607843 is 50/255.
		if (SoundManager2.getInstance().isDarkLevel(levelId)) {
			button_bg.setColor(Color.valueOf("#000000"));
			button_bg.setAlpha(0.19607843f);

		}

		((ImageButtonStyle) getStyle()).up = new TextureRegionDrawable(
				button_bg);
		((ImageButtonStyle) getStyle()).down = new TextureRegionDrawable(
				button_bg);

		((ImageButtonStyle) getStyle()).imageUp = new TextureRegionDrawable(
				screen.loadSprite("controllerImages/pauseBtn.png"));
		((ImageButtonStyle) getStyle()).imageDown = new TextureRegionDrawable(
				screen.loadSprite("controllerImages/pauseBtnP.png"));

		screen.showLabel(this, "controllerImages/g_pauseBack.png");
		addListener(new ClickListener() {

			// Pausing fires on release, not on press.
			@Override
			public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				firePause();
			}

		});

		// The menu starts with pausing disabled until restorePauseButton or setPaused(false) is
		// called.
		showPressedPauseButton();
	}

	public boolean isPaused() {
		return paused;
	}

	public boolean isPauseLocked() {
		return pauseLocked;
	}

	public void setPaused(boolean paused) {
		// Set before the Crashlytics key, so the key always names the new state.
		this.paused = paused;

		FirebaseCrashlytics.getInstance()
				.setCustomKey(
						"Last Action",
						(paused == true ? "Paused Game" : "Resumed Game") + " "
								+ SoundManager2.getInstance().getLevelName(levelId));

		if (paused) {

			// Sound is paused for every level, but music resumes only for the levels listed below.
			SoundManager.getInstance().pause(SoundManager.sessionId);

			showPressedPauseButton();
			// Record when the pause started
			pausedAt = TimeUtils.nanosToMillis(TimeUtils.nanoTime());
			Timer.instance().stop();

		} else {
			if(levelId == 3 || levelId == 7 || levelId == 16 || levelId == 29){
				SoundManager.getInstance().resumeMusic(SoundManager.sessionId);
			}
		
			restorePauseButton();
			// Expects an earlier setPaused(true) to have set pausedAt. Without one, pausedAt is 0.
			Timer.instance().delay(TimeUtils.nanosToMillis(TimeUtils.nanoTime()) - pausedAt);
			Timer.instance().start();
		}

	}

	/**
	 * Sets the flags only, with no sound, button, timer or Crashlytics side effects.
	 */
	public void forcePaused(boolean paused) {
		pauseLocked = paused;
		this.paused = pauseLocked;
	}

	public PauseScreen(ImageButton.ImageButtonStyle style, GameHost screen) {
		super(style);
		this.screen = screen;
	}
}
