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
import com.badlogic.gdx.scenes.scene2d.Actor;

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
public class PauseScreen extends ImageButton implements app.host.GameHost, app.host.GameSession, core.ScoreEngine, app.engine.GameEngine {
	GameHost screen;
	private int levelId;
	private boolean paused = false;
	private boolean pauseLocked = false;
	private boolean pauseEnabled = true;
	private ArrayList<PauseListener> pauseListeners = new ArrayList<PauseListener>();
	public Timer gameTimer;
	/**
	 * The clock the screens schedule their delayed steps on (gameTimer), under the names they use.
	 */
	public Timer timer, scheduler, rootActor, stageGroup, labelGroup, pendingAction, mainTimer;
	private boolean soundEnabled = true;
	private int target;
	private int progressStep;
	long pausedAt;
	private int levelReached;
	private int coins;
	private int hintsUsed;

	public PauseScreen(int levelID, GameHost screen) {
		this(new ImageButton.ImageButtonStyle(), screen);

		// The delegated constructor already sets screen. gameTimer exists only when this
		// constructor is used.
		this.screen = screen;
		levelId = levelID;

		gameTimer = new Timer();
		timer = scheduler = rootActor = stageGroup = labelGroup = pendingAction = mainTimer = gameTimer;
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
			if (pausedAt != 0) {
				Timer.instance().delay(TimeUtils.nanosToMillis(TimeUtils.nanoTime()) - pausedAt);
				pausedAt = 0;
			}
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

	// The game host's services as the screens reach them through their pause control. Each call
	// forwards to the host this control was built with.

	public Sprite loadSprite(String name) {
		return screen.loadSprite(name);
	}

	public Sprite getSprite(String name) {
		return screen.getSprite(name);
	}

	public Sprite createSprite(String name, float scale) {
		return screen.createSprite(name, scale);
	}

	public Sprite getScaledSprite(String name, float scale) {
		return screen.createSprite(name, scale);
	}

	public Sprite getScaledTexture(String name, float scale) {
		return screen.createSprite(name, scale);
	}

	/**
	 * The region scaled in x and y by factors taken against its pixel size (Crazy Feet, level 29,
	 * works out its tile scales as screen pixels over region pixels).
	 */
	public Sprite createSpriteAt(String name, float scaleX, float scaleY) {
		Sprite sprite = screen.region(name);
		sprite.setSize(sprite.getRegionWidth() * scaleX, sprite.getRegionHeight() * scaleY);
		return sprite;
	}

	public Sprite getRegion(String id) {
		return screen.region(id);
	}

	public Sprite getScaledRegion(String id, float scale) {
		return screen.scaledRegion(id, scale);
	}

	public com.badlogic.gdx.graphics.Texture getTexture(String key) {
		return screen.getTexture(key);
	}

	public com.badlogic.gdx.graphics.Texture getAsset(String key) {
		return screen.getTexture(key);
	}

	public void registerTexture(String key, com.badlogic.gdx.graphics.Texture texture) {
		screen.putTexture(key, texture);
	}

	/** Sizes the actor to the asset as the host lays it out. */
	public void showLabel(Actor actor, String name) {
		screen.showLabel(actor, name);
	}

	public void applyAsset(Actor actor, String name) {
		screen.showLabel(actor, name);
	}

	public void applySize(Actor actor, String name) {
		screen.showLabel(actor, name);
	}

	public void fitSize(Actor actor, String name) {
		screen.showLabel(actor, name);
	}

	public void fitToAsset(Actor actor, String name) {
		screen.showLabel(actor, name);
	}

	public void fitToTexture(Actor actor, String name) {
		screen.showLabel(actor, name);
	}

	public void sizeToRegion(Actor actor, String name) {
		screen.showLabel(actor, name);
	}

	public void register(Actor actor, String name) {
		screen.showLabel(actor, name);
	}

	public void drawLabel(Actor actor, String name, float scale) {
		screen.drawLabel(actor, name, scale);
	}

	public void applyScaledSize(Actor actor, String name, float scale) {
		screen.drawLabel(actor, name, scale);
	}

	public void fitScaledSize(Actor actor, String name, float scale) {
		screen.drawLabel(actor, name, scale);
	}

	public void fitToScaledTexture(Actor actor, String name, float scale) {
		screen.drawLabel(actor, name, scale);
	}

	public void sizeScaled(Actor actor, String name, float scale) {
		screen.drawLabel(actor, name, scale);
	}

	public void registerScaled(Actor actor, String name, float scale) {
		screen.drawLabel(actor, name, scale);
	}

	/** Sizes the actor as createSpriteAt sizes the region. */
	public void drawAt(Actor actor, String name, float scaleX, float scaleY) {
		Sprite sprite = screen.region(name);
		actor.setSize(sprite.getRegionWidth() * scaleX, sprite.getRegionHeight() * scaleY);
	}

	public app.host.LevelAssets getSettings() {
		return screen.getSettings();
	}

	public app.host.LevelAssets getConfig() {
		return screen.getSettings();
	}

	public app.host.LevelAssets getAssetInfo() {
		return screen.getSettings();
	}

	public app.host.LevelAssets getDeviceInfo() {
		return screen.getSettings();
	}

	public app.host.LevelAssets getGameInfo() {
		return screen.getSettings();
	}

	public app.host.LevelAssets getProfile() {
		return screen.getSettings();
	}

	public app.host.LevelAssets getLevelInfo() {
		return screen.getSettings();
	}

	/** The stage the session draws its popups on. */
	public com.badlogic.gdx.scenes.scene2d.Stage getAssets() {
		return screen.getStage();
	}

	public com.badlogic.gdx.utils.viewport.Viewport getViewport() {
		return screen.getViewport();
	}

	public aurelienribon.tweenengine.TweenManager getTweenManager() {
		return screen.getTweenManager();
	}

	public android.content.SharedPreferences getPreferences() {
		return screen.getPreferences();
	}

	/** The Android side of the game, for dialogs and the UI thread. */
	public app.host.PlayerHost getHostView() {
		return screen.getPlayerHost();
	}

	public app.host.PlayerHost getHostFragment() {
		return screen.getPlayerHost();
	}

	// Score

	public void addScore(int points) {
		screen.addScore(points);
	}

	public void addPoints(int points) {
		screen.addScore(points);
	}

	public void setLives(int points) {
		screen.setLives(points);
	}

	public void deductScore(int points) {
		screen.spendScore(points);
	}

	public void setDifficulty(int points) {
		screen.setDifficulty(points);
	}

	public void setScore(int score) {
		screen.setScore(score);
	}

	public void setMode(int score) {
		screen.setMode(score);
	}

	public int getScore2() {
		return screen.getScore();
	}

	// Time

	public int currentTime() {
		return screen.currentTime();
	}

	public int getCurrentTime() {
		return screen.getCurrentTime();
	}

	public int getTimeLeft() {
		return screen.currentTime();
	}

	public int getTimeLimit() {
		return screen.getTimeLimit();
	}

	/** Seconds a timed level lasts. */
	public int getDuration() {
		return screen.getMaxTime();
	}

	public int getGameDuration() {
		return screen.getMaxTime();
	}

	public int getTotalTime() {
		return screen.getMaxTime();
	}

	public int getInitialTime() {
		return screen.getMaxTime();
	}

	public int getDriftDuration() {
		return screen.getMaxTime();
	}

	public int getHighScore() {
		return screen.getHighScore();
	}

	public void startTimer() {
		screen.startTimer();
	}

	public void startClock() {
		screen.startTimer();
	}

	public void stopTimer() {
		screen.cancelTimer();
	}

	public void resetClock() {
		screen.cancelTimer();
		screen.startTimer();
	}

	/** Adds seconds to the clock without going over the limit. */
	public void configureTimer(int seconds, int limit) {
		screen.addTimeCapped(seconds, limit);
	}

	// Rounds

	public void nextRound() {
		screen.nextRound();
	}

	public void startNextRound() {
		screen.nextRound();
	}

	public void nextQuestion() {
		screen.nextRound();
	}

	public void advance() {
		screen.nextRound();
	}

	public int getRound() {
		return screen.getRound();
	}

	public int getCurrentRound() {
		return screen.getRound();
	}

	public int getQuestionNumber() {
		return screen.getRound();
	}

	public int getCurrentLevel() {
		return screen.getRound();
	}

	public int getLives() {
		return screen.getRound();
	}

	public int getRoundCount() {
		return screen.getMaxRounds();
	}

	public int getTotalRounds() {
		return screen.getMaxRounds();
	}

	public int getQuestionCount() {
		return screen.getMaxRounds();
	}

	public int getTotalLevels() {
		return screen.getMaxRounds();
	}

	public int getMoves() {
		return screen.getMaxRounds();
	}

	/** How far the player got this session: the level screens raise it with each item solved. */
	public int getLevel() {
		return levelReached;
	}

	// Session flow

	/** The level is over (left early, or its tutorial done): the session ends. */
	public void onStart() {
		screen.endGame();
	}

	/** The level starts the clock itself (level 14 after its trail tutorial). */
	public void start() {
		screen.startTimer();
	}

	public void endGame() {
		screen.endGame();
	}

	public void finishGame() {
		screen.endGame();
	}

	public void exitGame() {
		screen.endGame();
	}

	public void showEndScreen() {
		screen.endGame();
	}

	public void markCompleted() {
		screen.endGame();
	}

	/**
	 * The round-based levels (0, 1, 2, 13, 25) call onExit when a board is done and rounds are left
	 * (the next board follows), and hide when the last round is done.
	 */
	public void onExit() {
		screen.nextRound();
	}

	/** The last round's board is done (getLives() == getMoves() in the same levels): the game ends. */
	public void hide() {
		screen.endGame();
	}

	public void hideAll() {
		screen.hideHudControls();
	}

	public void pause() {
		setPaused(true);
	}

	public void resume() {
		setPaused(false);
	}

	public void resumeGame() {
		setPaused(false);
	}

	public void onResume() {
		screen.resumeBackground();
	}

	public void resetGame() {
		screen.resetLayers();
	}

	public void scrollBy(float offset) {
		screen.moveLayers(offset);
	}

	public void setTags(String[] words) {
		screen.setFourLetterWords(words);
	}

	/** Sends the sub-screen the touches of the session. */
	public void setListener(com.badlogic.gdx.InputProcessor listener) {
		screen.addInputProcessor(listener);
	}

	public boolean isRunning() {
		return screen.isRunning();
	}

	/** The screens take input only while the session runs and is not paused. */
	public boolean isActive() {
		return screen.isRunning() && !isPaused();
	}

	public boolean isGameActive() {
		return isActive();
	}

	public boolean isPlaying() {
		return isActive();
	}

	public boolean canInteract() {
		return isActive();
	}

	/**
	 * The game host's reset, which the estimation ruler (level 26) calls on each press and release:
	 * the pause control has nothing to reset then, and keeps its icon (Table.reset would remove it).
	 */
	@Override
	public void reset() {
	}

	public boolean isTransitioning() {
		return !screen.isRunning();
	}

	public boolean isTutorial() {
		return screen.isTutorial();
	}

	public boolean isFirstPlay() {
		return com.alrilin.android.managers.PlayerManager.getInstance().countScoresOfGame(levelId) == 0;
	}

	public boolean isSoundEnabled() {
		return soundEnabled;
	}

	public void setSoundEnabled(boolean enabled) {
		soundEnabled = enabled;
	}

	/** Score the level aims for. */
	public void setTarget(int target) {
		this.target = target;
	}

	public int getTarget() {
		return target;
	}

	public void setProgressStep(int step) {
		progressStep = step;
	}

	public int getProgressStep() {
		return progressStep;
	}

	public void vibrate(int milliseconds) {
		com.badlogic.gdx.Gdx.input.vibrate(milliseconds);
	}

	// The control itself, as the game screen and the HUD drive it.

	/** Builds the button art and its listener before the HUD adds it. */
	public void prepare() {
		initPauseMenu();
	}

	public void setMenuVisible(boolean visible) {
		setVisible(visible);
	}

	/** A game that starts without the intro can be paused at once. */
	public void skipIntro() {
		restorePauseButton();
	}

	/** At the end of the game the control stops taking taps. */
	public void onGameEnd() {
		showPressedPauseButton();
	}

	public void release() {
		resetTimer();
	}

	public void resetState() {
		restorePauseButton();
	}

	public boolean isLocked() {
		return pauseLocked;
	}

	public void onTap() {
		firePause();
	}

	// The control as the game host the level screens cast it to (app.host.GameHost). What the
	// session has is forwarded to it; the rest is kept here for the session.

	public float getScale() {
		return screen.getScale();
	}

	public androidx.core.content.ContextCompat getCompat() {
		return screen.getCompat();
	}

	public Timer getUtility() {
		return screen.getUtility();
	}

	public aurelienribon.tweenengine.TweenManager getActionQueue() {
		return screen.getActionQueue();
	}

	public void putTexture(String key, com.badlogic.gdx.graphics.Texture texture) {
		screen.putTexture(key, texture);
	}

	public void setActorImage(Actor actor, String name) {
		screen.setActorImage(actor, name);
	}

	public void setActorImageSized(Actor actor, String name, float width, float height) {
		screen.setActorImageSized(actor, name, width, height);
	}

	public void setActorImageScaled(Actor actor, String name, float scale) {
		screen.setActorImageScaled(actor, name, scale);
	}

	public app.host.PlayerHost getPlayerHost() {
		return screen.getPlayerHost();
	}

	public void setHandler(com.badlogic.gdx.InputProcessor handler) {
		screen.setHandler(handler);
	}

	public Sprite createSprite(String key, float width, float height) {
		return screen.createSprite(key, width, height);
	}

	/** The asset's sprite with its width and height multiplied by the two factors. */
	public Sprite getStretchedSprite(String name, float scaleX, float scaleY) {
		Sprite sprite = screen.region(name);
		sprite.setSize(sprite.getWidth() * scaleX, sprite.getHeight() * scaleY);
		return sprite;
	}

	public void fitToStretchedTexture(Actor actor, String name, float scaleX, float scaleY) {
		screen.fitActor(actor, name);
		actor.setSize(actor.getWidth() * scaleX, actor.getHeight() * scaleY);
	}

	public PauseScreen getPauseScreen() {
		return this;
	}

	public app.hud.GameHud getHud() {
		return screen.getHud();
	}

	public app.screens.WordConnectScreen getScreen() {
		return screen.getBackground();
	}

	public int getScore() {
		return screen.getScore();
	}

	public void setLevel(int level) {
		levelReached = level;
	}

	public void setVolume(float level) {
		levelReached = (int) level;
	}

	public int getVolume() {
		return levelReached;
	}

	public int getSolvedCount() {
		return levelReached;
	}

	public void setSolvedCount(int count) {
		levelReached = count;
	}

	public int getCorrectCount() {
		return levelReached;
	}

	public void setCorrectCount(int count) {
		levelReached = count;
	}

	public int getCorrectAnswers() {
		return levelReached;
	}

	public void setCorrectAnswers(int count) {
		levelReached = count;
	}

	public int getPlayCount() {
		return levelReached;
	}

	public void setPlayCount(int count) {
		levelReached = count;
	}

	public void setTimeLimit(int seconds) {
		screen.setMaxTime(seconds);
	}

	public void setDuration(int seconds) {
		screen.setMaxTime(seconds);
	}

	public void setTime(int seconds) {
		screen.addTime(seconds - screen.currentTime());
	}

	public void addTime(int seconds) {
		screen.addTime(seconds);
	}

	public int getBestTime() {
		return com.alrilin.android.managers.PlayerManager.getInstance().getBestScoreFor(levelId);
	}

	public int getStageNumber() {
		return screen.getRound();
	}

	public void setStage(int stage) {
		screen.setRound(stage);
	}

	public void setProgress(int current, int total) {
		progressStep = current;
		target = total;
	}

	public void setWords(String[] words) {
		screen.setFourLetterWords(words);
	}

	public void onLevelStart() {
		screen.startCountdown();
	}

	public void onLevelComplete() {
		screen.endGame();
	}

	public void pauseGame() {
		setPaused(true);
	}

	/** Opens the pause menu, as a tap on the control does. */
	public void showMenu() {
		firePause();
	}

	public android.content.SharedPreferences getSharedPreferences() {
		return getPreferences();
	}

	public void vibrate() {
		vibrate(100);
	}

	public boolean isSoundOn() {
		return soundEnabled;
	}

	public void setSoundOn(boolean on) {
		soundEnabled = on;
	}

	public boolean isMusicOn() {
		return SoundManager2.getInstance().isMusicOn();
	}

	public void toggleMusic() {
		com.alrilin.android.managers.PlayerManager.getInstance().setMusicON2(!isMusicOn());
	}

	/** The brain games have no coin store: coins won in the session are counted here. */
	public int getCoins() {
		return coins;
	}

	public void addCoins(int amount) {
		coins += amount;
	}

	public int getHintCount() {
		return hintsUsed;
	}

	public void useHints(int count) {
		hintsUsed += count;
	}

	public void saveProgress() {
		com.alrilin.android.managers.PlayerManager.getInstance().savePlayerSafe();
	}

	public void loadProgress() {
		com.alrilin.android.managers.PlayerManager.getInstance().loadExistingPlayer();
	}

	// Ads go through the app's ads manager; an ad held back earlier is shown.

	public void showAd() {
		com.alrilin.android.managers.AdsManager ads = com.alrilin.android.managers.AdsManager.getInstance();
		ads.showAd(ads.getPendingMode());
	}

	/** Drops an ad held back earlier, so it is not shown later. */
	public void dismiss() {
		com.alrilin.android.managers.AdsManager.getInstance().onAppBackground();
	}

	public app.host.SessionAds getAds() {
		return new app.host.SessionAds();
	}

	public void showInterstitial() {
		showAd();
	}

	public boolean isRewardedVideoReady() {
		return com.alrilin.android.managers.AdsManager.getInstance().getPendingMode() != -1;
	}

	public void showRewardedVideo() {
		showAd();
	}

	/** The app's ads manager shows full-screen ads only: the game view has no banner slot. */
	public void showBanner() {
	}

	public void hideBanner() {
	}

	public void rateApp() {
		openStore("details?id=" + getHostView().getActivity().getPackageName());
	}

	public void openMoreGames() {
		openStore("developer?id=" + getHostView().getActivity().getPackageName());
	}

	/** The store page, in the store app when there is one, else on the web. */
	void openStore(String page) {
		android.app.Activity activity = getHostView().getActivity();
		try {
			activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW,
					android.net.Uri.parse("market://" + page)));
		} catch (android.content.ActivityNotFoundException e) {
			activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW,
					android.net.Uri.parse("https://play.google.com/store/apps/" + page)));
		}
	}

	public void shareApp() {
		android.app.Activity activity = getHostView().getActivity();
		android.content.Intent share = new android.content.Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(android.content.Intent.EXTRA_TEXT,
				"https://play.google.com/store/apps/details?id=" + activity.getPackageName());
		activity.startActivity(android.content.Intent.createChooser(share, null));
	}

	// The pause control's own state, as popups and scenes set it.

	/** While a popup shows, the control does not pause the game. */
	public void setPopupShowing(boolean showing) {
		pauseLocked = showing;
	}

	public void setInputLocked(boolean locked) {
		if (locked) {
			showPressedPauseButton();
		} else {
			restorePauseButton();
		}
	}

	public void setInputBlocked(boolean blocked) {
		setInputLocked(blocked);
	}

	public void finishTutorial() {
		getHostView().finishTutorial();
	}

	/** Moves the session's layers up by the offset, as a scene that scrolls on does. */
	public void setSpeed(float offset) {
		screen.moveLayers(offset);
	}

	/** A new shape entering the rules flashes the hint. */
	public void notifyNewShape() {
		screen.flashHint();
	}

	// The same sprite and sizing services under the names the scene parts call them by (the
	// scenes hand this control to their parts as assets).

	public Sprite loadTexture(String name) {
		return screen.loadSprite(name);
	}

	public Sprite load(String name) {
		return screen.loadSprite(name);
	}

	public Sprite getSpriteUnscaled(String name) {
		return screen.loadSprite(name);
	}

	public Sprite getAtlasRegion(String name) {
		return screen.loadSprite(name);
	}

	public Sprite loadTexture(String name, float scale) {
		return screen.createSprite(name, scale);
	}

	public Sprite loadTextureScaled(String name, float scale) {
		return screen.createSprite(name, scale);
	}

	public Sprite loadScaledTexture(String name, float scale) {
		return screen.createSprite(name, scale);
	}

	public void registerActor(Actor actor, String name) {
		screen.showLabel(actor, name);
	}

	public void track(Actor actor, String name) {
		screen.showLabel(actor, name);
	}

	public void sizeToTexture(Actor actor, String name) {
		screen.showLabel(actor, name);
	}

	public void prepareImage(Actor actor, String name) {
		screen.showLabel(actor, name);
	}

	public void bindImage(Actor actor, String name) {
		screen.showLabel(actor, name);
	}

	public void fitActorUnscaled(Actor actor, String name) {
		screen.showLabel(actor, name);
	}

	public void registerAtlasImage(Actor actor, String name) {
		screen.showLabel(actor, name);
	}

	public void applyTexture(Actor actor, String name) {
		screen.showLabel(actor, name);
	}

	public void trackScaled(Actor actor, String name, float scale) {
		screen.drawLabel(actor, name, scale);
	}

	public void sizeToTextureScaled(Actor actor, String name, float scale) {
		screen.drawLabel(actor, name, scale);
	}

	public void setActorSize(Actor actor, String name, float scale) {
		screen.drawLabel(actor, name, scale);
	}

	public void registerTextureScaled(Actor actor, String name, float scale) {
		screen.drawLabel(actor, name, scale);
	}

	public void registerScaledActor(Actor actor, String name, float scale) {
		screen.drawLabel(actor, name, scale);
	}

	public void registerImage(Actor actor, String name, float scale) {
		screen.drawLabel(actor, name, scale);
	}

	public void prepareScaledImage(Actor actor, String name, float scale) {
		screen.drawLabel(actor, name, scale);
	}

	public void fitActor(Actor actor, String name, float scale) {
		screen.drawLabel(actor, name, scale);
	}

	public void bindScaledImage(Actor actor, String name, float scale) {
		screen.drawLabel(actor, name, scale);
	}

	/** After a word's dialog the layers that scrollBy moved up slide back into place. */
	public void scheduleClearSelection() {
		screen.resetLayers();
	}

	// The scaled forms the app.cube actors call on assets
	public Sprite getRegion(String id, float scale) {
		return screen.scaledRegion(id, scale);
	}

	public void applySize(Actor actor, String name, float scale) {
		screen.drawLabel(actor, name, scale);
	}

	public void registerTexture(Actor actor, String name) {
		screen.showLabel(actor, name);
	}

	// The session counters CityMemoryScreen (app.host.GameSession) and
	// CrazyFeetScreen (core.ScoreEngine) cast this host to; taps count like the other solved items
	public int getTapCount() {
		return levelReached;
	}

	public void setTapCount(int count) {
		levelReached = count;
	}

	// The scaled sprite lookup app.cube.PinballStage calls on assets
	public Sprite getSprite(String name, float scale) {
		return screen.createSprite(name, scale);
	}
}
