/*
 * Shows a score title and value, and saves and loads the score and best score held in ServiceHub's
 * ScoreData. The save format is two ints written in the same order as they are read. buildLayout
 * must run first, since the other methods read the labels it creates, and resetScore needs them
 * unguarded. compact drops the frame and changes font scales and colours. animateScore counts the
 * value label between two scores. reset, onLastStep and inputEnabled let the tutorial overlay
 * clear the panel and block touches on it.
 */
package scene;

import com.lordenex.mindpal.R;
import com.alrilin.gdx.utils.AssetCache;
import app.game.GameScreen;
import app.session.ScoreData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.IntAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import app.saving.Saveable;
import app.theme.ServiceHub;
import app.theme.ThemeColors;
import app.ui.LocalizedLabel;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ScorePanel extends Group implements Saveable {
    /**
     * Set by buildLayout to the frame's scaled size. The panel's own bounds copy it even in
     * compact mode, where the frame is not added.
     */
    public final com.badlogic.gdx.math.Rectangle bounds = new com.badlogic.gdx.math.Rectangle();
    private final GameScreen game;
    private Image panelImage;
    private LocalizedLabel scoreTitle;
    private LocalizedLabel scoreValue;
    /**
     * Chosen by ScoreView when its labels do not fit. It is read in buildLayout, updateLabels, and
     * by ScoreView's updateProgress to decide whether the panel slides.
     */
    public boolean compact;

    public ScorePanel(GameScreen game, boolean compact) {
        this.game = game;
        this.compact = compact;
    }

    private void animateScoreChange(int startScore, int endScore) {
        if (hasMissingViews()) {
            return;
        }

        // Interpolates integers over 0.15s and rewrites the text on each update. For example, 10
        // to 40 shows intermediate values and ends on "40".
        scoreValue.addAction(new IntAction(startScore, endScore, 0.15f) {
            @Override
            protected void update(float t) {
                super.update(t);
                scoreValue.setText(Integer.toString(getValue()));
            }
        });
    }

    private boolean hasMissingViews() {
        return scoreValue == null || scoreTitle == null || panelImage == null;
    }

    private void refreshScore() {
        if (hasMissingViews()) {
            return;
        }

        // Shows ServiceHub's current score rather than anything read from the stream directly.
        int finalScore = ServiceHub.getInstance().getScore();
        String text;
        try {
            text = Integer.toString(finalScore);
        } catch (Exception e) {
            e.printStackTrace();
            text = "0";
        }
        scoreValue.setText(text);
    }

    @Override
    public void readFrom(DataInputStream dataInputStream)
            throws IOException {
        // The read order, score then best, must match writeTo.
        ServiceHub.getInstance().getScoreData().score = dataInputStream.readInt();
        ServiceHub.getInstance().getScoreData().best = dataInputStream.readInt();
        refreshScore();
    }

    public void animateScore(int oldScore, int newScore) {
        animateScoreChange(oldScore, newScore);
    }

    public void buildLayout() {
        panelImage = new Image(game.getAssets().getScaledDrawable(
                AssetCache.AssetPaths.scorePanelFrame, 0.75f));
        // The image size comes from the same 0.75 scale as the drawable, and the panel's bounds
        // are taken from that size.
        game.getAssets().applyScaledSize(panelImage, AssetCache.AssetPaths.scorePanelFrame, 0.75f);
        panelImage.setOrigin(Align.center);
        bounds.set(0.0f, 0.0f, panelImage.getWidth(), panelImage.getHeight());
        setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
        setOrigin(Align.center);
        Vector2 center = bounds.getCenter(new Vector2());

        scoreTitle = new LocalizedLabel(
                game.getContext().getString(R.string.bs_score),
                AssetCache.AssetPaths.titleFont);
        scoreTitle.getActor().setFontScale(this.compact ? 0.95f : 0.8f);
        // The title's centre sits half its height below the frame's top edge, so its top lines up
        // with the frame's top.
        scoreTitle.setPosition(center.x, panelImage.getY(Align.top) - scoreTitle.getPrefHeight() * 0.5f, Align.center);

        String initialScore;
        try {
            initialScore = Integer.toString(ServiceHub.getInstance().getScore());
        } catch (Exception e) {
            e.printStackTrace();
            initialScore = "0";
        }
        scoreValue = new LocalizedLabel(initialScore, AssetCache.AssetPaths.valueFont);
        scoreValue.getActor().setFontScale(this.compact ? 1.0f : 0.9f);
        // The value's centre is one preferred height below the title's bottom.
        scoreValue.setPosition(center.x, scoreTitle.getY(Align.bottom) - scoreValue.getPrefHeight(), Align.center);

        // The compact layout shows only the labels, without the frame
        if (!this.compact) {
            addActor(panelImage);
        }
        addActor(scoreTitle);
        addActor(scoreValue);
    }

    public void resetScore() {
        // Clears any count-up in progress, which would otherwise overwrite the "0" on its next
        // update.
        scoreValue.clearActions();
        scoreValue.setText("0");
    }

    public void updateLabels(int mode) {
        if (hasMissingViews()) {
            return;
        }
        // Compact mode colours only the labels. The framed layout also colours the frame and uses
        // com.badlogic.gdx.graphics.Color.e.e() for the value in every mode.
        if (this.compact) {
            scoreTitle.setColor(ThemeColors.titleColor(mode));
            scoreValue.setColor(ThemeColors.valueColor(mode));
        } else {
            panelImage.setColor(ThemeColors.panelColor(mode));
            scoreTitle.setColor(ThemeColors.panelTitleColor(mode));
            scoreValue.setColor(com.badlogic.gdx.graphics.Color.WHITE.cpy());
        }
    }

    @Override
    public void writeTo(DataOutputStream dataOutputStream)
            throws IOException {
        ScoreData scoreData = ServiceHub.getInstance().getScoreData();
        // Two ints, score then best, in the order readFrom expects.
        dataOutputStream.writeInt(scoreData.score);
        dataOutputStream.writeInt(scoreData.best);
    }

    // The names the tutorial overlay (screens.GemGoalScreen) calls on its HUD.

    /**
     * While false the panel takes no touches; GemGoalScreen turns it back on once its goal
     * explanation has faded.
     */
    public boolean inputEnabled = true;

    /**
     * A new tutorial run: no pending count-up, the label back at 0, touches allowed.
     */
    public void reset() {
        // Removes the panel's own actions, such as the slide ScoreView adds. resetScore handles
        // the label's count-up.
        clearActions();
        resetScore();
        inputEnabled = true;
    }

    /**
     * The tutorial's last step: no touches until the goal explanation that follows it is closed.
     */
    public void onLastStep() {
        inputEnabled = false;
    }

    @Override
    public com.badlogic.gdx.scenes.scene2d.Actor hit(float x, float y, boolean touchable) {
        // Returning null hides the panel and all its children from touch, so touches fall through
        // to actors behind it.
        return inputEnabled ? super.hit(x, y, touchable) : null;
    }
}
