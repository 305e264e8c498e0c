/*
 * Picks one word-connect puzzle for a level and turns its lines into SlotInfo placements.
 * loadLevels must run first: it reads six files, connectE0 to connectE5 or connectA0 to connectA5
 * by language flag. buildWordPlacements indexes that list by level directly. In a file, a line
 * containing '*' opens a puzzle, plain lines add to it and a line starting with '-' closes it.
 * Level 0 skips the history; other levels avoid keys in a JSON list under "connectPlayed" in
 * shared preferences, whose length depends on level and language.
 */
package com.alrilin.gdx.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.font.DeviceFlags;
import app.quiz.SlotInfo;
import app.utils.RandomUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrilin.android.AlrilinApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

public class WordConnectManager {

    private static final WordConnectManager instance = new WordConnectManager();
    ArrayList<String[]> connectLevels;

    private WordConnectManager() {
    }

    public static WordConnectManager getInstance() {
        return instance;
    }

    public ArrayList<SlotInfo> buildWordPlacements(Context context, int level) {

        ArrayList<SlotInfo> result = new ArrayList<SlotInfo>();
        ArrayList<ArrayList<String>> d = new ArrayList<ArrayList<String>>();

        ArrayList<String> tSerial = null;
        // Level is a direct index here, so level 0 reads the first file and level 5 the last.
        String[] dots = connectLevels.get(level);

        ArrayList<String> hIds = new ArrayList<String>();
        int index = 0;

        for (int i = 0; i < dots.length; i++) {
            String sDot = dots[i];
            if (sDot == null || sDot != null && (sDot.length() == 0))
                continue;

            // Any '*' in the line opens a puzzle, not only a leading one.
            if (sDot.contains("*")) {
                tSerial = new ArrayList<String>();

                final String key = String.format(Locale.ENGLISH, "%d-%d", level, index);
                hIds.add(key);

                index++;
            } else if (sDot.charAt(0) == '-') {
                d.add(tSerial);
            } else {
                tSerial.add(sDot);
            }
        }

        int randomIndex = RandomUtil.nextInt(d.size());

        String hId = hIds.get(randomIndex);

        HashSet<String> tried = new HashSet<String>();
        // Level 0 takes the first draw as it is and records nothing in the history.
        if (level != 0)
            while (isRecentlyPlayed(context, hId, level)) {
                tried.add(hId);
                if (tried.size() >= d.size())
                    break;
                randomIndex = RandomUtil.nextInt(d.size());
                hId = hIds.get(randomIndex);
            }

        ArrayList<String> word = d.get(randomIndex);

        for (int i = 0; i < word.size(); i++) {
            String item = word.get(i);
            // Each puzzle line is prefix, word and coordinates joined by '-': "$-CAT-2,3" gives
            // label CAT, row 2, column 3 and count 2. A line that does not split into exactly
            // three parts is skipped, so a word containing '-' drops out.
            String[] token = item.split("-");

            if (token.length != 3)
                continue;

            String prefix = token[0];
            String wordText = token[1];
            String coords = token[2];
            String[] loc = coords.split(",");

            int row = Integer.parseInt(loc[0]);
            int column = Integer.parseInt(loc[1]);

            SlotInfo slot = new SlotInfo();
            slot.label = wordText;
            slot.row = row;
            slot.column = column;

            // "_" gives count 1, or 0 in English, and "$" gives 2; any other prefix keeps whatever
            // count SlotInfo starts with.
            if (prefix.equals("_")) {
                slot.count = 1;
                if (DeviceFlags.isEnglish)
                    slot.count = 0;
            } else if (prefix.equals("$")) {
                slot.count = 2;
            }

            result.add(slot);
        }

        return result;
    }

    public void loadLevels(Context c) {

        connectLevels = new ArrayList<String[]>();
        final String baseName = "word_connect/";
        final int MAX_LEVELS = 6;

        // Files are numbered from 0, matching the direct level index used when building.
        for (int i = 0; i < MAX_LEVELS; i++) {

            String fileName = "";
            if (DeviceFlags.isEnglish) {
                fileName = String.format(Locale.ENGLISH, "connectE%d", i);
            } else {
                fileName = String.format(Locale.ENGLISH, "connectA%d", i);
            }

            fileName = baseName + fileName + ".txt";

            String s_tmp = 	AlrilinApplication.readAssetText(c, fileName);
            
            s_tmp = s_tmp.replaceAll("\r", "\n");
            String[] htmlFiles2 = s_tmp.split("\n");

            connectLevels.add(htmlFiles2);
        }

    }

    public boolean isRecentlyPlayed(Context context, String key, int level) {

        SharedPreferences preferences = ((AlrilinApplication) context.getApplicationContext()).getPreferences();
        final String playedDots = preferences.getString("connectPlayed", "[]");

        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();

        ArrayList<String> recentlyPlayedKeys = gson.fromJson(playedDots, type);

        if (recentlyPlayedKeys == null) {
            recentlyPlayedKeys = new ArrayList<String>();
            recentlyPlayedKeys.add(key);

            preferences.edit().putString("connectPlayed", new Gson().toJson(recentlyPlayedKeys)).commit();
            return false;
        }

        // Outside English, levels 0 and 1 keep 40 keys and level 2 and up keep 120. In English,
        // level 1 keeps 5, level 2 keeps 40, levels 3 and 4 keep 140, and level 0 or 5 and up keep
        // 90.
        int maxSize = 40;
        if (level >= 2)
            maxSize = 120;

        if (DeviceFlags.isEnglish) {
            maxSize = 40;

            if (level == 1) {
                maxSize = 5;
            } else if (level == 2) {
                maxSize = 40;
            } else if (level <= 4) {
                maxSize = 140;
            } else {
                maxSize = 90;
            }
        }

        // All levels share one list, so trimming for the level being played cuts it for every
        // level. In English at level 1, a list of 100 keys is cut to its 4 newest before the
        // lookup, and the new key makes 5.
        while (recentlyPlayedKeys.size() >= maxSize) {
            recentlyPlayedKeys.remove(0);
        }

        for (int i = 0; i < recentlyPlayedKeys.size(); i++) {
            String key2 = recentlyPlayedKeys.get(i);
            if (key2.equals(key)) return true;
        }

        recentlyPlayedKeys.add(key);

        // commit writes synchronously, so each retry in buildWordPlacements reads the key added
        // here.
        preferences.edit().putString("connectPlayed", new Gson().toJson(recentlyPlayedKeys)).commit();
        return false;
    }

    /** loadLevels under the name the word connect screen calls. */
    public void load(Context c) {
        loadLevels(c);
    }

    /**
     * Another name for buildWordPlacements.
     */
    public ArrayList<SlotInfo> generatePuzzle(Context context, int level) {
        return buildWordPlacements(context, level);
    }
}
