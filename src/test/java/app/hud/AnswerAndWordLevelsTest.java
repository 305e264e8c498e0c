package app.hud;

import static app.hud.LevelsPlayTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrilin.android.views.activities.game.OnScoreActivity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lordenex.mindpal.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.quiz.LetterTile;
import app.quiz.WordTrail;
import app.screens.PuzzleScreen;
import app.sheet.GameDialogFragment;
import app.sheet.ReviewFragment;
import app.talbelor.WordSearchScreen;

/**
 * Levels answered by yes/no buttons or by words, played as GameRunTest plays Card Memory: from the
 * intro, by taps and drags through Gdx.input's processor. The level's answer is read from the
 * level as the player reads it off the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameRunTest.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AnswerAndWordLevelsTest {

    final GameRunTest play = new GameRunTest();

    /**
     * Color Match (31): the yes/no buttons come up with the first round and take taps while the
     * clock runs on; a right answer adds points, a wrong one none, and each counts for accuracy.
     */
    @Test
    public void colorMatchAnswersByYesAndNo() {
        play.start(31);
        PuzzleScreen scene = play.screen.scene;
        // the buttons slide in from below with the first round
        assertTrue(play.frameUntil(() -> scene.yesButton.isVisible() && !scene.yesButton.hasActions()
                && (Boolean) field(scene, "awaitingInput"), 5));
        for (boolean right : new boolean[]{true, false, true}) {
            boolean match = field(scene, "lastMatched");
            int score = play.screen.score;
            int correct = scene.correctCount;
            int wrong = scene.wrongCount;
            play.tap(match == right ? scene.yesButton : scene.noButton);
            assertEquals(right, play.screen.score > score);
            assertEquals(correct + (right ? 1 : 0), scene.correctCount);
            assertEquals(wrong + (right ? 0 : 1), scene.wrongCount);
            assertTrue(play.frameUntil(() -> (Boolean) field(scene, "awaitingInput"), 3));
        }
        int time = play.screen.time;
        play.frames(90);
        assertTrue(play.screen.time < time);
    }

    /**
     * Brain Shift (27): over the number the question is "Is the number even?", over the face "Is
     * the face smiling?"; the truthful answer scores, the other one does not.
     */
    @Test
    public void brainShiftScoresTheTruthfulAnswer() {
        play.start(27);
        PuzzleScreen scene = play.screen.scene;
        boolean faceAnswered = false;
        for (int answer = 0; answer < 12 && !(answer >= 3 && faceAnswered); answer++) {
            assertTrue(play.frameUntil(() -> (Boolean) field(scene, "inputEnabled") && !scene.yesButton.hasActions(), 5));
            boolean number = (Integer) field(scene, "currentSide") == 1;
            boolean truth = number ? Integer.parseInt(field(scene, "numberText")) % 2 == 0
                    : field(scene, "leftImage").toString().contains("smile");
            boolean right = answer != 1;
            int score = play.screen.score;
            play.tap(truth == right ? scene.yesButton : scene.noButton);
            assertEquals(right, play.screen.score > score);
            faceAnswered |= right && !number;
        }
        assertTrue(faceAnswered);
        assertEquals(1, scene.wrongCount);
    }

    /**
     * Word Search (33): a tapped letter is no word and scores nothing; each word dragged across
     * adds its points, and once every word is found the game ends in the word review, which lists
     * each word answered; its Continue leads to the score screen.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void wordSearchScoresEachWordAndEndsWhenAllAreFound() {
        play.start(33);
        PuzzleScreen scene = play.screen.scene;
        assertTrue(play.frameUntil(() -> (Boolean) field(scene, "inputEnabled"), 5));
        List<WordTrail> words = new ArrayList<>((List<WordTrail>) field(scene, "placedWords"));

        drag(scene, words.get(0).tiles.subList(0, 1));
        assertEquals(0, play.screen.score);
        assertEquals(1, scene.wrongCount);

        for (WordTrail word : words) {
            int score = play.screen.score;
            drag(scene, word.tiles);
            assertTrue(word.complete);
            if (word != words.get(words.size() - 1)) {
                assertEquals(score + 300, play.screen.score);
            } else {
                // the last word also wins the board's bonus for the time left
                assertTrue(play.screen.score > score + 300);
            }
        }
        assertEquals(words.size(), scene.correctCount);
        FragmentManager fragments = play.launcher.getFragmentManager();
        assertTrue(play.frameUntil(() -> fragments.findFragmentByTag(ReviewFragment.TAG) != null, 10));
        shadowOf(Looper.getMainLooper()).idle();
        View review = fragments.findFragmentByTag(ReviewFragment.TAG).getView();
        RecyclerView rows = review.findViewById(R.id.content_report_recyclerview);
        assertEquals(words.size(), rows.getAdapter().getItemCount());
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < words.size(); i++) {
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            String row = GameRunTest.texts(rows.getLayoutManager().findViewByPosition(i));
            assertTrue(row, row.contains("answered"));
            shown.append(row.toLowerCase());
        }
        for (WordTrail word : words) {
            assertTrue(word.getWord() + " in " + shown, shown.indexOf(word.getWord().toLowerCase() + " ") >= 0);
        }

        review.findViewById(R.id.continue_button).performClick();
        assertTrue(play.frameUntil(() -> shadowOf(play.launcher).peekNextStartedActivity() != null, 10));
        assertEquals(OnScoreActivity.class.getName(), shadowOf(play.launcher).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Word Search (33): each word the player is asked for is spelled once on the board; the letters
     * that fill the free cells spell no second copy of it, one the game would not count. Boards are
     * built as the level builds each of its boards, many of them: a stray copy is rare (about one
     * board in two hundred when the filler was left unchecked).
     */
    @Test
    @SuppressWarnings("unchecked")
    public void wordSearchBoardsSpellEachWordOnce() {
        play.start(33);
        WordSearchScreen scene = (WordSearchScreen) play.screen.scene;
        assertTrue(play.frameUntil(() -> (Boolean) field(scene, "inputEnabled"), 5));
        for (int board = 0; board < 2000; board++) {
            scene.chooseLevelSize();
            List<List<LetterTile>> grid = field(scene, "grid");
            for (WordTrail word : (List<WordTrail>) field(scene, "placedWords")) {
                assertEquals(word.getWord(), 1, copies(grid, word.getWord()));
            }
        }
    }

    /** The lines of the grid's letters, in any of the eight directions, that spell word. */
    static int copies(List<List<LetterTile>> grid, String word) {
        int copies = 0;
        for (int row = 0; row < grid.size(); row++) {
            for (int col = 0; col < grid.size(); col++) {
                for (int dr = -1; dr <= 1; dr++) {
                    for (int dc = -1; dc <= 1; dc++) {
                        int i = 0;
                        for (int r = row, c = col; i < word.length() && (dr != 0 || dc != 0) && r >= 0 && c >= 0
                                && r < grid.size() && c < grid.size() && grid.get(r).get(c).letter.equalsIgnoreCase(word.substring(i, i + 1)); r += dr, c += dc) {
                            i++;
                        }
                        copies += i == word.length() ? 1 : 0;
                    }
                }
            }
        }
        return copies;
    }

    /**
     * Word Connect (37): the board and the letter wheel are built; on a first play the tutorial's
     * words are found by dragging across the wheel's letters, then the game's first round scores
     * a found word and not two letters that spell none.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void wordConnectFindsWordsDraggedOnTheWheel() {
        play.start(37);
        PuzzleScreen scene = play.screen.scene;
        boolean roundWordFound = false;
        for (int turn = 0; turn < 8 && !roundWordFound; turn++) {
            assertTrue(play.frameUntil(() -> (Boolean) field(scene, "inputEnabled")
                    && !((List<?>) field(scene, "letterTiles")).isEmpty(), 10));
            play.frames(30);
            if (!(Boolean) field(scene, "inputEnabled") || ((List<?>) field(scene, "letterTiles")).isEmpty()) {
                continue;
            }
            // the tutorial asks first for a word across (direction 0 or 1), then for one down (2)
            boolean tutorial = field(scene, "tutorialActive");
            boolean down = (Integer) field(scene, "tutorialStep") == 1;
            Object slot = null;
            for (Object placed : (List<?>) field(scene, "placedWords")) {
                boolean across = (Integer) field(placed, "count") != 2;
                if (slot == null && !(Boolean) field(placed, "locked") && (!tutorial || across != down)) {
                    slot = placed;
                }
            }
            if (slot == null) {
                // a one-word tutorial is over once its word is found: the first round comes next
                continue;
            }
            String word = field(slot, "label");
            int score = play.screen.score;
            if (!tutorial) {
                drag(scene, wheelLetters(scene, word.substring(0, 2)));
                assertEquals(score, play.screen.score);
            }
            drag(scene, wheelLetters(scene, word));
            assertTrue(word, (Boolean) field(slot, "locked"));
            assertEquals(!tutorial, play.screen.score > score);
            roundWordFound = !tutorial;
        }
        assertTrue(roundWordFound);
    }

    /**
     * Brevity (40): at time-up the word review fills the launcher; its rows show the words of the
     * play, a tapped row opens that word's definition sheet, and Continue leads to the score screen.
     */
    @Test
    public void brevityReviewShowsItsWordsAndOpensTheirDefinitions() {
        play.start(40);
        FragmentManager fragments = play.launcher.getFragmentManager();
        assertTrue(play.frameUntil(() -> fragments.findFragmentByTag(ReviewFragment.TAG) != null, 90));
        shadowOf(Looper.getMainLooper()).idle();
        View review = fragments.findFragmentByTag(ReviewFragment.TAG).getView();
        RecyclerView rows = review.findViewById(R.id.content_report_recyclerview);
        assertTrue(rows.getChildCount() > 0);
        View row = rows.getChildAt(0);
        String word = ((TextView) row.findViewById(R.id.word)).getText().toString();
        assertTrue(row.getHeight() > 0 && !word.isEmpty());

        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = null;
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment instanceof GameDialogFragment) {
                sheet = fragment;
            }
        }
        assertTrue(GameRunTest.texts(sheet.getView()).contains(word));
        ((GameDialogFragment) sheet).dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        review.findViewById(R.id.continue_button).performClick();
        assertTrue(play.frameUntil(() -> shadowOf(play.launcher).peekNextStartedActivity() != null, 10));
        assertEquals(OnScoreActivity.class.getName(), shadowOf(play.launcher).getNextStartedActivity().getComponent().getClassName());
    }

    /** The wheel's letters that spell word, each used once. */
    static List<Actor> wheelLetters(PuzzleScreen scene, String word) {
        List<Actor> letters = new ArrayList<>();
        for (char letter : word.toCharArray()) {
            for (Object tile : (List<?>) field(scene, "letterTiles")) {
                game.wordconnect.LetterTile wheelTile = (game.wordconnect.LetterTile) tile;
                if (!letters.contains(wheelTile) && wheelTile.letter.equals(String.valueOf(letter))) {
                    letters.add(wheelTile);
                    break;
                }
            }
        }
        return letters;
    }

    /** A finger down on the first cell or letter, moved across the others and lifted on the last. */
    void drag(PuzzleScreen scene, List<?> cells) {
        List<Vector2> points = new ArrayList<>();
        for (Object cell : cells) {
            Vector2 point = cell instanceof LetterTile ? ((LetterTile) cell).getCenter()
                    : ((Actor) cell).localToStageCoordinates(new Vector2(((Actor) cell).getWidth() / 2, ((Actor) cell).getHeight() / 2));
            points.add(scene.stageToScreenCoordinates(point));
        }
        InputProcessor input = Gdx.input.getInputProcessor();
        input.touchDown((int) points.get(0).x, (int) points.get(0).y, 0, 0);
        play.frames(1);
        for (Vector2 point : points) {
            input.touchDragged((int) point.x, (int) point.y, 0);
            play.frames(1);
        }
        Vector2 last = points.get(points.size() - 1);
        input.touchUp((int) last.x, (int) last.y, 0, 0);
        play.frames(30);
    }
}
