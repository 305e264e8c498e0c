/*
 * Shows a pause popup over a level. loadAssets caches the popup textures and the rendered button
 * captions, buildPopup puts the popup together from the world's sprites, and showPopup and
 * dismissPopup animate it onto and off the world's stage. While the host is paused, the separate
 * uiStage and the tween manager stop advancing, but this stage still acts. world must be set
 * before buildPopup or showPopup is called, since both use it directly.
 */
package app.screens;

import android.content.Context;

import androidx.core.content.ContextCompat;

import app.host.EngineHost;
import app.popup.PausePopup;
import app.ui.PauseScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lordenex.mindpal.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.gdx.utils.AssetCache;
import com.alrilin.gdx.utils.TextRenderer;
import aurelienribon.tweenengine.TweenManager;

public class PausePopupScreen<T extends EngineHost> extends BaseScreen {

	public int layer;
	public PausePopup<T> popup;
	public final TweenManager tweens = new TweenManager();
	public final Stage uiStage;

	public int showShadows;

	public T world;

	public PausePopupScreen(Context context, PauseScreen host) {
		super(context, host);
		this.uiStage = new Stage();
		// Read once at construction and handed to each popup that buildPopup creates, so a later
		// config change has no effect on this screen.
		this.showShadows = ConfigManager.getInstance().getConfig().getShowShadows();
	}

	/**
	 * Does nothing when no popup was built. Unlike showPopup, it does not unpause the host.
	 */
	public void dismissPopup() {
		if (popup != null) {
			popup.setLocked(true);
			popup.animateButtonsOut();
			// Runs only after the 0.34 s fade ends, so the popup stays locked against input for
			// the whole fade and leaves its parent only once it is invisible.
			Action tweenListener = new Action() {
				@Override
				public boolean act(float delta) {
					popup.setLocked(false);
					popup.remove();
					return true;
				}
			};
			float duration = 0.34f;
			popup.addAction(Actions.sequence(Actions.fadeOut(duration), tweenListener));
		}
	}

	/**
	 * Each call builds a new popup and replaces the field. The old popup is not removed from any
	 * stage it was added to.
	 */
	public void buildPopup() {
		float screenW = Gdx.graphics.getWidth();
		float screenH = Gdx.graphics.getHeight();

		Image stageBG = new Image(world.loadSprite("flow/onboarding/popup_stage_bg.png"));
		stageBG.setSize(screenW, screenH);

		float scale = 1.18f;
		Image popBackground = new Image(world.createSprite("pause_popup/pausePoppBackground.png", scale));
		world.drawLabel(popBackground, "pause_popup/pausePoppBackground.png", scale);
		popBackground.setHeight(popBackground.getHeight() * 0.95f); // slightly
																	// shorter

		popup = new PausePopup<T>(this, scale, showShadows);
		// Takes every touch on the popup (its full-screen backdrop and its panel, not only its
		// buttons), so none reaches the paused level behind it.
		popup.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}
		});
		world.drawLabel(popup, "pause_popup/pausePoppBackground.png", scale);

		stageBG.setPosition(popup.getWidth() / 2, popup.getHeight() / 2, Align.center);
		popup.addActor(stageBG);

		popBackground.setPosition(popup.getWidth() / 2, popup.getHeight() / 2,
				Align.center);

		popup.addActor(popBackground);
		popup.setPosition(screenW / 2, screenH / 2, Align.center);
		popup.buildButtons();
		// Starts invisible, and the origin is set to the centre so that showPopup's scale-down
		// shrinks it toward the middle rather than toward a corner.
		popup.getColor().a = 0;
		popup.setOrigin(popup.getWidth() / 2, popup.getHeight() / 2);

	}

	public void showPopup() {

		// Skips a popup that is missing or not yet built. In that case the host stays unpaused.
		if (popup == null || !popup.isBuilt())
			return;

		if (host != null) {
			host.setPaused(true);
		}
		
		popup.setLocked(true);
		popup.setScale(1.1f);
		popup.getColor().a = 0;
		Action tweenListener = new Action() {
			@Override
			public boolean act(float delta) {
				popup.setLocked(false);
				return true;
			}
		};
		float duration = 0.30f;
		world.getStage().addActor(popup);
		// Scaling from 1.1 to 1 takes 0.15 s and the fade-in takes 0.30 s. The parallel ends with
		// the longer of the two, so the popup unlocks 0.30 s after it is shown.
		popup.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1, 1, 0.15f), Actions.fadeIn(duration)),
				tweenListener));

		popup.animateButtonsIn();
	}

	@Override
	public void draw() {
		// The uiStage is drawn after this stage, so it appears on top. Tweens advance with the
		// graphics frame delta, not the delta given to act.
		super.draw();
		uiStage.draw();

		if (host == null || !host.isPaused()) {
			if (tweens != null)
				tweens.update(Gdx.graphics.getDeltaTime());
		}
	}

	@Override
	public void act(float delta) {
		// super.act always runs, so this stage's actors and update hooks keep going while paused.
		// Only the uiStage stops.
		super.act(delta);
		if (host != null && host.isPaused()) {
			return;

		}

		try {
			uiStage.act(delta);

		} catch (Exception e) {

			e.printStackTrace();
			// The exception is logged and reported, then swallowed, so one failing uiStage actor
			// does not stop the frame.
			FirebaseCrashlytics.getInstance().recordException(e);
		}

	}

	@Override
	public void dispose() {

		// Failures here are ignored so that super.dispose still runs and stops the guarded tasks.
		try {
			tweens.killAll();
			uiStage.dispose();
		} catch (Exception e) {
		}
		super.dispose();
	}

	@Override
	public void loadAssets() {
		super.loadAssets();
		AssetCache.getInstance().loadTexture("controllerImages/pauseBtn.png");
		AssetCache.getInstance().loadTexture("controllerImages/pauseBtnP.png");
		AssetCache.getInstance().loadTexture("controllerImages/g_pauseBack.png");
		loadAsset("pause_popup/p_close_btn.png");
		loadAsset("pause_popup/p_play_btn.png");
		loadAsset("pause_popup/p_retry_btn.png");
		loadAsset("pause_popup/p_tutorial_btn.png");
		loadAsset("pause_popup/pause_buttons_seperator.png");
		loadAsset("pause_popup/whiteWideBtn.png");
		loadAsset("pause_popup/whiteWideBtnP.png");
		loadAsset("pause_popup/pausePopUpper.png");
		loadAsset("pause_popup/pausePoppBackground.png");
		loadAsset("flow/onboarding/popup_stage_bg.png");

		// Each caption texture is stored under the same name as its button image, for example
		// p_play_btn, and is rendered from a localized string.
		addStyle("p_play_btn",
				TextRenderer.getInstance().renderText(context.getString(R.string.pause_popup_play),
						-2.0f, 0.9f, ContextCompat.getColor(context, R.color.colorWhite),
						"gameLabelBoldStyle"));

		addStyle("p_retry_btn",
				TextRenderer.getInstance().renderText(context.getString(R.string.pause_popup_retry),
						-2.0f, 0.9f, ContextCompat.getColor(context, R.color.colorWhite),
						"gameLabelBoldStyle"));

		addStyle("p_close_btn",
				TextRenderer.getInstance().renderText(context.getString(R.string.pause_popup_close),
						-2.0f, 0.9f, ContextCompat.getColor(context, R.color.colorWhite),
						"gameLabelBoldStyle"));

		addStyle("p_tutorial_btn",
				TextRenderer.getInstance().renderText(context.getString(R.string.pause_popup_tutorials),
						-2.0f, 0.9f, ContextCompat.getColor(context, R.color.colorWhite),
						"gameLabelBoldStyle"));

	}

}
