/*
 * Lays out three cloud images in rows near the top of a word-game screen and drifts them left with
 * wrap-around. onEnter picks the image set and the scale from the level, shuffles the images
 * between rows, stacks the rows downward from 90% of screen height and fades them in. update then
 * moves them every frame through moveClouds. loadAssets loads the same three images that onEnter
 * chooses, so the level test has to agree in both places.
 */
package app.scene.parallax;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Align;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.screens.WordConnectScreen;
import app.ui.PauseScreen;
import app.utils.RandomUtil;

public class CloudRowScene extends WordConnectScreen {

    Image bottomCloud;
    Image middleCloud;
    Image topCloud;

    public CloudRowScene(Context game, PauseScreen pause) {
        super(game, pause);
    }

    @Override
    public void onEnter() {

        String bottomCloudType;
        String middleCloudType;
        String topCloudType;

        // Level 45 uses the tricky image set at a smaller scale; every other level uses the
        // grammar set.
        if (level == 45) {
            topCloudType = "trickyCloud3.png";
            middleCloudType = "trickyCloud2.png";
            bottomCloudType = "trickyCloud1.png";
        } else {
            topCloudType = "grammarCloud3.png";
            middleCloudType = "grammarCloud2.png";
            bottomCloudType = "grammarCloud1.png";
        }

        // Randomly shuffle the cloud images between the three rows
        if (RandomUtil.nextInt(2) == 0) {
            String swap = middleCloudType;
            middleCloudType = bottomCloudType;
            bottomCloudType = swap;
        }

        // Worked case, starting from top 3, middle 2, bottom 1 with the first swap taken (middle
        // 1, bottom 2): the rotation branch gives top 2, middle 3, bottom 1. Heads then heads
        // skips both changes, and the else branch swaps top and bottom.
        if (RandomUtil.nextInt(2) == 0) {
            if (RandomUtil.nextInt(2) != 0) {
                String swap = middleCloudType;
                middleCloudType = topCloudType;
                topCloudType = bottomCloudType;
                bottomCloudType = swap;
            }
        } else {
            String swap = bottomCloudType;
            bottomCloudType = topCloudType;
            topCloudType = swap;
        }

        // Rows are placed by their centres: the top row at 90% of height, and each lower row 1.6
        // cloud heights further down plus randomCloudSpacing. For example, a height of 1000 and
        // clouds 100 tall give centres of 900, 740 and 580 before spacing.
        float clodRy = screenHeight * 0.9f;


        float scale = 1.3f;
        if (level == 45) {
            scale = 1.15f;
        }


        topCloud = new Image(game.createSprite(topCloudType, scale));
        game.drawLabel(topCloud, topCloudType, scale);
        topCloud.setPosition(randomCloudX(), clodRy, Align.center);
        topCloud.getColor().a = 0f;
        addActor(topCloud);
        clodRy -= topCloud.getHeight() * 1.6f;


        middleCloud = new Image(game.createSprite(middleCloudType, scale));
        game.drawLabel(middleCloud, middleCloudType, scale);
        middleCloud.setPosition(randomCloudX(), clodRy - randomCloudSpacing(), Align.center);
        middleCloud.getColor().a = 0f;
        addActor(middleCloud);
        clodRy -= middleCloud.getHeight() * 1.6f;


        bottomCloud = new Image(game.createSprite(bottomCloudType, scale));
        game.drawLabel(bottomCloud, bottomCloudType, scale);
        bottomCloud.setPosition(randomCloudX(), clodRy - randomCloudSpacing(), Align.center);
        bottomCloud.getColor().a = 0f;
        addActor(bottomCloud);

        // Only levels 43 and 45 fade the clouds in; on any other level they stay at alpha 0 while
        // still moving.
        if (level == 43) {
            topCloud.addAction(Actions.alpha(0.3529412f, 0.2f));
            middleCloud.addAction(Actions.alpha(0.3529412f, 0.2f));
            bottomCloud.addAction(Actions.alpha(0.3529412f, 0.2f));
        } else if (level == 45) {
            topCloud.addAction(Actions.alpha(1.0f, 0.2f));
            middleCloud.addAction(Actions.alpha(1.0f, 0.2f));
            bottomCloud.addAction(Actions.alpha(1.0f, 0.2f));
        }
    }

    @Override
    public void onExit() {
        // A 0.2 s fade-out; the clouds keep moving, since moveClouds does not check alpha.
        topCloud.addAction(Actions.fadeOut(0.2f));
        middleCloud.addAction(Actions.fadeOut(0.2f));
        bottomCloud.addAction(Actions.fadeOut(0.2f));
    }

    @Override
    public void update() {
        super.update();
        float delta = Gdx.graphics.getDeltaTime();
        moveClouds(delta);
    }

    @Override
    public void buildLayers() {
        super.buildLayers();
    }

    float randomCloudX() {
        // nextInt(100) returning 25 centres a cloud at a quarter of the screen width.
        return screenWidth * (RandomUtil.nextInt(100) / 100f);
    }

    float randomCloudSpacing() {
        // Subtracted from a row's y, so nextInt(3) returning 2 lowers the row by 2% of screen
        // height.
        return screenHeight * (RandomUtil.nextInt(3) / 100f);
    }

    void moveClouds(float delta) {
        // All three rows share a speed of 30 pixels per second.
        float speed = delta * 30;
        if (topCloud != null) {
            // Positions are read and written by centre, so a cloud wraps once its right edge
            // passes x = 0 and then reappears with its left edge at screenWidth.
            if (topCloud.getX(Align.center) < -topCloud.getWidth() * 0.5f) {
                topCloud.setPosition(screenWidth + topCloud.getWidth() * 0.5f, topCloud.getY(Align.center), Align.center);
            } else {
                topCloud.setPosition(topCloud.getX(Align.center) - speed, topCloud.getY(Align.center), Align.center);
            }
        }

        if (middleCloud != null) {
            if (middleCloud.getX(Align.center) < -middleCloud.getWidth() * 0.5f) {
                middleCloud.setPosition(screenWidth + middleCloud.getWidth() * 0.5f, middleCloud.getY(Align.center), Align.center);
            } else {
                middleCloud.setPosition(middleCloud.getX(Align.center) - speed, middleCloud.getY(Align.center), Align.center);
            }
        }

        if (bottomCloud != null) {
            if (bottomCloud.getX(Align.center) < -bottomCloud.getWidth() * 0.5f) {
                bottomCloud.setPosition(screenWidth + bottomCloud.getWidth() * 0.5f, bottomCloud.getY(Align.center), Align.center);
            } else {
                bottomCloud.setPosition(bottomCloud.getX(Align.center) - speed, bottomCloud.getY(Align.center), Align.center);
            }
        }
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    // added: the three cloud images onEnter lays out, loaded with the screen's other assets
    @Override
    public void loadAssets() {
        super.loadAssets();
        // Example: level 45 loads trickyCloud1.png through trickyCloud3.png.
        String set = level == 45 ? "trickyCloud" : "grammarCloud";
        for (int i = 1; i <= 3; i++) {
            loadAsset(set + i + ".png");
        }
    }
}
