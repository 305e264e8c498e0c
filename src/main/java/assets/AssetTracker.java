package assets;

import com.badlogic.gdx.assets.AssetManager;

/**
 * The assets a game session loads. The session unloads them (clear) and then releases the
 * tracker itself when it is disposed.
 */
public class AssetTracker extends AssetManager {

    public void release() {
        dispose();
    }
}
