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

    /** The primary and secondary colours by the names the screens read. */
    public static final String PRIMARY = primaryHex, SECONDARY = secondaryHex;
    public static final Color DARK = darkColor;
    public static final Color ACCENT = Color.valueOf(secondaryHex);
    /** The countdown's last seconds. */
    public static final Color alertColor = redColor;

    public static Color rgb(float r, float g, float b) {
        return fromRgb(r, g, b);
    }

    public static Color white() {
        return getWhite();
    }

    public static Color black() {
        return getBlack();
    }

    /** Text and tiles on the light game backgrounds: the dark navy. */
    public static Color defaultColor() {
        return darkColor.cpy();
    }

    public static Color getDefaultColor() {
        return defaultColor();
    }

    /** HUD panels of the games on a dark background. */
    public static Color highlightColor() {
        return getWhite();
    }

    /** Icons and hovered text that stand out: the blue. */
    public static Color highlight() {
        return blueColor.cpy();
    }

    public static Color neutralColor() {
        return grayColor.cpy();
    }

    /** Labels on coloured panels and dark screens. */
    public static Color labelColor() {
        return getWhite();
    }

    public static Color getTextColor() {
        return getWhite();
    }

    public static Color getPrimaryColor() {
        return Color.valueOf(primaryHex);
    }

    /** Glow of the words the typo text shows as they come in or are hinted: the blue. */
    public static final Color TEXT_NORMAL = blueColor;
    /** Glow and sparks of the words the player has found: the primary green. */
    public static final Color TEXT_DEFAULT = Color.valueOf(primaryHex);
}
