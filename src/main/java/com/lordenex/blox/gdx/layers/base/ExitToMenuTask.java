/*
 * Timer task that leaves the game by calling goToMenu on its layer when it fires.
 */
package com.lordenex.blox.gdx.layers.base;

import com.badlogic.gdx.utils.Timer;

class ExitToMenuTask extends Timer.Task {
    final BloxGameLayer gameLayer;

    ExitToMenuTask(BloxGameLayer gameLayer) {
        this.gameLayer = gameLayer;
    }

    @Override
    public void run() {
        this.gameLayer.goToMenu();
    }
}
