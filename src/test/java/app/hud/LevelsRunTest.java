package app.hud;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Every level GameScreen.createScene builds: its intro starts the launcher, the app's frames load
 * and enter it and run its countdown until the game starts, the game runs some frames, and the
 * level's board is drawn. A level that throws or draws nothing is listed with its trace.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameRunTest.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class LevelsRunTest {

    static final int[] LEVELS = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20,
            21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45};

    /**
     * Levels that have no play in the tree (their screens are the bare PuzzleScreen): they are held
     * to running without an error only.
     */
    static final List<Integer> NO_PLAY_IN_THE_TREE = Arrays.asList(20, 38, 41);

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

    /** The level from its intro, carried by the app's frames through its countdown into the game. */
    static void run(int level) {
        GameRunTest game = new GameRunTest();
        game.start(level);
        GameScreen screen = game.screen;
        // Counted over the frames: a level may end its frame with a pass of its own (particles,
        // shapes) that draws nothing, and renderCalls only holds the last pass.
        SpriteBatch batch = (SpriteBatch) screen.scene.getBatch();
        int drawnBefore = batch.totalRenderCalls;
        game.frames(40);
        // The level's board is on the screen: the scene is shown and its frames drew on its batch.
        if (!NO_PLAY_IN_THE_TREE.contains(level) && (screen.scene.getRoot().getColor().a == 0 || batch.totalRenderCalls == drawnBefore)) {
            throw new AssertionError("the level draws nothing of its board");
        }
    }
}
