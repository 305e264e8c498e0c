/*
 * Holds per-stage text layouts loaded from assets and turns one randomly chosen layout into a list
 * of width/height pairs, preferring layouts not shown recently. loadLinerLines must run before
 * buildLiner, because buildLiner reads the linerLines list it fills, indexed directly by stage.
 * Recently used layout ids are kept as a JSON string list in the application's shared preferences,
 * which markPlayed both checks and updates, so choosing a layout also records it. Every public
 * method catches its own exceptions, reports them to Crashlytics and falls back to an empty list
 * or false.
 */
package com.alrilin.gdx.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.quiz.Spacing;
import app.utils.RandomUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrilin.android.AlrilinApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

public class LinerRepository {
    /**
     * One array of raw text lines per stage file, in load order, so index 0 holds liner0.txt; null
     * until loadLinerLines runs.
     */
    ArrayList<String[]> linerLines;

    private static final LinerRepository instance = new LinerRepository();

    private LinerRepository() {

    }

    public static LinerRepository getInstance() {
        return instance;
    }

    /**
     * Example: the layout line "3,2-1,4" yields two Spacing objects, width 3 height 2 then width 1
     * height 4. Any failure, such as an unloaded or out-of-range stage or a non-numeric field,
     * yields an empty list.
     */
    public ArrayList<Spacing> buildLiner(Context context, int stage) {
        try {
            ArrayList<String> linesCollection = new ArrayList<>();

            String[] stringLines = linerLines.get(stage);
            int currentIndex = 0;

            ArrayList<String> ids = new ArrayList<>();

            for (int i = 0; i < stringLines.length; i++) {
                String stringLine = stringLines[i];
                // Empty lines are skipped; a '*' line adds the next id "stage-index", a '-' line
                // is ignored, and every other line is a layout.
                if (stringLine != null && stringLine.length() > 0) {
                    char initial = stringLine.charAt(0);
                    if (initial == '*') {
                        ids.add(String.format(Locale.ENGLISH, "%d-%d", stage, currentIndex));
                        currentIndex++;
                    } else if (initial != '-') {
                        linesCollection.add(stringLine);
                    }
                }
            }

            int randomEntry = RandomUtil.nextInt(linesCollection.size());
            String playedId = ids.get(randomEntry);
            // Stage 0 never consults or updates the played history, so its layouts may repeat
            // freely.
            boolean containsId = stage != 0 && markPlayed(context, playedId);
            boolean[] tried = new boolean[linesCollection.size()];
            tried[randomEntry] = true;
            int triedCount = 1;

            // Redraws until markPlayed reports an unplayed id, which it also records, or until
            // every entry has been drawn at least once; in the latter case the last draw is used
            // even though it was played.
            while (containsId && triedCount < tried.length) {
                randomEntry = RandomUtil.nextInt(linesCollection.size());
                if (!tried[randomEntry]) {
                    tried[randomEntry] = true;
                    triedCount++;
                }
                playedId = ids.get(randomEntry);
                containsId = markPlayed(context, playedId);
            }

            String line = linesCollection.get(randomEntry);
            // Segments are split on '-' and each is "width,height"; a segment with fewer than two
            // numbers throws and ends in the empty-list fallback.
            String[] splits = line.split("-");

            ArrayList<Spacing> innerList = new ArrayList<>();

            for (int j = 0; j < splits.length; j++) {
                String split = splits[j];
                String[] numbers = split.split(",");
                int length = Integer.parseInt(numbers[0]);
                int height = Integer.parseInt(numbers[1]);
                Spacing spacing = new Spacing();
                spacing.width = length;
                spacing.height = height;
                innerList.add(spacing);
            }

            return innerList;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return new ArrayList<>();
        }
    }

    /**
     * Reads liner/liner0.txt to liner/liner5.txt, six files since the bound is inclusive. The list
     * is replaced before reading, so an exception partway leaves only the stages read so far.
     */
    public void loadLinerLines(Context context) {
        try {
            linerLines = new ArrayList<>();

            int maxPuzzles = 5;

            for (int i = 0; i <= maxPuzzles; i++) {
                String filePrefix = String.format(Locale.ENGLISH, "liner/liner%d", i);

                String lines = AlrilinApplication.readAssetText(context, filePrefix + ".txt");

                // Mapping \r to \n lets one split handle \n, \r and \r\n endings; \r\n becomes two
                // breaks and leaves empty lines that buildLiner skips.
                lines = lines.replaceAll("\r", "\n");

                String[] stringLines = lines.split("\n");

                linerLines.add(stringLines);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Returns true when id is already in the stored history; otherwise appends it, saves and
     * returns false. Exceptions also end in false.
     */
    public boolean markPlayed(Context context, String id) {
        try {
            String playType = "linerPlayed";

            SharedPreferences preferences = ((AlrilinApplication) context.getApplicationContext()).getPreferences();

            Gson gson = new Gson();

            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();

            ArrayList<String> linerPlayed = gson.fromJson(preferences.getString(playType, "[]"), type);

            // When the stored text parses to null, a fresh history holding only this id is saved.
            if (linerPlayed == null) {
                linerPlayed = new ArrayList<>();
                linerPlayed.add(id);
                preferences.edit().putString(playType, gson.toJson(linerPlayed)).commit();
            } else {
                boolean playedBefore = false;

                for (int i = 0; i < linerPlayed.size(); i++) {
                    if (linerPlayed.get(i).equals(id)) {
                        playedBefore = true;
                        break;
                    }
                }

                if (playedBefore) {
                    return true;
                }

                // Dropping the oldest entry when 49 are stored keeps the history at no more than
                // 49 ids, oldest first.
                if (linerPlayed.size() == 49) {
                    linerPlayed.remove(0);
                }

                linerPlayed.add(id);

                // commit writes synchronously, so the next call in buildLiner's retry loop sees
                // this id.
                preferences.edit().putString(playType, gson.toJson(linerPlayed)).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return false;
    }

    /** loadLinerLines under the name the liner screen calls. */
    public void load(Context context) {
        loadLinerLines(context);
    }
}
