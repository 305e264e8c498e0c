/*
 * Starts the libGDX game. create loads the shared managers, builds one GameScreen and starts its
 * asset loading, and render checks that screen's loaded flag each frame. Once loading has
 * finished, render initialises the screen once, shows it and tells the activity bridge; after
 * that, frames go to the screen through Game.render. The started flag and the game field are the
 * shared state: create and render only build or start the screen while started is false, and
 * dispose clears both.
 */
package app.game;

import android.os.Build;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.blox.android.managers.BloxUserManager;
import com.alrilin.android.managers.ConfigManager;

import callbacks.ActivityCallbacks;

import theme.ThemeStore;

import app.theme.SaveManager;
import app.theme.ServiceHub;
import app.theme.ShapeGenerator;

public class GameLoader extends Game {

    private GameScreen game;

    private boolean started = false;
    private final ActivityCallbacks activityProvider;
    private final ThemeStore listener;

    public GameLoader(ActivityCallbacks provider, ThemeStore listener) {
        this.activityProvider = provider;
        this.listener = listener;
    }

    @Override
    public void create() {
        // 4 is the back key
        Gdx.input.setCatchKey(4, true);
        ShapeGenerator.getInstance().load();
        ServiceHub.getInstance().init();
        SaveManager.getSharedInstance().initFiles();
        // Set true here and set back to false by GameScreen.show, once the screen is shown.
        BloxUserManager.INSTANCE.setLoaded(true);


        // From Android N upward, finishLoading runs 0.1 s later on the libGDX Timer; on older
        // versions it runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!started && game == null) {
                game = new GameScreen(activityProvider.getActivity(), listener);
                // GameContext.getActivityProvider reads this field when it is called, so assigning
                // it after construction still reaches every layer.
                game.settings = activityProvider;
                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        game.finishLoading();
                    }
                }, .1f);
            } else {
                setScreen(game);
                return;
            }
        } else {
            if (!started && game == null) {
                game = new GameScreen(activityProvider.getActivity(), listener);
                game.settings = activityProvider;
                game.finishLoading();
            } else {
                setScreen(game);
                return;
            }
        }

    }

    @Override
    public void render() {
        if (Gdx.graphics == null || Gdx.app == null) return;

        Gdx.gl.glClearColor(0, 0, 0, 0);
        // colour and depth buffers, plus the coverage buffer when coverage sampling is on
        Gdx.gl.glClear((Gdx.graphics != null && Gdx.graphics.getBufferFormat().coverageSampling ? 32768 : 0) | 0x4100);


        // initialize must come before setScreen, because setScreen calls the screen's show, which
        // opens the overlay that initialize set up. Returning skips Game.render, so the screen
        // first draws on the next frame.
        if (!started && game != null && game.loaded) {
            game.initialize();

            setScreen(game);
            started = true;

            activityProvider.onGameStarted();
            return;
        }

        super.render();
    }

    @Override
    public void dispose() {

        // Exceptions from the screen's dispose are printed and swallowed, so the fields are still
        // reset and Game.dispose still runs.
        disposeGame();
        game = null;
        started = false;
        if (ConfigManager.getInstance().getConfig().getClearGameScreen() == 1) {
            setScreen(null);
        }
        super.dispose();
    }

    private void disposeGame() {
        try {
            if (getScreen() != null) {
                getScreen().dispose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
