package app.cube;

import com.alrilin.android.managers.SoundManager2;

import l4.h_2;
import l4.j_2;

/**
 * Flip state follows the animation sequences below. canFlip is cleared when a flip starts and set
 * again only by enableFlip at the end of a sequence.
 */
public class MatchCard extends h_2 {

    public int row, column;
    public j_2 highlight;

    public int pathIndex, pairIndex;

    TalbeLorGrid game;

    public boolean isSpecial, hasAlternate;
    public boolean canFlip, isLocked, faceUp, isSelected;

    public String letter;
    public d4.b_2 tint;

    public MatchCard(){

        super(new h_2.a_2());
    }

    private void onTapped() {
        game.playMatchEffect(this);
    }

    public void showHighlight() {

        this.k(k4.b0_2.c(0.54901963f, 0.25f));
        if (highlight != null)
            highlight.k(k4.b0_2.c(0.74509805f, 0.25f));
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

        j3.d_2 m1 = j3.d_2.S(this, -1, 0.14f);
        j3.d_2 m2 = j3.d_2.S(this, 2, 0.15f).O(0, 0).G(j3.h_2.f);


        j3.c_2 aSeq = j3.c_2.G();
        aSeq.I(m1);
        // The callback sits between the two steps, so playMatchEffect runs after the first step
        // ends and before the second begins.
        aSeq.I(j3.d_2.F(new j3.f_2() {
            @Override
            public void a(int pEventType, j3.a_2<?> pBaseAction) {
                onTapped();
            }
        }));

        aSeq.I(m2);
        aSeq.y(game.board.tweenManager);
    }

    public void animateReveal() {

        j3.d_2 m1 = j3.d_2.S(this, 2, 0.14f).O(1.1f, 1.1f).G(j3.h_2.f);
        j3.d_2 m2 = j3.d_2.S(this, 2, 0.07f).O(0.9f, 0.9f);
        j3.d_2 m3 = j3.d_2.S(MatchCard.this, 2, 0.1f).O(1f, 1f).G(j3.h_2.f);

        j3.d_2 m = j3.d_2.F(new j3.f_2() {
            @Override
            public void a(int pEventType, j3.a_2<?> pBaseAction) {
                enableFlip();
            }
        });

        j3.c_2.G().I(m1).I(m2).I(m3).I(m)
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
    public void p0(d4.b_2 color) {

        super.p0(color);
        if (d2() != null)
            d2().p0(color);
    }

    public void animateMatch() {


        this.U1().p = new m4.j_2(game.board.assets.getRegion("match_pairs/gridLetterP.png", 1.1f));

        j3.d_2 m1 = j3.d_2.S(MatchCard.this, 2, 0.14f).O(0.9f, 0.9f).G(j3.h_2.f);
        j3.d_2 m2 = j3.d_2.S(MatchCard.this, 2, 0.07f).O(1.1f, 1.1f);
        j3.d_2 m3 = j3.d_2.S(MatchCard.this, 2, 0.1f).O(1f, 1f).G(j3.h_2.f);
        j3.d_2 m = j3.d_2.F(new j3.f_2() {
            @Override
            public void a(int pEventType, j3.a_2<?> pBaseAction) {
                enableFlip();
            }
        });

        j3.a_2<?> action = j3.c_2.G()
                .I(m1)
                .I(m2)
                .I(m3)
                .I(m);

        // With hasAlternate set, the sequence built above is replaced. m1 and m2 are reused, but
        // the card ends at 0 and calls onTapped instead of enableFlip.
        if (hasAlternate) {

            // shrink away and hand the card over to the grid
            m3 = j3.d_2.S(MatchCard.this, 2, 0.1f).O(0, 0).G(j3.h_2.f);
            m = j3.d_2.F(new j3.f_2() {
                @Override
                public void a(int pEventType, j3.a_2<?> pBaseAction) {
                    onTapped();
                }
            });

            action = j3.c_2.G()
                    .I(m1)
                    .I(m2)
                    .I(m3)
                    .I(m);
        }

        action.y(game.board.tweenManager);
    }

    public void animateSparkle() {

        j3.d_2 m1 = j3.d_2.S(this, 2, 0.2f).O(0.9f, 0.9f).G(j3.h_2.f);
        j3.d_2 m2 = j3.d_2.S(this, 2, 0.2f).O(1f, 1f).G(j3.h_2.f);

        j3.c_2 aSeq1 = j3.c_2.G();
        // Offsets come from P() and O() when the sequence is built, not when it runs. With O() at
        // 100 the targets are P()-4, P()+8, P()-8 and P()+1.5.
        j3.d_2 m3 = j3.d_2.S(MatchCard.this, 1, 0.05f).O(P() - O() * 0.02f * 2, R());
        j3.d_2 m4 = j3.d_2.S(MatchCard.this, 1, 0.05f).O(P() + O() * 0.02f * 4, R());
        j3.d_2 m5 = j3.d_2.S(MatchCard.this, 1, 0.05f).O(P() - O() * 0.02f * 4, R());
        aSeq1.I(m4);
        aSeq1.I(m5);
        aSeq1.t(4, 0);

        j3.d_2 m6 = j3.d_2.S(MatchCard.this, 1, 0.05f).O(P() + O() * 0.015f, R());

        j3.c_2.G()
                .I(j3.d_2.S(MatchCard.this, -1, 0.1f))
                .I(m1)
                .I(j3.d_2.S(MatchCard.this, -1, 0.3f))
                .I(m3)
                .H(aSeq1)
                .I(m6)
                .I(j3.d_2.S(MatchCard.this, -1, 0.3f))
                .I(m2)
                .y(game.board.tweenManager);
    }

    public void resetFace() {

        this.U1().p = new m4.j_2(game.board.assets.getRegion("match_pairs/gridLetter.png", 1.1f));
        j3.d_2 m1 = j3.d_2.S(MatchCard.this, 2, 0.14f).O(1.1f, 1.1f).G(j3.h_2.f);
        j3.d_2 m2 = j3.d_2.S(MatchCard.this, 2, 0.07f).O(0.9f, 0.9f);
        j3.d_2 m3 = j3.d_2.S(MatchCard.this, 2, 0.1f).O(1f, 1f).G(j3.h_2.f);
        j3.d_2 m = j3.d_2.F(new j3.f_2() {
            @Override
            public void a(int pEventType, j3.a_2<?> pBaseAction) {
                enableFlip();
            }
        });

        j3.c_2.G()
                .I(m1)
                .I(m2)
                .I(m3)
                .I(m)
                .y(game.board.tweenManager);
    }
}
