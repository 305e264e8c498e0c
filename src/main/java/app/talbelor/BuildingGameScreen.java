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

import com.badlogic.gdx.utils.c_2;
import com.badlogic.gdx.utils.d_2;
import com.badlogic.gdx.utils.f0_2;
import com.badlogic.gdx.utils.o_2;
import com.badlogic.gdx.utils.t_2;
import com.badlogic.gdx.utils.v0_2;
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

import e4.LevelData;

import g4.Bounds;
import g4.Vec2;

import game.level.LevelNode;
import game.level.LevelScreen;

import j4.f_2;
import j4.r_2;

import k4.Action2;
import k4.Timing;
import k4.b0_2;
import k4.w0_2;

import l4.ImageActor;
import l4.j_2;

import m4.TextureDrawable;

import ui.liner.WordActor;

import java.util.Locale;

public class BuildingGameScreen extends PuzzleScreen {
    t_2 buildingTypes;
    t_2 typeOrder;
    o_2 slotPatternA;
    o_2 slotPatternB;

    int stageIndex;
    public static String buildingPath = "grammar/buildings/";
    c_2<LevelScene> buildingCards;
    c_2<LevelScene> leafCards;
    c_2<LevelScene> farmCards;
    c_2<LevelScene> logCards;
    LevelScene windmillCard;
    LevelScene tankCard;
    t_2 farmTypes;
    t_2 farmIds;
    t_2 pendingTypes;
    int windmillId;
    int tankId;
    boolean mirrored;
    int turnCounter;
    int difficulty;

    public BuildingGameScreen(Context ctx, PauseScreen p, int gt) {
        super(ctx, p, gt);
    }

    /**
     * Sorts the z-ordered actors by their integer key, lowest first. Equal keys compare as 0.
     * Nothing is done for a null or empty list or when sprites.b is 1.
     */
    private void sortSprites() {
        if (sprites != null) {
            if (!sprites.isEmpty() && sprites.b != 1) {
                sprites.sort((o1, o2) -> {
                    if (o1.first() < o2.first()) {
                        return -1;
                    } else if (o1.first() > o2.first()) {
                        return 1;
                    }
                    return 0;
                });
                for (ValuePair<Integer, f_2> entry : sprites) {
                    // The key is passed on to each actor after sorting, so the sorted order is
                    // what the actors receive.
                    entry.second().L0(entry.first());
                }
            }
        }
    }

    public void initLeafPattern() {
        if (gameType == 43) {
            slotPatternB = new o_2();
            if (RandomUtil.nextInt(2) == 0) {
                // Three x fractions for leaves, one set chosen at random. With the first set on a
                // 1080-wide screen the first leaf lands at x 162.
                slotPatternB.b(.15f, .45f, .7f);
            } else {
                slotPatternB.b(.2f, .5f, .8f);
            }
            slotPatternB.o();
        }
    }

    public void initSlotPatterns() {
        if (gameType == 43) {
            slotPatternA = new o_2();
            if (RandomUtil.nextInt(2) == 0) {
                // The six fractions step out from the centre by .15, alternating sides: .425/.575,
                // .275/.725, .125/.875. The second set is the same pairs mirrored. On a 1080-wide
                // screen the first building lands at x 459 or 621.
                slotPatternA.e(.425f, .575f, .275f, .725f, .125f, .875f);
            } else {
                slotPatternA.e(.575f, .425f, .725f, .275f, .875f, .125f);
            }
        } else if (gameType == 45) {
            typeOrder = new t_2();
            // The order 6, 4, 5 (leaves, logs, tanks) is appended to farmTypes after the farms and
            // the windmill.
            typeOrder.a(6);
            typeOrder.a(4);
            typeOrder.a(5);
            typeOrder.o();

            if (RandomUtil.nextInt(2) == 0) {
                mirrored = true;
            }
        }
    }

    public void initBoardButtons() {
        // bottom margin of the answer boards depends on the device layout
        float factor;
        // baseY is a share of the screen height, e.g. 1920 × .06 = 115.2.
        if (SoundManager2.getInstance().hasBottomInset()) {
            factor = 0.08f;
        } else if (ConfigManager.getInstance().getConfig().getDisableIndent() == 1) {
            factor = 0.04f;
        } else {
            factor = 0.06f;
        }
        baseY = screenHeight * factor;

        boolean notTablet = context.getResources().getBoolean(R.bool.not_tablet);
        float size = 1.0f;
        // On tablets every board sprite is built at 90% size.
        if ( !notTablet ) {
            size *= .9;
        }

        leftBoard = new WordActor();
        leftBoard.U1().p = new TextureDrawable(gameHost.createSprite(boardImageName, size));
        leftBoard.U1().q = new TextureDrawable(gameHost.createSprite(boardPressedImageName, size));
        gameHost.drawLabel(leftBoard, boardImageName, size);
        leftBoard.F0(r_2.disabled);
        leftBoard.h(false);
        leftBoard.p0(ColorPalette.white());
        leftBoard.u0(1);
        // The board is centred .54 board widths right of the screen centre. With the right board
        // mirrored, the two leave a gap of .08 board width between them.
        leftBoard.x0(screenWidth * .5f + (leftBoard.O() * .54f) ,  leftBoard.A()*.5f + baseY,1);
        leftBoard.m(new m4.a_2() {
            @Override
            public void g(j4.k_2 event, float x, float y, int pointer, int button) {
                super.g(event, x, y, pointer, button);
                // Only one of the two callbacks acts, chosen by getOnTouch(): 0 uses g, 1 uses h.
                // Any other value leaves the board without an action.
                if (ConfigManager.getInstance().getConfig().getOnTouch() == 0) {
                    onLeftButtonPressed();
                }
            }

            @Override
            public void h(j4.k_2 event, float x, float y, int pointer, int button) {
                super.h(event, x, y, pointer, button);
                if (ConfigManager.getInstance().getConfig().getOnTouch() == 1) {
                    onLeftButtonPressed();
                }
            }
        });

        leftButton = new ImageActor(gameHost.createSprite(boardTileImageName, size));
        gameHost.drawLabel(leftButton, boardTileImageName, size);
        leftButton.u0(1);
        leftButton.x0( leftBoard.O() * .5f,  leftBoard.A() * .44f,1);
        leftButton.y().d = 0f;
        leftBoard.U0(0, leftButton);
        uiStage.k(leftBoard);

        leftLabel = new LocalizedLabel("","yesNoFont");
        leftLabel.x0( leftBoard.Q(1),  leftBoard.S(1),1);
        leftLabel.F0(r_2.disabled);
        uiStage.k(leftLabel);

        rightBoard = new WordActor();
        rightBoard.U1().p = new TextureDrawable(gameHost.createSprite(boardImageName, size));
        rightBoard.U1().q = new TextureDrawable(gameHost.createSprite(boardPressedImageName, size));
        gameHost.drawLabel(rightBoard, boardImageName, size);
        rightBoard.F0(r_2.disabled);
        rightBoard.h(false);
        rightBoard.p0(ColorPalette.white());
        rightBoard.u0(1);
        rightBoard.x0(screenWidth * .5f - (rightBoard.O() * .54f) ,  baseY + rightBoard.A()*.5f,1);
        rightBoard.m(new m4.a_2() {
            @Override
            public void g(j4.k_2 event, float x, float y, int pointer, int button) {
                super.g(event, x, y, pointer, button);
                if (ConfigManager.getInstance().getConfig().getOnTouch() == 0) {
                    onRightButtonPressed();
                }
            }

            @Override
            public void h(j4.k_2 event, float x, float y, int pointer, int button) {
                super.h(event, x, y, pointer, button);
                if (ConfigManager.getInstance().getConfig().getOnTouch() == 1) {
                    onRightButtonPressed();
                }
            }
        });

        rightButton = new ImageActor(gameHost.createSprite(boardTileImageName, size));
        gameHost.drawLabel(rightButton, boardTileImageName, size);
        rightButton.u0(1);
        rightButton.x0( rightBoard.O() * .5f,  rightBoard.A() * .44f,1);
        rightButton.y().d = 0.0f;
        rightBoard.U0(0, rightButton);
        uiStage.k(rightBoard);

        rightLabel = new LocalizedLabel("","yesNoFont");
        rightLabel.x0( rightBoard.Q(1),  rightBoard.S(1),1);
        rightLabel.F0(r_2.disabled);
        uiStage.k(rightLabel);

        // The boards and labels start out with G0(false). animateBoardsIn sets them back to true
        // before sliding them in.
        leftBoard.G0(false);
        rightLabel.G0(false);
        rightBoard.G0(false);
        leftLabel.G0(false);

        applyBoardColors();
    }

    public void applyBoardColors() {
        rightButton.y().d = 0.15686275f;
        leftButton.y().d = 0.15686275f;

        rightBoard.y().d = 1.0f;
        leftBoard.y().d = 1.0f;
        rightLabel.y().d = 1.0f;
        leftLabel.y().d = 1.0f;
        rightBoard.p0(ColorPalette.white());
        leftBoard.p0(ColorPalette.white());

        // Game 45 overrides the white boards and blue labels set just above, so this order must
        // hold.
        if (gameType == 45) {
            rightBoard.p0(ColorPalette.rgb(222.0f,220.0f,179.0f));
            leftBoard.p0(ColorPalette.rgb(222.0f,220.0f,179.0f));
        }
        leftLabel.p0(ColorPalette.rgb(27.0f, 20.0f, 100.0f));
        if (gameType == 45) {
            leftLabel.p0(ColorPalette.rgb(0.0f,82.0f,32.0f));
        }
        rightLabel.p0(ColorPalette.rgb(27.0f, 20.0f, 100.0f));
        if (gameType == 45) {
            rightLabel.p0(ColorPalette.rgb(0.0f,82.0f,32.0f));
        }
    }

    public void fadeInSentence() {
        sentenceLabel.k(b0_2.j(.3f));
    }

    public void fadeOutBoards() {
        sentenceLabel.k(b0_2.k(.15f));
        rightLabel.k(b0_2.k(.15f));
        rightBoard.k(b0_2.k(.15f));
        rightButton.k(b0_2.c(0.0f, .15f));
        leftLabel.k(b0_2.k(.15f));
        leftBoard.k(b0_2.k(.15f));
        leftButton.k(b0_2.c(0.0f, .15f));
    }

    public void shrinkCardsToFit() {
        // Labels start at scale .93 and lose .025 per pass (.905, .88, ...) until their width is
        // below 92% of the board.
        rightLabel.x1().c1(.93F);
        leftLabel.x1().c1(.93F);

        while (leftLabel.x1().c() >= leftBoard.O() *.92f) {
            float r = leftLabel.x1().U0();
            float v = leftLabel.x1().V0();
            leftLabel.x1().d1(r - .025F, v - .025F);
        }

        while (rightLabel.x1().c() >= rightBoard.O() *.92f) {
            float r = rightLabel.x1().U0();
            float v = rightLabel.x1().V0();
            rightLabel.x1().d1(r - .025F, v - .025F);
        }
    }

    @Override
    public void slideTutorialOut() {
    }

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
     * Draws a farm id from 1 to 6 that farmIds does not hold yet. The loop ends only while fewer
     * than six ids are taken.
     */
    public void pickFarmId() {
        int r = RandomUtil.nextInt(6);
        r++;

        while (containsFarmType(r) == true) {
            r = RandomUtil.nextInt(6);
            r++;
        }
        farmIds.a(r);
    }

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

    public void spawnLogsThenCard() {
        playWoodlogSound();
       spawnLogCard();

        wrapDelayed(host.timer, new v0_2.a_2() {
            @Override
            public void run() {
                spawnLogCard();
            }
        }, .3F);
    }

    public void spawnCardForType() {
        // pendingTypes.b picks the entry of farmTypes to spawn. It must stay the same until the
        // spawn is done, since checkAssetLoaded and loadOtherBuilding read the same index.
        int type = farmTypes.f(pendingTypes.b); // 6 = leaves, 4 = logs, 5 = tanks, 2 = farm, 3 = windmill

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

        // Adding the type only after spawning moves the index on for the next drop and for
        // loadBuildingsAfterAd.
        pendingTypes.a(type);
    }

    int level;

    // loads the texture of the next card if it is not cached yet
    private void checkAssetLoaded() {
        if (gameType == 43) {
            int t = buildingTypes.f(buildingCards.b);
            String prefix = String.format(Locale.ENGLISH, "BuildingS%d", t);
            if (!textureCache.a(prefix)) {
                loadBuilding();
            }
        } else if (gameType == 45) {
            int t = farmTypes.f(pendingTypes.b);
            if (t == 2) {
                int t2 = farmIds.f(farmCards.b);
                String prefix = String.format(Locale.ENGLISH, "Farm%d", t2);
                if (!textureCache.a(prefix)) {
                    loadOtherBuilding();
                }
            } else if (t == 3) {
                String prefix = String.format(Locale.ENGLISH, "WM%d", windmillId);
                if (!textureCache.a(prefix)) {
                    loadOtherBuilding();
                }
            } else if (t == 4) {
                String prefix = String.format(Locale.ENGLISH, "Logs%d", 0);
                if (!textureCache.a(prefix)) {
                    loadOtherBuilding();
                }
            } else if (t == 5) {
                String prefix = String.format(Locale.ENGLISH, "Tank%d", tankId);
                if (!textureCache.a(prefix)) {
                    loadOtherBuilding();
                }
            }
        }
    }

    public void processDrop() {
        // The texture of the next card is loaded first, since the spawn below builds its sprite
        // from it.
        checkAssetLoaded();

        if (gameType == 43) {
            spawnBuildingCard();

            // Leaves appear only up to stage 65, and only while slotPatternB still holds values.
            if (getStageNumber() <= 65) {
                if (slotPatternB.b > 0)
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

    public void playRandomBoardPop() {
        int r = RandomUtil.nextInt(3);
        String sound = r == 0 ? "soundFX/boardpop2.mp3" : r == 1 ? "soundFX/boardpop3.mp3" : "soundFX/boardpop.mp3";
        SoundManager2.getInstance().playSound(classId, sound, 1f, 0.8f);
    }

    public void playRandomWhirr() {
        if (RandomUtil.nextInt(2) == 0) {
            playRandomBoardPop();
            return;
        }
        SoundManager2.getInstance().playSound(classId, "soundFX/windmill.mp3", 1f, 0.7f);
    }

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

    public int getBuildingLayer(int t) {
        // Types 1 and 17 start at layer 3 and types 6, 8, 11 and 18 at layer 2. Every other type
        // starts at 1.
        if (t ==1 || t==17) {
            return 3;
        } else if (t == 6 || t == 8 || t == 11 || t == 18){
            return 2;
        }

        return 1;
    }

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

        // Types outside 1..20 fall back to 35. initRandomSlots only draws 1..20.
        return 35;
    }

    WordActor leftBoard;
    WordActor rightBoard;
    private ImageActor leftButton;
    private ImageActor rightButton;
    private LocalizedLabel leftLabel;
    private LocalizedLabel rightLabel;
    float baseY;

    ImageActor topBar2;
    ImageActor cityImage;
    ImageActor border;

    LevelNode sentenceLabel;

    GrammarQuestion wordData;


    ImageActor groundPanel;
    LevelScreen activeWordCard;
    boolean answered;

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
            if (leafCards.b == 1) {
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
            x = screenWidth * slotPatternB.j(0);
            slotPatternB.l(0);
        } else {
            if (leafCards.b == 1) {
                LevelScene existle = leafCards.get(0);
                // In game 45 the second leaf takes the half opposite the first: a first leaf at or
                // right of the centre sends it left (.08 or .2), otherwise right (.8 or .92). It
                // also reuses the first leaf's variant and stays silent.
                boolean opposite = (screenWidth * .5f <= existle.Q(existle.frameDelay));
                if (opposite) {
                    side = 1;
                } else {
                    side = 0;
                }
            }

            // side is random here. mirrored moves leaves outward, e.g. .08 instead of .2 of the
            // width.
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
        leaf.u0(5);
        leaf.x0(x, border.R() + border.A() * .4f, 5);

        if (RandomUtil.nextInt(2) == 0) {
            leaf.B0(-1.0F);
        }

        leaf.spawnLetterSprite("LeavesGreen103.png");
        sprites.a(new ValuePair<>(90, leaf));
        addActor(leaf);
        leafCards.a(leaf);
        leaf.advanceStep();

        if (gameType == 43) {
            onLeafSpawned();
        }
    }

    public void spawnLeafCards() {
        onLeafSpawned();
        spawnLeafCard();

        wrapDelayed(host.timer, new v0_2.a_2() {
            @Override
            public void run() {
                spawnLeafCard();
            }
        }, .3F);
    }

    public void onLeafSpawned() {

    }


    public void spawnWindmillCard() {
        int t = windmillId;

        String prefix = String.format(Locale.ENGLISH, "WM%d", t);
        // The file name pads the layer to two digits, e.g. WM1 with layer 5 gives "WM105.png".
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
        scene.u0(5);
        scene.x0(x, border.S(1), 5);
        scene.spawnLetterSprite(n);
        sprites.a(new ValuePair<>(20, scene));
        addActor(scene);
        scene.advanceStep();

        playWindmillWhirr();
    }

    public void spawnFarmCard() {
        int t = farmIds.f(farmCards.b);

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

        if (farmCards.b == 1) {
            LevelScene existFarm = farmCards.get(0);
            // A second farm goes to the half opposite the first. A farm on the left (.37) gets z
            // 30, one on the right (.63) gets z 25.
            boolean opposite = (screenWidth  * .5f <= existFarm.Q(existFarm.frameDelay));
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
        scene.u0(5);
        scene.x0(x, border.S(1), 5);
        scene.spawnLetterSprite(n);
        sprites.a(new ValuePair<>(z, scene));
        addActor(scene);

        int s = getStageNumber();
        // A house is allowed only up to stage 60, and at most one of the two farms gets one.
        if (s <= 60) {
            scene.hasHouse = true;
        }

        if (farmCards.b == 1) {
            LevelScene f = farmCards.get(0);
            if (f.hasHouse == true)
                scene.hasHouse = false;
        }
        scene.advanceStep();

        // The farm is added only after spawning, because farmCards.b at the top of this method
        // selects which farm id to use.
        farmCards.a(scene);

        playBoardPop();
    }

    public void playBoardPop() {
        playRandomBoardPop();
    }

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

        // The tank takes the side opposite the windmill, and the right side (.85) when no windmill
        // exists.
        if (windmillCard != null) {
            float wx = windmillCard.P();
            if (wx >= screenWidth * .5f) {
                x = screenWidth * .15f;
            } else {
                x = screenWidth * .85f;
            }
        } else {
            x = screenWidth * .85f;
        }

        // tankCard is the same object as scene, so about one tank in three gets the yellow tint.
        if (RandomUtil.nextInt(3) == 0) {
            tankCard.p0(ColorPalette.rgb(255.0f,234.0f,161.0f));
        }

        scene.frameDelay = 5;
        scene.u0(5);
        scene.x0(x, border.S(1), 5);
        scene.spawnLetterSprite(n);
        sprites.a(new ValuePair<>(20, scene));
        addActor(scene);
        scene.advanceStep();

        playTankFire();
    }

    public void spawnLogCard() {

        int t = RandomUtil.nextInt(2);
        t++;
        int side = 0;

        if (gameType == 45) {
            if (logCards.b == 1) {
                LevelScene existTank = logCards.get(0);
                // In game 45 the second log always gets the other of the two variants.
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
        // Only the second log gets advanceOnEnd set.
        scene.advanceOnEnd = (logCards.b == 1);
        float x = 0.0f;
        side = RandomUtil.nextInt(2);

        if (side == 0) {
            side = 1;
        } else {
            side = 0;
        }

        if (logCards.b == 1) {
            LevelScene existLog = logCards.get(0);
            // A second log takes the half opposite the first, e.g. first at .9 of the width sends
            // it to .1 (or .8 to .2 when mirrored).
            boolean opposite = (screenWidth * .5f <= existLog.P());
            if (opposite) {
                side = 1;
            } else {
                side = 0;
            }
        }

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
        scene.u0(5);
        scene.x0(x, border.R() - border.A(), 5);
        scene.spawnLetterSprite(n);
        // z 300 is the highest key used, so logs sort after every other actor.
        sprites.a(new ValuePair<>(300, scene));
        addActor(scene);
        logCards.a(scene);
        scene.advanceStep();
    }

    public void spawnBuildingCard() {
        int t = buildingTypes.f(buildingCards.b);

        String prefix = String.format(Locale.ENGLISH, "BuildingS%d", t);
        String n = String.format(Locale.ENGLISH, "%s%02d.png", prefix, getBuildingLayer(t));

        LevelScene tile = new LevelScene();
        tile.variant = t;
        tile.frame = getBuildingLayer(t);
        tile.frameCount = getBuildingFrame(t);
        tile.levelType = 0;
        tile.framePrefix = prefix;
        // Types 2, 4, 5, 7 and 18 are drawn 15% larger: 1.5 × 1.15 = 1.725.
        tile.scale = 1.5f;
        tile.game = this;

        if (t == 2 || t == 4 || t == 5 || t == 7 || t == 18) {
            tile.scale = 1.5f * 1.15f;
        }

        tile.frameDelay = 5;
        tile.u0(5);

        // Each building takes the next slot fraction, e.g. .425 × 1080 = 459.
        float x = slotPatternA.j(0) * screenWidth;
        slotPatternA.l(0);

        tile.x0(x, border.S(1), 5);
        tile.spawnLetterSprite(n);
        // z lies in 20..49, so buildings overlap in a random order.
        int z = RandomUtil.nextInt(30);
        z += 20;


        sprites.a(new ValuePair<>(z, tile));
        addActor(tile);
        buildingCards.a(tile);
        tile.advanceStep();
        playSoundForType(t);
    }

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

    public void animateBoardsIn() {
        // The correct word lands on either board at random. The press handlers compare label text,
        // not sides.
        if (RandomUtil.nextInt(2) == 0) {
            rightLabel.A1(wordData.getCorrectWord());
            leftLabel.A1(wordData.getWrongWord());
        } else {
            leftLabel.A1(wordData.getCorrectWord());
            rightLabel.A1(wordData.getWrongWord());
        }
        shrinkCardsToFit();

        // The boards start below the screen and slide up to baseY in .2 s. They are enabled after
        // the same .2 s, so taps during the slide do nothing.
        rightBoard.x0(rightBoard.Q(1),-rightBoard.A()*.5f,1);
        leftBoard.x0(leftBoard.Q(1), -leftBoard.A() * .5f,1);
        rightLabel.x0(rightLabel.Q(1),-rightBoard.A()*.5f,1);
        leftLabel.x0(leftLabel.Q(1), -leftBoard.A() * .5f,1);

        rightBoard.G0(true);
        leftBoard.G0(true);
        rightLabel.G0(true);
        leftLabel.G0(true);


        rightBoard.h(true);
        leftBoard.h(true);

        rightBoard.k(b0_2.t(rightBoard.Q(1), baseY + rightBoard.A() * .5f, 1,.2f));
        leftBoard.k(b0_2.t(leftBoard.Q(1), baseY + leftBoard.A() * .5f, 1,.2f));
        rightLabel.k(b0_2.t(rightLabel.Q(1),baseY + rightBoard.A() * .5f,1,.2f));
        leftLabel.k(b0_2.t(leftLabel.Q(1), baseY + leftBoard.A() * .5f,1,.2f));
        wrapDelayed(host.timer, new v0_2.a_2() {
            @Override
            public void run() {
                enableBoards();
            }
        }, 0.2F);
    }

    public void animateCityIn() {
        // The panel starts fully off the right edge, then slides to the centre in .15 s. Only
        // after that is the sentence built.
        groundPanel.x0(screenWidth + groundPanel.O() * .5f,groundPanel.S(1),1);

        Timing t = b0_2.t(screenWidth * .5f, groundPanel.S(1), 1, .15F);

        Action2 seq = b0_2.N(t, new w0_2() {
            @Override
            public void h() {
                spawnWordCard();
            }
        });

        groundPanel.k(seq);
    }

    public void spawnWordCard() {
        // Any previous sentence is removed first, so only one word card exists at a time.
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

        // The sentence area is inset 7.5% on each side and 10% top and bottom, which leaves 85% by
        // 80% of the panel.
        Bounds bounds = new Bounds(groundPanel.P() + groundPanel.O() * .075f, groundPanel.R() + groundPanel.A() * .1f,
                groundPanel.O() * .85f, groundPanel.A() * .8f);
        activeWordCard.buildSentence(wordData.getSentenceParts(), 2, bounds, AssetCache.AssetPaths.gQuestionLabelStyle);
        activeWordCard.x0(bounds.h(), bounds.i() + bounds.d(), 1);
        sprites.a(new ValuePair<>(205, activeWordCard));
        addActor(activeWordCard);
        activeWordCard.showWords(.2f);

        wrapDelayed(host.timer, new v0_2.a_2() {
            @Override
            public void run() {
                animateBoardsIn();
            }
        }, 0.2F);
        wrapDelayed(host.timer, new v0_2.a_2() {
            @Override
            public void run() {
                fadeInSentence();
            }
        }, 0.3F);
    }

    public void onRoundEnd() {
        // When getLives() equals getMoves() the session ends: level saved, city faded, timer
        // stopped, host hidden after .35 s. Otherwise a new round starts.
        if (gameHost.getLives() == gameHost.getMoves()) {
            adjustLevel();
            if (cityImage != null)
                cityImage.k(b0_2.k(.4F));
            host.stopTimer();

            wrapDelayed(host.timer, new v0_2.a_2() {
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

    public void disposeTexture(String key, int t) {
        // Logs of any variant are cached under "Logs0", so type 4 ignores the given key.
        if (t == 4) {
            key = "Logs0";
        }

        if (textureCache.d(key) != null) {
            getOrCreateTiledMap().d().n(textureCache.d(key).d(),true);
            textureCache.d(key).dispose();
        }
    }

    private void loadBuildingsAfterAd() {
        if (gameHost.getLives() == gameHost.getMoves()) {
            return;
        }

        gameHost.getAds().runAfterAd(() -> {
            // The load is posted back to the main thread because the ad callback may run
            // elsewhere.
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

    d_2<String, LevelData> textureCache = new d_2<>();

    private void loadOtherBuilding() {
        // Returns once every entry of farmTypes has been used as pendingTypes.b. Type 6 (leaves)
        // matches no branch and loads nothing.
        if (pendingTypes.b == farmTypes.b) {
            return;
        }
        int t = farmTypes.f(pendingTypes.b); // 6 = leaves, 4 = logs, 5 = tanks, 2 = farm, 3 = windmill

        if (t == 2) {
            int t2 = farmIds.f(farmCards.b);
            String prefix = String.format(Locale.ENGLISH, "Farm%d", t2);
            String lang = gameHost.getSettings().language;
            String fileName = String.format(Locale.ENGLISH, "%sfarm%d_%s", buildingPath, t2, lang);
            // The frame image loaded is the one numbered getFarmFrame, e.g. Farm3 gives
            // "Farm339.png" under buildingPath.
            textureCache.g(prefix, new LevelData(fileName));
            getOrCreateTiledMap().d().b(textureCache.d(prefix).d());

            int n1 = getFarmFrame(t2);
            loadAsset(String.format(Locale.ENGLISH, "%s%s%02d.png", buildingPath, prefix, n1));
        } else if (t == 3) {
            int t2 = windmillId;
            String prefix = String.format(Locale.ENGLISH, "WM%d", t2);
            String lang = gameHost.getSettings().language;
            String fileName = String.format(Locale.ENGLISH, "%swm%d_%s", buildingPath, t2, lang);
            textureCache.g(prefix, new LevelData(fileName));
            getOrCreateTiledMap().d().b(textureCache.d(prefix).d());

            int n1 = getWindmillFrame(t2);
            loadAsset(String.format(Locale.ENGLISH, "%s%s%02d.png", buildingPath, prefix, n1));
        } else if (t == 4) {
            String prefix = String.format(Locale.ENGLISH, "Logs%d", 0);
            String lang = gameHost.getSettings().language;
            String fileName = String.format(Locale.ENGLISH, "%slogs_%s", buildingPath, lang);
            textureCache.g(prefix, new LevelData(fileName));
            getOrCreateTiledMap().d().b(textureCache.d(prefix).d());

            // Both log variants share the single "Logs0" data entry, but each variant loads its
            // own frame image, e.g. Logs1 frame 29 gives "Logs129.png".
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
            textureCache.g(prefix, new LevelData(fileName));
            getOrCreateTiledMap().d().b(textureCache.d(prefix).d());

            int n1 = getTankFrame(t2);
            loadAsset(String.format(Locale.ENGLISH, "%s%s%02d.png", buildingPath, prefix, n1));
        }
    }

    public boolean containsBuildingType(int type) {
        for (int i = 0; i < buildingTypes.b; i++) {
            if (buildingTypes.f(i) == type) {
                return true;
            }
        }
        return false;
    }

    public boolean containsFarmType(int type) {
        for (int i = 0; i < farmIds.b; i++) {
            if (farmIds.f(i) == type) {
                return true;
            }
        }
        return false;
    }

    private void loadBuilding() {
        // Returns once buildingCards.b reaches buildingTypes.b. Otherwise it loads the data for
        // the next card, e.g. type 7 with language "en" gives "grammar/buildings/building7_en".
        if (buildingCards.b == buildingTypes.b) {
            return;
        }
        int t = buildingTypes.f(buildingCards.b);

        String prefix = String.format(Locale.ENGLISH, "BuildingS%d", t);
        String lang = gameHost.getSettings().language;
        String fileName = String.format(Locale.ENGLISH, "%sbuilding%d_%s", buildingPath, t,lang);
        textureCache.g(prefix, new LevelData(fileName));
        getOrCreateTiledMap().d().b(textureCache.d(prefix).d());

        int n = getBuildingFrame(t);
        loadAsset(String.format(Locale.ENGLISH, "%s%s%02d.png", buildingPath, prefix, n));
    }

    public void animateWordOut() {
        activeWordCard.resetWords(.2f);
        sentenceLabel.k(b0_2.k(.3f));
        Timing t = b0_2.t(-groundPanel.O() * .5f,groundPanel.S(1),1, .15F);

        Action2 seq = b0_2.P(b0_2.h(.2f) , new w0_2() {
            @Override
            public void h() {
                playWhooshSound();
            }
        },t, new w0_2() {
            @Override
            public void h() {
                onRoundEnd();
            }
        });

        groundPanel.k(seq);




        rightBoard.k(b0_2.t(rightBoard.Q(1),-rightBoard.A() * .5f,1,.2f));
        leftBoard.k(b0_2.t(leftBoard.Q(1),-leftBoard.A() * .5f,1,.2f));
        rightLabel.k(b0_2.t(rightLabel.Q(1),-rightBoard.A() * .5f,1,.2f));
        leftLabel.k(b0_2.t(leftLabel.Q(1),-leftBoard.A() * .5f,1,.2f));
    }

    public void enableBoards() {
        answered = true;
        if (leftBoard != null) {
            leftBoard.F0(r_2.enabled);
            leftBoard.b2(false);
        }

        if (rightBoard != null) {
            rightBoard.F0(r_2.enabled);
            rightBoard.b2(false);
        }
    }

    public void completeSentence() {
        activeWordCard.fillBlank(wordData.getCorrectWord(), true);

        wrapDelayed(host.timer, new v0_2.a_2() {
            @Override
            public void run() {
                animateWordOut();
            }
        }, 1.0F);
    }

    public void onRightChoice() {
        activeWordCard.fillBlank(wordData.getCorrectWord(), false);
    }

    public void onRightButtonPressed() {
        // Both boards are disabled before scoring, so a second tap cannot score twice.
        rightBoard.F0(r_2.disabled);
        leftBoard.F0(r_2.disabled);

        rightBoard.b2(true);
        leftBoard.b2(true);

        if (rightLabel.x1().X0().toString().equals(wordData.getCorrectWord())) {
            onPlayerCorrect();
        } else {
            onPlayerWrong();
        }
    }

    public void onLeftButtonPressed() {
        leftBoard.F0(r_2.disabled);
        rightBoard.F0(r_2.disabled);

        leftBoard.b2(true);
        rightBoard.b2(true);

        if (leftLabel.x1().X0().toString().equals(wordData.getCorrectWord())) {
            onPlayerCorrect();
        } else {
            onPlayerWrong();
        }
    }

    public void restartRound() {
        gameHost.resumeGame();

        wrapDelayed(host.timer, new v0_2.a_2() {
            @Override
            public void run() {
                animateWordOut();
            }
        }, 0.3F);
    }

    public void onCorrectAnswer() {
        fadeOutBoards();
        float h = getViewportHeight() * .78f - (topBar2.S(3));

        gameHost.setSpeed(h);

        wrapDelayed(host.timer, new v0_2.a_2() {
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
        turnCounter++;

        touchPoint = new PointF(screenWidth * .5f,topBar2.R());

        Vec2 wordP = activeWordCard.getBlankPosition();
        touchPoint = new PointF(activeWordCard.P() + wordP.a, activeWordCard.R() + wordP.b);

        showResultIndicator(true);

        undoCount++; //correct
        // Every third correct answer in a row plays the streak sound and restarts the count. A
        // wrong answer resets it to 0.
        if (turnCounter == 3) {
            SoundManager2.getInstance().playStreak(classId);
            turnCounter = 0;
        } else {
            SoundManager2.getInstance().playCorrect(classId);
        }

        moveCount++;
        WordActor board;
        LocalizedLabel label;
        if ( leftLabel.x1().X0().toString().equals(wordData.getCorrectWord()) ) {
            board = leftBoard;
            label = leftLabel;
        } else {
            board = rightBoard;
            label = rightLabel;
        }
        board.p0(ColorPalette.rgb(57.0f,207.0f,22.0f));
        label.p0(ColorPalette.white());

        Action2 seq = b0_2.O(b0_2.K(.9f, .9f, .05f), b0_2.K(1.1f, 1.1f, .1f), b0_2.K(1.0f, 1.0f, .1f));
        board.k(seq);
        wrapDelayed(host.timer, new v0_2.a_2() {
            @Override
            public void run() {
                completeSentence();
            }
        }, 0.3F);

        // processDrop adds new sprites, and sortSprites then reorders them by their z keys.
        processDrop();
        sortSprites();
        updateDifficultyProgress();
        reportWordResult(true);
        // Runs after processDrop, so the index it reads already points at the next card. Its
        // condition matches the session end in onRoundEnd, so nothing is loaded for a card that
        // never comes.
        loadBuildingsAfterAd();
    }

    @Override
    public void onPlayerWrong() {
        turnCounter = 0;

        Vec2 wordP = activeWordCard.getBlankPosition();
        touchPoint = new PointF(activeWordCard.P() + wordP.a, activeWordCard.R() + wordP.b);
        showResultIndicator(false);

        hintCount++;
        errorCount++;

        SoundManager2.getInstance().playWrong(classId);

        // the pressed board is the one that does not hold the correct word
        WordActor board;
        LocalizedLabel label;
        if ( leftLabel.x1().X0().toString().equals(wordData.getCorrectWord()) ) {
            board = rightBoard;
            label = rightLabel;
        } else {
            board = leftBoard;
            label = leftLabel;
        }
        label.p0(ColorPalette.white());
        board.p0(ColorPalette.rgb(221.0f,49.0f,49.0f));

        // The shake moves -1%, then twice +2%/-2%, then +1% of the board width. That nets to zero
        // in .3 s, so the board ends where it began.
        Action2  seq = b0_2.O(b0_2.o(-board.O() * .01f, 0.0f, .05f),b0_2.E(2,b0_2.N(b0_2.o(board.O() * .02f, 0.0f, .05f), b0_2.o(-board.O() * .02f,0.0f,.05f))),b0_2.o(board.O() * .01f, 0.0f, .05f));

        board.k(seq);

        SoundManager2.getInstance().playWrong(classId);
        wrapDelayed(host.timer, new v0_2.a_2() {
            @Override
            public void run() {
                // Runs .5 s after a wrong answer: it shows the correct word and a dialog, whose
                // callback restarts the round.
                onCorrectAnswer();
            }
        }, 0.5F);

        reportWordResult(false);
    }

    public void reportWordResult(boolean correct) {
        // Reports are recorded only for right-to-left languages.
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

    public void adjustLevel() {
        // Two errors keep the level without saving. Three or more lower it, down to 1. Fewer than
        // two raise it, up to 15.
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

    public void computeDifficulty() {
        difficulty = 1;
        int stage = getStageNumber();

        // Difficulty depends on level band and stage, e.g. level 9 at stage 60 gives 3, and at
        // stage 85 gives 1. Levels above 14 use the same limits as 13 and 14.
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

    public void resetRound() {
        applyBoardColors();
        computeDifficulty();
        animateCityIn();
    }


    @Override
    public void loadAssetsForStage() {
        playWhoshSound();
        computeDifficulty();
        animateCityIn();
    }

    @Override
    public void loadAssets() {
        super.loadAssets();

        SoundManager.getInstance().preload(classId, "soundFX/pop0.mp3","soundFX/leaves.mp3",
                "soundFX/woodlog.mp3","soundFX/tanksound.mp3","soundFX/windmill.mp3",
                "soundFX/boardpop.mp3","soundFX/boardpop2.mp3", "soundFX/boardpop3.mp3","soundFX/whosh.mp3","soundFX/whoosh_big.mp3",
                "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3", "soundFX/multiplier4.mp3", "soundFX/pop.mp3");
        if (gameType == 43) {
            loadTiledMap("grammar/" + gameHost.getSettings().language);
        } else {
            loadTiledMap("trickywords/" + gameHost.getSettings().language);
        }

        String appFont = DeviceFlags.isRtl ? "gameLabelBoldStyle" : "romanStyle";

        getSkin().a(AssetCache.AssetPaths.gQuestionLabelStyle,
                FontManager.getInstance().withColor(FontManager.getInstance().createLabelStyle(appFont, -2, 1.1F), ColorPalette.white()));
        getSkin().a(AssetCache.AssetPaths.gInstructionLabelStyle,
                FontManager.getInstance().withColor(FontManager.getInstance().createLabelStyle("gameLabelStyle", -2, 1.1F), ColorPalette.white()));

        // buildingPath is static, so the game type loaded last sets it for every instance.
        if (gameType == 43) {
            buildingPath = "grammar/buildings/";
        } else {
            buildingPath = "trickywords/buildings/";
        }

        e4.b_2.b_3 fontGlyph = getStyle(AssetCache.AssetPaths.gQuestionLabelStyle).a.a().d('_');

        if (fontGlyph != null) {
            fontGlyph.l--;
        }
    }

    public void initRandomSlots() {
        if (gameType == 43) {
            buildingTypes = new t_2();

            // Draws gameHost.getMoves() distinct building types from 1 to 20. The retry loop can
            // only end while getMoves() is at most 20.
            for (int i = 0; i < gameHost.getMoves(); i++) {
                int randType = RandomUtil.nextInt(20);
                randType++;

                while (containsBuildingType(randType) == true) {
                    randType = RandomUtil.nextInt(20);
                    randType++;
                }

                buildingTypes.a(randType);
            }
        } else if (gameType == 45) {
            farmTypes = new t_2();
            farmIds = new t_2();

            pickFarmId();
            farmTypes.a( 2);
            int type1 = 0;

            type1 = RandomUtil.nextInt(2);

            if (type1 == 0) {
                pickFarmId();
                farmTypes.a(2);
            } else {
                pickWindmillId();
                farmTypes.a(3);
            }

            // Only the two branches above set the second entry: type1 of 0 makes it a farm (2), 1
            // makes it a windmill (3). The two checks below complete the list before the typeOrder
            // entries are added.
            if (farmTypes.d(3)) { //windmill already added, add another farm
                pickFarmId();
                farmTypes.a(2);
            }
            if (!farmTypes.d( 3)) { //no windmill yet, add one
                pickWindmillId();
                farmTypes.a(3);
            }

            // typeOrder is filled in initSlotPatterns, so that must run first. A tank id is drawn
            // only when 5 appears in it, which it does once.
            for (int i = 0; i < typeOrder.b; i++) {
                int num = typeOrder.f(i);
                if (num == 5) {
                    pickTankId();
                }
                farmTypes.a(num);
            }
        }

        if (gameType == 43) {
            loadBuilding();
        } else if (gameType == 45) {
            loadOtherBuilding();
        }
    }

    @Override
    public void updateDifficultyProgress() {
        // Each correct answer scores 5000 plus 130 per level above 1, e.g. level 15 gives 6820.
        int points = (level - 1) * 130 + 5000;
        gameHost.addScore(points);
        ((GameHost) gameHost).setCorrectCount(((GameHost) gameHost).getCorrectCount() + 1);
    }

    @Override
    public void dispose() {
        if (textureCache != null) {
            // The cached data is disposed before the map is cleared, since clearing would drop the
            // references.
            for (f0_2.b_2<String, LevelData> entry : textureCache) {
                entry.b.dispose();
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

    c_2<ValuePair<Integer, f_2>> sprites;

    @Override
    public void updateLayout() {
        super.updateLayout();

        stageIndex = 1;

        // level comes from rank and is never below 1.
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

        // All card lists are recreated here, so every spawn and the dispose checks depend on
        // updateLayout having run.
        buildingCards = new c_2<>();
        leafCards = new c_2<>();
        pendingTypes = new t_2();
        farmCards = new c_2<>();
        logCards = new c_2<>();
        sprites = new c_2<>();

        String topBarImage = (gameType == 45) ? "trickyShortRec.png" : "grammarShortRec.png";
        topBar2 = new ImageActor(gameHost.createSprite(topBarImage, 1.2f));
        gameHost.drawLabel(topBar2, topBarImage,1.2f);
        topBar2.B0(5);
        topBar2.u0(3);
        topBar2.x0(screenWidth * .5f, screenHeight * .64f,3);
        ValuePair<Integer, f_2> p8 = new ValuePair<>(100, topBar2); //z ordered actors
        sprites.a(p8);


        ImageActor whiteRec = new ImageActor(gameHost.createSprite("grammarWhiteRec.png", 1.2f));
        gameHost.drawLabel(whiteRec, "grammarWhiteRec.png",1.2f);
        whiteRec.B0(topBar2.H());
        whiteRec.u0(3);
        whiteRec.x0(screenWidth * .5f, topBar2.S(3) - topBar2.A(),3);
        whiteRec.p0(ColorPalette.rgb(26.0f, 51.0f, 138.0f));

        if (gameType == 45) {
            whiteRec.p0(ColorPalette.rgb(16.0f, 82.0f, 14.0f));
        }
        ValuePair<Integer, f_2> p9 = new ValuePair<>(100, whiteRec); //z ordered actors
        sprites.a(p9);

        border = new ImageActor(gameHost.loadSprite("grammarBorder.png"));
        gameHost.showLabel(border, "grammarBorder.png");
        border.p0(ColorPalette.rgb(11.0f, 66.0f, 102.0f));

        if (gameType == 45) {
            border.p0(ColorPalette.rgb(19.0f, 87.0f, 14.0f));
        }

        border.B0(5);
        border.u0(1);
        border.x0(screenWidth * .5f, topBar2.S(3) - border.A() * .5f,1);
        ValuePair<Integer, f_2> p4 = new ValuePair<>(101, border); //z ordered actors
        sprites.a(p4);

        String cityImageName = (gameType == 45) ? "mountainsBack.png" : "grammarCity.png";
        float siz = (gameType == 43) ? .95f : 1.0f;
        cityImage = new ImageActor(gameHost.createSprite(cityImageName,siz));
        gameHost.drawLabel(cityImage, cityImageName,siz);

        cityImage.u0(5);
        if (gameType == 43) {
            cityImage.x0(screenWidth * .5f, border.S(1) - cityImage.A() * .1f, 5);
        } else {
            cityImage.x0(screenWidth * .5f, border.S(1) - cityImage.A() * .05f, 5);
        }

        cityImage.y().d = 0.0f;

        ValuePair<Integer, f_2> p = new ValuePair<>(5, border); //z ordered actors
        sprites.a(p);

        addActor(cityImage);
        addActor(topBar2);
        addActor(whiteRec);
        addActor(border);


        Action2 cityAnimation = b0_2.N(b0_2.h(.5F), b0_2.c(0.23529412F,.5f));

        if (gameType == 45) {
            cityAnimation = b0_2.N(b0_2.h(.5F), b0_2.j(.5F));
        }

        cityImage.k(cityAnimation);

        groundPanel = new ImageActor(gameHost.createSprite("grammarTextRec.png", 1.1f));
        gameHost.drawLabel(groundPanel,"grammarTextRec.png", 1.1f);
        groundPanel.p0(ColorPalette.black());
        groundPanel.u0(1);
        groundPanel.x0(screenWidth + groundPanel.O() * .5f,screenHeight * .45f,1);
        ValuePair<Integer, f_2> p2 = new ValuePair<>(101, groundPanel); //z ordered actors
        groundPanel.y().d = 0.35294117647058826f;
        sprites.a(p2);
        addActor(groundPanel);

        // The boards must exist before topHitbox reads leftBoard.
        initBoardButtons();

        float topHitbox = leftBoard.S(1) + leftBoard.A() * .5f;
        float screenSlotHeight = groundPanel.S(1) - groundPanel.A() *.5f - topHitbox;
        // The instruction label is centred halfway between topHitbox and the lower point computed
        // from groundPanel.
        float screenSlotY = topHitbox + (screenSlotHeight * .5f);

        sentenceLabel = new LevelNode(new j_2(DeviceFlags.getInstance().translate("Choose a word to fill in the blank"),
                AssetCache.getInstance().getLabelStyle(AssetCache.AssetPaths.gInstructionLabelStyle)));
        sentenceLabel.x1().p0(ColorPalette.rgb(143.0f,214.0f,255.0f));
        if (gameType == 45) {
            sentenceLabel.x1().p0(ColorPalette.rgb(194.0f,235.0f,191.0f));
        }
        sentenceLabel.u0(1);
        sentenceLabel.x0(screenWidth * .5f, screenSlotY,1);
        sentenceLabel.y().d = 0.0f;

        ValuePair<Integer, f_2> p3 = new ValuePair<>(105, sentenceLabel); //z ordered actors
        sprites.a(p3);

        addActor(sentenceLabel);

        // initSlotPatterns must precede initRandomSlots, which reads typeOrder for game 45 and
        // loads the first card's assets.
        initSlotPatterns();
        initLeafPattern();
        initRandomSlots();
    }

}
