package screens;

import android.content.Context;

import com.alrilin.gdx.utils.AssetCache;
import com.alrilin.gdx.utils.AssetCache.AssetPaths;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.lordenex.blox.android.managers.BloxUserManager;
import com.lordenex.blox.gdx.layers.base.BloxGameLayer;
import com.lordenex.mindpal.R;

import app.blox.screens.PuzzleBoard;
import app.blox.screens.Tableau;
import app.game.GameScreen;
import scene.ScorePanel;

/**
 * The overlay of the Blox game screen: a stage of its own that GameScreen draws, with the game
 * layer locked, while it is opening, open or closing. It holds a practice board and score panel in
 * its layer group; the tutorial screens (TargetScoreScreen, GemGoalScreen) add their panels and
 * walk the player through their steps on it.
 */
public class BaseScreen extends Stage {
    static final int CLOSED = 0;
    static final int OPENING = 1;
    static final int OPEN = 2;
    static final int CLOSING = 3;
    /** Seconds the overlay takes to fade in or out. */
    static final float FADE_TIME = 0.3f;
    /** The first board's tutorial plays steps 1 to 4 of the practice board's step tables. */
    static final int LAST_BASIC_STEP = 4;

    protected final Context context;
    public final GameScreen game;
    /** The game layer of the session, put in tutorial mode while the overlay runs. */
    public BloxGameLayer gameView;
    /** The practice board the steps are played on. */
    public PuzzleBoard tutorial;
    /** The pieces of the step on the practice board; only the step's piece can be picked. */
    public Tableau rack;
    public ScorePanel hud;
    public int step;
    public int gameType;
    /** Taps reach the overlay's actors only while this is set. */
    public boolean touchEnabled;
    /** An explanation is on screen. */
    public boolean introActive;
    protected float screenWidth;
    protected float screenHeight;

    private Group layerGroup;
    private boolean busy;
    private boolean hidden = true;
    private int state = CLOSED;

    public BaseScreen(Context context, GameScreen game) {
        super(new ScreenViewport());
        this.context = context;
        this.game = game;
    }

    /** Builds the overlay anew; GameScreen calls it when it builds or restarts its layers. */
    public void setUp() {
        clear();
        screenWidth = Gdx.graphics.getWidth();
        screenHeight = Gdx.graphics.getHeight();
        gameView = game.getGameLayer();
        state = CLOSED;
        busy = false;
        touchEnabled = false;
        introActive = false;
        layerGroup = new Group();
        addActor(layerGroup);
        buildUi();
        applyLayout(gameType);
    }

    /** The practice board and score panel; the tutorial screens add theirs after calling this. */
    public void buildUi() {
        tutorial = new PuzzleBoard(game, true, practiceStage());
        rack = new Tableau(game, tutorial, false);
        rack.setVisible(false);
        hud = new ScorePanel(game, false);
        hud.buildLayout();
        // Over the practice board, where the game's own score shows (TableLayout.layoutPane).
        hud.setPosition(tutorial.getX(Align.center), tutorial.getTop() + hud.getHeight() * 0.75f, Align.center);
        layerGroup.addActor(tutorial);
        layerGroup.addActor(rack);
        layerGroup.addActor(hud);
    }

    /** The stage of the practice board: the level's own board, unless the steps need another. */
    protected int practiceStage() {
        return gameView.gameMode;
    }

    /** Deals the step's pieces on the practice board and shows where the piece goes; no step, no rack. */
    protected void dealStep() {
        rack.setVisible(tutorial.stageType != 0);
        if (rack.isVisible()) {
            rack.dealFresh();
            rack.showPreview(false);
        }
    }

    /** Recolours the overlay for the theme. */
    public void applyLayout(int layout) {
        tutorial.applyTheme(layout);
    }

    /** Before setUp there is nothing to recolour yet; setUp applies the type. */
    public void setGameType(int gameType) {
        this.gameType = gameType;
        if (layerGroup != null) {
            applyLayout(gameType);
        }
    }

    public Group getLayerGroup() {
        return layerGroup;
    }

    /** Opens the overlay with its first step; the tutorial screens begin their intro from it. */
    public void showIntro() {
        show();
    }

    /** Fades the overlay in; taps count once it is fully open. */
    public void show() {
        if (state == OPEN || state == OPENING) {
            return;
        }
        state = OPENING;
        hidden = false;
        getRoot().clearActions();
        getRoot().getColor().a = 0f;
        onEnter();
        dealStep();
        getRoot().addAction(Actions.sequence(Actions.fadeIn(FADE_TIME), Actions.run(() -> {
            state = OPEN;
            touchEnabled = true;
        })));
    }

    /** Fades the overlay out; the game layer takes over once it is closed. */
    public void close() {
        if (state == CLOSED || state == CLOSING) {
            return;
        }
        state = CLOSING;
        touchEnabled = false;
        onExit();
        getRoot().clearActions();
        getRoot().addAction(Actions.sequence(Actions.fadeOut(FADE_TIME), Actions.run(() -> state = CLOSED)));
    }

    /**
     * Called as the overlay opens: no explanation is on screen yet, and the plain overlay lays out
     * step 1 of the first board's tutorial on the practice board. The tutorial screens call this
     * first and then lay out their own first step, so step 1 is not laid out for them.
     */
    public void onEnter() {
        introActive = false;
        gameView.setTutorialMode(true);
        hud.resetScore();
        if (getClass() == BaseScreen.class) {
            step = 1;
            tutorial.setStep(step);
        }
    }

    /** Called as the overlay closes. */
    public void onExit() {
        introActive = false;
        busy = false;
        // Cleared cells count in the game layer again (setTutorialMode(true) in the tutorial screens).
        gameView.setTutorialMode(false);
    }

    /**
     * Called once the last explanation has faded away (TargetScoreScreen.hideGoal, GemGoalScreen
     * after its "tutorial completed" popup): the tutorial of this step is played, and the overlay
     * closes so that the level itself starts in the game layer.
     */
    public void onHidden() {
        touchEnabled = true;
        BloxUserManager.INSTANCE.markTutorialStepPlayed();
        close();
    }

    /**
     * The player made the step's move on the practice board: once its clears are played, the next
     * step is laid out; after the last one the tutorial is played and the overlay closes.
     */
    public void advanceTurn() {
        float duration = tutorial.getStepDuration() + 0.1f;
        if (step < LAST_BASIC_STEP) {
            step++;
            runAction(Actions.sequence(Actions.delay(duration), Actions.run(() -> {
                tutorial.setStep(step);
                dealStep();
                setBusy(false);
            })));
        } else {
            runAction(Actions.sequence(Actions.delay(duration), Actions.run(this::onHidden)));
        }
    }

    /** While busy, a step is animating and the board takes no move. */
    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isBusy() {
        return busy;
    }

    public void runAction(Action action) {
        getRoot().addAction(action);
    }

    /** The wide white "Continue" button that closes an explanation. */
    public TextButton createContinueButton() {
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.up = new TextureRegionDrawable(game.getGameContext().getSprite(AssetPaths.pausePopupWhiteWideBtn));
        style.down = new TextureRegionDrawable(game.getGameContext().getSprite(AssetPaths.pausePopupWhiteWideBtnPressed));
        style.font = AssetCache.getInstance().getFont(AssetPaths.bloxBold);
        return new TextButton(context.getString(R.string.continue_w), style);
    }

    public boolean isOpen() {
        return state == OPEN;
    }

    public boolean isOpening() {
        return state == OPENING;
    }

    public boolean isClosing() {
        return state == CLOSING;
    }

    /** A hidden overlay is neither drawn nor touched. */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        getRoot().setVisible(!hidden);
    }

    // An open overlay keeps every touch from the game layer below it; its actors get the touches
    // only while touchEnabled is set, and the rack's piece is dragged as on the game layer while
    // no explanation is up and no step is animating.

    private boolean takesMoves() {
        return rack.isVisible() && !busy && !introActive;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (!hidden && touchEnabled) {
            super.touchDown(screenX, screenY, pointer, button);
            if (pointer == 0 && takesMoves()) {
                rack.pickAtTouch();
            }
        }
        return !hidden;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (!hidden && touchEnabled) {
            super.touchUp(screenX, screenY, pointer, button);
            if (pointer == 0 && takesMoves() && rack.dropSelected().hasResult) {
                setBusy(true);
                tutorial.evaluateClears();
                advanceTurn();
            }
        }
        return !hidden;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (!hidden && touchEnabled) {
            super.touchDragged(screenX, screenY, pointer);
            if (pointer == 0 && takesMoves()) {
                rack.dragSelected();
            }
        }
        return !hidden;
    }
}
