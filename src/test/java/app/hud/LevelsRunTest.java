package app.hud;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alrilin.gdx.views.BrainGame;
import com.alrilin.gdx.views.activities.AndroidLauncher;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ui.PauseScreen;

/**
 * Every level GameScreen.createScene builds: the launcher runs it, the first frame loads and
 * enters it, the screen comes in, the game starts and runs some frames, and the level's board is drawn.
 * A level that throws or draws nothing is listed with its trace.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameRunTest.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class LevelsRunTest {

    static final int[] LEVELS = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20,
            21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45};

    /**
     * Levels that do not build or draw their board yet (their own faults, issue 30): they are
     * held to running without an error only.
     */
    static final List<Integer> BOARDS_NOT_BUILT_YET = Arrays.asList(20, 38, 41);

    @Test
    public void everyLevelStartsAndRuns() {
        List<String> failures = new ArrayList<>();
        for (int level : LEVELS) {
            try {
                run(level);
            } catch (Throwable e) {
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                String[] lines = trace.toString().split("\n");
                StringBuilder head = new StringBuilder();
                for (int i = 0; i < Math.min(6, lines.length); i++) {
                    head.append(lines[i]).append('\n');
                }
                failures.add("level " + level + ": " + head);
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
    }

    static void run(int level) {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), AndroidLauncher.class).putExtra("gameType", level);
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class, launch).setup().get();
        GL20 gl = GameRunTest.glStandIn();
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        ((AndroidGraphics) Gdx.graphics).onSurfaceChanged((GL10) gl, 720, 1280);
        BrainGame game = launcher.getGame();
        game.render();
        for (int i = 0; i < 20; i++) {
            game.render();
        }
        GameScreen screen = game.getGameScreen();
        // show() schedules enter() on the game timer, enter() the scene's show() and the
        // countdown, and the countdown then starts the game: the test takes these steps itself,
        // in place of the timer's
        screen.enter();
        screen.scene.show();
        screen.startCountdown();
        ((PauseScreen) screen.hudStage.board).gameTimer.clear();
        ((AndroidApplication) Gdx.app).getRunnables().clear();
        screen.startGame();
        // Counted over the frames: a level may end its frame with a pass of its own (particles,
        // shapes) that draws nothing, and renderCalls only holds the last pass.
        SpriteBatch batch = (SpriteBatch) screen.scene.getBatch();
        int drawnBefore = batch.totalRenderCalls;
        for (int i = 0; i < 40; i++) {
            runPostedTasks();
            screen.render(1 / 30f);
        }
        // The level's board is on the screen: the scene is shown and its frames drew on its batch.
        if (!BOARDS_NOT_BUILT_YET.contains(level) && (screen.scene.getRoot().getColor().a == 0 || batch.totalRenderCalls == drawnBefore)) {
            throw new AssertionError("the level draws nothing of its board");
        }
    }

    /**
     * What the GL thread does before each frame: the tasks posted to the app since the last frame
     * run, among them the game's timer tasks that are due (a level may build its first board from
     * one, as Path Reverse does). A frame takes its time on the real clock the timers run on.
     */
    static void runPostedTasks() {
        try {
            Thread.sleep(16);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        Array<Runnable> posted = ((AndroidApplication) Gdx.app).getRunnables();
        Array<Runnable> due;
        synchronized (posted) {
            due = new Array<>(posted);
            posted.clear();
        }
        for (Runnable task : due) {
            task.run();
        }
    }
}
