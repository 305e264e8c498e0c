/*
 * Describes one misspelled word inside a typo question, mapped by Gson from the keys id, mistake,
 * fix, shortPhrase and explanation, plus a fixed flag that setFixed updates. sanitize converts the
 * fix, short phrase and explanation through QuestionDataManager.convertSpelling in place and
 * leaves the mistake as written. The alias getters return the same fields as the plain ones, and
 * isTypo compares the current mistake with the fix. equals, hashCode and toString use only the id.
 */
package app.quiz;

import com.google.gson.annotations.SerializedName;
import com.alrilin.gdx.utils.QuestionDataManager;

public final class TypoFix {
    @SerializedName("id")
    private int id;

    @SerializedName("mistake")
    private String mistake;

    @SerializedName("fix")
    private String fix;

    @SerializedName("shortPhrase")
    private String shortPhrase;

    @SerializedName("explanation")
    private String explanation;
    private boolean fixed;

    public final String getExplanation() {
        return this.explanation;
    }

    public final String getFix() {
        return this.fix;
    }

    public final String getMistake() {
        return this.mistake;
    }

    public final String getShortPhrase() {
        return this.shortPhrase;
    }

    public final boolean isFixed() {
        return this.fixed;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TypoFix)) return false;
        TypoFix that = (TypoFix) other;
        return this.id == that.id;
    }

    /**
     * mistake is not converted, so it keeps the spelling the JSON gave it.
     */
    public final TypoFix sanitize() {
        if (this.fix != null) {
            this.fix = QuestionDataManager.convertSpelling(this.fix);
        }
        if (this.shortPhrase != null) {
            this.shortPhrase = QuestionDataManager.convertSpelling(this.shortPhrase);
        }
        if (this.explanation != null) {
            this.explanation = QuestionDataManager.convertSpelling(this.explanation);
        }
        return this;
    }

    public final void setFixed(boolean value) {
        this.fixed = value;
    }

    public final void setMistake(String newMistake) {
        this.mistake = newMistake;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.id);
    }

    @Override
    public String toString() {
        return "TypoFix(id=" + this.id + ")";
    }

    /** The right spelling, as TypoFixScreen shows it beside the wrong one. */
    public final String getCorrection() {
        return getFix();
    }

    public final String getDefinition() {
        return getExplanation();
    }

    /** The word as the text shows it, with its mistake. */
    public final String getWord() {
        return getMistake();
    }

    /** Whether the word as shown differs from its fix. */
    public final boolean isTypo() {
        // Case-sensitive: mistake teh with fix the gives true, while equal strings or a null
        // mistake give false; setMistake can change the answer.
        return this.mistake != null && !this.mistake.equals(this.fix);
    }
}
