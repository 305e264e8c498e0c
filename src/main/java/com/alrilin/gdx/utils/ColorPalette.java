package com.alrilin.gdx.utils;

import com.badlogic.gdx.graphics.Color;

public class ColorPalette {

    public static String primaryHex = "#4CBE01";
    public static String secondaryHex = "#3DE961";

    /**
     * Takes 0–255 components and scales them to 0–1; 220 gives about 0.863. Alpha is fixed at 1.
     */
    public static Color fromRgb(float r, float g, float b) {
        return new Color(r / 255, g / 255, b / 255, 1);
    }

    /**
     * Alpha is scaled from 0–255 too, unlike fromRgb.
     */
    public static Color fromRgba(float r, float g, float b, float a) {
        return new Color(r / 255, g / 255, b / 255, a / 255);
    }

    public static final Color getBlack() {
        return Color.BLACK.cpy();
    }

    public static final Color getWhite() {
        return Color.WHITE.cpy();
    }

    /**
     * Shared static instances: changing one of them changes it for every user.
     */
    public static final Color darkColor = fromRgb(0, 11, 55);
    public static final Color redColor = fromRgb(220, 60, 60);

    public static final Color blueColor = fromRgb(73, 96, 255);

    public static final Color lightGrayColor = fromRgb(223, 224, 230);
    public static final Color grayColor = fromRgb(194, 195, 197);
}
