/*
 * Gson type token for ArrayList<Integer>, used to write the saved candidate-block cell flags.
 */
package com.lordenex.blox.gdx.layers.base;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class BlockTypeToken extends TypeToken<ArrayList<Integer>> {
    final BloxGameLayer gameLayer;

    BlockTypeToken(BloxGameLayer gameLayer) {
        this.gameLayer = gameLayer;
    }
}
