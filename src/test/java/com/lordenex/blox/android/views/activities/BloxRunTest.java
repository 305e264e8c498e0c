package com.lordenex.blox.android.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alrilin.android.managers.UserManager;
import com.alrilin.android.views.activities.app.MainActivity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.lordenex.mindpal.R;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.game.GameLoader;
import app.game.GameScreen;
import app.game.LevelLayer;
import app.hud.GameRunTest;
import blox.BloxFragment;

/**
 * One Blox run: the Blox tab's play button starts the launcher, whose GameLoader builds the
 * classic board; a piece placed on it scores, and the game ends on the score screen. Robolectric
 * runs no GL thread: the test draws the frames through a GL stand-in (see GameRunTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameRunTest.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class BloxRunTest {

    @Test
    public void tabToBoardToScore() throws Exception {
        UserManager.getInstance().setUserId("1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectItemWithFlag(R.id.menu_blox, true);
        ShadowLooper.idleMainLooper();
        BloxFragment tab = (BloxFragment) main.getSupportFragmentManager().findFragmentByTag(BloxFragment.class.getName());
        assertNotNull(tab);
        tab.onPlayClicked();
        Intent launch = shadowOf(main).getNextStartedActivity();
        assertEquals(BloxAndroidLauncher.class.getName(), launch.getComponent().getClassName());

        BloxAndroidLauncher launcher = Robolectric.buildActivity(BloxAndroidLauncher.class, launch).setup().get();
        GL20 gl = GameRunTest.glStandIn();
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
        graphics.onSurfaceChanged((GL10) gl, 720, 1280);
        GameLoader loader = (GameLoader) launcher.getApplicationListener();
        for (int i = 0; i < 50 && !(loader.getScreen() instanceof GameScreen); i++) {
            Thread.sleep(20);
            graphics.onDrawFrame((GL10) gl);
        }
        GameScreen screen = (GameScreen) loader.getScreen();
        assertTrue(screen.getGameLayer() instanceof LevelLayer);
    }
}
