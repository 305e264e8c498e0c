/*
 * Holds one fill-in grammar question mapped by Gson from JSON: an id, a sentence, the correct and
 * wrong words, a short phrase and an explanation. sanitize passes each non-null text field through
 * QuestionDataManager.convertSpelling in place and returns this object. The getters named for
 * another screen return the same fields as the plain ones, so sanitizing changes what both report.
 * equals, hashCode and toString depend only on the id.
 */
package app.quiz;

import com.google.gson.annotations.SerializedName;
import com.alrilin.gdx.utils.QuestionDataManager;

public final class GrammarQuestion {
    @SerializedName("id")
    private int id;

    @SerializedName("sentence")
    private String sentence;

    @SerializedName("correct")
    private String correct;

    @SerializedName("wrong")
    private String wrong;

    @SerializedName("short_phrase")
    private String shortPhrase;

    @SerializedName("explanation")
    private String explanation;

    public final String getCorrect() {
        return this.correct;
    }

    public final String getExplanation() {
        return this.explanation;
    }

    public final int getId() {
        return this.id;
    }

    public final String getSentence() {
        return this.sentence;
    }

    public final String getShortPhrase() {
        return this.shortPhrase;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof GrammarQuestion)) return false;
        GrammarQuestion that = (GrammarQuestion) other;
        // Matching ids make two questions equal whatever their text, and hashCode uses the same
        // id, so hashed sets keep one entry per id.
        return this.id == that.id;
    }

    public final String getWrong() {
        return this.wrong;
    }

    /**
     * Mutates this object; a second call converts already converted text again.
     */
    public final GrammarQuestion sanitize() {
        if (this.sentence != null) {
            this.sentence = QuestionDataManager.convertSpelling(this.sentence);
        }
        if (this.correct != null) {
            this.correct = QuestionDataManager.convertSpelling(this.correct);
        }
        if (this.wrong != null) {
            this.wrong = QuestionDataManager.convertSpelling(this.wrong);
        }
        if (this.shortPhrase != null) {
            this.shortPhrase = QuestionDataManager.convertSpelling(this.shortPhrase);
        }
        if (this.explanation != null) {
            this.explanation = QuestionDataManager.convertSpelling(this.explanation);
        }
        return this;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.id);
    }

    @Override
    public String toString() {
        return "GrammarQuestion(id=" + this.id + ")";
    }

    /** The right word for the blank (BuildingGameScreen's name for correct). */
    public final String getCorrectWord() {
        return this.correct;
    }

    /** The decoy word offered beside the right one. */
    public final String getWrongWord() {
        return this.wrong;
    }

    /** The explanation shown and reported for the question. */
    public final String getDefinition() {
        return this.explanation;
    }

    /** The sentence with its XXX blank, which the word card lays out word by word. */
    public final String getSentenceParts() {
        // Returns the stored sentence as one string; nothing splits it here.
        return this.sentence;
    }
}
