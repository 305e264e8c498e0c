package app.cube;

import com.alrilin.gdx.utils.ColorPalette;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * One die on a DiceBoard. value is a 1-based face, and board must be set before buildFace or
 * flipOver run.
 */
public class DiceTile extends ImageButton {

    public boolean revealed;

    public DiceBoard board;

    public int row;
    public int col;
    public int value;
    public float baseScale = 1;
    public boolean selectable;
    public boolean selected;
    public boolean done;
    public boolean locked;
    public DiceTile pairTile;
    public DiceTile partner;
    public boolean hasGlow;
    public boolean enabled;

    Image faceSprite;
    Image backSprite;
    Image overlaySprite;
    Image glowSprite;

    public DiceTile() {
        super(new ImageButton.ImageButtonStyle());
        o1(true);
        u0(1);
    }

    /**
     * The colour comes from the shuffled board table while the image comes from the raw value, so
     * faces keep their pips but change colour per board. value must be 1..6 because getDiceValue
     * indexes a six-entry list.
     */
    public void buildFace() {
        Color color = ColorPalette.getWhite();
        int v = board.getDiceValue(value);

        if (v == 1) {
            color = Color.q("#ff6511");
        } else if (v == 2) {
            color = Color.q("#11a8ff");
        } else if (v == 3) {
            color = Color.q("#ec2222");
        } else if (v == 4) {
            color = Color.q("#53d306");
        } else if (v == 5) {
            color = Color.q("#ff5ed7");
        } else if (v == 6) {
            color = Color.q("#f8c410");
        }

        String loadPath = null;

        if (value == 1) {
            loadPath = "sudoko/dice1o.png";
        } else if (value == 2) {
            loadPath = "sudoko/dice2o.png";
        } else if (value == 3) {
            loadPath = "sudoko/dice3o.png";
        } else if (value == 4) {
            loadPath = "sudoko/dice4o.png";
        } else if (value == 5) {
            loadPath = "sudoko/dice5o.png";
        } else if (value == 6) {
            loadPath = "sudoko/dice6o.png";
        } else {
            loadPath = "dice1.png";
        }

        p0(color);

        faceSprite = new Image(board.game.assets.getRegion(loadPath));
        board.game.assets.applySize(faceSprite, loadPath);
        faceSprite.p0(ColorPalette.getBlack());
        faceSprite.x0(O() * .5f, A() * .5f, 1);
        U0(2, faceSprite);

        // The overlay and glow sprites exist only if hasGlow was set before this call; hideGlow
        // and pulseGlow check for their absence.
        if (hasGlow) {
            overlaySprite = new Image(board.game.assets.getRegion("sudoko/diceOverlay.png"));
            board.game.assets.applySize(overlaySprite, "sudoko/diceOverlay.png");
            overlaySprite.G0(false);
            S0(overlaySprite);
            overlaySprite.x0(O() * .5f, A() * .5f, 1);

            glowSprite = new Image(board.game.assets.getRegion("sudoko/diceGlow2.png"));
            board.game.assets.applySize(glowSprite, "sudoko/diceGlow2.png");
            glowSprite.G0(false);
            S0(glowSprite);
            glowSprite.x0(O() * .5f, A() * .5f, 1);
        }
    }

    /**
     * backSprite is created only in flipOver's revealed branch, so this method and
     * restoreBackColor touch it only for revealed tiles.
     */
    public void updateBackColor() {
        if (revealed) {
            backSprite.p0(Color.q("#4d2f4d"));
        }
    }

    public void dimFace() {
        d2().k(Actions.c(0.19607843f, .25f));
        faceSprite.k(Actions.c(0.19607843f, .25f));
    }

    /**
     * Locked tiles never become done through the flip animation.
     */
    public void finishUnlessLocked() {
        if (!locked) {
            done = true;
        }
    }

    public void markDone() {
        done = true;
    }

    public void hideGlow() {
        if (overlaySprite != null) {
            y0(0);
            overlaySprite.G0(false);
            glowSprite.G0(false);
        }
    }

    public void restoreBackColor() {
        if (revealed) {
            backSprite.p0(Color.q("#907490"));
        }
    }

    @Override
    public void p0(Color tint) {
        super.p0(tint);

        if (d2() != null) {
            d2().p0(tint);
        }
    }

    public void flipOver() {
        if (revealed) {
            z0(1);

            y().d = 0;

            faceSprite.y().d = 0;

            backSprite = new Image(board.game.assets.getScaledRegion("sudoko/diceBack.png", baseScale));
            board.game.assets.applyScaledSize(backSprite, "sudoko/diceBack.png", baseScale);
            backSprite.p0(Color.q("#4d2f4d"));

            backSprite.y().d = 0;

            U0(0, backSprite);
            backSprite.x0(O() * .5f, A() * .5f, 1);
            backSprite.k(Actions.j(0.5f));
        } else {
            // Bounce 1.1, then 0.9, then 1.0 over 0.14 + 0.07 + 0.1 = 0.31 s, and only then mark
            // the tile done.
            Tween a1 = Tween.S(this, 2, .14f).O(1.1f, 1.1f).G(TweenEquations.f);
            Tween a12 = Tween.S(this, 2, .07f).O(.9f, .9f);
            Tween a13 = Tween.S(this, 2, .1f).O(1, 1).G(TweenEquations.f);

            Tween finishBuilder = Tween.F(new TweenCallback() {
                @Override
                public void a(int type, BaseTween<?> source) {
                    finishUnlessLocked();
                }
            });

            BaseTween action = Timeline.G().I(a1).I(a12).I(a13).I(finishBuilder);

            // fade the tint back in from black
            Color bb = new Color(y());
            p0(ColorPalette.getBlack());
            ColorAction fadeAction = Actions.f(bb, .3f);

            action.y(board.game.tweenManager);
            d2().k(fadeAction);
        }
    }

    public void playPulse() {
        // This is the same 0.31 s bounce as flipOver, without the done step.
        Tween a1 = Tween.S(this, 2, .14f).O(1.1f, 1.1f).G(TweenEquations.f);
        Tween a12 = Tween.S(this, 2, .07f).O(.9f, .9f);
        Tween a13 = Tween.S(this, 2, .1f).O(1, 1).G(TweenEquations.f);

        Timeline action = Timeline.G().I(a1).I(a12).I(a13);

        action.y(board.game.tweenManager);

        // The colour is captured before the flash, so flashDown returns to it.
        Color bb = new Color(y());

        Tween flashUp = Tween.S(d2(), 7, .05f).P(1, 1, 1);
        Tween flashDown = Tween.S(d2(), 7, .1f).P(bb.a, bb.b, bb.c);
        Tween flashReset = Tween.S(d2(), -1, .2f);
        Timeline flashAction = Timeline.G().I(flashUp).I(flashReset).I(flashDown);

        flashAction.y(board.game.tweenManager);
    }

    public void playMatchAnimation() {

        f0();
        board.S0(this);
        u0(1);

        Tween scaleDown = Tween.S(this, 2, .2f).O(.9f, .9f).G(TweenEquations.f);
        Tween scaleDown2 = Tween.S(this, 2, .2f).O(1f, 1f).G(TweenEquations.f);


        // Targets are fixed when built, relative to the start position. With O() = 100 and P() =
        // 50 the targets are 47, 56 and 44, then moveCenter goes back to 50.
        float offset = .03f;

        Tween moveRight = Tween.S(this, 1, .05f).O(P() - O() * offset, R());
        Tween moveLeft = Tween.S(this, 1, .05f).O(P() + O() * offset * 2, R());
        Tween moveRight2 = Tween.S(this, 1, .05f).O(P() - O() * offset * 2, R());

        Timeline combined = Timeline.G().I(moveLeft).I(moveRight2).t(4, 0);

        Tween moveCenter = Tween.S(this, 1, 0).O(P(), R());
        Timeline moveAction = Timeline.G().I(Tween.S(this, -1, .1f)).I(scaleDown).I(Tween.S(this, -1, .3f)).I(moveRight).H(combined).I(moveCenter).I(scaleDown2);

        moveAction.y(board.game.tweenManager);
    }

    /**
     * hasGlow is set before buildFace so the overlay and glow sprites get built. backSprite must
     * already exist, which flipOver provides for revealed tiles.
     */
    public void revealFace() {
        if (revealed && selectable && pairTile != null) {
            z0(1.0f);

            hasGlow = true;
            board.game.tweenManager.c(backSprite);
            backSprite.o();
            backSprite.f0();

            if (faceSprite != null) {
                faceSprite.o();
                faceSprite.f0();
            }

            // The tile takes its pair's value, so the rebuilt face shows the pair's die.
            value = pairTile.value;
            buildFace();

            y().d = 1;
            faceSprite.y().d = 1;
        }
    }

    public void resetScale() {
        z0(1.0f);
    }

    public void pulseGlow() {
        if (overlaySprite != null) {

            y0(0);

            overlaySprite.G0(true);
            overlaySprite.o();
            Actions.m(Actions.N(Actions.c(1f, .3f), Actions.c(0.3137255f, .3f)));

            glowSprite.G0(true);
            glowSprite.o();
            Actions.m(Actions.N(Actions.c(0.7058824f, .75f), Actions.c(0.3137255f, .75f)));
            glowSprite.y().d = 0;

            k(Actions.m(Actions.N(Actions.K(.9f, .9f, .2f), Actions.K(1, 1, .2f))));
        }
    }


    public void shakeTile() {
        // The tile is disabled even when it isn't selectable; only selectable tiles shake.
        enabled = false;

        if (selectable) {
            u0(1);

            y0(-5 * .7f);
            k(Actions.m(Actions.N(Actions.F(7f, .15f), Actions.F(-7f, .15f))));
        }
    }

    @Override
    public Color y() {
        if (d2() != null) {
            return d2().y();
        }

        return super.y();
    }
}
