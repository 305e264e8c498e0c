package com.alrilin.android.managers;

import j$.util.DesugarCollections;

import java.util.Hashtable;
import java.util.Set;

public final class HashtableUtils
{
    /**
     * Key set view synchronized on the hashtable's own lock.
     */
    public static Set synchronizedKeys(Hashtable hashtable)
    {
        return DesugarCollections.bridge_synchronizedSet(hashtable.keySet(), hashtable);
    }
}
