/*
 * Lays out the HUD's target area: a "target" title, a target value label that starts hidden, a
 * ScoreBar and a ScorePanel. The constructor registers the view for saving, takes its bounds from
 * the table layout, reads the target score once and builds the layout. updateProgress turns a
 * score into a percent of that target. It counts the panel up, capped at the target, drives the
 * bar, and in the wide layout slides the panel along the bar in step with the bar's fill. Saving
 * and loading go through the panel. After loading, progress is redrawn from 0.
 */
package scene;

import com.lordenex.mindpal.R;
import com.alrilin.gdx.utils.AssetCache;
import app.game.GameScreen;
import app.font.DeviceFlags;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import app.saving.Saveable;
import app.theme.EventManager;
import app.theme.ServiceHub;
import app.theme.ThemeColors;
import app.ui.LocalizedLabel;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ScoreView extends Group implements Saveable {
    /**
     * Filled by layoutContent in the constructor before setBounds copies it.
     */
    public final com.badlogic.gdx.math.Rectangle bounds = new com.badlogic.gdx.math.Rectangle();
    public ScoreBar scoreBar;
    public ScorePanel scorePanel;
    public LocalizedLabel titleLabel;
    public LocalizedLabel valueLabel;
    // The target title and value labels under the names TargetScoreScreen reads.
    public LocalizedLabel targetTitle;
    public LocalizedLabel targetValue;
    float progress = 0;
    private final GameScreen game;
    /**
     * Read once. A target of 0 makes the float division give Infinity or NaN, but the to >=
     * maxScore check then sets 100 for any non-negative score.
     */
    private final int maxScore;
    /**
     * The panel's centre after layout. It is the resting point that slides and resets measure
     * from.
     */
    private final Vector2 anchor = new Vector2();

    public ScoreView(GameScreen game) {
        this.game = game;
        game.getSaveRegistry().register(this);
        game.getTableLayout().layoutContent(this);
        // bounds must already be filled by layoutContent, because layoutViews sizes everything
        // from it.
        setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
        maxScore = EventManager.getSharedInstance().getTargetScore();
        layoutViews();
    }

    private void layoutViews() {
        setOrigin(Align.center);
        titleLabel = new LocalizedLabel(
                game.getContext().getString(R.string.bs_target),
                AssetCache.AssetPaths.titleFont);
        targetTitle = titleLabel;
        titleLabel.getActor().setFontScale(1.05f);

        String targetValue = EventManager.getSharedInstance().getTargetScoreText();
        valueLabel = new LocalizedLabel(targetValue, AssetCache.AssetPaths.valueFont);
        this.targetValue = valueLabel;
        valueLabel.getActor().setFontScale(1.2f);
        valueLabel.setVisible(false);

        // Switch to the compact layout when both labels do not fit the height
        boolean compactLayout = titleLabel.getPrefHeight() * 2.5f
                + valueLabel.getPrefHeight() * 2.5f > bounds.height;

        // For example, a title 20 high and a value 24 high give 110. An area 100 high therefore
        // takes the compact layout.
        scorePanel = new ScorePanel(game, compactLayout);
        scorePanel.buildLayout();

        scoreBar = new ScoreBar(game);
        // The bar's width leaves room for the panel and the value label. Its fixed 38 height
        // becomes ScoreBar's barHeight, so setSize has to come before buildLayout.
        scoreBar.setSize(bounds.width - scorePanel.getWidth()
                        - valueLabel.getPrefWidth(),
                38.0f);
        scoreBar.setPosition(bounds.width * 0.5f, bounds.height * 0.5f, Align.center);

        if (!compactLayout) {
            // The wide layout moves the bar's centre to 45% (RTL) or 55% of the width, and 35% of
            // the height.
            scoreBar.setPosition(DeviceFlags.isRtl
                    ? bounds.width * 0.45f
                    : bounds.width * 0.55f,
                    bounds.height * 0.35f, 1);
        }

        // Runs after size and position are final, because ScoreBar reads its size once here.
        scoreBar.buildLayout();

        if (compactLayout) {
            titleLabel.getActor().setFontScale(0.9f);
            valueLabel.getActor().setFontScale(0.95f);

            if (DeviceFlags.isRtl) {
                // In the compact layout the title sits outside the bar's right end in RTL and
                // outside its left end otherwise, 0.7 of its width away.
                titleLabel.setPosition(
                        scoreBar.getX(Align.right)
                                + titleLabel.getPrefWidth() * 0.7f,
                        scoreBar.getY(Align.center)
                                + titleLabel.getPrefHeight() * 0.55f,
                        1);
            } else {
                titleLabel.setPosition(
                        scoreBar.getX(Align.left)
                                - titleLabel.getPrefWidth() * 0.7f,
                        scoreBar.getY(Align.center)
                                + titleLabel.getPrefHeight() * 0.55f,
                        1);
            }

            if (DeviceFlags.isRtl) {
                // The compact panel sits beyond the bar's opposite end, raised one bar height
                // above the bar's centre. It never moves there, because updateProgress slides only
                // non-compact panels.
                scorePanel.setPosition(
                        scoreBar.getX(Align.left)
                                - scorePanel.getWidth() * 0.45f,
                        scoreBar.getY(Align.center)
                                + scoreBar.getHeight(),
                        1);
            } else {
                scorePanel.setPosition(
                        scoreBar.getX(Align.right)
                                + scorePanel.getWidth() * 0.45f,
                        scoreBar.getY(Align.center)
                                + scoreBar.getHeight(),
                        1);
            }

        } else {
            if (DeviceFlags.isRtl) {
                titleLabel.setPosition(
                        scoreBar.getX(Align.right)
                                + titleLabel.getPrefWidth() * 0.65f,
                        scoreBar.getY(Align.center)
                                + titleLabel.getPrefHeight() * 0.65f,
                        1);
            } else {
                titleLabel.setPosition(
                        scoreBar.getX(Align.left)
                                - titleLabel.getPrefWidth() * 0.65f,
                        scoreBar.getY(Align.center)
                                + titleLabel.getPrefHeight() * 0.65f,
                        1);
            }

            if (DeviceFlags.isRtl) {
                // The wide panel is centred over the bar's left end in RTL, or its right end
                // otherwise, which is where the rotated bar's fill begins.
                scorePanel.setPosition(scoreBar.getX(Align.left),
                        scoreBar.getY(Align.top)
                                + scorePanel.getHeight() * 0.65f,
                        1);
            } else {
                scorePanel.setPosition(scoreBar.getX(Align.right),
                        scoreBar.getY(Align.top)
                                + scorePanel.getHeight() * 0.65f,
                        1);
            }
        }

        // Recorded after positioning, so updateProgress and resetViews measure from the panel's
        // laid-out centre.
        anchor.set(
                scorePanel.getX(Align.center),
                scorePanel.getY(Align.center));
        valueLabel.setPosition(
                titleLabel.getX(Align.center),
                titleLabel.getY(Align.bottom) - valueLabel.getPrefHeight(),
                1);

        // Colours are applied before the actors are added. This needs scorePanel and scoreBar to
        // be built already.
        applyStyle(game.getSettings().getThemeMode());

        addActor(titleLabel);
        addActor(valueLabel);
        addActor(scoreBar);
        addActor(scorePanel);
    }

    @Override
    public void readFrom(DataInputStream dataInputStream) throws IOException {
        scorePanel.readFrom(dataInputStream);
        // After loading, the bar and the panel redraw from 0 up to the loaded score.
        updateProgress(0, ServiceHub.getInstance().getScore());
    }

    public void updateProgress(int from, int to) {
        // For example, 150 of a 300 target gives 50.
        progress = (float) to / (float) maxScore * 100;
        if (to >= maxScore) {
            progress = 100;
        }

        if (progress >= 100) {
            // At or past the target, the count stops at maxScore instead of the raw score.
            scorePanel.animateScore(from, maxScore);
        } else {
            scorePanel.animateScore(from, to);
        }

        float capDelay = scoreBar.applyProgress(progress);

        // The panel follows the end of the bar in the wide layout
        if (!scorePanel.compact) {
            float targetx = (progress / 100) * scoreBar.getWidth();
            // The panel moves left outside RTL, matching the rotated bar. For example, 50% of a
            // 300-wide bar moves it 150 left of the anchor.
            targetx = DeviceFlags.isRtl ? targetx : -targetx;

            scorePanel.clearActions();
            // capDelay + 0.15s matches the bar's wait plus its 0.15s fill animation, so the panel
            // ends with the fill's end.
            scorePanel.addAction(Actions.moveToAligned(
                    anchor.x + targetx, anchor.y,
                    1, capDelay + 0.15f));
        }
    }

    public Vector2 getValuePosition() {
        // The stage position of the value label's local origin, which is its bottom-left corner.
        return valueLabel.localToStageCoordinates(new Vector2());
    }

    public void resetViews() {
        valueLabel.setVisible(false);
        scorePanel.clearActions();
        // The panel goes back to its anchor, the score to 0 and the bar to empty. The value label
        // is hidden until showValue runs.
        scorePanel.setPosition(anchor.x, anchor.y, Align.center);
        scorePanel.resetScore();
        scoreBar.resetBar();
    }

    public void showValue() {
        valueLabel.setVisible(true);
    }

    @Override
    public void writeTo(DataOutputStream dataOutputStream) throws IOException {
        scorePanel.writeTo(dataOutputStream);
    }

    /**
     * Recolours the labels, then the panel and bar, each of which applies its own colours for the
     * mode.
     */
    public void applyStyle(int mode) {
        titleLabel.setColor(ThemeColors.titleColor(mode));
        valueLabel.setColor(ThemeColors.valueColor(mode));
        scorePanel.updateLabels(mode);
        scoreBar.applyTheme(mode);
    }
}
