/*
 * A full-screen completion popup: a background panel, a message, a check icon and a play button
 * with a label and arrow. The constructor only sizes the group; build creates every part, wires
 * the button and applies the theme, and until it has run hasMissingParts makes pulse and
 * applyTheme do nothing. show slides the popup up from below the screen and then pops the icon. A
 * release inside the button calls close, which tells a GemGoalScreen overlay to show its hint,
 * once.
 */
package app.blox.screens;

import app.theme.ThemeColors;

import app.ui.LocalizedLabel;

import com.lordenex.mindpal.R;
import com.alrilin.gdx.utils.AssetCache;

import com.badlogic.gdx.math.Rectangle;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import screens.GemGoalScreen;

import app.game.GameScreen;

public class PausePopup3 extends Group {
    private final Rectangle bounds = new Rectangle();
    private final GameScreen stage;
    /**
     * Latch for close; nothing here sets it back to false, so the hint is requested at most once
     * per popup.
     */
    public boolean closed = false;
    private TintedButton resumeButton;
    private Image background;
    private Image titleImage;
    private LocalizedLabel messageLabel;
    private Image playIcon;
    private LocalizedLabel playLabel;


    public PausePopup3(final GameScreen stage) {
        this.stage = stage;
        this.bounds.set(0.0f, 0.0f, stage.getGameLayer().width, stage.getGameLayer().height);
        this.setBounds(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
    }

    /**
     * True until build, including createPlayButton, has assigned all six parts.
     */
    private boolean hasMissingParts() {
        return background == null
            || messageLabel == null
            || titleImage == null
            || resumeButton == null
            || playIcon == null
            || playLabel == null;
    }

    public void pulse() {
        if (hasMissingParts()) return;

        // Scale 0 first, so the icon pops from nothing: 1.1 over 0.15 s, 0.9 over 0.1 s, then 1
        // over 0.05 s, 0.3 s in all.
        titleImage.setScale(0);
        titleImage.clearActions(); // Stop any current animation
        titleImage.addAction(
            Actions.sequence(
                Actions.scaleTo(1.1f, 1.1f, 0.15f),
                Actions.scaleTo(0.9f, 0.9f, 0.1f),
                Actions.scaleTo(1f, 1f, 0.05f)
            )
        );
    }


    public void show() {
        this.setVisible(true);
        // Starts one full screen height below; centering the group at the screen center over 0.3 s
        // brings it to (0, 0), then pulse runs.
        this.setPosition(this.bounds.x, -this.bounds.height);
        this.clearActions();
        this.addAction(Actions.sequence(
            Actions.moveToAligned(this.bounds.width * 0.5f, this.bounds.height * 0.5f, 1, 0.3f),
            Actions.run(this::pulse)
        ));

    }

    public TintedButton createPlayButton() {
        Button.ButtonStyle buttonstyle = new Button.ButtonStyle();
        TintedButton button = new TintedButton(buttonstyle);
        if (stage.getGameLayer().gameType == 1) {
            button.getStyle().up = new TextureRegionDrawable(stage.getGameContext().getScaledSprite("pause_popup/whiteWideBtn.png", 0.9F));
            button.getStyle().down = new TextureRegionDrawable(stage.getGameContext().getScaledSprite("pause_popup/whiteWideBtnP.png", 0.9F));
            stage.getGameContext().applySpriteScaled(button, "pause_popup/whiteWideBtn.png", 0.9F);
        } else {
            button.getStyle().up = new TextureRegionDrawable(stage.getGameContext().getScaledSprite("pause_popup/whiteWideBtn.png", 0.9F));
            button.getStyle().down = new TextureRegionDrawable(stage.getGameContext().getScaledSprite("pause_popup/whiteWideBtnP.png", 0.9F));
            stage.getGameContext().applySpriteScaled(button, "pause_popup/whiteWideBtn.png", 0.9F);
        }

        // The table fills the button and centers its row, so the label and arrow sit in the middle
        // with half an arrow width between them.
        Table table = new Table();
        table.setSize(button.getWidth(), button.getHeight());
        table.setOrigin(1);
        table.align(1);

        // createPlayButton also fills the playIcon and playLabel fields, which hasMissingParts
        // checks.
        playIcon = new Image(stage.getGameContext().getScaledSprite(AssetCache.AssetPaths.bloxRightArrow, 1.05F));
        stage.getGameContext().applySpriteScaled(playIcon, AssetCache.AssetPaths.bloxRightArrow, 1.05f);

        playLabel = new LocalizedLabel(stage.getResources().getString(R.string.bs_play_level), AssetCache.AssetPaths.bloxBold);
        playLabel.getLabel().setFontScale(1.05F);

        table.add(playLabel);
        table.add(playIcon).size(playIcon.getWidth(), playIcon.getHeight()).padLeft(playIcon.getWidth() * 0.5f);
        button.addActor(table);
        return button;
    }

    public void build() {

        background = new Image(stage.getGameContext().getScaledSprite("pause_popup/pausePoppBackground.png", 1.3F));
        stage.getGameContext().applySpriteScaled(background, "pause_popup/pausePoppBackground.png", 1.3F);
        background.setPosition(bounds.width * 0.5f, bounds.height * 0.5f, 1);
        addActor(background);


        String message = stage.getResources().getString(R.string.tutorial_completed);
        this.messageLabel = new LocalizedLabel(message, AssetCache.AssetPaths.bloxBold);
        messageLabel.getLabel().setFontScale(1.2f);
        // getX(1) is the background's horizontal center and getY(2) its top; the label is centered
        // 1.15 text heights below that top.
        messageLabel.setPosition(background.getX(1), background.getY(2) - messageLabel.getTextHeight() * 1.15f, 1);


        addActor(messageLabel);

        titleImage = new Image(stage.getGameContext().getScaledSprite(AssetCache.AssetPaths.bloxCircleFilledCheck, 0.6f));
        stage.getGameContext().applySpriteScaled(titleImage, AssetCache.AssetPaths.bloxCircleFilledCheck, 0.6f);

        // Centered across the screen, half a text height above its middle; scale 0 keeps it unseen
        // until pulse.
        titleImage.setPosition(bounds.width * 0.5f, bounds.height * 0.5f + messageLabel.getTextHeight() * 0.5f, 1);
        titleImage.setOrigin(1);
        titleImage.setScale(0);

        addActor(titleImage);

        resumeButton = createPlayButton();
        // getY(4) is the background's bottom, so the button's center sits one button height above
        // it.
        resumeButton.setPosition(background.getX(1), background.getY(4) + resumeButton.getHeight(), 1);
        resumeButton.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Only a release inside the button counts
                Rectangle bounds = new Rectangle(0, 0, resumeButton.getWidth(), resumeButton.getHeight());
                if (bounds.contains(x, y)) {
                    close();
                }
            }
        });
        addActor(resumeButton);

        // Runs last, since applyTheme returns early until every part exists.
        applyTheme(stage.getThemeStore().getThemeId());
    }

    public void close() {
        if (!closed) {
            closed = true;
            if (stage.getOverlay() instanceof GemGoalScreen) {
                ((GemGoalScreen) stage.getOverlay()).showHint();
            }
        }
    }

    /**
     * Can be called again after build to recolor for another theme.
     */
    public void applyTheme(int themeId) {
        if (hasMissingParts()) return;

        background.setColor(ThemeColors.popupBackgroundColor(themeId));
        messageLabel.setTint(ThemeColors.slateGrayColor(themeId));
        resumeButton.getBackgroundImage().setTint(ThemeColors.peachAccentColor(themeId));
        playIcon.setColor(ThemeColors.brownAccentColor(themeId));
        playLabel.setTint(ThemeColors.brownAccentColor(themeId));
    }


}
