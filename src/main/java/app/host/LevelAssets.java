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

    public LevelAssets(ResponsiveScreen<?> background) {
        this(background != null ? background.layoutFile
                : ResponsiveScreen.screenSize == 0 ? "small.txt" : "large.txt");
    }

    public LevelAssets(String file) {
        language = theme = themeName = themeFolder = assetName = assetFolder = assetSuffix = file;
        mapName = mapFolder = mapFile = folder = atlasName = suffix = file;
    }
}
