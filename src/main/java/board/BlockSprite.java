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

    public BlockSprite() {
        super();
        F0(Touchable.disabled);
    }

    /**
     * The sequence always ends in animateOut, so every animateIn eventually notifies the board.
     */
    public void animateIn(float duration, final PuzzleScreen screen) {
        savedHeight = H();
        u0(1);

        Tween act = Tween.S(this, 2, 0.2f).O(0.8f, 0.8f).G(TweenEquations.f);
        Timeline sequence = Timeline.G();
        sequence.I(act);
        sequence.I(Tween.S(this, -1, duration));
        sequence.I(Tween.F(new TweenCallback() {
            @Override
            public void a(int i, BaseTween<?> action) {
                animateOut(screen);
            }
        }));
        sequence.y(screen.actionQueue);
    }

    /**
     * BoardScene calls this after positioning a block and before adding it.
     */
    public void onCreated() {

    }

    /**
     * board is set in BoardScene.createBlocks; a block created without it throws here.
     */
    public void notifyBoard() {
        board.onTouchAt(row, column);
    }

    public void animateOut(final PuzzleScreen screen) {
        u0(1);

        // peak, then settle back to normal size
        Tween act1 = Tween.S(this, 2, 0.14f).O(1.1f, 1.1f).G(TweenEquations.f);
        Tween act2 = Tween.S(this, 2, 0.1f).O(1f, 1f);

        Timeline sequence = Timeline.G();

        // This is queued before act1 and act2, so the board is notified as the animation starts.
        sequence.I(Tween.F(new TweenCallback() {
            @Override
            public void a(int i, BaseTween<?> action) {
                notifyBoard();
            }
        }));
        sequence.I(act1)
                .I(act2)
                .y(screen.actionQueue);

        // The current colour is captured first so that revert returns to it after the 0.05 black
        // step and the 0.2 step.
        Color color = y();
        float actionDuration=0.05f;
        ColorAction black = Actions.f(ColorPalette.getBlack(), actionDuration);
        ColorAction revert = Actions.f(color, 0.1f);
        Actions.O(black, Actions.h(0.2f), revert);
    }

}
