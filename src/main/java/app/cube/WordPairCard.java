/*
 * Shows a hexagon word card in the word-pairs scene. buildVisuals builds the face (a faint blur
 * behind, a white border and the word label scaled to fit) and records the base sizes that rescale
 * later works from. Flipping runs on two flags: finishFlip arms flipPending unless locked, and
 * toggleFlip consumes it to alternate between flipUp and flipBack. Both play a scale-bounce
 * Timeline on the board's actionQueue that ends in finishFlip again. A matched card goes to
 * celebrateMatch instead, and a locked card shrinks to zero and reports through onFlipDone.
 * flipDown and the slideAway then shrinkAndRemove path hand the card back to the scene through
 * showTileEffect or cardFinished. Colour is read and written on the inner image when it exists.
 */
package app.cube;

import android.graphics.PointF;

import app.talbelor.WordPairsScene;
import app.font.DeviceFlags;
import app.screens.BaseScreen;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;

import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import ui.liner.WordActor;

import app.utils.RandomUtil;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class WordPairCard extends WordActor {
    /**
     * The resting alpha that flipBack and celebrateMatch restore; flipUp and slideAway force alpha
     * to 1 instead.
     */
    public float alpha;
    public WordPairsScene board;
    public Color baseColor;
    /**
     * Set by finishFlip and consumed by toggleFlip, so each finished animation allows exactly one
     * toggle.
     */
    public boolean flipPending = false;
    public boolean flipped = false;
    public Color highlightColor;
    public String labelKey = "";
    /**
     * While true, finishFlip does nothing, and flipUp ends by shrinking to zero and notifying the
     * scene instead of re-arming.
     */
    public boolean locked = false;
    Container<Label> label;
    Image frameBorder;
    Image frameBlur;
    public boolean matched = false;
    public Color normalColor;
    public Color dimColor;
    public WordPairCard partner;
    public String word = "";

    /**
     * -1 means not yet captured. buildVisuals fills these, and rescale refills any that are still
     * 0 or less.
     */
    private float baseWidth = -1f;
    private float baseHeight = -1f;
    private float borderWidth = -1f;
    private float borderHeight = -1f;
    private float blurWidth = -1f;
    private float blurHeight = -1f;
    private float labelScale = 1f;
    private float maxLabelWidth = -1f;

    public void flipDown() {
        // Stopping both the running actions and the tweens first keeps an unfinished bounce from
        // fighting the shrink.
        clearActions();
        this.board.actionQueue.killTarget(this);
        frameBorder.setVisible(false);
        Tween shrink = Tween.to(this, 2, 0.1f).target(0.0f, 0.0f).ease(TweenEquations.easeInCubic);
        shrink.start(this.board.actionQueue);
        BaseScreen screen = this.board;
        // The timer matches the 0.1 s shrink, so the scene is notified once the card has reached
        // zero scale.
        screen.wrapDelayed(screen.host.scheduler, new Timer.Task() {
            @Override
            public void run() {
                notifyController();
            }
        }, 0.1f);
    }

    public void celebrateMatch() {
        this.flipped = false;
        this.flipPending = false;
        this.frameBorder.setVisible(true);
        clearActions();
        this.board.actionQueue.killTarget(this);
        // Captured before the shake, so the final moveTo restores this exact spot even if earlier
        // moves left the card offset.
        PointF homePos = new PointF(getX(), getY());
        Color startColor = ColorPalette.fromRgb(255.0f, 170.0f, 170.0f);
        Action colorStep = Actions.color(startColor, 0.05f);
        addAction(colorStep);
        Action alphaShow = Actions.alpha(this.alpha, 0.05f);
        addAction(alphaShow);
        ColorAction textColorRestore = Actions.color(this.normalColor);
        this.label.getActor().addAction(textColorRestore);
        float shakeOffset = getWidth() * 0.1f;
        // With a width of 100 the offset is 10. The card steps left 5, swings right and back three
        // times (0.3 s), then returns home over 0.4 s.
        RepeatAction shakeMotion = Actions.repeat(3, Actions.sequence(Actions.moveBy(shakeOffset, 0.0f, 0.05f), Actions.moveBy(-shakeOffset, 0.0f, 0.05f)));
        Action moveHome = Actions.moveTo(homePos.x, homePos.y, 0.4f);
        addAction(Actions.sequence(Actions.moveBy(-shakeOffset / 2.0f, 0.0f, 0.05f), shakeMotion, moveHome));
        DelayAction wait = Actions.delay(0.4f);
        // A copy, so giving it the card's alpha leaves baseColor itself unchanged.
        Color finalColor = new Color(this.baseColor);
        finalColor.a = this.alpha;
        ColorAction settle = Actions.color(finalColor);
        Action matchFinish = Actions.sequence(wait, settle);
        addAction(matchFinish);
        BaseScreen screen = this.board;
        // After 0.8 s, once the 0.75 s of motion and the delayed colour change are done,
        // finishFlip re-arms the card and clears matched.
        screen.wrapDelayed(screen.host.scheduler, new Timer.Task() {
            @Override
            public void run() {
                finishFlip();
            }
        }, 0.8f);
    }

    void onFlipDone() {
        notifyController();
        this.flipPending = false;
    }

    /**
     * locked is checked first, so clearing it below only happens on a card that was already
     * unlocked.
     */
    public void finishFlip() {
        if (this.locked) {
            return;
        }
        this.flipPending = true;
        this.locked = false;
        this.matched = false;
    }

    /**
     * Needs board, word and the card size to be set first. The style drawable is applied first,
     * because the children are centred using the button's size.
     */
    public void buildVisuals() {
        takeImageStyle();
        this.highlightColor = ColorPalette.fromRgb(202.0f, 59.0f, 117.0f);
        this.baseColor = ColorPalette.getBlack();
        this.normalColor = ColorPalette.fromRgb(23.0f, 90.0f, 130.0f);
        this.dimColor = ColorPalette.getBlack();
        setOrigin(Align.center);
        setColor(this.baseColor);
        this.frameBorder = new Image(this.board.engine
                .loadSprite("word_pairs/hexWhiteBorder.png"));
        this.board.engine.showLabel(this.frameBorder, "word_pairs/hexWhiteBorder.png");
        this.frameBorder.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);
        addActor(this.frameBorder);
        this.frameBlur = new Image(this.board.engine
                .loadSprite("word_pairs/hexBlurEmpty.png"));
        this.board.engine.showLabel(this.frameBlur, "word_pairs/hexBlurEmpty.png");
        // Keeps the blur nearly transparent.
        this.frameBlur.getColor().a = 0.039215688f;
        this.frameBlur.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);
        // Index 0 draws the blur beneath the button image and every other child.
        addActorAt(0, this.frameBlur);
        this.label = new Container<>(new Label(
                DeviceFlags.getInstance().getFont(this.word),
                this.board.getStyle("wordPairsLabelStyle")));
        this.label.setTransform(true);
        this.label.getActor().pack();
        this.label.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);
        this.label.getActor().setColor(this.normalColor);
        final float tw = this.label.getActor().getWidth();
        // Shrink the label so it fits in 80% of the card width.
        if (tw > 0 && Float.isFinite(tw)) {
            float maxLabelWidth = getWidth() * 0.8f;
            float f2w = (maxLabelWidth / tw);
            if (Float.isFinite(f2w)) {
                if (f2w > 0) {
                    // A card 200 wide with a label 250 wide gives 160 / 250 = 0.64. The label's
                    // current scale can only go down, and never below 0.2.
                    float ns = Math.min(this.label.getScaleX(), f2w);
                    this.label.setScale(Math.max(0.2f, ns));
                }
            }
        }
        addActor(this.label);

        // Snapshot for rescale. maxLabelWidth here keeps the label's unscaled packed width tw.
        this.baseWidth = getWidth();
        this.baseHeight = getHeight();
        this.borderWidth = this.frameBorder.getWidth();
        this.borderHeight = this.frameBorder.getHeight();
        this.blurWidth = this.frameBlur.getWidth();
        this.blurHeight = this.frameBlur.getHeight();
        this.labelScale = this.label.getScaleX();
        this.maxLabelWidth = tw;
    }

    void notifyController() {
        this.board.showTileEffect(this);
    }

    /**
     * Paired with getColor: once an image exists, colour lives on the image and the actor's own
     * colour stays as it is.
     */
    @Override
    public void setColor(Color newColor) {
        if (getImage() != null) {
            getImage().setColor(newColor);
        } else {
            super.setColor(newColor);
        }
    }

    public void shrinkAndRemove() {
        // The scene is told through cardFinished only after the 0.15 s shrink has ended, because
        // the callback sits at the end of the sequence.
        Tween shrink = Tween.to(this, 2, 0.15f).target(0.0f, 0.0f).ease(TweenEquations.easeInCubic);
        Timeline.createSequence().push(shrink).push(Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                board.cardFinished(WordPairCard.this);
            }
        })).start(this.board.actionQueue);
    }

    public void settleDown() {
        Tween bounce = Tween.to(this, 2, 0.14f).target(1.1f, 1.1f).ease(TweenEquations.easeOutCubic);
        Tween settle = Tween.to(this, 2, 0.14f).target(1.0f, 1.0f).ease(TweenEquations.easeInCubic);
        Tween done = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                finishFlip();
            }
        });
        Timeline.createSequence().push(bounce).push(settle).push(done).start(this.board.actionQueue);
    }

    public void delayThenSettle() {
        // With a draw of 40 the delay is 0.4 * 0.55 = 0.22 s, which staggers cards that settle
        // together.
        float rnd = RandomUtil.nextInt(50) / 100.0f;
        float dt = rnd * 0.55f;
        BaseScreen screen = this.board;
        screen.wrapDelayed(screen.host.scheduler, new Timer.Task() {
            @Override
            public void run() {
                settleDown();
            }
        }, dt);
    }

    public void rescale() {
        // Does nothing until buildVisuals has built the children and the card has a positive size.
        if (this.frameBorder == null || this.frameBlur == null || this.label == null) {
            return;
        }
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }

        if (this.baseWidth <= 0 || this.baseHeight <= 0) {
            this.baseWidth = getWidth();
            this.baseHeight = getHeight();
        }
        if (this.borderWidth <= 0 || this.borderHeight <= 0) {
            this.borderWidth = this.frameBorder.getWidth();
            this.borderHeight = this.frameBorder.getHeight();
        }
        if (this.blurWidth <= 0 || this.blurHeight <= 0) {
            this.blurWidth = this.frameBlur.getWidth();
            this.blurHeight = this.frameBlur.getHeight();
        }

        // Scale the children relative to the sizes captured when the card was built.
        float sx = getWidth() / this.baseWidth;
        float sy = getHeight() / this.baseHeight;
        if (!Float.isFinite(sx) || !Float.isFinite(sy) || sx <= 0 || sy <= 0) {
            return;
        }

        setOrigin(Align.center);
        this.frameBorder.setSize(this.borderWidth * sx, this.borderHeight * sy);
        this.frameBlur.setSize(this.blurWidth * sx, this.blurHeight * sy);
        final float centerX = getWidth() * 0.5f;
        final float centerY = getHeight() * 0.5f;
        this.frameBorder.setPosition(centerX, centerY, Align.center);
        this.frameBlur.setPosition(centerX, centerY, Align.center);
        this.label.setPosition(centerX, centerY, Align.center);

        // The smaller factor keeps a non-uniform stretch from pushing the label past the shorter
        // side.
        final float scaleBase = Math.min(sx, sy);
        float targetLabelScale = this.labelScale * scaleBase;
        if (!Float.isFinite(targetLabelScale) || targetLabelScale <= 0) {
            targetLabelScale = this.labelScale;
        }
        targetLabelScale = Math.max(0.2f, targetLabelScale);

        // Caps the label at 80 percent of the current width. With tw 250 and width 300 the cap is
        // 0.96, the same as 0.64 * 1.5 from above.
        if (this.maxLabelWidth > 0 && Float.isFinite(this.maxLabelWidth)) {
            float maxLabelWidth = getWidth() * 0.8f;
            float f2w = maxLabelWidth / this.maxLabelWidth;
            if (Float.isFinite(f2w) && f2w > 0) {
                targetLabelScale = Math.min(targetLabelScale, f2w);
                targetLabelScale = Math.max(0.2f, targetLabelScale);
            }
        }

        this.label.setScale(targetLabelScale);
        this.label.setPosition(centerX, centerY, Align.center);
    }

    public void flipUp() {
        // A matched card skips the flip sound and bounce and goes straight into celebrateMatch.
        if (this.matched) {
            celebrateMatch();
            return;
        }
        SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/pop0.mp3", 0.7f);
        setColor(this.highlightColor);
        getColor().a = 1.0F;
        this.frameBorder.setVisible(false);
        this.label.getActor().setColor(this.dimColor);
        // The bounce runs 0.9, then 1.1, then 1.0 over 0.35 s. A locked card's last step goes to 0
        // instead and ends in onFlipDone rather than finishFlip.
        Tween bounce = Tween.to(this, 2, 0.14f).target(0.9f, 0.9f).ease(TweenEquations.easeOutCubic);
        Tween rebound = Tween.to(this, 2, 0.07f).target(1.1f, 1.1f);
        Tween settle = Tween.to(this, 2, 0.14f).target(1.0f, 1.0f).ease(TweenEquations.easeOutCubic);
        Tween done = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                finishFlip();
            }
        });
        if (this.locked) {
            settle = Tween.to(this, 2, 0.14f).target(0.0f, 0.0f).ease(TweenEquations.easeOutCubic);
            done = Tween.call(new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    onFlipDone();
                }
            });
        }
        Timeline.createSequence().push(bounce).push(rebound).push(settle).push(done).start(this.board.actionQueue);
    }

    public void slideAway() {
        // Stops both the actions and the tweens, so the 0.4 s dip to 0.9 starts from a still card.
        clearActions();
        this.board.actionQueue.killTarget(this);
        setColor(this.highlightColor);
        getColor().a = 1.0F;
        this.frameBorder.setVisible(false);
        this.label.getActor().setColor(this.dimColor);
        Tween bounce = Tween.to(this, 2, 0.4f).target(0.9f, 0.9f).ease(TweenEquations.easeOutCubic);
        Timeline.createSequence().push(bounce).push(Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                WordPairCard.this.clearActions();
                board.actionQueue.killTarget(WordPairCard.this);
                float shakeOffset = WordPairCard.this.getWidth() * 0.1f;
                RepeatAction wiggle = Actions.repeat(2, Actions.sequence(Actions.moveBy(shakeOffset, 0.0f, 0.05f), Actions.moveBy(-shakeOffset, 0.0f, 0.05f)));
                // The moves cancel out: -offset/2, then two right-and-back pairs, then +offset/2.
                // After a 0.8 s pause the card shrinks and is handed to the scene.
                Action idleMotion = Actions.sequence(
                        Actions.moveBy(-shakeOffset / 2.0f, 0.0f, 0.05f),
                        wiggle,
                        Actions.moveBy(shakeOffset / 2.0f, 0.0f, 0.3f),
                        Actions.delay(0.8f),
                        new Action() {
                            @Override
                            public boolean act(float delta) {
                                shrinkAndRemove();
                                return true;
                            }
                        });
                WordPairCard.this.addAction(idleMotion);
            }
        })).start(this.board.actionQueue);
    }

    public void toggleFlip() {
        // Without an armed flipPending the call is ignored, so a tap during an animation does
        // nothing.
        if (!this.flipPending) {
            return;
        }
        this.flipPending = false;
        boolean z = this.flipped;
        if (!z) {
            this.flipped = true;
            flipUp();
        } else if (z) {
            this.flipped = false;
            flipBack();
        }
    }

    public void flipBack() {
        SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/card.wav", 0.5f);
        setColor(this.baseColor);
        getColor().a = this.alpha;
        this.frameBorder.setVisible(true);
        this.label.getActor().setColor(this.normalColor);
        Tween bounce = Tween.to(this, 2, 0.14f).target(1.1f, 1.1f).ease(TweenEquations.easeOutCubic);
        Tween shrink = Tween.to(this, 2, 0.07f).target(0.9f, 0.9f);
        Tween settle = Tween.to(this, 2, 0.14f).target(1.0f, 1.0f).ease(TweenEquations.easeOutCubic);
        Tween done = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                finishFlip();
            }
        });
        Timeline.createSequence().push(bounce).push(shrink).push(settle).push(done).start(this.board.actionQueue);
    }

    @Override
    public Color getColor() {
        // Returns the image's live Color object, so the getColor().a assignments in flipUp and
        // flipBack change the image's alpha directly.
        if (getImage() != null) {
            return getImage().getColor();
        }
        return super.getColor();
    }

    /** The face image the scene picks before buildVisuals; buildVisuals puts it on the button. */
    public static class ImageStyle {
        public com.badlogic.gdx.scenes.scene2d.utils.Drawable drawable;
    }

    private final ImageStyle imageStyle = new ImageStyle();

    public ImageStyle getImageStyle() {
        return this.imageStyle;
    }

    void takeImageStyle() {
        // A null drawable leaves the current imageUp in place.
        if (this.imageStyle.drawable != null) {
            getStyle().imageUp = this.imageStyle.drawable;
        }
    }

    /** Scale tweens only show on a transformed card, so the scene turns it on before they run. */
    public void setMatched(boolean transform) {
        setTransform(transform);
    }

    public float getBoundsX() {
        // Actor x is the corner, not the centre.
        return getX();
    }

    public float getBoundsY() {
        return getY();
    }
}
