/*
 * Holds two HUD sublayers, a GameOverPanel and a ScoreLayer, which createSubLayers makes. Every
 * other method forwards to one of them and returns silently while either is still null.
 * setFirstOffset and setSecondOffset both move the score layer, along X and Y. renderFirst and
 * renderSecond both show a points badge on the game-over panel.
 */
package com.lordenex.blox.gdx.layers.base;

import android.content.Context;

import app.blox.screens.GameOverPanel;
import app.blox.screens.ScoreLayer;

import app.screens.WorldScreen;

import com.badlogic.gdx.math.Vector2;

import app.game.GameScreen;
import host.GameContext;

public class BloxCompositeLayer extends WorldScreen<GameContext> {
    public final GameScreen game;
    private GameOverPanel firstLayer;
    private ScoreLayer secondLayer;

    public BloxCompositeLayer(Context context, GameScreen game) {
        super(context, null);
        this.game = game;
    }

    private boolean hasNullLayers() {
        return this.firstLayer == null || this.secondLayer == null;
    }

    /**
     * BloxGameLayer.completeRevive passes 0.8 here after a successful revive.
     */
    public void setFirstOffset(float offset) {
        if (hasNullLayers()) {
            return;
        }
        this.secondLayer.setOffsetX(offset);
    }

    public void renderFirst(Vector2 targetPoint, float delay, int points) {
        if (hasNullLayers()) {
            return;
        }
        this.firstLayer.showBadge(targetPoint, delay, points);
    }

    /**
     * BloxGameLayer.offerRevive passes the same delay it uses for the no-space sound.
     */
    public void setSecondOffset(float offset) {
        if (hasNullLayers()) {
            return;
        }
        this.secondLayer.setOffsetY(offset);
    }

    public void renderSecond(Vector2 targetPoint, float delay, int points, int view) {
        if (hasNullLayers()) {
            return;
        }
        this.firstLayer.showBadgeAt(targetPoint, delay, points, view);
    }

    /**
     * This must run before any other call has an effect. The score layer is added last, so it is
     * drawn above the panel.
     */
    public void createSubLayers() {
        this.firstLayer = new GameOverPanel(this.game);
        this.secondLayer = new ScoreLayer(this.game);
        addActor(this.firstLayer);
        addActor(this.secondLayer);
    }

    public void setGameType(int gameType) {
        if (hasNullLayers()) {
            return;
        }
        // Both sublayers are refreshed, so a theme change reaches the panel's values and the score
        // layer together.
        this.firstLayer.refreshValues(gameType);
        this.secondLayer.setGameType(gameType);
    }

    /**
     * Puts the level's target progress shown by the score layer back to the given value; a
     * retried level starts again from 0.
     */
    public void setProgress(float progress) {
        if (hasNullLayers()) {
            return;
        }
        this.secondLayer.setProgress(progress);
    }
}
