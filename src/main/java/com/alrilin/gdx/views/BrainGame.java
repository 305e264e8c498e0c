package com.alrilin.gdx.views;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;

import app.host.PlayerHost;
import app.hud.GameScreen;

/**
 * The libGDX game of one brain-game level: it builds the level's GameScreen when the application
 * is created, and enters and shows it on the first frame.
 */
public class BrainGame extends Game {

    private final PlayerHost host;
    private final int level;
    private final boolean story;
    private GameScreen screen;
    private boolean started = false;

    public BrainGame(PlayerHost host, int level, boolean story) {
        this.host = host;
        this.level = level;
        this.story = story;
    }

    public GameScreen getGameScreen() {
        return screen;
    }

    @Override
    public void create() {
        // 4 is the back key
        Gdx.input.setCatchKey(4, true);
        screen = new GameScreen(host.getActivity(), level, story);
        screen.settings = host;
    }

    /**
     * The first frame enters the screen and shows it; drawing starts with the next frame.
     */
    @Override
    public void render() {
        if (!started && screen != null) {
            screen.onEnter();
            setScreen(screen);
            started = true;
            return;
        }
        super.render();
    }
}
