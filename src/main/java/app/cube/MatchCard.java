/*
 * A card button that plays tween animations on its owner board's tween manager and switches
 * between two face images. animateReveal, resetFace and animateMatch each end in enableFlip, which
 * turns flipping back on unless the card is locked or hasAlternate. canFlip blocks flip while an
 * animation runs, and each accepted flip toggles isSpecial and swaps the face. With hasAlternate,
 * the match animation shrinks the card away and hands it to game.playMatchEffect.
 */
package app.cube;

import com.alrilin.android.managers.SoundManager2;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class MatchCard extends ImageButton {

    public int column;
    /** Set once the card's pair has been found. */
    public boolean row;
    /** Column of the partner card (its row is in pathIndex). */
    public int isCheckpoint;
    public Label highlight;

    public int pathIndex, pairIndex;

    /**
     * The owner, reached through board for the tween manager, sound context and assets; it must be
     * set before any animation, flip or tap runs.
     */
    TalbeLorGrid game;

    public boolean isSpecial, hasAlternate;
    public boolean canFlip, isLocked, faceUp, isSelected;

    public String letter;
    public Color tint;

    public MatchCard(){

        super(new ImageButton.ImageButtonStyle());
    }

    private void onTapped() {
        game.playMatchEffect(this);
    }

    public void showHighlight() {

        // These fades are scene2d actions rather than tweens, so killTarget on the board's tween
        // manager does not stop them.
        this.addAction(Actions.alpha(0.54901963f, 0.25f));
        if (highlight != null)
            highlight.addAction(Actions.alpha(0.74509805f, 0.25f));
    }

    /**
     * Runs when a scale animation ends. faceUp therefore stays true from a flip until that
     * animation finishes, and for good if the card is locked or hasAlternate.
     */
    void enableFlip() {

        if (isLocked || hasAlternate)
            return;
        canFlip = true;
        faceUp = false;
    }

    /**
     * Waits 0.14 s with an untargeted tween, calls onTapped, then tweens type 2 to (0, 0) over
     * 0.15 s, so the grid hears of the tap before the card shrinks.
     */
    public void playTapBounce() {

        Tween m1 = Tween.to(this, -1, 0.14f);
        Tween m2 = Tween.to(this, 2, 0.15f).target(0, 0).ease(TweenEquations.easeOutCubic);


        Timeline aSeq = Timeline.createSequence();
        aSeq.push(m1);
        aSeq.push(Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int pEventType, BaseTween<?> pBaseAction) {
                onTapped();
            }
        }));

        aSeq.push(m2);
        aSeq.start(game.board.tweenManager);
    }

    /**
     * Goes to 1.1, then 0.9, then settles at 1 over 0.31 s, then turns flipping back on.
     */
    public void animateReveal() {

        Tween m1 = Tween.to(this, 2, 0.14f).target(1.1f, 1.1f).ease(TweenEquations.easeOutCubic);
        Tween m2 = Tween.to(this, 2, 0.07f).target(0.9f, 0.9f);
        Tween m3 = Tween.to(MatchCard.this, 2, 0.1f).target(1f, 1f).ease(TweenEquations.easeOutCubic);

        Tween m = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int pEventType, BaseTween<?> pBaseAction) {
                enableFlip();
            }
        });

        Timeline.createSequence().push(m1).push(m2).push(m3).push(m)
                .start(game.board.tweenManager);
    }


    /**
     * Ignored while canFlip is false. If isSpecial is true, the card returns to the plain face
     * with a card sound; otherwise a pop sound plays and animateMatch shows the alternate face.
     */
    public void flip() {

        if (canFlip) {

            canFlip = false;
            faceUp = true;
            if (isSpecial) {

                SoundManager2.getInstance().playSound(game.board.context, "soundFX/card.wav", 0.7f);

                this.resetFace();
                isSpecial = false;
                return;
            }
            SoundManager2.getInstance().playSound(game.board.context , "soundFX/pop.mp3" ,1.f);

            this.resetFace();
            // resetFace has just started its own type-2 sequence; killing it leaves the
            // animateMatch sequence as the only one running.
            game.board.tweenManager.killTarget(this, 2);
            this.animateMatch();
            isSpecial = true;
        }
    }

    /**
     * The image is a separate child of the button, so without this it would not take the tint.
     */
    @Override
    public void setColor(Color color) {

        super.setColor(color);
        if (getImage() != null)
            getImage().setColor(color);
    }

    public void animateMatch() {


        this.getStyle().imageUp = new TextureRegionDrawable(game.board.assets.getRegion("match_pairs/gridLetterP.png", 1.1f));

        Tween m1 = Tween.to(MatchCard.this, 2, 0.14f).target(0.9f, 0.9f).ease(TweenEquations.easeOutCubic);
        Tween m2 = Tween.to(MatchCard.this, 2, 0.07f).target(1.1f, 1.1f);
        Tween m3 = Tween.to(MatchCard.this, 2, 0.1f).target(1f, 1f).ease(TweenEquations.easeOutCubic);
        Tween m = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int pEventType, BaseTween<?> pBaseAction) {
                enableFlip();
            }
        });

        BaseTween<?> action = Timeline.createSequence()
                .push(m1)
                .push(m2)
                .push(m3)
                .push(m);

        // The settle step becomes a shrink to 0 and the final callback calls onTapped instead of
        // enableFlip, so the card is never flippable again.
        if (hasAlternate) {

            // shrink away and hand the card over to the grid
            m3 = Tween.to(MatchCard.this, 2, 0.1f).target(0, 0).ease(TweenEquations.easeOutCubic);
            m = Tween.call(new TweenCallback() {
                @Override
                public void onEvent(int pEventType, BaseTween<?> pBaseAction) {
                    onTapped();
                }
            });

            action = Timeline.createSequence()
                    .push(m1)
                    .push(m2)
                    .push(m3)
                    .push(m);
        }

        action.start(game.board.tweenManager);
    }

    /**
     * Targets are fixed from the position at call time. For width 100 at x 0 they are −4, then +8
     * and −8 played five times (repeat 4 adds four runs), then +1.5, with pauses and a return to
     * scale 1 around them.
     */
    public void animateSparkle() {

        Tween m1 = Tween.to(this, 2, 0.2f).target(0.9f, 0.9f).ease(TweenEquations.easeOutCubic);
        Tween m2 = Tween.to(this, 2, 0.2f).target(1f, 1f).ease(TweenEquations.easeOutCubic);

        Timeline aSeq1 = Timeline.createSequence();
        Tween m3 = Tween.to(MatchCard.this, 1, 0.05f).target(getX() - getWidth() * 0.02f * 2, getY());
        Tween m4 = Tween.to(MatchCard.this, 1, 0.05f).target(getX() + getWidth() * 0.02f * 4, getY());
        Tween m5 = Tween.to(MatchCard.this, 1, 0.05f).target(getX() - getWidth() * 0.02f * 4, getY());
        aSeq1.push(m4);
        aSeq1.push(m5);
        aSeq1.repeat(4, 0);

        Tween m6 = Tween.to(MatchCard.this, 1, 0.05f).target(getX() + getWidth() * 0.015f, getY());

        Timeline.createSequence()
                .push(Tween.to(MatchCard.this, -1, 0.1f))
                .push(m1)
                .push(Tween.to(MatchCard.this, -1, 0.3f))
                .push(m3)
                .push(aSeq1)
                .push(m6)
                .push(Tween.to(MatchCard.this, -1, 0.3f))
                .push(m2)
                .start(game.board.tweenManager);
    }

    /**
     * Restores the plain face image and plays the same bounce as animateReveal, ending in
     * enableFlip.
     */
    public void resetFace() {

        this.getStyle().imageUp = new TextureRegionDrawable(game.board.assets.getRegion("match_pairs/gridLetter.png", 1.1f));
        Tween m1 = Tween.to(MatchCard.this, 2, 0.14f).target(1.1f, 1.1f).ease(TweenEquations.easeOutCubic);
        Tween m2 = Tween.to(MatchCard.this, 2, 0.07f).target(0.9f, 0.9f);
        Tween m3 = Tween.to(MatchCard.this, 2, 0.1f).target(1f, 1f).ease(TweenEquations.easeOutCubic);
        Tween m = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int pEventType, BaseTween<?> pBaseAction) {
                enableFlip();
            }
        });

        Timeline.createSequence()
                .push(m1)
                .push(m2)
                .push(m3)
                .push(m)
                .start(game.board.tweenManager);
    }

    /** The first card of a found pair: it bounces, sparks and shrinks away. */
    public void markMatched() {
        playTapBounce();
    }

    /** A tapped card turns over. */
    public void updateSelection() {
        flip();
    }
}
