/*
 * Supplies word lists for the word-search game from one language-specific asset file split into
 * categories. loadWords must run first: a line starting with '*' opens a category, and the lines
 * after it that are longer than three characters fill it. pickWords draws a random category on
 * each attempt and builds a shuffled mix of longer and shorter words from it.
 */
package com.alrilin.gdx.utils;

import android.content.Context;

import app.utils.RandomUtil;
import app.font.DeviceFlags;

import com.alrilin.android.AlrilinApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

public class WordSearchWords {
	private static final WordSearchWords instance = new WordSearchWords();
	ArrayList<String> categoryNames;

	private Hashtable<String, ArrayList<String>> wordsByCategory;

	private WordSearchWords() {
	}

	public static WordSearchWords getInstance() {
		return instance;
	}

	/**
	 * Each attempt takes a quota of long words (7 to maxLength characters), 2 or, when numWords
	 * exceeds 9, 2 or 3. It fills the rest with words of at most 6 characters and moves any
	 * shortfall in long words to the short count. Example: numWords 8 with one fitting long word
	 * gives 1 long and 7 short. The outer loop retries with a new category until the short quota
	 * reaches zero.
	 */
	public ArrayList<String> pickWords(int groupNum, int maxLength, int numWords) {
		String categoryName;
		ArrayList<String> words = new ArrayList<String>();
		boolean allOk = false;
		while (!allOk) {
			categoryName = categoryNames.get(RandomUtil.nextInt(categoryNames.size()));
			ArrayList<String> categoryWords = wordsByCategory.get(categoryName);
			// Draws again until the category holds at least numWords words.
			while (categoryWords.size() < numWords) {
				categoryName = categoryNames.get(RandomUtil.nextInt(categoryNames.size()));
				categoryWords = wordsByCategory.get(categoryName);
			}
			// Shuffles the category's stored list itself, so its order changes from call to call.
			shuffle(categoryWords);

			String word;
			words = new ArrayList<String>();
			int numLongWords = 2;
			if (numWords > 9)
				numLongWords = RandomUtil.nextInt(2) == 0 ? 3 : 2;
			int numShortWords = numWords - numLongWords;
			for (int i = 0; i < categoryWords.size(); i++) {
				word = categoryWords.get(i);
				if (word.length() > 6 && word.length() <= maxLength) {
					words.add(word);
					numLongWords--;
				}
				if (numLongWords == 0)
					break;
			}
			numShortWords += numLongWords;
			for (int i = 0; i < categoryWords.size(); i++) {
				word = categoryWords.get(i);
				if (word.length() <= 6) {
					words.add(word);
					numShortWords--;
				}

				if (numShortWords == 0) {
					allOk = true;
					break;

				}
			}
		}

		// shuffle words;
		shuffle(words);
		return words;
	}

	public void loadWords(Context context) {
		String assetFile;
		assetFile = "word_search/wordhunt"
				+ (DeviceFlags.isEnglish ? "En" : "Ar") + ".txt";
		wordsByCategory = new Hashtable<String, ArrayList<String>>();
		categoryNames = new ArrayList<String>();
		ArrayList<String> categoryContents = new ArrayList<String>();

		String contents = AlrilinApplication.readAssetText(context,
				assetFile);

		contents = contents.replaceAll("\r", "\n");
		String[] catContents = contents.split("\n");
		String word, categoryName = "";
		for (int i = 0; i < catContents.length; i++) {
			word = catContents[i];
			if (word.isEmpty())
				continue;
			if (word.charAt(0) == '*') {// new category
				String newCategoryName = word.replaceAll("/*", "");
				if (i != 0) {
					// Stores the category that was being filled before the new one begins; the
					// last category is stored after the loop.
					wordsByCategory.put(categoryName, categoryContents);
				}
				categoryNames.add(newCategoryName);
				categoryContents = new ArrayList<String>();
				categoryName = newCategoryName;
			} else {
				if (word.length() > 3)

					categoryContents.add(word);
			}
		}
		wordsByCategory.put(categoryName, categoryContents);
	}

	/**
	 * Shuffles in place: position i swaps with i plus a RandomUtil draw bounded by the number of
	 * items left from i.
	 */
	public void shuffle(ArrayList<String> list) {
		int size = list.size();
		for (int i = 0; i < size; i++) {
			Collections.swap(list, i, i + RandomUtil.nextInt(size - i));
		}
		return;
	}

}
