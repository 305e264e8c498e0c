package app.cube;

import android.graphics.PointF;

import app.talbelor.MemoryGameScreen;

import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.ColorPalette;

import k4.y0_2;
import k4.z0;

import l4.h_2;

import m4.j_2;

/**
 * Card on a CardGridBoard. board is dereferenced by almost every method, so it must be set before
 * anything but the constructor runs.
 */
public class MemoryCard extends h_2 {
    public int cardCount;
    public int cardId;
    public boolean flipRequested;
    public boolean hiddenFlag;
    public boolean isMatch;
    public boolean lockedFlag;
    public boolean markedMatch;
    public boolean matchedFlag;
    public int pairId;
    public boolean selectedFlag;
    CardGridBoard board;
    public boolean revealed;
    public int cardIndex;
    public d4.b_2 savedColor;
    PointF homePos;
    l4.g_2 overlay;

    public MemoryCard() {
        super(new h_2.a_2());
        o1(true);
    }

    @Override
    public void F0(j4.r_2 colors) {
        super.F0(colors);
    }

    public void requestFlip() {
        this.flipRequested = true;
    }

    @Override
    public void j(float delta) {
        super.j(delta);
    }

    /**
     * revealed is cleared before the board checks round completion, so this card already counts as
     * face down in that check.
     */
    public void resetBoardTexture() {
        U1().p = new j_2(this.board.gameHost.engine.loadSprite("memory/gridMatrixRounded.png"));
        this.board.gameHost.engine.showLabel(d2(), "memory/gridMatrixRounded.png");
        this.revealed = false;
        this.board.checkRoundComplete();
    }

    /**
     * homePos is recorded here and in flipBack. resetColor, finishFlip and showWrongFeedback read
     * it, so they need one of those two to have run first.
     */
    public void moveAside() {
        this.homePos = new PointF(P(), R());
        y0_2 coverAction = k4.b0_2.K(0.0f, I(), 0.07f);
        k4.b0_2.r(P() + (O() / 2.0f), R(), 0.07f);
        k(k4.b0_2.v(k4.b0_2.N(coverAction, new j4.a_2() {
            @Override
            public boolean a(float delta) {
                resetColor();
                return true;
            }
        })));
    }

    void notifyBoard() {
        this.board.flashCard(this);
    }

    /**
     * Despite its name, hasAllMatches is true while matchedCount is still below requiredPairs.
     * Flips are only processed then, and only after requestFlip.
     */
    public void tryFlip() {
        boolean hasAllMatches;
        if (this.board.requiredPairs == this.board.matchedCount) {
            hasAllMatches = false;
        } else {
            hasAllMatches = true;
        }

        if (this.flipRequested && hasAllMatches) {
            if (this.board.hasSingleMatchable() && this.isMatch) {
                this.markedMatch = true;
            }

            // The flag is cleared first, so repeated tryFlip calls do nothing until requestFlip is
            // called again.
            this.flipRequested = false;
            CardGridBoard grid = this.board;
            // Every processed flip counts. In slow mode a wrong card is taken back off below.
            grid.matchedCount++;
            // In slow mode a wrong card leaves the count unchanged, so the label is refreshed only
            // for matches.
            if (this.isMatch || !grid.slowMode) {
                ((MemoryGameScreen) grid.gameHost).updateRemainingLabel();
            }

            this.revealed = true;
            if (this.isMatch) {
                this.board.notifyHost();
            }

            SoundManager2.getInstance().playSound(this.board.gameHost.sessionId, "soundFX/card.wav", 0.5f);
            if (!this.isMatch) {
                CardGridBoard board2 = this.board;
                // In slow mode a wrong card does not count as a move.
                if (board2.slowMode) {
                    board2.matchedCount--;
                    flipBack();
                    return;
                }
            }

            flipBack();
        }
    }

    public void shrinkToBoard() {
        j3.d_2 shrink = j3.d_2.S(this, 2, 0.3f).O(0.85f, 0.85f).G(j3.h_2.f);
        shrink.y(this.board.gameHost.actionQueue);
    }

    /**
     * The pulse runs 1.1 → 0.85 → 1.0. The recolour to (62, 116, 113) is the final callback of
     * that sequence, the same colour resetColor applies.
     */
    public void showCorrect() {
        o();
        this.board.gameHost.actionQueue.c(this);
        j3.d_2 growUp = j3.d_2.S(this, 2, 0.14f).O(1.1f, 1.1f).G(j3.h_2.f);
        j3.d_2 shrinkIn = j3.d_2.S(this, 2, 0.07f).O(0.85f, 0.85f);
        j3.d_2 resetSize = j3.d_2.S(this, 2, 0.1f).O(1.0f, 1.0f);
        j3.d_2.S(this, 7, 0.2f).P(62.0f, 116.0f, 113.0f);
        j3.c_2.G().I(growUp).I(shrinkIn).I(resetSize).I(j3.d_2.F(new j3.f_2() {
            @Override
            public void a(int type, j3.a_2<?> source) {
                MemoryCard.this.d2().k(k4.b0_2.f(ColorPalette.fromRgb(62.0f, 116.0f, 113.0f), 0.2f));
            }
        })).y(this.board.gameHost.actionQueue);
        if (this.overlay != null) {
            this.overlay.k(k4.b0_2.k(0.2f));
        }

        if (this.isMatch) {
            notifyBoard();
        }
    }

    @Override
    public void p0(d4.b_2 newColor) {
        super.p0(newColor);
        if (d2() != null) {
            d2().p0(newColor);
        }
    }

    /**
     * A wrong card shows the wrong feedback. In slow mode its chain also calls moveAside and then
     * requestFlip, so the next tryFlip processes the card again. A matching card goes straight to
     * finishFlip.
     */
    public void flipBack() {
        this.savedColor = y();
        U1().p = new j_2(this.board.gameHost.engine.loadSprite("memory/gridMatrixBlur.png"));
        this.homePos = new PointF(P(), R());
        y0_2 playStep = k4.b0_2.K(0.0f, I(), 0.07f);
        k4.b0_2.r(P() + (O() / 2.0f), R(), 0.07f);
        z0 wrongStep;

        if (!this.isMatch) {
            SoundManager2.getInstance().playSound(this.board.gameHost.sessionId, "soundFX/wrong4.mp3", 0.35f);
            wrongStep = k4.b0_2.N(playStep, new j4.a_2() {
                @Override
                public boolean a(float delta) {
                    showWrongFeedback();
                    return true;
                }
            });
            if (this.board.slowMode) {
                wrongStep = k4.b0_2.Q(playStep, new j4.a_2() {
                    @Override
                    public boolean a(float delta) {
                        showWrongFeedback();
                        return true;
                    }
                }, k4.b0_2.i(0.5f, new j4.a_2() {
                    @Override
                    public boolean a(float delta) {
                        moveAside();
                        return true;
                    }
                }), k4.b0_2.h(0.15f), new j4.a_2() {
                    @Override
                    public boolean a(float delta) {
                        requestFlip();
                        return true;
                    }
                });
            }
        } else {
            wrongStep = k4.b0_2.N(playStep, new j4.a_2() {
                @Override
                public boolean a(float delta) {
                    finishFlip();
                    return true;
                }
            });
        }

        k(k4.b0_2.v(wrongStep));
    }

    /**
     * markedMatch, set in tryFlip when the board has a single matchable card left and this card
     * matches, selects the first colour.
     */
    public void finishFlip() {
        d4.b_2 resultColor;
        if (this.markedMatch) {
            resultColor = d4.b_2.q("#76d407");
        } else {
            resultColor = d4.b_2.q("#46e3ff");
        }

        p0(resultColor);
        y0_2 playStep = k4.b0_2.K(I(), I(), 0.07f);
        PointF pointF = this.homePos;
        k4.b0_2.r(pointF.x, pointF.y, 0.07f);
        z0 wrongStep = k4.b0_2.N(playStep, new j4.a_2() {
            @Override
            public boolean a(float delta) {
                resetBoardTexture();
                return true;
            }
        });
        k(k4.b0_2.v(wrongStep));
    }

    public void resetColor() {
        p0(ColorPalette.fromRgb(62.0f, 116.0f, 113.0f));
        if (this.overlay != null) {
            this.overlay.f0();
        }

        y0_2 playStep = k4.b0_2.K(I(), I(), 0.07f);
        PointF pointF = this.homePos;
        k4.b0_2.r(pointF.x, pointF.y, 0.07f);
        z0 wrongStep = k4.b0_2.N(playStep, new j4.a_2() {
            @Override
            public boolean a(float delta) {
                resetBoardTexture();
                return true;
            }
        });
        k(k4.b0_2.v(wrongStep));
    }

    /**
     * overlay always holds the most recent wrong marker. resetColor and showCorrect act on it only
     * when it is non-null.
     */
    public void showWrongFeedback() {
        p0(d4.b_2.q("#ca2626"));
        this.overlay = new l4.g_2(
                this.board.gameHost.engine.createSprite("controllerImages/circleWrong.png", 0.45f));
        this.board.gameHost.engine.drawLabel(this.overlay, "controllerImages/circleWrong.png", 0.45f);
        S0(this.overlay);
        this.overlay.x0(O() * 0.5f, A() * 0.5f, 1);
        y0_2 coverAction = k4.b0_2.K(I(), I(), 0.07f);
        PointF pointF = this.homePos;
        k4.b0_2.r(pointF.x, pointF.y, 0.07f);
        k(k4.b0_2.v(k4.b0_2.N(coverAction, new j4.a_2() {
            @Override
            public boolean a(float delta) {
                resetBoardTexture();
                return true;
            }
        })));
    }
}
