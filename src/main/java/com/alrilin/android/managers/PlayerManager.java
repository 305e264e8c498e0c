package com.alrilin.android.managers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;

import com.lordenex.mindpal.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.models.EventScoreStamp;
import com.alrilin.android.models.Player;
import com.alrilin.android.models.ScoreCompare;
import com.alrilin.android.models.ScoreStamp;
import com.alrilin.android.models.XMLData;
import com.alrilin.android.views.activities.base.BaseActivity;
import com.alrilin.android.views.activities.base.SuperActivity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import app.dialog2.AlertDialogFragment;
import app.font.DeviceFlags;
import app.links.WebUrls;
import app.utils.AppConstants;
import app.utils.AppLogger;
import app.utils.DateUtils;
import app.utils.EventBus;
import app.utils.RandomUtil;

/**
 * Singleton facade over the player stored by PlayerManager2: most members read or change those
 * stored collections and then save, so callers never save by themselves.
 */
public class PlayerManager extends PlayerManager2 {

    private static final String TAG = "PlayerManager";

    /**
     * Created eagerly, and getInstance recreates it if the field is ever null, so every caller
     * shares one object and one submitting flag.
     */
    private static PlayerManager instance = new PlayerManager();

    /**
     * Set by dispatchScores before any network or account work starts and cleared by
     * ScoreSubmitTask.onPostExecute, or by a failed user fetch; while it is true, new upload
     * requests return at once, so two uploads never rebuild the sending lists over each other.
     */
    private boolean submitting;
    /**
     * Set by SubscriptionSyncManager.checkDailyWorkout while it rebuilds or restores the day's
     * games.
     */
    public boolean workoutInProgress = false;
    /**
     * Only setStatsLoading and clearSession change this; it is kept in memory and is not part of
     * the saved player.
     */
    private boolean statsLoading = false;
    /**
     * Game-screen state of this process: a game is running, and the time its pause began (-1
     * when not paused).
     */
    private boolean playing = false;
    private float pauseTime = -1.0f;
    /**
     * Holds the most recently started upload task; it is assigned in submitScores and not read
     * elsewhere here.
     */
    ScoreSubmitTask submitTask;

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private PlayerManager() {
    }

    public static PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    /**
     * The name the game screens use for getInstance.
     */
    public static PlayerManager get() {
        return getInstance();
    }

    @Override
    public void init(Context c) {
        super.init(c);
    }

    /**
     * Reads an int preference. When the key is absent, only the two top-area and language switch
     * keys fall back to the remote config; any other missing key falls through to getInt's default
     * of 0. For example, an absent "shuffleForPro" gives 0, while an absent
     * "switchToTopAreaPercent" gives the config value. A stored preference always wins over the
     * config.
     */
    public int getIntSetting(String key) {
        String switchToTopArea = "switchToTopAreaPercent";
        String switchToLanguage = "switchToLanguagePercent";
        if (!((AlrilinApplication) context.getApplicationContext()).getPreferences().contains(key)) {
            XMLData xml = ConfigManager.getInstance().getData();
            if (key.equals(switchToTopArea)) {
                return xml.getSwitchToTopAreaPercent();
            } else if (key.equals(switchToLanguage)) {
                return xml.getSwitchToLanguagePercent();
            }
        }
        return ((AlrilinApplication) context.getApplicationContext()).getPreferences().getInt(key, 0);
    }

    /**
     * A subscriber is always unlocked. Otherwise the score view is open when the lock flag is not
     * 1, or while the number of workout dates is below the configured day. For example, with lock
     * 1 and day 3, two workout dates unlock it and three lock it.
     */
    public boolean isUnlocked() {
        if (isSubscribed()) {
            return true;
        }

        int lock = ConfigManager.getInstance().getData().getLockScoreAccuracy();
        int durationInt = ConfigManager.getInstance().getData().getLockScoreAtDay();

        return isSubscribed() || lock != 1 || getWorkoutDates2().size() < durationInt;
    }

    /**
     * The hide flag wins over everything, subscribers included; after that the rule matches
     * isUnlocked but uses its own lock flag.
     */
    public boolean isScoreCompareUnlocked() {
        int hideScoreCompare = ConfigManager.getInstance().getData().getHideScoreCompare();
        int lockScoreCompare = ConfigManager.getInstance().getData().getLockScoreCompare();
        int lockScoreAtDay = ConfigManager.getInstance().getData().getLockScoreAtDay();

        if (hideScoreCompare == 1) {
            return false;
        }

        return isSubscribed() || lockScoreCompare != 1 || getWorkoutDates2().size() < lockScoreAtDay;
    }

    /**
     * Adds a game to today's list only while the list holds fewer than five games and the player
     * has no local score for that game. Starting games the player already knows are therefore
     * skipped, and later candidates fill their places.
     */
    public void addDefaultGame(int i) {
        if (getTodayGames2().size() < 5) {
            if (countScoresOfGame(i) == 0) {
                getTodayGames2().add(i);
            }
        }
    }

    /**
     * True only for a complete snapshot of five games saved by saveTodayGames for that date; a
     * partial list counts as no saved games.
     */
    public boolean hasSavedGamesForDate(String date) {
        if (getTodayGamesDates2() != null) {
            if (getTodayGamesDates2().get(date) != null) {
                if (((ArrayList<Integer>) getTodayGamesDates2().get(date)).size() == 5) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Returns at once when both pending lists are empty, or when an upload or a profile fetch is
     * already running. A logged-in account whose profile has not been fetched in this session, and
     * whose saving is not suspended, starts a profile fetch instead of uploading here. Every other
     * case goes straight to dispatchScores.
     */
    public void sendPendingScores() {
        AppLogger.debug(SubscriptionSyncManager.TAG, "Send pending scores to server started");
        AppLogger.debug(SubscriptionSyncManager.TAG, "Fetched this session : " + SubscriptionSyncManager.getInstance().isReady());
        if (getPendingScoreStamps2().isEmpty() && getPendingEventScoreStamps2().isEmpty()) {
            return;
        }

        if (submitting || SubscriptionSyncManager.getInstance().fetching) {
            return;
        }

        // Fetch the profile first when the account has not been fetched in this session
        if (UserManager.getInstance().isLoggedInAccount() && !getInstance().saveSuspended && !SubscriptionSyncManager.getInstance().isReady()) {
            AppLogger.debug(SubscriptionSyncManager.TAG, "Fetching and dispatching score");
            SubscriptionSyncManager.getInstance().fetchProfile(context, true, false);
        } else {
            AppLogger.debug(SubscriptionSyncManager.TAG, "Dispatching score directly");
            dispatchScores();
        }
    }

    /**
     * The emptiness check is repeated because this method is also called directly. submitting is
     * set before any asynchronous step, so a second call that arrives during the user fetch
     * returns early.
     */
    public void dispatchScores() {
        if (getPendingScoreStamps2().isEmpty() && getPendingEventScoreStamps2().isEmpty())
            return;

        if (submitting) return;
        submitting = true;

        if (UserManager.getInstance().hasUserId()) {
            submitScores();
        } else {
            // Without a user id, a FetchTask runs first and scores are submitted only when it
            // succeeds. On failure the flag is cleared so a later call can try again, and the
            // stamps stay pending.
            new SuperActivity.FetchTask(null, false, (userCreated, success) -> {
                if (success) {
                    submitScores();
                } else {
                    submitting = false;
                }
            }).execute();
        }
    }

    /**
     * The query is built at this moment, so stamps added to pending while the request is in flight
     * are not in this upload; they stay pending for the next one.
     */
    private void submitScores() {
        String query = buildScoresQuery();
        AppLogger.debug(TAG, "The scores URL is: " + query);
        (submitTask = new ScoreSubmitTask()).execute(query);
    }

    public boolean isSubmitting() {
        return submitting;
    }

    /**
     * Builds the form body for the upload. Regular stamps become "scores=" entries joined by "/",
     * each gameType_score_timestamp; a stamp for game 3 with score 120 and one for game 5 with
     * score 80 give "3_120_ts1/5_80_ts2". Per-game levels, best scores and last stats, the day
     * counts per date, the max streak and the goals follow. Event stamps add an
     * "eventscores"/"eventlevels" part, joined with "&" or standing alone when no regular stamps
     * exist. With both lists empty the result is "".
     */
    public String buildScoresQuery() {
        // The sending lists are replaced on every build; moveStampsToSent later matches pending
        // stamps against these copies by their field values, so they must describe exactly what
        // went into this body.
        setSendingScoreStamps2(new ArrayList<>());
        setSendingEventScoreStamps2(new ArrayList<>());
        String query = "";

        if (!getPendingScoreStamps2().isEmpty()) {
            for (int i = 0; i < getPendingScoreStamps2().size(); i++) {
                ScoreStamp s = getPendingScoreStamps2().get(i);
                // A new stamp with copied fields is put in the sending list, so the sending and
                // pending lists hold separate objects.
                ScoreStamp copy = new ScoreStamp();
                copy.setScore(s.getScore());
                copy.setDate(s.getDate());
                copy.setTimeStamp(s.getTimeStamp());
                copy.setGameType(s.getGameType());
                getSendingScoreStamps2().add(copy);
            }

            // Sets remove repeats, so each game's level, best score and stat, and each date's day
            // count, is sent once however many stamps share it. Set iteration order also decides
            // the order of entries in those strings.
            Set<Integer> uniqGames = new HashSet<>();
            Set<String> uniqDates = new HashSet<>();
            for (int i = 0; i < getSendingScoreStamps2().size(); i++) {
                ScoreStamp s = getSendingScoreStamps2().get(i);
                uniqGames.add(s.getGameType());
                uniqDates.add(s.getDate());
            }

            AppLogger.debug(TAG, " DATES IN SET ");
            for (String date : uniqDates) {
                AppLogger.debug(TAG, date);
            }
            AppLogger.debug(TAG, " GAMES IN SET ");
            for (Integer gameType : uniqGames) {
                AppLogger.debug(TAG, "" + gameType.intValue());
            }
            AppLogger.debug(TAG, "");

            String levels = buildLevelsString(uniqGames);
            String stats = buildBestScoresString(uniqGames);
            String lastStats = buildStatsString(uniqGames);
            String workouts = buildWorkoutsString(uniqDates);

            StringBuilder scores = new StringBuilder();
            for (int i = 0; i < getSendingScoreStamps2().size(); i++) {
                if (i != 0) {
                    scores.append("/");
                }
                ScoreStamp s = getSendingScoreStamps2().get(i);
                scores.append(String.format(Locale.ENGLISH, "%d_%d_%s", s.getGameType(), s.getScore(), s.getTimeStamp()));
            }

            // Locale.ENGLISH keeps the %d numbers in ASCII digits whatever the device locale,
            // which matters because the server parses them.
            query = String.format(Locale.ENGLISH, "scores=%s&levels=%s&stats=%s&workouts=%s&laststats=%s&maxstreak=%d",
                    scores, levels, stats, workouts, lastStats, getMaxStreak());
            // The goals go with the progress, so the account's profile brings them to another device.
            query += "&goals=" + getGoalsString();
        }

        // Event stamps take the same copy-then-serialize path, but they have their own sending
        // list and their own level table.
        if (!getPendingEventScoreStamps2().isEmpty()) {
            for (int i = 0; i < getPendingEventScoreStamps2().size(); i++) {
                EventScoreStamp s = getPendingEventScoreStamps2().get(i);
                EventScoreStamp copy = new EventScoreStamp();
                copy.setEventId(s.getEventId());
                copy.setGameType(s.getGameType());
                copy.setScore(s.getScore());
                copy.setLevel(s.getLevel());
                copy.setDate(s.getDate());
                copy.setTimeStamp(s.getTimeStamp());
                getSendingEventScoreStamps2().add(copy);
            }

            Set<Integer> uniqEvents = new HashSet<>();
            for (int i = 0; i < getSendingEventScoreStamps2().size(); i++) {
                uniqEvents.add(getSendingEventScoreStamps2().get(i).getEventId());
            }

            AppLogger.debug(TAG, " EVENTS IN SET ");
            for (Integer eventId : uniqEvents) {
                AppLogger.debug(TAG, String.valueOf(eventId.intValue()));
            }

            String eventLevels = buildEventLevelsString(uniqEvents);

            StringBuilder eventScores = new StringBuilder();
            for (int i = 0; i < getSendingEventScoreStamps2().size(); i++) {
                if (i != 0) {
                    eventScores.append("/");
                }
                EventScoreStamp s = getSendingEventScoreStamps2().get(i);
                // Each event entry is eventId_gameType_level_score_timestamp; for example, event
                // 2, game 14, level 3, score 90 gives "2_14_3_90_ts".
                eventScores.append(String.format(Locale.ENGLISH, "%d_%d_%d_%d_%s", s.getEventId(), s.getGameType(),
                        s.getLevel(), s.getScore(), s.getTimeStamp()));
            }

            String eventQuery = String.format("eventscores=%s&eventlevels=%s", eventScores.toString(), eventLevels);
            // Joins the two parts with "&" only when a regular part exists, so the body never
            // begins with a separator.
            return !query.isEmpty() ? String.format("%s&%s", query, eventQuery) : eventQuery;
        }

        return query;
    }

    /**
     * A subscriber always gets a fresh pick. An unsubscribed player gets the stored replacement
     * again while both the games date and today's day count are unchanged, so asking twice does
     * not reroll. For example, a switch saved for the current date at count 2 with game 14 returns
     * 14 until a third game raises the count; then a new pick is made and stored.
     */
    public int getDailyGame(int gameType) {
        if (isSubscribed()) {
            return pickNewGame(gameType);
        } else {
            int currentScore = getDayCount(getCurrentGamesDate2());
            String switchDate = UserManager.getInstance().getSwitchDate();
            int switchScore = UserManager.getInstance().getSwitchWorkout();
            int switchType = UserManager.getInstance().getSwitchGameType();

            // An empty stored date means no switch has been recorded yet, so the code falls
            // through to a new pick.
            if (!switchDate.equals("") && switchDate.equals(getCurrentGamesDate2()) && currentScore == switchScore) {
                return switchType;
            } else {
                int rand = pickNewGame(gameType);
                UserManager.getInstance().setSwitchDate(getCurrentGamesDate2());
                UserManager.getInstance().setSwitchWorkout(currentScore);
                UserManager.getInstance().setSwitchGameType(rand);
                return rand;
            }
        }
    }

    /**
     * Null or empty dates are ignored. An unsubscribed player with at least 3 games and pref 1 is
     * stored as a full day of 5; for example, days 3 with pref 1 is stored as 5. The first session
     * counts as finished at 5 games, or at 3 games for an unsubscribed player.
     */
    public void recordDayCount(int days, String date, int pref) {
        if (date == null || date.isEmpty()) return;

        if (!getInstance().isSubscribed() && days >= 3 && pref == 1) {
            days = 5;
        }

        getWorkoutDates2().put(date, days);
        if (days >= 5 || (!getInstance().isSubscribed() && days >= 3)) {
            setFinishedFirstSession2(true);
        }
        savePlayer();
    }

    /**
     * Picks a random game from a random area, avoiding today's list and the old game. All areas 1
     * to 7 are candidates by default. The top-area percentage narrows them to 5, 2 and 7, and the
     * language percentage, tested second, narrows them to 7 alone and overrides the first. A
     * percentage of 0 is skipped by the > 0 guard, so a roll of 0 cannot trigger it.
     */
    public int pickNewGame(int old) {
        SoundManager2 soundManager = SoundManager2.getInstance();
        int gameTypes[] = {1, 2, 3, 4, 5, 6, 7};
        int changeTypes = getIntSetting("switchToTopAreaPercent");

        if (changeTypes > 0 && randomPercent() <= changeTypes) {
            gameTypes = new int[]{5, 2, 7};
        }

        int switchToLanguage = getIntSetting("switchToLanguagePercent");

        if (switchToLanguage > 0 && randomPercent() <= switchToLanguage) {
            gameTypes = new int[]{7};
        }

        shuffleArray(gameTypes);
        int newGame = soundManager.getRandomGameInArea(gameTypes[RandomUtil.nextInt(gameTypes.length)]);

        // Draws again until the game is neither in today's list nor the game being replaced.
        while (containsTodayGame(newGame) || newGame == old) {
            newGame = soundManager.getRandomGameInArea(gameTypes[RandomUtil.nextInt(gameTypes.length)]);
        }

        return newGame;
    }

    /**
     * Subscribers and unsubscribed players have separate config switches; in both cases the week
     * list must also be non-empty.
     */
    public boolean hasWeekGames() {
        XMLData xml = ConfigManager.getInstance().getData();
        boolean show = false;

        if (isSubscribed()) {
            if (xml.getEnableWeekGamesForPro() == 1) {
                if (SoundManager2.getInstance().getWeekGames().size() > 0) {
                    show = true;
                }
            }
        } else {
            if (xml.getEnableWeekGames() == 1) {
                if (SoundManager2.getInstance().getWeekGames().size() > 0) {
                    show = true;
                }
            }
        }

        return show;
    }

    /**
     * With forcing on and a non-empty list, the comma-separated ids replace the built-in defaults
     * entirely, even when addDefaultGame accepts fewer than five of them.
     */
    public void initDefaultGames() {
        boolean forceInitialGames = ConfigManager.getInstance().getData().getForceInitialGames() == 1;
        String gamesList = ConfigManager.getInstance().getData().getInitialGames();

        if (forceInitialGames && gamesList != null && !gamesList.equals("")) {
            String[] parts = gamesList.split(",");
            if (parts.length > 0) {
                // A part that fails to parse reuses the previous value
                int gameId = 0;
                for (String part : parts) {
                    try {
                        gameId = Integer.parseInt(part);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    addDefaultGame(gameId);
                }
                // Returning here keeps the built-in defaults below from topping up a forced list.
                return;
            }
        }

        // The built-in defaults differ for tablets and phones. addDefaultGame stops at five and
        // skips games already scored, so later entries only fill in when earlier ones were played;
        // for a new player the sixth entry is not added.
        addDefaultGame(DeviceFlags.isTablet ? 8 : 34);
        addDefaultGame(DeviceFlags.isTablet ? 5 : 16);
        addDefaultGame(DeviceFlags.isTablet ? 32 : 37);
        addDefaultGame(11);
        addDefaultGame(DeviceFlags.isTablet ? 31 : 22);
        addDefaultGame(DeviceFlags.isTablet ? 13 : 25);

        // When this config value is 0, six more fallback games are offered for players who have
        // already scored most of the first six.
        int forceOldGames = ConfigManager.getInstance().getData().getDecreaseForcedGames();

        if (forceOldGames == 0) {
            addDefaultGame(DeviceFlags.isTablet ? 9 : 2);
            addDefaultGame(DeviceFlags.isTablet ? 2 : 21);
            addDefaultGame(DeviceFlags.isTablet ? 25 : 42);
            addDefaultGame(1);
            addDefaultGame(6);
            addDefaultGame(0);
        }

    }

    /**
     * Rebuilds today's list from scratch. Unscored defaults come first. Then the fewer-than-five
     * case is handled for subscribers and for unsubscribed players, either by building a full list
     * or by filling the gaps after the defaults. Finally a fully built subscriber list may swap
     * one slot for the preferred area. The result is saved at the end.
     */
    public void setGamesOfToday() {
        SoundManager2 sm = SoundManager2.getInstance();
        // Clearing first means the size checks below see only what initDefaultGames has just
        // added, not yesterday's list.
        setTodayGames2(new ArrayList<>());

        // After shuffling, the first five area ids become today's areas, one game each, in this
        // order.
        int areaGamesIds[] = {1, 2, 4, 5, 3, 6, 7};
        shuffleArray(areaGamesIds);

        boolean shouldForcePreferredGame = false;
        int generatedGameId;
        initDefaultGames();

        AppLogger.debug(TAG, "Setting games of today!");
        if (isSubscribed()) {
            if (getTodayGames2().size() < 5) {
                String lastPlayedDate = "";
                // playedDates is appended in play order by addPlayedDate, so its last entry is the
                // most recent play date.
                if (getPlayedDates2().size() > 0)
                    lastPlayedDate = getPlayedDates2().get(getPlayedDates2().size() - 1);

                if (getTodayGames2().size() == 0) {
                    ArrayList<Integer> yesterday = (ArrayList<Integer>) getGamesDates2().get(lastPlayedDate);
                    if (yesterday == null) {
                        yesterday = new ArrayList<>();
                    }

                    ArrayList<Integer> beforeYesterday = (ArrayList<Integer>) getGamesDates2().get(lastPlayedDate);
                    if (beforeYesterday == null) {
                        beforeYesterday = new ArrayList<>();
                    }

                    // area1 is the area of the last game in the list read for lastPlayedDate and
                    // area2 that of the game before it; -1 means there is no such game and matches
                    // no area.
                    int area1 = -1;
                    int area2 = -1;
                    if (beforeYesterday.size() >= 1) {
                        area1 = sm.getArea(beforeYesterday.get(beforeYesterday.size() - 1));
                    }

                    if (beforeYesterday.size() >= 2) {
                        area2 = sm.getArea(beforeYesterday.get(beforeYesterday.size() - 2));
                    }

                    // Reshuffles until the day does not open on the last area played in that list,
                    // and its second slot is not the area of the game before. For example, a list
                    // ending in games of areas 4 then 2 gives area1 = 2 and area2 = 4, so any
                    // order starting with 2, or with 4 in second place, is reshuffled.
                    while (area1 == areaGamesIds[0] || area2 == areaGamesIds[1]) {
                        shuffleArray(areaGamesIds);
                    }

                    // Top-area replacement runs before forcing, so applyForcedGames sees the
                    // already replaced areas when it checks the first three slots.
                    replaceGamesWithTopArea(areaGamesIds);
                    applyForcedGames(areaGamesIds);

                    for (int i = 0; i < 5; i++) {
                        int gameId = areaGamesIds[i];

                        generatedGameId = sm.getRandomGameInArea(gameId);

                        // Draws again while the game is already in today's list, which may hold
                        // defaults.
                        while (listContains(getTodayGames2(), generatedGameId)) {
                            generatedGameId = sm.getRandomGameInArea(gameId);
                        }

                        // Game 37 is exempt from the previous-day check and may be drawn even when
                        // it was just played.
                        if (generatedGameId != 37) {
                            AppLogger.debug(TAG, "PPPPPPP reach 1");
                            // When every game of the area was in the previous day's list, no
                            // unplayed game exists, so the redraw loop below would never end;
                            // skipping it lets a repeat through.
                            if (!isAreaFull(gameId, yesterday)) {
                                AppLogger.debug(TAG, "PPPPPPP reach 2");
                                while (listContains(yesterday, generatedGameId) || listContains(getTodayGames2(), generatedGameId)) {

                                    AppLogger.debug(TAG, "PPPPPPP reach 3");
                                    generatedGameId = sm.getRandomGameInArea(gameId);
                                }
                            }

                        }


                        AppLogger.debug(TAG, String.format(Locale.ENGLISH, "Adding game: %s from area: %s", sm.getGameName(generatedGameId), sm.getAreaName(gameId)));

                        getTodayGames2().add(generatedGameId);
                    }
                    // With shuffleForPro set to 1 the chosen games are reordered, so slot
                    // positions no longer follow areaGamesIds.
                    int shuffle = getIntSetting("shuffleForPro");
                    if (shuffle == 1) {
                        shuffleList(getTodayGames2());
                    }
                    // Only a list built entirely in this branch may receive the preferred game
                    // below; lists topped up from defaults and unsubscribed lists are left as they
                    // are.
                    shouldForcePreferredGame = true;
                } else {

                    ArrayList<Integer> yesterday = (ArrayList<Integer>) getGamesDates2().get(lastPlayedDate);
                    if (yesterday == null) {
                        yesterday = new ArrayList<>();
                    }

                    // Align the area order with the games already chosen for today
                    for (int i = 0; i < getTodayGames2().size(); i++) {
                        int j = areaGamesIds[i];
                        int loopedArea = sm.getArea(getTodayGames2().get(i));

                        for (int k = 0; k < 7; k++) {
                            if (areaGamesIds[k] == loopedArea) {
                                if (k != i) {
                                    areaGamesIds[i] = loopedArea;
                                    areaGamesIds[k] = j;
                                }
                            }
                        }
                    }

                    for (int i = 0; i < 5; i++) {
                        int gameId = areaGamesIds[i];

                        generatedGameId = sm.getRandomGameInArea(gameId);

                        // Only slots past the current size are filled; slot i takes a game from
                        // area i of the aligned order.
                        if (getTodayGames2().size() < i + 1) {
                            if (!isAreaFull(gameId, yesterday)) {
                                // In this branch a draw is only kept away from the previous day's
                                // games, and only when the area still has unplayed games.
                                while (listContains(yesterday, generatedGameId)) {
                                    generatedGameId = sm.getRandomGameInArea(gameId);
                                }
                            }

                            AppLogger.debug(TAG, String.format(Locale.ENGLISH, "Adding game: %s from area: %s", sm.getGameName(generatedGameId), sm.getAreaName(gameId)));

                            getTodayGames2().add(generatedGameId);
                        }
                    }
                }
            }
        } else {
            if (getTodayGames2().size() < 5) {
                AppLogger.debug(TAG, "Setting games for un-subscribed user!");
                String firstPrevDate = "";
                String secondPrevDate = "";

                // firstPrevDate is the latest play date and secondPrevDate the one before it; each
                // stays "" when there is no such date, and that finds no list below.
                if (getPlayedDates2().size() >= 1) {
                    firstPrevDate = getPlayedDates2().get(getPlayedDates2().size() - 1);
                }

                if (getPlayedDates2().size() >= 2) {
                    secondPrevDate = getPlayedDates2().get(getPlayedDates2().size() - 2);
                }


                AppLogger.debug(TAG, "FirstPrevDate" + firstPrevDate);
                AppLogger.debug(TAG, "SecondPrevDate" + secondPrevDate);

                if (getTodayGames2().size() == 0) {
                    ArrayList<Integer> yesterday = (ArrayList<Integer>) getGamesDates2().get(firstPrevDate);
                    ArrayList<Integer> beforeYesterday = (ArrayList<Integer>) getGamesDates2().get(secondPrevDate);

                    // gamesPlayedBefore is the union of the two previous days. isAreaFull uses it
                    // to decide whether an area still has a game outside both days.
                    ArrayList<Integer> gamesPlayedBefore = new ArrayList<Integer>();

                    if (yesterday == null) {
                        yesterday = new ArrayList<>();
                    }

                    if (beforeYesterday == null) {
                        beforeYesterday = new ArrayList<>();
                    }

                    // Copy yesterday first
                    for (int i = 0; i < yesterday.size(); i++) {
                        gamesPlayedBefore.add(yesterday.get(i));
                    }

                    AppLogger.debug(TAG, "----- Games Played Yesterday -------");
                    AppLogger.debug(TAG, String.format("Date: %s", firstPrevDate));
                    for (int i = 0; i < yesterday.size(); i++) {
                        AppLogger.debug(TAG, String.format(Locale.ENGLISH, "Game %d - %s", i + 1, sm.getGameName(yesterday.get(i))));
                    }
                    AppLogger.debug(TAG, "----- Games Played Before Yesterday -------");
                    AppLogger.debug(TAG, String.format("Date: %s", secondPrevDate));

                    for (int i = 0; i < beforeYesterday.size(); i++) {
                        AppLogger.debug(TAG, String.format(Locale.ENGLISH, "Game %d - %s", i + 1, sm.getGameName(beforeYesterday.get(i))));
                    }

                    // Add the games of the day before that are not there yet
                    for (int i = 0; i < beforeYesterday.size(); i++) {
                        boolean found = false;
                        for (int j = 0; j < gamesPlayedBefore.size(); j++) {
                            if (gamesPlayedBefore.get(j) == beforeYesterday.get(i)) {
                                found = true;
                            }
                        }

                        if (!found) {
                            gamesPlayedBefore.add(beforeYesterday.get(i));
                        }
                    }

                    // The area checks use the last two games of the latest play date.
                    ArrayList<Integer> games = (ArrayList<Integer>) getGamesDates2().get(firstPrevDate);
                    if (games == null) {
                        games = new ArrayList<>();
                    }

                    int area1 = -1;
                    int area2 = -1;
                    if (games.size() >= 1) {
                        area1 = sm.getArea(games.get(games.size() - 1));
                    }

                    if (games.size() >= 2) {
                        area2 = sm.getArea(games.get(games.size() - 2));
                    }

                    // Stricter than for subscribers: the second-last area may not open the day
                    // either. With previous areas ending 4 then 2, the day may not start with 2 or
                    // 4, and 4 may not be second.
                    while (area1 == areaGamesIds[0] || area2 == areaGamesIds[1] || area2 == areaGamesIds[0]) {
                        shuffleArray(areaGamesIds);
                    }

                    replaceGamesWithTopArea(areaGamesIds);
                    applyForcedGames(areaGamesIds);

                    for (int i = 0; i < 5; i++) {
                        int gameId = areaGamesIds[i];

                        generatedGameId = sm.getRandomGameInArea(gameId);

                        while (listContains(getTodayGames2(), generatedGameId)) {
                            generatedGameId = sm.getRandomGameInArea(gameId);
                        }

                        // Only the first three slots avoid both previous days' games.
                        // isGameAvailable locks slots 3 and 4 for an unsubscribed player without a
                        // reward, so these three are the ones usually played.
                        if (i <= 2) {
                            // Game 37 is exempt, and an area whose games were all played over the
                            // two days is left alone so the redraw loop can end.
                            if (generatedGameId != 37 && !isAreaFull(gameId, gamesPlayedBefore)) {
                                while (listContains(yesterday, generatedGameId) || listContains(beforeYesterday, generatedGameId) || listContains(getTodayGames2(), generatedGameId)) {
                                    generatedGameId = sm.getRandomGameInArea(gameId);
                                }
                            }
                        }

                        AppLogger.debug(TAG, String.format("Adding game: %s from area: %s", sm.getGameName(generatedGameId), sm.getAreaName(gameId)));

                        getTodayGames2().add(generatedGameId);
                    }

                } else {
                    // Topping up a partial unsubscribed list follows the same align-then-fill
                    // steps as the subscriber branch, using the latest play date.
                    ArrayList<Integer> yesterday = (ArrayList<Integer>) getGamesDates2().get(firstPrevDate);

                    if (yesterday == null) {
                        yesterday = new ArrayList<>();
                    }

                    // Align the area order with the games already chosen for today
                    for (int i = 0; i < getTodayGames2().size(); i++) {
                        int j = areaGamesIds[i];
                        int loopedArea = sm.getArea(getTodayGames2().get(i));

                        for (int k = 0; k < 7; k++) {
                            if (areaGamesIds[k] == loopedArea) {
                                if (k != i) {
                                    areaGamesIds[i] = loopedArea;
                                    areaGamesIds[k] = j;
                                }
                            }
                        }
                    }

                    for (int i = 0; i < 5; i++) {
                        int gameId = areaGamesIds[i];

                        generatedGameId = sm.getRandomGameInArea(gameId);

                        if (getTodayGames2().size() < i + 1) {
                            if (!isAreaFull(gameId, yesterday)) {
                                while (listContains(yesterday, generatedGameId)) {
                                    generatedGameId = sm.getRandomGameInArea(gameId);
                                }
                            }


                            AppLogger.debug(TAG, String.format("Adding game: %s from area: %s", sm.getGameName(generatedGameId), sm.getAreaName(gameId)));

                            getTodayGames2().add(generatedGameId);
                        }
                    }
                }
            }

        }

        // The preferred game is only considered when this config flag is 1. With preferTopAreas
        // set to 1 it is further limited to preferred areas 5, 7 and 2.
        boolean addPreferredGame = ConfigManager.getInstance().getData().getDisableSmartShuffle() == 1;

        int preferTopAreas = getIntSetting("preferTopAreas");

        // pickPreferredGame returns an area id, not a game id; the game is drawn from that area
        // below.
        int preferredGame = pickPreferredGame();

        if (preferTopAreas == 1 && (preferredGame != 5 && preferredGame != 7 && preferredGame != 2)) {
            addPreferredGame = false;
        }

        if (isSubscribed() && addPreferredGame && shouldForcePreferredGame) {

            // A roll of 35 or less adds the preferred game, which is about 36 in 101 rolls if
            // randomPercent spans 0 to 100.
            int randomPref = randomPercent();
            if (randomPref <= 35) {
                AppLogger.debug(TAG, "******* Add a PREFERRED GAME *********");

                String lastPlayedDate = getPlayedDates2().get(getPlayedDates2().size() - 1);
                ArrayList<Integer> yesterday = (ArrayList<Integer>) getGamesDates2().get(lastPlayedDate);

                int unlocked = 0;
                int gameIdToChange = 0;
                // Tries random slots 0 to 4 until one is found whose area is not already the
                // preferred area; slot 0 is also refused when the latest play date ended in the
                // preferred area, so the day does not open on it again. The chosen slot's area
                // entry is set to the preferred area.
                while (unlocked == 0) {
                    gameIdToChange = RandomUtil.nextInt(5);
                    int gameTypeIdToChange = areaGamesIds[gameIdToChange];

                    int previousGameArea = -1;
                    ArrayList<Integer> games = (ArrayList<Integer>) getGamesDates2().get(lastPlayedDate);
                    if (games.size() >= 1) {
                        previousGameArea = sm.getArea(games.get(games.size() - 1));
                    }

                    if (gameTypeIdToChange == preferredGame) {
                        unlocked = 0;
                    } else if (gameIdToChange == 0 && previousGameArea == preferredGame) {
                        unlocked = 0;
                    } else {
                        unlocked = 1;
                        areaGamesIds[gameIdToChange] = preferredGame;
                    }
                }

                generatedGameId = sm.getRandomGameInArea(preferredGame);

                // Draws from the preferred area until the game is not already in today's list,
                // then puts it in the chosen slot.
                while (listContains(getTodayGames2(), generatedGameId)) {
                    generatedGameId = sm.getRandomGameInArea(preferredGame);
                }

                getTodayGames2().set(gameIdToChange, generatedGameId);
            }

        }

        savePlayer();
    }

    /**
     * Restores only a complete five-game snapshot for the current games date. The list is rebuilt
     * element by element, so later swaps on today's list leave the snapshot unchanged.
     */
    public void restoreTodayGames() {
        String currentGamesDate = getCurrentGamesDate2();
        if (getTodayGamesDates2() != null) {
            if (getTodayGamesDates2().get(currentGamesDate) != null) {
                if (((ArrayList<Integer>) getTodayGamesDates2().get(currentGamesDate)).size() == 5) {
                    ArrayList<Integer> backupTodayGames = (ArrayList<Integer>) getTodayGamesDates2().get(currentGamesDate);
                    setTodayGames2(new ArrayList<>());

                    for (int i = 0; i < backupTodayGames.size(); i++) {
                        int gameId = backupTodayGames.get(i);
                        getTodayGames2().add(gameId);
                    }
                    savePlayer();
                }
            }
        }
    }

    private boolean containsTodayGame(int gameId) {
        for (int i = 0; i < getTodayGames2().size(); i++) {
            int games = getTodayGames2().get(i);
            if (games == gameId) {
                return true;
            }
        }

        return false;
    }

    /**
     * A null goals list counts as no goals. The loop keeps scanning after a match, but the result
     * is the same.
     */
    public boolean containsGoal(int gameId) {
        boolean result = false;
        if (getGoalsArray2() != null) {
            for (int i = 0; i < getGoalsArray2().size(); i++) {
                if (getGoalsArray2().get(i) == gameId) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Joins the goals with "-". For goals [3,7,1]: i=0 first gives "-3" and is then overwritten
     * with "3", i=1 gives "3-7", and i=2 gives "3-7-1". An empty list gives "".
     */
    public String getGoalsString() {
        String goals = "";
        for (int i = 0; i < getGoalsArray2().size(); i++) {
            int goal = getGoalsArray2().get(i);
            goals = String.format(Locale.ENGLISH, "%s-%d", goals, goal);
            if (i == 0) {
                goals = String.format(Locale.ENGLISH, "%d", goal);
            }
        }
        return goals;
    }

    /**
     * Overwrites the game's stat with the latest value, so it holds the last score rather than the
     * best. The table is created on first use.
     */
    public void recordGameStat(int data, int typeId) {
        if (getGamesStats2() == null) {
            setGamesStats2(new Hashtable<>());
        }

        getGamesStats2().put(typeId, data);
        savePlayer();
    }

    /**
     * The table is created if missing so later puts work; a game with no stat reads as 0.
     */
    public int getGameStat(int typeId) {
        if (getGamesStats2() == null) {
            setGamesStats2(new Hashtable<>());
        }

        if (getGamesStats2().get(typeId) == null) {
            return 0;
        } else {
            return (int) getGamesStats2().get(typeId);
        }
    }

    /**
     * One "gameType_level" entry per game, joined by "/"; games 3 at level 2 and 5 at level 1 give
     * "3_2/5_1", in set iteration order. An empty set gives "".
     */
    public String buildLevelsString(Set<Integer> uniqGames) {
        String levels = "";
        int counter = 0;

        for (int gameType : uniqGames) {
            if (counter != 0) {
                levels += "/";
            }

            levels += String.format(Locale.ENGLISH, "%d_%d", gameType, getGameLevel(gameType));

            counter++;
        }

        return levels;
    }

    /**
     * Same layout as buildLevelsString, but each value is the last recorded stat from getGameStat.
     */
    public String buildStatsString(Set<Integer> uniqGames) {
        String levels = "";
        int counter = 0;

        for (int gameType : uniqGames) {
            if (counter != 0) {
                levels += "/";
            }

            levels += String.format(Locale.ENGLISH, "%d_%d", gameType, getGameStat(gameType));

            counter++;
        }

        return levels;
    }

    /**
     * Same layout, with the best score kept by updateBestScore; a game without one sends 0.
     */
    public String buildBestScoresString(Set<Integer> uniqGames) {
        String levels = "";
        int counter = 0;

        for (int gameType : uniqGames) {
            if (counter != 0) {
                levels += "/";
            }

            levels += String.format(Locale.ENGLISH, "%d_%d", gameType, getBestScoreFor(gameType));

            counter++;
        }

        return levels;
    }

    /**
     * Each date is split on "-" and its three parts are sent in reverse order, followed by "_" and
     * that date's day count. Parts A-B-C with count 5 become "C-B-A_5". A date with fewer than
     * three parts throws ArrayIndexOutOfBoundsException.
     */
    public String buildWorkoutsString(Set<String> uniqDates) {
        String workouts = "";
        int counter = 0;

        for (String date : uniqDates) {
            if (counter != 0) {
                workouts += "/";
            }

            // Reverse the date parts before sending
            String[] parts = date.split("-");
            workouts += String.format(Locale.ENGLISH, "%s_%d",
                    String.format(Locale.ENGLISH, "%s-%s-%s", parts[2], parts[1], parts[0]), getDayCount(date));

            counter++;
        }

        return workouts;
    }

    /**
     * One "event_game_level" entry for each stored level of each event, joined by "/". An event
     * without a level table adds nothing, and with no entries the result is "".
     */
    public String buildEventLevelsString(Set<Integer> uniqEvents) {
        List<String> levels = new ArrayList<>();

        for (Integer eventId : uniqEvents) {
            Hashtable<Integer, Integer> games = getEventGamesLevels2().get(eventId);
            if (games != null) {
                for (Map.Entry entry : (Set<Map.Entry>) HashtableEntryUtils.entrySet(games)) {
                    Integer gameType = (Integer) entry.getKey();
                    Integer level = (Integer) entry.getValue();
                    levels.add(String.format(Locale.ENGLISH, "%d_%d_%d", eventId, gameType, level));
                }
            }
        }

        if (levels.isEmpty()) {
            return "";
        }

        return String.join("/", levels);
    }

    /**
     * Counts consecutive complete days. Today adds 1 when complete; then the days before are
     * counted from yesterday back to the first incomplete one. An incomplete today does not stop
     * the count, so yesterday alone complete gives 1. For example, unsubscribed with no reward,
     * today 3 games, yesterday 5 and the day before 0 gives 2. Side effects: the max streak is
     * raised, the deal is allowed, the break state and last streak are stored, and the deal may be
     * shown.
     */
    public int calculateStreak(Activity act, boolean showDeal) {

        int streak = 0;
        int todayScore = getDayCount(getCurrentGamesDate2());
        // Completion rule: 5 games for anyone, or for an unsubscribed player 3 games, 4 after a
        // used reward, and 5 after a reward on the extra-game day.
        int requiredScore = hasUsedRewardToday() ? (isExtraGameToday() ? 5 : 4) : 3;

        if (todayScore >= 5 || (!isSubscribed() && todayScore >= requiredScore)) {
            streak = 1;
        }

        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, -1);
        boolean counting = true;


        // getDayCount gives 0 for dates without a record, so the walk stops at the first day
        // missing from workoutDates.
        while (counting) {
            String checkDate = DateUtils.formatDate(cal.getTime());

            int prevDayScore = getDayCount(checkDate);
            int prevRequiredScore = hasUsedRewardOnDate(checkDate) ? (isExtraGameOnDate(checkDate) ? 5 : 4) : 3;

            if (prevDayScore >= 5 || (!isSubscribed() && prevDayScore >= prevRequiredScore)) {

                AppLogger.debug(TAG, String.format(Locale.ENGLISH, "Prev day = %s", checkDate));
                streak++;
            } else {
                counting = false;
            }

            cal.add(Calendar.DATE, -1);
        }

        AppLogger.debug(TAG, String.format(Locale.ENGLISH, "XXXXXXXXXXXXX STREAK IS %d XXXXXXXXXXXXXXXX", streak));

        if (streak > getMaxStreak()) {
            setMaxStreak(streak);
        }

        // An unsubscribed player with a streak of 10 or less becomes eligible for the streak deal;
        // this method never clears the flag.
        if (streak <= 10 && !getInstance().isSubscribed()) {
            UserManager.getInstance().setAllowStreakDeal(true);
        }

        // The stored state is 0 when the streak is now 0 and the previous state reached the
        // lost-streak threshold, and 2 otherwise. A missing or non-positive lost-streak setting
        // makes the threshold 2. For example, a previous state of 2 and a streak of 0 store 0.
        int lastStreak = UserManager.getInstance().getLastStreakState();
        int streakBreakStatus = 2;
        int streakLostStatus = UserManager.getInstance().getLostStreak();
        int streakLostThreshold = streakLostStatus <= 0 ? 2 : streakLostStatus;

        if (streak == 0 && (lastStreak >= streakLostThreshold)) {
            streakBreakStatus = 0;
        }

        UserManager.getInstance().setLastStreakState(streakBreakStatus);

        AppLogger.debug(SubscriptionSyncManager.TAG, "C:Saved Last Streak : " + UserManager.getInstance().getLastStreakState());
        AppLogger.debug(SubscriptionSyncManager.TAG, "C:Current Last Streak : " + lastStreak);
        AppLogger.debug(SubscriptionSyncManager.TAG, "C:Current Streak : " + streak);
        AppLogger.debug(SubscriptionSyncManager.TAG, "C:Show lost streak popup : " + UserManager.getInstance().getShowedLostStreakPopup());

        UserManager.getInstance().setLastStreak(streak);

        if (showDeal) {
            showStreakDeal(act, streak);
        }
        return streak;
    }

    /**
     * Same count as calculateStreak without any side effects; today's count uses the calendar date
     * instead of the current games date.
     */
    public int getCurrentStreak() {
        int streak = 0;
        int todayScore = getDayCount(DateUtils.formatDate(new Date()));
        int requiredScore = hasUsedRewardToday() ? (isExtraGameToday() ? 5 : 4) : 3;

        if (todayScore >= 5 || (!isSubscribed() && todayScore >= requiredScore)) {
            streak = 1;
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DATE, -1);
        boolean counting = true;

        while (counting) {
            String checkDate = DateUtils.formatDate(cal.getTime());

            int prevDayScore = getDayCount(checkDate);
            int prevRequiredScore = hasUsedRewardOnDate(checkDate) ? (isExtraGameOnDate(checkDate) ? 5 : 4) : 3;

            if (prevDayScore >= 5 || (!isSubscribed() && prevDayScore >= prevRequiredScore)) {
                AppLogger.debug(TAG, String.format(Locale.ENGLISH, "Prev day = %s", checkDate));
                streak++;
            } else {
                counting = false;
            }

            cal.add(Calendar.DATE, -1);
        }

        return streak;
    }

    /**
     * The deal needs all of these: the allowed flag, the config switch (or sticky mode after an
     * earlier showing), a streak of at least both configured day counts, and no deal granted yet.
     * It is granted only when the deal has been viewed before. XXX and YYY in the text are
     * replaced by the streak days and the points.
     */
    private void showStreakDeal(Activity act, int streak) {
        int timesShown = UserManager.getInstance().getDealViews();
        boolean isAllowed = UserManager.getInstance().isAllowStreakDeal();
        XMLData xml = ConfigManager.getInstance().getData();
        int shouldShow = xml.getStreakDeal();
        int streakDays = xml.getStreakDealDays();
        int streakPoints = xml.getStreakPoints();
        int minDays = xml.getDaysToShowStreakDeal();
        int showCount = UserManager.getInstance().getStreakDealShown();
        int sticky = xml.getStickyStreakDeal();
        boolean gotStreakDeal = UserManager.getInstance().isGotStreakDeal();
        String message = act.getString(R.string.streak_deal);
        message = message.replace("XXX", String.format(Locale.ENGLISH, "%d", streakDays)).replace("YYY", String.format(Locale.ENGLISH, "%d", streakPoints));
        if (isAllowed && (shouldShow == 1 || (shouldShow == 0 && showCount > 0 && sticky == 1)) && streak >= streakDays && streak >= minDays && !gotStreakDeal) {
            // The deal is recorded and logged before the dialog, so a dialog that fails to show
            // still leaves it granted.
            if (timesShown > 0) {
                UserManager.getInstance().setGotStreakDeal(true);
                UserManager.getInstance().setStreakDealPoints(streakPoints);
                String event = String.format(Locale.ENGLISH, "GotStreakDeal_%d", streakDays);
                AnalyticsTracker.getInstance().logValueEvent(event, streakPoints);

                try {
                    AlertDialogFragment dialog = AlertDialogFragment.createWithText(message, R.string.continue_w);
                    dialog.show(act.getFragmentManager(), AlertDialogFragment.class.getName());
                } catch (IllegalStateException e) {

                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

        }
    }

    /**
     * Stores a copy of today's list under the current games date and replaces any earlier snapshot
     * for that date; the copy keeps later swaps from reaching the stored list.
     */
    public void saveTodayGames() {
        if (getTodayGamesDates2() == null) {
            setTodayGamesDates2(new Hashtable<>());
            savePlayer();
        }

        if (getTodayGames2() != null) {
            ArrayList<Integer> copy = new ArrayList<>();
            for (int i = 0; i < getTodayGames2().size(); i++) {
                int c = getTodayGames2().get(i);
                copy.add(c);
            }

            getTodayGamesDates2().put(getCurrentGamesDate2(), copy);
            savePlayer();
        }
    }

    /**
     * Backs up the player, resets it, and then reapplies an active local purchase, so a reset
     * device keeps its subscription; restoreSession undoes the backup in the same way.
     */
    public synchronized void finishSession() {
        backupPlayer();
        resetPlayer();
        copyUserSubscription();
    }

    public synchronized void restoreSession() {
        restoreBackupPlayer();
        copyUserSubscription();
    }

    /**
     * A goal is added once; a repeat changes nothing, but the player is saved in both cases.
     */
    public void addGoal(int e) {
        boolean exists = false;
        if (getGoalsArray2() != null) {
            for (int i = 0; i < getGoalsArray2().size(); i++) {
                if (getGoalsArray2().get(i) == e) {
                    exists = true;
                }
            }
        }

        if (!exists) {
            getGoalsArray2().add(e);
        }
        savePlayer();
    }

    /**
     * If the top-level table is missing, it is created and seeded with the current level through
     * updateGameLevel. A game with no top level is recorded at level 1 through updateGameLevel,
     * which also sets that game's current level to 1.
     */
    public int getBestLevel(int typeId) {
        if (getTopGamesLevels2() == null) {
            setTopGamesLevels2(new Hashtable<>());
            updateGameLevel(getGameLevel(typeId), typeId);
            savePlayer();
            return getGameLevel(typeId);
        }

        Integer bestLevel = (Integer) getTopGamesLevels2().get(typeId);
        if (bestLevel == null) {
            updateGameLevel(1, typeId);
            return 1;
        } else {
            return bestLevel;
        }
    }

    /**
     * A game never played reads as level 1; getLevelProgress reads the same table but gives 0
     * instead.
     */
    public int getGameLevel(int typeId) {
        if (getGamesLevels2().get(typeId) == null) {
            return 1;
        }
        return (int) getGamesLevels2().get(typeId);
    }

    public int getBestScoreFor(int typeId) {
        if (getTopGamesStats2().get(typeId) == null) {
            return 0;
        } else {
            return (int) getTopGamesStats2().get(typeId);
        }
    }

    /**
     * addHighScore keeps each list sorted high to low, so index 0 is the highest; a missing or
     * empty list gives 0.
     */
    public int getHighScore(int gameType) {
        ArrayList<Integer> highScores = (ArrayList<Integer>) getTopGamesScores2().get(gameType);
        if (highScores != null && highScores.size() != 0) {
            return highScores.get(0);
        }
        return 0;
    }

    public void clearGoals() {
        setGoalsArray2(new ArrayList<>());
        savePlayer();
    }

    public void incrementOpenCount() {
        setOpenCount(getOpenCount() + 1);
        savePlayer();
    }

    /**
     * Keeps dates unique and in first-play order. getUserKey, setGamesOfToday and
     * daysSinceFirstVisit rely on the first and last entries being the oldest and newest.
     */
    public void addPlayedDate(String newDate) {
        boolean shouldAdd = true;

        for (int i = 0; i < getPlayedDates2().size(); i++) {
            String oldDate = getPlayedDates2().get(i);
            if (oldDate.equals(newDate)) {
                shouldAdd = false;
                break;
            }
        }

        if (shouldAdd) {
            getPlayedDates2().add(newDate);
            // A day played starts the app reminders' cycle again: 7, 14, 21 and 28 days on.
            NotificationSettings.getInstance().resetAppReminderDates(newDate);
        }
    }

    /**
     * Each service is checked only while its followed flag is 0. getPackageInfo throws when the
     * app is not installed, which leaves its flag false. An installed third app returns true at
     * once; otherwise the result is whether either of the first two was found.
     */
    public boolean hasSocialAppInstalled() {

        int followedFacebook = getFollowedFacebook2();
        int followedInstagram = getFollowedInstagram2();
        int followedTwitter = getFollowedTwitter2();

        boolean facebookOpen = false;
        boolean twitterOpen = false;
        Intent facebookIntent;
        Intent twitterIntent;
        Intent igIntent;

        if (followedFacebook == 0) {
            try {
                context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000"));
                facebookOpen = true;
            } catch (Exception e) {

            }
        }

        if (followedTwitter == 0) {
            try {
                context.getPackageManager().getPackageInfo("com.twitter.android", 0);
                twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=ExampleBrainApp"));
                twitterOpen = true;
            } catch (Exception e) {

            }
        }

        if (followedInstagram == 0) {
            try {
                context.getPackageManager().getPackageInfo("com.instagram.android", 0);

                igIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/examplebrainapp"));
                igIntent.setPackage("com.instagram.android");
                return true;
            } catch (Exception e) {
            }
        }


        if (twitterOpen || facebookOpen) {
            return true;
        } else {
            return false;
        }

    }

    public void noopUpdate(int subscriptionType, int extraApps, int extraGames) {
    }

    /**
     * Only an active local purchase changes anything; an inactive one leaves the player's current
     * subscription fields as they are. The copy also marks the first session finished, and the
     * player is then saved.
     */
    public void copyUserSubscription() {
        boolean isActive = UserManager.getInstance().isLocalSubscribed();
        int type = UserManager.getInstance().getLocalSubscriptionType();
        String subFirst = UserManager.getInstance().getLocalSubscriptionFirst();
        String subStart = UserManager.getInstance().getLocalSubscriptionStart();
        String subExpiry = UserManager.getInstance().getLocalSubscriptionExpiry();
        String sku = UserManager.getInstance().getLocalSubscriptionSKU();
        String token = UserManager.getInstance().getLocalPurchaseToken();

        if (!isActive) return;
        setSubscribed(true);
        setSubscriptionType2(type);
        setSubscriptionFirst2(subFirst);
        setSubscriptionStart2(subStart);
        setSubscriptionExpiry2(subExpiry);
        setFinishedFirstSession2(true);
        setSubscriptionSKU2(sku);
        setPurchaseToken2(token);
        savePlayer();
    }

    /**
     * Converts the 24-hour alarm time to a zero-padded 12-hour string: hour 0, minute 5 gives
     * "12:05 AM"; 12:00 gives "12:00 PM"; 13:30 gives "01:30 PM".
     */
    public String formatAlarmTime() {
        String hour = String.valueOf(getDailyAlarmHours2() == 0 ?
                12 : (getDailyAlarmHours2() > 12 ? getDailyAlarmHours2() - 12 :
                getDailyAlarmHours2()));

        String min = String.valueOf(getDailyAlarmMinuts2());
        if (hour.length() == 1) {
            hour = "0" + hour;
        }

        if (min.length() == 1) {
            min = "0" + min;
        }

        return String.format(Locale.ENGLISH, "%s:%s %s", hour, min, getDailyAlarmHours2() >= 12 ? "PM" : "AM");
    }

    /**
     * Looks only at the games recorded for the current games date; a date with no list counts as
     * not played.
     */
    public boolean isGamePlayedToday(int gameType) {
        if (getGamesDates2().get(getCurrentGamesDate2()) == null) {
            return false;
        } else {
            ArrayList<Integer> todayPlayedGames = (ArrayList<Integer>) getGamesDates2().get(getCurrentGamesDate2());
            for (int i = 0; i < todayPlayedGames.size(); i++) {
                int thisGame = todayPlayedGames.get(i);
                if (thisGame == gameType) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isAreaPlayedToday(int areaCode) {
        if (getGamesDates2().get(getCurrentGamesDate2()) == null) {
            return false;
        } else {
            SoundManager2 sm = SoundManager2.getInstance();
            ArrayList<Integer> todayPlayedGames = (ArrayList<Integer>) getGamesDates2().get(getCurrentGamesDate2());
            for (int i = 0; i < todayPlayedGames.size(); i++) {
                int thisGame = todayPlayedGames.get(i);
                if (areaCode == sm.getArea(thisGame)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Exchanges the played game with the game expected next. With today [4,9,15], expected 9 and
     * played 15, the list becomes [4,15,9]. If the played game is not in the list, the expected
     * game's slot takes it and nothing else moves. The snapshot is then saved.
     */
    public void swapGame(int gameId) {
        int todayGame = getTodayGameId();
        int swapped = -1;

        for (int i = 0; i < getTodayGames2().size(); i++) {
            int gameAt = getTodayGames2().get(i);

            if (gameAt == gameId) {
                swapped = i;
            }
        }

        for (int i = 0; i < getTodayGames2().size(); i++) {
            int gameAt = getTodayGames2().get(i);

            if (gameAt == todayGame) {
                getTodayGames2().set(i, gameId);
            }
        }

        if (swapped != -1) {
            getTodayGames2().set(swapped, todayGame);
        }

        saveTodayGames();
    }

    /**
     * Records a played game for a date, null meaning the current games date. If no current games
     * date exists yet, the last played date is set to today and a list is built first.
     */
    public void addGame(int gameType, String dateToUse) {

        if (getCurrentGamesDate2() == null) {
            setLastPlayedDate2(DateUtils.formatDate(new Date()));
            setGamesOfToday();
        }

        if (dateToUse == null) {
            dateToUse = getCurrentGamesDate2();
        }
        // Swap today's games when the user played a different game than expected
        if (dateToUse.equals(getCurrentGamesDate2())) {
            if (gameType != getTodayGameId()) {
                AppLogger.debug(TAG, "Not the game the user should play - so swapping!");
                swapGame(gameType);
                savePlayerSafe();
            }
        }

        SoundManager2 sm = SoundManager2.getInstance();
        setCurrentGamesDate2(getCurrentGamesDate2());
        addPlayedDate(getCurrentGamesDate2());
        ArrayList<Integer> games = null;

        if (getGamesDates2().get(dateToUse) == null) {
            AppLogger.debug(TAG, String.format(Locale.ENGLISH, "There is no array stored for the date %s - game %s - Will create one", dateToUse, sm.getGameName(gameType)));
            games = new ArrayList<>();
        } else {
            games = (ArrayList<Integer>) getGamesDates2().get(dateToUse);
        }

        // A game already recorded for the date is not added again; the method returns before
        // saving, since nothing in the list changed.
        for (int i = 0; i < games.size(); i++) {
            int existingGameType = games.get(i);
            if (existingGameType == gameType) {
                return;
            }
        }

        AppLogger.debug(TAG, String.format(Locale.ENGLISH, "Adding game %s to date %s", sm.getGameName(gameType), dateToUse));
        games.add(gameType);

        getGamesDates2().put(dateToUse, games);
        savePlayer();
    }

    /**
     * Keeps the highest level per event and game: with 3 stored, 2 is ignored and 4 replaces it.
     * An event without a table gets a new one holding this game.
     */
    public void updateEventLevel(int level, int eventType, int gameType) {

        Integer levelInt = level;
        Integer eventTypeInt = eventType;
        Integer gameTypeInt = gameType;

        Hashtable<Integer, Integer> game = getEventGamesLevels2().get(eventTypeInt);

        if (game != null) {
            Integer previousLevel = game.get(gameTypeInt);
            if (previousLevel != null) {
                if (previousLevel >= level) {
                    return;
                } else {
                    game.put(gameTypeInt, levelInt);
                    savePlayer();
                }
            } else {
                game.put(gameTypeInt, levelInt);
                savePlayer();
            }
        } else {
            Hashtable<Integer, Integer> games = new Hashtable<>();
            games.put(gameTypeInt, levelInt);
            getEventGamesLevels2().put(eventTypeInt, games);
            savePlayer();
        }
    }

    /**
     * The current level is always overwritten and may go down; the top level only rises. With
     * current 5 and top 5, an update to 3 leaves current 3 and top 5.
     */
    public void updateGameLevel(int level, int typeId) {

        getGamesLevels2().put(typeId, level);
        savePlayer();

        if (getTopGamesLevels2() == null) {
            // There is no array, so make one
            setTopGamesLevels2(new Hashtable<>());
            savePlayer();
        }

        Integer thisLevel = (Integer) getTopGamesLevels2().get(typeId);

        if (thisLevel == null) {
            Integer actualLevel = level;
            getTopGamesLevels2().put(typeId, actualLevel);

            // We set the top level to the new game level
            savePlayer();
        } else {

            // The game has been set earlier, so we check if it's higher to re-set it
            if (level > thisLevel) {
                getTopGamesLevels2().put(typeId, level);
            }

            savePlayer();
        }
    }


    /**
     * Queues a score for upload, dated with the current games date and stamped with the present
     * time; it is not added to the local history.
     */
    public void addScore(int score, int gameType) {
        ScoreStamp stamp = new ScoreStamp();
        stamp.setScore(score);
        stamp.setGameType(gameType);
        stamp.setDate(getCurrentGamesDate2());
        stamp.setTimeStamp(DateUtils.formatDateTime(new Date()));

        getPendingScoreStamps2().add(stamp);
        AppLogger.debug(TAG, "Pending scores array size is " + getPendingScoreStamps2().size());
        savePlayer();
    }

    /**
     * Adds a score to the local history unless a stamp with the same score, game and timestamp
     * exists; the date is not compared. Returns true when the stamp was added.
     */
    public boolean addScoreIfNew(int score, int gameType, String timeStamp, String dateStamp) {
        boolean exists = false;
        ArrayList<ScoreStamp> localCache = getLocalScoreStamps2();
        for (ScoreStamp s : localCache) {
            if (s.getScore() == score && s.getGameType() == gameType && s.getTimeStamp().equals(timeStamp)) {
                exists = true;
                break;
            }
        }

        if (!exists) {
            ScoreStamp stamp = new ScoreStamp();
            stamp.setScore(score);
            stamp.setGameType(gameType);
            stamp.setDate(dateStamp);
            stamp.setTimeStamp(timeStamp);
            getLocalScoreStamps2().add(stamp);
            savePlayer();
        }

        return !exists;
    }

    /**
     * Queues an event score for upload; the same fields later form the eventscores entry.
     */
    public void addPendingEventScore(int score, int eventType, int gameType, int gameLevel) {
        EventScoreStamp stamp = new EventScoreStamp();
        stamp.setScore(score);
        stamp.setGameType(gameType);
        stamp.setEventId(eventType);
        stamp.setLevel(gameLevel);
        stamp.setDate(getCurrentGamesDate2());
        stamp.setTimeStamp(DateUtils.formatDateTime(new Date()));

        getPendingEventScoreStamps2().add(stamp);
        AppLogger.debug(TAG, "Pending event scores array size is " + getPendingEventScoreStamps2().size());
        savePlayer();
        logPendingEventScoreStamps();
        logEventGamesLevels();
    }

    /**
     * Event counterpart of addLocalScore; countGamesOfType counts these stamps.
     */
    public void addLocalEventScore(int score, int eventType, int gameType, int gameLevel) {
        EventScoreStamp stamp = new EventScoreStamp();
        stamp.setScore(score);
        stamp.setGameType(gameType);
        stamp.setEventId(eventType);
        stamp.setLevel(gameLevel);
        stamp.setDate(getCurrentGamesDate2());
        stamp.setTimeStamp(DateUtils.formatDateTime(new Date()));

        getLocalEventScoreStamps2().add(stamp);
        AppLogger.debug(TAG, "Local event scores array size is " + getLocalEventScoreStamps2().size());
        savePlayer();
        logLocalEventScoreStamps();
        logEventGamesLevels();
    }

    /**
     * The local history feeds countScoresOfGame, getTopScores, getRecentScores, getGameRating and
     * the rank lookups.
     */
    public void addLocalScore(int score, int gameType) {
        ScoreStamp stamp = new ScoreStamp();
        stamp.setScore(score);
        stamp.setGameType(gameType);
        stamp.setDate(getCurrentGamesDate2());
        stamp.setTimeStamp(DateUtils.formatDateTime(new Date()));

        getLocalScoreStamps2().add(stamp);
        AppLogger.debug(TAG, "Pending scores array size is " + getLocalScoreStamps2().size());
        savePlayer();
    }


    public void removeGoal(int gameId) {
        if (getGoalsArray2() != null) {
            for (int i = 0; i < getGoalsArray2().size(); i++) {
                if (getGoalsArray2().get(i) == gameId) {
                    // remove is called with the Integer element, so the Object overload removes
                    // the first equal value rather than an index.
                    getGoalsArray2().remove(getGoalsArray2().get(i));
                    break;
                }
            }
        }
        savePlayer();
    }

    /**
     * True as soon as any event game has a level above 1; null tables and null levels are skipped.
     */
    public boolean hasLevelAboveOne() {
        if (getEventGamesLevels2() != null && !getEventGamesLevels2().isEmpty()) {
            for (Hashtable game : getEventGamesLevels2().values()) {
                if (game == null) continue;
                for (Integer theGame : (Collection<Integer>) game.values()) {
                    if (theGame != null) {
                        if (theGame > 1) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Fisher-Yates order: position i swaps with a position drawn from i onward, so every slot is
     * settled once. An empty array is left unchanged.
     */
    public void shuffleArray(int[] ar) {
        int n = ar.length;
        for (int i = 0; i < n; i++) {
            // Get a random index of the array past i.
            int random = i + RandomUtil.nextInt(n - i);
            // Swap the random element with the present element.
            int randomElement = ar[random];
            ar[random] = ar[i];
            ar[i] = randomElement;
        }
    }

    public void shuffleList(ArrayList<Integer> ar) {
        int n = ar.size();
        for (int i = 0; i < n; i++) {
            // Get a random index of the array past i.
            int random = i + RandomUtil.nextInt(n - i);
            // Swap the random element with the present element.
            int randomElement = ar.get(random);
            ar.set(random, ar.get(i));
            ar.set(i, randomElement);
        }
    }

    /**
     * An area counts as full when the given list has at least as many games from it as the area
     * has in total. With 4 games in the area and 4 of them in the list, it is full, and no
     * unplayed game remains for the redraw loops.
     */
    public boolean isAreaFull(int area, ArrayList<Integer> yesterdayGames) {
        SoundManager2 sm = SoundManager2.getInstance();
        int areaCount = sm.getAreaGameCount(area);
        AppLogger.debug(TAG, String.format(Locale.ENGLISH, "Total games of area %s is %d", sm.getAreaName(area), areaCount));
        int countAreaGames = 0;

        for (int i = 0; i < yesterdayGames.size(); i++) {
            if (area == sm.getArea(yesterdayGames.get(i))) {
                countAreaGames++;
            }
        }
        AppLogger.debug(TAG, String.format(Locale.ENGLISH, "The count of games in area %s is %d", sm.getAreaName(area), countAreaGames));
        if (countAreaGames >= areaCount) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds the score only when it is not already listed, so the list holds distinct scores. It is
     * then sorted high to low: [90,70] plus 80 gives [90,80,70], and adding 70 again changes
     * nothing.
     */
    public void addHighScore(int score, int gameType) {
        ArrayList<Integer> highScores = null;

        if (getTopGamesScores2().get(gameType) == null) {
            AppLogger.debug(TAG, String.format(Locale.ENGLISH, "There is no array stored for scores - game %s - Will create one", SoundManager2.getInstance().getGameName(gameType)));
            highScores = new ArrayList<>();
        } else {
            highScores = (ArrayList<Integer>) getTopGamesScores2().get(gameType);
        }

        // Test if new
        int rank = getScoreRank(score, gameType);
        if (rank == -1) {
            highScores.add(score);
        }

        Collections.sort(highScores, Collections.reverseOrder());
        getTopGamesScores2().put(gameType, highScores);
        savePlayer();
    }

    /**
     * Returns the 1-based position of the score in the sorted high-score list, or -1 when the game
     * has no list or the score is absent.
     */
    public int getScoreRank(int score, int gameType) {
        if (getTopGamesScores2().get(gameType) == null) {
            return -1;
        }

        ArrayList<Integer> highScores = (ArrayList<Integer>) getTopGamesScores2().get(gameType);
        for (int i = 0; i < highScores.size(); i++) {
            if (highScores.get(i) == score) {
                return i + 1;
            }
        }

        return -1;
    }

    /**
     * With games played today, the list size is the index of the next slot. Five played (index 4)
     * returns -1. An unsubscribed player stops after 3 games, after 4 with a used reward, and
     * after 5 with a reward on the extra-game day. For example, with no reward and 2 played, index
     * 1 is below 2, so slot 2 (the third game) is returned; with 3 played, -1 is returned.
     */
    public int getTodayGameId() {
        if (getGamesDates2().get(getCurrentGamesDate2()) != null && ((ArrayList<Integer>) getGamesDates2().get(getCurrentGamesDate2())).size() != 0) {
            int todayId = ((ArrayList<Integer>) getGamesDates2().get(getCurrentGamesDate2())).size();
            int index = todayId - 1;

            int minimumGames = 4;

            if (index >= 4) {
                return -1;
            }

            if (hasUsedRewardToday()) {
                if (!isExtraGameToday()) {
                    minimumGames = 3;
                }
            } else {
                minimumGames = 2;
            }

            if (!isSubscribed()) {
                if (index >= minimumGames) {
                    // User quota is over
                    return -1;
                }
            }

            return getTodayGames2().get(todayId);
        } else {
            // Nothing played today yet: the list is built if it is empty, and its first game is
            // returned, with 8 when the list stays empty.
            if (getTodayGames2() == null || getTodayGames2().isEmpty()) {
                setGamesOfToday();
            }

            if (getTodayGames2().size() > 0) {
                return getTodayGames2().get(0);
            } else {
                return 8;
            }
        }
    }

    /**
     * A subscriber may play anything. When checkToday is false, available week games are open too,
     * and game 300 is always open. Otherwise only today's games are open, in slot order: slots 3
     * and 4 are locked without a reward, and slot 4 stays locked with a reward unless it is the
     * extra-game day. A locked slot reached before a match returns false, so with no reward the
     * fourth game is refused at i = 3.
     */
    public boolean isGameAvailable(int gameType, boolean checkToday) {
        if (isSubscribed()) {
            return true;
        }

        if (!checkToday) {
            if (hasWeekGames()) {
                if (SoundManager2.getInstance().isAvailable(gameType)) {
                    return true;
                }
            }
        }

        if (gameType == 300) {
            return true;
        }

        for (int i = 0; i < getTodayGames2().size(); i++) {
            if (!hasUsedRewardToday() || !isExtraGameToday()) {
                if (hasUsedRewardToday()) {
                    if (!isSubscribed() && i == 4) {
                        return false;
                    }
                } else if (!isSubscribed() && (i == 3 || i == 4)) {
                    return false;
                }
            }

            int gId = getTodayGames2().get(i);
            if (gId == gameType) {
                return true;
            }
        }

        return false;
    }

    public boolean shouldShowNewGamePopup(int gameType) {
        // The popup needs the preference set to 1 or more, one of the four listed games, and fewer
        // than four local plays of it.
        if (((AlrilinApplication) context.getApplicationContext()).getPrefInt("popNewGamesLang", 0) >= 1) {
            if (gameType == 38 || gameType == 43 || gameType == 44 || gameType == 45) {
                if (countScoresOfGame(gameType) < 4) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Rates a game on a 400 scale from its level (level-based games) or its stat, minus a penalty
     * while it has fewer plays than expected. Stored preference maximums win over the game's own
     * maxima when they are non-zero. The result is clamped to at least 5 and at most 399, and a
     * game never played rates 1.
     */
    public int getGameRating(int gameType) {
        SharedPreferences preferences = ((AlrilinApplication) context.getApplicationContext()).getPreferences();
        SoundManager2 sm = SoundManager2.getInstance();
        String maxLevelKey = String.format(Locale.ENGLISH, "maxLevel%d", gameType);
        String maxPlaysKey = String.format(Locale.ENGLISH, "maxPlays%d", gameType);

        int level = getGameLevel(gameType);
        int bestScore = getBestScoreFor(gameType);
        int stat = ConfigManager.getInstance().getData().getRelyOnCurrentStats() == 1 ? getGameStat(gameType) : bestScore;
        int levelValue = ConfigManager.getInstance().getData().getRelyOnBestLevels() == 1 ? getBestLevel(gameType) : level;
        int levelDecrement = ConfigManager.getInstance().getData().getLevelDecrement();
        int decrement = levelDecrement == 0 ? AppConstants.DEFAULT_LEVEL_DECREMENT : levelDecrement;
        int value = sm.isLevelBased(gameType) ? levelValue : stat;
        int plays = countScoresOfGame(gameType);
        int defaultMaxLevel = sm.getMaxLevel(gameType);
        int maxValue = preferences.getInt(maxLevelKey, 0) != 0 ? preferences.getInt(maxLevelKey, 0) : defaultMaxLevel;
        int defaultMaxPlays = sm.getMaxPlays(gameType);
        int maxPlays = preferences.getInt(maxPlaysKey, 0) != 0 ? preferences.getInt(maxPlaysKey, 0) : defaultMaxPlays;

        // Scale to 400, reduced while the game has been played fewer times than expected
        float ratio = (float) value / maxValue * 400.0F;
        int missingPlays = 400 - (int) ((float) plays / maxPlays * 400.0F);
        int rating = (int) (ratio > 400.0F ? 400.0F : ratio) - (missingPlays > 0 ? (int) (decrement * (missingPlays / 400.0F)) : 0);
        if (rating <= 5) {
            rating = 5;
        }

        int result = 1;
        if (plays != 0) {
            result = rating;
        }

        if (result >= 400) {
            return 399;
        }
        return result;
    }

    /**
     * The stat always takes the new score; the best score only rises or is created.
     */
    public void updateBestScore(int score, int gameType) {
        recordGameStat(score, gameType);
        if (getTopGamesStats2().get(gameType) == null) {
            getTopGamesStats2().put(gameType, score);
            savePlayer();
        } else {
            int oldBest = (int) getTopGamesStats2().get(gameType);
            if (score > oldBest) {
                getTopGamesStats2().put(gameType, score);
            }

            savePlayer();
        }
    }

    public int countScoresOfGame(int gameType) {
        if (getLocalScoreStamps2() == null) {
            return 0;
        }
        int counter = 0;
        for (int i = 0; i < getLocalScoreStamps2().size(); i++) {
            if (getLocalScoreStamps2().get(i).getGameType() == gameType) {
                counter++;
            }
        }

        return counter;
    }

    /**
     * Counts regular stamps of one type plus event stamps whose game type equals the separate
     * eventType argument.
     */
    public int countGamesOfType(int type, int eventType) {
        int countRegular = 0;
        int countEvents = 0;

        if (getLocalScoreStamps2() != null) {
            for (int i = 0; i < getLocalScoreStamps2().size(); i++) {
                ScoreStamp thisStamp = getLocalScoreStamps2().get(i);
                if (thisStamp.getGameType() == type) {
                    countRegular++;
                }
            }
        }

        if (getLocalEventScoreStamps2() != null) {
            for (int i = 0; i < getLocalEventScoreStamps2().size(); i++) {
                EventScoreStamp thisStamp = getLocalEventScoreStamps2().get(i);
                if (thisStamp.getGameType() == eventType) {
                    countEvents++;
                }
            }
        }


        return countRegular + countEvents;
    }

    /**
     * Sorts the given list in place, in the reverse of ScoreStamp's own ordering, and returns that
     * same list.
     */
    public ArrayList<ScoreStamp> sortDescending(ArrayList<ScoreStamp> scoreList) {
        Collections.sort(scoreList, Collections.reverseOrder());
        return scoreList;
    }

    /**
     * Walks from the newest stamp back and skips zero scores; a count of 0 or less returns every
     * matching stamp, newest first.
     */
    public ArrayList<ScoreStamp> getRecentScores(int scoresCount, int gameType) {
        ArrayList<ScoreStamp> topScores = new ArrayList<>();

        ArrayList<ScoreStamp> scores = getLocalScoreStamps2();

        if (scores != null && !scores.isEmpty()) {
            int startPosition = scores.size() - 1;

            // Walk from the newest stamp backwards
            for (int i = startPosition; i >= 0; i--) {
                ScoreStamp thisStamp = scores.get(i);

                if (thisStamp.getGameType() == gameType) {
                    if (thisStamp.getScore() != 0) {
                        topScores.add(thisStamp);
                        if (scoresCount > 0) {
                            if (topScores.size() >= scoresCount) {
                                break;
                            }
                        }
                    }
                }
            }
        }

        return topScores;
    }

    /**
     * Needs the config switch, canShowOffer and no mark for today. canShowOffer may itself record
     * an offer day in the preferences through shouldShowLocalOffer.
     */
    public boolean shouldShowOfferPopup() {
        if (ConfigManager.getInstance().getData().getShowOfferPopup() == 0) {
            return false;
        }

        if (!canShowOffer()) {
            return false;
        }

        String todayDate = getCurrentGamesDate2();
        return getIntSetting(String.format(Locale.ENGLISH, "ShownOfferPopup%s", todayDate)) == 0;

    }

    /**
     * Writes the per-date flag that shouldShowOfferPopup and hasUsedOffer read through
     * getIntSetting.
     */
    public void markOfferShown() {
        SharedPreferences preferences = ((AlrilinApplication) context.getApplicationContext()).getPreferences();
        String todayDate = getCurrentGamesDate2();
        preferences.edit().putInt(String.format(Locale.ENGLISH, "ShownOfferPopup%s", todayDate), 1).apply();
    }

    /**
     * Offered only to a new player: the config on, at most one completed day, a first play date
     * different from the current games date, at most one workout date, and at most one local score
     * for this game.
     */
    public boolean shouldShowScoreCompare(int type) {
        if (ConfigManager.getInstance().getData().getShowGameCompare() != 1) {
            return false;
        } else {
            if (countCompletedDays() > 1) {
                // Workouts should be less or equal to 1
                return false;
            } else {
                if (getUserKey().equals(getCurrentGamesDate2())) {
                    return false;
                } else {
                    if (getWorkoutDates2().size() > 1) {
                        return false;
                    } else {
                        if (countScoresOfGame(type) > 1) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                }
            }
        }
    }

    /**
     * The first-score compare wins over the regular one, and the regular one needs
     * isScoreCompareUnlocked; when neither applies no request is made and the listener is never
     * called.
     */
    private void requestScoreCompare(EventBus.Listener<ScoreCompare> listener, int score, int type) {
        String url;
        if (shouldShowScoreCompare(type)) {
            url = "https://games.example/brain0_00/get_firstscore_compare.php?";
        } else if (isScoreCompareUnlocked()) {
            url = "https://games.example/brain0_00/get_score_compare.php?";
        } else {
            url = "";
        }

        if (!url.equals("")) {
            String[] urls = {String.format(Locale.ENGLISH, "%s&score=%d&game=%d", url, score, type)};
            new BaseActivity.ScoreCompareTask(listener).execute(urls);
        }
    }

    /**
     * Returns the first key HashtableUtils.synchronizedKeys yields from the snapshot table, or ""
     * when there are no snapshots.
     */
    public String getLastTodayGamesDate() {
        if (getTodayGamesDates2() != null && getTodayGamesDates2().size() > 0) {
            return HashtableUtils.synchronizedKeys(getTodayGamesDates2()).toArray()[0].toString();
        } else {
            return "";
        }
    }

    /**
     * A first start with no snapshot counts as 0 days. Otherwise the time between the snapshot
     * date and the current games date is converted to whole days, truncated, so 50 hours gives 2
     * and anything under 24 hours gives 0.
     */
    public long daysSinceLastPlay() {
        String loaded = getCurrentGamesDate2();
        Date currentDate = DateUtils.parseDateDmy(loaded);
        // A player with no saved day yet (a first start) has missed none.
        if (getLastTodayGamesDate().isEmpty()) {
            return 0;
        }
        Date lastDate = DateUtils.parseDateDmy(getLastTodayGamesDate());
        long diffInMillis = currentDate.getTime() - lastDate.getTime();
        long hours = diffInMillis / (1000 * 60 * 60);
        if (hours >= 24) {
            return hours / 24;
        } else {
            return 0;
        }
    }

    /**
     * Subscribers get no offer; otherwise a local offer day or the config force flag allows one.
     */
    public boolean canShowOffer() {
        if (isSubscribed()) {
            return false;
        } else if (shouldShowLocalOffer()) {
            return true;
        } else if (ConfigManager.getInstance().getData().getForceOffer() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Keeps one stamp per distinct non-zero score. Walking newest first, the newest stamp of each
     * value is the one kept. The stamps are sorted high to low and cut to scoresCount. Scores 50,
     * 80, 50 (newer) and 0 give 80 and the newer 50.
     */
    public ArrayList<ScoreStamp> getTopScores(int scoresCount, int gameType) {
        ArrayList<ScoreStamp> topScores = new ArrayList<>();
        Set<Integer> addedScores = new HashSet<Integer>();
        ArrayList<ScoreStamp> scores = getLocalScoreStamps2();

        ArrayList<ScoreStamp> storedTopscores = new ArrayList<>();

        for (ScoreStamp s : scores) {
            if (s.getGameType() == gameType) {
                storedTopscores.add(s);
            }
        }

        int startPosition = storedTopscores.size() - 1;
        for (int i = startPosition; i >= 0; i--) {
            ScoreStamp thisStamp = storedTopscores.get(i);

            int gameScore = thisStamp.getScore();

            if (gameScore != 0) {
                if (!addedScores.contains(gameScore)) {
                    addedScores.add(gameScore);
                    topScores.add(thisStamp);
                }
            }
        }

        Collections.sort(topScores, (o1, o2) -> o2.getScore() - o1.getScore());

        if (topScores.size() > scoresCount) {
            return new ArrayList<>(topScores.subList(0, scoresCount));
        } else {
            return topScores;
        }
    }

    /**
     * Only an unsubscribed player with more workout days than the configured minimum, the reward
     * switch on, and no reward used on the current games date qualifies.
     */
    public boolean shouldGiveReward() {
        if (isSubscribed()) return false;

        String t = getInstance().getCurrentGamesDate2();
        XMLData data = ConfigManager.getInstance().getData();

        int reward = data.getReward();
        int reward_days = data.getRewardDays();

        int days = getWorkoutDates2().size();

        if (days <= reward_days) {
            return false;
        }

        if (reward == 1) {
            if (getUsedRewardDates2() == null || getUsedRewardDates2().get(t) == null) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Grants the early extra reward once per day to an unsubscribed player while the workout day
     * count, plus today when countToday is set, is within the configured window; a window of 0 or
     * less counts as 1. Setting the extra workout date makes isExtraGameToday true, which raises
     * the day's required games to 5 after the 'e' reward is marked used.
     */
    public void grantEarlyExtraReward(boolean countToday) {
        if (!hasUsedRewardToday() && !isSubscribed()) {
            XMLData data = ConfigManager.getInstance().getData();
            if (data.getEarlyExtraReward() != 0) {
                int earlyRewardDays = data.getEarlyRewardDays();
                if (earlyRewardDays <= 0) {
                    earlyRewardDays = 1;
                }

                int days = getWorkoutDates2().size();
                if (countToday) {
                    days++;
                }

                if (days >= 2) {
                    String.format(Locale.ENGLISH, "UnlockedEarlyExtraWorkoutDay%d", days);
                    String.format(Locale.ENGLISH, "UnlockedEarlyExtraGameDay%d", days);
                }

                String currentDate = getCurrentGamesDate2();
                int extraGame = data.getExtraGame();
                int extraWorkout = data.getExtraWorkout();
                if (extraGame == 1 && !isSubscribed() && days <= earlyRewardDays) {
                    if (extraWorkout == 1) {
                        setExtraWorkoutDate(currentDate);
                    }
                    markRewardUsed('e', currentDate);
                }
            }
        }
    }

    /**
     * Returns a one-letter reward code. An unsubscribed player on the first workout day gets 'e'
     * when the extra game is on. Otherwise the current date keeps the code chosen earlier, or
     * takes the next one from the config sequence. Then the fallbacks run in order: 'm' without a
     * social app, 'r' when rated or with no store, then 'w' without its app. A chain such as 'm'
     * to 'w' to 'f' can follow. With the all-share flag, 's' and 'w' become 'a'.
     */
    public char getNextReward() {
        XMLData data = ConfigManager.getInstance().getData();

        int exposedInt = data.getExtraGame();
        if (exposedInt == 1) {
            if (!isSubscribed()) {
                if (getWorkoutDates2().size() == 1) {
                    return 'e';
                }
            }
        }

        String t = getCurrentGamesDate2();
        int facebookFallback = data.getFbFallback();

        if (getRewardDates2() != null && getRewardDates2().get(t) != null) {
            char reward = getRewardDates2().get(t).toString().charAt(0);

            if (reward == 'm') {
                int followFallbackValue = data.getFollowFallback();

                if (!hasSocialAppInstalled()) {
                    if (followFallbackValue == 0) {
                        reward = '_';
                    } else if (followFallbackValue == 1) {
                        reward = 's';
                    } else if (followFallbackValue == 2) {
                        reward = 'w';
                    }
                }
            }

            if (reward == 'r') {
                int rateFallback = data.getRateFallback();
                if (UserManager.getInstance().isRatedApp() || !hasPlayStore()) {
                    if (rateFallback == 0) {
                        reward = '_';
                    } else if (rateFallback == 1) {
                        reward = 's';
                    } else if (rateFallback == 2) {
                        reward = 'w';
                    } else if (rateFallback == 3) {
                        reward = 'u';
                    }
                }
            }

            if (reward == 'w') {
                try {
                    context.getPackageManager().getPackageInfo("com.whatsapp", 0);
                    Intent whatsappIntent = new Intent();
                    whatsappIntent.setAction(Intent.ACTION_SEND);
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
                    whatsappIntent.setType("text/plain");
                    whatsappIntent.setPackage("com.whatsapp");
                } catch (Exception e) {

                    if (facebookFallback == 0) {
                        reward = 'f';
                    } else if (facebookFallback == 1) {
                        reward = 'g';
                    } else if (facebookFallback == 2) {
                        reward = 's';
                    }
                }
            }

            if (data.getAllShareReward() == 1 && (reward == 's' || reward == 'w')) {
                return 'a';
            } else {
                return reward;
            }
        } else {
            int rewardMode = getRewardIndex2();
            String rewardSequence = data.getRewardMode();
            int size = rewardSequence.length();
            // An empty sequence returns '\0' and stores nothing for the day.
            if (size == 0 || rewardSequence.equals("")) return '\0';

            // The index wraps around: with a sequence of 3 codes and a stored index of 3, it
            // resets to 0, returns the first code and stores 1.
            if (rewardMode > size - 1) {
                setRewardIndex2(0);
                rewardMode = 0;
            }

            char thisReward = rewardSequence.charAt(rewardMode);
            String rawDate = String.valueOf(thisReward);

            if (getRewardDates2() == null) {
                setRewardDates2(new Hashtable<>());
            }

            // The raw code is stored before the fallbacks, so they are worked out again on each
            // call and the result changes if, for example, an app is installed later.
            getRewardDates2().put(t, rawDate);
            setRewardIndex2(rewardMode + 1);

            char reward = thisReward;

            if (reward == 'm') {
                int followFallbackValue = data.getFollowFallback();

                if (!hasSocialAppInstalled()) {
                    if (followFallbackValue == 0) {
                        reward = '_';
                    } else if (followFallbackValue == 1) {
                        reward = 's';
                    } else if (followFallbackValue == 2) {
                        reward = 'w';
                    }
                }
            }

            if (reward == 'r') {
                int rateFallback = data.getRateFallback();
                if (UserManager.getInstance().isRatedApp() || !hasPlayStore()) {
                    if (rateFallback == 0) {
                        reward = '_';
                    } else if (rateFallback == 1) {
                        reward = 's';
                    } else if (rateFallback == 2) {
                        reward = 'w';
                    } else if (rateFallback == 3) {
                        reward = 'u';
                    }
                }
            }

            if (reward == 'w') {
                try {
                    context.getPackageManager().getPackageInfo("com.whatsapp", 0);
                    Intent whatsappIntent = new Intent();
                    whatsappIntent.setAction(Intent.ACTION_SEND);
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
                    whatsappIntent.setType("text/plain");
                    whatsappIntent.setPackage("com.whatsapp");
                } catch (Exception e) {
                    if (facebookFallback == 0) {
                        reward = 'f';
                    } else if (facebookFallback == 1) {
                        reward = 'g';
                    } else if (facebookFallback == 2) {
                        reward = 's';
                    }
                }
            }

            if (data.getAllShareReward() == 1 && (reward == 's' || reward == 'w')) {
                return 'a';
            } else {
                return reward;
            }
        }
    }

    /**
     * Records the reward code as used for the key date; hasUsedRewardOnDate and the completion
     * rules then raise that day's required games.
     */
    public void markRewardUsed(char type, String key) {
        if (getUsedRewardDates2() == null) {
            setUsedRewardDates2(new Hashtable<>());
        }

        String rawRewardDate = String.valueOf(type);
        getUsedRewardDates2().put(key, rawRewardDate);
        savePlayer();
    }

    /**
     * Returns an area id for the preferred game. With no goals it returns 5. After new goals were
     * chosen, each goal maps to an area (goals 1 to 7 give areas 1, 2, 6, 4, 7, 3, 5) and one of
     * them is picked at random.
     */
    public int pickPreferredGame() {

        if (getGoalsArray2().size() == 0) {
            return 5;
        }

        if (UserManager.getInstance().isChoseNewGoals()) {
            ArrayList<Integer> options = new ArrayList<Integer>();
            if (containsGoal(1)) {
                options.add(1);
            }

            if (containsGoal(2)) {
                options.add(2);
            }

            if (containsGoal(3)) {
                options.add(6);
            }

            if (containsGoal(4)) {
                options.add(4);
            }

            if (containsGoal(5)) {
                options.add(7);
            }

            if (containsGoal(6)) {
                options.add(3);
            }

            if (containsGoal(7)) {
                options.add(5);
            }

            return options.get(RandomUtil.nextInt(options.size()));
        }

        // Otherwise goal pairs score areas: goals 1 and 5 give area 1, goals 2 and 8 give area 2,
        // goals 4 and 7 give area 4. Single goals 3 and 6 fully give areas 5 and 3.
        int score12 = 0;
        int score21 = 0;
        int score31 = 0;

        if (containsGoal(1)) {
            score12++;
        }

        if (containsGoal(5)) {
            score12++;
        }

        if (containsGoal(2)) {
            score21++;
        }

        if (containsGoal(8)) {
            score21++;
        }

        if (containsGoal(4)) {
            score31++;
        }

        if (containsGoal(7)) {
            score31++;
        }

        int score6 = containsGoal(6) ? 2 : 0;
        int score3 = containsGoal(3) ? 2 : 0;

        ArrayList<Integer> fullScoreGames = new ArrayList<Integer>();

        ArrayList<Integer> lowScoreGames = new ArrayList<>();

        if (score12 == 2) {
            fullScoreGames.add(1);
        }

        if (score21 == 2) {
            fullScoreGames.add(2);
        }

        if (score3 == 2) {
            fullScoreGames.add(5);
        }

        if (score6 == 2) {
            fullScoreGames.add(3);
        }

        if (score31 == 2) {
            fullScoreGames.add(4);
        }

        if (score12 == 1) {
            lowScoreGames.add(1);
        }

        if (score21 == 1) {
            lowScoreGames.add(2);
        }

        if (score31 == 1) {
            lowScoreGames.add(4);
        }

        // A roll of 60 or less prefers the full list, and higher rolls prefer the partial list.
        // Goals {1,5,2} give full [1] and partial [2], so a roll of 30 returns 1 and a roll of 80
        // returns 2.
        int random = randomPercent();
        if (random <= 60) {
            if (fullScoreGames.size() > 0) {
                return fullScoreGames.get(RandomUtil.nextInt(fullScoreGames.size()));
            } else {
                if (lowScoreGames.size() > 0) {
                    return lowScoreGames.get(RandomUtil.nextInt(lowScoreGames.size()));
                } else {
                    return fullScoreGames.get(RandomUtil.nextInt(fullScoreGames.size()));
                }
            }
        } else {
            if (lowScoreGames.size() > 0) {
                return lowScoreGames.get(RandomUtil.nextInt(lowScoreGames.size()));
            } else {
                return fullScoreGames.get(RandomUtil.nextInt(fullScoreGames.size()));
            }
        }
    }

    /**
     * A date without a record counts 0, which also ends the streak walks.
     */
    public int getDayCount(String date) {
        int count = 0;

        if (getWorkoutDates2() != null && getWorkoutDates2().get(date) != null) {
            count = (int) getWorkoutDates2().get(date);
        }

        return count;
    }

    /**
     * Raises every day that meets the unsubscribed rule (3 games, 4 or 5 after a reward) to 5. The
     * subscriber rule of 5 games then treats those days as complete too. For example, a day with 3
     * games and no reward becomes 5.
     */
    public void promoteCompletedDays() {
        ArrayList<String> dates = new ArrayList<>();
        Enumeration<String> keys = getWorkoutDates2().keys();

        while (keys.hasMoreElements()) {
            String d = keys.nextElement();
            int rs = (int) getWorkoutDates2().get(d);
            int required = 3;
            if (hasUsedRewardOnDate(d)) {
                if (isExtraGameOnDate(d)) {
                    required = 5;
                } else {
                    required = 4;
                }
            }

            if (rs >= required) {
                dates.add(d);
            }

        }

        if (dates.size() > 0) {
            for (int i = 0; i < dates.size(); i++) {
                String thisDate = dates.get(i);
                getWorkoutDates2().put(thisDate, 5);
            }
        }

        savePlayer();
    }


    /**
     * Uses the unsubscribed thresholds whatever the subscription, so a subscriber's 3-game day
     * counts as completed here.
     */
    public int countCompletedDays() {
        int scoresCount = 0;
        Enumeration<String> enums = getWorkoutDates2().keys();
        while (enums.hasMoreElements()) {

            String date = enums.nextElement();
            int rs = (int) getWorkoutDates2().get(date);

            int requiredScore = 3;

            if (hasUsedRewardOnDate(date)) {
                if (isExtraGameOnDate(date)) {
                    requiredScore = 5;
                } else {
                    requiredScore = 4;
                }
            }


            if (rs >= requiredScore) {
                scoresCount++;
            }
        }

        return scoresCount;
    }

    /**
     * Copies each sending stamp into the sent list, then, for each sent stamp, removes the first
     * pending stamp with equal fields. Stamps queued after the body was built have no matching
     * copy and stay pending. Event stamps follow the same steps with their own lists.
     */
    public void moveStampsToSent() {
        for (int i = 0; i < getSendingScoreStamps2().size(); i++) {
            ScoreStamp s = getSendingScoreStamps2().get(i);
            ScoreStamp copy = new ScoreStamp();
            copy.setScore(s.getScore());
            copy.setDate(s.getDate());
            copy.setTimeStamp(s.getTimeStamp());
            copy.setGameType(s.getGameType());

            getSentScoreStamps2().add(copy);
        }

        for (int i = 0; i < getSentScoreStamps2().size(); i++) {
            ScoreStamp s = getSentScoreStamps2().get(i);
            for (int j = 0; j < getPendingScoreStamps2().size(); j++) {
                ScoreStamp p = getPendingScoreStamps2().get(j);
                if (s.getScore() == p.getScore() && s.getGameType() == p.getGameType() && s.getDate().equals(p.getDate()) && s.getTimeStamp().equals(p.getTimeStamp())) {
                    // Breaking after the first match removes only one pending stamp per sent
                    // stamp, so two identical pending stamps need two matching sent stamps.
                    getPendingScoreStamps2().remove(j);
                    break;
                }
            }
        }


        for (int i = 0; i < getSendingEventScoreStamps2().size(); i++) {
            EventScoreStamp s = getSendingEventScoreStamps2().get(i);
            EventScoreStamp copy = new EventScoreStamp();
            copy.setScore(s.getScore());
            copy.setDate(s.getDate());
            copy.setTimeStamp(s.getTimeStamp());
            copy.setGameType(s.getGameType());
            copy.setEventId(s.getEventId());
            copy.setLevel(s.getLevel());

            getSentEventScoreStamps2().add(copy);
        }

        for (int i = 0; i < getSentEventScoreStamps2().size(); i++) {
            EventScoreStamp s = getSentEventScoreStamps2().get(i);
            for (int j = 0; j < getPendingEventScoreStamps2().size(); j++) {
                EventScoreStamp p = getPendingEventScoreStamps2().get(j);
                if (s.getScore() == p.getScore() && s.getGameType() == p.getGameType() && s.getEventId() == p.getEventId() && s.getLevel() == p.getLevel() && s.getDate().equals(p.getDate()) && s.getTimeStamp().equals(p.getTimeStamp())) {
                    getPendingEventScoreStamps2().remove(j);
                    break;
                }
            }
        }

        savePlayer();
        logSentScoreStamps();
        logLocalScoreStamps();
        logPendingEventScoreStamps();
        logSentEventScoreStamps();
    }

    public boolean isStreakComplete() {
        int todayScore = getDayCount(getCurrentGamesDate2());
        int requiredScore = hasUsedRewardToday() ? (isExtraGameToday() ? 5 : 4) : 3;

        if (todayScore >= 5 || (!isSubscribed() && todayScore >= requiredScore)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The date-based form of isStreakComplete: its reward checks use the given date instead of the
     * current games date.
     */
    public boolean isDateStreakComplete(String date) {
        int todayScore = getDayCount(date);
        int requiredScore = hasUsedRewardOnDate(date) ? (isExtraGameOnDate(date) ? 5 : 4) : 3;

        if (todayScore >= 5 || (!isSubscribed() && todayScore >= requiredScore)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unlike isExtraGameToday, this ignores the config switch and the subscription and only
     * compares the stored extra workout date.
     */
    public boolean isExtraGameOnDate(String date) {
        return getSessionStartCount() != null && getSessionStartCount().equals(date);
    }

    public boolean hasUsedRewardOnDate(String date) {
        if (getUsedRewardDates2() == null) {
            return false;
        }
        return getUsedRewardDates2().get(date) != null;
    }

    public boolean hasUsedRewardToday() {
        return getUsedRewardDates2() != null && getCurrentGamesDate2() != null && getUsedRewardDates2().get(getCurrentGamesDate2()) != null;
    }

    /**
     * getPackageInfo throws when the store package is absent, and that leaves the flag false.
     */
    public boolean hasPlayStore() {
        boolean playStore = false;
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            playStore = true;
        } catch (Exception e) {
        }

        return playStore;
    }

    /**
     * Returns the first key HashtableUtils.synchronizedKeys yields from workoutDates, or "" when
     * there is none; shouldShowLocalOffer measures the offer days from it.
     */
    public String getLastWorkoutDate() {
        if (getWorkoutDates2() != null && getWorkoutDates2().size() > 0) {
            return HashtableUtils.synchronizedKeys(getWorkoutDates2()).toArray()[0].toString();
        } else {
            return "";
        }
    }

    /**
     * Decides whether today is an offer day. It requires an unsubscribed player, the local offers
     * switch on, and a workout date to measure from. An offer already shown on the current date
     * keeps showing all day; one shown on another day blocks offers for the minimum gap. A newly
     * chosen day is recorded in the preferences.
     */
    public boolean shouldShowLocalOffer() {

        if (isSubscribed()) {
            return false;
        }

        SharedPreferences preferences = ((AlrilinApplication) context.getApplicationContext()).getPreferences();
        XMLData data = ConfigManager.getInstance().getData();
        int showOffers = data.getLocalOffers();
        int minimumDayDifference = data.getOffersMinimumDayDifference();
        String lastShownOfferDate = preferences.getString("lastShownOfferDate", null);
        String lastWorkoutDate = getLastWorkoutDate();
        String localOffersDays = data.getLocalOffersDays();
        if (showOffers == 0) {
            return false;
        }

        String currentGamesDate = getCurrentGamesDate2();
        Date todayDate = DateUtils.parseDateDmy(currentGamesDate);
        if (lastWorkoutDate == null || lastWorkoutDate.isEmpty()) {
            return false;
        }

        Date previousOfferDate = DateUtils.parseDateDmy(lastWorkoutDate);
        long differenceDays = daysBetween(previousOfferDate, todayDate);

        // Returning true on the same date makes repeated checks during the day agree without
        // writing the preferences again.
        if (lastShownOfferDate != null && !lastShownOfferDate.isEmpty() && lastShownOfferDate.equals(currentGamesDate)) {
            return true;
        }
        if (lastShownOfferDate != null && !lastShownOfferDate.isEmpty() && !lastShownOfferDate.equals(currentGamesDate)) {
            Date lastShownDate = DateUtils.parseDateDmy(lastShownOfferDate);
            long lastShownDifference = daysBetween(lastShownDate, todayDate);
            if (lastShownDifference <= minimumDayDifference) {
                return false;
            }
        }

        // Check days
        int daysFound = 0;
        boolean canShow = false;
        if (localOffersDays != null && !localOffersDays.isEmpty()) {
            // has days
            String[] offerDays = localOffersDays.split(",");
            // Each listed day is skipped when the next listed day has already been reached or a
            // later day was offered before; otherwise it is shown once when reached. With days
            // "1,3,7", a difference of 4 and nothing offered, day 1 is skipped because 3 is
            // reached, and day 3 is chosen because 7 is not. A non-numeric entry throws
            // NumberFormatException.
            for (int i = 0; i < offerDays.length; i++) {
                String day = offerDays[i];
                daysFound = Integer.parseInt(day);

                boolean setFurther = false;

                if (i < offerDays.length - 1) {
                    String dayFurther = offerDays[i + 1];

                    if (differenceDays >= Integer.parseInt(dayFurther)) {
                        setFurther = true;
                    }
                }

                // getIntSetting gives 0 for this key until an offer has been recorded, so the
                // first pass compares against 0.
                int actualLastDay = getIntSetting("lastOfferDayOffset");
                if (actualLastDay > daysFound) {
                    setFurther = true;
                }

                if (!setFurther) {
                    if (differenceDays >= daysFound) {
                        int dayOfferedBefore = getIntSetting(String.format(Locale.ENGLISH, "OfferedDay%d", daysFound));
                        if (dayOfferedBefore == 0) {
                            canShow = true;
                            break;
                        }
                    }
                }
            }
        }

        if (canShow) {
            String offeredKey = String.format(Locale.ENGLISH, "OfferedDay%d", daysFound);
            preferences.edit().putString("lastShownOfferDate", currentGamesDate)
                    .putInt("lastOfferDayOffset", daysFound)
                    .putInt(offeredKey, 1).apply();
        }

        return canShow;
    }

    /**
     * Whole days, truncated: 47 hours give 1, and an end before the start gives 0.
     */
    public long daysBetween(Date start, Date end) {
        long diffInMillis = end.getTime() - start.getTime();
        long hours = diffInMillis / (1000 * 60 * 60);
        if (hours >= 24) {
            return hours / 24;
        } else {
            return 0;
        }
    }

    /**
     * Runs the upload off the main thread. doInBackground posts the body, and onPostExecute, on
     * the main thread, clears submitting and files the stamps. Only a reply of exactly "true"
     * counts as success; anything else, including null, leaves the stamps pending and posts false
     * on the stats event.
     */
    class ScoreSubmitTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            return postScores(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            submitting = false;

            // On false result, do not remove as we will have to send again
            if (result != null && result.equals("true")) {
                moveStampsToSent();
                EventBus.getInstance().post(EventBus.BusEvent.UPDATE_STATS_LAYER, Boolean.TRUE);
            } else {
                EventBus.getInstance().post(EventBus.BusEvent.UPDATE_STATS_LAYER, Boolean.FALSE);
            }
            AppLogger.debug("UpdateScores", getPendingScoreStamps2().size() + "   " + result + "   " + getSentScoreStamps2().size());
        }

        /**
         * POSTs the form body and returns the reply with its lines joined without separators.
         * Protocol, URL and I/O failures are printed and give null, which onPostExecute treats as
         * a failed upload.
         */
        public String postScores(String args) {

            String result = null;
            HttpsURLConnection conn = null;

            try {
                String urlStr = WebUrls.appendQueryParams("https://games.example/brain0_00/submit_scores_new.php?");

                URL urlObj = new URL(urlStr);
                AppLogger.debug("URL", urlStr);

                conn = (HttpsURLConnection) urlObj.openConnection();
                conn.setDoOutput(true);

                conn.setRequestMethod("POST");

                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                conn.connect();

                DataOutputStream dStream = new DataOutputStream(conn.getOutputStream());
                // writeBytes writes only the low byte of each char, so the body is expected to be
                // ASCII.
                dStream.writeBytes(args);
                dStream.flush();
                dStream.close();

                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                StringBuilder out = new StringBuilder();
                String line;
                while ((line = rd.readLine()) != null) {
                    out.append(line);
                }

                result = out.toString();
                rd.close();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The connection is released in finally, so a failed request also frees it.
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return result;
        }

    }

    /**
     * Returns a new list in storage order, oldest first, so callers may sort it without touching
     * the stored history.
     */
    public ArrayList<ScoreStamp> getScoreStampsByType(int gameType) {

        ArrayList<ScoreStamp> filteredArray = new ArrayList<>();
        ArrayList<ScoreStamp> scores = getLocalScoreStamps2();
        for (ScoreStamp s : scores) {
            if (s.getGameType() == gameType) {
                filteredArray.add(s);
            }
        }

        return filteredArray;
    }

    /**
     * Both a missing event and a missing game give 0, unlike getGameLevel, whose default is 1.
     */
    public int getEventLevel(int eventType, int gameType) {
        if (getEventGamesLevels2().isEmpty()) {
            return 0;
        }

        Integer eventTypeInt = eventType;
        Integer gameTypeInt = gameType;

        Hashtable<Integer, Integer> game = getEventGamesLevels2().get(eventTypeInt);

        if (game != null) {
            Integer level = game.get(gameTypeInt);
            if (level != null) {
                return level;
            }
        }

        return 0;
    }

    /**
     * Scans every stamp of the type and gives false as soon as any score is at least the given
     * value; with no stamps it gives true.
     */
    public boolean noScoreAtLeast(int percentage, int type) {
        // True if no score of this type reaches the given value
        int size = getLocalScoreStamps2().size();
        boolean result = true;

        for (int i = size - 1; i >= 0; i--) {
            ScoreStamp s = getLocalScoreStamps2().get(i);
            if (s.getGameType() == type) {
                int thisScore = s.getScore();
                if (thisScore >= percentage) {
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * The listener reposts the result on the event bus. Setting -1 first means the score screen
     * sees no compare until the answer arrives.
     */
    public void requestScoreCompareUpdate(int score, int type) {
        // No compare for this game until its answer comes (the score screen reads it on opening).
        setLastScoreCompare(-1.0f);
        requestScoreCompare(new EventBus.Listener<ScoreCompare>() {
            @Override
            public void onEvent(EventBus.BusEvent event, ScoreCompare scoreCompare) {
                EventBus.getInstance().post(EventBus.BusEvent.UPDATE_SCORE_COMPARE, scoreCompare);
            }
        }, score, type);
    }

    public boolean isHighSubscriptionType() {
        return getSubscriptionType() == 4 || getSubscriptionType() == 5 || getSubscriptionType() == 6 || getSubscriptionType() == 7;
    }

    /**
     * Requires the extra-game switch, no subscription and an extra workout date equal to the
     * current games date.
     */
    public boolean isExtraGameToday() {
        String currentDate = getCurrentGamesDate2();
        boolean extra = ConfigManager.getInstance().getData().getExtraGame() == 1;

        return extra && !isSubscribed() && getSessionStartCount() != null && getSessionStartCount().equals(currentDate);
    }

    /**
     * Ranks the score among the game's stamps sorted by ScoreStamp's reversed order. -1 means
     * there are no stamps or the score is absent. The sorted list is a filtered copy, so stored
     * order is kept.
     */
    public int getScoreRankForGame(int score, int game) {
        ArrayList<ScoreStamp> scoreStamps = getScoreStampsByType(game);
        if (scoreStamps.size() == 0) {
            return -1;
        }

        scoreStamps = sortDescending(scoreStamps);

        int rank = -1;

        for (int i = 0; i < scoreStamps.size(); i++) {
            ScoreStamp s = scoreStamps.get(i);
            int thisScore = s.getScore();
            if (thisScore == score) {
                rank = i + 1;
                break;
            }
        }

        return rank;
    }

    /**
     * Compares unboxed ints, so equal values in different Integer objects still match.
     */
    public boolean listContains(ArrayList<Integer> l, int test) {
        boolean contains = false;
        for (int i = 0; i < l.size(); i++) {
            int c = l.get(i);
            if (c == test) {
                contains = true;
            }
        }

        return contains;
    }

    /**
     * Starts a new date at 1 and adds 1 per call up to a cap of 5, so a sixth game on the same
     * date leaves 5.
     */
    public void incrementDayCount() {
        if (getWorkoutDates2().get(getCurrentGamesDate2()) == null) {
            getWorkoutDates2().put(getCurrentGamesDate2(), 1);
            savePlayer();
        } else {
            int currentScore = (int) getWorkoutDates2().get(getCurrentGamesDate2());
            if (currentScore < 5) {
                currentScore++;
            }

            getWorkoutDates2().put(getCurrentGamesDate2(), currentScore <= 5 ? currentScore : 5);
            savePlayer();
        }
    }

    /**
     * Two independent chances to swap a non-top area for a top area. The second receives the area
     * chosen by the first, so it picks a different one. The > 0 checks stop a zero setting from
     * firing on a roll of 0.
     */
    void replaceGamesWithTopArea(int[] initialGamesOrder) {
        int replace = getIntSetting("replaceOneGameWithTopAreaPercent");
        int replaceAnother = getIntSetting("replaceAnotherGameWithTopAreaPercent");

        int selectedArea = -1;

        if (randomPercent() <= replace) {
            if (replace > 0) {
                selectedArea = replaceOneGame(initialGamesOrder, selectedArea);
            }
        }

        if (randomPercent() <= replaceAnother) {
            if (replaceAnother > 0) {
                replaceOneGame(initialGamesOrder, selectedArea);
            }
        }
    }

    /**
     * Counts only the first five slots; two or more copies count as a duplicate.
     */
    public boolean isDuplicateGame(int game, int[] gamesOrder) {
        int occurances = 0;
        for (int i = 0; i < 5; i++) {
            if (gamesOrder[i] == game) {
                occurances++;
            }
        }

        if (occurances >= 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Decides which areas are forced: language 7, problem solving 5 and attention 2, each by its
     * config flag and percentage roll. The two-language setting also forces language. The array is
     * then reshuffled until every forced area sits in the first three slots.
     */
    public void applyForcedGames(int[] games) {
        XMLData data = ConfigManager.getInstance().getData();
        int forceLanguageGames = data.getForceLanguageGames();
        int forceProblemSolvingGames = data.getForceProblemSolvingGames();
        int forceAttentionGames = data.getForceAttentionGames();

        int languagePercent = data.getLanguagePercent();
        int problemSolvingPercent = data.getProblemSolvingPercent();
        int attentionPercent = data.getAttentionPercent();

        int forceTwoLanguageGames = getIntSetting("forceTwoLanguageGames");
        int twoLanguagePercent = getIntSetting("twoLanguagePercent");

        boolean forceLanguage = forceLanguageGames == 1 && randomPercent() <= languagePercent;
        boolean forceProblemSolving = forceProblemSolvingGames == 1 && randomPercent() <= problemSolvingPercent;
        boolean forceAttention = forceAttentionGames == 1 && randomPercent() <= attentionPercent;
        boolean forceTwoLanguage = false;

        if (forceTwoLanguageGames == 1 && randomPercent() <= twoLanguagePercent) {
            forceLanguage = true;
            forceTwoLanguage = true;
        }

        boolean languageCheck = !forceLanguage || !containsInFirstThree(7, games);
        boolean problemSolvingCheck = !forceProblemSolving || !containsInFirstThree(5, games) || languageCheck;
        boolean shouldShuffle = !(forceAttention && containsInFirstThree(2, games)) || problemSolvingCheck;

        if (shouldShuffle) {
            // Shuffle until every forced area is among the first three
            while (forceLanguage && !containsInFirstThree(7, games)
                    || forceProblemSolving && !containsInFirstThree(5, games)
                    || forceAttention && !containsInFirstThree(2, games)) {
                shuffleArray(games);
            }
        }

        // Keeps replacing a random slot among the first five that holds neither 7 nor 5 with 7
        // until 7 appears twice. [7,1,5,3,4] becomes [7,1,5,7,4] when slot 3 is drawn.
        if (forceTwoLanguage) {
            while (!isDuplicateGame(7, games)) {
                int genNumber = RandomUtil.nextInt(5);
                int genType = games[genNumber];

                if (genType != 7 && genType != 5) {
                    games[genNumber] = 7;
                }
            }
        }
    }

    private boolean containsInFirstThree(int game, int[] gamesOrder) {
        for (int j = 0; j < 3; j++) {
            if (gamesOrder[j] == game) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns RandomUtil.nextInt(101); with the usual exclusive bound that is 0 to 100, so a "<=
     * percent" test passes about percent+1 times in 101.
     */
    public int randomPercent() {
        return RandomUtil.nextInt(101);
    }

    /**
     * Picks area 7, 5 or 2 at random, redrawing while it equals the area given in, and writes it
     * into the first of the first five slots holding area 1, 3, 4 or 6. [3,7,1,...] with 5 chosen
     * becomes [5,7,1,...]. With no such slot nothing changes, but the area is still returned.
     */
    int replaceOneGame(int[] gamesOrder, int selectedArea) {
        int areaNumber = RandomUtil.nextInt(3);
        int areaToReplace = 0;

        if (areaNumber == 0) {
            areaToReplace = 7;
        } else if (areaNumber == 1) {
            areaToReplace = 5;
        } else if (areaNumber == 2) {
            areaToReplace = 2;
        }

        while (selectedArea == areaToReplace) {
            areaNumber = RandomUtil.nextInt(3);
            if (areaNumber == 0) {
                areaToReplace = 7;
            } else if (areaNumber == 1) {
                areaToReplace = 5;
            } else if (areaNumber == 2) {
                areaToReplace = 2;
            }
        }

        selectedArea = areaToReplace;

        // Replace the first game from area 1, 3, 4 or 6
        for (int i = 0; i < 5; i++) {
            int areaType = gamesOrder[i];
            if (areaType == 1 || areaType == 3 || areaType == 4 || areaType == 6) {
                gamesOrder[i] = selectedArea;
                break;
            }
        }

        return selectedArea;
    }

    // Session, progress and subscription helpers used by the activities and the sync managers.

    public int getOpenCount() {
        return getPlayer().getOpenCount();
    }

    public void setOpenCount(int openCount) {
        getPlayer().setOpenCount(openCount);
        savePlayer();
    }

    /**
     * The number of sessions started, counted by startSession.
     */
    public int getSessionCount() {
        return getOpenCount();
    }

    /**
     * Despite its name, this holds the date of the extra workout granted by the early reward.
     */
    public String getSessionStartCount() {
        return getPlayer().getSessionStartCount();
    }

    public void setExtraWorkoutDate(String date) {
        getPlayer().setSessionStartCount(date);
        savePlayer();
    }

    /**
     * The first date the player played on, or "" before any game.
     */
    public String getUserKey() {
        if (getPlayedDates2() == null || getPlayedDates2().isEmpty()) {
            return "";
        }
        return getPlayedDates2().get(0);
    }

    /**
     * Calendar today, which can differ from the current games date used by most of the day logic.
     */
    public String getTodayString() {
        return DateUtils.formatDate(new Date());
    }

    /**
     * Saves without letting a failure reach the caller, which is in the middle of recording a
     * game.
     */
    public void savePlayerSafe() {
        try {
            savePlayer();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void logLocalScoreStamps() {
        logScoreStamps("Local", getLocalScoreStamps2());
    }

    public void logSentScoreStamps() {
        logScoreStamps("Sent", getSentScoreStamps2());
    }

    private void logScoreStamps(String kind, ArrayList<ScoreStamp> stamps) {
        AppLogger.debug(tag, "******* " + kind + " Score Stamps *******");
        if (stamps != null && !stamps.isEmpty()) {
            for (ScoreStamp stamp : stamps) {
                AppLogger.debug(tag, String.format(Locale.ENGLISH, "Game Type: %d, Score: %d, Play Date: %s, Timestamp: %s",
                        stamp.getGameType(), stamp.getScore(), stamp.getDate(), stamp.getTimeStamp()));
            }
        } else {
            AppLogger.debug(tag, "No " + kind.toLowerCase(Locale.ENGLISH) + " score stamps to display.");
        }
        AppLogger.debug(tag, "****************************************");
    }

    public boolean isSubscriptionSynced() {
        return getPlayer().isSubscriptionSynced();
    }

    public void setSubscriptionSynced(boolean synced) {
        getPlayer().setSubscriptionSynced(synced);
        savePlayer();
    }

    /**
     * Called when a synced subscription turns an unsubscribed player into a subscriber: today's
     * list is rebuilt with the subscriber's choice of games.
     */
    public void onSubscriptionActivated() {
        setGamesOfToday();
        saveTodayGames();
    }

    /**
     * A record exists once an expiry string is stored; shouldRefreshState and isActiveSubscription
     * read that expiry.
     */
    public boolean hasSubscriptionRecord() {
        return getSubscriptionExpiry() != null && !getSubscriptionExpiry().isEmpty();
    }

    /**
     * A subscriber with a stored expiry date needs the expiry check of the application.
     */
    public boolean shouldRefreshState() {
        return isSubscribed() && hasSubscriptionRecord();
    }

    public boolean isPro() {
        return isSubscribed();
    }

    /**
     * A subscriber is shown no price per month.
     */
    public boolean shouldHidePrice() {
        return isSubscribed();
    }

    /**
     * Lifetime types (3 and 7) never expire; other subscriptions count until their expiry date.
     */
    public boolean isActiveSubscription() {
        if (!isSubscribed()) {
            return false;
        }
        if (getSubscriptionType() == 3 || getSubscriptionType() == 7) {
            return true;
        }
        // An expiry that cannot be parsed counts as inactive.
        Date expiry = DateUtils.parseDate(getSubscriptionExpiry());
        return expiry != null && expiry.after(new Date());
    }

    /**
     * A store subscription renews itself; lifetime purchases and subscriptions granted by the
     * server ("remote") do not.
     */
    public boolean isAutoRenewing() {
        // "remote" as a token marks a subscription granted by the server, so it counts as not
        // renewing, like the lifetime types 3 and 7.
        String token = getPlayer().getPurchaseToken();
        return token != null && !token.isEmpty() && !token.equals("remote")
                && getSubscriptionType() != 3 && getSubscriptionType() != 7;
    }

    /**
     * Subscribed without any purchase token, e.g. through a reward or a referral.
     */
    public boolean isFreeSubscriber() {
        String token = getPlayer().getPurchaseToken();
        return isSubscribed() && (token == null || token.isEmpty());
    }

    /**
     * The state remembered before a purchase flow: the subscription type, or -1 when
     * unsubscribed.
     */
    public int getCurrentState() {
        return isSubscribed() ? getSubscriptionType() : -1;
    }

    public String getPurchasedMonthlyProduct() {
        String sku = getPlayer().getSubscriptionSKU();
        // Returns the stored SKU only when it contains "month", and "" otherwise, including a null
        // SKU.
        return (sku != null && sku.contains("month")) ? sku : "";
    }

    /**
     * Debug builds only: gives the player a one-month subscription from today.
     */
    public void grantDebugPurchase() {
        // Sets type 1 and dates from today to one month on, using the same date format as the
        // other date strings.
        Calendar cal = Calendar.getInstance();
        String today = DateUtils.formatDate(cal.getTime());
        cal.add(Calendar.MONTH, 1);
        setSubscriptionType2(1);
        setSubscriptionFirst2(today);
        setSubscriptionStart2(today);
        setSubscriptionExpiry2(DateUtils.formatDate(cal.getTime()));
        setSubscriptionSKU2("debug");
    }

    public boolean hasOfferToday() {
        return canShowOffer();
    }

    /**
     * The offer popup was already shown for the current games date (see markOfferShown).
     */
    public boolean hasUsedOffer() {
        // Reads the same per-date key that markOfferShown writes; getIntSetting gives 0 until it
        // is written.
        return getIntSetting(String.format(Locale.ENGLISH, "ShownOfferPopup%s", getCurrentGamesDate2())) == 1;
    }

    public int getTodayPlayedCount() {
        return getDayCount(getCurrentGamesDate2());
    }

    public int getGamesPlayedToday() {
        return getTodayPlayedCount();
    }

    /**
     * The games played on the current games date, in play order.
     */
    public ArrayList<Integer> getCompletedGames() {
        // A date with no list gives a new empty list, not null.
        Object games = getGamesDates2().get(getCurrentGamesDate2());
        return games != null ? (ArrayList<Integer>) games : new ArrayList<>();
    }

    /**
     * Still on the first plan: at most one day of workouts so far.
     */
    public boolean isInitialPlan() {
        return getWorkoutDates2().size() <= 1;
    }

    public boolean hasCompletedIntro() {
        return isFinishedFirstSession2();
    }

    /**
     * Blox opens once today's workout is complete.
     */
    public boolean isBloxUnlocked() {
        return isStreakComplete();
    }

    public boolean isBloxEnabled() {
        return isBloxAlarmEnabled2();
    }

    public void setBloxEnabled(boolean enabled) {
        setBloxAlarmEnabled2(enabled);
        savePlayer();
    }

    /** Blox's ad overlay and banners ask whether the player opted out of ads: a subscribed player has (Pro has no ads). */
    public boolean isOptedOut() {
        return isSubscribed();
    }

    public void setEarlyRewardRedeemed(boolean redeemed) {
        getPlayer().setEarlyRewardRedeemed(redeemed);
        savePlayer();
    }

    public boolean isInitialGamesApplied() {
        return getPlayer().isInitialGamesApplied();
    }

    public void setInitialGamesApplied(boolean applied) {
        getPlayer().setInitialGamesApplied(applied);
        savePlayer();
    }

    public boolean hasBrainData() {
        return getPlayer().getFirstStatsData() != null;
    }

    public String getBrainDiffDate() {
        return getPlayer().getBrainDiffDate();
    }

    /**
     * New brain scores arrived: the previous update date becomes the date the differences are
     * counted from, and today becomes the update date.
     */
    public void setBrainUpdateDate(Player player) {
        // The diff date must copy the old update date before today overwrites it, or both would
        // hold today.
        player.setBrainDiffDate(player.getBrainUpdateDate());
        setBrainUpdateDate(DateUtils.formatDate(new Date()));
    }

    /**
     * An area counts once it has a score: 1 memory, 2 attention, 3 flexibility, 4 speed, 5
     * problem solving, 6 language, 7 math.
     */
    public boolean isFeatureEnabled(int area) {
        switch (area) {
            case 1: return getMemoryScore() > 0;
            case 2: return getAttentionScore() > 0;
            case 3: return getFlexibilityScore() > 0;
            case 4: return getSpeedScore() > 0;
            case 5: return getProblemSolvingScore() > 0;
            case 6: return getLanguageScore() > 0;
            case 7: return getMathScore() > 0;
            default: return false;
        }
    }

    public void setStatsLoading(boolean loading) {
        statsLoading = loading;
    }

    public boolean isStatsLoading() {
        return statsLoading;
    }

    /**
     * A session starts when the app comes back from the background.
     */
    public void startSession() {
        incrementOpenCount();
    }

    public String getLastLoginDate() {
        return getPlayer().getLastLoginDate();
    }

    public void setLastLoginDate(String date) {
        getPlayer().setLastLoginDate(date);
        savePlayer();
    }

    /**
     * On the first login of a day the score comparison of the day before is dropped.
     */
    public void resetDailyStats() {
        // Compares calendar today with the stored last login; this method does not update the
        // login date itself.
        if (!DateUtils.formatDate(new Date()).equals(getLastLoginDate())) {
            setLastScoreCompare(0);
        }
    }

    /**
     * Drops what belongs to this session only: stats loading and the workout flag.
     */
    public void clearSession() {
        statsLoading = false;
        workoutInProgress = false;
    }

    /**
     * After a logout: the progress is reset; only the completed setup is kept and the local
     * purchase copied back, so the caller can still tell a set-up player from one who never
     * finished setup. The activity may be used by later steps; keepSession keeps the current
     * session flags.
     */
    public void resetProgress(Activity activity, boolean keepSession) {
        if (!keepSession) {
            clearSession();
        }
        // The setup flag is read before resetPlayer clears it and written back afterwards; the
        // local purchase is then copied in again.
        boolean finishedSetup = isFinishedSetup();
        resetPlayer();
        setFinishedSetup(finishedSetup);
        copyUserSubscription();
    }

    /**
     * A new account keeps the player of this device (goals, setup and scores played before the
     * sign-up), with the local purchase copied in.
     */
    public void createNewPlayer() {
        copyUserSubscription();
    }

    /**
     * An existing account reads the player stored on this device; the server profile is fetched
     * right after.
     */
    public void loadExistingPlayer() {
        loadPlayer();
        copyUserSubscription();
    }

    /**
     * After a login the scores played before it are sent for the account.
     */
    public void syncLogin(Activity activity, boolean force) {
        // With force false, the upload is only attempted when regular scores are pending.
        if (force || !getPendingScoreStamps2().isEmpty()) {
            sendPendingScores();
        }
    }

    // Members the game screens call while a game runs and when it ends.

    /**
     * The game's rating (1 to 399 on a 400 scale, see getGameRating) as a percentage.
     */
    public int getProgress(int gameType) {
        // Integer division: a rating of 200 gives 50, 399 gives 99, and 1 gives 0.
        return getGameRating(gameType) * 100 / 400;
    }

    /**
     * A game outside today's list, a game already played today, or any game after today's workout
     * is complete, is played freely and counts for no workout.
     */
    public boolean isFreePlay(int gameType) {
        // A null today list counts as free play.
        return isStreakComplete() || getTodayGames2() == null || !getTodayGames2().contains(gameType)
                || isGamePlayedToday(gameType);
    }

    /**
     * Records a workout game as played on the date and counts it for that day.
     */
    public void markPlayed(int gameType, String date) {
        // addGame runs first, so its swap compares against the expected game before this play
        // joins the date's list. incrementDayCount then counts on the current games date and caps
        // at 5.
        addGame(gameType, date);
        incrementDayCount();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public float getPauseTime() {
        return pauseTime;
    }

    public void setPauseTime(float pauseTime) {
        this.pauseTime = pauseTime;
    }

    /**
     * Keeps the longest streak reached in each game, in the preferences beside the game's
     * maximum level and plays.
     */
    public void recordStreak(int streak, int gameType) {
        String key = String.format(Locale.ENGLISH, "bestStreak%d", gameType);
        SharedPreferences preferences = ((AlrilinApplication) context.getApplicationContext()).getPreferences();
        // The best streak only rises; a lower or equal streak leaves the stored value unchanged.
        if (streak > preferences.getInt(key, 0)) {
            preferences.edit().putInt(key, streak).apply();
        }
    }

    /**
     * The score heads the game's high scores, which addHighScore has already updated.
     */
    public boolean isNewBest(int score, int gameType) {
        // Correct only after addHighScore has added this score, since rank 1 is read from that
        // list.
        return getScoreRank(score, gameType) == 1;
    }

    /**
     * Whether the level tutorial was shown once; kept in the preferences.
     */
    public boolean isTutorialSeen() {
        return getIntSetting("levelTutorialSeen") == 1;
    }

    /**
     * Stored as 1 or 0, matching the getIntSetting check in isTutorialSeen.
     */
    public void setTutorialSeen(boolean seen) {
        SharedPreferences preferences = ((AlrilinApplication) context.getApplicationContext()).getPreferences();
        preferences.edit().putInt("levelTutorialSeen", seen ? 1 : 0).apply();
    }


    // ---- Members NotificationScheduler reads ----

    /**
     * Whole days from the first played date to the current games date; 0 with no played date.
     */
    private long daysSinceFirstVisit() {
        // Parses the first played date and the current games date, then counts whole days between
        // them with daysBetween.
        if (getPlayedDates2() == null || getPlayedDates2().isEmpty()) {
            return 0;
        }
        Date firstDate = DateUtils.parseDateDmy(getPlayedDates2().get(0));
        Date currentDate = DateUtils.parseDateDmy(getCurrentGamesDate2());
        return daysBetween(firstDate, currentDate);
    }

    /**
     * The user is past the first week since the first played date.
     */
    public boolean isSecondWeek() {
        return daysSinceFirstVisit() >= 7;
    }

    /**
     * The user is past the second week since the first played date.
     */
    public boolean isThirdWeek() {
        return daysSinceFirstVisit() >= 14;
    }

    /**
     * Whole days since the game was last played (its latest local score stamp), 0 when it was
     * never played.
     */
    public int getUnplayedCount(int gameType) {
        // Uses the last stamp of the game in storage order as its latest play and counts whole
        // days from its date to the current games date.
        ArrayList<ScoreStamp> stamps = getScoreStampsByType(gameType);
        if (stamps.isEmpty()) {
            return 0;
        }
        Date lastDate = DateUtils.parseDateDmy(stamps.get(stamps.size() - 1).getDate());
        Date currentDate = DateUtils.parseDateDmy(getCurrentGamesDate2());
        return (int) daysBetween(lastDate, currentDate);
    }

    /**
     * A fresh start of the Blox launcher: no brain game is running any more and the session
     * flags are dropped.
     */
    public void clearGameData() {
        setPlaying(false);
        clearSession();
    }

    /**
     * The running game's progress as the application holds it for the screens; -1 when no brain
     * game is running (the Blox game sets it so on start).
     */
    public void setProgress(int progress) {
        // The value goes to the application object, not to the saved player, so it does not
        // outlive the process.
        AlrilinApplication.getInstance().setGameProgress(progress);
    }

    // The names the level screens use to store the level a game reached (the game's id may be
    // passed as an int or a long): each is the game's current level, as updateGameLevel keeps it.

    public void saveLevel(int level, long gameType) {
        updateGameLevel(level, (int) gameType);
    }

    public void saveDifficulty(int difficulty, long gameType) {
        updateGameLevel(difficulty, (int) gameType);
    }

    public void setDifficulty(int difficulty, long gameType) {
        updateGameLevel(difficulty, (int) gameType);
    }

    public void saveLevelProgress(int level, long gameType) {
        updateGameLevel(level, (int) gameType);
    }

    public void saveProgress(int level, long gameType) {
        updateGameLevel(level, (int) gameType);
    }

    public void saveRank(int rank, long gameType) {
        updateGameLevel(rank, (int) gameType);
    }

    public void saveRulesLevel(int level, long gameType) {
        updateGameLevel(level, (int) gameType);
    }

    public void setLevelIndex(int level, long gameType) {
        updateGameLevel(level, (int) gameType);
    }

    /**
     * The level stored for the game, 0 while it has never been played (getGameLevel gives level 1
     * instead).
     */
    public int getLevelProgress(long gameType) {
        // The long id is cast to int to match the table's keys; a missing entry gives 0.
        Object level = getGamesLevels2().get((int) gameType);
        return level == null ? 0 : (int) level;
    }

    public int getLevelStars(long gameType) {
        return getLevelProgress(gameType);
    }
}
