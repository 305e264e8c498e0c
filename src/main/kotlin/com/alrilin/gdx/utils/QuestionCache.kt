package com.alrilin.gdx.utils

import app.quiz.TypoQuestion
import app.utils.RandomUtil
import com.alrilin.android.managers.ConfigManager

class QuestionCache private constructor() {

    private var categories: List<List<TypoQuestion>> = listOf()

    private var recentQuestions: MutableList<TypoQuestion> = mutableListOf()

    /** Returns the remote copy of the given question, if there is one. */
    private fun findRemoteQuestion(question: TypoQuestion): TypoQuestion? = GamesDataManager.getRemoteQuestionList<TypoQuestion>(44)
        .filter { it.id == question.id }
        .let { it.firstOrNull() }

    /** Checks the question against the recently used ones and records it if it is new. */
    private fun isRecentlyUsed(question: TypoQuestion) = if (recentQuestions.isEmpty()) {
        recentQuestions.add(question)
        GamesDataManager.saveQuestionList(recentQuestions, 44)

        false
    }
    else {
        // Keep at most 100 recent questions.
        while (recentQuestions.size > 100) {
            recentQuestions.removeAt(0)
        }

        recentQuestions.any { it.id == question.id }.also {
            if (!it) {
                // Dropping the oldest entry before adding keeps the list at 100 entries at most.
                if (recentQuestions.size >= 100) {
                    recentQuestions.removeAt(0)
                }
                recentQuestions.add(question)
                GamesDataManager.saveQuestionList(recentQuestions, 44)
            }
        }
    }

    fun pickRandomQuestion(difficulty: Int): TypoQuestion {
        // Difficulty is 1-based, so difficulty 1 reads categories[0]. reload() must have filled
        // categories first.
        val list = categories[difficulty.dec()]
        var item = list[RandomUtil.randomIndex(list.size)]
        val allRecent = list.all { q -> recentQuestions.any { it.id == q.id } }
        // A pick that is not recent is recorded and saved inside isRecentlyUsed before it is
        // returned here.
        while (!allRecent && isRecentlyUsed(item))
            item = list[RandomUtil.randomIndex(list.size)]
        val question = findRemoteQuestion(item) ?: item
        return if (ConfigManager.getInstance().getSettings().shouldUseUK()) {
            question.sanitize()
        } else {
            question
        }
    }

    /** Loads the question categories if needed, the recently used questions and the UK spellings. */
    fun reload() {
        // Categories load only once, but recent questions are reread on every reload.
        if (categories.isEmpty())
            categories = GamesDataManager.getDifficultyQuestions<TypoQuestion>(44)
        recentQuestions = GamesDataManager.getSavedQuestions<TypoQuestion>(44).toMutableList()
        GamesDataManager.loadUkSpellings()
    }


    companion object {
        private val instance = QuestionCache()
        /** Returns the shared instance of [QuestionCache]. */
        @JvmStatic
        fun getSharedInstance() = instance
    }

}
