package com.alrilin.gdx.utils;

/**
 * Owner ids under which buttons play their effects; like SoundManager's owner ids, they only name
 * the caller, and the effects play in the current session.
 */
public class SoundIds {

    public static final long buttonTap = 0L;
}
