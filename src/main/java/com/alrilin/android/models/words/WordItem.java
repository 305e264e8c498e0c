/*
 * Plain holder for a word and its index, both stored as Strings and null until their setters are
 * called.
 */
package com.alrilin.android.models.words;

public class WordItem {
    
    private String index;
    private String word;
    
    public String getIndex() {
        return index;
    }
    
    public String getWord() {
        return word;
    }
    
    public void setIndex(String index) {
        this.index = index;
    }
    
    public void setWord(String word) {
        this.word = word;
    }
}
