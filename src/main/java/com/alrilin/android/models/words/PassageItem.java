/*
 * Plain data holder for a passage, a question, one correct answer and one wrong answer, all as
 * Strings. Each setter overwrites one field and each getter returns it unchanged; nothing is
 * validated, so fields that were never set read as null.
 */
package com.alrilin.android.models.words;

public class PassageItem {
    
    private String correctAnswer;
    private String passage;
    private String question;
    private String wrongAnswer;
    
    public String getCorrectAnswer() {
        return correctAnswer;
    }
    
    public String getPassage() {
        return passage;
    }
    
    public String getQuestion() {
        return question;
    }
    
    public String getWrongAnswer() {
        return wrongAnswer;
    }
    
    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }
    
    public void setPassage(String passage) {
        this.passage = passage;
    }
    
    public void setQuestion(String question) {
        this.question = question;
    }
    
    public void setWrongAnswer(String wrongAnswer) {
        this.wrongAnswer = wrongAnswer;
    }
    
}
