/*
 * Implements one card of a memory grid as a transformed ImageButton whose flips are chains of
 * scene2d actions: scaling X to 0 closes the card, a callback swaps its texture or colour, and
 * later steps restore the scale. tryFlip takes a request left by requestFlip, counts it on the
 * board, plays a sound and enters flipBack. From there a matching card goes to finishFlip, while a
 * wrong card goes to showWrongFeedback with a red overlay and, in slow mode, also to moveAside
 * followed by a fresh requestFlip. The chains from finishFlip, showWrongFeedback and resetColor
 * end in resetBoardTexture, which restores the rounded texture, clears revealed and asks the board
 * to check the round. board must be assigned before any of this runs, and tweens run on the host's
 * actionQueue.
 */
package app.cube;

import android.graphics.PointF;

import app.talbelor.MemoryGameScreen;

import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.ColorPalette;

import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class MemoryCard extends ImageButton {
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
    /**
     * Dereferenced by nearly every method, so it must be set before the card is used.
     */
    CardGridBoard board;
    public boolean revealed;
    public int cardIndex;
    public Color savedColor;
    /**
     * Written only by moveAside and flipBack; finishFlip, resetColor and showWrongFeedback read
     * its fields, so one of those two must run first.
     */
    PointF homePos;
    /**
     * Created by showWrongFeedback; showCorrect fades it and resetColor detaches it.
     */
    Image overlay;
    /** Speed pack placement: grid position, owning grid and object slot (-1 for a second half). */
    public int column;
    public int row;
    public int gridIndex;
    public int slot;
    public boolean active;
    public boolean empty;
    public boolean occupiedElsewhere;
    public boolean spansNextRow;
    public boolean spansNextColumn;
    /** Last colour set on the card; flashCard tints its explosion with it. */
    public Color cardColor;

    public MemoryCard() {
        super(new ImageButton.ImageButtonStyle());
        // scene2d draws scale on a Group only when transform is on, so without this the X-scale
        // flips and scale tweens would not show.
        setTransform(true);
    }

    @Override
    public void setTouchable(Touchable colors) {
        super.setTouchable(colors);
    }

    public void requestFlip() {
        this.flipRequested = true;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    /**
     * Ends every flip chain. checkRoundComplete runs only after revealed has been cleared, so the
     * board sees the card as face down.
     */
    public void resetBoardTexture() {
        getStyle().imageUp = new TextureRegionDrawable(this.board.gameHost.engine.loadSprite("memory/gridMatrixRounded.png"));
        this.board.gameHost.engine.showLabel(getImage(), "memory/gridMatrixRounded.png");
        this.revealed = false;
        this.board.checkRoundComplete();
    }

    /**
     * Closes the card in 0.07 s, and resetColor then reopens it in the base colour and puts back
     * its texture.
     */
    public void moveAside() {
        this.homePos = new PointF(getY(), getX());
        ScaleToAction coverAction = Actions.scaleTo(0.0f, getScaleY(), 0.07f);
        Actions.moveTo(getY() + (getWidth() / 2.0f), getX(), 0.07f);
        addAction(Actions.parallel(Actions.sequence(coverAction, new Action() {
            @Override
            public boolean act(float delta) {
                resetColor();
                return true;
            }
        })));
    }

    void notifyBoard() {
        this.board.flashCard(this);
    }

    public void tryFlip() {
        boolean hasAllMatches;
        // The flip goes ahead only while matchedCount differs from requiredPairs. With 3 required
        // and 2 counted it proceeds and the count becomes 3, and later requests are ignored with
        // flipRequested still set.
        if (this.board.requiredPairs == this.board.matchedCount) {
            hasAllMatches = false;
        } else {
            hasAllMatches = true;
        }

        if (this.flipRequested && hasAllMatches) {
            // markedMatch makes finishFlip pick its first colour instead of the second.
            if (this.board.hasSingleMatchable() && this.isMatch) {
                this.markedMatch = true;
            }

            this.flipRequested = false;
            CardGridBoard grid = this.board;
            grid.matchedCount++;
            // Matching cards always refresh the label; a wrong card refreshes it only outside slow
            // mode.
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
                    // Undoes the increment made above, so in slow mode a wrong card leaves
                    // matchedCount where it was.
                    board2.matchedCount--;
                    flipBack();
                    return;
                }
            }

            flipBack();
        }
    }

    /**
     * Pairs with playReveal, which tweens the same type-2 values from 0.85 back to 1.
     */
    public void shrinkToBoard() {
        Tween shrink = Tween.to(this, 2, 0.3f).target(0.85f, 0.85f).ease(TweenEquations.easeOutCubic);
        shrink.start(this.board.gameHost.actionQueue);
    }

    public void showCorrect() {
        // Group.clear removes actions, listeners and children, and killTarget stops this card's
        // tweens, so the pop of 1.1, then 0.85, then 1.0 (0.31 s) is the only motion running.
        clear();
        this.board.gameHost.actionQueue.killTarget(this);
        Tween growUp = Tween.to(this, 2, 0.14f).target(1.1f, 1.1f).ease(TweenEquations.easeOutCubic);
        Tween shrinkIn = Tween.to(this, 2, 0.07f).target(0.85f, 0.85f);
        Tween resetSize = Tween.to(this, 2, 0.1f).target(1.0f, 1.0f);
        Tween.to(this, 7, 0.2f).target(62.0f, 116.0f, 113.0f);
        Timeline.createSequence().push(growUp).push(shrinkIn).push(resetSize).push(Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // The image is tinted to the same base colour that resetColor uses, over 0.2 s.
                MemoryCard.this.getImage().addAction(Actions.color(ColorPalette.fromRgb(62.0f, 116.0f, 113.0f), 0.2f));
            }
        })).start(this.board.gameHost.actionQueue);
        if (this.overlay != null) {
            this.overlay.addAction(Actions.fadeOut(0.2f));
        }

        if (this.isMatch) {
            notifyBoard();
        }
    }

    @Override
    public void setColor(Color newColor) {
        this.cardColor = newColor;
        super.setColor(newColor);
        if (getImage() != null) {
            getImage().setColor(newColor);
        }
    }

    public void flipBack() {
        // The current colour is saved and the blur texture is put in before the card closes to
        // zero width over 0.07 s.
        this.savedColor = getColor();
        getStyle().imageUp = new TextureRegionDrawable(this.board.gameHost.engine.loadSprite("memory/gridMatrixBlur.png"));
        this.homePos = new PointF(getY(), getX());
        ScaleToAction playStep = Actions.scaleTo(0.0f, getScaleY(), 0.07f);
        Actions.moveTo(getY() + (getWidth() / 2.0f), getX(), 0.07f);
        SequenceAction wrongStep;

        if (!this.isMatch) {
            SoundManager2.getInstance().playSound(this.board.gameHost.sessionId, "soundFX/wrong4.mp3", 0.35f);
            wrongStep = Actions.sequence(playStep, new Action() {
                @Override
                public boolean act(float delta) {
                    showWrongFeedback();
                    return true;
                }
            });
            // Slow mode extends the wrong path: after the feedback it waits 0.5 s, runs moveAside
            // to close and reset the card, waits 0.15 s more and sets flipRequested so the next
            // tryFlip flips it again.
            if (this.board.slowMode) {
                wrongStep = Actions.sequence(playStep, new Action() {
                    @Override
                    public boolean act(float delta) {
                        showWrongFeedback();
                        return true;
                    }
                }, Actions.delay(0.5f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        moveAside();
                        return true;
                    }
                }), Actions.delay(0.15f), new Action() {
                    @Override
                    public boolean act(float delta) {
                        requestFlip();
                        return true;
                    }
                });
            }
        } else {
            wrongStep = Actions.sequence(playStep, new Action() {
                @Override
                public boolean act(float delta) {
                    finishFlip();
                    return true;
                }
            });
        }

        addAction(Actions.parallel(wrongStep));
    }

    public void finishFlip() {
        Color resultColor;
        if (this.markedMatch) {
            resultColor = Color.valueOf("#76d407");
        } else {
            resultColor = Color.valueOf("#46e3ff");
        }

        setColor(resultColor);
        // Reopens X to the card's current Y scale, undoing the close started in flipBack.
        ScaleToAction playStep = Actions.scaleTo(getScaleY(), getScaleY(), 0.07f);
        PointF pointF = this.homePos;
        Actions.moveTo(pointF.x, pointF.y, 0.07f);
        SequenceAction wrongStep = Actions.sequence(playStep, new Action() {
            @Override
            public boolean act(float delta) {
                resetBoardTexture();
                return true;
            }
        });
        addAction(Actions.parallel(wrongStep));
    }

    public void resetColor() {
        // The overlay is detached here, so a wrong card reopens without the wrong-answer circle.
        setColor(ColorPalette.fromRgb(62.0f, 116.0f, 113.0f));
        if (this.overlay != null) {
            this.overlay.remove();
        }

        ScaleToAction playStep = Actions.scaleTo(getScaleY(), getScaleY(), 0.07f);
        PointF pointF = this.homePos;
        Actions.moveTo(pointF.x, pointF.y, 0.07f);
        SequenceAction wrongStep = Actions.sequence(playStep, new Action() {
            @Override
            public boolean act(float delta) {
                resetBoardTexture();
                return true;
            }
        });
        addAction(Actions.parallel(wrongStep));
    }

    public void showWrongFeedback() {
        setColor(Color.valueOf("#ca2626"));
        // A new overlay is created at 0.45 scale on each call and centred on the card.
        this.overlay = new Image(
                this.board.gameHost.engine.createSprite("controllerImages/circleWrong.png", 0.45f));
        this.board.gameHost.engine.drawLabel(this.overlay, "controllerImages/circleWrong.png", 0.45f);
        addActor(this.overlay);
        this.overlay.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);
        ScaleToAction coverAction = Actions.scaleTo(getScaleY(), getScaleY(), 0.07f);
        PointF pointF = this.homePos;
        Actions.moveTo(pointF.x, pointF.y, 0.07f);
        addAction(Actions.parallel(Actions.sequence(coverAction, new Action() {
            @Override
            public boolean act(float delta) {
                resetBoardTexture();
                return true;
            }
        })));
    }

    /** Turns a shown card face down again: flips it on its X scale back to the plain base colour. */
    public void conceal() {
        this.revealed = false;
        // revealed is cleared at once, and unlike resetBoardTexture this path never calls
        // checkRoundComplete.
        ScaleToAction closeStep = Actions.scaleTo(0.0f, getScaleY(), 0.07f);
        addAction(Actions.sequence(closeStep, new Action() {
            @Override
            public boolean act(float delta) {
                getStyle().imageUp = new TextureRegionDrawable(board.gameHost.engine.loadSprite("memory/gridMatrixRounded.png"));
                // Hex 3e7471 gives the components 62, 116, 113, the same colour resetColor sets
                // through fromRgb.
                setColor(Color.valueOf("#3e7471"));
                return true;
            }
        }, Actions.scaleTo(getScaleY(), getScaleY(), 0.07f)));
    }

    /** Pops the card back from its shrunk board size to full size at the end of a round. */
    public void playReveal() {
        Tween.to(this, 2, 0.2f).target(1.0f, 1.0f).ease(TweenEquations.easeOutCubic).start(this.board.gameHost.actionQueue);
    }
}
