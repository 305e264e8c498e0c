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
import com.alrilin.android.views.activities.game.GameIntroActivity;
import com.alrilin.android.views.activities.game.OnScoreActivity;
import com.alrilin.gdx.views.BrainGame;
import com.alrilin.gdx.views.activities.AndroidLauncher;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.lordenex.mindpal.R;

import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;
import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/**
 * A played game's score against the stand-in back end: the stats tab sends it
 * (submit_scores_new.php) and shows the brain scores the server works out from it; the game's end
 * asks for the score compare, which ranks the score among the scores the server holds, and the
 * score screen shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameRunTest.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class ScoresTest {

    static final int CHALKBOARD = 34;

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
        play(1234);
        shadowOf(Looper.getMainLooper()).idle();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectItemWithFlag(R.id.menu_comparison, true);
        waitFor(() -> texts(main.findViewById(R.id.frame_container)).contains("1,234"));
        List<String> shown = texts(main.findViewById(R.id.frame_container));
        assertEquals(shown.toString(), "1,234", shown.get(shown.indexOf(main.getString(R.string.math) + " :") + 1));
        assertEquals(0, PlayerManager.getInstance().getPendingScoreStamps2().size());
    }

    @Test
    public void theGamesEndRanksItsScoreAmongTheStoredScores() throws Exception {
        // Another player's three Chalkboard games, as their app sends them.
        HttpsURLConnection other = (HttpsURLConnection) new URL("https://games.example/brain0_00/submit_scores_new.php?user_id=2001").openConnection();
        other.setDoOutput(true);
        try (OutputStream out = other.getOutputStream()) {
            out.write("scores=34_600_2026-12-16 10:00:00/34_700_2026-12-16 10:05:00/34_1500_2026-12-16 10:10:00".getBytes(StandardCharsets.US_ASCII));
        }
        assertEquals("true", new String(other.getInputStream().readAllBytes(), StandardCharsets.US_ASCII));

        AndroidLauncher launcher = play(1234);
        // The score screen opens first: its start is queued on the main thread before the compare's answer.
        Intent scoreIntent = shadowOf(launcher).getNextStartedActivity();
        while (scoreIntent == null) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            scoreIntent = shadowOf(launcher).getNextStartedActivity();
        }
        OnScoreActivity score = Robolectric.buildActivity(OnScoreActivity.class, scoreIntent).setup().get();
        TextView percent = score.findViewById(R.id.score_compare_percent);
        waitFor(percent::isShown);
        // Two stored scores below, one above, the score itself counted half: 2.5 of 4.
        assertEquals("62.5%", percent.getText().toString());
        assertEquals(62.5f, PlayerManager.getInstance().getLastScoreCompare2(), 0.01f);
    }

    /** Intro -> launcher -> the level runs -> its clock runs out with the score; the launcher has queued the score screen. */
    private AndroidLauncher play(int score) throws Exception {
        GameIntroActivity intro = Robolectric.buildActivity(GameIntroActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameIntroActivity.class).putExtra("gameType", CHALKBOARD))
                .setup().get();
        intro.findViewById(R.id.game_intro_continue_button).performClick();
        Intent launch = shadowOf(intro).getNextStartedActivity();
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class, launch).setup().get();
        GL20 gl = GameRunTest.glStandIn();
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        ((AndroidGraphics) Gdx.graphics).onSurfaceChanged((GL10) gl, 720, 1280);
        BrainGame game = launcher.getGame();
        for (int frame = 0; frame < 20; frame++) {
            game.render();
        }
        // What the game timer runs (it keeps real time, which the test does not wait for): the
        // screen comes in, counts down and starts; later the clock runs out with the score.
        GameScreen screen = game.getGameScreen();
        screen.enter();
        screen.startCountdown();
        screen.startGame();
        for (int frame = 0; frame < 20; frame++) {
            screen.render(1 / 30f);
        }
        screen.score = score;
        screen.endGame();
        screen.finishGame();
        return launcher;
    }

    private static List<String> texts(View view) {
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

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
