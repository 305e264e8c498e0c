/*
 * Drives one level of the blox event mode on top of BloxGameLayer, adding a pause popup, a
 * screenshot popup, a white overlay and per-level sprites. initLayers reads BloxUserManager to
 * decide whether an intro, a tutorial dialog or a theme tip is pending, and schedules timers for
 * the dialog and the tip; canInteract stays off until those are handled. beginLevel marks the
 * current level complete and, after a delay, fades in the overlay and shows pausePopup;
 * finishLevel then moves on to the next level or the menu. retryLevel and restartGame drop the
 * pending timers and turn input back on. createSprites fills the texture maps that getBlockTexture
 * and getTargetSprite look up by key.
 */
package com.lordenex.blox.gdx.layers.base;

import app.blox.screens.AnimatedImage;
import app.blox.screens.BlockCell;
import app.blox.screens.PausePopup;
import app.blox.screens.PausePopup2;

import android.content.Context;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.blox.android.managers.BloxUserManager;
import com.lordenex.blox.android.managers.ReviveManager;
import com.lordenex.blox.android.model.event.BloxTargetItem;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.gdx.utils.AssetCache;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.Sprite;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import dialogs.ChoiceDialog;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.blox.util.BloxLayout;
import app.dialog2.MessageDialogFragment;
import app.theme.EventManager;
import app.theme.SaveManager;
import app.theme.ServiceHub;
import app.theme.ThemeColors;
import app.game.GameScreen;

public class BloxLevelLayer extends BloxGameLayer {
    /**
     * Shown by startLevelSequence once a level is completed; finishLevel hides it, resets its
     * dismissed flag and removes it.
     */
    protected PausePopup pausePopup;

    /**
     * Receives the grid and block layers as panels in showExtraLayer; retryLevel hides it and
     * removes it.
     */
    protected PausePopup2 screenshotPopup;

    /**
     * Full-size overlay that fades to alpha 0.7 behind pausePopup, then fades back to 0 and is
     * hidden in finishLevel.
     */
    protected Image whiteLayer;

    /**
     * Cleared, with the ServiceHub state, on every restart and new-game reset.
     */
    protected Group effects = new Group();

    /**
     * Keys are "T" + texture + "C" + color + "p" or "m"; createSprites fills texture 1 for colors
     * 0 to 5, for example "T1C4m".
     */
    protected final ObjectMap<String, TextureRegionDrawable> blockTextures = new ObjectMap<>();

    /**
     * Keys are BOXp, BOXm, EBOXp, EBOXm (locked boxes) and MAIL.
     */
    protected final ObjectMap<String, TextureRegionDrawable> boxTextures = new ObjectMap<>();

    /**
     * Ice drawables returned for matched cells; createSprites replaces both, and dispose sets both
     * to null.
     */
    protected TextureRegionDrawable defaultTexture = new TextureRegionDrawable();
    protected TextureRegionDrawable alternateTexture = new TextureRegionDrawable();

    /**
     * initLayers turns canInteract on only when all three flags are false; endIntro, the dialog
     * timer and the tip timer each clear one of them.
     */
    public boolean introPending = true;
    public boolean dialogPending = false;
    public boolean resultPending = false;
    /** The timers that show the pending dialog and theme tip. */
    private Timer.Task dialogTask;
    private Timer.Task tipTask;

    /**
     * The game screen whose stage, timer and sprites the level popups use.
     */
    protected final GameScreen stage;

    /**
     * Where this level's target art lives, and the atlas it is cut from.
     */
    protected String targetPath;
    protected TextureAtlas targetAtlas;

    /**
     * Keeps world again under its GameScreen type for the stage timer, level info and sprites, and
     * resets the shared ServiceHub state for the new level.
     */
    public BloxLevelLayer(Context context, GameScreen world, int layer) {
        super(context, world, layer);
        this.stage = world;
        ServiceHub.getInstance().reset();
    }

    /**
     * Runs from beginLevel's timer: it marks the game as celebrating, fades in the overlay, plays
     * track 4, and then shows pausePopup on the stage root.
     */
    private void startLevelSequence() {
        game.setCelebrating(true);
        whiteLayer.clearActions();
        whiteLayer.setVisible(true);
        // Alpha is set back to 0 before the fade, so a second call fades in again from transparent
        // instead of starting from an overlay that is already visible.
        whiteLayer.getColor().a = 0;
        whiteLayer.addAction(Actions.alpha(0.7F, 0.3F));
        game.getEngine().getAudio().pauseBackground(false);
        game.getEngine().getAudio().playTrack(true, 4);
        pausePopup.clearActions();
        BloxLevelLayer spLevelLayer = this;
        // The entrance starts after 0.3 s, the moment the 0.3 s fade to 0.7 ends.
        pausePopup.addAction(Actions.delay(0.3F, Actions.run(() -> spLevelLayer.pausePopup.playEntrance())));
        stage.getRoot().addActor(pausePopup);
        // Effects come back on after 0.8 s on the engine timer; dropPendingTasks does not cancel
        // this task.
        game.getEngine().getTimer().scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                BloxLevelLayer.this.game.getEngine().getAudio().setEffectsEnabled(true);
            }
        }, 0.8F);
        if (EventManager.getSharedInstance().isLastLevel()) {
            BloxUserManager.INSTANCE.markGameCompletePopupShown();
        }
    }

    /**
     * Both listeners of each tutorial dialog call this, so closing by a click or by a result alike
     * clears the pending flag, turns input on and records the code.
     */
    private void exitWithCode(int code) {
        dialogPending = false;
        canInteract = true;
        BloxUserManager.INSTANCE.markTutorialPlayed(code);
    }

    /**
     * Dialog 1 records code 7 when closed; if creating or showing it throws, input is turned back
     * on and the exception is reported, so the board does not stay locked.
     */
    private void showFirstDialog() {
        try {
            ChoiceDialog dialog = ChoiceDialog.newInstance(1, game.getThemeStore().getTheme());
            BloxLevelLayer spLevelLayer = this;
            dialog.clickListener = event -> spLevelLayer.exitWithCode(7);
            dialog.resultListener = (menuIndex, params) -> spLevelLayer.exitWithCode(7);
            dialog.show(game.getFragmentManager(), MessageDialogFragment.class.getName());
        } catch (Exception e) {
            canInteract = true;
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Same as showFirstDialog, but with dialog 2 and code 8.
     */
    private void showSecondDialog() {
        try {
            ChoiceDialog dialog = ChoiceDialog.newInstance(2, game.getThemeStore().getTheme());
            BloxLevelLayer spLevelLayer = this;
            dialog.clickListener = event -> spLevelLayer.exitWithCode(8);
            dialog.resultListener = (menuIndex, params) -> spLevelLayer.exitWithCode(8);
            dialog.show(game.getFragmentManager(), MessageDialogFragment.class.getName());
        } catch (Exception e) {
            canInteract = true;
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * pausePopup and screenshotPopup are created in initLayers, so this must run after it, or the
     * calls on null popups throw.
     */
    @Override
    public void applyGameType(int gameType) {
        super.applyGameType(gameType);
        pausePopup.applyTheme(gameType);
        screenshotPopup.applyTheme(gameType);
    }

    /**
     * Plays a 24-frame ice animation over the cell. With an interval of 0.03 s the run lasts 24 ×
     * 0.03 = 0.72 s. The image grows to 1.3 times the cell scale over 0.72 s; after 0.06 s it
     * fades out and slides down two scaled cell heights over the remaining 0.66 s; it removes
     * itself at 0.82 s.
     */
    public void spawnIceBlock(BlockCell cell) {
        // Stage coordinates of the cell's corner, then moved by half the scaled width and height
        // to get the cell's center.
        Vector2 center = cell.localToStageCoordinates(new Vector2());
        center.x += cell.getWidth() * cell.getScaleX() * 0.5F;
        center.y += cell.getHeight() * cell.getScaleY() * 0.5F;
        AnimatedImage ice = new AnimatedImage(cell.getWidth() * 3.4285F, cell.getHeight() * 3.4285F);
        ice.host = this;
        ice.framePrefix = "ice";
        ice.frameInterval = 0.03F;
        ice.frameIndex = 1;
        ice.lastFrame = 24;
        // Align 1 is the center in libGDX, so the ice is centered on the cell and is also scaled
        // around its own center.
        ice.setPosition(center.x, center.y, 1);
        ice.setOriginAlign(1);
        ice.setScale(cell.getScaleX(), cell.getScaleY());
        ice.showCurrentFrame();
        addActor(ice);
        Vector2 target = new Vector2(center.x, center.y);
        // The drift target lies two scaled cell heights below the center.
        target.y -= cell.getHeight() * 2 * cell.getScaleY();
        float frames = ice.lastFrame;
        float interval = ice.frameInterval;
        float duration = frames * interval;
        float fadeDelay = 2 * interval;
        RunnableAction startAction = Actions.run(ice::startAnimation);
        ScaleToAction scaleAction = Actions.scaleTo(cell.getScaleX() * 1.3F, cell.getScaleY() * 1.3F, duration);
        float fadeDuration = duration - fadeDelay;
        // startAnimation runs first; the scale, fade, move and removal then run side by side, and
        // the removal waits 0.1 s beyond the animation so the last frame is still drawn.
        SequenceAction effect = Actions.sequence(startAction, Actions.parallel(scaleAction, Actions.delay(fadeDelay, Actions.fadeOut(fadeDuration)), Actions.delay(fadeDelay, Actions.moveToAligned(target.x, target.y, 1, fadeDuration)), Actions.delay(duration + 0.1F, Actions.removeActor())));
        ice.clearActions();
        ice.addAction(effect);
    }

    /**
     * Cancels the dialog and tip timers and locks the board. It then marks the current level
     * complete, reports success, resets the revive count and refreshes pausePopup at once; the
     * done sound and startLevelSequence both wait f seconds.
     */
    public void beginLevel(float f) {
        dropPendingTasks();
        canInteract = false;
        blockLayer.inputEnabled = false;
        BloxUserManager.INSTANCE.setReady(false);
        playSoundDelayed(BloxLayout.getDoneHitSound(), f);
        EventManager.getSharedInstance().completeCurrentLevel();
        EventManager.getSharedInstance().reportLevelResult(true);
        ReviveManager.INSTANCE.resetReviveCount();
        pausePopup.updateContent();
        stage.getTimer().scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                BloxLevelLayer.this.startLevelSequence();
            }
        }, f);
        EventManager.getSharedInstance().reportLevelStart("completedBlocksEventLevel");
    }

    /**
     * Unlike beginLevel, this does not lock input: it plays track 5, puts the grid and block
     * layers into screenshotPopup, shows the popup after f seconds and turns effects on after 0.7
     * s.
     */
    public void showExtraLayer(float f) {
        dropPendingTasks();
        game.getEngine().getAudio().pauseBackground(false);
        game.getEngine().getAudio().playTrack(true, 5);
        screenshotPopup.addScreenshotPanels(gridLayer, blockLayer);
        screenshotPopup.clearActions();
        BloxLevelLayer spLevelLayer = this;
        screenshotPopup.addAction(Actions.delay(f, Actions.run(() -> spLevelLayer.screenshotPopup.showPopup())));
        stage.getRoot().addActor(screenshotPopup);
        game.getEngine().getTimer().scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                BloxLevelLayer.this.game.getEngine().getAudio().setEffectsEnabled(true);
            }
        }, 0.7F);
    }

    /**
     * Expects the TextureAtlas asset for this level id to be loaded already under "blox/<id>".
     */
    public void loadTargetTexture() {
        // For a level id such as "12", the path becomes "blox/target/12" while the atlas is read
        // from the skin under "blox/12".
        String levelId = stage.getLevelInfo().id;
        setTargetPath("blox/target/" + levelId);
        setTargetData(getSkin().get("blox/" + levelId, TextureAtlas.class));
    }

    public void resetLevel() {
        goToMenu();
    }

    /**
     * Puts the level back into play after a game over: hides the screenshot popup, resets the
     * board and clears the progress bar.
     */
    public void retryLevel() {
        reviveOffered = false;
        canInteract = true;
        blockLayer.inputEnabled = true;
        game.getEngine().getAudio().playTrack(false, 5);
        game.getHud().setProgress(0.0F);

        // The null check lets this run even when initLayers has not built the popup.
        if (screenshotPopup != null) {
            screenshotPopup.setVisible(false);
            screenshotPopup.screenshotTaken = false;
            screenshotPopup.remove();
        }

        // resetForNewGame turns canInteract off, so the input flags further down must be set after
        // this call.
        resetForNewGame();
        dropPendingTasks();
        // The reset turns input off; the level plays again from its start, and the rack takes
        // drops again after a game over, as after a revive.
        canInteract = true;
        blockLayer.interactive = true;

        // Two events are reported in this order: a retry, then a fresh play.
        EventManager.getSharedInstance().reportLevelStart("retryBlocksEventLevel");
        EventManager.getSharedInstance().reportLevelStart("playBlocksEventLevel");
    }

    /**
     * Reverses startLevelSequence: input on, overlay faded out and hidden, track 4 stopped, and
     * pausePopup removed with its dismissed flag reset for the next time it is shown.
     */
    public void finishLevel() {
        canInteract = true;
        blockLayer.inputEnabled = true;
        whiteLayer.addAction(Actions.sequence(Actions.alpha(0.0F, 0.2F), Actions.visible(false)));
        game.getEngine().getAudio().playTrack(false, 4);
        game.setOverlayActive(false);

        if (pausePopup != null) {
            pausePopup.setVisible(false);
            pausePopup.dismissed = false;
            pausePopup.remove();
        }

        // If another level follows, the game restarts at once; otherwise the menu opens after 0.2
        // s.
        if (EventManager.getSharedInstance().advanceLevel()) {
            game.restart();
        }
        else {
            stage.getTimer().scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    BloxLevelLayer.this.goToMenu();
                }
            }, 0.2F);
        }
    }

    /**
     * Type 7 shows dialog 1 and type 8 shows dialog 2; each turns input on through exitWithCode
     * when closed. Any other type needs no dialog, so input is turned on right away.
     */
    public void handlePendingDialog() {
        int pendingTutorialType = BloxUserManager.INSTANCE.getPendingTutorialType();
        if (pendingTutorialType != 7) {
            if (pendingTutorialType != 8) {
                canInteract = true;
            }
            else {
                showSecondDialog();
            }
        }
        else {
            showFirstDialog();
        }
    }

    /**
     * Matched cells always get ice: the matched variant for score 3, the plain one for any other
     * score. An unmatched type 1 cell with texture 1, color 4 and score 2 reads "T1C4p"; type 2
     * reads BOX or, when locked, EBOX with "p" or "m". Any other type or score falls through to
     * the base class.
     */
    @Override
    public TextureRegionDrawable getBlockTexture(BlockCell cell, int score) {
        if (cell.matched) {
            if (score == 3) {
                return alternateTexture;
            }
            return defaultTexture;
        }
        int type = cell.type;
        if (type != 1) {
            if (type == 2) {
                String prefix = cell.locked ? "EBOX" : "BOX";
                if (score == 2) {
                    return boxTextures.get(prefix + "p");
                }

                if (score == 3) {
                    return boxTextures.get(prefix + "m");
                }
            }
        }
        else {
            if (score == 2) {
                return blockTextures.get("T" + cell.texture + "C" + cell.color + "p");
            }
            if (score == 3) {
                return blockTextures.get("T" + cell.texture + "C" + cell.color + "m");
            }
        }
        return super.getBlockTexture(cell, score);
    }

    /**
     * Type 2 targets show the mail sprite; all others show the "p" texture of their texture and
     * color.
     */
    @Override
    public TextureRegionDrawable getTargetSprite(BloxTargetItem item) {
        if (item.getType() == 2) {
            return boxTextures.get("MAIL");
        }
        return blockTextures.get("T" + item.getTexture() + "C" + item.getColor() + "p");
    }

    /**
     * After this, the maps are empty and both ice drawables are null, so matched cells get null
     * from getBlockTexture.
     */
    @Override
    public void dispose() {
        super.dispose();

        blockTextures.clear();
        boxTextures.clear();
        defaultTexture = null;
        alternateTexture = null;
    }

    @Override
    public void createSprites() {
        super.createSprites();

        float cellSize = BloxLayout.getCellSizeBig(game);
        for (int colorIndex = 0; colorIndex < 6; colorIndex++) {
            Sprite sprite = stage.createSprite(ThemeColors.stylePngPath(colorIndex, 1));
            sprite.setSize(cellSize, cellSize);
            Sprite matchedSprite = stage.createSprite(ThemeColors.alternatePngPath(colorIndex, 1));
            matchedSprite.setSize(cellSize, cellSize);
            blockTextures.put("T1C" + colorIndex + "p", new TextureRegionDrawable(sprite));
            blockTextures.put("T1C" + colorIndex + "m", new TextureRegionDrawable(matchedSprite));
        }

        // sprite is reused; each TextureRegionDrawable gets its own newly created sprite.
        Sprite sprite = stage.createSprite(AssetCache.AssetPaths.bloxMailbox);
        sprite.setSize(cellSize, cellSize);
        boxTextures.put("BOXp", new TextureRegionDrawable(sprite));
        sprite = stage.createSprite(AssetCache.AssetPaths.bloxMailboxMatched);
        sprite.setSize(cellSize, cellSize);
        boxTextures.put("BOXm", new TextureRegionDrawable(sprite));
        sprite = stage.createSprite(AssetCache.AssetPaths.bloxMailboxEmpty);
        sprite.setSize(cellSize, cellSize);
        boxTextures.put("EBOXp", new TextureRegionDrawable(sprite));
        sprite = stage.createSprite(AssetCache.AssetPaths.bloxMailboxEmptyMatched);
        sprite.setSize(cellSize, cellSize);
        boxTextures.put("EBOXm", new TextureRegionDrawable(sprite));
        sprite = stage.createSprite(AssetCache.AssetPaths.bloxMail);
        sprite.setSize(cellSize, cellSize);
        boxTextures.put("MAIL", new TextureRegionDrawable(sprite));

        sprite = stage.createSprite(AssetCache.AssetPaths.bloxIce);
        sprite.setSize(cellSize, cellSize);
        defaultTexture = new TextureRegionDrawable(sprite);

        sprite = stage.createSprite(AssetCache.AssetPaths.bloxIceMatched);
        sprite.setSize(cellSize, cellSize);
        alternateTexture = new TextureRegionDrawable(sprite);
    }

    /**
     * Example: with no cached event level, the tutorial step done but the tutorial not complete,
     * and no interstitial due, introPending stays true and dialogPending becomes true. canInteract
     * therefore stays off until the dialog timer fires after 2.8 s.
     */
    @Override
    public void initLayers() {
        super.initLayers();

        BloxUserManager userManager = BloxUserManager.INSTANCE;
        // A cached level or an unfinished tutorial step skips the intro and pauses the background
        // music.
        if (userManager.isCachedEventLevelActive() || !userManager.isTutorialStepDone()) {
            introPending = false;
            game.getEngine().getAudio().pauseBackground(true);
        }

        if (introPending && userManager.isTutorialStepDone() && !userManager.isTutorialComplete()) {
            dialogPending = true;
        }

        if (userManager.isEligibleForInterstitial()) {
            resultPending = true;
        }

        if (!introPending && !dialogPending && !resultPending) {
            canInteract = true;
        }

        pausePopup = new PausePopup(game);
        pausePopup.host = this;
        pausePopup.buildLayout();
        pausePopup.setVisible(false);

        screenshotPopup = new PausePopup2(game);
        screenshotPopup.gameScreen = this;
        screenshotPopup.buildLayout();
        screenshotPopup.setVisible(false);

        // The color is a copy, so the alpha changes in startLevelSequence and finishLevel do not
        // alter the shared Color.WHITE.
        whiteLayer = new Image(game.getEngine().getRegion("whiteLayer"));
        whiteLayer.setSize(width, height);
        whiteLayer.setPosition(0.0F, 0.0F);
        whiteLayer.setColor(Color.WHITE.cpy());
        whiteLayer.setVisible(false);

        if (dialogPending) {
            dialogTask = stage.getTimer().scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    BloxLevelLayer.this.dialogPending = false;
                    BloxLevelLayer.this.handlePendingDialog();
                }
            }, 2.8F);
        }

        if (resultPending) {
            // The tip waits 2.6 s while the intro plays, otherwise 0.2 s.
            tipTask = stage.getTimer().scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    BloxLevelLayer.this.resultPending = false;
                    BloxLevelLayer.this.showBloxThemeTip();
                }
            }, introPending ? 2.6F : 0.2F);
        }
    }

    @Override
    public void restartGame() {
        super.restartGame();

        // The level plays again from its start with input on, as the classic restart leaves it.
        dropPendingTasks();
        canInteract = true;

        effects.clear();
        ServiceHub.getInstance().reset();
        // Deletes the saved event level, so the restart does not resume the earlier board.
        SaveManager.getSharedInstance().deleteEventLevel();
    }

    /**
     * Leaves input off; retryLevel turns it back on after calling this.
     */
    @Override
    public void resetForNewGame() {
        super.resetForNewGame();

        canInteract = false;

        effects.clear();
        ServiceHub.getInstance().reset();
        SaveManager.getSharedInstance().deleteEventLevel();
    }

    @Override
    public void loadAssets() {
        super.loadAssets();
        // Runs after the base assets, since loadTargetTexture reads the atlas from the skin.
        loadTargetTexture();
    }

    // Members the actors call under other names.

    /**
     * The tutorial's restart button plays the level again.
     */
    public void restartLevel() {
        retryLevel();
    }

    /**
     * The tutorial's next button ends this level and opens the next one, or the menu after the
     * last.
     */
    public void showNextLevel() {
        finishLevel();
    }

    /**
     * The level's goal has been shown (a level whose tutorial was played before): the board takes
     * moves unless a dialog or the theme tip is pending; their handlers turn input on once shown.
     */
    public void endIntro() {
        introPending = false;
        if (!dialogPending && !resultPending) {
            canInteract = true;
        }
    }

    /** A level that ends or starts again drops the dialog or theme tip still pending from its start. */
    private void dropPendingTasks() {
        // Each task exists only if initLayers scheduled it for a pending dialog or tip, hence the
        // null checks.
        if (dialogTask != null) dialogTask.cancel();
        if (tipTask != null) tipTask.cancel();
        dialogPending = false;
        resultPending = false;
    }

    public void setTargetPath(String path) {
        targetPath = path;
    }

    public void setTargetData(TextureAtlas atlas) {
        targetAtlas = atlas;
    }
}
