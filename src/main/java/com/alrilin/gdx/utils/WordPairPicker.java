/*
 * Chooses a word pair (a Caption with left and right text) for the pairs game from three
 * language-specific asset files, steering away from pairs already played on this device. loadPairs
 * must run before pickUnplayedPair. Each pick parses the group's raw lines, draws one at random
 * and checks it with markPlayed, which keeps the played left words as a capped JSON list in the
 * application's SharedPreferences.
 */
package com.alrilin.gdx.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.quiz.Caption;
import app.utils.RandomUtil;
import app.font.DeviceFlags;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrilin.android.AlrilinApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WordPairPicker {
    private static final WordPairPicker instance = new WordPairPicker();
    ArrayList<String[]> pairWords;

    private WordPairPicker() {
    }

    public static WordPairPicker getInstance() {
        return instance;
    }

    public Caption pickUnplayedPair(Context context, int groupNum) {
        List<Caption> tentativeCaption = new ArrayList<Caption>();
        String words[];
        String word;
        String catContents[];
        int pos;
        // groupNum 1 to 3 selects file 1 to 3 through index groupNum - 1.
        words = pairWords.get(groupNum - 1);
        for (int i = 0; i < words.length; i++) {
            word = words[i];
            // Splits on an en dash with one space on each side, and only lines with exactly one
            // such separator become pairs, so blank lines are skipped. "Hot – Cold" gives left
            // "hot" and right "cold" when English is set; otherwise the case is kept.
            catContents = word.split(" \u2013 ");
            if (catContents.length == 2) {
                Caption caption = new Caption();
                caption.left = catContents[0];
                caption.right = catContents[1];
                if(DeviceFlags.isEnglish) {
                    caption.left = caption.left.toLowerCase();
                    caption.right = caption.right.toLowerCase();
                }
                tentativeCaption.add(caption);
            }
        }

        pos = RandomUtil.nextInt(tentativeCaption.size());
        Caption caption = tentativeCaption.get(pos);
        // Draws again until markPlayed accepts an unrecorded pair. History is keyed by the left
        // word only, so pairs sharing a left word count as one.
        // A recorded pair leaves the draw, and the loop stops once none remain.
        while (markPlayed(context, caption)) {
            tentativeCaption.remove(pos);
            if (tentativeCaption.isEmpty())
                break;
            pos = RandomUtil.nextInt(tentativeCaption.size());
            caption = tentativeCaption.get(pos);
        }
        // If every candidate was already recorded, the last one drawn is returned anyway.
        return caption;
    }

    public void loadPairs(Context context) {
        String assetFile;
        pairWords = new ArrayList<String[]>();
        for (int i = 1; i <= 3; i++) {
            assetFile = DeviceFlags.isEnglish ? "pairsE%d" : "pairsA%d";
            // Gives "pairsE2" for file 2 when English is set and "pairsA2" otherwise, in the
            // word_pairs folder.
            assetFile = String.format(Locale.ENGLISH, assetFile, i);
            assetFile = "word_pairs/" + assetFile + ".txt";

            String contents = AlrilinApplication.readAssetText(context,
                    assetFile);

            contents = contents.replaceAll("\r", "\n");
            String[] catContents = contents.split("\n");
            pairWords.add(catContents);

        }
    }

    /**
     * Trims the history below the cap (265 entries in English, 200 otherwise) before searching it,
     * so a left word dropped here counts as unplayed. Returns true for a known word; otherwise it
     * appends the word, commits, and returns false.
     */
    public boolean markPlayed(Context context, Caption caption) {
        String word = caption.left;
        SharedPreferences prefs = ((AlrilinApplication) context
                .getApplicationContext()).getPreferences();

        String playedJson = prefs.getString("pairsPlayed", "[]");
        ArrayList<String> played = new Gson().fromJson(playedJson,
                new TypeToken<ArrayList<String>>() {
                }.getType());
        if (played == null) {
            played = new ArrayList<String>();
            played.add(word);
            prefs.edit().putString("pairsPlayed", new Gson().toJson(played))
                    .commit();
        } else {
            int cap = DeviceFlags.isEnglish ? 265 : 200;
            while (played.size() >= cap) {
                played.remove(0);
            }
            for (int i = 0; i < played.size(); i++) {
                if (played.get(i).equals(word))
                    return true;
            }
            played.add(word);
            prefs.edit().putString("pairsPlayed", new Gson().toJson(played))
                    .commit();
        }
        return false;
    }

}
