package com.alrilin.gdx.utils;

/**
 * Names of label styles stored in the screens' skins.
 */
public class StyleNames {

    public static class Key {
        /** Color match's long-word style, the same key as AssetCache.AssetPaths.colorMatchLongStyle. */
        public static final String LONG_TEXT = "colorMatchLongStyle";
    }
}
