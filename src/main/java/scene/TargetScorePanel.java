/*
 * Content of the target-score popup: a themed frame with the target title above its centre and the
 * target value below it. buildLayout must run after setSize, because it centres everything on the
 * current size, and it reads the theme mode once. Mode 2 uses the dark frame. updateLevel later
 * swaps the frame and recolours both labels for a new mode, and does nothing before buildLayout.
 */
package scene;

import com.lordenex.mindpal.R;
import com.alrilin.gdx.utils.AssetCache;
import app.game.GameScreen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import app.theme.EventManager;
import app.theme.ThemeColors;
import app.ui.LocalizedLabel;

public class TargetScorePanel extends Group {
    private final GameScreen game;

    private Image frame;
    private LocalizedLabel targetLabel;
    private LocalizedLabel currentLabel;

    public TargetScorePanel(GameScreen game) {
        this.game = game;
    }

    private boolean hasMissingViews() {
        return frame == null || targetLabel == null || currentLabel == null;
    }

    /**
     * This is the large label holding the target text. PopupPanel hands it to other screens and
     * reads its position.
     */
    public LocalizedLabel getCurrentLabel() { return currentLabel; }

    public void buildLayout() {
        int mode = game.getSettings().getThemeMode();
        Vector2 center = new Vector2(getWidth() * 0.5f, getHeight() * 0.5f);

        String assetPath = mode == 2
                ? AssetCache.AssetPaths.popupFrameDark
                : AssetCache.AssetPaths.popupFrame;
        // The same 1.35 scale goes to both the drawable and the size so that they agree.
        // updateLevel repeats the value.
        float padding = 1.35f;

        frame = new Image(game.getAssets().getScaledDrawable(assetPath, padding));
        game.getAssets().applyScaledSize(frame, assetPath, padding);
        frame.setPosition(center.x, center.y, Align.center);
        addActor(frame);

        targetLabel = new LocalizedLabel(
                game.getContext().getString(R.string.target_score),
                AssetCache.AssetPaths.popupTitleFont);
        targetLabel.setColor(ThemeColors.popupTitleColor(mode));
        // The title's centre sits half its height above the panel centre, and the value's centre
        // sits the same distance below it.
        targetLabel.setPosition(center.x, center.y + targetLabel.getPrefHeight() * 0.5f, Align.center);
        targetLabel.getActor().setFontScale(0.8f);
        addActor(targetLabel);

        String targetValue = EventManager.getSharedInstance().getTargetScoreText();
        currentLabel = new LocalizedLabel(targetValue, AssetCache.AssetPaths.valueFont);
        currentLabel.setColor(ThemeColors.popupValueColor(mode));
        currentLabel.setPosition(center.x, center.y - targetLabel.getPrefHeight() * 0.5f, Align.center);
        currentLabel.getActor().setFontScale(2.0f);
        addActor(currentLabel);
    }

    public void updateLevel(int mode) {
        if (hasMissingViews()) {
            return;
        }

        String assetPath = mode == 2
                ? AssetCache.AssetPaths.popupFrameDark
                : AssetCache.AssetPaths.popupFrame;
        frame.setDrawable(game.getAssets().getScaledDrawable(assetPath, 1.35f));
        // The size is reapplied because the new frame's scaled size can differ from the old one's.
        game.getAssets().applyScaledSize(frame, assetPath, 1.35f);

        targetLabel.setColor(ThemeColors.popupTitleColor(mode));
        currentLabel.setColor(ThemeColors.popupValueColor(mode));
    }
}
