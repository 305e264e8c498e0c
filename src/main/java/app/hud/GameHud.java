/*
 * Draws the game's heads-up display over a world screen: two panels along the top edge, one
 * holding either a clock or a "lives / moves" counter and one holding the score, plus the host
 * control at the top left. The game screen drives it through the public methods near the end,
 * which read values from world, rewrite the labels, re-place them against their panels and start
 * short fade-and-rise labels that pulse the panel beneath. levelId picks tints, which panel shows
 * and which sound cues play, and DeviceFlags.rtlLayout mirrors the layout. loadAssets must run
 * before build so the label styles exist, and build must run before any update so the panels and
 * labels are set.
 */
package app.hud;

import android.content.Context;
import android.graphics.PointF;

import androidx.core.content.ContextCompat;

import app.screens.WorldScreen;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;
import com.alrilin.gdx.utils.TextRenderer;

import com.badlogic.gdx.graphics.Color;

import app.font.DeviceFlags;
import app.font.FontManager;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import host.GameHost;
import app.ui.PauseScreen;

public class GameHud extends WorldScreen<GameHost> {
	/**
	 * Built by layoutScoreHud and layoutTimeHud; timeValue exists only on timed levels, and
	 * timeTitle holds either the clock's caption or the round counter, so it stays null on untimed
	 * levels 7 and 31.
	 */
	Label timeTitle, scoreTitle, scoreValue, timeValue;
	public Image timePanel, scorePanel;
	/** The pause control's corner of the HUD, the left end of a scene's row of chain circles. */
	public com.badlogic.gdx.scenes.scene2d.Actor board;
	/**
	 * The floating seconds image over the time panel; at most one is on stage, since
	 * showFloatLabel removes the previous one first.
	 */
	Image gainLabel;
	/**
	 * The floating label over the score panel, replaced the same way by showBonusLabel.
	 */
	Label bonusLabel;
	/**
	 * Where the last touch went down, in y-up coordinates, so touchUp can tell whether a release
	 * on the host also began on it.
	 */
	PointF touchPoint;
	int levelId;
	/**
	 * When false the touch handlers return false at once, leaving events to other handlers;
	 * startGame sets it and stopGame clears it.
	 */
	boolean inputEnabled = true;
	
	/**
	 * Set by the first tick task that runs; both tasks check it, so the warning tick plays at most
	 * once while it stays true, and this file never sets it back to false.
	 */
	boolean tickPlayed = false;
	
	public GameHud(Context context, PauseScreen pauseScreen) {
		super(context, pauseScreen);
		board = pauseScreen;
	}
	
	/**
	 * Packs the label to its text size, then anchors it at the panel's vertical middle and at a
	 * point measured in from the panel's right edge as a fraction of its width: f0 with alignment
	 * alignOrg when mirrored, f1 with alignOrg2 otherwise (8 and 16 are libGDX's left and right).
	 * For example, with a panel right edge at x=300 and width 200, the score caption's call (0.1,
	 * 16) puts its right edge at 280. Callers run it again after changing text, so the anchored
	 * edge stays put while the width changes.
	 */
	private void placeLabel(Label labelActor, int alignTex, Image panel, float f0, int alignOrg, int alignText2, float f1, int alignOrg2) {
		labelActor.pack();
		// in the mirrored layout the label is anchored from the other side of the panel
		if (DeviceFlags.rtlLayout) {
			labelActor.setAlignment(Align.right);
			labelActor.setOrigin(alignTex, 0.5f);
			labelActor.setPosition(panel.getX(Align.topRight) - panel.getWidth() * f0, panel.getY(Align.topRight) - panel.getHeight() * 0.5f, alignOrg);
		} else {
			labelActor.setOrigin(alignText2, 0.5f);
			labelActor.setPosition(panel.getX(Align.topRight) - panel.getWidth() * f1, panel.getY(Align.topRight) - panel.getHeight() * 0.5f, alignOrg2);
		}
	}
	
	void restoreBoard() {
		showBoard();
	}
	
	void showPlusTen() {
		showFloatLabel("+10");
	}
	
	void showFloatLabel(String string) {
		if (gainLabel != null) {
			gainLabel.remove();
			gainLabel = null;
		}

		// The amount is followed by the localized word for seconds; Locale.ENGLISH keeps the
		// format independent of the device locale.
		String s = String.format(Locale.ENGLISH, "%s %s", string, context.getString(R.string.seconds));
		gainLabel = new Image(TextRenderer.getInstance().renderText(s, -2, 0.9f, ContextCompat.getColor(context, R.color.colorWhite), "gameLabelBoldStyle"));
		if (levelId == 27) {
			gainLabel.setColor(ColorPalette.fromRgb(141, 101, 44));
		}
		// Starts invisible for the fade-in below, centred horizontally over the time panel at 90%
		// of screenHeight.
		gainLabel.getColor().a = 0;
		gainLabel.setPosition(timePanel.getX() + timePanel.getWidth() * 0.5f - gainLabel.getWidth() / 2, screenHeight * 0.9f - gainLabel.getHeight() / 2);
		ensureIntegerSize(gainLabel);
		// Index 0 puts it behind every other HUD actor.
		getRoot().addActorAt(0, gainLabel);
		// Fades in over 0.2 s, holds 0.8 s, then rises by its own height while fading out in 0.15
		// s; only then does the time panel pulse and the label leave the stage, about 1.15 s after
		// the start.
		SequenceAction action = Actions.sequence(Actions.fadeIn(0.2f), Actions.delay(0.8f), Actions.parallel(Actions.moveBy(0, gainLabel.getHeight() * 1f, 0.15f), Actions.fadeOut(0.15f)), new com.badlogic.gdx.scenes.scene2d.Action() {
			@Override public boolean act(float delta) {
				pulseTimePanel();
				return true;
			}
		}, new com.badlogic.gdx.scenes.scene2d.Action() {
			@Override public boolean act(float delta) {
				disposeLabel(gainLabel);
				return true;
			}
		});
		gainLabel.addAction(action);
	}
	
	void showBonusLabel(String string) {
		if (bonusLabel != null) {
			// clear() also drops the old label's pending actions, so its pulse and removal steps
			// never run.
			bonusLabel.clear();
			bonusLabel.remove();
			bonusLabel = null;
		}
		bonusLabel = new Label(string, getStyle("bonusLabelStyle"));
		bonusLabel.pack();
		bonusLabel.setOrigin(Align.center);
		bonusLabel.getColor().a = 0;
		float hei = screenHeight * 0.930f;
		// Centred on the score panel's middle at 93% of screenHeight.
		bonusLabel.setPosition(scorePanel.getX(Align.center), hei, Align.center);
		addActor(bonusLabel);
		// Same shape as the float label but shorter: 0.2 s in, 0.35 s hold, 0.35 s rise and fade,
		// then the score panel pulses and the label is removed, about 0.9 s in all.
		SequenceAction action = Actions.sequence(Actions.fadeIn(0.2f), Actions.delay(0.35f), Actions.parallel(Actions.moveBy(0, bonusLabel.getHeight() * 1f, 0.35f), Actions.fadeOut(0.35f)), new com.badlogic.gdx.scenes.scene2d.Action() {
			@Override public boolean act(float delta) {
				pulseScorePanel();
				return true;
			}
		}, new com.badlogic.gdx.scenes.scene2d.Action() {
			@Override public boolean act(float delta) {
				disposeLabel(bonusLabel);
				return true;
			}
		});
		bonusLabel.addAction(action);
	}
	
	void pulseScorePanel() {
		// Flashes the panel to alpha 90/255 at once, holds 0.4 s, then eases back over 0.2 s to
		// the alpha buildPanels gave it.
		scorePanel.getColor().a = 90.0f / 255.0f;
		DelayAction scaleToAction = Actions.delay(0.4f);
		AlphaAction fade = Actions.alpha(panelRestAlpha(), 0.2f);
		scorePanel.addAction(Actions.sequence(scaleToAction, fade));
	}
	
	void pulseTimePanel() {
		timePanel.getColor().a = 90.0f / 255.0f;
		DelayAction scaleToAction = Actions.delay(0.4f);
		AlphaAction fade = Actions.alpha(panelRestAlpha(), 0.2f);
		timePanel.addAction(Actions.sequence(scaleToAction, fade));
	}
	
	/**
	 * Matches the alpha choices in buildPanels: opaque for levels 14, 29 and 36, 40/255 on
	 * highlight levels, 30/255 otherwise. The level test comes first here because in buildPanels
	 * those levels override the highlight setting.
	 */
	private float panelRestAlpha() {
		if (levelId == 14 || levelId == 29 || levelId == 36)
			return 255.0f / 255.0f;
		if (SoundManager2.getInstance().isHighlightLevel(levelId))
			return 40.0f / 255.0f;
		return 30.0f / 255.0f;
	}
	
	void dimBoardSilently() {
		dimBoard();
	}
	
	public void showPenalty(int penalty) {
		// Reuses the bonus label over the score panel; a penalty of 5 shows "-5".
		showBonusLabel(String.format(Locale.ENGLISH, "-%d", penalty));
	}
	
	@Override
	public void draw() {
		super.draw();
	}
	
	/**
	 * Unchecks the host and drops it to 40% alpha; showBoard undoes both and also resets the
	 * host's state.
	 */
	void dimBoard () {
		host.setChecked(false);
		host.getColor().a = 0.4f;
	}
	

	void showBoard () {
		host.resetState();
		host.setChecked(true);
		host.getColor().a = 1.0f;
	}
	
	void disposeLabel(Actor l) {
		if (l != null)
			l.remove();
	}
	
	/**
	 * Minutes are unpadded and seconds take two digits: 125 gives 2 and 5, shown as "2:05".
	 */
	String formatTime(int seconds) {
		int minute = seconds / 60;
		int second = seconds % 60;
		return String.format("%s:%s", String.format(Locale.ENGLISH, "%d", minute), String.format(Locale.ENGLISH, "%02d", second));
	}
	
	void layoutScoreHud() {
		// The caption sits near the panel's right end in the normal layout and near its left end
		// when mirrored; the value takes the opposite end.
		scoreTitle = new Label(DeviceFlags.getInstance().formatText(context.getString(R.string.score)), getStyle("timeTitleStyle"));
		scoreTitle.setColor(ColorPalette.defaultColor());
		placeLabel(scoreTitle, 0, scorePanel, 0.9f, 8, 1, 0.1f, 16);
		addActor(scoreTitle);
		
		scoreValue = new Label("0", getStyle("timeLabelStyle"));
		// This placement is replaced by the placeLabel call below.
		scoreValue.setPosition(scorePanel.getX() + scorePanel.getWidth() / 10, scorePanel.getY() + scorePanel.getHeight() / 2 - scoreValue.getHeight() / 2);
		scoreValue.setColor(ColorPalette.defaultColor());
		
		// Levels 14, 29 and 36 have opaque light panels (buildPanels); on those and on 41 both
		// labels use the dark colour.
		if (levelId == 14 || levelId == 29 || levelId == 36 || levelId == 41) {
			scoreTitle.setColor(ColorPalette.darkColor);
			scoreValue.setColor(ColorPalette.darkColor);
		}
		// The value's left edge sits 10% in from the panel's left in the normal layout; mirrored,
		// its right edge sits 15% in from the right.
		placeLabel(scoreValue, 1, scorePanel, 0.15f, 16, 0, 0.9f, 8);
		addActor(scoreValue);
	}
	
	void layoutTimeHud() {
		// world.isMuted() selects the timed layout: a caption plus a clock seeded from
		// world.getHighScore(). Otherwise, except on levels 7 and 31, timeTitle alone shows a
		// round counter starting at "1 / moves".
		if (world.isMuted()) {
			timeTitle = new Label(DeviceFlags.getInstance().formatText(context.getString(R.string.time)), getStyle("timeTitleStyle"));
			timeTitle.setColor(ColorPalette.defaultColor());
			placeLabel(timeTitle, 0, timePanel, 0.9f, 8, 1, 0.18f, 16);
			addActor(timeTitle);
			
			String formatTime = formatTime(world.getHighScore());
			timeValue = new Label(formatTime, getStyle("timeLabelStyle"));
			timeValue.setColor(ColorPalette.defaultColor());
			
			if (levelId == 14 || levelId == 29 || levelId == 36 || levelId == 41) {
				timeTitle.setColor(ColorPalette.darkColor);
				timeValue.setColor(ColorPalette.darkColor);
			}
			addActor(timeValue);
			placeLabel(timeValue, 1, timePanel, 0.18f, 16, 0, 0.9f, 8);
		} else if (levelId != 7 && levelId != 31) {
			String formatTime = String.format(Locale.ENGLISH, "%d / %d", 1, world.getMoves());
			timeTitle = new Label(formatTime, getStyle("timeLabelStyle"));
			timeTitle.setAlignment(Align.center);
			timeTitle.setColor(ColorPalette.defaultColor());
			timeTitle.setOrigin(0.5f, 0.5f);
			// Centred on the panel and nudged left by a sixth of the label's width; updateCounter
			// repeats this after each text change.
			timeTitle.setPosition(timePanel.getX(Align.center) - timeTitle.getWidth() / 6, timePanel.getY(Align.center), Align.center);
			if (levelId == 36)
				timeTitle.setColor(ColorPalette.darkColor);
			addActor(timeTitle);
		}
	}

	public void buildPanels() {
		screenHeight = world.getDensity();
		SoundManager2 s = SoundManager2.getInstance();
		// Both panels use the same sprite; the time panel is drawn at 90% width through scaleX,
		// while the positions below use its unscaled width.
		timePanel = new Image(world.loadSprite("controllerImages/g_scoreBack.png"));
		world.showLabel(timePanel, "controllerImages/g_scoreBack.png");
		if (world.getBackground() != null) {
			world.getBackground().bounds = timePanel;
		}
		timePanel.setOrigin(1.0f, 1.0f);
		timePanel.setScaleX(0.9f);
		// Alpha is 30/255 by default, 40/255 with the highlight tint, and opaque custom tints on
		// 14, 36 and 29; later checks override earlier ones.
		timePanel.getColor().a = 30.0f / 255.0f;
		if (s.isHighlightLevel(levelId)) {
			timePanel.setColor(ColorPalette.highlightColor());
			timePanel.getColor().a = 40.0f / 255.0f;
		}
		if (levelId == 14 || levelId == 36) {
			timePanel.setColor(ColorPalette.fromRgb(221, 224, 228));
			timePanel.getColor().a = 255.0f / 255.0f;
		}
		
		if (levelId == 29) {
			timePanel.setColor(ColorPalette.fromRgb(186, 213, 225));
			timePanel.getColor().a = 255.0f / 255.0f;
		}
		
		// Every HUD row hangs from screenHeight minus 30% of the panel height, and pad, 5% of the
		// panel width, sets the side spacing.
		float desnityFactor = timePanel.getHeight() * 0.3f;
		float pad = timePanel.getWidth() * 0.05f;
		// The unscaled right edge lands pad beyond the screen, but with scaleX 0.9 about an origin
		// near the left the visible edge ends inside: width 200, pad 10 and screenWidth 1000 give
		// x=810 and a visible right edge near 990.
		timePanel.setPosition(screenWidth + pad, screenHeight - desnityFactor, Align.topRight);
		addActor(timePanel);
		if (levelId == 7 || levelId == 31) {
			timePanel.setVisible(false);
		}
		scorePanel = new Image(world.loadSprite("controllerImages/g_scoreBack.png"));
		world.showLabel(scorePanel, "controllerImages/g_scoreBack.png");
		scorePanel.setOrigin(1.0f, 1.0f);
		scorePanel.getColor().a = 30.0f / 255.0f;
		if (s.isHighlightLevel(levelId)) {
			scorePanel.setColor(ColorPalette.highlightColor());
			scorePanel.getColor().a = 40.0f / 255.0f;
		}
		if (levelId == 14 || levelId == 36) {
			scorePanel.setColor(ColorPalette.fromRgb(221, 224, 228));
			scorePanel.getColor().a = 255.0f / 255.0f;
		}
		
		if (levelId == 29) {
			scorePanel.setColor(ColorPalette.fromRgb(186, 213, 225));
			scorePanel.getColor().a = 255.0f / 255.0f;
		}
		// In the normal layout the score panel's right edge sits 1.05 panel widths left of the
		// time panel's, leaving a small gap between them.
		scorePanel.setPosition(timePanel.getX(Align.topRight) - timePanel.getWidth() * 1.05f, screenHeight - desnityFactor, Align.topRight);
		// Mirrored, the score panel takes the right slot, pad inside the edge, and the time panel
		// moves 0.96 widths to its left.
		if (DeviceFlags.rtlLayout) {
			scorePanel.setPosition(screenWidth - pad, screenHeight - desnityFactor, Align.topRight);
			timePanel.setPosition(scorePanel.getX(Align.topRight) - scorePanel.getWidth() * 0.96f, screenHeight - desnityFactor, Align.topRight);
		}
		
		// With the time panel hidden, the score panel takes the right slot in both layouts.
		if (levelId == 7 || levelId == 31) {
			scorePanel.setPosition(screenWidth - pad, screenHeight - desnityFactor, Align.topRight);
		}
		addActor(scorePanel);
		
		// The labels come after the panels because placeLabel reads panel positions.
		layoutScoreHud();
		layoutTimeHud();
		// the time panel hidden on 7 and 31 takes its clock with it (31 is timed; the score panel has its slot)
		if ((levelId == 7 || levelId == 31) && timeValue != null) {
			timeTitle.setVisible(false);
			timeValue.setVisible(false);
		}
		
		
		// The host goes to the top-left corner, pad in from the left, on the same top line as the
		// panels.
		host.setPosition(pad, screenHeight - desnityFactor, Align.topLeft);
	}
	
	void showMinusThree() {
		showFloatLabel("-3");
	}

	
	public void setInputEnabled(boolean inputEnabled) {
		this.inputEnabled = inputEnabled;
	}
	
	void updateScore() {
		// Needs build to have run; placing again after setText keeps the anchored edge fixed as
		// the digit count changes.
		scoreValue.setText(String.format(Locale.ENGLISH, "%d", world.getScore2()));
		placeLabel(scoreValue, 1, scorePanel, 0.15f, 16, 0, 0.9f, 8);
	}
	
	void updateTimer() {
		// At 5 seconds left, except on levels 14, 1, 21 and 30 or with sound off, a tick is
		// scheduled 1 s later on the host's game timer.
		if (world.currentTime() == 5 && levelId != 14 && levelId != 1 && levelId != 21 && levelId != 30 && SoundManager2.getInstance().isSoundOn()) {
			wrapDelayed(host.gameTimer, new Timer.Task() {
				@Override
				public void run() {
					if (!tickPlayed)
						SoundManager.getInstance().playSound(classId, "soundFX/tick2a.mp3", 1.0f);
					tickPlayed = true;
				}
			},1.0f);
		}
		String formatTime = formatTime(world.currentTime());
		// timeValue exists only when world.isMuted() was true at build; startClock checks that,
		// but updateTime calls this with no check, so its callers must keep to timed levels.
		timeValue.setText(formatTime);
		placeLabel(timeValue, 1, timePanel, 0.18f, 16, 0, 0.9f, 8);
		
		if (levelId != 14 && levelId != 1 && levelId != 21 && levelId != 30) {
			// A second tick is scheduled at 4 seconds; it plays only if the 5-second task has not,
			// for example when the clock starts below 5.
			if (world.currentTime() == 4 && SoundManager2.getInstance().isSoundOn()) {
				wrapDelayed(host.gameTimer, new Timer.Task() {
					@Override
					public void run() {
						if (!tickPlayed)
							SoundManager.getInstance().playSound(classId, "soundFX/tick2a.mp3", 1.0f);
						tickPlayed = true;
					}
				},1.0f);
			}

			// From 4 down to 1 each update flashes the clock: it jumps to the alert colour at
			// alpha 150/255 and eases back over 0.5 s to the colour it had, which is the dark
			// colour on levels 14, 29, 36 and 41. At 0 no flash starts.
			if (world.currentTime() <= 4 && world.currentTime() > 0) {
				Color go = new Color(timeValue.getColor());
				timeValue.setColor(ColorPalette.alertColor);
				timeValue.getColor().a = 150.0f / 255.0f;
				ColorAction anim = Actions.color(go, 0.5f);
				timeValue.addAction(anim);
				timeValue.addAction(Actions.alpha(1.0f, 0.5f));
			}
		}
		
	}
	
	void updateCounter() {
		// Shows lives over moves, such as "2 / 10"; timeTitle must be the counter here, which is
		// why updateRound skips levels 7 and 31.
		String formatTime = String.format(Locale.ENGLISH, "%d / %d", world.getLives(), world.getMoves());
		timeTitle.setText(formatTime);
		timeTitle.setPosition(timePanel.getX(Align.center) - timeTitle.getWidth() / 6, timePanel.getY(Align.center), Align.center);
	}
	

	
	@Override
	public void dispose() {
		super.dispose();
	}
	
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Disabled input returns false so the event goes to other handlers; a locked host swallows
		// every touch.
		if (!inputEnabled) return false;
		if (host.isLocked()) return true;
		// Stored in y-up coordinates by flipping against screenHeight, the same flip the bounds
		// tests use.
		touchPoint = new PointF(screenX, screenHeight - screenY);
		com.badlogic.gdx.math.Rectangle bounds = new com.badlogic.gdx.math.Rectangle(host.getX(), host.getY(),
										host.getWidth(), host.getHeight());
		// Touches on the host are consumed here; all others go to the world screen.
		if (bounds.contains(screenX, screenHeight - screenY)) {
			return true;
		}
		return super.touchDown(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (!inputEnabled) return false;
		if (host.isLocked()) return true;
		// Drags over the host are swallowed the same way but record nothing.
		com.badlogic.gdx.math.Rectangle bounds = new com.badlogic.gdx.math.Rectangle(host.getX(), host.getY(),
						host.getWidth(), host.getHeight());
		if (bounds.contains(screenX, screenHeight - screenY)) {
			return true;
		}
		return super.touchDragged(screenX, screenY, pointer);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (!inputEnabled) return false;
		if (host.isLocked()) return true;
		com.badlogic.gdx.math.Rectangle bounds = new com.badlogic.gdx.math.Rectangle(host.getX(), host.getY(),
						host.getWidth(), host.getHeight());
		if (bounds.contains(screenX, screenHeight - screenY)) {
			// a tap counts only when the touch also started on the host
			if (touchPoint != null) {
				if (bounds.contains(touchPoint.x, touchPoint.y))
					host.onTap();
			}
			return true;
		}
    	return super.touchUp(screenX, screenY, pointer, button);
	}
	
	@Override
	public void loadAssets() {
		super.loadAssets();
		loadAsset("controllerImages/g_scoreBack.png");
		// The tick is loaded under classId, the same id updateTimer plays it with.
		SoundManager.getInstance().loadSounds(classId, "soundFX/tick2a.mp3");
		getSkin().add("timeTitleStyle",
				FontManager.getInstance().createStyleWithColor(
						FontManager.getInstance().getFontWithScale("romanStyle", -1, 1f),
						Color.valueOf("#FFFFFF"))
				);
		getSkin().add("timeLabelStyle",
				FontManager.getInstance().createStyleWithColor(
						FontManager.getInstance().getFontWithScale("fonts/ProximaNova-Semibold.otf", -1, 1f),
						Color.valueOf("#FFFFFF"))
				);
		// The colour reads levelId when loadAssets runs, so level 27's brown tint applies only if
		// levelId is set by then.
		getSkin().add("bonusLabelStyle",
				FontManager.getInstance().createStyleWithColor(
						FontManager.getInstance().getBoldFont(-2),
						(levelId == 27) ? ColorPalette.fromRgb(141, 101, 44) : ColorPalette.defaultColor())
				);
		// added: the countdown digit GameScreen.startCountdown shows (it tints it per level)
		getSkin().add("countDownLabelStyle",
				FontManager.getInstance().createStyleWithColor(
						FontManager.getInstance().getBoldFont(-4),
						Color.valueOf("#FFFFFF"))
				);
	}

	// The game screen's calls on its HUD.

	public void build() {
		// Needs loadAssets to have run first, since the labels look up their styles by name.
		buildPanels();
	}

	public void updateTime() {
		updateTimer();
	}

	/** Only a timed level has a clock (layoutTimeHud builds timeValue for it); the others show the round counter. */
	public void startClock() {
		if (world.isMuted()) {
			updateTimer();
		}
	}

	public void updateRound() {
		// levels 7 and 31 have no counter (layoutTimeHud)
		if (levelId != 7 && levelId != 31) {
			updateCounter();
		}
	}

	public void onTimeBonus() {
		// Floats "+10" seconds over the time panel.
		showPlusTen();
	}

	public void onPenalty() {
		// Floats "-3" seconds over the time panel.
		showMinusThree();
	}

	public void onScoreSpent(int amount) {
		// Shows "-amount" over the score panel.
		showPenalty(amount);
	}

	/** The pause control is the HUD's only control. */
	public void setControlsVisible(boolean visible) {
		host.setVisible(visible);
	}

	public void startGame() {
		setInputEnabled(true);
		// the pause control starts pressed (initPauseMenu) and takes taps from here
		restoreBoard();
	}

	public void stopGame() {
		// Touches then return false at once until startGame runs again.
		setInputEnabled(false);
	}

	public void onGameOver() {
		// Dims the host to 40% alpha and unchecks it.
		dimBoard();
	}
}
