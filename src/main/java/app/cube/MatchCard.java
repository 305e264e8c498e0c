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

/**
 * Flip state follows the animation sequences below. canFlip is cleared when a flip starts and set
 * again only by enableFlip at the end of a sequence.
 */
public class MatchCard extends ImageButton {

    public int row, column;
    public Label highlight;

    public int pathIndex, pairIndex;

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

        this.k(Actions.c(0.54901963f, 0.25f));
        if (highlight != null)
            highlight.k(Actions.c(0.74509805f, 0.25f));
    }

    /**
     * Locked cards and cards with hasAlternate set are never made flippable again. faceUp is
     * cleared only when the flip is re-enabled.
     */
    void enableFlip() {

        if (isLocked || hasAlternate)
            return;
        canFlip = true;
        faceUp = false;
    }

    public void playTapBounce() {

        Tween m1 = Tween.S(this, -1, 0.14f);
        Tween m2 = Tween.S(this, 2, 0.15f).O(0, 0).G(TweenEquations.f);


        Timeline aSeq = Timeline.G();
        aSeq.I(m1);
        // The callback sits between the two steps, so playMatchEffect runs after the first step
        // ends and before the second begins.
        aSeq.I(Tween.F(new TweenCallback() {
            @Override
            public void a(int pEventType, BaseTween<?> pBaseAction) {
                onTapped();
            }
        }));

        aSeq.I(m2);
        aSeq.y(game.board.tweenManager);
    }

    public void animateReveal() {

        Tween m1 = Tween.S(this, 2, 0.14f).O(1.1f, 1.1f).G(TweenEquations.f);
        Tween m2 = Tween.S(this, 2, 0.07f).O(0.9f, 0.9f);
        Tween m3 = Tween.S(MatchCard.this, 2, 0.1f).O(1f, 1f).G(TweenEquations.f);

        Tween m = Tween.F(new TweenCallback() {
            @Override
            public void a(int pEventType, BaseTween<?> pBaseAction) {
                enableFlip();
            }
        });

        Timeline.G().I(m1).I(m2).I(m3).I(m)
                .y(game.board.tweenManager);
    }


    public void flip() {

        // canFlip is cleared first, so further taps are ignored until a queued sequence reaches
        // enableFlip.
        if (canFlip) {

            canFlip = false;
            faceUp = true;
            // isSpecial alternates on each flip. A special card only resets its face, while a
            // plain one resets and then plays the match animation.
            if (isSpecial) {

                SoundManager2.getInstance().playSound(game.board.context, "soundFX/card.wav", 0.7f);

                this.resetFace();
                isSpecial = false;
                return;
            }
            SoundManager2.getInstance().playSound(game.board.context , "soundFX/pop.mp3" ,1.f);

            this.resetFace();
            this.animateMatch();
            isSpecial = true;
        }
    }

    @Override
    public void p0(Color color) {

        super.p0(color);
        if (d2() != null)
            d2().p0(color);
    }

    public void animateMatch() {


        this.U1().p = new TextureRegionDrawable(game.board.assets.getRegion("match_pairs/gridLetterP.png", 1.1f));

        Tween m1 = Tween.S(MatchCard.this, 2, 0.14f).O(0.9f, 0.9f).G(TweenEquations.f);
        Tween m2 = Tween.S(MatchCard.this, 2, 0.07f).O(1.1f, 1.1f);
        Tween m3 = Tween.S(MatchCard.this, 2, 0.1f).O(1f, 1f).G(TweenEquations.f);
        Tween m = Tween.F(new TweenCallback() {
            @Override
            public void a(int pEventType, BaseTween<?> pBaseAction) {
                enableFlip();
            }
        });

        BaseTween<?> action = Timeline.G()
                .I(m1)
                .I(m2)
                .I(m3)
                .I(m);

        // With hasAlternate set, the sequence built above is replaced. m1 and m2 are reused, but
        // the card ends at 0 and calls onTapped instead of enableFlip.
        if (hasAlternate) {

            // shrink away and hand the card over to the grid
            m3 = Tween.S(MatchCard.this, 2, 0.1f).O(0, 0).G(TweenEquations.f);
            m = Tween.F(new TweenCallback() {
                @Override
                public void a(int pEventType, BaseTween<?> pBaseAction) {
                    onTapped();
                }
            });

            action = Timeline.G()
                    .I(m1)
                    .I(m2)
                    .I(m3)
                    .I(m);
        }

        action.y(game.board.tweenManager);
    }

    public void animateSparkle() {

        Tween m1 = Tween.S(this, 2, 0.2f).O(0.9f, 0.9f).G(TweenEquations.f);
        Tween m2 = Tween.S(this, 2, 0.2f).O(1f, 1f).G(TweenEquations.f);

        Timeline aSeq1 = Timeline.G();
        // Offsets come from P() and O() when the sequence is built, not when it runs. With O() at
        // 100 the targets are P()-4, P()+8, P()-8 and P()+1.5.
        Tween m3 = Tween.S(MatchCard.this, 1, 0.05f).O(P() - O() * 0.02f * 2, R());
        Tween m4 = Tween.S(MatchCard.this, 1, 0.05f).O(P() + O() * 0.02f * 4, R());
        Tween m5 = Tween.S(MatchCard.this, 1, 0.05f).O(P() - O() * 0.02f * 4, R());
        aSeq1.I(m4);
        aSeq1.I(m5);
        aSeq1.t(4, 0);

        Tween m6 = Tween.S(MatchCard.this, 1, 0.05f).O(P() + O() * 0.015f, R());

        Timeline.G()
                .I(Tween.S(MatchCard.this, -1, 0.1f))
                .I(m1)
                .I(Tween.S(MatchCard.this, -1, 0.3f))
                .I(m3)
                .H(aSeq1)
                .I(m6)
                .I(Tween.S(MatchCard.this, -1, 0.3f))
                .I(m2)
                .y(game.board.tweenManager);
    }

    public void resetFace() {

        this.U1().p = new TextureRegionDrawable(game.board.assets.getRegion("match_pairs/gridLetter.png", 1.1f));
        Tween m1 = Tween.S(MatchCard.this, 2, 0.14f).O(1.1f, 1.1f).G(TweenEquations.f);
        Tween m2 = Tween.S(MatchCard.this, 2, 0.07f).O(0.9f, 0.9f);
        Tween m3 = Tween.S(MatchCard.this, 2, 0.1f).O(1f, 1f).G(TweenEquations.f);
        Tween m = Tween.F(new TweenCallback() {
            @Override
            public void a(int pEventType, BaseTween<?> pBaseAction) {
                enableFlip();
            }
        });

        Timeline.G()
                .I(m1)
                .I(m2)
                .I(m3)
                .I(m)
                .y(game.board.tweenManager);
    }
}
