package com.alrilin.gdx.utils;

import app.quiz.GrammarQuestion;
import app.utils.RandomUtil;
import com.alrilin.android.managers.ConfigManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The grammar questions of the building game: the difficulty lists shipped for the game type
 * (43 grammar, 45 tricky words in the questions data), with the server's copy of a question
 * taking its place.
 */
public class MapUtil {

    private static final MapUtil instance = new MapUtil();

    private int gameType = 43;
    private List<List<GrammarQuestion>> levels = new ArrayList<>();

    private MapUtil() {
    }

    public static MapUtil getInstance() {
        return instance;
    }

    /** 43 is the grammar set; any other game the building screen runs reads the tricky words (45), as its loadAssets does. */
    public void setGameType(int gameType) {
        this.gameType = gameType == 43 ? 43 : 45;
    }

    /** Rereads the lists of the current game type and the UK spellings. */
    public void reset() {
        levels = GamesDataManager.INSTANCE.<GrammarQuestion>getDifficultyQuestions(gameType);
        GamesDataManager.INSTANCE.loadUkSpellings();
    }

    /**
     * A random question of the difficulty (1-based, kept within the lists there are); UK
     * spellings when the config asks for them.
     */
    public GrammarQuestion nextQuestion(int difficulty) {
        List<GrammarQuestion> list = levels.get(Math.max(0, Math.min(difficulty, levels.size()) - 1));
        GrammarQuestion question = list.get(RandomUtil.randomIndex(list.size()));
        for (GrammarQuestion remote : GamesDataManager.INSTANCE.<GrammarQuestion>getRemoteQuestionList(gameType)) {
            if (remote.getId() == question.getId()) {
                question = remote;
                break;
            }
        }
        return ConfigManager.getInstance().getData().shouldUseUK() ? question.sanitize() : question;
    }
}
