package app.hud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.UserManager;
import com.alrilin.android.views.activities.app.MainActivity;
import com.alrilin.android.views.activities.game.OnScoreActivity;
import com.lordenex.mindpal.R;

import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/**
 * A played game's score against the stand-in back end: Card Memory is played by taps, the stats
 * tab sends its score (submit_scores_new.php) and shows the brain scores the server works out
 * from it; the game's end asks for the score compare, which ranks the score among the scores the
 * server holds, and the score screen shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameRunTest.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class ScoresTest {

    private final GameRunTest game = new GameRunTest();
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        UserManager.getInstance().setUserId("1234");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void aPlayedGamesScoreReachesTheServerAndTheStatsTabShowsIt() throws Exception {
        game.playCardMemory();
        int score = game.screen.score;
        shadowOf(Looper.getMainLooper()).idle();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectItemWithFlag(R.id.menu_comparison, true);
        // the memory area's score is its one played game's score, at most 2000
        String memory = NumberFormat.getNumberInstance(Locale.ENGLISH).format(Math.min(2000, score));
        waitFor(() -> texts(main.findViewById(R.id.frame_container)).contains(memory));
        List<String> shown = texts(main.findViewById(R.id.frame_container));
        assertEquals(shown.toString(), memory, shown.get(shown.indexOf(main.getString(R.string.memory) + " :") + 1));
        assertEquals(0, PlayerManager.getInstance().getPendingScoreStamps2().size());
    }

    @Test
    public void theGamesEndRanksItsScoreAmongTheStoredScores() throws Exception {
        // Another player's three Card Memory games, as their app sends them: two far below any
        // played score, one far above.
        HttpsURLConnection other = (HttpsURLConnection) new URL("https://games.example/brain0_00/submit_scores_new.php?user_id=2001").openConnection();
        other.setDoOutput(true);
        try (OutputStream out = other.getOutputStream()) {
            out.write("scores=7_1_2026-12-16 10:00:00/7_2_2026-12-16 10:05:00/7_1000000_2026-12-16 10:10:00".getBytes(StandardCharsets.US_ASCII));
        }
        assertEquals("true", new String(other.getInputStream().readAllBytes(), StandardCharsets.US_ASCII));

        game.playCardMemory();
        Intent scoreIntent = shadowOf(game.launcher).getNextStartedActivity();
        // the server's answer comes before the score screen opens (a fast network), so the screen
        // shows it on opening
        waitFor(() -> PlayerManager.getInstance().getLastScoreCompare2() > 0);
        OnScoreActivity score = Robolectric.buildActivity(OnScoreActivity.class, scoreIntent).setup().get();
        TextView percent = score.findViewById(R.id.score_compare_percent);
        waitFor(percent::isShown);
        // Two stored scores below, one above, the score itself counted half: 2.5 of 4.
        assertEquals("62.5%", percent.getText().toString());
        assertEquals(62.5f, PlayerManager.getInstance().getLastScoreCompare2(), 0.01f);
    }

    /** Card Memory played by taps from its intro, as GameRunTest plays it, to its score screen; returns the score. */
    public static int playCardMemory() {
        GameRunTest game = new GameRunTest();
        game.playCardMemory();
        return game.screen.score;
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
