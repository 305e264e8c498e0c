/*
 * A tip box shown beside the board: a theme-tinted background image with a centered, wrapped
 * localized message. The constructor only works out targetPosition; build then creates the
 * children and sizes the group, and slideIn and slideOut animate it to and from that point.
 */
package app.blox.screens;

import app.font.DeviceFlags;

import app.theme.ThemeColors;

import app.ui.LocalizedLabel;

import com.lordenex.mindpal.R;
import com.alrilin.gdx.utils.AssetCache;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.game.GameScreen;

public class GemHintPopup extends Group {
    public final Rectangle bounds;
    public final Vector2 targetPosition;
    private final GameScreen stage;
    private Image icon;
    private LocalizedLabel messageLabel;

    public GemHintPopup(final GameScreen stage, PuzzleBoard board) {
        this.bounds = new Rectangle();
        this.targetPosition = new Vector2();
        this.stage = stage;
        final Vector2 offset = board.getOffsetBounds();
        // The target is 0.65 of a cell left of the board offset and one cell above it: with
        // innerSize 60 and offset (300, 200) it is (261, 260). The compound assignments also
        // change the vector that getOffsetBounds returned.
        this.targetPosition.set(offset.x -= board.innerSize * 0.65f, offset.y += board.innerSize);
    }

    public void slideOut() {
        this.clearActions();
        // Once faded, it is parked back at the target, fully transparent and hidden, ready for the
        // next slideIn.
        this.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(() -> {
            this.getColor().a = 0.0f;
            this.setPosition(this.targetPosition.x, this.targetPosition.y);
            this.setVisible(false);
        })));
    }

    public void slideIn() {
        // Alignment 16 puts the right edge at x with y at the vertical center; the box starts 80
        // units left of its target.
        this.setPosition(this.targetPosition.x - 80.0f, this.targetPosition.y, 16);
        this.setVisible(true);
        this.getColor().a = 0.0f;
        this.clearActions();
        // After 0.1 s it fades in over 0.2 s while moving over 0.3 s, arriving 0.4 s after the
        // call.
        this.addAction(Actions.sequence(Actions.delay(0.1f),
            Actions.parallel(
                Actions.fadeIn(0.2f),
                Actions.moveToAligned(this.targetPosition.x, this.targetPosition.y, 16, 0.3f))));
    }

    public void build() {

        int themeId = stage.getThemeStore().getThemeId();
        icon = new Image(stage.getGameContext().getScaledSprite(AssetCache.AssetPaths.bloxTutorialTipBackground, 0.86f));
        stage.getGameContext().applySpriteScaled(icon, AssetCache.AssetPaths.bloxTutorialTipBackground, 0.86f);
        icon.setColor(ThemeColors.slateTealColor(themeId));
        // Rectangle come from the icon's region, so applyRegion must run first.
        this.bounds.set(this.targetPosition.x, this.targetPosition.y, icon.getWidth(), icon.getHeight());


        this.setSize(this.bounds.width, this.bounds.height);
        this.setPosition(this.targetPosition.x, this.targetPosition.y, 17);
        this.setOrigin(1);
        this.setVisible(false);
        String message = this.stage.getResources().getString(R.string.create_a_match_to_collect_gems_);
        this.messageLabel = new LocalizedLabel("", AssetCache.AssetPaths.bloxBold);
        messageLabel.getLabel().setFontScale(0.92F);
        // Alignment 8 is left on small screens and 16 is right otherwise.
        messageLabel.getLabel().setAlignment(DeviceFlags.isSmallScreen ? 8 : 16);
        messageLabel.setPosition(this.bounds.width * 0.5f, this.bounds.height * 0.5f, 1);
        messageLabel.setOrigin(1);
        messageLabel.setTint(ThemeColors.whiteRustColor(themeId));
        messageLabel.setLocalizedTextWithIndex(message, true, false,!DeviceFlags.isSmallScreen ? 12 : 16);
        // If the first line break is the last character, add one at the start as well
        if (messageLabel.getLabel().getText().indexOf("\n") == messageLabel.getLabel().getText().length() - 1) {
            messageLabel.getLabel().getText().insert(0, "\n");
            // The text was edited in place, so the layout must be invalidated to pick up the new
            // line break.
            messageLabel.getLabel().invalidateHierarchy();
        }

        addActor(icon);
        addActor(messageLabel);
    }
}
