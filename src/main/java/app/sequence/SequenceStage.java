/*
 * Shows a central circle whose number label keeps cycling through every number appended so far,
 * plus expanding, fading rings around it. showMainCircle must run first, because appendNumber and
 * the ring methods copy mainCircle's scale, colour and centre. appendNumber stores currentNumber,
 * shows it and restarts a repeating timer whose callback, advanceHighlight, steps the label
 * through the stored digits. The rings are added behind the other children and animated on
 * game.tweens until their hide methods clear them.
 */
package app.sequence;

import app.font.DeviceFlags;
import app.screens.PuzzleScreen;

import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.AssetCache;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import ui.liner.WordActor;

import java.util.ArrayList;
import java.util.Locale;

public class SequenceStage extends WordActor {
    public PuzzleScreen game;


    public SequenceStage() {


    }

    public int currentNumber;
    public int stepCount;
    public int sequenceLimit;
    public int highlightIndex;
    public ArrayList<String> digits;
    public Image pulseCircle;
    public Image mainCircle;
    public Image ringA;
    public Image ringB;
    public Container<Label> sequenceActor;
    public Image failRing;
    public boolean sequenceShown;
    public boolean inputLocked;


    private Timer.Task flashTask;

    /**
     * One callback object is shared, so each restart reschedules this same task.
     */
    Timer.Task flashCallback= new Timer.Task() {
        @Override
        public void run() {

            advanceHighlight();
        }
    };
    /**
     * Cancelling the previous handle before rescheduling keeps the digits flashing from one
     * schedule at a time; 1.5f is passed for both timing arguments.
     */
    private void restartFlashTimer() {
        if (flashTask != null) {
            flashTask.cancel();
        }
        flashTask = game.scheduleTask(game.host.labelGroup, flashCallback, 1.5f, 1.5f);
    }

    public void appendNumber() {
        int token = currentNumber;

        // A null list marks the first number: the list, label container and flash timer are all
        // created here.
        if (digits == null) {

            digits = new ArrayList<>();
            // Numbers are stored with Locale.ENGLISH formatting so the list stays ASCII;
            // localizeNumber converts only the displayed text.
            digits.add(String.format(Locale.ENGLISH, "%d", token));
            highlightIndex = 0;

            sequenceShown = true;
            restartFlashTimer();

            sequenceActor = new Container(new Label(
                    DeviceFlags.getInstance().localizeNumber(digits.get(digits.size() - 1)),
                    game.getStyle(AssetCache.AssetPaths.linerHintNumberLabelStyle)
            ));

            sequenceActor.setTransform(true);

            Label lbl = sequenceActor.getActor();

            lbl.pack();
            sequenceActor.setColor(ColorPalette.getBlack());
            // alignment 1 = center
            sequenceActor.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);

            addActor(sequenceActor);
        } else {
            digits.add(String.format(Locale.ENGLISH, "%d", token));

            if (flashTask != null) {

                flashTask.cancel();
            }

            // Pointing at the newest digit makes the next advanceHighlight wrap to the first one,
            // e.g. with 3 digits index 2 becomes 0.
            highlightIndex = digits.size() - 1;


            sequenceActor.getActor().setText(DeviceFlags.getInstance().localizeNumber(digits.get(digits.size() - 1)));

            restartFlashTimer();
        }
        // The sound, pulse ring and scale pop below play on every append, the first included.
        SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/ready1.mp3", 0.7f);
        pulseCircle = new Image(game.world.loadSprite("liner/dotCircle.png"));
        game.world.showLabel(pulseCircle, "liner/dotCircle.png");
        pulseCircle.setOrigin(1);
        pulseCircle.setScale(mainCircle.getScaleX());
        pulseCircle.setColor(mainCircle.getColor());
        pulseCircle.setPosition(mainCircle.getX(1), mainCircle.getY(1), 1);

        // Index 0 puts the ring behind the circle and label so it grows out from under them.
        addActorAt(0, pulseCircle);
        Tween expand1 = Tween.to(pulseCircle, 2, 0.4f).target(4, 4).ease(TweenEquations.easeInOutCubic);
        Tween fade1 = Tween.to(pulseCircle, 3, 0.4f).target(0f).ease(TweenEquations.easeInOutCubic);
        // After a 0.2 s first step, the ring's two 0.4 s tweens run together.
        Timeline.createSequence().push(
                Tween.to(pulseCircle, -1, 0.2f)
        ).push(
                Timeline.createParallel().push(expand1).push(fade1)
        ).start(game.tweens);

        // The circle itself pops to 2.2 times its size and back over 0.2 s.
        Action sequence2 = Actions.sequence(Actions.scaleTo(2.2f, 2.2f, 0.1f), Actions.scaleTo(1, 1, 0.1f));

        mainCircle.addAction(sequence2);
    }

    public void showRingA() {
        // The null guard keeps at most one looping ring; hideRingA nulls it so it can be made
        // again.
        if (ringA == null) {
            ringA = new Image(game.world.loadSprite("liner/dotCircle.png"));
            game.world.showLabel(ringA, "liner/dotCircle.png");

            ringA.setScale(mainCircle.getScaleX());
            ringA.setOrigin(1);

            ringA.setColor(mainCircle.getColor());
            ringA.setPosition(mainCircle.getX(1), mainCircle.getY(1), 1);

            addActorAt(0, ringA);
            Tween expand1 = Tween.to(ringA, 2, 0.8f).target(3, 3).ease(TweenEquations.easeInOutCubic);
            Tween fade1 = Tween.to(ringA, 3, 0.8f).target(0f).ease(TweenEquations.easeInOutCubic);

            Tween revertToOriginal = Tween.to(ringA, 2, 0.1f).target(1, 1);
            // repeat(-1) loops with no delay until hideRingA clears the tweens; the 0.1 s revert
            // returns to 1,1 before each new round.
            Timeline.createSequence()
                    .push(Timeline.createParallel().push(expand1).push(fade1))
                    .push(revertToOriginal).repeat(-1, 0f).start(game.tweens);
        }
    }

    public void showRingB() {

        // With no null guard, every call adds a new ring that plays once.
        ringB = new Image(game.world.loadSprite("liner/dotCircle.png"));
        game.world.showLabel(ringB, "liner/dotCircle.png");
        ringB.setScale(mainCircle.getScaleX());
        ringB.setOrigin(1);

        ringB.setColor(mainCircle.getColor());
        ringB.setPosition(mainCircle.getX(1), mainCircle.getY(1), 1);
        addActorAt(0, ringB);
        Tween expand1 = Tween.to(ringB, 2, 0.8f).target(5, 5).ease(TweenEquations.easeInOutCubic);
        Tween fade1 = Tween.to(ringB, 3, 0.8f).target(0f).ease(TweenEquations.easeInOutCubic);

        Timeline.createParallel().push(expand1).push(fade1).start(game.tweens);
    }

    public void showFailRing() {


        if (failRing == null) {
            failRing = new Image(game.world.loadSprite("liner/dotCircle.png"));
            game.world.showLabel(failRing, "liner/dotCircle.png");
            failRing.setScale(mainCircle.getScaleX());
            failRing.setOrigin(1);

            failRing.setColor(mainCircle.getColor());
            failRing.setPosition(mainCircle.getX(1), mainCircle.getY(1), 1);
            addActorAt(0, failRing);
            Tween expand1 = Tween.to(failRing, 2, 0.4f).target(4, 4).ease(TweenEquations.easeInOutCubic);
            Tween fade1 = Tween.to(failRing, 3, 0.4f).target(0f).ease(TweenEquations.easeInOutCubic);
            // The closing callback runs hideFailRing once the two tweens finish, freeing the field
            // for the next call.
            Tween action = Tween.call(new TweenCallback() {
                @Override
                public void onEvent(int event, BaseTween<?> actionBase) {

                    hideFailRing();
                }
            });
            Timeline.createSequence().push(Timeline.createParallel().push(expand1).push(fade1)).push(action).start(game.tweens);
        }

    }

    public void hideFailRing() {

        if (failRing != null) {
            // Nulling the field after clearing its tweens lets showFailRing build a fresh ring.
            game.clearActorTweens(failRing);

            failRing = null;
        }

    }


    public void showMainCircle() {


        if (mainCircle == null) {
            mainCircle = new Image(game.world.loadSprite("liner/dotCircle.png"));
            game.world.showLabel(mainCircle, "liner/dotCircle.png");

            // alignment 1 = center
            mainCircle.setOrigin(1);
            mainCircle.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
            mainCircle.setColor(getColor());

            addActor(mainCircle);
        }


    }

    public void hideRingA() {


        if (ringA != null) {
            // Clearing tweens first stops the endless timeline from showRingA before the image is
            // removed.
            game.clearActorTweens(ringA);
            ringA.remove();

            ringA = null;

        }

    }

    public void advanceHighlight() {


        // With one digit there is nothing to cycle; digits exists here because the timer is only
        // started in appendNumber after the list is created.
        if (digits.size() == 1) return;


        // peek exceeds the size only when highlightIndex is the last index; with 3 digits the
        // index goes 0, 1, 2, then back to 0.
        int peek = highlightIndex + 2;


        if (peek > digits.size()) {

            highlightIndex = 0;
        } else {
            highlightIndex++;
        }

        sequenceActor.getActor().setText(DeviceFlags.getInstance().localizeNumber(digits.get(highlightIndex)));
    }


}
