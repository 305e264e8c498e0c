/*
 * Picks one dot puzzle for a level from text assets and turns it into a shuffled list of cell
 * groups. loadLevels must run first: it reads dots1 to dots5 into one line array per level, and
 * buildDotGroups indexes that list by level minus one. In a level file, a line starting with '*'
 * opens a puzzle, plain lines add groups to it and a line starting with '-' closes it. Each puzzle
 * is keyed "level-index", and the choice avoids keys found in a JSON history under "dotsPlayed" in
 * shared preferences, which isRecentlyPlayed both checks and extends.
 */
package com.alrilin.gdx.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.quiz.GridSize;
import app.utils.RandomUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrilin.android.AlrilinApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

public class DotsManager {

    private static final DotsManager instance = new DotsManager();
    ArrayList<String[]> levels;
    public int currentLevel;

    private DotsManager() {
    }

    public static DotsManager getInstance() {
        return instance;
    }

    public ArrayList<ArrayList<GridSize>> buildDotGroups(Context context, int level) {

        ArrayList<ArrayList<GridSize>> result = new ArrayList<ArrayList<GridSize>>();
        ArrayList<ArrayList<String>> d = new ArrayList<ArrayList<String>>();

        // tSerial is null until the first '*' line, so a level file must open a puzzle before any
        // plain line.
        ArrayList<String> tSerial = null;
        String[] dots = levels.get(level - 1);

        ArrayList<String> hIds = new ArrayList<String>();
        int index = 0;

        for (int i = 0; i < dots.length; i++) {
            String sDot = dots[i];
            if (sDot == null || (sDot != null && sDot.length() == 0))
                continue;

            // Keys are numbered by '*' lines and puzzles are added on '-' lines, so hIds and d
            // line up only while each '*' is matched by one '-'.
            if (sDot.charAt(0) == '*') {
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

        // The random choice ranges over closed puzzles; the loop below retries draws already in
        // the history until it has seen as many distinct keys as puzzles.
        int randomIndex = RandomUtil.nextInt(d.size());

        String hId = hIds.get(randomIndex);

        HashSet<String> tried = new HashSet<String>();
        while (isRecentlyPlayed(context, hId)) {
            tried.add(hId);
            if (tried.size() >= d.size())
                break;
            randomIndex = RandomUtil.nextInt(d.size());
            hId = hIds.get(randomIndex);
        }

        ArrayList<String> tiles = d.get(randomIndex);

        for (int i = 0; i < tiles.size(); i++) {
            String item = tiles.get(i);
            // Each line of the puzzle is one group of cells joined by '-', and each cell is two
            // comma-separated numbers.
            String[] loc = item.split("-");

            ArrayList<GridSize> column = new ArrayList<GridSize>();

            for (int k = 0; k < loc.length; k++) {

                String[] loc1 = loc[k].split(",");

                // The second number becomes cellX and the first cellY: "3,5" gives cellX 5 and
                // cellY 3.
                int row = Integer.parseInt(loc1[1]);
                int ti = Integer.parseInt(loc1[0]);

                GridSize slot = new GridSize();
                slot.cellX = row;
                slot.cellY = ti;

                column.add(slot);
            }

            result.add(column);
        }

        // Only the order of the groups is shuffled; cells inside a group keep their file order.
        Collections.shuffle(result);

        return result;
    }


    public void loadLevels(Context c) {

        levels = new ArrayList<String[]>();
        final String baseName = "dots/";
        final int MAX_LEVELS = 5;

        for (int i = 1; i <= MAX_LEVELS; i++) {

            String fileName = String.format(Locale.ENGLISH, "dots%d", i);
            fileName = baseName + fileName + ".txt";

            String s_tmp = 	AlrilinApplication.readAssetText(c, fileName);
            
            s_tmp = s_tmp.replaceAll("\r", "\n");
            String[] htmlFiles = s_tmp.split("\n");

            levels.add(htmlFiles);
        }

    }

    public boolean isRecentlyPlayed(Context context, String key) {

        SharedPreferences preferences = ((AlrilinApplication) context.getApplicationContext()).getPreferences();
        final String playedDots = preferences.getString("dotsPlayed", "[]");

        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();

        ArrayList<String> recentlyPlayedKeys = gson.fromJson(playedDots, type);

        if (recentlyPlayedKeys == null) {
            recentlyPlayedKeys = new ArrayList<String>();
            recentlyPlayedKeys.add(key);

            preferences.edit().putString("dotsPlayed", new Gson().toJson(recentlyPlayedKeys)).apply();
            return false;
        }

        // Unlike the other histories, this one checks for the key before trimming, and it drops at
        // most one old key per call.
        for (int i = 0; i < recentlyPlayedKeys.size(); i++) {
            String key2 = recentlyPlayedKeys.get(i);
            if (key2.equals(key)) return true;
        }

        // With 50 keys stored, the oldest is removed and the new key brings the count back to 50.
        int maxSize = 50;

        if (recentlyPlayedKeys.size() >= maxSize) {
            recentlyPlayedKeys.remove(0);
        }

        recentlyPlayedKeys.add(key);

        // apply updates the in-memory preferences at once and writes to disk later, so the next
        // check in buildDotGroups' loop sees this key.
        preferences.edit().putString("dotsPlayed", new Gson().toJson(recentlyPlayedKeys)).apply();
        
        return false;
    }
}
