package app.sellelor;

import app.talbelor.SelleLorScreen;
import app.screens.PuzzleScreen;

import com.badlogic.gdx.utils.v0_2;
import com.alrilin.gdx.utils.TextRenderer;

import d4.b_2;

import j4.a_2;

import k4.b0_2;

import l4.g_2;

/**
 * State numbers choose the fade path and the speed. All methods lock on the laser.
 */
public class Laser extends g_2 {

    public int power;

    public int state;

    public int slot;

    public boolean active;

    public SelleLorScreen world;

    public boolean fading;

    public float speed = 1.0f;

    public boolean paused;

    public Laser() {
        super();
        active = true;
    }

    public synchronized void updateFade() {
        paused = false;
        // State 3 fades out here, and fading is cleared so tryFade below runs as well.
        if (state == 3) {


            TextRenderer.getInstance().logDebug("BallArmys", "Fade Laser - 1  " + (E() != null ? E().B() : "Null"));
            fading = false;
            fadeOut();
        }
        if (!fading) {
            tryFade();
        }
    }

    public synchronized void tryFade() {
        fading = false;
        // A paused laser neither fades nor releases. updateFade clears paused before calling this.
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
        TextRenderer.getInstance().logDebug("BallArmys", "Fade Laser  " + power + "     " + (E() != null ? E().B() : "Null"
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
        // Picks one of three release paths depending on what J() and E() return.
        if (J() != null && J() instanceof PuzzleScreen) {
            ((PuzzleScreen) J()).clearActorTweens(this);
        } else {
            if (E() != null) {
                E().i1(this);
            } else {
                f0();
            }
        }
    }

    public synchronized void scheduleRelease() {
        if (world != null) {
            // With a world, release waits 0.21s; without one, it happens at once.
            world.wrapDelayed(world.host.timer,
                    new v0_2.a_2() {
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

        TextRenderer.getInstance().logDebug("BallArmys", "Terminate Laser - 1  " + power + "     " + hashCode() + "   " + (E() != null ? E().B() : "Null"));
        // active is cleared inside the action, not immediately.
        k(b0_2.O(b0_2.k(0.3f), b0_2.C(Laser.this), new a_2() {
            @Override
            public boolean a(float delta) {
                active = false;
                return true;
            }
        }));

    }

    @Override
    public b_2 y() {
        return super.y();
    }
}
