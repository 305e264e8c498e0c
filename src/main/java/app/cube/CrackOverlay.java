package app.cube;

import app.talbelor.CrazyFeetScreen;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Shows a crack image, shakes five times, then removes the crack.
 */
public class CrackOverlay extends ImageButton {

    public int frameIndex;
    public boolean active;
    public int delay;
    public Color overlayColor;

    public CrazyFeetScreen screen;

    public CrackOverlay() {
        super(new ImageButton.ImageButtonStyle());

        o1(true);

        F0(Touchable.enabled);
    }

    public void pulseIn() {
        k(Actions.m(Actions.N(Actions.c(.35f, .2f), Actions.c(.98f, .2f))));
    }

    /**
     * Expects showCrack to have added the child named "kTagOverlay".
     */
    public void removeOverlay() {

        final Image overlay = (Image) screen.findActorByName(this, "kTagOverlay");

        overlay.k(Actions.N(Actions.k(.3f), new Action() {
            @Override
            public boolean a(float delta) {
                overlay.o();
                overlay.f0();
                return true;
            }
        }));
    }

    public void showCrack() {
        Actor crack = new Image(screen.assets.getRegion("crazy_feet/crack.png"));
        screen.assets.applySize(crack, "crazy_feet/crack.png");

        crack.F0(Touchable.disabled);

        crack.s0("kTagOverlay");

        crack.x0(O() * .5f, A() * .5f, 1);

        S0(crack);

        Actions.K(1.3f, 1.3f, .3f);
        Actions.o(-O() * .3f, A() * .3f, .3f);

        // shake five times, then remove the crack overlay
        k(Actions.N(Actions.E(5, Actions.N(Actions.o(O() * .01f, A() * .01f, .05f), Actions.o(O() * -.01f, A() * -.01f, .05f))), new Action() {
            @Override
            public boolean a(float delta) {
                removeOverlay();
                return true;
            }
        }));
    }

    @Override
    public void p0(Color tint) {
        super.p0(tint);

        if (d2() != null) {
            d2().p0(tint);
        }
    }

}
