package app.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alrilin.android.views.activities.game.GameIntroActivity;
import com.alrilin.android.views.activities.game.OnScoreActivity;
import com.alrilin.gdx.views.BrainGame;
import com.alrilin.gdx.views.activities.AndroidLauncher;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import app.talbelor.SquareNumbersScene;

/**
 * One brain-game run: the intro starts the launcher with the gameType, the launcher's game builds
 * that level's screen, and finishing the level opens the score screen with the score, which
 * closes the launcher and the intro. Robolectric runs no GL thread: the test is the render thread
 * and the renderer is a GL stand-in. libGDX loads its natives from the desktop natives jar on the
 * test class path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameRunTest.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class GameRunTest {

    static final int SQUARE_NUMBERS = 5;

    @Test
    public void introToLevelToScore() {
        GameIntroActivity intro = Robolectric.buildActivity(GameIntroActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameIntroActivity.class).putExtra("gameType", SQUARE_NUMBERS))
                .setup().get();
        intro.findViewById(com.lordenex.mindpal.R.id.game_intro_continue_button).performClick();
        Intent launch = shadowOf(intro).getNextStartedActivity();
        assertEquals(AndroidLauncher.class.getName(), launch.getComponent().getClassName());
        assertEquals(SQUARE_NUMBERS, launch.getIntExtra("gameType", -1));

        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class, launch).setup().get();
        GL20 gl = glStandIn();
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        // What the GL thread would do: the surface size creates and sizes the game, then frames.
        ((AndroidGraphics) Gdx.graphics).onSurfaceChanged((GL10) gl, 720, 1280);
        BrainGame game = launcher.getGame();
        game.render();
        GameScreen screen = game.getGameScreen();
        assertTrue(screen.scene instanceof SquareNumbersScene);

        screen.score = 1234;
        screen.finishGame();
        shadowOf(Looper.getMainLooper()).idle();
        Intent scoreIntent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(OnScoreActivity.class.getName(), scoreIntent.getComponent().getClassName());
        assertEquals(SQUARE_NUMBERS, scoreIntent.getIntExtra("gameType", -1));

        OnScoreActivity score = Robolectric.buildActivity(OnScoreActivity.class, scoreIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.TextView value = score.findViewById(com.lordenex.mindpal.R.id.current_score_text);
        assertEquals("1,234", value.getText().toString());
        assertTrue(launcher.isFinishing());
        assertTrue(intro.isFinishing());
    }

    /**
     * A GL that creates every object, compiles and links every shader and reports no error.
     */
    public static GL20 glStandIn() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class, GL10.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && args[2] instanceof IntBuffer) {
                        int pname = (Integer) args[1];
                        ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                    } else if (name.equals("glGetIntegerv") && args[1] instanceof IntBuffer) {
                        ((IntBuffer) args[1]).put(0, 4096);
                    }
                    Class<?> type = method.getReturnType();
                    if (type == int.class) {
                        if (name.equals("glGetError")) return GL20.GL_NO_ERROR;
                        if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
                        return 1;
                    }
                    if (type == boolean.class) return false;
                    if (type == float.class) return 0f;
                    if (type == String.class) return "";
                    return null;
                });
    }

    /**
     * No EGL here, and no render thread to hand pause and destroy over to.
     */
    @Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
    public static class ShadowAndroidGraphics {
        @Implementation
        protected boolean checkGL20() {
            return true;
        }

        @Implementation
        protected void pause() {
        }

        @Implementation
        protected void destroy() {
        }
    }
}
