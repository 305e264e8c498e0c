/*
 * Holds one user's profile, progress, reminder, consent, account, subscription and feature-flag
 * values as plain mutable fields, and lets Android pass the whole set between components as a
 * Parcel. Callers build an instance with the no-argument constructor and fill it through the
 * setters, or get one back through CREATOR, which hands the Parcel to the protected constructor.
 * writeToParcel and that constructor form a pair: each of the 81 fields is written once and read
 * once, in one fixed order, and the reader must follow the writer exactly. No method checks or
 * links values, and every setter stores its argument as given.
 */
package com.alrilin.android.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable lets instances travel inside Intents and Bundles: the framework calls writeToParcel
 * to flatten an object and uses CREATOR to rebuild it. Nothing here overrides equals or hashCode,
 * so two instances holding the same values still compare by identity.
 */
public class UserData implements Parcelable {

    /**
     * Starts as the string "0" rather than empty, as accountId does, and getUserId returns that
     * value on a fresh instance until setUserId runs.
     */
    private String userId = "0";
    /**
     * Most String fields start as "" so that their getters return no null on a fresh instance.
     * subjectToGdpr is the one String without an initializer.
     */
    private String pushToken = "";
    /**
     * Has no initializer, so a new instance holds 0 here until setPlayerAge is called. The same
     * holds for every other int or boolean declared without a value.
     */
    private int playerAge;
    private String gender = "";
    private String email = "";
    /**
     * Starts false explicitly. Its getter is isUpdatedXML and its parcel position is the first
     * byte after email.
     */
    private boolean updatedXML = false;
    private int scoreAdIndex = 0;
    private int referredUsers = 0;
    private int redeemedUsers = 0;
    private int showedDealPopup = 0;
    private boolean isReferred = false;
    private int offerScreenViews = 0;
    private boolean openedStatsView = false;
    /**
     * These counters and the long timestamp below all start at 0, and their setters accept any
     * value, negatives included.
     */
    private int localNotificationDays = 0;
    private long lastNotificationTime = 0;
    private int lifetimeIterationPerSession = 0;
    private int lifetimeSessions = 0;
    private String lastDailyReminderDate = "";
    private String lastAppReminderDate = "";
    /**
     * An int code that this class gives no meaning to. It stores whatever setConsentResponse
     * receives and parcels it as an int.
     */
    private int consentResponse = 0;
    /**
     * Declared without a value, so unlike the other Strings it is null on a fresh instance and
     * getSubjectToGdpr returns null until it is set. Parcel.writeString accepts null and
     * readString gives null back, so the null survives a round trip.
     */
    private String subjectToGdpr;
    private boolean ratedApp;

    /**
     * Of the streak-deal fields, only streakDealGainedMsg, streakCredits and dealViews have
     * initializers. allowStreakDeal, gotStreakDeal and setDealViewsForOldUser therefore begin
     * false, and streakDealShown begins 0.
     */
    private boolean allowStreakDeal;
    private int streakDealShown;
    private boolean gotStreakDeal;
    private String streakDealGainedMsg = "";
    private int streakCredits = 0;
    private int dealViews = 0;
    private boolean setDealViewsForOldUser;

    private boolean grantedConsent = false;
    private int lastStreak = 0;
    private int lostStreak = 0;
    private int showedLostStreakPopup = 0;
    private boolean choseNewGoals = false;
    private boolean choseSingleGoals = false;
    /**
     * Declared with the goal fields, but writeToParcel and the Parcel constructor place
     * addSelection and channelSelection near the end, after submittedConsentToServer. The parcel
     * order does not follow the declaration order.
     */
    private int addSelection;
    private int channelSelection;
    private String lastAppSetupReminderDate = "";
    private boolean validatedEarlyRating = false;
    private String validatedRatingDay = "";
    private String secondDayMessage = "";
    private String brainDiffDate = "";
    private int showSubscriptionOnHoldPopup = 0;
    private int showedSwitchTutorial = 0;
    private int showedHelpTutorial = 0;
    private String switchDate = "";
    private int switchWorkout;
    private int switchGameType;

    /**
     * A long with no initializer, so it is 0 until setBackgroundTime runs. It travels through
     * writeLong and readLong, which keep the full 64-bit value.
     */
    private long backgroundTime;

    /**
     * The account Strings start empty, except accountId, which starts as "0" to match userId.
     */
    private String accountFullName = "";
    private String accountEmail = "";
    private String accountId = "0";
    /**
     * Holds whatever String setAccountPwd receives and is written to the Parcel alongside the
     * other account fields.
     */
    private String accountPwd = "";
    private String accountImageUrl = "";
    /**
     * The field is named isLoggedIn, while its accessors are setLoggedIn and isLoggedIn().
     */
    private boolean isLoggedIn;
    private String newAccount = "";

    private boolean localSubscribed;
    /**
     * Starts at -1, not 0, so a fresh instance can be told apart from one whose type was set to 0.
     * localSubscribed, declared just above without a value, starts false.
     */
    private int localSubscriptionType = -1;
    private String localSubscriptionFirst = "";
    private String localSubscriptionStart = "";
    private String localSubscriptionExpiry = "";
    private String localSubscriptionSKU = "";
    private String localPurchaseToken = "";

    /**
     * Starts empty and is parceled right after the subscription Strings.
     */
    private String installReferrerUrl = "";

    private boolean finishedBloxTutorial = false;
    private boolean isBloxGameCached = false;
    /**
     * Starts at 18. setBloxAlarmHour stores any int, so nothing in this class keeps the value
     * within a range.
     */
    private int bloxAlarmHour = 18;
    private String lastBloxReminderDate = "";
    private String trackBloxFirstGameDate = "";
    private boolean changedBloxTheme = false;
    private boolean dismissedBloxThemeTip = false;
    private boolean submittedConsentToServer = false;
    /**
     * Starts at 2, unlike the int counters around it, which start at 0.
     */
    private int lastStreakState = 2;
    private int streakDealPoints = 0;
    private int accountOnHold = 0;
    private boolean adjustEnabled = false;
    private boolean proUser = false;
    private boolean bloxAdsEnabled = false;
    private boolean finishedSetup = false;
    private boolean themeUnlocked = false;
    /**
     * A long that starts at 0. It is the last value written to and read from the Parcel.
     */
    private long lastRemindersSync = 0;

    /**
     * Like every accessor in this class, this getter and its setter below read or write the field
     * directly, with no checks and no side effects.
     */
    public int getLastStreakState() {
        return lastStreakState;
    }

    public void setLastStreakState(int lastStreakState) {
        this.lastStreakState = lastStreakState;
    }

    public int getStreakDealPoints() {
        return streakDealPoints;
    }

    public void setStreakDealPoints(int streakDealPoints) {
        this.streakDealPoints = streakDealPoints;
    }

    public int getAccountOnHold() {
        return accountOnHold;
    }

    public void setAccountOnHold(int accountOnHold) {
        this.accountOnHold = accountOnHold;
    }

    public boolean isAdjustEnabled() {
        return adjustEnabled;
    }

    public void setAdjustEnabled(boolean adjustEnabled) {
        this.adjustEnabled = adjustEnabled;
    }

    public boolean isProUser() {
        return proUser;
    }

    public void setProUser(boolean proUser) {
        this.proUser = proUser;
    }

    public boolean isBloxAdsEnabled() {
        return bloxAdsEnabled;
    }

    public void setBloxAdsEnabled(boolean bloxAdsEnabled) {
        this.bloxAdsEnabled = bloxAdsEnabled;
    }

    public boolean isFinishedSetup() {
        return finishedSetup;
    }

    public void setFinishedSetup(boolean finishedSetup) {
        this.finishedSetup = finishedSetup;
    }

    public boolean isThemeUnlocked() {
        return themeUnlocked;
    }

    public void setThemeUnlocked(boolean themeUnlocked) {
        this.themeUnlocked = themeUnlocked;
    }

    public long getLastRemindersSync() {
        return lastRemindersSync;
    }

    public void setLastRemindersSync(long lastRemindersSync) {
        this.lastRemindersSync = lastRemindersSync;
    }

    /**
     * Returns "0" on a fresh instance, and null after setUserId(null), because the setter accepts
     * null.
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Getter for dismissedBloxThemeTip that reuses the field's own name, with no is or get prefix.
     * Its setter is setDismissedBloxThemeTip.
     */
    public boolean dismissedBloxThemeTip() {
        return dismissedBloxThemeTip;
    }

    public String getAccountEmail() {
        return accountEmail;
    }

    public String getAccountFullName() {
        return accountFullName;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountImageUrl() {
        return accountImageUrl;
    }

    public String getAccountPwd() {
        return accountPwd;
    }

    public int getAddSelection() {
        return addSelection;
    }

    public long getBackgroundTime() {
        return backgroundTime;
    }

    public int getBloxAlarmHour() {
        return bloxAlarmHour;
    }

    public String getBrainDiffDate() {
        return brainDiffDate;
    }

    public int getChannelSelection() {
        return channelSelection;
    }

    public int getConsentResponse() {
        return consentResponse;
    }

    public int getDealViews() {
        return dealViews;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getInstallReferrerUrl() {
        return installReferrerUrl;
    }

    public String getLastAppReminderDate() {
        return lastAppReminderDate;
    }

    public String getLastAppSetupReminderDate() {
        return lastAppSetupReminderDate;
    }

    public String getLastBloxReminderDate() {
        return lastBloxReminderDate;
    }

    public String getLastDailyReminderDate() {
        return lastDailyReminderDate;
    }

    public long getLastNotificationTime() {
        return lastNotificationTime;
    }

    public int getLastStreak() {
        return lastStreak;
    }

    public int getLifetimeIterationPerSession() {
        return lifetimeIterationPerSession;
    }

    public int getLifetimeSessions() {
        return lifetimeSessions;
    }

    public int getLocalNotificationDays() {
        return localNotificationDays;
    }

    public String getLocalPurchaseToken() {
        return localPurchaseToken;
    }

    public String getLocalSubscriptionExpiry() {
        return localSubscriptionExpiry;
    }

    public String getLocalSubscriptionFirst() {
        return localSubscriptionFirst;
    }

    public String getLocalSubscriptionSKU() {
        return localSubscriptionSKU;
    }

    public String getLocalSubscriptionStart() {
        return localSubscriptionStart;
    }

    public int getLocalSubscriptionType() {
        return localSubscriptionType;
    }

    public int getLostStreak() {
        return lostStreak;
    }

    public String getNewAccount() {
        return newAccount;
    }

    public int getOfferScreenViews() {
        return offerScreenViews;
    }

    public int getPlayerAge() {
        return playerAge;
    }

    public String getPushToken() {
        return pushToken;
    }

    public int getRedeemedUsers() {
        return redeemedUsers;
    }

    public int getReferredUsers() {
        return referredUsers;
    }

    public int getScoreAdIndex() {
        return scoreAdIndex;
    }

    public String getSecondDayMessage() {
        return secondDayMessage;
    }

    public int getShowSubscriptionOnHoldPopup() {
        return showSubscriptionOnHoldPopup;
    }

    public int getShowedDealPopup() {
        return showedDealPopup;
    }

    public int getShowedHelpTutorial() {
        return showedHelpTutorial;
    }

    public int getShowedLostStreakPopup() {
        return showedLostStreakPopup;
    }

    public int getShowedSwitchTutorial() {
        return showedSwitchTutorial;
    }

    public int getStreakCredits() {
        return streakCredits;
    }

    public String getStreakDealGainedMsg() {
        return streakDealGainedMsg;
    }

    public int getStreakDealShown() {
        return streakDealShown;
    }

    public String getSubjectToGdpr() {
        return subjectToGdpr;
    }

    /**
     * Returns a boolean through a get prefix rather than is. It pairs with
     * setSubmittedConsentToServer.
     */
    public boolean getSubmittedConsentToServer() {
        return submittedConsentToServer;
    }

    public String getSwitchDate() {
        return switchDate;
    }

    public int getSwitchGameType() {
        return switchGameType;
    }

    public int getSwitchWorkout() {
        return switchWorkout;
    }

    public String getTrackBloxFirstGameDate() {
        return trackBloxFirstGameDate;
    }

    public String getValidatedRatingDay() {
        return validatedRatingDay;
    }

    public boolean isAllowStreakDeal() {
        return allowStreakDeal;
    }

    public boolean isBloxGameCached() {
        return isBloxGameCached;
    }

    /**
     * Reads changedBloxTheme. The setter with the matching name is setBloxThemeChanged, so neither
     * accessor carries the field's name.
     */
    public boolean isBloxThemeChanged() {
        return changedBloxTheme;
    }

    public boolean isChoseNewGoals() {
        return choseNewGoals;
    }

    public boolean isChoseSingleGoals() {
        return choseSingleGoals;
    }

    public boolean isFinishedBloxTutorial() {
        return finishedBloxTutorial;
    }

    public boolean isGotStreakDeal() {
        return gotStreakDeal;
    }

    public boolean isGrantedConsent() {
        return grantedConsent;
    }

    public boolean isLocalSubscribed() {
        return localSubscribed;
    }

    public boolean isLoggedIn() {
        return isLoggedIn;
    }

    public boolean isOpenedStatsView() {
        return openedStatsView;
    }

    public boolean isRatedApp() {
        return ratedApp;
    }

    /**
     * Reads isReferred, which setReferred writes. This flag is separate from referredUsers and
     * redeemedUsers, which are counts.
     */
    public boolean isReferred() {
        return isReferred;
    }

    public boolean isSetDealViewsForOldUser() {
        return setDealViewsForOldUser;
    }

    public boolean isUpdatedXML() {
        return updatedXML;
    }

    public boolean isValidatedEarlyRating() {
        return validatedEarlyRating;
    }

    /**
     * Writes accountEmail, not email. The two fields are set, read and parceled independently, so
     * updating one leaves the other as it was.
     */
    public void setAccountEmail(String userEmail) {
        this.accountEmail = userEmail;
    }

    public void setAccountFullName(String accountFullName) {
        this.accountFullName = accountFullName;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountImageUrl(String accountImageUrl) {
        this.accountImageUrl = accountImageUrl;
    }

    public void setAccountPwd(String accountPwd) {
        this.accountPwd = accountPwd;
    }

    public void setAddSelection(int addSelection) {
        this.addSelection = addSelection;
    }

    public void setAllowStreakDeal(boolean allowStreakDeal) {
        this.allowStreakDeal = allowStreakDeal;
    }

    public void setBackgroundTime(long backgroundTime) {
        this.backgroundTime = backgroundTime;
    }

    public void setBloxAlarmHour(int bloxAlarmHour) {
        this.bloxAlarmHour = bloxAlarmHour;
    }

    public void setBloxGameCached(boolean isBloxGameCached) {
        this.isBloxGameCached = isBloxGameCached;
    }

    public void setBloxThemeChanged(boolean changedBloxTheme) {
        this.changedBloxTheme = changedBloxTheme;
    }

    public void setBrainDiffDate(String brainDiffDate) {
        this.brainDiffDate = brainDiffDate;
    }

    public void setChannelSelection(int channelSelection) {
        this.channelSelection = channelSelection;
    }

    public void setChoseNewGoals(boolean choseNewGoals) {
        this.choseNewGoals = choseNewGoals;
    }

    public void setChoseSingleGoals(boolean choseSingleGoals) {
        this.choseSingleGoals = choseSingleGoals;
    }

    public void setConsentResponse(int consentResponse) {
        this.consentResponse = consentResponse;
    }

    public void setDealViews(int dealViews) {
        this.dealViews = dealViews;
    }

    public void setDismissedBloxThemeTip(boolean dismissedBloxThemeTip) {
        this.dismissedBloxThemeTip = dismissedBloxThemeTip;
    }

    /**
     * Writes the email field only. accountEmail is set through setAccountEmail.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public void setFinishedBloxTutorial(boolean finishedBloxTutorial) {
        this.finishedBloxTutorial = finishedBloxTutorial;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGotStreakDeal(boolean gotStreakDeal) {
        this.gotStreakDeal = gotStreakDeal;
    }

    public void setGrantedConsent(boolean grantedConsent) {
        this.grantedConsent = grantedConsent;
    }

    public void setInstallReferrerUrl(String installReferrerUrl) {
        this.installReferrerUrl = installReferrerUrl;
    }

    public void setLastAppReminderDate(String lastAppReminderDate) {
        this.lastAppReminderDate = lastAppReminderDate;
    }

    public void setLastAppSetupReminderDate(String lastAppSetupReminderDate) {
        this.lastAppSetupReminderDate = lastAppSetupReminderDate;
    }

    public void setLastBloxReminderDate(String lastBloxReminderDate) {
        this.lastBloxReminderDate = lastBloxReminderDate;
    }

    public void setLastDailyReminderDate(String lastDailyReminderDate) {
        this.lastDailyReminderDate = lastDailyReminderDate;
    }

    public void setLastNotificationTime(long lastNotificationTime) {
        this.lastNotificationTime = lastNotificationTime;
    }

    public void setLastStreak(int lastStreak) {
        this.lastStreak = lastStreak;
    }

    public void setLifetimeIterationPerSession(int lifetimeIterationPerSession) {
        this.lifetimeIterationPerSession = lifetimeIterationPerSession;
    }

    public void setLifetimeSessions(int lifetimeSessions) {
        this.lifetimeSessions = lifetimeSessions;
    }

    public void setLocalNotificationDays(int localNotificationDays) {
        this.localNotificationDays = localNotificationDays;
    }

    public void setLocalPurchaseToken(String localPurchaseToken) {
        this.localPurchaseToken = localPurchaseToken;
    }

    /**
     * Sets only the flag. The subscription type, dates, SKU and token keep their own values until
     * their own setters run.
     */
    public void setLocalSubscribed(boolean localSubscribed) {
        this.localSubscribed = localSubscribed;
    }

    public void setLocalSubscriptionExpiry(String localSubscriptionExpiry) {
        this.localSubscriptionExpiry = localSubscriptionExpiry;
    }

    public void setLocalSubscriptionFirst(String localSubscriptionFirst) {
        this.localSubscriptionFirst = localSubscriptionFirst;
    }

    public void setLocalSubscriptionSKU(String localSubscriptionSKU) {
        this.localSubscriptionSKU = localSubscriptionSKU;
    }

    public void setLocalSubscriptionStart(String localSubscriptionStart) {
        this.localSubscriptionStart = localSubscriptionStart;
    }

    public void setLocalSubscriptionType(int localSubscriptionType) {
        this.localSubscriptionType = localSubscriptionType;
    }

    /**
     * Assigns isLoggedIn without this., which works because the parameter is named loggedIn and so
     * does not shadow the field.
     */
    public void setLoggedIn(boolean loggedIn) {
        isLoggedIn = loggedIn;
    }

    public void setLostStreak(int lostStreak) {
        this.lostStreak = lostStreak;
    }

    public void setNewAccount(String newAccount) {
        this.newAccount = newAccount;
    }

    public void setOfferScreenViews(int offerScreenViews) {
        this.offerScreenViews = offerScreenViews;
    }

    public void setOpenedStatsView(boolean openedStatsView) {
        this.openedStatsView = openedStatsView;
    }

    public void setPlayerAge(int playerAge) {
        this.playerAge = playerAge;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setRatedApp(boolean ratedApp) {
        this.ratedApp = ratedApp;
    }

    public void setRedeemedUsers(int redeemedUsers) {
        this.redeemedUsers = redeemedUsers;
    }

    /**
     * Same pattern as setLoggedIn: the parameter referred does not shadow isReferred.
     */
    public void setReferred(boolean referred) {
        isReferred = referred;
    }

    public void setReferredUsers(int referredUsers) {
        this.referredUsers = referredUsers;
    }

    public void setScoreAdIndex(int scoreAdIndex) {
        this.scoreAdIndex = scoreAdIndex;
    }

    public void setSecondDayMessage(String secondDayMessage) {
        this.secondDayMessage = secondDayMessage;
    }

    /**
     * The doubled prefix comes from the field name setDealViewsForOldUser. This is its plain
     * setter.
     */
    public void setSetDealViewsForOldUser(boolean setDealViewsForOldUser) {
        this.setDealViewsForOldUser = setDealViewsForOldUser;
    }

    public void setShowSubscriptionOnHoldPopup(int showSubscriptionOnHoldPopup) {
        this.showSubscriptionOnHoldPopup = showSubscriptionOnHoldPopup;
    }

    public void setShowedDealPopup(int showedDealPopup) {
        this.showedDealPopup = showedDealPopup;
    }

    public void setShowedHelpTutorial(int showedHelpTutorial) {
        this.showedHelpTutorial = showedHelpTutorial;
    }

    public void setShowedLostStreakPopup(int showedLostStreakPopup) {
        this.showedLostStreakPopup = showedLostStreakPopup;
    }

    public void setShowedSwitchTutorial(int showedSwitchTutorial) {
        this.showedSwitchTutorial = showedSwitchTutorial;
    }

    public void setStreakCredits(int streakCredits) {
        this.streakCredits = streakCredits;
    }

    public void setStreakDealGainedMsg(String streakDealGainedMsg) {
        this.streakDealGainedMsg = streakDealGainedMsg;
    }

    public void setStreakDealShown(int streakDealShown) {
        this.streakDealShown = streakDealShown;
    }

    public void setSubjectToGdpr(String subjectToGdpr) {
        this.subjectToGdpr = subjectToGdpr;
    }

    public void setSubmittedConsentToServer(boolean submittedConsentToServer) {
        this.submittedConsentToServer = submittedConsentToServer;
    }

    public void setSwitchDate(String switchDate) {
        this.switchDate = switchDate;
    }

    public void setSwitchGameType(int switchGameType) {
        this.switchGameType = switchGameType;
    }

    public void setSwitchWorkout(int switchWorkout) {
        this.switchWorkout = switchWorkout;
    }

    public void setTrackBloxFirstGameDate(String trackBloxFirstGameDate) {
        this.trackBloxFirstGameDate = trackBloxFirstGameDate;
    }

    public void setUpdatedXML(boolean updatedXML) {
        this.updatedXML = updatedXML;
    }

    /**
     * Accepts null. A null userId is then written by writeString and read back as null, not as
     * "0".
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setValidatedEarlyRating(boolean validatedEarlyRating) {
        this.validatedEarlyRating = validatedEarlyRating;
    }

    public void setValidatedRatingDay(String validatedRatingDay) {
        this.validatedRatingDay = validatedRatingDay;
    }

    /**
     * Returns 0, meaning the flattened form holds no file descriptors. Every value written is a
     * String, an int, a long or a byte.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Appends the fields to dest in a fixed order that the Parcel constructor reads back one for
     * one. A Parcel carries no field names, so adding, removing or reordering a write without the
     * same change in the constructor shifts every later read onto the wrong value or type. The
     * flags argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go through writeString, which also accepts null, so a null set by any String
        // setter is written and later read back as null.
        dest.writeString(this.userId);
        dest.writeString(this.pushToken);
        dest.writeInt(this.playerAge);
        dest.writeString(this.gender);
        dest.writeString(this.email);
        // Booleans are written as one byte, 1 for true and 0 for false. For example, updatedXML
        // set to true writes 1, and the reader turns it back into true with != 0.
        dest.writeByte(this.updatedXML ? (byte) 1 : (byte) 0);
        dest.writeInt(this.scoreAdIndex);
        dest.writeInt(this.referredUsers);
        dest.writeInt(this.redeemedUsers);
        dest.writeInt(this.showedDealPopup);
        dest.writeByte(this.isReferred ? (byte) 1 : (byte) 0);
        dest.writeInt(this.offerScreenViews);
        dest.writeByte(this.openedStatsView ? (byte) 1 : (byte) 0);
        dest.writeInt(this.localNotificationDays);
        // lastNotificationTime is written with writeLong. It must stay paired with readLong,
        // because an int-sized write here would misalign every read after it.
        dest.writeLong(this.lastNotificationTime);
        dest.writeInt(this.lifetimeIterationPerSession);
        dest.writeInt(this.lifetimeSessions);
        dest.writeString(this.lastDailyReminderDate);
        dest.writeString(this.lastAppReminderDate);
        dest.writeInt(this.consentResponse);
        // On an instance where setSubjectToGdpr was never called, this writes null.
        dest.writeString(this.subjectToGdpr);
        dest.writeByte(this.ratedApp ? (byte) 1 : (byte) 0);
        dest.writeByte(this.allowStreakDeal ? (byte) 1 : (byte) 0);
        dest.writeInt(this.streakDealShown);
        dest.writeByte(this.gotStreakDeal ? (byte) 1 : (byte) 0);
        dest.writeString(this.streakDealGainedMsg);
        dest.writeInt(this.streakCredits);
        dest.writeInt(this.dealViews);
        dest.writeByte(this.setDealViewsForOldUser ? (byte) 1 : (byte) 0);
        dest.writeByte(this.grantedConsent ? (byte) 1 : (byte) 0);
        dest.writeInt(this.lastStreak);
        dest.writeInt(this.lostStreak);
        dest.writeInt(this.showedLostStreakPopup);
        dest.writeByte(this.choseNewGoals ? (byte) 1 : (byte) 0);
        dest.writeByte(this.choseSingleGoals ? (byte) 1 : (byte) 0);
        dest.writeString(this.lastAppSetupReminderDate);
        dest.writeByte(this.validatedEarlyRating ? (byte) 1 : (byte) 0);
        dest.writeString(this.validatedRatingDay);
        dest.writeString(this.secondDayMessage);
        dest.writeString(this.brainDiffDate);
        dest.writeInt(this.showSubscriptionOnHoldPopup);
        dest.writeInt(this.showedSwitchTutorial);
        dest.writeInt(this.showedHelpTutorial);
        dest.writeString(this.switchDate);
        dest.writeInt(this.switchWorkout);
        dest.writeInt(this.switchGameType);
        // backgroundTime sits between the switch fields and the account fields in the stream, the
        // same place as in the declarations.
        dest.writeLong(this.backgroundTime);
        dest.writeString(this.accountFullName);
        dest.writeString(this.accountEmail);
        dest.writeString(this.accountId);
        dest.writeString(this.accountPwd);
        dest.writeString(this.accountImageUrl);
        dest.writeByte(this.isLoggedIn ? (byte) 1 : (byte) 0);
        dest.writeString(this.newAccount);
        dest.writeByte(this.localSubscribed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.localSubscriptionType);
        dest.writeString(this.localSubscriptionFirst);
        dest.writeString(this.localSubscriptionStart);
        dest.writeString(this.localSubscriptionExpiry);
        dest.writeString(this.localSubscriptionSKU);
        dest.writeString(this.localPurchaseToken);
        dest.writeString(this.installReferrerUrl);
        dest.writeByte(this.finishedBloxTutorial ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBloxGameCached ? (byte) 1 : (byte) 0);
        // lastBloxReminderDate is written before bloxAlarmHour, although the fields are declared
        // the other way round. The constructor reads them in this written order.
        dest.writeString(this.lastBloxReminderDate);
        dest.writeInt(this.bloxAlarmHour);
        dest.writeString(this.trackBloxFirstGameDate);
        dest.writeByte(this.changedBloxTheme ? (byte) 1 : (byte) 0);
        dest.writeByte(this.dismissedBloxThemeTip ? (byte) 1 : (byte) 0);
        dest.writeByte(this.submittedConsentToServer ? (byte) 1 : (byte) 0);
        // addSelection and channelSelection are written here, after the Blox and consent flags.
        // Their position matches their reads in the constructor, not their declarations.
        dest.writeInt(this.addSelection);
        dest.writeInt(this.channelSelection);
        // The values from lastStreakState to lastRemindersSync close the sequence. A field
        // appended after the last write and the last read leaves every earlier position unchanged.
        dest.writeInt(this.lastStreakState);
        dest.writeInt(this.streakDealPoints);
        dest.writeInt(this.accountOnHold);
        dest.writeByte(this.adjustEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.proUser ? (byte) 1 : (byte) 0);
        dest.writeByte(this.bloxAdsEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.finishedSetup ? (byte) 1 : (byte) 0);
        dest.writeByte(this.themeUnlocked ? (byte) 1 : (byte) 0);
        dest.writeLong(this.lastRemindersSync);
    }

    /**
     * Leaves each field at its initializer. A fresh instance therefore has userId and accountId
     * "0", localSubscriptionType -1, bloxAlarmHour 18, lastStreakState 2 and subjectToGdpr null,
     * and empty, zero or false elsewhere until values are set.
     */
    public UserData() {
    }

    /**
     * Rebuilds an instance from a Parcel filled by writeToParcel. Field initializers run first,
     * and then every field is overwritten by the read in the same position, so the defaults never
     * show through. A Parcel laid out by any other writer would assign values to the wrong fields.
     * Being protected, the constructor is open to the package and to subclasses, and CREATOR is
     * the usual way in.
     */
    protected UserData(Parcel in) {
        this.userId = in.readString();
        this.pushToken = in.readString();
        this.playerAge = in.readInt();
        this.gender = in.readString();
        this.email = in.readString();
        // Any nonzero byte reads as true, so the 1 written for true comes back true and the 0
        // written for false comes back false.
        this.updatedXML = in.readByte() != 0;
        this.scoreAdIndex = in.readInt();
        this.referredUsers = in.readInt();
        this.redeemedUsers = in.readInt();
        this.showedDealPopup = in.readInt();
        this.isReferred = in.readByte() != 0;
        this.offerScreenViews = in.readInt();
        this.openedStatsView = in.readByte() != 0;
        this.localNotificationDays = in.readInt();
        // readLong pairs with writeLong for lastNotificationTime. backgroundTime and
        // lastRemindersSync use the same pair.
        this.lastNotificationTime = in.readLong();
        this.lifetimeIterationPerSession = in.readInt();
        this.lifetimeSessions = in.readInt();
        this.lastDailyReminderDate = in.readString();
        this.lastAppReminderDate = in.readString();
        this.consentResponse = in.readInt();
        // May be null, as it is on an instance that never had setSubjectToGdpr called before
        // parceling.
        this.subjectToGdpr = in.readString();
        this.ratedApp = in.readByte() != 0;
        this.allowStreakDeal = in.readByte() != 0;
        this.streakDealShown = in.readInt();
        this.gotStreakDeal = in.readByte() != 0;
        this.streakDealGainedMsg = in.readString();
        this.streakCredits = in.readInt();
        this.dealViews = in.readInt();
        this.setDealViewsForOldUser = in.readByte() != 0;
        this.grantedConsent = in.readByte() != 0;
        this.lastStreak = in.readInt();
        this.lostStreak = in.readInt();
        this.showedLostStreakPopup = in.readInt();
        this.choseNewGoals = in.readByte() != 0;
        this.choseSingleGoals = in.readByte() != 0;
        this.lastAppSetupReminderDate = in.readString();
        this.validatedEarlyRating = in.readByte() != 0;
        this.validatedRatingDay = in.readString();
        this.secondDayMessage = in.readString();
        this.brainDiffDate = in.readString();
        this.showSubscriptionOnHoldPopup = in.readInt();
        this.showedSwitchTutorial = in.readInt();
        this.showedHelpTutorial = in.readInt();
        this.switchDate = in.readString();
        this.switchWorkout = in.readInt();
        this.switchGameType = in.readInt();
        this.backgroundTime = in.readLong();
        this.accountFullName = in.readString();
        this.accountEmail = in.readString();
        this.accountId = in.readString();
        this.accountPwd = in.readString();
        this.accountImageUrl = in.readString();
        this.isLoggedIn = in.readByte() != 0;
        this.newAccount = in.readString();
        this.localSubscribed = in.readByte() != 0;
        this.localSubscriptionType = in.readInt();
        this.localSubscriptionFirst = in.readString();
        this.localSubscriptionStart = in.readString();
        this.localSubscriptionExpiry = in.readString();
        this.localSubscriptionSKU = in.readString();
        this.localPurchaseToken = in.readString();
        this.installReferrerUrl = in.readString();
        this.finishedBloxTutorial = in.readByte() != 0;
        this.isBloxGameCached = in.readByte() != 0;
        // Read before bloxAlarmHour to match the write order, not the declaration order.
        this.lastBloxReminderDate = in.readString();
        this.bloxAlarmHour = in.readInt();
        this.trackBloxFirstGameDate = in.readString();
        this.changedBloxTheme = in.readByte() != 0;
        this.dismissedBloxThemeTip = in.readByte() != 0;
        this.submittedConsentToServer = in.readByte() != 0;
        // addSelection and channelSelection are read here, in their written position near the end.
        this.addSelection = in.readInt();
        this.channelSelection = in.readInt();
        this.lastStreakState = in.readInt();
        this.streakDealPoints = in.readInt();
        this.accountOnHold = in.readInt();
        this.adjustEnabled = in.readByte() != 0;
        this.proUser = in.readByte() != 0;
        this.bloxAdsEnabled = in.readByte() != 0;
        this.finishedSetup = in.readByte() != 0;
        this.themeUnlocked = in.readByte() != 0;
        // This last read pairs with the last write. A value appended to writeToParcel needs its
        // read added after this line.
        this.lastRemindersSync = in.readLong();
    }

    /**
     * The framework looks up this public static field named CREATOR to rebuild UserData objects
     * from a Parcel, for example a UserData extra read from an Intent. Without it, unparceling
     * this type fails.
     */
    public static final Creator<UserData> CREATOR = new Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which reads the fields in writeToParcel
            // order.
            return new UserData(source);
        }

        @Override
        public UserData[] newArray(int size) {
            // Returns an array of the requested length with every slot null. The framework fills
            // it when unparceling arrays of UserData.
            return new UserData[size];
        }
    };
}
