/*
 * Keeps one Player object in memory and mirrors it to the app's shared preferences as a Jackson
 * JSON string, with a second preferences slot that holds a backup copy. init sets the context,
 * configures the mapper and loads the stored player; after that, nearly every setter changes the
 * in-memory Player through getPlayer() and then calls savePlayer(), which serializes the whole
 * object again. loadPlayer, getPlayer and restoreBackupPlayer replace or read the shared player
 * field under one lock object. The remaining methods are pass-through getters, a few debug dumps
 * of the score-stamp lists, and toString.
 */
package com.alrilin.android.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.models.BrainXML;
import com.alrilin.android.models.EventScoreStamp;
import com.alrilin.android.models.Player;
import com.alrilin.android.models.ScoreStamp;
import com.alrilin.android.models.iab.Purchase;
import com.alrilin.android.models.iab.SkuDetails;

import app.utils.AppLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

class PlayerManager2 {
    /**
     * Log tag used by the debug dump methods and toString helpers below; the load, save and backup
     * paths log under LogTags.TAG instead.
     */
    public final String tag = "PlayerManager";
    /**
     * Preferences key under which savePlayer writes and loadPlayer reads the current player's
     * JSON.
     */
    private final String playerPrefsKey = "com.alrilin.alrilin.player";
    /**
     * Separate preferences key for the backup copy; backupPlayer writes it and restoreBackupPlayer
     * reads it, while save and load never touch it.
     */
    private final String backupPrefsKey = "com.alrilin.alrilin.player.backup";
    /**
     * Monitor held by loadPlayer, getPlayer and restoreBackupPlayer while they read or replace the
     * player field; synchronized blocks are reentrant, so getPlayer can call loadPlayer while
     * already holding it.
     */
    private final Object lock = new Object();
    /**
     * Must be set by init before any load, save, backup or restore, because those paths all call
     * context.getApplicationContext().
     */
    protected Context context;
    /**
     * The single in-memory player; getters hand out its live fields, so this object is the source
     * of truth until the next save.
     */
    private Player player = new Player();
    /**
     * Shared Jackson mapper; its settings are applied in init, so serialization done before init
     * runs uses Jackson's default visibility and strictness.
     */
    ObjectMapper mapper = new ObjectMapper();
    private boolean initialized = false;
    /**
     * While true, savePlayer returns without writing, so setter changes stay only in memory; a
     * later savePlayer after clearing it writes the full current state, including all changes made
     * in the meantime.
     */
    public boolean saveSuspended = false;

    public void setInitialized(boolean isInitialized){
        initialized = isInitialized;
    }

    /**
     * Starts with an empty Player so getters work before init, but nothing can be saved or loaded
     * until init supplies a context.
     */
    PlayerManager2() {
        player = new Player();
    }

    /**
     * The order matters: the context must be stored and the mapper configured before loadPlayer,
     * since loading needs both the preferences and the relaxed mapper settings.
     */
    void init(Context ctx){
        context = ctx;
        // Lets Jackson read and write fields directly at any visibility, so the stored JSON
        // follows Player's fields rather than its getters and setters.
        mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
        // Stored JSON that still carries properties Player no longer has is accepted; those
        // properties are dropped instead of failing the whole load.
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        // Overwrites the empty player from the constructor with the stored one, if any.
        loadPlayer();
    }

    /**
     * Result: the player field holds either the parsed stored JSON or a fresh Player when nothing
     * is stored or parsing fails; it never keeps the previous in-memory player.
     */
    void loadPlayer() {
        synchronized (lock) {

            // Resetting first means a missing key or a failed parse both leave a fresh default
            // Player rather than stale state.
            this.player = new Player();

            // The application object must be an AlrilinApplication; its getPreferences() supplies
            // the preferences file that every read and write here uses.
            SharedPreferences preferences = ((AlrilinApplication)context.getApplicationContext()).getPreferences();
            // The null default separates "never saved" from a stored value, so first launch skips
            // parsing entirely.
            String playerStr = preferences.getString(playerPrefsKey, null);
            AppLogger.debug(LogTags.TAG, "LoadPlayer : " + (playerStr != null));
            if (playerStr != null) {
                try {
                    // Replaces the default only on success; any IOException from Jackson leaves
                    // the fresh Player assigned above.
                    this.player = mapper.readValue(playerStr, Player.class);
                    AppLogger.debug(LogTags.TAG, "LoadPlayer : isFinishedSetup : " + player.isFinishedSetup());
                } catch (IOException e) {

                    AppLogger.debug(LogTags.TAG, "LoadPlayer : Failed");
                    AppLogger.debug(LogTags.TAG, e.getLocalizedMessage());
                    // A parse failure is logged and reported but not rethrown, and nothing is
                    // written back, so the unreadable JSON stays in preferences until the next
                    // savePlayer overwrites it.
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Discards all in-memory player data and writes the empty Player under the main key; the
     * backup key is left alone, so restoreBackupPlayer can still bring the older copy back, and if
     * saveSuspended is true only memory is cleared.
     */
    protected void resetPlayer() {
        player = new Player();
        savePlayer();
    }

    /**
     * Copies the current player to the backup key only; unlike savePlayer it ignores
     * saveSuspended, so a backup is written even while normal saves are paused.
     */
    public void backupPlayer() {
        AppLogger.debug(LogTags.TAG, "BackupPlayer isFinishedSetup: " + player.isFinishedSetup());
        try {
            // If serialization throws, the catch below reports it and no editor is created, so the
            // previous backup stays in place.
            String playerStr = mapper.writeValueAsString(player);

            SharedPreferences.Editor editor =  ((AlrilinApplication) context.getApplicationContext()).getPreferences()
                    .edit()
                    .putString(this.backupPrefsKey, playerStr);

            // Empty busy loop before the backup is written.
            for (int i=0;i<10000;i++){ }
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background; commit() blocks until the disk write finishes, so the config flag trades
            // caller latency for durability.
            if (ConfigManager.getInstance().getConfig().shouldSavePlayerInBg()) {
                editor.apply();
            } else {
                editor.commit();
            }

        } catch (JsonProcessingException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Writes the full player JSON under the main key each time; callers cannot save a single
     * field, so a setter costs one full serialization plus one preferences write.
     */
    public void savePlayer() {
        // Checked before serializing, so a suspended save costs nothing and reports nothing.
        if (saveSuspended) {
            return;
        }
        try {
            // Reads the player field directly rather than through getPlayer, so it serializes
            // whatever object is current at this moment.
            String playerStr = mapper.writeValueAsString(player);
            SharedPreferences preferences = ((AlrilinApplication)context.getApplicationContext()).getPreferences();
            SharedPreferences.Editor editor =  preferences
                    .edit()
                    .putString(this.playerPrefsKey, playerStr);
            if (ConfigManager.getInstance().getConfig().shouldSavePlayerInBg()) {
                editor.apply();
            } else {
                editor.commit();
            }
        } catch (JsonProcessingException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Lazy recovery: only a null player triggers a reload from preferences; a non-null player is
     * returned as is, even if preferences changed in the meantime.
     */
    public Player getPlayer() {
        synchronized (lock) {
            if (this.player == null) {
                loadPlayer();
            }
            return this.player;
        }
    }

    public void noopStart() {

    }

    public void noopStop() {

    }

    public void noopReset() {

    }

    /**
     * Restores the backup only when the backup key holds a non-empty string; a missing or empty
     * backup leaves both memory and preferences unchanged.
     */
    public void restoreBackupPlayer() {
        synchronized (lock) {
            SharedPreferences preferences = ((AlrilinApplication) context.getApplicationContext()).getPreferences();
            String playerStr = preferences.getString(this.backupPrefsKey, null);
            AppLogger.debug(LogTags.TAG, "setBackupPlayerToCurrent: " + (playerStr != null));
            // Checks for empty as well as null, so an empty backup string is never handed to
            // Jackson.
            if (playerStr != null && !playerStr.isEmpty()) {

                try {
                    // On a parse failure the current player is kept, because, unlike loadPlayer,
                    // nothing is reset before the read.
                    this.player = mapper.readValue(playerStr, Player.class);
                    AppLogger.debug(LogTags.TAG, "BackupPlayer isFinishedSetup: " + player.isFinishedSetup());
                } catch (IOException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
                // Runs whether or not parsing succeeded: after success it makes the restored
                // player the main stored copy, after failure it rewrites the unchanged current
                // player; either write is skipped while saveSuspended is true.
                savePlayer();
            }
        }
    }

    // Following are player properties accessing methods.

    public long getAge2() {
        return getPlayer().getAge();
    }

    /**
     * The same pattern holds for each setter below: change one field on the object getPlayer
     * returns, then persist the whole player; calling five setters in a row gives five full
     * writes.
     */
    public void setAge2(long age) {
        getPlayer().setAge(age);
        savePlayer();
    }

    public String getCompleteAnimationDate2() {
        return getPlayer().getCompleteAnimationDate();
    }

    public void setCompleteAnimationDate2(String completeAnimationDate) {
        getPlayer().setCompleteAnimationDate(completeAnimationDate);
        savePlayer();
    }

    public String getCurrentGamesDate2() {
        return getPlayer().getCurrentGamesDate();
    }

    public void setCurrentGamesDate2(String currentGamesDate) {
        getPlayer().setCurrentGamesDate(currentGamesDate);
        savePlayer();
    }

    /**
     * Returns the player's live list, so adding to it changes the in-memory player but is written
     * to preferences only by the next savePlayer from any path.
     */
    public ArrayList<String> getPlayedDates2() {
        return getPlayer().getPlayedDates();
    }

    public void setLastPlayedDate2(String lastPlayedDate) {
        getPlayer().setLastPlayedDate(lastPlayedDate);
        savePlayer();
    }

    /**
     * Like the other collection getters, this returns the live Hashtable held by Player, not a
     * snapshot.
     */
    public Hashtable<String, Object> getRewardDates2() {
        return getPlayer().getRewardDates();
    }

    public void setRewardDates2(Hashtable<String, Object> rewardDates) {
        getPlayer().setRewardDates(rewardDates);
        savePlayer();
    }

    /**
     * Only a setter is exposed here for the first stats data; reads must go through getPlayer().
     */
    public void setFirstStatsData(BrainXML firstStatsData) {
        getPlayer().setFirstStatsData(firstStatsData);
        savePlayer();
    }

    /**
     * Keys are Integers and values are untyped Objects, so callers must cast values they read; the
     * same holds for the other Integer-to-Object tables below.
     */
    public Hashtable<Integer, Object> getGamesStats2() {
        return getPlayer().getGamesStats();
    }

    public void setGamesStats2(Hashtable<Integer, Object> gamesStats) {
        getPlayer().setGamesStats(gamesStats);
        savePlayer();
    }

    public Hashtable<String, Object> getGamesDates2() {
        return getPlayer().getGamesDates();
    }

    public Hashtable<Integer, Object> getGamesLevels2() {
        return getPlayer().getGamesLevels();
    }

    /**
     * A nested table: the outer Integer key maps to an inner table of Integer to Integer.
     */
    public Hashtable<Integer, Hashtable<Integer, Integer>> getEventGamesLevels2() {
        return getPlayer().getEventGamesLevels();
    }

    public ArrayList<Integer> getTodayGames2() {
        return getPlayer().getTodayGames();
    }

    public void setTodayGames2(ArrayList<Integer> todayGames) {
        getPlayer().setTodayGames(todayGames);
        savePlayer();
    }

    public Hashtable<String, Object> getTodayGamesDates2() {
        return getPlayer().getTodayGamesDates();
    }

    public void setTodayGamesDates2(Hashtable<String, Object> todayGamesDates) {
        getPlayer().setTodayGamesDates(todayGamesDates);
        savePlayer();
    }

    public ArrayList<Integer> getGoalsArray2() {
        return getPlayer().getGoalsArray();
    }

    public void setGoalsArray2(ArrayList<Integer> goalsArray) {
        getPlayer().setGoalsArray(goalsArray);
        savePlayer();
    }

    public Hashtable<Integer, Object> getTopGamesStats2() {
        return getPlayer().getTopGamesStats();
    }

    public Hashtable<Integer, Object> getTopGamesLevels2() {
        return getPlayer().getTopGamesLevels();
    }

    public void setTopGamesLevels2(Hashtable<Integer, Object> topGamesLevels) {
        getPlayer().setTopGamesLevels(topGamesLevels);
        savePlayer();
    }

    public Hashtable<Integer, Object> getTopGamesScores2() {
        return getPlayer().getTopGamesScores();
    }

    /**
     * Stores billing plan details inside the player, so they are serialized into the same JSON as
     * the game data.
     */
    public Map<String, SkuDetails> getIabPlans2() {
        return getPlayer().getIabPlans();
    }

    public void setIabPlans2(Map<String, SkuDetails> iabPlans) {
        getPlayer().setIabPlans(iabPlans);
        savePlayer();
    }

    /**
     * The local subscription fields below each persist on their own; updating expiry, start and
     * SKU together means three separate writes.
     */
    public Purchase getPurchasedProduct() {
        return getPlayer().getPurchasedProduct();
    }

    public void setPurchasedProduct2(Purchase purchasedProduct) {
        getPlayer().setPurchasedProduct(purchasedProduct);
        savePlayer();
    }

    public SkuDetails getSubscriptionDetails() {
        return getPlayer().getSubscriptionDetails();
    }

    public void setSubscriptionDetails2(SkuDetails subscriptionDetails) {
        getPlayer().setSubscriptionDetails(subscriptionDetails);
        savePlayer();
    }

    public String getSubscriptionExpiry() {
        return getPlayer().getSubscriptionExpiry();
    }

    public void setSubscriptionExpiry2(String subscriptionExpiry) {
        getPlayer().setSubscriptionExpiry(subscriptionExpiry);
        savePlayer();
    }

    public String getSubscriptionFirst() {
        return getPlayer().getSubscriptionFirst();
    }

    public void setSubscriptionFirst2(String subscriptionFirst) {
        getPlayer().setSubscriptionFirst(subscriptionFirst);
        savePlayer();
    }

    public String getSubscriptionSKU2() {
        return getPlayer().getSubscriptionSKU();
    }

    public void setSubscriptionSKU2(String subscriptionSKU) {
        getPlayer().setSubscriptionSKU(subscriptionSKU);
        savePlayer();
    }

    public String getSubscriptionStart() {
        return getPlayer().getSubscriptionStart();
    }

    public void setSubscriptionStart2(String subscriptionStart) {
        getPlayer().setSubscriptionStart(subscriptionStart);
        savePlayer();
    }

    public int getSubscriptionType() {
        return getPlayer().getSubscriptionType();
    }

    public void setSubscriptionType2(int subscriptionType) {
        getPlayer().setSubscriptionType(subscriptionType);
        savePlayer();
    }

    public boolean isSubscribed() {
        return getPlayer().isSubscribed();
    }

    /**
     * If the new flag differs from the stored one, UserManager is told that setup is finished
     * before the flag itself changes; for example, stored false and argument true calls
     * setFinishedSetup(true), while true to true skips that call.
     */
    public void setSubscribed(boolean subscribed) {
        // isSubscribed() reads the value still stored in the player, so this comparison must run
        // before getPlayer().setSubscribed changes it.
        if (subscribed != isSubscribed()) {
            UserManager.getInstance().setFinishedSetup(true);
        }

        // Saves even when the value is unchanged, so repeating the same flag still costs one
        // write.
        getPlayer().setSubscribed(subscribed);
        savePlayer();
    }

    public String getPurchaseToken2() {
        return getPlayer().getPurchaseToken();
    }

    public void setPurchaseToken2(String purchaseToken) {
        getPlayer().setPurchaseToken(purchaseToken);
        savePlayer();
    }

    /**
     * The remote subscription fields are kept apart from the local ones above; no method here
     * copies one set into the other.
     */
    public String getRemoteSubscriptionStart() {
        return getPlayer().getRemoteSubscriptionStart();
    }

    public void setRemoteSubscriptionStart(String remoteSubscriptionStart) {
        getPlayer().setRemoteSubscriptionStart(remoteSubscriptionStart);
        savePlayer();
    }

    public String getRemoteSubscriptionExpiry() {
        return getPlayer().getRemoteSubscriptionExpiry();
    }

    public void setRemoteSubscriptionExpiry(String remoteSubscriptionExpiry) {
        getPlayer().setRemoteSubscriptionExpiry(remoteSubscriptionExpiry);
        savePlayer();
    }

    public String getRemoteSubscriptionFirst() {
        return getPlayer().getRemoteSubscriptionFirst();
    }

    public void setRemoteSubscriptionFirst(String remoteSubscriptionFirst) {
        getPlayer().setRemoteSubscriptionFirst(remoteSubscriptionFirst);
        savePlayer();
    }

    public String getRemoteSubscriptionSKU() {
        return getPlayer().getRemoteSubscriptionSKU();
    }

    public void setRemoteSubscriptionSKU(String remoteSubscriptionSKU) {
        getPlayer().setRemoteSubscriptionSKU(remoteSubscriptionSKU);
        savePlayer();
    }

    public int getRemoteSubscriptionType() {
        return getPlayer().getRemoteSubscriptionType();
    }

    public void setRemoteSubscriptionType(int remoteSubscriptionType) {
        getPlayer().setRemoteSubscriptionType(remoteSubscriptionType);
        savePlayer();
    }

    public boolean isRemoteSubscribed() {
        return getPlayer().isRemoteSubscribed();
    }

    public void setRemoteSubscribed(boolean remoteSubscribed) {
        getPlayer().setRemoteSubscribed(remoteSubscribed);
        savePlayer();
    }

    public boolean isMusicON2() {
        return getPlayer().isMusicON();
    }

    public void setMusicON2(boolean musicON) {
        getPlayer().setMusicON(musicON);
        savePlayer();
    }

    public boolean isSoundEffectsON2() {
        return getPlayer().isSoundEffectsON();
    }

    public void setSoundEffectsON2(boolean soundEffectsON) {
        getPlayer().setSoundEffectsON(soundEffectsON);
        savePlayer();
    }

    /**
     * Score stamps come in local, sent, pending and sending lists; only the sending list has a
     * setter here, and the others are changed through the live lists these getters return.
     */
    public ArrayList<EventScoreStamp> getLocalEventScoreStamps2() {
        return getPlayer().getLocalEventScoreStamps();
    }

    public ArrayList<EventScoreStamp> getSentEventScoreStamps2() {
        return getPlayer().getSentEventScoreStamps();
    }

    public ArrayList<EventScoreStamp> getPendingEventScoreStamps2() {
        return getPlayer().getPendingEventScoreStamps();
    }

    public ArrayList<EventScoreStamp> getSendingEventScoreStamps2() {
        return getPlayer().getSendingEventScoreStamps();
    }

    /**
     * Replaces the whole sending list and persists it in one write.
     */
    public void setSendingEventScoreStamps2(ArrayList<EventScoreStamp> sendingEventScoreStamps) {
        getPlayer().setSendingEventScoreStamps(sendingEventScoreStamps);
        savePlayer();
    }

    /**
     * Locks on this manager instance rather than on lock; getPlayer then takes lock as well, so a
     * call holds both monitors in that order.
     */
    public synchronized ArrayList<ScoreStamp> getLocalScoreStamps2() {
        return getPlayer().getLocalScoreStamps();
    }

    public ArrayList<ScoreStamp> getSentScoreStamps2() {
        return getPlayer().getSentScoreStamps();
    }

    public ArrayList<ScoreStamp> getPendingScoreStamps2() {
        return getPlayer().getPendingScoreStamps();
    }

    public ArrayList<ScoreStamp> getSendingScoreStamps2() {
        return getPlayer().getSendingScoreStamps();
    }

    /**
     * The same whole-list replace and single save as the event variant above.
     */
    public void setSendingScoreStamps2(ArrayList<ScoreStamp> sendingScoreStamps) {
        getPlayer().setSendingScoreStamps(sendingScoreStamps);
        savePlayer();
    }

    public Hashtable<String, Object> getUsedRewardDates2() {
        return getPlayer().getUsedRewardDates();
    }

    public void setUsedRewardDates2(Hashtable<String, Object> usedRewardDates) {
        getPlayer().setUsedRewardDates(usedRewardDates);
        savePlayer();
    }

    public String getBrainUpdateDate() {
        return getPlayer().getBrainUpdateDate();
    }

    public void setBrainUpdateDate(String brainUpdateDate) {
        getPlayer().setBrainUpdateDate(brainUpdateDate);
        savePlayer();
    }

    public String getFullWorkoutRewardDate() {
        return player.getFullWorkoutRewardDate();
    }

    public void setFullWorkoutRewardDate2(String fullWorkoutRewardDate) {
        getPlayer().setFullWorkoutRewardDate(fullWorkoutRewardDate);
        savePlayer();
    }

    public Hashtable<String, Object> getWorkoutDates2() {
        return getPlayer().getWorkoutDates();
    }

    public int getRewardIndex2() {
        return getPlayer().getRewardIndex();
    }

    public void setRewardIndex2(int rewardIndex) {
        getPlayer().setRewardIndex(rewardIndex);
        savePlayer();
    }

    /**
     * Alarm days are kept as strings and alarm hours and minutes as ints; no range or format check
     * happens here, so any value passes straight to Player.
     */
    public ArrayList<String> getAppAlarmDays2() {
        return getPlayer().getAppAlarmDays();
    }

    public void setAppAlarmDays2(ArrayList<String> appAlarmDays) {
        getPlayer().setAppAlarmDays(appAlarmDays);
        savePlayer();
    }

    public int getAppAlarmHours2() {
        return getPlayer().getAppAlarmHours();
    }

    public void setAppAlarmHours2(int appAlarmHours) {
        getPlayer().setAppAlarmHours(appAlarmHours);
        savePlayer();
    }

    public int getAppAlarmMinuts2() {
        return getPlayer().getAppAlarmMinuts();
    }

    public void setAppAlarmMinuts2(int appAlarmMinuts) {
        getPlayer().setAppAlarmMinuts(appAlarmMinuts);
        savePlayer();
    }

    /**
     * Setup alarm days have only a setter here; reads go through getPlayer().
     */
    public void setAppSetupAlarmDays2(ArrayList<String> appSetupAlarmDays) {
        getPlayer().setAppSetupAlarmDays(appSetupAlarmDays);
        savePlayer();
    }

    /**
     * The daily alarm flag, time and day limit are separate fields, each saved on its own when
     * set.
     */
    public boolean isDailyAlarmEnabled() {
        return getPlayer().isDailyAlarmEnabled();
    }

    public void setDailyAlarmEnabled(boolean dailyAlarmEnabled) {
        getPlayer().setDailyAlarmEnabled(dailyAlarmEnabled);
        savePlayer();
    }

    public int getDailyAlarmHours2() {
        return getPlayer().getDailyAlarmHours();
    }

    public void setDailyAlarmHours2(int dailyAlarmHours) {
        getPlayer().setDailyAlarmHours(dailyAlarmHours);
        savePlayer();
    }

    public int getDailyAlarmMinuts2() {
        return getPlayer().getDailyAlarmMinuts();
    }

    public void setDailyAlarmMinuts2(int dailyAlarmMinuts) {
        getPlayer().setDailyAlarmMinuts(dailyAlarmMinuts);
        savePlayer();
    }

    public boolean isLimitDailyAlarm2() {
        return getPlayer().isLimitDailyAlarm();
    }

    public void setLimitDailyAlarm2(boolean limitDailyAlarm) {
        getPlayer().setLimitDailyAlarm(limitDailyAlarm);
        savePlayer();
    }

    public ArrayList<String> getLimitDailyAlarmDays2() {
        return getPlayer().getLimitDailyAlarmDays();
    }

    public void setLimitDailyAlarmDays2(ArrayList<String> limitDailyAlarmDays) {
        getPlayer().setLimitDailyAlarmDays(limitDailyAlarmDays);
        savePlayer();
    }

    public boolean isBloxAlarmEnabled2() {
        return getPlayer().isBloxAlarmEnabled();
    }

    public void setBloxAlarmEnabled2(boolean bloxAlarmEnabled) {
        getPlayer().setBloxAlarmEnabled(bloxAlarmEnabled);
        savePlayer();
    }

    /**
     * Reminder indexes are plain ints stored and saved as given, with no bounds applied in this
     * class.
     */
    public int getLastDailyReminderIndex2() {
        return getPlayer().getLastDailyReminderIndex();
    }

    public void setLastDailyReminderIndex2(int lastDailyReminderIndex) {
        getPlayer().setLastDailyReminderIndex(lastDailyReminderIndex);
        savePlayer();
    }

    public boolean isFirstTimeRotation2() {
        return getPlayer().isFirstTimeRotation();
    }

    public void setFirstTimeRotation2(boolean firstTimeRotation) {
        getPlayer().setFirstTimeRotation(firstTimeRotation);
        savePlayer();
    }

    public boolean isFinishedFirstSession2() {
        return getPlayer().isFinishedFirstSession();
    }

    public void setFinishedFirstSession2(boolean finishedFirstSession) {
        getPlayer().setFinishedFirstSession(finishedFirstSession);
        savePlayer();
    }

    public boolean isFinishedSetup() {
        return getPlayer().isFinishedSetup();
    }

    public void setFinishedSetup(boolean finishedSetup) {
        getPlayer().setFinishedSetup(finishedSetup);
        savePlayer();
    }

    public int getLastAppReminderIndex2() {
        return getPlayer().getLastAppReminderIndex();
    }

    public void setLastAppReminderIndex2(int lastAppReminderIndex) {
        getPlayer().setLastAppReminderIndex(lastAppReminderIndex);
        savePlayer();
    }

    /**
     * Follow states are stored as ints rather than booleans; this class passes them through
     * unchanged.
     */
    public int getFollowedTwitter2() {
        return getPlayer().getFollowedTwitter();
    }

    public void setFollowedTwitter2(int followedTwitter) {
        getPlayer().setFollowedTwitter(followedTwitter);
        savePlayer();
    }

    public int getFollowedInstagram2() {
        return getPlayer().getFollowedInstagram();
    }

    public void setFollowedInstagram2(int followedInstagram) {
        getPlayer().setFollowedInstagram(followedInstagram);
        savePlayer();
    }

    public int getFollowedFacebook2() {
        return getPlayer().getFollowedFacebook();
    }

    public void setFollowedFacebook2(int followedFacebook) {
        getPlayer().setFollowedFacebook(followedFacebook);
        savePlayer();
    }

    /**
     * The total is whatever callers set; nothing here increments it or derives it from the stats
     * tables.
     */
    public int getTotalGamesPlayed2() {
        return getPlayer().getTotalGamesPlayed();
    }

    public void setTotalGamesPlayed2(int totalGamesPlayed) {
        getPlayer().setTotalGamesPlayed(totalGamesPlayed);
        savePlayer();
    }

    /**
     * Stored as given; this class never compares the new value with the old maximum.
     */
    public int getMaxStreak() {
        return getPlayer().getMaxStreak();
    }

    public void setMaxStreak(int maxStreak) {
        getPlayer().setMaxStreak(maxStreak);
        savePlayer();
    }

    /**
     * The reader carries the 2 suffix while the setter at 712 does not; both reach the same Player
     * field.
     */
    public float getLastScoreCompare2() {
        return getPlayer().getLastScoreCompare();
    }

    public void setLastScoreCompare(float lastScoreCompare) {
        getPlayer().setLastScoreCompare(lastScoreCompare);
        savePlayer();
    }

    /**
     * Only a getter exists here for the attention decline flag; setting it needs getPlayer().
     */
    public boolean isAttentionDecline2() {
        return getPlayer().isAttentionDecline();
    }

    /**
     * Each skill area (IQ, math, language, attention, speed, memory, flexibility, problem solving)
     * has an int score, a float compare and an int diff, each with its own getter and setter.
     */
    public int getIqScore() {
        return getPlayer().getIqScore();
    }

    public float getIqCompare() {
        return getPlayer().getIqCompare();
    }

    public int getIqDiff() {
        return getPlayer().getIqDiff();
    }

    /**
     * Updating one area's score, compare and diff means three setter calls and so three full
     * serializations and preference writes.
     */
    public void setIqScore(int iqScore) {
        getPlayer().setIqScore(iqScore);
        savePlayer();
    }

    public void setIqCompare(float iqCompare) {
        getPlayer().setIqCompare(iqCompare);
        savePlayer();
    }

    public void setIqDiff(int iqDiff) {
        getPlayer().setIqDiff(iqDiff);
        savePlayer();
    }

    public int getMathScore() {
        return getPlayer().getMathScore();
    }

    public float getMathCompare() {
        return getPlayer().getMathCompare();
    }

    public int getMathDiff() {
        return getPlayer().getMathDiff();
    }

    public void setMathScore(int mathScore) {
        getPlayer().setMathScore(mathScore);
        savePlayer();
    }

    public void setMathCompare(float mathCompare) {
        getPlayer().setMathCompare(mathCompare);
        savePlayer();
    }

    public void setMathDiff(int mathDiff) {
        getPlayer().setMathDiff(mathDiff);
        savePlayer();
    }

    public int getLanguageScore() {
        return getPlayer().getLanguageScore();
    }

    public float getLanguageCompare() {
        return getPlayer().getLanguageCompare();
    }

    public int getLanguageDiff() {
        return getPlayer().getLanguageDiff();
    }

    public void setLanguageScore(int languageScore) {
        getPlayer().setLanguageScore(languageScore);
        savePlayer();
    }

    public void setLanguageCompare(float languageCompare) {
        getPlayer().setLanguageCompare(languageCompare);
        savePlayer();
    }

    public void setLanguageDiff(int languageDiff) {
        getPlayer().setLanguageDiff(languageDiff);
        savePlayer();
    }

    public int getAttentionScore() {
        return getPlayer().getAttentionScore();
    }

    public float getAttentionCompare() {
        return getPlayer().getAttentionCompare();
    }

    public int getAttentionDiff() {
        return getPlayer().getAttentionDiff();
    }

    public void setAttentionScore(int attentionScore) {
        getPlayer().setAttentionScore(attentionScore);
        savePlayer();
    }

    public void setAttentionCompare(float attentionCompare) {
        getPlayer().setAttentionCompare(attentionCompare);
        savePlayer();
    }

    public void setAttentionDiff(int attentionDiff) {
        getPlayer().setAttentionDiff(attentionDiff);
        savePlayer();
    }

    public int getSpeedScore() {
        return getPlayer().getSpeedScore();
    }

    public float getSpeedCompare() {
        return getPlayer().getSpeedCompare();
    }

    public int getSpeedDiff() {
        return getPlayer().getSpeedDiff();
    }

    public void setSpeedScore(int speedScore) {
        getPlayer().setSpeedScore(speedScore);
        savePlayer();
    }

    public void setSpeedCompare(float speedCompare) {
        getPlayer().setSpeedCompare(speedCompare);
        savePlayer();
    }

    public void setSpeedDiff(int speedDiff) {
        getPlayer().setSpeedDiff(speedDiff);
        savePlayer();
    }

    /**
     * The memory triple follows the same score, compare and diff layout as the areas above.
     */
    public int getMemoryScore() {
        return getPlayer().getMemoryScore();
    }

    public float getMemoryCompare() {
        return getPlayer().getMemoryCompare();
    }

    public int getMemoryDiff() {
        return getPlayer().getMemoryDiff();
    }

    public void setMemoryScore(int memoryScore) {
        getPlayer().setMemoryScore(memoryScore);
        savePlayer();
    }

    public void setMemoryCompare(float memoryCompare) {
        getPlayer().setMemoryCompare(memoryCompare);
        savePlayer();
    }

    public void setMemoryDiff(int memoryDiff) {
        getPlayer().setMemoryDiff(memoryDiff);
        savePlayer();
    }

    public int getFlexibilityScore() {
        return getPlayer().getFlexibilityScore();
    }

    public float getFlexibilityCompare() {
        return getPlayer().getFlexibilityCompare();
    }

    public int getFlexibilityDiff() {
        return getPlayer().getFlexibilityDiff();
    }

    public void setFlexibilityScore(int flexibilityScore) {
        getPlayer().setFlexibilityScore(flexibilityScore);
        savePlayer();
    }

    public void setFlexibilityCompare(float flexibilityCompare) {
        getPlayer().setFlexibilityCompare(flexibilityCompare);
        savePlayer();
    }

    public void setFlexibilityDiff(int flexibilityDiff) {
        getPlayer().setFlexibilityDiff(flexibilityDiff);
        savePlayer();
    }

    public int getProblemSolvingScore() {
        return getPlayer().getProblemSolvingScore();
    }

    public float getProblemSolvingCompare() {
        return getPlayer().getProblemSolvingCompare();
    }

    /**
     * The diff accessors in this group spell the name as Problemsolving, unlike the score and
     * compare accessors; callers must use each spelling as it is.
     */
    public int getProblemsolvingDiff() {
        return getPlayer().getProblemsolvingDiff();
    }

    public void setProblemSolvingScore(int problemSolvingScore) {
        getPlayer().setProblemSolvingScore(problemSolvingScore);
        savePlayer();
    }

    public void setProblemSolvingCompare(float problemSolvingCompare) {
        getPlayer().setProblemSolvingCompare(problemSolvingCompare);
        savePlayer();
    }

    public void setProblemsolvingDiff(int problemsolvingDiff) {
        getPlayer().setProblemsolvingDiff(problemsolvingDiff);
        savePlayer();
    }

    public void logEventGamesLevels() {
        AppLogger.debug(tag, "******* Events Games Levels *******");

        if (getEventGamesLevels2() == null || getEventGamesLevels2().isEmpty()) {
            AppLogger.debug(tag, "No event game levels to display.");
        }

        AppLogger.debug(tag, "****************************");

    }

    /**
     * Prints each local event stamp on one debug line, or a single message when the list is null
     * or empty, between fixed banner lines.
     */
    public void logLocalEventScoreStamps() {
        AppLogger.debug(tag, "******* Local Event Score Stamps *******");
        // The getter is called again for the check and for the loop; each call goes through
        // getPlayer and its lock, and all return the same live list.
        if (getLocalEventScoreStamps2() != null && !getLocalEventScoreStamps2().isEmpty()) {
            ArrayList<EventScoreStamp> localStamps = getLocalEventScoreStamps2();

            for (EventScoreStamp stamp : localStamps) {
                // Locale.ENGLISH keeps the %d numbers in ASCII digits whatever the device locale
                // is.
                AppLogger.debug(tag, String.format(Locale.ENGLISH,
                        "Event ID: %d, Game Type: %d, Level: %d, Score: %d, Play Date: %s, Timestamp: %s",
                        stamp.getEventId(), stamp.getGameType(), stamp.getLevel(), stamp.getScore(), stamp.getDate(), stamp.getTimeStamp()
                ));
            }
        } else {
            AppLogger.debug(tag, "No local event score stamps to display.");
        }
        AppLogger.debug(tag, "****************************************");
    }

    /**
     * Same layout as the local dump, applied to the stamps in the sent list.
     */
    public void logSentEventScoreStamps() {
        AppLogger.debug(tag, "******* Sent Event Score Stamps *******");
        if (getSentEventScoreStamps2() != null && !getSentEventScoreStamps2().isEmpty()) {
            ArrayList<EventScoreStamp> sentStamps = getSentEventScoreStamps2();

            for (EventScoreStamp stamp : sentStamps) {
                AppLogger.debug(tag, String.format(Locale.ENGLISH,
                        "Event ID: %d, Game Type: %d, Level: %d, Score: %d, Play Date: %s, Timestamp: %s",
                        stamp.getEventId(), stamp.getGameType(), stamp.getLevel(), stamp.getScore(), stamp.getDate(), stamp.getTimeStamp()
                ));
            }
        } else {
            AppLogger.debug(tag, "No sent event score stamps to display.");
        }
        AppLogger.debug(tag, "****************************************");
    }

    /**
     * Same layout again, for stamps still pending; the sending list has no dump method here.
     */
    public void logPendingEventScoreStamps() {
        AppLogger.debug(tag, "******* Pending Event Score Stamps *******");
        if (getPendingEventScoreStamps2() != null && !getPendingEventScoreStamps2().isEmpty()) {
            ArrayList<EventScoreStamp> pendingStamps = getPendingEventScoreStamps2();

            for (EventScoreStamp stamp : pendingStamps) {
                AppLogger.debug(tag, String.format(Locale.ENGLISH,
                        "Event ID: %d, Game Type: %d, Level: %d, Score: %d, Play Date: %s, Timestamp: %s",
                        stamp.getEventId(), stamp.getGameType(), stamp.getLevel(), stamp.getScore(), stamp.getDate(), stamp.getTimeStamp()
                ));
            }
        } else {
            AppLogger.debug(tag, "No pending event score stamps to display.");
        }
        AppLogger.debug(tag, "****************************************");
    }


    public void logPlayerStats() {
        AppLogger.debug(tag, "------------------- Player Stats -------------------");
        AppLogger.debug(tag, "----------------------------------------------------");
    }

    /**
     * Constructs a concatenated string of the player's age and game data information.
     *
     * @return A formatted string containing the player's age, the "SS" games date entry, the attention decline flag and the IQ score.
     */
    @Override
    public String toString() {
        // Each part is read through a getter and so through getPlayer; a missing "SS" key makes
        // Hashtable.get return null, which string concatenation prints as "null".
        return this.getAge2() + "  -  " + this.getGamesDates2().get("SS") + "    " + this.isAttentionDecline2() + "  -   " + this.getIqScore();
    }

}
