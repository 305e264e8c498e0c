/*
 * Loads question sets from seven JSON asset files and hands them out one at a time in a shuffled
 * order that persists across launches. loadAll reads the files, collects every array-valued
 * top-level entry into processingArrays, and on the first run stores a shuffled index list, a flag
 * and a cursor in shared preferences. nextProcessingSet then uses that list and cursor to pick the
 * next array, advances the cursor, and returns the array as lists of trimmed strings. loadAll has
 * to run before nextProcessingSet, which reads processingArrays.
 */
package com.alrilin.gdx.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.utils.RandomUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrilin.android.AlrilinApplication;

import app.font.DeviceFlags;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProcessingRepository {
    /**
     * Every top-level array from all loaded files, in the order collectArrays adds them; the
     * persisted shuffle stores positions in this list.
     */
    ArrayList<JSONArray> processingArrays;

    private static final ProcessingRepository instance = new ProcessingRepository();

    private ProcessingRepository() {

    }

    public static ProcessingRepository getInstance() {
        return instance;
    }

    /**
     * Keys whose value is not a JSON array throw JSONException and are skipped, so only arrays are
     * kept.
     */
    public void collectArrays(JSONObject jsonObject) {
        Iterator<String> iterator = jsonObject.keys();

        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                JSONArray jsonArray = jsonObject.getJSONArray(key);
                processingArrays.add(jsonArray);
            } catch (JSONException exception) {
            }
        }
    }

    /**
     * Lines are joined without separators, which JSON parsing tolerates between tokens; returns
     * null if the asset cannot be read or parsed.
     */
    JSONObject readJson(Context context, String name) {
        BufferedReader reader = null;

        JSONObject jsonObject = null;

        try {
            StringBuilder buf = new StringBuilder();
            InputStream json = context.getAssets().open("processing/" + name + ".json");
            reader = new BufferedReader(new InputStreamReader(json));
            String str;

            while ((str = reader.readLine()) != null) {
                buf.append(str);
            }

            jsonObject = new JSONObject(buf.toString());

            json.close();
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        } finally {
            // Closing in finally releases the reader also when parsing fails.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }

        return jsonObject;
    }

    /**
     * Without a stored shuffle the first collected array is used. Example: stored indices [2,0,1]
     * and processingIndex 3 wrap the cursor to 0, so array 2 is returned and processingIndex
     * becomes 1.
     */
    public ArrayList<ArrayList<String>> nextProcessingSet(Context context) {
        SharedPreferences preferences = ((AlrilinApplication) context.getApplicationContext()).getPreferences();

        JSONArray jsonArray = null;

        if (processingArrays != null) {
            jsonArray = processingArrays.get(0);
        }

        Gson gson = new Gson();

        Type type = new TypeToken<ArrayList<Integer>>() {
        }.getType();

        ArrayList<Integer> shuffledIndices = gson.fromJson(preferences.getString("processingIndices", "[]"), type);

        int shuffleDone = getPrefInt(context, "shuffledProcessingArray");

        int currentItemNumber = getPrefInt(context, "processingIndex");

        if (shuffleDone == 1 && shuffledIndices != null) {
            // The cursor wraps to the start once every shuffled position has been used, so sets
            // repeat in the same order.
            if (currentItemNumber >= shuffledIndices.size()) {
                currentItemNumber = 0;
            }

            int customIndex = shuffledIndices.get(currentItemNumber);

            jsonArray = processingArrays.get(customIndex);

            //Increment
            preferences.edit().putInt("processingIndex", currentItemNumber + 1).commit();
        }

        ArrayList<ArrayList<String>> processings = new ArrayList<>();

        // Each element is expected to be an array of strings; an element that is not an array is
        // skipped with its error printed, while the others are still returned.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONArray itemsArray = jsonArray.getJSONArray(i);

                ArrayList<String> processingItems = new ArrayList<>();

                for (int j = 0; j < itemsArray.length(); j++) {
                    String data = itemsArray.getString(j).trim();
                    processingItems.add(data);
                }

                processings.add(processingItems);
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }

        return processings;
    }

    /**
     * Missing keys read as 0, which loadAll and nextProcessingSet treat as "not shuffled yet" and
     * "start at the first position".
     */
    public int getPrefInt(Context context, String key) {
        SharedPreferences preferences = ((AlrilinApplication) context.getApplicationContext()).getPreferences();
        return preferences.getInt(key, 0);
    }

    public void loadAll(Context context) {
        String prefix = "";

        // Tablets read the "e"-prefixed variant of each file, e.g. processing/eanimals.json
        // instead of processing/animals.json.
        if (DeviceFlags.isTablet) {
            prefix = "e";
        }

        JSONObject animals = readJson(context, prefix + "animals");
        JSONObject arts = readJson(context, prefix + "arts");
        JSONObject geo = readJson(context, prefix + "geo");
        JSONObject health = readJson(context, prefix + "health");
        JSONObject politics = readJson(context, prefix + "politics");
        JSONObject science = readJson(context, prefix + "science");
        JSONObject whose = readJson(context, prefix + "whose");

        // The list is rebuilt on each call, so calling loadAll again does not duplicate arrays.
        processingArrays = new ArrayList<>();

        collectArrays(animals);
        collectArrays(arts);
        collectArrays(geo);
        collectArrays(health);
        collectArrays(politics);
        collectArrays(science);
        collectArrays(whose);

        // The shuffle is made only when the flag is 0; later launches reuse the stored order and
        // cursor.
        boolean shuffleDone = getPrefInt(context, "shuffledProcessingArray") != 0;
        if (!shuffleDone) {
            ArrayList<Integer> indices = new ArrayList<>();

            for (int i = 0; i < processingArrays.size(); i++) {
                indices.add(i);
            }

            shuffleIndices(indices);
            SharedPreferences preferences = ((AlrilinApplication) context.getApplicationContext()).getPreferences();
            Gson gson = new Gson();
            // Indices, flag and a reset cursor go out in one commit so they are stored together.
            preferences.edit().putString("processingIndices", gson.toJson(indices)).putInt("shuffledProcessingArray", 1).putInt("processingIndex", 0).commit();
        }
    }

    /**
     * In-place Fisher–Yates shuffle: each position i swaps with a randomly drawn position from i
     * onward, leaving the list a permutation of its input.
     */
    public void shuffleIndices(ArrayList<Integer> indices) {
        int n = indices.size();
        for (int i = 0; i < n; i++) {
            // Get a random index of the array past i.
            int random = i + RandomUtil.nextInt(n - i);
            // Swap the random element with the present element.
            Collections.swap(indices, i, random);
        }
    }

    /**
     * commit stores the value synchronously before returning.
     */
    public void setPrefInt(Context context, String key, int value) {
        SharedPreferences preferences = ((AlrilinApplication) context.getApplicationContext()).getPreferences();
        preferences.edit().putInt(key, value).commit();
    }
}
