/*
 * Runs one game session for an integer level. The constructor works out the tutorial flag, the
 * time limit or round count and the background layer. createScene then builds the level's scene,
 * the HUD and a separate score stage, all wired into one input multiplexer. Scenes, HUD and
 * background call back into this screen through the GameHost made in createHost, which exposes
 * score, time, rounds, timers, the tween manager and layer moves. Control runs from show to enter
 * 0.3 s later, then an intro or the 3-2-1 countdown for most levels, then startGame, with tick or
 * the game leading to endGame; endGame scores the run, slides the layers away and schedules
 * showScore (for level 21 the answer view first). The score screen chains counter, star, new-best
 * and cup animations through delayed tasks on pauseScreen.gameTimer, gated by shared flags, and
 * ends in closeScore, which opens an end-game word view or calls finishGame to save, dispose and
 * start the next activity.
 */
package app.hud;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.scene.parallax.BaggageCloudScene;
import app.scene.parallax.CloudRowScene;
import backgrounds.ParallaxCloudScene;
import app.scene.parallax.ScrollingShakeScene;
import app.scene.parallax.SkyMigrationScene;

import app.screens.PuzzleScreen;
import app.screens.SceneLoader;
import app.screens.WordConnectScreen;

import app.talbelor.BoardScreen;
import app.talbelor.BrainShiftScene;
import app.talbelor.BrevityScreen;
import app.talbelor.BuildingGameScreen;
import app.talbelor.ChalkboardScene;
import app.talbelor.CityMemoryScreen;
import app.talbelor.ColorMatchScreen;
import app.talbelor.CrazyFeetScreen;
import app.talbelor.CubeScreen;
import app.talbelor.DiskStackScreen;
import games.DrawnNumbersScreen;
import app.talbelor.EstimationScreen;
import app.talbelor.FlowTutorialScreen;
import app.talbelor.FourLettersScene;
import app.talbelor.LevelScreen;
import app.talbelor.LinerScreen;
import app.talbelor.TalbeLorScene;
import app.talbelor.TalbeLorScreen;
import app.talbelor.MemoryGameScreen;
import app.talbelor.MigrationScreen;
import app.talbelor.MissingShapeLevel;
import app.talbelor.NBackScreen;
import app.talbelor.NumberOrderScreen;
import app.talbelor.PartialMatchScreen;
import app.talbelor.PathReverseScreen;
import app.talbelor.PatternMemoryScene;
import app.talbelor.PinballLevel;
import app.talbelor.ProcessingScreen;
import app.talbelor.RainDropGame;
import app.talbelor.RulesScreen;
import app.talbelor.SafePathScreen;
import app.talbelor.ShapeSortScreen;
import app.talbelor.SlicerScreen;
import app.talbelor.SpeedMatchScreen;
import app.talbelor.SpeedPackScreen;
import app.talbelor.SquareNumbersScene;
import games.SquareScreen;
import app.talbelor.TrailTutorialScreen;
import app.talbelor.TypoFixScreen;
import app.talbelor.WordPairsScene;
import app.talbelor.WordMemoryScreen;
import app.talbelor.WordSearchScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.android.managers.WordCache;
import com.alrilin.android.managers.WordReportManager;
import com.alrilin.android.models.XMLData;
import com.alrilin.android.views.activities.game.GameCompleteActivity;
import com.alrilin.android.views.activities.game.OnScoreActivity;
import com.alrilin.gdx.utils.ActorAccessor;
import com.alrilin.gdx.utils.AssetCache;
import com.alrilin.gdx.utils.AudioManager;
import com.alrilin.gdx.utils.ColorUtil;
import com.alrilin.gdx.utils.DebugLog;

import host.GameHost;
import app.host.PlayerHost;
import app.font.DeviceFlags;
import app.font.FontManager;
import app.sheet.GameDialogFragment;
import app.cube.SectorShape;
import app.ui.LocalizedLabel;
import app.ui.PauseScreen;
import app.utils.EventBus;
import app.utils.RandomUtil;
import ui.liner.WordActor;

import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class GameScreen extends SceneLoader<GameHost, WordConnectScreen, PuzzleScreen, GameHud> {
    /**
     * Template for the star-glow particles; onEnter creates it and starEffectPool hands out copies
     * of it for spawnStarGlow.
     */
    ParticleEffect starEffect;
    /**
     * startGame sets it. endGame does its work only while this is true and clears it first, so a
     * second end request from the timer, a penalty or the scene finds it false and does nothing.
     */
    boolean running;
    /**
     * Built in onEnter over starEffect, keeping at most three free effects for reuse; renderFrame,
     * showFinalState and dispose return effects to it with free().
     */
    ParticleEffectPool starEffectPool;
    /**
     * Set per level in createScene; when true, startCountdown raises the countdown ring to 76% of
     * the stage height before the per-level placements run.
     */
    boolean highLoader;
    public boolean overlayEnabled;
    /**
     * Set when a non-tutorial score appears; the score stage's touchDown ignores taps for skipping
     * until then.
     */
    boolean scoreShown;
    /**
     * Set once hideScore starts its closing animation, so a second hideScore call or a late skip
     * tap cannot start another close.
     */
    boolean scoreClosing;
    /**
     * Lets the first tap on the score screen skip the count-up; showScore and showScoreDetails set
     * it outside the tutorial.
     */
    boolean canSkipCounter;
    /**
     * The faint ring the countdown digits sit in; runCountdown makes it grow and fade out when the
     * count reaches zero.
     */
    com.badlogic.gdx.scenes.scene2d.ui.Image loader;
    /**
     * Set by the first skip tap. Each delayed show step (stars, best, cup, counter sound) checks
     * it and returns, so tasks queued before the tap cannot draw over the final layout that
     * showFinalState builds.
     */
    boolean counterSkipped;
    LocalizedLabel countdownLabel;
    /**
     * Once true, a tap on the score stage jumps straight to skipToEnd instead of only skipping the
     * counter; allowClose, onStarsShown, onCounterFinished without a new best, onCupShown and
     * skipCounter set it.
     */
    boolean readyToClose;
    /**
     * Set by the tap that calls skipToEnd; it lets hideScore close even while counter, star or
     * best animations are still flagged as running.
     */
    boolean skipped;
    Texture texture;
    LocalizedLabel skipLabel;
    /**
     * Milliseconds the last renderFrame took, measured from frameStart.
     */
    long frameTime;
    /**
     * Glow images spawnStarGlow adds next to each landing star; showFinalState removes them and
     * showScore starts a fresh list.
     */
    ArrayList<com.badlogic.gdx.scenes.scene2d.ui.Image> starGlows;
    int sleepTime;
    /**
     * The three dim star slots above the score box; the add*Outline methods place them relative to
     * scoreBox, and the star images copy their scale, rotation and position.
     */
    com.badlogic.gdx.scenes.scene2d.ui.Image centerStarOutline;
    com.badlogic.gdx.scenes.scene2d.ui.Image leftStarOutline;
    com.badlogic.gdx.scenes.scene2d.ui.Image rightStarOutline;
    com.badlogic.gdx.scenes.scene2d.ui.Image centerStar;
    com.badlogic.gdx.scenes.scene2d.ui.Image leftStar;
    com.badlogic.gdx.scenes.scene2d.ui.Image rightStar;
    com.badlogic.gdx.scenes.scene2d.ui.Image cupImage;
    LocalizedLabel newBestLabel;
    com.badlogic.gdx.scenes.scene2d.ui.Image newBestImage;
    com.badlogic.gdx.scenes.scene2d.ui.Image whiteLayer;
    com.badlogic.gdx.scenes.scene2d.ui.Image scoreBox;
    LocalizedLabel scoreTitleLabel;
    LocalizedLabel scoreValueLabel;
    /**
     * The number the score label shows while counting; prepareScoreCounter sets its start and
     * stepCounter raises it by scoreStep until it equals score.
     */
    int displayedScore;
    /**
     * How much the count-up adds per 20 ms tick; 0 means the final score is shown at once.
     */
    int scoreStep;
    /**
     * Set in showScore when PlayerManager reports a new best for a non-zero score; it sends the
     * flow from the stars on to showBestScore and shortens the delay before the stars finish.
     */
    boolean newBest;
    /**
     * These three flags are true while their animation runs; hideScore waits until all are false
     * unless a skip tap has set counterSkipped or skipped.
     */
    boolean starsAnimating;
    boolean scoreCounting;
    boolean bestAnimating;
    /**
     * Widgets of the four-letter answer view that showFourLettersAnswer builds and onContinue
     * fades out.
     */
    Container<Label> guessTitle;
    Container<Label> guessWord;
    com.badlogic.gdx.scenes.scene2d.ui.ImageButton continueButton;
    Container<Label> continueLabel;
    com.badlogic.gdx.scenes.scene2d.ui.ImageButton definitionButton;
    /**
     * Whole percent of correct answers from computeStars, rounded down; level 31 replaces it with
     * a fixed value.
     */
    int accuracy;
    Container<Label> definitionLabel;
    /**
     * Earned stars, 0 to 3, from computeStars; it picks which star images fly in and which one
     * finishes the star sequence.
     */
    int stars;
    /**
     * Correct plus wrong answers, counted by computeStars.
     */
    int totalAnswers;
    /**
     * Its own Stage with a ScreenViewport, drawn above the scene: it holds the countdown and the
     * whole score screen, and its touchDown override turns taps into skips.
     */
    public com.badlogic.gdx.scenes.scene2d.Stage scoreStage;
    /**
     * Running score: addScore raises it, spendScore lowers it, GameHost.setScore overwrites it,
     * and endGame may add a bonus before it is recorded.
     */
    int score;
    int streak;
    /**
     * Sector drawable of the countdown fill; runCountdown's steps lower its progress from 1 to
     * 0.66, 0.33 and 0, one step per digit.
     */
    private SectorShape loaderShape;
    private com.badlogic.gdx.scenes.scene2d.ui.Image loaderFill;
    private Container<com.badlogic.gdx.scenes.scene2d.ui.Image> loaderContainer;
    /**
     * Clipped box 86% of the ring's size that the digits move through; because it clips, a digit
     * is visible only while inside the ring.
     */
    private com.badlogic.gdx.scenes.scene2d.ui.ImageButton countdownTable;
    /**
     * False until enter runs; before then renderFrame draws only the background and the score
     * stage.
     */
    public boolean gameVisible = false;
    /**
     * Cleared for levels 3 and 21 in createScene; enter then shows the scene in place instead of
     * sliding it up from below.
     */
    boolean animateEntry = true;
    long frameStart = 0L;
    /**
     * Decided by saveStats; when true, finishGame runs the workout analytics and opens
     * GameCompleteActivity instead of OnScoreActivity.
     */
    boolean showWorkoutComplete = false;
    /**
     * saveStats sets it; finishGame calls saveStats only while it is false and then resets it for
     * the next session.
     */
    boolean statsSaved = false;
    /**
     * Registered by finishGame. It removes itself on the first FINISH_GAME event, so it fires once
     * per registration, then sets the host state to 4 and posts FINISH_GAME_DETAILS.
     */
    private final EventBus.Listener<Object> finishGameListener = new EventBus.Listener<Object>() {
        @Override
        public void onEvent(EventBus.BusEvent event, Object data) {
            EventBus.getInstance().unregister(EventBus.BusEvent.FINISH_GAME, this);
            GameScreen.this.settings.setState(4);
            EventBus.getInstance().post(EventBus.BusEvent.FINISH_GAME_DETAILS, null);
        }
    };
    /**
     * Registered by closeScore just before it opens the end-game word view.
     */
    private final EventBus.Listener<Object> endGameViewListener = new EndGameViewListener(this);
    /**
     * Filled by the game through GameHost.setFourLetterWords; for level 21 a non-null array makes
     * endGame show the answer view before the score.
     */
    String[] fourLetterWords = null;
    /**
     * Cleared by onSceneHidden once the scene has slid away; renderFrame then stops drawing it.
     */
    private boolean renderScene = true;
    /**
     * One-second tick on timer; startGame and startTimer schedule it, and tick cancels it when
     * time runs out.
     */
    private final Timer.Task timeTask = new Timer.Task() {
        @Override
        public void run() {
            GameScreen.this.tick();
        }
    };
    /**
     * Drives the score count-up every 20 ms; playCounterSound cancels it before rescheduling so
     * only one run steps the counter.
     */
    private final Timer.Task counterTask = new Timer.Task() {
        @Override
        public void run() {
            GameScreen.this.stepCounter();
        }
    };
    /**
     * Particle effects in flight; renderFrame draws and updates them and frees each one once it
     * completes.
     */
    Array<ParticleEffectPool.PooledEffect> activeEffects = new Array<>();
    /**
     * Story sessions never run the tutorial; the constructor and createScene clear tutorial when
     * this is set.
     */
    boolean storyMode;
    /**
     * Its gameTimer carries nearly every delayed step of this class, so stopping and clearing that
     * timer cancels all of them at once.
     */
    private PauseScreen pauseScreen;
    SoundManager2 soundManager;
    int level;
    /**
     * Digits still to show; starts at 3 and runCountdown lowers it once per digit.
     */
    int countdown;
    /**
     * Set in the constructor for levels 3, 5 and 8 when no score of that game exists; story mode
     * clears it, and so does show when more than one score exists. A tutorial skips the countdown,
     * the HUD drawing, the pause screen and score recording.
     */
    boolean tutorial;
    boolean timed;
    /**
     * Seconds allowed and seconds left in a timed game; tick counts time down once per second
     * while not paused.
     */
    int maxTime;
    int time;
    /**
     * Round limit and current round of an untimed game; round starts at 1, and nextRound and
     * setRound keep it at or below maxRounds.
     */
    int maxRounds;
    int round;

    /**
     * Derives the session settings from PlayerManager and SoundManager2 before any layer is built:
     * tutorial flag, time limit or round count, the background for the level, then the scene
     * through createScene.
     */
    public GameScreen(Context context, int level, boolean story) {
        super(context);
        // The host must exist before PauseScreen, which receives it a few lines down, and before
        // createScene hands it to the scene and HUD.
        createHost();
        FirebaseCrashlytics.getInstance().setCustomKey("Screen", SoundManager2.get().getScreenName(level));
        AlrilinApplication.getInstance();
        storyMode = story;
        pauseScreen = new PauseScreen(level, game);
        soundManager = SoundManager2.get();
        this.level = level;
        PlayerManager prefs = PlayerManager.get();
        countdown = 3;
        // Only levels 3, 5 and 8 have a tutorial, and it runs only while the player has no score
        // in that game.
        if ((level == 3 || level == 5 || level == 8) && prefs.countScoresOfGame(level) == 0) {
            tutorial = true;
        }
        prefs.getHighScore(level);
        // The application object learns the player's progress, level and best before play starts.
        app().setGameProgress(prefs.getProgress(level));
        app().setStartLevel(prefs.getGameLevel(level));
        app().setStartBest(prefs.getHighScore(level));
        // timed is assigned and tested in one step; timed games get a time limit, the others a
        // round count.
        if (timed = soundManager.isTimed(level)) {
            maxTime = soundManager.getMaxTime(level);
            int playerLevel = prefs.getGameLevel(level);
            // Per-level overrides of the catalogue time: level 30 gets 20 s when the proInRules
            // preference is set, and levels 33 and 22 get 360 s and 80 s from player level 9 up.
            if (level == 30) {
                if (((AlrilinApplication) context.getApplicationContext()).getPreferences().getBoolean("proInRules", false)) {
                    maxTime = 20;
                }
            } else if (level == 33) {
                if (playerLevel >= 9) {
                    maxTime = 360;
                }
            } else if (level == 22 && playerLevel >= 9) {
                maxTime = 80;
            }
            time = maxTime;
        } else {
            // Quick mode gives untimed games 2 rounds, though levels 26 and 37 set their own
            // counts below.
            maxRounds = ConfigManager.get().getData().getQuickMode() == 1 ? 2 : soundManager.getMaxRounds(level);
            if (level == 26) {
                // Level 26 counts from the player level minus one, clamped to 1: game level 1 or 2
                // gives 6 rounds, 3 to 7 gives 5, and 8 or more gives 3.
                int adjustedLevel = prefs.getGameLevel(level) - 1;
                if (adjustedLevel < 1) {
                    adjustedLevel = 1;
                }
                if (adjustedLevel <= 1) {
                    maxRounds = 6;
                } else if (adjustedLevel <= 6) {
                    maxRounds = 5;
                } else {
                    maxRounds = 3;
                }
                // A reduced game forces 5 rounds and a boost adds its extra rounds on top, so
                // reduced plus boosted gives 5 plus the boost count.
                if (SoundManager2.get().isReduced(level)) {
                    maxRounds = 5;
                }
                if (soundManager.isBoosted(level)) {
                    maxRounds += soundManager.getBoostRounds(level);
                }
            }
            if (level == 37) {
                // Level 37 plays 2 rounds up to game level 3 and 1 after that; reduced forces 1,
                // and boosted replaces the count with the boost rounds plus 2.
                if (prefs.getGameLevel(level) <= 3) {
                    maxRounds = 2;
                } else {
                    maxRounds = 1;
                }
                if (SoundManager2.get().isReduced(level)) {
                    maxRounds = 1;
                }
                if (SoundManager2.get().isBoosted(level)) {
                    maxRounds = soundManager.getBoostRounds(level) + 2;
                }
            }
            round = 1;
        }
        // Story mode overrides the tutorial decision above.
        if (story) {
            tutorial = false;
        }
        // Picks the background layer: levels 4, 16, 31 and 41 have their own, 43 and 45 share one,
        // and every other level uses WordConnectScreen.
        if (level == 4) {
            screen = new ScrollingShakeScene(context, pauseScreen);
        } else if (level == 16) {
            screen = new BaggageCloudScene(context, pauseScreen);
        } else if (level == 31) {
            screen = new CloudRowScene(context, pauseScreen);
        } else if (level == 41) {
            screen = new ParallaxCloudScene(context, pauseScreen);
        } else if (level != 43 && level != 45) {
            screen = new WordConnectScreen(context, pauseScreen);
        } else {
            screen = new SkyMigrationScene(context, pauseScreen);
        }
        // The background needs the host and level before createScene runs, and createScene also
        // builds the HUD and score stage that use them.
        screen.game = game;
        screen.gameType = level;
        screen.level = level;
        createScene();
    }

    /**
     * Snaps the HUD to a start offset, makes its root opaque (createScene left it transparent),
     * then slides it to 0 in 0.25 s. With raised it starts 15% of usableHeight up; otherwise it
     * starts at usableHeight minus the pause screen's y.
     */
    private void slideHud(boolean raised) {
        hudStage.addAction(Actions.sequence(Actions.moveTo(0.0f, raised ? usableHeight * 0.15f : usableHeight - pauseScreen.getY(), 0.0f), new com.badlogic.gdx.scenes.scene2d.Action() {
            @Override
            public boolean act(float delta) {
                GameScreen.this.hudStage.getRoot().getColor().a = 1.0f;
                return true;
            }
        }, Actions.moveTo(0.0f, 0.0f, 0.25f)));
    }

    /**
     * Ends the session after the score screen: registers the one-shot FINISH_GAME listener, saves
     * stats if not yet saved, disposes this screen, records the play, logs workout analytics and
     * starts the follow-up activity. dispose runs before any activity is started.
     */
    final void finishGame() {
        EventBus.getInstance().register(EventBus.BusEvent.FINISH_GAME, finishGameListener);
        if (!statsSaved) {
            saveStats();
        }
        statsSaved = false;
        PlayerManager prefs = PlayerManager.get();
        dispose();
        // Free-play games skip the workout bookkeeping and go straight to the score activity in
        // the else branch.
        if (!prefs.isFreePlay(level)) {
            prefs.markPlayed(level, prefs.getCurrentGamesDate2());
            prefs.savePlayer();
            prefs.setPlaying(false);
            if (showWorkoutComplete) {
                int dayNumber = prefs.getDayCount(prefs.getCurrentGamesDate2());
                if (prefs.countCompletedDays() <= 1 && prefs.getWorkoutDates2().size() <= 1) {
                    String evtDayNumber = String.format(Locale.ENGLISH, "FinishFirstWorkoutPart%d", dayNumber);
                    AnalyticsTracker.get().logLevelEvent(evtDayNumber, level, 0);
                }
                // Parts needed to finish a day's workout: 3 normally, 4 after a reward was used
                // today, 5 when today also has an extra game.
                int mandatoryWorkout = prefs.hasUsedRewardToday() ? prefs.isExtraGameToday() ? 5 : 4 : 3;
                AnalyticsTracker.get().logValueEvent("CompleteWorkoutPart", dayNumber);
                // The workout counts as finished from part 5 on, or earlier for a non-subscriber
                // who reached the mandatory count; a non-subscriber who used a reward and has no
                // extra game finishes at part 4.
                if (dayNumber >= 5 || !prefs.isSubscribed() && dayNumber >= mandatoryWorkout) {
                    AnalyticsTracker.get().logMappedEvent("FinishWorkout");
                    PlayerManager.get().calculateStreak(settings.getActivity(), false);
                    if (prefs.countCompletedDays() == 1) {
                        AnalyticsTracker.get().logMappedEvent("FinishFirstWorkoutEver");
                        if (prefs.isSubscribed()) {
                            AnalyticsTracker.get().logMappedEvent("FinishSubscribedFirstWorkoutEver");
                        }
                    }
                    int workoutIndex = prefs.countCompletedDays();
                    // Milestone days get their own event: days 2 to 7, then 10, 14, 20, 30, 45,
                    // 60, 75 and 90; subscribers also get a separate event for days 2 to 7.
                    if (workoutIndex >= 2 && workoutIndex <= 7 || workoutIndex == 10 || workoutIndex == 14 || workoutIndex == 20
                            || workoutIndex == 30 || workoutIndex == 45 || workoutIndex == 60 || workoutIndex == 75
                            || workoutIndex == 90) {
                        Locale locale = Locale.ENGLISH;
                        String evtDay = String.format(locale, "FinishWorkoutDay%d", workoutIndex);
                        AnalyticsTracker.get().logMappedEvent(evtDay);
                        if (prefs.isSubscribed() && workoutIndex <= 7) {
                            String evtSubscribedDay = String.format(locale, "FinishSubscribedWorkoutDay%d", workoutIndex);
                            AnalyticsTracker.get().logMappedEvent(evtSubscribedDay);
                        }
                    }
                }
                // startActivity is sent to the UI thread because this code runs from the game's
                // render loop.
                settings.getActivity().runOnUiThread(() -> context.startActivity(new Intent(context, GameCompleteActivity.class)));
            } else {
                // Posted through the host's handler; the score activity learns which game ended
                // through the gameType extra.
                settings.getHandler().post(() -> {
                    DebugLog.get().info("Tut", "start score");
                    context.startActivity(new Intent(context, OnScoreActivity.class).putExtra("gameType", level));
                });
                XMLData data = ConfigManager.get().getData();
                int enableBonusGame = data.getBonusGame();
                int bonusGameLvl = data.getBonusGameId();
                // 1 for non-subscribers, and for subscribers only when the config enables the
                // bonus game in pro.
                int canShowBonusGame = !prefs.isSubscribed()
                        || prefs.isSubscribed() && ConfigManager.get().getData().getEnableBonusInPro() == 1 ? 1 : 0;
                // The bonus event fires only on the player's first workout day and first score of
                // this game, when this level is the configured bonus game and bonus games are on.
                if (enableBonusGame == 1 && canShowBonusGame != 0 && prefs.countCompletedDays() == 1 && prefs.getWorkoutDates2().size() == 1
                        && prefs.countScoresOfGame(level) == 1 && level == bonusGameLvl) {
                    AnalyticsTracker.get().logLevelEvent("FinishFirstWorkoutBonus", level, 0);
                }
            }
        } else {
            settings.getHandler().post(() -> {
                DebugLog.get().info("Tut", "start score");
                context.startActivity(new Intent(context, OnScoreActivity.class).putExtra("gameType", level));
            });
        }
        // Runs on every path, free play included: the score comparison is requested, the player
        // saved and the application refreshed.
        prefs.requestScoreCompareUpdate(score, level);
        prefs.savePlayer();
        if (app() != null) {
            app().refresh();
        }
        prefs.getHighScore(level);
    }

    /**
     * Builds the hidden new-best text centred on newBestImage, so addNewBestImage must run first;
     * non-Latin scripts sit 1% of the image height higher. It starts at scale 0 for showNewBest to
     * grow, and showFinalState sets it to 1.
     */
    private void addNewBestLabel() {
        newBestLabel = new LocalizedLabel(context.getString(R.string.new_best), "bestScoreStyle");
        newBestLabel.setTransform(true);
        newBestLabel.setOrigin(Align.center);
        newBestLabel.getActor().pack();
        newBestLabel.getActor().setColor(ColorUtil.white());
        newBestLabel.setScale(0.0f);
        newBestLabel.setPosition(newBestImage.getX(Align.center), newBestImage.getY(Align.center) + (!DeviceFlags.latinScript ? newBestImage.getHeight() * 0.01f : 0.0f), Align.center);
        scoreStage.addActor(newBestLabel);
    }

    /**
     * Anchored 16% of the box's A() above scoreBox.getY(Align.center). showFinalState and showBestScore rely on
     * this spot.
     */
    private void addNewBestImage() {
        // Starts at scale 0; showNewBest animates it in and showFinalState rebuilds it at full
        // size.
        newBestImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.region("game/scoreNewBest.png"));
        newBestImage.setColor(ColorUtil.rgb(255.0f, 112.0f, 18.0f));
        newBestImage.setPosition(usableWidth * 0.5f, scoreBox.getY(Align.center) + scoreBox.getHeight() * 0.16f, Align.center);
        newBestImage.setOrigin(Align.center);
        newBestImage.setScale(0.0f);
        scoreStage.addActor(newBestImage);
    }

    /**
     * Places the dim centre slot 94% of the box height above the box centre (half the height plus
     * 0.44), invisible until showScoreDetails fades it in. It must exist before the side slots,
     * which read its width.
     */
    private void addCenterStarOutline() {
        centerStarOutline = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.region("game/scoreStarOutline.png"));
        game.fitActor(centerStarOutline, "game/scoreStarOutline.png");
        centerStarOutline.getColor().a = 0.0f;
        centerStarOutline.setOrigin(Align.center);
        centerStarOutline.setPosition(usableWidth * 0.5f, scoreBox.getY(Align.center) + scoreBox.getHeight() * 0.5f + scoreBox.getHeight() * 0.44f, Align.center);
        scoreStage.addActor(centerStarOutline);
    }

    /**
     * Left slot: 0.6 scale, 1.3 centre-slot widths left of centre, 76% of the box height above the
     * box centre, tilted 30 degrees.
     */
    private void addLeftStarOutline() {
        leftStarOutline = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.region("game/scoreStarOutline.png"));
        game.fitActor(leftStarOutline, "game/scoreStarOutline.png");
        leftStarOutline.setOrigin(Align.center);
        leftStarOutline.setScale(0.6f);
        leftStarOutline.getColor().a = 0.0f;
        leftStarOutline.setPosition(usableWidth * 0.5f - centerStarOutline.getWidth() * 1.3f, scoreBox.getY(Align.center) + scoreBox.getHeight() * 0.5f + scoreBox.getHeight() * 0.26f, Align.center);
        leftStarOutline.setRotation(30.0f);
        scoreStage.addActor(leftStarOutline);
    }

    /**
     * Mirror of the left slot: same scale and height, 1.3 centre-slot widths right of centre,
     * tilted -30 degrees.
     */
    private void addRightStarOutline() {
        rightStarOutline = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.region("game/scoreStarOutline.png"));
        game.fitActor(rightStarOutline, "game/scoreStarOutline.png");
        rightStarOutline.setOrigin(Align.center);
        rightStarOutline.setScale(0.6f);
        rightStarOutline.getColor().a = 0.0f;
        rightStarOutline.setPosition(usableWidth * 0.5f + centerStarOutline.getWidth() * 1.3f, scoreBox.getY(Align.center) + scoreBox.getHeight() * 0.5f + scoreBox.getHeight() * 0.26f, Align.center);
        rightStarOutline.setRotation(-30.0f);
        scoreStage.addActor(rightStarOutline);
    }

    /**
     * Builds the GameHost the scene, HUD and background use to reach this screen. Most methods
     * forward to a field or method here; several pairs are aliases, such as getTimer and
     * getUtility, getTweenManager and getActionQueue, currentTime and getCurrentTime, getMaxTime
     * and getTimeLimit, and fitActor and setActorImage.
     */
    private void createHost() {
        game = new GameHost() {
            @Override
            public aurelienribon.tweenengine.TweenManager getTweenManager() {
                return GameScreen.this.tweenManager;
            }

            @Override
            public void setFourLetterWords(String[] words) {
                GameScreen.this.fourLetterWords = words;
            }

            @Override
            public GameHud getHud() {
                return GameScreen.this.hudStage;
            }

            @Override
            public Timer getTimer() {
                return GameScreen.this.timer;
            }

            @Override
            public void addTenSeconds() {
                GameScreen.this.addTenSeconds();
            }

            @Override
            public com.badlogic.gdx.graphics.g2d.Sprite scaledRegion(String id, float scale) {
                return GameScreen.this.getScaledRegion(id, scale);
            }

            @Override
            public int getMaxTime() {
                return GameScreen.this.maxTime;
            }

            @Override
            public void flashBonus() {
                GameScreen.this.flashBonus();
            }

            @Override
            public void addTimeCapped(int seconds, int limit) {
                GameScreen.this.addTimeCapped(seconds, limit);
            }

            @Override
            public void endGame() {
                GameScreen.this.endGame();
            }

            @Override
            public void addFiveSeconds() {
                GameScreen.this.addFiveSeconds();
            }

            @Override
            public void moveLayers(float offset) {
                GameScreen.this.moveLayers(offset);
            }

            @Override
            public SharedPreferences getPreferences() {
                return ((AlrilinApplication) GameScreen.this.context.getApplicationContext()).getPreferences();
            }

            @Override
            public void flashHint() {
                GameScreen.this.flashHint();
            }

            @Override
            public void fitActor(com.badlogic.gdx.scenes.scene2d.Actor image, String key) {
                GameScreen.this.fitToRegion(image, key);
            }

            @Override
            public void hideHudControls() {
                GameScreen.this.hudStage.setControlsVisible(false);
            }

            @Override
            public void resetLayers() {
                GameScreen.this.resetLayers();
            }

            @Override
            public void slideHud(boolean raised) {
                GameScreen.this.slideHud(raised);
            }

            @Override
            public boolean isOverlayEnabled() {
                return GameScreen.this.overlayEnabled;
            }

            @Override
            public com.badlogic.gdx.utils.async.AsyncExecutor getSpriteBatch() {
                return GameScreen.this.spriteBatch;
            }

            @Override
            public void endRound() {
                GameScreen.this.endRound();
            }

            @Override
            public void pauseBackground() {
                // The background may be absent, so pause and resume check it first.
                WordConnectScreen background = GameScreen.this.screen;
                if (background != null) {
                    background.pause();
                }
            }

            @Override
            public float getStageHeight() {
                return GameScreen.this.stageHeight;
            }

            @Override
            public com.badlogic.gdx.graphics.g2d.Sprite region(String id) {
                return GameScreen.this.getRegion(id);
            }

            @Override
            public com.badlogic.gdx.scenes.scene2d.Stage getStage() {
                return GameScreen.this.stage;
            }

            @Override
            public WordConnectScreen getBackground() {
                return GameScreen.this.screen;
            }

            @Override
            public void addTime(int seconds) {
                GameScreen.this.addTime(seconds);
            }

            @Override
            public void setMaxTime(int seconds) {
                // Lowering the limit also lowers the time left: with 50 s left, setMaxTime(30)
                // leaves 30; with 20 s left it stays 20.
                GameScreen.this.maxTime = seconds;
                GameScreen.this.time = Math.min(GameScreen.this.time, seconds);
            }

            @Override
            public void setMaxRounds(int rounds) {
                GameScreen.this.maxRounds = rounds;
            }

            @Override
            public void setRound(int round) {
                // Clamped to the limit, so setRound(7) with maxRounds 5 gives 5.
                GameScreen.this.round = Math.min(round, GameScreen.this.maxRounds);
            }

            @Override
            public void finishRound() {
                GameScreen.this.finishRound();
            }

            @Override
            public void resumeBackground() {
                WordConnectScreen background = GameScreen.this.screen;
                if (background != null) {
                    background.resume();
                }
            }

            @Override
            public void addInputProcessor(InputProcessor processor) {
                // New processors go after the scene in the multiplexer, so they see only events
                // the earlier stages leave unhandled; the multiplexer is reinstalled each time.
                GameScreen.this.inputMultiplexer.addProcessor(processor);
                Gdx.input.setInputProcessor(GameScreen.this.inputMultiplexer);
            }

            @Override
            public void flashWrong() {
                GameScreen.this.flashWrong();
            }

            @Override
            public int currentTime() {
                return GameScreen.this.time;
            }

            @Override
            public void startTimer() {
                GameScreen.this.startTimer();
            }

            @Override
            public void startCountdown() {
                GameScreen.this.startCountdown();
            }

            @Override
            public void addScore(int points) {
                GameScreen.this.addScore(points);
            }

            @Override
            public int getRound() {
                return GameScreen.this.round;
            }

            @Override
            public void fitActorSized(com.badlogic.gdx.scenes.scene2d.Actor image, String key, float width, float height) {
                GameScreen.this.fitToSizedRegion(image, key, width, height);
            }

            @Override
            public boolean isTutorial() {
                return GameScreen.this.tutorial;
            }

            @Override
            public void putTexture(String key, Texture texture) {
                AssetCache.get().putTexture(key, texture);
            }

            @Override
            public int getStreak() {
                return GameScreen.this.streak;
            }

            @Override
            public int getCurrentTime() {
                return GameScreen.this.time;
            }

            @Override
            public void showHudControls() {
                GameScreen.this.hudStage.setControlsVisible(true);
            }

            @Override
            public void setScore(int value) {
                GameScreen.this.score = value;
            }

            @Override
            public boolean isRunning() {
                return GameScreen.this.running;
            }

            @Override
            public void penalizeTime() {
                GameScreen.this.penalizeTime();
            }

            @Override
            public Texture getTexture(String key) {
                return AssetCache.get().getTexture(key);
            }

            @Override
            public void setStreak(int value) {
                GameScreen.this.streak = value;
            }

            @Override
            public void startTimerLoop() {
                GameScreen.this.startTimerLoop();
            }

            @Override
            public void flashPenalty() {
                GameScreen.this.flashPenalty();
            }

            @Override
            public PlayerHost getPlayerHost() {
                return GameScreen.this.settings;
            }

            @Override
            public void cancelTimer() {
                GameScreen.this.cancelTimer();
            }

            @Override
            public void spendScore(int amount) {
                GameScreen.this.spendScore(amount);
            }

            @Override
            public boolean isTimed() {
                return GameScreen.this.timed;
            }

            @Override
            public int getScore() {
                return GameScreen.this.score;
            }

            @Override
            public int getTimeLimit() {
                return GameScreen.this.maxTime;
            }

            @Override
            public int getMaxRounds() {
                return GameScreen.this.maxRounds;
            }

            @Override
            public PauseScreen getPauseScreen() {
                return GameScreen.this.pauseScreen;
            }

            @Override
            public com.badlogic.gdx.graphics.g2d.Sprite sizedRegion(String id, float width, float height) {
                return GameScreen.this.getSizedRegion(id, width, height);
            }

            @Override
            public void fitActorScaled(com.badlogic.gdx.scenes.scene2d.Actor image, String key, float scale) {
                GameScreen.this.fitToScaledRegion(image, key, scale);
            }

            @Override
            public void nextRound() {
                GameScreen.this.nextRound();
            }

            @Override
            public Timer getUtility() {
                return GameScreen.this.timer;
            }

            @Override
            public aurelienribon.tweenengine.TweenManager getActionQueue() {
                return GameScreen.this.tweenManager;
            }

            @Override
            public void setActorImage(com.badlogic.gdx.scenes.scene2d.Actor actor, String name) {
                GameScreen.this.fitToRegion(actor, name);
            }

            @Override
            public void setActorImageSized(com.badlogic.gdx.scenes.scene2d.Actor actor, String name, float width, float height) {
                GameScreen.this.fitToSizedRegion(actor, name, width, height);
            }

            @Override
            public void setActorImageScaled(com.badlogic.gdx.scenes.scene2d.Actor actor, String name, float scale) {
                GameScreen.this.fitToScaledRegion(actor, name, scale);
            }

            @Override
            public void setHandler(InputProcessor handler) {
                // Same as addInputProcessor.
                addInputProcessor(handler);
            }

            @Override
            public com.badlogic.gdx.graphics.g2d.Sprite createSprite(String key, float width, float height) {
                return GameScreen.this.loadTextureSized(key, width, height);
            }

            @Override
            public com.badlogic.gdx.graphics.g2d.Sprite getSprite(String name) {
                return GameScreen.this.loadTexture(name);
            }

            @Override
            public com.badlogic.gdx.graphics.g2d.Sprite getScaledSprite(String name, float scale) {
                return GameScreen.this.loadTextureScaled(name, scale);
            }

            @Override
            public float getScale() {
                // Recomputed from the context on each call.
                return PuzzleScreen.computeScale(GameScreen.this.context);
            }

            @Override
            public androidx.core.content.ContextCompat getCompat() {
                // ContextCompat offers only static helpers; there is no instance to hand out.
                return null;
            }
        };
    }

    /**
     * The cup goes at the box centre at scale 0; showBestCup animates it in.
     */
    private void addCupImage() {
        cupImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.region("game/scoreCup.png"));
        game.fitActor(cupImage, "game/scoreCup.png");
        cupImage.setPosition(usableWidth * 0.5f, scoreBox.getY(Align.center) + scoreBox.getHeight() * 0.5f, Align.center);
        cupImage.setOrigin(Align.center);
        cupImage.setScale(0.0f);
        scoreStage.addActor(cupImage);
    }

    /**
     * Copies the centre slot's scale and starts transparent; animateStar or placeStar sets its
     * position, so the slot must exist first.
     */
    private void addCenterStar() {
        centerStar = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.region("game/scoreStar.png"));
        game.fitActor(centerStar, "game/scoreStar.png");
        centerStar.setOrigin(Align.center);
        centerStar.setScale(centerStarOutline.getScaleX());
        centerStar.getColor().a = 0.0f;
        scoreStage.addActor(centerStar);
    }

    /**
     * Copies the left slot's scale and rotation so the star lands matching it.
     */
    private void addLeftStar() {
        leftStar = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.region("game/scoreStar.png"));
        game.fitActor(leftStar, "game/scoreStar.png");
        leftStar.setOrigin(Align.center);
        leftStar.setScale(leftStarOutline.getScaleX());
        leftStar.getColor().a = 0.0f;
        leftStar.setRotation(leftStarOutline.getRotation());
        scoreStage.addActor(leftStar);
    }

    /**
     * Copies the right slot's scale and rotation.
     */
    private void addRightStar() {
        rightStar = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.region("game/scoreStar.png"));
        game.fitActor(rightStar, "game/scoreStar.png");
        rightStar.setOrigin(Align.center);
        rightStar.setScale(rightStarOutline.getScaleX());
        rightStar.getColor().a = 0.0f;
        rightStar.setRotation(rightStarOutline.getRotation());
        scoreStage.addActor(rightStar);
    }

    /**
     * Adds a read-definition button for the shown word at 35% of the height, with its label on
     * top. Both fade in, the button to about 0.69 alpha.
     */
    private void showDefinitionButton(final String word) {
        definitionButton = new WordActor();
        com.badlogic.gdx.graphics.g2d.Sprite up = game.region(AssetCache.AssetPaths.pausePopupWhiteWideBtnAlias);
        com.badlogic.gdx.graphics.g2d.Sprite down = game.region(AssetCache.AssetPaths.pausePopupWhiteWideBtnPressedAlias);
        definitionButton.getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(up);
        definitionButton.getStyle().down = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(down);
        definitionButton.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        game.fitActor(definitionButton, AssetCache.AssetPaths.pausePopupWhiteWideBtnAlias);
        definitionButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                PuzzleScreen current = GameScreen.this.scene;
                // the definition opens only once the four letters scene has shown its words
                if (current != null && current instanceof FourLettersScene && !((FourLettersScene) current).definitionsShown) {
                    return;
                }
                GameScreen.this.openDefinition(word);
            }
        });
        definitionButton.setPosition(usableWidth * 0.5f, usableHeight * 0.35f, Align.center);
        definitionLabel = new Container<>(new Label(DeviceFlags.get().shape(context.getString(R.string.read_definition)),
                AssetCache.get().getStyle("fourLettersScoreReadFont")));
        definitionLabel.setTransform(true);
        definitionLabel.setPosition(usableWidth * 0.5f, usableHeight * 0.35f, Align.center);
        definitionLabel.setOrigin(Align.center);
        definitionLabel.setScale(0.7f);
        // The label is added after the button and sits over it, so without this it would catch the
        // taps meant for the button.
        definitionLabel.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
        definitionLabel.getColor().a = 0.0f;
        definitionButton.getColor().a = 0.0f;
        scoreStage.addActor(definitionButton);
        scoreStage.addActor(definitionLabel);
        definitionLabel.addAction(Actions.fadeIn(0.2f));
        definitionButton.addAction(Actions.alpha(0.6862745f, 0.2f));
    }

    /**
     * Slides the HUD in from the pause screen's offset.
     */
    private void showHud() {
        slideHud(false);
    }

    /**
     * Shows the cup after a new best: it animates to 1.2, then 0.8, then 1.0 over about 0.34 s. A
     * tap may close the screen after 0.5 s, and onCupShown ends the best sequence at 1.8 s.
     */
    void showBestCup() {
        if (counterSkipped) {
            return;
        }
        addCupImage();
        aurelienribon.tweenengine.Tween grow = aurelienribon.tweenengine.Tween.to(cupImage, 2, 0.14f).target(1.2f, 1.2f).ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic);
        aurelienribon.tweenengine.Tween shrink = aurelienribon.tweenengine.Tween.to(cupImage, 2, 0.1f).target(0.8f, 0.8f);
        aurelienribon.tweenengine.Tween settle = aurelienribon.tweenengine.Tween.to(cupImage, 2, 0.1f).target(1.0f, 1.0f).ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic);
        aurelienribon.tweenengine.Timeline.createSequence().push(grow).push(shrink).push(settle).start(tweenManager);
        pauseScreen.gameTimer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                GameScreen.this.allowClose();
            }
        }, 0.5f);
        pauseScreen.gameTimer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                GameScreen.this.onCupShown();
            }
        }, 1.8f);
    }

    /**
     * Shows one countdown digit per call and calls itself again when loaderFill's sequence ends,
     * so three calls show 3, 2 and 1 and the fourth starts the game. That fourth call removes the
     * digit and the fill, makes the ring grow and fade, and starts the game 0.15 s later.
     */
    void runCountdown() {
        TemporalAction action = null;
        if (countdown == 0) {
            AnalyticsTracker.get().logLevelEvent("StartGame", level, 0);
            countdownLabel.remove();
            countdownLabel = null;
            loaderFill.remove();
            loaderFill = null;
            loaderShape = null;
            loader.getColor().a = 1.0f;
            aurelienribon.tweenengine.Tween.to(loader, 2, 0.2f).target(1.25f, 1.25f).ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic).start(tweenManager);
            loader.addAction(Actions.fadeOut(0.2f));
            pauseScreen.gameTimer.scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    GameScreen.this.startGame();
                }
            }, 0.15f);
            return;
        }
        // The fill turns visible a moment after the first digit starts; startCountdown created it
        // hidden.
        pauseScreen.gameTimer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                GameScreen.this.loaderFill.setVisible(true);
            }
        }, 0.01f);
        // Each digit drains one third of the sector. countdown is 1 to 3 here, since the 0 case
        // returned above and only this method lowers it, so action is always set.
        if (countdown == 3) {
            action = new FourLettersScene.ValueAction(1.0f, loaderShape, 1.0f, 0.66f, 0.34f);
        }
        if (countdown == 2) {
            action = new FourLettersScene.ValueAction(1.0f, loaderShape, 0.66f, 0.33f, 0.34f);
        }
        if (countdown == 1) {
            action = new FourLettersScene.ValueAction(1.0f, loaderShape, 0.33f, 0.0f, 0.34f);
        }
        action.setInterpolation(com.badlogic.gdx.math.Interpolation.pow3Out);
        SequenceAction sequence = Actions.sequence(action, Actions.delay(0.32f), new com.badlogic.gdx.scenes.scene2d.Action() {
            @Override
            public boolean act(float delta) {
                GameScreen.this.runCountdown();
                return true;
            }
        });
        loaderFill.addAction(sequence);
        // The text is set before the decrement, so the label reads 3, 2 and 1 while countdown
        // becomes 2, 1 and 0.
        countdownLabel.getActor().setText(String.format(Locale.ENGLISH, "%d", countdown));
        countdownLabel.pack();
        countdown--;
        tweenManager.killTarget(countdownLabel);
        countdownLabel.setVisible(true);
        // The digit starts just below the clipped box; for the last digit, where countdown is now
        // 0, it is shifted left by a fifth of its width.
        countdownLabel.setPosition(countdownTable.getWidth() / 2.0f - countdownLabel.getWidth() / 2.0f
                - (countdown == 0 ? countdownLabel.getActor().getWidth() * 0.2f : 0.0f), -countdownLabel.getHeight(), 4);
        // It moves up to 52% of the box height, holds 0.4 s and leaves past the top edge, where
        // the clip hides it; killTarget above stops the previous digit's tweens on the same label.
        aurelienribon.tweenengine.Tween dropIn = aurelienribon.tweenengine.Tween.to(countdownLabel, 1, 0.13f)
                .target(countdownLabel.getX(Align.left), countdownTable.getHeight() * 0.52f - countdownLabel.getHeight() / 2.0f).ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic);
        aurelienribon.tweenengine.Tween hold = aurelienribon.tweenengine.Tween.to(countdownLabel, -1, 0.4f);
        aurelienribon.tweenengine.Tween dropOut = aurelienribon.tweenengine.Tween.to(countdownLabel, 1, 0.13f).target(countdownLabel.getX(Align.left), countdownTable.getHeight()).ease(aurelienribon.tweenengine.TweenEquations.easeInCubic);
        aurelienribon.tweenengine.Timeline.createSequence().push(dropIn).push(hold).push(dropOut).start(tweenManager);
    }

    /**
     * Animates the new-best badge and its text together, each to 1.15 and back to 1.0 in 0.28 s.
     */
    void showNewBest() {
        if (counterSkipped) {
            return;
        }
        addNewBestImage();
        addNewBestLabel();
        aurelienribon.tweenengine.Tween imageGrow = aurelienribon.tweenengine.Tween.to(newBestImage, 2, 0.14f).target(1.15f, 1.15f).ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic);
        aurelienribon.tweenengine.Tween imageShrink = aurelienribon.tweenengine.Tween.to(newBestImage, 2, 0.14f).target(1.0f, 1.0f).ease(aurelienribon.tweenengine.TweenEquations.easeInCubic);
        aurelienribon.tweenengine.Timeline.createSequence().push(imageGrow).push(imageShrink).start(tweenManager);
        aurelienribon.tweenengine.Tween labelGrow = aurelienribon.tweenengine.Tween.to(newBestLabel, 2, 0.14f).target(1.15f, 1.15f).ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic);
        aurelienribon.tweenengine.Tween labelShrink = aurelienribon.tweenengine.Tween.to(newBestLabel, 2, 0.14f).target(1.0f, 1.0f).ease(aurelienribon.tweenengine.TweenEquations.easeInCubic);
        aurelienribon.tweenengine.Timeline.createSequence().push(labelGrow).push(labelShrink).start(tweenManager);
    }

    /**
     * Flies a star from above the stage onto its slot. It starts at 3.5 times its size at 110% of
     * the stage height, x at 10%, 50% or 90% of the width for left, centre or right. It then moves
     * and shrinks to 0.7 over 0.3 s, spawns a glow and settles at the slot's scale; the slot's
     * position is read when the tween is built.
     */
    void animateStar(com.badlogic.gdx.scenes.scene2d.ui.Image star, com.badlogic.gdx.scenes.scene2d.ui.Image outline) {
        star.setScale(3.5f);
        float startX = 0.5f * usableWidth;
        if (star == leftStar) {
            startX = 0.1f * usableWidth;
        } else if (star == rightStar) {
            startX = 0.9f * usableWidth;
        }
        star.setPosition(startX, stageHeight * 1.1f, Align.center);
        AlphaAction fadeIn = Actions.fadeIn(0.15f);
        aurelienribon.tweenengine.Tween move = aurelienribon.tweenengine.Tween.to(star, 1, 0.3f).target(outline.getX(Align.center) - star.getWidth() / 2.0f, outline.getY(Align.center) - star.getHeight() / 2.0f).ease(aurelienribon.tweenengine.TweenEquations.easeInCubic);
        aurelienribon.tweenengine.Tween shrink = aurelienribon.tweenengine.Tween.to(star, 2, 0.3f).target(0.7f, 0.7f).ease(aurelienribon.tweenengine.TweenEquations.easeInCubic);
        aurelienribon.tweenengine.Timeline arrive = aurelienribon.tweenengine.Timeline.createParallel().push(move).push(shrink);
        aurelienribon.tweenengine.Tween settle = aurelienribon.tweenengine.Tween.to(star, 2, 0.2f).target(outline.getScaleX(), outline.getScaleY()).ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic);
        aurelienribon.tweenengine.Timeline.createSequence().push(arrive).push(aurelienribon.tweenengine.Tween.call((type, source) -> spawnStarGlow(star, outline.getScaleX()))).push(settle).start(tweenManager);
        star.addAction(fadeIn);
        // Time from this star's launch to onStarsShown: 0.8 s when a best follows, 1.5 s
        // otherwise.
        float delay;
        if (newBest) {
            delay = 0.8f;
        } else {
            delay = 1.5f;
        }
        // the last star of the earned count finishes the stars animation
        if (star == leftStar) {
            if (stars == 1) {
                pauseScreen.gameTimer.scheduleTask(new Timer.Task() {
                    @Override
                    public void run() {
                        GameScreen.this.onStarsShown();
                    }
                }, delay);
            }
        } else if (star == centerStar) {
            // With 2 stars the centre star finishes; it starts 0.3 s after the left one, so
            // onStarsShown runs about 1.8 s after the stars begin when there is no new best.
            if (stars == 2) {
                pauseScreen.gameTimer.scheduleTask(new Timer.Task() {
                    @Override
                    public void run() {
                        GameScreen.this.onStarsShown();
                    }
                }, delay);
            }
        } else if (star == rightStar && stars == 3) {
            pauseScreen.gameTimer.scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    GameScreen.this.onStarsShown();
                }
            }, delay);
        }
    }

    /**
     * Puts a star straight on its slot, fully opaque, without animation; showFinalState uses it.
     */
    void placeStar(com.badlogic.gdx.scenes.scene2d.ui.Image star, com.badlogic.gdx.scenes.scene2d.ui.Image outline) {
        star.setPosition(outline.getX(Align.center), outline.getY(Align.center), Align.center);
        star.getColor().a = 1.0f;
    }

    void showCenterStar() {
        if (counterSkipped) {
            return;
        }
        addCenterStar();
        animateStar(centerStar, centerStarOutline);
    }

    /**
     * Starts the count-up with its sound: counterTask runs at once and then every 20 ms. With
     * score 2500 and step 112 the twelve steps take about 0.24 s.
     */
    void playCounterSound() {
        if (counterSkipped) {
            return;
        }
        SoundManager2.get().play(AudioManager.EFFECTS, "soundFX/counter.mp3", 1.0f);
        counterTask.cancel();
        pauseScreen.gameTimer.scheduleTask(counterTask, 0.0f, 0.02f);
    }

    void showLeftStar() {
        if (counterSkipped) {
            return;
        }
        addLeftStar();
        animateStar(leftStar, leftStarOutline);
    }

    /**
     * Called when the scene's hide slide ends; renderFrame stops drawing the scene and the scene
     * is notified.
     */
    void onSceneHidden() {
        renderScene = false;
        if (scene != null) {
            scene.onHidden();
        }
    }

    void showRightStar() {
        if (counterSkipped) {
            return;
        }
        addRightStar();
        animateStar(rightStar, rightStarOutline);
    }

    /**
     * Stops and clears pauseScreen.gameTimer, dropping every pending delayed step; dispose calls
     * it first.
     */
    public void disposeAnimations() {
        if (pauseScreen != null && pauseScreen.gameTimer != null) {
            pauseScreen.gameTimer.stop();
            pauseScreen.gameTimer.clear();
        }
    }

    /**
     * Launches the earned stars in the order left, centre, right, 0.3 s apart, with a sound for
     * the count; the last one schedules onStarsShown from animateStar. showScoreDetails calls this
     * only when stars is above 0.
     */
    void showStarsAnimation() {
        starsAnimating = true;
        if (stars == 1) {
            SoundManager2.get().play(AudioManager.EFFECTS, "soundFX/one_star.mp3", 1.0f);
            showLeftStar();
            return;
        }
        if (stars == 2) {
            SoundManager2.get().play(AudioManager.EFFECTS, "soundFX/two_stars.mp3", 1.0f);
            showLeftStar();
            pauseScreen.gameTimer.scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    GameScreen.this.showCenterStar();
                }
            }, 0.3f);
            return;
        }
        if (stars == 3) {
            SoundManager2.get().play(AudioManager.EFFECTS, "soundFX/three_stars.mp3", 1.0f);
            showLeftStar();
            pauseScreen.gameTimer.scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    GameScreen.this.showCenterStar();
                }
            }, 0.3f);
            pauseScreen.gameTimer.scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    GameScreen.this.showRightStar();
                }
            }, 0.6f);
        }
    }

    void hidePauseMenu() {
        pauseScreen.setMenuVisible(false);
    }

    /**
     * Passes the end of a round to the background layer.
     */
    void endRound() {
        screen.endRound();
    }

    /**
     * A tick loop on pauseScreen.gameTimer rather than timer, so stopping the game timer also
     * stops it; the task cancels itself once time reaches 0.
     */
    void startTimerLoop() {
        pauseScreen.gameTimer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                GameScreen.this.tick();
                if (GameScreen.this.time <= 0) {
                    cancel();
                }
            }
        }, 0.0f, 1.0f);
    }

    /**
     * Counts answers and derives accuracy and stars. With no answers or a zero score, accuracy and
     * stars keep their earlier values.
     */
    void computeStars() {
        int total = scene.correctCount + scene.wrongCount;
        totalAnswers = total;
        if (total != 0 && score != 0) {
            if (total > 0) {
                // Float division, then truncation: 17 right of 20 gives 85, and 2 of 3 gives 66.
                accuracy = (int) ((float) scene.correctCount / total * 100.0f);
            }
            if (accuracy >= 85) {
                stars = 3;
            } else if (accuracy >= 50) {
                stars = 2;
            } else {
                stars = 1;
            }
            // The star count kept is the one SoundManager2 gives for this level, accuracy and
            // answer total.
            stars = soundManager.getStars(level, accuracy, total);
            // Level 31 reports a fixed accuracy after its stars are set: 90 with any wrong answer,
            // 100 with 10 or more right and none wrong, 80 otherwise.
            if (level == 31) {
                if (scene.wrongCount >= 1) {
                    accuracy = 90;
                    return;
                }
                if (scene.correctCount >= 10) {
                    accuracy = 100;
                    return;
                }
                accuracy = 80;
            }
        }
    }

    /**
     * Moves the scene, background and HUD roots back to the origin over 0.3 s, undoing moveLayers.
     */
    void resetLayers() {
        MoveToAction sceneMove = Actions.moveToAligned(0.0f, 0.0f, Align.center, 0.3f);
        scene.getRoot().addAction(sceneMove);
        MoveToAction backgroundMove = Actions.moveToAligned(0.0f, 0.0f, Align.center, 0.3f);
        screen.getRoot().addAction(backgroundMove);
        MoveToAction hudMove = Actions.moveToAligned(0.0f, 0.0f, Align.center, 0.3f);
        hudStage.getRoot().addAction(hudMove);
    }

    /**
     * Ends play once. It stops the layers and sounds, adds any bonus, computes stars and records
     * the score unless in a tutorial. Then it slides the layers away and after 0.4 s shows the
     * score, or for level 21 the answer view first.
     */
    void endGame() {
        if (running) {
            // Read before the score is recorded, so the bonus check and analytics use the level
            // the game was played at.
            int playerLevel = PlayerManager.get().getGameLevel(level);
            pauseScreen.onGameEnd();
            AudioManager.get().stopAll(AudioManager.EFFECTS);
            running = false;
            screen.stopGame();
            hudStage.stopGame();
            scene.stopGame();
            if (SoundManager2.get().hasBonus(level, playerLevel)) {
                // The bonus depends on how many scores of this game exist; it is read before
                // PlayerManager.addScore below adds this one.
                score += SoundManager2.get().getBonus(PlayerManager.get().countScoresOfGame(level));
            }
            // computeStars runs after the bonus, so a bonus alone can make score non-zero and earn
            // stars.
            computeStars();
            hudStage.onGameOver();
            scene.clearBoard();
            if (!tutorial) {
                PlayerManager.get().addScore(score, level);
            }
            // The HUD rises by 20% while the scene, overlay and stage drop out below; level 14
            // sends them up instead.
            MoveByAction hudMove = Actions.moveBy(0.0f, usableHeight * 0.2f, 0.8f);
            hudStage.addAction(hudMove);
            MoveToAction sceneMove = Actions.moveTo(0.0f, -usableHeight, 0.5f);
            MoveToAction stageMove = Actions.moveTo(0.0f, -usableHeight, 0.5f);
            MoveToAction overlayMove = Actions.moveTo(0.0f, -usableHeight, 0.5f);
            if (level == 14) {
                sceneMove = Actions.moveTo(0.0f, usableHeight, 0.5f);
                stageMove = Actions.moveTo(0.0f, usableHeight, 0.5f);
                overlayMove = Actions.moveTo(0.0f, usableHeight, 0.5f);
            }
            SequenceAction hideScene = Actions.sequence(sceneMove, new com.badlogic.gdx.scenes.scene2d.Action() {
                @Override
                public boolean act(float delta) {
                    GameScreen.this.onSceneHidden();
                    return true;
                }
            });
            stage.addAction(stageMove);
            // Level 31 keeps its scene in place. A tutorial uses the short Actions.k step on the
            // scene instead of the hide sequence, so onSceneHidden runs only outside the tutorial
            // and level 31.
            if (level != 31 && !tutorial) {
                scene.overlay.addAction(overlayMove);
                scene.addAction(hideScene);
            } else if (tutorial) {
                scene.overlay.getRoot().addAction(Actions.fadeOut(0.2f));
                scene.addAction(Actions.fadeOut(0.2f));
            }
            SoundManager2.get().play(scene.soundCategory, "soundFX/tick2b.mp3", 0.4f);
            // The answer view appears only for level 21 when the game passed its words; its
            // continue button later calls showScore.
            if (level == 21 && fourLetterWords != null) {
                pauseScreen.gameTimer.scheduleTask(new Timer.Task() {
                    @Override
                    public void run() {
                        GameScreen.this.showFourLettersAnswer();
                    }
                }, 0.4f);
            } else {
                pauseScreen.gameTimer.scheduleTask(new Timer.Task() {
                    @Override
                    public void run() {
                        GameScreen.this.showScore();
                    }
                }, 0.4f);
            }
            if (!tutorial) {
                AnalyticsTracker.get().logWorkoutResult("PlayGame", level, score, playerLevel, streak);
            }
        }
    }

    /**
     * Moves the value and title down (26% and 6% of the box height below its centre) to free the
     * space where the new-best badge appears, then schedules the badge at 0.2 s and the cup at 0.5
     * s. The flag is set before the skip check; after a skip, hideScore's gate opens anyway.
     */
    void showBestScore() {
        bestAnimating = true;
        if (counterSkipped) {
            return;
        }
        com.badlogic.gdx.math.Vector2 valuePos = new com.badlogic.gdx.math.Vector2(usableWidth * 0.5f, scoreBox.getY(Align.center) - scoreBox.getHeight() * 0.26f);
        aurelienribon.tweenengine.Tween.to(scoreValueLabel, 1, 0.3f)
                .target(valuePos.x - scoreValueLabel.getWidth() / 2.0f, valuePos.y - scoreValueLabel.getHeight() / 2.0f)
                .ease(aurelienribon.tweenengine.TweenEquations.easeInCubic).start(tweenManager);
        com.badlogic.gdx.math.Vector2 titlePos = new com.badlogic.gdx.math.Vector2(usableWidth * 0.5f, scoreBox.getY(Align.center) - scoreBox.getHeight() * 0.06f);
        aurelienribon.tweenengine.Tween.to(scoreTitleLabel, 1, 0.3f)
                .target(titlePos.x - scoreTitleLabel.getWidth() / 2.0f, titlePos.y - scoreTitleLabel.getHeight() / 2.0f)
                .ease(aurelienribon.tweenengine.TweenEquations.easeInCubic).start(tweenManager);
        pauseScreen.gameTimer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                GameScreen.this.showNewBest();
            }
        }, 0.2f);
        pauseScreen.gameTimer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                GameScreen.this.showBestCup();
            }
        }, 0.5f);
        SoundManager2.get().play(AudioManager.EFFECTS, "soundFX/best1.mp3", 1.0f);
    }

    /**
     * Deducts only when the score covers the amount, refreshing the HUD figure 0.7 s later; the
     * HUD is told of the spend either way. With 40 points, spendScore(50) leaves 40.
     */
    public void spendScore(int amount) {
        if (score >= amount) {
            score -= amount;
            pauseScreen.gameTimer.scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    GameScreen.this.hudStage.updateScore();
                }
            }, 0.7f);
        }
        hudStage.onScoreSpent(amount);
    }

    /**
     * Shows a word the player could have guessed, with a continue button, plus a definition button
     * for Latin scripts. The first word is used unless the config asks for a random one or the
     * script is not Latin, and Latin words are upper-cased. The array must hold at least one word.
     */
    public void showFourLettersAnswer() {
        String text = fourLetterWords[0];
        int random = RandomUtil.nextInt(fourLetterWords.length);
        if (ConfigManager.get().getData().getUseRandomFourLettersWord() == 1 || !DeviceFlags.latinScript) {
            text = fourLetterWords[random];
        }
        if (DeviceFlags.latinScript) {
            text = text.toUpperCase();
        }
        guessTitle = new Container<>(new Label(DeviceFlags.get().shape(context.getString(R.string.you_could_have_guessed)),
                AssetCache.get().getStyle("fourLettersScoreFont")));
        guessTitle.setTransform(true);
        guessTitle.getActor().pack();
        guessTitle.setPosition(usableWidth * 0.5f, usableHeight * 0.65f, Align.center);
        guessTitle.getActor().setColor(ColorUtil.rgb(141.0f, 101.0f, 44.0f));
        guessTitle.getActor().getColor().a = 0.0f;
        scoreStage.addActor(guessTitle);
        guessWord = new Container<>(new Label(DeviceFlags.get().shape(text), AssetCache.get().getStyle("fourLettersScoreFont")));
        guessWord.setTransform(true);
        guessWord.setOrigin(Align.center);
        guessWord.setScale(1.8f);
        guessWord.setPosition(usableWidth * 0.5f, usableHeight * 0.55f, Align.center);
        guessWord.getActor().setColor(ColorUtil.rgb(70.0f, 70.0f, 70.0f));
        guessWord.getActor().getColor().a = 0.0f;
        scoreStage.addActor(guessWord);
        guessTitle.getActor().addAction(Actions.fadeIn(0.2f));
        guessWord.getActor().addAction(Actions.fadeIn(0.2f));
        // Continue leads to onContinue, which fades this view and opens the score.
        continueButton = new WordActor();
        com.badlogic.gdx.graphics.g2d.Sprite up = game.region(AssetCache.AssetPaths.pausePopupWhiteWideBtnAlias);
        up.setColor(com.badlogic.gdx.graphics.Color.valueOf("#F05F23"));
        com.badlogic.gdx.graphics.g2d.Sprite down = game.region(AssetCache.AssetPaths.pausePopupWhiteWideBtnPressedAlias);
        down.setColor(com.badlogic.gdx.graphics.Color.valueOf("#F05F23"));
        continueButton.getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(up);
        continueButton.getStyle().down = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(down);
        game.fitActor(continueButton, AssetCache.AssetPaths.pausePopupWhiteWideBtnAlias);
        continueButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                GameScreen.this.onContinue();
            }
        });
        continueButton.setPosition(usableWidth * 0.5f, usableHeight * 0.25f, Align.center);
        continueLabel = new Container<>(new Label(DeviceFlags.get().shape(context.getString(R.string.continue_w)),
                AssetCache.get().getStyle("fourLettersScoreFont")));
        continueLabel.setTransform(true);
        continueLabel.setPosition(continueButton.getWidth() / 2.0f, continueButton.getHeight() / 2.0f, Align.center);
        continueLabel.setOrigin(Align.center);
        continueLabel.setScale(0.7f);
        continueButton.addActor(continueLabel);
        continueButton.getColor().a = 0.0f;
        scoreStage.addActor(continueButton);
        continueButton.addAction(Actions.fadeIn(0.2f));
        if (DeviceFlags.latinScript) {
            showDefinitionButton(text);
        }
    }

    /**
     * Runs once per second. While paused nothing changes, so the clock freezes; time never drops
     * below 0 here. At 0 the whole timer is stopped and cleared, then the scene or endGame handles
     * the end.
     */
    void tick() {
        if (!pauseScreen.isPaused()) {
            if (time > 0) {
                time--;
            }
            hudStage.updateTime();
            if (time <= 0) {
                if (timer != null) {
                    timeTask.cancel();
                    timer.stop();
                    timer.clear();
                }
                // A scene that ends its game itself (revealing the open answer first) is told here.
                if (scene.handlesTimeUp) {
                    scene.onTimeUp();
                    return;
                }
                // Levels 22, 40, 41, 38 and 13 leave the end to the scene's onTimeUp; every other
                // level ends at once.
                if (level != 22 && level != 40 && level != 41 && level != 38 && level != 13) {
                    endGame();
                    return;
                }
                scene.onTimeUp();
            }
        }
    }

    /**
     * Logs the lower-cased word and opens the definition dialog on the host activity.
     */
    void openDefinition(String word) {
        AnalyticsTracker.get().logTermEvent("OpenFourLettersDefinition", word.toLowerCase(), level);
        GameDialogFragment.newInstance(word, level).show(game.getPlayerHost().getActivity().getFragmentManager(), "");
    }

    /**
     * Picks the count-up step by score band, one of two values at random per band, so the counter
     * runs in twelve steps. Scores under 300 get no step and show the final value at once.
     */
    public void prepareScoreCounter() {
        scoreStep = 0;
        int variant = RandomUtil.nextInt(2);
        if (score >= 300) {
            if (score <= 1000) {
                if (variant == 0) {
                    scoreStep = 15;
                } else {
                    scoreStep = 18;
                }
            } else if (score <= 3000) {
                if (variant == 0) {
                    scoreStep = 112;
                } else {
                    scoreStep = 113;
                }
            } else if (score <= 5000) {
                if (variant == 0) {
                    scoreStep = 124;
                } else {
                    scoreStep = 125;
                }
            } else if (score <= 10000) {
                if (variant == 0) {
                    scoreStep = 232;
                } else {
                    scoreStep = 233;
                }
            } else if (score <= 20000) {
                if (variant == 0) {
                    scoreStep = 485;
                } else {
                    scoreStep = 484;
                }
            } else if (score > 20000) {
                if (variant == 0) {
                    scoreStep = 542;
                } else {
                    scoreStep = 653;
                }
            }
        }
        // the counter starts twelve steps below the final score
        if (scoreStep == 0) {
            displayedScore = score;
        } else {
            displayedScore = score - scoreStep * 12;
        }
        // When step times 12 exceeds the score the count starts at 0: score 1001 with step 112
        // would start at -343 and is clamped, while score 2500 starts at 1156.
        if (displayedScore < 0) {
            displayedScore = 0;
        }
    }

    /**
     * Fades in the title and value once the box has settled. Outside the tutorial it starts the
     * count-up or its short form, brings in the star slots and queues the stars or the best.
     */
    public void showScoreDetails() {
        if (!tutorial) {
            showSkipLabel();
        }
        pauseScreen.gameTimer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                GameScreen.this.onScoreShown();
            }
        }, 0.4f);
        AlphaAction titleFade = Actions.fadeIn(0.3f);
        scoreTitleLabel.getActor().addAction(titleFade);
        DelayAction waitAction = Actions.delay(0.3f);
        SequenceAction valueAction;
        // A tutorial shows its message for 1.5 s and closes, with no stars or counter.
        if (tutorial) {
            valueAction = Actions.sequence(waitAction, Actions.fadeIn(0.3f), Actions.delay(1.5f), new com.badlogic.gdx.scenes.scene2d.Action() {
                @Override
                public boolean act(float delta) {
                    GameScreen.this.hideScore();
                    return true;
                }
            });
        } else {
            scoreCounting = true;
            AlphaAction valueFade = Actions.fadeIn(0.3f);
            DelayAction longWait = Actions.delay(1.7f);
            // Below 300 there is no count-up: the value fades in, a tap may close at once, and
            // onCounterFinished follows 1.7 s later.
            if (score < 300) {
                valueAction = Actions.sequence(waitAction, valueFade, new com.badlogic.gdx.scenes.scene2d.Action() {
                    @Override
                    public boolean act(float delta) {
                        GameScreen.this.allowClose();
                        return true;
                    }
                }, longWait, new com.badlogic.gdx.scenes.scene2d.Action() {
                    @Override
                    public boolean act(float delta) {
                        GameScreen.this.onCounterFinished();
                        return true;
                    }
                });
            } else {
                // From 300 up, tap-to-skip is armed and the count-up begins 0.4 s in through
                // playCounterSound.
                canSkipCounter = true;
                valueAction = Actions.sequence(waitAction, valueFade);
                pauseScreen.gameTimer.scheduleTask(new Timer.Task() {
                    @Override
                    public void run() {
                        GameScreen.this.playCounterSound();
                    }
                }, 0.4f);
            }
        }
        scoreValueLabel.getActor().addAction(valueAction);
        if (!tutorial) {
            addCenterStarOutline();
            addLeftStarOutline();
            addRightStarOutline();
            // The slots' final spots are saved, the slots dropped by twice their height (scaled
            // for the side slots), then faded to about 0.47 alpha while sliding up in 0.3 s.
            com.badlogic.gdx.math.Vector2 centerPos = new com.badlogic.gdx.math.Vector2(centerStarOutline.getX(Align.center), centerStarOutline.getY(Align.center));
            com.badlogic.gdx.math.Vector2 leftPos = new com.badlogic.gdx.math.Vector2(leftStarOutline.getX(Align.center), leftStarOutline.getY(Align.center));
            com.badlogic.gdx.math.Vector2 rightPos = new com.badlogic.gdx.math.Vector2(rightStarOutline.getX(Align.center), rightStarOutline.getY(Align.center));
            centerStarOutline.setPosition(centerStarOutline.getX(Align.center), centerStarOutline.getY(Align.center) - centerStarOutline.getHeight() * 2.0f, Align.center);
            leftStarOutline.setPosition(leftStarOutline.getX(Align.center), leftStarOutline.getY(Align.center) - leftStarOutline.getHeight() * leftStarOutline.getScaleX() * 2.0f, Align.center);
            rightStarOutline.setPosition(rightStarOutline.getX(Align.center), rightStarOutline.getY(Align.center) - rightStarOutline.getHeight() * rightStarOutline.getScaleX() * 2.0f, Align.center);
            centerStarOutline.addAction(Actions.alpha(0.47058824f, 0.3f));
            leftStarOutline.addAction(Actions.alpha(0.47058824f, 0.3f));
            rightStarOutline.addAction(Actions.alpha(0.47058824f, 0.3f));
            centerStarOutline.addAction(Actions.moveToAligned(centerPos.x, centerPos.y, Align.center, 0.3f));
            leftStarOutline.addAction(Actions.moveToAligned(leftPos.x, rightPos.y, Align.center, 0.3f));
            rightStarOutline.addAction(Actions.moveToAligned(rightPos.x, rightPos.y, Align.center, 0.3f));
            // Stars start at 0.32 s; without stars a new best starts at 0.9 s, and with neither
            // only the counter's end closes the screen.
            if (stars > 0) {
                pauseScreen.gameTimer.scheduleTask(new Timer.Task() {
                    @Override
                    public void run() {
                        GameScreen.this.showStarsAnimation();
                    }
                }, 0.32f);
            }
            if (stars == 0 && newBest) {
                bestAnimating = true;
                pauseScreen.gameTimer.scheduleTask(new Timer.Task() {
                    @Override
                    public void run() {
                        GameScreen.this.showBestScore();
                    }
                }, 0.9f);
            }
        }
    }

    /**
     * End of the star sequence: a new best continues to showBestScore; otherwise closing is
     * allowed and hideScore runs, which still waits if the counter is counting.
     */
    void onStarsShown() {
        starsAnimating = false;
        if (newBest) {
            showBestScore();
            return;
        }
        readyToClose = true;
        hideScore();
    }

    /**
     * Builds the countdown ring, its draining fill and the clipped digit box on the score stage,
     * then starts runCountdown at 0.3 s and its sound at 0.2 s. Level 27 also slides the HUD in
     * here, since enter skips showHud for it.
     */
    void startCountdown() {
        if (level == 27) {
            MoveToAction slide = Actions.moveTo(0.0f, 0.0f, 0.8f);
            hudStage.addAction(slide);
        }
        loader = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.region("controllerImages/percentLoader.png"));
        game.fitActor(loader, "controllerImages/percentLoader.png");
        loader.setColor(soundManager.getColor(level));
        loader.setOrigin(Align.center);
        loader.setScale(0.6f);
        loader.getColor().a = 0.0f;
        loader.rotateBy(180.0f);
        loader.setPosition(usableWidth * 0.5f, stageHeight * 0.5f, Align.center);
        // Placements run in order and the last match wins: levels 8 and 9 are high-loader levels
        // and end at 82%, level 27 is too but ends at 63%, and level 28 uses 82% regardless.
        if (highLoader) {
            loader.setPosition(usableWidth * 0.5f, stageHeight * 0.76f, Align.center);
        }
        if (highLoader && (level == 9 || level == 8)) {
            loader.setPosition(usableWidth * 0.5f, stageHeight * 0.82f, Align.center);
        }
        if (highLoader && level == 19) {
            loader.setPosition(usableWidth * 0.5f, stageHeight * 0.6f, Align.center);
        }
        if (level == 28) {
            loader.setPosition(usableWidth * 0.5f, stageHeight * 0.82f, Align.center);
        }
        if (level == 21) {
            loader.setPosition(usableWidth * 0.5f, stageHeight * 0.425f, Align.center);
        }
        if (level == 27) {
            loader.setPosition(usableWidth * 0.5f, stageHeight * 0.63f, Align.center);
        }
        if (level == 7) {
            loader.setPosition(usableWidth * 0.5f, stageHeight * 0.63f, Align.center);
        }
        if (level == 18) {
            loader.setPosition(usableWidth * 0.5f, stageHeight * 0.4f, Align.center);
        }
        if (level == 29) {
            loader.setPosition(usableWidth * 0.5f, stageHeight * 0.73f, Align.center);
        }
        if (level == 40) {
            loader.setPosition(usableWidth * 0.5f, stageHeight * 0.7f, Align.center);
        }
        scoreStage.addActor(loader);
        loader.addAction(Actions.alpha(0.3529412f, 0.3f));
        // The fill starts full and hidden; runCountdown shows and drains it.
        loaderShape = new SectorShape(game.region("controllerImages/percentLoader.png"));
        loaderShape.setProgress(1.0f);
        loaderShape.setColor(soundManager.getColor(level));
        loaderFill = new com.badlogic.gdx.scenes.scene2d.ui.Image(loaderShape);
        game.fitActor(loaderFill, "controllerImages/percentLoader.png");
        loaderFill.setVisible(false);
        // A transformed container lets the fill turn 180 degrees like the ring.
        loaderContainer = new Container<>(loaderFill);
        loaderContainer.fill();
        loaderContainer.setSize(loaderFill.getWidth(), loaderFill.getHeight());
        loaderContainer.setOrigin(loaderContainer.getWidth() / 2.0f, loaderContainer.getHeight() / 2.0f);
        loaderContainer.setTransform(true);
        loaderContainer.setPosition(loader.getX(Align.center), loader.getY(Align.center), Align.center);
        loaderContainer.rotateBy(180.0f);
        scoreStage.addActor(loaderContainer);
        countdownTable = new com.badlogic.gdx.scenes.scene2d.ui.ImageButton(new com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle());
        countdownTable.setSize(loader.getWidth() * 0.86f, loader.getHeight() * 0.86f);
        countdownTable.setTransform(true);
        countdownTable.setClip(true);
        countdownTable.setPosition(loader.getX(Align.center), loader.getY(Align.center), Align.center);
        // Inserted just after the ring in the score stage's root, so the digits draw above it.
        scoreStage.getRoot().addActorAfter(loader, countdownTable);
        // The digit's holder takes no touches: it stays over the board after the countdown, and the
        // scoreStage comes before the scene in the input multiplexer.
        countdownTable.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
        countdownLabel = new LocalizedLabel("3", "countDownLabelStyle");
        countdownLabel.setTransform(true);
        countdownLabel.setOrigin(Align.center);
        countdownLabel.getActor().setAlignment(Align.center);
        countdownLabel.getActor().pack();
        countdownLabel.setColor(soundManager.getColor(level));
        countdownLabel.setPosition(countdownTable.getWidth() / 2.0f - countdownLabel.getWidth() / 2.0f, -countdownLabel.getActor().getHeight());
        countdownLabel.setVisible(false);
        countdownTable.addActor(countdownLabel);
        // The ring grows from 0.6 to 1.0 while fading to about 0.35 alpha.
        aurelienribon.tweenengine.Tween.to(loader, 2, 0.28f).target(1.0f, 1.0f).ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic).start(tweenManager);
        loader.addAction(Actions.alpha(0.3529412f, 0.28f));
        pauseScreen.gameTimer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                GameScreen.this.runCountdown();
            }
        }, 0.3f);
        pauseScreen.gameTimer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                SoundManager2.get().play(GameScreen.this.scene.soundCategory, "soundFX/countdown2.mp3", 0.6f);
            }
        }, 0.2f);
    }

    /**
     * End of the count-up. Without a new best, closing is allowed; hideScore still waits for the
     * stars or the best sequence.
     */
    void onCounterFinished() {
        scoreCounting = false;
        if (!newBest) {
            readyToClose = true;
        }
        hideScore();
    }

    /**
     * Schedules the one-second tick on timer for games that start their clock through the host.
     */
    public void startTimer() {
        timer.scheduleTask(timeTask, 0.0f, 1.0f);
    }

    @Override
    public void onPaused() {
    }

    /**
     * End of the best sequence: closing is allowed and hideScore runs.
     */
    void onCupShown() {
        bestAnimating = false;
        readyToClose = true;
        hideScore();
    }

    /**
     * Writes the session result to the application object and PlayerManager and decides
     * showWorkoutComplete. The game level is pushed both before and after the score is stored, so
     * the second value reflects any level change from this score.
     */
    void saveStats() {
        app().setGameType(level);
        app().setScore(score);
        app().setStreak(streak);
        PlayerManager prefs = PlayerManager.get();
        app().setGameLevel(prefs.getGameLevel(level));
        prefs.addLocalScore(score, level);
        prefs.addHighScore(score, level);
        prefs.recordStreak(streak, level);
        prefs.updateBestScore(score, level);
        prefs.savePlayer();
        app().setGameLevel(prefs.getGameLevel(level));
        app().setBestScore(prefs.getHighScore(level));
        app().setAccuracy(accuracy);
        int dayNumber = prefs.getDayCount(prefs.getCurrentGamesDate2());
        // Same mandatory count as in finishGame: 3, or 4 after a reward, or 5 with an extra game.
        int mandatoryWorkout = prefs.hasUsedRewardToday() ? prefs.isExtraGameToday() ? 5 : 4 : 3;
        // The workout-complete screen shows while the day is not yet finished and the config does
        // not skip task circles: for subscribers before part 5, for others before the mandatory
        // count. A non-subscriber who needs 4 parts gets it on part 3 but not on part 4; otherwise
        // the field keeps its value.
        if (prefs.isSubscribed() && dayNumber < 5) {
            showWorkoutComplete = ConfigManager.get().getData().getSkipTaskCircles() == 0;
        }
        if (!prefs.isSubscribed() && dayNumber < mandatoryWorkout) {
            showWorkoutComplete = ConfigManager.get().getData().getSkipTaskCircles() == 0;
        }
        statsSaved = true;
    }

    /**
     * Last step of the score screen. A tutorial ends through the host; otherwise Latin-script
     * sessions of word games with report items open the end-game view and wait for its listener,
     * and everything else goes to finishGame.
     */
    void closeScore() {
        if (tutorial) {
            settings.setTutorialDone(true);
            settings.finishTutorial();
            return;
        }
        int allReportsDisabled = ConfigManager.get().getData().getDisableAllReports();
        if (DeviceFlags.latinScript && allReportsDisabled == 0) {
            boolean showReports;
            // The list that decides depends on the level: star words for 16, the word cache's
            // report items for 41, and the report manager's items for 21, 33, 38, 40, 43, 44 and
            // 45.
            switch (level) {
                case 16:
                    showReports = WordCache.get().getStarWords().size() > 0;
                    break;
                case 25:
                case 37:
                    // these games always open the end game view
                    showReports = true;
                    break;
                case 41:
                    showReports = WordCache.get().getReportItems().size() > 0;
                    break;
                case 21:
                case 33:
                case 38:
                case 40:
                case 43:
                case 44:
                case 45:
                    showReports = WordReportManager.getInstance().getReportItems().size() > 0;
                    break;
                default:
                    showReports = false;
                    break;
            }
            if (showReports) {
                EventBus.getInstance().register(EventBus.BusEvent.END_GAME_VIEW, endGameViewListener);
                settings.showEndGameView(level);
                return;
            }
        }
        DebugLog.get().info("Tut", "update score");
        finishGame();
    }

    /**
     * One count-up tick: adds the step and clamps at the score, so 2468 plus 112 would pass 2500
     * and shows 2500. A skip jumps to the score and stops the task. Reaching the score schedules
     * onCounterFinished 1.7 s later and cancels the task.
     */
    void stepCounter() {
        displayedScore += scoreStep;
        boolean animating;
        if (displayedScore >= score) {
            displayedScore = score;
            animating = false;
        } else {
            animating = true;
        }
        if (counterSkipped) {
            displayedScore = score;
        }
        // English grouping, so 1156 shows as 1,156.
        String text = NumberFormat.getNumberInstance(Locale.ENGLISH).format((double) displayedScore);
        scoreValueLabel.getActor().setText(text);
        if (counterSkipped) {
            counterTask.cancel();
            return;
        }
        if (!animating) {
            pauseScreen.gameTimer.scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    GameScreen.this.onCounterFinished();
                }
            }, 1.7f);
            if (counterTask != null) {
                counterTask.cancel();
            }
        }
    }

    /**
     * Loads assets for each layer and the score screen and creates the score styles and sounds. It
     * then builds the layers in order: background, pause screen, scene controls, HUD.
     */
    @Override
    public void onEnter() {
        super.onEnter();
        // Each layer loads its textures, styles and sounds before it is built.
        screen.loadAssets();
        scene.loadAssets();
        hudStage.loadAssets();
        // The score layer's images (showScore and its stars, best and cup).
        for (String image : new String[]{"game/scoreRec.png", "game/scoreStar.png", "game/scoreStarOutline.png",
                "game/scoreNewBest.png", "game/scoreCup.png", "game/starGlow.png"}) {
            scene.loadAsset(image);
        }
        // The plain layer showWhiteOverlay dims the background with; the background made it for
        // some levels already.
        if (!AssetCache.get().getStore().has("whiteLayer", Texture.class)) {
            com.badlogic.gdx.graphics.Pixmap white = new com.badlogic.gdx.graphics.Pixmap(1, 1, com.badlogic.gdx.graphics.Pixmap.Format.RGBA8888);
            white.setColor(com.badlogic.gdx.graphics.Color.WHITE);
            white.fill();
            game.putTexture("whiteLayer", new Texture(white));
            white.dispose();
        }
        // The score layer's text styles (showScore, showSkipLabel, addNewBestLabel); each label
        // is tinted where it is made.
        FontManager fonts = FontManager.getInstance();
        AssetCache.get().getStore().add("scoreTitleLabelStyle", fonts.createStyleWithColor(fonts.getBoldFont(-2), ColorUtil.white()));
        AssetCache.get().getStore().add("scoreValueLabelStyle", fonts.createStyleWithColor(fonts.getBoldFont(-4), ColorUtil.white()));
        AssetCache.get().getStore().add("skipLabelStyle", fonts.createStyleWithColor(fonts.getBoldFont(-3), ColorUtil.white()));
        AssetCache.get().getStore().add("bestScoreStyle", fonts.createStyleWithColor(fonts.getBoldFont(-2), ColorUtil.white()));
        // The sounds of the countdown and the score (runCountdown, endGame, the counter, stars
        // and best).
        com.alrilin.gdx.utils.SoundManager.getInstance().loadSounds(com.alrilin.gdx.utils.SoundManager.sessionId, "soundFX/countdown2.mp3",
                "soundFX/tick2b.mp3", "soundFX/counter.mp3", "soundFX/one_star.mp3", "soundFX/two_stars.mp3",
                "soundFX/three_stars.mp3", "soundFX/best1.mp3");
        // and the effects the levels play through the catalogue (right, wrong, win...)
        soundManager.prepareGame(level);
        // The star glow's particles (spawnStarGlow); the level ships no effect file for it.
        starEffect = new ParticleEffect();
        // Pool of star-glow effects, keeping at most three free ones.
        starEffectPool = new ParticleEffectPool(starEffect, 0, 3);
        PlayerManager.get().setPauseTime(-1.0f);
        // The background joins the multiplexer after the layers createScene added, so it sees only
        // input they leave unhandled.
        inputMultiplexer.addProcessor(screen);
        Gdx.input.setInputProcessor(inputMultiplexer);
        screen.gameType = level;
        screen.buildLayers();
        pauseScreen.prepare();
        scene.buildControls();
        hudStage.build();
        // The pause screen lives on the HUD, which a tutorial never draws.
        if (!tutorial) {
            hudStage.addActor(pauseScreen);
        }
        Gdx.input.setInputProcessor(inputMultiplexer);
        // Tween accessors for actors and labels let the Tween.to calls in this class animate
        // images, containers and labels.
        aurelienribon.tweenengine.Tween.registerAccessor(com.badlogic.gdx.scenes.scene2d.Actor.class, new ActorAccessor<>());
        aurelienribon.tweenengine.Tween.registerAccessor(Label.class, new ActorAccessor<>());
    }

    /**
     * Builds and raises the score box. The labels are placed relative to the box's final centre
     * while it sits there; then the box moves below the screen, rises to 55% and settles at 50% of
     * the stage height before showScoreDetails runs.
     */
    public void showScore() {
        if (PlayerManager.get().isNewBest(score, level) && score != 0) {
            newBest = true;
        }
        activeEffects = new Array<>();
        starGlows = new ArrayList<>();
        screen.showScoreBackground();
        scoreBox = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.region("game/scoreRec.png"));
        game.fitActor(scoreBox, "game/scoreRec.png");
        scoreBox.setColor(ColorUtil.white());
        scoreBox.setPosition(usableWidth * 0.5f, stageHeight * 0.5f, Align.center);
        scoreStage.addActor(scoreBox);
        Locale locale = Locale.ENGLISH;
        String.format(locale, "%s! %s", randomPraise(), context.getString(R.string.your_score_is));
        if (score == 0) {
            String.format(locale, "%s", context.getString(R.string.your_score_is));
        }
        String defPart2 = String.format(locale, "%s", context.getString(R.string.final_score));
        // The tutorial shows its own title and message in place of a score.
        String finalText = tutorial ? context.getString(R.string.you_finished_the_tutorial) : defPart2;
        scoreTitleLabel = new LocalizedLabel(finalText, "scoreTitleLabelStyle");
        scoreTitleLabel.setColor(!tutorial ? ColorUtil.rgb(127.0f, 133.0f, 155.0f) : ColorUtil.rgb(2.0f, 118.0f, 198.0f));
        scoreTitleLabel.setPosition(usableWidth * 0.5f, scoreBox.getY(Align.center) + scoreBox.getHeight() * 0.16f);
        // Latin scripts sit the title lower, 12% above the box centre instead of 16%.
        if (DeviceFlags.latinScript) {
            scoreTitleLabel.setPosition(usableWidth * 0.5f, scoreBox.getY(Align.center) + scoreBox.getHeight() * 0.12f);
        }
        scoreTitleLabel.getActor().getColor().a = 0.0f;
        scoreStage.addActor(scoreTitleLabel);
        // Must run before the value text is formatted, since it sets displayedScore.
        prepareScoreCounter();
        String text = NumberFormat.getNumberInstance(locale).format((double) displayedScore);
        boolean isCentered;
        if (tutorial) {
            text = context.getString(R.string.game_will_start);
            isCentered = false;
        } else {
            isCentered = true;
        }
        scoreValueLabel = new LocalizedLabel("", "scoreValueLabelStyle");
        scoreValueLabel.setText(text, false, isCentered);
        scoreValueLabel.setTransform(true);
        scoreValueLabel.setOrigin(Align.center);
        scoreValueLabel.getActor().setColor(ColorUtil.rgb(0.0f, 9.0f, 61.0f));
        scoreValueLabel.setPosition(usableWidth * 0.5f, scoreBox.getY(Align.center) - scoreBox.getHeight() * 0.12f, Align.center);
        scoreValueLabel.getActor().getColor().a = 0.0f;
        if (tutorial) {
            scoreValueLabel.setPosition(usableWidth * 0.5f, scoreBox.getY(Align.center) - scoreBox.getHeight() * 0.2f, Align.center);
        }
        scoreStage.addActor(scoreValueLabel);
        scoreBox.setPosition(usableWidth * 0.5f, -scoreBox.getHeight() * 1.5f, Align.center);
        aurelienribon.tweenengine.Tween rise = aurelienribon.tweenengine.Tween.to(scoreBox, 1, 0.3f).target(scoreBox.getX(), stageHeight * 0.55f - scoreBox.getHeight() / 2.0f).ease(aurelienribon.tweenengine.TweenEquations.easeInCubic);
        aurelienribon.tweenengine.Tween settle = aurelienribon.tweenengine.Tween.to(scoreBox, 1, 0.3f).target(scoreBox.getX(), stageHeight * 0.5f - scoreBox.getHeight() / 2.0f).ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic);
        aurelienribon.tweenengine.Timeline.createSequence().push(rise).push(settle).push(aurelienribon.tweenengine.Tween.call((type, source) -> showScoreDetails())).start(tweenManager);
        onScoreLayout();
        // Outside the tutorial the skip tap is armed and the background is dimmed.
        if (!tutorial) {
            canSkipCounter = true;
            scoreShown = true;
            showWhiteOverlay();
        }
    }

    void flashWrong() {
        screen.flashWrong();
    }

    void flashBonus() {
        screen.flashBonus();
    }

    void flashPenalty() {
        screen.flashPenalty();
    }

    /**
     * Closes the score screen once nothing is running, or at once after a skip. The box waits 0.2
     * s, lifts to 55%, drops off the bottom and then calls closeScore, while stars, slots and cup
     * shrink away and the texts fade.
     */
    void hideScore() {
        if (!scoreClosing && (counterSkipped || skipped || !scoreCounting && !starsAnimating && !bestAnimating)) {
            scoreClosing = true;
            AlphaAction titleFade = Actions.fadeOut(0.4f);
            scoreTitleLabel.getActor().addAction(titleFade);
            AlphaAction valueFade = Actions.fadeOut(0.4f);
            scoreValueLabel.getActor().addAction(valueFade);
            aurelienribon.tweenengine.Tween lift = aurelienribon.tweenengine.Tween.to(scoreBox, 1, 0.3f).target(scoreBox.getX(), stageHeight * 0.55f - scoreBox.getHeight() / 2.0f).ease(aurelienribon.tweenengine.TweenEquations.easeInCubic);
            aurelienribon.tweenengine.Tween drop = aurelienribon.tweenengine.Tween.to(scoreBox, 1, 0.2f).target(scoreBox.getX(), -scoreBox.getHeight() * 1.5f).ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic);
            if (tutorial) {
                aurelienribon.tweenengine.Timeline.createSequence().push(aurelienribon.tweenengine.Tween.to(scoreBox, -1, 0.2f)).push(lift).push(aurelienribon.tweenengine.Tween.call((type, source) -> onScoreLayout())).push(drop)
                        .push(aurelienribon.tweenengine.Tween.call((type, source) -> closeScore())).start(tweenManager);
            } else {
                aurelienribon.tweenengine.Timeline.createSequence().push(aurelienribon.tweenengine.Tween.to(scoreBox, -1, 0.2f)).push(lift).push(aurelienribon.tweenengine.Tween.call((type, source) -> onScoreLayout())).push(drop)
                        .push(aurelienribon.tweenengine.Tween.call((type, source) -> closeScore())).start(tweenManager);
            }
            if (centerStarOutline != null) {
                aurelienribon.tweenengine.Tween.to(centerStarOutline, 2, 0.4f).target(0.0f, 0.0f).ease(aurelienribon.tweenengine.TweenEquations.easeInCubic).start(tweenManager);
            }
            if (centerStarOutline != null) {
                aurelienribon.tweenengine.Tween.to(centerStarOutline, 2, 0.4f).target(0.0f, 0.0f).ease(aurelienribon.tweenengine.TweenEquations.easeInCubic).start(tweenManager);
            }
            if (leftStarOutline != null) {
                aurelienribon.tweenengine.Tween.to(leftStarOutline, 2, 0.4f).target(0.0f, 0.0f).ease(aurelienribon.tweenengine.TweenEquations.easeInCubic).start(tweenManager);
            }
            if (rightStarOutline != null) {
                aurelienribon.tweenengine.Tween.to(rightStarOutline, 2, 0.4f).target(0.0f, 0.0f).ease(aurelienribon.tweenengine.TweenEquations.easeInCubic).start(tweenManager);
            }
            if (centerStar != null) {
                aurelienribon.tweenengine.Tween.to(centerStar, 2, 0.4f).target(0.0f, 0.0f).ease(aurelienribon.tweenengine.TweenEquations.easeInCubic).start(tweenManager);
            }
            if (leftStar != null) {
                aurelienribon.tweenengine.Tween.to(leftStar, 2, 0.4f).target(0.0f, 0.0f).ease(aurelienribon.tweenengine.TweenEquations.easeInCubic).start(tweenManager);
            }
            if (rightStar != null) {
                aurelienribon.tweenengine.Tween.to(rightStar, 2, 0.4f).target(0.0f, 0.0f).ease(aurelienribon.tweenengine.TweenEquations.easeInCubic).start(tweenManager);
            }
            if (cupImage != null) {
                aurelienribon.tweenengine.Tween.to(cupImage, 2, 0.4f).target(0.0f, 0.0f).ease(aurelienribon.tweenengine.TweenEquations.easeInCubic).start(tweenManager);
            }
            if (newBestImage != null) {
                newBestImage.addAction(Actions.fadeOut(0.4f));
            }
            if (newBestLabel != null) {
                newBestLabel.getActor().addAction(Actions.fadeOut(0.4f));
            }
            if (skipLabel != null) {
                skipLabel.addAction(Actions.fadeOut(0.2f));
            }
        }
    }

    /**
     * Jumps the score screen to its end state for a skip. All delayed tasks and every tween on the
     * shared manager are dropped, and the box sits at 50% with the final score. Slots and earned
     * stars are rebuilt in place, glows and particles are removed, and a new best gets its badge
     * and cup at full size. The tween kill also stops tweens of any other user of tweenManager.
     */
    void showFinalState() {
        pauseScreen.gameTimer.stop();
        pauseScreen.gameTimer.clear();
        tweenManager.killAll();
        scoreBox.clearActions();
        tweenManager.killTarget(scoreBox);
        scoreBox.setPosition(usableWidth * 0.5f, stageHeight * 0.5f, Align.center);
        scoreTitleLabel.clearActions();
        tweenManager.killTarget(scoreTitleLabel);
        scoreTitleLabel.getColor().a = 1.0f;
        scoreValueLabel.clearActions();
        tweenManager.killTarget(scoreValueLabel);
        scoreValueLabel.getColor().a = 1.0f;
        String text = NumberFormat.getNumberInstance(Locale.ENGLISH).format((double) score);
        scoreValueLabel.getActor().setText(text);
        if (centerStarOutline != null) {
            centerStarOutline.remove();
        }
        if (leftStarOutline != null) {
            leftStarOutline.remove();
        }
        if (rightStarOutline != null) {
            rightStarOutline.remove();
        }
        addCenterStarOutline();
        addLeftStarOutline();
        addRightStarOutline();
        centerStarOutline.getColor().a = 0.47058824f;
        leftStarOutline.getColor().a = 0.47058824f;
        rightStarOutline.getColor().a = 0.47058824f;
        if (centerStar != null) {
            centerStar.remove();
        }
        if (leftStar != null) {
            leftStar.remove();
        }
        if (rightStar != null) {
            rightStar.remove();
        }
        if (stars == 1) {
            addLeftStar();
            placeStar(leftStar, leftStarOutline);
        } else if (stars == 2) {
            addCenterStar();
            placeStar(centerStar, centerStarOutline);
            addLeftStar();
            placeStar(leftStar, leftStarOutline);
        } else if (stars == 3) {
            addCenterStar();
            placeStar(centerStar, centerStarOutline);
            addLeftStar();
            placeStar(leftStar, leftStarOutline);
            addRightStar();
            placeStar(rightStar, rightStarOutline);
        }
        for (int i = 0; i < starGlows.size(); i++) {
            com.badlogic.gdx.scenes.scene2d.ui.Image glow = starGlows.get(i);
            glow.clear();
            glow.remove();
        }
        starGlows = new ArrayList<>();
        // A copy is walked so that removing from activeEffects does not disturb the loop.
        Array<ParticleEffectPool.PooledEffect> effects = new Array<>(activeEffects);
        for (int i = 0; i < effects.size; i++) {
            ParticleEffectPool.PooledEffect effect = effects.get(i);
            activeEffects.removeValue(effect, true);
            effect.free();
        }
        activeEffects = new Array<>();
        if (newBest) {
            // The same offsets showBestScore moves the labels to.
            scoreTitleLabel.setPosition(usableWidth * 0.5f, scoreBox.getY(Align.center) - scoreBox.getHeight() * 0.06f, Align.center);
            scoreValueLabel.setPosition(usableWidth * 0.5f, scoreBox.getY(Align.center) - scoreBox.getHeight() * 0.26f, Align.center);
            if (newBestImage != null) {
                newBestImage.remove();
            }
            if (newBestLabel != null) {
                newBestLabel.remove();
            }
            if (cupImage != null) {
                cupImage.remove();
            }
            addNewBestImage();
            newBestImage.setScale(1.0f);
            addNewBestLabel();
            newBestLabel.setScale(1.0f);
            addCupImage();
            cupImage.setScale(1.0f);
        }
    }

    /**
     * Leaves the four-letter answer view: the buttons are unchecked, everything fades in 0.2 s,
     * the scene's definitionsShown flag is reset, and the score follows 0.2 s later.
     */
    void onContinue() {
        continueButton.setChecked(false);
        if (DeviceFlags.latinScript && definitionButton != null) {
            definitionButton.setChecked(false);
        }
        guessTitle.addAction(Actions.fadeOut(0.2f));
        guessWord.addAction(Actions.fadeOut(0.2f));
        continueLabel.getActor().addAction(Actions.fadeOut(0.2f));
        continueButton.addAction(Actions.fadeOut(0.2f));
        if (DeviceFlags.latinScript && definitionButton != null && definitionLabel != null) {
            definitionLabel.getActor().addAction(Actions.fadeOut(0.2f));
            definitionButton.addAction(Actions.fadeOut(0.2f));
        }
        if (scene != null && scene instanceof FourLettersScene) {
            ((FourLettersScene) scene).definitionsShown = false;
        }
        pauseScreen.gameTimer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                GameScreen.this.showScore();
            }
        }, 0.2f);
    }

    /**
     * A finished round ends the whole game here.
     */
    void finishRound() {
        endGame();
    }

    /**
     * The application object, reached by casting the context's application context.
     */
    public AlrilinApplication app() {
        return (AlrilinApplication) context.getApplicationContext();
    }

    /**
     * One of three praise strings, picked at random.
     */
    String randomPraise() {
        int index = RandomUtil.nextInt(3);
        int[] praises = {R.string.positive1, R.string.positive2, R.string.positive3};
        return context.getString(praises[index]);
    }

    /**
     * The HUD refreshes after every change.
     */
    void addScore(int points) {
        score += points;
        hudStage.updateScore();
    }

    /**
     * Stays at maxRounds; the HUD refreshes even when the count does not change.
     */
    void nextRound() {
        if (round < maxRounds) {
            round++;
        }
        hudStage.updateRound();
    }

    /**
     * Tears down in order: pending delayed steps first so none runs against disposed stages, then
     * the base stages, the score stage, the pause screen, the texture and the live particles.
     * Errors while freeing particles are reported, not thrown. Clearing the asset cache also
     * removes the styles and white layer made in onEnter.
     */
    @Override
    public void dispose() {
        disposeAnimations();
        super.dispose();
        if (scoreStage != null) {
            scoreStage.dispose();
        }
        if (pauseScreen != null) {
            pauseScreen.clear();
            pauseScreen.release();
        }
        if (texture != null) {
            texture.dispose();
            texture = null;
        }
        try {
            if (activeEffects != null) {
                Array<ParticleEffectPool.PooledEffect> effects = new Array<>(activeEffects);
                for (int i = 0; i < effects.size; i++) {
                    ParticleEffectPool.PooledEffect effect = effects.get(i);
                    activeEffects.removeValue(effect, true);
                    effect.free();
                }
                effects.clear();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        AssetCache.get().clear();
    }

    /**
     * Draws the background first; until enter has run it adds only the score stage, which shows
     * the countdown. After enter it draws particles, scene, score stage, the HUD outside
     * tutorials, and the base stage on top. Everything acts only while not paused, so animations
     * and tweens freeze with the pause screen.
     */
    @Override
    public void renderFrame(float delta) {
        frameStart = System.currentTimeMillis();
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        // Clears colour and depth, plus the coverage buffer on devices that use coverage sampling.
        Gdx.gl.glClear((Gdx.graphics.getBufferFormat().coverageSampling ? 32768 : 0) | 0x4100);
        screen.draw();
        if (!gameVisible) {
            scoreStage.draw();
            scoreStage.act(delta);
            return;
        }
        // Particles are drawn with the scene's batch before the scene, and completed effects go
        // back to the pool.
        if (activeEffects != null) {
            scene.getBatch().begin();
            Iterator<ParticleEffectPool.PooledEffect> iterator = activeEffects.iterator();
            while (iterator.hasNext()) {
                ParticleEffectPool.PooledEffect effect = iterator.next();
                effect.draw(scene.getBatch());
                if (effect.isComplete()) {
                    iterator.remove();
                    effect.free();
                }
            }
            scene.getBatch().end();
        }
        if (renderScene && scene != null) {
            scene.draw();
        }
        scoreStage.draw();
        if (!tutorial) {
            hudStage.draw();
        }
        if (!pauseScreen.isPaused()) {
            if (screen != null) {
                screen.act(delta);
            }
            Iterator<ParticleEffectPool.PooledEffect> iterator = activeEffects.iterator();
            while (iterator.hasNext()) {
                iterator.next().update(Gdx.graphics.getDeltaTime());
            }
            if (scene != null) {
                scene.act(delta);
            }
            scoreStage.act(delta);
            if (hudStage != null && !tutorial) {
                hudStage.act(delta);
            }
            tweenManager.update(delta);
        }
        // Errors in the base stage are reported to Crashlytics rather than thrown out of the
        // render loop.
        try {
            if (stage != null) {
                try {
                    if (stage.getBatch() != null && stage.getBatch().isDrawing()) {
                        stage.getBatch().end();
                        if (pauseScreen != null) {
                            pauseScreen.setMenuVisible(false);
                        }
                        if (scene != null) {
                            scene.pauseButton.setVisible(false);
                        }
                        running = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                stage.draw();
                stage.act(delta);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // frame budget is zero, so this never sleeps
        sleepTime = (int) (0.0f - (frameTime = System.currentTimeMillis() - frameStart));
        if (sleepTime > 0) {
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * Adds the tap-to-skip hint once, at 10% of the height, fading to about 0.9 alpha.
     */
    void showSkipLabel() {
        if (skipLabel != null) {
            return;
        }
        skipLabel = new LocalizedLabel(context.getString(R.string.tap_to_skip).toUpperCase(), "skipLabelStyle", 1.28f);
        skipLabel.setTransform(true);
        skipLabel.setOrigin(Align.center);
        skipLabel.getActor().pack();
        skipLabel.getActor().setColor(ColorUtil.white());
        skipLabel.setPosition(usableWidth * 0.5f, usableHeight * 0.1f, Align.center);
        skipLabel.getColor().a = 0.0f;
        scoreStage.addActor(skipLabel);
        skipLabel.addAction(Actions.alpha(0.9019608f, 0.2f));
    }

    void flashHint() {
        screen.flashHint();
    }

    @Override
    public void pause() {
    }

    /**
     * Starts play on all layers and the first round. Outside tutorials the HUD clock starts, and
     * timed games get the one-second tick, except levels 14, 29 and 30.
     */
    void startGame() {
        running = true;
        screen.startGame();
        hudStage.startGame();
        scene.startGame();
        scene.startFirstRound();
        if (!tutorial) {
            hudStage.startClock();
            if (level != 14 && level != 30 && level != 29 && timed) {
                timer.scheduleTask(timeTask, 0.0f, 1.0f);
            }
        }
    }

    /**
     * Dims the background once: the white 1x1 texture from onEnter is tinted black, sized to the
     * screen, added to the background and faded to about 0.47 alpha.
     */
    public void showWhiteOverlay() {
        if (whiteLayer != null) {
            return;
        }
        whiteLayer = new com.badlogic.gdx.scenes.scene2d.ui.Image(AssetCache.get().getTexture("whiteLayer"));
        whiteLayer.setSize(usableWidth, usableHeight);
        whiteLayer.setColor(ColorUtil.black());
        screen.addActor(whiteLayer);
        whiteLayer.getColor().a = 0.0f;
        whiteLayer.setVisible(true);
        whiteLayer.addAction(Actions.alpha(0.47058824f, 0.2f));
    }

    /**
     * Adds 10 s with no cap, unlike addTime.
     */
    void addTenSeconds() {
        time += 10;
        hudStage.onTimeBonus();
    }

    /**
     * Submits a GameScreenCallback to the AsyncExecutor held in spriteBatch.
     */
    public void runCallbackLater() {
        spriteBatch.submit(new GameScreenCallback(this));
    }

    @Override
    public void resume() {
    }

    /**
     * Adds 5 s with no cap.
     */
    void addFiveSeconds() {
        time += 5;
        hudStage.updateTime();
    }

    /**
     * Takes 3 s; at 0 or below it ends the game and stops the timer. With 2 s left, time becomes
     * -1.
     */
    void penalizeTime() {
        hudStage.onPenalty();
        if ((time -= 3) <= 0) {
            endGame();
            if (timer != null) {
                timeTask.cancel();
                timer.stop();
                timer.clear();
            }
        }
    }

    /**
     * enter runs 0.3 s later on the game timer. A player with more than one score in this game
     * skips the tutorial.
     */
    @Override
    public void show() {
        DebugLog.get().info("Tut", "Show");
        pauseScreen.gameTimer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                DebugLog.get().info("Tut", "Enter");
                GameScreen.this.enter();
            }
        }, 0.3f);
        if (PlayerManager.get().countScoresOfGame(level) > 1) {
            tutorial = false;
        }
    }

    /**
     * Creates the game scene for the level and sets its loader height and entry style; unknown
     * levels get a plain PuzzleScreen with the default flags. It then builds the HUD and score
     * stage and orders the input multiplexer.
     */
    void createScene() {
        switch (level) {
            case 0:
                highLoader = false;
                scene = new TalbeLorScene(context, pauseScreen, level);
                break;
            case 1:
                highLoader = false;
                scene = new PinballLevel(context, pauseScreen, level);
                // Only level 1 turns on instant feedback.
                scene.instantFeedback = true;
                break;
            case 2:
                highLoader = false;
                scene = new CityMemoryScreen(context, pauseScreen, level);
                break;
            case 3:
                highLoader = false;
                animateEntry = false;
                scene = new PartialMatchScreen(context, pauseScreen, level);
                break;
            case 4:
                highLoader = false;
                scene = new WordPairsScene(context, pauseScreen, level);
                break;
            case 5:
                highLoader = false;
                scene = new SquareNumbersScene(context, pauseScreen, level);
                break;
            case 6:
                highLoader = false;
                scene = new LevelScreen(context, pauseScreen, level);
                break;
            case 7:
                highLoader = false;
                scene = new MemoryGameScreen(context, pauseScreen, level);
                break;
            case 8:
            case 9:
                highLoader = true;
                scene = new SpeedMatchScreen(context, pauseScreen, level);
                break;
            case 10:
                highLoader = false;
                scene = new SpeedPackScreen(context, pauseScreen, level);
                break;
            case 11:
                highLoader = false;
                scene = new NumberOrderScreen(context, pauseScreen, level);
                break;
            case 12:
                highLoader = false;
                scene = new ShapeSortScreen(context, pauseScreen, level);
                break;
            case 13:
                highLoader = false;
                scene = new BuildingGameScreen(context, pauseScreen, level);
                break;
            case 14:
                highLoader = false;
                scene = new TrailTutorialScreen(context, pauseScreen, level);
                break;
            case 15:
                highLoader = false;
                scene = new MissingShapeLevel(context, pauseScreen, level);
                break;
            case 16:
                highLoader = false;
                scene = new NBackScreen(context, pauseScreen, level);
                break;
            case 17:
                highLoader = false;
                scene = new CubeScreen(context, pauseScreen, level);
                break;
            case 18:
                highLoader = false;
                scene = new SafePathScreen(context, pauseScreen, level);
                break;
            case 19:
                highLoader = true;
                scene = new PatternMemoryScene(context, pauseScreen, level);
                break;
            case 20:
                highLoader = false;
                scene = new SlicerScreen(context, pauseScreen, level);
                break;
            case 21:
                highLoader = false;
                animateEntry = false;
                scene = new FourLettersScene(context, pauseScreen, level);
                break;
            case 22:
                highLoader = false;
                scene = new RainDropGame(context, pauseScreen, level);
                break;
            case 23:
                highLoader = false;
                scene = new LinerScreen(context, pauseScreen, level);
                break;
            case 24:
                highLoader = false;
                scene = new PathReverseScreen(context, pauseScreen, level);
                break;
            case 25:
                highLoader = false;
                scene = new BoardScreen(context, pauseScreen, level);
                break;
            case 26:
                highLoader = false;
                scene = new EstimationScreen(context, pauseScreen, level);
                break;
            case 27:
                highLoader = true;
                scene = new BrainShiftScene(context, pauseScreen, level);
                break;
            case 28:
                highLoader = true;
                scene = new DiskStackScreen(context, pauseScreen, level);
                break;
            case 29:
                highLoader = false;
                scene = new CrazyFeetScreen(context, pauseScreen, level);
                break;
            case 30:
                highLoader = false;
                scene = new RulesScreen(context, pauseScreen, level);
                break;
            case 31:
                highLoader = false;
                scene = new ColorMatchScreen(context, pauseScreen, level);
                break;
            case 32:
                highLoader = false;
                scene = new ProcessingScreen(context, pauseScreen, level);
                break;
            case 33:
                highLoader = false;
                scene = new WordSearchScreen(context, pauseScreen, level);
                break;
            case 34:
            case 39:
                highLoader = false;
                scene = new ChalkboardScene(context, pauseScreen, level);
                break;
            case 35:
                highLoader = false;
                scene = new FlowTutorialScreen(context, pauseScreen, level);
                break;
            case 36:
                highLoader = false;
                scene = new TalbeLorScreen(context, pauseScreen, level);
                break;
            case 37:
                highLoader = false;
                scene = new app.talbelor.WordConnectScreen(context, pauseScreen, level);
                break;
            case 38:
                highLoader = false;
                scene = new SquareScreen(context, pauseScreen, level);
                break;
            case 40:
                highLoader = false;
                scene = new BrevityScreen(context, pauseScreen, level);
                break;
            case 41:
                highLoader = false;
                scene = new DrawnNumbersScreen(context, pauseScreen, level);
                break;
            case 42:
                highLoader = false;
                scene = new WordMemoryScreen(context, pauseScreen, level);
                break;
            case 43:
            case 45:
                highLoader = false;
                scene = new MigrationScreen(context, pauseScreen, level);
                break;
            case 44:
                highLoader = false;
                scene = new TypoFixScreen(context, pauseScreen, level);
                break;
            default:
                scene = new PuzzleScreen(context, pauseScreen, level);
                break;
        }
        // Scene and overlay start transparent; enter makes them visible.
        scene.getRoot().getColor().a = 0.0f;
        scene.overlay.getRoot().getColor().a = 0.0f;
        scene.world = game;
        if (storyMode) {
            tutorial = false;
        }
        hudStage = new GameHud(context, pauseScreen);
        // the HUD's per-level panels, labels and tick sound read the level (buildPanels, in onEnter)
        hudStage.levelId = level;
        hudStage.getRoot().getColor().a = 0.0f;
        // Taps on the score stage skip in two stages: the first tap, while the counter can be
        // skipped, calls skipCounter, and once closing is allowed a tap calls skipToEnd. The tap
        // is still passed on to the stage.
        scoreStage = new com.badlogic.gdx.scenes.scene2d.Stage(new com.badlogic.gdx.utils.viewport.ScreenViewport()) {
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                GameScreen owner = GameScreen.this;
                boolean shown = owner.scoreShown;
                // The close check comes first, so once readyToClose is set a tap goes to the end
                // rather than the counter skip. That path logs only when the counter was not
                // already skipped, so one skip logs once.
                if (shown && owner.readyToClose && !owner.skipped && !owner.scoreClosing) {
                    owner.skipped = true;
                    owner.skipToEnd();
                    if (!owner.counterSkipped) {
                        AnalyticsTracker.get().logMappedEvent("SkippedScoreAnimation");
                    }
                } else if (shown && owner.canSkipCounter && !owner.counterSkipped && !owner.skipped && !owner.scoreClosing) {
                    owner.counterSkipped = true;
                    owner.skipCounter();
                    AnalyticsTracker.get().logMappedEvent("SkippedScoreAnimation");
                }
                return super.touchDown(screenX, screenY, pointer, button);
            }
        };
        // The order decides who gets input first: base stage, score stage, HUD, scene overlay,
        // then the scene.
        inputMultiplexer.addProcessor(stage);
        inputMultiplexer.addProcessor(scoreStage);
        inputMultiplexer.addProcessor(hudStage);
        inputMultiplexer.addProcessor(scene.overlay);
        inputMultiplexer.addProcessor(scene);
        Gdx.input.setInputProcessor(inputMultiplexer);
        hudStage.gameType = level;
        hudStage.world = game;
    }

    /**
     * Moves the scene and background to the given vertical offset and the HUD up by 20% over 0.3
     * s; level 44 keeps its background still. resetLayers undoes it.
     */
    void moveLayers(float offset) {
        MoveToAction sceneMove = Actions.moveToAligned(0.0f, offset, Align.center, 0.3f);
        scene.getRoot().addAction(sceneMove);
        MoveToAction backgroundMove = Actions.moveToAligned(0.0f, offset, Align.center, 0.3f);
        if (level != 44) {
            screen.getRoot().addAction(backgroundMove);
        }
        MoveToAction hudMove = Actions.moveToAligned(0.0f, usableHeight * 0.2f, Align.center, 0.3f);
        hudStage.getRoot().addAction(hudMove);
    }

    /**
     * Cancels only the tick; the timer itself keeps running.
     */
    public void cancelTimer() {
        timeTask.cancel();
    }

    /**
     * Capped at maxTime: with 60 allowed and 55 left, adding 10 gives 60.
     */
    void addTime(int seconds) {
        if (time + seconds > maxTime) {
            time = maxTime;
        } else {
            time = time + seconds;
        }
        hudStage.updateTime();
    }

    /**
     * Plays a particle burst and a glow flash at a landing star. The effect and its emitters are
     * scaled by the device factor times 1.05 and added to activeEffects for renderFrame. The glow
     * goes in just after the star so it draws above it, flashes over 0.3 s while growing to 1.1,
     * and is kept in starGlows.
     */
    void spawnStarGlow(com.badlogic.gdx.scenes.scene2d.ui.Image star, float scale) {
        ParticleEffectPool.PooledEffect effect = (ParticleEffectPool.PooledEffect) starEffectPool.obtain();
        float factor = PuzzleScreen.computeScale(context);
        effect.scaleEffect(factor * 1.05f);
        Iterator iterator = effect.getEmitters().iterator();
        while (iterator.hasNext()) {
            com.badlogic.gdx.graphics.g2d.ParticleEmitter emitter = (com.badlogic.gdx.graphics.g2d.ParticleEmitter) iterator.next();
            float high = emitter.getXScale().getHighMax();
            float low = emitter.getYScale().getHighMax();
            emitter.getXScale().setHigh(high * factor * 1.05f);
            emitter.getYScale().setHigh(low * factor * 1.05f);
            emitter.getVelocity().setScaling(new float[]{factor, factor, factor, factor});
        }
        effect.setPosition(star.getX(Align.center), star.getY(Align.center));
        activeEffects.add(effect);
        effect.start();
        com.badlogic.gdx.scenes.scene2d.ui.Image glow = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.scaledRegion("game/starGlow.png", 1.0f));
        game.fitActorScaled(glow, "game/starGlow.png", 1.0f);
        glow.setColor(ColorUtil.rgb(255.0f, 245.0f, 82.0f));
        glow.getColor().a = 0.0f;
        glow.setPosition(star.getX(Align.center), star.getY(Align.center), Align.center);
        glow.setOrigin(Align.center);
        glow.setScale(scale * 0.9f);
        scoreStage.getRoot().addActorAfter(star, glow);
        glow.addAction(Actions.sequence(Actions.alpha(1.0f, 0.1f), Actions.delay(0.1f), Actions.fadeOut(0.1f)));
        glow.addAction(Actions.scaleTo(1.1f, 1.1f, 0.6f));
        starGlows.add(glow);
    }

    /**
     * Capped at the given limit: with limit 30 and 25 left, adding 10 gives 30.
     */
    void addTimeCapped(int seconds, int limit) {
        if (time + seconds > limit) {
            time = limit;
        } else {
            time = time + seconds;
        }
        hudStage.updateTime();
    }

    void onScoreShown() {
    }

    /**
     * Lets the next score-stage tap skip to the end.
     */
    void allowClose() {
        readyToClose = true;
    }

    void onScoreLayout() {
    }

    void enter() {
        // From here renderFrame draws and runs the scene, the HUD and the stage.
        gameVisible = true;
        // With animateEntry, the scene and overlay snap below the screen, turn opaque and slide up
        // in 0.25 s, and the scene calls onShown afterwards; otherwise they just appear. Level 27
        // gets its HUD from startCountdown.
        MoveToAction sceneSlide = Actions.moveTo(0.0f, 0.0f, 0.25f);
        MoveToAction overlaySlide = Actions.moveTo(0.0f, 0.0f, 0.25f);
        if (animateEntry) {
            scene.addAction(Actions.sequence(Actions.moveTo(0.0f, -usableHeight, 0.0f), new com.badlogic.gdx.scenes.scene2d.Action() {
                @Override
                public boolean act(float delta) {
                    GameScreen.this.scene.getRoot().getColor().a = 1.0f;
                    return true;
                }
            }, sceneSlide, new com.badlogic.gdx.scenes.scene2d.Action() {
                @Override
                public boolean act(float delta) {
                    GameScreen.this.scene.onShown();
                    return true;
                }
            }));
            scene.overlay.getRoot().addAction(Actions.sequence(Actions.moveTo(0.0f, -usableHeight, 0.0f), new com.badlogic.gdx.scenes.scene2d.Action() {
                @Override
                public boolean act(float delta) {
                    GameScreen.this.scene.overlay.getRoot().getColor().a = 1.0f;
                    return true;
                }
            }, overlaySlide));
            if (level != 27) {
                showHud();
            }
        } else {
            scene.getRoot().getColor().a = 1.0f;
            scene.overlay.getRoot().getColor().a = 1.0f;
            scene.onShown();
            if (level != 27) {
                showHud();
            }
        }
        screen.enter();
        // Tutorials start at once without a countdown, and levels 14, 25 and 30 skip the intro and
        // start at once. Level 27 runs its own intro. Other levels show the scene and start the
        // countdown on the next game-timer pass.
        if (tutorial) {
            startGame();
            return;
        }
        if (level != 14 && level != 25 && level != 30) {
            if (level == 27) {
                scene.startIntro();
                return;
            }
            pauseScreen.gameTimer.postTask(new Timer.Task() {
                @Override
                public void run() {
                    GameScreen.this.scene.show();
                    GameScreen.this.startCountdown();
                }
            });
            return;
        }
        pauseScreen.skipIntro();
        startGame();
    }

    /**
     * Shows the final score screen and closes it 1.1 s later. The close uses the static
     * Timer.schedule rather than pauseScreen.gameTimer, because showFinalState has just stopped
     * and cleared the game timer.
     */
    void skipCounter() {
        showSkipLabel();
        readyToClose = true;
        showFinalState();
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                GameScreen.this.hideScore();
            }
        }, 1.1f);
    }

    /**
     * Final state, then an immediate close; the caller has already set skipped, so hideScore's
     * gate opens.
     */
    void skipToEnd() {
        showFinalState();
        hideScore();
    }
}
