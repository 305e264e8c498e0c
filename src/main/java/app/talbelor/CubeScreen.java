/*
 * A swipe puzzle screen in which each turn generateNextMove builds a LevelState saying which swipe
 * directions count as correct, appends it to moveHistory and hands it to the cube actor as
 * cube.state2. Direction codes are 1 up, 2 down, 3 right and 4 left, matching showCubeAlert's
 * words. The touch callbacks sort a drag into one of these codes, and onSwipe judges it against
 * the state; a timeout goes through scheduleAdvance and onMoveDone, where waiting out a plain move
 * is the correct answer. Right and wrong answers go to onLand and onFall, which score the move and
 * call advancePlan to walk the per-level plan that picks the next generator. updateLayout must run
 * before the first move because it creates the plan, the history and the cube; slideTutorialOut
 * later turns levelUpPending and errorCount into a saved level change.
 */
package app.talbelor;

import android.content.Context;
import android.graphics.PointF;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

import app.cube.CubeActor;
import app.dialog2.AlertDialogFragment;
import app.dialog2.MessageDialogFragment;
import app.font.DeviceFlags;
import app.font.FontManager;
import app.host.GameHost;
import app.screens.PuzzleScreen;
import app.ui.PauseScreen;
import app.utils.RandomUtil;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.AssetCache;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import com.badlogic.gdx.math.Vector2;

import moves.LevelState;
import moves.PlanStep;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;

import com.badlogic.gdx.scenes.scene2d.Action;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.Locale;

public class CubeScreen extends PuzzleScreen implements InputProcessor {
    /**
     * Every generated LevelState in order, newest last. hasFourPlainMoves, lastThreeNotFlagged,
     * lastTwoSameSide and lastMoveSide read only its tail. Created empty in updateLayout.
     */
    ArrayList<LevelState> moveHistory;
    /**
     * Set by start(). Until then, onSwipe and onMoveDone clear their locks but score nothing.
     */
    boolean started;
    CubeActor cube;
    /**
     * Set by scheduleAdvance, and cleared by onMoveDone or onSwipe. onMoveDone only acts while it
     * is set, so a pending timer task becomes a no-op once a swipe has cleared it.
     */
    boolean inputLocked;
    /**
     * level selects the plan in buildLevelPlan and the delay reductions in generateNextMove.
     * stepCount counts generated moves and limits showHint. swipeRatio is the factor by which one
     * drag axis must dominate the other. swipeThreshold is the fallback minimum drag length, reset
     * in updateLayout to a tenth of the screen width.
     */
    int level, stepCount, startLevel, swipeRatio = 2, swipeThreshold = 40;
    /**
     * Multiplier shown as "x<combo>" each time a correct chain completes. It starts at 1 in
     * updateLayout and feeds setLives in onLand.
     */
    int combo;
    /**
     * Lets the side-8 generator emit its plain opening move only once per screen, and only at
     * level 3 or lower.
     */
    boolean introDone;
    /**
     * Ordered PlanStep list built on the first generateNextMove. planIndex points at the active
     * step, planType holds that step's generator code, and planRemaining holds the net correct
     * answers still needed, where -1 means the step never ends.
     */
    ArrayList<PlanStep> plan;
    int planIndex;
    int planType;
    int planRemaining;
    /**
     * Set when advancePlan enters a step marked levelUp. slideTutorialOut then raises the level
     * for levels below 9.
     */
    boolean levelUpPending;
    /**
     * Direction classified during the current drag: 0 for none, otherwise 1 to 4. touchUp consumes
     * it and resets it to 0.
     */
    int swipeDir;
    /**
     * swipeStart is where the current drag segment began. swipeVector is the offset from it,
     * recomputed on every drag event.
     */
    private Vector2 swipeVector, swipeStart;
    /**
     * Particle effect loaded and resized in loadAssets, drawn in render and released in dispose.
     */
    private ParticleEffect world2 = new ParticleEffect();
    /**
     * Direction the tutorial arrow shows, using the same 1 to 4 codes. It keeps its last value
     * between hints.
     */
    int arrowSide;
    Image arrowActor;
    /**
     * Pointer index from the most recent touch callback, -1 before any touch. Nothing in this
     * class sets it back to -1, so scheduleAdvance uses the longer 0.5 s wait after the first
     * touch.
     */
    int pointerId = -1;
    /**
     * Turned on in updateLayout when gameHost.isSoundEnabled() returns true. It gates showHint and
     * clearArrow.
     */
    boolean tutorialOn;

    public CubeScreen(Context context, PauseScreen pauseScreen, int i) {
        // Passes straight to PuzzleScreen. plan, moveHistory and cube stay null until updateLayout
        // runs.
        super(context, pauseScreen, i);
    }

    @Override
    public void playWhooshSound() {
        SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/whoosh_big.mp3", 0.8f);
    }

    /**
     * Shows a one-time explanation dialog. With warn false it uses the plain-move text. With warn
     * true it fills the XXX and YYY placeholders of the other text from the current state's side.
     * Each way of closing the dialog records a preference flag, so checkPopups will not show the
     * same text again, and posts blockInput to the main thread.
     */
    void showCubeAlert(final boolean warn) {
        allowInput();
        String str = context.getString(R.string.cube_nothing_alert);
        if (warn) {
            String string;
            String str2 = "";
            // On Latin-script devices both placeholders get the same fixed English word. Example:
            // side 3 turns both XXX and YYY into "RIGHT". Side 0, or any code outside 1 to 4,
            // leaves an empty string.
            if (DeviceFlags.isLatin) {
                int side = cube.state2.side;
                if (side == 1) {
                    str2 = "UP";
                }
                if (side == 2) {
                    str2 = "DOWN";
                }
                if (side == 4) {
                    str2 = "LEFT";
                }
                if (side == 3) {
                    str2 = "RIGHT";
                }
                string = str2;
            } else {
                // Starts as the "up" text only for side 1. The later checks overwrite it for sides
                // 2, 4 and 3, so any other side leaves both localized strings empty.
                string = cube.state2.side == 1 ? context.getString(R.string.cube_up) :"";
                if (cube.state2.side == 2) {
                    string = context.getString(R.string.cube_down);
                }
                if (cube.state2.side == 4) {
                    string = context.getString(R.string.cube_left);
                }
                if (cube.state2.side == 3) {
                    string = context.getString(R.string.cube_right);
                }

                // YYY gets the separate localized "to top/bottom/left/right" phrase, chosen by the
                // same side codes as XXX above.
                str2 = cube.state2.side == 1 ? context.getString(R.string.cube_to_top) : "";
                if (cube.state2.side == 2) {
                    str2 = context.getString(R.string.cube_to_bottom);
                }
                if (cube.state2.side == 4) {
                    str2 = context.getString(R.string.cube_to_left);
                }
                if (cube.state2.side == 3) {
                    str2 = context.getString(R.string.cube_to_right);
                }
            }
            str = context.getString(R.string.cube_notnot_alert).replace("XXX", string).replace("YYY", str2);
        }
        try {
            AlertDialogFragment newMessage = AlertDialogFragment.createWithText(str, R.string.continue_w);
            // The secondary button, primary button and cancel callback do the same two things. The
            // preference key depends on warn, so each of the two texts is tracked on its own.
            newMessage.secondaryClickListener = view -> {
                postOnMainThread(
                        () -> blockInput()
                );
                ((AlrilinApplication) context.getApplicationContext()).putPrefInt(warn ? "ShowedCubeNotNotPopup" : "ShowedCubeNothingPopup", 1);
            };
            newMessage.primaryClickListener = view -> {
                postOnMainThread(
                        () -> blockInput()
                );
                ((AlrilinApplication) context.getApplicationContext()).putPrefInt(warn ? "ShowedCubeNotNotPopup" : "ShowedCubeNothingPopup", 1);
            };
            newMessage.cancelCallback = (dialogInterface, i) -> {
                postOnMainThread(
                        () -> blockInput()
                );
                ((AlrilinApplication) context.getApplicationContext()).putPrefInt(warn ? "ShowedCubeNotNotPopup" : "ShowedCubeNothingPopup", 1);
            };
            newMessage.show(gameHost.getHostView().getActivity().getFragmentManager(), MessageDialogFragment.class.getName());
        } catch (IllegalStateException e) {
        } catch (Exception e2) {
            FirebaseCrashlytics.getInstance().recordException(e2);
        }
        allowInput();
    }

    /**
     * Only shows a hint in tutorial mode and for the first four generated moves. It first removes
     * any arrow left from the previous move. For a non-plain move it picks the first accepted
     * direction in the order right, left, down, up. The arrow slides from its positionArrow start
     * toward the opposite end over 0.8 s, pauses 0.25 s, snaps back and repeats. Plain moves get
     * no arrow.
     */
    public void showHint() {
        if (tutorialOn && stepCount <= 4) {
            Action action;
            MoveToAction moveAction = null;
            if (arrowActor != null) {
                clearActorTweens(arrowActor);
                arrowActor = null;
            }
            // Default image. It is replaced below when arrowSide matches one of the four codes.
            String str = AssetCache.AssetPaths.cubeSwipeRight;
            if (!cube.state2.plain) {
                // If the state accepts none of the four directions, arrowSide keeps the value set
                // by an earlier hint.
                if (cube.state2.right) {
                    arrowSide = 3;
                } else if (cube.state2.left) {
                    arrowSide = 4;
                } else if (cube.state2.down) {
                    arrowSide = 2;
                } else if (cube.state2.up) {
                    arrowSide = 1;
                }
                if (arrowSide == 3) {
                    str = AssetCache.AssetPaths.cubeSwipeRight;
                }
                if (arrowSide == 4) {
                    str = AssetCache.AssetPaths.cubeSwipeLeft;
                }
                if (arrowSide == 2) {
                    str = AssetCache.AssetPaths.cubeSwipeDown;
                }
                if (arrowSide == 1) {
                    str = AssetCache.AssetPaths.cubeSwipeUp;
                }
                arrowActor = new Image(gameHost.createSprite(str, 1.2f));
                gameHost.drawLabel(arrowActor, str, 1.2f);
                arrowActor.setOrigin(0.5f, 0.5f);
                positionArrow();
                addActor(arrowActor);
                // Each target is the far end of the slide set up by positionArrow. Right goes from
                // 0.35 to 0.65 of the width, left goes the other way, down goes from 0.22 to 0.08
                // of the height, and up goes from 0.08 to 0.22.
                if (arrowSide == 3) {
                    moveAction = Actions.moveToAligned(screenWidth * 0.65f, arrowActor.getY(Align.center), Align.center, 0.8f);
                } else if (arrowSide == 4) {
                    moveAction = Actions.moveToAligned(screenWidth * 0.35f, arrowActor.getY(Align.center), Align.center, 0.8f);
                } else if (arrowSide == 2) {
                    moveAction = Actions.moveToAligned(screenWidth * 0.5f, screenHeight * 0.08f, Align.center, 0.8f);
                } else if (arrowSide == 1) {
                    moveAction = Actions.moveToAligned(screenWidth * 0.5f, screenHeight * 0.22f, Align.center, 0.8f);
                }
                // The inline Action resets the arrow to its start and returns true, so it finishes
                // in one frame and forever() starts the slide again.
                action = Actions.forever(Actions.sequence(moveAction, Actions.delay(0.25f), new Action() {
                    @Override
                    public boolean act(float delta) {
                        positionArrow();
                        return true;
                    }
                }));
                arrowActor.addAction(action);
            }
        }
    }

    @Override
    public void render() {
        // The particle effect has its own begin/end pair and is drawn before super.render(). Its
        // update is skipped while paused, so the particles freeze in place but stay visible.
        if (world2 != null) {
            getBatch().begin();
            world2.draw(getBatch());
            getBatch().end();
        }
        super.render();
        if (host.isPaused()) {
            return;
        }
        world2.update(Gdx.graphics.getDeltaTime());
    }

    @Override
    public void start() {
        // Sets started before the first move, so results of that move are scored.
        started = true;
        playWhooshSound();
        advance();
    }

    @Override
    public void configureByLevel() {
        super.configureByLevel();
    }

    /**
     * True only when the history holds at least five entries and none of the last four is plain.
     * Several generators use it to insert a plain move after a run of non-plain ones.
     */
    boolean hasFourPlainMoves() {
        if (moveHistory.size() < 5) {
            return false;
        }
        return !moveHistory.get(moveHistory.size() - 1).plain && !moveHistory.get(moveHistory.size() - 2).plain && !moveHistory.get(moveHistory.size() - 3).plain && !moveHistory.get(moveHistory.size() - 4).plain;
    }

    /**
     * True only when the history holds at least four entries and none of the last three is
     * flagged. Example: three unflagged entries give false. The side-6 generator uses it to force
     * a flagged move.
     */
    boolean lastThreeNotFlagged() {
        if (moveHistory.size() < 4) {
            return false;
        }
        return !moveHistory.get(moveHistory.size() - 1).flagged && !moveHistory.get(moveHistory.size() - 2).flagged && !moveHistory.get(moveHistory.size() - 3).flagged;
    }

    @Override
    public void dispose() {
        // The parent is disposed first, then the particle effect this class loaded.
        super.dispose();
        world2.dispose();
    }

    /**
     * Scores a correct answer. chainLength counts correct answers since the last bonus. When it is
     * already 3, this answer resets it to 0, raises combo, plays the bonus sound and shows the
     * "x<combo>" bubble. Otherwise the chain grows and the normal correct feedback plays. Example:
     * combo 1 and chain 3 at level 4 gives combo 2, bubble "x2" and setLives(2 * 50 + 4 * 6) =
     * 124.
     */
    @Override
    public void onLand() {
        correctCount++;
        // Sets the feedback point before the indicators are shown. Its y is the cube centre offset
        // by three quarters of the cube's height.
        touchPoint = new PointF(cube.getCenterX(1), cube.getCenterY(1) + (cube.getHeight() * 0.75f));
        if (chainLength == 3) {
            chainLength = 0;
            combo++;
            SoundManager2.getInstance().playBonus(SoundManager.sessionId);
            showNumberBubble(String.format(Locale.ENGLISH, "x%d", combo));
        } else {
            chainLength++;
            showResultIndicator(true);
            SoundManager2.getInstance().playCorrect(SoundManager.sessionId);
        }
        gameHost.setLives((combo * 50)+ (level * 6));
        ((GameHost) gameHost).setVolume(((GameHost) gameHost).getLevel() + 1);
        // A correct answer counts down the current plan step, and may move to the next step.
        advancePlan(true);
    }

    /**
     * Needs at least three history entries, not two, before comparing the last two sides. The
     * side-5 generator uses it to avoid a third equal side in a row.
     */
    boolean lastTwoSameSide() {
        if (moveHistory.size() < 3) {
            return false;
        }
        return moveHistory.get(moveHistory.size() - 1).side == moveHistory.get(moveHistory.size() - 2).side;
    }

    @Override
    public void onFall() {
        hintCount++;
        errorCount++;
        wrongCount++;
        if (chainLength != 0) {
            chainLength--;
        }
        showResultIndicator(false);
        SoundManager2.getInstance().playWrong(SoundManager.sessionId);
        advancePlan(false);
    }

    /**
     * Removes the arrow only in tutorial mode, matching the only case where showHint creates one.
     */
    void clearArrow() {
        if (tutorialOn && arrowActor != null) {
            clearActorTweens(arrowActor);
            arrowActor = null;
        }
    }

    /**
     * Builds the cube actor with its sprite, starts it fully transparent at the screen centre
     * horizontally and 45% of the height, and gives it a reference to this screen through host.
     * init() runs after the actor is added to the stage.
     */
    public void createCube() {
        cube = new CubeActor();
        cube.getImage().drawable = new TextureRegionDrawable(gameHost.createSprite("thecube/cube1.png", 1.8f));
        gameHost.drawLabel(cube, "thecube/cube1.png", 1.8f);
        cube.getContainer().getColor().a = 0.0f;
        cube.placeAt(screenWidth * 0.5f, screenHeight * 0.45f, 1);
        cube.host = this;
        addActor(cube);
        cube.init();
    }

    /**
     * Appends the steps for the current level. A step's side is a generator code read by
     * generateNextMove: 5 to 12 are generators, and 13 to 17 resolve to one of them. count is the
     * net correct answers needed to leave the step, and -1 means the step never ends. Every plan
     * ends with a -1 step, so advancePlan never indexes past the end. level must be -1 or at least
     * 1; any other value adds no steps, and plan.get(0) in generateNextMove then fails.
     */
    public void buildLevelPlan() {
        int i = level;
        // Example: at level 1, twelve net correct side-5 answers lead into the side-6 step.
        // Because that step is marked levelUp, entering it already sets levelUpPending.
        if (i == 1) {
            PlanStep step = new PlanStep();
            step.side = 5;
            step.count = 12;
            plan.add(step);
            PlanStep step2 = new PlanStep();
            step2.side = 6;
            step2.count = 15;
            step2.levelUp = true;
            plan.add(step2);
            PlanStep step3 = new PlanStep();
            step3.side = 7;
            step3.count = -1;
            plan.add(step3);
        } else if (i == 2) {
            PlanStep step4 = new PlanStep();
            step4.side = 5;
            step4.count = 7;
            plan.add(step4);
            PlanStep step5 = new PlanStep();
            step5.side = 6;
            step5.count = 8;
            plan.add(step5);
            PlanStep step6 = new PlanStep();
            step6.side = 7;
            step6.count = 10;
            step6.levelUp = true;
            plan.add(step6);
            PlanStep step7 = new PlanStep();
            step7.side = 8;
            step7.count = -1;
            plan.add(step7);
        } else if (i == 3) {
            PlanStep step8 = new PlanStep();
            step8.side = 5;
            step8.count = 4;
            plan.add(step8);
            PlanStep step9 = new PlanStep();
            step9.side = 6;
            step9.count = 4;
            plan.add(step9);
            PlanStep step10 = new PlanStep();
            step10.side = 7;
            step10.count = 5;
            plan.add(step10);
            PlanStep step11 = new PlanStep();
            step11.side = 8;
            step11.count = 10;
            step11.levelUp = true;
            plan.add(step11);
            PlanStep step12 = new PlanStep();
            step12.side = 9;
            step12.count = -1;
            plan.add(step12);
        } else if (i == 4) {
            PlanStep step13 = new PlanStep();
            step13.side = 5;
            step13.count = 4;
            plan.add(step13);
            PlanStep step14 = new PlanStep();
            step14.side = 6;
            step14.count = 3;
            plan.add(step14);
            PlanStep step15 = new PlanStep();
            step15.side = 7;
            step15.count = 3;
            plan.add(step15);
            PlanStep step16 = new PlanStep();
            step16.side = 8;
            step16.count = 3;
            plan.add(step16);
            PlanStep step17 = new PlanStep();
            step17.side = 9;
            step17.count = 10;
            step17.levelUp = true;
            plan.add(step17);
            PlanStep step18 = new PlanStep();
            step18.side = 10;
            step18.count = -1;
            plan.add(step18);
        } else if (i == 5) {
            PlanStep step19 = new PlanStep();
            step19.side = 5;
            step19.count = 4;
            plan.add(step19);
            PlanStep step20 = new PlanStep();
            step20.side = 13;
            step20.count = 5;
            plan.add(step20);
            PlanStep step21 = new PlanStep();
            step21.side = 14;
            step21.count = 5;
            plan.add(step21);
            PlanStep step22 = new PlanStep();
            step22.side = 10;
            step22.count = 15;
            step22.levelUp = true;
            plan.add(step22);
            PlanStep step23 = new PlanStep();
            step23.side = 11;
            step23.count = -1;
            plan.add(step23);
        } else if (i == 6) {
            PlanStep step24 = new PlanStep();
            step24.side = 5;
            step24.count = 3;
            plan.add(step24);
            PlanStep step25 = new PlanStep();
            step25.side = 13;
            step25.count = 4;
            plan.add(step25);
            PlanStep step26 = new PlanStep();
            step26.side = 14;
            step26.count = 4;
            plan.add(step26);
            PlanStep step27 = new PlanStep();
            step27.side = 10;
            step27.count = 4;
            plan.add(step27);
            PlanStep step28 = new PlanStep();
            step28.side = 11;
            step28.count = 10;
            step28.levelUp = true;
            plan.add(step28);
            PlanStep step29 = new PlanStep();
            step29.side = 12;
            step29.count = -1;
            plan.add(step29);
        } else if (i == 7) {
            PlanStep step30 = new PlanStep();
            step30.side = 5;
            step30.count = 3;
            plan.add(step30);
            PlanStep step31 = new PlanStep();
            step31.side = 13;
            step31.count = 4;
            plan.add(step31);
            PlanStep step32 = new PlanStep();
            step32.side = 14;
            step32.count = 4;
            plan.add(step32);
            PlanStep step33 = new PlanStep();
            step33.side = 15;
            step33.count = 5;
            plan.add(step33);
            PlanStep step34 = new PlanStep();
            step34.side = 12;
            step34.count = -1;
            step34.levelUp = true;
            plan.add(step34);
        } else if (i == 8) {
            PlanStep step35 = new PlanStep();
            step35.side = 5;
            step35.count = 3;
            plan.add(step35);
            PlanStep step36 = new PlanStep();
            step36.side = 13;
            step36.count = 3;
            plan.add(step36);
            PlanStep step37 = new PlanStep();
            step37.side = 16;
            step37.count = 20;
            plan.add(step37);
            PlanStep step38 = new PlanStep();
            step38.side = 16;
            step38.count = -1;
            step38.levelUp = true;
            plan.add(step38);
        } else if (i >= 9) {
            PlanStep step39 = new PlanStep();
            step39.side = 5;
            step39.count = 3;
            plan.add(step39);
            PlanStep step40 = new PlanStep();
            step40.side = 13;
            step40.count = 3;
            plan.add(step40);
            PlanStep step41 = new PlanStep();
            step41.side = 17;
            step41.count = -1;
            plan.add(step41);
        } else if (i == -1) {
            PlanStep step42 = new PlanStep();
            step42.side = 5;
            step42.count = 5;
            plan.add(step42);
            PlanStep step43 = new PlanStep();
            step43.side = 6;
            step43.count = 5;
            plan.add(step43);
            PlanStep step44 = new PlanStep();
            step44.side = 7;
            step44.count = 5;
            plan.add(step44);
            PlanStep step45 = new PlanStep();
            step45.side = 10;
            step45.count = 5;
            plan.add(step45);
            PlanStep step46 = new PlanStep();
            step46.side = 11;
            step46.count = 5;
            plan.add(step46);
            PlanStep step47 = new PlanStep();
            step47.side = 12;
            step47.count = -1;
            plan.add(step47);
        }
    }

    @Override
    public void slideTutorialOut() {
        if (SoundManager2.getInstance().isHard(gameId)) {
            ((GameHost) gameHost).setMode((int) (((GameHost) gameHost).getScore2() * 0.55));
        } else if (SoundManager2.getInstance().isMedium(gameId)) {
            ((GameHost) gameHost).setMode((int) (((GameHost) gameHost).getScore2() * 0.71));
        }
        int stage = level;
        // From level 9 up, only the error count matters. Example: level 9 with 2 errors saves 10,
        // with 5 or more saves 8, and with exactly 4 returns without saving.
        if (stage >= 9) {
            int errors = errorCount;
            if (errors <= 3) {
                if (stage < 14) {
                    level = stage + 1;
                }
                PlayerManager.getInstance().saveLevel(level, gameId);
                return;
            } else if (errors >= 5) {
                if (stage > 1) {
                    level = stage - 1;
                }
                PlayerManager.getInstance().saveLevel(level, gameId);
                return;
            } else {
                return;
            }
        }
        // Below level 9, reaching a levelUp step raises the level. Without it, 6 or more errors
        // lower it. Example: level 3 with 6 errors and no levelUp saves 2. Fewer errors save
        // nothing.
        if (levelUpPending) {
            if (stage < 14) {
                level = stage + 1;
            }
            PlayerManager.getInstance().saveLevel(level, gameId);
        } else if (!levelUpPending && errorCount >= 6) {
            if (stage > 1) {
                level = stage - 1;
            }
            PlayerManager.getInstance().saveLevel(level, gameId);
        }
    }

    /**
     * Produces the next move. It counts the step, builds the plan if needed, turns composite codes
     * into a concrete generator, and fills a fresh LevelState by that generator's rules. It then
     * lowers the delay for the level, appends the state to moveHistory and sets it as cube.state2.
     * In the generators, up/down/left/right are the accepted swipes, plain means waiting is
     * correct, and flagged marks an inverted move. Each getStageNumber() call is a separate call
     * compared against its own threshold.
     */
    public void generateNextMove() {
        stepCount++;
        // Determine current step from plan (initialize if empty)
        if (plan.size() == 0) {
            buildLevelPlan();
            planIndex = 0;
            PlanStep step = plan.get(0);
            planType = step.side;
            planRemaining = step.count;
        }
        int currentSide = planType;
        // Codes 13 to 15 pick a generator by one stage threshold. Note that 15 gives 10 above 60
        // and 11 otherwise.
        if (currentSide == 13) {
            currentSide = (getStageNumber() <= 60) ? 7 : 6;
        } else if (currentSide == 14) {
            currentSide = (getStageNumber() <= 60) ? 9 : 8;
        } else if (currentSide == 15) {
            currentSide = (getStageNumber() > 60) ? 10 : 11;
        } else if (currentSide == 16) {
            // Code 16 picks each of its three outcomes on one third of nextInt(3) values. Code 17
            // below picks the first outcome on 1 of 5 values, and the other two on 2 of 5 each.
            int pickType = RandomUtil.nextInt(3);
            if (pickType == 0) {
                currentSide = (getStageNumber() <= 70) ? 9 : 8;
            } else if (pickType == 1) {
                currentSide = (getStageNumber() <= 70) ? 11 : 10;
            } else {
                currentSide = 12;
            }
        } else if (currentSide == 17) {
            int pickType = RandomUtil.nextInt(5);
            if (pickType == 0) {
                currentSide = (getStageNumber() <= 70) ? 9 : 8;
            } else if (pickType <= 2) {
                currentSide = (getStageNumber() <= 70) ? 11 : 10;
            } else {
                currentSide = 12;
            }
        }

        LevelState state = new LevelState();

        // Generator 5 makes one random accepted direction, with base delay 3.0. Example: if the
        // last two sides were 3 and 3 and the draw is 3, it redraws until it gets 1, 2 or 4.
        if (currentSide == 5) {
            int sideCandidate = randomSideOther();
            int lastSide = lastMoveSide();
            // Avoid a third identical side in a row
            if (lastSide == sideCandidate && lastTwoSameSide()) {
                while (lastSide == sideCandidate) {
                    sideCandidate = randomSideOther();
                }
            }
            state.side = sideCandidate;
            markFlags(state);
            state.delay = 3.0f;
        } else if (currentSide == 6) {
            // Generator 6 flips a coin for an inverted move, where every direction except side is
            // accepted. A flagged move is never followed by another, and three unflagged moves in
            // a row force one. The two rules cannot clash, because the forcing check needs the
            // last move to be unflagged.
            boolean flagged = RandomUtil.nextInt(2) == 1;
            int sideVal = randomSideOther();
            if (moveHistory.size() >= 1 && flagged) {
                LevelState lastState = moveHistory.get(moveHistory.size() - 1);
                if (lastState.flagged) {
                    flagged = false;
                }
            }
            if (!flagged && lastThreeNotFlagged()) {
                flagged = true;
            }
            state.side = sideVal;
            if (flagged) {
                if (getStageNumber() <= 50 && lastMoveSide() != -1) {
                    int ignored = lastMoveSide();
                }
                state.flagged = true;
                markAllExcept(state);
            } else {
                markFlags(state);
            }
            state.delay = 3.0f;
        } else if (currentSide == 7) {
            // Generator 7 depends on stage. At 40 or below it makes a bonus move with one accepted
            // direction. From 41 to 75 it makes an inverted flagged move. Above 75 it makes one
            // accepted direction without a bonus.
            int stageNum = getStageNumber();
            int sideVal = randomSideOther();
            boolean condition1 = stageNum <= 40;
            boolean condition2 = !condition1 && stageNum <= 75;
            if (condition1) {
                state.bonus = true;
            }
            if (condition2) {
                state.flagged = true;
            }
            if (!condition1 && condition2) {
                state.side = sideVal;
                markAllExcept(state);
            } else {
                // At stage 20 or below, an unflagged previous move hands its side to this move.
                if (moveHistory.size() > 0 && getStageNumber() <= 20) {
                    LevelState lastState = moveHistory.get(moveHistory.size() - 1);
                    if (!lastState.flagged) {
                        sideVal = lastState.side;
                    }
                }
                state.side = sideVal;
                markFlags(state);
            }
            state.delay = 3.0f;
        } else if (currentSide == 8) {
            // Generator 8 makes its first move at level 3 or lower a plain one with side 0. After
            // that it goes plain at stage 25 or below after four non-plain moves. Otherwise a roll
            // of 28 or less gives a bonus move, unless the previous move was a bonus and another
            // roll is 70 or less. A roll of 29 to 56 gives a bonus only after a non-bonus move.
            // Higher rolls give an inverted move.
            state.delay = 3.0f;
            if (!introDone && level <= 3) {
                introDone = true;
                state.plain = true;
                state.side = 0;
            } else {
                int stageNum = getStageNumber();
                boolean plainOnly = hasFourPlainMoves();
                int sideVal = randomSideOther();
                if (stageNum <= 25 && plainOnly) {
                    state.plain = true;
                    state.side = 0;
                } else {
                    int branchRoll = getStageNumber();
                    state.side = sideVal;
                    if (branchRoll <= 28) {
                        state.bonus = true;
                        if (moveHistory.size() > 0) {
                            LevelState lastState = moveHistory.get(moveHistory.size() - 1);
                            if (lastState.bonus && getStageNumber() <= 70) {
                                state.bonus = false;
                            }
                        }
                        markFlags(state);
                    } else if (branchRoll <= 56) {
                        if (moveHistory.size() > 0) {
                            LevelState lastState = moveHistory.get(moveHistory.size() - 1);
                            if (!lastState.bonus && getStageNumber() <= 70) {
                                state.bonus = true;
                            }
                        }
                        markFlags(state);
                    } else {
                        state.flagged = true;
                        markAllExcept(state);
                    }
                }
            }
            // Plain moves start from 2.0 instead of 3.0, before the shared adjustments below.
            if (state.plain) {
                state.delay = 2.0f;
            }
        } else if (currentSide == 9) {
            // Generator 9 works like 8 with two more plain cases. A plain move follows a plain
            // bonus move when a roll is 70 or less, and that follow-up carries no bonus. A plain
            // bonus move appears at stage 30 or below after four non-plain moves, with the bonus
            // only on a roll of 75 or less.
            state.delay = 3.0f;
            int stageNum = getStageNumber();
            boolean plainDouble = hasFourPlainMoves();
            int sideVal = randomSideOther();
            int repeatRoll = getStageNumber();
            boolean lastPlainBonus = false;
            if (moveHistory.size() > 0) {
                LevelState lastState = moveHistory.get(moveHistory.size() - 1);
                lastPlainBonus = lastState.plain && lastState.bonus;
            }
            if (repeatRoll <= 70 && lastPlainBonus) {
                state.plain = true;
                state.side = 0;
            } else if (stageNum <= 30 && plainDouble) {
                state.plain = true;
                if (getStageNumber() <= 75) {
                    state.bonus = true;
                }
                state.side = 0;
            } else {
                int branchRoll = getStageNumber();
                state.side = sideVal;
                if (branchRoll <= 28) {
                    state.bonus = true;
                    if (moveHistory.size() > 0) {
                        LevelState lastState = moveHistory.get(moveHistory.size() - 1);
                        if (lastState.bonus && getStageNumber() <= 70) {
                            state.bonus = false;
                        }
                    }
                    markFlags(state);
                } else if (branchRoll <= 56) {
                    if (moveHistory.size() > 0) {
                        LevelState lastState = moveHistory.get(moveHistory.size() - 1);
                        if (!lastState.bonus && getStageNumber() <= 70) {
                            state.bonus = true;
                        }
                    }
                    markFlags(state);
                } else {
                    state.flagged = true;
                    // With side 0, markAllExcept accepts all four directions, so this inverted
                    // move has no wrong swipe.
                    if (getStageNumber() <= 35) {
                        state.side = 0;
                    }
                    markAllExcept(state);
                }
            }
            if (state.plain) {
                state.delay = 2.0f;
            }
        } else if (currentSide == 10 || currentSide == 11) {
            // Generators 10 and 11 build face-mark moves. assignSide writes a mark from 1 to 4
            // onto chosen faces. markMatching accepts the faces whose mark equals markA, and
            // markNotMatching accepts the rest. The do/while loops redraw until a direction or
            // mark differs from the ones listed in their condition.
            state.delay = 3.0f;
            int stageNum = getStageNumber();
            int branchChoice = getStageNumber();
            int bonusRoll = getStageNumber();
            boolean plainDouble = hasFourPlainMoves();
            randomSideOther();
            boolean lastPlainBonus = false;
            if (moveHistory.size() > 0) {
                LevelState lastState = moveHistory.get(moveHistory.size() - 1);
                lastPlainBonus = lastState.plain && lastState.bonus;
            }

            // A plain bonus previous move makes this one plain at stage 50 or below.
            if (stageNum <= 50 && lastPlainBonus) {
                state.delay = 2.0f;
                state.plain = true;
                state.side = 0;
            } else if (stageNum <= 35) {
                state.altEnabled = true;
                if (currentSide == 11 && bonusRoll <= 80) {
                    state.bonus = true;
                }
                if (branchChoice > 40) {
                    if (branchChoice <= 60) {
                        int markA = randomSide();
                        int dirA = randomSideOther();
                        int dirB;
                        do {
                            dirB = randomSideOther();
                        } while (dirB == dirA);
                        assignSide(dirA, state, markA);
                        assignSide(dirB, state, markA);
                        // Runs before faces dirC and dirD are written. They can only receive markB
                        // or markC, which differ from markA, so they would not match anyway.
                        markMatching(state, markA);
                        int dirC;
                        do {
                            dirC = randomSideOther();
                        } while (dirC == dirA || dirC == dirB);
                        int dirD;
                        do {
                            dirD = randomSideOther();
                        } while (dirD == dirA || dirD == dirB || dirD == dirC);
                        int markB;
                        do {
                            markB = randomSide();
                        } while (markB == markA);
                        int markC;
                        do {
                            markC = randomSide();
                        } while (markC == markA);
                        assignSide(dirC, state, markB);
                        assignSide(dirD, state, markC);
                        state.altDir = markA;
                    } else if (branchChoice <= 90) {
                        int markA = randomSide();
                        int dirA = randomSideOther();
                        assignSide(dirA, state, markA);
                        markMatching(state, markA);
                        state.altDir = markA;
                        int dirB;
                        do {
                            dirB = randomSideOther();
                        } while (dirB == dirA);
                        int dirC;
                        do {
                            dirC = randomSideOther();
                        } while (dirC == dirA || dirC == dirB);
                        int dirD;
                        do {
                            dirD = randomSideOther();
                        } while (dirD == dirA || dirD == dirB || dirD == dirC);
                        int markB;
                        do {
                            markB = randomSide();
                        } while (markB == markA);
                        int markC;
                        do {
                            markC = randomSide();
                        } while (markC == markA || markC == markB);
                        int markD;
                        do {
                            markD = randomSide();
                        } while (markD == markA || markD == markB || markD == markC);
                        // At roll 75 or below, two of the remaining faces share markB. Above it,
                        // all four faces carry distinct marks.
                        if (getStageNumber() <= 75) {
                            assignSide(dirB, state, markB);
                            assignSide(dirC, state, markB);
                            assignSide(dirD, state, markC);
                        } else {
                            assignSide(dirB, state, markB);
                            assignSide(dirC, state, markC);
                            assignSide(dirD, state, markD);
                        }
                    } else {
                        int markA = randomSide();
                        int dirA = randomSideOther();
                        int dirB;
                        do {
                            dirB = randomSideOther();
                        } while (dirB == dirA);
                        int dirC;
                        do {
                            dirC = randomSideOther();
                        } while (dirC == dirA || dirC == dirB);
                        assignSide(dirA, state, markA);
                        assignSide(dirB, state, markA);
                        assignSide(dirC, state, markA);
                        markMatching(state, markA);
                        state.altDir = markA;
                        int markB;
                        do {
                            markB = randomSide();
                        } while (markB == markA);
                        int dirD;
                        do {
                            dirD = randomSideOther();
                        } while (dirD == dirA || dirD == dirB || dirD == dirC);
                        assignSide(dirD, state, markB);
                    }
                } else {
                    int markA = randomSide();
                    assignSide(randomSideOther(), state, markA);
                    markMatching(state, markA);
                    state.altDir = markA;
                }
            } else if (stageNum <= 60) {
                state.altEnabled = true;
                state.flagged = true;
                if (branchChoice <= 75) {
                    int markA = randomSide();
                    int dirA = randomSideOther();
                    int dirB;
                    do {
                        dirB = randomSideOther();
                    } while (dirB == dirA);
                    int dirC;
                    do {
                        dirC = randomSideOther();
                    } while (dirC == dirA || dirC == dirB);
                    assignSide(dirA, state, markA);
                    assignSide(dirB, state, markA);
                    assignSide(dirC, state, markA);
                    markNotMatching(state, markA);
                    state.altDir = markA;
                    int markB;
                    do {
                        markB = randomSide();
                    } while (markB == markA);
                    int dirD;
                    do {
                        dirD = randomSideOther();
                    } while (dirD == dirA || dirD == dirB || dirD == dirC);
                    assignSide(dirD, state, markB);
                } else {
                    int markA = randomSide();
                    int dirA = randomSideOther();
                    int dirB;
                    do {
                        dirB = randomSideOther();
                    } while (dirB == dirA);
                    assignSide(dirA, state, markA);
                    assignSide(dirB, state, markA);
                    markNotMatching(state, markA);
                    state.altDir = markA;
                    int dirC;
                    do {
                        dirC = randomSideOther();
                    } while (dirC == dirA || dirC == dirB);
                    int dirD;
                    do {
                        dirD = randomSideOther();
                    } while (dirD == dirA || dirD == dirB || dirD == dirC);
                    int markB;
                    do {
                        markB = randomSide();
                    } while (markB == markA);
                    int markC;
                    do {
                        markC = randomSide();
                    } while (markC == markA);
                    assignSide(dirC, state, markB);
                    assignSide(dirD, state, markC);
                }
            } else if (stageNum <= 73 && plainDouble) {
                if (getStageNumber() <= 70) {
                    state.delay = 2.0f;
                    state.plain = true;
                    if (getStageNumber() <= 55) {
                        state.bonus = true;
                    }
                    state.side = 0;
                } else {
                    state.flagged = true;
                    state.side = 0;
                    markAllExcept(state);
                }
            } else if (stageNum <= 90) {
                state.side = randomSideOther();
                markFlags(state);
                if (branchChoice <= 50) {
                    state.bonus = true;
                }
            } else {
                state.flagged = true;
                state.side = randomSideOther();
                markAllExcept(state);
            }
        } else if (currentSide == 12) {
            // Generator 12 sets wide on a roll of 70 or less and then picks one of four layouts.
            // Above 70 it falls back to an inverted move or a single direction. The face marks
            // written in the paired layout are not read by any marking call here.
            state.delay = 3.0f;
            int wideRoll = getStageNumber();
            int branchChoice = getStageNumber();
            int pairRoll = getStageNumber();
            boolean plainDouble = hasFourPlainMoves();
            randomSideOther();
            if (wideRoll <= 70) {
                state.wide = true;
                // Paired layout: two distinct accepted directions, side and altSide. On a pairRoll
                // of 15 or less after four non-plain moves, a coin toss makes one of the pair 0,
                // and markByDirection then sets plain for it. Example: coin 1 gives side = dirA
                // and altSide = 0, so dirA and waiting are both accepted.
                if (branchChoice <= 50) {
                    int dirA = randomSideOther();
                    int dirB;
                    do {
                        dirB = randomSideOther();
                    } while (dirB == dirA);
                    // Stays 0 (plain) when the coin toss below keeps the pair unset
                    int firstSide = 0;
                    if (pairRoll <= 15 && plainDouble) {
                        if (RandomUtil.nextInt(2) != 0) {
                            dirB = 0;
                            firstSide = dirA;
                        }
                    } else {
                        firstSide = dirA;
                    }
                    state.side = firstSide;
                    state.altSide = dirB;
                    state.paired = true;
                    markByDirection(state, firstSide);
                    markByDirection(state, state.altSide);
                    int markA = randomSide();
                    int markB;
                    do {
                        markB = randomSide();
                    } while (markB == markA);
                    int markC;
                    do {
                        markC = randomSide();
                    } while (markC == markA);
                    int dirC = randomSideOther();
                    int dirD;
                    do {
                        dirD = randomSideOther();
                    } while (dirD == dirC);
                    int dirE;
                    do {
                        dirE = randomSideOther();
                    } while (dirE == dirC || dirE == dirD);
                    int dirF;
                    do {
                        dirF = randomSideOther();
                    } while (dirF == dirC || dirF == dirD || dirF == dirE);
                    assignSide(dirC, state, markA);
                    assignSide(dirD, state, markA);
                    assignSide(dirE, state, markB);
                    assignSide(dirF, state, markC);
                } else if (pairRoll <= 40) {
                    int markA = randomSide();
                    int markB;
                    do {
                        markB = randomSide();
                    } while (markB == markA);
                    int markC;
                    do {
                        markC = randomSide();
                    } while (markC == markA);
                    int dirA = randomSideOther();
                    int dirB;
                    do {
                        dirB = randomSideOther();
                    } while (dirB == dirA);
                    int dirC;
                    do {
                        dirC = randomSideOther();
                    } while (dirC == dirA || dirC == dirB);
                    int dirD;
                    do {
                        dirD = randomSideOther();
                    } while (dirD == dirA || dirD == dirB || dirD == dirC);
                    state.altEnabled = true;
                    state.altDir = markA;
                    state.altSide = dirA;
                    markByDirection(state, dirA);
                    assignSide(dirA, state, markA);
                    assignSide(dirB, state, markA);
                    assignSide(dirC, state, markB);
                    assignSide(dirD, state, markC);
                } else if (pairRoll <= 70) {
                    int markA = randomSide();
                    int markB;
                    do {
                        markB = randomSide();
                    } while (markB == markA);
                    int markC;
                    do {
                        markC = randomSide();
                    } while (markC == markA);
                    int dirA = randomSideOther();
                    int dirB;
                    do {
                        dirB = randomSideOther();
                    } while (dirB == dirA);
                    int dirC;
                    do {
                        dirC = randomSideOther();
                    } while (dirC == dirA || dirC == dirB);
                    int dirD;
                    do {
                        dirD = randomSideOther();
                    } while (dirD == dirA || dirD == dirB || dirD == dirC);
                    state.side = dirA;
                    state.altEnabled2 = true;
                    state.altDir2 = markA;
                    markByDirection(state, dirA);
                    assignSide(dirA, state, markA);
                    assignSide(dirB, state, markA);
                    assignSide(dirC, state, markB);
                    assignSide(dirD, state, markC);
                } else {
                    int markA = randomSide();
                    int markB;
                    do {
                        markB = randomSide();
                    } while (markB == markA);
                    int markC;
                    do {
                        markC = randomSide();
                    } while (markC == markA || markC == markB);
                    int markD;
                    do {
                        markD = randomSide();
                    } while (markD == markA);
                    int dirA = randomSideOther();
                    int dirB;
                    do {
                        dirB = randomSideOther();
                    } while (dirB == dirA);
                    int dirC;
                    do {
                        dirC = randomSideOther();
                    } while (dirC == dirA || dirC == dirB);
                    int dirD;
                    do {
                        dirD = randomSideOther();
                    } while (dirD == dirA || dirD == dirB || dirD == dirC);
                    // A coin picks which variant of the alt fields to fill. Either way, dirA and
                    // dirB are both accepted and paired is set. Face dirA gets markB and face dirB
                    // gets markA.
                    if (RandomUtil.nextInt(2) == 0) {
                        state.side = dirA;
                        state.altEnabled2 = true;
                        state.paired = true;
                        state.altDir2 = markA;
                    } else {
                        state.altSide = dirA;
                        state.altEnabled = true;
                        state.paired = true;
                        state.altDir = markA;
                    }
                    markByDirection(state, dirA);
                    markByDirection(state, dirB);
                    assignSide(dirA, state, markB);
                    assignSide(dirB, state, markA);
                    assignSide(dirC, state, markC);
                    assignSide(dirD, state, markD);
                }
            } else if (branchChoice <= 60) {
                state.flagged = true;
                state.side = randomSideOther();
                markAllExcept(state);
            } else {
                state.side = randomSideOther();
                markFlags(state);
                if (getStageNumber() <= 50) {
                    state.bonus = true;
                }
            }
        }

        // Every move loses 0.7, and levels 5 to 14+ lose a further 0.1 to 0.6. Plain moves outside
        // wide ones get 0.8 back. Example at level 8: a normal move gets 3.0 - 0.7 - 0.3 = 2.0,
        // and a plain move gets 2.0 - 0.7 - 0.3 + 0.8 = 1.8.
        state.delay -= 0.7f;
        if (level == 5) {
            state.delay -= 0.1f;
        } else if (level == 6) {
            state.delay -= 0.15f;
        } else if (level == 7) {
            state.delay -= 0.2f;
        } else if (level == 8) {
            state.delay -= 0.3f;
        } else if (level == 9) {
            state.delay -= 0.35f;
        } else if (level == 10) {
            state.delay -= 0.4f;
        } else if (level == 11) {
            state.delay -= 0.45f;
        } else if (level == 12) {
            state.delay -= 0.5f;
        } else if (level == 13) {
            state.delay -= 0.55f;
        } else if (level >= 14) {
            state.delay -= 0.6f;
        }

        if (!state.wide && state.plain) {
            state.delay += 0.8f;
        }

        // Appended before the cube receives the state, so the history helpers include this move on
        // the next call.
        moveHistory.add(state);
        cube.state2 = state;
    }

    public void addCubeEffect() {
        // Glides the cube to the exact screen centre over 0.2 s, from the 45% height where
        // createCube placed it.
        cube.addAction(Actions.moveToAligned(screenWidth / 2.0f, screenHeight / 2.0f, Align.center, 0.2f));
        cube.restartLevel();
    }

    public void advance() {
        // generateNextMove must run first, so cube.state2 already holds the new move when
        // restartLevel is called.
        generateNextMove();
        addCubeEffect();
    }

    @Override
    public boolean keyDown(int keycode) {
        // The key callbacks return false so key events are not consumed.
        return false;
    }

    @Override
    public boolean keyTyped(char c) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    public void scheduleAdvance() {
        // Resolves a move that was not swiped. A plain move resolves at once. Otherwise onMoveDone
        // runs after 0.5 s once any pointer has been seen, or after 0.2 s before that. A swipe in
        // the meantime clears inputLocked, which cancels the effect of the timer.
        inputLocked = true;
        if (cube.state2.plain) {
            onMoveDone();
        } else if (pointerId >= 0) {
            wrapDelayed(host.gameTimer, new Timer.Task() {
                @Override
                public void run() {
                    onMoveDone();
                }
            }, 0.5f);
        } else {
            wrapDelayed(host.gameTimer, new Timer.Task() {
                @Override
                public void run() {
                    onMoveDone();
                }
            }, 0.2f);
        }
    }

    public void onMoveDone() {
        // The lock check keeps a late timer, or a second call, from scoring the same move twice.
        if (inputLocked) {
            inputLocked = false;
            // Align the touch point to cube center
            touchPoint = new PointF(cube.getCenterX(1), cube.getCenterY(1));
            clearArrow();
            if (started) {
                // Timing out is the correct answer only for plain moves. They launch with code 1,
                // and any other move is revealed with code 4.
                if (cube.state2.plain) {
                    onLand();
                    cube.launchCube(1);
                } else {
                    touchPoint = new PointF(cube.getCenterX(1), cube.getCenterY(1));
                    onFall();
                    cube.beginReveal(4);
                }
            }
        }
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    int lastMoveSide() {
        // Returns -1 for an empty history. A plain move reports its side, usually 0.
        if (moveHistory.size() == 0) {
            return -1;
        }
        return moveHistory.get(moveHistory.size() - 1).side;
    }

    int randomSide() {
        // Maps nextInt values 0 to 3 onto marks 2, 1, 3 and 4, one each. Any other value gives 2.
        int i = RandomUtil.nextInt(4);
        if (i == 0) {
            return 2;
        } else {
            if (i == 1) {
                return 1;
            }
            if (i == 2) {
                return 3;
            }
            if (i == 3) {
                return 4;
            }
        }
        return 2;
    }

    int randomSideOther() {
        // Maps nextInt values 0 to 3 directly onto directions 1 to 4. Any other value gives 1.
        int i = RandomUtil.nextInt(4);
        if (i == 0) {
            return 1;
        } else {
            if (i == 1) {
                return 2;
            }
            if (i == 2) {
                return 3;
            }
            if (i == 3) {
                return 4;
            }
        }
        return 1;
    }

    public void checkPopups() {
        // Both flags default to 0, so each text appears until its dialog has been closed once.
        boolean showedCubeNotNotPopup = ((AlrilinApplication) context.getApplicationContext()).getPrefInt("ShowedCubeNotNotPopup", 0) != 0;
        boolean showedCubeNothingPopup = ((AlrilinApplication) context.getApplicationContext()).getPrefInt("ShowedCubeNothingPopup", 0) != 0;
        // The plain-move text is for a bare plain move with no bonus and neither alt flag. The
        // warning text is for a bonus move with a real side and neither alt flag.
        if (cube.state2.plain && !cube.state2.bonus && !cube.state2.altEnabled && !cube.state2.altEnabled2 && !showedCubeNothingPopup) {
            showCubeAlert(false);
        }
        if (cube.state2.bonus && cube.state2.side != 0 && !cube.state2.altEnabled && !cube.state2.altEnabled2 && !showedCubeNotNotPopup) {
            showCubeAlert(true);
        }
    }

    public void onSwipe(int direction) {
        // Clearing inputLocked first keeps any pending scheduleAdvance timer from scoring this
        // move again. The swipe is ignored until the game has started and cube.finished is true.
        inputLocked = false;
        clearArrow();
        if (started && cube.finished) {
            // The swipe is correct only if its direction's flag is set. A move with no direction
            // flags, such as a bare plain move, counts every swipe as wrong.
            if ((direction == 3 && cube.state2.right) || ((direction == 4 && cube.state2.left) || ((direction == 1 && cube.state2.up) || (direction == 2 && cube.state2.down)))) {
                onLand();
                cube.launchCube(direction);
            } else {
                touchPoint = new PointF(cube.getCenterX(1), cube.getCenterY(1));
                onFall();
                cube.beginReveal(direction);
            }
        }
    }

    void positionArrow() {
        // Start point for each arrow direction. It is the opposite end of the slide set up in
        // showHint, so the arrow moves the way the user should swipe.
        if (arrowSide == 3) {
            arrowActor.setPosition(screenWidth * 0.35f, screenHeight * 0.17f, Align.center);
        }
        if (arrowSide == 4) {
            arrowActor.setPosition(screenWidth * 0.65f, screenHeight * 0.17f, Align.center);
        }
        if (arrowSide == 2) {
            arrowActor.setPosition(screenWidth * 0.5f, screenHeight * 0.22f, Align.center);
        }
        if (arrowSide == 1) {
            arrowActor.setPosition(screenWidth * 0.5f, screenHeight * 0.08f, Align.center);
        }
    }

    @Override
    public boolean scrolled(float x, float y) {
        return false;
    }

    public void assignSide(int direction, LevelState levelState, int mark) {
        // Writes mark onto the face for direction. Directions outside 1 to 4 change nothing.
        if (direction == 1) {
            levelState.sideUp = mark;
        }
        if (direction == 2) {
            levelState.sideDown = mark;
        }
        if (direction == 4) {
            levelState.sideLeft = mark;
        }
        if (direction == 3) {
            levelState.sideRight = mark;
        }
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Touches are ignored while paused. Only the primary pointer (0 or below) starts a new
        // drag segment. Returning false leaves the event to other processors.
        if (host.isPaused()) {
            return false;
        }
        pointerId = pointer;
        if (pointer <= 0) {
            swipeDir = 0;
            swipeStart = new Vector2(x, y);
        }
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        pointerId = pointer;
        if (pointer != 0 || host.isPaused()) {
            return false;
        }
        // Starts a segment here if touchDown did not start one.
        if (swipeStart == null) {
            swipeStart = new Vector2(x, y);
            swipeDir = 0;
            return false;
        }
        int threshold = swipeThreshold;
        swipeVector = new Vector2(x - swipeStart.x, y - swipeStart.y);
        // A positive configured swipe length overrides swipeThreshold.
        int swipeLength = ConfigManager.getInstance().getConfig().getSwipeLength();
        int curve = swipeLength > 0 ? swipeLength : threshold;
        // Once the segment is longer than the limit, the dominant axis decides the direction.
        // Input y grows downward, so positive dy is down. Example with ratio 2: dx 30 and dy 100
        // is longer than 40, and 100 > 60, so the direction is 2 (down). dx 100 and dy 60 fails
        // both axis tests and leaves swipeDir unchanged.
        if (Math.sqrt(Math.pow(swipeVector.x, 2.0d) + Math.pow(swipeVector.y, 2.0d)) > ((double) curve)) {
            if (swipeVector.y > 0.0f && swipeVector.y > ((float) swipeRatio) * Math.abs(swipeVector.x)) {
                swipeDir = 2;
            } else if (swipeVector.y >= 0.0f || Math.abs(swipeVector.y) <= ((float) swipeRatio) * Math.abs(swipeVector.x)) {
                if (swipeVector.x > 0.0f && swipeVector.x > ((float) swipeRatio) * Math.abs(swipeVector.y)) {
                    swipeDir = 3;
                } else if (swipeVector.x < 0.0f && Math.abs(swipeVector.x) > ((float) swipeRatio) * Math.abs(swipeVector.y)) {
                    swipeDir = 4;
                }
            } else {
                swipeDir = 1;
            }
            // Each segment past the limit restarts from here, so a later segment can overwrite
            // swipeDir before release.
            swipeStart = new Vector2(x, y);
        }
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        pointerId = pointer;
        if (pointer != 0 || host.isPaused()) {
            return false;
        }
        // Only the primary pointer's release submits the swipe. A drag that never passed the limit
        // submits nothing.
        if (swipeDir != 0) {
            onSwipe(swipeDir);
            swipeDir = 0;
        }
        return false;
    }

    public void advancePlan(boolean z) {
        // A correct answer lowers planRemaining. A wrong one raises it again but not above the
        // step's count. At 0 the next step becomes active, and entering a levelUp step sets
        // levelUpPending. -1 steps never change. Example with count 4: remaining 2, then correct
        // gives 1, and four wrongs give 2, 3, 4 and 4.
        PlanStep step = plan.get(planIndex);
        int maxCount = step.count;
        int remaining = planRemaining;
        if (remaining != -1) {
            if (z) {
                planRemaining = remaining - 1;
            } else if (remaining < maxCount) {
                planRemaining = remaining + 1;
            }
            if (planRemaining == 0) {
                planIndex++;
                PlanStep step2 = plan.get(planIndex);
                planRemaining = step2.count;
                planType = step2.side;
                if (step2.levelUp) {
                    levelUpPending = true;
                }
            }
        }
    }

    public void markFlags(LevelState levelState) {
        // Accepts exactly the direction in side. Side 0 or any other code sets nothing, and does
        // not set plain.
        int i = levelState.side;
        if (i == 1) {
            levelState.up = true;
        } else if (i == 2) {
            levelState.down = true;
        } else if (i == 4) {
            levelState.left = true;
        } else if (i == 3) {
            levelState.right = true;
        }
    }

    public void markMatching(LevelState levelState, int i) {
        // Accepts every face whose mark equals i. Faces with other marks, or never assigned, keep
        // their flags as they are.
        if (levelState.sideUp == i) {
            levelState.up = true;
        }
        if (levelState.sideDown == i) {
            levelState.down = true;
        }
        if (levelState.sideLeft == i) {
            levelState.left = true;
        }
        if (levelState.sideRight == i) {
            levelState.right = true;
        }
    }

    @Override
    public void loadAssets() {
        // Loads sounds, the themed tiled map, two label styles, the four arrow textures and the
        // particle effect.
        super.loadAssets();
        SoundManager.getInstance().loadSounds(classId, "soundFX/correct6.mp3", "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3", "soundFX/whosh.mp3", "soundFX/whoosh_big.mp3");
        loadTiledMap("thecube/" + gameHost.getSettings().theme);
        // The question style uses the same font file for every locale. Only non-Latin locales add
        // a font suffix.
        getSkin().add(AssetCache.AssetPaths.cubeQuestionLabelStyle, FontManager.getInstance().createStyleWithColor(FontManager.getInstance().buildFont("fonts/HelveticaNeueLTArabic-BolddA.ttf", -3, 0.9f, true, DeviceFlags.isLatin ? "" : DeviceFlags.getLocaleResolver().getFontSuffix(context)), ColorPalette.getBlack()));
        loadAsset(AssetCache.AssetPaths.cubeSwipeDown);
        loadAsset(AssetCache.AssetPaths.cubeSwipeUp);
        loadAsset(AssetCache.AssetPaths.cubeSwipeLeft);
        loadAsset(AssetCache.AssetPaths.cubeSwipeRight);
        String str = DeviceFlags.isLatin ? "fonts/ProximaNova-Bold.otf" : "fonts/HelveticaNeueLTArabic-BolddA.ttf";
        getSkin().add(AssetCache.AssetPaths.cubeLabelStyle, FontManager.getInstance().createStyleWithColor(FontManager.getInstance().buildFont(str, -3, 0.8f, true, !DeviceFlags.isLatin ? DeviceFlags.getLocaleResolver().getFontSuffix(context) : ""), ColorPalette.getBlack()));
        // The first emitter's velocity is fixed at 1.8 screen heights, its spawn width at the
        // screen width, its rotation low at minus 1.8 screen heights, and its position at the
        // origin.
        world2.load(Gdx.files.internal("thecube/fallTex"), Gdx.files.internal("thecube"));
        ((ParticleEmitter) world2.getEmitters().first()).getVelocity().setHigh(screenHeight * 1.8f);
        ((ParticleEmitter) world2.getEmitters().first()).getVelocity().setLow(screenHeight * 1.8f);
        ((ParticleEmitter) world2.getEmitters().first()).getSpawnWidth().setHigh(screenWidth);
        ((ParticleEmitter) world2.getEmitters().first()).getSpawnWidth().setHigh(screenWidth);
        ((ParticleEmitter) world2.getEmitters().first()).getRotation().setLow(-screenHeight * 1.8f);
        ((ParticleEmitter) world2.getEmitters().first()).setPosition(0.0f, 0.0f);
        // Each emitter's high scale is multiplied by getScale() and by 3.4 or 3.5, chosen by the
        // not_tablet resource.
        for (ParticleEmitter particleEmitter : world2.getEmitters()) {
            float multiplier = particleEmitter.getXScale().getHighMax();
            float multiplier2 = particleEmitter.getYScale().getHighMax();
            particleEmitter.getXScale().setHigh(multiplier * getScale() * (context.getResources().getBoolean(R.bool.not_tablet) ? 3.4f : 3.5f));
            particleEmitter.getYScale().setHigh(multiplier2 * getScale() * (context.getResources().getBoolean(R.bool.not_tablet) ? 3.4f : 3.5f));
        }
    }

    @Override
    public void updateLayout() {
        super.updateLayout();
        swipeThreshold = Gdx.graphics.getWidth() / 10;
        combo = 1;
        inputLocked = false;
        if (rank == 1) {
            level = 1;
        } else {
            level = rank;
        }
        if (SoundManager2.getInstance().hasBonusStart(gameId) && level <= 1) {
            level = 4;
        }
        if (gameHost.isSoundEnabled()) {
            tutorialOn = true;
        }
        startLevel = level;
        plan = new ArrayList<>();
        moveHistory = new ArrayList<>();
        createCube();
    }

    public void markNotMatching(LevelState levelState, int i) {
        // The inverse of markMatching: accepts every face whose mark differs from i.
        if (levelState.sideUp != i) {
            levelState.up = true;
        }
        if (levelState.sideDown != i) {
            levelState.down = true;
        }
        if (levelState.sideLeft != i) {
            levelState.left = true;
        }
        if (levelState.sideRight != i) {
            levelState.right = true;
        }
    }

    public void markByDirection(LevelState levelState, int i) {
        // Like markFlags, but takes the direction as a parameter, and 0 sets plain. The paired
        // generator uses it to accept two directions.
        if (i == 1) {
            levelState.up = true;
        } else if (i == 2) {
            levelState.down = true;
        } else if (i == 4) {
            levelState.left = true;
        } else if (i == 3) {
            levelState.right = true;
        } else if (i == 0) {
            levelState.plain = true;
        }
    }

    public void markAllExcept(LevelState levelState) {
        // Inverted marking: accepts every direction except side. Side 0 accepts all four. Other
        // codes set nothing.
        int i = levelState.side;
        if (i == 1) {
            levelState.down = true;
            levelState.left = true;
            levelState.right = true;
        } else if (i == 2) {
            levelState.up = true;
            levelState.left = true;
            levelState.right = true;
        } else if (i == 4) {
            levelState.down = true;
            levelState.up = true;
            levelState.right = true;
        } else if (i == 3) {
            levelState.down = true;
            levelState.left = true;
            levelState.up = true;
        } else if (i == 0) {
            levelState.up = true;
            levelState.down = true;
            levelState.left = true;
            levelState.right = true;
        }
    }


    /** The session's start is where the cube game starts: start() sets started and plays the first move. */
    @Override
    public void startGame() {
        // The parent's startGame runs before start(), so its setup comes before the first move is
        // generated.
        super.startGame();
        start();
    }
}
