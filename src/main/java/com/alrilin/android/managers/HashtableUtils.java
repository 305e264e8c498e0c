package com.alrilin.android.managers;

import java.util.Hashtable;
import java.util.Set;

public final class HashtableUtils
{
    /**
     * Key set view synchronized on the hashtable's own lock.
     */
    public static Set synchronizedKeys(Hashtable hashtable)
    {
        return hashtable.keySet(); // Hashtable's views already lock on the table itself.
    }
}
