/*
 * A full-screen popup that shows a TargetScorePanel over a tinted layer and then hands the panel's
 * value label on to another screen. initViews (or build) must run before anything else, because
 * every other method reads the views it creates. animateIn disables input and hides the panel
 * below the screen. After the delay, a timer task blocks input, shows the popup, fades the layer
 * in and slides the panel to the centre. After a further wait, onExitFinished unblocks input and
 * fades and hides the popup. The value label then goes to the TargetScoreScreen overlay for bonus
 * popups, or to the LevelScreen otherwise.
 */
package scene;

import com.badlogic.gdx.utils.Timer;
import app.game.GameScreen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import levels.LevelScreen;
import screens.TargetScoreScreen;
import app.theme.ThemeColors;

public class PopupPanel extends Group {
    private final GameScreen game;
    private final boolean isBonus;

    /**
     * Screen centre set by initViews. It is both the slide target and the base that
     * getPanelPosition works from.
     */
    private final Vector2 panelPosition = new Vector2();
    private Image panelImage;
    private TargetScorePanel scorePanel;

    public PopupPanel(GameScreen game, boolean isBonus) {
        this.game = game;
        this.isBonus = isBonus;
    }

    private void slideInPanel() {
        if (hasMissingViews()) {
            return;
        }
        scorePanel.clearActions();
        // The panel's centre (align 1) overshoots 40 units above the screen centre in 0.3s, then
        // settles back in 0.1s.
        scorePanel.addAction(Actions.sequence(
                Actions.moveToAligned(panelPosition.x, panelPosition.y + 40,
                        1, 0.3f),
                Actions.moveToAligned(panelPosition.x, panelPosition.y,
                        1, 0.1f)));
    }

    /**
     * True until initViews has built both views, which lets the animation and recolour methods do
     * nothing instead of failing.
     */
    private boolean hasMissingViews() {
        return panelImage == null || scorePanel == null;
    }

    private void animateButtons() {
        if (hasMissingViews()) {
            return;
        }
        // Despite the name, this is a wait in seconds after the 0.15s fade to 0.7 alpha, so bonus
        // popups stay up 0.25s less.
        float exitScale = isBonus ? 1.0f : 1.25f;
        panelImage.clearActions();
        panelImage.addAction(Actions.sequence(Actions.alpha(0.7f,
                0.15f),
                Actions.delay(exitScale, new RunnableAction() {
            @Override
            public void run() {
                // onExitFinished runs before the label is handed off, so the fade-out starts in
                // the same step as the handoff.
                onExitFinished();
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
        // Releases the block set with the same argument 3 in animateIn's task.
        game.getAssets().getInput().setBlocked(false, 3);
        panelImage.addAction(Actions.alpha(0, 0.15f));
        scorePanel.addAction(Actions.fadeOut(0.15f));
        // The 0.2s wait outlasts both 0.15s fades, so the popup is hidden only after it has become
        // transparent.
        addAction(Actions.delay(0.2f,
                Actions.run(() -> {
                    setVisible(false);
                    // Only non-bonus popups re-enable input here, undoing the setEnabled(false) in
                    // animateIn. A bonus popup leaves input disabled.
                    if (!isBonus) {
                        game.getAssets().getInput().setEnabled(true);
                    }
                })));
    }

    /**
     * Requires initViews. The y value is the screen centre minus half the panel height, plus the
     * label's centre y inside the panel. Once the panel has settled, that gives the label's centre
     * in this group's coordinates. For example, on an 800-high screen: 400 − 400 + label centre y.
     */
    public Vector2 getPanelPosition() {
        return new Vector2(this.panelPosition.x,
                this.panelPosition.y - (scorePanel.getHeight() * 0.5f)
                        + scorePanel.getCurrentLabel().getY(1));
    }

    public void initViews() {
        // The popup covers the whole screen from the origin, and both children take the same size.
        com.badlogic.gdx.math.Rectangle bounds = new com.badlogic.gdx.math.Rectangle(0.0f, 0.0f,
                game.screenWidth,
                game.screenHeight);
        setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
        panelPosition.set(bounds.width * 0.5f, bounds.height * 0.5f);

        panelImage = new Image(game.getAssets().getDrawable("whiteLayer"));
        panelImage.setSize(bounds.width, bounds.height);
        panelImage.setPosition(0, 0);
        panelImage.setColor(ThemeColors.popupBackgroundColor(game.getSettings().getThemeMode()));
        addActor(panelImage);

        scorePanel = new TargetScorePanel(game);
        scorePanel.setSize(bounds.width, bounds.height);
        scorePanel.setPosition(0, 0);
        scorePanel.buildLayout();
        addActor(scorePanel);

        // Stays hidden until animateIn's scheduled task makes it visible.
        setVisible(false);
    }

    public void build() {
        initViews();
    }

    public void showPanel() {
        animateIn(0.3f);
    }

    /**
     * Recolours the layer and the panel for the given theme mode. It does nothing before
     * initViews.
     */
    public void setScore(int mode) {
        if (hasMissingViews()) {
            return;
        }
        panelImage.setColor(ThemeColors.popupBackgroundColor(mode));
        scorePanel.updateLevel(mode);
    }

    public void animateIn(float delay) {
        game.getAssets().getInput().setEnabled(false);
        // The layer starts transparent so that animateButtons fades it up to 0.7. The panel's
        // alpha goes back to 1 because onExitFinished faded it out on the previous run.
        panelImage.getColor().a = 0;
        scorePanel.getColor().a = 1;
        // The panel starts offset by its own height, -scorePanel.getHeight(), and slideInPanel then moves
        // it to panelPosition.
        scorePanel.setPosition(0, -scorePanel.getHeight());

        // The delay is in seconds on the game's shared timer. showPanel passes 0.3.
        game.getAssets().getTimer().scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                game.getAssets().getInput().setBlocked(true, 3);
                setVisible(true);
                animateButtons();
                slideInPanel();
            }
        }, delay);
    }
}
