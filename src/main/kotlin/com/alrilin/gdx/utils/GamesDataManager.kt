/*
 * Saves and loads quiz question lists by game id, fetches one remote question page, and rewrites
 * US spellings as UK ones in text. Per-game lists are stored as JSON in the app preferences under
 * a key built from the game id. Grouped lists come from bundled asset files picked by the same id,
 * and buildListType gives Gson the element type for both. The remote page is held in memory and in
 * preferences, and reads try memory first. attachContext must run before any preference or asset
 * access, since those steps are skipped while no context is attached, and convertSpelling changes
 * nothing until loadUkSpellings has filled the spelling map.
 */
package com.alrilin.gdx.utils

import android.content.Context
import app.font.DeviceFlags
import net.NetworkRequest
import app.quiz.BriefQuestion
import app.quiz.GrammarQuestion
import app.quiz.QuestionPage
import app.quiz.TypoQuestion
import quiz.UsUkEntry
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alrilin.android.AlrilinApplication
import com.alrilin.android.managers.ConfigManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import java.util.Locale
import java.util.regex.Pattern

object GamesDataManager {

    /**
     * Each use casts the referent to AlrilinApplication, so the attached context must be that
     * application.
     */
    private var appContext: WeakReference<Context>? = null
    private val gson = Gson()

    private var remoteQuestions: QuestionPage? = null
    /**
     * Set once the first fetch attempt ends, whether it succeeded or not, so
     * fetchAndSaveRemoteQuestions fetches at most once per process.
     */
    private var fetchCompleted: Boolean = false
    private var fetching = false

    /**
     * Tokens are two word runs joined by one slash, a run of word characters and apostrophes, or a
     * run of other characters. The slash form is tried first. Every character falls in some token,
     * so joining the tokens rebuilds the input exactly.
     */
    private val wordPattern: Pattern by lazy {
        Pattern.compile("([\\w']+/[\\w']+|[\\w']+|\\W+)")
    }

    /**
     * Maps a US spelling to its UK spelling. convertSpelling looks words up lowercased, so only
     * lowercase keys can ever match.
     */
    private val ukSpellingMap: MutableMap<String, String> by lazy {
        mutableMapOf()
    }

    fun attachContext(context: Context) {
        // The application context is kept rather than the given one, so the reference does not pin
        // an activity.
        appContext = WeakReference(context.applicationContext)
    }

    @JvmStatic
    fun <T> saveQuestionList(gameQuestionList: List<T>, gameId: Int) {
        // The caller does not wait, and a failure is only logged and reported to Crashlytics.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                appContext?.let { reference ->
                    val prefs = (reference.get() as AlrilinApplication).getPreferences()
                    val editor = prefs.edit()
                    // The list is written with the same list type that readSavedQuestionsList
                    // reads with; for example, game 44 is stored as a TypoQuestion list under
                    // "QUESTIONS_KEY44".
                    val json = gson.toJson(gameQuestionList, buildListType(gameId))
                    editor.putString("QUESTIONS_KEY$gameId", json)
                    editor.apply()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    @JvmStatic
    fun <T> getSavedQuestions(gameId: Int): List<T> {
        // A missing, unreadable or unparsable entry gives a new empty list.
        return readSavedQuestionsList<List<T>>(gameId) ?: arrayListOf()
    }

    @JvmStatic
    fun <T> getDifficultyQuestions(gameId: Int): List<List<T>> {
        return readDifficultyQuestionsListFromAsset<List<List<T>>>(gameId) ?: emptyList()
    }

    @JvmStatic
    fun getUsUkList(): List<UsUkEntry> {
        return readUsUkListFromAsset() ?: emptyList()
    }

    fun loadUkSpellings() {
        // Check config if UK mode is on
        if (ConfigManager.instance.remoteConfig.shouldUseUK()) {
            // Populate map if empty
            if (ukSpellingMap.isEmpty()) {
                // If two entries share a key, the later one wins; the map is never cleared, so it
                // is filled once per process.
                getUsUkList().forEach { ukSpellingMap[it.key] = it.value }
            }
        }
    }

    fun fetchAndSaveRemoteQuestions() {

        // Skip if offline or fetch already done/active
        if (!DeviceFlags.isOnline || fetching || fetchCompleted) return

        CoroutineScope(Dispatchers.IO).launch {
            fetching = true
            try {
                val url = "https://content-server.example/brain0_00/cntnt.php?"
                val result = NetworkRequest(url).fetch()

                // An empty response leaves the memory copy and the cache untouched, but the
                // attempt still counts as completed.
                if (result.isNotEmpty()) {
                    appContext?.let { reference ->
                        remoteQuestions = gson.fromJson(
                            result,
                            object : TypeToken<QuestionPage>() {}.type
                        )

                        // Cache locally
                        val prefs = (reference.get() as AlrilinApplication).getPreferences()
                        val editor = prefs.edit()
                        // The raw response text is cached, so getRemoteQuestionFromCache parses
                        // exactly what was fetched.
                        editor.putString("REMOTE_QUESTIONS_KEY", result)
                        editor.apply()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            // Reached after a caught exception too, so a failed fetch is not retried in this
            // process.
            fetching = false
            fetchCompleted = true
        }
    }

    /**
     * Returns the page already in memory if there is one. Otherwise it parses the cached JSON into
     * remoteQuestions, so later calls skip the preference read. It gives null when nothing is
     * cached or parsing fails.
     */
    suspend fun getRemoteQuestionFromCache(): QuestionPage? {
        // Return if already loaded
        remoteQuestions?.let { return it }

        withContext(Dispatchers.IO) {
            try {
                appContext?.let { reference ->
                    val prefs = (reference.get() as AlrilinApplication).getPreferences()
                    val result = prefs.getString("REMOTE_QUESTIONS_KEY", "")
                    if (result != null && result.isNotEmpty()) {
                        remoteQuestions = gson.fromJson(
                            result,
                            object : TypeToken<QuestionPage>() {}.type
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        return remoteQuestions
    }

    /** The remote questions of a game, from the fetched or cached page; empty when there are none. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> getRemoteQuestionList(gameId: Int): List<T> {
        // Blocks the calling thread until the cached page has been read.
        val page = runBlocking { getRemoteQuestionFromCache() }
        // The page's list is cast to List<T> without a check. A null page or a null list both give
        // an empty list.
        return page?.getQuestions(gameId) as List<T>? ?: emptyList()
    }

    @JvmStatic
    private fun <T> readSavedQuestionsList(gameId: Int): T? {
        var gameQuestionList: T? = null
        runBlocking {
            withContext(Dispatchers.IO) {
                try {
                    appContext?.let { reference ->
                        val prefs = (reference.get() as AlrilinApplication).getPreferences()
                        // A missing entry reads as the empty string, which Gson parses to null, so
                        // the caller falls back to an empty list.
                        val json = prefs.getString("QUESTIONS_KEY$gameId", "")
                        if (json != null) {
                            gameQuestionList = gson.fromJson(json, buildListType(gameId))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
        return gameQuestionList
    }

    @JvmStatic
    private fun <T> readDifficultyQuestionsListFromAsset(gameId: Int): T? {
        var gameQuestionList: T? = null
        runBlocking {
            withContext(Dispatchers.IO) {
                try {
                    appContext?.let { reference ->
                        val path = resolveAssetPath(gameId)
                        val json = (reference.get() as AlrilinApplication).assets
                            .open(path)
                            .bufferedReader()
                            .use { it.readText() }
                        gameQuestionList = gson.fromJson(json, TypeToken.getParameterized(List::class.java, buildListType(gameId)).type)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
        return gameQuestionList
    }

    /**
     * Reads the bundled US/UK pairs; a missing context or any read or parse error gives null.
     */
    private fun readUsUkListFromAsset(): List<UsUkEntry>? {
        var result: List<UsUkEntry>? = null
        runBlocking {
            withContext(Dispatchers.IO) {
                try {
                    appContext?.let { reference ->
                        val json = (reference.get() as AlrilinApplication).assets
                            .open("game/us_uk.json")
                            .bufferedReader()
                            .use { it.readText() }
                        result = gson.fromJson(json, TypeToken.getParameterized(List::class.java, UsUkEntry::class.java).type)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
        return result
    }

    /**
     * Games 43 and 45 have separate files, but both parse as GrammarQuestion in buildListType.
     */
    private fun resolveAssetPath(gameId: Int): String {
        return when (gameId) {
            38 -> "brevity/brevity_questions.json"
            44 -> "typos/typos_questions.json"
            45 -> "trickywords/tricky_questions.json"
            43 -> "grammar/grammar_questions.json"
            else -> ""
        }
    }

    /**
     * An unknown game id gets Any as the element type, so Gson fills the list with its own untyped
     * objects.
     */
    private fun buildListType(gameId: Int): Type {
        val elementType = when (gameId) {
            38 -> BriefQuestion::class.java
            44 -> TypoQuestion::class.java
            45, 43 -> GrammarQuestion::class.java
            else -> Any::class.java
        }

        return TypeToken.getParameterized(List::class.java, elementType).type
    }

    @JvmStatic
    fun convertSpelling(input: String): String {

        // With no UK map loaded, the text is returned unchanged.
        if (ukSpellingMap.isEmpty()) {
            return input
        }

        val matcher = wordPattern.matcher(input)
        val result = mutableListOf<String>()

        while (matcher.find()) {
            // The whole pattern is group 1, so a found match always has it.
            val token = matcher.group(1) ?: continue

            // Tokens without a letter, such as spaces, punctuation or bare numbers, are copied
            // unchanged.
            if (!token.any { it.isLetter() }) {
                result.add(token)
                continue
            }

            // --- slash handling ---
            if (token.contains("/")) {

                // Each side of a slash pair is converted on its own. If the map held color→colour,
                // "Color/honor" would become "Colour/honor" when honor has no entry.
                val parts = token.split("/").filter { it.isNotEmpty() }
                val converted = parts.map { part ->

                    val lower = part.lowercase(Locale.ENGLISH)
                    val mapped = ukSpellingMap[lower]

                    if (mapped != null) {
                        // Only the first letter's case is carried over, so "COLOR" would give
                        // "Colour", with the rest taken from the map's spelling.
                        if (part.first().isUpperCase()) {
                            mapped.replaceFirstChar {
                                if (it.isLowerCase()) it.titlecase(Locale.ENGLISH) else it.toString()
                            }
                        } else {
                            mapped
                        }
                    } else {
                        part
                    }
                }

                result.add(converted.joinToString("/"))

            } else {

                // --- punctuation split ---
                val wordEnd = token.indexOfLast { it.isLetterOrDigit() }

                val wordPart =
                    if (wordEnd >= 0) token.substring(0, wordEnd + 1) else ""

                val trailingPunct =
                    token.substring(wordPart.length)

                val lower = wordPart.lowercase(Locale.ENGLISH)
                val mapped = ukSpellingMap[lower]

                // wordPart cannot be empty here, since the token holds a letter and so wordEnd is
                // at least 0, which keeps first() from failing.
                if (mapped != null) {

                    val finalWord =
                        if (wordPart.first().isUpperCase()) {
                            mapped.replaceFirstChar {
                                if (it.isLowerCase()) it.titlecase(Locale.ENGLISH) else it.toString()
                            }
                        } else {
                            mapped
                        }

                    result.add(finalWord + trailingPunct)

                } else {
                    result.add(token)
                }
            }
        }

        // Joined with no separator, because the tokens already include every space and punctuation
        // run.
        return result.joinToString("")
    }
}
