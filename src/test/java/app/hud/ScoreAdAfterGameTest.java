package app.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alrilin.android.managers.AdsManager;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.UserManager;
import com.alrilin.android.views.activities.game.OnScoreActivity;
import com.alrilin.gdx.views.activities.AndroidLauncher;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.utils.ConfigDefaults;

/**
 * After a brain game the launcher asks for the score interstitial. The AdMob stand-in answers no
 * fill, the configured fallback (AdX) is asked through the launcher as the ads' host, that fails
 * too, nothing is held back, and the score screen stays on with the launcher closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameRunTest.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class ScoreAdAfterGameTest {

    @Test
    public void scoreInterstitialIsAskedForAfterAGameAndNoFillLeadsOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a stored server config: the score ad sequence is AdMob, and AdMob falls back to AdX
        app.getSharedPreferences(ConfigDefaults.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("com.alrilin.alrilin.config", "<?xml version=\"1.0\" encoding=\"utf-8\"?><xml>"
                        + "<scoreAd>a</scoreAd><admobFallback>12</admobFallback><adxFallback>0</adxFallback></xml>")
                .commit();
        ConfigManager.getInstance().init(app);
        int adIndex = UserManager.getInstance().getScoreAdIndex();

        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class,
                new Intent(app, AndroidLauncher.class).putExtra("gameType", 5)).setup().get();
        GL20 gl = GameRunTest.glStandIn();
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        ((AndroidGraphics) Gdx.graphics).onSurfaceChanged((GL10) gl, 720, 1280);
        launcher.getGame().render();
        launcher.getGame().getGameScreen().finishGame();
        shadowOf(Looper.getMainLooper()).idle();
        Intent scoreIntent = shadowOf(launcher).getNextStartedActivity();
        OnScoreActivity score = Robolectric.buildActivity(OnScoreActivity.class, scoreIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        AdsManager ads = AdsManager.getInstance();
        assertEquals(adIndex + 1, UserManager.getInstance().getScoreAdIndex());
        // the last request was AdX's: AdMob's no fill went on to its fallback through the host
        java.lang.reflect.Field mode = AdsManager.class.getDeclaredField("requestMode");
        mode.setAccessible(true);
        assertEquals(12, mode.getInt(ads));
        assertEquals(-1, ads.getPendingMode());
        assertTrue(launcher.isFinishing());
        assertTrue(!score.isFinishing());
    }
}
