/*
 * A bar of control buttons shown over the game during the tutorial, whose buttons depend on
 * isLastStep. Before the last step it carries the menu and pause buttons; on the last step it
 * carries pause, plus a next button with a skip caption over it, and pause calls restartLevel
 * instead of onPauseButton. The constructor adds the bar to the stage, lets the table layout place
 * it, builds and themes the buttons, then lays them out. hideHints fades the pause, next and skip
 * buttons away and showButtons brings them back, with next and skip gated by ad-free status or a
 * config flag.
 */
package app.blox.screens;

import com.lordenex.blox.android.managers.BloxUserManager;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.gdx.utils.AssetCache.AssetPaths;

import app.font.DeviceFlags;
import app.theme.ThemeColors;
import app.ui.LocalizedLabel;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.game.GameScreen;

import com.badlogic.gdx.math.Rectangle;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import ui.liner.WordActor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class TutorialOverlay extends Group {

    /**
     * Bar rectangle in the parent's coordinates; before the last step the bounds helpers add its
     * origin to child positions.
     */
    public final Rectangle panelBounds = new Rectangle();
    private final LocalizedLabel skipButton;
    private final WordActor nextButton;
    private final WordActor menuButton;
    private final WordActor pauseButton;

    /**
     * Slots in the bar's own coordinates, filled by layoutButtons; centerSlot and rightSlot both
     * sit at the right end, for the menu and next buttons.
     */
    public final Rectangle centerSlot = new Rectangle();
    public final Rectangle leftSlot = new Rectangle();
    public final Rectangle rightSlot = new Rectangle();

    public TutorialOverlay(GameScreen screen, boolean isLastStep) {

        setTouchable(Touchable.enabled);
        // Added to the stage before layoutBar runs, and the bounds below are read from panelBounds
        // as it stands after that call.
        screen.getStage().addActor(this);
        screen.getTableLayout().layoutBar(this);
        setBounds(panelBounds.x, panelBounds.y, panelBounds.width, panelBounds.height);
        setPosition(panelBounds.x, panelBounds.y);

        //MENU BUTTON
        menuButton = new WordActor();
        menuButton.getStyle().up = new TextureRegionDrawable(screen.getEngineHost().createSprite(AssetPaths.buttonTheme, 1.2f));
        menuButton.getStyle().down = new TextureRegionDrawable(screen.getEngineHost().createSprite(AssetPaths.buttonThemePressed, 1.2f));
        screen.getEngineHost().drawLabel(menuButton, AssetPaths.buttonTheme, 1.2f);
        menuButton.addListener(new ClickListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int p, int button) {
                super.touchUp(event, x, y, p, button);
                // On the last step the menu button is never added and this listener also ignores
                // it; otherwise the theme action fires only if isPressed still reports true at
                // release.
                if (isLastStep) return;
                if (menuButton.isPressed()) screen.getGameLayer().onThemeButtonTapped();
            }
        });


        //PAUSE BUTTON
        this.pauseButton = new WordActor();
        this.pauseButton.getStyle().up = new TextureRegionDrawable(screen.getEngineHost().createSprite(AssetPaths.btnPauseRounded, 1.2f));
        this.pauseButton.getStyle().down = new TextureRegionDrawable(screen.getEngineHost().createSprite(AssetPaths.btnPauseRoundedPressed, 1.2f));
        screen.getEngineHost().drawLabel(this.pauseButton, AssetPaths.btnPauseRounded, 1.2f);
        this.pauseButton.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int p, int button) {
                super.touchUp(event, x, y, p, button);
                // The analytics event is logged on every release, whichever action follows.
                AnalyticsTracker.getInstance().logMappedEvent("PauseBlox");
                if (isLastStep) {
                    screen.getLevelLayer().restartLevel();
                } else {
                    screen.getGameLayer().onPauseButton();
                }
            }
        });


        nextButton = new WordActor();
        nextButton.getStyle().up = new TextureRegionDrawable(screen.getEngineHost().createSprite(AssetPaths.skipButton, 1.5f));
        nextButton.getStyle().down = new TextureRegionDrawable(screen.getEngineHost().createSprite(AssetPaths.skipButtonPressed, 1.5f));
        screen.getEngineHost().drawLabel(nextButton, AssetPaths.skipButton, 1.5f);
        nextButton.setVisible(false);
        nextButton.addListener(new ClickListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int p, int button) {
                super.touchUp(event, x, y, p, button);
                // The next button acts only on the last step, where it calls showNextLevel.
                if (!isLastStep) return;
                if (nextButton.isPressed()) screen.getLevelLayer().showNextLevel();
            }
        });

        skipButton = new LocalizedLabel(screen.getAppContext().getString(R.string.bs_skip), DeviceFlags.useSemiBoldFont ? AssetPaths.bloxSemiBold : AssetPaths.bloxNormal);
        // The skip caption ignores touches, so taps on it reach the next button beneath, over
        // which layoutButtons centres it.
        skipButton.setTouchable(Touchable.disabled);
        skipButton.setVisible(false);

        applyTheme(screen.getThemeSettings().getThemeIndex());

        // Only this step's buttons become children; the others are still created, so layoutButtons
        // and applyTheme can use them without null checks.
        if (!isLastStep) {
            nextButton.setVisible(false);
            skipButton.setVisible(false);
            addActor(menuButton);
        } else {
            menuButton.setVisible(false);
            addActor(nextButton);
            addActor(skipButton);
        }
        addActor(this.pauseButton);
        layoutButtons();

    }

    public void hideHints() {
        // Each button's own actions are cleared so an earlier fade doesn't fight this one; after
        // the 0.15 s fade the group's delayed runnable hides them, and hidden actors receive no
        // touches.
        clearActions();
        nextButton.clearActions();
        skipButton.clearActions();
        pauseButton.clearActions();
        nextButton.addAction(Actions.fadeOut(0.15f));
        skipButton.addAction(Actions.fadeOut(0.15f));
        pauseButton.addAction(Actions.fadeOut(0.15f));
        addAction(Actions.sequence(Actions.delay(0.15f), Actions.run(() -> {
            nextButton.setVisible(false);
            skipButton.setVisible(false);
            pauseButton.setVisible(false);
        })));
    }

    public Rectangle nextButtonBounds(boolean isLastStep) {
        // On the last step the button's local position is returned as is; otherwise the
        // panelBounds origin is added so the rectangle is in the bar's parent coordinates.
        return new Rectangle(isLastStep ? nextButton.getX() : panelBounds.x + nextButton.getX(),
                isLastStep ? nextButton.getY() : panelBounds.y + nextButton.getY(),
                nextButton.getWidth(),
                nextButton.getHeight());
    }

    public Rectangle menuButtonBounds(boolean isLastStep) {
        return new Rectangle(isLastStep ? menuButton.getX() : panelBounds.x + menuButton.getX(),
                isLastStep ? menuButton.getY() : panelBounds.y + menuButton.getY(),
                menuButton.getWidth(),
                menuButton.getHeight());
    }

    public void showButtons(boolean isLastStep) {
        // Alpha is reset to 1 because hideHints leaves these buttons faded to 0.
        if (BloxUserManager.INSTANCE.isAdFree() || ConfigManager.getInstance().getConfig().getAllowBloxTutorialSkip() == 1) {
            nextButton.getColor().a = 1;
            skipButton.getColor().a = 1;
            nextButton.setVisible(true);
            skipButton.setVisible(true);
        }
        // Before the last step next and skip end up hidden whatever the check above decided.
        if (!isLastStep) {
            nextButton.setVisible(false);
            skipButton.setVisible(false);
        }
        pauseButton.getColor().a = 1;
        pauseButton.setVisible(true);
    }

    public void layoutButtons() {
        // The margin is 8 percent of the bar width, e.g. 80 for a 1000-wide bar, and is added to
        // each slot's width.
        float margin = panelBounds.width * 0.08f;

        // Pause fills the left slot from x = 0; setBounds gives it the slot's size, so centring it
        // afterwards leaves it in the same place.
        leftSlot.set(0, 0, pauseButton.getWidth() + margin, panelBounds.height);
        pauseButton.setBounds(leftSlot.x, leftSlot.y, leftSlot.width, leftSlot.height);
        pauseButton.setPosition(leftSlot.x + leftSlot.width * 0.5f, leftSlot.height * 0.5f, 1);

        // The menu slot ends at the right edge: a 120-wide button in a 1000-wide bar gives x =
        // 1000 - 120 - 80 = 800 and width 200.
        centerSlot.set(panelBounds.width - menuButton.getWidth() - margin, 0, menuButton.getWidth() + margin, panelBounds.height);
        menuButton.setBounds(centerSlot.x, centerSlot.y, centerSlot.width, centerSlot.height);
        menuButton.setPosition(centerSlot.x + centerSlot.width * 0.5f, centerSlot.height * 0.5f, 1);

        // Same right-edge rule for next; menu and next are never children at the same time, so
        // their overlap never shows.
        rightSlot.set(panelBounds.width - nextButton.getWidth() - margin, 0, nextButton.getWidth() + margin, panelBounds.height);
        nextButton.setBounds(rightSlot.x, rightSlot.y, rightSlot.width, rightSlot.height);
        nextButton.setPosition(rightSlot.x + rightSlot.width * 0.5f, rightSlot.height * 0.5f, 1);

        // The skip caption is centred on the next button (alignment 1).
        skipButton.setPosition(nextButton.getX(1), nextButton.getY(1), 1);
    }

    public void applyTheme(int theme) {
        menuButton.setColor(ThemeColors.accentBlueColor(theme));
        pauseButton.setColor(ThemeColors.accentBlueColor(theme));
        nextButton.setColor(ThemeColors.paleBlueColor(theme));
        skipButton.setColor(ThemeColors.royalBlueColor(theme));
    }

}
