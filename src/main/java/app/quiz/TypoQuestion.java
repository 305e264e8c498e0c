/*
 * Holds one typo exercise: a text and the list of TypoFix entries read from the fixesArray key.
 * sanitize converts the text through QuestionDataManager.convertSpelling, then sanitizes each fix
 * in place and returns this object. Equality and hashing use the id only.
 */
package app.quiz;

import com.google.gson.annotations.SerializedName;
import com.alrilin.gdx.utils.QuestionDataManager;

import java.util.List;

public final class TypoQuestion {
    @SerializedName("id")
    private int id;

    @SerializedName("text")
    private String text;

    @SerializedName("fixesArray")
    private List<TypoFix> fixes;

    public final List<TypoFix> getFixes() {
        return this.fixes;
    }

    public final int getId() {
        return this.id;
    }

    public final String getText() {
        return this.text;
    }

    public final TypoQuestion sanitize() {
        if (this.text != null) {
            this.text = QuestionDataManager.convertSpelling(this.text);
        }
        // A null fixes list makes this loop throw NullPointerException.
        for (TypoFix it : this.fixes) {
            it.sanitize();
        }
        return this;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TypoQuestion)) return false;
        TypoQuestion that = (TypoQuestion) other;
        return this.id == that.id;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.id);
    }

    @Override
    public String toString() {
        return "TypoQuestion(id=" + this.id + ")";
    }
}
