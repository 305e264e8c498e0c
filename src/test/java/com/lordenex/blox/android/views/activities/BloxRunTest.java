package com.lordenex.blox.android.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.alrilin.android.managers.BadgeManager;
import com.alrilin.android.managers.ConfigManager;

import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.UserManager;
import com.alrilin.android.views.activities.game.OnScoreActivity;
import com.alrilin.android.views.activities.game.RewardAdActivity;
import com.alrilin.android.views.activities.app.MainActivity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lordenex.blox.android.managers.BloxUserManager;
import com.lordenex.blox.gdx.layers.base.BloxGameLayer;
import com.lordenex.mindpal.R;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import app.blox.screens.BlockGrid;
import app.blox.screens.ReviveDialog;
import app.blox.screens.PuzzleBoard;
import app.blox.screens.Tableau;
import app.game.GameLoader;
import app.game.GameScreen;
import app.game.LevelLayer;
import app.game.SoundManager;
import app.hud.GameRunTest;
import app.theme.ServiceHub;
import app.utils.ConfigDefaults;
import blox.BloxFragment;

/**
 * One Blox run: the Blox tab's play button starts the launcher, whose GameLoader builds the
 * classic board; a piece placed on it scores, and when no piece fits the game ends on the score
 * screen. Robolectric runs no GL thread: the test draws the frames through a GL stand-in (see
 * GameRunTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameRunTest.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class BloxRunTest {

    @Test
    public void tabToBoardToScore() throws Exception {
        UserManager.getInstance().setUserId("1234");
        // A player who has played the first board's tutorial: the game opens on the board.
        UserManager.getInstance().setFinishedBloxTutorial(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectItemWithFlag(R.id.menu_blox, true);
        ShadowLooper.idleMainLooper();
        BloxFragment tab = (BloxFragment) main.getSupportFragmentManager().findFragmentByTag(BloxFragment.class.getName());
        assertNotNull(tab);
        tab.onPlayClicked();
        Intent launch = shadowOf(main).getNextStartedActivity();
        assertEquals(BloxAndroidLauncher.class.getName(), launch.getComponent().getClassName());

        BloxAndroidLauncher launcher = Robolectric.buildActivity(BloxAndroidLauncher.class, launch).setup().get();
        GameScreen screen = showGame(launcher);
        assertTrue(screen.getGameLayer() instanceof LevelLayer);
        AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
        GL20 gl = Gdx.gl20;
        BloxGameLayer layer = screen.getGameLayer();

        // The top bar's pause button opens the pause popup; its resume button gives the board back.
        tap(screen, field(layer, "boardLayer", "pauseButton"));
        assertTrue(layer.pauseShown);
        tap(screen, layer.popup.findActor("pause_popup/p_play_btn.png"));
        assertFalse(layer.pauseShown);

        // A finger takes the first piece of the rack and drops it on the board's third cell up and across.
        Tableau rack = field(layer, "blockLayer");
        PuzzleBoard board = field(layer, "gridLayer");
        BlockGrid piece = rack.slots[0];
        int cells = 0;
        for (int row = 0; row < piece.rows; row++)
            for (int col = 0; col < piece.columns; col++)
                cells += piece.isCell(row, col) ? 1 : 0;
        float height = Gdx.graphics.getHeight();
        touch(graphics, gl, MotionEvent.ACTION_DOWN, rack.bounds.x + rack.bounds.width / 6f, height - (rack.bounds.y + rack.bounds.height / 2f));
        // The dragged piece sits half its width right of the finger and 150 lower (Tableau).
        Vector2 drop = board.boardOffset.cpy().add(board.cellSize * 2.5f, board.cellSize * 2.5f);
        touch(graphics, gl, MotionEvent.ACTION_MOVE, drop.x - piece.gridBounds.width / 2f, height - (drop.y + 150f));
        touch(graphics, gl, MotionEvent.ACTION_UP, drop.x - piece.gridBounds.width / 2f, height - (drop.y + 150f));
        assertNull(rack.slots[0]);
        assertEquals(cells, ServiceHub.getInstance().getScore());

        // No piece fits: the layer's own game-over call. With the bundled config (revives off)
        // the score is recorded once for game 300 and the launcher opens the score screen.
        int score = ServiceHub.getInstance().getScore();
        layer.offerRevive(0.2f);
        frames(graphics, gl, 25);
        ShadowLooper.idleMainLooper();
        assertEquals(1, PlayerManager.getInstance().countScoresOfGame(300));
        assertEquals(score, PlayerManager.getInstance().getBestScoreFor(300));
        Intent scoreScreen = shadowOf(launcher).getNextStartedActivity();
        assertEquals(OnScoreActivity.class.getName(), scoreScreen.getComponent().getClassName());
        assertEquals(300, scoreScreen.getIntExtra("gameType", -1));
        assertTrue(launcher.isFinishing());
        OnScoreActivity shown = Robolectric.buildActivity(OnScoreActivity.class, scoreScreen).setup().get();
        android.widget.TextView value = shown.findViewById(com.lordenex.mindpal.R.id.current_score_text);
        assertEquals(String.valueOf(score), value.getText().toString());
    }

    @Test
    public void eventLevelFromTheTab() throws Exception {
        UserManager.getInstance().setUserId("1234");
        UserManager.getInstance().setFinishedBloxTutorial(true);
        // The shipped events reach the events database and EventManager at the app's start.
        for (int i = 0; i < 250 && !BadgeManager.INSTANCE.isEnabled(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(BadgeManager.INSTANCE.isEnabled());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectItemWithFlag(R.id.menu_blox, true);
        ShadowLooper.idleMainLooper();
        BloxFragment tab = (BloxFragment) main.getSupportFragmentManager().findFragmentByTag(BloxFragment.class.getName());
        RecyclerView strip = tab.requireView().findViewById(R.id.eventLevelsRecycler);
        assertEquals(3, strip.getAdapter().getItemCount());
        // A player who has played the target-score tutorial taps the first level.
        BloxUserManager.INSTANCE.setTutorialStep(1);
        BloxUserManager.INSTANCE.markTutorialStepPlayed();
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent launch = shadowOf(main).getNextStartedActivity();
        assertEquals(BloxAndroidLauncher.class.getName(), launch.getComponent().getClassName());

        GameScreen screen = showGame(Robolectric.buildActivity(BloxAndroidLauncher.class, launch).setup().get());
        BloxGameLayer layer = screen.getGameLayer();
        assertTrue(layer instanceof SoundManager);
        // The target score comes in, then stays above the board; the level's cells are on the board.
        assertTrue(labels(screen.getStage().getRoot()).contains("40"));
        assertTrue(labels(layer.getRoot()).contains("40"));
        PuzzleBoard board = field(layer, "gridLayer");
        assertFalse(board.cells[0][0].isEmpty());
        assertTrue(board.cells[0][4].isEmpty());
        assertFalse(layer.canInteract);
        frames((AndroidGraphics) Gdx.graphics, Gdx.gl20, 150);
        assertTrue(layer.canInteract);
    }

    @Test
    public void reviveOfferAtGameOver() throws Exception {
        // The served config (the back-end stand-in's) offers a revive once a game, with its countdown.
        android.app.Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(ConfigDefaults.PREFS_NAME, Context.MODE_PRIVATE).edit().putString("com.alrilin.alrilin.config",
                new String(Files.readAllBytes(Paths.get("stubs/backend/config.xml")), StandardCharsets.UTF_8)).commit();
        ConfigManager.getInstance().init(app);
        try {
            playToReviveAndAd(app);
        } finally {
            // the next tests in this JVM start from the bundled config again (revives off)
            app.getSharedPreferences(ConfigDefaults.PREFS_NAME, Context.MODE_PRIVATE).edit().putString("com.alrilin.alrilin.config", "<xml></xml>").commit();
            ConfigManager.getInstance().init(app);
        }
    }

    private void playToReviveAndAd(android.app.Application app) throws Exception {
        UserManager.getInstance().setUserId("1234");
        UserManager.getInstance().setFinishedBloxTutorial(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectItemWithFlag(R.id.menu_blox, true);
        ShadowLooper.idleMainLooper();
        ((BloxFragment) main.getSupportFragmentManager().findFragmentByTag(BloxFragment.class.getName())).onPlayClicked();
        BloxAndroidLauncher launcher = Robolectric.buildActivity(BloxAndroidLauncher.class, shadowOf(main).getNextStartedActivity()).setup().get();
        GameScreen screen = showGame(launcher);
        BloxGameLayer layer = screen.getGameLayer();

        // No piece fits: the revive dialog slides in; "watch video" opens the rewarded ad.
        layer.offerRevive(0.2f);
        frames((AndroidGraphics) Gdx.graphics, Gdx.gl20, 40);
        ReviveDialog dialog = field(layer, "reviveLayer");
        assertEquals(0f, dialog.getY(), 1f);
        shadowOf(app).clearNextStartedActivities();
        tap(screen, field(layer, "reviveLayer", "watchAdButton"));
        ShadowActivity.IntentForResult ad = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(RewardAdActivity.class.getName(), ad.intent.getComponent().getClassName());

        // The ad stand-in fails: no reward, and the score screen follows.
        RewardAdActivity reward = Robolectric.buildActivity(RewardAdActivity.class, ad.intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(RewardAdActivity.REWARD_NONE, shadowOf(reward).getResultIntent().getIntExtra(RewardAdActivity.EXTRA_REWARD_STATUS, -1));
        shadowOf(launcher).receiveResult(ad.intent, shadowOf(reward).getResultCode(), shadowOf(reward).getResultIntent());
        frames((AndroidGraphics) Gdx.graphics, Gdx.gl20, 30);
        ShadowLooper.idleMainLooper();
        assertEquals(OnScoreActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    /** Draws frames until the launcher's GameLoader shows the game, then lets it settle. */
    private static GameScreen showGame(BloxAndroidLauncher launcher) throws InterruptedException {
        GL20 gl = GameRunTest.glStandIn();
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
        graphics.onSurfaceChanged((GL10) gl, 720, 1280);
        GameLoader loader = (GameLoader) launcher.getApplicationListener();
        for (int i = 0; i < 50 && !(loader.getScreen() instanceof GameScreen); i++) {
            Thread.sleep(20);
            graphics.onDrawFrame((GL10) gl);
        }
        frames(graphics, gl, 40);
        return (GameScreen) loader.getScreen();
    }

    /**
     * One frame: 20 ms pass (libGDX's Timer runs on the real clock) and the looper clock moves
     * 16 ms, which the backend's frame time reads, so actions run too.
     */
    private static void frames(AndroidGraphics graphics, GL20 gl, int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            graphics.onDrawFrame((GL10) gl);
        }
    }

    /** A finger taps the middle of the actor. */
    private static void tap(GameScreen screen, Actor actor) throws InterruptedException {
        Vector2 at = screen.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2f, actor.getHeight() / 2f)));
        AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
        touch(graphics, Gdx.gl20, MotionEvent.ACTION_DOWN, at.x, at.y);
        touch(graphics, Gdx.gl20, MotionEvent.ACTION_UP, at.x, at.y);
        frames(graphics, Gdx.gl20, 30);
    }

    private static List<String> labels(Actor actor) {
        List<String> texts = new ArrayList<>();
        if (actor instanceof Label && actor.isVisible()) texts.add(((Label) actor).getText().toString());
        if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) texts.addAll(labels(child));
        return texts;
    }

    private static void touch(AndroidGraphics graphics, GL20 gl, int action, float x, float y) throws InterruptedException {
        graphics.getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        frames(graphics, gl, 3);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = BloxGameLayer.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /** A field of one of the layer's parts (the top bar's buttons). */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object layer, String part, String name) throws ReflectiveOperationException {
        Object owner = field(layer, part);
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
