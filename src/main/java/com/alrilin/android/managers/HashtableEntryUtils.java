package com.alrilin.android.managers;

import java.util.Hashtable;
import java.util.Set;

public final class HashtableEntryUtils
{
    /**
     * Entry set view of the hashtable, raw like HashtableUtils.synchronizedKeys. Hashtable's own
     * views already synchronize on the table.
     */
    public static Set entrySet(Hashtable hashtable)
    {
        return hashtable.entrySet();
    }
}
