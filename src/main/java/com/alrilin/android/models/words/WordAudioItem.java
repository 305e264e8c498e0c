/*
 * Pairs a word with an audio URL; the constructor stores only the URL, so getWord returns null
 * until setWord is called.
 */
package com.alrilin.android.models.words;

public class WordAudioItem {
    
    private String word;
    private String audioUrl;
    
    public WordAudioItem(String param) {
        audioUrl = param;
    }
    
    public String getWord() {
        return word;
    }
    
    public String getAudioUrl() {
        return audioUrl;
    }
    
    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }
    
    public void setWord(String word) {
        this.word = word;
    }
}
