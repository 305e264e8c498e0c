/*
 * Holds one brief question as Gson maps it from the JSON keys id, sentence, short_phrase and
 * explanation. sanitize rewrites each non-null text field in place through
 * QuestionDataManager.convertSpelling and returns the same object, so it can be chained after
 * parsing. Equality, hashing and toString use the id alone.
 */
package app.quiz;

import com.google.gson.annotations.SerializedName;
import com.alrilin.gdx.utils.QuestionDataManager;

public final class BriefQuestion {
    @SerializedName("id")
    private int id;

    @SerializedName("sentence")
    private String sentence;

    @SerializedName("short_phrase")
    private String shortPhrase;

    @SerializedName("explanation")
    private String explanation;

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

    /**
     * Changes this object rather than a copy, and each call converts the fields again.
     */
    public final BriefQuestion sanitize() {
        if (this.sentence != null) {
            this.sentence = QuestionDataManager.convertSpelling(this.sentence);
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
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BriefQuestion)) return false;
        BriefQuestion that = (BriefQuestion) other;
        // Two questions with the same id are equal even when their texts differ.
        return this.id == that.id;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.id);
    }

    @Override
    public String toString() {
        return "BriefQuestion(id=" + this.id + ")";
    }
}
