/*
 * Runs a two-back memory game: an intro animation explains the rule, and then each trial lights
 * one of six face circles while the player answers whether it is the same circle lit two trials
 * earlier. startGame calls showIntro, which loops swapFacePair with playCorrectFlourish or
 * animateAltFaces until the continue button calls onContinuePressed. That leads to clearRound and
 * onEnter, which start the trial cycle. In that cycle startNextTrial hides the circles,
 * generateNextFace appends a circle index to faceSequence, and updateFaceCircles pops the circles
 * and enables an answer. The yes and no handlers score that answer against sameAsPrevious and
 * start the next trial.
 */
package app.talbelor;

import aurelienribon.tweenengine.TweenManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;

import app.font.DeviceFlags;
import app.screens.PuzzleScreen;
import app.ui.PauseScreen;
import app.utils.RandomUtil;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;
import com.alrilin.gdx.utils.TextRenderer;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/*
 * Two-back face memory game: a face lights up in one of six circles and the
 * player answers whether its circle matches the one shown two steps earlier.
 */
public class NBackScreen extends PuzzleScreen implements InputProcessor {
	
	/**
	 * Face asset ids, one per circle. updateLayout fills it with three ids from one group and
	 * three offset by 4, all distinct, then shuffles it.
	 */
	ArrayList<Integer> 	  faceIds;
	/**
	 * A shuffled permutation of 0 to 5, one per circle; updateFaceCircles passes a circle's entry
	 * to faceColor to tint that circle when it is lit.
	 */
	ArrayList<Integer> 	  colorIndices;
	/**
	 * Circle indices shown so far, one per trial, oldest first; the last entry is the circle lit
	 * now, and the entry two back is what the answer is judged against.
	 */
	ArrayList<Integer>	  faceSequence;
	ArrayList<ImageButton>	  faceCircles;	
	Image faceOne, faceTwo, faceThree,faceFour, questionLabel, twoStepsLabel;	
	Image explainLabel;
	/**
	 * Set only by enableAnswer from a face timeline and cleared by the first yes or no press, so
	 * each face is scored at most once.
	 */
	boolean awaitingAnswer;
	/**
	 * Gates the intro animation loop: swapFacePair, playCorrectFlourish and animateAltFaces each
	 * return at once when it is false.
	 */
	boolean sequenceActive;
	/**
	 * Its parity picks which pair of intro faces swapFacePair brings forward; showIntro resets it
	 * to 0.
	 */
	int swapCount;
	/**
	 * The delayed task that starts the first intro swap; it is kept so that a repeated showIntro
	 * or onContinuePressed can cancel it before it runs.
	 */
	Timer.Task pendingTimer;
	ImageButton continueButton;
	/**
	 * updateLayout starts it at 1, and onCorrectAnswer raises it after a run of correct answers;
	 * it scales the values passed to engine.setLives and engine.setDifficulty.
	 */
	int multiplier;
	/**
	 * True when the newest circle equals the circle two entries back; it is set only once
	 * faceSequence already holds two entries.
	 */
	boolean sameAsPrevious;
	
    public NBackScreen(Context context, PauseScreen pause, int lev) {
        super(context, pause, lev);
    }
    
    /**
     * Null-tolerant fade-out of an intro face. It first drops both scene2d actions and running
     * tweens so a bounce timeline can't keep moving the image while it fades; the field is left
     * set, and clearRound removes the actor later.
     */
    private void removeFace(Image actor) {
        if (actor == null) return;
        actor.clearActions();
        stage.killTarget(actor);
        actor.addAction(Actions.fadeOut(0.25f));
    }

    /**
     * A tween with type -1 and no target values; the timelines here use it as a timed step between
     * moves.
     */
    private Tween shrinkTween(Actor target, float duration) {
        return Tween
                .to(target, -1, duration);
    }

    /**
     * Tweens the actor with type 1 toward its own X and Y as read at build time. Pushed after
     * popTweenBelow in the same timeline, it returns the actor to where the timeline started.
     */
    private Tween popTween(Actor target) {
        return Tween
                .to(target, 1, 0.3f)
                .target(target.getX(), target.getY())
                .ease(TweenEquations.easeInCubic);
    }

    /**
     * Offset is a quarter of faceOne's height, or of the target's own height when faceOne is null.
     * Example: a faceOne 200 high gives target values (x, y + 50), reached in 0.3 s with an
     * ease-out.
     */
    private Tween popTweenBelow(Actor target) {
        float targetHalf = target.getHeight()/4.0f;
        float faceSpacing = targetHalf;
        if (faceOne != null) {
            float faceHalf = faceOne.getHeight()/4.0f;
            faceSpacing = faceHalf;
        }
        return Tween
                .to(target, 1, 0.3f)
                .target(target.getX(), target.getY() + faceSpacing)
                .ease(TweenEquations.easeOutCubic);
    }

    @Override
    public void playWhooshSound() {
        // Plays under classId, the id loadAssets registers the whosh sound under, while the pop
        // sound uses the shared session id.
        SoundManager2.getInstance().playSound(classId, "soundFX/whosh.mp3", 0.25f);
    }
    @Override
    public void playPopSound() {
        SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/pop0.mp3", 0.7f);
    }

    /**
     * Both guards must pass before the flag is cleared, so a tap while the engine is stopped or
     * between faces is ignored and does not consume the answer. "No" is correct exactly when
     * sameAsPrevious is false.
     */
    @Override
    public void onNoPressed() {
    	if (!engine.isRunning()) return;
		if (!awaitingAnswer) return;
		awaitingAnswer = false;
        if (!sameAsPrevious) {
            onCorrectAnswer();
        } else {
            onWrongAnswer();
        }
    }

    /**
     * Mirror of onNoPressed: "yes" is correct only when the current circle equals the one two
     * trials back.
     */
    @Override
    public void onYesPressed() {
    	if (!engine.isRunning()) return;
		if (!awaitingAnswer) return;
		awaitingAnswer = false;
        if (sameAsPrevious) {
            onCorrectAnswer();
        } else {
            onWrongAnswer();
        }
    }

    /**
     * Any earlier swap task is cancelled first, so only one intro swap loop can be started from
     * here.
     */
    public void showIntro() {
        sequenceActive = true;
        swapCount = 0;
        if (pendingTimer != null) {
            pendingTimer.cancel();
            pendingTimer = null;
        }

        // Centred horizontally at 78% of screen height; alpha starts at 0 so the fadeIn below can
        // reveal it.
        twoStepsLabel = new Image(getTexture("nBackTwoStepsQuestion"));
        twoStepsLabel.setPosition(screenWidth * 0.5f - twoStepsLabel.getWidth() / 2f, screenHeight * 0.78f - twoStepsLabel.getHeight() / 2f);
        twoStepsLabel.getColor().a = 0f;
        ensureIntegerSize(twoStepsLabel);
        addActor(twoStepsLabel);
        twoStepsLabel.addAction(Actions.fadeIn(0.3f));

        // The four intro faces use two alternating images at scales 1, 0.925, 0.85 and 0.775. Each
        // one is placed half its own width left of the previous face, so they overlap in a
        // receding row.
        faceOne = new Image(engine.loadSprite("n_back/faceb.png"));
        engine.showLabel(faceOne, "n_back/faceb.png");
        faceOne.setOrigin(0.5f, 0f);
        // The 0f * screenHeight term adds nothing; the row is anchored so faceOne is centred at
        // 68.5% of screen width.
        faceOne.setPosition(0f * screenHeight + 0.685f * screenWidth - faceOne.getWidth() / 2, 0.47f * screenHeight);
        faceOne.getColor().a = 0f;
        // Each next face is inserted at a lower child index than the one before, so the larger
        // faces are drawn over the smaller ones behind them.
        getStage().addActorAt(5, faceOne);

        faceTwo = new Image(engine.createSprite("n_back/facea.png", 0.925f));
        engine.drawLabel(faceTwo, "n_back/facea.png", 0.925f);
        faceTwo.setOrigin(0.5f, 0f);
        faceTwo.setPosition(faceOne.getX() - faceTwo.getWidth() / 2f, 0.47f * screenHeight);
        faceTwo.getColor().a = 0f;
        getStage().addActorAt(4, faceTwo);

        faceThree = new Image(engine.createSprite("n_back/faceb.png", 0.85f));
        engine.drawLabel(faceThree, "n_back/faceb.png", 0.85f);
        faceThree.setOrigin(0.5f, 0f);
        faceThree.setPosition(faceTwo.getX() - faceThree.getWidth() / 2f, 0.47f * screenHeight);
        faceThree.getColor().a = 0f;
        getStage().addActorAt(3, faceThree);

        faceFour = new Image(engine.createSprite("n_back/facea.png", 0.775f));
        engine.drawLabel(faceFour, "n_back/facea.png", 0.775f);
        faceFour.setOrigin(0.5f, 0f);
        faceFour.setPosition(faceThree.getX() - faceFour.getWidth() / 2f, 0.47f * screenHeight);
        faceFour.getColor().a = 0f;
        getStage().addActorAt(2, faceFour);

        faceOne.addAction(Actions.fadeIn(0.3f));
        faceTwo.addAction(Actions.fadeIn(0.3f));
        faceThree.addAction(Actions.fadeIn(0.3f));
        faceFour.addAction(Actions.fadeIn(0.3f));

        explainLabel = new Image(getTexture("nBackExplainQuestion"));
        explainLabel.setPosition(screenWidth * 0.5f - explainLabel.getWidth() / 2f, screenHeight * 0.36f - explainLabel.getHeight() / 2f);
        explainLabel.getColor().a = 0f;
        ensureIntegerSize(explainLabel);
        addActor(explainLabel);
        explainLabel.addAction(Actions.fadeIn(0.3f));

        continueButton = createContinueButton("continueBtn");
        continueButton.addListener(new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int pointer, int button) {
                super.tap(event, x, y, pointer, button);
                onContinuePressed();
            }
        });
        addActor(continueButton);
        continueButton.addAction(Actions.fadeIn(0.4f));

        // After 1.1 s the first swap starts the alternating bounce loop. The task clears
        // pendingTimer before swapping, so a later cancel never targets a task that has already
        // run.
        pendingTimer = wrapDelayed(host.rootActor, new Timer.Task() {

            @Override
            public void run() {
                pendingTimer = null;
                swapFacePair();
            }

        }, 1.1f);
    }

    /**
     * Called by clearRound once the intro is gone; it starts the first trial.
     */
    @Override
	public void onEnter() {
		startNextTrial();
	}

	/**
	 * Removes whatever question label is present, normally the first-phase one from updateLayout,
	 * and replaces it with the "is it similar" prompt. The new label pulses to 1.15 scale and back
	 * over 0.35 s.
	 */
	public void showSecondQuestion() {
        if (questionLabel != null) {
            questionLabel.clearActions();
            questionLabel.remove();
        }

        questionLabel = new Image(getTexture("nBackQuestion2"));
        questionLabel.setOrigin(Align.center);
        questionLabel.setPosition(screenWidth * 0.5f - questionLabel.getWidth() / 2, screenHeight * 0.28f - questionLabel.getHeight() / 2);
        ensureIntegerSize(questionLabel);
        addActor(questionLabel);
        questionLabel.setOrigin(Align.center);
        questionLabel.addAction(Actions.sequence(
                Actions.scaleTo(1.15f, 1.15f, 0.15f),
                Actions.scaleTo(1f, 1f, 0.2f)));
	}

	/**
	 * Appends one circle index to faceSequence and sets sameAsPrevious. The first two entries are
	 * random and differ from each other. From the third entry on, stages up to 32 copy the entry
	 * two back and later stages pick at random. A copy is redrawn when it equals the last entry on
	 * the third trial, or after a run of five equal entries.
	 */
	public void generateNextFace() {
		if (faceSequence.size() == 0) {
			// no previous exists
			int aFace = randomFace();
			faceSequence.add(aFace);
		} else if (faceSequence.size() == 1) {
			// previous exists but not the previous to the previous
			
			int aFace = randomFace();
			int previousFace = faceSequence.get(faceSequence.size() - 1);
			while (aFace == previousFace) aFace = randomFace();
			faceSequence.add(aFace);
		} else {
			// normal situation
			int aFace;
			
			// early stages repeat the face from two steps back
			if (this.getStageNumber() <= 32)
				aFace = faceSequence.get(faceSequence.size() - 2);
			
			// normally any cycle is possible
			else 
				aFace = randomFace();
			
			// Example: sequence [3, 1] on an early stage copies 3; since 3 differs from the last
			// entry 1, it is kept and sameAsPrevious becomes true.
			if (faceSequence.size() == 2) {
				// the third face can't repeat the previous one
				while (aFace == faceSequence.get(faceSequence.size() - 1))
					aFace = randomFace();
			} 
			
			// Example: if the last five entries are all 2, another 2 is redrawn until it differs,
			// which may also change whether this trial is a match.
			if (isRepeatingRun()) {
				// user can't be shown the same face again
				while (aFace == faceSequence.get(faceSequence.size() - 1))
					aFace = randomFace();
			}
			
			// The match is decided after all redraws, so it reflects the face actually stored.
			if (aFace == faceSequence.get(faceSequence.size() - 2)) {
				// the question will be a Yes
				sameAsPrevious = true;
			} else {
				sameAsPrevious = false;
			}
			
			faceSequence.add(aFace);
		}
		
		// Runs after the new entry is stored, because updateFaceCircles reads the last entry to
		// choose which circle lights up.
		updateFaceCircles();
	}

	/**
	 * For every circle: reset it to black, scale 0 and a hidden face, then light only the circle
	 * whose index is the newest entry. Each circle then pops 0 to 1.05 to 0.95 to 1 over 0.31 s on
	 * its own timeline, and the sequence length picks how that timeline ends.
	 */
	public void updateFaceCircles() {
		for (int i = 0; i < faceCircles.size(); i++) {
			ImageButton circle = faceCircles.get(i);
			Image face = (Image)findChildByName(circle, "kTagFace");
			
			// Example: with colorIndices [2, 0, 5, ...] and newest entry 0, circle 0 shows its
			// face tinted with faceColor(2).
			int faceLayoutIndex = colorIndices.get(i);
			
			face.getColor().a = 0f;
			circle.setColor(ColorPalette.getBlack());
			circle.getColor().a = 1f;
			// Scale 0 is the start value for the pop tweens below; without it the circles would
			// not grow in again after hideFaceCircles enlarged them.
			circle.setScale(0f);
			// check whether a face needs to be shown in this circle
			
			if (faceSequence.get(faceSequence.size()-1) == i) {
				face.getColor().a = 1f;
				circle.setColor(faceColor(faceLayoutIndex));
				playPopSound();
			}
			
			// Tween type 2 with two targets, used here as the circle's scale.
			Tween popAction = Tween
					.to(circle, 2, 0.14f)
					.target(1.05f, 1.05f)
					.ease(TweenEquations.easeOutCubic);
			Tween shrinkAction = Tween
					.to(circle, 2, 0.07f)
					.target(0.95f, 0.95f);
			Tween normalAction = Tween
					.to(circle, 2, 0.1f)
					.target(1f,1f)
					.ease(TweenEquations.easeOutCubic);
			Tween.call(
					new TweenCallback() {
						@Override
						public void onEvent(int type, BaseTween<?> source) {
							enableAnswer();
						}
					});
			
			// time the first two faces stay visible
			float visibilityTime = 1.1f;
            Timeline faceTimeline;

            // First and second faces are only memorised: after the pop they stay visible for
            // visibilityTime, and the timeline then calls startNextTrial with no answer enabled.
            if (faceSequence.size() <= 2) {
                faceTimeline = Timeline
                        .createSequence()
                        .push(popAction)
                        .push(shrinkAction)
                        .push(normalAction)
                        .push(Tween
                                .to(circle, -1, visibilityTime))
                        .push(Tween.call(
                                new TweenCallback() {
                                    @Override
                                    public void onEvent(int type, BaseTween<?> source) {
                                        startNextTrial();
                                    }
                                }));
            } else if (faceSequence.size() == 3) {
                faceTimeline = Timeline
                        .createSequence()
                        .push(popAction)
                        .push(Tween.call(
                                new TweenCallback() {
                                    @Override
                                    public void onEvent(int type, BaseTween<?> source) {
                                        showSecondQuestion();
                                    }
                                }))
                        .push(shrinkAction)
                        .push(normalAction)
                        .push(Tween.call(
                                new TweenCallback() {
                                    @Override
                                    public void onEvent(int type, BaseTween<?> source) {
                                        enableAnswer();
                                    }
                                }))
                        .push(Tween.call(
                                new TweenCallback() {
                                    @Override
                                    public void onEvent(int type, BaseTween<?> source) {
                                        enableButtons();
                                    }
                                }));
            } else {
                faceTimeline = Timeline
                        .createSequence()
                        .push(popAction)
                        .push(shrinkAction)
                        .push(normalAction)
                        .push(Tween.call(
                                new TweenCallback() {
                                    @Override
                                    public void onEvent(int type, BaseTween<?> source) {
                                        enableAnswer();
                                    }
                                }));
            }
			
			// Runs on the screen's tween manager held in the stage field, so hideFaceCircles can
			// stop it with killTarget.
			faceTimeline.start(stage);
		}
	}
	
	/**
	 * Hides the current circles and, after 0.2 s, generates the next face. The delay outlasts the
	 * 0.15 s fade in hideFaceCircles, so the reset in updateFaceCircles does not cut the fade
	 * short.
	 */
	public void startNextTrial() {
		// hide previous sequence
		hideFaceCircles();
		
		// The task handle is not kept, so this delay can't be cancelled from here.
		wrapDelayed(host.rootActor, new Timer.Task() {
			public void run() {
				generateNextFace();
			}
		}, 0.2f);

    	playWhooshSound();
	}
	
	/**
	 * Counts the answer, then either extends the chain or, when the chain has reached 3, resets it
	 * and raises the multiplier. Example, starting from chain 0: three correct answers take the
	 * chain to 3, the fourth resets it and shows "x2".
	 */
	@Override
	public void onCorrectAnswer() {
		undoCount++;
		correctCount++;
		// Exactly 3 triggers the bonus; each other correct answer shows the tick indicator and
		// plays the combo sound instead.
		if ( chainLength == 3) {
			chainLength = 0;
			multiplier++;
			SoundManager2.getInstance().playBonus(SoundManager.sessionId);
			
			// show multiplier
			showNumberBubble(String.format(Locale.ENGLISH, "x%d", multiplier));
		} else {
			chainLength++;
			showResultIndicator(true);
			SoundManager2.getInstance().playCombo(SoundManager.sessionId);
		}
		
		// Example: multiplier 2 passes 240 while isBonusActive is true, and 100 otherwise.
		if (SoundManager2.getInstance().isBonusActive())
            engine.setLives(multiplier * 120);
        else
            engine.setLives(multiplier * 50);

		// The next trial starts straight away, so the next face's timeline must enable answering
		// again.
		engine.setVolume(engine.getLevel()+1);
		
        startNextTrial();

    }

    /**
     * Bounces faceOne and faceThree together. The loop starts two timelines in the same frame:
     * faceOne bounces twice, and faceThree bounces twice, waits 0.25 s and then calls
     * swapFacePair, which keeps the intro loop going.
     */
    public void playCorrectFlourish() {
        if (!sequenceActive) return;
        if (faceOne == null || faceTwo == null || faceThree == null || faceFour == null) return;
        // Each bounce is popTweenBelow then popTween, 0.6 s. faceThree's timeline lasts
        // 0.3+0.3+0.1+0.3+0.3+0.25 = 1.55 s before the next swap.
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                Timeline
                        .createSequence()
                        .push(popTweenBelow(faceOne))
                        .push(popTween(faceOne))
                        .push(shrinkTween(faceOne, 0.1f))
                        .push(popTweenBelow(faceOne))
                        .push(popTween(faceOne))
                        .start(stage);
            }
            if (i == 1) {
                Timeline
                        .createSequence()
                        .push(popTweenBelow(faceThree))
                        .push(popTween(faceThree))
                        .push(shrinkTween(faceThree, 0.1f))
                        .push(popTweenBelow(faceThree))
                        .push(popTween(faceThree))
                        .push(shrinkTween(faceThree, 0.25f))
                        .push(Tween.call((type, source) -> swapFacePair()))
                        .start(stage);
            }
        }
    }

	/**
	 * Resets the chain without lowering the multiplier, then moves straight on to the next trial.
	 */
	@Override
	public void onWrongAnswer() {
		hintCount++;
		wrongCount++;
		// setDifficulty is called only while getScore2 is positive; example: multiplier 3 passes
		// 75.
		if (engine.getScore2() > 0)
			engine.setDifficulty(multiplier * 25);
		
		chainLength = 0;
		showResultIndicator(false);
		SoundManager2.getInstance().playError(SoundManager.sessionId);
		startNextTrial();
	}

	/**
	 * Ends the intro and sets up play. Intro actors still present are removed and nulled, sound is
	 * re-enabled, the yes and no buttons are built disabled, and the circles and first question
	 * label fade in. onEnter then starts the first trial.
	 */
	public void clearRound() {
        if (twoStepsLabel != null) {
            twoStepsLabel.clearActions();
            twoStepsLabel.remove();
            twoStepsLabel = null;
        }
        if (explainLabel != null) {
            explainLabel.clearActions();
            explainLabel.remove();
            explainLabel = null;
        }
        if (faceOne != null) {
            faceOne.clearActions();
            faceOne.remove();
            faceOne = null;
        }
        if (faceTwo != null) {
            faceTwo.clearActions();
            faceTwo.remove();
            faceTwo = null;
        }
        if (faceThree != null) {
            faceThree.clearActions();
            faceThree.remove();
            faceThree = null;
        }
        if (faceFour != null) {
            faceFour.clearActions();
            faceFour.remove();
            faceFour = null;
        }

        // Buttons stay disabled until the third face's timeline calls enableButtons.
        engine.setSoundEnabled(true);
        createYesNoButtons();
        disableButtons();

        layoutYesNoButtons();
        for (int i = 0; i < faceCircles.size(); i++) {
            faceCircles.get(i).addAction(Actions.fadeIn(0.5f));
        }
        // questionLabel here is the first-phase label made by updateLayout with alpha 0;
        // showSecondQuestion swaps it for the second prompt on the third face.
        questionLabel.addAction(Actions.fadeIn(0.5f));

        engine.hideAll();
        // the explanation is gone: the faces start coming (onEnter's first trial)
        onEnter();
	}
	
	/**
	 * Stops both scene2d actions and tweens on each circle and its face before fading. Otherwise
	 * an unfinished pop timeline from the last trial could still change the scale during the fade.
	 */
	public void hideFaceCircles() {
		for (int i = 0; i < faceCircles.size(); i++) {
			ImageButton circle = faceCircles.get(i);
			Image face = (Image)findChildByName(circle, "kTagFace");
			// Killing the circle's tweens also removes an unfinished timeline callback, such as
			// enableAnswer, for the face being hidden.
			circle.clearActions();
			stage.killTarget(circle);
			face.clearActions();
			stage.killTarget(face);
			
			circle.addAction(Actions.parallel(Actions.scaleTo(1.1f, 1.1f, 0.15f), Actions.fadeOut(0.15f)));
			face.addAction(Actions.fadeOut(0.15f));
		}
	}

	/**
	 * Same bounce pattern as playCorrectFlourish but for faceTwo and faceFour; faceFour's timeline
	 * ends in swapFacePair, so the two methods alternate.
	 */
	public void animateAltFaces() {
		if (!sequenceActive) return;
		if (faceOne == null || faceTwo == null || faceThree == null || faceFour == null) return;
		for (int i = 0; i < 2; i++) {
			if (i == 0) {
				Timeline
						.createSequence()
						.push(popTweenBelow(faceTwo))
						.push(popTween(faceTwo))
						.push(shrinkTween(faceTwo, 0.1f))
						.push(popTweenBelow(faceTwo))
						.push(popTween(faceTwo))
						.start(stage);
			}
			if (i == 1) {
				Timeline
						.createSequence()
						.push(popTweenBelow(faceFour))
						.push(popTween(faceFour))
						.push(shrinkTween(faceFour, 0.1f))
						.push(popTweenBelow(faceFour))
						.push(popTween(faceFour))
						.push(shrinkTween(faceFour, 0.25f))
						.push(Tween.call((type, source) -> swapFacePair()))
						.start(stage);
			}
		}
	}

	/**
	 * Outside bonus mode, scales the engine mode from getScore2 by difficulty; example: a score of
	 * 200 gives 120 when isEasy is true and 150 when isMedium is true. The int cast truncates.
	 */
	@Override
	public void slideTutorialOut() {
        // When neither isEasy nor isMedium is true, setMode is not called at all.
        if (!SoundManager2.getInstance().isBonusActive()) {
            if (SoundManager2.getInstance().isEasy(gameKey)) {
                engine.setMode((int) (engine.getScore2()*0.60));
            } else if (SoundManager2.getInstance().isMedium(gameKey)) {
                engine.setMode((int) (engine.getScore2()*0.75));
            }
        }

		// Both answer buttons are unchecked and made untouchable here.
		yesButton.setChecked(false);
		yesButton.setTouchable(Touchable.disabled);
		noButton.setChecked(false);
		noButton.setTouchable(Touchable.disabled);
	}

	/**
	 * Maps a shuffled color slot from colorIndices to a circle tint; any value outside 0 to 5
	 * falls back to the slot 0 color.
	 */
	com.badlogic.gdx.graphics.Color faceColor(int layoutIndex) {
		switch (layoutIndex) {
		case 0:
			return com.badlogic.gdx.graphics.Color.valueOf("#81ddf1");
		case 1:
			return com.badlogic.gdx.graphics.Color.valueOf("#8ce8d3");
		case 2:
			return com.badlogic.gdx.graphics.Color.valueOf("#ffd669");
		case 3:
			return com.badlogic.gdx.graphics.Color.valueOf("#eec8fd");
		case 4:
			return com.badlogic.gdx.graphics.Color.valueOf("#acdf7a");
		case 5:
			return com.badlogic.gdx.graphics.Color.valueOf("#f18fb6");
		default:
			return com.badlogic.gdx.graphics.Color.valueOf("#81ddf1");
		}
	}
	
	/** Wide continue button showing the given label asset */
    public ImageButton createContinueButton(String contLabel) {
        // The showShadows2 flag only chooses between createSprite at scale 1 and loadSprite for
        // the two button images; layout is the same on both paths.
        ImageButton contBtn = new ImageButton(new ImageButton.ImageButtonStyle());
        if (showShadows2 == 1) {
            contBtn.getStyle().imageUp = new TextureRegionDrawable(engine.createSprite("pause_popup/whiteWideBtn.png", 1));
            contBtn.getStyle().imageDown = new TextureRegionDrawable(engine.createSprite("pause_popup/whiteWideBtnP.png", 1));
            engine.drawLabel(contBtn, "pause_popup/whiteWideBtn.png", 1);
        } else {
            contBtn.getStyle().imageUp = new TextureRegionDrawable(engine.loadSprite("pause_popup/whiteWideBtn.png"));
            contBtn.getStyle().imageDown = new TextureRegionDrawable(engine.loadSprite("pause_popup/whiteWideBtnP.png"));
            engine.drawLabel(contBtn, "pause_popup/whiteWideBtn.png", 1);
        }

        // Widened to 77% of the screen, with its label centred on the new width and scaled by 1.2.
        contBtn.setWidth(screenWidth * 0.77f);
        Image contImgLabel = new Image(engine.getAsset(contLabel));
        contImgLabel.setPosition(contBtn.getWidth() / 2, contBtn.getHeight() / 2, Align.center);
        contImgLabel.setOrigin(Align.center);
        contImgLabel.setScale(1.2f);
        contBtn.addActor(contImgLabel);
        contBtn.setOrigin(Align.center);
        // Starts fully transparent, so the caller must fade it in, as showIntro does.
        contBtn.getColor().a = 0f;
        contBtn.setPosition(screenWidth / 2, screenHeight * 0.20f, Align.center);
        contBtn.getImage().setColor(com.badlogic.gdx.graphics.Color.valueOf("#F05F23"));

        return contBtn;
    }
	
	/**
	 * Picks a circle index with RandomUtil.nextInt(6); the result is compared against the six
	 * circles in faceCircles.
	 */
	public int randomFace() {
		return RandomUtil.nextInt(6);
	}
	
	/**
	 * True when the last five entries are all equal. With fewer than six entries it always returns
	 * false, even if all of them match.
	 */
	public boolean isRepeatingRun() {
		// not enough data to be too sure
		if (faceSequence.size() < 6) return false;
		
		int lastFace = faceSequence.get(faceSequence.size()-1);
		boolean equalSequence = true;
		// Walks from the newest entry back over five entries; example: size 7 checks indices 6
		// down to 2. The scan does not stop early, but the result is the same.
		for (int seqIndex = faceSequence.size()-1; seqIndex >= faceSequence.size()-5; seqIndex--) {
			if (lastFace != faceSequence.get(seqIndex)) 
				equalSequence = false;
		}
		
		return equalSequence;
	}
	
	/**
	 * Linear scan with no early exit. Because value is an int, each element is unboxed and
	 * compared by value, not by reference.
	 */
	public boolean containsValue(int value, ArrayList<Integer> arr) {
		boolean found = false;
		for (int i = 0; i < arr.size(); i++) {
			if (arr.get(i) == value) found = true;
		}
		return found;
	}
	
	/**
	 * Reached only from face timeline callbacks; it reopens answering for the face just shown.
	 */
	public void enableAnswer() {
		awaitingAnswer = true;
	}

    /**
     * Stops the intro: clearing sequenceActive makes the next swap or bounce call return.
     * twoStepsLabel and explainLabel must already exist, so this relies on showIntro having run.
     */
    public void onContinuePressed() {
        sequenceActive = false;

        // Cancels the first swap if the button is tapped within 1.1 s of the intro starting.
        if (pendingTimer != null) {
            pendingTimer.cancel();
            pendingTimer = null;
        }

        if (continueButton != null) {
            continueButton.clearActions();
            stage.killTarget(continueButton);
            continueButton.remove();
            continueButton = null;
        }

        // Fades the labels and faces for 0.25 s; clearRound runs at 0.3 s, after these fades have
        // finished.
        twoStepsLabel.addAction(Actions.fadeOut(0.25f));
        explainLabel.addAction(Actions.fadeOut(0.25f));
        removeFace(faceOne);
        removeFace(faceTwo);
        removeFace(faceThree);
        removeFace(faceFour);

        // The delayed task removes the faded actors and starts the game proper through clearRound.
        wrapDelayed(host.rootActor, new Timer.Task() {
            @Override
            public void run() {
                clearRound();
            }
        }, 0.3f);
    }

    /**
     * One swap step: the front pair fades to 0.78 alpha while the other pair fades to full. When
     * the back face of the brightened pair finishes its fade, a one-shot action starts that pair's
     * bounce timeline, which calls this method again.
     */
    public void swapFacePair() {
        if (!sequenceActive) return;
        if (faceOne == null || faceTwo == null || faceThree == null || faceFour == null) return;
        // An even count (0 on the first call) brings faceOne and faceThree forward and runs
        // playCorrectFlourish; an odd count brings faceTwo and faceFour forward and runs
        // animateAltFaces.
        if (swapCount % 2 != 0) {
            faceOne.addAction(Actions.alpha(0.78f, 0.4f));
            faceThree.addAction(Actions.alpha(0.78f, 0.4f));
            faceTwo.addAction(Actions.fadeIn(0.4f));
            faceFour.addAction(Actions.sequence(
                    Actions.fadeIn(0.4f),
                    new Action() {
                        @Override
                        public boolean act(float delta) {
                            animateAltFaces();
                            return true;
                        }
                    }));
        } else {
            faceTwo.addAction(Actions.alpha(0.78f, 0.4f));
            faceFour.addAction(Actions.alpha(0.78f, 0.4f));
            faceOne.addAction(Actions.fadeIn(0.4f));
            faceThree.addAction(Actions.sequence(
                    Actions.fadeIn(0.4f),
                    new Action() {
                        @Override
                        public boolean act(float delta) {
                            playCorrectFlourish();
                            return true;
                        }
                    }));
        }
        // Incremented after scheduling, so the next call picks the other pair.
        swapCount++;
    }

	@Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Only the first pointer reaches the base handler; touches from other fingers return
        // false.
        if (pointer > 0) return false;         // ignore additional pointers
        return super.touchDown(x, y, pointer, button);
    }
    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        if (pointer > 0) return false;         // ignore additional pointers
        return super.touchUp(x, y, pointer, button);
    }

	/**
	 * Registers this screen's sounds and themed graphics. It then renders each prompt string to a
	 * texture under the key that later getTexture or getAsset calls use: nBackQuestion and the
	 * others are read by updateLayout, showSecondQuestion, showIntro and createContinueButton.
	 */
	@Override
	public void loadAssets() {
		super.loadAssets();

        SoundManager.getInstance().loadSounds(classId, "soundFX/card.wav",
                "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3",
                "soundFX/whosh.mp3", "soundFX/pop0.mp3");

        // The theme folder is read from engine settings at load time, so a theme change needs
        // another loadAssets call.
        loadTiledMap("n_back/"+ engine.getSettings().theme); // graphics for the current theme
		
		String questionStr = context.getString(R.string.remember_the_faces);
		addStyle("nBackQuestion", TextRenderer.getInstance()
				.renderText(questionStr, -2f, 1f, Color.parseColor("#8d652c"), "gameLabelStyle"));

        String question2Str = context.getString(R.string.is_the_face_similar);
        addStyle("nBackQuestion2", TextRenderer.getInstance()
                .renderText(question2Str, -2f, 1f, Color.parseColor("#8d652c"), "gameLabelStyle"));

        String explainStr = context.getString(R.string.n_back_explain);
        addStyle("nBackExplainQuestion", TextRenderer.getInstance()
                .renderText(explainStr, -2f, 1f, Color.parseColor("#8d652c"), "gameLabelStyle"));

        String twoStepsStr = context.getString(R.string.two_steps);
        // The two-steps heading uses a bold style and is rendered larger on phones (1.45) than on
        // tablets (1.35).
        addStyle("nBackTwoStepsQuestion", TextRenderer.getInstance()
                .renderText(twoStepsStr, -2f, DeviceFlags.isTablet ? 1.35f : 1.45f, Color.parseColor("#11a176"), "gameLabelBoldStyle"));
        // The intro's continue button label; the base registers it only for its own layers.
        addStyle("continueBtn", TextRenderer.getInstance().renderText(context.getString(R.string.continue_w), -2f, 0.9f, Color.WHITE, "gameLabelBoldStyle"));
	}

	/**
	 * Builds the play field once: resets the multiplier and sequence, assigns six distinct face
	 * images and a shuffled color slot to each circle, places the circles around a hidden
	 * reference sprite, and adds the first question label.
	 */
	@Override
	public void updateLayout() {
		super.updateLayout();
		
		hasHint = true;
		multiplier = 1;
		faceSequence = new ArrayList<Integer>();
		faceIds = new ArrayList<Integer>();
		
		// Indices 0 to 2 draw ids from nextInt(4) and indices 3 to 5 add 4, so the two groups
		// can't share an id. Each draw repeats until its id is unused, and only three draws are
		// needed per group.
		for (int i = 0; i < 6; i++) {
			if (i > 2) {
				int faceId = RandomUtil.nextInt(4);
				while (containsValue(faceId+4, faceIds) == true) 
					faceId = RandomUtil.nextInt(4);
				faceIds.add(faceId + 4);
			} else {
				int faceId = RandomUtil.nextInt(4);
				while (containsValue(faceId, faceIds) == true)	// there should be no repeating faces!
					faceId = RandomUtil.nextInt(4);
				faceIds.add(faceId);
			}
		}
		// Ensure random order
		shuffleIntegers(faceIds);
		
		// A fresh permutation 0 to 5, so each circle's tint differs from every other circle's.
		colorIndices = new ArrayList<Integer>();
		for (int i = 0; i < 6; i++) colorIndices.add(i);
		shuffleIntegers(colorIndices);	// ensure we have random colors per piece for trial
		
		// reference layout for the circles
		Image emptyRef = new Image(engine.loadSprite("n_back/emptyRefW.png"));
		// emptyRef is invisible and only supplies a centre and size for placing the circles and
		// touchPoint.
		engine.showLabel(emptyRef, "n_back/emptyRefW.png");
		emptyRef.setVisible(false);
		emptyRef.setPosition(screenWidth * 0.5f, screenHeight * 0.63f, Align.center);
				
		addActor(emptyRef);
		
		faceCircles = new ArrayList<ImageButton>();
		for (int i = 0; i < 6; i++) {
			ImageButton faceCircle = new ImageButton(new ImageButton.ImageButtonStyle());
			faceCircle.getStyle().up = new TextureRegionDrawable(engine.loadSprite("n_back/circleFaces.png"));
			engine.showLabel(faceCircle, "n_back/circleFaces.png");
			faceCircle.setTransform(true);
			faceCircle.setOrigin(Align.center);
			
			int faceId = faceIds.get(i);
			int layoutIndex = colorIndices.get(i);
			
			// determine which assets to show
			String faceName = String.format(Locale.ENGLISH, "n_back/face%d.png", faceId);
			Image faceActor = new Image(engine.loadSprite(faceName));
			engine.showLabel(faceActor, faceName);
			faceActor.setName("kTagFace");
			faceCircle.addActor(faceActor);
			faceActor.setPosition(faceCircle.getWidth()*0.5f, faceCircle.getHeight()*0.5f, Align.center);
			faceActor.getColor().a = 0f;
			faceCircle.getColor().a = 0f;
			faceCircles.add(faceCircle);
			
			// startPoint is the bottom-left corner of emptyRef, found by subtracting half its size
			// from its centre.
			PointF startPoint = new PointF(
					emptyRef.getX(Align.center)-emptyRef.getWidth()*0.5f
					, emptyRef.getY(Align.center)-emptyRef.getHeight()*0.5f);
			// Each circle's centre is a fixed fraction of the reference box. Example: circle 0
			// sits at 18% of the width and 18% of the height from the corner; circle 2 at 97% and
			// 40%.
			if (i == 0) faceCircle.setPosition(startPoint.x + emptyRef.getWidth()*0.18f, startPoint.y + emptyRef.getHeight()*0.18f, Align.center);
			if (i == 1) faceCircle.setPosition(startPoint.x + emptyRef.getWidth()*0.62f, startPoint.y + emptyRef.getHeight()*0.08f, Align.center);
			if (i == 2) faceCircle.setPosition(startPoint.x + emptyRef.getWidth()*0.97f, startPoint.y + emptyRef.getHeight()*0.40f, Align.center);
			if (i == 3) faceCircle.setPosition(startPoint.x + emptyRef.getWidth()*0.81f, startPoint.y + emptyRef.getHeight()*0.84f, Align.center);
			if (i == 4) faceCircle.setPosition(startPoint.x + emptyRef.getWidth()*0.35f, startPoint.y + emptyRef.getHeight()*0.94f, Align.center);
			if (i == 5) faceCircle.setPosition(startPoint.x + emptyRef.getWidth()*0.04f, startPoint.y + emptyRef.getHeight()*0.62f, Align.center);
			
			addActor(faceCircle);
		}
		
		// calculate touchPoint
		touchPoint = new PointF(emptyRef.getX(Align.center), emptyRef.getY(Align.center));

        // Starts at alpha 0; clearRound fades it in when play begins, and showSecondQuestion
        // replaces it on the third face.
        questionLabel = new Image(getTexture("nBackQuestion"));
        questionLabel.setPosition(screenWidth * 0.5f - questionLabel.getWidth() / 2f, screenHeight * 0.28f - questionLabel.getHeight() / 2f);
        questionLabel.getColor().a = 0f;
        ensureIntegerSize(questionLabel);
        addActor(questionLabel);
	}

    /** The tween manager the face and circle timelines run on (the screen's tweens). */
    final TweenManager stage = tweenManager;

    // The game starts with showIntro's explanation.
    @Override
    public void startGame() {
        // The base start runs first, then the intro; play begins only after the continue button is
        // tapped.
        super.startGame();
        showIntro();
    }
}
