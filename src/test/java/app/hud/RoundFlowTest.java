package app.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;

import com.alrilin.android.views.activities.game.OnScoreActivity;
import com.alrilin.gdx.views.activities.AndroidLauncher;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.sheet.ReviewFragment;
import board.BlockSprite;
import board.BoardScene;

/**
 * The round flow of the board levels (0, 1, 2, 13 and 25): a finished board that is not the last
 * goes on to the next round (the host's onExit), the last one ends the game (its hide). Played on
 * Hexa (25) by dragging each piece onto its cells, through the word review, to the score screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameRunTest.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class RoundFlowTest {

    GameRunTest game = new GameRunTest();
    AndroidLauncher launcher;

    @Test
    public void boardsGoOnToTheNextRoundAndTheLastEndsTheGame() throws Exception {
        game.start(25);
        launcher = game.launcher;
        GameScreen screen = game.screen;

        for (int round = 1; round <= screen.maxRounds; round++) {
            assertEquals(round, screen.round);
            assertTrue(frameUntil(() -> LevelsPlayTest.<Boolean>field(screen.scene, "inputEnabled"), 10));
            frames(30);
            int before = screen.score;
            List<?> groups = LevelsPlayTest.field(screen.scene, "blockGroups");
            for (int g = 0; g < groups.size(); g++) {
                place((BoardScene) groups.get(g), LevelsPlayTest.<List<Rectangle>>field(screen.scene, "groupRects").get(g),
                        LevelsPlayTest.field(screen.scene, "frontBlockRows"));
            }
            assertTrue(screen.score > before);
            if (round < screen.maxRounds) {
                int next = round + 1;
                assertTrue(frameUntil(() -> screen.round == next, 5));
                assertTrue(screen.running);
            }
        }
        assertTrue(frameUntil(() -> !screen.running, 5));
        // Hexa always shows its word review before the score screen.
        assertTrue(frameUntil(() -> launcher.getFragmentManager().findFragmentByTag(ReviewFragment.TAG) != null, 20));
        Fragment review = launcher.getFragmentManager().findFragmentByTag(ReviewFragment.TAG);
        assertNotNull(review.getView());
        review.getView().findViewById(com.lordenex.mindpal.R.id.continue_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(frameUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null, 10));
        assertEquals(OnScoreActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A solved Hexa board shows it: the blocks of its pieces flash black, then take their colour
     * back.
     */
    @Test
    public void aSolvedBoardFlashesItsPieces() {
        game.start(25);
        GameScreen screen = game.screen;
        assertTrue(frameUntil(() -> LevelsPlayTest.<Boolean>field(screen.scene, "inputEnabled"), 10));
        frames(30);
        List<BoardScene> groups = LevelsPlayTest.field(screen.scene, "blockGroups");
        List<Rectangle> homes = LevelsPlayTest.field(screen.scene, "groupRects");
        List<?> cells = LevelsPlayTest.field(screen.scene, "frontBlockRows");
        int last = groups.size() - 1;
        for (int g = 0; g < last; g++) {
            place(groups.get(g), homes.get(g), cells);
        }
        BlockSprite block = groups.get(last).blocks.get(0);
        Color colour = block.getColor().cpy();
        drop(groups.get(last), homes.get(last), cells);
        assertTrue(frameUntil(() -> block.getColor().equals(Color.BLACK), 3));
        assertTrue(frameUntil(() -> block.getColor().equals(colour), 3));
    }

    /** Drags the piece from its place in the tray until its first block lies on that block's cell. */
    void place(BoardScene group, Rectangle home, List<?> cells) {
        drop(group, home, cells);
        frames(20);
        assertTrue(group.parentBoard);
    }

    /** The finger takes the piece from its place in the tray and lifts it over that block's cell. */
    void drop(BoardScene group, Rectangle home, List<?> cells) {
        InputProcessor input = Gdx.input.getInputProcessor();
        int x = (int) (home.x + home.width / 2), y = (int) (1280 - (home.y + home.height / 2));
        input.touchDown(x, y, 0, 0);
        frames(20);
        BlockSprite block = group.blocks.get(0);
        Vector2 at = group.localToStageCoordinates(new Vector2(block.getX(1), block.getY(1)));
        BlockSprite cell = (BlockSprite) ((List<?>) cells.get(block.row)).get(block.column);
        int tx = (int) (x + cell.getX(1) - at.x), ty = (int) (y - (cell.getY(1) - at.y));
        input.touchDragged(tx, ty, 0);
        frames(2);
        input.touchUp(tx, ty, 0, 0);
    }

    void frames(int count) {
        game.frames(count);
    }

    boolean frameUntil(BooleanSupplier done, int seconds) {
        return game.frameUntil(done, seconds);
    }
}
