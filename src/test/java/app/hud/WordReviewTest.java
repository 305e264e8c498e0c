package app.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.screens.PuzzleScreen;
import app.sheet.ReviewFragment;
import app.talbelor.WordConnectScreen;
import backend.BackendServer;

/**
 * Word Connect (37) played to its end by dragging each open word across the wheel: its end-of-game
 * review lists the words of the rounds played, each found one answered, with its definition from
 * the back-end stand-in. Also plays any game of today's list to its end for the workout's tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameRunTest.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class WordReviewTest {

    final AnswerAndWordLevelsTest words = new AnswerAndWordLevelsTest();
    final GameRunTest play = words.play;
    private BackendServer backend;

    /**
     * A definition sheet that shows a part of speech and its first definition, which may open
     * with a bracket, as "(of a person) ...".
     */
    static final Pattern DEFINED = Pattern.compile("\\b(noun|verb|adjective|adverb)\\b.*1\\. +\\S");

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void wordConnectsReviewListsTheWordsFound() {
        List<String> found = playToTheReview();
        Fragment review = review();
        assertNotNull(review);
        assertFalse(found.isEmpty());
        View sheet = review.getView();
        // the rows as a user scrolls through the list: a found word's row is marked answered and
        // opens the word's definition sheet (shown untagged), which the sheet's continue closes
        RecyclerView list = sheet.findViewById(com.lordenex.mindpal.R.id.content_report_recyclerview);
        StringBuilder rows = new StringBuilder();
        int defined = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.getLayoutManager().findViewByPosition(i);
            String text = GameRunTest.texts(row);
            rows.append(text);
            if (found.contains(text.trim().split(" ")[0])) {
                assertTrue(text, text.contains("answered"));
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                Fragment definition = play.launcher.getFragmentManager().findFragmentByTag("");
                // a few of the game's words (as "how", "would") are not in WordNet and show none
                if (play.frameUntil(() -> DEFINED.matcher(GameRunTest.texts(definition.getView())).find(), 10)) {
                    defined++;
                }
                definition.getView().findViewById(com.lordenex.mindpal.R.id.continue_button).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertNull(play.launcher.getFragmentManager().findFragmentByTag(""));
            }
        }
        assertTrue(defined > 0);
        for (String word : found) {
            assertTrue(word + " in " + rows, rows.indexOf(word) >= 0);
        }
        // its continue ends the game
        sheet.findViewById(com.lordenex.mindpal.R.id.continue_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(play.frameUntil(() -> shadowOf(play.launcher).peekNextStartedActivity() != null, 10));
    }

    @Test
    public void definitionSheetsRetryShowsTheSameRowsAgain() {
        View sheet = openADefinedWord(playToTheReview()).getView();
        RecyclerView rows = sheet.findViewById(com.lordenex.mindpal.R.id.word_definitions_recycler);
        int shown = rows.getAdapter().getItemCount();
        View progress = sheet.findViewById(com.lordenex.mindpal.R.id.progressbar);

        sheet.findViewById(com.lordenex.mindpal.R.id.retryBtn).performClick();
        assertTrue(play.frameUntil(() -> progress.getVisibility() == View.GONE, 10));

        assertEquals(shown, rows.getAdapter().getItemCount());
    }

    @Test
    public void wordAudioPlaysOnATapAfterOneThatFailed() throws Exception {
        Fragment definition = openADefinedWord(playToTheReview());
        Fragment page = definition.getChildFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().get(0);
        MediaPlayer player = LevelsPlayTest.field(page, "mediaPlayer");
        // as a device's player: a call in a wrong state puts it in its error state
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        View audio = definition.getView().findViewById(com.lordenex.mindpal.R.id.audio_icon_click);
        View loading = definition.getView().findViewById(com.lordenex.mindpal.R.id.audioProgressBar);
        // the network drops while the first tap loads the word's audio
        ShadowMediaPlayer.addException(DataSource.toDataSource(LevelsPlayTest.<String>field(page, "audioUrl")),
                new IOException("offline"));

        audio.performClick();
        assertTrue(play.frameUntil(() -> loading.getVisibility() == View.GONE, 10));
        ShadowMediaPlayer.resetStaticState();
        audio.performClick();

        assertTrue(play.frameUntil(player::isPlaying, 10));
        // a tap while the word plays fails to prepare the playing player; once it ends, a tap
        // plays it again
        audio.performClick();
        assertTrue(play.frameUntil(() -> !player.isPlaying(), 10));
        audio.performClick();
        assertTrue(play.frameUntil(player::isPlaying, 10));
    }

    /** Plays Word Connect to its end-of-game review; returns the words found outside its tutorial. */
    List<String> playToTheReview() {
        play.start(37);
        List<String> found = new ArrayList<>();
        long end = System.currentTimeMillis() + 180_000;
        while (review() == null && System.currentTimeMillis() < end) {
            boolean tutorial = LevelsPlayTest.field(play.screen.scene, "tutorialActive");
            String word = findAWord();
            if (word == null) {
                play.frames(1);
            } else if (!tutorial) {
                found.add(word);
            }
        }
        return found;
    }

    /** Opens from the review the definition sheet of the first found word that shows a definition. */
    Fragment openADefinedWord(List<String> found) {
        RecyclerView list = review().getView().findViewById(com.lordenex.mindpal.R.id.content_report_recyclerview);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.getLayoutManager().findViewByPosition(i);
            if (found.contains(GameRunTest.texts(row).trim().split(" ")[0])) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                Fragment definition = play.launcher.getFragmentManager().findFragmentByTag("");
                if (play.frameUntil(() -> DEFINED.matcher(GameRunTest.texts(definition.getView())).find(), 10)) {
                    return definition;
                }
                definition.getView().findViewById(com.lordenex.mindpal.R.id.continue_button).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        throw new AssertionError("no found word with a definition in " + found);
    }

    /**
     * A game of today's list from its intro to the screen its end opens: Word Connect's words are
     * found on the wheel and its review is closed by its continue button, Two Back's explanation
     * by its continue button, and the timed games play out their clock. Returns the started screen.
     */
    public static Intent playToTheEnd(int level) {
        WordReviewTest game = new WordReviewTest();
        game.play.start(level);
        long end = System.currentTimeMillis() + 180_000;
        boolean reviewed = false;
        while (shadowOf(game.play.launcher).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            Fragment review = game.review();
            Object explanation = level == 16 ? LevelsPlayTest.field(game.play.screen.scene, "continueButton") : null;
            if (review != null && !reviewed) {
                review.getView().findViewById(com.lordenex.mindpal.R.id.continue_button).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                reviewed = true;
            } else if (explanation != null && ((Actor) explanation).getColor().a > 0.9f) {
                game.play.tap((Actor) explanation);
            } else if (game.findAWord() == null) {
                game.play.frames(1);
            }
        }
        return shadowOf(game.play.launcher).getNextStartedActivity();
    }

    Fragment review() {
        Fragment review = play.launcher.getFragmentManager().findFragmentByTag(ReviewFragment.TAG);
        return review != null && review.getView() != null ? review : null;
    }

    /**
     * Drags Word Connect's first open word across the wheel once the wheel takes input; in the
     * tutorial, the word it asks for (first across, then down). Returns the word, or null.
     */
    String findAWord() {
        PuzzleScreen scene = play.screen.scene;
        if (!(scene instanceof WordConnectScreen) || !(Boolean) LevelsPlayTest.field(scene, "inputEnabled")
                || ((List<?>) LevelsPlayTest.field(scene, "letterTiles")).isEmpty()) {
            return null;
        }
        play.frames(30);
        boolean tutorial = LevelsPlayTest.field(scene, "tutorialActive");
        boolean down = (Integer) LevelsPlayTest.field(scene, "tutorialStep") == 1;
        for (Object slot : (List<?>) LevelsPlayTest.field(scene, "placedWords")) {
            boolean across = (Integer) LevelsPlayTest.field(slot, "count") != 2;
            if (!(Boolean) LevelsPlayTest.field(slot, "locked") && (!tutorial || across != down)) {
                String word = LevelsPlayTest.field(slot, "label");
                List<?> letters = AnswerAndWordLevelsTest.wheelLetters(scene, word);
                // the wheel of the next round comes in letter by letter
                if (letters.size() != word.length()) {
                    return null;
                }
                words.drag(scene, letters);
                return (Boolean) LevelsPlayTest.field(slot, "locked") ? word : null;
            }
        }
        return null;
    }
}
