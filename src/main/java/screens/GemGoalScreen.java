/*
 * Runs the gem-collection part of the tutorial, steps 5 and 6. onEnter sets step 5 and shows the
 * gem board, and advanceTurn moves to step 6, later playing the completion and the reward popup.
 * Copies of gem images fly from cells to their slots on the board. collectGems then starts an
 * intro that dims the screen, drops an arrow, and shows the goal text and a continue button.
 * Tapping that button runs hideGoal, which fades the overlay out, slides the hint in and restores
 * HUD input. The intro, hint and outro share fadeLayer, the introActive and touchEnabled flags,
 * and the current step.
 */
package screens;

import android.content.Context;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.blox.screens.BlockCell;
import app.blox.screens.GemHintPopup;
import app.blox.screens.PausePopup3;
import app.target.ResultPanel;
import app.target.TargetCell;
import app.target.TargetPanel;
import app.theme.FlyEffects;
import app.theme.ThemeColors;
import app.ui.LocalizedLabel;

import com.badlogic.gdx.utils.Timer;
import com.lordenex.blox.android.model.event.BloxTargetItem;
import com.lordenex.mindpal.R;
import com.alrilin.gdx.utils.AssetCache.AssetPaths;

import app.game.GameScreen;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class GemGoalScreen extends BaseScreen {

    /**
     * Panel of gems to collect. It is raised to z-index 100 during playIntro and set back to 0 by
     * hideGoal and onEnter.
     */
    private TargetPanel board;
    private ResultPanel meter;

    private Image pointer;
    /**
     * Full-screen image tinted black. Its alpha carries the dimming: 0.9 for the intro, 0.7 for
     * the outro, and 0 when hidden.
     */
    private Image fadeLayer;
    private LocalizedLabel goalLabel;

    private TextButton closeButton;
    private GemHintPopup hintPanel;
    private PausePopup3 rewardPanel;

    public GemGoalScreen(Context context, GameScreen host) {
        super(context, host);
    }

    /**
     * Chains the intro as nested callbacks, so each part starts only when the previous one ends.
     * It waits 0.45s, raises the board, fades the overlay to 0.9 in 0.4s, drops the arrow in 0.5s
     * and shows the text in 0.3s. The button then fades in over 0.5s after a 0.6s pause, about
     * 2.85s in all.
     */
    private void playIntro() {
        introActive = true;

        // Alphas are zeroed before anything is made visible, so no element shows at full opacity
        // on its first frame.
        fadeLayer.getColor().a = 0;
        pointer.getColor().a = 0;
        goalLabel.getColor().a = 0;

        // Clearing pending actions stops an earlier outro or hide fade from fighting this
        // sequence.
        fadeLayer.clearActions();

        final GemGoalScreen self = this;

        // fade in the overlay, then drop the arrow, show the goal text and finally the button
        fadeLayer.addAction(Actions.sequence(Actions.delay(0.45f), Actions.run(() -> {
            self.board.setZIndex(100);
        }), Actions.visible(true), Actions.alpha(0.9f, 0.4f), Actions.run(() -> {
            // Touch comes back as soon as the overlay has faded in, before the arrow and text
            // finish.
            touchEnabled = true;
            // The arrow is first shifted down by 60% of its height, then slides back up while
            // fading in, so it ends where buildUi placed it; a 100px arrow starts 60px lower.
            float arrowTravel = pointer.getHeight() * 0.6f;
            pointer.clearActions();
            pointer.addAction(Actions.sequence(Actions.moveBy(0, -arrowTravel), Actions.visible(true), Actions.delay(0.05f), Actions.parallel(Actions.alpha(1f, 0.5f), Actions.moveBy(0, arrowTravel, 0.5f)), Actions.run(() -> {
                goalLabel.clearActions();
                goalLabel.addAction(Actions.sequence(Actions.visible(true), Actions.delay(0.05f), Actions.alpha(1f, 0.3f), Actions.run(() -> {
                    closeButton.getColor().a = 0f;
                    closeButton.setVisible(true);
                    closeButton.clearActions();
                    closeButton.addAction(Actions.delay(0.6f, Actions.alpha(1f, 0.5f)));
                })));
            })));
        })));
    }

    /**
     * Dims the screen to 0.7 alpha in 0.3s and shows the reward popup after a 0.5s delay. The
     * popup is attached to the popup layer so its delayed action runs once it is on stage.
     */
    private void playOutro() {
        fadeLayer.clearActions();
        fadeLayer.setVisible(true);
        fadeLayer.getColor().a = 0f;
        fadeLayer.addAction(Actions.alpha(0.7f, 0.3f));

        rewardPanel.clearActions();

        final GemGoalScreen self = this;
        rewardPanel.addAction(Actions.delay(0.5f, Actions.run(() -> {
            self.rewardPanel.show();
        })));

        game.getAssets().getPopupLayer().addActor(rewardPanel);
    }

    /**
     * Reverses the intro. The board drops back to z-index 0 and the arrow, text and button hide at
     * once. Only after the 0.2s overlay fade do the hint slide in, HUD input return and the busy
     * flag clear.
     */
    private void hideGoal() {
        introActive = false;
        board.setZIndex(0);
        closeButton.setVisible(false);
        pointer.setVisible(false);
        goalLabel.setVisible(false);

        fadeLayer.clearActions();

        final GemGoalScreen self = this;

        fadeLayer.addAction(Actions.sequence(Actions.alpha(0f, 0.2f), Actions.visible(false), Actions.run(() -> {
            self.hintPanel.slideIn();
            self.hud.inputEnabled = true;
            self.setBusy(false);
        })));
    }

    /**
     * Hides the panels this screen adds; used by onHidden and onExit.
     */
    private void clearHints() {
        meter.setVisible(false);
        board.setVisible(false);
        hintPanel.setVisible(false);
    }

    @Override
    public void advanceTurn() {
        // Each delay waits the tutorial's step duration plus 0.1s before acting.
        float duration = tutorial.getStepDuration() + 0.1f;

        // At step 6 the turn ends the tutorial: touch is blocked, the completion plays after the
        // delay, and the reward outro follows 0.95s later.
        if (step == 6) {
            touchEnabled = false;
            final GemGoalScreen self = this;
            runAction(Actions.sequence(Actions.delay(duration), Actions.run(() -> {
                self.gameView.playCompletion();
            }), Actions.delay(0.95000005f), Actions.run(() -> {
                self.playOutro();
            })));
        } else {
            // From step 5 the step becomes 6; any other step is kept as it is and just reapplied
            // to the tutorial after the delay.
            hintPanel.slideOut();
            if (step == 5) {
                step = 6;
            }

            final GemGoalScreen self = this;

            runAction(Actions.sequence(Actions.delay(duration), Actions.run(() -> {
                // The lambda reads self.step when it runs, so it sees the value set above.
                self.tutorial.setStep(self.step);
                if (self.step == 6) {
                    self.hud.onLastStep();
                    // Step 6 is played with the rack's last piece.
                    self.rack.promotePreview();
                    self.rack.showPreview(false);
                }
                self.setBusy(false);
            })));
        }
    }

    @Override
    public void applyLayout(int layout) {
        super.applyLayout(layout);

        board.applyColor(layout);
        meter.applyColor(layout);
        rewardPanel.applyTheme(layout);
    }

    /**
     * Flies a copy of the cell's item image from the cell's center to that item's board slot.
     * updateItem is called with 0.95 whether or not the flight runs.
     */
    public void flyItemToBoard(BlockCell source) {
        BloxTargetItem item = source.toTargetItem();

        Image flyClone = new Image(game.getItemTextures().forItem(item));
        flyClone.setSize(source.getWidth(), source.getHeight());

        // The cell's stage position plus half its scaled size gives its center. A 40px cell at
        // scale 1.5 is offset by 30px on each axis, and the copy is centered there at the same
        // scale.
        Vector2 origin = source.localToStageCoordinates(new Vector2());
        origin.x += 0.5f * source.getScaleX() * source.getWidth();
        origin.y += 0.5f * source.getScaleY() * source.getHeight();
        flyClone.setPosition(origin.x, origin.y, 1);
        flyClone.setOrigin(1);
        flyClone.setScale(source.getScaleX(), source.getScaleY());

        addActor(flyClone);

        Vector2 destination = board.getItemBounds(item);
        Rectangle sourceBounds = tutorial.bounds;
        FlyEffects.Style flyStyle = FlyEffects.styleFor(false);

        // a zero coordinate means the board has no slot position for this item
        if (destination.x != 0 && destination.y != 0) {
            // The destination is moved by 85% of half the copy's size; an 80px copy shifts 34px
            // right and 34px up.
            destination.x += flyClone.getWidth() * 0.85f * 0.5f;
            destination.y += flyClone.getHeight() * 0.85f * 0.5f;

            final GemGoalScreen self = this;

            FlyEffects.flyTo(flyClone, sourceBounds, flyStyle, 0.35f, destination, () -> {
                // Touch is re-enabled only when the flight lands. With no slot, the copy is
                // removed and touch is left unchanged.
                self.touchEnabled = true;
            });
        } else {
            flyClone.remove();
        }
        board.getItemList().updateItem(item, 0.95000005f);
    }

    /**
     * Flies each cell's gem image to its board slot, staggered by the cell's array index, and
     * refreshes that slot as each copy lands.
     */
    public void collectGems(TargetCell[] cells) {

        for (int i = 0; i < cells.length; i++) {
            TargetCell cell = cells[i];

            // Null cells and cells without an image are skipped, but their index still counts, so
            // later gems keep their original stagger offsets.
            if (cell == null) {
                continue;
            }

            Image source = cell.getItemImage();
            if (source == null) {
                continue;
            }

            final TargetCell cellRef = cell;

            Image flyImage = new Image(source.getDrawable());
            flyImage.setSize(source.getWidth(), source.getHeight());

            Vector2 origin = source.localToStageCoordinates(new Vector2());
            origin.x += 0.5f * source.getScaleX() * source.getWidth();
            origin.y += 0.5f * source.getScaleY() * source.getHeight();
            flyImage.setPosition(origin.x, origin.y, 1);
            flyImage.setOrigin(1);
            flyImage.setScale(source.getScaleX(), source.getScaleY());

            Vector2 target = board.getItemBounds(cellRef.item);
            // A gem with no slot is skipped before its copy is added to the stage.
            if (target.x == 0 || target.y == 0) {
                continue;
            }

            target.x += flyImage.getWidth() * 0.85f * 0.5f;
            target.y += flyImage.getHeight() * 0.85f * 0.5f;
            addActor(flyImage);

            final int index = i;
            Rectangle sourceBounds = tutorial.bounds;
            final GemGoalScreen self = this;

            FlyEffects.flyToStaggered(flyImage, sourceBounds, FlyEffects.styleFor(false), 0.35f, target, index, () -> {
                self.board.getItemList().refreshItem(cellRef.item);
            });
        }

        // The intro starts at once, alongside the flights, even when every cell was skipped.
        playIntro();
    }

    /**
     * Detaches the reward popup if it exists and fades the overlay out in 0.15s. onHidden is
     * scheduled on the shared timer for the same 0.15s, so the panels clear when the fade ends.
     */
    public void showHint() {
        if (rewardPanel != null) {
            rewardPanel.closed = false;
            rewardPanel.setVisible(false);
            rewardPanel.remove();
        }

        fadeLayer.clearActions();
        fadeLayer.addAction(Actions.sequence(Actions.alpha(0f, 0.15f), Actions.visible(false)));

        game.getAssets().getTimer().scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                GemGoalScreen.this.onHidden();
            }
        }, 0.15f);
    }

    @Override
    public void onHidden() {
        super.onHidden();
        clearHints();
    }

    /**
     * Builds every overlay actor hidden. applyLayout runs only after board, meter and rewardPanel
     * exist, because it themes all three.
     */
    @Override
    public void buildUi() {
        super.buildUi();
        // The gems to collect (board) take the score panel's place over the board.
        hud.setVisible(false);

        board = new TargetPanel(game, true);
        board.setVisible(false);

        meter = new ResultPanel(game, true);
        meter.build();
        meter.setVisible(false);

        fadeLayer = new Image(game.getAssets().findRegion("whiteLayer"));
        fadeLayer.setSize(screenWidth, screenHeight);
        fadeLayer.setPosition(0f, 0f);
        fadeLayer.setColor(Color.BLACK.cpy());
        fadeLayer.setVisible(false);

        pointer = new Image(game.getAssets().loadRegion(AssetPaths.bloxArrowImg));
        game.getAssets().bindRegion(pointer, AssetPaths.bloxArrowImg);
        // The arrow is centered horizontally, with its center half its height below the board's
        // bottom edge (align 4), so its top meets the board. The board position is read here, at
        // build time.
        pointer.setPosition(0.5f * screenWidth, board.getY(4) - 0.5f * pointer.getHeight(), 1);
        pointer.setVisible(false);

        String goalText = game.getContext().getString(R.string.your_goal_is_to_collect_the_number_of_gems_above_);
        goalLabel = new LocalizedLabel(goalText, AssetPaths.bloxBold, true);
        // The goal text is centered one text height below the arrow's bottom edge.
        goalLabel.setPosition(0.5f * screenWidth, pointer.getY(4) - goalLabel.getTextHeight(), 1);
        goalLabel.getActor().setFontScale(1.3f);
        goalLabel.getActor().setAlignment(1);
        goalLabel.setVisible(false);

        closeButton = createContinueButton();
        closeButton.setPosition(0.5f * screenWidth, 0.2f * screenHeight, 1);

        closeButton.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointerId, int tapCount) {
                super.touchUp(event, x, y, pointerId, tapCount);
                // touchUp fires on any release after a press; the local bounds check means a press
                // dragged off the button does not close the goal.
                Rectangle bounds = new Rectangle(0, 0, closeButton.getWidth(), closeButton.getHeight());
                if (bounds.contains(x, y)) {
                    GemGoalScreen.this.hideGoal();
                }
            }
        });
        closeButton.getLabel().setColor(ThemeColors.vividGreenColor());
        closeButton.setVisible(false);

        hintPanel = new GemHintPopup(game, tutorial);
        hintPanel.build();
        hintPanel.setVisible(false);

        rewardPanel = new PausePopup3(game);
        rewardPanel.build();
        rewardPanel.setVisible(false);

        applyLayout(game.getSettings().getThemeIndex());

        // The board goes to index 0 of the layer group, under its other children, and the hint
        // panel is inserted just before the HUD in that group.
        getLayerGroup().addActorAt(0, board);
        addActor(meter);
        addActor(fadeLayer);
        addActor(pointer);
        addActor(goalLabel);
        addActor(closeButton);
        getLayerGroup().addActorBefore(hud, hintPanel);
    }

    /** Steps 5 and 6 are laid out on the classic 9×9 board, whose groups their tables read. */
    @Override
    protected int practiceStage() {
        return 0;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // Entering always restarts at step 5, resets the board items and reveals the meter over
        // 0.3s.
        step = 5;
        gameView.setTutorialMode(true);
        tutorial.setStep(step);
        hud.reset();
        board.setZIndex(0);
        board.setVisible(true);
        board.reinitItems();
        hintPanel.setVisible(false);
        meter.reveal(0.3f);
    }

    @Override
    public void onExit() {
        // Panels are hidden before the base exit runs.
        clearHints();
        super.onExit();
    }
}
