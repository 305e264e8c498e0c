package scene;

import com.lordenex.mindpal.R;
import com.alrilin.gdx.utils.AssetCache;
import app.game.GameScreen;
import data.ScoreData;
import g4.k_2;
import j4.j_2;
import k4.k0_2;
import l4.g_2;
import app.saving.Saveable;
import app.theme.ServiceHub;
import app.theme.ThemeColors;
import app.ui.LocalizedLabel;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Shows the current score. As a Saveable it stores score and then bestScore as two ints.
 */
public class ScorePanel extends j_2 implements Saveable {
    public final g4.j_2 bounds = new g4.j_2();
    private final GameScreen game;
    private g_2 panelImage;
    private LocalizedLabel scoreTitle;
    private LocalizedLabel scoreValue;
    public boolean compact;

    public ScorePanel(GameScreen game, boolean compact) {
        this.game = game;
        this.compact = compact;
    }

    private void animateScoreChange(int startScore, int endScore) {
        if (hasMissingViews()) {
            return;
        }

        // Counts from startScore to endScore over 0.15, rewriting the text with n() at each step.
        scoreValue.k(new k0_2(startScore, endScore, 0.15f) {
            @Override
            protected void m(float t) {
                super.m(t);
                scoreValue.setText(Integer.toString(n()));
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

    /**
     * Must read in the same order writeTo writes: score first, then bestScore. The label is
     * refreshed afterwards.
     */
    @Override
    public void readFrom(DataInputStream dataInputStream)
            throws IOException {
        ServiceHub.getInstance().getScoreData().score = dataInputStream.readInt();
        ServiceHub.getInstance().getScoreData().bestScore = dataInputStream.readInt();
        refreshScore();
    }

    public void animateScore(int oldScore, int newScore) {
        animateScoreChange(oldScore, newScore);
    }

    public void buildLayout() {
        panelImage = new g_2(game.getAssets().getScaledDrawable(
                AssetCache.AssetPaths.scorePanelFrame, 0.75f));
        game.getAssets().applyScaledSize(panelImage, AssetCache.AssetPaths.scorePanelFrame, 0.75f);
        panelImage.u0(1);
        // Bounds come from the frame's size even in compact mode, where the frame is never added.
        bounds.k(0.0f, 0.0f, panelImage.O(), panelImage.A());
        n0(bounds.a, bounds.b, bounds.c, bounds.d);
        u0(1);
        k_2 center = bounds.c(new k_2());

        scoreTitle = new LocalizedLabel(
                game.getContext().getString(R.string.bs_score),
                AssetCache.AssetPaths.titleFont);
        // Compact mode uses larger scales, 0.95 and 1.0, because there is no frame.
        scoreTitle.x1().c1(this.compact ? 0.95f : 0.8f);
        scoreTitle.x0(center.a, panelImage.S(2) - scoreTitle.f() * 0.5f, 1);

        String initialScore;
        try {
            initialScore = Integer.toString(ServiceHub.getInstance().getScore());
        } catch (Exception e) {
            e.printStackTrace();
            initialScore = "0";
        }
        scoreValue = new LocalizedLabel(initialScore, AssetCache.AssetPaths.valueFont);
        scoreValue.x1().c1(this.compact ? 1.0f : 0.9f);
        // The value sits one scoreValue.f() below the bottom of the title.
        scoreValue.x0(center.a, scoreTitle.S(4) - scoreValue.f(), 1);

        // The compact layout shows only the labels, without the frame
        if (!this.compact) {
            S0(panelImage);
        }
        S0(scoreTitle);
        S0(scoreValue);
    }

    /**
     * Changes only the label; the stored score is untouched. Requires buildLayout first.
     */
    public void resetScore() {
        scoreValue.setText("0");
    }

    public void updateLabels(int mode) {
        if (hasMissingViews()) {
            return;
        }
        // Compact mode colours only the labels. The framed layout also colours the frame and uses
        // d4.b_2.e.e() for the value in every mode.
        if (this.compact) {
            scoreTitle.p0(ThemeColors.titleColor(mode));
            scoreValue.p0(ThemeColors.valueColor(mode));
        } else {
            panelImage.p0(ThemeColors.panelColor(mode));
            scoreTitle.p0(ThemeColors.panelTitleColor(mode));
            scoreValue.p0(d4.b_2.e.e());
        }
    }

    /**
     * Record is 8 bytes: score and then bestScore, each written as a big-endian int.
     */
    @Override
    public void writeTo(DataOutputStream dataOutputStream)
            throws IOException {
        ScoreData scoreData = ServiceHub.getInstance().getScoreData();
        dataOutputStream.writeInt(scoreData.score);
        dataOutputStream.writeInt(scoreData.bestScore);
    }
}
