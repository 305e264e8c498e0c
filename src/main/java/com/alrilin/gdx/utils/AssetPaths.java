package com.alrilin.gdx.utils;

/**
 * The asset keys of AssetCache.AssetPaths under a top-level name; the fields are inherited, so
 * both names read the same static field.
 */
public class AssetPaths extends AssetCache.AssetPaths {

    /**
     * The image keys, read as AssetPaths.Images.x.
     */
    public static class Images extends AssetCache.AssetPaths {
    }
}
