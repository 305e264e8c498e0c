package com.alrilin.gdx.utils;

import com.badlogic.gdx.graphics.Color;

/**
 * Colours of the game screens, given as 0-255 channel values.
 */
public class ColorUtil {

    public static Color rgb(float r, float g, float b) {
        return new Color(r / 255.0f, g / 255.0f, b / 255.0f, 1.0f);
    }

    public static Color white() {
        return new Color(Color.WHITE);
    }

    public static Color black() {
        return new Color(Color.BLACK);
    }
}
