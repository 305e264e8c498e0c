package com.alrilin.gdx.utils;

import android.content.Context;

import com.alrilin.android.managers.UserManager;

/**
 * The application context for game code that has no screen at hand.
 */
public class AppGlobals {

    public static Context context = UserManager.getInstance().getContext();
}
