/*
 * Runs one Blox game: it builds the board actors, turns touches into picking and dropping
 * candidate blocks, and handles the out-of-space revive flow, the pause popup and the theme
 * picker. initLayers must run first; most methods dereference the sublayers it creates without
 * null checks. Input is gated by the shared flags canInteract, inputLocked, pauseShown and
 * reviveOffered. gameMode is read once at construction: mode 0 uses the main save and is logged as
 * the high-score game, while modes 1 and 2 use the event-level save and report level results.
 * Running out of space calls offerRevive. The reward-ad result in showReviveOffer then leads to
 * completeRevive or restoreAfterRevive.
 */
package com.lordenex.blox.gdx.layers.base;

import android.content.Context;
import android.content.SharedPreferences;

import app.screens.PausePopupScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.blox.android.managers.AdsConfigurationLoader;
import com.lordenex.blox.android.managers.BloxUserManager;
import com.lordenex.blox.android.managers.ReviveManager;
import com.lordenex.blox.android.model.event.BloxTargetItem;
import com.lordenex.mindpal.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.UserManager;
import com.alrilin.gdx.utils.AssetCache;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;

import app.utils.EventBus;

import app.blox.screens.BlockCell;
import app.blox.screens.BlockGrid;
import app.blox.screens.ControllerHintGroup;
import app.blox.screens.PuzzleBoard;
import app.blox.screens.ReviveDialog;
import app.blox.screens.Tableau;
import app.blox.screens.ThemePickerPanel;
import app.blox.screens.TutorialOverlay;

import app.dialog2.AlertDialogFragment;

import app.font.FontManager;

import app.saving.Saveable;

import app.theme.EventManager;
import app.theme.SaveManager;
import app.theme.ServiceHub;
import app.theme.ShapeGenerator;
import app.theme.ThemeColors;

import app.blox.util.BloxLayout;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import display.Preferences;

import callbacks.ActivityCallbacks;
import app.game.GameScreen;
import host.GameContext;

public class BloxGameLayer extends PausePopupScreen<GameContext> implements Saveable {

    public final GameScreen game;
    /**
     * This starts false. Within this class it becomes true only in pauseBoard, in completeRevive
     * and 1.25 s after showBloxThemeTip. touchDown, touchUp, keyUp, onPauseButton and
     * onThemeButtonTapped all ignore input while it is false.
     */
    public boolean canInteract = false;
    public boolean inputLocked = false;

    protected PuzzleBoard gridLayer;

    protected Tableau blockLayer;
    protected ThemePickerPanel scoreLayer;

    protected TutorialOverlay boardLayer;


    /**
     * offerRevive sets this and completeRevive clears it. While it is set, the back key, pause
     * button and theme button are ignored, and saveBoardState and handleGameEnd record the game.
     */
    public boolean reviveOffered = false;
    public boolean isFinished = false;
    private ReviveDialog reviveLayer;
    private TextureRegionDrawable whiteSprite;
    private TextureRegionDrawable leftSprite;
    private TextureRegionDrawable rightSprite;
    /**
     * createSprites fills each list with four drawables. getBlockTexture indexes them by
     * BlockCell.variant when the board type is 2.
     */
    private final Array<TextureRegionDrawable> standardSprites = new Array<>(4);
    private final Array<TextureRegionDrawable> alternateSprites = new Array<>(4);

    /**
     * The value is fixed at construction. Mode 0 branches to the main save and score screen; modes
     * 1 and 2 branch to the event-level save and level results.
     */
    public final int gameMode;
    public boolean pauseShown = false;
    public boolean isPaused = false;
    protected ControllerHintGroup tutorialLayer;

    public BloxGameLayer(Context context, GameScreen game, int gameType) {
        super(context, null);
        this.game = game;
        // The constructor's gameType is kept in the inherited layer field. restoreAfterRevive
        // passes it to showScore, and handleGameEnd stores it as the launch count.
        this.layer = gameType;
        this.gameMode = BloxUserManager.INSTANCE.getTutorialStep();
        this.screenWidth = Gdx.graphics.getWidth();
        this.screenHeight = Gdx.graphics.getHeight();
        this.assets = game;
    }

    /**
     * Only the two single-sprite drawables are rebuilt for the new theme. The four-entry variant
     * lists filled by createSprites are left as they are.
     */
    private void createReviveSprites(int theme) {
        float cellSize = BloxLayout.getCellSizeBig(this.game);
        Sprite leftImage = this.world.getSprite(ThemeColors.secondaryTextureName(theme));
        leftImage.setSize(cellSize, cellSize);

        Sprite rightImage = this.world.getSprite(ThemeColors.primaryTextureName(theme));
        rightImage.setSize(cellSize, cellSize);

        this.leftSprite = new TextureRegionDrawable(leftImage);
        this.rightSprite = new TextureRegionDrawable(rightImage);
    }


    /**
     * Both alert dialogs call this from their button and from cancel, so dismissing either one
     * stops the revive dialog's timer.
     */
    private void onDialogDismissed() {
        ReviveDialog reviveDialog = reviveLayer;
        if (reviveDialog != null) {
            reviveDialog.stopTimer();
        }
    }

    /**
     * This does nothing unless the popup is showing. It clears the background dim set by
     * showPauseMenu and then dismisses the popup.
     */
    private void hidePauseMenu() {
        if (this.pauseShown) {
            this.pauseShown = false;
            this.world.getActivityProvider().setBackgroundVisible(false, 0);
            dismissPopup();
        }
    }

    private void showPauseMenu() {
        this.pauseShown = true;
        this.world.getActivityProvider().setBackgroundVisible(true, 0);
        showPopup();
        // The tapped actor's name chooses the action, and every choice except the tutorial button
        // closes the popup first. Taps on unnamed actors or unknown names are ignored.
        this.popup.callback = event -> {
            if (event.getTarget() != null && event.getTarget().getName() != null) {
                String name = event.getTarget().getName();

                switch (name) {
                    case "pause_popup/p_tutorial_btn.png":
                        AnalyticsTracker.getInstance().logMappedEvent("OpenBloxTutorialFromPause");
                        BloxGameLayer.this.hidePauseMenu();
                        BloxGameLayer.this.game.getOverlay().show();
                        break;
                    case "pause_popup/p_close_btn.png":
                        AnalyticsTracker.getInstance().logMappedEvent("QuitBloxFromPause");
                        BloxGameLayer.this.hidePauseMenu();
                        BloxGameLayer.this.offerQuit();
                        // offerQuit saves first; goToMenu then runs 0.34 s later through
                        // ExitToMenuTask.
                        BloxGameLayer.this.world.getTimer().scheduleTask(new ExitToMenuTask(this), 0.34f);
                        break;
                    case "pause_popup/p_retry_btn.png":
                        AnalyticsTracker.getInstance().logMappedEvent("RestartBloxFromPause");
                        BloxGameLayer.this.hidePauseMenu();
                        BloxGameLayer.this.restartGame();
                        break;
                    case "pause_popup/p_play_btn.png":
                        BloxGameLayer.this.hidePauseMenu();
                        break;
                    default:
                        break;
                }


            }
            return false;
        };
        EventBus.getInstance().post(EventBus.BusEvent.ENABLE_GAME_PAUSE_POPUP_BUTTONS, null);
    }

    /**
     * Any exception from building or showing the dialog is reported to Crashlytics and not
     * propagated. showNoVideoDialog below follows the same pattern.
     */
    private void showNoInternetDialog() {
        try {
            AlertDialogFragment dialog = AlertDialogFragment.createWithTextRes(R.string.please_connect_to_internet, R.string.continue_w);
            dialog.primaryClickListener = v -> BloxGameLayer.this.onDialogDismissed();
            dialog.cancelCallback = (dialog1, which) -> BloxGameLayer.this.onDialogDismissed();
            dialog.show(this.game.getFragmentManager(), AlertDialogFragment.class.getName());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void showNoVideoDialog() {
        try {
            AlertDialogFragment dialog = AlertDialogFragment.createWithTextRes(R.string.no_video_available_try_later, R.string.continue_w);
            dialog.primaryClickListener = v -> BloxGameLayer.this.onDialogDismissed();
            dialog.cancelCallback = (dialog1, which) -> BloxGameLayer.this.onDialogDismissed();
            dialog.show(this.game.getFragmentManager(), AlertDialogFragment.class.getName());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * This path runs when the revive was declined or not completed. The game's result is recorded,
     * the revive dialog slides out and, 0.3 s later, the next screen is shown.
     */
    public void restoreAfterRevive() {
        handleGameEnd();
        ReviveDialog reviveDialog = this.reviveLayer;
        if (reviveDialog != null) {
            reviveDialog.slideOut();
        }
        this.game.getGameContext().getTimer().scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                BloxGameLayer bloxGameLayer = BloxGameLayer.this;
                // Mode 0 goes to the score screen. Other modes show the level layer's extra layer,
                // but only if the host's current game layer is a BloxLevelLayer.
                if (bloxGameLayer.gameMode == 0) {
                    bloxGameLayer.game.getGameContext().getActivityProvider().showScore(BloxGameLayer.this.layer);
                } else if ((bloxGameLayer.game.getGameLayer() instanceof BloxLevelLayer)) {
                    ((BloxLevelLayer) BloxGameLayer.this.game.getGameLayer()).showExtraLayer(0.0f);
                }

            }
        }, 0.3f);
    }


    /**
     * The theme is stored in both gameType and themeIndex, and the revive sprites are rebuilt
     * before the sublayers are themed. Every sublayer is dereferenced here, so initLayers must
     * already have run.
     */
    public void applyGameType(int theme) {
        this.gameType = theme;
        this.themeIndex = theme;
        createReviveSprites(theme);
        this.boardLayer.applyTheme(theme);
        this.gridLayer.applyTheme(theme);
        this.blockLayer.stopAll();
        this.scoreLayer.setTheme(theme);
        this.reviveLayer.applyTheme(theme);
    }


    @Override
    public void readFrom(DataInputStream dIn) throws IOException {
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    public void clearBoard() {
        this.gridLayer.tickBlocks();
    }

    /**
     * resetState runs before the delayed slideIn is queued on the dialog. scene2d runs actions
     * from act, so the 0.3 s delay only counts down once the dialog is on the stage.
     */
    public void startGameplay() {
        this.game.getGameContext().getActivityProvider().setOverlayVisible(false);
        this.game.getGameContext().getActivityProvider().setBackgroundVisible(true, 5);
        this.reviveLayer.resetState();
        this.reviveLayer.addAction(Actions.delay(0.3f, Actions.run(() -> BloxGameLayer.this.reviveLayer.slideIn())));
        this.world.getStage().addActor(this.reviveLayer);
    }

    public void setInputLocked(boolean lock) {
        this.inputLocked = lock;
    }


    /**
     * In modes 1 and 2 a failed level result is reported. Mode 0 records the game only while a
     * revive has been offered. Any other mode does nothing.
     */
    public void handleGameEnd() {
        int mode = this.gameMode;
        if (mode != 0) {
            if (mode == 1 || mode == 2) {
                EventManager.getSharedInstance().reportLevelResult(false);
                return;
            }
            return;
        }
        if (this.reviveOffered) {
            int streak = ServiceHub.getInstance().getLoginStreak();
            // The score screen's new-best badge compares with the best before this game.
            ((AlrilinApplication) this.world.getActivityProvider().getActivity().getApplication()).setStartBest(BloxUserManager.INSTANCE.getPlayCount());
            ((AlrilinApplication) this.world.getActivityProvider().getActivity().getApplication()).setLaunchCount(this.layer);
            ((AlrilinApplication) this.world.getActivityProvider().getActivity().getApplication()).setLoginStreak(streak);
            BloxUserManager.INSTANCE.resetCounters(streak);
        }
    }

    /**
     * The order matters. Input is shut off first, then the state is saved while reviveOffered is
     * already true, so saveBoardState's guard lets the snapshot through.
     */
    public void offerRevive(float delay) {
        this.reviveOffered = true;
        this.canInteract = false;
        this.blockLayer.interactive = false;
        BloxUserManager.INSTANCE.setReady(false);
        playSoundDelayed("sound/noSpaceLeft.mp3", delay);

        // When no revive is possible, saveAndPrepareExit also calls handleGameEnd, so the game is
        // recorded at once and not left for restoreAfterRevive.
        if (ReviveManager.INSTANCE.canRevive()) {
            saveBoardState();
        } else {
            saveAndPrepareExit();
        }

        this.game.getHudLayer().setSecondOffset(delay);

        // The resumable save for the mode is deleted; the revive snapshot lives separately in
        // preferences.
        int mode = this.gameMode;
        if (mode == 0) {
            SaveManager.getSharedInstance().deleteMainSave();
        } else if (mode == 1 || mode == 2) {
            SaveManager.getSharedInstance().deleteEventLevel();
        }
    }

    public void goToMenu() {
        this.game.getGameContext().getActivityProvider().onGameEvent(4);
    }

    /**
     * slotType 2 maps to the standard set and slotType 3 to the alternate set; any other type gets
     * the white fill. On board type 2 the variant picks one of four drawables, so variant must be
     * 0 to 3. For example, slotType 3 on board type 1 returns rightSprite.
     */
    public TextureRegionDrawable getBlockTexture(BlockCell slot, int slotType) {
        if (slotType != 2) {
            if (slotType != 3) {
                return this.whiteSprite;
            }
            return this.game.getThemeStore().getBoardType() == 2 ? this.alternateSprites.get(slot.variant) : this.rightSprite;
        }
        return this.game.getThemeStore().getBoardType() == 2 ? this.standardSprites.get(slot.variant) : this.leftSprite;
    }

    public TextureRegionDrawable getTargetSprite(BloxTargetItem target) {
        return this.whiteSprite;
    }

    @Override
    public void act(float delta) {
        // The tableau gets a chance every frame to update the candidate being dragged, after the
        // layer's own actions have run.
        super.act(delta);
        Tableau tableau = this.blockLayer;
        if (tableau != null) {
            tableau.dragSelected();
        }
    }

    /**
     * This is reached only from reward-ad result 1.
     */
    public void completeRevive() {
        AnalyticsTracker.getInstance().logMediumEvent("completedBloxRevive", ReviveManager.INSTANCE.getReviveCountString());
        if (this.gameMode == 0) {
            AnalyticsTracker.getInstance().logMediumEvent("completedBloxReviveOnHighScore", ReviveManager.INSTANCE.getReviveCountString());
        } else {
            EventManager.getSharedInstance().SubmitScore("completedBloxReviveOnLevel");
        }
        // The revive flag is raised around the count increment, candidate build and deal, and
        // dropped again at the end.
        ReviveManager.INSTANCE.setEnabled(true);
        ReviveManager.INSTANCE.incrementReviveCount();

        this.reviveOffered = false;
        this.canInteract = true;
        this.blockLayer.interactive = true;
        if (this.reviveLayer != null) {
            this.reviveLayer.hideDialog();
        }

        this.game.getHudLayer().setFirstOffset(0.8f);
        // New candidates are built against the board as it stands now, and only then is the deal
        // animated.
        ShapeGenerator.getInstance().buildCandidates(this.gridLayer);
        this.blockLayer.animateDeal();
        ReviveManager.INSTANCE.setEnabled(false);
    }

    @Override
    public void dispose() {
        super.dispose();
        this.standardSprites.clear();
        this.alternateSprites.clear();
        this.whiteSprite = null;
        this.leftSprite = null;
        this.rightSprite = null;
    }

    /**
     * This acts only while the theme tip is active. tutorialLayer is created only by
     * showBloxThemeTip, so it must have run before this is called.
     */
    public void pauseBoard(boolean showMenu) {
        if (this.tutorialLayer.active) {
            this.canInteract = true;
            UserManager.getInstance().setDismissedBloxThemeTip(true);
            this.world.getActivityProvider().setBackgroundVisible(false, 2);

            ControllerHintGroup hint = this.tutorialLayer;
            if (hint != null) {
                hint.deactivate();
            }
            // canInteract was set true above, so onThemeButtonTapped's canInteract check does not
            // reject this call.
            if (showMenu) {
                onThemeButtonTapped();
            }
        }
    }

    public void pauseGameplay(boolean showMenu) {
        pauseBoard(showMenu);
    }

    public void hideThemeMenu() {
        ThemePickerPanel scoreView = this.scoreLayer;
        if (scoreView != null && scoreView.presented) {
            scoreView.dismiss();
        }
    }


    /**
     * This must run before any cell asks getBlockTexture for a drawable. Every sprite is sized to
     * the big cell size.
     */
    public void createSprites() {
        float cellSize = BloxLayout.getCellSizeBig(this.game);
        this.whiteSprite = new TextureRegionDrawable(this.world.getTexture("whiteLayer"));
        Sprite leftImage = this.world.getSprite(ThemeColors.secondaryTextureName(this.game.getThemeStore().getBoardType()));
        leftImage.setSize(cellSize, cellSize);

        Sprite rightImage = this.world.getSprite(ThemeColors.primaryTextureName(this.game.getThemeStore().getBoardType()));
        rightImage.setSize(cellSize, cellSize);

        this.leftSprite = new TextureRegionDrawable(leftImage);
        this.rightSprite = new TextureRegionDrawable(rightImage);
        for (int index = 0; index < 4; index++) {
            Sprite standard = this.world.getSprite(ThemeColors.textureNameForIndex(index));
            standard.setSize(cellSize, cellSize);
            Sprite alt = this.world.getSprite(ThemeColors.textureNameForCount(index));
            alt.setSize(cellSize, cellSize);
            this.standardSprites.add(new TextureRegionDrawable(standard));
            this.alternateSprites.add(new TextureRegionDrawable(alt));
        }
    }

    /**
     * The order matters: sprites and the popup come first, the tableau needs gridLayer, and the
     * theme picker needs boardLayer.
     */
    public void initLayers() {
        createSprites();
        buildPopup();
        this.boardLayer = new TutorialOverlay(this.game, false);
        this.gridLayer = new PuzzleBoard(this.game, true);
        this.blockLayer = new Tableau(this.game, this.gridLayer, true);
        this.scoreLayer = new ThemePickerPanel(this.game, this.boardLayer);

        addActor(this.boardLayer);
        addActor(this.gridLayer);
        addActor(this.blockLayer);
        ReviveDialog reviveDialog = new ReviveDialog(this.game);
        this.reviveLayer = reviveDialog;
        reviveDialog.screen = this;
        this.reviveLayer.buildLayout();
        this.reviveLayer.setVisible(false);
        // The theme picker is added to the stage and not to this layer, so it draws above the
        // board. The revive dialog stays off the stage until startGameplay adds it.
        this.world.getStage().addActor(this.scoreLayer);
    }

    /**
     * touchUp calls this for an accepted drop that has a result; it is empty here.
     */
    public void onBlockTapped(Tableau.MoveResult result) {
    }


    /**
     * Key code 4 is the Android back key, which toggles the pause popup. Every path returns false,
     * so the key is never reported as handled.
     */
    @Override
    public boolean keyUp(int keyCode) {
        if (!this.inputLocked && this.canInteract && !this.reviveOffered) {
            if (keyCode == 4) {
                if (this.pauseShown) {
                    hidePauseMenu();
                } else {
                    showPauseMenu();
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Codes 3 and 4 leave the revive offer open; their dialogs only stop the revive dialog's timer
     * when dismissed. Any code above 4 is ignored.
     */
    public void showReviveOffer() {
        // 1 completes the revive, 0 and 2 restore the board, 3 and 4 report a failed video
        ((ActivityCallbacks) this.world.getActivityProvider()).showRewardAd(result -> {
            if (result != 0) {
                if (result == 1) {
                    BloxGameLayer.this.completeRevive();
                    return;
                }
                if (result != 2) {
                    if (result != 3) {
                        if (result != 4) {
                            return;
                        }
                        BloxGameLayer.this.showNoInternetDialog();
                        return;
                    }
                    BloxGameLayer.this.showNoVideoDialog();
                    AnalyticsTracker.getInstance().logMappedEvent("failedToFillBloxReviveVideo");
                    return;
                }
            }
            BloxGameLayer.this.restoreAfterRevive();
        });
    }


    public void playSound(String path) {
        playSoundWithVolume(path, 0.0f, 1.0f);
    }


    public void playSoundDelayed(final String path, float delay) {
        playSoundWithVolume(path, delay, 1.0f);
    }

    /**
     * Every sound, even one with zero delay, goes through the world timer, so it plays on a later
     * timer tick under this layer's classId.
     */
    public void playSoundWithVolume(final String path, float delay, final float volume) {
        this.world.getTimer().scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                SoundManager.getInstance().playSound(BloxGameLayer.this.classId, path, volume);
            }
        }, delay);
    }

    /**
     * Unlike resetForNewGame, this also resets the revive count and requests an interstitial when
     * the config value is 1.
     */
    public void restartGame() {
        this.gridLayer.resetBoard();
        this.blockLayer.redeal();
        AdsConfigurationLoader.getLoader().requestAds();
        BloxUserManager.INSTANCE.setReady(false);
        ReviveManager.INSTANCE.resetReviveCount();
        if (ConfigManager.getInstance().getConfig().getBloxAdOnRestart() == 1) {
            this.game.getGameContext().getActivityProvider().onInterstitialRequested(true);
        }
    }

    public void pause() {
        this.blockLayer.cancelSelection();
    }

    public void resetForNewGame() {
        this.gridLayer.resetBoard();
        this.blockLayer.redeal();
        AdsConfigurationLoader.getLoader().requestAds();
        BloxUserManager.INSTANCE.setReady(false);
    }

    /**
     * A save is written only when the login streak is non-zero and no revive is pending. Mode 0
     * writes the main save, while modes 1 and 2 write the event-level save.
     */
    public void offerQuit() {
        if (!(ServiceHub.getInstance().getLoginStreak() == 0 || this.reviveOffered)) {
            saveBoardState();
            int mode = this.gameMode;
            if (mode == 0) {
                SaveManager.getSharedInstance().writeMainSave(this);
            } else if (mode == 1 || mode == 2) {
                SaveManager.getSharedInstance().writeEventLevel(this);
            }
        }
    }

    public void saveBoardState() {
        // The editor is taken now, but the write runs later on the render thread. The
        // reviveOffered and mode checks use the values at that time, and if they fail, apply
        // commits an empty edit.
        final SharedPreferences.Editor editor = ((AlrilinApplication) this.world.getActivityProvider().getActivity().getApplication()).getPreferences().edit();

        Gdx.app.postRunnable(() -> {
            if (BloxGameLayer.this.reviveOffered && BloxGameLayer.this.gameMode == 0) {
                Gson gson = new Gson();
                editor.putInt("gameType", BloxGameLayer.this.game.getThemeStore().getGameType());

                // board cells are stored row by row, starting from the top row
                ArrayList<Integer> boardFlags = new ArrayList<>();
                try {
                    // For a grid size of 8 this stores 64 flags, and the first one is cells[7][0].
                    for (int row = BloxGameLayer.this.gridLayer.gridSize - 1; row >= 0; row--) {
                        for (int col = 0; col < BloxGameLayer.this.gridLayer.gridSize; col++) {
                            boardFlags.add(Integer.valueOf(!BloxGameLayer.this.gridLayer.cells[row][col].isEmpty() ? 1 : 0));
                        }
                    }
                    // Any exception while reading the grid stores "[]" in place of a partial list.
                    editor.putString("boardJson", gson.toJson(boardFlags, new BoardTypeToken(BloxGameLayer.this).getType()));
                } catch (Exception e) {
                    editor.putString("boardJson", "[]");
                    e.printStackTrace();
                }


                BlockGrid[] candidates = BloxGameLayer.this.blockLayer.slots;
                int slotSize = 5;
                for (BlockGrid sz : candidates) {
                    // The square side is at least 5 and grows to the largest side of any
                    // candidate. With candidates of 3x2 and 6x1, slotSize becomes 6.
                    if (sz != null && (sz.columns > slotSize || sz.rows > slotSize)) {
                        slotSize = Math.max(sz.columns, sz.rows);
                    }
                }
                editor.putInt("maxBlockSize", slotSize);

                // every candidate is padded to a slotSize x slotSize square
                ArrayList<Integer> blockFlags = new ArrayList<>();
                try {

                    for (BlockGrid sz : BloxGameLayer.this.blockLayer.slots) {
                        // line counts the output rows while row walks down from slotSize - 1. A
                        // 2-row candidate in a 5-square writes three rows of padding first, then
                        // its rows 1 and 0. Each slot, null ones included, adds slotSize² flags.
                        for (int row = slotSize - 1, line = 0; line < slotSize; line++) {
                            for (int col = 0; col < slotSize; col++) {
                                if (sz != null && row < sz.rows && col < sz.columns) {
                                    blockFlags.add(Integer.valueOf(sz.isCell(row, col) ? 1 : 0));
                                } else {
                                    blockFlags.add(0);
                                }
                            }
                            row--;
                        }
                    }

                    editor.putString("blockJson", gson.toJson(blockFlags, new BlockTypeToken(BloxGameLayer.this).getType()));
                } catch (Exception ex) {
                    editor.putString("blockJson", "[]");
                    ex.printStackTrace();
                }
            }
            // SharedPreferences.Editor.apply commits in memory and writes to disk in the
            // background.
            editor.apply();
        });
    }

    /**
     * The snapshot is queued before the game end is recorded.
     */
    public void saveAndPrepareExit() {
        saveBoardState();
        handleGameEnd();
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Only the first pointer is handled, and only while nothing blocks input.
        if (pointer >= 1 || this.inputLocked || this.pauseShown || !this.canInteract) {
            return false;
        }
        super.touchDown(x, y, pointer, button);
        // Touch y is shifted by the top bar height so it matches the bounds the overlays test
        // against.
        int y2 = y - Preferences.topBarHeight;
        ControllerHintGroup hint = this.tutorialLayer;
        if (hint != null) {
            // An active tip is dismissed and the tap is swallowed. A tap inside the inactive tip's
            // inner bounds is swallowed too. Any other tap dismisses the tip and falls through.
            if (hint.active) {
                pauseGameplay(false);
                return false;
            } else if (hint.innerBounds.contains(x, y2)) {
                return false;
            } else {
                pauseGameplay(false);
            }
        }

        TutorialOverlay overlay = this.boardLayer;
        if (overlay != null) {
            // A tap on the centre slot keeps the theme picker open. Any other tap closes it, and
            // the left slot still swallows the tap.
            if (overlay.centerSlot.contains(x, y2)) {
                return false;
            }
            hideThemeMenu();
            if (this.boardLayer.leftSlot.contains(x, y2)) {
                return false;
            }
        }


        return this.blockLayer.pickAtTouch();

    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (pointer >= 1 || this.inputLocked || this.pauseShown || !this.canInteract) {
            return false;
        }

        super.touchUp(screenX, screenY, pointer, button);
        // Every touchUp that passes the gate ends the current drag, accepted or not.
        Tableau.MoveResult result = this.blockLayer.dropSelected();

        if (!result.accepted) {
            return false;
        }
        if (result.hasResult) {
            onBlockTapped(result);
        }
        return true;
    }

    @Override
    public void writeTo(DataOutputStream dOut) throws IOException {
    }

    public void onPauseButton() {
        // This uses the same gate as the back key, plus a click sound.
        if (!this.inputLocked && this.canInteract && !this.reviveOffered) {

            playSound("soundFX/pop0.mp3");
            showPauseMenu();
        }
    }



    @Override
    public void loadAssets() {
        super.loadAssets();

        // The sounds are registered under this layer's classId, which playSoundWithVolume uses to
        // play them.
        SoundManager.getInstance().loadSounds(this.classId,
                "soundFX/pop0.mp3",
                "sound/blox_pop.mp3",
                "soundFX/card.wav",
                "sound/match.mp3",
                "sound/returnBlock.mp3",
                "sound/generate.mp3",
                "sound/noSpaceLeft.mp3",
                "sound/multip1.mp3",
                "sound/multip2.mp3",
                "sound/multip3.mp3",
                "sound/multip4.mp3",
                "sound/multip5.mp3",
                "sound/multip6.mp3",
                "soundFX/done_hit5.mp3",
                "sound/mail.mp3",
                "sound/blockBreak.mp3");

        // The theme's atlas is loaded by theme name; the "whiteLayer" region below is added to it.
        loadMapAndCache("blox/" + this.world.getThemeConfig().themeName, true);
        // A 1x1 buffer filled with the palette's white is cached as "whiteLayer". With blending
        // off, the fill replaces the pixel; BloxBackgroundLayer stretches and tints it.
        Pixmap whiteFrame = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        whiteFrame.setBlending(Pixmap.Blending.None);
        whiteFrame.setColor(ColorPalette.getWhite());
        whiteFrame.fill();
        AssetCache.getInstance().putTexture("whiteLayer", new Texture(whiteFrame));
        // The board and its grid lines take the same fill from the theme atlas (PuzzleBoard).
        tiledMap.addRegion("whiteLayer", new TextureRegion(AssetCache.getInstance().getTexture("whiteLayer")));
        whiteFrame.dispose();
        loadAsset(AssetCache.AssetPaths.bloxWoodRectangle);
        loadAsset(AssetCache.AssetPaths.bloxWoodBackground);
        loadAsset(AssetCache.AssetPaths.slicerHand);
        loadAsset(AssetCache.AssetPaths.bloxVideoReviveIcon);
        loadAsset(AssetCache.AssetPaths.bloxReviveHeart);
        loadAsset(AssetCache.AssetPaths.bloxSkipLoader);

        getSkin().add(AssetCache.AssetPaths.bloxNormal, FontManager.getInstance().getFontWithSize("romanStyle", -2));
        getSkin().add(AssetCache.AssetPaths.bloxScoreSemiBold, FontManager.getInstance().getFontWithScale("fonts/ProximaNova-Semibold.otf", -2, 1.25f));
        getSkin().add(AssetCache.AssetPaths.bloxScoreBold, FontManager.getInstance().getFontWithScale("fonts/ProximaNova-Bold.otf", -2, 1.15f));
        getSkin().add(AssetCache.AssetPaths.bloxSemiBold, FontManager.getInstance().getFontWithSize("semiBoldStyle", -2));
        getSkin().add(AssetCache.AssetPaths.bloxBold, FontManager.getInstance().getFontWithSize("gameLabelBoldStyle", -2));
        getSkin().add(AssetCache.AssetPaths.bloxExtraBold, FontManager.getInstance().getFontWithScale("gameLabelExtraBoldStyle", -2, 1.1f));
        getSkin().add(AssetCache.AssetPaths.bloxHugeBold, FontManager.getInstance().createStyle(FontManager.getInstance().getFontWithSize("gameLabelExtraBoldStyle", -4)));
    }

    /**
     * This returns at once unless the user is eligible. Otherwise input is blocked, the tip is
     * activated 0.25 s later and input comes back after 1.25 s.
     */
    protected void showBloxThemeTip() {
        if (!BloxUserManager.INSTANCE.isEligibleForInterstitial()) {
            return;
        }
        BloxGameLayer.this.canInteract = false;
        tutorialLayer = new ControllerHintGroup(BloxGameLayer.this.game, BloxGameLayer.this.boardLayer);
        // The tip is added to the stage fully transparent.
        tutorialLayer.getColor().a = 0.0f;
        BloxGameLayer.this.world.getStage().addActor(tutorialLayer);
        BloxGameLayer.this.world.getTimer().scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                BloxGameLayer.this.world.getActivityProvider().setBackgroundVisible(true, 2);
                tutorialLayer.activate();
            }
        }, 0.25f);

        BloxGameLayer.this.world.getTimer().scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                BloxGameLayer.this.canInteract = true;
            }
        }, 1.25f);
        AnalyticsTracker.getInstance().logMappedEvent("ShowBloxThemeTip");
    }


    /**
     * The theme picker is toggled under the same gate as the pause button; the analytics event is
     * logged only on opening.
     */
    public void onThemeButtonTapped() {
        if (this.inputLocked || !this.canInteract || this.reviveOffered) {
            return;
        }
        playSound("soundFX/pop0.mp3");

        ThemePickerPanel scoreView = this.scoreLayer;
        if (scoreView == null) {
            return;
        }
        if (scoreView.presented) {
            scoreView.dismiss();
        } else {
            AnalyticsTracker.getInstance().logMappedEvent("PressBloxTheme");
            this.scoreLayer.present();
        }
    }

    // Members the actors of this layer read under other names.

    /**
     * The host that loads and sizes this layer's sprites.
     */
    public GameScreen assets;

    /**
     * The pause-popup button variant read from the config (showShadows); 1 is the wide variant.
     */
    public final int layoutType = showShadows;
    /**
     * Field initializers run after the superclass constructor, so both copies get showShadows as
     * that constructor left it.
     */
    public final int assetVariant = showShadows;

    /**
     * The theme last applied by applyGameType.
     */
    public int gameType;
    public int themeIndex;

    /**
     * These are read once at construction, like screenWidth and screenHeight.
     */
    public final float width = Gdx.graphics.getWidth();
    public final float height = Gdx.graphics.getHeight();

    /**
     * This plays with no delay at the given volume.
     */
    public void playSound(String path, float volume) {
        playSoundWithVolume(path, 0.0f, volume);
    }

    public void watchAdToRevive() {
        showReviveOffer();
    }

    /**
     * The cells ask for their drawable here; the event-level layer overrides getBlockTexture.
     */
    public TextureRegionDrawable getSpriteFor(BlockCell slot, int slotType) {
        return getBlockTexture(slot, slotType);
    }

    // The names the tutorial overlays (screens.TargetScoreScreen, GemGoalScreen) call.

    /**
     * While a tutorial overlay runs, the cells cleared on its practice board fly to the overlay
     * (BlockCell reads isPaused) instead of being collected by this layer.
     */
    public void setTutorialMode(boolean tutorialMode) {
        this.isPaused = tutorialMode;
    }

    /**
     * The last tutorial step is done: the level-done sound, as when an event level is won.
     */
    public void playCompletion() {
        playSound(BloxLayout.getDoneHitSound());
    }

    /**
     * The sprite a target item is drawn with (GameScreen.getItemTextures).
     */
    public TextureRegionDrawable forItem(BloxTargetItem item) {
        return getTargetSprite(item);
    }
}
