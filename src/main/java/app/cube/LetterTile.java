/*
 * An image button that shows one letter or word of a puzzle, tinted by colorIndex and optionally
 * floating over a blur shadow, and that plays tween-based reactions on the owner's tween manager.
 * Callers set word, owner, mode, colorIndex, scale, isLowered, hasBlur and showsTrail, then call
 * buildLabel, which creates the label and records it in currentLabel and textColor. tintLabel and
 * restoreColor dim and undim the tile through that label; playWrongAnimation and
 * playReturnAnimation call them at the peak of a pulse. playBounceIn sets finished when done,
 * playCorrectAnimation clears it and may restart the round, and playBounceOut removes the tile.
 */
package app.cube;

import android.graphics.PointF;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.alrilin.gdx.utils.AssetCache;
import com.alrilin.gdx.utils.ColorPalette;

import app.font.DeviceFlags;
import app.font.FontManager;
import app.screens.PuzzleScreen;
import app.talbelor.FourLettersScene;
import app.utils.RandomUtil;

import aurelienribon.tweenengine.TweenEquations;

public class LetterTile extends ImageButton {
    public float scale = 1f;
    /**
     * 40 switches buildLabel to the word-memory label style, the fixed text color and no tile
     * tint.
     */
    public int mode;
    public Color textColor;
    /**
     * Lowered tiles stay untinted and draw their label lower.
     */
    public boolean isLowered;
    /**
     * When set, the blur float is never started and playCorrectAnimation ends by restarting the
     * round on a FourLettersScene owner.
     */
    public boolean showsTrail;
    /**
     * Set by playBounceIn once its bounce completes; cleared by playCorrectAnimation.
     */
    public boolean finished;
    public int tileIndex;
    public int colorIndex;
    public boolean hasBlur;
    public PuzzleScreen owner;

    public LetterTile() {
        super(new ImageButton.ImageButtonStyle());
        setTouchable(Touchable.enabled);
    }

    public String word;


    /**
     * Dims the tile to a fixed low alpha and turns the label white; restoreColor reverses both.
     */
    void tintLabel() {
        getColor().a = 0.3137255f;
        if (currentLabel != null) {
            // The label is a Container around a Label for text, or a bare Image for the letter_raa
            // glyph.
            if (currentLabel instanceof Container) {
                ((Label) ((Container) currentLabel).getActor()).getColor().a = 0.54901963f;
                ((Label) ((Container) currentLabel).getActor()).setColor(ColorPalette.getWhite());
            } else {
                currentLabel.getColor().a = 0.54901963f;
                currentLabel.setColor(ColorPalette.getWhite());
            }

        }

    }

    public void markDone() {
        finished =true;
    }

    /**
     * In the parent's coordinates and ignoring scale and rotation; a new Rectangle is built on
     * each call.
     */
    public Rectangle getTouchBounds() {
        return new Rectangle(getX(), getY(), getWidth(), getHeight());
    }

    public Color pickColor() {
        // Indices 0 to 9 have fixed colors and any other index falls back to the default; every
        // branch returns a new Color object.
        switch (colorIndex) {
            case 0:
                return Color.valueOf("#b9d331");
            case 1:
                return Color.valueOf("#49d7eb");
            case 2:
                return Color.valueOf("#e7c429");
            case 3:
                return Color.valueOf("#52a8ed");
            case 4:
                // Copied so that changing the returned color leaves the shared constant untouched.
                return Color.BROWN.cpy();
            case 5:
                return Color.valueOf("#4d6fee");
            case 6:
                return Color.valueOf("#e65b47");
            case 7:
                return Color.valueOf("#de4db1");
            case 8:
                return Color.valueOf("#bf41d7");
            case 9:
                return Color.valueOf("#4cd2ba");
            default:
                return Color.valueOf("#F05F23");
        }
    }

    @Override
    public void setColor(Color tint) {
        super.setColor(tint);
        if (getImage() != null)
            getImage().setColor(tint);
    }

    public void hideGlow() {
        if (glowImage != null)
            glowImage.setVisible(false);
    }

    /**
     * Set by buildLabel; while it is null, tintLabel and restoreColor change only the tile's own
     * alpha.
     */
    Actor currentLabel;
    /**
     * Created on the first showGlow and reused on later calls.
     */
    Image glowImage;

    /**
     * Needs word and owner set beforehand. Each call adds new children, so calling it twice stacks
     * two labels.
     */
    public void buildLabel() {


        // Transform on with a centred origin so tweens on the tile grow it and its children about
        // the middle.
        setTransform(true);
        setOrigin(Align.center);

        if (!isLowered && this.mode != 40) {
            Color tintColor = pickColor();
            setColor(tintColor);
        }
        String label = word;
        label = label.trim();
        textColor = ColorPalette.fromRgb(36, 26, 117);


        // The letter_raa glyph is drawn from an image rather than the font.
        if (word.equals(owner.context.getString(R.string.letter_raa))) {

            Actor l = new Image(owner.world.createSprite("four_letters/ra2.png", 0.7f));
            owner.world.applyTexture(l,"four_letters/ra2.png", 0.7f);
            l.setOrigin(Align.center);
            l.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);

            if (this.mode != 40) {

                // Later setPosition calls replace earlier ones, so isLowered beats hasBlur: with
                // hasBlur and not lowered the centre sits at 0.52 of the height, and when lowered
                // at 0.5.
                l.setPosition(getWidth() * 0.5f, getHeight() * (hasBlur ? 0.52f : 0.55f), Align.center);
                if (isLowered) {
                    l.setPosition(getWidth() * 0.5f, getHeight() * (0.5f), Align.center);

                }
                l.setScale(hasBlur ? scale * 0.8f : scale * 0.9f);
            }
            if (this.mode == 40) {
                l.setColor(textColor);
                l.setScale(0.6f);

            }
            addActor(l);
            currentLabel = l;
        } else

        {
            Container<Label> l;
            if (this.mode == 40) {
                l = new Container<>(new Label(label, owner.getStyle("wordMemoryLabelStyle")));
            } else {
                l = new Container<>(new Label(label, FontManager.getInstance().createStyleWithColor(owner.getSkin().getFont("fourLettersFont"), ColorPalette.getBlack())));
            }
            l.setTransform(true);
            l.getActor().pack();
            l.setOrigin(Align.center);
            if (this.mode != 40) {
                l.getActor().setFontScale(hasBlur ? scale * 0.8f : 0.9f * scale);
            }
            if (this.mode == 40) {
                l.getActor().setColor(textColor);
            }
            // The positions below overwrite each other in order: the base height from
            // isMultiLetter, then specific letters, then the tablet setting, which replaces them
            // all; only the isLowered shift is applied on top. For example, on a tablet in a mode
            // other than 40 with isLowered, the centre goes to 0.55 of the height and then drops
            // by a further 0.05 of the height.
            if (isMultiLetter()) {
                l.setPosition(getWidth() * 0.5f, getHeight() * 0.57f, Align.center);
            } else {
                l.setPosition(getWidth() * 0.5f, getHeight() * 0.67f, Align.center);
            }
            if (word.equals(owner.context.getString(R.string.letter_alef)) || word.equals(owner.context.getString(R.string.letter_alef_layna))) {
                l.setPosition(getWidth() * 0.5f, getHeight() * 0.45f, Align.center);

            }
            if (word.equals(owner.context.getString(R.string.letter_alef_o))) {
                l.setPosition(getWidth() * 0.5f, getHeight() * 0.55f, Align.center);

            }
            // letters that sit lower in the font get a lower baseline
            if (
                (word.equals(owner.context.getString(R.string.letter_yaa))) ||
                    word.equals(owner.context.getString(R.string.letter_dhad)) ||
                    word.equals(owner.context.getString(R.string.letter_sad)) ||
                    word.equals(owner.context.getString(R.string.letter_ghen)) ||
                    word.equals(owner.context.getString(R.string.letter_seen)) ||
                    word.equals(owner.context.getString(R.string.letter_dhal)) ||
                    word.equals(owner.context.getString(R.string.letter_wow)) ||
                    word.equals(owner.context.getString(R.string.letter_baa)) ||
                    word.equals(owner.context.getString(R.string.letter_raa))) {
                l.setPosition(getWidth() * 0.5f, getHeight() * 0.62f, Align.center);
            }
            if (DeviceFlags.isTablet) {
                if (mode == 40) {
                    l.setPosition(getWidth() * 0.5f, getHeight() * 0.50f, Align.center);
                } else {
                    l.setPosition(getWidth() * 0.5f, getHeight() * 0.55f, Align.center);
                }

            }
            if (isLowered) {
                l.setPosition(l.getX(), l.getY() - getHeight() * (DeviceFlags.isTablet ? 0.05f : 0.015f));
            }
            owner.ensureIntegerSize(l);

            currentLabel = l;
            addActor(l);
        }
        if (hasBlur) {
            // Child index 0 puts the blur under the label and every other child.
            Actor blur = new Image(owner.world.createSprite("four_letters/word_blur.png", scale * 0.8f));
            owner.world.applyTexture(blur,"four_letters/word_blur.png", scale * 0.8f);
            blur.getColor().a = 0.85f;
            blur.setPosition(getWidth() * 0.5f, getHeight() * 0.3f, Align.center);
            addActorAt( 0,blur);
            // The float path is fixed from the tile's position now, so the tile must already be
            // placed. Each cycle moves to 0.15 of the height above that point and then to 0.15
            // below it, 2 s each with 0.25 s pauses, which makes 4.5 s per cycle.
            PointF p = new PointF(getX(), getY());
            MoveToAction move = Actions.moveTo(p.x, p.y + getHeight() * 0.15f, 2.0f);
            MoveToAction move2 = Actions.moveTo(p.x, p.y - getHeight() * 0.15f, 2.00f);
            Action up = move;
            Action down = move2;
            // float up and down endlessly
            RepeatAction forever = Actions.forever(Actions.sequence(up, Actions.delay(0.25f), down, Actions.delay(0.25f)));
            if (!showsTrail)
                addAction(forever);
        }
    }

    public boolean isMultiLetter() {
        // Returns true whenever word matches none of the entries in the chars array.
        String[] chars = owner.context.getResources().getStringArray(R.array.chars);
        for (String c : chars) {
            if (c.equals(word)) {
                return false;
            }
        }
        return true;
    }

    public void playBounceIn() {
        // A type-2 tween to 1.1 over 0.14 s and back to 1.0 over 0.15 s; finished is set only
        // after both steps.
        Tween b1 = Tween.to( this,2, 0.14f).target(1.1f, 1.1f).ease(TweenEquations.easeOutCubic);
        Tween b2 = Tween.to( this,2, 0.15f).target(1.0f, 1.0f).ease(TweenEquations.easeInCubic);
        Timeline seq = Timeline. createSequence().push(b1).push(b2).push(Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int event, BaseTween<?> source) {
                markDone();
            }
        }));
        seq.start(owner.tweens);

    }

    public void playIntroSound() {
        // Staggers the bounce by a short random delay: if nextInt returns 40, t is 0.4 and the
        // delay is 0.22 s.
        float t = RandomUtil.nextInt(50) / 100f;
        float delay = t * 0.55f;
        owner.wrapDelayed(owner.host.timer, new Timer.Task() {
            @Override
            public void run() {
                playBounceIn();
            }
        }, delay);

    }

    public void playBounceOut() {
        // Shrinks to 0 over 0.15 s and only then detaches the tile.
        Tween b1 = Tween.to(this, 2, 0.15f).target(0.0f, 0.0f).ease(TweenEquations.easeInCubic);
        Timeline seq = Timeline. createSequence().push(b1).push(Tween.call((event, source) -> removeSelf()));
        seq.start(owner.tweens);

    }


    public void removeSelf() {
        // Actions are cleared first because remove() alone keeps them, and a re-added tile would
        // resume floating.
        clearActions();
        remove();

    }

    /**
     * textColor is assigned in buildLabel, so a label present here expects buildLabel to have run.
     */
    public void restoreColor() {
        getColor().a = 1.0f;
        if (currentLabel != null) {
            if (currentLabel instanceof Container) {
                ((Label) ((Container) currentLabel).getActor()).getColor().a = 1f;
                ((Label) ((Container) currentLabel).getActor()).setColor(textColor);
            } else {
                currentLabel.getColor().a = 1.0f;
                currentLabel.setColor(textColor);
            }

        }

    }

    public void playWrongAnimation() {
        Tween a1 = Tween.to( this, 2,0.1f).target(1.1f, 1.1f).ease(TweenEquations.easeOutCubic);
        Tween a2 = Tween.to(this, 2, 0.1f).target(0.9f, 0.9f).ease(TweenEquations.easeInCubic);
        Tween a3 = Tween.to(this, 2, 0.1f).target(1.0f, 1.0f).ease(TweenEquations.easeOutCubic);
        // The dim fires after the first 0.1 s step, at the 1.1 peak; the pulse then dips to 0.9
        // and settles at 1.0, 0.3 s in all.
        Tween a4 = Tween.call(((event, source) -> tintLabel()));
        Timeline thisSequenceAction = Timeline. createSequence().push(a1).push(a4).push(a2).push(a3);
        thisSequenceAction.start(owner.tweens);

    }

    public void playCorrectAnimation() {
        setTransform(true);

        // clear() removes the children (label, glow, blur) together with all actions and
        // listeners, which stops the float and any further touch handling on this tile.
        clear();
        finished = false;
        // Shake targets are fixed from the current x: a nudge of 0.04 of the width, then a pair of
        // 0.05-width moves that repeat(2) plays three times, then a 0.15 s shrink to 0, about 0.49
        // s overall.
        Tween a2 = Tween.to(this, 1, 0.05f).target(getX() +
                getWidth() * 0.05f, getY());
        Tween a3 = Tween.to(this, 1, 0.05f).target(getX() -
                getWidth() * 0.05f, getY());
        Timeline shakeSequence = Timeline. createSequence().push(a2).push(a3).repeat(2, 0f);
        Tween scaleTo = Tween.to(this, 2, 0.15f). target(0.0f, 0.0f).ease(TweenEquations.easeInCubic);
        if (showsTrail) {
            // Runs after the shrink; for an owner that is not a FourLettersScene it does nothing.
            Tween a7 = Tween.call((event, source) -> {
                if (owner instanceof FourLettersScene)
                    ((FourLettersScene) owner).restartRound();
            });
            Timeline thisSequenceAction = Timeline.
                    createSequence().push(Tween.to( this, 1, 0.04f)

                    .target(getX() - getWidth() * 0.04f, getY())).push(shakeSequence).push
                    (scaleTo).push(a7);
            thisSequenceAction.start(owner.tweens);
        } else {
            Timeline.createSequence().push(Tween.to(this, 1, 0.04f).target(getX() - getWidth() * 0.04f, getY())).push(shakeSequence).push(scaleTo).start(owner.tweens);

        }

    }


    public void showGlow() {
        // Built only on the first call, then reused.
        if (glowImage == null) {
            glowImage = new Image(owner.world.createSprite(AssetCache.AssetPaths.slicerBall, 0.42f));
            owner.world.applyTexture(glowImage,AssetCache.AssetPaths.slicerBall, 0.42f);
            glowImage.setPosition(getWidth() * 0.5f, getHeight() * 0.445f, Align.center);
            addActor(glowImage);
        }
        // Recolored on every call, so a changed colorIndex shows on the next showGlow.
        Color tintColor = pickColor();
        glowImage.setColor(tintColor);
        glowImage.setVisible(true);

    }

    /** Mirror of playWrongAnimation for a tile taken back from the answer: the same pulse, but
     * the dim is lifted at its peak. */
    public void playReturnAnimation() {
        Tween a1 = Tween.to(this, 2, 0.1f).target(1.1f, 1.1f).ease(TweenEquations.easeOutCubic);
        Tween a2 = Tween.to(this, 2, 0.1f).target(0.9f, 0.9f).ease(TweenEquations.easeInCubic);
        Tween a3 = Tween.to(this, 2, 0.1f).target(1.0f, 1.0f).ease(TweenEquations.easeOutCubic);
        Tween a4 = Tween.call(((event, source) -> restoreColor()));
        Timeline.createSequence().push(a1).push(a4).push(a2).push(a3).start(owner.tweens);
    }
}
