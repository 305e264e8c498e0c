package com.alrilin.gdx.utils;

/**
 * Holder of the asset keys under the name some game screens import (Assets.AssetPaths).
 */
public class Assets {

    /**
     * The keys of AssetCache.AssetPaths: the fields are inherited, so Assets.AssetPaths.x is the
     * same static field as AssetCache.AssetPaths.x.
     */
    public static class AssetPaths extends AssetCache.AssetPaths {
    }
}
