package app.talbelor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;

import app.font.DeviceFlags;
import app.screens.PuzzleScreen;
import app.ui.PauseScreen;
import app.utils.RandomUtil;

import com.badlogic.gdx.o_2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;
import com.alrilin.gdx.utils.TextRenderer;

import j4.Actor;

import java.util.ArrayList;
import java.util.Locale;

import k4.Actions;

import l4.Image;
import l4.h_2;

/*
 * Two-back face memory game: a face lights up in one of six circles and the
 * player answers whether its circle matches the one shown two steps earlier.
 */
public class NBackScreen extends PuzzleScreen implements o_2 {
	
	ArrayList<Integer> 	  faceIds;
	ArrayList<Integer> 	  colorIndices;
	ArrayList<Integer>	  faceSequence;
	ArrayList<h_2>	  faceCircles;	
	Image faceOne, faceTwo, faceThree,faceFour, questionLabel, twoStepsLabel;	
	Image explainLabel;
	boolean awaitingAnswer;
	boolean sequenceActive;
	int swapCount;
	Timer.Task pendingTimer;
	h_2 continueButton;
	int multiplier;
	boolean sameAsPrevious;
	
    public NBackScreen(Context context, PauseScreen pause, int lev) {
        super(context, pause, lev);
    }
    
    private void removeFace(Image actor) {
        // Null is allowed, so faces already cleared are skipped.
        if (actor == null) return;
        actor.o();
        stage.c(actor);
        actor.k(Actions.k(0.25f));
    }

    private j3.Tween shrinkTween(Actor target, float duration) {
        return j3.Tween
                .S(target, -1, duration);
    }

    private j3.Tween popTween(Actor target) {
        return j3.Tween
                .S(target, 1, 0.3f)
                .O(target.P(), target.R())
                .ease(j3.TweenEquations.e);
    }

    private j3.Tween popTweenBelow(Actor target) {
        // The offset is a quarter of faceOne's A(), or of the target's own A() when faceOne is
        // null.
        float targetHalf = target.A()/4.0f;
        float faceSpacing = targetHalf;
        if (faceOne != null) {
            float faceHalf = faceOne.A()/4.0f;
            faceSpacing = faceHalf;
        }
        return j3.Tween
                .S(target, 1, 0.3f)
                .O(target.P(), target.R() + faceSpacing)
                .ease(j3.TweenEquations.f);
    }

    @Override
    public void playWhooshSound() {
        SoundManager2.getInstance().playSound(classId, "soundFX/whosh.mp3", 0.25f);
    }
    @Override
    public void playPopSound() {
        SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/pop0.mp3", 0.7f);
    }

    @Override
    public void onNoPressed() {
    	if (!engine.isRunning()) return;
		if (!awaitingAnswer) return;
		// The flag is cleared before scoring, so a second tap cannot score the same face twice. It
		// is set again only by enableAnswer at the end of the next circle animation.
		awaitingAnswer = false;
        if (!sameAsPrevious) {
            onCorrectAnswer();
        } else {
            onWrongAnswer();
        }
    }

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

    @Override
    public void showIntro() {
        sequenceActive = true;
        swapCount = 0;
        // A pending swap task is cancelled first, so calling this again does not start a second
        // swap loop.
        if (pendingTimer != null) {
            pendingTimer.a();
            pendingTimer = null;
        }

        twoStepsLabel = new Image(getTexture("nBackTwoStepsQuestion"));
        twoStepsLabel.w0(screenWidth * 0.5f - twoStepsLabel.O() / 2f, screenHeight * 0.78f - twoStepsLabel.A() / 2f);
        twoStepsLabel.y().d = 0f;
        ensureIntegerSize(twoStepsLabel);
        addActor(twoStepsLabel);
        twoStepsLabel.k(k4.Actions.j(0.3f));

        faceOne = new Image(engine.loadSprite("n_back/faceb.png"));
        engine.showLabel(faceOne, "n_back/faceb.png");
        faceOne.t0(0.5f, 0f);
        faceOne.w0(0f * screenHeight + 0.685f * screenWidth - faceOne.O() / 2, 0.47f * screenHeight);
        faceOne.y().d = 0f;
        getStage().U0(5, faceOne);

        faceTwo = new Image(engine.createSprite("n_back/facea.png", 0.925f));
        engine.drawLabel(faceTwo, "n_back/facea.png", 0.925f);
        faceTwo.t0(0.5f, 0f);
        faceTwo.w0(faceOne.P() - faceTwo.O() / 2f, 0.47f * screenHeight);
        faceTwo.y().d = 0f;
        getStage().U0(4, faceTwo);

        faceThree = new Image(engine.createSprite("n_back/faceb.png", 0.85f));
        engine.drawLabel(faceThree, "n_back/faceb.png", 0.85f);
        faceThree.t0(0.5f, 0f);
        faceThree.w0(faceTwo.P() - faceThree.O() / 2f, 0.47f * screenHeight);
        faceThree.y().d = 0f;
        getStage().U0(3, faceThree);

        faceFour = new Image(engine.createSprite("n_back/facea.png", 0.775f));
        engine.drawLabel(faceFour, "n_back/facea.png", 0.775f);
        faceFour.t0(0.5f, 0f);
        faceFour.w0(faceThree.P() - faceFour.O() / 2f, 0.47f * screenHeight);
        faceFour.y().d = 0f;
        getStage().U0(2, faceFour);

        faceOne.k(k4.Actions.j(0.3f));
        faceTwo.k(k4.Actions.j(0.3f));
        faceThree.k(k4.Actions.j(0.3f));
        faceFour.k(k4.Actions.j(0.3f));

        explainLabel = new Image(getTexture("nBackExplainQuestion"));
        explainLabel.w0(screenWidth * 0.5f - explainLabel.O() / 2f, screenHeight * 0.36f - explainLabel.A() / 2f);
        explainLabel.y().d = 0f;
        ensureIntegerSize(explainLabel);
        addActor(explainLabel);
        explainLabel.k(k4.Actions.j(0.3f));

        continueButton = createContinueButton("continueBtn");
        continueButton.m(new m4.a_2() {
            @Override
            public void g(j4.InputEvent event, float x, float y, int pointer, int button) {
                super.g(event, x, y, pointer, button);
                onContinuePressed();
            }
        });
        addActor(continueButton);
        continueButton.k(k4.Actions.j(0.4f));

        pendingTimer = wrapDelayed(host.rootActor, new Timer.Task() {

            @Override
            public void run() {
                // The field is cleared on firing, so onContinuePressed never cancels a task that
                // has already run.
                pendingTimer = null;
                swapFacePair();
            }

        }, 1.1f);
    }

    @Override
	public void onEnter() {
		startNextTrial();
	}

	public void showSecondQuestion() {
        // The earlier prompt is removed so only one question label is on stage.
        if (questionLabel != null) {
            questionLabel.o();
            questionLabel.f0();
        }

        questionLabel = new Image(getTexture("nBackQuestion2"));
        questionLabel.u0(Align.center);
        questionLabel.w0(screenWidth * 0.5f - questionLabel.O() / 2, screenHeight * 0.28f - questionLabel.A() / 2);
        ensureIntegerSize(questionLabel);
        addActor(questionLabel);
        questionLabel.u0(Align.center);
        questionLabel.k(k4.Actions.N(
                k4.Actions.K(1.15f, 1.15f, 0.15f),
                k4.Actions.K(1f, 1f, 0.2f)));
	}

	public void generateNextFace() {
		// faceSequence holds circle indices from 0 to 5. Only from the third face on is there a
		// face two back, so sameAsPrevious is set only in the last branch.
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
			
			// Because the first two faces always differ, copying index 0 already differs from the
			// last face. The loop only changes a random pick.
			if (faceSequence.size() == 2) {
				// the third face can't repeat the previous one
				while (aFace == faceSequence.get(faceSequence.size() - 1))
					aFace = randomFace();
			} 
			
			// A re-rolled face differs from the last one, which ends a run of five equal faces.
			if (isRepeatingRun()) {
				// user can't be shown the same face again
				while (aFace == faceSequence.get(faceSequence.size() - 1))
					aFace = randomFace();
			}
			
			// The comparison runs before the add, so index size-2 becomes the face two steps back
			// once aFace is appended. With [3, 1] and aFace 3 the answer is Yes; with aFace 4 it
			// is No.
			if (aFace == faceSequence.get(faceSequence.size() - 2)) {
				// the question will be a Yes
				sameAsPrevious = true;
			} else {
				sameAsPrevious = false;
			}
			
			faceSequence.add(aFace);
		}
		
		updateFaceCircles();
	}

	public void updateFaceCircles() {
		// Every circle is reset to black with its face hidden. Only the circle whose index equals
		// the newest face is lit, so the pop sound plays once per call.
		for (int i = 0; i < faceCircles.size(); i++) {
			h_2 circle = faceCircles.get(i);
			Image face = (Image)findChildByName(circle, "kTagFace");
			
			int faceLayoutIndex = colorIndices.get(i);
			
			face.y().d = 0f;
			circle.setColor(ColorPalette.getBlack());
			circle.y().d = 1f;
			circle.z0(0f);
			// check whether a face needs to be shown in this circle
			
			if (faceSequence.get(faceSequence.size()-1) == i) {
				face.y().d = 1f;
				// colorIndices is a shuffled 0..5, so each circle keeps its own distinct color for
				// the whole round.
				circle.setColor(faceColor(faceLayoutIndex));
				playPopSound();
			}
			
			j3.Tween popAction = j3.Tween
					.S(circle, 2, 0.14f)
					.O(1.05f, 1.05f)
					.ease(j3.TweenEquations.f);
			j3.Tween shrinkAction = j3.Tween
					.S(circle, 2, 0.07f)
					.O(0.95f, 0.95f);
			j3.Tween normalAction = j3.Tween
					.S(circle, 2, 0.1f)
					.O(1f,1f)
					.ease(j3.TweenEquations.f);
			j3.Tween.F(
					new j3.TweenCallback() {
						@Override
						public void onEvent(int type, j3.BaseTween<?> source) {
							enableAnswer();
						}
					});
			
			// time the first two faces stay visible
			float visibilityTime = 1.1f;
            j3.Timeline faceTimeline;

            // The first two faces ask no question. They stay for visibilityTime and then move on
            // to the next trial by themselves.
            if (faceSequence.size() <= 2) {
                faceTimeline = j3.Timeline
                        .G()
                        .push(popAction)
                        .push(shrinkAction)
                        .push(normalAction)
                        .push(j3.Tween
                                .S(circle, -1, visibilityTime))
                        .push(j3.Tween.F(
                                new j3.TweenCallback() {
                                    @Override
                                    public void onEvent(int type, j3.BaseTween<?> source) {
                                        startNextTrial();
                                    }
                                }));
            } else if (faceSequence.size() == 3) {
                faceTimeline = j3.Timeline
                        .G()
                        .push(popAction)
                        .push(j3.Tween.F(
                                new j3.TweenCallback() {
                                    @Override
                                    public void onEvent(int type, j3.BaseTween<?> source) {
                                        showSecondQuestion();
                                    }
                                }))
                        .push(shrinkAction)
                        .push(normalAction)
                        .push(j3.Tween.F(
                                new j3.TweenCallback() {
                                    @Override
                                    public void onEvent(int type, j3.BaseTween<?> source) {
                                        enableAnswer();
                                    }
                                }))
                        .push(j3.Tween.F(
                                new j3.TweenCallback() {
                                    @Override
                                    public void onEvent(int type, j3.BaseTween<?> source) {
                                        enableButtons();
                                    }
                                }));
            } else {
                faceTimeline = j3.Timeline
                        .G()
                        .push(popAction)
                        .push(shrinkAction)
                        .push(normalAction)
                        .push(j3.Tween.F(
                                new j3.TweenCallback() {
                                    @Override
                                    public void onEvent(int type, j3.BaseTween<?> source) {
                                        enableAnswer();
                                    }
                                }));
            }
			
			faceTimeline.y(stage);
		}
	}
	
	public void startNextTrial() {
		// hide previous sequence
		hideFaceCircles();
		
		// The next face is generated 0.2 s later, after the 0.15 s hide actions from
		// hideFaceCircles have had time to finish.
		wrapDelayed(host.rootActor, new Timer.Task() {
			public void run() {
				generateNextFace();
			}
		}, 0.2f);

    	playWhooshSound();
	}
	
	@Override
	public void onCorrectAnswer() {
		undoCount++;
		// chainLength counts 0 to 3. The fourth correct answer in a row resets it and raises
		// multiplier, for example from 1 to 2 with "x2" shown.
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
		
		// At multiplier 2 the value passed is 240 with the bonus active, else 100.
		if (SoundManager2.getInstance().isBonusActive())
            engine.setLives(multiplier * 120);
        else
            engine.setLives(multiplier * 50);

		engine.setVolume(engine.getLevel()+1);
		
        startNextTrial();

    }

    public void playCorrectFlourish() {
        if (!sequenceActive) return;
        if (faceOne == null || faceTwo == null || faceThree == null || faceFour == null) return;
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                j3.Timeline
                        .G()
                        .push(popTweenBelow(faceOne))
                        .push(popTween(faceOne))
                        .push(shrinkTween(faceOne, 0.1f))
                        .push(popTweenBelow(faceOne))
                        .push(popTween(faceOne))
                        .y(stage);
            }
            if (i == 1) {
                j3.Timeline
                        .G()
                        .push(popTweenBelow(faceThree))
                        .push(popTween(faceThree))
                        .push(shrinkTween(faceThree, 0.1f))
                        .push(popTweenBelow(faceThree))
                        .push(popTween(faceThree))
                        .push(shrinkTween(faceThree, 0.25f))
                        .push(j3.Tween.F((type, source) -> swapFacePair()))
                        .y(stage);
            }
        }
    }

	@Override
	public void onWrongAnswer() {
		hintCount++;
		// The setDifficulty update happens only when getScore2 is above zero. The chain resets but
		// multiplier is kept.
		if (engine.getScore2() > 0)
			engine.setDifficulty(multiplier * 25);
		
		chainLength = 0;
		showResultIndicator(false);
		SoundManager2.getInstance().playError(SoundManager.sessionId);
		startNextTrial();
	}

	public void clearRound() {
        if (twoStepsLabel != null) {
            twoStepsLabel.o();
            twoStepsLabel.f0();
            twoStepsLabel = null;
        }
        if (explainLabel != null) {
            explainLabel.o();
            explainLabel.f0();
            explainLabel = null;
        }
        if (faceOne != null) {
            faceOne.o();
            faceOne.f0();
            faceOne = null;
        }
        if (faceTwo != null) {
            faceTwo.o();
            faceTwo.f0();
            faceTwo = null;
        }
        if (faceThree != null) {
            faceThree.o();
            faceThree.f0();
            faceThree = null;
        }
        if (faceFour != null) {
            faceFour.o();
            faceFour.f0();
            faceFour = null;
        }

        engine.setSoundEnabled(true);
        createYesNoButtons();
        disableButtons();

        layoutYesNoButtons();
        for (int i = 0; i < faceCircles.size(); i++) {
            faceCircles.get(i).k(k4.Actions.j(0.5f));
        }
        // questionLabel is created in updateLayout, so that must have run before this.
        questionLabel.k(k4.Actions.j(0.5f));

        engine.hideAll();
	}
	
	public void hideFaceCircles() {
		for (int i = 0; i < faceCircles.size(); i++) {
			h_2 circle = faceCircles.get(i);
			Image face = (Image)findChildByName(circle, "kTagFace");
			circle.o();
			stage.c(circle);
			face.o();
			stage.c(face);
			
			circle.k(k4.Actions.w(k4.Actions.K(1.1f, 1.1f, 0.15f), k4.Actions.k(0.15f)));
			face.k(k4.Actions.k(0.15f));
		}
	}

	public void animateAltFaces() {
		if (!sequenceActive) return;
		if (faceOne == null || faceTwo == null || faceThree == null || faceFour == null) return;
		for (int i = 0; i < 2; i++) {
			if (i == 0) {
				j3.Timeline
						.G()
						.push(popTweenBelow(faceTwo))
						.push(popTween(faceTwo))
						.push(shrinkTween(faceTwo, 0.1f))
						.push(popTweenBelow(faceTwo))
						.push(popTween(faceTwo))
						.y(stage);
			}
			if (i == 1) {
				j3.Timeline
						.G()
						.push(popTweenBelow(faceFour))
						.push(popTween(faceFour))
						.push(shrinkTween(faceFour, 0.1f))
						.push(popTweenBelow(faceFour))
						.push(popTween(faceFour))
						.push(shrinkTween(faceFour, 0.25f))
						.push(j3.Tween.F((type, source) -> swapFacePair()))
						.y(stage);
			}
		}
	}

	@Override
	public void slideTutorialOut() {
        // This is skipped while the bonus is active. With getScore2 at 200, easy sets 120 and
        // medium 150, and other levels are left unchanged.
        if (!SoundManager2.getInstance().isBonusActive()) {
            if (SoundManager2.getInstance().isEasy(gameKey)) {
                engine.setMode((int) (engine.getScore2()*0.60));
            } else if (SoundManager2.getInstance().isMedium(gameKey)) {
                engine.setMode((int) (engine.getScore2()*0.75));
            }
        }

		yesButton.h(false);
		yesButton.setTouchable(j4.Touchable.disabled);
		noButton.h(false);
		noButton.setTouchable(j4.Touchable.disabled);
	}

	d4.Color faceColor(int layoutIndex) {
		switch (layoutIndex) {
		case 0:
			return d4.Color.valueOf("#81ddf1");
		case 1:
			return d4.Color.valueOf("#8ce8d3");
		case 2:
			return d4.Color.valueOf("#ffd669");
		case 3:
			return d4.Color.valueOf("#eec8fd");
		case 4:
			return d4.Color.valueOf("#acdf7a");
		case 5:
			return d4.Color.valueOf("#f18fb6");
		default:
			// Indices outside 0..5 fall back to the index 0 color.
			return d4.Color.valueOf("#81ddf1");
		}
	}
	
	/** Wide continue button showing the given label asset */
    public h_2 createContinueButton(String contLabel) {
        h_2 contBtn = new h_2(new h_2.a_2());
        // When showShadows2 is 1 the sprites come from createSprite with factor 1, otherwise from
        // loadSprite.
        if (showShadows2 == 1) {
            contBtn.U1().p = new m4.j_2(engine.createSprite("pause_popup/whiteWideBtn.png", 1));
            contBtn.U1().q = new m4.j_2(engine.createSprite("pause_popup/whiteWideBtnP.png", 1));
            engine.drawLabel(contBtn, "pause_popup/whiteWideBtn.png", 1);
        } else {
            contBtn.U1().p = new m4.j_2(engine.loadSprite("pause_popup/whiteWideBtn.png"));
            contBtn.U1().q = new m4.j_2(engine.loadSprite("pause_popup/whiteWideBtnP.png"));
            engine.drawLabel(contBtn, "pause_popup/whiteWideBtn.png", 1);
        }

        contBtn.H0(screenWidth * 0.77f);
        Image contImgLabel = new Image(engine.getAsset(contLabel));
        contImgLabel.setPosition(contBtn.O() / 2, contBtn.A() / 2, Align.center);
        contImgLabel.u0(Align.center);
        contImgLabel.z0(1.2f);
        contBtn.S0(contImgLabel);
        contBtn.u0(Align.center);
        contBtn.y().d = 0f;
        contBtn.setPosition(screenWidth / 2, screenHeight * 0.20f, Align.center);
        contBtn.d2().setColor(d4.Color.valueOf("#F05F23"));

        return contBtn;
    }
	
	public int randomFace() {
		// The result is in 0..5, one value per circle, matching the indices compared in
		// updateFaceCircles.
		return RandomUtil.nextInt(6);
	}
	
	/**
	 * True only when the last five entries are all equal. For a list of six, indices 5 down to 1
	 * are compared and index 0 is not.
	 */
	public boolean isRepeatingRun() {
		// not enough data to be too sure
		if (faceSequence.size() < 6) return false;
		
		int lastFace = faceSequence.get(faceSequence.size()-1);
		boolean equalSequence = true;
		for (int seqIndex = faceSequence.size()-1; seqIndex >= faceSequence.size()-5; seqIndex--) {
			if (lastFace != faceSequence.get(seqIndex)) 
				equalSequence = false;
		}
		
		return equalSequence;
	}
	
	public boolean containsValue(int value, ArrayList<Integer> arr) {
		boolean found = false;
		for (int i = 0; i < arr.size(); i++) {
			// With an empty list this returns false.
			if (arr.get(i) == value) found = true;
		}
		return found;
	}
	
	public void enableAnswer() {
		awaitingAnswer = true;
	}

    public void onContinuePressed() {
        // This is cleared first so swap and flourish callbacks already in flight return early.
        sequenceActive = false;

        // The task is cancelled so no swap starts after leaving the intro.
        if (pendingTimer != null) {
            pendingTimer.a();
            pendingTimer = null;
        }

        if (continueButton != null) {
            continueButton.o();
            stage.c(continueButton);
            continueButton.f0();
            continueButton = null;
        }

        // This needs showIntro to have run, since both labels are dereferenced without a null
        // check.
        twoStepsLabel.k(k4.Actions.k(0.25f));
        explainLabel.k(k4.Actions.k(0.25f));
        removeFace(faceOne);
        removeFace(faceTwo);
        removeFace(faceThree);
        removeFace(faceFour);

        // clearRound waits 0.3 s so the 0.25 s removal actions can finish first.
        wrapDelayed(host.rootActor, new Timer.Task() {
            @Override
            public void run() {
                clearRound();
            }
        }, 0.3f);
    }

    /**
     * Calls alternate on the parity of swapCount. Each branch ends in playCorrectFlourish or
     * animateAltFaces, which call back here, so the cycle keeps going until sequenceActive is
     * cleared or clearRound nulls the faces.
     */
    public void swapFacePair() {
        // These guards are what stop the loop. Callbacks still queued after Continue land here and
        // return.
        if (!sequenceActive) return;
        if (faceOne == null || faceTwo == null || faceThree == null || faceFour == null) return;
        if (swapCount % 2 != 0) {
            faceOne.k(k4.Actions.c(0.78f, 0.4f));
            faceThree.k(k4.Actions.c(0.78f, 0.4f));
            faceTwo.k(k4.Actions.j(0.4f));
            faceFour.k(k4.Actions.N(
                    k4.Actions.j(0.4f),
                    new j4.Action() {
                        @Override
                        public boolean act(float delta) {
                            animateAltFaces();
                            return true;
                        }
                    }));
        } else {
            faceTwo.k(k4.Actions.c(0.78f, 0.4f));
            faceFour.k(k4.Actions.c(0.78f, 0.4f));
            faceOne.k(k4.Actions.j(0.4f));
            faceThree.k(k4.Actions.N(
                    k4.Actions.j(0.4f),
                    new j4.Action() {
                        @Override
                        public boolean act(float delta) {
                            playCorrectFlourish();
                            return true;
                        }
                    }));
        }
        swapCount++;
    }

	@Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Only the first pointer is handled. Extra fingers are ignored.
        if (pointer > 0) return false;         // ignore additional pointers
        return super.touchDown(x, y, pointer, button);
    }
    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        if (pointer > 0) return false;         // ignore additional pointers
        return super.touchUp(x, y, pointer, button);
    }

	@Override
	public void loadAssets() {
		super.loadAssets();

        SoundManager.getInstance().loadSounds(classId, "soundFX/card.wav",
                "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3",
                "soundFX/whosh.mp3", "soundFX/pop0.mp3");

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
        // The two-steps label uses a larger factor on phones (1.45) than on tablets (1.35).
        addStyle("nBackTwoStepsQuestion", TextRenderer.getInstance()
                .renderText(twoStepsStr, -2f, DeviceFlags.isTablet ? 1.35f : 1.45f, Color.parseColor("#11a176"), "gameLabelBoldStyle"));
	}

	@Override
	public void updateLayout() {
		super.updateLayout();
		
		hasHint = true;
		multiplier = 1;
		faceSequence = new ArrayList<Integer>();
		faceIds = new ArrayList<Integer>();
		
		// The first three ids are distinct picks from 0 to 3 and the last three distinct picks
		// from 4 to 7, so the six circles show six different face images. Each retry loop ends
		// because only three of four values are needed.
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
		
		colorIndices = new ArrayList<Integer>();
		for (int i = 0; i < 6; i++) colorIndices.add(i);
		shuffleIntegers(colorIndices);	// ensure we have random colors per piece for trial
		
		// reference layout for the circles
		Image emptyRef = new Image(engine.loadSprite("n_back/emptyRefW.png"));
		engine.showLabel(emptyRef, "n_back/emptyRefW.png");
		emptyRef.G0(false);
		emptyRef.setPosition(screenWidth * 0.5f, screenHeight * 0.63f, Align.center);
				
		addActor(emptyRef);
		
		faceCircles = new ArrayList<h_2>();
		for (int i = 0; i < 6; i++) {
			h_2 faceCircle = new h_2(new h_2.a_2());
			faceCircle.U1().a = new m4.j_2(engine.loadSprite("n_back/circleFaces.png"));
			engine.showLabel(faceCircle, "n_back/circleFaces.png");
			faceCircle.o1(true);
			faceCircle.u0(Align.center);
			
			int faceId = faceIds.get(i);
			int layoutIndex = colorIndices.get(i);
			
			// determine which assets to show
			String faceName = String.format(Locale.ENGLISH, "n_back/face%d.png", faceId);
			Image faceActor = new Image(engine.loadSprite(faceName));
			engine.showLabel(faceActor, faceName);
			faceActor.setName("kTagFace");
			faceCircle.S0(faceActor);
			faceActor.setPosition(faceCircle.O()*0.5f, faceCircle.A()*0.5f, Align.center);
			faceActor.y().d = 0f;
			faceCircle.y().d = 0f;
			faceCircles.add(faceCircle);
			
			// This is the lower-left corner of emptyRef: its center minus half its O() and A().
			// The circle offsets below are fractions of its size.
			PointF startPoint = new PointF(
					emptyRef.Q(Align.center)-emptyRef.O()*0.5f
					, emptyRef.S(Align.center)-emptyRef.A()*0.5f);
			if (i == 0) faceCircle.setPosition(startPoint.x + emptyRef.O()*0.18f, startPoint.y + emptyRef.A()*0.18f, Align.center);
			if (i == 1) faceCircle.setPosition(startPoint.x + emptyRef.O()*0.62f, startPoint.y + emptyRef.A()*0.08f, Align.center);
			if (i == 2) faceCircle.setPosition(startPoint.x + emptyRef.O()*0.97f, startPoint.y + emptyRef.A()*0.40f, Align.center);
			if (i == 3) faceCircle.setPosition(startPoint.x + emptyRef.O()*0.81f, startPoint.y + emptyRef.A()*0.84f, Align.center);
			if (i == 4) faceCircle.setPosition(startPoint.x + emptyRef.O()*0.35f, startPoint.y + emptyRef.A()*0.94f, Align.center);
			if (i == 5) faceCircle.setPosition(startPoint.x + emptyRef.O()*0.04f, startPoint.y + emptyRef.A()*0.62f, Align.center);
			
			addActor(faceCircle);
		}
		
		// calculate touchPoint
		touchPoint = new PointF(emptyRef.Q(Align.center), emptyRef.S(Align.center));

        questionLabel = new Image(getTexture("nBackQuestion"));
        questionLabel.w0(screenWidth * 0.5f - questionLabel.O() / 2f, screenHeight * 0.28f - questionLabel.A() / 2f);
        questionLabel.y().d = 0f;
        ensureIntegerSize(questionLabel);
        addActor(questionLabel);
	}
}
