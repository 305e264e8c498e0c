package app.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alrilin.gdx.views.activities.AndroidLauncher;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.cube.LetterTile;
import app.dialog2.AlertDialogFragment;
import app.ui.PauseScreen;
import game.level.LevelScreen;
import game.level.NodeActor;

/**
 * Brevity (40), Word Scramble (42) and Typo Fix (44), played by taps through Gdx.input's
 * processor: Brevity's card takes taps and scores its extra word; Word Scramble's "use all the
 * letters" dialog comes up once and its continue goes on; Typo Fix deals its email and scores a
 * found typo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameRunTest.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class BrevityScrambleTypoTest {

    AndroidLauncher launcher;
    AndroidGraphics graphics;
    GL20 gl;
    GameScreen screen;
    /** Its frames, once start has handed it the launcher and surface. */
    GameRunTest game = new GameRunTest();

    /** Brevity: a timed game whose card takes taps; an extra word scores, another word does not. */
    @Test
    public void brevityScoresTheExtraWordOnly() {
        start(40);
        assertTrue(screen.timed);
        tapWord(true);
        assertTrue(screen.score > 0);
        frameUntil(() -> screen.scene.correctCount == 1, 3);
        assertEquals(1, screen.scene.correctCount);
        int score = screen.score;
        tapWord(false);
        frameUntil(() -> screen.scene.wrongCount == 1, 3);
        assertEquals(score, screen.score);
        assertEquals(1, screen.scene.wrongCount);
        assertTrue(screen.time < 60);
    }

    /**
     * Word Scramble: a submit before every letter is placed asks once to use all the letters and
     * pauses; its continue goes on, and the whole word then scores.
     */
    @Test
    public void wordScrambleAsksForAllTheLettersOnce() {
        start(42);
        // a player who played the old version is told once at the start
        if (!alerts().isEmpty()) {
            answerAlert();
        }
        assertTrue(frameUntil(() -> this.<Boolean>read(screen.scene, "answerPending") && screen.running, 5));
        tap(read(screen.scene, "submitButton"));
        assertEquals(1, alerts().size());
        assertTrue(((PauseScreen) read(screen, "pauseScreen")).isPaused());
        answerAlert();
        assertFalse(((PauseScreen) read(screen, "pauseScreen")).isPaused());

        String target = read(screen.scene, "targetWord");
        String missing = target.substring(((String) read(screen.scene, "revealedPrefix")).length());
        List<LetterTile> tiles = new ArrayList<>();
        for (Actor actor : screen.scene.getActors()) {
            if (actor instanceof LetterTile) {
                tiles.add((LetterTile) actor);
            }
        }
        for (char letter : missing.toCharArray()) {
            for (LetterTile tile : tiles) {
                if (tile.word.equals(String.valueOf(letter))) {
                    tap(tile);
                    tiles.remove(tile);
                    break;
                }
            }
        }
        assertEquals(target, read(screen.scene, "typedWord"));
        tap(read(screen.scene, "submitButton"));
        assertTrue(screen.score > 0);
        assertEquals(1, screen.scene.correctCount);
        assertEquals(0, alerts().size());
    }

    /** Typo Fix: the game's start deals the email; a typo found scores, another word does not. */
    @Test
    public void typoFixScoresAFoundTypo() {
        start(44);
        assertTrue(frameUntil(() -> word(true) != null && this.<Boolean>read(screen.scene, "tapEnabled"), 10));
        tapIn(card(), word(false));
        frames(60);
        assertEquals(0, screen.score);
        assertEquals(1, screen.scene.wrongCount);
        tapIn(card(), word(true));
        assertTrue(screen.score > 0);
        assertEquals(1, screen.scene.correctCount);
    }

    // ---------------------------------------------------------------- the level's pieces

    LevelScreen card() {
        for (Actor actor : screen.scene.getActors()) {
            if (actor instanceof LevelScreen && ((LevelScreen) actor).needsLayout) {
                return (LevelScreen) actor;
            }
        }
        return null;
    }

    /** A word of the card on screen: its marked one (Brevity's extra word, Typo Fix's typo) or another. */
    NodeActor word(boolean marked) {
        LevelScreen card = card();
        if (card == null) {
            return null;
        }
        for (NodeActor word : card.wordActors) {
            boolean isMarked = word.isExtra || word.isTypo && !word.isFixed;
            if (isMarked == marked && !word.isFixed && word.getActor().getText().toString().trim().length() > 0) {
                return word;
            }
        }
        return null;
    }

    void tapWord(boolean marked) {
        assertTrue(frameUntil(() -> word(marked) != null, 5));
        tapIn(card(), word(marked));
    }

    List<Fragment> alerts() {
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> alerts = new ArrayList<>();
        for (Fragment fragment : launcher.getFragmentManager().getFragments()) {
            if (fragment instanceof AlertDialogFragment && fragment.isAdded()) {
                alerts.add(fragment);
            }
        }
        return alerts;
    }

    /** The alert's continue button, as the player taps it. */
    void answerAlert() {
        assertTrue(frameUntil(() -> !alerts().isEmpty(), 5));
        View button = read(read(alerts().get(0), "binding"), "button1");
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        frames(2);
    }

    <T> T read(Object owner, String name) {
        return LevelsPlayTest.field(owner, name);
    }

    // ---------------------------------------------------------------- driving (as GameRunTest)

    void start(int level) {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), AndroidLauncher.class).putExtra("gameType", level);
        launcher = Robolectric.buildActivity(AndroidLauncher.class, launch).setup().get();
        gl = GameRunTest.glStandIn();
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        graphics = (AndroidGraphics) Gdx.graphics;
        graphics.onSurfaceChanged((GL10) gl, 720, 1280);
        game.launcher = launcher;
        game.graphics = graphics;
        game.gl = gl;
        frames(1);
        screen = launcher.getGame().getGameScreen();
        assertTrue(frameUntil(() -> screen.running || !alerts().isEmpty(), 10));
        assertNotNull(screen.scene);
    }

    void frames(int count) {
        game.frames(count);
    }

    boolean frameUntil(BooleanSupplier done, int seconds) {
        return game.frameUntil(done, seconds);
    }

    static Vector2 screenOf(Actor actor) {
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        return actor.getStage().stageToScreenCoordinates(point);
    }

    void tap(Actor actor) {
        touch(screenOf(actor));
    }

    /** A word of a card: its middle in the card's coordinates. */
    void tapIn(Actor card, Actor word) {
        Vector2 point = card.localToStageCoordinates(new Vector2(word.getX(1), word.getY(1)));
        touch(card.getStage().stageToScreenCoordinates(point));
    }

    void touch(Vector2 point) {
        Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, 0);
        frames(1);
        Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, 0);
        frames(1);
    }
}
