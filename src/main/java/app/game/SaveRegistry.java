package app.game;

import com.badlogic.gdx.utils.Array;

import app.saving.Saveable;

/**
 * The board actors that keep state across a save, in the order they registered with the game
 * screen.
 */
public class SaveRegistry {

    private final Array<Saveable> saveables = new Array<>();

    public void register(Saveable saveable) {
        saveables.add(saveable);
    }

    public Array<Saveable> getSaveables() {
        return saveables;
    }
}
