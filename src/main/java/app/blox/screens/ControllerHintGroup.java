/*
 * A full-screen hint layer: a shadow-tinted backdrop, a small filled circle and a themed button
 * both centered on the menu-button rectangle that TutorialOverlay reports, and a ThemeTipPanel on
 * top. activate and deactivate set the active flag, fade the whole group and expand or collapse
 * the panel, and while shown the button pulses twice in every loop. Pressing the button pauses the
 * board through the game layer.
 */
package app.blox.screens;

import app.theme.ThemeColors;

import com.alrilin.gdx.utils.AssetCache;

import app.game.GameScreen;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import ui.liner.WordActor;

public class ControllerHintGroup extends Group {
    /**
     * bounds spans the game layer; innerBounds holds the menu-button rectangle the button is
     * fitted to.
     */
    public final Rectangle bounds = new Rectangle();
    public final Rectangle innerBounds = new Rectangle();
    private final WordActor startButton;
    private final ThemeTipPanel controllerPanel;
    public boolean active = false;

    public ControllerHintGroup(final GameScreen stage, TutorialOverlay overlay) {
        this.setTouchable(Touchable.enabled);
        this.bounds.set(0.0f, 0.0f, stage.getGameLayer().width, stage.getGameLayer().height);
        this.setBounds(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
        this.setPosition(0.0f, 0.0f);
        this.setOrigin(1);
        // Starts hidden at alpha 0 so the fade-in from activate runs from nothing.
        this.setVisible(false);
        this.getColor().a = 0.0f;
        final Image backgroundOverlay = new Image(stage.getGameContext().getSprite("whiteLayer"));
        backgroundOverlay.setColor(ThemeColors.shadowColor());
        backgroundOverlay.setSize(this.bounds.width, this.bounds.height);
        final Rectangle menuButtonBounds = overlay.menuButtonBounds(false);
        final Vector2 buttonCenter = menuButtonBounds.getCenter(new Vector2());
        this.startButton = new WordActor();
        this.startButton.getStyle().up = new TextureRegionDrawable(stage.getGameContext().getScaledSprite(AssetCache.AssetPaths.buttonTheme, 1.2f));
        this.startButton.getStyle().down = new TextureRegionDrawable(stage.getGameContext().getScaledSprite(AssetCache.AssetPaths.buttonThemePressed, 1.2f));
        stage.getGameContext().applySpriteScaled(this.startButton, AssetCache.AssetPaths.buttonTheme, 1.2f);
        this.startButton.setPosition(buttonCenter.x, buttonCenter.y, 1);
        this.startButton.setTint(ThemeColors.accentBlueColor(stage.getThemeStore().getThemeId()));
        this.startButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
                super.touchDown(event, x, y, pointer, button);
                stage.getGameLayer().pauseBoard(true);
                return true;
            }
        });
        this.innerBounds.set(menuButtonBounds.x, menuButtonBounds.y, menuButtonBounds.width, menuButtonBounds.height);
        // setBounds replaces the centered position set above, so the button ends exactly on the
        // menu-button rectangle with its size.
        this.startButton.setBounds(this.innerBounds.x, this.innerBounds.y, this.innerBounds.width, this.innerBounds.height);
        this.startButton.setOrigin(1);
        final Image touchImage = new Image(stage.getGameContext().getScaledSprite("controllerImages/circleFilledSmall.png", 0.42f));
        stage.getGameContext().applySpriteScaled(touchImage, "controllerImages/circleFilledSmall.png", 0.42f);
        touchImage.setPosition(buttonCenter.x, buttonCenter.y, 1);
        this.controllerPanel = new ThemeTipPanel(stage, overlay);
        // Order of adding is draw order: backdrop at the bottom, then circle, button and panel on
        // top.
        this.addActor(backgroundOverlay);
        this.addActor(touchImage);
        this.addActor(this.startButton);
        this.addActor(this.controllerPanel);
    }

    /**
     * Two bumps to 1.35 scale, each 0.17 s up and 0.13 s down, 0.6 s in all.
     */
    private void pulseButton() {
        final SequenceAction pulse = Actions.sequence(Actions.scaleTo(1.35f, 1.35f, 0.17f), Actions.scaleTo(1.0f, 1.0f, 0.13f), Actions.scaleTo(1.35f, 1.35f, 0.17f), Actions.scaleTo(1.0f, 1.0f, 0.13f));
        this.startButton.addAction(pulse);
    }

    public void fadeOut() {
        this.clearActions();
        // Hides the group once the 0.25 s fade ends, so it stops drawing.
        this.addAction(Actions.sequence(Actions.fadeOut(0.25f), Actions.run(() -> setVisible(false)))
        );
    }

    public void fadeIn() {
        this.getColor().a = 0.0f;
        this.clearActions();
        this.addAction(Actions.fadeIn(0.3f));
        this.startPulsing();
    }

    public void startPulsing() {
        // Clearing first keeps repeated calls from stacking loops. Each 4.4 s cycle waits 1.2 s,
        // pulses, waits 2.6 s, pulses, waits 0.6 s, so pulses start at 1.2 s and 3.8 s.
        this.startButton.clearActions();
        final RepeatAction repeat = Actions.forever(Actions.sequence(Actions.delay(1.2f), new RunnableAction() {
            @Override
            public void run() {
                pulseButton();
            }
        }, Actions.delay(2.6f), new RunnableAction() {
            @Override
            public void run() {
                pulseButton();
            }
        }, Actions.delay(0.6f)));
        this.startButton.addAction(repeat);
    }

    public void deactivate() {
        this.active = false;
        this.fadeOut();
        this.controllerPanel.collapse();
    }

    public void activate() {
        this.active = true;
        // fadeIn changes only alpha, so visibility is switched on first.
        this.setVisible(true);
        this.fadeIn();
        this.controllerPanel.expand();
    }

}
