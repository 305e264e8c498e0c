/*
 * Plain data holder for one entry of a content report: a word with an audio source, an index, a
 * definition, an example and a paired word, plus three flags. Values arrive through the setters or
 * one of the three constructors, and each getter returns the stored value, so strings that were
 * never set read as null and flags read as false.
 */
package com.alrilin.android.models.words;

public class ContentReportItem {
    
    private String audioSrc;
    /**
     * Stored as a String, with no numeric parsing or range check here.
     */
    private String index;
    private String word;
    private String wordDefinition;
    private String wordExample;
    private String wordPair;
    private boolean isAttributedString;
    /**
     * There is a getter but no setter, so this can only become true through the two-argument
     * constructor; objects built any other way always report false.
     */
    private boolean isBonusWord;
    private boolean isCorrectAnswer;
    
    public String getAudioSrc() {
        return audioSrc;
    }
    
    public String getIndex() {
        return index;
    }
    
    public String getWord() {
        return word;
    }
    
    public String getWordDefinition() {
        return wordDefinition;
    }
    
    public String getWordExample() {
        return wordExample;
    }
    
    public String getWordPair() {
        return wordPair;
    }
    
    public boolean isAttributedString() {
        return isAttributedString;
    }
    
    public boolean isBonusWord() {
        return isBonusWord;
    }
    
    public boolean isCorrectAnswer() {
        return isCorrectAnswer;
    }
    
    public void setAttributedString(boolean attributedString) {
        isAttributedString = attributedString;
    }
    
    public void setAudioSrc(String audioSrc) {
        this.audioSrc = audioSrc;
    }
    
    public void setCorrectAnswer(boolean correctAnswer) {
        isCorrectAnswer = correctAnswer;
    }
    
    public void setIndex(String index) {
        this.index = index;
    }
    
    public void setWord(String word) {
        this.word = word;
    }
    
    public void setWordDefinition(String wordDefinition) {
        this.wordDefinition = wordDefinition;
    }
    
    public void setWordExample(String wordExample) {
        this.wordExample = wordExample;
    }
    
    public void setWordPair(String wordPair) {
        this.wordPair = wordPair;
    }
    
    public ContentReportItem() {}
    
    public ContentReportItem(String word) {
        this.word = word;
    }
    
    public ContentReportItem(String word, boolean isBonusWord) {
        this.word = word;
        this.isBonusWord = isBonusWord;
    }
    
}
