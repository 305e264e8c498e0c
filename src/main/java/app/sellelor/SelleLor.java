package app.sellelor;

import android.graphics.PointF;

import app.talbelor.SelleLorScreen;
import app.utils.RandomUtil;

import com.badlogic.gdx.utils.v0_2;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.ElementState;
import com.alrilin.gdx.utils.SoundManager;
import com.alrilin.gdx.utils.TextRenderer;

import d4.b_2;

import j3.c_2;

import j4.a_2;

import k4.b0_2;
import k4.g0_2;
import k4.t0_2;

import l4.g_2;
import l4.h_2;

import m4.j_2;

import java.util.Locale;

import ui.liner.WordActor;

/**
 * An enemy whose type sets its health, color and attachments. Health falls by the hitting laser's
 * speed, and type 8 dies on any hit.
 */
public class SelleLor extends WordActor {

    public int type = 1;

    public float health = 1.0f;

    public float maxHealth;

    public boolean forced;

    public SelleLorScreen world;

    public int burstCount, burstIndex;

    public b_2 baseColor;

    h_2 countLabel;

    public boolean boss;

    g_2 copter;

    public Object onDeath;

    public int spawnCount;

    private b_2 tint;

    g_2 healthBack;

    g_2 healthFill;

    int lagFrames;

    private v0_2.a_2 lagTask;

    private v0_2.a_2 flashTask;

    public SelleLor() {
        baseColor = y();
    }

    v0_2.a_2 lagStep = new v0_2.a_2() {
        @Override
        public void run() {
            updateLag();
        }
    };

    int lastSlot;

    private final v0_2.a_2 flashStep = new v0_2.a_2() {
        @Override
        public void run() {
            fireShot();
        }
    };

    private void scheduleFlash() {
        // Cancels any running flash task so only one repeats at a time.
        if (flashTask != null) flashTask.a();
        // Calls fireShot every 0.15s; fireShot cancels this task when burstIndex reaches
        // burstCount.
        flashTask = world.wrapSized(world.host.timer, flashStep, 0f, 0.15f);
    }

    public void refreshWorld() {
        world.startBombPulse();
    }

    public void refreshWorldLate() {
        world.startBombPulse();
    }

    public void updateCountLabel() {
        if (type == 8) return;
        removeCountLabel();
        if (health > 0) {
            // Truncation would show 0 for health between 0 and 1, so that case shows 1.
            int value = (int) health;
            if (value == 0) {
                value = 1;
            }
            // Two-digit values are built from one image per digit
            if (value >= 10) {
                final String text = String.format(Locale.ENGLISH, "%d", value);
                final String piece1 = String.format(Locale.ENGLISH, "%sb.png", text.charAt(0) + "");
                final String piece2 = String.format(Locale.ENGLISH, "%sb.png", text.charAt(1) + "");
                countLabel = new h_2(new j_2(world.assets.getScaledRegion(piece1, 0.9f)));
                world.assets.registerScaled(countLabel, piece1, 0.9f);
                g_2 ones = new g_2(world.assets.getRegion(piece2));
                world.assets.register(ones, piece2);
                float onesOffset = countLabel.O() * 1.2f;
                // Teens get a wider ones offset (1.7 instead of 1.2) and a larger left shift (0.21
                // instead of 0.17).
                if (value <= 19) onesOffset = countLabel.O() * 1.7f;
                ones.x0(onesOffset + countLabel.O() * 0.5f, countLabel.A() * 0.5f, 1);
                countLabel.S0(ones);
                float totalWidth = countLabel.O() + onesOffset + ones.O();
                countLabel.x0(O()
                        * 0.5f - totalWidth * 0.17f, A() * 0.5f, 1);
                if (value <= 19) {
                    countLabel.x0(O()
                            * 0.5f - totalWidth * 0.21f, A() * 0.5f, 1);
                }
                S0(countLabel);
            } else {
                final String text = String.format(Locale.ENGLISH, "%db.png", value);
                countLabel = new h_2(new j_2(world.assets.getScaledRegion(text, 0.9f)));
                world.assets.registerScaled(countLabel, text, 0.9f);
                countLabel.x0(O() * 0.5f, A() * 0.5f, 1);
                if (value == 1) {
                    // A lone 1 is nudged left, to 0.47 of the width.
                    countLabel.x0(O() * 0.47f, A() * 0.5f, 1);
                }
                S0(countLabel);
            }
        }
    }

    public void fireShot() {
        burstIndex++;
        if (burstIndex == burstCount) {
            if (flashTask != null) {
                flashTask.a();
                flashTask = null;
            }
        }
        // plusX is 0 or 4, so shots start at 0.3 or 0.7 of the width. plusY is always 1, so they
        // start at 0.5 of the height.
        int plusX = RandomUtil.nextInt(2) + 1 == 1 ? 0 : 4;
        int plusY = RandomUtil.nextInt(2) + 1 == 1 ? 1 : 1;
        float startX = O() * (0.3f + plusX / 10f);
        float startY = A() * (0.4f + plusY / 10f);
        final PointF start = new PointF(startX, startY);
        world.emitExplosionParticles(this, start, baseColor);
        world.startBombPulse();
        // After the last shot come a pulse and onShotsFinished at 0.1s, finishAttack at 0.2s, and
        // death plus removal at 0.7s.
        if (burstIndex == burstCount) {
            world.wrapDelayed(world.host.timer, new v0_2.a_2() {
                @Override
                public void run() {
                    world.startBombPulse();
                }
            }, 0.1f);
            world.wrapDelayed(world.host.timer, new v0_2.a_2() {
                @Override
                public void run() {
                    onShotsFinished();
                }
            }, 0.1f);
            world.wrapDelayed(world.host.timer, new v0_2.a_2() {
                @Override
                public void run() {
                    finishAttack();
                }
            }, 0.2f);
            world.wrapDelayed(world.host.timer, new v0_2.a_2() {
                @Override
                public void run() {
                    die();
                    world.removeActor(SelleLor.this);
                }
            }, 0.7f);
        }
    }

    /**
     * Called 0.1s after the last shot. It is empty here, so subclasses can override it.
     */
    public void onShotsFinished() {

    }

    public void finishAttack() {
        if (boss) {
            world.playDeathAnimation(this);
            return;
        }
        if (type == 7 || type == 6) world.clearSuperCopter();
    }

    public void activate() {
        // A dead enemy never becomes active again.
        if (state == ElementState.DEAD) return;
        state = ElementState.ACTIVE;
    }

    public void onHit(Laser laser) {
        // A state-3 laser makes the enemy breathe for 0.2s before it becomes active again.
        if (laser.state == 3) {
            lastSlot = laser.slot;
            state = ElementState.BREATHING;
            world.wrapDelayed(world.host.timer, new v0_2.a_2() {
                @Override
                public void run() {
                    activate();
                }
            }, 0.2f);
        }
        // onDeath must be an a_2 or a c_2. Anything else throws ClassCastException, and null
        // throws NullPointerException.
        if (type == 8) {
            state = ElementState.DEAD;
            if (onDeath instanceof a_2) {
                g0((a_2) onDeath);
            } else {
                ((c_2) onDeath).s();
            }
            world.explodeBomb();
            return;
        }
        // Once health is zero or the enemy is dead, further hits do nothing.
        if (health == 0 || state == ElementState.DEAD) return;
        // For example, a state-3 laser (speed 6) removes 6 health.
        health -= laser.speed;
        updateCountLabel();
        if (type == 6 || type == 7) {
            updateHealthBar();
        }
        if (health <= 0) {
            removeBars();
            TextRenderer.getInstance().logDebug("SelleLor", "Damage Enemy " + type + "  " + health + "   " + state.name());
            state = ElementState.DEAD;
            world.onEnemyDefeated();
            // Every listed laser state ends in die2. Any other state leaves the enemy marked dead
            // without die2.
            switch (laser.state) {
                case 1:
                case 4:
                case 2:
                case 6:
                case 7:
                    die2();
                    return;
                case 3:
                    if (boss) {
                        die2();
                        return;
                    }
                    switch (type) {
                        case 1:
                        case 2:
                            die2();
                            return;
                        default:
                            die2();
                            return;
                    }
            }
            return;
        }
        // Only a hit the enemy survives flashes the tint.
        applyTint();
    }

    public void updateHealthBar() {
        healthFill.G0(true);
        healthBack.G0(true);
        // The fraction of starting health. For example, 15 of 30 fills half the bar.
        float value = health / maxHealth;
        healthFill.B0(value);
    }

    public void createHealthBars() {
        healthBack = new g_2(world.assets.getRegion("ball_army/healthbar.png"));
        world.assets.register(healthBack, "ball_army/healthbar.png");
        healthBack.p0(ColorPalette.getWhite());
        // Alpha 100/255.
        healthBack.y().d = .3921568627450980392156862745098f;
        healthBack.t0(0f, 0.5f);
        S0(healthBack);
        healthBack.x0(O() * 0.5f, A() * 1.15f, 1);

        healthFill = new g_2(world.assets.getRegion("ball_army/healthbar.png"));
        world.assets.register(healthFill, "ball_army/healthbar.png");
        healthFill.p0(b_2.F.e());
        // Alpha 200/255.
        healthFill.y().d = .7843137254901960784313725490196f;
        healthFill.t0(0f, 0.5f);
        S0(healthFill);
        healthFill.x0(healthBack.Q(1), healthBack.S(1), 1);
        // Both bars stay hidden until the first hit calls updateHealthBar.
        healthFill.G0(false);
        healthBack.G0(false);
    }

    @Override
    public void p0(b_2 color) {
        super.p0(color);
        // Remembered so applyTint can tween back to this color after a hit flash.
        tint = color;
    }

    public void configure() {
        if (type == 1) {
            health = 1.0f;
            // Keeps the current alpha and changes only the RGB.
            p0(new b_2(255 / 255.0f, 143 / 255.0f, 11 / 255.0f, y().d));
        } else if (type == 2) {
            health = 3.0f;
            p0(new b_2(35 / 255.0f, 156 / 255.0f, 219 / 255.0f, y().d));
        } else {
            b_2 tred = b_2.B.e();
            tred.d = y().d;
            if (type == 4) {
                health = 3.0f;
                p0(tred);
                copter = new g_2(world.assets.getRegion("ball_army/copter.png"));
                world.assets.register(copter, "ball_army/copter.png");
                copter.p0(y());
                copter.x0(O() * .5f, A() * .5f, 1);
                U0(0, copter);
            } else if (type == 5) {
                health = 7.0f;
                p0(new b_2(220 / 255.0f, 89 / 255.0f, 248 / 255.0f, y().d));
            } else if (type == 6) {
                createHealthBars();
                health = 35.0f;
                p0(tred);
                // Where not_tablet is false, health drops to 30. heroType 3 then overrides either
                // value to 23.
                if (!world.context.getResources().getBoolean(R.bool.not_tablet)) {
                    health = 30.0f;
                }
                if (world.heroType == 3) {
                    health = 23.0f;
                }

                copter = new g_2(world.assets.getRegion("ball_army/supercopter.png"));
                world.assets.register(copter, "ball_army/supercopter.png");
                copter.p0(y());
                copter.x0(O() * .5f, A() * .5f, 1);
                U0(0, copter);
            } else if (type == 7) {

                createHealthBars();
                health = 35.0f;
                p0(tred);
                if (!world.context.getResources().getBoolean(R.bool.not_tablet)) {
                    health = 30.0f;
                }
                if (world.heroType == 3) {
                    health = 23.0f;
                }
            }
        }
        // maxHealth is captured after the type-specific health, so the bar starts full.
        baseColor = y();
        maxHealth = health;
        if (copter != null) {
            copter.u0(1);
            t0_2 rotate = b0_2.m(b0_2.F(-360.0f, 0.5f));
            copter.k(rotate);
        }
        updateCountLabel();
    }

    public void updateLag() {
        // The task is cancelled after 10 frames or on death, but this call still applies one more
        // offset.
        if (state == ElementState.DEAD || lagFrames == 10) {
            if (lagTask != null) {
                lagTask.a();
                lagTask = null;
            }
        }
        lagFrames++;
        // Types 6 and 7 shift by 0.5% of height per step; the others shift by 5%.
        float offsetY = (type == 6 || type == 7) ? 0.005f : 0.05f;
        x0(Q(1), S(1) + offsetY * A(), 1);
        TextRenderer.getInstance().logDebug("SelleLor", "lagCharacter");
    }

    public void returnToWorld() {

        world.emitBlastParticles(this, this.baseColor);

    }

    public void removeBars() {
        if (healthFill != null) {
            world.removeActor(healthFill);
        }
        if (healthBack != null) {
            world.removeActor(healthBack);
        }
    }

    public void removeCountLabel() {
        if (countLabel != null) {
            world.removeActor(countLabel);
            countLabel = null;
        }
    }

    public void applyTint() {

        b_2 tred = tint;
        lagFrames = 0;
        // Brightens each channel by 80/255, capped at 1. For example, 0.9 becomes 1.0.
        final float adjust = 80.0f / 255.0f;
        final float redChange = tred.a + adjust;
        final float greenChange = tred.b + adjust;
        final float blueChange = tred.c + adjust;
        float red = redChange > 1.0f ? 1.0f : redChange,
                green = greenChange > 1.0f ? 1.0f : greenChange,
                blue = blueChange > 1.0f ? 1.0f : blueChange;
        // Types 2, 4, 5, 6 and 7 flash lighter and tween back to the tint. The other types tween
        // toward red instead.
        if (type == 4 || type == 5 || type == 6 || type == 7 || type == 2) {
            getBody().p0(new b_2(red, green, blue, y().d));
        }
        if (copter != null) copter.p0(new b_2(red, green, blue, y().d));
        g0_2 action = b0_2.f(new b_2(1.0f, 0.0f,
                0.0f, y().d), 0.05f);
        if (type == 4 || type == 5 || type == 6 || type == 7 || type == 2) {
            action = b0_2.f(tred, 0.05f);
        }
        // A breathing type 5 tweens back more slowly, over 0.15s.
        if (type == 5) {
            if (state == ElementState.BREATHING) {
                action = b0_2.f(tred, 0.15f);
            }
        }
        g0_2 action1 = b0_2.f(tred, 0.05f);

        if (copter != null) {
            copter.k(action1);
        }
        getBody().k(action);
        // Starts the lag task only if none is running. lagFrames was reset above, so a running
        // task continues for 10 more frames.
        if (lagTask == null || !lagTask.b()) {
            lagTask = world.wrapSized(world.host.timer, lagStep, 0.00f, 0.01f);
        }
        baseColor = tred;
    }

    public void die2() {
        state = ElementState.DEAD;
        y().d = 0;
        G0(false);
        if (copter != null) copter.y().d = 0;
        removeCountLabel();
        // Types 6 and 7 and bosses play death effects; the others only emit blast particles.
        if (type != 6 && type != 7) {
            if (boss) {
                playDeathEffects();
            } else {
                returnToWorld();
            }
        } else {
            playDeathEffects();
        }
    }

    public void explode() {
        if (type == 8) {
            die2();
            return;
        }
        state = ElementState.EXPLODING;
        y().d = 0;
        G0(false);
        if (copter != null) copter.y().d = 0;
        removeCountLabel();
        removeBars();
        // The enemy is already hidden, but die() waits 0.5s.
        world.wrapDelayed(world.host.timer, new v0_2.a_2() {
            @Override
            public void run() {
                die();
            }
        }, 0.5f);
    }

    public void playDeathEffects() {
        if (boss || type == 6 || type == 7 || type == 8) {
            if (onDeath instanceof a_2) {
                g0((a_2) onDeath);
            } else {
                ((c_2) onDeath).s();
            }
            SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/explosion2.mp3", 0.1f);
            // Types 6 to 8 burst 4 shots with extra pulses; other bosses burst 2.
            if (type == 6 || type == 7 || type == 8) {
                burstCount = 4;
                forced = true;
                // The first shot fires at once under forced, and scheduleFlash fires the rest
                // every 0.15s.
                fireShot();
                forced = false;
                world.startBombPulse();

                world.wrapDelayed(world.host.timer, new v0_2.a_2() {
                    @Override
                    public void run() {
                        refreshWorld();
                    }
                }, 0.1f);
                world.wrapDelayed(world.host.timer, new v0_2.a_2() {
                    @Override
                    public void run() {
                        refreshWorldLate();
                    }
                }, 0.3f);
                scheduleFlash();
            } else {
                burstCount = 2;
                forced = true;
                fireShot();
                forced = false;
                world.startBombPulse();
                scheduleFlash();
            }
        }
    }
}
