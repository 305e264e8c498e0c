/*
 * A single die tile that draws a face image tinted by a colour chosen through its board, plus
 * optional glow sprites. Once the board has assigned board, value and position, buildFace builds
 * the face. flipOver then either fades in a back image for revealed tiles or bounces the tile to
 * full size and fades its tint in from black. Later calls animate the tile for pulses, matches,
 * shakes and glow, and revealFace rebuilds the face from pairTile's value. Tweens run on the
 * board's game tween manager, while actions run on the actors themselves.
 */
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
import com.badlogic.gdx.utils.Align;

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
    /**
     * When set, the entry bounce finishes without marking the tile done.
     */
    public boolean locked;
    public DiceTile pairTile;
    public DiceTile partner;
    public boolean hasGlow;
    public boolean enabled;

    Image faceSprite;
    /**
     * Created only by flipOver on a revealed tile; the back colour methods and revealFace use it,
     * so they need that call first.
     */
    Image backSprite;
    Image overlaySprite;
    Image glowSprite;

    public DiceTile() {
        super(new ImageButton.ImageButtonStyle());
        setTransform(true);
        setOrigin(Align.center);
    }

    public void buildFace() {
        Color color = ColorPalette.getWhite();
        // The colour follows the board's shuffled value, while the face image below follows the
        // raw value, so the same number can get a different colour on another board.
        int v = board.getDiceValue(value);

        if (v == 1) {
            color = Color.valueOf("#ff6511");
        } else if (v == 2) {
            color = Color.valueOf("#11a8ff");
        } else if (v == 3) {
            color = Color.valueOf("#ec2222");
        } else if (v == 4) {
            color = Color.valueOf("#53d306");
        } else if (v == 5) {
            color = Color.valueOf("#ff5ed7");
        } else if (v == 6) {
            color = Color.valueOf("#f8c410");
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

        // The button is tinted first, so flipOver and playPulse later capture this colour through
        // getColor.
        setColor(color);

        faceSprite = new Image(board.game.assets.getRegion(loadPath));
        board.game.assets.applySize(faceSprite, loadPath);
        faceSprite.setColor(ColorPalette.getBlack());
        faceSprite.setPosition(getWidth() * .5f, getHeight() * .5f, Align.center);
        // Inserted at child index 2 and tinted black over the tinted button image.
        addActorAt(2, faceSprite);

        // Glow sprites exist only if hasGlow was set before this call; hideGlow and pulseGlow do
        // nothing otherwise.
        if (hasGlow) {
            overlaySprite = new Image(board.game.assets.getRegion("sudoko/diceOverlay.png"));
            board.game.assets.applySize(overlaySprite, "sudoko/diceOverlay.png");
            overlaySprite.setVisible(false);
            addActor(overlaySprite);
            overlaySprite.setPosition(getWidth() * .5f, getHeight() * .5f, Align.center);

            glowSprite = new Image(board.game.assets.getRegion("sudoko/diceGlow2.png"));
            board.game.assets.applySize(glowSprite, "sudoko/diceGlow2.png");
            glowSprite.setVisible(false);
            addActor(glowSprite);
            glowSprite.setPosition(getWidth() * .5f, getHeight() * .5f, Align.center);
        }
    }

    public void updateBackColor() {
        if (revealed) {
            backSprite.setColor(Color.valueOf("#4d2f4d"));
        }
    }

    public void dimFace() {
        // Fades the tile image and face to alpha 0.196 over 0.25s; animateBoard applies this to
        // non-matching tiles.
        getImage().addAction(Actions.alpha(0.19607843f, .25f));
        faceSprite.addAction(Actions.alpha(0.19607843f, .25f));
    }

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
            setRotation(0);
            overlaySprite.setVisible(false);
            glowSprite.setVisible(false);
        }
    }

    public void restoreBackColor() {
        if (revealed) {
            backSprite.setColor(Color.valueOf("#907490"));
        }
    }

    @Override
    public void setColor(Color tint) {
        super.setColor(tint);

        if (getImage() != null) {
            getImage().setColor(tint);
        }
    }

    public void flipOver() {
        if (revealed) {
            setScale(1);

            // getColor returns the inner image's own Color object, so setting its alpha here hides
            // the image directly.
            getColor().a = 0;

            faceSprite.getColor().a = 0;

            // The back starts transparent, sits at child index 0 behind the face, and fades in
            // over 0.5s.
            backSprite = new Image(board.game.assets.getScaledRegion("sudoko/diceBack.png", baseScale));
            board.game.assets.applyScaledSize(backSprite, "sudoko/diceBack.png", baseScale);
            backSprite.setColor(Color.valueOf("#4d2f4d"));

            backSprite.getColor().a = 0;

            addActorAt(0, backSprite);
            backSprite.setPosition(getWidth() * .5f, getHeight() * .5f, Align.center);
            backSprite.addAction(Actions.fadeIn(0.5f));
        } else {
            // Entry bounce: 0.14s up to 1.1, 0.07s down to 0.9 and 0.1s to 1, then
            // finishUnlessLocked; about 0.31s in all.
            Tween a1 = Tween.to(this, 2, .14f).target(1.1f, 1.1f).ease(TweenEquations.easeOutCubic);
            Tween a12 = Tween.to(this, 2, .07f).target(.9f, .9f);
            Tween a13 = Tween.to(this, 2, .1f).target(1, 1).ease(TweenEquations.easeOutCubic);

            Tween finishBuilder = Tween.call(new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    finishUnlessLocked();
                }
            });

            BaseTween action = Timeline.createSequence().push(a1).push(a12).push(a13).push(finishBuilder);

            // fade the tint back in from black
            Color bb = new Color(getColor());
            // The copy is taken before tinting black, so the colour action's target is the tile's
            // own colour, not black.
            setColor(ColorPalette.getBlack());
            ColorAction fadeAction = Actions.color(bb, .3f);

            action.start(board.game.tweenManager);
            getImage().addAction(fadeAction);
        }
    }

    /**
     * Same three-step bounce as the entry, plus a flash of the image toward (1, 1, 1) over 0.05s,
     * a 0.2s step, and a 0.1s return to the colour captured before the flash.
     */
    public void playPulse() {
        Tween a1 = Tween.to(this, 2, .14f).target(1.1f, 1.1f).ease(TweenEquations.easeOutCubic);
        Tween a12 = Tween.to(this, 2, .07f).target(.9f, .9f);
        Tween a13 = Tween.to(this, 2, .1f).target(1, 1).ease(TweenEquations.easeOutCubic);

        Timeline action = Timeline.createSequence().push(a1).push(a12).push(a13);

        action.start(board.game.tweenManager);

        Color bb = new Color(getColor());

        Tween flashUp = Tween.to(getImage(), 7, .05f).target(1, 1, 1);
        Tween flashDown = Tween.to(getImage(), 7, .1f).target(bb.r, bb.g, bb.b);
        Tween flashReset = Tween.to(getImage(), -1, .2f);
        Timeline flashAction = Timeline.createSequence().push(flashUp).push(flashReset).push(flashDown);

        flashAction.start(board.game.tweenManager);
    }

    public void playMatchAnimation() {

        // Re-adding the tile makes it the board's last child, so it draws over the other tiles.
        remove();
        board.addActor(this);
        setOrigin(Align.center);

        Tween scaleDown = Tween.to(this, 2, .2f).target(.9f, .9f).ease(TweenEquations.easeOutCubic);
        Tween scaleDown2 = Tween.to(this, 2, .2f).target(1f, 1f).ease(TweenEquations.easeOutCubic);


        float offset = .03f;

        // Targets are fixed from the position when the tweens are built: with width 100 at x 0,
        // the tile goes to -3, swings between +6 and -6 under repeat(4, 0), then jumps back to 0
        // before scaling to 1.
        Tween moveRight = Tween.to(this, 1, .05f).target(getX() - getWidth() * offset, getY());
        Tween moveLeft = Tween.to(this, 1, .05f).target(getX() + getWidth() * offset * 2, getY());
        Tween moveRight2 = Tween.to(this, 1, .05f).target(getX() - getWidth() * offset * 2, getY());

        Timeline combined = Timeline.createSequence().push(moveLeft).push(moveRight2).repeat(4, 0);

        Tween moveCenter = Tween.to(this, 1, 0).target(getX(), getY());
        // Order: a 0.1s step, the 0.2s scale to 0.9, a 0.3s step, then the moves and the final
        // scale.
        Timeline moveAction = Timeline.createSequence().push(Tween.to(this, -1, .1f)).push(scaleDown).push(Tween.to(this, -1, .3f)).push(moveRight).push(combined).push(moveCenter).push(scaleDown2);

        moveAction.start(board.game.tweenManager);
    }

    public void revealFace() {
        // Same guard that animateBoard checks; the method also needs backSprite, which only
        // flipOver's revealed branch creates.
        if (revealed && selectable && pairTile != null) {
            setScale(1.0f);

            // Set before buildFace so the rebuilt face gets the overlay and glow sprites; the face
            // is then rebuilt from the pair's value and colour.
            hasGlow = true;
            board.game.tweenManager.killTarget(backSprite);
            backSprite.clear();
            backSprite.remove();

            if (faceSprite != null) {
                faceSprite.clear();
                faceSprite.remove();
            }

            value = pairTile.value;
            buildFace();

            // Made opaque again, since flipOver left the image and face at alpha 0.
            getColor().a = 1;
            faceSprite.getColor().a = 1;
        }
    }

    public void resetScale() {
        setScale(1.0f);
    }

    public void pulseGlow() {
        if (overlaySprite != null) {

            setRotation(0);

            overlaySprite.setVisible(true);
            // Each sprite's actions are cleared before its new loop is added, so repeated calls do
            // not stack loops on the sprites.
            overlaySprite.clear();
            overlaySprite.addAction(Actions.forever(Actions.sequence(Actions.alpha(1f, .3f), Actions.alpha(0.3137255f, .3f))));

            glowSprite.setVisible(true);
            glowSprite.clear();
            glowSprite.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.7058824f, .75f), Actions.alpha(0.3137255f, .75f))));
            // Alpha is zeroed after the loop is attached, so the glow starts from transparent.
            glowSprite.getColor().a = 0;

            addAction(Actions.forever(Actions.sequence(Actions.scaleTo(.9f, .9f, .2f), Actions.scaleTo(1, 1, .2f))));
        }
    }


    public void shakeTile() {
        enabled = false;

        if (selectable) {
            setOrigin(Align.center);

            // Starting at -3.5 degrees and turning +7 then -7 every 0.15s keeps the tile swinging
            // between -3.5 and 3.5 degrees until its actions are cleared; enabled is cleared even
            // for tiles that are not selectable.
            setRotation(-5 * .7f);
            addAction(Actions.forever(Actions.sequence(Actions.rotateBy(7f, .15f), Actions.rotateBy(-7f, .15f))));
        }
    }

    @Override
    public Color getColor() {
        // Returns the inner image's Color when there is one, so callers that change its fields
        // tint the image, not the button.
        if (getImage() != null) {
            return getImage().getColor();
        }

        return super.getColor();
    }
}
