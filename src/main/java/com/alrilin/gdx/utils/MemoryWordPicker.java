/*
 * Picks a word pair for the memory game from one of three language-specific asset files,
 * preferring pairs not yet seen on this device. loadWords must run first. pickUnplayedEntry parses
 * the chosen group's lines into pairs and then keeps asking markPlayed until a draw comes back
 * unrecorded; markPlayed keeps the history as a JSON list in the application's SharedPreferences.
 */
package com.alrilin.gdx.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.quiz.TextPair;
import app.utils.RandomUtil;
import app.font.DeviceFlags;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrilin.android.AlrilinApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Locale;

public class MemoryWordPicker {
	private static final MemoryWordPicker instance = new MemoryWordPicker();
	/**
	 * One array of raw lines per file; index 0 holds file 1, so groupNum 1 to 3 maps to index
	 * groupNum - 1.
	 */
	ArrayList<String[]> memoryWords;

	private MemoryWordPicker() {
	}

	public static MemoryWordPicker getInstance() {
		return instance;
	}

	public TextPair pickUnplayedEntry(Context context, int groupNum) {
		int mnIndex;
		String words[];
		String word;
		TextPair tentativeEntry = null;
		List<String> tentativeEntryWord = new ArrayList<String>();
		List<TextPair> entries = new ArrayList<TextPair>();
		words = memoryWords.get(groupNum - 1);
		mnIndex = 0;// counts number of entries

		List<String> entryIDs = new ArrayList<String>();
		for (int i = 0; i < words.length; i++) {
			word = words[i];
			if (word.isEmpty())
				continue;
			// A plain line longer than one character opens a pair, and a following '*' line closes
			// it with its asterisks removed: "apple" then "*red" gives first "apple" and second
			// "red", with ID "1-0" in group 1. A '*' line with no open pair is ignored.
			if (word.charAt(0) != '*' && word.length() > 1) {
				tentativeEntry = new TextPair();
				tentativeEntry.first = word;
			} else if (word.charAt(0) == '*' && tentativeEntry != null) {
				tentativeEntry.second = word.replaceAll("\\*", "");

				entries.add(tentativeEntry);
				// Putting the group number in the ID keeps entries at the same position in
				// different groups apart in the shared history.
				entryIDs.add(String.format(Locale.ENGLISH, "%d-%d", groupNum,
						mnIndex));
				mnIndex++;
			}
		}

		int p = RandomUtil.nextInt(entries.size());
		String entryID = entryIDs.get(p);
		// Draws again until markPlayed reports an ID not yet recorded; that same call records it.
		// Stops once every entry of the group has come back recorded.
		Set<String> tried = new HashSet<String>();
		while (markPlayed(context, entryID)) {
			tried.add(entryID);
			if (tried.size() >= entries.size())
				break;
			p = RandomUtil.nextInt(entries.size());
			entryID = entryIDs.get(p);
		}
		return entries.get(p);
	}

	public void loadWords(Context context) {
		String assetFile;
		memoryWords = new ArrayList<String[]>();
		for (int i = 1; i <= 3; i++) {
			assetFile = String.format(Locale.ENGLISH, "%d", i);
			assetFile = "word_memory/memory"
					+ (DeviceFlags.isEnglish ? "E" : "A") + assetFile + ".txt";

			String contents = AlrilinApplication.readAssetText(context,
					assetFile);

			contents = contents.replaceAll("\r", "\n");
			String[] catContents = contents.split("\n");
			memoryWords.add(catContents);

		}
	}

	/**
	 * Returns true when the ID is already in the history. Otherwise it appends the ID, first
	 * dropping the oldest once 90 are held, writes the list back synchronously with commit, and
	 * returns false. A stored value that parses to null starts a new one-item list.
	 */
	public boolean markPlayed(Context context, String word) {
		int cap = 90;
		SharedPreferences prefs = ((AlrilinApplication) context
				.getApplicationContext()).getPreferences();

		String playedJson = prefs.getString("memoryPlayed", "[]");
		ArrayList<String> played = new Gson().fromJson(playedJson,
				new TypeToken<ArrayList<String>>() {
				}.getType());
		if (played == null) {
			played = new ArrayList<String>();
			played.add(word);
			prefs.edit().putString("memoryPlayed", new Gson().toJson(played))
					.commit();
		} else {
			for (int i = 0; i < played.size(); i++) {
				if (played.get(i).equals(word))
					return true;
			}

			if (played.size() >= cap) {
				played.remove(0);
			}
			played.add(word);
			prefs.edit().putString("memoryPlayed", new Gson().toJson(played))
					.commit();
		}

		return false;
	}
}
