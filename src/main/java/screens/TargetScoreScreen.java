/*
 * Runs the target-score part of the tutorial, starting at step 0. onEnter shows the popup panel
 * and score row, and flyLabelToTarget flies a copy of a label from the panel to the row's value
 * spot. When the copy lands, overlay copies of the target icon, header and score appear. The intro
 * then dims the screen, drops a curved arrow, and shows the title and a continue button. Tapping
 * the button runs hideGoal, which hides those copies and fades the overlay out; onHidden follows
 * 0.15s later and hides the panels. Both flows share fadeLayer and the introActive and
 * touchEnabled flags.
 */
package screens;

import android.content.Context;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.font.DeviceFlags;
import app.theme.EventManager;
import app.theme.FlyEffects;
import app.theme.ThemeColors;
import app.ui.LocalizedLabel;

import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.alrilin.gdx.utils.AssetCache.AssetPaths;

import app.game.GameScreen;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import scene.PopupPanel;
import scene.ScoreView;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class TargetScoreScreen extends BaseScreen {

    /**
     * Score row whose target title and value cells anchor the icon, labels and arrow built in
     * buildUi.
     */
    private ScoreView playerGrid;
    /**
     * Panel whose position is the start point of the label flight; it animates in on enter.
     */
    private PopupPanel board;

    private Image fadeLayer;
    private Image pointer;
    private TextButton closeButton;

    private LocalizedLabel titleLabel;
    private Image targetIcon;
    /**
     * Copies of the row's target header and value, placed over the row's own cells and shown when
     * the flight lands.
     */
    private LocalizedLabel targetLabel;
    private LocalizedLabel scoreLabel;

    public TargetScoreScreen(Context context, GameScreen host) {
        super(context, host);
    }

    /**
     * Chains the intro as nested callbacks, each part starting when the previous one ends. The
     * overlay fades to 0.9 in 0.4s, the arrow rises back into place over 0.5s and the title fades
     * in over 0.3s. The button then fades in over 0.5s after a 0.6s pause, about 2.4s in all.
     */
    private void playIntro() {
        introActive = true;

        // Zeroing alpha first keeps each element from appearing at full opacity when made visible.
        fadeLayer.getColor().a = 0;
        pointer.getColor().a = 0;
        titleLabel.getColor().a = 0;

        fadeLayer.clearActions();

        // fade in the overlay, then drop the arrow, show the title and finally the button
        fadeLayer.addAction(Actions.sequence(Actions.visible(true), Actions.alpha(0.9f, 0.4f), Actions.run(() -> {
            touchEnabled = true;
            float arrowTravel = pointer.getHeight() * 0.6f;
            pointer.clearActions();
            pointer.addAction(Actions.sequence(Actions.moveBy(0, -arrowTravel), Actions.visible(true), Actions.delay(0.05f), Actions.parallel(Actions.alpha(1f, 0.5f), Actions.moveBy(0, arrowTravel, 0.5f)), Actions.run(() -> {
                titleLabel.clearActions();
                titleLabel.addAction(Actions.sequence(Actions.visible(true), Actions.delay(0.05f), Actions.alpha(1f, 0.3f), Actions.run(() -> {
                    closeButton.getColor().a = 0f;
                    closeButton.setVisible(true);
                    closeButton.clearActions();
                    closeButton.addAction(Actions.delay(0.6f, Actions.alpha(1f, 0.5f)));
                })));
            })));
        })));
    }

    /**
     * Hides the copies, arrow, title and button at once, then fades the overlay out in 0.15s. The
     * timer fires onHidden after the same 0.15s, so the panels disappear as the fade ends.
     */
    private void hideGoal() {
        introActive = false;

        targetIcon.setVisible(false);
        targetLabel.setVisible(false);
        scoreLabel.setVisible(false);
        pointer.setVisible(false);
        titleLabel.setVisible(false);
        closeButton.setVisible(false);

        fadeLayer.clearActions();

        fadeLayer.addAction(Actions.sequence(Actions.alpha(0f, 0.15f), Actions.visible(false)));

        game.getAssets().getTimer().scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                TargetScoreScreen.this.onHidden();
            }
        }, 0.15f);
    }

    /**
     * Hides both panels and the two label copies; used by onHidden and onExit.
     */
    private void clearHints() {
        board.setVisible(false);
        playerGrid.setVisible(false);
        targetLabel.setVisible(false);
        scoreLabel.setVisible(false);
    }

    /**
     * Tints come from the theme index, so a theme change recolors the icon and labels along with
     * the panels.
     */
    @Override
    public void applyLayout(int layout) {
        super.applyLayout(layout);

        board.setScore(layout);
        playerGrid.applyStyle(layout);

        targetIcon.setColor(ThemeColors.offWhiteColor(layout));
        targetLabel.setColor(ThemeColors.steelGrayColor(layout));
        scoreLabel.setColor(ThemeColors.contrastTextColor(layout));
    }

    /**
     * Builds a label copy with the source's text and font scale, centered on the panel's position,
     * and flies it to the row's value position. The flight lasts 0.475s for a compact score panel
     * and 0.6s otherwise.
     */
    public void flyLabelToTarget(LocalizedLabel sourceLabel) {
        Vector2 origin = board.getPanelPosition();
        Vector2 target = playerGrid.getValuePosition();

        LocalizedLabel clone = new LocalizedLabel(sourceLabel.getActor().getText().toString(), AssetPaths.bloxScoreSemiBold);
        clone.setPosition(origin.x, origin.y, 1);
        clone.getActor().setFontScale(sourceLabel.getActor().getFontScaleX(), sourceLabel.getActor().getFontScaleY());
        clone.getActor().setColor(ThemeColors.contrastTextColor(game.getSettings().getThemeIndex()));
        clone.setVisible(true);
        addActor(clone);

        final TargetScoreScreen self = this;
        Rectangle sourceBounds = tutorial.bounds;
        FlyEffects.Style flyStyle = FlyEffects.Style.WIDE;
        float duration = playerGrid.scorePanel.compact ? 0.475f : 0.6f;

        // Only when the copy lands are the icon and labels shown and the intro started.
        FlyEffects.flyLabel(clone, sourceBounds, flyStyle, 0.4f, target, duration, () -> {
            self.targetIcon.setVisible(true);
            self.targetLabel.setVisible(true);
            self.scoreLabel.setVisible(true);
            self.playIntro();
        });
    }

    @Override
    public void onHidden() {
        super.onHidden();
        clearHints();
    }

    /**
     * Builds every overlay actor hidden. playerGrid is created first because the icon, labels and
     * arrow take their positions and font scales from its target cells.
     */
    @Override
    public void buildUi() {
        super.buildUi();
        // The score row (playerGrid) takes the score panel's place over the board.
        hud.setVisible(false);

        // The theme index is read once and used for both the initial tints and the final
        // applyLayout call.
        int layout = game.getSettings().getThemeIndex();

        playerGrid = new ScoreView(game);
        playerGrid.setVisible(false);

        board = new PopupPanel(game, true);
        board.build();
        board.setVisible(false);

        fadeLayer = new Image(game.getAssets().findRegion("whiteLayer"));
        fadeLayer.setSize(screenWidth, screenHeight);
        fadeLayer.setPosition(0f, 0f);
        fadeLayer.setColor(Color.BLACK.cpy());
        fadeLayer.setVisible(false);

        targetIcon = new Image(game.getAssets().loadScaledRegion("controllerImages/circleFilledSmall.png", 0.7f));
        game.getAssets().bindScaledRegion(targetIcon, "controllerImages/circleFilledSmall.png", 0.7f);
        targetIcon.setColor(ThemeColors.offWhiteColor(layout));
        // The icon is centered on the target title's horizontal center, offset by the row's
        // position, and sits 20% of its height below the title's bottom.
        targetIcon.setPosition(playerGrid.getX() + playerGrid.targetTitle.getX(1), playerGrid.getY() + playerGrid.targetTitle.getY(4) - 0.2f * targetIcon.getHeight(), 1);
        targetIcon.setVisible(false);

        String targetHeaderText = game.getContext().getString(R.string.bs_target);
        targetLabel = new LocalizedLabel(targetHeaderText, AssetPaths.bloxNormal);
        // Font scales are copied from the row's labels so each copy matches the text it covers.
        targetLabel.getActor().setFontScale(playerGrid.targetTitle.getLabel().getFontScaleX(), playerGrid.targetTitle.getLabel().getFontScaleY());
        targetLabel.setColor(ThemeColors.steelGrayColor(layout));

        Vector2 cellPosition = playerGrid.targetTitle.toStageCoordinates(new Vector2());
        targetLabel.setPosition(cellPosition.x, cellPosition.y);
        targetLabel.setVisible(false);

        String scoreText = EventManager.getSharedInstance().getTargetScoreText();
        scoreLabel = new LocalizedLabel(scoreText, AssetPaths.bloxScoreSemiBold);
        scoreLabel.getActor().setFontScale(playerGrid.targetValue.getLabel().getFontScaleX(), playerGrid.targetValue.getLabel().getFontScaleY());
        scoreLabel.setColor(ThemeColors.contrastTextColor(layout));

        Vector2 valuePosition = playerGrid.targetValue.toStageCoordinates(new Vector2());
        scoreLabel.setPosition(valuePosition.x, valuePosition.y);
        scoreLabel.setVisible(false);

        pointer = new Image(game.getAssets().loadScaledRegion(AssetPaths.bloxCurvedArrowImg, 1.2f));
        game.getAssets().bindScaledRegion(pointer, AssetPaths.bloxCurvedArrowImg, 1.2f);

        // the arrow sits on the other side of the icon and is mirrored when the flag is off
        float pointerX = targetIcon.getX(1) + 0.25f * targetIcon.getWidth();
        if (!DeviceFlags.standardLayout) {
            pointerX = targetIcon.getX(1) - 0.25f * targetIcon.getWidth();
        }
        // The arrow's top lies a quarter of the icon's width below the icon's bottom; a 40px icon
        // puts it 10px lower and 10px to the side of the icon's center.
        float pointerY = targetIcon.getY(4) - 0.25f * targetIcon.getWidth();

        // Align 18 is top (2) plus right (16), so the arrow's top-right corner sits at the
        // computed point. Mirroring uses that corner as origin and flips the image horizontally
        // around it.
        pointer.setPosition(pointerX, pointerY, 18);
        if (!DeviceFlags.standardLayout) {
            pointer.setOrigin(18);
            pointer.setScaleX(-1f);
        }
        pointer.setVisible(false);

        String titleText = game.getContext().getString(R.string.keep_matching_until_you_reach_the_target_score_);
        titleLabel = new LocalizedLabel(titleText, AssetPaths.bloxBold, true);
        // The title is centered one text height below the arrow's bottom edge.
        titleLabel.setPosition(0.5f * screenWidth, pointer.getY(4) - titleLabel.getTextHeight(), 1);
        titleLabel.getActor().setFontScale(1.3f);
        titleLabel.getActor().setAlignment(1);
        titleLabel.setVisible(false);

        closeButton = createContinueButton();
        closeButton.setPosition(0.5f * screenWidth, 0.2f * screenHeight, 1);

        closeButton.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointerId, int tapCount) {
                super.touchUp(event, x, y, pointerId, tapCount);
                // Only a release inside the button's own bounds closes the goal; a press dragged
                // off it is ignored.
                Rectangle bounds = new Rectangle(0f, 0f, closeButton.getWidth(), closeButton.getHeight());
                if (bounds.contains(x, y)) {
                    TargetScoreScreen.this.hideGoal();
                }
            }
        });
        closeButton.getLabel().setColor(ThemeColors.vividGreenColor());
        closeButton.setVisible(false);

        applyLayout(layout);

        addActor(playerGrid);
        addActor(board);
        // fadeLayer is added after both panels and before the icon, labels, arrow, title and
        // button.
        addActor(fadeLayer);
        addActor(targetIcon);
        addActor(targetLabel);
        addActor(scoreLabel);
        addActor(pointer);
        addActor(titleLabel);
        addActor(closeButton);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // Entering always restarts at step 0, resets the HUD score and animates the panel in over
        // 0.3s.
        step = 0;
        board.setVisible(true);
        playerGrid.setVisible(true);
        gameView.setTutorialMode(true);
        tutorial.setStep(step);
        hud.resetScore();

        board.animateIn(0.3f);
    }

    @Override
    public void onExit() {
        // Panels are hidden before the base exit runs.
        clearHints();
        super.onExit();
    }
}
