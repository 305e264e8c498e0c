package scene;

import com.lordenex.mindpal.R;
import com.alrilin.gdx.utils.AssetCache;
import app.game.GameScreen;
import app.font.DeviceFlags;
import g4.k_2;
import j4.j_2;
import k4.b0_2;
import app.saving.Saveable;
import app.theme.EventManager;
import app.theme.ServiceHub;
import app.theme.ThemeColors;
import app.ui.LocalizedLabel;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Shows the target label, the progress bar and the score panel. Its saved data is exactly
 * ScorePanel's.
 */
public class ScoreView extends j_2 implements Saveable {
    public final g4.j_2 bounds = new g4.j_2();
    public ScoreBar scoreBar;
    public ScorePanel scorePanel;
    public LocalizedLabel titleLabel;
    public LocalizedLabel valueLabel;
    float progress = 0;
    private final GameScreen game;
    private final int maxScore;
    private final k_2 anchor = new k_2();

    public ScoreView(GameScreen game) {
        this.game = game;
        game.getSaveRegistry().register(this);
        n0(bounds.a, bounds.b, bounds.c, bounds.d);
        // Read once. With a target of 0 the float division gives infinity or NaN, but the to >=
        // maxScore check then pins progress to 100 for any non-negative to.
        maxScore = EventManager.getSharedInstance().getTargetScore();
        layoutViews();
    }

    private void layoutViews() {
        u0(1);
        titleLabel = new LocalizedLabel(
                game.getContext().getString(R.string.bs_target),
                AssetCache.AssetPaths.titleFont);
        titleLabel.x1().c1(1.05f);

        String targetValue = EventManager.getSharedInstance().getTargetScoreText();
        valueLabel = new LocalizedLabel(targetValue, AssetCache.AssetPaths.valueFont);
        valueLabel.x1().c1(1.2f);
        valueLabel.G0(false);

        // Switch to the compact layout when both labels do not fit the height
        boolean compactLayout = titleLabel.f() * 2.5f
                + valueLabel.f() * 2.5f > bounds.d;

        scorePanel = new ScorePanel(game, compactLayout);
        scorePanel.buildLayout();

        scoreBar = new ScoreBar(game);
        // The bar takes whatever width the score panel and value label leave, at a fixed height of
        // 38.
        scoreBar.D0(bounds.c - scorePanel.O()
                        - valueLabel.c(),
                38.0f);
        scoreBar.x0(bounds.c * 0.5f, bounds.d * 0.5f, 1);

        // The wide layout places the bar at 0.55 of the width, or 0.45 in RTL, and 0.35 down. For
        // a width of 1000 that is 550 or 450.
        if (!compactLayout) {
            scoreBar.x0(DeviceFlags.isRtl
                    ? bounds.c * 0.45f
                    : bounds.c * 0.55f,
                    bounds.d * 0.35f, 1);
        }

        // Must run after D0 and positioning, because the bar reads its own O() and A() here.
        scoreBar.buildLayout();

        if (compactLayout) {
            titleLabel.x1().c1(0.9f);
            valueLabel.x1().c1(0.95f);

            // RTL mirrors the Q(16) and Q(8) anchors and flips the sign of the horizontal offset.
            if (DeviceFlags.isRtl) {
                titleLabel.x0(
                        scoreBar.Q(16)
                                + titleLabel.c() * 0.7f,
                        scoreBar.S(1)
                                + titleLabel.f() * 0.55f,
                        1);
            } else {
                titleLabel.x0(
                        scoreBar.Q(8)
                                - titleLabel.c() * 0.7f,
                        scoreBar.S(1)
                                + titleLabel.f() * 0.55f,
                        1);
            }

            if (DeviceFlags.isRtl) {
                scorePanel.x0(
                        scoreBar.Q(8)
                                - scorePanel.O() * 0.45f,
                        scoreBar.S(1)
                                + scoreBar.A() * 0.25f,
                        1);
            } else {
                scorePanel.x0(
                        scoreBar.Q(16)
                                + scorePanel.O() * 0.45f,
                        scoreBar.S(1)
                                + scoreBar.A(),
                        1);
            }

        } else {
            if (DeviceFlags.isRtl) {
                titleLabel.x0(
                        scoreBar.Q(16)
                                + titleLabel.c() * 0.65f,
                        scoreBar.S(1)
                                + titleLabel.f() * 0.65f,
                        1);
            } else {
                titleLabel.x0(
                        scoreBar.Q(8)
                                - titleLabel.c() * 0.65f,
                        scoreBar.S(1)
                                + titleLabel.f() * 0.65f,
                        1);
            }

            if (DeviceFlags.isRtl) {
                scorePanel.x0(scoreBar.Q(8),
                        scoreBar.S(2)
                                + scorePanel.A() * 0.65f,
                        1);
            } else {
                scorePanel.x0(scoreBar.Q(16),
                        scoreBar.S(2)
                                + scorePanel.A() * 0.65f,
                        1);
            }
        }

        // Home position of the panel. updateProgress slides it relative to this point, and
        // resetViews puts it back here.
        anchor.o(
                scorePanel.Q(1),
                scorePanel.S(1));
        // The value sits one valueLabel.f() below the bottom of the title.
        valueLabel.x0(
                titleLabel.Q(1),
                titleLabel.S(4) - valueLabel.f(),
                1);

        applyStyle(game.getSettings().getThemeMode());

        S0(titleLabel);
        S0(valueLabel);
        S0(scoreBar);
        S0(scorePanel);
    }

    @Override
    public void readFrom(DataInputStream dataInputStream) throws IOException {
        scorePanel.readFrom(dataInputStream);
        // After loading, the bar and counter are redrawn from 0 up to the saved score.
        updateProgress(0, ServiceHub.getInstance().getScore());
    }

    public void updateProgress(int from, int to) {
        // For example 150 of 300 gives 50. At or past the target, progress is pinned to 100 and
        // the counter stops at maxScore.
        progress = (float) to / (float) maxScore * 100;
        if (to >= maxScore) {
            progress = 100;
        }

        if (progress >= 100) {
            scorePanel.animateScore(from, maxScore);
        } else {
            scorePanel.animateScore(from, to);
        }

        // The bar's cap delay is added to the panel's slide, so the panel waits for the fill to
        // start extending.
        float capDelay = scoreBar.applyProgress(progress);

        // The panel follows the end of the bar in the wide layout
        if (!scorePanel.compact) {
            // Distance along the bar, for example 50 percent of 400 is 200. It is negated outside
            // RTL to match the bar's reversed fill there.
            float targetx = (progress / 100) * scoreBar.O();
            targetx = DeviceFlags.isRtl ? targetx : -targetx;

            scorePanel.o();
            scorePanel.k(b0_2.t(
                    anchor.a + targetx, anchor.b,
                    1, capDelay + 0.15f));
        }
    }

    public k_2 getValuePosition() {
        return valueLabel.a0(new k_2());
    }

    /**
     * Clears only what is displayed; the saved score is not changed.
     */
    public void resetViews() {
        valueLabel.G0(false);
        scorePanel.x0(anchor.a, anchor.b, 1);
        scorePanel.resetScore();
        scoreBar.resetBar();
    }

    public void showValue() {
        valueLabel.G0(true);
    }

    @Override
    public void writeTo(DataOutputStream dataOutputStream) throws IOException {
        scorePanel.writeTo(dataOutputStream);
    }

    public void applyStyle(int mode) {
        titleLabel.p0(ThemeColors.titleColor(mode));
        valueLabel.p0(ThemeColors.valueColor(mode));
        scorePanel.updateLabels(mode);
        scoreBar.applyTheme(mode);
    }
}
