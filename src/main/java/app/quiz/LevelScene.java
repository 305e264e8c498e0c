/*
 * Animates one building card: a letter image is swapped frame by frame on a timer, and by
 * levelType it grows a tree (1 and 6), pops a chicken at a house (2) or adds a spinning mill fan
 * (3). spawnLetterSprite must run first, since it records in area the bounds every later sprite is
 * placed from. advanceStep or the tree's animation starts the timer, and animateFrame advances
 * frame on each tick until it passes frameCount, then stops the timer and may pass the textures to
 * game.disposeTexture.
 */
package app.quiz;

import ui.liner.WordActor;
import app.talbelor.BuildingGameScreen;
import app.utils.RandomUtil;

import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.managers.SoundManager2;

import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class LevelScene extends WordActor {
    Image letterSprite;
    Image treeSprite;
    Image fanSprite;
    Image chickenSprite;

    public BuildingGameScreen game;
    public int levelType;

    /**
     * Number of the last frame shown: 0 before the first tick and frameCount + 1 once the
     * animation has ended.
     */
    public int frame;
    public int frameDelay = 5;
    public String framePrefix;
    public int frameCount;
    public boolean finished;
    /**
     * When true, the end of the animation calls game.disposeTexture with framePrefix and
     * levelType.
     */
    public boolean advanceOnEnd = true;

    public boolean playSound;
    public boolean hasHouse;

    private Timer.Task animTimer;
    public int variant;



    private void scheduleTimer(float delay) {
        // Cancels any running task first, so only one timer drives animateFrame.
        if (animTimer != null) animTimer.cancel();
        this.animTimer = game.wrapSized(game.host.timer, frameTask, delay, delay + delay);
    }


    Timer.Task frameTask = new Timer.Task() {
        @Override
        public void run() {
            animateFrame();
        }
    };

    private final Rectangle area = new Rectangle();

    public void spawnHouseChicken() {
        // Only house levels get a chicken, and only once per scene.
        if (levelType != 2 || chickenSprite != null) return;
        chickenSprite = new Image(game.assets.getAtlasRegion("houseChicken.png"));
        game.assets.registerAtlasImage(chickenSprite, "houseChicken.png");
        if (RandomUtil.nextInt(2) == 0) chickenSprite.setScaleX(-1);
        chickenSprite.setOrigin(5);
        float chickX = area.x + area.width * 0.66f;
        float chickY = area.y + area.height * 0.97f;
        // With area y 100 and height 200 the chicken sits at 294 by default, 254 for variants 1, 2
        // and 6, and 282 for variant 3.
        if (variant == 1 || variant == 6 || variant == 2) chickY = area.y + area.height * 0.77f;
        else if (variant == 3) chickY = area.y + area.height * 0.91f;

        chickenSprite.setPosition(chickX, chickY, 5);
        chickenSprite.setScale(0);
        addActorAt(0, chickenSprite);
        // Starting from scale 0, it overshoots and bounces in five 0.2 s steps and reaches full
        // size after one second.
        SequenceAction chickAnim = Actions.sequence(
                Actions.scaleTo(1.3f, 1.3f, 0.2f),
                Actions.scaleTo(0.7f, 0.7f, 0.2f),
                Actions.scaleTo(1.15f, 1.15f, 0.2f),
                Actions.scaleTo(0.85f, 0.85f, 0.2f),
                Actions.scaleTo(1.0f, 1.0f, 0.2f)
        );
        chickenSprite.addAction(chickAnim);
    }


    public void advanceStep() {
        // Levels 1 and 6 grow a tree; other levels do nothing while frame is still 0, otherwise
        // they restart the frame timer at a 0.017 s delay.
        if (levelType != 1 && levelType != 6) {
            if (frame == 0) return;
            finished = true;
            scheduleTimer(0.017F);
        } else spawnTree();
    }


    public void spawnLetterSprite(String albumFile) {
        letterSprite = new Image(game.assets.getRegion(albumFile, opacity));
        game.assets.registerImage(letterSprite, albumFile, opacity);
        letterSprite.setOrigin(frameDelay);
        letterSprite.setPosition(0, 0, frameDelay);
        addActor(letterSprite);
        // The tree, chicken and fan are positioned from these bounds, so they need this call
        // first.
        area.set(letterSprite.getX(), letterSprite.getY(), letterSprite.getWidth(), letterSprite.getHeight());
    }

    public void spawnTree() {
        // A random number from 1 to 3, e.g. 2 gives grammarGTree2.png; level 6 replaces the name
        // with a farm tree picked by variant.
        int treeNum = RandomUtil.nextInt(3) + 1;
        String treeFile = String.format(Locale.ENGLISH, "grammarGTree%d.png", treeNum);

        if (levelType == 6) {
            treeFile = String.format(Locale.ENGLISH, "farmTree%d.png", variant);
        }

        treeSprite = new Image(game.assets.getRegion(treeFile, opacity));
        game.assets.registerImage(treeSprite, treeFile, opacity);
        treeSprite.setOrigin(5);
        // The tree starts anchored at the middle of area's bottom edge, at 30% size and fully
        // transparent.
        treeSprite.setPosition(area.x + area.width * 0.5f, area.y, 5);
        treeSprite.setScale(0.3f);
        treeSprite.getColor().a = 0;
        addActorAt(0, treeSprite);

        if (levelType == 1) {
            // On level 1, tree 3 is raised by a quarter of area's height while the whole card
            // moves down by the same amount; with height 200 both shifts are 50, so the tree stays
            // put on screen and the letter sprite drops.
            if (treeNum == 3) {
                treeSprite.setPosition(area.x + area.width * 0.5f, area.y + area.getHeight() * 0.25f, 5);
                setPosition(getX(), getY() - area.getHeight() * 0.25f);
            }
        }

        ScaleToAction grow = Actions.scaleTo(1.1f, 1.1f, 0.2f);
        ScaleToAction shrink = Actions.scaleTo(0.9f, 0.9f, 0.1f);
        ScaleToAction settle = Actions.scaleTo(1.0f, 1.0f, 0.1f);
        // The tree grows to 110% in 0.2 s, plays the leaf sound, shrinks to 90%, then markFinished
        // starts the frame timer while it settles back to full size.
        SequenceAction treeAnim = Actions.sequence(
                grow,
                new RunnableAction() { @Override public void run() { playLeafSound(); } },
                shrink,
                new RunnableAction() { @Override public void run() { markFinished(); } },
                settle
        );

        treeSprite.addAction(Actions.fadeIn(0.1F));
        treeSprite.addAction(treeAnim);
    }

    public void spawnMillFan() {
        // Only mill levels get a fan, and only once; variant picks its image and, for variant 6, a
        // higher position.
        if (levelType != 3 || fanSprite != null) return;
        String fanAlbumFile = String.format(Locale.ENGLISH, "millFan%d.png", variant);

        fanSprite = new Image(game.assets.getAtlasRegion(fanAlbumFile));
        game.assets.registerAtlasImage(fanSprite, fanAlbumFile);

        fanSprite.setScale(0);
        fanSprite.setOrigin(1);
        fanSprite.setPosition(area.x + area.width * 0.5f, area.y + area.height * 0.87f, 1);

        if (variant == 6) fanSprite.setPosition(area.x + area.width * 0.5f, area.y + area.height * 0.97f, 1);

        addActor(fanSprite);
        // A full turn every 5.5 s, forever, while a separate 0.6 s pulse brings the fan up from
        // scale 0.
        RepeatAction fanAnim = Actions.forever(Actions.rotateBy(-360, 5.5f));
        fanSprite.addAction(fanAnim);

        SequenceAction pulseAnim = Actions.sequence(
                Actions.scaleTo(1.15f, 1.15f, 0.2f),
                Actions.scaleTo(0.85f, 0.85f, 0.2f),
                Actions.scaleTo(1.0f, 1.0f, 0.2f)
        );
        fanSprite.addAction(pulseAnim);

        SoundManager2.getInstance().playSound(game.classId, "soundFX/pop.mp3", 1, 0.8f);
    }

    public void playLeafSound() {
        if (playSound) SoundManager2.getInstance().playSound(game.classId, "soundFX/leaves.mp3", 1, 0.8f);
    }

    public void animateFrame() {
        frame++;
        // frame is incremented before the name is built, so the first tick shows frame 01; prefix
        // mill with frame 7 gives mill07.png.
        String frameName = String.format(Locale.ENGLISH, "%s%02d.png", framePrefix, frame);
        if (levelType == 2 && hasHouse){
            // Extras appear ten frames before the end, e.g. frame 20 when frameCount is 30; with
            // frameCount 10 or less that frame is never reached.
            int houseSpawnFrame = frameCount - 10;
            if(frame == houseSpawnFrame) spawnHouseChicken();
        }
        if (levelType == 3) {
            int fanSpawnFrame = frameCount - 10;
            if (frame == fanSpawnFrame) spawnMillFan();
        }

        if (frame <= frameCount) {
            if (letterSprite == null) return;
            letterSprite.setDrawable(new TextureRegionDrawable(game.assets.getRegion(frameName, opacity)));
            game.assets.registerImage(letterSprite, frameName, opacity);
        } else {
            // Past the last frame, tree levels hide the whole card, and the timer is cancelled so
            // animateFrame stops being called.
            if (levelType == 1 || levelType == 6) getColor().a = 0;

            if (animTimer != null) {
                animTimer.cancel();
                animTimer = null;
            }

            if (letterSprite != null) {
                if (levelType != 1 && levelType != 6) {
                    // Other levels show their last frame again, this time looked up with
                    // BuildingGameScreen.buildingPath in front of framePrefix.
                    String lastFrame = String.format(Locale.ENGLISH, "%s%s%02d.png", BuildingGameScreen.buildingPath, framePrefix, frameCount);
                    letterSprite.setDrawable(new TextureRegionDrawable(game.assets.getRegion(lastFrame, opacity)));
                    game.assets.registerImage(letterSprite, lastFrame, opacity);
                }
            }
            if (advanceOnEnd) game.disposeTexture(framePrefix, levelType);
        }
    }

    public void markFinished() {
        finished = true;
        scheduleTimer(0.017F);
    }

    /** Size factor BuildingGameScreen gives each card before it spawns its sprites. */
    public float scale = 1f;
}
