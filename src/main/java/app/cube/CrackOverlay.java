package app.cube;

import app.talbelor.CrazyFeetScreen;

import l4.h_2;

/**
 * Shows a crack image, shakes five times, then removes the crack.
 */
public class CrackOverlay extends h_2 {

    public int frameIndex;
    public boolean active;
    public int delay;
    public d4.b_2 overlayColor;

    public CrazyFeetScreen screen;

    public CrackOverlay() {
        super(new h_2.a_2());

        o1(true);

        F0(j4.r_2.enabled);
    }

    public void pulseIn() {
        k(k4.b0_2.m(k4.b0_2.N(k4.b0_2.c(.35f, .2f), k4.b0_2.c(.98f, .2f))));
    }

    /**
     * Expects showCrack to have added the child named "kTagOverlay".
     */
    public void removeOverlay() {

        final l4.g_2 overlay = (l4.g_2) screen.findActorByName(this, "kTagOverlay");

        overlay.k(k4.b0_2.N(k4.b0_2.k(.3f), new j4.a_2() {
            @Override
            public boolean a(float delta) {
                overlay.o();
                overlay.f0();
                return true;
            }
        }));
    }

    public void showCrack() {
        j4.f_2 crack = new l4.g_2(screen.assets.getRegion("crazy_feet/crack.png"));
        screen.assets.applySize(crack, "crazy_feet/crack.png");

        crack.F0(j4.r_2.disabled);

        crack.s0("kTagOverlay");

        crack.x0(O() * .5f, A() * .5f, 1);

        S0(crack);

        k4.b0_2.K(1.3f, 1.3f, .3f);
        k4.b0_2.o(-O() * .3f, A() * .3f, .3f);

        // shake five times, then remove the crack overlay
        k(k4.b0_2.N(k4.b0_2.E(5, k4.b0_2.N(k4.b0_2.o(O() * .01f, A() * .01f, .05f), k4.b0_2.o(O() * -.01f, A() * -.01f, .05f))), new j4.a_2() {
            @Override
            public boolean a(float delta) {
                removeOverlay();
                return true;
            }
        }));
    }

    @Override
    public void p0(d4.b_2 tint) {
        super.p0(tint);

        if (d2() != null) {
            d2().p0(tint);
        }
    }

}
