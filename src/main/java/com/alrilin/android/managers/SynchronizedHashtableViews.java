package com.alrilin.android.managers;

import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

public final class SynchronizedHashtableViews {
   // Entry set view that synchronizes on the hashtable itself.
   public static <K, V> Set<Map.Entry<K, V>> synchronizedEntrySet(Hashtable<K, V> hashtable) {
      // Iterating the view is not atomic; wrap the loop in synchronized (hashtable), the monitor
      // Hashtable's own methods use.
      return hashtable.entrySet(); // Hashtable's views already lock on the table itself.
   }
}
