package app.host;

import app.screens.ResponsiveScreen;

/**
 * Names of the atlas files that fit this device's size class ("small.txt" or "large.txt", see
 * ResponsiveScreen). The scenes load "folder/" + one of these fields into their tiled map; each
 * scene reads it under its own name.
 */
public class LevelAssets {

    public final String language, theme, themeName, themeFolder, assetName, assetFolder, assetSuffix,
            mapName, mapFolder, mapFile, folder, atlasName, suffix;

    /** The level's background screen these names were taken from, if any. */
    private ResponsiveScreen<?> background;

    public LevelAssets(ResponsiveScreen<?> background) {
        this(background != null ? background.layoutFile
                : ResponsiveScreen.screenSize == 0 ? "small.txt" : "large.txt");
        this.background = background;
    }

    /** Adds a picture to the level's background screen, over what it already shows. */
    public void addActor(com.badlogic.gdx.scenes.scene2d.Actor actor) {
        background.addActor(actor);
    }

    public LevelAssets(String file) {
        language = theme = themeName = themeFolder = assetName = assetFolder = assetSuffix = file;
        mapName = mapFolder = mapFile = folder = atlasName = suffix = file;
    }
}
