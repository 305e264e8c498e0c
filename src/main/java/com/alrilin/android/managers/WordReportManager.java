/*
 * Holds shared state for reporting words: the selected and review word lists, a query text, a
 * passage, and a de-duplicated list of report items. addReportItem keeps reportedWords and
 * reportItems in step so each word is reported once, and the reset methods clear different subsets
 * of this state. Getters return a new empty object for a missing value, and getQuery never returns
 * null, because query starts empty and setQuery ignores null.
 */
package com.alrilin.android.managers;

import com.alrilin.android.models.words.ContentReportItem;
import com.alrilin.android.models.words.PassageItem;

import java.util.ArrayList;

/**
 * Singleton holding word report state
 */
public class WordReportManager {
    /**
     * A shared eager instance, although the public constructor also allows separate instances.
     */
    private static final WordReportManager instance = new WordReportManager();

    /**
     * selectedWords and reviewWords stay null until set; the setters keep the caller's list
     * itself, so clearing them also empties the caller's list.
     */
    private ArrayList<String> selectedWords;
    private PassageItem passage;
    private ArrayList<String> reviewWords;
    private ArrayList<String> reportedWords;
    private String query;
    private ArrayList<ContentReportItem> reportItems;

    public static WordReportManager getInstance() {
        return instance;
    }

    public WordReportManager() {
        // Start with empty collections
        this.query = "";
        this.reportedWords = new ArrayList<>();
        this.reportItems = new ArrayList<>();
    }

    /**
     * Add report item unless its word was already reported
     */
    public void addReportItem(ContentReportItem contentReportItem) {
        if (reportedWords == null) {
            reportedWords = new ArrayList<>();
        }

        String word = contentReportItem.getWord();
        // Duplicates are found by word string, so a second item with the same word is dropped.
        if (!reportedWords.contains(word)) {
            reportedWords.add(word);
            if (reportItems == null) {
                reportItems = new ArrayList<>();
            }
            reportItems.add(contentReportItem);
        }
    }

    /**
     * Add multiple report items
     */
    public void addReportItems(ArrayList<String> words) {
        if (words != null) {
            for (String word : words) {
                addReportItem(new ContentReportItem(word));
            }
        }
    }

    /**
     * Clear selected words
     */
    public void clearSelectedWords() {
        if (selectedWords != null) {
            selectedWords.clear();
        }
    }

    /**
     * Clear review words
     */
    public void clearReviewWords() {
        if (reviewWords != null) {
            reviewWords.clear();
        }
    }

    /**
     * Reset report state, query and passage
     */
    public void reset() {
        // selectedWords and reviewWords are left as they are; they are cleared through their own
        // methods.
        if (reportedWords != null) {
            reportedWords.clear();
        }
        if (reportItems != null) {
            reportItems.clear();
        }
        query = "";
        passage = null;
    }

    /**
     * Start a round's session: selected words, query and passage; the reported items stay
     */
    public void resetReportSession() {
        clearSelectedWords();
        query = "";
        passage = null;
    }

    /**
     * Clear the reported items only; query and passage stay
     */
    public void clearReportItems() {
        if (reportedWords != null) {
            reportedWords.clear();
        }
        if (reportItems != null) {
            reportItems.clear();
        }
    }

    /**
     * Getters; a missing value yields an empty one
     */
    public ArrayList<String> getSelectedWords() {
        // The fallback list is new and not stored, so adding to it changes nothing in the manager.
        return selectedWords != null ? selectedWords : new ArrayList<>();
    }

    public PassageItem getPassage() {
        // A new PassageItem is returned each time no passage is set; changes to it are not kept.
        return passage != null ? passage : new PassageItem();
    }

    public ArrayList<String> getReviewWords() {
        return reviewWords != null ? reviewWords : new ArrayList<>();
    }

    public String getQuery() {
        return query;
    }

    public ArrayList<ContentReportItem> getReportItems() {
        return reportItems != null ? reportItems : new ArrayList<>();
    }

    /**
     * Setters
     */
    public void setSelectedWords(ArrayList<String> selectedWords) {
        // A null argument is ignored, so the lists cannot be unset through the setters;
        // clearSelectedWords and clearReviewWords empty them instead.
        if (selectedWords != null) {
            this.selectedWords = selectedWords;
        }
    }

    public void setReviewWords(ArrayList<String> reviewWords) {
        if (reviewWords != null) {
            this.reviewWords = reviewWords;
        }
    }

    public void setPassage(PassageItem passage) {
        // Unlike the list setters, this accepts null, after which getPassage returns a new empty
        // PassageItem.
        this.passage = passage;
    }

    public void setQuery(String query) {
        if (query != null) {
            this.query = query;
        }
    }
}
