/*
 * Builds and runs a full-screen popup shown over a level: a stretched background card with a
 * message, a retry button, a back arrow that appears only after the popup has slid in, and
 * optional touch-disabled copies of a board and its block tray. The owner must construct it,
 * assign gameScreen, call buildLayout, and only then call addScreenshotPanels or showPopup,
 * because those read actors that buildLayout creates. Tapping retry removes the copies and calls
 * retryLevel on gameScreen. Tapping the arrow calls resetLevel. Each tap path is guarded by a
 * public flag, so it acts only once while that flag stays set.
 */
package app.blox.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveToAligned;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.lordenex.blox.gdx.layers.base.BloxLevelLayer;
import com.lordenex.mindpal.R;
import com.alrilin.gdx.utils.AssetCache;

import app.blox.util.BloxLayout;

import app.game.GameScreen;

import app.theme.ThemeColors;

import app.ui.LocalizedLabel;

public class PausePopup2 extends Group {
    private final Rectangle bounds = new Rectangle();
    private final GameScreen game;
    /**
     * Set by the owner after construction. buildLayout and buildRetryButton read its assets and
     * themeIndex, and the tap handlers call its level methods, so it must be non-null before
     * buildLayout runs.
     */
    public BloxLevelLayer gameScreen;
    /**
     * Once true, dismissScreenshot returns at once; the first retry tap sets it.
     */
    public boolean screenshotTaken = false;
    /**
     * Once true, requestExit returns at once, so repeated taps on the back arrow reset the level
     * only once.
     */
    public boolean exitRequested = false;

    private Image backgroundImage;
    private LocalizedLabel closeLabel;
    private ImageButton retryButton;
    private Image retryIcon;
    private LocalizedLabel retryLabel;
    private Image closeButtonImage;

    public PausePopup2(GameScreen game) {
        this.game = game;
        // The popup's resting rectangle is the whole screen with its corner at the origin;
        // showPopup slides the group up from below back to this spot.
        bounds.set(0f, 0f, game.getScreenSize().x, game.getScreenSize().y);
        setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
    }

    /**
     * True until buildLayout has created these actors, which lets applyTheme be called early
     * without touching null actors.
     */
    private boolean hasMissingActors() {
        return backgroundImage == null ||
                closeLabel == null ||
                retryButton == null ||
                retryIcon == null ||
                retryLabel == null;
    }

    private void requestExit() {
        if (exitRequested) return;
        exitRequested = true;
        gameScreen.resetLevel();
    }

    public void dismissScreenshot() {
        if (screenshotTaken) return;
        screenshotTaken = true;

        // The copies are found by the names addScreenshotPanels gave them. The type checks also
        // fail on null, so this still works when no copies were added.
        Actor board = findActor("ScreenShotBoard");
        if (board instanceof PuzzleBoard) board.remove();

        Actor blocks = findActor("ScreenShotBlocks");
        if (blocks instanceof Tableau) blocks.remove();

        // The level is retried even when there were no copies to remove.
        gameScreen.retryLevel();
    }

    public void applyTheme(int theme) {
        // Before buildLayout the actors don't exist and theme colours are skipped; buildLayout
        // applies the current theme at its end.
        if (hasMissingActors()) return;
        backgroundImage.setColor(ThemeColors.backgroundColor(theme));
        closeLabel.setColor(ThemeColors.slateGrayColor(theme));
        retryButton.getImage().setColor(ThemeColors.peachAccentColor(theme));
        retryIcon.setColor(ThemeColors.brownAccentColor(theme));
        retryLabel.setColor(ThemeColors.brownAccentColor(theme));
    }

    public void addScreenshotPanels(PuzzleBoard sourceBoard, Tableau sourceTable) {
        // Tray sizes follow the background card. A 600 x 800 card gives trayW = 330, trayH = 144
        // and gapY = 72, so the board copy is a 330 x 330 square and the block copy a 330 x 144
        // strip.
        float trayW = backgroundImage.getWidth() * 0.55f;
        float trayH = backgroundImage.getHeight() * 0.18f;
        float gapY = trayH * 0.5f;

        Rectangle boardBounds = new Rectangle(0, 0, trayW, trayW);

        PuzzleBoard cleanBoard = new PuzzleBoard(game, false);
        cleanBoard.setName("ScreenShotBoard");
        // The copies are pictures of the lost board: they take no touch, so a tap on the retry
        // button under them reaches it.
        cleanBoard.setTouchable(Touchable.disabled);
        // copyFrom fills the fresh board from sourceBoard, fitted to boardBounds; only the copy is
        // added to this popup.
        cleanBoard.copyFrom(sourceBoard, boardBounds);
        // The board copy is centred on the card, raised by gapY (72 in the example) above the
        // card's centre.
        cleanBoard.setPosition(backgroundImage.getX(Align.center), backgroundImage.getY(Align.center) + gapY, Align.center);
        addActor(cleanBoard);

        Rectangle blocksBounds = new Rectangle(0, 0, trayW, trayH);

        Tableau cleanBlocks = new Tableau(game, cleanBoard, false);
        cleanBlocks.setName("ScreenShotBlocks");
        cleanBlocks.setTouchable(Touchable.disabled);
        cleanBlocks.copyFrom(sourceTable, blocksBounds);
        // The block strip hangs from the board copy: its top-centre is pinned to the board's
        // bottom-centre.
        cleanBlocks.setPosition(cleanBoard.getX(Align.center), cleanBoard.getY(Align.bottom), Align.top | Align.center);
        addActor(cleanBlocks);
    }

    public void showPopup() {
        // The arrow stays hidden during the slide and fades in only after the move ends.
        closeButtonImage.setVisible(false);
        setVisible(true);
        // Start one full screen height below the resting spot, for example y = -1920 on a
        // 1920-high screen.
        setPosition(bounds.x, -bounds.height);
        // Drops any slide still running from an earlier call, so two moves don't fight over the
        // position.
        clearActions();
        // moveToAligned with Align.center puts the group's centre on the screen centre. Because
        // the group is screen-sized, it ends at (0, 0) after 0.3 s.
        addAction(sequence(
                moveToAligned(bounds.width * 0.5f, bounds.height * 0.5f, Align.center, 0.3f),
                run(() -> {
                    // Alpha is zeroed before the arrow becomes visible, so it appears from
                    // transparent; fadeIn then brings it to full over 0.1 s.
                    closeButtonImage.getColor().a = 0f;
                    closeButtonImage.clearActions();
                    closeButtonImage.addAction(sequence(visible(true), fadeIn(0.1f)));
                })
        ));
    }

    public ImageButton buildRetryButton() {
        // A fresh style object is created, so the up and down drawables set below belong only to
        // this button.
        ImageButton button = new ImageButton(new ImageButton.ImageButtonStyle());

        if (gameScreen.themeIndex == 1) {
            // up is drawn at rest and down while pressed, both at 0.9 of the asset size.
            button.getStyle().up = new TextureRegionDrawable(gameScreen.assets.getScaledRegion("pause_popup/whiteWideBtn.png", 0.9f));
            button.getStyle().down = new TextureRegionDrawable(gameScreen.assets.getScaledRegion("pause_popup/whiteWideBtnP.png", 0.9f));
            gameScreen.assets.trackScaled(button, "pause_popup/whiteWideBtn.png", 0.9f);
        } else {
            button.getStyle().up = new TextureRegionDrawable(gameScreen.assets.getScaledRegion("pause_popup/whiteWideBtn.png", 0.9f));
            button.getStyle().down = new TextureRegionDrawable(gameScreen.assets.getScaledRegion("pause_popup/whiteWideBtnP.png", 0.9f));
            gameScreen.assets.trackScaled(button, "pause_popup/whiteWideBtn.png", 0.9f);
        }

        HorizontalGroup container = new HorizontalGroup();
        // The icon-and-label row is sized to the button and centred on it, so align(Align.center)
        // centres its children on the button face.
        container.setSize(button.getWidth(), button.getHeight());
        container.setPosition(button.getX(Align.center), button.getY(Align.center), Align.center);
        container.setOrigin(Align.center);
        container.align(Align.center);

        retryIcon = new Image(gameScreen.assets.getRegion(AssetCache.Keys.BLOX_RETRY_SMALL));
        gameScreen.assets.track(retryIcon, AssetCache.Keys.BLOX_RETRY_SMALL);

        retryLabel = new LocalizedLabel(game.getContext().getString(R.string.score_game_retry), AssetCache.Keys.BOLD);
        retryLabel.getLabel().setFontScale(1.05f);

        // The gap between icon and text scales with the icon: a 40-wide icon gives 26 units.
        container.space(retryIcon.getWidth() * 0.65f);
        container.addActor(retryIcon);
        container.addActor(retryLabel);

        // As a child of the button, the row moves and draws with it.
        button.addActor(container);
        return button;
    }

    public void buildLayout() {
        // The card is stretched unevenly, 1.3 times wide and 1.5 times tall, and centred on the
        // screen.
        backgroundImage = new Image(game.getGameContext().getSpriteScaledXY("pause_popup/pausePoppBackground.png", 1.3f, 1.5f));
        game.getGameContext().applySpriteScaledXY(backgroundImage, "pause_popup/pausePoppBackground.png", 1.3f, 1.5f);
        backgroundImage.setPosition(bounds.width * 0.5f, bounds.height * 0.5f, Align.center);
        addActor(backgroundImage);

        String closeText = game.getContext().getString(R.string.so_close);
        closeLabel = new LocalizedLabel(closeText, AssetCache.Keys.BOLD);
        closeLabel.getLabel().setFontScale(1.2f);
        // The message's centre sits below the card's top edge by 1.15 times the message's own
        // height.
        closeLabel.setPosition(backgroundImage.getX(Align.center), backgroundImage.getY(Align.top) - closeLabel.getPrefHeight() * 1.15f, Align.center);
        addActor(closeLabel);

        retryButton = buildRetryButton();
        // The retry button's centre is one button height above the card's bottom edge, which
        // leaves half a button height of margin under it.
        retryButton.setPosition(backgroundImage.getX(Align.center), backgroundImage.getY(Align.bottom) + retryButton.getHeight(), Align.center);
        retryButton.addListener(new ActorGestureListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // touchUp coordinates are local to the button, so retry fires only when the finger
                // lifts inside it; sliding off before release cancels it.
                if (new Rectangle(0, 0, retryButton.getWidth(), retryButton.getHeight()).contains(x, y))
                    dismissScreenshot();
            }
        });
        addActor(retryButton);

        // The arrow's height on screen is the usable height minus half the navigation bar height.
        float offset = game.getGameContext().getUsableHeight();
        float navHeight = BloxLayout.getNavigationHeight(game.getContext());

        closeButtonImage = new Image(gameScreen.assets.getScaledRegion(AssetCache.Keys.SO_ARROW_BACK, 1.25f));
        gameScreen.assets.trackScaled(closeButtonImage, AssetCache.Keys.SO_ARROW_BACK, 1.25f);
        // Its centre sits one arrow width from the left edge, at that height.
        closeButtonImage.setPosition(closeButtonImage.getWidth(), offset - navHeight * 0.5f, Align.center);
        closeButtonImage.addListener(new ActorGestureListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (new Rectangle(0, 0, closeButtonImage.getWidth(), closeButtonImage.getHeight()).contains(x, y))
                    requestExit();
            }
        });
        // Hidden at build time; showPopup fades it in after the slide.
        closeButtonImage.setVisible(false);
        addActor(closeButtonImage);

        // Colours are applied last, once every themed actor exists.
        applyTheme(game.getThemeStore().getTheme());
    }
}
