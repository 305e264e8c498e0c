package scene;

import com.badlogic.gdx.utils.Timer;
import app.game.GameScreen;
import g4.k_2;
import j4.j_2;
import k4.b0_2;
import k4.w0_2;
import l4.g_2;
import levels.LevelScreen;
import screens.TargetScoreScreen;
import app.theme.ThemeColors;

/**
 * Full-screen popup showing the target score. Input is disabled from animateIn until the exit
 * animation finishes.
 */
public class PopupPanel extends j_2 {
    private final GameScreen game;
    private final boolean isBonus;

    private final k_2 panelPosition = new k_2();
    private g_2 panelImage;
    private TargetScorePanel scorePanel;

    public PopupPanel(GameScreen game, boolean isBonus) {
        this.game = game;
        this.isBonus = isBonus;
    }

    private void slideInPanel() {
        if (hasMissingViews()) {
            return;
        }
        scorePanel.o();
        // The panel rises 40 above panelPosition over 0.3, then settles back onto it over 0.1.
        scorePanel.k(b0_2.N(
                b0_2.t(panelPosition.a, panelPosition.b + 40,
                        1, 0.3f),
                b0_2.t(panelPosition.a, panelPosition.b,
                        1, 0.1f)));
    }

    private boolean hasMissingViews() {
        return panelImage == null || scorePanel == null;
    }

    private void animateButtons() {
        if (hasMissingViews()) {
            return;
        }
        // Used as the wait before the exit callback: 1.0 for bonus popups, 1.25 otherwise.
        float exitScale = isBonus ? 1.0f : 1.25f;
        panelImage.o();
        panelImage.k(b0_2.N(b0_2.c(0.7f,
                0.15f),
                b0_2.i(exitScale, new w0_2() {
            @Override
            public void h() {
                onExitFinished();
                // The current label goes to a TargetScoreScreen overlay for bonus popups and to a
                // LevelScreen otherwise. For any other screen it goes nowhere.
                if (isBonus) {
                    if (game.getOverlay() instanceof TargetScoreScreen) {
                        ((TargetScoreScreen) game.getOverlay()).flyLabelToTarget(
                                scorePanel.getCurrentLabel());
                    }
                } else {
                    if (game.getScreen() instanceof LevelScreen) {
                        ((LevelScreen) game.getScreen()).showTargetLabel(
                                scorePanel.getCurrentLabel());
                    }
                }
            }
        })));
    }

    private void onExitFinished() {
        // Undoes the setBlocked(true, 3) made in animateIn.
        game.getAssets().getInput().setBlocked(false, 3);
        panelImage.k(b0_2.c(0, 0.15f));
        scorePanel.k(b0_2.k(0.15f));
        k(b0_2.i(0.2f,
                b0_2.J(() -> {
                    G0(false);
                    // Only non-bonus popups enable input again; for bonus popups it stays disabled
                    // as set in animateIn.
                    if (!isBonus) {
                        game.getAssets().getInput().setEnabled(true);
                    }
                })));
    }

    public k_2 getPanelPosition() {
        // Requires initViews first, because scorePanel is dereferenced here.
        return new k_2(this.panelPosition.a,
                this.panelPosition.b - (scorePanel.A() * 0.5f)
                        + scorePanel.getCurrentLabel().S(1));
    }

    public void initViews() {
        g4.j_2 bounds = new g4.j_2(0.0f, 0.0f,
                game.getScreen().worldWidth,
                game.getScreen().worldHeight);
        n0(bounds.a, bounds.b, bounds.c, bounds.d);
        // panelPosition is the centre of the world-size bounds.
        panelPosition.o(bounds.c * 0.5f, bounds.d * 0.5f);

        panelImage = new g_2(game.getAssets().getDrawable("whiteLayer"));
        panelImage.D0(bounds.c, bounds.d);
        panelImage.w0(0, 0);
        panelImage.p0(ThemeColors.popupBackgroundColor(game.getSettings().getThemeMode()));
        S0(panelImage);

        scorePanel = new TargetScorePanel(game);
        scorePanel.D0(bounds.c, bounds.d);
        scorePanel.w0(0, 0);
        scorePanel.buildLayout();
        S0(scorePanel);

        // Stays hidden until the task scheduled by animateIn runs.
        G0(false);
    }

    public void showPanel() {
        animateIn(0.3f);
    }

    public void setScore(int mode) {
        if (hasMissingViews()) {
            return;
        }
        panelImage.p0(ThemeColors.popupBackgroundColor(mode));
        scorePanel.updateLevel(mode);
    }

    /**
     * Requires initViews, because panelImage and scorePanel are dereferenced before anything is
     * scheduled.
     */
    public void animateIn(float delay) {
        game.getAssets().getInput().setEnabled(false);
        panelImage.y().d = 0;
        scorePanel.y().d = 1;
        // The panel starts offset by its own height, -scorePanel.A(), and slideInPanel then moves
        // it to panelPosition.
        scorePanel.w0(0, -scorePanel.A());

        game.getAssets().getTimer().scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                game.getAssets().getInput().setBlocked(true, 3);
                G0(true);
                animateButtons();
                slideInPanel();
            }
        }, delay);
    }
}
