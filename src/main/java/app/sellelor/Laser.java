/*
 * A scene2d image for a laser whose numeric state picks both its damage and its way out of the
 * scene. A state of 3 fades it out over 0.3 seconds and then removes it. Other states drop it
 * after 0.21 seconds on the world's host timer, or at once when no world is set. tryFade and
 * fadeOut do nothing while paused, and updateFade clears that flag before acting. active stays
 * true from construction until a release or a finished fade sets it false.
 */
package app.sellelor;

import app.talbelor.SelleLorScreen;
import app.screens.PuzzleScreen;

import com.badlogic.gdx.utils.Timer;
import com.alrilin.gdx.utils.TextRenderer;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.scenes.scene2d.Action;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Laser extends Image {

    public int power;

    public int state;

    public int slot;

    public boolean active;

    public SelleLorScreen world;

    public boolean fading;

    /**
     * Damage per hit. It stays 1 until updateSpeedForState sets it from state.
     */
    public float speed = 1.0f;

    public boolean paused;

    public Laser() {
        super();
        active = true;
    }

    public synchronized void updateFade() {
        paused = false;
        // With state 3 the fade runs here. Because fading is then false, tryFade below also runs.
        if (state == 3) {


            TextRenderer.getInstance().logDebug("BallArmys", "Fade Laser - 1  " + (getParent() != null ? getParent().getName() : "Null"));
            fading = false;
            fadeOut();
        }
        if (!fading) {
            tryFade();
        }
    }

    public synchronized void tryFade() {
        fading = false;
        // A paused laser is left as it is, and neither the fade nor the release is started.
        if (paused) {
            return;
        }
        if (state == 3) {
            fadeOut();
        } else {
            TextRenderer.getInstance().logDebug("BallArmys", state + "    " + paused + "    " + active);
            if (!paused) {
                scheduleRelease();
            }
        }
    }

    public synchronized void fadeOut() {
        TextRenderer.getInstance().logDebug("BallArmys", "Fade Laser  " + power + "     " + (getParent() != null ? getParent().getName() : "Null"
        ) + "   " + state + "    " + paused + "    " + active);

        if (!paused) {
            terminateLaser();
        }
    }

    /**
     * Speed is the damage per hit, because SelleLor.onHit subtracts it from health. States not
     * listed keep the previous speed.
     */
    public synchronized void updateSpeedForState() {
        // For example, a state-1 laser deals 2, so a type-5 enemy configured with 7 health takes
        // four hits: 7, 5, 3, 1, then -1.
        switch (state) {
            case 3:
                speed = 6.0f;
                break;
            case 1:
                speed = 2.0f;
                break;
            case 2:
            case 7:
                speed = 1.0f;
                break;
            case 4:
                speed = 1.06f;
                break;
            case 5:
            case 6:
                speed = 3.0f;
                break;
        }
    }

    public synchronized void releaseLaser() {
        // Inside a PuzzleScreen stage only the actor's tweens are cleared, and the laser stays
        // attached. Elsewhere it is detached from its parent or removed directly.
        if (getStage() != null && getStage() instanceof PuzzleScreen) {
            ((PuzzleScreen) getStage()).clearActorTweens(this);
        } else {
            if (getParent() != null) {
                getParent().removeActor(this);
            } else {
                remove();
            }
        }
    }

    /**
     * The release runs on the world's host timer after 0.21 seconds. With no world it happens at
     * once, in the caller.
     */
    public synchronized void scheduleRelease() {
        if (world != null) {
            world.wrapDelayed(world.host.timer,
                    new Timer.Task() {
                        @Override
                        public void run() {
                            active = false;
                            releaseLaser();
                        }
                    }, 0.21f);
        } else {
            active = false;
            releaseLaser();
        }
    }

    public synchronized void terminateLaser() {

        TextRenderer.getInstance().logDebug("BallArmys", "Terminate Laser - 1  " + power + "     " + hashCode() + "   " + (getParent() != null ? getParent().getName() : "Null"));
        // The middle action marks the laser inactive and returns true, so the sequence moves
        // straight on to removing the actor after the 0.3-second fade.
        addAction(Actions.sequence(Actions.fadeOut(0.3f), new Action() {
            @Override
            public boolean act(float delta) {
                active = false;
                return true;
            }
        }, Actions.removeActor(Laser.this)));

    }

    @Override
    public Color getColor() {
        return super.getColor();
    }
}
