/*
 * Gson type token for ArrayList<Integer>, used to write the saved board cell flags.
 */
package com.lordenex.blox.gdx.layers.base;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class BoardTypeToken extends TypeToken<ArrayList<Integer>> {
    final BloxGameLayer gameLayer;

    BoardTypeToken(BloxGameLayer gameLayer) {
        this.gameLayer = gameLayer;
    }
}
