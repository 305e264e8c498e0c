/*
 * An enemy actor whose type sets its starting health, colour and extra children: a spinning copter
 * for types 4 and 6, and health bars for types 6 and 7. Each laser hit subtracts the laser's speed
 * from health, redraws the digit-image count label, flashes a lighter tint and starts a small
 * upward drift task. A hit on type 8 instead kills it and sets off the world's bomb. At zero
 * health the actor is marked dead. It then either emits blast particles or, for bosses and types 6
 * and 7, plays a burst of shots driven by a repeating flash task that ends in delayed removal from
 * the world. world must be set before configure, because assets, timers and particle effects all
 * come from it.
 */
package app.sellelor;

import android.graphics.PointF;

import app.talbelor.SelleLorScreen;
import app.utils.RandomUtil;

import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.ElementState;
import com.alrilin.gdx.utils.SoundManager;
import com.alrilin.gdx.utils.TextRenderer;

import com.badlogic.gdx.graphics.Color;

import aurelienribon.tweenengine.Timeline;

import com.badlogic.gdx.scenes.scene2d.Action;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.Locale;

import ui.liner.WordActor;

public class SelleLor extends WordActor {

    /**
     * Known values are 1, 2, 4, 5, 6, 7 and 8. configure leaves any other value with its current
     * health and colour.
     */
    public int type = 1;

    /**
     * Reduced by laser.speed on each hit. A value above 0 but below 1 still displays as 1.
     */
    public float health = 1.0f;

    /**
     * Set from health at the end of configure and used as the denominator of the health bar.
     */
    public float maxHealth;

    public boolean forced;

    public SelleLorScreen world;

    /**
     * fireShot raises burstIndex by one per shot and ends the burst when it equals burstCount.
     * playDeathEffects sets burstCount to 4 or 2.
     */
    public int burstCount, burstIndex;

    public Color baseColor;

    ImageButton countLabel;

    public boolean boss;

    Image copter;

    /**
     * Used only by onHit and playDeathEffects, which require it to be an Action on this actor or a
     * Timeline.
     */
    public Object onDeath;

    public int spawnCount;

    /**
     * The last colour passed to setColor. applyTint lightens from it and animates back to it.
     */
    private Color tint;

    Image healthBack;

    Image healthFill;

    /**
     * Counts updateLag moves since applyTint last reset it to 0.
     */
    int lagFrames;

    private Timer.Task lagTask;

    private Timer.Task flashTask;

    public SelleLor() {
        baseColor = getColor();
    }

    /**
     * One task instance is reused for every lag run. applyTint only reschedules it when it is not
     * already scheduled.
     */
    Timer.Task lagStep = new Timer.Task() {
        @Override
        public void run() {
            updateLag();
        }
    };

    /**
     * The slot of the last state-3 laser that hit this actor, recorded in onHit.
     */
    int lastSlot;

    private final Timer.Task flashStep = new Timer.Task() {
        @Override
        public void run() {
            fireShot();
        }
    };

    /**
     * Cancelling first keeps a single repeating flash per actor. The task is scheduled through
     * world.wrapSized with 0 and 0.15 as its timing arguments.
     */
    private void scheduleFlash() {
        if (flashTask != null) flashTask.cancel();
        flashTask = world.wrapSized(world.host.timer, flashStep, 0f, 0.15f);
    }

    /**
     * refreshWorld and refreshWorldLate both pulse the world's bomb effect. playDeathEffects calls
     * them 0.1 and 0.3 seconds after a burst starts.
     */
    public void refreshWorld() {
        world.startBombPulse();
    }

    public void refreshWorldLate() {
        world.startBombPulse();
    }

    /**
     * Type 8 never shows a count. For other types the old label is removed first, so only one
     * exists, and no new label is added once health is 0 or below.
     */
    public void updateCountLabel() {
        if (type == 8) return;
        removeCountLabel();
        if (health > 0) {
            int value = (int) health;
            // Casting truncates, so health 0.5 gives 0. It is shown as 1 because the actor is
            // still alive.
            if (value == 0) {
                value = 1;
            }
            // Two-digit values are built from one image per digit
            if (value >= 10) {
                // For 35 this loads 3b.png as the scaled tens button and 5b.png as a child image
                // beside it.
                final String text = String.format(Locale.ENGLISH, "%d", value);
                final String piece1 = String.format(Locale.ENGLISH, "%sb.png", text.charAt(0) + "");
                final String piece2 = String.format(Locale.ENGLISH, "%sb.png", text.charAt(1) + "");
                countLabel = new ImageButton(new TextureRegionDrawable(world.assets.getScaledRegion(piece1, 0.9f)));
                world.assets.registerScaled(countLabel, piece1, 0.9f);
                Image ones = new Image(world.assets.getRegion(piece2));
                world.assets.register(ones, piece2);
                float onesOffset = countLabel.getWidth() * 1.2f;
                // Values from 10 to 19 place the ones digit further right, at 1.7 label widths
                // instead of 1.2. They also shift the whole label by 0.21 of totalWidth instead of
                // 0.17.
                if (value <= 19) onesOffset = countLabel.getWidth() * 1.7f;
                // Alignment 1 centres the ones image on the given point, so its centre sits half a
                // label width past onesOffset.
                ones.setPosition(onesOffset + countLabel.getWidth() * 0.5f, countLabel.getHeight() * 0.5f, 1);
                countLabel.addActor(ones);
                // totalWidth spans the tens label, the gap and the ones image. A fraction of it
                // moves the pair left so it sits around the actor's centre.
                float totalWidth = countLabel.getWidth() + onesOffset + ones.getWidth();
                countLabel.setPosition(getWidth()
                        * 0.5f - totalWidth * 0.17f, getHeight() * 0.5f, 1);
                if (value <= 19) {
                    countLabel.setPosition(getWidth()
                            * 0.5f - totalWidth * 0.21f, getHeight() * 0.5f, 1);
                }
                addActor(countLabel);
            } else {
                final String text = String.format(Locale.ENGLISH, "%db.png", value);
                countLabel = new ImageButton(new TextureRegionDrawable(world.assets.getScaledRegion(text, 0.9f)));
                world.assets.registerScaled(countLabel, text, 0.9f);
                countLabel.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
                // The single digit 1 is nudged slightly left of centre, to 0.47 of the width.
                if (value == 1) {
                    countLabel.setPosition(getWidth() * 0.47f, getHeight() * 0.5f, 1);
                }
                addActor(countLabel);
            }
        }
    }

    /**
     * Each call emits one particle burst from a random side of the actor and pulses the world. The
     * call that brings burstIndex to burstCount also cancels the repeating flash and schedules the
     * ending.
     */
    public void fireShot() {
        burstIndex++;
        if (burstIndex == burstCount) {
            if (flashTask != null) {
                flashTask.cancel();
                flashTask = null;
            }
        }
        // plusX is 0 or 4, so the shot starts at 0.3 or 0.7 of the width.
        int plusX = RandomUtil.nextInt(2) + 1 == 1 ? 0 : 4;
        // Both branches give 1, so the start height is always 0.5 of the height.
        int plusY = RandomUtil.nextInt(2) + 1 == 1 ? 1 : 1;
        float startX = getWidth() * (0.3f + plusX / 10f);
        float startY = getHeight() * (0.4f + plusY / 10f);
        final PointF start = new PointF(startX, startY);
        world.emitExplosionParticles(this, start, baseColor);
        world.startBombPulse();
        // The ending runs on the host timer: another pulse and onShotsFinished at 0.1 seconds,
        // finishAttack at 0.2, then die and removal from the world at 0.7.
        if (burstIndex == burstCount) {
            world.wrapDelayed(world.host.timer, new Timer.Task() {
                @Override
                public void run() {
                    world.startBombPulse();
                }
            }, 0.1f);
            world.wrapDelayed(world.host.timer, new Timer.Task() {
                @Override
                public void run() {
                    onShotsFinished();
                }
            }, 0.1f);
            world.wrapDelayed(world.host.timer, new Timer.Task() {
                @Override
                public void run() {
                    finishAttack();
                }
            }, 0.2f);
            world.wrapDelayed(world.host.timer, new Timer.Task() {
                @Override
                public void run() {
                    die();
                    world.removeActor(SelleLor.this);
                }
            }, 0.7f);
        }
    }

    /**
     * Empty hook, called 0.1 seconds after the last shot of a burst.
     */
    public void onShotsFinished() {

    }

    /**
     * Runs 0.2 seconds after a burst ends. Bosses get the world's death animation, and non-boss
     * types 6 and 7 clear the world's super copter.
     */
    public void finishAttack() {
        if (boss) {
            world.playDeathAnimation(this);
            return;
        }
        if (type == 7 || type == 6) world.clearSuperCopter();
    }

    /**
     * Ends the breathing pause set by a state-3 hit, 0.2 seconds later, but never brings a dead
     * actor back.
     */
    public void activate() {
        if (state == ElementState.DEAD) return;
        state = ElementState.ACTIVE;
    }

    public void onHit(Laser laser) {
        // A state-3 laser also puts the actor into BREATHING for 0.2 seconds. This happens even
        // when the hit goes on to kill it, and activate then leaves the DEAD state alone.
        if (laser.state == 3) {
            lastSlot = laser.slot;
            state = ElementState.BREATHING;
            world.wrapDelayed(world.host.timer, new Timer.Task() {
                @Override
                public void run() {
                    activate();
                }
            }, 0.2f);
        }
        // onDeath must be an Action or a Timeline. Anything else throws ClassCastException, and null
        // throws NullPointerException.
        if (type == 8) {
            // A hit on type 8 kills it at once whatever its health, stops its onDeath animation
            // and sets off the world's bomb.
            state = ElementState.DEAD;
            if (onDeath instanceof Action) {
                removeAction((Action) onDeath);
            } else {
                ((Timeline) onDeath).kill();
            }
            world.explodeBomb();
            return;
        }
        // Hits on an actor already at exactly 0 health, or already dead, change nothing.
        if (health == 0 || state == ElementState.DEAD) return;
        // Example: a type-2 actor with 3 health hit by a state-1 laser (speed 2) drops to 1 and
        // shows 1. A second hit takes it to -1 and kills it.
        health -= laser.speed;
        updateCountLabel();
        if (type == 6 || type == 7) {
            updateHealthBar();
        }
        // The bars are removed here because die2 does not remove them. The world is told of the
        // defeat before the death effect is picked.
        if (health <= 0) {
            removeBars();
            TextRenderer.getInstance().logDebug("SelleLor", "Damage Enemy " + type + "  " + health + "   " + state.name());
            state = ElementState.DEAD;
            world.onEnemyDefeated();
            // Laser states 1, 2, 3, 4, 6 and 7 all end in die2. State 5, or any other value,
            // leaves the actor dead with no death effect started here.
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
        // Only a hit the actor survives reaches this flash.
        applyTint();
    }

    /**
     * The fill's origin is its left edge, so scaling shrinks it toward the left. With maxHealth 35
     * and health 21 the fill is drawn at 0.6 of its width.
     */
    public void updateHealthBar() {
        healthFill.setVisible(true);
        healthBack.setVisible(true);
        float value = health / maxHealth;
        healthFill.setScaleX(value);
    }

    /**
     * Both bars use the same texture: a faint white back centred above the actor at 1.15 of its
     * height, and a mostly opaque red fill centred on it. Both stay hidden until the first
     * updateHealthBar.
     */
    public void createHealthBars() {
        healthBack = new Image(world.assets.getRegion("ball_army/healthbar.png"));
        world.assets.register(healthBack, "ball_army/healthbar.png");
        healthBack.setColor(ColorPalette.getWhite());
        healthBack.getColor().a = .3921568627450980392156862745098f;
        healthBack.setOrigin(0f, 0.5f);
        addActor(healthBack);
        healthBack.setPosition(getWidth() * 0.5f, getHeight() * 1.15f, 1);

        healthFill = new Image(world.assets.getRegion("ball_army/healthbar.png"));
        world.assets.register(healthFill, "ball_army/healthbar.png");
        healthFill.setColor(Color.RED.cpy());
        healthFill.getColor().a = .7843137254901960784313725490196f;
        healthFill.setOrigin(0f, 0.5f);
        addActor(healthFill);
        healthFill.setPosition(healthBack.getX(1), healthBack.getY(1), 1);
        healthFill.setVisible(false);
        healthBack.setVisible(false);
    }

    @Override
    public void setColor(Color color) {
        // Records the colour so applyTint can return to it. configure's setColor calls set it for
        // every type that configure colours.
        super.setColor(color);
        tint = color;
    }

    /**
     * Must run after world is set and the actor has its size, because it loads textures, reads
     * resources and places children relative to getWidth and getHeight.
     */
    public void configure() {
        if (type == 1) {
            health = 1.0f;
            setColor(new Color(255 / 255.0f, 143 / 255.0f, 11 / 255.0f, getColor().a));
        } else if (type == 2) {
            health = 3.0f;
            setColor(new Color(35 / 255.0f, 156 / 255.0f, 219 / 255.0f, getColor().a));
        } else {
            // tred copies blue with the current alpha. Types 4, 6 and 7 use it, while unlisted
            // types keep their colour.
            Color tred = Color.BLUE.cpy();
            tred.a = getColor().a;
            if (type == 4) {
                health = 3.0f;
                setColor(tred);
                copter = new Image(world.assets.getRegion("ball_army/copter.png"));
                world.assets.register(copter, "ball_army/copter.png");
                copter.setColor(getColor());
                copter.setPosition(getWidth() * .5f, getHeight() * .5f, 1);
                addActorAt(0, copter);
            } else if (type == 5) {
                health = 7.0f;
                setColor(new Color(220 / 255.0f, 89 / 255.0f, 248 / 255.0f, getColor().a));
            } else if (type == 6) {
                createHealthBars();
                health = 35.0f;
                setColor(tred);
                // Types 6 and 7 start at 35 health and drop to 30 when the not_tablet resource is
                // false. They drop to 23 when the world's heroType is 3, which wins over both.
                if (!world.context.getResources().getBoolean(R.bool.not_tablet)) {
                    health = 30.0f;
                }
                if (world.heroType == 3) {
                    health = 23.0f;
                }

                copter = new Image(world.assets.getRegion("ball_army/supercopter.png"));
                world.assets.register(copter, "ball_army/supercopter.png");
                copter.setColor(getColor());
                copter.setPosition(getWidth() * .5f, getHeight() * .5f, 1);
                addActorAt(0, copter);
            } else if (type == 7) {

                createHealthBars();
                health = 35.0f;
                setColor(tred);
                if (!world.context.getResources().getBoolean(R.bool.not_tablet)) {
                    health = 30.0f;
                }
                if (world.heroType == 3) {
                    health = 23.0f;
                }
            }
        }
        // maxHealth is taken after all adjustments, so the health bar starts full.
        baseColor = getColor();
        maxHealth = health;
        if (copter != null) {
            // Origin 1 is the centre, so the copter spins in place, one full turn every 0.5
            // seconds, forever.
            copter.setOrigin(1);
            RepeatAction rotate = Actions.forever(Actions.rotateBy(-360.0f, 0.5f));
            copter.addAction(rotate);
        }
        updateCountLabel();
    }

    /**
     * Each run nudges the actor up by 0.05 of its height, or 0.005 for types 6 and 7. Once the
     * actor is dead or ten moves have been counted, the repeating task is cancelled, though the
     * current run still moves it.
     */
    public void updateLag() {
        if (state == ElementState.DEAD || lagFrames == 10) {
            if (lagTask != null) {
                lagTask.cancel();
                lagTask = null;
            }
        }
        lagFrames++;
        float offsetY = (type == 6 || type == 7) ? 0.005f : 0.05f;
        setPosition(getX(1), getY(1) + offsetY * getHeight(), 1);
        TextRenderer.getInstance().logDebug("SelleLor", "lagCharacter");
    }

    /**
     * Death path for non-boss actors of types other than 6 and 7. It emits blast particles in the
     * current base colour.
     */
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

    /**
     * Clearing the reference makes a second call do nothing.
     */
    public void removeCountLabel() {
        if (countLabel != null) {
            world.removeActor(countLabel);
            countLabel = null;
        }
    }

    /**
     * Depends on tint, which only setColor assigns. An actor whose type configure does not colour
     * has no tint unless setColor was called elsewhere.
     */
    public void applyTint() {

        Color tred = tint;
        lagFrames = 0;
        // Each channel is raised by 80/255 and capped at 1. For the type-2 colour (35, 156,
        // 219)/255 this gives (115, 236, 255)/255, with blue capped.
        final float adjust = 80.0f / 255.0f;
        final float redChange = tred.r + adjust;
        final float greenChange = tred.g + adjust;
        final float blueChange = tred.b + adjust;
        float red = redChange > 1.0f ? 1.0f : redChange,
                green = greenChange > 1.0f ? 1.0f : greenChange,
                blue = blueChange > 1.0f ? 1.0f : blueChange;
        // Types 2, 4, 5, 6 and 7 flash the lighter colour and then animate back to tint over 0.05
        // seconds, or 0.15 for a breathing type 5. Other types animate toward red instead.
        if (type == 4 || type == 5 || type == 6 || type == 7 || type == 2) {
            getBody().setColor(new Color(red, green, blue, getColor().a));
        }
        if (copter != null) copter.setColor(new Color(red, green, blue, getColor().a));
        ColorAction action = Actions.color(new Color(1.0f, 0.0f,
                0.0f, getColor().a), 0.05f);
        if (type == 4 || type == 5 || type == 6 || type == 7 || type == 2) {
            action = Actions.color(tred, 0.05f);
        }
        if (type == 5) {
            if (state == ElementState.BREATHING) {
                action = Actions.color(tred, 0.15f);
            }
        }
        ColorAction action1 = Actions.color(tred, 0.05f);

        if (copter != null) {
            copter.addAction(action1);
        }
        getBody().addAction(action);
        // The lag task starts only if it is not already scheduled. lagFrames was reset above, so
        // the drift count restarts either way.
        if (lagTask == null || !lagTask.isScheduled()) {
            lagTask = world.wrapSized(world.host.timer, lagStep, 0.00f, 0.01f);
        }
        baseColor = tred;
    }

    /**
     * Hides the actor instead of removing it. Types 6 and 7 and bosses get the burst of death
     * effects, while other types only emit blast particles.
     */
    public void die2() {
        state = ElementState.DEAD;
        getColor().a = 0;
        setVisible(false);
        if (copter != null) copter.getColor().a = 0;
        removeCountLabel();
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

    /**
     * Type 8 dies at once. Other types are hidden, marked EXPLODING and lose their label and bars,
     * and die is called 0.5 seconds later.
     */
    public void explode() {
        if (type == 8) {
            die2();
            return;
        }
        state = ElementState.EXPLODING;
        getColor().a = 0;
        setVisible(false);
        if (copter != null) copter.getColor().a = 0;
        removeCountLabel();
        removeBars();
        world.wrapDelayed(world.host.timer, new Timer.Task() {
            @Override
            public void run() {
                die();
            }
        }, 0.5f);
    }

    public void playDeathEffects() {
        // Does nothing unless the actor is a boss or of type 6, 7 or 8.
        if (boss || type == 6 || type == 7 || type == 8) {
            if (onDeath instanceof Action) {
                removeAction((Action) onDeath);
            } else {
                ((Timeline) onDeath).kill();
            }
            SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/explosion2.mp3", 0.1f);
            // Starting from burstIndex 0, the direct fireShot makes it 1, and the repeating flash
            // fires until it reaches 4 (2 in the branch below). forced is true only during that
            // direct call. Types 6, 7 and 8 also pulse the world again at 0.1 and 0.3 seconds.
            if (type == 6 || type == 7 || type == 8) {
                burstCount = 4;
                forced = true;
                fireShot();
                forced = false;
                world.startBombPulse();

                world.wrapDelayed(world.host.timer, new Timer.Task() {
                    @Override
                    public void run() {
                        refreshWorld();
                    }
                }, 0.1f);
                world.wrapDelayed(world.host.timer, new Timer.Task() {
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
