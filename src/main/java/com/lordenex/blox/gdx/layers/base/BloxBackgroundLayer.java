/*
 * Builds the three full-screen image actors drawn behind the Blox board and switches them when the
 * board type changes. createLayers sizes a tinted white fill and a wood background to the screen,
 * then places a wood strip as tall as the board is wide, centred on the board area. Board type 2
 * shows the two wood images. setGameType does nothing until createLayers has run, because each of
 * its steps dereferences all three images.
 */
package com.lordenex.blox.gdx.layers.base;

import android.content.Context;

import com.badlogic.gdx.Gdx;

import com.alrilin.android.managers.PlayerManager;
import com.alrilin.gdx.utils.AssetCache;

import app.screens.ResponsiveScreen;

import app.blox.util.BloxLayout;

import app.theme.ThemeColors;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.game.GameScreen;
import host.GameContext;

public class BloxBackgroundLayer extends ResponsiveScreen<GameContext> {
    public final GameScreen game2;
    private Image bgSprite;
    private Image blockSprite;
    private Image messageSprite;

    public BloxBackgroundLayer(Context context, GameScreen game) {
        super(context, null);
        this.game2 = game;
        // The screen size is read once here, and every layer below is sized to it.
        this.screenWidth = Gdx.graphics.getWidth();
        this.screenHeight = Gdx.graphics.getHeight();
    }

    private boolean hasNullLayers() {
        return this.blockSprite == null || this.bgSprite == null || this.messageSprite == null;
    }

    public void createLayers() {
        int gameType = this.game2.getThemeStore().getBoardType();

        Image whiteActor = new Image(this.game.getTexture("whiteLayer"));
        this.blockSprite = whiteActor;
        whiteActor.setPosition(0.0f, 0.0f);
        this.blockSprite.setSize(this.screenWidth, this.screenHeight);
        // The fill is tinted for any board type, but only setGameType hides it for type 2.
        this.blockSprite.setColor(ThemeColors.darkOrWhiteColor(gameType));

        this.bgSprite = new Image(this.game.getTexture(AssetCache.AssetPaths.bloxWoodBackground));
        this.bgSprite.setPosition(0.0f, 0.0f);
        this.bgSprite.setSize(this.screenWidth, this.screenHeight);
        this.bgSprite.setVisible(gameType == 2);

        boolean hasPremium = PlayerManager.getInstance().isSubscribed();
        float boardWidth = BloxLayout.getBoardWidth(this.game2);
        // centre the wood strip vertically on the board area
        float bannerHeight = BloxLayout.getBannerAdHeight(this.context, hasPremium);
        float boardHeight = BloxLayout.getBoardHeight(this.context, this.screenHeight, hasPremium);
        // With a 100 px banner, a 1200 px board area and a 1080 px board width, the offset is 100
        // + 600 - 540 = 160. The strip then spans y 160 to 1240, and its middle at 700 matches the
        // board area's middle.
        float boardOffsetY = bannerHeight + (boardHeight * 0.5f) - (boardWidth * 0.5f);

        Image rectangleActor = new Image(this.game.getTexture(AssetCache.AssetPaths.bloxWoodRectangle));
        this.messageSprite = rectangleActor;
        rectangleActor.setPosition(0.0f, boardOffsetY);
        this.messageSprite.setSize(this.screenWidth, boardWidth);
        this.messageSprite.setVisible(gameType == 2);

        // A scene2d group draws its children in insertion order, so the wood strip is drawn over
        // the wood background, which covers the fill.
        addActor(this.blockSprite);
        addActor(this.bgSprite);
        addActor(this.messageSprite);
    }

    public void setGameType(int gameType) {
        // Called before createLayers, this returns without changing anything.
        if (hasNullLayers()) {
            return;
        }
        this.blockSprite.setColor(ThemeColors.darkOrWhiteColor(gameType));
        this.blockSprite.setVisible(gameType != 2);
        this.bgSprite.setVisible(gameType == 2);
        this.messageSprite.setVisible(gameType == 2);
    }
}
