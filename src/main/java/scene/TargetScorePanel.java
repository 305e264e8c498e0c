package scene;

import com.lordenex.mindpal.R;
import com.alrilin.gdx.utils.AssetCache;
import app.game.GameScreen;
import g4.k_2;
import j4.j_2;
import l4.g_2;
import app.theme.EventManager;
import app.theme.ThemeColors;
import app.ui.LocalizedLabel;

/**
 * Frame with a target title above the target value.
 */
public class TargetScorePanel extends j_2 {
    private final GameScreen game;

    private g_2 frame;
    private LocalizedLabel targetLabel;
    private LocalizedLabel currentLabel;

    public TargetScorePanel(GameScreen game) {
        this.game = game;
    }

    private boolean hasMissingViews() {
        return frame == null || targetLabel == null || currentLabel == null;
    }

    public LocalizedLabel getCurrentLabel() { return currentLabel; }

    /**
     * The centre comes from O() and A(), so D0 must be called first, as PopupPanel does.
     */
    public void buildLayout() {
        int mode = game.getSettings().getThemeMode();
        k_2 center = new k_2(O() * 0.5f, A() * 0.5f);

        // Mode 2 selects the dark frame; every other mode uses the normal one.
        String assetPath = mode == 2
                ? AssetCache.AssetPaths.popupFrameDark
                : AssetCache.AssetPaths.popupFrame;
        float padding = 1.35f;

        // The same 1.35 padding must go to both getScaledDrawable and applyScaledSize, or the
        // image and its size disagree.
        frame = new g_2(game.getAssets().getScaledDrawable(assetPath, padding));
        game.getAssets().applyScaledSize(frame, assetPath, padding);
        frame.x0(center.a, center.b, 1);
        S0(frame);

        targetLabel = new LocalizedLabel(
                game.getContext().getString(R.string.target_score),
                AssetCache.AssetPaths.popupTitleFont);
        targetLabel.p0(ThemeColors.popupTitleColor(mode));
        // The title sits half of targetLabel.f() above the centre and the value the same distance
        // below it.
        targetLabel.x0(center.a, center.b + targetLabel.f() * 0.5f, 1);
        targetLabel.x1().c1(0.8f);
        S0(targetLabel);

        // Read once when the layout is built; updateLevel changes only colours and the frame.
        String targetValue = EventManager.getSharedInstance().getTargetScoreText();
        currentLabel = new LocalizedLabel(targetValue, AssetCache.AssetPaths.valueFont);
        currentLabel.p0(ThemeColors.popupValueColor(mode));
        currentLabel.x0(center.a, center.b - targetLabel.f() * 0.5f, 1);
        currentLabel.x1().c1(2.0f);
        S0(currentLabel);
    }

    public void updateLevel(int mode) {
        if (hasMissingViews()) {
            return;
        }

        String assetPath = mode == 2
                ? AssetCache.AssetPaths.popupFrameDark
                : AssetCache.AssetPaths.popupFrame;
        frame.V0(new m4.k_2(game.getAssets().getRegion(assetPath)));

        targetLabel.p0(ThemeColors.popupTitleColor(mode));
        currentLabel.p0(ThemeColors.popupValueColor(mode));
    }
}
