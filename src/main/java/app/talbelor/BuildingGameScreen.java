/*
 * Runs a fill-in-the-blank word game in which each correct answer adds an animated element to a
 * growing scene: buildings and leaves for game type 43, and farms, a windmill, leaves, logs and a
 * tank for game type 45. updateLayout draws the static scene and the two answer boards, and fixes
 * a random plan of element ids and positions. startGame then brings in the first question: its
 * panel slides in, the sentence card is built and the boards rise. A press compares the pressed
 * board's label with the correct word. A correct pick fills the blank and spawns, loads and layers
 * the next planned element; a wrong pick shakes the board, reveals the answer and waits on a
 * dialog, after which the question slides out and onRoundEnd either starts the next one or adjusts
 * the saved level. The sizes of the card lists act as cursors into the plan arrays, so spawning
 * and atlas loading must read them in step.
 */
package app.talbelor;

import android.content.Context;
import android.graphics.PointF;

import app.common.ValuePair;
import app.font.DeviceFlags;
import app.font.FontManager;
import app.host.GameHost;
import app.quiz.GrammarQuestion;
import app.quiz.LevelScene;
import app.screens.PuzzleScreen;
import app.sheet.GameDialogFragment;
import app.ui.LocalizedLabel;
import app.ui.PauseScreen;
import app.utils.RandomUtil;
import app.utils.TextFormatter;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.android.managers.WordReportManager;
import com.alrilin.android.models.words.ContentReportItem;
import com.alrilin.gdx.utils.AssetCache;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.MapUtil;
import com.alrilin.gdx.utils.SoundManager;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import game.level.LevelNode;
import game.level.LevelScreen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import ui.liner.WordActor;

import java.util.Locale;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

/**
 * Both game types share one round flow; gameType checks pick the scene plan, artwork, colours and
 * asset paths.
 */
public class BuildingGameScreen extends PuzzleScreen {
    /**
     * Game 43 only: distinct building ids from 1 to 20, in spawn order; buildingCards.size is the
     * index of the next one.
     */
    IntArray buildingTypes;
    /**
     * Game 45 only: element types 6, 4 and 5 in shuffled order, appended to farmTypes after the
     * farms and the windmill.
     */
    IntArray typeOrder;
    /**
     * Game 43 only: six horizontal positions as fractions of screen width, taken from the front by
     * each building.
     */
    FloatArray slotPatternA;
    /**
     * Game 43 only: three leaf positions as width fractions, shuffled, and taken from the front by
     * spawnLeafCard.
     */
    FloatArray slotPatternB;

    /**
     * Reset to 1 in updateLayout.
     */
    int stageIndex;
    /**
     * Static, so every instance shares it; loadAssets points it at the grammar or trickywords
     * folder, and the atlas loaders build file names from it.
     */
    public static String buildingPath = "grammar/buildings/";
    /**
     * Spawned cards per kind. buildingCards.size and farmCards.size index the next id in
     * buildingTypes and farmIds; leafCards and logCards sizes tell whether the card being spawned
     * is the second of a pair.
     */
    Array<LevelScene> buildingCards;
    Array<LevelScene> leafCards;
    Array<LevelScene> farmCards;
    Array<LevelScene> logCards;
    /**
     * Kept so spawnTankCard can place the tank across from the windmill; null until a windmill
     * spawns.
     */
    LevelScene windmillCard;
    LevelScene tankCard;
    /**
     * Game 45 only: the plan of element types, six entries, one spawned per correct answer: 2
     * farm, 3 windmill, 4 logs, 5 tank, 6 leaves.
     */
    IntArray farmTypes;
    /**
     * Distinct farm artwork ids from 1 to 6, one per farm entry in farmTypes.
     */
    IntArray farmIds;
    /**
     * Types already spawned from farmTypes; its size is the index of the next entry.
     */
    IntArray pendingTypes;
    /**
     * Windmill artwork id from 1 to 6.
     */
    int windmillId;
    /**
     * Tank artwork id, 1 or 2.
     */
    int tankId;
    /**
     * When true, leaves sit nearer the edges (8% / 92%) and logs nearer the middle (20% / 80%);
     * otherwise leaves use 20% / 80% and logs 10% / 90%.
     */
    boolean mirrored;
    /**
     * Count of correct answers in a row; the third plays the streak sound and resets it, and a
     * wrong answer resets it.
     */
    int turnCounter;
    /**
     * Question difficulty from 1 to 3, passed to MapUtil.nextQuestion.
     */
    int difficulty;
    // Answer board art: the board, its pressed state and the tile that lights up on it.
    String boardImageName = "controllerImages/gameFlatBtn.png";
    String boardPressedImageName = "controllerImages/gameFlatBtnP.png";
    String boardTileImageName = "controllerImages/gameFlatPadBtn.png";

    /**
     * Builds nothing itself; the scene, boards and plans are created in updateLayout.
     */
    public BuildingGameScreen(Context ctx, PauseScreen p, int gt) {
        super(ctx, p, gt);
    }

    /**
     * Orders the z-keyed actors by ascending key and applies each key with setZIndex. It is
     * private and only onPlayerCorrect calls it, so until the first correct answer actors draw in
     * the order they were added.
     */
    private void sortSprites() {
        if (sprites != null) {
            if (!sprites.isEmpty() && sprites.size != 1) {
                sprites.sort((o1, o2) -> {
                    if (o1.first() < o2.first()) {
                        return -1;
                    } else if (o1.first() > o2.first()) {
                        return 1;
                    }
                    return 0;
                });
                for (ValuePair<Integer, Actor> entry : sprites) {
                    // libGDX setZIndex treats the key as a child index in the parent, and a key
                    // past the child count moves the actor to the top.
                    entry.second().setZIndex(entry.first());
                }
            }
        }
    }

    /**
     * Game 43 only: picks one of two sets of three leaf positions and shuffles it; each leaf
     * removes the head, so three leaves at most.
     */
    public void initLeafPattern() {
        if (gameType == 43) {
            slotPatternB = new FloatArray();
            if (RandomUtil.nextInt(2) == 0) {
                slotPatternB.add(.15f, .45f, .7f);
            } else {
                slotPatternB.add(.2f, .5f, .8f);
            }
            slotPatternB.shuffle();
        }
    }

    public void initSlotPatterns() {
        if (gameType == 43) {
            slotPatternA = new FloatArray();
            if (RandomUtil.nextInt(2) == 0) {
                // Centre pair first, then outward: the first building lands at 42.5% or 57.5% of
                // the width, the next on the other side of centre, and so on out to 12.5% / 87.5%.
                slotPatternA.addAll(.425f, .575f, .275f, .725f, .125f, .875f);
            } else {
                slotPatternA.addAll(.575f, .425f, .725f, .275f, .875f, .125f);
            }
        } else if (gameType == 45) {
            // Types 6, 4 and 5 (leaves, logs, tank in spawnCardForType's codes), shuffled into the
            // order in which they follow the farms and windmill.
            typeOrder = new IntArray();
            typeOrder.add(6);
            typeOrder.add(4);
            typeOrder.add(5);
            typeOrder.shuffle();

            // Coin flip for mirrored; nothing in this class sets it back to false.
            if (RandomUtil.nextInt(2) == 0) {
                mirrored = true;
            }
        }
    }

    /**
     * Builds the two answer boards on uiStage, each a WordActor with a faint tile inside and a
     * separate label on top; all stay hidden until animateBoardsIn.
     */
    public void initBoardButtons() {
        // bottom margin of the answer boards depends on the device layout
        float factor;
        // Example: on a 2000-pixel-high screen the boards' bottom edge sits 160, 80 or 120 pixels
        // up in the three cases.
        if (SoundManager2.getInstance().hasBottomInset()) {
            factor = 0.08f;
        } else if (ConfigManager.getInstance().getConfig().getDisableIndent() == 1) {
            factor = 0.04f;
        } else {
            factor = 0.06f;
        }
        baseY = screenHeight * factor;

        // Tablets draw the board art at 90% scale.
        boolean notTablet = context.getResources().getBoolean(R.bool.not_tablet);
        float size = 1.0f;
        if ( !notTablet ) {
            size *= .9;
        }

        leftBoard = new WordActor();
        leftBoard.getStyle().imageUp = new TextureRegionDrawable(gameHost.createSprite(boardImageName, size));
        leftBoard.getStyle().imageDown = new TextureRegionDrawable(gameHost.createSprite(boardPressedImageName, size));
        gameHost.drawLabel(leftBoard, boardImageName, size);
        leftBoard.setTouchable(Touchable.disabled);
        leftBoard.setChecked(false);
        leftBoard.setColor(ColorPalette.white());
        leftBoard.setOrigin(1);
        // leftBoard's centre is placed 54% of its width right of the screen centre, and rightBoard
        // mirrors it to the left, leaving a gap of 8% of a board width; the bottom edge sits at
        // baseY.
        leftBoard.setPosition(screenWidth * .5f + (leftBoard.getWidth() * .54f) ,  leftBoard.getHeight()*.5f + baseY,1);
        leftBoard.addListener(new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int pointer, int button) {
                super.tap(event, x, y, pointer, button);
                // The onTouch setting picks the trigger: 0 answers on a full tap and 1 on
                // touch-down; with any other value neither listener answers.
                if (ConfigManager.getInstance().getConfig().getOnTouch() == 0) {
                    onLeftButtonPressed();
                }
            }

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                if (ConfigManager.getInstance().getConfig().getOnTouch() == 1) {
                    onLeftButtonPressed();
                }
            }
        });

        leftButton = new Image(gameHost.createSprite(boardTileImageName, size));
        gameHost.drawLabel(leftButton, boardTileImageName, size);
        leftButton.setOrigin(1);
        // Centred horizontally at 44% of the board's height in board-local coordinates, and added
        // first among the board's children, so later children draw over it.
        leftButton.setPosition( leftBoard.getWidth() * .5f,  leftBoard.getHeight() * .44f,1);
        // Invisible until applyBoardColors gives it its faint alpha.
        leftButton.getColor().a = 0f;
        leftBoard.addActorAt(0, leftButton);
        uiStage.addActor(leftBoard);

        // The label is a sibling on uiStage, not a child of the board, so each board move is
        // paired with a matching label move.
        leftLabel = new LocalizedLabel("","yesNoFont");
        leftLabel.setPosition( leftBoard.getX(1),  leftBoard.getY(1),1);
        leftLabel.setTouchable(Touchable.disabled);
        uiStage.addActor(leftLabel);

        rightBoard = new WordActor();
        rightBoard.getStyle().imageUp = new TextureRegionDrawable(gameHost.createSprite(boardImageName, size));
        rightBoard.getStyle().imageDown = new TextureRegionDrawable(gameHost.createSprite(boardPressedImageName, size));
        gameHost.drawLabel(rightBoard, boardImageName, size);
        rightBoard.setTouchable(Touchable.disabled);
        rightBoard.setChecked(false);
        rightBoard.setColor(ColorPalette.white());
        rightBoard.setOrigin(1);
        rightBoard.setPosition(screenWidth * .5f - (rightBoard.getWidth() * .54f) ,  baseY + rightBoard.getHeight()*.5f,1);
        rightBoard.addListener(new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int pointer, int button) {
                super.tap(event, x, y, pointer, button);
                if (ConfigManager.getInstance().getConfig().getOnTouch() == 0) {
                    onRightButtonPressed();
                }
            }

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                if (ConfigManager.getInstance().getConfig().getOnTouch() == 1) {
                    onRightButtonPressed();
                }
            }
        });

        rightButton = new Image(gameHost.createSprite(boardTileImageName, size));
        gameHost.drawLabel(rightButton, boardTileImageName, size);
        rightButton.setOrigin(1);
        rightButton.setPosition( rightBoard.getWidth() * .5f,  rightBoard.getHeight() * .44f,1);
        rightButton.getColor().a = 0.0f;
        rightBoard.addActorAt(0, rightButton);
        uiStage.addActor(rightBoard);

        rightLabel = new LocalizedLabel("","yesNoFont");
        rightLabel.setPosition( rightBoard.getX(1),  rightBoard.getY(1),1);
        rightLabel.setTouchable(Touchable.disabled);
        uiStage.addActor(rightLabel);

        leftBoard.setVisible(false);
        rightLabel.setVisible(false);
        rightBoard.setVisible(false);
        leftLabel.setVisible(false);

        applyBoardColors();
    }

    /**
     * Restores the boards' look for a new question. fadeOutBoards and the green or red answer tint
     * change alphas and colours, so every alpha is reset and the tints are overwritten; the tiles
     * return to about 16% opacity.
     */
    public void applyBoardColors() {
        rightButton.getColor().a = 0.15686275f;
        leftButton.getColor().a = 0.15686275f;

        rightBoard.getColor().a = 1.0f;
        leftBoard.getColor().a = 1.0f;
        rightLabel.getColor().a = 1.0f;
        leftLabel.getColor().a = 1.0f;
        rightBoard.setColor(ColorPalette.white());
        leftBoard.setColor(ColorPalette.white());

        // Game 45 uses tinted boards and green text instead of white boards and dark blue text.
        if (gameType == 45) {
            rightBoard.setColor(ColorPalette.rgb(222.0f,220.0f,179.0f));
            leftBoard.setColor(ColorPalette.rgb(222.0f,220.0f,179.0f));
        }
        leftLabel.setColor(ColorPalette.rgb(27.0f, 20.0f, 100.0f));
        if (gameType == 45) {
            leftLabel.setColor(ColorPalette.rgb(0.0f,82.0f,32.0f));
        }
        rightLabel.setColor(ColorPalette.rgb(27.0f, 20.0f, 100.0f));
        if (gameType == 45) {
            rightLabel.setColor(ColorPalette.rgb(0.0f,82.0f,32.0f));
        }
    }

    public void fadeInSentence() {
        sentenceLabel.addAction(Actions.fadeIn(.3f));
    }

    /**
     * Used once the answer is revealed after a wrong pick. Every part fades in 0.15 s; the tiles
     * fade by alpha because they were never fully opaque.
     */
    public void fadeOutBoards() {
        sentenceLabel.addAction(Actions.fadeOut(.15f));
        rightLabel.addAction(Actions.fadeOut(.15f));
        rightBoard.addAction(Actions.fadeOut(.15f));
        rightButton.addAction(Actions.alpha(0.0f, .15f));
        leftLabel.addAction(Actions.fadeOut(.15f));
        leftBoard.addAction(Actions.fadeOut(.15f));
        leftButton.addAction(Actions.alpha(0.0f, .15f));
    }

    /**
     * Starts both labels at 93% font scale and lowers each in steps of 0.025 until its preferred
     * width is under 92% of its board. Example: a 200-wide board allows under 184; a label 200
     * wide at 0.93 is about 194 at 0.905, 189 at 0.88 and 184 at 0.855, where it stops.
     */
    public void shrinkCardsToFit() {
        rightLabel.getActor().setFontScale(.93F);
        leftLabel.getActor().setFontScale(.93F);

        while (leftLabel.getActor().getPrefWidth() >= leftBoard.getWidth() *.92f) {
            float r = leftLabel.getActor().getFontScaleX();
            float v = leftLabel.getActor().getFontScaleY();
            leftLabel.getActor().setFontScale(r - .025F, v - .025F);
        }

        while (rightLabel.getActor().getPrefWidth() >= rightBoard.getWidth() *.92f) {
            float r = rightLabel.getActor().getFontScaleX();
            float v = rightLabel.getActor().getFontScaleY();
            rightLabel.getActor().setFontScale(r - .025F, v - .025F);
        }
    }

    /**
     * Overridden with an empty body, so calls to it do nothing on this screen.
     */
    @Override
    public void slideTutorialOut() {
    }

    /**
     * Each sound helper plays one preloaded effect through SoundManager2 under this screen's
     * classId, with its own fixed arguments.
     */
    public void playWoodlogSound() {
        SoundManager2.getInstance().playSound(classId, "soundFX/woodlog.mp3", 1f ,0.8f);
    }

    public void playTankSound() {
        SoundManager2.getInstance().playSound(classId, "soundFX/tanksound.mp3", 1f ,0.7f);
    }

    public void playWindmillWhirr() {
        SoundManager2.getInstance().playSound(classId, "soundFX/windmill.mp3", 1f ,0.7f);
    }

    public void playTankFire() {
        SoundManager2.getInstance().playSound(classId, "soundFX/tanksound.mp3", 1f ,0.7f);
    }

    /**
     * Draws ids 1 to 6 until one is not yet in farmIds, then appends it. The loop ends only while
     * an unused id remains; initRandomSlots asks for two.
     */
    public void pickFarmId() {
        int r = RandomUtil.nextInt(6);
        r++;

        while (containsFarmType(r) == true) {
            r = RandomUtil.nextInt(6);
            r++;
        }
        farmIds.add(r);
    }

    /**
     * Any of six windmill artworks; one windmill entry is planned, so there is no repeat check.
     */
    public void pickWindmillId() {
        int r = RandomUtil.nextInt(6);
        r++;
        windmillId = r;
    }

    public void pickTankId() {
        int r = RandomUtil.nextInt(2);
        r++;
        tankId = r;
    }

    /**
     * Logs come as a pair: one now with the sound, and a second 0.3 s later, which spawnLogCard
     * gives the other variant and the other side.
     */
    public void spawnLogsThenCard() {
        playWoodlogSound();
       spawnLogCard();

        wrapDelayed(host.timer, new Timer.Task() {
            @Override
            public void run() {
                spawnLogCard();
            }
        }, .3F);
    }

    public void spawnCardForType() {
        // pendingTypes.size is the cursor into farmTypes. The entry read here is appended to
        // pendingTypes at the end, so the next call reads the following entry; a type outside 2 to
        // 6 spawns nothing but still advances.
        int type = farmTypes.get(pendingTypes.size); // 6 = leaves, 4 = logs, 5 = tanks, 2 = farm, 3 = windmill

        if (type == 2) {
            spawnFarmCard();
        } else if (type == 3) {
            spawnWindmillCard();
        } else if (type == 4) {
            spawnLogsThenCard();
        } else if (type == 5){
            spawnTankCard();
        } else if (type == 6) {
            spawnLeafCards();
        }

        pendingTypes.add(type);
    }

    /**
     * Player level from 1 to 15, taken from rank in updateLayout and moved by adjustLevel; it sets
     * difficulty and the score per answer.
     */
    int level;

    // loads the texture of the next card if it is not cached yet
    private void checkAssetLoaded() {
        // Builds the same cache key the spawn will use. loadBuilding and loadOtherBuilding read
        // the same cursors, so on a miss they load the card about to spawn. Leaves (type 6) use no
        // atlas from this cache and are not checked.
        if (gameType == 43) {
            int t = buildingTypes.get(buildingCards.size);
            String prefix = String.format(Locale.ENGLISH, "BuildingS%d", t);
            if (!textureCache.containsKey(prefix)) {
                loadBuilding();
            }
        } else if (gameType == 45) {
            int t = farmTypes.get(pendingTypes.size);
            if (t == 2) {
                int t2 = farmIds.get(farmCards.size);
                String prefix = String.format(Locale.ENGLISH, "Farm%d", t2);
                if (!textureCache.containsKey(prefix)) {
                    loadOtherBuilding();
                }
            } else if (t == 3) {
                String prefix = String.format(Locale.ENGLISH, "WM%d", windmillId);
                if (!textureCache.containsKey(prefix)) {
                    loadOtherBuilding();
                }
            } else if (t == 4) {
                // Every log variant shares one atlas under the key Logs0.
                String prefix = String.format(Locale.ENGLISH, "Logs%d", 0);
                if (!textureCache.containsKey(prefix)) {
                    loadOtherBuilding();
                }
            } else if (t == 5) {
                String prefix = String.format(Locale.ENGLISH, "Tank%d", tankId);
                if (!textureCache.containsKey(prefix)) {
                    loadOtherBuilding();
                }
            }
        }
    }

    /**
     * Runs on each correct answer: makes sure the art is in memory, then adds the next scene
     * element. In game 43 a leaf also appears with each building while the stage number is at most
     * 65 and leaf slots remain.
     */
    public void processDrop() {
        checkAssetLoaded();

        if (gameType == 43) {
            spawnBuildingCard();

            if (getStageNumber() <= 65) {
                if (slotPatternB.size > 0)
                    spawnLeafCard();
            }
        } else if (gameType == 45) {
            spawnCardForType();
        }
    }

    public void playWhoshSound() {
        SoundManager2.getInstance().playSound(classId, "soundFX/whosh.mp3", 1f ,0.3f);
    }

    @Override
    public void playWhooshSound() {
        SoundManager2.getInstance().playSound(classId, "soundFX/whoosh_big.mp3", 1f, 0.4f);
    }

    /**
     * One of three pop sounds, with equal odds.
     */
    public void playRandomBoardPop() {
        int r = RandomUtil.nextInt(3);
        String sound = r == 0 ? "soundFX/boardpop2.mp3" : r == 1 ? "soundFX/boardpop3.mp3" : "soundFX/boardpop.mp3";
        SoundManager2.getInstance().playSound(classId, sound, 1f, 0.8f);
    }

    /**
     * Half the time a board pop, otherwise the windmill sound.
     */
    public void playRandomWhirr() {
        if (RandomUtil.nextInt(2) == 0) {
            playRandomBoardPop();
            return;
        }
        SoundManager2.getInstance().playSound(classId, "soundFX/windmill.mp3", 1f, 0.7f);
    }

    /**
     * Frame tables by artwork id. The Layer methods give the first frame, used for the first image
     * name and for scene.frame; the Frame methods give frameCount, which is also the number of the
     * last image the loaders preload. Ids outside a table fall back to its final return. Example:
     * farm 3 starts on Farm304.png and preloads Farm339.png.
     */
    public int getFarmLayer(int t) {
        if (t == 1) {
            return 1;
        } else if (t == 2) {
            return 1;
        } else if (t == 3) {
            return 4;
        } else if (t == 4) {
            return 6;
        } else if (t == 5) {
            return 7;
        } else if (t == 6) {
            return 1;
        }

        return 1;
    }

    public int getWindmillLayer(int t) {
        if (t == 1) {
            return 5;
        } else if (t == 2) {
           return 7;
        } else if (t == 3) {
            return 5;
        } else if (t == 4) {
            return 5;
        } else if (t == 5) {
            return 5;
        } else if (t == 6) {
            return 1;
        }

        return 7;
    }

    public int getTankLayer(int t) {
        if (t == 1) {
            return 7;
        } else if (t == 2) {
            return 1;
        }

        return 7;
    }

    public int getLogLayer(int t) {
        if (t == 1) {
            return 1;
        } else if (t == 2) {
            return 1;
        }

        return 1;
    }

    public int getFarmFrame(int t) {
        if (t == 1) {
            return 34;
        } else if (t == 2) {
           return 42;
        } else if (t == 3) {
            return 39;
        } else if (t == 4) {
            return 44;
        } else if (t == 5) {
            return 44;
        } else if (t == 6) {
            return 29;
        }

        return 34;
    }

    public int getWindmillFrame(int t) {
        if (t == 1) {
            return 42;
        } else if (t == 2) {
            return 42;
        } else if (t == 3) {
            return 35;
        } else if (t == 4) {
            return 41;
        } else if (t == 5) {
            return 45;
        } else if (t == 6) {
            return 43;
        }

        return 35;
    }

    public int getTankFrame(int t) {
        if (t == 1) {
            return 43;
        } else if (t == 2) {
           return 44;
        }

        return 43;
    }

    public int getLogFrame(int t) {
        if (t == 1) {
            return 29;
        } else if (t == 2) {
            return 22;
        }

        return 22;
    }

    /**
     * Buildings 1 and 17 start on frame 3; 6, 8, 11 and 18 start on frame 2; all others start on
     * frame 1. Example: building 17 begins with BuildingS1703.png.
     */
    public int getBuildingLayer(int t) {
        if (t ==1 || t==17) {
            return 3;
        } else if (t == 6 || t == 8 || t == 11 || t == 18){
            return 2;
        }

        return 1;
    }

    /**
     * Frame count per building id from 1 to 20; any other id gets 35.
     */
    public int getBuildingFrame(int t) {
        if (t ==1) {
            return 44;
        } else if (t == 2){
            return 40;
        } else if (t == 3) {
            return 41;
        } else if (t == 4){
            return 60;
        } else if (t == 5) {
            return 44;
        } else if (t == 6) {
            return 50;
        } else if (t == 7){
            return 35;
        } else if (t == 8) {
            return 49;
        } else if (t == 9) {
            return 42;
        } else if (t == 10){
            return 64;
        } else if (t == 11) {
            return 44;
        } else if (t == 12) {
            return 50;
        } else if (t == 13){
            return 51;
        } else if (t == 14) {
            return 42;
        } else if (t == 15) {
            return 50;
        } else if (t == 16){
            return 45;
        } else if (t == 17) {
            return 42;
        } else if (t == 18) {
            return 42;
        } else if (t == 19){
            return 44;
        } else if (t == 20) {
            return 64;
        }

        return 35;
    }

    /**
     * leftBoard is placed right of the screen centre and rightBoard left of it.
     */
    WordActor leftBoard;
    WordActor rightBoard;
    /**
     * Faint tiles inside the boards.
     */
    private Image leftButton;
    private Image rightButton;
    /**
     * Word labels over the boards; their text decides which board is the correct one.
     */
    private LocalizedLabel leftLabel;
    private LocalizedLabel rightLabel;
    /**
     * Bottom edge of the shown boards, set from the device layout in initBoardButtons.
     */
    float baseY;

    /**
     * Top bar; its top edge anchors the border and the band below it, and sets the height passed
     * to setSpeed.
     */
    Image topBar2;
    /**
     * Background art, faded in after layout and faded out when the game ends.
     */
    Image cityImage;
    /**
     * Band whose vertical centre is the ground line for buildings, farms, windmill and tank; logs
     * go one border height below its bottom, and leaves 40% of its height above its bottom.
     */
    Image border;

    /**
     * Instruction prompt between the boards and the panel; it starts transparent and fades in for
     * each question.
     */
    LevelNode sentenceLabel;

    /**
     * Current question: sentence parts, correct and wrong words, and definition.
     */
    GrammarQuestion wordData;


    /**
     * Dark panel that slides in from the right for each question and out to the left after it; the
     * sentence card is built inside its bounds.
     */
    Image groundPanel;
    /**
     * Sentence card of the current question, replaced in spawnWordCard.
     */
    LevelScreen activeWordCard;
    /**
     * Set true when the boards are enabled.
     */
    boolean answered;

    /**
     * Places one leaf. Game 43 takes the next slot from slotPatternB; game 45 puts a second leaf
     * on the side opposite the first, with the first leaf's variant and no sound.
     */
    public void spawnLeafCard() {
        int t = RandomUtil.nextInt(3);
        t++;
        int side = RandomUtil.nextInt(2);

        if (side == 0) {
            side = 1;
        } else {
            side = 0;
        }
        float x = 0.0f;
        int t2 = t;

        LevelScene leaf = new LevelScene();

        if (gameType == 45) {
            if (leafCards.size == 1) {
                t2 = leafCards.get(0).variant;
                leaf.playSound = false;
            } else {
                leaf.playSound = true;
            }
        } else {
            leaf.playSound = true;
        }
        leaf.frame = 3;
        leaf.frameCount = 47;
        leaf.variant = t2;
        leaf.levelType = 1;
        if (gameType == 45) {
            leaf.levelType = 6;
        }
        leaf.framePrefix = "LeavesGreen1";
        leaf.scale = 1.0f;
        leaf.game = this;

        if (gameType == 43) {
            x = screenWidth * slotPatternB.get(0);
            slotPatternB.removeIndex(0);
        } else {
            if (leafCards.size == 1) {
                LevelScene existle = leafCards.get(0);
                // frameDelay holds 5 and serves here as the alignment, bottom centre in libGDX
                // Align flags, so this reads the first leaf's centre x; if that is at or right of
                // centre, side 1 puts this leaf on the left.
                boolean opposite = (screenWidth * .5f <= existle.getX(existle.frameDelay));
                if (opposite) {
                    side = 1;
                } else {
                    side = 0;
                }
            }

            // side 1 is the left (8% or 20% of the width) and side 0 the right (92% or 80%),
            // depending on mirrored.
            if (side != 0) {
                if (mirrored)
                    x = screenWidth * .08f;
                else
                    x = screenWidth * .2f;
            } else {
                if (mirrored)
                    x = screenWidth * .92f;
                else
                    x = screenWidth * .8f;
            }
        }

        leaf.frameDelay = 5;
        // Alignment 5, bottom centre: x is the leaf's centre, and y puts its bottom 40% of the
        // border's height above the border's bottom.
        leaf.setOrigin(5);
        leaf.setPosition(x, border.getY() + border.getHeight() * .4f, 5);

        // Half the leaves are flipped horizontally about the bottom-centre origin.
        if (RandomUtil.nextInt(2) == 0) {
            leaf.setScaleX(-1.0F);
        }

        // First image is frame 3 of the LeavesGreen1 sequence, matching leaf.frame; z key 90.
        leaf.spawnLetterSprite("LeavesGreen103.png");
        sprites.add(new ValuePair<>(90, leaf));
        addActor(leaf);
        leafCards.add(leaf);
        leaf.advanceStep();

        // Only game 43 calls the hook here; game 45 calls it once per pair in spawnLeafCards.
        if (gameType == 43) {
            onLeafSpawned();
        }
    }

    public void spawnLeafCards() {
        onLeafSpawned();
        spawnLeafCard();

        wrapDelayed(host.timer, new Timer.Task() {
            @Override
            public void run() {
                spawnLeafCard();
            }
        }, .3F);
    }

    /**
     * Empty, so both calls to it do nothing in this class.
     */
    public void onLeafSpawned() {

    }


    /**
     * Places the single windmill at 15% or 85% of the width, its bottom on the border's vertical
     * centre, with z key 20, and keeps it in windmillCard for the tank.
     */
    public void spawnWindmillCard() {
        int t = windmillId;

        String prefix = String.format(Locale.ENGLISH, "WM%d", t);
        // Example: windmill 3 starts on WM305.png.
        String n = String.format(Locale.ENGLISH, "%s%02d.png", prefix, getWindmillLayer(t));

        LevelScene scene = new LevelScene();
        windmillCard = scene;
        scene.variant = t;
        scene.frame = getWindmillLayer(t);
        scene.frameCount = getWindmillFrame(t);
        scene.levelType = 3;
        scene.framePrefix = prefix;
        scene.scale = 1.0f;
        scene.game = this;
        float x = 0.0f;
        int side = RandomUtil.nextInt(2);

        if (side == 0) {
            x = screenWidth * .15f;
        } else {
            x = screenWidth * .85f;
        }

        scene.frameDelay = 5;
        scene.setOrigin(5);
        scene.setPosition(x, border.getY(1), 5);
        scene.spawnLetterSprite(n);
        sprites.add(new ValuePair<>(20, scene));
        addActor(scene);
        scene.advanceStep();

        playWindmillWhirr();
    }

    /**
     * Places the next farm from farmIds. The first goes on a random side; the second goes opposite
     * it: if the first farm's centre x is at or right of centre it goes to 37% with z key 30,
     * otherwise to 63% with z key 25.
     */
    public void spawnFarmCard() {
        int t = farmIds.get(farmCards.size);

        String prefix = String.format(Locale.ENGLISH, "Farm%d", t);
        String n = String.format(Locale.ENGLISH, "%s%02d.png", prefix, getFarmLayer(t));

        final LevelScene scene = new LevelScene();
        scene.variant = t;
        scene.frame = getFarmLayer(t);
        scene.frameCount = getFarmFrame(t);
        scene.levelType = 2;
        scene.framePrefix = prefix;
        scene.scale = 1.0f;
        scene.game = this;
        float x = 0.0f;
        int side = 0;

        if (farmCards.size == 1) {
            LevelScene existFarm = farmCards.get(0);
            boolean opposite = (screenWidth  * .5f <= existFarm.getX(existFarm.frameDelay));
            if (opposite) {
                side = 1;
            } else {
                side = 0;
            }
        } else {
            side = RandomUtil.nextInt(2) == 0 ? 1 : 0;
        }

        int z = 25;

        if (side == 0) {
            x = screenWidth * .63f;
            z = 25;
        } else {
            x = screenWidth * .37f;
            z = 30;
        }

        scene.frameDelay = 5;
        scene.setOrigin(5);
        scene.setPosition(x, border.getY(1), 5);
        scene.spawnLetterSprite(n);
        sprites.add(new ValuePair<>(z, scene));
        addActor(scene);

        // Up to stage 60 a farm gets a house, but the second farm loses it when the first has one,
        // so only the first farm can show a house.
        int s = getStageNumber();
        if (s <= 60) {
            scene.hasHouse = true;
        }

        if (farmCards.size == 1) {
            LevelScene f = farmCards.get(0);
            if (f.hasHouse == true)
                scene.hasHouse = false;
        }
        scene.advanceStep();

        // Added after the id lookup and the first-farm check, both of which need farmCards.size to
        // count only earlier farms.
        farmCards.add(scene);

        playBoardPop();
    }

    public void playBoardPop() {
        playRandomBoardPop();
    }

    /**
     * Places the tank opposite the windmill: if the windmill's left edge is at or past half the
     * width, the tank goes to 15%; otherwise, or with no windmill yet, it goes to 85%.
     */
    public void spawnTankCard() {
        int t = tankId;

        String prefix = String.format(Locale.ENGLISH, "Tank%d", t);
        String n = String.format(Locale.ENGLISH, "%s%02d.png", prefix, getTankLayer(t));

        LevelScene scene = new LevelScene();
        tankCard = scene;
        scene.variant = t;
        scene.frame = getTankLayer(t);
        scene.frameCount = getTankFrame(t);
        scene.levelType = 5;
        scene.framePrefix = prefix;
        scene.scale = 1.0f;
        scene.game = this;
        float x = 0.0f;

        if (windmillCard != null) {
            float wx = windmillCard.getX();
            if (wx >= screenWidth * .5f) {
                x = screenWidth * .15f;
            } else {
                x = screenWidth * .85f;
            }
        } else {
            x = screenWidth * .85f;
        }

        // One tank in three gets a warm tint; tankCard is the same object as scene here.
        if (RandomUtil.nextInt(3) == 0) {
            tankCard.setColor(ColorPalette.rgb(255.0f,234.0f,161.0f));
        }

        scene.frameDelay = 5;
        scene.setOrigin(5);
        scene.setPosition(x, border.getY(1), 5);
        scene.spawnLetterSprite(n);
        sprites.add(new ValuePair<>(20, scene));
        addActor(scene);
        scene.advanceStep();

        playTankFire();
    }

    /**
     * Places one log group scaled 0.8, one border height below the border's bottom, with z key
     * 300, the highest key in this class.
     */
    public void spawnLogCard() {

        int t = RandomUtil.nextInt(2);
        t++;
        int side = 0;

        if (gameType == 45) {
            // In game 45 a second log redraws until its variant differs from the first; with two
            // variants that is always the other one.
            if (logCards.size == 1) {
                LevelScene existTank = logCards.get(0);
                while (t == existTank.variant) {
                    int r = RandomUtil.nextInt(2);
                    t = r + 1;
                }
            }
        }

        String prefix = String.format(Locale.ENGLISH, "Logs%d", t);
        String n = String.format(Locale.ENGLISH, "%s%02d.png", prefix, getLogLayer(t));

        LevelScene scene = new LevelScene();
        scene.frame = getLogLayer(t);
        scene.frameCount = getLogFrame(t);
        scene.variant = t;
        scene.levelType = 4;
        scene.framePrefix = prefix;

        scene.scale = 0.8f;
        scene.game = this;
        // The second log of a pair is flagged advanceOnEnd.
        scene.advanceOnEnd = (logCards.size == 1);
        float x = 0.0f;
        side = RandomUtil.nextInt(2);

        if (side == 0) {
            side = 1;
        } else {
            side = 0;
        }

        if (logCards.size == 1) {
            LevelScene existLog = logCards.get(0);
            // Unlike leaves and farms, this compares the first log's left edge, not its centre.
            boolean opposite = (screenWidth * .5f <= existLog.getX());
            if (opposite) {
                side = 1;
            } else {
                side = 0;
            }
        }

        // side 1 is the left (10%, or 20% when mirrored) and side 0 the right (90%, or 80% when
        // mirrored).
        if (side != 0) {
            if (mirrored)
                x = screenWidth * .2f;
            else
                x = screenWidth * .1f;
        } else {
            if (mirrored)
                x = screenWidth * .8f;
            else
                x = screenWidth * .9f;
        }

        scene.frameDelay = 5;
        scene.setOrigin(5);
        scene.setPosition(x, border.getY() - border.getHeight(), 5);
        scene.spawnLetterSprite(n);
        sprites.add(new ValuePair<>(300, scene));
        addActor(scene);
        logCards.add(scene);
        scene.advanceStep();
    }

    /**
     * Game 43: places the next building from buildingTypes at the next x in slotPatternA, its
     * bottom on the border's centre line. Scale is 1.5, or 1.725 for ids 2, 4, 5, 7 and 18.
     */
    public void spawnBuildingCard() {
        int t = buildingTypes.get(buildingCards.size);

        String prefix = String.format(Locale.ENGLISH, "BuildingS%d", t);
        String n = String.format(Locale.ENGLISH, "%s%02d.png", prefix, getBuildingLayer(t));

        LevelScene tile = new LevelScene();
        tile.variant = t;
        tile.frame = getBuildingLayer(t);
        tile.frameCount = getBuildingFrame(t);
        tile.levelType = 0;
        tile.framePrefix = prefix;
        tile.scale = 1.5f;
        tile.game = this;

        if (t == 2 || t == 4 || t == 5 || t == 7 || t == 18) {
            tile.scale = 1.5f * 1.15f;
        }

        tile.frameDelay = 5;
        tile.setOrigin(5);

        float x = slotPatternA.get(0) * screenWidth;
        slotPatternA.removeIndex(0);

        tile.setPosition(x, border.getY(1), 5);
        tile.spawnLetterSprite(n);
        // Random z key from 20 to 49, so buildings overlap in random order, below leaves (90) and
        // above the city art (5).
        int z = RandomUtil.nextInt(30);
        z += 20;


        sprites.add(new ValuePair<>(z, tile));
        addActor(tile);
        // Added after buildingTypes is read at buildingCards.size, so the next call reads the
        // following id.
        buildingCards.add(tile);
        tile.advanceStep();
        playSoundForType(t);
    }

    /**
     * Ids 4 and 20 play the tank sound; 2, 3, 7, 9, 10, 12 and 15 play a board pop; all other ids
     * go to playRandomWhirr.
     */
    public void playSoundForType(int t) {
        if (t == 4 || t == 20) {
            playTankSound();
        } else if (t == 2 || t == 3 || t == 7 || t == 9 || t == 10 || t == 12 || t == 15){
            playPopSound4();
        } else {
            playRandomWhirr();
        }
    }

    public void playPopSound4() {
        playRandomBoardPop();
    }

    /**
     * A coin flip decides which label gets the correct word. The labels are fitted, then boards
     * and labels jump to just below the screen (centre at minus half a board height) and rise to
     * baseY in 0.2 s.
     */
    public void animateBoardsIn() {
        if (RandomUtil.nextInt(2) == 0) {
            rightLabel.setText(wordData.getCorrectWord());
            leftLabel.setText(wordData.getWrongWord());
        } else {
            leftLabel.setText(wordData.getCorrectWord());
            rightLabel.setText(wordData.getWrongWord());
        }
        shrinkCardsToFit();

        rightBoard.setPosition(rightBoard.getX(1),-rightBoard.getHeight()*.5f,1);
        leftBoard.setPosition(leftBoard.getX(1), -leftBoard.getHeight() * .5f,1);
        rightLabel.setPosition(rightLabel.getX(1),-rightBoard.getHeight()*.5f,1);
        leftLabel.setPosition(leftLabel.getX(1), -leftBoard.getHeight() * .5f,1);

        rightBoard.setVisible(true);
        leftBoard.setVisible(true);
        rightLabel.setVisible(true);
        leftLabel.setVisible(true);


        rightBoard.setChecked(true);
        leftBoard.setChecked(true);

        rightBoard.addAction(Actions.moveToAligned(rightBoard.getX(1), baseY + rightBoard.getHeight() * .5f, 1,.2f));
        leftBoard.addAction(Actions.moveToAligned(leftBoard.getX(1), baseY + leftBoard.getHeight() * .5f, 1,.2f));
        rightLabel.addAction(Actions.moveToAligned(rightLabel.getX(1),baseY + rightBoard.getHeight() * .5f,1,.2f));
        leftLabel.addAction(Actions.moveToAligned(leftLabel.getX(1), baseY + leftBoard.getHeight() * .5f,1,.2f));
        // Input opens after 0.2 s, when the rise ends, so the boards take presses only once they
        // have landed.
        wrapDelayed(host.timer, new Timer.Task() {
            @Override
            public void run() {
                enableBoards();
            }
        }, 0.2F);
    }

    /**
     * Starts a question: the panel is placed with its left edge on the right screen edge, slides
     * to the centre in 0.15 s at the same height, and only then is the sentence card built.
     */
    public void animateCityIn() {
        groundPanel.setPosition(screenWidth + groundPanel.getWidth() * .5f,groundPanel.getY(1),1);

        MoveToAction t = Actions.moveToAligned(screenWidth * .5f, groundPanel.getY(1), 1, .15F);

        Action seq = Actions.sequence(t, new RunnableAction() {
            @Override
            public void run() {
                spawnWordCard();
            }
        });

        groundPanel.addAction(seq);
    }

    /**
     * Builds the sentence card inside the panel, brings the boards in 0.2 s later, and fades in
     * the prompt at 0.3 s.
     */
    public void spawnWordCard() {
        // The previous question's card is removed before a new one is made.
        if (activeWordCard != null) {
            removeActor(activeWordCard);
            activeWordCard = null;
        }
        activeWordCard = new LevelScreen();
        activeWordCard.gameType = gameType;
        activeWordCard.centerText = true;
        activeWordCard.underlineBlank = false;
        activeWordCard.lineSpacing = 0.0f;
        activeWordCard.widthRatio = 0.9f;
        activeWordCard.textColor = ColorPalette.white();
        activeWordCard.alignment = 1;
        activeWordCard.screen = this;

        // Inner box of the panel, inset 7.5% on each side and 10% top and bottom. Example: a 1000
        // by 300 panel at (0, 0) gives a box at (75, 30), 850 by 240.
        Rectangle bounds = new Rectangle(groundPanel.getX() + groundPanel.getWidth() * .075f, groundPanel.getY() + groundPanel.getHeight() * .1f,
                groundPanel.getWidth() * .85f, groundPanel.getHeight() * .8f);
        activeWordCard.buildSentence(wordData.getSentenceParts(), 2, bounds, AssetCache.AssetPaths.gQuestionLabelStyle);
        activeWordCard.setPosition(bounds.getX(), bounds.getY() + bounds.getHeight(), 1);
        // z key 205, above the panel (101) and the prompt (105).
        sprites.add(new ValuePair<>(205, activeWordCard));
        addActor(activeWordCard);
        activeWordCard.showWords(.2f);

        wrapDelayed(host.timer, new Timer.Task() {
            @Override
            public void run() {
                animateBoardsIn();
            }
        }, 0.2F);
        wrapDelayed(host.timer, new Timer.Task() {
            @Override
            public void run() {
                fadeInSentence();
            }
        }, 0.3F);
    }

    /**
     * End of a question. When getLives equals getMoves, the level is adjusted and saved, the city
     * fades, the timer stops, and the host hides 0.35 s later; otherwise the next question starts
     * and gameHost.onExit is called.
     */
    public void onRoundEnd() {
        if (gameHost.getLives() == gameHost.getMoves()) {
            adjustLevel();
            if (cityImage != null)
                cityImage.addAction(Actions.fadeOut(.4F));
            host.stopTimer();

            wrapDelayed(host.timer, new Timer.Task() {
                @Override
                public void run() {
                    gameHost.hide();
                }
            }, 0.35F);
        } else {
            resetRound();
            gameHost.onExit();
        }

    }

    /**
     * Frees one atlas. Type 4 maps to the shared Logs0 key; the atlas textures are taken out of
     * the tiled map's texture set they joined on load, and the atlas is disposed.
     */
    public void disposeTexture(String key, int t) {
        if (t == 4) {
            key = "Logs0";
        }

        if (textureCache.get(key) != null) {
            for (Texture texture : textureCache.get(key).getTextures()) getOrCreateTiledMap().getTextures().remove(texture);
            textureCache.get(key).dispose();
        }
    }

    /**
     * After a correct answer, preloads the atlas of the following planned card. Nothing is loaded
     * when getLives equals getMoves; otherwise the load runs from the runAfterAd callback and is
     * posted to the main thread.
     */
    private void loadBuildingsAfterAd() {
        if (gameHost.getLives() == gameHost.getMoves()) {
            return;
        }

        gameHost.getAds().runAfterAd(() -> {
            postOnMainThread(() -> {
                if (gameType == 43) {
                    loadBuilding();
                } else if (gameType == 45) {
                    loadOtherBuilding();
                }
            });
            return null;
        });
    }

    /**
     * Atlases keyed by prefix (BuildingS, Farm, WM or Tank plus an id, or Logs0); dispose frees
     * every one.
     */
    ObjectMap<String, TextureAtlas> textureCache = new ObjectMap<>();

    /**
     * Game 45: loads the atlas for the next planned entry, found with the same cursors
     * spawnCardForType uses, and preloads its last frame image. Nothing happens once every entry
     * has spawned, and leaves (6) load nothing.
     */
    private void loadOtherBuilding() {
        if (pendingTypes.size == farmTypes.size) {
            return;
        }
        int t = farmTypes.get(pendingTypes.size); // 6 = leaves, 4 = logs, 5 = tanks, 2 = farm, 3 = windmill

        if (t == 2) {
            int t2 = farmIds.get(farmCards.size);
            String prefix = String.format(Locale.ENGLISH, "Farm%d", t2);
            String lang = gameHost.getSettings().language;
            // Example: farm 3 reads buildingPath plus farm3_ and the language, is cached as Farm3,
            // and Farm339.png is preloaded.
            String fileName = String.format(Locale.ENGLISH, "%sfarm%d_%s", buildingPath, t2, lang);
            textureCache.put(prefix, new TextureAtlas(fileName));
            // The atlas textures are also registered with the tiled map, and disposeTexture
            // removes them from there.
            getOrCreateTiledMap().getTextures().addAll(textureCache.get(prefix).getTextures());

            int n1 = getFarmFrame(t2);
            loadAsset(String.format(Locale.ENGLISH, "%s%s%02d.png", buildingPath, prefix, n1));
        } else if (t == 3) {
            int t2 = windmillId;
            String prefix = String.format(Locale.ENGLISH, "WM%d", t2);
            String lang = gameHost.getSettings().language;
            String fileName = String.format(Locale.ENGLISH, "%swm%d_%s", buildingPath, t2, lang);
            textureCache.put(prefix, new TextureAtlas(fileName));
            getOrCreateTiledMap().getTextures().addAll(textureCache.get(prefix).getTextures());

            int n1 = getWindmillFrame(t2);
            loadAsset(String.format(Locale.ENGLISH, "%s%s%02d.png", buildingPath, prefix, n1));
        } else if (t == 4) {
            // One atlas covers both log variants, so both last frames are preloaded: Logs129.png
            // and Logs222.png.
            String prefix = String.format(Locale.ENGLISH, "Logs%d", 0);
            String lang = gameHost.getSettings().language;
            String fileName = String.format(Locale.ENGLISH, "%slogs_%s", buildingPath, lang);
            textureCache.put(prefix, new TextureAtlas(fileName));
            getOrCreateTiledMap().getTextures().addAll(textureCache.get(prefix).getTextures());

            int i = 1;
            prefix = String.format(Locale.ENGLISH, "Logs%d", i);
            int n = getLogFrame(i);
            loadAsset(String.format(Locale.ENGLISH, "%s%s%02d.png", buildingPath, prefix, n));

            i = 2;
            prefix = String.format(Locale.ENGLISH, "Logs%d", i);
            n = getLogFrame(i);
            loadAsset(String.format(Locale.ENGLISH, "%s%s%02d.png", buildingPath, prefix, n));
        } else if (t == 5) {
            int t2 = tankId;
            String prefix = String.format(Locale.ENGLISH, "Tank%d", t2);
            String lang = gameHost.getSettings().language;
            String fileName = String.format(Locale.ENGLISH, "%stank%d_%s", buildingPath, t2, lang);
            textureCache.put(prefix, new TextureAtlas(fileName));
            getOrCreateTiledMap().getTextures().addAll(textureCache.get(prefix).getTextures());

            int n1 = getTankFrame(t2);
            loadAsset(String.format(Locale.ENGLISH, "%s%s%02d.png", buildingPath, prefix, n1));
        }
    }

    /**
     * Used by the redraw loop in initRandomSlots to keep building ids distinct.
     */
    public boolean containsBuildingType(int type) {
        for (int i = 0; i < buildingTypes.size; i++) {
            if (buildingTypes.get(i) == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks farmIds, not farmTypes.
     */
    public boolean containsFarmType(int type) {
        for (int i = 0; i < farmIds.size; i++) {
            if (farmIds.get(i) == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Game 43: loads the atlas of the building at buildingCards.size and preloads its last frame;
     * does nothing once all planned buildings are placed. Example: building 17 reads building17_
     * plus the language and preloads BuildingS1742.png.
     */
    private void loadBuilding() {
        if (buildingCards.size == buildingTypes.size) {
            return;
        }
        int t = buildingTypes.get(buildingCards.size);

        String prefix = String.format(Locale.ENGLISH, "BuildingS%d", t);
        String lang = gameHost.getSettings().language;
        String fileName = String.format(Locale.ENGLISH, "%sbuilding%d_%s", buildingPath, t,lang);
        textureCache.put(prefix, new TextureAtlas(fileName));
        getOrCreateTiledMap().getTextures().addAll(textureCache.get(prefix).getTextures());

        int n = getBuildingFrame(t);
        loadAsset(String.format(Locale.ENGLISH, "%s%s%02d.png", buildingPath, prefix, n));
    }

    /**
     * Clears the question: the card resets its words, the prompt fades, and boards and labels drop
     * below the screen in 0.2 s. The panel waits 0.2 s, whooshes, slides off the left edge in 0.15
     * s and then calls onRoundEnd.
     */
    public void animateWordOut() {
        activeWordCard.resetWords(.2f);
        sentenceLabel.addAction(Actions.fadeOut(.3f));
        MoveToAction t = Actions.moveToAligned(-groundPanel.getWidth() * .5f,groundPanel.getY(1),1, .15F);

        Action seq = Actions.sequence(Actions.delay(.2f) , new RunnableAction() {
            @Override
            public void run() {
                playWhooshSound();
            }
        },t, new RunnableAction() {
            @Override
            public void run() {
                onRoundEnd();
            }
        });

        groundPanel.addAction(seq);




        rightBoard.addAction(Actions.moveToAligned(rightBoard.getX(1),-rightBoard.getHeight() * .5f,1,.2f));
        leftBoard.addAction(Actions.moveToAligned(leftBoard.getX(1),-leftBoard.getHeight() * .5f,1,.2f));
        rightLabel.addAction(Actions.moveToAligned(rightLabel.getX(1),-rightBoard.getHeight() * .5f,1,.2f));
        leftLabel.addAction(Actions.moveToAligned(leftLabel.getX(1),-leftBoard.getHeight() * .5f,1,.2f));
    }

    /**
     * Reopens both boards for input.
     */
    public void enableBoards() {
        answered = true;
        if (leftBoard != null) {
            leftBoard.setTouchable(Touchable.enabled);
            leftBoard.setDisabled(false);
        }

        if (rightBoard != null) {
            rightBoard.setTouchable(Touchable.enabled);
            rightBoard.setDisabled(false);
        }
    }

    /**
     * Correct path: fills the blank with the correct word, then slides the question out 1 s later.
     */
    public void completeSentence() {
        activeWordCard.fillBlank(wordData.getCorrectWord(), true);

        wrapDelayed(host.timer, new Timer.Task() {
            @Override
            public void run() {
                animateWordOut();
            }
        }, 1.0F);
    }

    /**
     * Wrong path: shows the correct word in the blank, with false as the second argument where
     * completeSentence passes true.
     */
    public void onRightChoice() {
        activeWordCard.fillBlank(wordData.getCorrectWord(), false);
    }

    /**
     * Both boards are locked before the check, so a second touch cannot answer twice; the press is
     * right when this board's label text equals the correct word.
     */
    public void onRightButtonPressed() {
        rightBoard.setTouchable(Touchable.disabled);
        leftBoard.setTouchable(Touchable.disabled);

        rightBoard.setDisabled(true);
        leftBoard.setDisabled(true);

        if (rightLabel.getActor().getText().toString().equals(wordData.getCorrectWord())) {
            onPlayerCorrect();
        } else {
            onPlayerWrong();
        }
    }

    /**
     * Same as onRightButtonPressed, for the other board.
     */
    public void onLeftButtonPressed() {
        leftBoard.setTouchable(Touchable.disabled);
        rightBoard.setTouchable(Touchable.disabled);

        leftBoard.setDisabled(true);
        rightBoard.setDisabled(true);

        if (leftLabel.getActor().getText().toString().equals(wordData.getCorrectWord())) {
            onPlayerCorrect();
        } else {
            onPlayerWrong();
        }
    }

    /**
     * Runs from the dialog shown after a wrong answer: resumes the game, then slides the question
     * out 0.3 s later.
     */
    public void restartRound() {
        gameHost.resumeGame();

        wrapDelayed(host.timer, new Timer.Task() {
            @Override
            public void run() {
                animateWordOut();
            }
        }, 0.3F);
    }

    /**
     * Reached 0.5 s after a wrong pick: hides the boards, reveals the answer at 0.15 s, and opens
     * dialog 6 with the word's definition; the dialog's callback posts restartRound to the main
     * thread.
     */
    public void onCorrectAnswer() {
        fadeOutBoards();
        // Height from the top bar's top to 78% of the viewport; for example, 1000 high with the
        // bar top at 700 gives 80.
        float h = getViewportHeight() * .78f - (topBar2.getY(3));

        gameHost.setSpeed(h);

        wrapDelayed(host.timer, new Timer.Task() {
            @Override
            public void run() {
                onRightChoice();
            }
        }, 0.15F);

        WordReportManager.getInstance().setQuery(wordData.getDefinition());
        GameDialogFragment d = GameDialogFragment.newInstance(6, () -> postOnMainThread(this::restartRound), gameType);
        d.show(gameHost.getHostFragment().getActivity().getFragmentManager(), "");
    }

    @Override
    public void onPlayerCorrect() {
        // The third correct answer in a row plays the streak sound and restarts the count.
        turnCounter++;

        touchPoint = new PointF(screenWidth * .5f,topBar2.getY());

        // The result indicator appears at the blank: the card's position plus the blank's offset.
        Vector2 wordP = activeWordCard.getBlankPosition();
        touchPoint = new PointF(activeWordCard.getX() + wordP.x, activeWordCard.getY() + wordP.y);

        showResultIndicator(true);

        undoCount++; //correct
        correctCount++;
        if (turnCounter == 3) {
            SoundManager2.getInstance().playStreak(classId);
            turnCounter = 0;
        } else {
            SoundManager2.getInstance().playCorrect(classId);
        }

        moveCount++;
        WordActor board;
        LocalizedLabel label;
        // The board holding the correct word turns green with white text and bounces to 90%, then
        // 110%, then 100% scale over 0.25 s.
        if ( leftLabel.getActor().getText().toString().equals(wordData.getCorrectWord()) ) {
            board = leftBoard;
            label = leftLabel;
        } else {
            board = rightBoard;
            label = rightLabel;
        }
        board.setColor(ColorPalette.rgb(57.0f,207.0f,22.0f));
        label.setColor(ColorPalette.white());

        Action seq = Actions.sequence(Actions.scaleTo(.9f, .9f, .05f), Actions.scaleTo(1.1f, 1.1f, .1f), Actions.scaleTo(1.0f, 1.0f, .1f));
        board.addAction(seq);
        wrapDelayed(host.timer, new Timer.Task() {
            @Override
            public void run() {
                completeSentence();
            }
        }, 0.3F);

        // Scene growth runs right away, alongside the animations: the next element spawns, layers
        // are re-sorted, score is added, the result is reported, and the following atlas is
        // preloaded.
        processDrop();
        sortSprites();
        updateDifficultyProgress();
        reportWordResult(true);
        loadBuildingsAfterAd();
    }

    @Override
    public void onPlayerWrong() {
        // A wrong answer breaks the streak.
        turnCounter = 0;

        Vector2 wordP = activeWordCard.getBlankPosition();
        touchPoint = new PointF(activeWordCard.getX() + wordP.x, activeWordCard.getY() + wordP.y);
        showResultIndicator(false);

        hintCount++;
        errorCount++;
        wrongCount++;

        SoundManager2.getInstance().playWrong(classId);

        // the pressed board is the one that does not hold the correct word
        WordActor board;
        LocalizedLabel label;
        if ( leftLabel.getActor().getText().toString().equals(wordData.getCorrectWord()) ) {
            board = rightBoard;
            label = rightLabel;
        } else {
            board = leftBoard;
            label = leftLabel;
        }
        label.setColor(ColorPalette.white());
        board.setColor(ColorPalette.rgb(221.0f,49.0f,49.0f));

        // Shake: 1% left, twice 2% right then 2% left, then 1% right, six moves of 0.05 s (0.3 s
        // in all), ending where it started.
        Action  seq = Actions.sequence(Actions.moveBy(-board.getWidth() * .01f, 0.0f, .05f),Actions.repeat(2,Actions.sequence(Actions.moveBy(board.getWidth() * .02f, 0.0f, .05f), Actions.moveBy(-board.getWidth() * .02f,0.0f,.05f))),Actions.moveBy(board.getWidth() * .01f, 0.0f, .05f));

        board.addAction(seq);

        // After 0.5 s the correct answer is revealed.
        wrapDelayed(host.timer, new Timer.Task() {
            @Override
            public void run() {
                onCorrectAnswer();
            }
        }, 0.5F);

        reportWordResult(false);
    }

    /**
     * Reports only when DeviceFlags.isRtl is set; the formatted sentence, its definition and the
     * result go to WordReportManager.
     */
    public void reportWordResult(boolean correct) {
        if (!DeviceFlags.isRtl) {
            return;
        }
        ContentReportItem item = new ContentReportItem();
        item.setWord(TextFormatter.format(wordData.getSentence()));
        String choices = String.format(Locale.ENGLISH,"(%s/%s)", wordData.getCorrectWord(), wordData.getWrongWord());
        item.setWordDefinition(wordData.getDefinition());
        item.setCorrectAnswer(correct);
        item.setAttributedString(true);
        WordReportManager.getInstance().addReportItem(item);
    }

    /**
     * Applies the error count to the saved level. Exactly two leaves it unchanged and unsaved;
     * three or more lower it by one, down to 1; fewer than two raise it by one, up to 15; either
     * change is saved per gameType. Example: level 15 with no errors stays 15 but is saved.
     */
    public void adjustLevel() {
        if (errorCount == 2) {
            return;
        } else if (errorCount >= 3) {
            if (level > 1) {
               level--;
            }
            PlayerManager.getInstance().saveLevel(level,gameType);
        } else {
            if (level < 15) {
                level++;
            }
            PlayerManager.getInstance().saveLevel(level,gameType);
        }
    }

    /**
     * Maps level and stage number to a difficulty, then fetches the next question. Levels up to 2
     * get 1; levels 3 to 6 get 2 up to a stage limit and 1 after it; higher levels get 2 early, 3
     * in a middle band and 1 past it. Example: level 9 at stage 75 falls in the 9 to 10 row, above
     * 40 and up to 80, so difficulty 3.
     */
    public void computeDifficulty() {
        difficulty = 1;
        int stage = getStageNumber();

        if (level <= 2) {
            difficulty = 1;
        } else if (level <= 4) {
            if (stage <= 40) {
                difficulty = 2;
            } else {
                difficulty = 1;
            }
        } else if (level <= 6) {
            if (stage <= 50) {
                difficulty = 2;
            } else {
                difficulty = 1;
            }
        } else if (level <= 8) {
            if (stage <= 40) {
                difficulty = 2;
            } else if (stage <= 70) {
                difficulty = 3;
            } else {
                difficulty = 1;
            }
        } else if (level <= 10) {
            if (stage <= 40) {
                difficulty = 2;
            } else if (stage <= 80) {
                difficulty = 3;
            } else {
                difficulty = 1;
            }
        } else if (level <= 12) {
            if (stage <= 30) {
                difficulty = 2;
            } else if (stage <= 80) {
                difficulty = 3;
            } else {
                difficulty = 1;
            }
        } else if (level <= 14) {
            if (stage <= 40) {
                difficulty = 2;
            } else if (stage <= 90) {
                difficulty = 3;
            } else {
                difficulty = 1;
            }
        } else {
            if (stage <= 40) {
                difficulty = 2;
            } else if (stage <= 90) {
                difficulty = 3;
            } else {
                difficulty = 1;
            }
        }

        wordData = MapUtil.getInstance().nextQuestion(difficulty);
    }

    /**
     * Next question after a round: restores the board look, picks a question and slides the panel
     * in.
     */
    public void resetRound() {
        applyBoardColors();
        computeDifficulty();
        animateCityIn();
    }


    @Override
    public void loadAssetsForStage() {
        // First question: like resetRound, but with a whoosh and without the colour reset, which
        // initBoardButtons has already done.
        playWhoshSound();
        computeDifficulty();
        animateCityIn();
    }

    @Override
    public void loadAssets() {
        super.loadAssets();

        // Sound effects are preloaded under classId.
        SoundManager.getInstance().preload(classId, "soundFX/pop0.mp3","soundFX/leaves.mp3",
                "soundFX/woodlog.mp3","soundFX/tanksound.mp3","soundFX/windmill.mp3",
                "soundFX/boardpop.mp3","soundFX/boardpop2.mp3", "soundFX/boardpop3.mp3","soundFX/whosh.mp3","soundFX/whoosh_big.mp3",
                "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3", "soundFX/multiplier4.mp3", "soundFX/pop.mp3");
        if (gameType == 43) {
            loadTiledMap("grammar/" + gameHost.getSettings().language);
        } else {
            loadTiledMap("trickywords/" + gameHost.getSettings().language);
        }

        // RTL languages use the bold game font for the sentence; others use the roman style.
        String appFont = DeviceFlags.isRtl ? "gameLabelBoldStyle" : "romanStyle";

        getSkin().add(AssetCache.AssetPaths.gQuestionLabelStyle,
                FontManager.getInstance().withColor(FontManager.getInstance().createLabelStyle(appFont, -2, 1.1F), ColorPalette.white()));
        getSkin().add(AssetCache.AssetPaths.gInstructionLabelStyle,
                FontManager.getInstance().withColor(FontManager.getInstance().createLabelStyle("gameLabelStyle", -2, 1.1F), ColorPalette.white()));

        // Sets the static path from which loadBuilding and loadOtherBuilding build atlas names.
        if (gameType == 43) {
            buildingPath = "grammar/buildings/";
        } else {
            buildingPath = "trickywords/buildings/";
        }

        // If the font has an underscore glyph, its advance is cut by one unit, so runs of
        // underscores sit closer.
        BitmapFont.Glyph fontGlyph = getStyle(AssetCache.AssetPaths.gQuestionLabelStyle).font.getData().getGlyph('_');

        if (fontGlyph != null) {
            fontGlyph.xadvance--;
        }
    }

    /**
     * Builds the scene plan and loads the first atlas. Game 43 draws getMoves distinct building
     * ids from 1 to 20, redrawing repeats, so getMoves must not exceed 20 for the loop to end.
     * Game 45 plans two farms and a windmill, in the order farm-farm-windmill or
     * farm-windmill-farm, followed by typeOrder.
     */
    public void initRandomSlots() {
        if (gameType == 43) {
            buildingTypes = new IntArray();

            for (int i = 0; i < gameHost.getMoves(); i++) {
                int randType = RandomUtil.nextInt(20);
                randType++;

                while (containsBuildingType(randType) == true) {
                    randType = RandomUtil.nextInt(20);
                    randType++;
                }

                buildingTypes.add(randType);
            }
        } else if (gameType == 45) {
            farmTypes = new IntArray();
            farmIds = new IntArray();

            pickFarmId();
            farmTypes.add( 2);
            int type1 = 0;

            type1 = RandomUtil.nextInt(2);

            if (type1 == 0) {
                pickFarmId();
                farmTypes.add(2);
            } else {
                pickWindmillId();
                farmTypes.add(3);
            }

            // After the coin flip exactly one of these two checks adds an entry, giving two farms
            // and one windmill either way.
            if (farmTypes.contains(3)) { //windmill already added, add another farm
                pickFarmId();
                farmTypes.add(2);
            }
            if (!farmTypes.contains( 3)) { //no windmill yet, add one
                pickWindmillId();
                farmTypes.add(3);
            }

            // typeOrder must already exist, so initSlotPatterns has to run first; the tank id is
            // drawn when type 5 is reached.
            for (int i = 0; i < typeOrder.size; i++) {
                int num = typeOrder.get(i);
                if (num == 5) {
                    pickTankId();
                }
                farmTypes.add(num);
            }
        }

        if (gameType == 43) {
            loadBuilding();
        } else if (gameType == 45) {
            loadOtherBuilding();
        }
    }

    /**
     * Score per correct answer is 5000 plus 130 per level above 1; level 4 gives 5390. The host's
     * correct count also goes up by one.
     */
    @Override
    public void updateDifficultyProgress() {
        int points = (level - 1) * 130 + 5000;
        gameHost.addScore(points);
        ((GameHost) gameHost).setCorrectCount(((GameHost) gameHost).getCorrectCount() + 1);
    }

    /**
     * Disposes every cached atlas and empties the card and sprite lists before the superclass
     * cleanup.
     */
    @Override
    public void dispose() {
        if (textureCache != null) {
            for (ObjectMap.Entry<String, TextureAtlas> entry : textureCache) {
                entry.value.dispose();
            }
            textureCache.clear();
        }
        if (sprites != null) {
            sprites.clear();
        }
        if (buildingCards != null) {
            buildingCards.clear();
        }
        if (farmCards != null) {
            farmCards.clear();
        }
        if (leafCards != null) {
            leafCards.clear();
        }
        if (logCards != null) {
            logCards.clear();
        }
        super.dispose();
    }

    Array<ValuePair<Integer, Actor>> sprites;

    /**
     * Builds the static scene: level, question source reset, empty lists, top bar, band, border,
     * city art, panel, boards and prompt, then the random plans.
     */
    @Override
    public void updateLayout() {
        super.updateLayout();

        stageIndex = 1;

        // rank becomes the level, and values of 0 or less are raised to 1.
        if (rank == 1) {
            level = 1;
        } else {
            level = rank;
        }
        if (level <= 0) {
            level = 1;
        }

        MapUtil m = MapUtil.getInstance();
        m.setGameType(gameType);
        m.reset();

        buildingCards = new Array<>();
        leafCards = new Array<>();
        pendingTypes = new IntArray();
        farmCards = new Array<>();
        logCards = new Array<>();
        sprites = new Array<>();

        String topBarImage = (gameType == 45) ? "trickyShortRec.png" : "grammarShortRec.png";
        topBar2 = new Image(gameHost.createSprite(topBarImage, 1.2f));
        gameHost.drawLabel(topBar2, topBarImage,1.2f);
        // Stretched five times across; origin and alignment 3 (top centre) fix its top edge at 64%
        // of the screen height.
        topBar2.setScaleX(5);
        topBar2.setOrigin(3);
        topBar2.setPosition(screenWidth * .5f, screenHeight * .64f,3);
        ValuePair<Integer, Actor> p8 = new ValuePair<>(100, topBar2); //z ordered actors
        sprites.add(p8);


        Image whiteRec = new Image(gameHost.createSprite("grammarWhiteRec.png", 1.2f));
        gameHost.drawLabel(whiteRec, "grammarWhiteRec.png",1.2f);
        whiteRec.setScaleX(topBar2.getScaleX());
        whiteRec.setOrigin(3);
        // The band's top edge goes one bar height below the bar's top, just under the bar.
        whiteRec.setPosition(screenWidth * .5f, topBar2.getY(3) - topBar2.getHeight(),3);
        whiteRec.setColor(ColorPalette.rgb(26.0f, 51.0f, 138.0f));

        if (gameType == 45) {
            whiteRec.setColor(ColorPalette.rgb(16.0f, 82.0f, 14.0f));
        }
        ValuePair<Integer, Actor> p9 = new ValuePair<>(100, whiteRec); //z ordered actors
        sprites.add(p9);

        border = new Image(gameHost.loadSprite("grammarBorder.png"));
        gameHost.showLabel(border, "grammarBorder.png");
        border.setColor(ColorPalette.rgb(11.0f, 66.0f, 102.0f));

        if (gameType == 45) {
            border.setColor(ColorPalette.rgb(19.0f, 87.0f, 14.0f));
        }

        border.setScaleX(5);
        border.setOrigin(1);
        // The border is centred vertically on the top bar's top edge.
        border.setPosition(screenWidth * .5f, topBar2.getY(3) - border.getHeight() * .5f,1);
        ValuePair<Integer, Actor> p4 = new ValuePair<>(101, border); //z ordered actors
        sprites.add(p4);

        String cityImageName = (gameType == 45) ? "mountainsBack.png" : "grammarCity.png";
        float siz = (gameType == 43) ? .95f : 1.0f;
        cityImage = new Image(gameHost.createSprite(cityImageName,siz));
        gameHost.drawLabel(cityImage, cityImageName,siz);

        cityImage.setOrigin(5);
        if (gameType == 43) {
            // The city art's bottom centre sits a little below the border's centre: 10% of its
            // height for game 43, 5% for game 45.
            cityImage.setPosition(screenWidth * .5f, border.getY(1) - cityImage.getHeight() * .1f, 5);
        } else {
            cityImage.setPosition(screenWidth * .5f, border.getY(1) - cityImage.getHeight() * .05f, 5);
        }

        cityImage.getColor().a = 0.0f;

        // z key 5, the lowest here, so once sorted the art stays behind every card.
        ValuePair<Integer, Actor> p = new ValuePair<>(5, cityImage); //z ordered actors
        sprites.add(p);

        addActor(cityImage);
        addActor(topBar2);
        addActor(whiteRec);
        addActor(border);


        // After 0.5 s, game 43 fades the city to about 24% opacity and game 45 fades it fully in.
        Action cityAnimation = Actions.sequence(Actions.delay(.5F), Actions.alpha(0.23529412F,.5f));

        if (gameType == 45) {
            cityAnimation = Actions.sequence(Actions.delay(.5F), Actions.fadeIn(.5F));
        }

        cityImage.addAction(cityAnimation);

        groundPanel = new Image(gameHost.createSprite("grammarTextRec.png", 1.1f));
        gameHost.drawLabel(groundPanel,"grammarTextRec.png", 1.1f);
        groundPanel.setColor(ColorPalette.black());
        groundPanel.setOrigin(1);
        // The panel starts off-screen right at 45% of the height, black at about 35% opacity;
        // animateCityIn slides it in.
        groundPanel.setPosition(screenWidth + groundPanel.getWidth() * .5f,screenHeight * .45f,1);
        ValuePair<Integer, Actor> p2 = new ValuePair<>(101, groundPanel); //z ordered actors
        groundPanel.getColor().a = 0.35294117647058826f;
        sprites.add(p2);
        addActor(groundPanel);

        initBoardButtons();

        // The prompt is centred in the gap between the boards' top and the panel's bottom; for
        // example, a board top at 300 and a panel bottom at 700 put it at 500.
        float topHitbox = leftBoard.getY(1) + leftBoard.getHeight() * .5f;
        float screenSlotHeight = groundPanel.getY(1) - groundPanel.getHeight() *.5f - topHitbox;
        float screenSlotY = topHitbox + (screenSlotHeight * .5f);

        sentenceLabel = new LevelNode(new Label(DeviceFlags.getInstance().translate("Choose a word to fill in the blank"),
                AssetCache.getInstance().getLabelStyle(AssetCache.AssetPaths.gInstructionLabelStyle)));
        sentenceLabel.getActor().setColor(ColorPalette.rgb(143.0f,214.0f,255.0f));
        if (gameType == 45) {
            sentenceLabel.getActor().setColor(ColorPalette.rgb(194.0f,235.0f,191.0f));
        }
        sentenceLabel.setOrigin(1);
        sentenceLabel.setPosition(screenWidth * .5f, screenSlotY,1);
        sentenceLabel.getColor().a = 0.0f;

        ValuePair<Integer, Actor> p3 = new ValuePair<>(105, sentenceLabel); //z ordered actors
        sprites.add(p3);

        addActor(sentenceLabel);

        // Order matters: initRandomSlots reads typeOrder from initSlotPatterns and ends by loading
        // the first atlas.
        initSlotPatterns();
        initLeafPattern();
        initRandomSlots();
    }


    /**
     * The session's sprite loading under the names the building cards (LevelScene) call it by.
     * Each call goes to world when it is made.
     */
    public class BuildingAssets {
        public com.badlogic.gdx.graphics.g2d.Sprite getAtlasRegion(String name) {
            // Each method passes its arguments unchanged to the matching call on world.
            return world.loadSprite(name);
        }

        public void registerAtlasImage(Actor actor, String name) {
            world.showLabel(actor, name);
        }

        public com.badlogic.gdx.graphics.g2d.Sprite getRegion(String name, float scale) {
            return world.createSprite(name, scale);
        }

        public void registerImage(Actor actor, String name, float scale) {
            world.drawLabel(actor, name, scale);
        }
    }

    public final BuildingAssets assets = new BuildingAssets();

    // The game starts with the city coming in

    @Override
    public void startGame() {
        // Superclass start-up first, then the first question.
        super.startGame();
        loadAssetsForStage();
    }
}
