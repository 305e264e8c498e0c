/*
 * Holds one player's state in memory: domain scores with their comparison values, declines and
 * diffs, per-game and per-date tables, four lists each of score stamps and event score stamps,
 * local and remote subscription data, alarm and reminder settings, and progress flags. Callers
 * read and change it through plain getters and setters that hand over the stored objects
 * themselves, so a change made through a returned list or table acts on the player directly. The
 * object can cross component or process boundaries as a Parcelable. writeToParcel writes the
 * fields in one fixed order, and the protected Parcel constructor, reached through CREATOR, reads
 * them back in that same order.
 */
package com.alrilin.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alrilin.android.models.iab.Purchase;
import com.alrilin.android.models.iab.SkuDetails;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import app.utils.DateUtils;

/**
 * To add a field to the parcel, add a write in writeToParcel and a read in the Parcel constructor
 * at the same position. If only one side changes, every later read in the constructor picks up the
 * wrong bytes.
 */
public class Player implements Parcelable {

    /**
     * Kept as a long and parceled with writeLong and readLong; nothing in this class checks its
     * range.
     */
    private long	 	age;
    /**
     * The int scores, float compares and boolean declines form parallel groups for the same six
     * domains. The math and language score, compare and diff fields are declared further down and
     * are parceled later, not with these groups.
     */
    private int			iqScore;
    private int			memoryScore;
    private int			attentionScore;
    private int			flexibilityScore;
    private int			speedScore;
    private int			problemSolvingScore;
    private float 		iqCompare;
    private float		memoryCompare;
    private float 		attentionCompare;
    private float 		flexibilityCompare;
    private float 		speedCompare;
    private float 		problemSolvingCompare;
    /**
     * Each of these flags is parceled as a single byte, 0x01 for true and 0x00 for false.
     */
    private boolean		iqDecline;
    private boolean		memoryDecline;
    private boolean		attentionDecline;
    private boolean		flexibilityDecline;
    private boolean		speedDecline;
    private boolean		problemSolvingDecline;
    private boolean		finishedFirstSession;
    /**
     * A plain counter with no bounds check; only setTotalGamesPlayed changes it.
     */
    private int			totalGamesPlayed;
    /**
     * Hashtable is Serializable, so these tables go through writeSerializable. Every key and value
     * stored in them must be Serializable too, or writing the parcel fails with a
     * RuntimeException. Hashtable also throws NullPointerException on a null key or a null value.
     */
    private Hashtable<String, Object> workoutDates = new Hashtable<String,Object>();
    private Hashtable<String, Object> gamesDates = new Hashtable<String,Object>();
    /**
     * These tables use Integer keys, not String keys. Their values are typed as Object, so this
     * class sets no limit on what they hold.
     */
    private Hashtable<Integer, Object> topGamesScores = new Hashtable<Integer,Object>();
    private Hashtable<Integer, Object> topGamesStats = new Hashtable<Integer,Object>();
    private Hashtable<Integer, Object> topGamesLevels = new Hashtable<Integer,Object>();
    private Hashtable<Integer, Object> gamesLevels = new Hashtable<Integer,Object>();
    private Hashtable<Integer, Object> gamesStats = new Hashtable<Integer,Object>();
    private Hashtable<String, Object> todayGamesDates = new Hashtable<String, Object>();
    private Hashtable<String, Object> usedRewardDates = new Hashtable<String, Object>();
    private Hashtable<String, Object> rewardDates = new Hashtable<String, Object>();
    /**
     * goalsArray and todayGames are parceled with writeList and read back into new Integer lists.
     * playedDates goes through writeStringList and createStringArrayList.
     */
    private ArrayList<Integer>  goalsArray = new ArrayList<Integer>();
    private ArrayList<Integer>  todayGames = new ArrayList<Integer>();
    private ArrayList<String>   playedDates = new ArrayList<String>();
    /**
     * This field has no initializer. getCurrentGamesDate fills it with today's formatted date the
     * first time it is read while null.
     */
    private String	 		  	currentGamesDate;
    /**
     * These date strings start empty, not null. A setter can still store null, and writeString and
     * readString carry a null through the parcel unchanged.
     */
    private String		 		lastPlayedDate = "";
    private String 				brainUpdateDate = "";
    private String 				completeAnimationDate = "";
    /**
     * There are four separate ScoreStamp lists, each parceled with writeTypedList. Each element is
     * written by its own writeToParcel and rebuilt through ScoreStamp.CREATOR. A list set to null
     * is read back as null.
     */
    private ArrayList<ScoreStamp>   pendingScoreStamps = new ArrayList<>();
    private ArrayList<ScoreStamp>   sendingScoreStamps = new ArrayList<>();
    private ArrayList<ScoreStamp>   sentScoreStamps = new ArrayList<>();
    private ArrayList<ScoreStamp>   localScoreStamps = new ArrayList<>();
    private boolean 			finishedSetup;
    private boolean 			finishedGoals;
    /**
     * The local subscription strings start empty, and subscribed and subscriptionType start at
     * false and 0. The remote copies further down start at false and -1, so the two sets of
     * defaults differ.
     */
    private String				subscriptionFirst = "";
    private String				subscriptionStart = "";
    private String				subscriptionExpiry = "";
    private boolean			    subscribed;
    private int					subscriptionType;
    /**
     * Null until setSubscriptionDetails is called. writeParcelable and readParcelable carry a null
     * value through as null.
     */
    private SkuDetails			subscriptionDetails;
    /**
     * This field has no initializer, so it stays null until setIabPlans is called. writeToParcel
     * writes a null map as a count of 0.
     */
    private Map<String, SkuDetails> iabPlans;
    /**
     * Null until setPurchasedProduct is called; it is parceled like subscriptionDetails, so null
     * survives the round trip.
     */
    private Purchase			purchasedProduct;
    private int 				maxStreak = 0;
    /**
     * The defaults are: daily alarm enabled at 15:00, app alarm at 15:00, setup alarm at 16:00
     * further down, and sound and music on. All of them travel in the parcel, so a rebuilt Player
     * keeps the sender's values, not these defaults.
     */
    private boolean 			isDailyAlarmEnabled = true;
    private int 				dailyAlarmHours = 15;
    private int 				dailyAlarmMinuts = 0;
    /**
     * Both reminder indexes start at -1, while most other int fields start at 0. A reader that
     * treats the index as a position must handle -1.
     */
    private int 				lastDailyReminderIndex = -1;
    /**
     * The day lists start as empty ArrayLists. If a setter stores null, writeStringList writes a
     * -1 count and createStringArrayList reads it back as null.
     */
    private ArrayList<String>   appAlarmDays = new ArrayList<>();
    private int 				appAlarmHours = 15;
    private int 				appAlarmMinuts = 0;
    private int 				lastAppReminderIndex = -1;
    private boolean 			isSoundEffectsON = true;
    private boolean 			isMusicON = true;
    private boolean 			isFirstTimeRotation;
    /**
     * These three follow fields and rewardIndex are plain ints with no range checks, parceled as
     * ints in this order.
     */
    private int 				followedFacebook;
    private int 				followedInstagram;
    private int 				followedTwitter;
    private int 				rewardIndex;
    private ArrayList<String>   limitDailyAlarmDays = new ArrayList<>();
    private boolean 			limitDailyAlarm = false;
    private String 				fullWorkoutRewardDate = "";
    private int					mathScore;
    private int					languageScore;
    private float				mathCompare;
    private float				languageCompare;
    /**
     * Null until setFirstStatsData is called. It is parceled with writeParcelable, using
     * BrainXML's own parcel code and class loader.
     */
    private BrainXML			firstStatsData;
    private ArrayList<String>   appSetupAlarmDays = new ArrayList<>();
    private int 				appSetupAlarmHours = 16;
    private int 				appSetupAlarmMinuts = 0;
    private float				lastScoreCompare;
    /**
     * There is one int diff per domain, eight in all, parceled in the same order as declared here,
     * from iqDiff to languageDiff.
     */
    private int					iqDiff;
    private int					memoryDiff;
    private int					attentionDiff;
    private int					flexibilityDiff;
    private int					speedDiff;
    private int					problemsolvingDiff;
    private int					mathDiff;
    private int					languageDiff;
    /**
     * The remote subscription fields are kept apart from the local ones above. setRemoteSubscribed
     * and setSubscribed each change only their own flag.
     */
    private boolean 			remoteSubscribed = false;
    private int					remoteSubscriptionType = -1;
    private String				remoteSubscriptionFirst = "";
    private String				remoteSubscriptionStart = "";
    private String				remoteSubscriptionExpiry = "";
    private String 				remoteSubscriptionSKU = "";
    private String 				subscriptionSKU = "";
    private String 				purchaseToken = "";
    private boolean 			isBloxAlarmEnabled = true;

    /**
     * These four EventScoreStamp lists follow the same parcel rules as the ScoreStamp lists, but
     * are rebuilt through EventScoreStamp.CREATOR.
     */
    private ArrayList<EventScoreStamp>   pendingEventScoreStamps = new ArrayList<>();
    private ArrayList<EventScoreStamp>   sendingEventScoreStamps = new ArrayList<>();
    private ArrayList<EventScoreStamp>   sentEventScoreStamps = new ArrayList<>();
    private ArrayList<EventScoreStamp>   localEventScoreStamps = new ArrayList<>();
    /**
     * A two-level table with Integer keys and Integer values at the inner level. Both levels are
     * Hashtables, so one writeSerializable call parcels the whole structure.
     */
    private Hashtable<Integer, Hashtable<Integer, Integer>> eventGamesLevels = new Hashtable<Integer, Hashtable<Integer, Integer>>();

    /**
     * Kept in the stored JSON only; the parcel does not carry them. sessionStartCount holds the
     * date of the extra workout.
     */
    private int openCount = 0;
    private String sessionStartCount = "";
    /**
     * The Parcel constructor also runs these initializers, so a Player rebuilt from a parcel holds
     * 0, empty strings and false in these seven fields, whatever the sender held.
     */
    private boolean subscriptionSynced = false;
    private String lastLoginDate = "";
    private boolean initialGamesApplied = false;
    private boolean earlyRewardRedeemed = false;
    private String brainDiffDate = "";

    /**
     * Leaves every field at its initializer. currentGamesDate, subscriptionDetails, iabPlans,
     * purchasedProduct and firstStatsData stay null.
     */
    public Player() {

    }

    public int getOpenCount() {
        return openCount;
    }

    public void setOpenCount(int openCount) {
        this.openCount = openCount;
    }

    public String getSessionStartCount() {
        return sessionStartCount;
    }

    public void setSessionStartCount(String sessionStartCount) {
        this.sessionStartCount = sessionStartCount;
    }

    public boolean isSubscriptionSynced() {
        return subscriptionSynced;
    }

    public void setSubscriptionSynced(boolean subscriptionSynced) {
        this.subscriptionSynced = subscriptionSynced;
    }

    public String getLastLoginDate() {
        return lastLoginDate;
    }

    public void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public boolean isInitialGamesApplied() {
        return initialGamesApplied;
    }

    public void setInitialGamesApplied(boolean initialGamesApplied) {
        this.initialGamesApplied = initialGamesApplied;
    }

    public boolean isEarlyRewardRedeemed() {
        return earlyRewardRedeemed;
    }

    public void setEarlyRewardRedeemed(boolean earlyRewardRedeemed) {
        this.earlyRewardRedeemed = earlyRewardRedeemed;
    }

    public String getBrainDiffDate() {
        return brainDiffDate;
    }

    public void setBrainDiffDate(String brainDiffDate) {
        this.brainDiffDate = brainDiffDate;
    }

    /**
     * The collection getters in this class return the stored list or table itself, not a copy. The
     * matching setters keep the caller's object, so two Players given the same list share it.
     */
    public long getAge() {
        return age;
    }

    public ArrayList<String> getAppAlarmDays() {
        return appAlarmDays;
    }

    public int getAppAlarmHours() {
        return appAlarmHours;
    }

    public int getAppAlarmMinuts() {
        return appAlarmMinuts;
    }

    public ArrayList<String> getAppSetupAlarmDays() {
        return appSetupAlarmDays;
    }

    public int getAppSetupAlarmHours() {
        return appSetupAlarmHours;
    }

    public int getAppSetupAlarmMinuts() {
        return appSetupAlarmMinuts;
    }

    public float getAttentionCompare() {
        return attentionCompare;
    }

    public int getAttentionDiff() {
        return attentionDiff;
    }

    public int getAttentionScore() {
        return attentionScore;
    }

    public String getBrainUpdateDate() {
        return brainUpdateDate;
    }

    public String getCompleteAnimationDate() {
        return completeAnimationDate;
    }

    /**
     * A null date is filled lazily with DateUtils.formatDate(new Date()) and then kept. Later
     * calls return the same string, even on a later day, until setCurrentGamesDate replaces it.
     */
    public String getCurrentGamesDate() {
        if (currentGamesDate == null)
            currentGamesDate = DateUtils.formatDate(new Date());
        return currentGamesDate;
    }

    public int getDailyAlarmHours() {
        return dailyAlarmHours;
    }

    public int getDailyAlarmMinuts() {
        return dailyAlarmMinuts;
    }

    /**
     * Returns the live outer table. Adding or removing inner tables through it changes this
     * player's state directly.
     */
    public Hashtable<Integer, Hashtable<Integer, Integer>> getEventGamesLevels() {
        return eventGamesLevels;
    }

    /**
     * Null until setFirstStatsData is called, and after a round trip if it was null when written.
     */
    public BrainXML getFirstStatsData() {
        return firstStatsData;
    }

    public float getFlexibilityCompare() {
        return flexibilityCompare;
    }

    public int getFlexibilityDiff() {
        return flexibilityDiff;
    }

    public int getFlexibilityScore() {
        return flexibilityScore;
    }

    public int getFollowedFacebook() {
        return followedFacebook;
    }

    public int getFollowedInstagram() {
        return followedInstagram;
    }

    public int getFollowedTwitter() {
        return followedTwitter;
    }

    public String getFullWorkoutRewardDate() {
        return fullWorkoutRewardDate;
    }

    public Hashtable<String, Object> getGamesDates() {
        return gamesDates;
    }

    public Hashtable<Integer, Object> getGamesLevels() {
        return gamesLevels;
    }

    public Hashtable<Integer, Object> getGamesStats() {
        return gamesStats;
    }

    public ArrayList<Integer> getGoalsArray() {
        return goalsArray;
    }

    public Map<String, SkuDetails> getIabPlans() {
        return iabPlans;
    }

    public float getIqCompare() {
        return iqCompare;
    }

    public int getIqDiff() {
        return iqDiff;
    }

    public int getIqScore() {
        return iqScore;
    }

    public float getLanguageCompare() {
        return languageCompare;
    }

    public int getLanguageDiff() {
        return languageDiff;
    }

    public int getLanguageScore() {
        return languageScore;
    }

    /**
     * Returns -1 until a reminder index has been set, because that is the field default.
     */
    public int getLastAppReminderIndex() {
        return lastAppReminderIndex;
    }

    public int getLastDailyReminderIndex() {
        return lastDailyReminderIndex;
    }

    public String getLastPlayedDate() {
        return lastPlayedDate;
    }

    public float getLastScoreCompare() {
        return lastScoreCompare;
    }

    public ArrayList<String> getLimitDailyAlarmDays() {
        return limitDailyAlarmDays;
    }

    public ArrayList<EventScoreStamp> getLocalEventScoreStamps() {
        return localEventScoreStamps;
    }

    public ArrayList<ScoreStamp> getLocalScoreStamps() {
        return localScoreStamps;
    }

    public float getMathCompare() {
        return mathCompare;
    }

    public int getMathDiff() {
        return mathDiff;
    }

    public int getMathScore() {
        return mathScore;
    }

    public int getMaxStreak() {
        return maxStreak;
    }

    public float getMemoryCompare() {
        return memoryCompare;
    }

    public int getMemoryDiff() {
        return memoryDiff;
    }

    public int getMemoryScore() {
        return memoryScore;
    }

    public ArrayList<EventScoreStamp> getPendingEventScoreStamps() {
        return pendingEventScoreStamps;
    }

    public ArrayList<ScoreStamp> getPendingScoreStamps() {
        return pendingScoreStamps;
    }

    public ArrayList<String> getPlayedDates() {
        return playedDates;
    }

    public float getProblemSolvingCompare() {
        return problemSolvingCompare;
    }

    public int getProblemSolvingScore() {
        return problemSolvingScore;
    }

    public int getProblemsolvingDiff() {
        return problemsolvingDiff;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /**
     * Null until setPurchasedProduct is called.
     */
    public Purchase getPurchasedProduct() {
        return purchasedProduct;
    }

    public String getRemoteSubscriptionExpiry() {
        return remoteSubscriptionExpiry;
    }

    public String getRemoteSubscriptionFirst() {
        return remoteSubscriptionFirst;
    }

    public String getRemoteSubscriptionSKU() {
        return remoteSubscriptionSKU;
    }

    public String getRemoteSubscriptionStart() {
        return remoteSubscriptionStart;
    }

    /**
     * Returns -1 until set. The local getSubscriptionType starts at 0 instead.
     */
    public int getRemoteSubscriptionType() {
        return remoteSubscriptionType;
    }

    public Hashtable<String, Object> getRewardDates() {
        return rewardDates;
    }

    public int getRewardIndex() {
        return rewardIndex;
    }

    public ArrayList<EventScoreStamp> getSendingEventScoreStamps() {
        return sendingEventScoreStamps;
    }

    public ArrayList<ScoreStamp> getSendingScoreStamps() {
        return sendingScoreStamps;
    }

    public ArrayList<EventScoreStamp> getSentEventScoreStamps() {
        return sentEventScoreStamps;
    }

    public ArrayList<ScoreStamp> getSentScoreStamps() {
        return sentScoreStamps;
    }

    public float getSpeedCompare() {
        return speedCompare;
    }

    public int getSpeedDiff() {
        return speedDiff;
    }

    public int getSpeedScore() {
        return speedScore;
    }

    /**
     * Null until setSubscriptionDetails is called.
     */
    public SkuDetails getSubscriptionDetails() {
        return subscriptionDetails;
    }

    public String getSubscriptionExpiry() {
        return subscriptionExpiry;
    }

    public String getSubscriptionFirst() {
        return subscriptionFirst;
    }

    public String getSubscriptionSKU() {
        return subscriptionSKU;
    }

    public String getSubscriptionStart() {
        return subscriptionStart;
    }

    public int getSubscriptionType() {
        return subscriptionType;
    }

    public ArrayList<Integer> getTodayGames() {
        return todayGames;
    }

    public Hashtable<String, Object> getTodayGamesDates() {
        return todayGamesDates;
    }

    public Hashtable<Integer, Object> getTopGamesLevels() {
        return topGamesLevels;
    }

    public Hashtable<Integer, Object> getTopGamesScores() {
        return topGamesScores;
    }

    public Hashtable<Integer, Object> getTopGamesStats() {
        return topGamesStats;
    }

    public int getTotalGamesPlayed() {
        return totalGamesPlayed;
    }

    public Hashtable<String, Object> getUsedRewardDates() {
        return usedRewardDates;
    }

    public Hashtable<String, Object> getWorkoutDates() {
        return workoutDates;
    }

    public boolean isAttentionDecline() {
        return attentionDecline;
    }

    public boolean isBloxAlarmEnabled() {
        return isBloxAlarmEnabled;
    }

    public boolean isDailyAlarmEnabled() {
        return isDailyAlarmEnabled;
    }

    public boolean isFinishedFirstSession() {
        return finishedFirstSession;
    }

    public boolean isFinishedGoals() {
        return finishedGoals;
    }

    public boolean isFinishedSetup() {
        return finishedSetup;
    }

    public boolean isFirstTimeRotation() {
        return isFirstTimeRotation;
    }

    public boolean isFlexibilityDecline() {
        return flexibilityDecline;
    }

    public boolean isIqDecline() {
        return iqDecline;
    }

    public boolean isLimitDailyAlarm() {
        return limitDailyAlarm;
    }

    public boolean isMemoryDecline() {
        return memoryDecline;
    }

    public boolean isMusicON() {
        return isMusicON;
    }

    public boolean isProblemSolvingDecline() {
        return problemSolvingDecline;
    }

    public boolean isRemoteSubscribed() {
        return remoteSubscribed;
    }

    public boolean isSoundEffectsON() {
        return isSoundEffectsON;
    }

    public boolean isSpeedDecline() {
        return speedDecline;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    /**
     * Like the other setters here, this one stores the value as given, without validation.
     */
    public void setAge(long age) {
        this.age = age;
    }

    /**
     * The caller's list becomes this player's list, so later changes to it by the caller show up
     * here.
     */
    public void setAppAlarmDays(ArrayList<String> appAlarmDays) {
        this.appAlarmDays = appAlarmDays;
    }

    public void setAppAlarmHours(int appAlarmHours) {
        this.appAlarmHours = appAlarmHours;
    }

    public void setAppAlarmMinuts(int appAlarmMinuts) {
        this.appAlarmMinuts = appAlarmMinuts;
    }

    public void setAppSetupAlarmDays(ArrayList<String> appSetupAlarmDays) {
        this.appSetupAlarmDays = appSetupAlarmDays;
    }

    public void setAppSetupAlarmHours(int appSetupAlarmHours) {
        this.appSetupAlarmHours = appSetupAlarmHours;
    }

    public void setAppSetupAlarmMinuts(int appSetupAlarmMinuts) {
        this.appSetupAlarmMinuts = appSetupAlarmMinuts;
    }

    public void setAttentionCompare(float attentionCompare) {
        this.attentionCompare = attentionCompare;
    }

    public void setAttentionDecline(boolean attentionDecline) {
        this.attentionDecline = attentionDecline;
    }

    public void setAttentionDiff(int attentionDiff) {
        this.attentionDiff = attentionDiff;
    }

    public void setAttentionScore(int attentionScore) {
        this.attentionScore = attentionScore;
    }

    public void setBloxAlarmEnabled(boolean bloxAlarmEnabled) {
        isBloxAlarmEnabled = bloxAlarmEnabled;
    }

    public void setBrainUpdateDate(String brainUpdateDate) {
        this.brainUpdateDate = brainUpdateDate;
    }

    public void setCompleteAnimationDate(String completeAnimationDate) {
        this.completeAnimationDate = completeAnimationDate;
    }

    /**
     * Storing null makes the next getCurrentGamesDate call fill in today's date again.
     */
    public void setCurrentGamesDate(String date) {
        this.currentGamesDate = date;
    }

    public void setDailyAlarmEnabled(boolean dailyAlarmEnabled) {
        isDailyAlarmEnabled = dailyAlarmEnabled;
    }

    public void setDailyAlarmHours(int dailyAlarmHours) {
        this.dailyAlarmHours = dailyAlarmHours;
    }

    public void setDailyAlarmMinuts(int dailyAlarmMinuts) {
        this.dailyAlarmMinuts = dailyAlarmMinuts;
    }

    /**
     * A null stored here is parceled and read back as null, so getEventGamesLevels can then return
     * null.
     */
    public void setEventGamesLevels(Hashtable<Integer, Hashtable<Integer, Integer>> eventGamesLevels) {
        this.eventGamesLevels = eventGamesLevels;
    }

    public void setFinishedFirstSession(boolean finishedFirstSession) {
        this.finishedFirstSession = finishedFirstSession;
    }

    public void setFinishedGoals(boolean finishedGoals) {
        this.finishedGoals = finishedGoals;
    }

    public void setFinishedSetup(boolean finishedSetup) {
        this.finishedSetup = finishedSetup;
    }

    public void setFirstStatsData(BrainXML firstStatsData) {
        this.firstStatsData = firstStatsData;
    }

    public void setFirstTimeRotation(boolean firstTimeRotation) {
        isFirstTimeRotation = firstTimeRotation;
    }

    public void setFlexibilityCompare(float flexibilityCompare) {
        this.flexibilityCompare = flexibilityCompare;
    }

    public void setFlexibilityDecline(boolean flexibilityDecline) {
        this.flexibilityDecline = flexibilityDecline;
    }

    public void setFlexibilityDiff(int flexibilityDiff) {
        this.flexibilityDiff = flexibilityDiff;
    }

    public void setFlexibilityScore(int flexibilityScore) {
        this.flexibilityScore = flexibilityScore;
    }

    public void setFollowedFacebook(int followedFacebook) {
        this.followedFacebook = followedFacebook;
    }

    public void setFollowedInstagram(int followedInstagram) {
        this.followedInstagram = followedInstagram;
    }

    public void setFollowedTwitter(int followedTwitter) {
        this.followedTwitter = followedTwitter;
    }

    public void setFullWorkoutRewardDate(String fullWorkoutRewardDate) {
        this.fullWorkoutRewardDate = fullWorkoutRewardDate;
    }

    public void setGamesDates(Hashtable<String, Object> gamesDates) {
        this.gamesDates = gamesDates;
    }

    public void setGamesLevels(Hashtable<Integer, Object> gamesLevels) {
        this.gamesLevels = gamesLevels;
    }

    public void setGamesStats(Hashtable<Integer, Object> gamesStats) {
        this.gamesStats = gamesStats;
    }

    public void setGoalsArray(ArrayList<Integer> goalsArray) {
        this.goalsArray = goalsArray;
    }

    /**
     * The map is stored as given. The receiving side of a parcel copies its entries into a new
     * HashMap, so a LinkedHashMap or any other map type passed here is not kept across the parcel,
     * and the entry order may change.
     */
    public void setIabPlans(Map<String, SkuDetails> iabPlans) {
        this.iabPlans = iabPlans;
    }

    public void setIqCompare(float iqCompare) {
        this.iqCompare = iqCompare;
    }

    public void setIqDecline(boolean iqDecline) {
        this.iqDecline = iqDecline;
    }

    public void setIqDiff(int iqDiff) {
        this.iqDiff = iqDiff;
    }

    public void setIqScore(int iqScore) {
        this.iqScore = iqScore;
    }

    public void setLanguageCompare(float languageCompare) {
        this.languageCompare = languageCompare;
    }

    public void setLanguageDiff(int languageDiff) {
        this.languageDiff = languageDiff;
    }

    public void setLanguageScore(int languageScore) {
        this.languageScore = languageScore;
    }

    public void setLastAppReminderIndex(int lastAppReminderIndex) {
        this.lastAppReminderIndex = lastAppReminderIndex;
    }

    public void setLastDailyReminderIndex(int lastDailyReminderIndex) {
        this.lastDailyReminderIndex = lastDailyReminderIndex;
    }

    public void setLastPlayedDate(String date) {
        this.lastPlayedDate = date;
    }

    public void setLastScoreCompare(float lastScoreCompare) {
        this.lastScoreCompare = lastScoreCompare;
    }

    public void setLimitDailyAlarm(boolean limitDailyAlarm) {
        this.limitDailyAlarm = limitDailyAlarm;
    }

    public void setLimitDailyAlarmDays(ArrayList<String> limitDailyAlarmDays) {
        this.limitDailyAlarmDays = limitDailyAlarmDays;
    }

    public void setLocalEventScoreStamps(ArrayList<EventScoreStamp> localEventScoreStamps) {
        this.localEventScoreStamps = localEventScoreStamps;
    }

    public void setLocalScoreStamps(ArrayList<ScoreStamp> localScoreStamps) {
        this.localScoreStamps = localScoreStamps;
    }

    public void setMathCompare(float mathCompare) {
        this.mathCompare = mathCompare;
    }

    public void setMathDiff(int mathDiff) {
        this.mathDiff = mathDiff;
    }

    public void setMathScore(int mathScore) {
        this.mathScore = mathScore;
    }

    public void setMaxStreak(int maxStreak) {
        this.maxStreak = maxStreak;
    }

    public void setMemoryCompare(float memoryCompare) {
        this.memoryCompare = memoryCompare;
    }

    public void setMemoryDecline(boolean memoryDecline) {
        this.memoryDecline = memoryDecline;
    }

    public void setMemoryDiff(int memoryDiff) {
        this.memoryDiff = memoryDiff;
    }

    public void setMemoryScore(int memoryScore) {
        this.memoryScore = memoryScore;
    }

    public void setMusicON(boolean musicON) {
        isMusicON = musicON;
    }

    public void setPendingEventScoreStamps(ArrayList<EventScoreStamp> pendingEventScoreStamps) {
        this.pendingEventScoreStamps = pendingEventScoreStamps;
    }

    public void setPendingScoreStamps(ArrayList<ScoreStamp> pendingScoreStamps) {
        this.pendingScoreStamps = pendingScoreStamps;
    }

    public void setPlayedDates(ArrayList<String> playedDates) {
        this.playedDates = playedDates;
    }

    public void setProblemSolvingCompare(float problemSolvingCompare) {
        this.problemSolvingCompare = problemSolvingCompare;
    }

    public void setProblemSolvingDecline(boolean problemSolvingDecline) {
        this.problemSolvingDecline = problemSolvingDecline;
    }

    public void setProblemSolvingScore(int problemSolvingScore) {
        this.problemSolvingScore = problemSolvingScore;
    }

    public void setProblemsolvingDiff(int problemsolvingDiff) {
        this.problemsolvingDiff = problemsolvingDiff;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setPurchasedProduct(Purchase purchasedProduct) {
        this.purchasedProduct = purchasedProduct;
    }

    /**
     * Despite the parameter name, this sets only remoteSubscribed and leaves the local subscribed
     * flag untouched.
     */
    public void setRemoteSubscribed(boolean subscribed) {
        this.remoteSubscribed = subscribed;
    }

    public void setRemoteSubscriptionExpiry(String remoteSubscriptionExpiry) {
        this.remoteSubscriptionExpiry = remoteSubscriptionExpiry;
    }

    public void setRemoteSubscriptionFirst(String remoteSubscriptionFirst) {
        this.remoteSubscriptionFirst = remoteSubscriptionFirst;
    }

    public void setRemoteSubscriptionSKU(String remoteSubscriptionSKU) {
        this.remoteSubscriptionSKU = remoteSubscriptionSKU;
    }

    public void setRemoteSubscriptionStart(String remoteSubscriptionStart) {
        this.remoteSubscriptionStart = remoteSubscriptionStart;
    }

    public void setRemoteSubscriptionType(int remoteSubscriptionType) {
        this.remoteSubscriptionType = remoteSubscriptionType;
    }

    public void setRewardDates(Hashtable<String, Object> rewardDates) {
        this.rewardDates = rewardDates;
    }

    public void setRewardIndex(int rewardIndex) {
        this.rewardIndex = rewardIndex;
    }

    public void setSendingEventScoreStamps(ArrayList<EventScoreStamp> sendingEventScoreStamps) {
        this.sendingEventScoreStamps = sendingEventScoreStamps;
    }

    public void setSendingScoreStamps(ArrayList<ScoreStamp> sendingScoreStamps) {
        this.sendingScoreStamps = sendingScoreStamps;
    }

    public void setSentEventScoreStamps(ArrayList<EventScoreStamp> sentEventScoreStamps) {
        this.sentEventScoreStamps = sentEventScoreStamps;
    }

    public void setSentScoreStamps(ArrayList<ScoreStamp> sentScoreStamps) {
        this.sentScoreStamps = sentScoreStamps;
    }

    public void setSoundEffectsON(boolean soundEffectsON) {
        isSoundEffectsON = soundEffectsON;
    }

    public void setSpeedCompare(float speedCompare) {
        this.speedCompare = speedCompare;
    }

    public void setSpeedDecline(boolean speedDecline) {
        this.speedDecline = speedDecline;
    }

    public void setSpeedDiff(int speedDiff) {
        this.speedDiff = speedDiff;
    }

    public void setSpeedScore(int speedScore) {
        this.speedScore = speedScore;
    }

    /**
     * Sets only the local flag; remoteSubscribed is left as it is.
     */
    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public void setSubscriptionDetails(SkuDetails subscriptionDetails) {
        this.subscriptionDetails = subscriptionDetails;
    }

    public void setSubscriptionExpiry(String subscriptionExpiry) {
        this.subscriptionExpiry = subscriptionExpiry;
    }

    public void setSubscriptionFirst(String subscriptionFirst) {
        this.subscriptionFirst = subscriptionFirst;
    }

    public void setSubscriptionSKU(String subscriptionSKU) {
        this.subscriptionSKU = subscriptionSKU;
    }

    public void setSubscriptionStart(String subscriptionStart) {
        this.subscriptionStart = subscriptionStart;
    }

    public void setSubscriptionType(int subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public void setTodayGames(ArrayList<Integer> todayGames) {
        this.todayGames = todayGames;
    }

    public void setTodayGamesDates(Hashtable<String, Object> todayGamesDates) {
        this.todayGamesDates = todayGamesDates;
    }

    public void setTopGamesLevels(Hashtable<Integer, Object> topGamesLevels) {
        this.topGamesLevels = topGamesLevels;
    }

    public void setTopGamesScores(Hashtable<Integer, Object> topGamesScores) {
        this.topGamesScores = topGamesScores;
    }

    public void setTopGamesStats(Hashtable<Integer, Object> topGamesStats) {
        this.topGamesStats = topGamesStats;
    }

    public void setTotalGamesPlayed(int totalGamesPlayed) {
        this.totalGamesPlayed = totalGamesPlayed;
    }

    public void setUsedRewardDates(Hashtable<String, Object> usedRewardDates) {
        this.usedRewardDates = usedRewardDates;
    }

    public void setWorkoutDates(Hashtable<String, Object> workoutDates) {
        this.workoutDates = workoutDates;
    }

    /**
     * The raw Hashtable casts from readSerializable need this suppression. The table contents are
     * not checked against their declared key and value types here, so a wrong type shows up only
     * when an element is used.
     */
    @SuppressWarnings("unchecked")
    protected Player(Parcel in) {
        age = in.readLong();
        iqScore = in.readInt();
        memoryScore = in.readInt();
        attentionScore = in.readInt();
        flexibilityScore = in.readInt();
        speedScore = in.readInt();
        problemSolvingScore = in.readInt();
        iqCompare = in.readFloat();
        memoryCompare = in.readFloat();
        attentionCompare = in.readFloat();
        flexibilityCompare = in.readFloat();
        speedCompare = in.readFloat();
        problemSolvingCompare = in.readFloat();
        // brainUpdateDate is read between the compare floats and the decline bytes, because that
        // is where writeToParcel puts it, not where it is declared.
        brainUpdateDate = in.readString();
        // Any nonzero byte reads as true, and writeToParcel only ever writes 0x01 or 0x00.
        iqDecline = in.readByte() != 0x00;
        memoryDecline = in.readByte() != 0x00;
        attentionDecline = in.readByte() != 0x00;
        flexibilityDecline = in.readByte() != 0x00;
        speedDecline = in.readByte() != 0x00;
        problemSolvingDecline = in.readByte() != 0x00;
        finishedFirstSession = in.readByte() != 0x00;
        totalGamesPlayed = in.readInt();
        // A table written as null comes back as null here and replaces the field's empty
        // Hashtable.
        workoutDates = (Hashtable) in.readSerializable();
        gamesDates = (Hashtable) in.readSerializable();
        topGamesScores = (Hashtable) in.readSerializable();
        topGamesStats = (Hashtable) in.readSerializable();
        gamesLevels = (Hashtable) in.readSerializable();
        todayGamesDates = (Hashtable) in.readSerializable();
        usedRewardDates = (Hashtable) in.readSerializable();
        rewardDates = (Hashtable) in.readSerializable();
        // readList fills a list that already exists, so a new ArrayList is made first. Integer's
        // class loader is passed for reading the elements.
        goalsArray = new ArrayList<Integer>();
        in.readList(goalsArray, Integer.class.getClassLoader());
        todayGames = new ArrayList<Integer>();
        in.readList(todayGames, Integer.class.getClassLoader());
        // Returns null for a list that was written as null.
        playedDates = in.createStringArrayList();
        currentGamesDate = in.readString();
        lastPlayedDate = in.readString();
        completeAnimationDate = in.readString();
        // Each createTypedArrayList builds a new list through ScoreStamp.CREATOR and returns null
        // if the list was written as null.
        pendingScoreStamps = in.createTypedArrayList(ScoreStamp.CREATOR);
        sendingScoreStamps = in.createTypedArrayList(ScoreStamp.CREATOR);
        sentScoreStamps = in.createTypedArrayList(ScoreStamp.CREATOR);
        localScoreStamps = in.createTypedArrayList(ScoreStamp.CREATOR);
        finishedSetup = in.readByte() != 0x00;
        finishedGoals = in.readByte() != 0x00;
        subscribed = in.readByte() != 0x00;
        subscriptionType = in.readInt();
        // readParcelable returns null when writeParcelable was given null.
        subscriptionDetails = (SkuDetails) in.readParcelable(SkuDetails.class.getClassLoader());
        // Example: a map with keys A and B is written as the count 2, then A with its SkuDetails,
        // then B with its SkuDetails. The loop reads the 2 and then two key and value pairs in
        // that order. A count of 0 gives an empty HashMap, so iabPlans is never null after this
        // constructor.
        int plansSize = in.readInt();
        // The count is used as the initial capacity, so a count of 0 creates an empty map that
        // grows when needed.
        iabPlans = new HashMap<>(plansSize);
        for (int i = 0; i < plansSize; i++) {
            String key = in.readString();
            SkuDetails details = (SkuDetails) in.readParcelable(SkuDetails.class.getClassLoader());
            iabPlans.put(key, details);
        }
        purchasedProduct = (Purchase) in.readParcelable(Purchase.class.getClassLoader());
        subscriptionFirst = in.readString();
        subscriptionStart = in.readString();
        subscriptionExpiry = in.readString();
        maxStreak = in.readInt();
        isDailyAlarmEnabled = in.readByte() != 0x00;
        dailyAlarmHours = in.readInt();
        dailyAlarmMinuts = in.readInt();
        lastDailyReminderIndex = in.readInt();
        appAlarmDays = in.createStringArrayList();
        appAlarmHours = in.readInt();
        appAlarmMinuts = in.readInt();
        lastAppReminderIndex = in.readInt();
        isSoundEffectsON = in.readByte() != 0x00;
        isMusicON = in.readByte() != 0x00;
        isFirstTimeRotation = in.readByte() != 0x00;
        followedFacebook = in.readInt();
        followedInstagram = in.readInt();
        followedTwitter = in.readInt();
        rewardIndex = in.readInt();
        // topGamesLevels and gamesStats are read here, well after the other tables, to match their
        // late place in writeToParcel.
        topGamesLevels = (Hashtable) in.readSerializable();
        gamesStats = (Hashtable) in.readSerializable();
        limitDailyAlarmDays = in.createStringArrayList();
        limitDailyAlarm = in.readByte() != 0x00;
        fullWorkoutRewardDate = in.readString();
        mathScore = in.readInt();
        languageScore = in.readInt();
        mathCompare = in.readFloat();
        languageCompare = in.readFloat();
        // BrainXML's class loader lets readParcelable find the right creator; a null written value
        // reads back as null.
        firstStatsData = (BrainXML) in.readParcelable(BrainXML.class.getClassLoader());
        appSetupAlarmDays = in.createStringArrayList();
        appSetupAlarmHours = in.readInt();
        appSetupAlarmMinuts = in.readInt();
        lastScoreCompare = in.readFloat();
        iqDiff = in.readInt();
        memoryDiff = in.readInt();
        attentionDiff = in.readInt();
        flexibilityDiff = in.readInt();
        speedDiff = in.readInt();
        problemsolvingDiff = in.readInt();
        mathDiff = in.readInt();
        languageDiff = in.readInt();
        // The remote subscription fields, subscriptionSKU and purchaseToken are read in the block
        // order used by writeToParcel.
        remoteSubscribed = in.readByte() != 0x00;
        remoteSubscriptionType = in.readInt();
        remoteSubscriptionFirst = in.readString();
        remoteSubscriptionStart = in.readString();
        remoteSubscriptionExpiry = in.readString();
        remoteSubscriptionSKU = in.readString();
        subscriptionSKU = in.readString();
        purchaseToken = in.readString();
        isBloxAlarmEnabled = in.readByte() != 0x00;
        // The event stamp lists are rebuilt through EventScoreStamp.CREATOR in pending, sending,
        // sent, local order.
        pendingEventScoreStamps = in.createTypedArrayList(EventScoreStamp.CREATOR);
        sendingEventScoreStamps = in.createTypedArrayList(EventScoreStamp.CREATOR);
        sentEventScoreStamps = in.createTypedArrayList(EventScoreStamp.CREATOR);
        localEventScoreStamps = in.createTypedArrayList(EventScoreStamp.CREATOR);
        // This is the last value in the layout. Any field added to the end of writeToParcel must
        // be read after this one.
        eventGamesLevels = (Hashtable) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here pairs with the read at the same position in the Parcel constructor.
        // Those two methods are the only record of the parcel layout.
        dest.writeLong(age);
        dest.writeInt(iqScore);
        dest.writeInt(memoryScore);
        dest.writeInt(attentionScore);
        dest.writeInt(flexibilityScore);
        dest.writeInt(speedScore);
        dest.writeInt(problemSolvingScore);
        dest.writeFloat(iqCompare);
        dest.writeFloat(memoryCompare);
        dest.writeFloat(attentionCompare);
        dest.writeFloat(flexibilityCompare);
        dest.writeFloat(speedCompare);
        dest.writeFloat(problemSolvingCompare);
        // Written here, between the compare floats and the decline flags, to match the
        // constructor's read order.
        dest.writeString(brainUpdateDate);
        // Each boolean becomes one byte; the constructor turns any nonzero byte back into true.
        dest.writeByte((byte) (iqDecline ? 0x01 : 0x00));
        dest.writeByte((byte) (memoryDecline ? 0x01 : 0x00));
        dest.writeByte((byte) (attentionDecline ? 0x01 : 0x00));
        dest.writeByte((byte) (flexibilityDecline ? 0x01 : 0x00));
        dest.writeByte((byte) (speedDecline ? 0x01 : 0x00));
        dest.writeByte((byte) (problemSolvingDecline ? 0x01 : 0x00));
        dest.writeByte((byte) (finishedFirstSession ? 0x01 : 0x00));
        dest.writeInt(totalGamesPlayed);
        // Each table goes out through Java serialization as one object. A null table is written as
        // null, and a non-serializable value makes this call throw.
        dest.writeSerializable(workoutDates);
        dest.writeSerializable(gamesDates);
        dest.writeSerializable(topGamesScores);
        dest.writeSerializable(topGamesStats);
        dest.writeSerializable(gamesLevels);
        dest.writeSerializable(todayGamesDates);
        dest.writeSerializable(usedRewardDates);
        dest.writeSerializable(rewardDates);
        // writeList tags each element with its type, and readList uses the tag to rebuild the
        // Integer.
        dest.writeList(goalsArray);
        dest.writeList(todayGames);
        dest.writeStringList(playedDates);
        // The field is written directly, not through getCurrentGamesDate. A null date therefore
        // stays null, and the receiving Player's getter fills in its own date when first read.
        dest.writeString(currentGamesDate);
        dest.writeString(lastPlayedDate);
        dest.writeString(completeAnimationDate);
        // writeTypedList calls each ScoreStamp's writeToParcel in list order and writes -1 for a
        // null list.
        dest.writeTypedList(pendingScoreStamps);
        dest.writeTypedList(sendingScoreStamps);
        dest.writeTypedList(sentScoreStamps);
        dest.writeTypedList(localScoreStamps);
        dest.writeByte((byte) (finishedSetup ? 0x01 : 0x00));
        dest.writeByte((byte) (finishedGoals ? 0x01 : 0x00));
        dest.writeByte((byte) (subscribed ? 0x01 : 0x00));
        dest.writeInt(subscriptionType);
        // A null subscriptionDetails is written as null and read back as null.
        dest.writeParcelable(subscriptionDetails, flags);
        // A null iabPlans is written as a count of 0 and no entries. It has no
        // initializer and a Player built with the no-argument constructor holds null until
        // setIabPlans is called.
        dest.writeInt(iabPlans == null ? 0 : iabPlans.size());
        // Each entry goes out as its key string followed by its SkuDetails, the exact pair the
        // constructor's loop reads back.
        for (Map.Entry<String, SkuDetails> e : (iabPlans == null ? new HashMap<String, SkuDetails>() : iabPlans).entrySet()) {
            dest.writeString(e.getKey());
            dest.writeParcelable(e.getValue(), flags);
        }
        // Written right after the plan entries, so the constructor reads it only once the loop has
        // consumed every pair.
        dest.writeParcelable(purchasedProduct, flags);
        dest.writeString(subscriptionFirst);
        dest.writeString(subscriptionStart);
        dest.writeString(subscriptionExpiry);
        dest.writeInt(maxStreak);
        dest.writeByte((byte) (isDailyAlarmEnabled ? 0x01 : 0x00));
        dest.writeInt(dailyAlarmHours);
        dest.writeInt(dailyAlarmMinuts);
        dest.writeInt(lastDailyReminderIndex);
        dest.writeStringList(appAlarmDays);
        dest.writeInt(appAlarmHours);
        dest.writeInt(appAlarmMinuts);
        dest.writeInt(lastAppReminderIndex);
        dest.writeByte((byte) (isSoundEffectsON ? 0x01 : 0x00));
        dest.writeByte((byte) (isMusicON ? 0x01 : 0x00));
        dest.writeByte((byte) (isFirstTimeRotation ? 0x01 : 0x00));
        dest.writeInt(followedFacebook);
        dest.writeInt(followedInstagram);
        dest.writeInt(followedTwitter);
        dest.writeInt(rewardIndex);
        // These two tables come late in the layout, and the constructor reads them at this same
        // point.
        dest.writeSerializable(topGamesLevels);
        dest.writeSerializable(gamesStats);
        dest.writeStringList(limitDailyAlarmDays);
        dest.writeByte((byte) (limitDailyAlarm ? 0x01 : 0x00));
        dest.writeString(fullWorkoutRewardDate);
        dest.writeInt(mathScore);
        dest.writeInt(languageScore);
        dest.writeFloat(mathCompare);
        dest.writeFloat(languageCompare);
        // firstStatsData goes through BrainXML's own parcel code; null is carried as null.
        dest.writeParcelable(firstStatsData, flags);
        dest.writeStringList(appSetupAlarmDays);
        dest.writeInt(appSetupAlarmHours);
        dest.writeInt(appSetupAlarmMinuts);
        dest.writeFloat(lastScoreCompare);
        dest.writeInt(iqDiff);
        dest.writeInt(memoryDiff);
        dest.writeInt(attentionDiff);
        dest.writeInt(flexibilityDiff);
        dest.writeInt(speedDiff);
        dest.writeInt(problemsolvingDiff);
        dest.writeInt(mathDiff);
        dest.writeInt(languageDiff);
        // The remote subscription block, subscriptionSKU and purchaseToken follow the diffs in
        // this order.
        dest.writeByte((byte) (remoteSubscribed ? 0x01 : 0x00));
        dest.writeInt(remoteSubscriptionType);
        dest.writeString(remoteSubscriptionFirst);
        dest.writeString(remoteSubscriptionStart);
        dest.writeString(remoteSubscriptionExpiry);
        dest.writeString(remoteSubscriptionSKU);
        dest.writeString(subscriptionSKU);
        dest.writeString(purchaseToken);
        dest.writeByte((byte) (isBloxAlarmEnabled ? 0x01 : 0x00));
        // The event stamp lists are written in pending, sending, sent, local order, matching the
        // reads.
        dest.writeTypedList(pendingEventScoreStamps);
        dest.writeTypedList(sendingEventScoreStamps);
        dest.writeTypedList(sentEventScoreStamps);
        dest.writeTypedList(localEventScoreStamps);
        // This is the final write. New fields added after it must also be read after
        // eventGamesLevels in the constructor.
        dest.writeSerializable(eventGamesLevels);
    }

    /**
     * Android finds this static field by name when it rebuilds a Player from a parcel.
     * createFromParcel hands the parcel to the protected constructor.
     */
    public static final Parcelable.Creator<Player> CREATOR = new Parcelable.Creator<Player>() {
        @Override
        public Player createFromParcel(Parcel in) {
            return new Player(in);
        }

        @Override
        public Player[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new Player[size];
        }
    };
}
