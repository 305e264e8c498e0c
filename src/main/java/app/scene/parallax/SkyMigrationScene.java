/*
 * Plays a timed day-to-night sky: a sun drifts and fades, four faint clouds drift left with
 * wrap-around, a tree strip fades in, and a night sky fades in once a per-second countdown reaches
 * zero. loadAssets creates the textures, buildLayers builds the trees and sun from them, and
 * onEnter uses the sun and cloud textures, so the calls must come in that order. onEnter takes the
 * countdown length from SoundManager2 for the level and starts a repeating task. onCountdownTick
 * decrements the count while the host is not paused and, at zero, shows the night sky and cancels
 * the task. dispose releases every texture this class created.
 */
package app.scene.parallax;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;

import com.alrilin.android.managers.SoundManager2;

import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.screens.WordConnectScreen;
import app.ui.PauseScreen;
import app.utils.RandomUtil;

public class SkyMigrationScene extends WordConnectScreen {
    Image skySprite;
    Texture skyTexture;
    Image treesSprite;
    Texture treesTexture;
    Image sunSprite;
    Texture sunTexture;
    Image firstCloud;
    Image secondCloud;
    Image thirdCloud;
    Image fourthCloud;
    Texture cloudTexture;
    Texture bigCloudTexture;

    /**
     * Kept so that onCountdownTick can cancel the repeating task once the countdown hits zero.
     */
    Timer.Task countdownTask;
    float screenWidth2;
    float screenHeight2;
    int countdown;

    public SkyMigrationScene(Context game, PauseScreen pause) {
        super(game, pause);

        screenWidth2 = Gdx.graphics.getWidth();
        screenHeight2 = Gdx.graphics.getHeight();

    }

    @Override
    public void onEnter() {

        // Seconds until night; the sun timing below depends on this value.
        countdown = SoundManager2.getInstance().countForLevel(level);

        // The sun drifts across while fading out over the last six seconds
        ParallelAction sunAction = Actions.parallel(
                Actions.moveTo(screenWidth2 * 0.8f, screenHeight2 * 0.15f, countdown + 3),
                Actions.sequence(
                        Actions.delay(countdown - 6),
                        Actions.alpha(0.0f, 6.0f)));

        // Example: a countdown of 30 moves the sun for 33 s toward (0.8w, 0.15h) and starts the
        // fade at 24 s, so the sun is invisible at 30 s, the moment the countdown ends.
        sunSprite.addAction(sunAction);

        Texture texture1 = cloudTexture;
        Texture texture2 = bigCloudTexture;
        // A coin flip picks which of the first two clouds is big; the third and fourth always use
        // the small texture, at 90% and 80% size.
        if (RandomUtil.nextInt(2) == 0) {
            texture1 = bigCloudTexture;
            texture2 = cloudTexture;
        }

        // These two images only supply the textures' aspect ratios, since an Image starts at its
        // texture's size; they are never added to the stage.
        Image cloud1Body = new Image(cloudTexture);
        Image cloud2Body = new Image(bigCloudTexture);

        // Big clouds are 40% of screen width and small ones 25%, each keeping its texture's aspect
        // ratio. Example: a width of 1000 and a 2:1 big texture give 400 × 200.
        float cloudWidth = screenWidth2 * 0.4f;
        float cloudHeight = ((float) cloud2Body.getHeight() / (float) cloud2Body.getWidth()) * cloudWidth;

        float cloudWidth2 = screenWidth2 * 0.25f;
        float cloudHeight2 = ((float) cloud1Body.getHeight() / (float) cloud1Body.getWidth()) * cloudWidth2;

        // Rows start at 80% of height and step down 10% each, with randomCloudYOffset lowering
        // every row except the first.
        float ny = screenHeight2 * 0.8f;


        firstCloud = new Image(texture1);
        firstCloud.setSize((texture1 == bigCloudTexture) ? cloudWidth : cloudWidth2,
                (texture1 == bigCloudTexture) ? cloudHeight : cloudHeight2);
        firstCloud.setPosition(randomCloudX(), ny);

        ny -= screenHeight2 * 0.1f;

        firstCloud.getColor().a = 0f;
        addActor(firstCloud);


        secondCloud = new Image(texture2);
        secondCloud.setSize((texture2 == bigCloudTexture) ? cloudWidth : cloudWidth2,
                (texture2 == bigCloudTexture) ? cloudHeight : cloudHeight2);
        secondCloud.setPosition(randomCloudX(), ny - randomCloudYOffset());

        ny -= screenHeight2 * 0.1f;


        secondCloud.getColor().a = 0f;
        addActor(secondCloud);

        Texture texture3 = cloudTexture;
        thirdCloud = new Image(texture3);
        thirdCloud.setSize(0.9f * ((texture3 == bigCloudTexture) ? cloudWidth : cloudWidth2),
                0.9f * ((texture3 == bigCloudTexture) ? cloudHeight : cloudHeight2));
        thirdCloud.setPosition(randomCloudX(), ny - randomCloudYOffset());

        ny -= screenHeight2 * 0.1f;


        thirdCloud.getColor().a = 0f;
        addActor(thirdCloud);

        Texture texture4 = cloudTexture;
        fourthCloud = new Image(texture4);
        fourthCloud.setSize((texture4 == bigCloudTexture) ? cloudWidth * 0.8f : cloudWidth2 * 0.8f,
                (texture4 == bigCloudTexture) ? cloudHeight * 0.8f : cloudHeight2 * 0.8f);

        fourthCloud.setPosition(randomCloudX(), ny - randomCloudYOffset());
        fourthCloud.getColor().a = 0f;
        addActor(fourthCloud);

        // All four clouds fade in to a very faint 0.08 alpha.
        float a = 0.08f;
        firstCloud.addAction(Actions.alpha(a, 0.2f));
        secondCloud.addAction(Actions.alpha(a, 0.2f));
        thirdCloud.addAction(Actions.alpha(a, 0.2f));
        fourthCloud.addAction(Actions.alpha(a, 0.2f));

        treesSprite.addAction(Actions.alpha(1.0f, 0.3f));

        // The task's run calls onCountdownTick; wrapSized receives 0f and 1f alongside it.
        countdownTask = wrapSized(host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                onCountdownTick();
            }
        }, 0f, 1f);
    }

    @Override
    public void onExit() {
        // Trees and clouds fade over 1.5 s; the sun is left to finish its own action.
        treesSprite.addAction(Actions.alpha(0f, 1.5f));

        firstCloud.addAction(Actions.alpha(0.0f, 1.5f));
        secondCloud.addAction(Actions.alpha(0.0f, 1.5f));
        thirdCloud.addAction(Actions.alpha(0.0f, 1.5f));
        fourthCloud.addAction(Actions.alpha(0.0f, 1.5f));
    }

    @Override
    public void update() {
        super.update();
        if (host.isPaused()) return;

        float delta = Gdx.graphics.getDeltaTime();
        // Clouds move 13 pixels per second; a cloud wraps once fully off the left edge and
        // re-enters with its left edge at the right border.
        float cloudSpeed = 13 * delta;

        if (firstCloud != null) {
            if (firstCloud.getX() < -firstCloud.getWidth()) {
                firstCloud.setPosition(screenWidth2, firstCloud.getY());
            } else {
                firstCloud.setPosition(firstCloud.getX() - cloudSpeed, firstCloud.getY());
            }
        }

        if (secondCloud != null) {
            if (secondCloud.getX() < -secondCloud.getWidth()) {
                secondCloud.setPosition(screenWidth2, secondCloud.getY());
            } else {
                secondCloud.setPosition(secondCloud.getX() - cloudSpeed, secondCloud.getY());
            }
        }

        if (thirdCloud != null) {
            if (thirdCloud.getX() < -thirdCloud.getWidth()) {
                thirdCloud.setPosition(screenWidth2, thirdCloud.getY());
            } else {
                thirdCloud.setPosition(thirdCloud.getX() - cloudSpeed, thirdCloud.getY());
            }
        }

        if (fourthCloud != null) {
            if (fourthCloud.getX() < -fourthCloud.getWidth()) {
                fourthCloud.setPosition(screenWidth2, fourthCloud.getY());
            } else {
                fourthCloud.setPosition(fourthCloud.getX() - cloudSpeed, fourthCloud.getY());
            }
        }
    }

    @Override
    public void buildLayers() {
        super.buildLayers();

        treesSprite = new Image(treesTexture);
        // The strip's height is screen width × texture height/width; for example, a 2000 × 500
        // texture on a 1000-wide screen gives 1000 × 250. The strip is then lowered by 10% of its
        // height, so its bottom is cut off.
        float scaleY = (float) treesSprite.getHeight() / (float) treesSprite.getWidth();
        float treesWidth = scaleY * screenWidth2;
        treesSprite.setSize(screenWidth2, treesWidth);
        treesSprite.getColor().a = 0f;
        treesSprite.setPosition(0, -treesSprite.getHeight() * 0.1f);

        sunSprite = new Image(sunTexture);
        sunSprite.setSize(screenWidth2 * 0.15f, screenWidth2 * 0.15f);
        // The sun starts at 0.2 alpha, and onEnter's action later fades it to 0.
        sunSprite.getColor().a = 0.2f;
        sunSprite.setPosition(screenWidth2 * 0.6f, screenHeight2 * 0.7f);

        addActor(sunSprite);
        addActor(treesSprite);
    }


    void onCountdownTick() {
        // Ticks that fire while paused leave the count unchanged.
        if (!host.isPaused()) {
            countdown--;
        }

        // Switch to the night sky once the countdown runs out
        if (countdown == 0) {
            showSkyBackground();
            countdownTask.cancel();
        }
    }

    public void showSkyBackground() {
        // Creates a new texture on each call, kept in skyTexture so that dispose can free it.
        skyTexture = new Texture("migration/backGameSkyNight.png");
        skySprite = new Image(skyTexture);
        skySprite.setSize(screenWidth2, screenHeight2);
        skySprite.getColor().a = 0;
        skySprite.setPosition(0, 0);
        // The sky is inserted at index 2 of the stage's actors rather than on top, then held
        // invisible for 3 s before a 1.5 s fade-in.
        getStage().addActorAt(2, skySprite);
        skySprite.addAction(Actions.sequence(Actions.delay(3f), Actions.fadeIn(1.5f)));
    }

    float randomCloudX() {
        return screenWidth2 * (RandomUtil.nextInt(100) / 100f);
    }

    float randomCloudYOffset() {
        // Callers subtract this, so nextInt(5) returning 4 lowers a row by 4% of screen height.
        return screenHeight2 * (RandomUtil.nextInt(5) / 100f);
    }

    @Override
    public void dispose() {
        super.dispose();
        treesTexture.dispose();
        sunTexture.dispose();
        cloudTexture.dispose();
        bigCloudTexture.dispose();

        // skyTexture stays null until the countdown has finished, hence the check.
        if (skyTexture != null) {
            skyTexture.dispose();
        }
    }

    @Override
    public void loadAssets() {
        super.loadAssets();
        treesTexture = new Texture("migration/treesBottom.png");
        sunTexture = new Texture("migration/circleSun.png");
        cloudTexture = new Texture("migration/cloud.png");
        bigCloudTexture = new Texture("migration/cloudBig.png");
    }
}
