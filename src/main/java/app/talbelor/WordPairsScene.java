/*
 * Runs a synonym-matching round game: prepareRound picks how many real pairs and single decoy
 * words to draw from the WordPairPicker, createTiles turns them into shuffled cards, layoutTiles
 * chains the cards up the screen, and touchDown passes hits to onTileSelected, which compares the
 * first and second pick. A correct pick locks both cards, and once matchCount reaches groupCount,
 * onRoundWon starts a fresh round. A second wrong pick in one round sets failed and calls
 * revealPair, which slides one unsolved pair away and then starts a new round or ends the level.
 * The tiles list and the per-round counters are rebuilt in prepareRound, so startRound must call
 * prepareRound, createTiles, layoutInitialTiles and resetTiles in that order. The difficulty is
 * taken from the rank in updateLayout, drives the size of each round, and is moved up or down and
 * saved in slideTutorialOut.
 */
package app.talbelor;

import android.content.Context;

import app.cube.ExplodeEffect;
import app.cube.WordPairCard;
import app.font.DeviceFlags;
import app.font.FontManager;
import app.quiz.Caption;
import app.screens.PuzzleScreen;
import app.ui.PauseScreen;
import app.utils.RandomUtil;

import com.badlogic.gdx.InputProcessor;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.android.managers.WordCache;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;
import com.alrilin.gdx.utils.WordPairPicker;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.Actor;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;

/**
 * Word pairs scene. Players tap two tiles to match a pair of synonyms among
 * extra words; the difficulty adapts to the player's results.
 */
public class WordPairsScene extends PuzzleScreen implements InputProcessor {
    /**
     * Column codes for getAnchorX, which puts the left, centre and right columns at 22%, 50% and
     * 78% of the screen width; layoutTiles uses them to decide which steps are allowed from the
     * current column.
     */
    public static int ANCHOR_LEFT = 1;
    public static int ANCHOR_CENTER = 2;
    public static int ANCHOR_RIGHT = 3;
    /**
     * Step codes for layoutTiles: each one offsets the next tile from the previous tile's centre
     * by fractions of a tile's width and height.
     */
    public static int DIR_UP = 1;
    public static int DIR_UP_LEFT = 2;
    public static int DIR_UP_RIGHT = 3;
    public static int DIR_DOWN_RIGHT = 4;
    public static int DIR_DOWN_LEFT = 5;

    /**
     * Source of the word pairs; it is assigned and loaded in updateLayout, and prepareRound relies
     * on that.
     */
    WordPairPicker wordPool;
    /**
     * Index in tiles of the pending first pick, or -1 when no pick is pending.
     */
    int firstIndex = -1;
    Image recLabel;
    Container<Label> hintLabel;
    ArrayList<String> extraWords;
    ArrayList<Caption> wordPairs;
    ArrayList<WordPairCard> tiles;
    /**
     * Card chosen first and waiting for a second pick; null means the next tap becomes the first
     * pick, and it is cleared after every second pick.
     */
    WordPairCard firstTile;
    WordPairCard secondTile;
    /**
     * Gate checked by touchDown; it is turned off while a second pick is judged and by onBackKey,
     * and turned on again by enableInput 0.8 s after a round starts, after a match that does not
     * finish the round, or after a first wrong pick.
     */
    boolean inputEnabled;
    int phase;
    /**
     * Centre of the tile placed most recently by layoutTiles; each following tile is offset from
     * it.
     */
    Vector2 lastPosition;
    boolean touchHandled;
    Vector2 touchPoint2;
    boolean busy;
    int streak;
    /**
     * Tier selector for prepareRound; adjustDifficulty keeps it between 1 and 20 when it moves it.
     */
    int difficulty;
    /**
     * Passed to pickUnplayedPair for every pair drawn in a round.
     */
    int groupSize;
    /**
     * Rounds started by this scene so far; rounds 1 and 2 get smaller tile counts in prepareRound.
     */
    int roundCount;
    /**
     * Number of real pairs in the current round; the round is won when matchCount reaches it.
     */
    int groupCount;
    /**
     * Total number of cards in the round: groupCount pairs give two cards each, and decoys fill
     * the rest, so 5 gives two pairs plus one decoy.
     */
    int tileCount;
    int matchCount;
    /**
     * Wrong picks in the current round only, reset by prepareRound; the second one fails the
     * round. The game-wide count is super.wrongCount.
     */
    int wrongCount;
    /**
     * Holds world.getHighScore() from updateLayout until recordStartTime overwrites it with
     * world.currentTime(); onBackKey ends the level at once while it is below 6.
     */
    int startTime;
    /**
     * Once set, startRound hands control to world.onStart instead of dealing a round, and
     * revealPair plays the ready sound instead of counting an error.
     */
    boolean levelComplete;
    /**
     * Set after the second wrong pick of a round, while revealPair is pending; onBackKey then only
     * flags the level as complete so that the pending reveal ends it.
     */
    boolean failed;
    float scale;

    public WordPairsScene(Context context, PauseScreen screen, int level) {
        super(context, screen, level);
    }

    /**
     * Adds the two label styles to the skin, guarded by hasStyle so that calls from loadAssets,
     * buildScene and createTiles add each one only once. Compact screens get a different base font
     * and a smaller scale.
     */
    private void registerStyles() {
        if (!hasStyle("wordPairsQuestionLabelStyle")) {
            Skin skin = this.getSkin();

            FontManager fm = FontManager.getInstance();
            // Style used by the hint label built in buildScene.
            skin.add("wordPairsQuestionLabelStyle", FontManager.getInstance().createStyleWithColor(
                    fm.getFontWithScale(
                            (DeviceFlags.compactScreen ? "semiBoldStyle" : "romanStyle"),
                            -2,
                            (DeviceFlags.compactScreen ? 1.15f : 1.25f)),
                    ColorPalette.getBlack()));
        }

        if (!hasStyle("wordPairsLabelStyle")) {
            Skin skin = this.getSkin();

            FontManager fm = FontManager.getInstance();
            skin.add("wordPairsLabelStyle", FontManager.getInstance().createStyleWithColor(
                    fm.getFontWithScale(
                            "gameLabelBoldStyle",
                            -2,
                            (DeviceFlags.compactScreen ? 1.1f : 1.15f)),
                    ColorPalette.getBlack()));
        }
    }

    /**
     * Moves difficulty by one step from game-wide totals: three or more errors with at most two
     * won rounds lowers it (never below 1), and three or more won rounds with at most two errors
     * raises it (never above 20). For example, errorCount 3 and moveCount 1 take 5 to 4, while
     * errorCount 3 and moveCount 3 match neither branch, so nothing changes or is saved.
     */
    private void adjustDifficulty() {
        if (this.errorCount >= 3
                && this.moveCount <= 2) {
            {
                if (difficulty > 1) {
                    difficulty = difficulty - 1;
                }

                // Saves even when the floor stopped the change, so the stored value matches the
                // current one.
                PlayerManager.getInstance().saveDifficulty(difficulty, this.levelKey);
            }
        } else if (this.moveCount >= 3 && this.errorCount <= 2) {
            if (difficulty < 20) {
                difficulty = difficulty + 1;
            }

            PlayerManager.getInstance().saveDifficulty(difficulty, this.levelKey);
        }
    }

    /**
     * Works on card centres (align 1 is centre in libGDX). It first pulls the whole group down so
     * that its top centre is at most 84% of the screen height. If the bottom then falls below 8%,
     * the group is either shrunk into that band or lifted up. Otherwise a group whose top is no
     * higher than 67% gets a random lift unless force is set.
     */
    private void fitTilesToScreen(boolean force) {
        // min starts at the largest float and max at the lowest finite float, so the first card
        // sets both; with no cards neither limit test passes and nothing moves.
        float min = Float.MAX_VALUE;
        float max = -3.4028235E38F;
        int idx;
        for (idx = 0; idx < this.tiles.size(); ++idx) {
            float y = this.tiles.get(idx).getY(1);
            if (y < min) {
                min = y;
            }
            if (y > max) {
                max = y;
            }
        }
        float topLimit = this.screenHeight * 0.84f;
        float bottomLimit = this.screenHeight * 0.08f;
        if (max > topLimit) {
            // diff is negative here: with a screen height of 1000 the limit is 840, so a top at
            // 900 gives -60 and every card moves down 60.
            float diff = topLimit - max;
            for (idx = 0; idx < this.tiles.size(); ++idx) {
                Actor actor = (WordPairCard) this.tiles.get(idx);
                actor.setPosition(actor.getX(1),
                        actor.getY(1) + diff, 1);
            }
            // Keeps min and max in step with the shift for the bottom check below.
            min = min + diff;
            max = topLimit;
        }
        if (min < bottomLimit) {
            float dy = max - min;
            float range = topLimit - bottomLimit;
            // The group is taller than the band, so positions are scaled about the group's
            // midpoint and re-centred on the band. With limits 840 and 80 (range 760) and a group
            // from 0 to 840, factor is about 0.905, cy is 420 and cyTarget is 460, so a centre at
            // 840 lands near 840 and one at 0 lands near 80.
            if (dy > range && dy > 0.0f && range > 0.0f) {
                float factor = range / dy;
                float cx = this.screenWidth * 0.5f;
                float cy = (max + min) * 0.5f;
                float cyTarget = (topLimit + bottomLimit) * 0.5f;
                for (int i = 0; i < this.tiles.size(); ++i) {
                    WordPairCard card = (WordPairCard) this.tiles.get(i);
                    card.setPosition(
                            (card.getX(1) - cx) * factor + cx,
                            (card.getY(1) - cy) * factor + cyTarget, 1);
                    // Sizes shrink by the same factor and rescale() is called so the card can
                    // adapt its contents to the new size.
                    card.setSize(card.getWidth() * factor, card.getHeight() * factor);
                    card.rescale();
                }
            } else {
                // The group fits the band, so it is only lifted until its lowest centre sits on
                // the bottom limit.
                float ly = bottomLimit - min;
                for (int i = 0; i < this.tiles.size(); ++i) {
                    Actor actor = (WordPairCard) this.tiles.get(i);
                    actor.setPosition(actor.getX(1),
                            actor.getY(1) + ly, 1);
                }
            }
        } else if (max <= this.screenHeight * 0.67f && !force) {
            // Lifts a low-sitting group by roll/100 of the screen height; compact layouts pass
            // force and skip this.
            int roll = RandomUtil.nextInt(13);
            float dy = this.screenHeight * (roll / 100.0f);
            for (int i = 0; i < this.tiles.size(); ++i) {
                Actor actor = (WordPairCard) this.tiles.get(i);
                actor.setPosition(actor.getX(1),
                        actor.getY(1) + dy, 1);
            }
        }
    }

    /**
     * Reports whether the skin already holds a LabelStyle under this name; libGDX Skin.get throws
     * when the name is missing, and the catch turns that into false.
     */
    private boolean hasStyle(String str) {

        try {
            Skin skin = getSkin();
            skin.get(str, Label.LabelStyle.class);
            return true;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Places the cards in list order as a chain that starts low in a random column and climbs by
     * steps chosen from the current column. It then checks the last card's centre: at 84% of the
     * height or above it lays the cards out again with fresh random choices, up to attempt 20, and
     * after that it calls fitTilesToScreen. attempt is the recursion depth; callers start it at 0.
     */
    private void layoutTiles(int attempt) {
        int anchor = RandomUtil.nextInt(3) + 1;
        boolean spread = false;
        // With more than three cards the chain starts lower, at 15% of the height, to leave room
        // to climb.
        if (this.tiles.size() > 3) {
            spread = true;
        }
        boolean wideSpread = false;
        // More than four cards forces diagonal steps below, so the chain does not stack straight
        // up.
        if (this.tiles.size() > 4) {
            wideSpread = true;
        }
        int dropPos = -1;
        // Three cards on stage 40 or lower: the card at dropPos (1 or 2) gets one extra tile
        // height of gap, and the chain starts low.
        if (this.tiles.size() == 3 && this.getStageNumber() <= 40) {
            dropPos = RandomUtil.nextInt(2) + 1;
            spread = true;
        }
        boolean compactLayout = false;
        // Stages 20 and lower override all of the above with a fixed pattern that starts in the
        // left column at 40% of the height.
        if (this.getStageNumber() <= 20) {
            anchor = ANCHOR_LEFT;
            compactLayout = true;
            spread = false;
            wideSpread = false;
            dropPos = -1;
        }
        // Seven or more cards turn the fixed pattern off, because its step table covers only cards
        // 1 to 5; early stages then use random steps with spread, wideSpread and dropPos still
        // off.
        if (this.tiles.size() >= 7) {
            compactLayout = false;
        }
        Vector2 position = null;
        for (int idx = 0; idx < this.tiles.size(); ++idx) {
            if (idx == 0) {
                position = new Vector2(this.getAnchorX(anchor),
                        this.screenHeight * 0.3f);
                if (spread) {
                    position = new Vector2(this.getAnchorX(anchor),
                            this.screenHeight * 0.15f);
                }
                if (compactLayout) {
                    position = new Vector2(this.getAnchorX(anchor),
                            this.screenHeight * 0.4f);
                }
                this.lastPosition = position;
            } else {
                // Offsets always use the first card's size, so the cards are treated as equal in
                // size.
                Actor section = (WordPairCard) this.tiles.get(0);
                float sectionHeight = section.getHeight();
                float sectionWidth = section.getWidth();
                int direction = DIR_UP;
                // anchor only labels which moves are allowed next; the actual x comes from
                // lastPosition plus a fraction of a tile width, not from getAnchorX. From the left
                // the chain goes up or up-right, from the centre up, up-right or up-left, and from
                // the right up or up-left.
                if (anchor == ANCHOR_LEFT) {
                    int pick = RandomUtil.nextInt(2);
                    if (wideSpread) {
                        pick = 1;
                    }
                    if (pick == 0) {
                        direction = DIR_UP;
                        anchor = ANCHOR_LEFT;
                    } else {
                        direction = DIR_UP_RIGHT;
                        anchor = ANCHOR_CENTER;
                    }
                } else if (anchor == ANCHOR_CENTER) {
                    int pick = RandomUtil.nextInt(3);
                    if (wideSpread) {
                        // wideSpread takes the straight-up choice away, leaving only the two
                        // diagonals.
                        pick = RandomUtil.nextInt(2) + 1;
                    }
                    if (pick == 0) {
                        direction = DIR_UP;
                        anchor = ANCHOR_CENTER;
                    } else if (pick == 1) {
                        direction = DIR_UP_RIGHT;
                        anchor = ANCHOR_RIGHT;
                    } else {
                        direction = DIR_UP_LEFT;
                        anchor = ANCHOR_LEFT;
                    }
                } else if (anchor == ANCHOR_RIGHT) {
                    int pick = RandomUtil.nextInt(2);
                    if (wideSpread) {
                        pick = 1;
                    }
                    if (pick == 0) {
                        direction = DIR_UP;
                        anchor = ANCHOR_RIGHT;
                    } else {
                        direction = DIR_UP_LEFT;
                        anchor = ANCHOR_CENTER;
                    }
                }
                // Fixed steps for stage 20 and lower: down-right, up-right, up, up-left,
                // down-left, which walks around the first card's neighbours.
                if (compactLayout) {
                    if (idx == 1) {
                        direction = DIR_DOWN_RIGHT;
                        anchor = ANCHOR_CENTER;
                    } else if (idx == 2) {
                        direction = DIR_UP_RIGHT;
                        anchor = ANCHOR_RIGHT;
                    } else if (idx == 3) {
                        direction = DIR_UP;
                        anchor = ANCHOR_RIGHT;
                    } else if (idx == 4) {
                        direction = DIR_UP_LEFT;
                        anchor = ANCHOR_CENTER;
                    } else if (idx == 5) {
                        direction = DIR_DOWN_LEFT;
                        anchor = ANCHOR_LEFT;
                    }
                }
                // A straight step rises one tile height plus 8%; at dropPos it rises one more full
                // tile height.
                if (direction == DIR_UP) {
                    position = new Vector2(this.lastPosition.x,
                            this.lastPosition.y + sectionHeight * 1.08f);
                    if (dropPos == idx) {
                        position = new Vector2(this.lastPosition.x,
                                this.lastPosition.y + sectionHeight * 2.08f);
                    }
                } else if (direction == DIR_UP_RIGHT) {
                    // Diagonal steps move 0.83 of a width sideways and 0.55 of a height, so
                    // neighbouring cards interlock instead of stacking.
                    position = new Vector2(
                            this.lastPosition.x + sectionWidth * 0.83f,
                            this.lastPosition.y + sectionHeight * 0.55f);
                    if (dropPos == idx) {
                        position = new Vector2(
                                this.lastPosition.x + sectionWidth * 0.82f,
                                this.lastPosition.y + sectionHeight * 1.62f);
                    }
                } else if (direction == DIR_UP_LEFT) {
                    position = new Vector2(
                            this.lastPosition.x - sectionWidth * 0.83f,
                            this.lastPosition.y + sectionHeight * 0.55f);
                    if (dropPos == idx) {
                        position = new Vector2(
                                this.lastPosition.x - sectionWidth * 0.82f,
                                this.lastPosition.y + sectionHeight * 1.62f);
                    }
                } else if (direction == DIR_DOWN_LEFT) {
                    position = new Vector2(
                            this.lastPosition.x - sectionWidth * 0.83f,
                            this.lastPosition.y - sectionHeight * 0.55f);
                } else if (direction == DIR_DOWN_RIGHT) {
                    position = new Vector2(
                            this.lastPosition.x + sectionWidth * 0.83f,
                            this.lastPosition.y - sectionHeight * 0.55f);
                }
                this.lastPosition = position;
            }
            // Every card is centred on its computed point and given the same black tint at a
            // partial alpha, which is also kept in card.alpha.
            WordPairCard card = (WordPairCard) this.tiles.get(idx);
            card.setPosition(this.lastPosition.x, this.lastPosition.y, 1);
            card.setColor(ColorPalette.getBlack());
            card.getColor().a = 0.627451f;
            card.alpha = new Float(card.getColor(). a);
            card.setMatched(false);
        }
        // The last card's centre is taken as the top of the chain for the overflow check; fixed
        // patterns give the same positions on every retry until fitTilesToScreen takes over.
        float y = (this.tiles.get(this.tiles.size() - 1)).getY(1);
        if (y >= this.screenHeight * 0.84f) {
            if (attempt < 20) {
                layoutTiles(attempt + 1);
            } else {
                // compactLayout is passed as force, so fixed patterns are never randomly lifted.
                fitTilesToScreen(compactLayout);
            }
        } else if (y <= this.screenHeight * 0.67 && !compactLayout) {
            int roll = RandomUtil.nextInt(13);
            float dy = this.screenHeight * (roll / 100.0f);
            for (int i = 0; i < this.tiles.size(); ++i) {
                Actor actor = (WordPairCard) this.tiles.get(i);
                actor.setPosition(actor.getX(1),
                        actor.getY(1) + dy, 1);
            }
        }
    }

    /**
     * Runs for the back key and from onTimeUp. After a failed round it only flags completion so
     * that the pending revealPair ends the level. Otherwise, early in the game (startTime below
     * 6), with input off, or with every pair in the round matched, the level ends at once; in any
     * other case input is closed and a pair is revealed before the level ends.
     */
    @Override
    public void onBackKey() {

        if (this.failed) {
            this.levelComplete = true;
        } else {
            if (startTime < 6 || !this.inputEnabled ||
            this.matchCount >= this.groupCount) {
                this.world.onStart();
                return;
            }
            this.inputEnabled = false;
            this.levelComplete = true;
            this.revealPair();
        }
    }

    /**
     * Clears failed, then either hands control back through world.onStart when the level is
     * complete or deals a new round. The order matters: prepareRound builds the lists, createTiles
     * fills tiles, layoutInitialTiles positions the cards and resetTiles animates them in. Input
     * and the start time follow 0.8 s later on the host timer.
     */
    public void startRound() {
        failed = false;
        if (this.levelComplete) {
            this.world.onStart();
        } else {
            this.prepareRound();
            this.createTiles();
            this.layoutInitialTiles();
            this.resetTiles();
            this.wrapDelayed(this.host.timer,
                new com.badlogic.gdx.utils.Timer.Task() {
                    @Override
                    public void run() {
                        WordPairsScene.this.enableInput();
                    }
                }, 0.8f);
            this.wrapDelayed(this.host.timer,
                new com.badlogic.gdx.utils.Timer.Task() {
                    @Override
                    public void run() {
                        WordPairsScene.this.recordStartTime();
                    }
                }, 0.8f);
        }
    }

    /**
     * Builds the label background and the hint text once, fades them in, and deals the first
     * round.
     */
    @Override
    public void buildScene() {

        this.registerStyles();
        // The background starts invisible, centred at 88% of the height, and is faded to a partial
        // alpha below.
        this.recLabel = new Image(
                this.world.createSprite("word_pairs/label_rec.png", 1.1f));
        this.world.drawLabel(this.recLabel, "word_pairs/label_rec.png", 1.1f);
        this.recLabel.setColor(ColorPalette.darkColor);
        this.recLabel.getColor().a = 0.0f;
        this.recLabel.setPosition(this.screenWidth * 0.5f,
                this.screenHeight * 0.88f, 1);
        this.addActor(this.recLabel);

        String hintText = this.context.getString(com.lordenex.mindpal.R.string.tap_on_synonyms);
        // The hint is centred on the background and scaled to 0.77, and it fades in from alpha 0.
        this.hintLabel = new Container<>(
                new Label(DeviceFlags.getTextBuilder().build(hintText),
                        this.getStyle("wordPairsQuestionLabelStyle")));
        this.hintLabel.getActor().setWrap(true);
        // The line wraps within the label background, centred on it.
        this.hintLabel.width(this.recLabel.getWidth());
        this.hintLabel.getActor().setAlignment(1);
        this.hintLabel.getActor().layout();
        this.hintLabel.setScale(0.77f);
        this.hintLabel.setColor(ColorPalette.getBlack());
        this.hintLabel.getColor().a = 0.0f;
        this.hintLabel.setPosition(this.recLabel.getX(1),
                this.recLabel.getY(1), 1);
        this.addActor(this.hintLabel);
        this.recLabel.addAction(Actions.alpha(0.2039216f, 0.3f));
        this.hintLabel.addAction(Actions.fadeIn(0.4f));
        this.startRound();
    }

    /**
     * Each pair becomes two cards whose word and labelKey are swapped, so either card matches the
     * other whatever the order of picks, and they are linked as partners for revealPair. Each
     * extra word becomes a lone decoy, and the list is shuffled because layoutTiles places cards
     * in list order.
     */
    public void createTiles() {

        this.registerStyles();
        for (int idx = 0; idx < this.wordPairs.size(); ++idx) {
            Caption pair = (Caption) this.wordPairs.get(idx);
            WordPairCard tileA = new WordPairCard();

            tileA.getImageStyle().drawable = new TextureRegionDrawable(
                    this.world.loadSprite("word_pairs/hexWordWhite.png"));
            this.world.showLabel(tileA, "word_pairs/hexWordWhite.png");
            tileA.word = pair.left;
            tileA.labelKey = pair.right;
            tileA.board = this;
            tileA.buildVisuals();
            tileA.setMatched(false);
            this.addActor(tileA);
            this.tiles.add(tileA);

            WordPairCard tileB = new WordPairCard();
            tileB.getImageStyle().drawable = new TextureRegionDrawable(
                    this.world.loadSprite("word_pairs/hexWordWhite.png"));
            this.world.showLabel(tileB, "word_pairs/hexWordWhite.png");
            tileB.word = pair.right;
            tileB.labelKey = pair.left;
            tileB.board = this;
            tileB.buildVisuals();
            tileB.setMatched(false);
            this.addActor(tileB);
            this.tiles.add(tileB);
            tileA.partner = tileB;
            tileB.partner = tileA;
        }
        // Decoys get no labelKey and no partner, so revealPair never picks them.
        for (int idx = 0; idx < this.extraWords.size(); ++idx) {
            WordPairCard tile = new WordPairCard();

            tile.getImageStyle().drawable =
                    new TextureRegionDrawable(
                            this.world.loadSprite("word_pairs/hexWordWhite.png"));
            this.world.showLabel(tile, "word_pairs/hexWordWhite.png");
            tile.word = this.extraWords.get(idx);
            tile.board = this;
            tile.buildVisuals();
            tile.setMatched(false);
            this.addActor(tile);
            this.tiles.add(tile);
        }
        this.shuffle(this.tiles);
    }

    /**
     * Resets the per-round state and counts the round, then picks groupSize and tileCount from the
     * difficulty tier (1–2, 3–4 and so on up to 17 and above), the stage and the round number.
     * groupCount follows from tileCount: 4 or fewer cards give 1 pair, 5–6 give 2 and 7 gives 3.
     * For example, difficulty 9 on stage 60 in round 3 gives groupSize 2 and tileCount 6 or 7; 7
     * means three pairs plus one decoy.
     */
    public void prepareRound() {
        this.scale = 1.0f;
        this.groupSize = 1;
        this.matchCount = 0;
        this.wrongCount = 0;
        this.groupCount = 1;
        this.tileCount = 3;
        this.tiles = new ArrayList<>();
        this.extraWords = new ArrayList<>();
        this.wordPairs = new ArrayList<>();
        this.firstTile = null;
        this.secondTile = null;
        ++this.roundCount;

        // grade and level are both the stage number; grade chooses groupSize and level chooses
        // tileCount.
        int grade = getStageNumber();
        int level = getStageNumber();
        if (difficulty <= 2) {
            groupSize = 1;
            if (roundCount == 1) {
                tileCount = 3;
            } else if (roundCount == 2) {
                tileCount = 4;
            } else if (level <= 20) {
                tileCount = 3;
            } else if (level <= 60) {
                tileCount = 4;
            } else {
                tileCount = 5;
            }
        } else if (difficulty <= 4) {
            if (grade <= 20) {
                groupSize = 2;
            } else {
                groupSize = 1;
            }
            if (roundCount == 1) {
                tileCount = 3;
            } else if (roundCount == 2) {
                tileCount = 4;
            } else if (level <= 10) {
                tileCount = 3;
            } else if (level <= 40) {
                tileCount = 4;
            } else {
                int flip = RandomUtil.nextInt(2);
                if (flip == 0) {
                    tileCount = 5;
                } else {
                    tileCount = 6;
                }
            }
        } else if (difficulty <= 6) {
            if (grade <= 50) {
                groupSize = 2;
            } else {
                groupSize = 1;
            }
            if (roundCount == 1) {
                tileCount = 3;
            } else if (roundCount == 2) {
                tileCount = 4;
            } else if (level <= 5) {
                tileCount = 3;
            } else if (level <= 40) {
                tileCount = 4;
            } else {
                int flip = RandomUtil.nextInt(3);
                if (flip == 0) {
                    tileCount = 5;
                } else {
                    tileCount = 6;
                }
            }
        } else if (difficulty <= 8) {
            if (grade <= 70) {
                groupSize = 2;
            } else {
                groupSize = 1;
            }
            if (roundCount == 1) {
                tileCount = 4;
            } else if (level <= 5) {
                tileCount = 3;
            } else if (level <= 30) {
                tileCount = 4;
            } else {
                int flip = RandomUtil.nextInt(3);
                if (flip == 0) {
                    tileCount = 5;
                } else {
                    tileCount = 6;
                }
            }
        } else if (difficulty <= 10) {
            if (grade <= 80) {
                groupSize = 2;
            } else {
                groupSize = 1;
            }
            if (roundCount == 1) {
                tileCount = 4;
            } else if (level <= 5) {
                tileCount = 3;
            } else if (level <= 20) {
                tileCount = 4;
            } else if (level <= 50) {
                tileCount = 5;
            } else {
                int flip = RandomUtil.nextInt(2);
                if (flip == 0) {
                    tileCount = 6;
                } else {
                    tileCount = 7;
                }
            }
        } else if (difficulty <= 12) {
            if (grade <= 30) {
                groupSize = 3;
            } else if (grade <= 70) {
                groupSize = 2;
            } else {
                groupSize = 1;
            }
            if (roundCount == 1) {
                tileCount = 4;
            } else if (level <= 10) {
                tileCount = 4;
            } else if (level <= 40) {
                tileCount = 5;
            } else {
                int flip = RandomUtil.nextInt(2);
                if (flip == 0) {
                    tileCount = 6;
                } else {
                    tileCount = 7;
                }
            }
        } else if (difficulty <= 14) {
            if (grade <= 40) {
                groupSize = 3;
            } else if (grade <= 80) {
                groupSize = 2;
            } else {
                groupSize = 1;
            }
            if (roundCount == 1) {
                tileCount = 4;
            } else if (level <= 10) {
                tileCount = 4;
            } else if (level <= 50) {
                int flip = RandomUtil.nextInt(2);
                if (flip == 0) {
                    tileCount = 5;
                } else {
                    tileCount = 6;
                }
            } else {
                tileCount = 7;
            }
        } else if (difficulty <= 16) {
            if (grade <= 45) {
                groupSize = 3;
            } else if (grade <= 85) {
                groupSize = 2;
            } else {
                groupSize = 1;
            }
            if (roundCount == 1) {
                tileCount = 5;
            } else if (level <= 10) {
                tileCount = 4;
            } else if (level <= 50) {
                int flip = RandomUtil.nextInt(2);
                if (flip == 0) {
                    tileCount = 5;
                } else {
                    tileCount = 6;
                }
            } else {
                tileCount = 7;
            }
        } else {
            if (grade <= 50) {
                groupSize = 3;
            } else if (grade <= 85) {
                groupSize = 2;
            } else {
                groupSize = 1;
            }
            if (roundCount == 1) {
                tileCount = 5;
            } else if (level <= 10) {
                tileCount = 4;
            } else if (level <= 50) {
                int flip = RandomUtil.nextInt(2);
                if (flip == 0) {
                    tileCount = 5;
                } else {
                    tileCount = 6;
                }
            } else {
                tileCount = 7;
            }
        }

        if (tileCount <= 4) {
            groupCount = 1;
        } else if (tileCount <= 6) {
            groupCount = 2;
        } else {
            groupCount = 3;
        }

        // One pair is drawn per group, each with the round's groupSize.
        for (int idx = 0; idx < groupCount; ++idx) {

            Caption pair = this.wordPool.pickUnplayedPair(this.context, groupSize);
            this.wordPairs.add(pair);
        }
        // The remaining cards are decoys, each the left word of another drawn pair; 3 cards with
        // one pair leave one decoy, and 4 leave two.
        int singles = tileCount - (groupCount * 2);
        for (int idx = 0; idx < singles; ++idx) {
            Caption pair = this.wordPool.pickUnplayedPair(this.context, groupSize);
            this.extraWords.add(pair.left);
        }
    }

    /**
     * Any code other than the three anchors falls back to the centre.
     */
    float getAnchorX(int anchor) {

        if (anchor == ANCHOR_LEFT) {
            return this.screenWidth * 0.22f;
        } else if (anchor == ANCHOR_RIGHT) {
            return this.screenWidth * 0.78f;
        } else if (anchor == ANCHOR_CENTER) {
            return this.screenWidth * 0.5f;
        }
        return this.screenWidth * 0.5f;
    }

    /**
     * Counts a won round, plays the milestone sound on every third win and the tap sound
     * otherwise, shrinks the remaining unlocked cards, and deals the next round 0.5 s later.
     */
    @Override
    public void onRoundWon() {
        this.moveCount++;
        this.showResultIndicator(true);
        if (this.moveCount % 3 == 0) {
            SoundManager2.getInstance().playMilestone(SoundManager.sessionId);
        } else {
            SoundManager2.getInstance().playTap(SoundManager.sessionId);
        }
        this.refreshTiles();
        this.wrapDelayed(this.host.timer,
            new com.badlogic.gdx.utils.Timer.Task() {
                @Override
                public void run() {
                    WordPairsScene.this.startRound();
                }
            }, 0.5f);
    }

    public void enableInput() { this.inputEnabled = true; }

    /**
     * Counts an error unless the level is ending, in which case the ready sound plays. It then
     * finds the first unlocked card with a partner that is still on the stage, locks and slides
     * away both cards, and records the pair as unsolved. Only that card leaves tiles; its locked
     * partner stays in the list and so survives refreshTiles. The loop walks a copy because tiles
     * shrinks inside it, and it stops after one pair.
     */
    @Override
    public void revealPair() {

        if (levelComplete) {
            SoundManager2.getInstance().playSound(
                    this.classId,
                    "soundFX/ready1.mp3", 0.7f);
        } else {
            this.errorCount++;
        }

        ArrayList<WordPairCard> copy = new ArrayList<>(this.tiles);
        for (WordPairCard tile : copy) {
            if (tile.partner != null && !tile.locked
                    && tile.getParent() != null) {
                tile.locked = true;
                tile.partner.locked = true;
                tile.slideAway();
                tile.partner.slideAway();

                this.tiles.remove(tile);

                WordCache.getInstance().record(tile.word, tile.labelKey, false);
                break;
            }
        }

        this.refreshTiles();

        // The level ends 1.6 s later; otherwise a new round starts after 1.9 s.
        if (levelComplete) {
            this.wrapDelayed(this.host.timer,
                new com.badlogic.gdx.utils.Timer.Task() {
                    @Override
                    public void run() {
                        WordPairsScene.this.world.onStart();
                    }
                }, 1.6f);
        } else {
            this.wrapDelayed(this.host.timer,
                    new com.badlogic.gdx.utils.Timer.Task() {
                        @Override
                        public void run() {
                            WordPairsScene.this.startRound();
                        }
                    }, 1.9f);
        }
    }

    public void layoutInitialTiles() {
        this.layoutTiles(0);
    }

    /**
     * Plays one of the three short board pops at random.
     */
    void playPopSound3() {
        int roll = RandomUtil.nextInt(3);
        String sound = "soundFX/boardpopshort.mp3";
        if (roll == 0) {
            sound = "soundFX/boardpop2short.mp3";
        } else if (roll == 1) {
            sound = "soundFX/boardpop3short.mp3";
        }
        SoundManager2.getInstance().playSound(SoundManager.sessionId,
                sound, 0.6f);
    }

    /**
     * Passes 70% of world.getScore2() to world.setMode for a gold rating, or 80% for silver,
     * truncated to an int, then adjusts and saves the difficulty.
     */
    @Override
    public void slideTutorialOut() {


        if (SoundManager2.getInstance().isGoldRating(this.levelKey)) {
            world.setMode((int) (world.getScore2() * 0.7));

        } else if (SoundManager2.getInstance().isSilverRating(this.levelKey)) {
            world.setMode((int) (world.getScore2() * 0.8));
        }

        this.adjustDifficulty();
    }

    /**
     * Bursts a particle effect at the card's centre in the card's current colour for 0.5 s,
     * without a ring.
     */
    public void showTileEffect(WordPairCard card) {
        ExplodeEffect effect = new ExplodeEffect(world);
        world.showLabel(effect, "pixel.png");
        effect.setPosition(card.getX(1), card.getY(1), 1);
        effect.tint = card.getColor();
        effect.shape = 0;
        effect.noRing = true;
        effect.duration = 0.5f;
        this.addActor(effect);
        effect.playEffect();
    }

    /**
     * Each card starts at scale 0 and delayThenSettle animates it in; busy is cleared for the new
     * round.
     */
    public void resetTiles() {
        this.playPopSound3();
        this.busy = false;
        if (this.tiles.size() > 0) {
            for (int idx = 0; idx < this.tiles.size(); ++idx) {
                WordPairCard card = this.tiles.get(idx);
                card.setScale(0.0f);
                card.setMatched(true);
                card.delayThenSettle();
            }
        }

    }

    /**
     * Locked cards (matched or being revealed) are left alone; the rest shrink away and leave
     * through cardFinished.
     */
    public void refreshTiles() {
        for (int idx = 0; idx < this.tiles.size(); ++idx) {
            WordPairCard tile = this.tiles.get(idx);
            if (!tile.locked) {
                tile.shrinkAndRemove();
            }
        }
    }

    /**
     * In-place shuffle: each position idx swaps with a position drawn from idx onward, so earlier
     * positions are final once passed.
     */
    public void shuffle(ArrayList<WordPairCard> list) {
        int size = list.size();
        for (int idx = 0; idx < size; ++idx) {
            int offset = RandomUtil.nextInt(size - idx) + idx;
            WordPairCard tmp = list.get(offset);
            list.set(offset, list.get(idx));
            list.set(idx, tmp);
        }
    }

    /**
     * The first tap stores a pick; tapping a card with the same word as the pick clears it
     * instead. The second pick matches when the first card's labelKey equals the tapped card's
     * word. A match locks both cards, scores, and then either wins the round after 0.35 s or
     * reopens input. A mismatch counts as wrong; the first mismatch reopens input and the second
     * fails the round and reveals a pair after 0.85 s. The tapped card flips in every branch.
     */
    void onTileSelected(int index) {
        WordPairCard card = tiles.get(index);
        if (this.firstTile == null) {
            this.firstTile = card;
            this.firstIndex = index;
        } else if (this.firstTile.word.equals(card.word)) {
            this.firstTile = null;
            this.firstIndex = -1;
        } else {
            this.inputEnabled = false;
            this.secondTile = card;
            final WordPairCard first = this.firstTile;
            // With the pair (big, large) one card has word big and labelKey large and the other
            // has word large and labelKey big, so picking either card first matches the other.
            if (first.labelKey.equals(card.word)) {
                first.locked = true;
                (this.tiles.get(this.firstIndex)).locked = true;
                (this.tiles.get(index)).locked = true;
                first.flipPending = false;
                card.locked = true;
                this.wrapDelayed(this.host.timer,
                        new com.badlogic.gdx.utils.Timer.Task() {
                            @Override
                            public void run() {
                                first.flipDown();
                            }
                        }, 0.05f);
                this.firstTile = null;
                // On a match undoCount, correctCount and matchCount each rise by one before the
                // score is updated.
                ++this.undoCount;
                // the game's right answers (accuracy and stars)
                ++this.correctCount;
                ++this.matchCount;
                this.updateScore();
                if (this.matchCount >= this.groupCount) {
                    this.wrapDelayed(this.host.timer,
                        new com.badlogic.gdx.utils.Timer.Task() {
                            @Override
                            public void run() {
                                WordPairsScene.this.onRoundWon();
                            }
                        }, 0.35f);
                } else {
                    this.inputEnabled = true;
                }
                // The pair is recorded as solved only after the round-end decision has been
                // scheduled.
                WordCache.getInstance().record(first.word, first.labelKey, true);
            } else {
                SoundManager2.getInstance().playWrong(
                        SoundManager.sessionId);
                // Both cards get matched set to true even though the picks were wrong.
                first.matched = true;
                card.matched = true;
                this.wrapDelayed(this.host.timer,
                        new com.badlogic.gdx.utils.Timer.Task() {
                            @Override
                            public void run() {
                                first.celebrateMatch();
                            }
                        }, 0.03f);
                this.firstTile = null;
                ++this.hintCount;
                ++this.wrongCount;
                // the game's wrong answers; wrongCount above is this round's
                ++super.wrongCount;
                // The first wrong pick of a round lets play continue; the second sets failed so
                // that onBackKey and the pending revealPair treat the round as lost.
                if (this.wrongCount < 2) {
                    this.inputEnabled = true;
                } else {
                    this.failed = true;
                    this.wrapDelayed(this.host.timer,
                        new com.badlogic.gdx.utils.Timer.Task() {
                            @Override
                            public void run() {
                                WordPairsScene.this.revealPair();
                            }
                        }, 0.85f);
                }
            }
        }
        card.toggleFlip();
    }

    /**
     * Runs 0.8 s after a round starts, together with enableInput.
     */
    void recordStartTime() { this.startTime = this.world.currentTime(); }

    /**
     * Flips the y coordinate from top-down screen space to bottom-up stage space, then tests every
     * card whose flipPending is set while input is on. It returns false, so the touch is not
     * reported as consumed.
     */
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        this.touchPoint2 = new Vector2(x, this.getViewHeight() - y);
        this.touchHandled = false;
        if (this.tiles != null && this.tiles.size() > 0
                && this.inputEnabled) {
            for (int idx = 0; idx < this.tiles.size(); ++idx) {
                WordPairCard tile = this.tiles.get(idx);
                Rectangle bounds = new Rectangle(tile.getBoundsX(),
                        tile.getBoundsY(), tile.getWidth(), tile.getHeight());
                float w = bounds.width;
                // Only the middle 60% of a tile's width reacts to touches.
                Rectangle region = new Rectangle(
                        bounds.x + w * 0.2f, bounds.y, w * 0.6f, bounds.height);
                if (region.contains(this.touchPoint2) && tile.flipPending) {
                    this.onTileSelected(idx);
                }
            }
        }
        return false;
    }

    @Override
    public void updateScore() {
        // Score is (difficulty × 2 + 0.5) × 50 + 350, truncated: difficulty 3 gives 6.5 × 50 + 350
        // = 675, which is passed to world.setLives; world.setVolume gets the current level plus
        // one.
        int base = 50;
        int score = (int)((1.0f * (difficulty * 2 + 0.5f) * base) + 350);
        world.setLives(score);
        world.setVolume(world.getLevel() + 1);
        streak = 0;
    }

    /**
     * Loads this scene's sounds under classId, the tiled map for the current language's folder,
     * and the label styles.
     */
    @Override
    public void loadAssets() {
        super.loadAssets();
        SoundManager.getInstance().loadSounds(this.classId,
                "soundFX/whosh.mp3",
                "soundFX/correct6.mp3",
                "soundFX/multiplier3.mp3",
                "soundFX/multiplier4.mp3",
                "soundFX/wrong4.mp3",
                "soundFX/ready1.mp3",
                "soundFX/pop0.mp3",
                "soundFX/card.wav",
                "soundFX/boardpopshort.mp3",
                "soundFX/boardpop2short.mp3",
                "soundFX/boardpop3short.mp3");

        this.loadTiledMap("word_pairs/" + this.world.getSettings().language);
        this.registerStyles();
    }

    /**
     * Prepares the scene state before play: it loads the word pairs, takes difficulty from rank,
     * and raises a new level that is at difficulty 1 or lower to 3. startTime is seeded from
     * world.getHighScore() until recordStartTime replaces it.
     */
    @Override
    public void updateLayout() {
        super.updateLayout();
        this.scale = 1.0f;
        this.phase = 1;
        this.wordPool = WordPairPicker.getInstance();
        this.wordPool.loadPairs(this.context);
        if (this.rank == 1) {
            this.difficulty = 1;
        } else {
            this.difficulty = this.rank;
        }
        this.startTime = world.getHighScore();
        this.levelComplete = false;
        this.failed = false;
        if ((SoundManager2.getInstance().isNewLevel(this.levelKey))
                && (this.difficulty <= 1)) {
            this.difficulty = 3;
        }
        WordCache.getInstance().refresh();
    }

    // A card that has shrunk away leaves the scene
    public void cardFinished(WordPairCard card) {
        // Only takes the card off the stage; tiles is replaced in the next prepareRound.
        card.remove();
    }

    // The game starts with the labels and the first round; time running out goes through onBackKey
    {
        handlesTimeUp = true;
    }

    @Override
    public void startGame() {
        // The base setup runs first, then the labels and the first round.
        super.startGame();
        buildScene();
    }

    @Override
    public void onTimeUp() {
        // After the base handling, time running out follows the same path as the back key.
        super.onTimeUp();
        onBackKey();
    }
}
