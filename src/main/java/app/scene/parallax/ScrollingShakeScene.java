/*
 * Scrolls the screen's background vertically as an endless loop and can shake the whole screen.
 * initLayers stacks two stretched copies of the background, one directly above the other. act
 * moves both copies down each frame at a frame-rate-independent speed and moves whichever copy
 * drops fully below the screen to sit on top of the other. The constructor and initLayers write
 * screen and background sizes into shared AppConstants fields. Scrolling stops while frozen is
 * true, and also between pause and resume.
 */
package app.scene.parallax;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Scaling;

import com.badlogic.gdx.graphics.g2d.Sprite;

import com.badlogic.gdx.scenes.scene2d.Action;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.screens.WordConnectScreen;
import app.ui.PauseScreen;
import app.utils.AppConstants;

public class ScrollingShakeScene extends WordConnectScreen {
    Image bottomLayer;
    Image topLayer;
    /**
     * Pixels moved per frame; act overwrites the initial 0.8 every frame with delta × 150.
     */
    float scrollStep;

    public boolean frozen;

    boolean paused = false;

    Action shakeAction;

    public ScrollingShakeScene(Context game, PauseScreen pause) {
        super(game, pause);

        this.screenWidth = Gdx.graphics.getWidth();
        this.screenHeight = Gdx.graphics.getHeight();
        // These are static fields, so any code reading the AppConstants layer sizes sees this
        // screen's size.
        AppConstants.layerWidth = screenWidth;
        AppConstants.layerHeight = screenHeight;

    }

    @Override
    public void onEnter() {
    }

    @Override
    public void buildLayers() {
        // Does not call super.buildLayers(); initLayers is the whole layer setup, and it needs the
        // inherited background already set.
        initLayers();
    }

    public void initLayers() {
        this.scrollStep = 0.8f;

        this.backgroundRegion = new Sprite(background);

        AppConstants.designWidth = backgroundRegion.getWidth();
        AppConstants.designHeight = backgroundRegion.getHeight();

        // Two copies of the background are stacked so the scroll can wrap around
        topLayer = new Image(backgroundRegion);
        topLayer.setSize(AppConstants.layerWidth, AppConstants.layerHeight);
        topLayer.setScaling(Scaling.stretch);

        bottomLayer = new Image(backgroundRegion);
        bottomLayer.setSize(AppConstants.layerWidth, AppConstants.layerHeight);
        bottomLayer.setScaling(Scaling.stretch);

        topLayer.setPosition(0, 0);
        // bottomLayer starts one screen height above topLayer despite its name, so the pair covers
        // two screen heights.
        bottomLayer.setPosition(0, topLayer.getHeight());

        addActor(topLayer);
        addActor(bottomLayer);

    }

    public void startGentleShake() {

        // Four 0.04 s moves, 0.16 s in all, jolt the y offset by 0.3% of screen height and end
        // back at (0, 0); on a 1000-pixel screen that is 3 pixels.
        shakeAction = Actions.sequence(
                Actions.moveTo(0, -screenHeight * 0.003f, 0.04f),
                Actions.moveTo(0, screenHeight * 0.003f, 0.04f),
                Actions.moveTo(0, -screenHeight * 0.003f, 0.04f),
                Actions.moveTo(0, 0f, 0.04f));

        addAction(shakeAction);
    }

    public void startHardShake() {

        // shakeAction is only set once a shake has started, so the first hard shake skips the
        // clear.
        if (shakeAction != null) {
            getStage().clearActions();
        }

        // Follows the same pattern as the gentle shake but at 2% of height, which is 20 pixels on
        // a 1000-pixel screen.
        shakeAction = Actions.sequence(
                Actions.moveTo(0, -screenHeight * 0.02f, 0.04f),
                Actions.moveTo(0, screenHeight * 0.02f, 0.04f),
                Actions.moveTo(0, -screenHeight * 0.02f, 0.04f),
                Actions.moveTo(0, 0f, 0.04f));

        addAction(shakeAction);
    }


    public void scrollLayers() {

        if (topLayer != null && bottomLayer != null && frozen == false) {

            topLayer.setPosition(topLayer.getX(), topLayer.getY() - scrollStep);
            bottomLayer.setPosition(bottomLayer.getX(), bottomLayer.getY() - scrollStep);

            // Placing a copy at the other layer's current y plus its height keeps the two copies
            // edge to edge. Example: with a height of 1000, top reaches -1000 while bottom sits at
            // 0, so top moves to 1000.
            if (topLayer.getY() <= -topLayer.getHeight()) {
                topLayer.setPosition(topLayer.getX(),
                        bottomLayer.getY() + bottomLayer.getHeight());
            }

            if (bottomLayer.getY() <= -bottomLayer.getHeight()) {
                bottomLayer.setPosition(bottomLayer.getX(),
                        topLayer.getY() + topLayer.getHeight());
            }
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (paused) return;
        // 150 pixels per second; a 0.02 s frame moves the layers 3 pixels.
        scrollStep = Gdx.graphics.getDeltaTime() * 150;
        scrollLayers();
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public void pause() {
        super.pause();
        paused = true;
    }

    @Override
    public void resume() {
        super.resume();
        paused = false;
    }

    @Override
    public void loadAssets() {
        super.loadAssets();
    }
}
