package com.lordenex.blox.android.views.activities;

import static app.hud.LevelsPlayTest.field;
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
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alrilin.android.managers.BadgeManager;
import com.alrilin.android.managers.ConfigManager;

import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.android.managers.UserManager;
import com.alrilin.android.views.activities.game.OnScoreActivity;
import com.alrilin.android.views.activities.game.RewardAdActivity;
import com.alrilin.android.views.activities.app.MainActivity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.lordenex.blox.gdx.layers.base.BloxGameLayer;
import com.lordenex.mindpal.R;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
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
import app.dialog2.AlertDialogFragment;
import app.blox.screens.ReviveDialog;
import app.blox.screens.PuzzleBoard;
import app.blox.screens.Tableau;
import app.game.GameLoader;
import app.game.GameScreen;
import app.game.GroupActor;
import app.game.LevelLayer;
import app.game.SoundManager;
import app.hud.GameRunTest;
import app.theme.ServiceHub;
import app.utils.ConfigDefaults;
import blox.BloxFragment;
import screens.BaseScreen;

/**
 * Blox runs from the Blox tab: a new player's play button starts the launcher, whose GameLoader
 * builds the classic board under the first board's tutorial; after the tutorial a piece placed on
 * the board scores, and when no piece fits the game ends on the score screen. The event levels
 * and the revive offer are played the same way, by finger. Robolectric runs no GL thread: the test
 * draws the frames through a GL stand-in (see GameRunTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameRunTest.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class BloxRunTest {

    @Test
    public void newPlayersFirstGame() throws Exception {
        UserManager.getInstance().setUserId("1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu_blox).performClick();
        ShadowLooper.idleMainLooper();
        BloxFragment tab = (BloxFragment) main.getSupportFragmentManager().findFragmentByTag(BloxFragment.class.getName());
        assertNotNull(tab);
        // A player with no Blox game and nothing saved sees the play button only.
        View play = tab.requireView().findViewById(R.id.button_play_game);
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.GONE, tab.requireView().findViewById(R.id.button_continue_game).getVisibility());
        play.performClick();
        Intent launch = shadowOf(main).getNextStartedActivity();
        assertEquals(BloxAndroidLauncher.class.getName(), launch.getComponent().getClassName());

        BloxAndroidLauncher launcher = Robolectric.buildActivity(BloxAndroidLauncher.class, launch).setup().get();
        GameScreen screen = showGame(launcher);
        assertTrue(screen.getGameLayer() instanceof LevelLayer);
        AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
        GL20 gl = Gdx.gl20;
        BloxGameLayer layer = screen.getGameLayer();

        // The first board's tutorial: four steps on its practice board, each played by dragging
        // the step's piece onto the cells it shows; then the overlay closes on the game's board.
        BaseScreen tutorial = screen.getOverlay();
        assertTrue(tutorial.isOpen());
        // Its score shows over the practice board, as the game's own does over the board.
        assertTrue(tutorial.hud.getY() >= tutorial.tutorial.getTop());
        for (int step = 1; step <= 4; step++) {
            assertEquals(step, tutorial.step);
            playStep(tutorial);
        }
        frames(graphics, gl, 40);
        assertFalse(tutorial.isOpen());
        assertTrue(UserManager.getInstance().isFinishedBloxTutorial());
        assertEquals(0, ServiceHub.getInstance().getScore());

        // The top bar's pause button opens the pause popup; its resume button gives the board back.
        tap(screen, field(field(layer, "boardLayer"), "pauseButton"));
        assertTrue(layer.pauseShown);
        tap(screen, layer.popup.findActor("pause_popup/p_play_btn.png"));
        assertFalse(layer.pauseShown);

        // A finger takes the first piece of the rack and drops it on the board's third cell up and across.
        Tableau rack = field(layer, "blockLayer");
        PuzzleBoard board = field(layer, "gridLayer");
        BlockGrid piece = rack.slots[0];
        // Every piece fits the empty board, so it draws in its own colours, unshaded.
        assertEquals(Color.WHITE, piece.getColor());
        drag(rack, board, 0, 2, 2);
        assertNull(rack.slots[0]);
        assertEquals(cells(piece), ServiceHub.getInstance().getScore());

        // The player fills the board without clearing lines until no piece fits: the game ends,
        // its score is recorded once for game 300 and the launcher opens the score screen, "Blox".
        playLevel(layer, false);
        assertTrue(layer.reviveOffered);
        // No piece left in the rack fits, so each draws faded.
        for (BlockGrid left : rack.slots) if (left != null) assertEquals(0.3f, left.getColor().a, 0.01f);
        int score = ServiceHub.getInstance().getScore();
        skipReviveOffer(screen, layer);
        // the no-space sound waits for the last move's clears to play out, then the score screen opens
        for (int frame = 0; frame < 300 && shadowOf(launcher).peekNextStartedActivity() == null; frame++) {
            frames(graphics, gl, 1);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, PlayerManager.getInstance().countScoresOfGame(SoundManager2.BLOX_GAME));
        assertEquals(score, PlayerManager.getInstance().getBestScoreFor(SoundManager2.BLOX_GAME));
        Intent scoreScreen = shadowOf(launcher).getNextStartedActivity();
        assertEquals(OnScoreActivity.class.getName(), scoreScreen.getComponent().getClassName());
        assertEquals(SoundManager2.BLOX_GAME, scoreScreen.getIntExtra("gameType", -1));
        assertTrue(launcher.isFinishing());
        OnScoreActivity shown = Robolectric.buildActivity(OnScoreActivity.class, scoreScreen).setup().get();
        android.widget.TextView value = shown.findViewById(com.lordenex.mindpal.R.id.current_score_text);
        assertEquals(String.valueOf(score), value.getText().toString());
        assertEquals("Blox", ((android.widget.TextView) shown.findViewById(R.id.headerTitle)).getText().toString());
    }

    @Test
    public void widePieceToTheFirstColumn() throws Exception {
        UserManager.getInstance().setUserId("1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu_blox).performClick();
        ShadowLooper.idleMainLooper();
        BloxFragment tab = (BloxFragment) main.getSupportFragmentManager().findFragmentByTag(BloxFragment.class.getName());
        tab.requireView().findViewById(R.id.button_play_game).performClick();
        GameScreen screen = showGame(Robolectric.buildActivity(BloxAndroidLauncher.class, shadowOf(main).getNextStartedActivity()).setup().get());
        for (int step = 1; step <= 4; step++)
            playStep(screen.getOverlay());
        frames((AndroidGraphics) Gdx.graphics, Gdx.gl20, 40);
        BloxGameLayer layer = screen.getGameLayer();
        Tableau rack = field(layer, "blockLayer");
        PuzzleBoard board = field(layer, "gridLayer");

        // The player retries from the pause popup until the rack deals a piece three or more cells
        // wide (not the full 3x3 square, which clears its box at once), then drags it to the empty
        // board's bottom-left corner with a finger on the screen.
        int slot = -1;
        for (int tries = 0; tries < 50 && slot < 0; tries++) {
            for (int i = 0; i < 3; i++) if (rack.slots[i] != null && rack.slots[i].columns >= 3 && cells(rack.slots[i]) < 9) slot = i;
            if (slot < 0) {
                tap(screen, field(field(layer, "boardLayer"), "pauseButton"));
                tap(screen, layer.popup.findActor("pause_popup/p_retry_btn.png"));
                frames((AndroidGraphics) Gdx.graphics, Gdx.gl20, 60);
            }
        }
        assertTrue(slot >= 0);
        BlockGrid piece = rack.slots[slot];
        drag(rack, board, slot, 0, 0);
        assertNull(rack.slots[slot]);
        for (int r = 0; r < piece.rows; r++)
            for (int c = 0; c < piece.columns; c++)
                assertEquals(piece.isCell(r, c), !board.cells[r][c].isEmpty());
        assertEquals(cells(piece), ServiceHub.getInstance().getScore());
    }

    @Test
    public void eventLevelTwoFromTheTab() throws Exception {
        UserManager.getInstance().setUserId("1234");
        // The shipped events reach the events database and EventManager at the app's start.
        for (int i = 0; i < 250 && !BadgeManager.INSTANCE.isEnabled(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(BadgeManager.INSTANCE.isEnabled());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu_blox).performClick();
        ShadowLooper.idleMainLooper();
        BloxFragment tab = (BloxFragment) main.getSupportFragmentManager().findFragmentByTag(BloxFragment.class.getName());
        RecyclerView strip = tab.requireView().findViewById(R.id.eventLevelsRecycler);
        assertEquals(3, strip.getAdapter().getItemCount());
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent launch = shadowOf(main).getNextStartedActivity();
        assertEquals(BloxAndroidLauncher.class.getName(), launch.getComponent().getClassName());

        // Level 1: the target score comes in with its explanation; the player goes on and clears
        // lines until the target is reached.
        GameScreen screen = showGame(Robolectric.buildActivity(BloxAndroidLauncher.class, launch).setup().get());
        BloxGameLayer layer = screen.getGameLayer();
        assertTrue(layer instanceof SoundManager);
        // One score shows over the board, the level's own beside its target.
        String scoreTitle = RuntimeEnvironment.getApplication().getString(R.string.bs_score);
        assertEquals(1, Collections.frequency(shown(screen.getOverlay().getRoot()), scoreTitle));
        tapContinue(screen.getOverlay());
        assertTrue(labels(layer.getRoot()).contains("40"));
        playLevel(layer, true);
        Group done = field(layer, "pausePopup");
        assertNotNull(done.getStage());
        assertTrue(ServiceHub.getInstance().getScore() >= 40);
        assertEquals(1, PlayerManager.getInstance().getEventLevel(1, 400));
        assertInside(((app.ui.LocalizedLabel) field(done, "nextLabel")).getActor(), field(done, "menuPanel"));

        // "Next level": level 2 opens with the gems to collect; its tutorial plays two steps on
        // the practice board, then the level's own board takes the moves.
        tap(screen, field(done, "menuPanel"));
        // First the level's gems to collect slide up on a page: its title, "Collect" and the row of gems.
        Group page = field(field(screen.getOverlay(), "meter"), "cp");
        for (int frame = 0; frame < 120 && (!page.getParent().isVisible() || page.hasActions() || Math.abs(page.getY()) > 1f); frame++)
            frames((AndroidGraphics) Gdx.graphics, Gdx.gl20, 1);
        assertTrue(page.getParent().isVisible());
        assertEquals(0f, page.getY(), 1f);
        List<String> texts = shown(page.getParent());
        assertTrue("the page shows " + texts, texts.contains(RuntimeEnvironment.getApplication().getString(R.string.collect)));
        for (String part : new String[]{"titleImage", "collectLabel", "itemList"})
            assertTrue(part + " on the page", ((Actor) field(page, part)).isDescendantOf(page));
        frames((AndroidGraphics) Gdx.graphics, Gdx.gl20, 60);
        layer = screen.getGameLayer();
        assertTrue(layer instanceof GroupActor);
        BaseScreen tutorial = screen.getOverlay();
        tapContinue(tutorial);
        assertEquals(5, tutorial.step);
        playStep(tutorial);
        assertEquals(6, tutorial.step);
        playStep(tutorial);
        // The "tutorial completed" popup's play button hands over to the level's board.
        frames((AndroidGraphics) Gdx.graphics, Gdx.gl20, 100);
        assertInside(((app.ui.LocalizedLabel) field(field(tutorial, "rewardPanel"), "playLabel")).getActor(), field(field(tutorial, "rewardPanel"), "resumeButton"));
        tap(screen, field(field(tutorial, "rewardPanel"), "resumeButton"));
        frames((AndroidGraphics) Gdx.graphics, Gdx.gl20, 40);
        assertFalse(tutorial.isOpen());
        PuzzleBoard board = field(layer, "gridLayer");
        assertEquals(10, board.gridSize);
        assertTrue(layer.canInteract);

        // The player spoils the board until no piece fits: the level is lost and says so; the
        // player's progress stays at level 1.
        playLevel(layer, false);
        assertTrue(layer.reviveOffered);
        skipReviveOffer(screen, layer);
        Group lost = field(layer, "screenshotPopup");
        assertNotNull(lost.getStage());
        assertTrue(lost.isVisible());
        assertEquals(1, PlayerManager.getInstance().getEventLevel(1, 400));

        // "Try again": the level starts over on its own board and is played to a win.
        tap(screen, field(lost, "retryButton"));
        assertNull(lost.getStage());
        assertEquals(0, ServiceHub.getInstance().getScore());
        playLevel(layer, true);
        assertNotNull(((Group) field(layer, "pausePopup")).getStage());
        assertEquals(2, PlayerManager.getInstance().getEventLevel(1, 400));
    }

    @Test
    public void skippedReviveOnTheGemLevel() throws Exception {
        // The served config offers a revive once a game, with its countdown.
        android.app.Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(ConfigDefaults.PREFS_NAME, Context.MODE_PRIVATE).edit().putString("com.alrilin.alrilin.config",
                new String(Files.readAllBytes(Paths.get("stubs/backend/config.xml")), StandardCharsets.UTF_8)).commit();
        ConfigManager.getInstance().init(app);
        try {
            UserManager.getInstance().setUserId("1234");
            for (int i = 0; i < 250 && !BadgeManager.INSTANCE.isEnabled(); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.menu_blox).performClick();
            ShadowLooper.idleMainLooper();
            BloxFragment tab = (BloxFragment) main.getSupportFragmentManager().findFragmentByTag(BloxFragment.class.getName());
            ((RecyclerView) tab.requireView().findViewById(R.id.eventLevelsRecycler)).findViewHolderForAdapterPosition(0).itemView.performClick();
            GameScreen screen = showGame(Robolectric.buildActivity(BloxAndroidLauncher.class, shadowOf(main).getNextStartedActivity()).setup().get());
            // Level 1 is won; "Next level" opens the gem level, whose tutorial is played first.
            tapContinue(screen.getOverlay());
            playLevel(screen.getGameLayer(), true);
            tap(screen, field(field(screen.getGameLayer(), "pausePopup"), "menuPanel"));
            frames((AndroidGraphics) Gdx.graphics, Gdx.gl20, 60);
            BloxGameLayer layer = screen.getGameLayer();
            BaseScreen tutorial = screen.getOverlay();
            tapContinue(tutorial);
            playStep(tutorial);
            playStep(tutorial);
            frames((AndroidGraphics) Gdx.graphics, Gdx.gl20, 100);
            tap(screen, field(field(tutorial, "rewardPanel"), "resumeButton"));
            frames((AndroidGraphics) Gdx.graphics, Gdx.gl20, 40);

            // The player spoils the board, skips the revive offer while its countdown runs and,
            // once the level says it is lost, tries again: the new play stays on screen after the
            // countdown's 6 s would have run out; the lost level does not come back over it.
            playLevel(layer, false);
            assertTrue(layer.reviveOffered);
            assertNotNull(((Actor) field(layer, "reviveLayer")).getStage());
            skipReviveOffer(screen, layer);
            Group lost = field(layer, "screenshotPopup");
            assertNotNull(lost.getStage());
            tap(screen, field(lost, "retryButton"));
            assertNull(lost.getStage());
            frames((AndroidGraphics) Gdx.graphics, Gdx.gl20, 400);
            assertNull("the lost level is back over the new play", lost.getStage());
            assertTrue(layer.canInteract);
        } finally {
            app.getSharedPreferences(ConfigDefaults.PREFS_NAME, Context.MODE_PRIVATE).edit().putString("com.alrilin.alrilin.config", "<xml></xml>").commit();
            ConfigManager.getInstance().init(app);
        }
    }

    /**
     * A revive offer, which the served config turns on when a back end answers, is answered as a
     * player would: once it has slid in, "Skip".
     */
    private static void skipReviveOffer(GameScreen screen, BloxGameLayer layer) throws InterruptedException {
        ReviveDialog dialog = field(layer, "reviveLayer");
        if (dialog.getStage() == null) return;
        for (int frame = 0; frame < 300 && Math.abs(dialog.getY()) > 1f; frame++) {
            frames((AndroidGraphics) Gdx.graphics, Gdx.gl20, 1);
        }
        tap(screen, field(dialog, "skipButton"));
        frames((AndroidGraphics) Gdx.graphics, Gdx.gl20, 90);
    }

    /** The button's words are drawn inside the button. */
    private static void assertInside(Actor words, Actor button) {
        Vector2 low = words.localToStageCoordinates(new Vector2());
        Vector2 high = words.localToStageCoordinates(new Vector2(words.getWidth(), words.getHeight()));
        Vector2 from = button.localToStageCoordinates(new Vector2());
        Vector2 to = button.localToStageCoordinates(new Vector2(button.getWidth(), button.getHeight()));
        assertTrue(low.x >= from.x && low.y >= from.y && high.x <= to.x && high.y <= to.y);
    }

    /** The texts on screen: labels whose groups all show. */
    private static List<String> shown(Actor actor) {
        List<String> texts = new ArrayList<>();
        if (!actor.isVisible()) return texts;
        if (actor instanceof Label) texts.add(((Label) actor).getText().toString());
        if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) texts.addAll(shown(child));
        return texts;
    }

    /** Waits until the overlay's explanation shows its Continue button, then taps it. */
    private static void tapContinue(BaseScreen overlay) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            for (TextButton button : textButtons(overlay.getRoot()))
                if (button.getColor().a > 0.99f && overlay.touchEnabled) {
                    tap(null, button);
                    frames((AndroidGraphics) Gdx.graphics, Gdx.gl20, 40);
                    return;
                }
            frames((AndroidGraphics) Gdx.graphics, Gdx.gl20, 1);
        }
        throw new AssertionError("no Continue button");
    }

    private static List<TextButton> textButtons(Actor actor) {
        List<TextButton> buttons = new ArrayList<>();
        if (actor instanceof TextButton && actor.isVisible()) buttons.add((TextButton) actor);
        if (actor instanceof Group && actor.isVisible()) for (Actor child : ((Group) actor).getChildren()) buttons.addAll(textButtons(child));
        return buttons;
    }

    /** Moves of the player (see move) until the layer takes no more (200 room for a spoiling play started again). */
    private static void playLevel(BloxGameLayer layer, boolean build) throws Exception {
        Tableau rack = field(layer, "blockLayer");
        PuzzleBoard board = field(layer, "gridLayer");
        for (int moves = 0; moves < 200 && layer.canInteract && !layer.reviveOffered; moves++) {
            int[] move = move(rack, board, build);
            if (move == null) {
                // no piece fits: the game's no-space step follows the last move's clears
                frames((AndroidGraphics) Gdx.graphics, Gdx.gl20, 10);
                continue;
            }
            if (!build && move[3] > 0) {
                // Every move that fits would collect a gem (a gem level late in a spoiling play):
                // the player starts the level again from the pause popup and spoils the new board.
                tap(null, field(field(layer, "boardLayer"), "pauseButton"));
                tap(null, layer.popup.findActor("pause_popup/p_retry_btn.png"));
                frames((AndroidGraphics) Gdx.graphics, Gdx.gl20, 60);
                continue;
            }
            drag(rack, board, move[0], move[1], move[2]);
        }
        frames((AndroidGraphics) Gdx.graphics, Gdx.gl20, 90);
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
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu_blox).performClick();
        ShadowLooper.idleMainLooper();
        BloxFragment tab = (BloxFragment) main.getSupportFragmentManager().findFragmentByTag(BloxFragment.class.getName());
        tab.requireView().findViewById(R.id.button_play_game).performClick();
        BloxAndroidLauncher launcher = Robolectric.buildActivity(BloxAndroidLauncher.class, shadowOf(main).getNextStartedActivity()).setup().get();
        GameScreen screen = showGame(launcher);
        for (int step = 1; step <= 4; step++)
            playStep(screen.getOverlay());
        frames((AndroidGraphics) Gdx.graphics, Gdx.gl20, 40);
        BloxGameLayer layer = screen.getGameLayer();

        // No piece fits: the revive dialog slides in; "watch video" opens the rewarded ad.
        playLevel(layer, false);
        ReviveDialog dialog = field(layer, "reviveLayer");
        for (int frame = 0; frame < 300 && Math.abs(dialog.getY()) > 1f; frame++) {
            frames((AndroidGraphics) Gdx.graphics, Gdx.gl20, 1);
        }
        assertEquals(0f, dialog.getY(), 1f);
        shadowOf(app).clearNextStartedActivities();
        tap(screen, field(field(layer, "reviveLayer"), "watchAdButton"));
        ShadowActivity.IntentForResult ad = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(RewardAdActivity.class.getName(), ad.intent.getComponent().getClassName());

        // The ad stand-in has no video: the player is told so, the revive offer stays and no score
        // screen opens.
        RewardAdActivity reward = Robolectric.buildActivity(RewardAdActivity.class, ad.intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(RewardAdActivity.REWARD_NO_VIDEO, shadowOf(reward).getResultIntent().getIntExtra(RewardAdActivity.EXTRA_REWARD_STATUS, -1));
        shadowOf(launcher).receiveResult(ad.intent, shadowOf(reward).getResultCode(), shadowOf(reward).getResultIntent());
        frames((AndroidGraphics) Gdx.graphics, Gdx.gl20, 30);
        ShadowLooper.idleMainLooper();
        launcher.getFragmentManager().executePendingTransactions();
        assertNotNull(launcher.getFragmentManager().findFragmentByTag(AlertDialogFragment.class.getName()));
        assertFalse(launcher.isFinishing());
        assertEquals(0f, dialog.getY(), 1f);
    }

    /** The cells of a piece. */
    private static int cells(BlockGrid piece) {
        int cells = 0;
        for (int row = 0; row < piece.rows; row++)
            for (int col = 0; col < piece.columns; col++)
                cells += piece.isCell(row, col) ? 1 : 0;
        return cells;
    }

    /**
     * A finger takes the rack's piece in the slot and lets it go where its bottom-left cell lies
     * on the board's cell (row, col): the dragged piece is centred on the finger across and lies
     * 150 lower (Tableau). The finger stays on the screen.
     */
    private static void drag(Tableau rack, PuzzleBoard board, int slot, int row, int col) throws InterruptedException {
        AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
        BlockGrid piece = rack.slots[slot];
        float height = Gdx.graphics.getHeight();
        touch(graphics, Gdx.gl20, MotionEvent.ACTION_DOWN, rack.bounds.x + rack.bounds.width * (slot + 0.5f) / 3f, height - (rack.bounds.y + rack.bounds.height / 2f));
        Vector2 drop = board.boardOffset.cpy().add(board.cellSize * (col + 0.5f), board.cellSize * (row + 0.5f));
        float x = drop.x + piece.gridBounds.width / 2f, y = height - (drop.y + 150f);
        assertTrue("finger off the screen at " + x + ", " + y, x >= 0 && x < Gdx.graphics.getWidth() && y >= 0 && y < height);
        touch(graphics, Gdx.gl20, MotionEvent.ACTION_MOVE, x, y);
        touch(graphics, Gdx.gl20, MotionEvent.ACTION_UP, x, y);
        frames(graphics, Gdx.gl20, 20);
    }

    /** The step's piece (the one the rack lets go of) dragged onto the cells the practice board shows. */
    private static void playStep(BaseScreen tutorial) throws InterruptedException {
        int slot = tutorial.tutorial.stageType == 6 ? 2 : 1;
        BlockGrid piece = tutorial.rack.slots[slot];
        PuzzleBoard board = tutorial.tutorial;
        for (int row = 0; row < board.gridSize; row++)
            for (int col = 0; col < board.gridSize; col++)
                if (onShownCells(board, piece, row, col)) {
                    drag(tutorial.rack, board, slot, row, col);
                    frames((AndroidGraphics) Gdx.graphics, Gdx.gl20, 40);
                    return;
                }
        throw new AssertionError("no shown cells for the step's piece");
    }

    private static boolean onShownCells(PuzzleBoard board, BlockGrid piece, int row, int col) {
        for (int r = 0; r < piece.rows; r++)
            for (int c = 0; c < piece.columns; c++)
                if (piece.isCell(r, c) && (row + r >= board.gridSize || col + c >= board.gridSize || !board.cells[row + r][col + c].selected))
                    return false;
        return true;
    }

    /** Whether board cell (r, c) holds an item (a gem) once the piece is placed at (row, col). */
    private static boolean gem(PuzzleBoard board, BlockGrid piece, int row, int col, int r, int c) {
        boolean inPiece = r >= row && c >= col && r - row < piece.rows && c - col < piece.columns && piece.isCell(r - row, c - col);
        return inPiece ? piece.blockTiles[r - row][c - col].type != 0 : !board.cells[r][c].isEmpty() && board.cells[r][c].type != 0;
    }

    private static boolean fits(PuzzleBoard board, BlockGrid piece, int row, int col) {
        for (int r = 0; r < piece.rows; r++)
            for (int c = 0; c < piece.columns; c++)
                if (piece.isCell(r, c) && (row + r >= board.gridSize || col + c >= board.gridSize
                        || !board.cells[row + r][col + c].isEmpty() || board.cells[row + r][col + c].animating))
                    return false;
        return true;
    }

    /**
     * The player's move, {slot, row, col, gems it collects}: a building player clears the most lines; a spoiling
     * one clears none (when it must, those with the fewest gems, so a gem level is not won by
     * chance) and leaves the fewest free 3x3 windows, so the board soon has room for no piece.
     */
    private static int[] move(Tableau rack, PuzzleBoard board, boolean build) {
        int n = board.gridSize;
        int[] best = null;
        int bestValue = Integer.MIN_VALUE;
        for (int slot = 0; slot < 3; slot++) {
            BlockGrid piece = rack.slots[slot];
            if (piece == null) continue;
            for (int row = 0; row < n; row++)
                for (int col = 0; col < n; col++) {
                    if (!fits(board, piece, row, col)) continue;
                    boolean[][] after = new boolean[n][n];
                    for (int r = 0; r < n; r++)
                        for (int c = 0; c < n; c++)
                            after[r][c] = !board.cells[r][c].isEmpty() || board.cells[r][c].animating
                                    || (r >= row && c >= col && r - row < piece.rows && c - col < piece.columns && piece.isCell(r - row, c - col));
                    int lines = 0, gems = 0;
                    for (int i = 0; i < n; i++) {
                        boolean fullRow = true, fullCol = true;
                        for (int j = 0; j < n; j++) {
                            fullRow &= after[i][j];
                            fullCol &= after[j][i];
                        }
                        lines += (fullRow ? 1 : 0) + (fullCol ? 1 : 0);
                        for (int j = 0; j < n; j++) {
                            gems += (fullRow && gem(board, piece, row, col, i, j) ? 1 : 0) + (fullCol && gem(board, piece, row, col, j, i) ? 1 : 0);
                        }
                    }
                    int freeWindows = 0;
                    for (int r = 0; r + 3 <= n; r++)
                        for (int c = 0; c + 3 <= n; c++) {
                            boolean free = true;
                            for (int a = r; a < r + 3; a++)
                                for (int b = c; b < c + 3; b++)
                                    free &= !after[a][b];
                            freeWindows += free ? 1 : 0;
                        }
                    int value = build ? lines * 10000 + freeWindows * 10 - row : -gems * 1000000 - lines * 10000 - freeWindows * 10 + cells(piece);
                    if (value > bestValue) {
                        bestValue = value;
                        best = new int[]{slot, row, col, gems};
                    }
                }
        }
        return best;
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

    /** A finger taps the middle of the actor, on the stage it is drawn on. */
    private static void tap(GameScreen screen, Actor actor) throws InterruptedException {
        Vector2 at = actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2f, actor.getHeight() / 2f)));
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
}
