package com.alrilin.gdx.utils;

import app.quiz.BriefQuestion;
import app.utils.RandomUtil;
import com.alrilin.android.managers.ConfigManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The brevity game's questions when it uses the word service: the difficulty lists shipped with
 * the app, with the copy fetched from the server taking the place of a shipped question of the
 * same id.
 */
public class WordManager {

    /** The brevity game's id in the questions data (GamesDataManager). */
    private static final int GAME_ID = 38;

    private static final WordManager instance = new WordManager();

    private List<List<BriefQuestion>> levels = new ArrayList<>();

    private WordManager() {
    }

    public static WordManager getInstance() {
        return instance;
    }

    /** Reads the difficulty lists once, and the UK spellings. */
    public void loadWords() {
        if (levels.isEmpty())
            levels = GamesDataManager.INSTANCE.<BriefQuestion>getDifficultyQuestions(GAME_ID);
        GamesDataManager.INSTANCE.loadUkSpellings();
    }

    /**
     * A random question of the difficulty (1-based, kept within the lists there are); UK
     * spellings when the config asks for them.
     */
    public BriefQuestion nextQuestion(int difficulty) {
        List<BriefQuestion> list = levels.get(Math.max(0, Math.min(difficulty, levels.size()) - 1));
        BriefQuestion question = list.get(RandomUtil.randomIndex(list.size()));
        for (BriefQuestion remote : GamesDataManager.INSTANCE.<BriefQuestion>getRemoteQuestionList(GAME_ID)) {
            if (remote.getId() == question.getId()) {
                question = remote;
                break;
            }
        }
        return ConfigManager.getInstance().getData().shouldUseUK() ? question.sanitize() : question;
    }
}
