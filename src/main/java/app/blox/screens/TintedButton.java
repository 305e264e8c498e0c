package app.blox.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

/**
 * The wide white button of the Blox level popups, whose background the theme tints. A Button draws
 * its background in its own colour and each child in the child's colour, so tinting the button
 * leaves its label and arrow as they are.
 */
public class TintedButton extends Button {

    public TintedButton(ButtonStyle style) {
        super(style);
    }

    /**
     * The part that takes the theme tint: the button's background.
     */
    public TintedButton getBackgroundImage() {
        return this;
    }

    /**
     * The level popup's name for the same tinted background.
     */
    public TintedButton getLabel() {
        return this;
    }

    public void setTint(Color color) {
        setColor(color);
    }
}
