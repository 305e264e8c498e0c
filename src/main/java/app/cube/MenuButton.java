/*
 * A selectable dot on the path-reversal screen, drawn as an ImageButton. Its up image and overlay
 * children switch between red, green and blue-filled sprites, and it plays pop, bounce, shake and
 * pulse effects. The screen writes the public gridX, gridY, index, last, selectable and shadow
 * fields, then calls one of the step methods at the bottom. Each step copies those fields into the
 * working ones, runs an effect and writes ready back into selectable. Tween sequences run on the
 * screen's stage, and some end by calling back into the screen through beginRound or
 * startSequence.
 */
package app.cube;

import app.talbelor.PathReverseScreen;

import com.alrilin.android.managers.SoundManager2;

import com.alrilin.gdx.utils.Assets.AssetPaths;

import com.alrilin.gdx.utils.SoundIds;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class MenuButton extends ImageButton {
    /**
     * When set, playBounce ends by calling finishTransition.
     */
    public boolean chained;
    /**
     * Above zero, activate skips its tap sound.
     */
    public int hits;
    /**
     * Green overlay added by showPressedState; while it is non-null, activate does nothing and
     * showPressedState adds no second overlay.
     */
    public Image pressedSprite;
    public int rowIndex;
    /**
     * Gate for showHighlight: false while a red flash is showing, and set true again by
     * clearHighlight and by showSelected.
     */
    public boolean ready;
    public PathReverseScreen screen;
    public Image shadowSprite;
    /**
     * Red overlay from showHighlight or showNormalState; while it is set, neither adds another.
     */
    public Image highlightSprite;
    public int columnIndex;

    public MenuButton() {
        super(new ImageButton.ImageButtonStyle());
        // Transform must be on for a Group's scale to apply when it is drawn, and activate,
        // deactivate, pulse and the tweens all change scale.
        setTransform(true);
    }

    public void activate() {
        if (this.pressedSprite == null) {
            if (this.hits <= 0) {
                SoundManager2.getInstance().playEffect(SoundIds.buttonTap);
            }
            showPressedState();
            // Stops any running tweens and actions first, so the 1.2 to 1.0 pop below starts
            // without competing animations.
            remove();
            setScale(1.2f);
            addAction(Actions.scaleTo(1.0f, 1.0f, 0.2f));
        }
    }

    public void deactivate() {
        SoundManager2.getInstance().playReleaseEffect(SoundIds.buttonTap);
        showNormalState();
        remove();
        setScale(1.2f);
        addAction(Actions.scaleTo(1.0f, 1.0f, 0.2f));
    }

    /**
     * Overrides Actor.remove: it kills every tween on the screen's stage that targets this button
     * and clears its actions, but leaves the button attached to its parent. It always returns
     * false.
     */
    public boolean remove() {
        this.screen.stage.killTarget(this);
        clearActions();
        return false;
    }


    public void showSelected() {
        // Replaces the style's up image with the blue filled sprite; the button is also marked
        // checked and ready.
        getStyle().imageUp = new TextureRegionDrawable(this.screen.assets.getSprite(AssetPaths.pathReversePolyBlueFilled));
        this.screen.assets.registerActor(this, AssetPaths.pathReversePolyBlueFilled);
        setChecked(true);
        this.ready = true;
    }

    public void pulse() {
        // Loops from the current scale to 1.2 and back to 1.0 every second, until remove clears
        // the actions.
        addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.5f), Actions.scaleTo(1.0f, 1.0f, 0.5f))));
    }

    public void playBounce() {
        // Starting at scale 0.5 and full alpha, the three tweens run back to back toward 1.15, 0.9
        // and 1.0 over 0.14 + 0.07 + 0.1 = 0.31 s.
        setScale(0.5f);
        getColor().a = 1.0f;
        Tween up1 = Tween.to(this, 2, 0.14f).target(1.15f, 1.15f).ease(TweenEquations.easeOutCubic);
        Tween down1 = Tween.to(this, 2, 0.07f).target(0.9f, 0.9f);
        Tween up2 = Tween.to(this, 2, 0.1f).target(1.0f, 1.0f).ease(TweenEquations.easeOutCubic);
        BaseTween sequence = Timeline.createSequence().push(up1).push(down1).push(up2);
        if (this.chained) {
            // A chained button adds a 0.2 s tween with no target values, then calls
            // finishTransition, so the next round starts about 0.51 s after the bounce begins.
            sequence = Timeline.createSequence().push(up1).push(down1).push(up2).push(Tween.to(this, -1, 0.2f)).push(Tween.call(new TweenCallback() {
                public void onEvent(int type, BaseTween<?> caller) {
                    MenuButton.this.finishTransition();
                }
            }));
        }
        addAction(Actions.fadeIn(0.01f));
        // 0.19607843 is 50/255, reached in 0.01 s. shadowSprite must be non-null; takeFields sets
        // it from shadow.
        this.shadowSprite.addAction(Actions.alpha(0.19607843f, 0.01f));
        sequence.start(this.screen.stage);
    }

    public void p0(Color tint) {
        super.setColor(tint);
        if (getImage() != null) {
            getImage().setColor(tint);
        }
    }

    public void clearHighlight() {
        if (this.highlightSprite != null) {
            this.highlightSprite.remove();
            this.highlightSprite = null;
        }
        this.ready = true;
    }

    /**
     * Pops the button, shakes it, then calls the screen's startSequence. Shake targets come from
     * the position at build time: at x 0 and width 100, x goes to -4, then 8 and -8 four times
     * (one run plus three repeats), then 4. Total time is 0.14 + 0.14 + 0.05 + 0.4 + 0.05 = 0.78
     * s.
     */
    public void playBurst() {
        remove();
        Tween sm1 = Tween.to(this, 2, 0.14f).target(1.3f, 1.3f).ease(TweenEquations.easeOutCubic);
        Tween sm2 = Tween.to(this, 2, 0.14f).target(1.0f, 1.0f).ease(TweenEquations.easeInCubic);
        Tween rs70 = Tween.to(this, 1, 0.05f).target(getX() - (getWidth() * 0.04f), getY());
        Tween lx70 = Tween.to(this, 1, 0.05f).target(getX() + (getWidth() * 0.04f), getY());
        Tween rm70 = Tween.to(this, 1, 0.05f).target(getX() + (getWidth() * 0.08f), getY());
        Tween lm70 = Tween.to(this, 1, 0.05f).target(getX() - (getWidth() * 0.08f), getY());
        Timeline seq2 = Timeline.createSequence().push(rm70).push(lm70);
        seq2.repeat(3, 0.0f);
        Tween Execute = Tween.call(new TweenCallback() {
            public void onEvent(int type, BaseTween<?> caller) {
                MenuButton.this.screen.startSequence();
            }
        });
        Timeline.createSequence().push(sm1).push(sm2).push(rs70).push(seq2).push(lx70).push(Execute).start(this.screen.stage);
    }

    /**
     * Shows a centred red overlay for 0.4 s, fades it over 0.2 s and then calls clearHighlight.
     * ready stays false meanwhile, so repeated calls during the flash are ignored.
     */
    public void showHighlight() {
        if (this.ready && this.highlightSprite == null) {
            this.ready = false;
            this.highlightSprite = new Image(this.screen.assets.getSprite(AssetPaths.pathReversePolyRed));
            this.screen.assets.registerActor(this.highlightSprite, AssetPaths.pathReversePolyRed);
            // Origin code 1 is Align.center, so the overlay is centred on the button's middle
            // point.
            this.highlightSprite.setOrigin(1);
            this.highlightSprite.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
            addActor(this.highlightSprite);
            this.highlightSprite.addAction(Actions.sequence(Actions.delay(0.4f), Actions.fadeOut(0.2f), new Action() {
                public boolean act(float delta) {
                    MenuButton.this.clearHighlight();
                    return true;
                }
            }));
        }
    }

    public void showPressedState() {
        if (this.pressedSprite == null) {
            // Switches the up image to green and puts a matching overlay at child index 1, so it
            // is drawn after the first child.
            getStyle().imageUp = new TextureRegionDrawable(this.screen.assets.getSprite(AssetPaths.pathReversePolyGreen));
            this.screen.assets.registerActor(this, AssetPaths.pathReversePolyGreen);
            this.pressedSprite = new Image(this.screen.assets.getSprite(AssetPaths.pathReversePolyGreen));
            this.screen.assets.registerActor(this.pressedSprite, AssetPaths.pathReversePolyGreen);
            this.pressedSprite.setOrigin(1);
            this.pressedSprite.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
            addActorAt(1, this.pressedSprite);
        }
    }

    public void showNormalState() {
        // Unlike showHighlight, this red overlay never fades. It stays until clearHighlight runs
        // and blocks showHighlight until then.
        if (this.highlightSprite == null) {
            getStyle().imageUp = new TextureRegionDrawable(this.screen.assets.getSprite(AssetPaths.pathReversePolyRed));
            this.screen.assets.registerActor(this, AssetPaths.pathReversePolyRed);
            this.highlightSprite = new Image(this.screen.assets.getSprite(AssetPaths.pathReversePolyRed));
            this.screen.assets.registerActor(this.highlightSprite, AssetPaths.pathReversePolyRed);
            this.highlightSprite.setOrigin(1);
            this.highlightSprite.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
            addActorAt(1, this.highlightSprite);
        }
    }

    public void finishTransition() {
        this.screen.beginRound();
    }

    // The path screen's names: gridX/gridY the dot's cell, index its place on the path, last
    // whether it is the final dot of the demonstration, selectable whether a drag may take it (the
    // ready flag) and shadow its drop shadow. Each step takes them over before it runs.
    public int gridX;
    public int gridY;
    public int index;
    public boolean last;
    public boolean selectable;
    public Image shadow;

    /**
     * Every step method starts with this copy, so changes the screen made since the last step take
     * effect.
     */
    void takeFields() {
        this.columnIndex = this.gridX;
        this.rowIndex = this.gridY;
        this.chained = this.last;
        this.shadowSprite = this.shadow;
        this.ready = this.selectable;
    }

    public void prepare() {
        takeFields();
        clearHighlight();
        // Changes made later by tween or action callbacks, such as clearHighlight after a flash,
        // reach selectable only at the next step call.
        this.selectable = this.ready;
    }

    public void reveal() {
        takeFields();
        // Requires shadow to be set, since playBounce changes the shadow's alpha.
        playBounce();
        this.selectable = this.ready;
    }

    public void markAsStart() {
        takeFields();
        showSelected();
        this.selectable = this.ready;
    }

    public void markCorrect() {
        takeFields();
        activate();
        this.selectable = this.ready;
    }

    public void markWrong() {
        takeFields();
        // The screen's startSequence runs about 0.78 s after this call, when the burst timeline
        // ends.
        playBurst();
        this.selectable = this.ready;
    }

    public void indicateWrong() {
        takeFields();
        showHighlight();
        this.selectable = this.ready;
    }

    public void highlightExpected() {
        takeFields();
        showNormalState();
        this.selectable = this.ready;
    }
}
