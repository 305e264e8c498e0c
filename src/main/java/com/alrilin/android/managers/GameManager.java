package com.alrilin.android.managers;

import android.net.Uri;

/**
 * The brain games as the Android screens show them: a game's name and picture from the games
 * catalogue (SoundManager2), and whether sound effects play (the player's setting).
 */
public class GameManager {
    private static final GameManager instance = new GameManager();

    public static GameManager getInstance() {
        return instance;
    }

    public String getGameName(int gameType) {
        return SoundManager2.getInstance().getGameName(gameType);
    }

    /**
     * The game's picture in the assets, as a URI the image pipeline loads. scale names the
     * density set asked for ("2x"); the bundled pictures come in one set, which serves all.
     */
    public Uri getImageUri(int gameType, String scale) {
        return Uri.parse("asset:///" + SoundManager2.getInstance().getGameImage(gameType));
    }

    public boolean isSoundEnabled() {
        return PlayerManager.getInstance().isSoundEffectsON2();
    }
}
