/*
 * A button that can pulse its alpha forever or play a crack effect on itself. showCrack adds a
 * crack image as a named child, grows and shifts it, shakes the button, then calls removeOverlay.
 * removeOverlay finds that child by its name through the screen, fades it out and detaches it. The
 * screen field must be set before either crack method runs, since both the asset lookup and the
 * name search go through it.
 */
package app.cube;

import app.talbelor.CrazyFeetScreen;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class CrackOverlay extends ImageButton {

    public int frameIndex;
    public boolean active;
    public int delay;
    public Color overlayColor;

    /**
     * Set by the owner before showCrack or removeOverlay; it supplies the assets and the child
     * lookup by name.
     */
    public CrazyFeetScreen screen;

    public CrackOverlay() {
        super(new ImageButton.ImageButtonStyle());

        setTransform(true);

        setTouchable(Touchable.enabled);
    }

    public void pulseIn() {
        // Alternates alpha between 0.35 and 0.98, 0.2s each way, with no end; only clearing the
        // actor's actions stops it.
        addAction(Actions.forever(Actions.sequence(Actions.alpha(.35f, .2f), Actions.alpha(.98f, .2f))));
    }

    public void removeOverlay() {

        final Image overlay = (Image) screen.findActorByName(this, "kTagOverlay");

        overlay.addAction(Actions.sequence(Actions.fadeOut(.3f), new Action() {
            @Override
            public boolean act(float delta) {
                // The custom action runs once after the 0.3s fade and returns true so the sequence
                // ends; it clears the overlay's actions before detaching it from the button.
                overlay.clear();
                overlay.remove();
                return true;
            }
        }));
    }

    public void showCrack() {
        Actor crack = new Image(screen.assets.getRegion("crazy_feet/crack.png"));
        screen.assets.applySize(crack, "crazy_feet/crack.png");

        crack.setTouchable(Touchable.disabled);

        // This name is the key removeOverlay searches for, so the two strings must stay identical.
        crack.setName("kTagOverlay");

        crack.setPosition(getWidth() * .5f, getHeight() * .5f, Align.center);

        addActor(crack);

        crack.addAction(Actions.scaleTo(1.3f, 1.3f, .3f));
        // Growth and shift both run for 0.3s in parallel; the shift is left and up by 30% of the
        // button's size, e.g. 30 units each way on a 100x100 button.
        crack.addAction(Actions.moveBy(-getWidth() * .3f, getHeight() * .3f, .3f));

        // shake five times, then remove the crack overlay
        addAction(Actions.sequence(Actions.repeat(5, Actions.sequence(Actions.moveBy(getWidth() * .01f, getHeight() * .01f, .05f), Actions.moveBy(getWidth() * -.01f, getHeight() * -.01f, .05f))), new Action() {
            // Each shake step moves by 1% of the size over 0.05s and back, so five rounds take
            // 0.5s and end where they began; only then is the crack faded out.
            @Override
            public boolean act(float delta) {
                removeOverlay();
                return true;
            }
        }));
    }

    @Override
    public void setColor(Color tint) {
        super.setColor(tint);

        // getImage() may be null, so the tint only reaches the inner image once that image exists.
        if (getImage() != null) {
            getImage().setColor(tint);
        }
    }

    /**
     * The tile was hit: shows the crack, shakes the tile and removes the crack again.
     */
    public void crack() {
        showCrack();
    }
}
