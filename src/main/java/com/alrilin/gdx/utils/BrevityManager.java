/*
 * Hands out one line of text per request for a given level, chosen at random while avoiding lines
 * the player saw lately. loadBrevities must run first: it fills one line array per level from
 * three asset files chosen by the language flag. pickBrevity then indexes that list by level minus
 * one. Seen lines are tracked by "level-index" keys in a JSON list in the app's shared
 * preferences. Each isRecentlyPlayed call that finds a key missing also stores it.
 */
package com.alrilin.gdx.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.font.DeviceFlags;
import app.utils.RandomUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrilin.android.AlrilinApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

public class BrevityManager {

    private static final BrevityManager instance = new BrevityManager();
    /**
     * One array per level, element 0 holding level 1; stays null until loadBrevities runs.
     */
    ArrayList<String[]> brevities;

    private BrevityManager() {

    }

    public static BrevityManager getInstance() {
        return instance;
    }

    public String pickBrevity(Context context, int level) {

        final ArrayList<String> highscores = new ArrayList<String>();
        // Level is 1-based here, so level 1 reads element 0.
        String[] brevities2 = brevities.get(level - 1);
        ArrayList<String> hIds = new ArrayList<String>();
        int index = 0;

        for (int i = 0; i < brevities2.length; i++) {
            String brevity = brevities2[i];

            // index always equals i, so the third line of level 2 gets the key "2-2".
            final String key = String.format(Locale.ENGLISH, "%d-%d", level, index);
            hIds.add(key);
            highscores.add(brevity);

            index++;
        }

        int randomIndex = RandomUtil.nextInt(highscores.size());
        String hId = hIds.get(randomIndex);

        // Each draw already in the history goes into tried; once tried holds as many distinct keys
        // as there are lines, the last draw is returned anyway. Draws repeat freely, so the loop
        // can run more times than there are lines. The accepted key has already been recorded by
        // isRecentlyPlayed.
        HashSet<String> tried = new HashSet<String>();
        while (isRecentlyPlayed(context, hId)) {
            tried.add(hId);
            if (tried.size() >= highscores.size())
                break;
            randomIndex = RandomUtil.nextInt(highscores.size());
            hId = hIds.get(randomIndex);
        }

        return highscores.get(randomIndex);
    }

    public void loadBrevities(Context c) {

        brevities = new ArrayList<String[]>();
        final String baseName = "brevity/";

        // Three levels, read from brevity/brevityE1.txt to brevityE3.txt in English or
        // brevityA1.txt to brevityA3.txt otherwise.
        for (int i = 0; i < 3; i++) {

            String fileName = "";
            if (DeviceFlags.isEnglish) {
                fileName = String.format(Locale.ENGLISH, "brevityE%d", i + 1);
            } else {
                fileName = String.format(Locale.ENGLISH, "brevityA%d", i + 1);
            }

            fileName = baseName + fileName + ".txt";

            String s_tmp = 	AlrilinApplication.readAssetText(c, fileName);
            
            // Turning each \r into \n lets files with either line ending split on \n; a \r\n pair
            // leaves an empty string between its two breaks.
            s_tmp = s_tmp.replaceAll("\r", "\n");
            String[] htmlFiles = s_tmp.split("\n");

            brevities.add(htmlFiles);
        }

    }

    public boolean isRecentlyPlayed(Context context, String key) {

        SharedPreferences preferences = ((AlrilinApplication) context.getApplicationContext()).getPreferences();
        final String playedDots = preferences.getString("brevityPlayed", "[]");

        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();

        ArrayList<String> recentlyPlayedKeys = gson.fromJson(playedDots, type);

        // Gson gives null when the stored text holds no JSON value, for example an empty string;
        // the history then restarts with just this key.
        if (recentlyPlayedKeys == null) {
            recentlyPlayedKeys = new ArrayList<String>();
            recentlyPlayedKeys.add(key);

            preferences.edit().putString("brevityPlayed", new Gson().toJson(recentlyPlayedKeys)).commit();
            return false;
        }

        // The history keeps at most 100 keys, or 140 in English.
        int maxSize = 100;

        if (DeviceFlags.isEnglish) {
            maxSize = 140;
        }

        // Trimming comes before the lookup. With 100 keys stored, the oldest is dropped, and a new
        // key brings the count back to 100. A key that has been trimmed out counts as unseen
        // again.
        while (recentlyPlayedKeys.size() >= maxSize) {
            recentlyPlayedKeys.remove(0);
        }

        for (int i = 0; i < recentlyPlayedKeys.size(); i++) {
            String key2 = recentlyPlayedKeys.get(i);
            if (key2.equals(key)) return true;
        }

        recentlyPlayedKeys.add(key);
        // commit writes the preferences synchronously, so the next call in pickBrevity's loop
        // reads this update.
        preferences.edit().putString("brevityPlayed", new Gson().toJson(recentlyPlayedKeys)).commit();

        return false;

    }

    /** loadBrevities under the name the brevity screen calls. */
    public void load(Context c) {
        loadBrevities(c);
    }
}
