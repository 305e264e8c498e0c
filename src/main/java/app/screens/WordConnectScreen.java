/*
 * Background screen for the word games. loadAssets loads a per-level background texture (for level
 * 37, one of five rotating images) and, for some levels, registers a screen-sized solid texture
 * named whiteLayer with the game. buildLayers then adds the background image and any
 * level-specific colour layers, in drawing order. The overlay image is animated by the pulse and
 * highlight methods, each of which first clears the image's running actions. Game events such as
 * enter, startGame, stopGame and showScoreBackground forward to hooks that are empty here.
 * getStage swaps the root for a Layer so actors can be put behind the others.
 */
package app.screens;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import host.GameHost;
import app.ui.PauseScreen;
import app.utils.AppConstants;
import app.utils.RandomUtil;

import com.badlogic.gdx.utils.Scaling;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.ColorPalette;

import connect.WordConnectGame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.scenes.scene2d.Action;

import com.badlogic.gdx.graphics.g2d.Sprite;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class WordConnectScreen extends ResponsiveScreen<GameHost> {
    public int level;
    /**
     * Created in loadAssets; buildLayers builds backgroundRegion from it and dispose releases it.
     */
    public Texture background;

    public Sprite backgroundRegion;

    /**
     * Whether toggleOverlayPulse last started a pulse; buildLayers resets it to false.
     */
    boolean overlayPulsing;
    /** The HUD panel along the top of the screen (set by the HUD); scenes keep below its height. */
    public com.badlogic.gdx.scenes.scene2d.Actor bounds;
    /**
     * Set by buildLayers for levels 23, 14, 34 and 39, and for 42, 11 and 12 when flat backgrounds
     * are on; the pulse and highlight methods act on it.
     */
    Image overlayImage;
    /**
     * Set only for levels 23 and 24.
     */
    Image secondaryOverlay;

    public WordConnectScreen(Context context, PauseScreen gameHUD) {
        super(context, gameHUD);
    }

    /**
     * Runs only while lastShownWord is null, so a chosen image holds until that field is cleared.
     * A level with progress 0 gets index 0. Otherwise RandomUtil.nextInt(5) is drawn again until
     * it differs from the index stored under connectBg. The new index is saved, then mapped to an
     * image path.
     */
    public static void chooseConnectBackground(Context context, int level) {
        if (WordConnectGame.lastShownWord == null) {
            SharedPreferences pref = ((AlrilinApplication) context.getApplicationContext()).getPreferences();
            int index = pref.getInt("connectBg", 0);
            int newIndex;
            if (PlayerManager.getInstance().getProgress(level) == 0) {
                newIndex = 0;
            } else {
                newIndex = RandomUtil.nextInt(5);
                while (newIndex == index) {
                    newIndex = RandomUtil.nextInt(5);
                }
            }

            pref.edit().putInt("connectBg", newIndex).apply();


            // The night image is the default for any index without a matching case.
            WordConnectGame.lastShownWord = "backgrounds/WordConnectBgs/wordsBgNight.png";
            if (newIndex == 0) {
                WordConnectGame.lastShownWord = "backgrounds/WordConnectBgs/wordsBgNight.png";
            }
            if (newIndex == 1) {
                WordConnectGame.lastShownWord = "backgrounds/WordConnectBgs/wordsBgCanyon1.png";
            }
            if (newIndex == 2) {
                WordConnectGame.lastShownWord = "backgrounds/WordConnectBgs/wordsBgCanyon2.png";
            }
            if (newIndex == 3) {
                WordConnectGame.lastShownWord = "backgrounds/WordConnectBgs/wordsBgRise.png";
            }
            if (newIndex == 4) {
                WordConnectGame.lastShownWord = "backgrounds/WordConnectBgs/wordsBgSnow.png";
            }
        }
    }

    public void onEnter() {
    }

    public void onExit() {
    }

    public void highlightOverlay() {
        // Clearing first stops a pending fade-out sequence from setting the colour to CLEAR
        // afterwards.
        overlayImage.clearActions();
        overlayImage.getColor().a = 1;
        overlayImage.setColor(ColorPalette.fromRgb(48, 207, 81));
    }

    public void startOverlayPulse() {
        Color pulsingColorA = ColorPalette.fromRgb(13, 19, 39);

        overlayImage.setColor(pulsingColorA);
        // Alpha starts at 0, so the 0.3 s fadeIn raises it to 1.
        overlayImage.getColor().a = 0;

        overlayImage.clearActions();
        overlayImage.addAction(Actions.fadeIn(0.3f));
    }

    public void endOverlayPulse() {
        overlayImage.clearActions();
        // After a 0.2 s fade-out the colour is set to CLEAR; the action returns true, so it runs
        // once and the sequence ends.
        overlayImage.addAction(Actions.sequence(
                Actions.fadeOut(0.2f)
                , new Action() {
                    @Override
                    public boolean act(float delta) {
                        WordConnectScreen.this.overlayImage.setColor(Color.CLEAR);
                        return true;
                    }
                })

        );
    }

    public void onResumeGame() {

    }

    public void onLeaveGame() {

    }

    public void endSlowOverlayPulse() {
        // Same as endOverlayPulse, but the fade lasts 0.4 s.
        overlayImage.clearActions();
        overlayImage.addAction(Actions.sequence(Actions.fadeOut(0.4f), new Action() {
            @Override
            public boolean act(float delta) {
                WordConnectScreen.this.overlayImage.setColor(Color.CLEAR);
                return true;
            }
        }));
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    /**
     * background must already be loaded by loadAssets. Actors are added in order, so later layers
     * draw on top: the background, then the secondary overlay, then the overlay image.
     */
    public void buildLayers() {
        overlayPulsing = false;
        boolean flatBackgrounds =
                ConfigManager.getInstance().getConfig().getUseFlatBackgrounds() == 1;

        backgroundRegion = new Sprite(background);

        // AppConstants is static, so this design size also applies to SceneLoader's sprite sizing;
        // for example, a small screen's atlas width becomes 312.5.
        AppConstants.designWidth = 750f;
        AppConstants.designHeight = 1334f;

        // These levels swap the image for the whiteLayer texture stretched to the screen; levels
        // 35, 36, 9 and 14 are then tinted below.
        if (level == 33 || level == 35 || level == 36 || level == 9 || level == 14) {
            Texture whiteLayer = getTexture("whiteLayer");
            backgroundRegion = new Sprite(whiteLayer);
            backgroundRegion.setSize(screenWidth, screenHeight);
        }

        Image backgroundActor = new Image(backgroundRegion);
        backgroundActor.setSize(screenWidth, screenHeight);
        backgroundActor.setScaling(Scaling.fill);

        if (level == 35) {
            backgroundActor.setColor(Color.valueOf("#573c73"));
        } else if (level == 36 || level == 9 || level == 14) {
            backgroundActor.setColor(Color.valueOf(SoundManager2.getInstance().getBackgroundColor(level)));
        }
        if (level == 37 || level == 16) {
            // Value 1 is libGDX's Align.center, so levels 37 and 16 centre the image on the middle
            // of the screen.
            backgroundActor.setOrigin(1);
            backgroundActor.setPosition(screenWidth * 0.5f, screenHeight * 0.5f, 1);
        }


        addActor(backgroundActor);

        // Level 23's layer starts fully transparent; level 24's is black at partial alpha.
        if (level == 23) {
            secondaryOverlay = new Image(game.getTexture("whiteLayer"));
            secondaryOverlay.setColor(ColorPalette.fromRgba(32f, 39f, 62f, 225f));
            secondaryOverlay.getColor().a = 0;
            secondaryOverlay.setSize(screenWidth, screenHeight);
            addActor(secondaryOverlay);
        }

        if (level == 24) {
            secondaryOverlay = new Image(game.getTexture("whiteLayer"));
            secondaryOverlay.setColor(ColorPalette.getBlack());
            secondaryOverlay.getColor().a = 0.392156862745098f;
            secondaryOverlay.setSize(screenWidth, screenHeight);
            addActor(secondaryOverlay);
        }

        if (level == 23) {
            overlayImage = new Image(game.getTexture("whiteLayer"));

            overlayImage.setColor(Color.CLEAR);

            overlayImage.setSize(screenWidth, screenHeight);
            addActor(overlayImage);
        }

        if (level == 14) {
            overlayImage = new Image(game.getTexture("whiteLayer"));

            overlayImage.setColor(ColorPalette.fromRgb(234, 236, 239));

            overlayImage.setSize(screenWidth, screenHeight);
            addActor(overlayImage);
        }
        if (level == 34) {

            overlayImage = new Image(game.getTexture("whiteLayer"));

            overlayImage.setColor(ColorPalette.fromRgb(0,0,0));
            overlayImage.getColor().a = 0.27450982f;
            overlayImage.setSize(screenWidth, screenHeight);

            addActor(overlayImage);

        }

        if (level == 39) {

            overlayImage = new Image(game.getTexture("whiteLayer"));

            overlayImage.setColor(ColorPalette.fromRgb(40, 43, 53));
            overlayImage.setSize(screenWidth, screenHeight);

            addActor(overlayImage);

        }

        // Levels 42, 11 and 12 get their overlay only when the config sets flat backgrounds to 1.
        if (level == 42) {
            if (flatBackgrounds) {
                overlayImage = new Image(game.getTexture("whiteLayer"));

                overlayImage.setColor(ColorPalette.fromRgba(50f, 50f, 50f, 225f));
                overlayImage.setSize(screenWidth, screenHeight);
                addActor(overlayImage);

            }
        }

        if (level == 11) {
            if (flatBackgrounds) {
                overlayImage = new Image(game.getTexture("whiteLayer"));

                overlayImage.setColor(ColorPalette.fromRgba(40f, 43f, 53f, 225f));
                overlayImage.setSize(screenWidth, screenHeight);
                addActor(overlayImage);

            }
        }

        if (level == 12) {
            if (flatBackgrounds) {
                overlayImage = new Image(game.getTexture("whiteLayer"));

                overlayImage.setColor(ColorPalette.fromRgba(37f, 62f, 105f, 255f));
                overlayImage.setSize(screenWidth, screenHeight);
                addActor(overlayImage);

            }
        }
    }

    /**
     * Alternates between starting and ending a pulse, keeping overlayPulsing in step with the
     * overlay's state.
     */
    public void toggleOverlayPulse() {
        if (overlayPulsing) {
            overlayPulsing = false;

            endOverlayPulse();
        } else {
            overlayPulsing = true;

            startOverlayPulse();
        }
    }

    @Override
    public void dispose() {
        // The background texture is released before the base class disposes.
        if (background != null) {
            background.dispose();
        }
        super.dispose();
    }

    public void pause() {
    }

    public void resume() {
    }

    @Override
    public void loadAssets() {
        String file = SoundManager2.getInstance().getBackgroundPath(level);

        // For level 37, the path from SoundManager2 is replaced by the rotating connect
        // background.
        if (level == 37) {
            chooseConnectBackground(context, level);
            file = WordConnectGame.lastShownWord;
        }


        background = new Texture(file);

        // These levels get a screen-sized solid texture registered with the game as whiteLayer:
        // dark blue for level 33, black for the rest. RGB565 stores no alpha, so the texture is
        // opaque.
        if (level == 23 || level == 31 || level == 33 || level == 35 || level == 36 || level == 14 || level == 9) {

            Pixmap bufB = new Pixmap((int) screenWidth, (int) screenHeight, Pixmap.Format.RGB565);
            bufB.setBlending(Pixmap.Blending.None);

            Color color = level == 33 ? ColorPalette.fromRgb(37, 62, 105) : ColorPalette.getBlack();

            bufB.setColor(color);
            bufB.fillRectangle(0, 0, (int) screenWidth, (int) screenHeight);

            game.putTexture("whiteLayer", new Texture(bufB));
            // The Pixmap is released once the Texture has been built from it.
            bufB.dispose();

        }
    }

    // The game screen's calls on its background; the scenes with animated backgrounds override
    // the flashes.

    public void enter() {
        onEnter();
    }

    public void startGame() {
        onResumeGame();
    }

    public void stopGame() {
        onLeaveGame();
    }

    public void endRound() {
    }

    public void flashWrong() {
    }

    public void flashPenalty() {
    }

    public void flashBonus() {
    }

    public void flashHint() {
    }

    public void showScoreBackground() {
        onExit();
    }

    /** The root as a layer that can put actors behind the others. */
    @Override
    public Layer getStage() {
        // On the first call, the root's children are moved into a new Layer, which becomes the
        // root; later calls return it directly. The children are copied to an array first, because
        // adding an actor to the layer removes it from the old root.
        if (!(getRoot() instanceof Layer)) {
            Layer layer = new Layer();
            for (com.badlogic.gdx.scenes.scene2d.Actor actor : getRoot().getChildren().toArray(com.badlogic.gdx.scenes.scene2d.Actor.class)) {
                layer.addActor(actor);
            }
            setRoot(layer);
        }
        return (Layer) getRoot();
    }

    public static class Layer extends com.badlogic.gdx.scenes.scene2d.Group {
        public void addActorFirst(com.badlogic.gdx.scenes.scene2d.Actor actor) {
            // Index 0 is drawn first, so the actor appears behind its siblings.
            addActorAt(0, actor);
        }
    }
}
