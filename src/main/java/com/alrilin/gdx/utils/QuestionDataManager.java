package com.alrilin.gdx.utils;

/**
 * The question data of the quiz games under the name its callers use; the work is done by
 * GamesDataManager.
 */
public class QuestionDataManager {

    public static final GamesDataManager instance = GamesDataManager.INSTANCE;

    public static String convertSpelling(String input) {
        return GamesDataManager.convertSpelling(input);
    }
}
