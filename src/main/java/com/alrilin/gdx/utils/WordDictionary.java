/*
 * Loads a word list from a language-specific asset and answers whether a string is in it, ignoring
 * case in the comparison. loadDictionary must run first; until then wordsByLetter is null and
 * isWord returns false for every string. Words are grouped by their first character, so a lookup
 * scans only the list for one character instead of the whole dictionary.
 */
package com.alrilin.gdx.utils;

import android.content.Context;

import app.font.DeviceFlags;
import com.alrilin.android.AlrilinApplication;

import java.util.ArrayList;
import java.util.Hashtable;

public class WordDictionary {

    private static final WordDictionary instance = new WordDictionary();
    /**
     * First character of a word, then every word of two or more characters starting with it, in
     * file order.
     */
    Hashtable<String, ArrayList<String>> wordsByLetter;

    private WordDictionary() {

    }

    public static WordDictionary getInstance() {
        return instance;
    }

    public boolean isWord(String word) {
        // Empty and one-character strings are never words, matching the load, which skips them.
        if (word.length() <= 1)
            return false;

        if (wordsByLetter != null) {
            // The first character is lower-cased to pick the bucket; within it, equalsIgnoreCase
            // compares the whole word.
            String letter = String.valueOf(word.charAt(0)).toLowerCase();
            ArrayList<String> words = wordsByLetter.get(letter);
            if (words != null) {

                for (int i = 0; i < words.size(); i++) {
                    String kWord = words.get(i);
                    if (kWord.equalsIgnoreCase(word))
                        return true;
                }
            }

        }
        return false;
    }

    public void loadDictionary(Context c) {

        String dict;
        if (DeviceFlags.isEnglish) {
            dict = "list_en";
        } else {
            dict = "list_ar";
        }

        // The file is list_en in English and list_ar otherwise.
        final String fileName = "word_connect/dictionary/" + dict + ".txt";
        String s_tmp = 	AlrilinApplication.readAssetText(c, fileName);
        
        // Each line of the asset is one word.
        String[] s_Keywords = s_tmp.split("\n");
        // A new table replaces any earlier one, so loading again starts the dictionary fresh.
        wordsByLetter = new Hashtable<String, ArrayList<String>>();

        for (int i = 0; i < s_Keywords.length; i++) {
            String sWord = s_Keywords[i];
            if (sWord.length() > 1) {
                String letter = String.valueOf(sWord.charAt(0));
                ArrayList<String> words = wordsByLetter.get(letter);

                if (words != null) {
                    words.add(sWord);
                    wordsByLetter.put(letter, words);
                } else {
                    words = new ArrayList<String>();
                    words.add(sWord);
                    wordsByLetter.put(letter, words);
                }
            }
        }


    }

    /** loadDictionary under the name the word connect screen calls. */
    public void load(Context c) {
        loadDictionary(c);
    }
}
