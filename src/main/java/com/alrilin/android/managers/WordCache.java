package com.alrilin.android.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.alrilin.android.models.words.ContentReportItem;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Word data kept between screens. Word definitions and audio answers from WordLookupLoader are
 * cached in memory for the session, and audio answers are also stored in preferences. The games
 * record the words of the last round here for the review sheet: the word-pair game through
 * record, the city game through storeCorrect and storeMissed (its "star words").
 */
public class WordCache {
    private static final String PREFS_NAME = "com.alrilin.alrilin.words";
    private static final WordCache instance = new WordCache();

    private Context context;
    private final Hashtable<String, String> words = new Hashtable<>();
    private final Hashtable<String, String> audio = new Hashtable<>();
    private final ArrayList<ContentReportItem> reportItems = new ArrayList<>();
    private final ArrayList<ContentReportItem> starWords = new ArrayList<>();

    private WordCache() {
    }

    public static WordCache getInstance() {
        return instance;
    }

    public static WordCache get() {
        return instance;
    }

    /**
     * Keeps the application context for the stored audio answers.
     */
    public void load(Context context) {
        this.context = context.getApplicationContext();
    }

    private SharedPreferences prefs() {
        Context ctx = context != null ? context : UserManager.getInstance().getContext();
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getCachedWord(String word) {
        return words.get(word);
    }

    public void storeWord(String word, String json) {
        words.put(word, json);
    }

    public String getCachedAudio(String word) {
        return audio.get(word);
    }

    public String getStoredAudio(String word) {
        return prefs().getString("audio_" + word, null);
    }

    public void storeAudio(String word, String json) {
        audio.put(word, json);
        prefs().edit().putString("audio_" + word, json).apply();
    }

    /**
     * Adds a word of the current round, with its pair label and whether it was matched.
     */
    public void record(String word, String labelKey, boolean correct) {
        ContentReportItem item = new ContentReportItem(word);
        item.setWordPair(labelKey);
        item.setCorrectAnswer(correct);
        reportItems.add(item);
    }

    /**
     * Starts a new round of recorded words.
     */
    public void refresh() {
        reportItems.clear();
    }

    public ArrayList<ContentReportItem> getReportItems() {
        return new ArrayList<>(reportItems);
    }

    public void storeCorrect(ArrayList<String> picks) {
        storeStarWords(picks, true);
    }

    public void storeMissed(ArrayList<String> missed) {
        storeStarWords(missed, false);
    }

    private void storeStarWords(ArrayList<String> list, boolean correct) {
        if (list == null) return;
        for (String word : list) {
            ContentReportItem item = new ContentReportItem(word);
            item.setCorrectAnswer(correct);
            starWords.add(item);
        }
    }

    public void clear() {
        starWords.clear();
    }

    public ArrayList<ContentReportItem> getStarWords() {
        return new ArrayList<>(starWords);
    }
}
