/*
 * An image button that animates itself with scene2d actions and tween timelines and reports back
 * to a TrailTutorialScreen. Each step method at the end of the class copies screen into board and
 * then calls one helper, because the helpers reach the screen only through board: its timer, its
 * tweenManager and syncPositions. lockAndRemove sets isLocked and schedules notifyBoard, so the
 * board's syncPositions runs shortly after a select. From then on, isLocked changes what startIdle
 * and release do.
 */
package app.cube;

import app.talbelor.TrailTutorialScreen;

import com.badlogic.gdx.utils.Timer;

import com.badlogic.gdx.graphics.Color;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

public class HexButton extends ImageButton {

    public TrailTutorialScreen board;
    public int slotIndex;
    public int extraIndex;
    /**
     * Set only by lockAndRemove in this class. Once it is true, startIdle adds nothing and release
     * fades in instead of dimming to 0.39 alpha.
     */
    public boolean isLocked;
    public boolean wasShown;
    public boolean unusedFlag;

    public HexButton() {
        super(new ImageButton.ImageButtonStyle());
        // With group transform on, the scaleTo actions change how the button is drawn; without it,
        // libGDX ignores the group's scale when drawing.
        setTransform(true);
    }

    public void startIdle() {
        if (!this.isLocked) {
            addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.alpha(0.39f, 0.1f)));
        }
    }

    public void pulse() {
        addAction(Actions.fadeIn(0.3f));
    }

    public void notifyBoard() {
        this.board.syncPositions();
    }

    public void settle() {
        addAction(Actions.alpha(0, 0.1f));
    }

    public void lockAndRemove() {
        this.isLocked = true;
        // The 0.12 s delay runs on the host's timer through the board. The task calls notifyBoard,
        // which dereferences board when it fires, so board must still be set then.
        this.board.wrapDelayed(this.board.host.timer, new Timer.Task() {
            @Override
            public void run() {
                HexButton.this.notifyBoard();
            }
        }, 0.12f);
    }

    public void popIn() {
        // Runs two chained steps on the board's tweenManager: type 2 to 0.7,0.7 over 0.3 s with a
        // cubic ease-out, then type 2 to 1,1 and type 3 to 1 together over 0.1 s, 0.4 s in all.
        // Nothing runs while wasShown is true.
        if (!this.wasShown) {
            Tween shrink = Tween.to(this, 2, 0.3f).target(0.7f, 0.7f).ease(TweenEquations.easeOutCubic
);
            Tween restore = Tween.to(this, 2, 0.1f).target(1.0f, 1.0f);
            Tween alphaTween = Tween.to(this, 3, 0.1f).target(1.0f);
            Timeline parallel = Timeline.createParallel().push(restore).push(alphaTween);
            Timeline.createSequence().push(shrink).push(parallel).start(this.board.tweenManager);
        }
    }

    public void bounce() {
        addAction(Actions.sequence(Actions.scaleTo(1.0f, 1.0f, 0.5f), Actions.fadeIn(0.5f)));
    }

    @Override
    public void setColor(Color color) {
        super.setColor(color);
        if (getImage() != null) {
            getImage().setColor(color);
        }
    }

    public void release() {
        clearListeners();
        // Stops any tween still running on this button, such as popIn's, before the closing alpha
        // action is queued.
        this.board.tweenManager.killTarget(this);
        if (this.isLocked) {
            addAction(Actions.fadeIn(0.1f));
            return;
        }
        addAction(Actions.alpha(0.39f, 0.1f));
    }

    // The trail screen's names: screen is the board, row and col the cell on it, isStart, isGoal
    // and isMarked the cell's part in the current trail. Each step takes the screen over as board
    // before it runs.
    public TrailTutorialScreen screen;
    public int row;
    public int col;
    public boolean isStart;
    public boolean isGoal;
    public boolean isMarked;

    public void select() {
        this.board = this.screen;
        this.isMarked = true;
        lockAndRemove();
    }

    public void disableInput() {
        this.board = this.screen;
        release();
    }

    public void onWalkerEnter() {
        this.board = this.screen;
        pulse();
    }

    public void onWalkerExit() {
        this.board = this.screen;
        startIdle();
    }

    public void playSuccessAnimation() {
        this.board = this.screen;
        popIn();
    }

    public void clearHighlight() {
        this.board = this.screen;
        bounce();
    }

    public void clearGoal() {
        this.board = this.screen;
        this.isGoal = false;
        settle();
    }
}
