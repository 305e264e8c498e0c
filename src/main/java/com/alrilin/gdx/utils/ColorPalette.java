package com.alrilin.gdx.utils;

import graphics.Color2;

public class ColorPalette {

    public static String primaryHex = "#4CBE01";
    public static String secondaryHex = "#3DE961";

    /**
     * Takes 0–255 components and scales them to 0–1; 220 gives about 0.863. Alpha is fixed at 1.
     */
    public static Color2 fromRgb(float r, float g, float b) {
        return new Color2(r / 255, g / 255, b / 255, 1);
    }

    /**
     * Alpha is scaled from 0–255 too, unlike fromRgb.
     */
    public static Color2 fromRgba(float r, float g, float b, float a) {
        return new Color2(r / 255, g / 255, b / 255, a / 255);
    }

    public static final Color2 getBlack() {
        return Color2.BLACK.copy();
    }

    public static final Color2 getWhite() {
        return Color2.WHITE.copy();
    }

    /**
     * Shared static instances: changing one of them changes it for every user.
     */
    public static final Color2 darkColor = fromRgb(0, 11, 55);
    public static final Color2 redColor = fromRgb(220, 60, 60);

    public static final Color2 blueColor = fromRgb(73, 96, 255);

    public static final Color2 lightGrayColor = fromRgb(223, 224, 230);
    public static final Color2 grayColor = fromRgb(194, 195, 197);
}
