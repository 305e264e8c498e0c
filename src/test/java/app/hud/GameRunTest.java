package app.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrilin.android.views.activities.game.GameIntroActivity;
import com.alrilin.android.views.activities.game.OnScoreActivity;
import com.alrilin.android.views.custom.TutorialView;
import com.alrilin.gdx.views.activities.AndroidLauncher;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.text.NumberFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import app.cube.CardGridBoard;
import app.cube.MemoryCard;
import app.dialog2.AlertDialogFragment;
import app.screens.PuzzleScreen;
import app.ui.PauseScreen;

/**
 * Brain games played as a player does: the intro starts the launcher with the gameType, the
 * launcher's game builds that level's screen, the countdown starts the game, and taps go through
 * Gdx.input's processor at the actors' places on the screen. Robolectric runs no GL thread: the
 * test is the render thread and the renderer is a GL stand-in. libGDX loads its natives from the
 * desktop natives jar on the test class path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameRunTest.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class GameRunTest {

    static final int UNIQUE_SHAPES = 6;
    static final int CARD_MEMORY = 7;
    static final int CHALKBOARD = 34;

    GameIntroActivity intro;
    AndroidLauncher launcher;
    AndroidGraphics graphics;
    GL20 gl;
    GameScreen screen;

    /**
     * Card Memory played by taps: each blue card the player taps is worth 500, a grey one nothing,
     * and after the third round the score screen shows the score and the accuracy of that play.
     */
    @Test
    public void introToLevelToScore() {
        int right = playCardMemory();
        Intent scoreIntent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(OnScoreActivity.class.getName(), scoreIntent.getComponent().getClassName());
        assertEquals(CARD_MEMORY, scoreIntent.getIntExtra("gameType", -1));

        OnScoreActivity score = Robolectric.buildActivity(OnScoreActivity.class, scoreIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.score >= 500 * right);
        TextView value = score.findViewById(com.lordenex.mindpal.R.id.current_score_text);
        assertEquals(NumberFormat.getNumberInstance(Locale.ENGLISH).format(screen.score), value.getText().toString());
        assertTrue(texts(score.getWindow().getDecorView()).contains(right * 100 / (right + 1) + "%"));
        assertTrue(launcher.isFinishing());
        assertTrue(intro.isFinishing());
    }

    /**
     * The intro shows "–" for a game never played; once Card Memory was played from it, its intro
     * opened again shows the best score and the level the score screen showed.
     */
    @Test
    public void introShowsTheBestScoreAndLevelOfAPlayedGame() {
        playCardMemory();
        assertEquals("–", ((TextView) intro.findViewById(com.lordenex.mindpal.R.id.game_intro_top_highscore_text)).getText().toString());
        assertEquals("–", ((TextView) intro.findViewById(com.lordenex.mindpal.R.id.game_intro_level_text)).getText().toString());
        OnScoreActivity score = scoreScreen();
        GameIntroActivity again = introAgain(CARD_MEMORY);
        assertEquals(((TextView) score.findViewById(com.lordenex.mindpal.R.id.current_score_text)).getText().toString(),
                ((TextView) again.findViewById(com.lordenex.mindpal.R.id.game_intro_top_highscore_text)).getText().toString());
        assertEquals(((TextView) score.findViewById(com.lordenex.mindpal.R.id.score_level_value)).getText().toString(),
                ((TextView) again.findViewById(com.lordenex.mindpal.R.id.game_intro_level_text)).getText().toString());
    }

    /**
     * Chalkboard stores no level of its own: after a game left to run out with no answer (a score
     * of 0 is a play too), its intro shows the level the score screen showed.
     */
    @Test
    public void introShowsTheScoreScreensLevelOfAGameThatStoresNone() {
        start(CHALKBOARD);
        assertTrue(frameUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null, 70));
        OnScoreActivity score = scoreScreen();
        GameIntroActivity again = introAgain(CHALKBOARD);
        assertEquals(((TextView) score.findViewById(com.lordenex.mindpal.R.id.score_level_value)).getText().toString(),
                ((TextView) again.findViewById(com.lordenex.mindpal.R.id.game_intro_level_text)).getText().toString());
    }

    /** The score screen the launcher opened at the game's end, shown. */
    private OnScoreActivity scoreScreen() {
        OnScoreActivity score = Robolectric.buildActivity(OnScoreActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return score;
    }

    /** The game's intro opened again, as from the games list. */
    private GameIntroActivity introAgain(int gameType) {
        return Robolectric.buildActivity(GameIntroActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameIntroActivity.class).putExtra("gameType", gameType)).setup().get();
    }

    /**
     * The pause button stops the clock and opens the popup; its play button goes on with the game,
     * and its close button leaves the game without a score.
     */
    @Test
    public void pauseResumeQuit() {
        start(CHALKBOARD);
        PauseScreen pause = (PauseScreen) screen.hudStage.board;
        tap(pause);
        frames(30);
        Group popup = screen.scene.popup;
        assertTrue(pause.isPaused());
        assertNotNull(popup.getStage());
        int pausedAt = screen.time;
        frames(90);
        assertEquals(pausedAt, screen.time);

        tap(popup.findActor("pause_popup/p_play_btn.png"));
        frames(30);
        assertFalse(pause.isPaused());
        assertNull(popup.getStage());
        frames(120);
        assertTrue(screen.time < pausedAt);

        tap(pause);
        frames(30);
        tap(popup.findActor("pause_popup/p_close_btn.png"));
        frames(40);
        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    /**
     * The pause popup's tutorial button in Unique Shapes, a level with no tutorial flag of its
     * own, shows the level's tutorial pages over the paused game; their last page's start button
     * starts the game again from 0.
     */
    @Test
    public void pauseTutorialShowsItsPagesThenStartsTheGameAgain() {
        start(UNIQUE_SHAPES);
        frames(90);
        tap(screen.hudStage.board);
        frames(30);
        tap(screen.scene.popup.findActor("pause_popup/p_tutorial_btn.png"));
        frames(30);
        ViewGroup layer = launcher.findViewById(com.lordenex.mindpal.R.id.tutorials_content);
        assertTrue(layer.getChildAt(0) instanceof TutorialView);
        TutorialView pages = (TutorialView) layer.getChildAt(0);
        View game = launcher.findViewById(com.lordenex.mindpal.R.id.game_content);
        assertTrue(pages.isShown() && pages.getWidth() == game.getWidth() && pages.getHeight() == game.getHeight());
        assertTrue(texts(pages).contains("Follow the instructions on the screen."));
        assertNull(shadowOf(launcher).peekNextStartedActivity());
        for (int page = 0; page < 5 && shadowOf(launcher).peekNextStartedActivity() == null; page++) {
            pages.binding.nextButton.performClick();
            frames(30);
        }
        assertTrue(launcher.isFinishing());
        Intent again = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AndroidLauncher.class.getName(), again.getComponent().getClassName());
        assertEquals(UNIQUE_SHAPES, again.getIntExtra("gameType", -1));
        launch(again);
        assertEquals(0, screen.score);
        assertEquals(screen.maxTime, screen.time);
    }

    /**
     * The back key on the tutorial pages the pause popup opened closes them over the paused game,
     * and the popup's play button then goes on with the game.
     */
    @Test
    public void backOnThePauseTutorialLeavesThePopupsPlayWorking() {
        start(UNIQUE_SHAPES);
        PauseScreen pause = (PauseScreen) screen.hudStage.board;
        tap(pause);
        frames(30);
        Group popup = screen.scene.popup;
        tap(popup.findActor("pause_popup/p_tutorial_btn.png"));
        frames(30);
        ViewGroup layer = launcher.findViewById(com.lordenex.mindpal.R.id.tutorials_content);
        assertTrue(layer.getChildAt(0) instanceof TutorialView);
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(60);
        assertEquals(0, layer.getChildCount());
        int pausedAt = screen.time;

        tap(popup.findActor("pause_popup/p_play_btn.png"));
        frames(30);
        assertFalse(pause.isPaused());
        assertNull(popup.getStage());
        frames(120);
        assertTrue(screen.time < pausedAt);
    }

    /**
     * The pause popup covers the level: Rain Drops' answer typed on its keypad, which lies under
     * the popup's backdrop, counts for nothing while paused, and a drop's answer typed once the
     * popup's play button goes on pops it and scores.
     */
    @Test
    public void pausedLevelTakesNoMove() {
        start(LevelsPlayTest.RAIN_DROPS);
        PuzzleScreen level = screen.scene;
        Table pad = LevelsPlayTest.field(level, "numberPad");
        assertTrue(frameUntil(() -> LevelsPlayTest.<Boolean>field(level, "answerEnabled") && LevelsPlayTest.fallingDrop(level) != null, 6));
        tap(screen.hudStage.board);
        frames(30);
        LevelsPlayTest.type(this, pad, LevelsPlayTest.fallingDrop(level).answer);
        frames(30);
        assertEquals(0, level.correctCount);
        assertEquals(0, screen.score);

        tap(level.popup.findActor("pause_popup/p_play_btn.png"));
        frames(30);
        LevelsPlayTest.type(this, pad, LevelsPlayTest.fallingDrop(level).answer);
        assertEquals(1, level.correctCount);
        assertTrue(screen.score > 0);
    }

    /** The intro's continue starts the launcher; frames run until the countdown has started the game. */
    void start(int level) {
        intro = Robolectric.buildActivity(GameIntroActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameIntroActivity.class).putExtra("gameType", level))
                .setup().get();
        intro.findViewById(com.lordenex.mindpal.R.id.game_intro_continue_button).performClick();
        Intent launch = shadowOf(intro).getNextStartedActivity();
        assertEquals(AndroidLauncher.class.getName(), launch.getComponent().getClassName());
        assertEquals(level, launch.getIntExtra("gameType", -1));
        launch(launch);
    }

    /** The launcher the intent starts; frames run until the countdown has started the game. */
    void launch(Intent launch) {
        launcher = Robolectric.buildActivity(AndroidLauncher.class, launch).setup().get();
        gl = glStandIn();
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        graphics = (AndroidGraphics) Gdx.graphics;
        // What the GL thread would do: the surface size creates and sizes the game, then frames.
        graphics.onSurfaceChanged((GL10) gl, 720, 1280);
        frames(1);
        screen = launcher.getGame().getGameScreen();
        assertTrue(frameUntil(() -> {
            continueAlert();
            return screen.running;
        }, 10));
    }

    /**
     * An alert a game opens with (Word Scramble's note to a player who played Brevity) is answered
     * by its continue button, as the player does, and the game goes on.
     */
    void continueAlert() {
        for (android.app.Fragment fragment : launcher.getFragmentManager().getFragments()) {
            if (fragment instanceof AlertDialogFragment && fragment.isAdded()) {
                LevelsPlayTest.<View>field(LevelsPlayTest.field(fragment, "binding"), "button1").performClick();
            }
        }
    }

    /**
     * One frame as the GL thread runs it. The game's timers run on the real clock and its frame
     * time on the looper's, so both move by a frame.
     */
    void frames(int count) {
        for (int i = 0; i < count; i++) {
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (!launcher.isFinishing()) {
                graphics.onDrawFrame((GL10) gl);
            }
        }
    }

    boolean frameUntil(BooleanSupplier done, int seconds) {
        for (int i = 0; i < seconds * 60 && !done.getAsBoolean(); i++) {
            frames(1);
        }
        return done.getAsBoolean();
    }

    /** A finger down and up on the actor's middle, through the game's input processor. */
    void tap(Actor actor) {
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        actor.getStage().stageToScreenCoordinates(point);
        Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, 0);
        frames(1);
        Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, 0);
        frames(1);
    }

    /**
     * Intro -> launcher -> Card Memory played by taps: each round's blue cards, and one grey card in
     * the second round; each blue card scores 500, the grey one nothing. Returns the number of blue
     * cards tapped once the launcher has started the score screen.
     */
    int playCardMemory() {
        start(CARD_MEMORY);
        int right = 0;
        for (int round = 1; round <= 3; round++) {
            CardGridBoard board = waitForBoard();
            if (round == 2) {
                int before = screen.score;
                tap(cards(board, false).get(0));
                assertEquals(before, screen.score);
            }
            for (MemoryCard card : cards(board, true)) {
                if (board.matchedCount >= board.requiredPairs) {
                    break;
                }
                int before = screen.score;
                tap(card);
                right++;
                assertEquals(before + 500, screen.score);
            }
            frameUntil(() -> board.getStage() == null || !screen.running, 10);
        }
        assertTrue(frameUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null, 20));
        return right;
    }

    /** The round's board once its cards were shown and turned over, so they take taps. */
    CardGridBoard waitForBoard() {
        CardGridBoard[] board = new CardGridBoard[1];
        assertTrue(frameUntil(() -> {
            for (Actor actor : screen.scene.getActors()) {
                if (actor instanceof CardGridBoard && ((CardGridBoard) actor).interactive) {
                    board[0] = (CardGridBoard) actor;
                }
            }
            return board[0] != null;
        }, 10));
        return board[0];
    }

    /** The board's blue cards (the ones shown at the round's start) or its grey ones. */
    static List<MemoryCard> cards(CardGridBoard board, boolean blue) {
        List<MemoryCard> cards = new ArrayList<>();
        for (List<MemoryCard> row : board.cardGrid) {
            for (MemoryCard card : row) {
                if (card.isMatch == blue) {
                    cards.add(card);
                }
            }
        }
        return cards;
    }

    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    /**
     * A GL that creates every object, compiles and links every shader and reports no error.
     */
    public static GL20 glStandIn() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class, GL10.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && args[2] instanceof IntBuffer) {
                        int pname = (Integer) args[1];
                        ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                    } else if (name.equals("glGetIntegerv") && args[1] instanceof IntBuffer) {
                        ((IntBuffer) args[1]).put(0, 4096);
                    }
                    Class<?> type = method.getReturnType();
                    if (type == int.class) {
                        if (name.equals("glGetError")) return GL20.GL_NO_ERROR;
                        if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
                        return 1;
                    }
                    if (type == boolean.class) return false;
                    if (type == float.class) return 0f;
                    if (type == String.class) return "";
                    return null;
                });
    }

    /**
     * No EGL here, and no render thread to hand pause and destroy over to.
     */
    @Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
    public static class ShadowAndroidGraphics {
        @Implementation
        protected boolean checkGL20() {
            return true;
        }

        @Implementation
        protected void pause() {
        }

        @Implementation
        protected void destroy() {
        }
    }
}
