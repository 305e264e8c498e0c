package app.quiz;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The remote question content, filled by Gson: one question list per quiz game, each list of the
 * element type that game's asset file holds.
 */
public final class QuestionPage {
    @SerializedName("brevity")
    private List<BriefQuestion> brevity;

    @SerializedName("typos")
    private List<TypoQuestion> typos;

    @SerializedName("tricky")
    private List<GrammarQuestion> tricky;

    @SerializedName("grammar")
    private List<GrammarQuestion> grammar;

    /**
     * The list of game 38, 44, 45 or 43, the ids GamesDataManager reads assets for; null for any
     * other game or a list the content lacks.
     */
    public final List<?> getQuestions(int gameId) {
        switch (gameId) {
            case 38:
                return brevity;
            case 44:
                return typos;
            case 45:
                return tricky;
            case 43:
                return grammar;
            default:
                return null;
        }
    }
}
