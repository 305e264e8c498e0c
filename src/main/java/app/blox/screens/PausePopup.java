/*
 * A full-screen popup that slides up from below the screen and shows a level-complete message with
 * one button leading on. The constructor only sizes it to the game layer; host must be set and
 * buildLayout called before playEntrance, updateContent or bounceHeader, because those use the
 * actors buildLayout creates and createMenuPanel reads host.world. updateContent fills in the
 * title, header picture and button text for the current level. A release inside the button calls
 * dismiss, which finishes the level once.
 */
package app.blox.screens;

import com.badlogic.gdx.utils.Scaling;
import com.lordenex.blox.gdx.layers.base.BloxLevelLayer;
import com.lordenex.mindpal.R;
import com.alrilin.gdx.utils.AssetCache;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.game.GameScreen;

import com.badlogic.gdx.math.Rectangle;

import app.theme.EventManager;
import app.theme.ThemeColors;
import app.ui.LocalizedLabel;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.lordenex.blox.android.managers.BloxUserManager;
import com.badlogic.gdx.scenes.scene2d.Group;

public class PausePopup extends Group {

    public BloxLevelLayer host;
    private Image background;
    private LocalizedLabel infoLabel;
    private Image headerImage;
    private TintedButton menuPanel;
    private Image hintImage;
    private LocalizedLabel nextLabel;
    /**
     * Screen-sized rectangle set once in the constructor; the layout positions are computed from
     * its width and height.
     */
    private final Rectangle bounds = new Rectangle();

    /**
     * Set by the first dismiss, so later taps don't finish the level again.
     */
    public boolean dismissed;
    private final GameScreen context;

    public PausePopup(GameScreen context) {
        this.context = context;
        this.dismissed = false;
        this.bounds.set(0, 0, context.getGameLayer().screenWidth, context.getGameLayer().screenHeight);
        setBounds(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
    }

    /**
     * True until buildLayout has created these actors; applyTheme uses it to do nothing when
     * called early.
     */
    private boolean isUninitialized() {
        return this.background == null || this.infoLabel == null
                || this.menuPanel == null || this.hintImage == null || this.nextLabel == null;
    }

    //================================================================================
    // Core Methods
    //================================================================================

    public void bounceHeader() {
        // The header grows to 1.1 in 0.15 s, dips to 0.9 in 0.1 s and settles at 1 in 0.05 s, 0.3
        // s in all; earlier actions are cleared first so a repeated bounce starts over.
        headerImage.clearActions();
        headerImage.addAction(Actions.sequence(
                Actions.scaleTo(1.1f, 1.1f, 0.15f),
                Actions.scaleTo(0.9f, 0.9f, 0.1f),
                Actions.scaleTo(1f, 1f, 0.05f)
        ));
    }

    public void playEntrance() {
        setVisible(true);
        // Starts one screen height below the view; the move then centres the popup (alignment 1)
        // on the screen in 0.3 s, and the header, kept at scale 0 until then, bounces only after
        // it arrives.
        setPosition(bounds.x, -bounds.height);
        headerImage.setScale(0);

        clearActions();
        addAction(Actions.sequence(
                Actions.moveToAligned(bounds.width * 0.5f, bounds.height * 0.5f, 1, 0.3f),
                Actions.run(this::bounceHeader)
        ));
    }

    public TintedButton createMenuPanel() {
        TintedButton panel = new TintedButton(new Button.ButtonStyle());
        if (host.assetVariant == 1) {
            panel.getStyle().up = new TextureRegionDrawable(host.world.createSprite("pause_popup/whiteWideBtn.png", 0.9f));
            panel.getStyle().down = new TextureRegionDrawable(host.world.createSprite("pause_popup/whiteWideBtnP.png", 0.9f));
            host.world.drawLabel(panel, "pause_popup/whiteWideBtn.png", 0.9f);
        } else {
            panel.getStyle().up = new TextureRegionDrawable(host.world.createSprite("pause_popup/whiteWideBtn.png", 0.9f));
            panel.getStyle().down = new TextureRegionDrawable(host.world.createSprite("pause_popup/whiteWideBtnP.png", 0.9f));
            host.world.drawLabel(panel, "pause_popup/whiteWideBtn.png", 0.9f);
        }

        // The table fills the button and centres its row: the label first, then the arrow padded
        // left by half its width.
        Table content = new Table();
        content.setSize(panel.getWidth(), panel.getHeight());
        content.align(1);
        content.defaults().fill();

        // hintImage and nextLabel are kept in fields so updateContent and applyTheme can change
        // them later.
        hintImage = new Image(host.world.createSprite(AssetCache.AssetPaths.bloxRightArrow, 1.05f));
        host.world.drawLabel(hintImage, AssetCache.AssetPaths.bloxRightArrow, 1.05f);

        nextLabel = new LocalizedLabel("", AssetCache.AssetPaths.bloxBold);
        nextLabel.getStyle().setFontScale(1.05f);
        content.add(nextLabel);
        content.add(hintImage).size(hintImage.getWidth(), hintImage.getHeight()).padLeft(hintImage.getWidth() * 0.5f);
        panel.addActor(content);
        return panel;
    }

    public void buildLayout() {
        background = new Image(context.getEngineHost().createSprite("pause_popup/pausePoppBackground.png", 1.3f));
        context.getEngineHost().drawLabel(background, "pause_popup/pausePoppBackground.png", 1.3f);
        // Alignment 1 centres the background on the screen; the label, header and button are then
        // placed relative to it.
        background.setPosition(bounds.width * 0.5f, bounds.height * 0.5f, 1);
        addActor(background);

        infoLabel = new LocalizedLabel("", AssetCache.AssetPaths.bloxBold);
        infoLabel.getStyle().setFontScale(1.2f);
        // Centred on the background horizontally, with its centre 1.15 label heights below the
        // background's top edge (alignment 2 is top).
        infoLabel.setPosition(background.getX(1),
                background.getY(2) - infoLabel.getPrefHeight() * 1.15f,
                1);
        addActor(infoLabel);

        headerImage = new Image(context.getEngineHost().loadSprite(AssetCache.AssetPaths.bloxCircleFilledCheck));
        context.getEngineHost().showLabel(headerImage, AssetCache.AssetPaths.bloxCircleFilledCheck);
        headerImage.setAlign(1);
        headerImage.setScaling(Scaling.fit);
        // Kept at scale 0 until the bounce at the end of playEntrance brings it in.
        headerImage.setScale(0);
        addActor(headerImage);

        menuPanel = createMenuPanel();
        // The button's centre sits one button height above the background's bottom edge.
        menuPanel.setPosition(background.getX(1), background.getY(4) + menuPanel.getHeight(), 1);

        menuPanel.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // touchUp fires even when the finger has slid away, so the release point is
                // checked against the button's own size; only a release inside it dismisses.
                if (new Rectangle(0, 0, menuPanel.getWidth(), menuPanel.getHeight()).contains(x, y)) dismiss();
            }
        });
        addActor(menuPanel);
        // Runs after every themed actor exists, so the guard in applyTheme lets it through.
        applyTheme(context.getThemeSettings().getThemeIndex());
    }

    public void dismiss() {
        if (dismissed) return;
        dismissed = true;
        // Needs host to be set; the flag makes this the only finishLevel call per popup.
        host.finishLevel();
    }

    //================================================================================
    // Configuration Methods
    //================================================================================

    public void applyTheme(int theme) {
        if (isUninitialized()) return;

        background.setColor(ThemeColors.backgroundColor(theme));
        infoLabel.setColor(ThemeColors.slateGrayColor(theme));
        menuPanel.getLabel().setColor(ThemeColors.peachAccentColor(theme));

        hintImage.setColor(ThemeColors.brownAccentColor(theme));
        nextLabel.setColor(ThemeColors.brownAccentColor(theme));
    }

    public void updateContent() {
        // Three outcomes: not the last level gives the check header at 0.6, next-level text, a
        // visible arrow and a peach label; the last level with the complete popup not yet shown
        // gives the cup at 0.65, done text, no arrow, a green label and an event report; the last
        // level after that popup gives the check at 0.6 with done text and no arrow.
        boolean eventScorePage = BloxUserManager.INSTANCE.isGameCompletePopupShown();
        boolean lastLevel = EventManager.getSharedInstance().isLastLevel();

        boolean presentCongrats = lastLevel && !eventScorePage;
        boolean nextLevelPage = !lastLevel;
        String title = EventManager.getSharedInstance().getLevelTitle(context.getContext());

        infoLabel.setText(title);

        String headerName = presentCongrats ? AssetCache.AssetPaths.bloxEventScoreCup : AssetCache.AssetPaths.bloxCircleFilledCheck;
        float scale = presentCongrats ? 0.65f : 0.6f;

        // The scale multiplies the image's current size, e.g. 200 wide × 0.65 = 130; the header is
        // then centred half a title height above the screen centre.
        headerImage.setSize(headerImage.getWidth() * scale, headerImage.getHeight() * scale);
        headerImage.setPosition(bounds.width * 0.5f, bounds.height * 0.5f + infoLabel.getPrefHeight() * 0.5f, 1);
        headerImage.setAlign(1);
        headerImage.setDrawable(new TextureRegionDrawable(context.getEngineHost().loadSprite(headerName)));

        String nextName = context.getContext().getString(lastLevel ? R.string.bs_done : R.string.bs_next_level);
        nextLabel.setText(nextName);
        hintImage.setVisible(nextLevelPage);

        int theme = context.getThemeSettings().getThemeIndex();
        menuPanel.getLabel().setColor(presentCongrats ? ThemeColors.vividGreenColor() : ThemeColors.peachAccentColor(theme));

        // The width is set only when the label's content is a Table: the arrow's full width on the
        // last level, 48 percent of it otherwise.
        if (nextLabel.getContent() instanceof Table)
            ((Table) nextLabel.getContent()).setWidth(lastLevel ? hintImage.getWidth() : hintImage.getWidth() * 0.48f);

        if (presentCongrats)
            EventManager.getSharedInstance().reportLevelStart("completedBlocksEvent");
    }
}
