/*
 * Shows a score header with a score caption and value in one column and a best caption, value and
 * gold trophy in the other, mirrored for right-to-left layouts, or a lone centred score in endless
 * mode. Values come from the ServiceHub singleton's score and BloxUserManager's play count.
 * newBest decides whether the gold trophy shows and whether the score value shifts aside to make
 * room for it. Score gains count up in the label and trigger a relayout at the end, since a wider
 * text changes positions. Through Saveable, the panel also writes and reads ServiceHub's score
 * data as two ints.
 */
package app.blox.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.IntAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lordenex.blox.android.managers.BloxUserManager;
import com.lordenex.mindpal.R;
import com.alrilin.gdx.utils.AssetCache;

import app.game.GameScreen;

import app.font.DeviceFlags;

import app.saving.Saveable;

import app.session.ScoreData;

import app.theme.SaveManager;
import app.theme.ServiceHub;
import app.theme.ThemeColors;

import app.ui.LocalizedLabel;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ScoreBoard extends Group implements Saveable {
    public final Rectangle bounds = new Rectangle();
    public final Vector2 center = new Vector2();
    private final GameScreen game;
    /**
     * True when the user's ad counter is zero. It hides the second column and centres the score.
     */
    private final boolean endless;
    private Image bestIcon;
    private Image scoreIcon;
    private LocalizedLabel scoreLabel;
    private LocalizedLabel currentScoreLabel;
    private LocalizedLabel bestLabel;
    private LocalizedLabel bestValueLabel;
    private String bestScoreText;
    /**
     * Starts from the user's remote-version flag. onScoreAdded and loadScores can set it, and
     * resetState clears it.
     */
    private boolean newBest;

    public ScoreBoard(GameScreen game) {
        this.game = game;
        game.getSaveRegistry().register(this);
        // bounds is read right after this call, so it must already hold the panel's size and
        // place.
        game.getTableLayout().layoutPane(this);
        setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
        setPosition(bounds.x, bounds.y);
        // center is in the panel's own coordinates, at half its width and height; both rows are
        // placed around it.
        center.set(bounds.width / 2f, bounds.height / 2f);
        BloxUserManager users = BloxUserManager.INSTANCE;
        // When ads are off, the shared score state is reset at construction.
        if (!users.isAdsEnabled()) ServiceHub.getInstance().reset();
        endless = users.isAdCounterZero();
        newBest = users.hasNewerRemoteVersion();

        initLabels();
    }

    private void layoutLabels() {
        if (isMissingLabels()) return;

        // Horizontal positions are mirrored when DeviceFlags.rtl is set
        float currentX = endless ? bounds.width * 0.5f : DeviceFlags.rtl ? bounds.width * 0.25f : bounds.width * 0.75f;
        float highestX = endless ? bounds.width * 0.5f : DeviceFlags.rtl ? bounds.width * 0.75f : bounds.width * 0.25f;
        // Both gaps scale with the score icon: a 60 x 60 icon gives rowOffset 3 and iconGap 10.8.
        float rowOffset = scoreIcon.getHeight() * 0.05f;
        float iconGap = scoreIcon.getWidth() * 0.18f;

        // Captions are centred half their height plus rowOffset above center.y, so their bottom
        // edge sits rowOffset above the middle. The values mirror this below.
        float topY = center.y + scoreLabel.getPrefHeight() * 0.5f + rowOffset;
        float bottomY = center.y - currentScoreLabel.getPrefHeight() * 0.5f - rowOffset;

        scoreLabel.setPosition(currentX, topY, Align.center);
        bestLabel.setPosition(highestX, topY, Align.center);

        // Left-to-right example: a width of 1000 gives currentX 750. With a 60-wide gold icon and
        // 100-wide score text, leftText = (60 + 100) / 2 - 60 = 20, so leftTextX = 770. The score
        // then centres at 770 - 50 - 10.8 = 709.2 and the gold icon at 770 + 30 + 10.8 = 810.8.
        float leftText = (bestIcon.getWidth() + currentScoreLabel.getPrefWidth()) * 0.5f - bestIcon.getWidth();
        // The other column is built the same way around highestX, from the plain score icon and
        // the best value.
        float rightText = (scoreIcon.getWidth() + bestValueLabel.getPrefWidth()) * 0.5f - scoreIcon.getWidth();

        float leftTextX = DeviceFlags.rtl ? currentX - leftText : currentX + leftText;
        float rightTextX = DeviceFlags.rtl ? highestX - rightText : highestX + rightText;

        float currentContentX = DeviceFlags.rtl
                ? leftTextX + currentScoreLabel.getPrefWidth() * 0.5f + iconGap
                : leftTextX - currentScoreLabel.getPrefWidth() * 0.5f - iconGap;

        float rightContentX = DeviceFlags.rtl
                ? rightTextX + bestValueLabel.getPrefWidth() * 0.5f + iconGap
                : rightTextX - bestValueLabel.getPrefWidth() * 0.5f - iconGap;

        float rightImageX = DeviceFlags.rtl
                ? leftTextX - bestIcon.getWidth() * 0.5f - iconGap
                : leftTextX + bestIcon.getWidth() * 0.5f + iconGap;

        float leftImageX = DeviceFlags.rtl
                ? rightTextX - scoreIcon.getWidth() * 0.5f - iconGap
                : rightTextX + scoreIcon.getWidth() * 0.5f + iconGap;

        // Without the gold icon beside it, the score value goes back to the column centre.
        if (endless || !newBest) currentContentX = currentX;

        currentScoreLabel.setPosition(currentContentX, bottomY, Align.center);
        bestValueLabel.setPosition(rightContentX, bottomY, Align.center);
        bestIcon.setPosition(rightImageX, bottomY, Align.center);
        scoreIcon.setPosition(leftImageX, bottomY, Align.center);
    }

    private void applyCurrentTheme() {
        applyThemeImages(game.getThemeStore().getTheme());
    }

    private void applyThemeImages(int theme) {
        if (isMissingLabels()) return;

        // The score value uses the contrast colour; the captions, best value and plain icon use
        // steel grey, and the gold icon is not tinted here.
        scoreLabel.setColor(ThemeColors.steelGrayColor(theme));
        currentScoreLabel.setColor(ThemeColors.contrastTextColor(theme));
        bestLabel.setColor(ThemeColors.steelGrayColor(theme));
        bestValueLabel.setColor(ThemeColors.steelGrayColor(theme));
        scoreIcon.setColor(ThemeColors.steelGrayColor(theme));
    }

    private void updateBlockVisibility() {
        if (isMissingLabels()) return;

        // Endless mode shows only the score column; otherwise the gold icon shows only while
        // newBest is set.
        if (endless) {
            bestIcon.setVisible(false);
            bestLabel.setVisible(false);
            bestValueLabel.setVisible(false);
            scoreIcon.setVisible(false);
        } else {
            bestIcon.setVisible(newBest);
        }
    }

    private void refreshLayout() {
        // Used after any change to newBest or the values, so the shown actors and their positions
        // agree.
        updateBlockVisibility();
        layoutLabels();
    }

    private void pulseBadge() {
        if (isMissingLabels() || endless) return;

        // The gold icon grows from nothing around its centre (origin set in initLabels): up to
        // 1.3, down to 0.7, then to 1.0, 0.3 s each and 0.9 s in all.
        bestIcon.setScale(0f);
        bestIcon.setVisible(true);
        // Clearing first restarts the pulse cleanly if another score arrives mid-pulse.
        bestIcon.clearActions();
        SequenceAction pulse = sequence(
                scaleTo(1.3f, 1.3f, 0.3f),
                scaleTo(0.7f, 0.7f, 0.3f),
                scaleTo(1.0f, 1.0f, 0.3f)
        );
        bestIcon.addAction(pulse);
    }

    private void refreshAndPulse() {
        if (isMissingLabels()) return;

        layoutLabels();
        pulseBadge();
    }

    /**
     * The count-up always runs. In mode 5 the panel also marks a new best, relays the labels and
     * pulses the gold icon.
     */
    public void onScoreAdded(int oldScore, int newScore) {
        int mode = ServiceHub.getInstance().getMode();
        animateScoreGain(oldScore, newScore);
        if (mode == 5) {
            newBest = true;
            refreshAndPulse();
        }
    }

    private void animateScoreGain(int oldScore, int newScore) {
        if (!isMissingLabels()) {
            // IntAction steps from oldScore to newScore over 0.15 s. update writes each step, so
            // 40 to 60 shows the counts in between, and end relays the row once the final width is
            // known.
            currentScoreLabel.addAction(new IntAction(oldScore, newScore, 0.15f) {
                @Override
                protected void end() {
                    super.end();
                    layoutLabels();
                }

                @Override
                protected void update(float percent) {
                    super.update(percent);
                    currentScoreLabel.setText(Integer.toString(getValue()));
                }
            });
            int mode = ServiceHub.getInstance().getMode();
            // Outside mode 5, once newBest holds, the best value follows each new score at once,
            // without a pulse.
            if (newBest && mode != 5) {
                bestValueLabel.setText(Integer.toString(newScore));
            }
        }
    }

    private void initLabels() {
        scoreIcon = new Image(game.getGameContext().getScaledSprite(AssetCache.Keys.BOARD_SCORE_TROPHY, 1.0f));
        game.getGameContext().applySpriteScaled(scoreIcon, AssetCache.Keys.BOARD_SCORE_TROPHY, 1.0f);
        scoreIcon.setOrigin(Align.center);

        bestIcon = new Image(game.getGameContext().getScaledSprite(AssetCache.Keys.BOARD_SCORE_GOLD_TROPHY, 1.0f));
        game.getGameContext().applySpriteScaled(bestIcon, AssetCache.Keys.BOARD_SCORE_GOLD_TROPHY, 1.0f);
        bestIcon.setOrigin(Align.center);

        scoreLabel = new LocalizedLabel(game.getContext().getString(R.string.bs_score), AssetCache.Keys.SCORE_NORMAL);
        scoreLabel.getLabel().setFontScale(0.95f);

        bestLabel = new LocalizedLabel(game.getContext().getString(R.string.bs_best_score), AssetCache.Keys.SCORE_NORMAL);
        bestLabel.getLabel().setFontScale(0.9f);

        String scoreText;
        // If reading the score throws, the label starts at "0" and construction carries on.
        try {
            scoreText = Integer.toString(ServiceHub.getInstance().getScore());
        } catch (Exception e) {
            e.printStackTrace();
            scoreText = "0";
        }
        currentScoreLabel = new LocalizedLabel(scoreText, AssetCache.Keys.SCORE_VALUE);

        try {
            // The second value starts from the user's play count. bestScoreText keeps this text so
            // resetState can restore it.
            bestScoreText = Integer.toString(BloxUserManager.INSTANCE.getPlayCount());
        } catch (Exception e) {
            bestScoreText = "0";
            e.printStackTrace();
        }
        bestValueLabel = new LocalizedLabel(bestScoreText, AssetCache.Keys.SCORE_VALUE);
        bestValueLabel.getLabel().setFontScale(0.9f);

        applyCurrentTheme();
        refreshLayout();

        addActor(bestIcon);
        addActor(scoreIcon);
        addActor(scoreLabel);
        addActor(currentScoreLabel);
        addActor(bestLabel);
        addActor(bestValueLabel);
    }

    /**
     * True only until initLabels has created every actor; each method that touches the actors
     * checks it first.
     */
    private boolean isMissingLabels() {
        return currentScoreLabel == null ||
                scoreLabel == null ||
                bestValueLabel == null ||
                bestLabel == null ||
                bestIcon == null ||
                scoreIcon == null;
    }

    /**
     * Reloads both values from the shared state; readFrom calls it after loading.
     */
    private void loadScores() {
        if (isMissingLabels()) return;

        int score = ServiceHub.getInstance().getScore();
        int play = BloxUserManager.INSTANCE.getPlayCount();

        String scoreText = "0";
        String bestText = "0";

        try {
            scoreText = Integer.toString(score);
            bestText = Integer.toString(play);
        } catch (Exception e) {
            e.printStackTrace();
        }

        currentScoreLabel.setText(scoreText);

        // A positive score above the play count marks a new best and shows the score in both
        // places. Score 120 and play count 80 show 120 twice; a score of 0 never counts.
        if (!endless && score > 0 && score > play) {
            newBest = true;
            bestText = scoreText;
        }

        bestValueLabel.setText(bestText);
        refreshLayout();
    }

    public void applyTheme(int theme) {
        applyThemeImages(theme);
    }

    @Override
    public void readFrom(DataInputStream in) throws IOException {
        // Fields are read in the same order writeTo writes them, score then best. Changing one
        // order without the other would mix up the two values.
        ServiceHub.getInstance().getScoreData().score = in.readInt();
        ServiceHub.getInstance().getScoreData().best = in.readInt();
        loadScores();
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        ScoreData data = ServiceHub.getInstance().getScoreData();
        out.writeInt(data.score);
        out.writeInt(data.best);
    }

    public void resetState() {
        // Clears the shared score state and deletes the main save before the labels are reset.
        ServiceHub.getInstance().reset();
        SaveManager.getSharedInstance().deleteMainSave();

        // Any count-up still running is cleared first, or its next step would overwrite the "0".
        currentScoreLabel.clearActions();
        currentScoreLabel.setText("0");
        // The second value goes back to the text captured at construction; it is not read again.
        bestValueLabel.setText(bestScoreText);
        // Clearing newBest hides the gold icon and recentres the score in refreshLayout.
        newBest = false;
        refreshLayout();
    }
}
