package board;

import app.screens.PuzzleScreen;

import com.alrilin.gdx.utils.ColorPalette;

import d4.b_2;

import j3.a_2;
import j3.c_2;
import j3.d_2;
import j3.f_2;
import j3.h_2;

import j4.r_2;

import k4.b0_2;
import k4.g0_2;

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
        F0(r_2.disabled);
    }

    /**
     * The sequence always ends in animateOut, so every animateIn eventually notifies the board.
     */
    public void animateIn(float duration, final PuzzleScreen screen) {
        savedHeight = H();
        u0(1);

        d_2 act = d_2.S(this, 2, 0.2f).O(0.8f, 0.8f).G(h_2.f);
        c_2 sequence = c_2.G();
        sequence.I(act);
        sequence.I(d_2.S(this, -1, duration));
        sequence.I(d_2.F(new f_2() {
            @Override
            public void a(int i, a_2<?> action) {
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
        d_2 act1 = d_2.S(this, 2, 0.14f).O(1.1f, 1.1f).G(h_2.f);
        d_2 act2 = d_2.S(this, 2, 0.1f).O(1f, 1f);

        c_2 sequence = c_2.G();

        // This is queued before act1 and act2, so the board is notified as the animation starts.
        sequence.I(d_2.F(new f_2() {
            @Override
            public void a(int i, a_2<?> action) {
                notifyBoard();
            }
        }));
        sequence.I(act1)
                .I(act2)
                .y(screen.actionQueue);

        // The current colour is captured first so that revert returns to it after the 0.05 black
        // step and the 0.2 step.
        b_2 color = y();
        float actionDuration=0.05f;
        g0_2 black = b0_2.f(ColorPalette.getBlack(), actionDuration);
        g0_2 revert = b0_2.f(color, 0.1f);
        b0_2.O(black, b0_2.h(0.2f), revert);
    }

}
