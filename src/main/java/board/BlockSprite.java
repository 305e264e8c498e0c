/*
 * A board tile that plays its appear and pop animations on the screen's tween manager and reports
 * its grid position back to its board. animateIn runs a 0.2 s tween toward 0.8, waits, then chains
 * into animateOut. animateOut first notifies the board, which spawns a particle at the tile's row
 * and column, then plays a two-step tween, to 1.1 and back to 1, alongside a brief flash to black.
 * row, column and board must be set before animateOut runs, since notifyBoard reads them.
 */
package board;

import app.screens.PuzzleScreen;

import com.alrilin.gdx.utils.ColorPalette;

import com.badlogic.gdx.graphics.Color;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.scenes.scene2d.Touchable;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.utils.Align;

import ui.liner.WordActor;

/**
 * Responsible for normal tiles in game
 */


public class BlockSprite extends WordActor {
    public int value;
    public int row;
    public int column;
    public int colorIndex;
    public int score;

    public boolean selected;
    public boolean matched;
    public BoardScene board;
    public float savedHeight;

    /**
     * Tiles take no touch input; the board is told about a tile through notifyBoard, called from
     * animateOut, instead.
     */
    public BlockSprite() {
        super();
        setTouchable(Touchable.disabled);
    }

    public void animateIn(float duration, final PuzzleScreen screen) {
        savedHeight = getScaleX();
        setOrigin(Align.center);

        Tween act = Tween.to(this, 2, 0.2f).target(0.8f, 0.8f).ease(TweenEquations.easeOutCubic);
        Timeline sequence = Timeline.createSequence();
        sequence.push(act);
        // A tween with no target values, lasting duration seconds, so the callback pushed next
        // fires only after this wait.
        sequence.push(Tween.to(this, -1, duration));
        sequence.push(Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> action) {
                animateOut(screen);
            }
        }));
        sequence.start(screen.tweens);
    }

    public void onCreated() {

    }

    /**
     * Requires board to be set, as createBlocks does for every tile it adds.
     */
    public void notifyBoard() {
        board.onTouchAt(row, column);
    }

    public void animateOut(final PuzzleScreen screen) {
        setOrigin(Align.center);

        // peak, then settle back to normal size
        Tween act1 = Tween.to(this, 2, 0.14f).target(1.1f, 1.1f).ease(TweenEquations.easeOutCubic);
        Tween act2 = Tween.to(this, 2, 0.1f).target(1f, 1f);

        Timeline sequence = Timeline.createSequence();

        // The callback is first in the sequence, so the board is notified at the start of the pop
        // rather than after it.
        sequence.push(Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> action) {
                notifyBoard();
            }
        }));
        sequence.push(act1)
                .push(act2)
                .start(screen.tweens);

        // The colour read here is the tile's current colour; the action sequence flashes to black
        // in 0.05 s, holds 0.2 s, then returns to that colour over 0.1 s, about 0.35 s in total.
        Color color = getColor();
        float actionDuration=0.05f;
        ColorAction black = Actions.color(ColorPalette.getBlack(), actionDuration);
        ColorAction revert = Actions.color(color, 0.1f);
        addAction(Actions.sequence(black, Actions.delay(0.2f), revert));
    }

    /**
     * Re-applies the button style after its drawables were replaced, so the block's background
     * and preferred size follow the new drawable.
     */
    public void applyStyle() {
        setStyle(getStyle());
    }
}
