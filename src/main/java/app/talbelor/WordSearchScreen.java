/*
 * Runs a timed word-search level on a libGDX stage: it picks words for the current level, hides
 * them in a square letter grid, and lets the player drag a line across letters to find them.
 * updateLayout sets the level, bars and grid area, and onShow defers setupBoard. setupBoard calls
 * chooseLevelSize, which picks words and places them, retrying until every word fits and reads
 * only once, then buildGrid to create the letter actors; input and the hint button are enabled
 * after short delays. The touch handlers follow one pointer, turn start and current tiles into a
 * straight trail with directionBetween, pathBetween and buildPath, and compare it with
 * placedWords, while revealHint completes words directly. Once every word is complete,
 * checkLevelComplete leads to onLevelWon, which scores the level, may save a higher level, and
 * ends the game; state such as grid, placedWords, selectedPath, activeDragLine, dragging and
 * activePointer is shared across these calls.
 */
package app.talbelor;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.view.View;

import app.cube.WordSearchPointer;
import app.dialog2.AlertDialogFragment;
import app.dialog2.MessageDialogFragment;
import app.font.DeviceFlags;
import app.font.FontManager;
import app.quiz.GridCoord;
import app.quiz.LetterTile;
import app.quiz.WordTrail;
import app.quiz.WordTrail.Direction;
import app.screens.PuzzleScreen;
import app.ui.LocalizedLabel;
import app.ui.PauseScreen;
import app.utils.EventBus;
import app.utils.RandomUtil;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.android.managers.WordReportManager;
import com.alrilin.android.models.XMLData;
import com.alrilin.android.models.words.ContentReportItem;
import com.alrilin.gdx.utils.AssetCache;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;
import com.alrilin.gdx.utils.WordSearchWords;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import display.Preferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Word search game screen
 */
public class WordSearchScreen extends PuzzleScreen implements InputProcessor {

    /**
     * words keeps the generator's order and drives the word-list labels; wordList is a copy sorted
     * longest first, used for placement and for the word report.
     */
    ArrayList<String> words, wordList;
    /**
     * One trail per placed word, in wordList order. A trail's complete flag is set once the word
     * is found by dragging or by a hint, and checkLevelComplete reads every flag.
     */
    ArrayList<WordTrail> placedWords;
    /**
     * Filler letters from getLetterPool; randomCell draws from them for each tile still empty
     * after placement.
     */
    String[] letterPool;
    WordSearchWords wordGenerator;
    /**
     * Indexed as grid.get(row).get(col). buildGrid lays the row index along the screen's x axis
     * and the column index downward, so DIRECTION_E (row + 1) moves right and DIRECTION_S (column
     * + 1) moves down.
     */
    ArrayList<ArrayList<LetterTile>> grid;
    /**
     * chooseLevelSize sets gridColumns equal to gridRows, so the grid is square; buildPath relies
     * on this when it checks the end row against gridColumns and the end column against gridRows.
     */
    int gridRows, gridColumns, wordCount;
    /**
     * Trail currently traced by the finger or produced by a hint; updateTitleLabel and
     * highlightFoundWord read its word.
     */
    WordTrail selectedPath;
    boolean pathSelected;
    /**
     * Set by chooseLevelSize for levels 1 and 2; on level 1 findWordPath uses it to limit the
     * directions words are placed in.
     */
    boolean easyStart;
    ArrayList<Label> wordLabels;
    ArrayList<String> wordLabelTexts;
    /**
     * Stage coordinates: the touch handlers flip the screen y using the viewport height.
     */
    Vector2 touchStartPoint, touchCurrentPoint;
    Container<Label> titleLabel;
    /**
     * Draws the translucent shade behind the word-list panel in render; released in dispose.
     */
    private ShapeRenderer lineRenderer;
    /**
     * Root child index where drag lines are inserted. completeDragLine increments it after each
     * found word, so the kept lines stack in the order found, below actors that are added later
     * with addActor.
     */
    int revealIndex, touchStartDirection;
    /**
     * inputEnabled gates the touch handlers and hints. dragging is true from a touchDown on a tile
     * until the word is found, the finger leaves the grid, or the finger lifts.
     */
    boolean inputEnabled, dragging;
    /**
     * Height of the bottom word-list panel, 20% of the screen height from updateLayout; render
     * skips the shade while it is 0.
     */
    float panelHeight;
    Image progressBar2, progressBarBackground, timerBar, searchBar, hintBarOverlay;
    /**
     * Line following the current drag; null when no drag line is live, which touchDragged and
     * touchUp test.
     */
    WordSearchPointer activeDragLine;
    LetterTile touchStartCell, touchCurrentCell;
    /**
     * Area reserved for the grid. updateLayout sets a first estimate, and buildGrid replaces it
     * with a rectangle exactly cellSize × gridRows high.
     */
    Rectangle gridBounds;
    public int hintCount2;
    /**
     * Pointer id that owns the current drag, -1 when none; touchDragged and touchUp pass events
     * from any other pointer straight to the superclass.
     */
    int activePointer = -1;
    /**
     * level is the difficulty read by chooseLevelSize and saved by onLevelWon and checkTimeUp.
     * hintsUsed counts hinted words and lowers both the score and the chance of levelling up.
     */
    int level, startLevel, hintsUsed, hintUses;
    /**
     * Set by onLetterPlaced to 1 plus 0.025 per selected tile.
     */
    float timeMultiplier;
    /**
     * Set by checkLevelComplete; while true, checkTimeUp does not lower the level after a win.
     */
    boolean levelComplete;
    ImageButton hintButton;

    private ParticleEffect explosionEffect;
    private ParticleEffectPool explosionPool;
    /**
     * Pooled effects currently playing; render draws and updates them and frees each back to
     * explosionPool once it completes.
     */
    private Array<ParticleEffectPool.PooledEffect> activeEffects = new Array<>();

    public WordSearchScreen(Context classContext, PauseScreen paused, int id) {
        super(classContext, paused, id);

        // The renderer lives as long as the screen and is released in dispose.
        lineRenderer = new ShapeRenderer();
        lineRenderer.setAutoShapeType(true);
    }

    /**
     * Number of times layoutWordLabels has shrunk the font for the current layout; capped at 40
     * and reset to 0 once the labels fit.
     */
    private int layoutRetries = 0;

    /**
     * Group holding the word labels; created on the first layout and emptied by each later one, so
     * a relayout does not stack labels.
     */
    private Group overlayLayer;

    /**
     * Arrange word labels under the grid
     *
     * @param fontScale Base font scale for text
     */
    private void layoutWordLabels(float fontScale) {
        if (overlayLayer == null) {
            overlayLayer = new Group();
            overlayLayer.setSize(screenWidth, screenHeight);
            this.addActor(overlayLayer);
        }
        overlayLayer.clear();
        wordLabels = new ArrayList<>();
        wordLabelTexts = new ArrayList<>();
        // Three columns, each a third of the screen wide.
        float columnSize = screenWidth * 0.33f;
        // A single-letter probe label measures the line height at this font scale before any word
        // label is built.
        Label label = new Label("X", this.getStyle("wordLabelStyle"));
        label.setFontScale(fontScale);
        label.pack();
        // The list needs words.size() / 3 lines. Example: 12 words give 4 lines; with a 60-pixel
        // line and a 200-pixel panel, 240 > 200, so the layout restarts at 90% of the scale and
        // keeps shrinking until it fits or 40 retries have passed.
        if (layoutRetries < 40 && (label.getHeight() * (words.size() / 3f)) > panelHeight) {
            layoutRetries++;
            layoutWordLabels(fontScale * 0.9f);
            return;
        }
        layoutRetries = 0;
        // The first line's top sits one line height below the panel top; non-Latin text uses 92%
        // of the height for this and for line spacing.
        float rowSize = !DeviceFlags.isLatin ? label.getHeight() * 0.92f : label.getHeight();
        rowSize = panelHeight - rowSize;
        for (int x = 1; x <= words.size(); x++) {
            float gridX = 0;
            String word = words.get(x - 1);
            if (DeviceFlags.isLatin) {
                word = word.toUpperCase();
            }
            Label wordLabel = new Label(DeviceFlags.getReshaper().shape(word), this.getStyle("wordLabelStyle"));
            wordLabel.setFontScale(fontScale);
            wordLabel.pack();
            // x counts from 1, so x % 3 puts the 1st word in the middle column (centre 1.5 ×
            // columnSize), the 2nd in the left (0.5 ×) and the 3rd in the right (2.5 ×), then
            // repeats.
            int col = (x % 3);
            if (col == 0) {
                float offsetX = columnSize / 2;
                gridX = columnSize * 3 + gridX - offsetX;
            } else if (col == 1) {
                float offsetX = columnSize / 2;
                gridX = columnSize * 2 + gridX - offsetX;
            } else if (col == 2) {
                float offsetX = columnSize / 2;
                gridX = gridX + offsetX;
            }
            // Shifts the label left by half its width so it is centred on its column.
            gridX = gridX - (wordLabel.getWidth() / 2);

            float gridY = rowSize - (wordLabel.getHeight() / 6);
            wordLabel.setPosition(gridX, gridY);
            // Labels start transparent and fade in over one second.
            wordLabel.getColor().a = 0;
            overlayLayer.addActor(wordLabel);
            wordLabels.add(wordLabel);
            // Stores the text before reshaping, uppercased for Latin, which highlightFoundWord
            // compares against the found word.
            wordLabelTexts.add(word);
            wordLabel.addAction(Actions.fadeIn(1f));
            // After each third word (the right column) the line moves down by 1.12 line heights
            // for Latin text and by 0.92 otherwise.
            if (col == 0) {
                if (DeviceFlags.isLatin) {
                    rowSize -= label.getHeight() * 1.12f;
                } else {
                    rowSize -= label.getHeight() * 0.92f;
                }
            }
        }
    }

    /**
     * Returns 92% of the width on device type 1 unless the config disables the word-search margin;
     * otherwise returns the full width.
     */
    private float getGridWidth() {
        if (Preferences.deviceType == 1) {
            if (ConfigManager.getInstance().getData().getDisableWordSearchMargin() == 0) {
                return screenWidth * 0.92f;
            }
        }
        return screenWidth;
    }

    /**
     * Calls updateTint on every placed trail. It is used before a new selection is highlighted and
     * when a drag is dropped.
     */
    public void clearPathHighlights() {
        for (WordTrail p : placedWords) {
            p.updateTint();
        }
    }



    public void updateTitleLabel() {
        // clear() drops running actions, such as the rise-and-fade from updateHintButton or the
        // shake from resetSearchBar. The label is then recentred on the search bar and made fully
        // opaque.
        titleLabel.clear();
        titleLabel.setPosition(searchBar.getX(Align.center), searchBar.getY(Align.center), Align.center);
        titleLabel.getActor().setAlignment(Align.center);
        titleLabel.getColor().a = 1;
        titleLabel.getActor().setColor(Color.valueOf("#ffffff"));
        // Latin words are uppercased before reshaping, matching the grid and the word list; other
        // words are reshaped as they are.
        if (!DeviceFlags.isLatin) {
            titleLabel.getActor().setText(DeviceFlags.getReshaper().shape(selectedPath.getWord()));
        } else {
            titleLabel.getActor().setText(DeviceFlags.getReshaper().shape(selectedPath.getWord().toUpperCase()));
        }
    }


    @Override
    public void render() {
        this.getBatch().begin();
        // Pooled effects are drawn here, before the stage, and again after super.render below;
        // both passes free any effect that has completed.
        for (Iterator<ParticleEffectPool.PooledEffect> iter = activeEffects.iterator(); iter.hasNext(); ) {
            ParticleEffectPool.PooledEffect effect = iter.next();
            effect.draw(this.getBatch());
            if (effect.isComplete()) {
                iter.remove();
                effect.free();
            }
        }
        // The bottom panel shade is a black rectangle at 20% alpha from y 0 to panelHeight. It is
        // drawn with alpha blending, which is switched off again afterwards.
        if (panelHeight != 0) {
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            lineRenderer.setProjectionMatrix(getBatch().getProjectionMatrix());
            lineRenderer.begin(ShapeRenderer.ShapeType.Filled);
            lineRenderer.setColor(0, 0, 0, 0.2f);
            lineRenderer.rect(0, 0, screenWidth, panelHeight);
            lineRenderer.end();
            Gdx.gl.glDisable(GL20.GL_BLEND);
        }
        this.getBatch().end();

        super.render();
        this.getBatch().begin();
        for (Iterator<ParticleEffectPool.PooledEffect> iter = activeEffects.iterator(); iter.hasNext(); ) {
            ParticleEffectPool.PooledEffect effect = iter.next();
            effect.draw(this.getBatch());
            if (effect.isComplete()) {
                iter.remove();
                effect.free();
            }
        }
        this.getBatch().end();
        // Effects advance by the frame delta only while the host is not paused, so they freeze
        // with the game.
        if (!host.isPaused()) {
            for (ParticleEffectPool.PooledEffect effect : this.activeEffects) {
                effect.update(Gdx.graphics.getDeltaTime());
            }
        }

    }

    @Override
    public void animateProgressBar() {
        // Tween type 2 is scale. The bar grows to full size in 0.5 s, then its x scale runs down
        // to 0 over a duration of world.getCurrentTime(), so its width shows the time left.
        // onLevelWon reads that scale as the completion ratio.
        Timeline s = Timeline.createSequence()
                .push(Tween.to(progressBar2, 2, 0.5f).target(1, 1).ease(TweenEquations.easeInOutQuad))
                .push(Tween.to(progressBar2, 2, world.getCurrentTime()).target(0, 1))
                .push(Tween.call(new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> actionBase) {
                        onAnimationFinished();
                    }
                }));
        // The callback at the end calls onAnimationFinished, which is empty in this class.
        s.start(tweens);


    }

    /***
     * Animate bars and set up the board before the user is allowed to interact
     *
     */
    public void setupBoard() {
        // chooseLevelSize has to run first: it fills grid, gridRows and wordList, which the
        // following calls read.
        chooseLevelSize();
        // Only Latin builds report the word list here.
        if (DeviceFlags.isLatin) {
            submitWordList();
        }
        buildGrid();
        animateBarsIn();
        animateSearchBarIn();
        // Input opens after 1 s, about when the letters from buildGrid have settled (a random
        // delay in 0.1 s steps plus an 0.8 s shrink); the hint button follows at 1.5 s.
        this.wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                enableInput();
            }
        }, 1.0f);
        this.wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                createHintButton();

            }
        }, 1.5f);
    }

    @Override
    public void onShow() {
        // Board setup is deferred 0.05 s on the game timer rather than run inside onShow.
        this.wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                setupBoard();
            }
        }, 0.05f);
    }

    /***
     * Called once a found word is linked. Overlay a final segment
     *
     * @param path WordTrail of the found word
     */
    public void completeDragLine(WordTrail path) {
        // Tints the found trail's tiles, then replaces the live drag line with a copy that keeps
        // its origin, target, angle and tint, so a line stays on screen after the drag ends.
        path.tintTiles();
        if (activeDragLine != null) {
            WordSearchPointer segment = activeDragLine;
            WordSearchPointer line = new WordSearchPointer(this);
            line.origin = new Vector2(segment.origin.x, segment.origin.y);
            line.target = new Vector2(segment.target.x, segment.target.y);
            line.context = this;
            line.setPosition(segment.getX(Align.center), segment.getY(Align.center), Align.center);
            line.angle = segment.angle;
            line.setTintColor(segment.getTintColor());
            line.activate();

            // The copy goes in at revealIndex, above the lines of earlier words. revealIndex
            // increments whether or not a drag line existed.
            this.getLayers().insertActor(revealIndex, line);
            line.show();
            this.clearActorTweens(segment);
            activeDragLine = null;
        }
        revealIndex++;
    }

    /***
     * Create letter cells to form the grid and  place each row
     *
     */
    public void buildGrid() {
        // Scale applied to each letter actor: 0.93 for 9 rows, 0.98 for 8 rows and 0.9 for 10
        // rows; the Latin branch sets the same values.
        float marginRatio = !DeviceFlags.isLatin ? 0.93f : 0.93f;
        if (gridRows != 9) {
            marginRatio = 0.98f;
        }
        if (gridRows == 10) {
            marginRatio = 0.9f;
        }

        if (DeviceFlags.isLatin) {
            if (gridRows != 9) {
                marginRatio = 0.98f;
            }
            if (gridRows == 10) {
                marginRatio = 0.9f;
            }
        }
        // Cells are square and sized from the width. Example: a 1000-pixel-wide area with 10
        // columns gives 100-pixel cells and a 1000-pixel-high grid, centred vertically and then
        // lowered by 1.5 scaled search-bar heights.
        float cellSize = gridBounds.width / gridColumns;
        gridBounds = new Rectangle(gridBounds.x, (screenHeight / 2f) - ((cellSize * gridRows) / 2f) - ((searchBar.getHeight() * marginRatio) * 1.5f), gridBounds.width, cellSize * gridRows);
        // The search bar sits 2.5 scaled bar heights above the grid top, and the title label
        // follows it.
        searchBar.setY(gridBounds.y + gridBounds.height + (searchBar.getHeight() * marginRatio) * 2.5f);
        titleLabel.setY(searchBar.getY(Align.center), Align.center);

        // Probe label holding one reference glyph, used only to measure how wide a letter is at
        // font scale 1.
        Container tempText = new Container(new Label(DeviceFlags.isLatin ? "X" : context.getString(R.string.letter_dhad), this.getStyle("tempWordBoldLabelStyle")));
        ((Label) tempText.getActor()).setFontScale(1.0f);
        // Font scale that makes the probe glyph fill one cell, reduced in proportion for grids
        // under 10 columns. Example: a 50-pixel glyph in 100-pixel cells gives 2.0, and 8 columns
        // make this 1.6; a wordScale of 47 then gives 0.752.
        float textSize = 1.0f * (cellSize / ((Label) tempText.getActor()).getPrefWidth());
        if (gridColumns < 10) {
            textSize = textSize * ((float) gridColumns / 10.0f);
        }
        XMLData conf = ConfigManager.getInstance().getData();
        // Percentage from the config, chosen by whether the margin is disabled. Values outside
        // 1..100 fall back to 42 or 47 for Latin and to 70 or 75 otherwise.
        int wordScale = conf.getDisableWordSearchMargin() == 1 ? conf.getWordSearchCharScale() : conf.getWordSearchCharMarginScale();
        if ( wordScale <= 0 || wordScale > 100) {
            if (DeviceFlags.isLatin) {
                wordScale = conf.getDisableWordSearchMargin() == 1 ? 42 : 47;
            } else {
                wordScale = conf.getDisableWordSearchMargin() == 1 ? 70 : 75;
            }
        }
        textSize = textSize * ((float) wordScale / 100.0f);
        float heightModifier = 0.5f;
        for (int y = 0; y < gridRows; y++) {
            ArrayList<LetterTile> row = grid.get(y);
            for (int x = 0; x < gridColumns; x++) {
                LetterTile cell = row.get(x);
                // Row index y runs along x, and column index x runs down from the grid top: a
                // tile's rectangle has its bottom edge at top − column × cellSize.
                PointF position = new PointF(y * cellSize, x * cellSize);
                position = new PointF(position.x + gridBounds.x, (gridBounds.y + gridBounds.height) - position.y);
                Rectangle cellBounds = new Rectangle(position.x, position.y, cellSize, cellSize);
                // The touch handlers test these bounds to find the tile under the finger.
                cell.bounds = cellBounds;
                String cellLetter = cell.letter;
                if (DeviceFlags.isLatin) {
                    cellLetter = cellLetter.toUpperCase();
                }
                cell.actor = new LocalizedLabel(cellLetter, "wordCharStyle");
                cell.actor.setSize(cellSize, cellSize);
                cell.actor.getActor().setSize(cellSize, cellSize);
                cell.actor.getActor().setAlignment(Align.center);
                cell.actor.align(Align.center);
                cell.actor.getActor().setColor(Color.valueOf("#ffffff"));
                cell.actor.getActor().setFontScale(textSize);
                cell.actor.setScale(marginRatio);
                // Vertical anchor of the glyph in its cell, as a fraction of the cell height. It
                // is 0.5 by default, 0.55 for letters in R.array.chars, 0.41 for the alef forms
                // and 0.45 for letter_alef_o, and it returns to 0.5 for the listed letters; the
                // checks run in this order, so later matches win.
                heightModifier = 0.5f;
                if (!isLatinLetter(cell.letter)) {
                    heightModifier = 0.55f;
                }
                // Comparisons use the letter as stored, not the uppercased display text.
                if (cell.letter.equalsIgnoreCase(context.getString(R.string.letter_alef)) || (cell.letter.equalsIgnoreCase(context.getString(R.string.letter_alef_layna)))) {
                    heightModifier = 0.41f;
                }
                if (cell.letter.equalsIgnoreCase(context.getString(R.string.letter_alef_o))) {
                    heightModifier = 0.45f;
                }

                if (cell.letter.equalsIgnoreCase(context.getString(R.string.letter_yaa))
                        || (cell.letter.equalsIgnoreCase(context.getString(R.string.letter_dhad)))
                        || (cell.letter.equalsIgnoreCase(context.getString(R.string.letter_sad)))
                        || (cell.letter.equalsIgnoreCase(context.getString(R.string.letter_ghen)))
                        || (cell.letter.equalsIgnoreCase(context.getString(R.string.letter_seen)))
                        || (cell.letter.equalsIgnoreCase(context.getString(R.string.letter_dhal)))
                        || (cell.letter.equalsIgnoreCase(context.getString(R.string.letter_wow)))
                        || (cell.letter.equalsIgnoreCase(context.getString(R.string.letter_baa)))
                        || (cell.letter.equalsIgnoreCase(context.getString(R.string.letter_raa)))
                ) {
                    heightModifier = 0.5f;
                }
                cell.actor.setPosition(cellBounds.x + (0.5f * cellBounds.width), cellBounds.y + (heightModifier * cellBounds.height), Align.center);
                // Each letter starts transparent at twice its final scale.
                cell.actor.getColor().a = 0;
                uiStage.addActor(cell.actor);
                // The random start delay in 0.1 s steps keeps the letters from appearing all at
                // once.
                float delay = (0.1f * RandomUtil.nextInt(3));
                float growValue = cell.actor.getScaleX();
                cell.actor.setScale(growValue * 2f);
                // tween types: 2 = scale, 3 = alpha, -1 = plain delay
                Tween shrink = Tween.to(cell.actor, 2, 0.8f).target(growValue, growValue).ease(TweenEquations.easeInOutQuad);
                // Fades the letter in over 0.4 s while it shrinks back to the margin scale over
                // 0.8 s.
                Timeline appear = Timeline.createParallel()
                        .push(Tween.to(cell.actor, 3, 0.4f).target(1f))
                        .push(shrink);

                Timeline.createSequence()
                        .push(Tween.to(cell.actor, -1, delay))
                        .push(appear)
                        .start(tweens);
            }
        }

        // Labels are laid out after the grid, starting from font scale 0.94 and shrinking as
        // needed.
        layoutWordLabels(0.94f);
    }


    /**
     * Send the word set to the word report manager
     */
    public void submitWordList() {
        // Spaces are stripped so the reported words match the form placed on the grid.
        // touchDragged later marks the matching report item correct by comparing it with the found
        // trail's word.
        ArrayList<String> sendDataList = new ArrayList<String>();
        for (String word : wordList) {
            word = word.replace(" ", "");
            word = word.replaceAll(" ", "");
            sendDataList.add(word);
        }
        WordReportManager.getInstance().addReportItems(sendDataList);
    }

    /**
     * Move the found word up out of the search bar and fade it out
     */
    public void updateHintButton() {
        // Runs for words found by dragging; revealHint does not call it. A later updateTitleLabel
        // clears this animation.
        titleLabel.setScale(1.2f);
        titleLabel.getActor().setColor(ColorPalette.fromRgb(84f, 212f, 39f));
        ParallelAction action = Actions.parallel(Actions.moveToAligned(titleLabel.getX(Align.center), titleLabel.getY(Align.center) + (searchBar.getHeight() * 0.65f), Align.center, 1f),
                Actions.fadeOut(1f));
        SequenceAction fadeOut = Actions.sequence(Actions.delay(0.2f), action);
        titleLabel.addAction(fadeOut);
    }

    /***
     * Check if every word was found
     *
     */
    public void checkLevelComplete() {
        // An empty placedWords list counts as complete.
        boolean complete = true;
        for (WordTrail path : placedWords) {
            if (!path.complete) {
                complete = false;
            }
        }
        // On completion, input closes, the timer stops and the hint button's tweens are cleared
        // before onLevelWon runs 0.2 s later.
        if (complete) {
            levelComplete = true;
            inputEnabled = false;
            world.stopTimer();
            if (hintButton != null) this.clearActorTweens(hintButton);
            this.wrapDelayed(host.gameTimer, new Timer.Task() {
                @Override
                public void run() {
                    onLevelWon();
                }
            }, 0.2f);
        } else {
            levelComplete = false;
        }
    }

    public void startNewDragLine() {
        // Any earlier live line is dropped first, so one line at most follows the finger.
        if (activeDragLine != null) {
            this.clearActorTweens(activeDragLine);
            activeDragLine = null;
        }
        activeDragLine = new WordSearchPointer(this);
        // Needs touchStartPoint and touchCurrentPoint set beforehand; touchDown and revealHint set
        // both before calling.
        activeDragLine.origin = new Vector2(touchStartPoint.x, touchStartPoint.y);
        activeDragLine.target = new Vector2(touchCurrentPoint.x, touchCurrentPoint.y);
        activeDragLine.context = this;
        // Non-Latin lines sit 0.7% of the screen width lower.
        activeDragLine.setPosition(touchStartPoint.x, touchStartPoint.y - (DeviceFlags.isLatin ? 0f : (screenWidth * 0.007f)), Align.center);
        activeDragLine.aimAtTarget();

        // Inserted at revealIndex, just above the lines kept for found words.
        this.getLayers().insertActor(revealIndex, activeDragLine);
        activeDragLine.show();
    }

    public void chooseLevelSize() {
        easyStart = false;
        // Level table: levels 1–2 give 8×8 with 9 words and easyStart; 3–5 give 8×8 with 9; 6–8
        // give 9×9 with 9; 9–11 give 9×9 with 12; 12–14 give 10×10 with 9; 15 and up give 10×10
        // with 12.
        if (level <= 2) {
            gridRows = 8;
            wordCount = 9;
            easyStart = true;
        } else if (level <= 5) {
            gridRows = 8;
            wordCount = 9;
        } else if (level <= 8) {
            gridRows = 9;
            wordCount = 9;
        } else if (level <= 11) {
            gridRows = 9;
            wordCount = 12;
        } else if (level <= 14) {
            gridRows = 10;
            wordCount = 9;
        } else {
            gridRows = 10;
            wordCount = 12;
        }
        gridColumns = gridRows;


        boolean gridPlaced = false;

        // Retries with a fresh word pick and an empty grid until every word is placed and
        // allWordsUnique passes.
        while (!gridPlaced) {
            words = wordGenerator.pickWords(level, gridRows, wordCount);

            wordList = new ArrayList<>(words);

            // Longest words are placed first, while the grid is emptiest.
            Collections.sort(wordList, new Comparator<String>() {
                @Override
                public int compare(final String first, final String second) {
                    return second.length() - first.length();
                }
            });

            placedWords = new ArrayList<>();
            grid = new ArrayList<>();


            for (int y = 0; y < gridRows; y++) {
                ArrayList<LetterTile> row = new ArrayList<>();
                grid.add(row);
            }
            // Every tile starts with an empty letter, which fillEmptyCells later treats as
            // unfilled.
            for (int y = 0; y < gridRows; y++) {
                ArrayList<LetterTile> row = new ArrayList<>();
                for (int x = 0; x < gridColumns; x++) {
                    GridCoord pos = new GridCoord(y, x);
                    LetterTile cell = new LetterTile("", pos);
                    row.add(cell);
                }
                grid.set(y, row);
            }
            gridPlaced = true;
            // A failed placement clears gridPlaced, but the loop still tries the remaining words;
            // the whole layout is then rebuilt on the next pass.
            for (String word : wordList) {
                word = word.replaceAll(" ", "");
                WordTrail path = findWordPath(word);
                if (path != null) {
                    path.stage = this;
                    int wordIndex = 0;
                    // Letters are written one char per tile into the grid's own tile objects, so
                    // words that cross share those tiles.
                    for (LetterTile cell : path.tiles) {
                        cell.letter = word.substring(wordIndex, wordIndex + 1);
                        grid.get(cell.gridPos.row).set(cell.gridPos.col, cell);
                        wordIndex++;
                    }
                    placedWords.add(path);
                } else {
                    gridPlaced = false;
                }
            }
            // Filler letters go in before the uniqueness check, so copies of a word formed by
            // chance with filler letters are caught too.
            if (gridPlaced) {
                fillEmptyCells();
                gridPlaced = allWordsUnique();
            }
            fillEmptyCells();
        }
    }

    /***
     * Grey out the found word in the word list
     *
     */
    public void highlightFoundWord() {
        // Compares each stored label text, spaces removed and ignoring case, with the selected
        // word. Each matching label turns grey, duplicates included.
        int wordIndex = 0;
        for (String w : wordLabelTexts) {
            w = w.replaceAll(" ", "");
            if (w.equalsIgnoreCase(selectedPath.getWord())) {
                wordLabels.get(wordIndex).setColor(ColorPalette.fromRgb(94, 108, 133));
            }
            wordIndex++;
        }
    }


    public void onHeaderAnimationDone() {
        world.pauseTimer();
        // every word is found: the game ends with the board's score
        world.endGame();
    }

    public void createHintButton() {
        final ImageButton hint = new ImageButton(new ImageButton.ImageButtonStyle());
        hintButton = hint;
        // The up and down states use two sprites, both tinted yellow.
        Sprite hintBtn = world.loadSprite("word_search/search_hintBtn.png");
        hintBtn.setColor(ColorPalette.fromRgb(255, 209, 23));
        hint.getStyle().up = new TextureRegionDrawable(hintBtn);
        hintBtn = world.loadSprite("word_search/search_hintBtnP.png");
        hintBtn.setColor(ColorPalette.fromRgb(255, 209, 23));
        hint.getStyle().down = new TextureRegionDrawable(hintBtn);
        world.addNamedActor(hint, "word_search/search_hintBtn.png");
        hint.align(Align.center);
        // Centred 20% of its own width in from the right edge, level with the search bar.
        hint.setPosition(screenWidth - hint.getWidth() * 0.2f, searchBar.getY(Align.center), Align.center);
        hint.getColor().a = 0;
        hint.addListener(new ActorGestureListener() {
            @Override
            public void touchDown(InputEvent batch, float x, float y, int pointer, int button) {
                super.touchDown(batch, x, y, pointer, button);
                onHintClicked();
            }
        });
        hint.setVisible(true);
        this.addActor(hint);

        Label labelActor = new Label(DeviceFlags.getReshaper().shape(context.getString(R.string.hint)), this.getStyle("wordBoldLabelStyle"));
        labelActor.pack();
        // Non-Latin label text is nudged up by 4% of its height.
        float labelY = !DeviceFlags.isLatin ? labelActor.getHeight() * 0.04f : 0;
        labelActor.setPosition(hint.getWidth() * 0.38f, (hint.getHeight() / 2) + labelY, Align.center);
        labelActor.setColor(ColorPalette.fromRgb(42, 42, 42));
        hint.addActor(labelActor);
        hint.addAction(Actions.fadeIn(0.4f));
    }

    @Override
    public void checkTimeUp() {
        if (!levelComplete) {
            // Returns while time remains or when no lives are left, so the penalty applies only
            // when the clock ran out with lives remaining. Example: timing out on level 7 saves
            // level 6; level 1 stays at 1.
            if (world.getCurrentTime() > 0 || world.getLivesLeft() <= 0) {
                return;
            }
            if (level > 1) {
                level -= 1;
            }
            PlayerManager.getInstance().saveLevel(level, gameId);
        }
    }

    public void animateSearchBarIn() {
        // Fades the search bar to its partial alpha over 1 s.
        searchBar.addAction(Actions.alpha(0.3529412f, 1));

    }

    public void fillEmptyCells() {
        for (int y = 0; y < gridRows; y++) {
            ArrayList<LetterTile> row = grid.get(y);
            for (int x = 0; x < gridColumns; x++) {
                LetterTile cell = row.get(x);
                // Only tiles still empty after placement are replaced, each with a new random tile
                // at the same coordinates.
                if (cell.letter.equals("")) {
                    GridCoord pos = new GridCoord(y, x);
                    cell = randomCell(pos);
                    row.set(x, cell);
                }
            }
        }
    }

    @Override
    public void onAnimationFinished() {

    }

    public void onLevelWon() {
        // The progress bar shrinks with the clock, so this ratio is the fraction of time left.
        float completion = progressBar2.getScaleX() / progressBarBackground.getScaleX();
        // The level rises, up to 16, only when at least 30% of the time is left and no more than 3
        // hints were used.
        if (completion >= 0.3 && hintsUsed <= 3) {
            if (level < 16) level += 1;
            PlayerManager.getInstance().saveLevel(level, gameId);
        }

        // Base bonus by grid size: 10000 for 8 rows, 14000 for 9 and 17000 for 10.
        int seconds = 10000;
        if (gridRows == 9) {
            seconds = 14000;
        }
        if (gridRows == 10) {
            seconds = 17000;
        }
        // using a hint for every word leaves no time bonus
        int timeBonus = hintsUsed == wordCount ? 0 : seconds - (int) (((float) hintsUsed / (float) wordCount) * seconds);

        // Example: 8×8 with 9 words and 3 hints gives 10000 − 3333 = 6667; with half the time left
        // the score is 3333.
        int score = (int) (completion * timeBonus);
        this.world.addScore(score);
        this.world.setMaxMoves(wordCount);
        timerBar.addAction(Actions.alpha(0, 0.2f));
        if (hintBarOverlay != null)
            hintBarOverlay.addAction(Actions.fadeOut(0.2f));
        progressBar2.addAction(Actions.fadeOut(0.2f));
        progressBarBackground.addAction(Actions.fadeOut(0.2f));
        searchBar.addAction(Actions.fadeOut(0.2f));
        // Centres the result indicator on the grid.
        touchPoint = new PointF(gridBounds.x + (gridBounds.width * 0.5f), gridBounds.y + (gridBounds.height * 0.5f));
        showResultIndicator(true);
        playChimeSound();
        // onHeaderAnimationDone ends the game 1 s later, after the fades.
        this.wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                onHeaderAnimationDone();
            }
        }, 1.0f);

    }

    @Override
    public void animateBarsIn() {
        timerBar.addAction(Actions.alpha(0.3137255f, 0.3f));
        if (hintBarOverlay != null)
            hintBarOverlay.addAction(Actions.alpha(0.3137255f, 0.3f));
        progressBarBackground.addAction(Actions.alpha(0.15686275f, 0.3f));
        // The custom action runs once after the fade-in and returns true, so it starts
        // animateProgressBar a single time.
        progressBar2.addAction(Actions.sequence(Actions.fadeIn(0.3f), new Action() {
            @Override
            public boolean act(float delta) {
                animateProgressBar();
                return true;
            }
        }));
    }

    WordTrail findWordPath(String word) {
        boolean singleOrientation = false;
        // For level 1 with easyStart and stage 90 or below, only directions at even indices of
        // Direction.values() are allowed.
        if (easyStart && this.level == 1) {
            if (getStageNumber() <= 90) {
                singleOrientation = true;
            }
        }
        ArrayList<WordTrail> paths = new ArrayList<WordTrail>();
        ArrayList<WordTrail> sparePaths = new ArrayList<>();
        for (int row = 0; row < gridRows; row++) {
            for (int column = 0; column < gridColumns; column++) {
                // Tries every start tile and each of the first eight directions with length
                // word.length() − 1; buildPath returns null when the end falls off the grid.
                for (int dir = 0; dir <= 7; dir++) {
                    GridCoord pos = new GridCoord(row, column);
                    Direction direction = Direction.values()[dir];
                    WordTrail path = buildPath(pos, direction, word.length() - 1);
                    if (path != null) {
                        // A trail goes into sparePaths when matchesPrefix accepts the word, and
                        // into paths as well when containsLetter also accepts it.
                        if (path.matchesPrefix(word)) {
                            if (!singleOrientation || (singleOrientation && dir % 2 == 0)) {
                                sparePaths.add(path);
                                if (path.containsLetter(word)) {
                                    paths.add(path);
                                }
                            }
                        }
                    }
                }
            }
        }
        // A null result makes chooseLevelSize start over.
        if (sparePaths.size() == 0) {
            return null;
        }
        int stage = getStageNumber();
        // Up to stage 30, the pick is among paths when any exist; for later stages, or when paths
        // is empty, it is among sparePaths.
        if (paths.size() > 0 && stage <= 30) {

            return paths.get(RandomUtil.nextInt(paths.size()));
        } else {
            return sparePaths.get(RandomUtil.nextInt(sparePaths.size()));
        }


    }


    WordTrail.Direction directionBetween(GridCoord start, GridCoord end) {
        int row = start.row;
        int column = start.col;
        int endRow = end.row;
        int endColumn = end.col;
        // minDistance is the larger of the row and column gaps. For drags more than 2 tiles long,
        // drift lets the finger stray one tile off the straight line.
        int distanceX = Math.max(StrictMath.abs(row - endRow), StrictMath.abs(column - endColumn));
        int minDistance = distanceX;
        int drift = (minDistance <= 2) ? 0 : 1;
        // Each check below compares the end tile with the tile minDistance steps away in one
        // direction. Later matches override earlier ones, and DIRECTION_NULL remains when none
        // matches. Example: (2,2)→(6,3) is 4 away with drift 1, and only E matches, so the trail
        // runs straight to (6,2); (0,0)→(2,1) is 2 away with drift 0 and matches nothing.
        WordTrail.Direction dragDirection = WordTrail.Direction.DIRECTION_NULL;
        // The same tile gives E, so with length 0 a single tile forms a one-tile trail.
        if (endRow == row && endColumn == column) {
            return WordTrail.Direction.DIRECTION_E;
        }
        //E
        if (StrictMath.abs((endRow - (row + minDistance))) <= drift && StrictMath.abs(endColumn - column) <= drift) {
            dragDirection = WordTrail.Direction.DIRECTION_E;
        }
        //SE
        if (StrictMath.abs((endRow - (row + minDistance))) <= drift && StrictMath.abs(endColumn - (column + minDistance)) <= drift) {
            dragDirection = WordTrail.Direction.DIRECTION_SE;
        }
        //S
        if (StrictMath.abs((endRow - (row))) <= drift && StrictMath.abs(endColumn - (column + minDistance)) <= drift) {
            dragDirection = WordTrail.Direction.DIRECTION_S;
        }
        //SV
        if (StrictMath.abs((endRow - (row - minDistance))) <= drift && StrictMath.abs(endColumn - (column + minDistance)) <= drift) {
            dragDirection = WordTrail.Direction.DIRECTION_SV;
        }
        //V
        if (StrictMath.abs((endRow - (row - minDistance))) <= drift && StrictMath.abs(endColumn - (column)) <= drift) {
            dragDirection = WordTrail.Direction.DIRECTION_V;
        }
        //NV
        if (StrictMath.abs((endRow - (row - minDistance))) <= drift && StrictMath.abs(endColumn - (column - minDistance)) <= drift) {
            dragDirection = WordTrail.Direction.DIRECTION_NV;
        }
        //N
        if (StrictMath.abs((endRow - (row))) <= drift && StrictMath.abs(endColumn - (column - minDistance)) <= drift) {
            dragDirection = WordTrail.Direction.DIRECTION_N;
        }
        //NE
        if (StrictMath.abs((endRow - (row + minDistance))) <= drift && StrictMath.abs(endColumn - (column - minDistance)) <= drift) {
            dragDirection = WordTrail.Direction.DIRECTION_NE;
        }

        return dragDirection;
    }

    LetterTile randomCell(GridCoord pos) {
        LetterTile cell;

        // A random entry from letterPool, wrapped in a new tile at pos.
        String randomLetter = letterPool[RandomUtil.nextInt(letterPool.length)];

        cell = new LetterTile(randomLetter, pos);
        return cell;
    }

    /**
     * Filler letters are a–z when DeviceFlags.isLatin is set, otherwise R.array.random_chars.
     */
    String[] getLetterPool() {
        if (DeviceFlags.isLatin) {
            return new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k",
                    "l", "m", "n", "o", "p", "q", "r", "s", "t",
                    "u", "v", "w", "x", "y", "z"};
        } else {
            return context.getResources().getStringArray(R.array.random_chars);
        }
    }


    WordTrail pathBetween(GridCoord start, GridCoord end) {
        int row = start.row;
        int column = start.col;
        int endRow = end.row;
        int endColumn = end.col;
        // The trail length is the larger of the row and column gaps, so it ends at the projected
        // tile in the chosen direction; the result is null when that tile is off the grid.
        int minDistance = Math.max(StrictMath.abs(row - endRow), StrictMath.abs(column - endColumn));

        WordTrail.Direction dragDirection = directionBetween(start, end);
        WordTrail route = buildPath(start, dragDirection, minDistance);
        return route;
    }

    WordTrail buildPath(GridCoord pos, WordTrail.Direction direction, int length) {
        // Walks length steps from pos. Example: (3,5) going SE with length 4 ends at (7,9), which
        // is valid on a 10×10 grid and null on 8×8. For DIRECTION_NULL the default branch leaves
        // both steps at 0 and the end at (0,0), so the trail repeats the start tile length + 1
        // times.
        WordTrail path = null;
        int row = pos.row;
        int column = pos.col;
        int endColumn;
        int endRow;
        int dx = 0;
        int dy = 0;
        switch (direction) {
            case DIRECTION_E:
                //E
                endRow = row + length;
                endColumn = column;
                dy = 1;
                dx = 0;
                break;
            case DIRECTION_SE:
                //SE
                endRow = row + length;
                endColumn = column + length;
                dy = 1;
                dx = 1;
                break;
            case DIRECTION_S:
                //S
                endRow = row;
                endColumn = column + length;
                dy = 0;
                dx = 1;
                break;
            case DIRECTION_SV:
                //SV
                endRow = row - length;
                endColumn = column + length;
                dy = -1;
                dx = 1;
                break;
            case DIRECTION_V:
                //V
                endRow = row - length;
                endColumn = column;
                dy = -1;
                dx = 0;
                break;
            case DIRECTION_NV:
                //NV
                endRow = row - length;
                endColumn = column - length;
                dy = -1;
                dx = -1;
                break;
            case DIRECTION_N:
                //N
                endRow = row;
                endColumn = column - length;
                dy = 0;
                dx = -1;
                break;
            case DIRECTION_NE:
                //NE
                endRow = row + length;
                endColumn = column - length;
                dy = 1;
                dx = -1;
                break;
            default:
                //null
                endRow = 0;
                endColumn = 0;
        }
        // Only the end is checked: the start is on the grid and the steps are straight, so a valid
        // end means every step is valid.
        if (endRow < 0 || endRow >= gridColumns || endColumn < 0 || endColumn >= gridRows) {
            path = null;
        } else {
            ArrayList<LetterTile> cellList = new ArrayList<LetterTile>();
            // The trail has length + 1 tiles, the start included.
            for (int l = 0; l <= length; l++) {
                LetterTile cell = grid.get(row + (l * dy)).get(column + (l * dx));
                cellList.add(cell);
            }
            path = new WordTrail(cellList);
            path.direction = direction;
        }
        return path;
    }

    /**
     * Compare the passed letter against the defined languages character list
     *
     * @param letter Character to check
     * @return True if the letter is not in the character list
     */
    public boolean isLatinLetter(String letter) {
        // Matches exactly and case-sensitively. The resource array is read on each call, and
        // buildGrid calls this once per tile.
        String[] charList = context.getResources().getStringArray(R.array.chars);
        for (String testLetter : charList) {
            if (testLetter.equals(letter)) {
                return false;
            }
        }
        return true;
    }

    boolean allWordsUnique() {
        // For each placed word, every start tile and direction of the same length is read. Any
        // other trail spelling it, ignoring case, that matchesForward does not accept as the
        // placed trail rejects the whole layout.
        for (int index = 0; index < this.placedWords.size(); index++) {
            WordTrail word = this.placedWords.get(index);
            for (int row = 0; row < this.gridRows; row++) {
                for (int column = 0; column < this.gridColumns; column++) {
                    for (int dir = 0; dir <= 7; dir++) {
                        GridCoord pos = new GridCoord(row, column);
                        Direction direction = Direction.values()[dir];
                        WordTrail path = buildPath(pos, direction, word.getWord().length() - 1);
                        if (path != null) {
                            if (path.getWord().equalsIgnoreCase(word.getWord())) {
                                if (!path.matchesForward(word)) {
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }
        return true;
    }


    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Stage y is flipped from screen y.
        touchCurrentPoint = new Vector2(x, getViewportHeight() - y);
        // These reset even when the touch is then ignored.
        pathSelected = false;
        touchStartDirection = 0;
        if (!inputEnabled)
            return false;
        // A second finger is ignored while a drag is running.
        if (dragging) {
            return false;
        }
        this.activePointer = pointer;
        titleLabel.setScale(1.0f);
        for (int row = 0; row < gridRows; row++) {
            ArrayList<LetterTile> rowList = grid.get(row);
            for (int column = 0; column < gridColumns; column++) {
                LetterTile cell = rowList.get(column);
                // Only a tile under the finger starts a drag; a touch outside the grid changes
                // nothing beyond the fields above.
                if (cell.bounds.contains(touchCurrentPoint)) {
                    dragging = true;
                    if (selectedPath != null) {
                        selectedPath.reset();
                    }
                    touchStartCell = cell;
                    if (activeDragLine != null) {
                        this.clearActorTweens(activeDragLine);
                        activeDragLine = null;
                    }
                    touchStartPoint = cell.getCenter();
                    startNewDragLine();
                    clearPathHighlights();


                    GridCoord start, finish;
                    start = touchStartCell.gridPos;
                    finish = touchStartCell.gridPos;
                    // Start and finish are the same tile, so directionBetween gives E with length
                    // 0 and the trail holds just this tile.
                    WordTrail newPath = pathBetween(start, finish);
                    // An equal earlier selection is kept rather than replaced.
                    if (selectedPath == null || !selectedPath.matchesForward(newPath)) {
                        selectedPath = newPath;
                    }
                    updateTitleLabel();

                    onLetterPlaced();
                    newPath.clearTint();

                }
            }
        }
        // Always passes the event on to the superclass, whether or not a drag started.
        return super.touchDown(x, y, pointer, button);
    }


    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        touchCurrentPoint = new Vector2(x, getViewportHeight() - y);
        // Events from other pointers, events after a drag has ended, and events while input is
        // closed go straight to the superclass.
        if (pointer != activePointer || !dragging || activeDragLine == null || inputEnabled == false) {
            return super.touchDragged(x, y, pointer);
        }
        boolean cellFound = false;
        for (int row = 0; row < gridRows; row++) {
            ArrayList<LetterTile> rowList = grid.get(row);
            for (int column = 0; column < gridColumns; column++) {
                LetterTile cell = rowList.get(column);
                if (cell.bounds.contains(touchCurrentPoint)) {
                    touchCurrentCell = cell;
                    Direction dragDirection = directionBetween(touchStartCell.gridPos, touchCurrentCell.gridPos);
                    // With no direction, or with a trail off the grid, the line and selection stay
                    // as they were, but the tile still counts as found for the cancel check below.
                    if (dragDirection != Direction.DIRECTION_NULL && pathBetween(touchStartCell.gridPos, touchCurrentCell.gridPos) != null && activeDragLine != null) {
                        WordTrail newPath = pathBetween(touchStartCell.gridPos, touchCurrentCell.gridPos);

                        LetterTile finishCell = newPath.getLastTile();
                        // E and V run along the screen x axis, so the line keeps the origin's y; N
                        // and S keep its x; diagonals aim at the end tile's centre.
                        if (dragDirection == Direction.DIRECTION_E || dragDirection == Direction.DIRECTION_V) {
                            activeDragLine.target = new Vector2(touchCurrentPoint.x, activeDragLine.origin.y);
                            activeDragLine.aimAtTarget();
                        } else if (dragDirection == Direction.DIRECTION_N || dragDirection == Direction.DIRECTION_S) {
                            activeDragLine.target = new Vector2(activeDragLine.origin.x, touchCurrentPoint.y);
                            activeDragLine.aimAtTarget();
                        } else {
                            activeDragLine.aimAt(touchCurrentPoint, finishCell.getCenter());
                        }

                        // A changed selection clears the old highlights and plays the pop once per
                        // change.
                        if (!selectedPath.matchesForward(newPath)) {
                            clearPathHighlights();
                            onLetterPlaced();
                            selectedPath = newPath;
                        }

                        newPath.clearTint();
                        updateTitleLabel();


                        // Each placed word is compared forward and reversed; a word already found
                        // is skipped, so tracing it again does nothing.
                        for (WordTrail storedPath : placedWords) {
                            if (storedPath.matchesForward(selectedPath) || storedPath.matchesReversed(selectedPath)) {
                                if (storedPath.complete) {
                                    continue;
                                }
                                storedPath.complete = true;
                                storedPath.markAllTiles();
                                activeDragLine.target = finishCell.getCenter();
                                activeDragLine.aimAtTarget();
                                if (storedPath.matchesReversed(selectedPath)) {


                                    // A backwards trace has its tiles flipped so the title shows
                                    // the word in reading order.
                                    ArrayList<LetterTile> reversed = new ArrayList<LetterTile>(selectedPath.tiles);
                                    Collections.reverse(reversed);
                                    selectedPath.tiles = reversed;
                                    updateTitleLabel();
                                }

                                completeDragLine(storedPath);
                                updateHintButton();
                                highlightFoundWord();
                                awardBonus();

                                storedPath.updateTilePositions();
                                this.undoCount++;
                                this.correctCount++;
                                // Report items with the same word are marked as answered
                                // correctly.
                                for (ContentReportItem item : WordReportManager.getInstance().getReportItems()) {
                                    if (item.getWord().equals(storedPath.getWord())) {
                                        item.setCorrectAnswer(true);
                                    }
                                }
                                SoundManager2.getInstance().playSuccess(SoundManager.sessionId);
                                checkLevelComplete();
                                // The drag ends here, so touchUp does not count it as wrong, and
                                // later drag events are ignored until the next touchDown.
                                activePointer = -1;
                                dragging = false;
                            }
                        }
                    }
                    cellFound = true;
                }
            }
        }
        // Moving off every tile cancels the drag: the line is removed, highlights are cleared, the
        // selection is reset and the title is updated.
        if (!cellFound) {
            clearActorTweens(activeDragLine);
            activeDragLine = null;
            activePointer = -1;
            dragging = false;
            clearPathHighlights();
            selectedPath.reset();
            updateTitleLabel();

        }
        return super.touchDragged(x, y, pointer);
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        Vector2 finger = new Vector2(x, getViewportHeight() - y);
        // Only drags still active reach this branch, because a found word ends its drag in
        // touchDragged.
        if (pointer == activePointer && dragging) {
            if (activeDragLine != null) {
                clearActorTweens(activeDragLine);
                activeDragLine = null;
                activePointer = -1;
                dragging = false;

                resetSearchBar();
                // a line that spells none of the words
                wrongCount++;
                clearPathHighlights();
            }
        }
        return super.touchUp(x, y, pointer, button);
    }

    @Override
    public void awardBonus() {
        // Adds 300 points for each word found by dragging; revealHint does not call this.
        this.world.addScore(300);
    }

    public void enableInput() {
        // Set 1 s after setupBoard starts; checkLevelComplete clears it on a win.
        inputEnabled = true;

    }

    public void revealHint() {
        AnalyticsTracker.getInstance().logMappedEvent("WordSearchHintUsed");
        if (inputEnabled) {
            // Hints the first unfound word in placedWords order, which is longest first, and stops
            // after that one.
            for (WordTrail path : placedWords) {
                if (!path.complete) {
                    hintsUsed += 1;
                    activePointer = 0;
                    dragging = false;
                    LetterTile start = path.tiles.get(0);
                    LetterTile end = path.getLastTile();
                    // Uses the drag fields to draw a line from the first tile's centre to the last
                    // tile's centre, as if the player had traced it.
                    touchStartPoint = start.getCenter();
                    touchCurrentPoint = end.getCenter();
                    startNewDragLine();
                    path.complete = true;
                    // A new trail over the same tiles, copying direction, stage and the now-set
                    // complete flag.
                    WordTrail newPath = new WordTrail(path.tiles);
                    selectedPath = newPath;
                    selectedPath.direction = path.direction;
                    selectedPath.stage = path.stage;
                    selectedPath.complete = path.complete;

                    // Each hint takes 150 from the clock and raises hintsUsed, which lowers the
                    // time bonus in onLevelWon.
                    world.deductTime(150);

                    path.markAllTiles();
                    // hintCount only counts hinted words of 3 or more tiles.
                    if (selectedPath.tiles.size() >= 3) {
                        hintCount++;
                    }
                    completeDragLine(path);
                    highlightFoundWord();
                    path.updateTilePositions();

                    SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/ready1.mp3", 0.7f);
                    checkLevelComplete();
                    return;
                }
            }
        }
    }

    public void spawnExplosion(PointF position) {
        ParticleEffectPool.PooledEffect effect = explosionPool.obtain();
        // Scales the effect by 0.7 × the screen scale and scales each emitter's maximum x scale
        // and velocity the same way, with a white tint and transparency scaled by the screen
        // scale.
        effect.scaleEffect(this.getScale() * 0.7f);
        for (ParticleEmitter emitter : effect.getEmitters()) {
            float highMaxScale = emitter.getXScale().getHighMax();
            float highMaxVelocity = emitter.getVelocity().getHighMax();

            emitter.getXScale().setHighMax(highMaxScale * this.getScale() * 0.7f);
            emitter.getVelocity().setHighMax(highMaxVelocity * this.getScale() * 0.7f);
            Color color = Color.valueOf("#ffffff");
            emitter.getTint().setColors(new float[]{color.r, color.g, color.b});
            emitter.getTransparency().setScaling(new float[]{this.getScale(), this.getScale(), this.getScale(), this.getScale()});
        }
        effect.setPosition(position.x, position.y);


        // render draws, updates and frees the effect once it is in this list.
        activeEffects.add(effect);
        effect.start();
    }

    @Override
    public void loadAssets() {
        super.loadAssets();
        SoundManager.getInstance().loadSounds(this.classId, "soundFX/whosh.mp3", "soundFX/correct6.mp3", "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3", "soundFX/ready1.mp3", "soundFX/pop0.mp3", "soundFX/chime2.mp3");


        this.loadTiledMap("word_search/" + world.getConfig().folder);
        this.getSkin().add("wordLabelStyle", FontManager.getInstance().createStyleWithColor(FontManager.getInstance().getFontWithScale("romanStyle", -2, 1), ColorPalette.getBlack()));
        // Styles read by name: wordLabelStyle for the word list, wordCharStyle for grid letters,
        // wordBoldLabelStyle for the hint label, and tempWordBoldLabelStyle for the title and the
        // glyph probe in buildGrid.
        this.getSkin().add("wordCharStyle", FontManager.getInstance().createStyleWithColor(FontManager.getInstance().getFontWithScale(  (DeviceFlags.isLatin ? "fonts/ProximaNova-Regular.otf" : "romanStyle"), -2, 1.1f), ColorPalette.getBlack()));
        this.getSkin().add("wordBoldLabelStyle", FontManager.getInstance().createStyleWithColor(FontManager.getInstance().getFontWithScale("gameLabelExtraBoldStyle", -2, DeviceFlags.isLatin ? 0.9f : 0.85f), ColorPalette.getBlack()));
        this.getSkin().add("tempWordBoldLabelStyle", FontManager.getInstance().createStyleWithColor(FontManager.getInstance().getFontWithScale(DeviceFlags.isLatin ? "gameLabelExtraBoldStyle" : "gameLabelSuperBoldStyle", -2, 1.0f), ColorPalette.getBlack()));
        explosionEffect = new ParticleEffect();

        explosionEffect.load(Gdx.files.internal("ball_army/explode"), Gdx.files.internal("ball_army"));
        // The pool starts empty and keeps at most 10 freed effects.
        explosionPool = new ParticleEffectPool(explosionEffect, 0, 10);

        activeEffects = new Array<>();

    }

    @Override
    public void updateLayout() {
        super.updateLayout();
        // Per-layout counters and the line insertion index start over.
        hintCount2 = -1;
        hintUses = 1;
        timeMultiplier = 1.0f;
        revealIndex = 0;
        // Rank becomes the level; non-positive values become 1. When the game is unlocked and the
        // level is 1 or below, play starts at 6, the first 9×9 level.
        this.level = rank == 1 ? 1 : rank;
        if (level <= 0) {
            level = 1;
        }
        if (SoundManager2.getInstance().isUnlocked(gameId) && level <= 1) {
            level = 6;
        }
        startLevel = level;
        placedWords = new ArrayList<>();
        grid = new ArrayList<ArrayList<LetterTile>>();
        letterPool = getLetterPool();
        wordGenerator = WordSearchWords.getInstance();
        wordGenerator.loadWords(context);

        timerBar = new Image(world.loadRegion(AssetCache.AssetPaths.baggageBlankGameSpace, 1.1f));
        world.fitTo(timerBar, AssetCache.AssetPaths.baggageBlankGameSpace, 1.1f);
        // The timer bar is drawn at double height with its origin at the top left, across the full
        // width at the screen top.
        timerBar.setScaleY(2.0f);
        timerBar.setColor(ColorPalette.getWhite());
        timerBar.setOrigin(0, 1);
        timerBar.setWidth(screenWidth);
        timerBar.setPosition(0, screenHeight, Align.topLeft);
        timerBar.getColor().a = 0;
        addActor(timerBar);
        progressBar2 = new Image(world.loadSprite("sudoko/barBigFull2.png"));
        world.addNamedActor(progressBar2, "sudoko/barBigFull2.png");
        // Both bars are 96% of the screen width with a 2% inset.
        progressBar2.setWidth(screenWidth - (screenWidth * 0.04f));
        progressBar2.setOrigin(0, 0.5f);
        progressBar2.setColor(ColorPalette.fromRgb(63, 176, 248));
        progressBar2.getColor().a = 0;
        progressBar2.setPosition(progressBar2.getWidth() * 0.02f, screenHeight - (timerBar.getHeight() * 0.9f));
        addActor(progressBar2);
        progressBarBackground = new Image(world.loadSprite("sudoko/barBigFull2.png"));
        world.addNamedActor(progressBarBackground, "sudoko/barBigFull2.png");
        progressBarBackground.setWidth(screenWidth - (0.04f * screenWidth));
        progressBarBackground.setOrigin(0, 0.5f);
        progressBarBackground.setPosition(progressBar2.getX(Align.center), progressBar2.getY(Align.center), Align.center);
        progressBarBackground.getColor().a = 0;
        // The background goes right after progressBar2 among the root's children, so it is drawn
        // over the bar at low alpha.
        this.getLayers().insertAbove(progressBar2, progressBarBackground);
        this.panelHeight = screenHeight * 0.2f;


        searchBar = new Image(world.loadSprite("word_search/searchBar.png"));
        world.addNamedActor(searchBar, "word_search/searchBar.png");
        searchBar.setColor(ColorPalette.getWhite());
        searchBar.getColor().a = 0;
        // The search bar sits below the timer bar and is inserted at index 0, so it is drawn
        // beneath every other root actor.
        searchBar.setPosition(screenWidth * 0.5f, timerBar.getY(Align.top) - timerBar.getHeight() - (searchBar.getHeight() * 1.1f), Align.center);
        getLayers().insertActor(0, searchBar);
        titleLabel = new Container<>(new Label("", this.getStyle("tempWordBoldLabelStyle")));
        titleLabel.getActor().setFontScale(0.92f);
        titleLabel.getActor().setWidth(searchBar.getWidth());
        titleLabel.setPosition(searchBar.getX(Align.center), searchBar.getY(Align.center), Align.center);
        titleLabel.getActor().setAlignment(Align.center);
        titleLabel.setVisible(true);
        this.addActor(titleLabel);
        // First estimate of the grid area, between the panel and the top bars; on tablets it is
        // narrowed to 74% of the width and centred. buildGrid recomputes its y and height.
        gridBounds = new Rectangle((screenWidth - getGridWidth()) / 2, panelHeight, getGridWidth(), screenHeight - panelHeight - (timerBar.getHeight() * 2.4f));
        if (!this.context.getResources().getBoolean(R.bool.not_tablet)) {
            gridBounds = new Rectangle(screenWidth * 0.13f, panelHeight * 1.2f, screenWidth * 0.74f, screenHeight - (panelHeight * 1.2f) - (timerBar.getHeight() * 2.7f));
        }

    }

    public void onLetterPlaced() {
        timeMultiplier = 1.0f;
        if (selectedPath != null) {
            // Example: a 4-tile selection gives 1 + 0.1 = 1.1.
            float speedBoost = selectedPath.tiles.size() * 0.025f;
            timeMultiplier = timeMultiplier + speedBoost;
        }
        SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/pop0.mp3", 0.7f);
    }

    public void resetSearchBar() {
        // Stops the current sounds, restores the bar's colour, then shakes the title.
        SoundManager2.getInstance().stopSound(SoundManager.sessionId);
        Color newColor = ColorPalette.getWhite();
        newColor.a = 0.3529412f;
        Color currentColor = Color.WHITE.cpy();
        currentColor.a = 0.3529412f;
        searchBar.setColor(currentColor);
        searchBar.addAction(Actions.color(newColor, 0.5f));
        // The shake uses the title's position at call time: it moves right 5% of the bar width,
        // then left 5%, then back while fading out.
        SequenceAction animateSequence = Actions.sequence(
                Actions.moveTo(titleLabel.getX() + (searchBar.getWidth() * 0.05f), titleLabel.getY(), 0.08f),
                Actions.moveTo(titleLabel.getX() - (searchBar.getWidth() * 0.05f), titleLabel.getY(), 0.08f),
                Actions.parallel(Actions.moveTo(titleLabel.getX(), titleLabel.getY(), 0.08f), Actions.fadeOut(0.3f))
        );
        titleLabel.addAction(animateSequence);
    }

    public void onHintClicked() {
        AnalyticsTracker.getInstance().logMappedEvent("WordSearchHintAttempt");
        final SharedPreferences prefs = ((AlrilinApplication)context.getApplicationContext()).getPreferences();
        // The flag is saved the first time a hint is confirmed; after that, hints skip the dialog.
        if (prefs.getInt("searchHintAlert", 0) == 1) {
            this.revealHint();
            return;
        }
        if (inputEnabled) {
            for (final WordTrail path : placedWords) {
                if (!path.complete) {
                    try {
                        // The dialog is shown only when input is on and some word is unfound; the
                        // return below limits it to one dialog per click.
                        final AlertDialogFragment alert = AlertDialogFragment.createWithResIds(-1, R.string.hint_will_deduct, R.string.no, R.string.yes);
                        // The secondary button confirms: it blocks input and reveals a hint on the
                        // main thread, then saves the flag.
                        alert.secondaryClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                postOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        blockInput();
                                        revealHint();
                                    }
                                });
                                prefs.edit().putInt("searchHintAlert", 1).commit();
                            }
                        };
                        // The primary button and a cancel only block input.
                        alert.primaryClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                postOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        blockInput();
                                    }
                                });
                            }
                        };
                        alert.cancelCallback = new EventBus.Listener() {
                            @Override
                            public void onEvent(EventBus.BusEvent event, Object data) {
                                blockInput();
                            }
                        };
                        alert.show(world.getActivityHost().getActivity().getFragmentManager(), MessageDialogFragment.class.getName());
                        AnalyticsTracker.getInstance().logMappedEvent("WordSearchHintAlert");

                    } catch (IllegalStateException ignore) {
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    // Runs right after show returns, before the player chooses.
                    // IllegalStateException from showing is ignored and other exceptions are
                    // reported to Crashlytics.
                    allowInput();
                    return;
                }
            }
        }
    }

    /** The stage's actors in drawing order: later children of the root are drawn above earlier ones. */
    Layers getLayers() {
        // A new wrapper on each call; it holds no state of its own.
        return new Layers();
    }

    class Layers {
        /** Puts actor at the given drawing position among the root's children. */
        void insertActor(int index, com.badlogic.gdx.scenes.scene2d.Actor actor) {
            getRoot().addActorAt(index, actor);
        }

        /** Puts actor right above below, so it is drawn over it. */
        void insertAbove(com.badlogic.gdx.scenes.scene2d.Actor below, com.badlogic.gdx.scenes.scene2d.Actor actor) {
            getRoot().addActorAfter(below, actor);
        }
    }

    // The game's end checks the clock for the level penalty

    @Override
    public void stopGame() {
        super.stopGame();
        // Runs after super.stopGame; levelComplete keeps it from lowering a level that onLevelWon
        // has just saved.
        checkTimeUp();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Releases the shape renderer and the loaded explosion effect.
        lineRenderer.dispose();
        if (explosionEffect != null) {
            explosionEffect.dispose();
        }
    }
}
