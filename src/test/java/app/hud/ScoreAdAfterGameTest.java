package app.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alrilin.android.managers.AdsManager;
import com.alrilin.android.managers.UserManager;
import com.alrilin.android.views.activities.app.MainActivity;
import com.alrilin.android.views.activities.app.StartupActivity;
import com.alrilin.android.views.activities.game.OnScoreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/**
 * A stored user's start from the launcher loads the server's config, whose score ad sequence is
 * AdMob. After the first brain game, played by taps, the launcher asks for the score
 * interstitial; the AdMob stand-in answers no fill, nothing is held back, and the score screen
 * stays on with the launcher closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameRunTest.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class ScoreAdAfterGameTest {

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
    public void aStoredUsersFirstGameEndAsksForTheScoreAdAndNoFillLeadsOn() throws Exception {
        StartupActivity start = Robolectric.buildActivity(StartupActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        ScoresTest.waitFor(() -> UserManager.getInstance().isValidXmlData());
        assertTrue(UserManager.getInstance().isValidXmlData());
        int adIndex = UserManager.getInstance().getScoreAdIndex();

        game.playCardMemory();
        Intent scoreIntent = shadowOf(game.launcher).getNextStartedActivity();
        OnScoreActivity score = Robolectric.buildActivity(OnScoreActivity.class, scoreIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the ad was asked for (the sequence moved on), answered no fill, and nothing waits to show
        assertEquals(adIndex + 1, UserManager.getInstance().getScoreAdIndex());
        assertEquals(-1, AdsManager.getInstance().getPendingMode());
        assertTrue(game.launcher.isFinishing());
        assertFalse(score.isFinishing());
    }
}
