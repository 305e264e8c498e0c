/*
 * Keeps one process-wide copy of the user's stored profile (a UserData object) plus a few values
 * that last only for the session. init must run first: it stores the Context, sets the Jackson
 * mapper to read and write fields directly and ignore unknown JSON properties, reads the version
 * name, and loads the profile from the application's SharedPreferences. Nearly every setter
 * changes the in-memory UserData and then calls save, which writes the whole object back as JSON
 * under one preference key. login and logout fill or clear the account fields together, and logout
 * also resets separate login preference strings and the saves held by SaveManager.
 */
package com.alrilin.android.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordenex.mindpal.R;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.models.User;
import com.alrilin.android.models.UserData;

import app.font.DeviceFlags;
import app.theme.SaveManager;

import java.io.IOException;

public class UserManager
{
    /**
     * Created eagerly, and the constructor is private, so every caller of getInstance shares the
     * same userData and session fields. Nothing is loaded until init runs.
     */
    private static UserManager instance = new UserManager();
    /**
     * Set by init. save and load cast its application context to AlrilinApplication, but
     * getUpdatedToVersion, setUpdatedToVersion and logout cast this context itself, so those calls
     * need init to receive the AlrilinApplication instance or they throw ClassCastException.
     */
    Context context;
    /**
     * Null until init calls load, and load always leaves it non-null. Every getter and setter
     * dereferences it, so calling any of them before init throws NullPointerException.
     */
    private UserData userData;
    /**
     * Configured in init before load, because readValue in load depends on the field visibility
     * and unknown-property settings.
     */
    ObjectMapper mapper = new ObjectMapper();
    /**
     * Filled from the versionName resource in init and used as the suffix of the UPDATED_TO_V key,
     * so each app version gets its own counter. It stays empty until init runs.
     */
    String appVersion = "";
    /**
     * Returned by hasConsent unless the device bypass flag is set. It is not part of UserData, so
     * the save call in its setter does not persist it, and it is false again in a new process.
     */
    private boolean consentOverride = false;
    /**
     * Set to true by logout and cleared only through setJustLoggedOut. It is never written to
     * preferences.
     */
    private boolean justLoggedOut = false;
    // Session values, not stored: whether the last config download parsed, the session state
    // and the screen shown when the app went to the background.
    private boolean validXmlData = false;
    private int sessionState = 0;
    private String currentScreen = "";

    private UserManager(){}
    public static UserManager getInstance(){ return instance; }

    /**
     * Serializes the entire UserData on every call, so each setter rewrites the full record rather
     * than a single field. The write uses apply, which updates the in-memory preferences at once
     * and writes to disk in the background.
     */
    private void save(){
        try {
            // Because init sets field visibility to ANY, private fields of UserData are written
            // even when they have no getter.
            String json = mapper.writeValueAsString(userData);
            ((AlrilinApplication)context.getApplicationContext()).getPreferences().edit().putString("com.alrilin.alrilin.User", json).apply();
        } catch (JsonProcessingException e) {
            // When serialization fails, the stored JSON keeps its previous contents while the
            // in-memory change remains. The error is reported to Crashlytics and printed, but it
            // is not rethrown.
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Getters read only the in-memory copy. After load, nothing is read from preferences again.
     */
    public String getLocalPurchaseToken(){
        return userData.getLocalPurchaseToken();
    }
    /**
     * Setters follow one pattern: change userData, then save. Calling several in a row serializes
     * and writes the whole record once per call.
     */
    public void setAddSelection(int addSelection){
        userData.setAddSelection(addSelection);
        save();
    }
    public void setSubjectToGdpr(String subjectToGdpr){
        userData.setSubjectToGdpr(subjectToGdpr);
        save();
    }

    public String getLocalSubscriptionExpiry(){
        return userData.getLocalSubscriptionExpiry();
    }
    public void setConsentOverride(boolean consentOverride){
        this.consentOverride = consentOverride;
        save();
    }

    public void setSubmittedConsentToServer(boolean submittedConsentToServer){
        userData.setSubmittedConsentToServer(submittedConsentToServer);
        save();
    }

    public String getLocalSubscriptionFirst(){
        return userData.getLocalSubscriptionFirst();
    }
    public void setAllowStreakDeal(boolean allowStreakDeal){
        userData.setAllowStreakDeal(allowStreakDeal);
        save();
    }
    public void setSwitchDate(String switchDate)
    {
        userData.setSwitchDate(switchDate);
        save();
    }

    public String getLocalSubscriptionSKU(){
        return userData.getLocalSubscriptionSKU();
    }
    public void setBackgroundTime(long backgroundTime){
        userData.setBackgroundTime(backgroundTime);
        save();
    }
    public void setSwitchGameType(int switchGameType){
        userData.setSwitchGameType(switchGameType);
        save();
    }

    public String getLocalSubscriptionStart(){
        return userData.getLocalSubscriptionStart();
    }
    public void setBloxAlarmHour(int bloxAlarmHour)
    {
        userData.setBloxAlarmHour(bloxAlarmHour);
        save();
    }

    public void setSwitchWorkout(int switchWorkout){
        userData.setSwitchWorkout(switchWorkout);
        save();
    }

    public int getLocalSubscriptionType(){
        return userData.getLocalSubscriptionType();
    }

    public void setBloxGameCached(boolean bloxGameCached){
        userData.setBloxGameCached(bloxGameCached);
        save();
    }

    public void setTrackBloxFirstGameDate(String trackBloxFirstGameDate){
        userData.setTrackBloxFirstGameDate(trackBloxFirstGameDate);
        save();
    }

    public int getLostStreak(){
        return userData.getLostStreak();
    }

    public void setBloxThemeChanged(boolean bloxThemeChanged){
        userData.setBloxThemeChanged(bloxThemeChanged);
        save();
    }

    /**
     * Bypasses UserData and writes an int directly under a key tied to this version: if
     * versionName is X, the key is UPDATED_TO_VX. It uses commit, so the value is on disk before
     * the method returns.
     */
    public void setUpdatedToVersion(int updatedToVersion)
    {
        ((AlrilinApplication)context).getPreferences().edit()
                .putInt("UPDATED_TO_V"+appVersion, updatedToVersion).commit();
    }

    public String getNewAccount(){
        return userData.getNewAccount();
    }

    public void setBrainDiffDate(String brainDiffDate){
        userData.setBrainDiffDate(brainDiffDate);
        save();
    }

    public void setUpdatedXML(boolean updatedXML){
        userData.setUpdatedXML(updatedXML);
        save();
    }

    public int getOfferScreenViews(){
        return userData.getOfferScreenViews();
    }
    public void setChannelSelection(int channelSelection){
        userData.setChannelSelection(channelSelection);
        save();
    }

    public void setUserId(String userId)
    {
        userData.setUserId(userId);
        save();
    }
    public int getPlayerAge()
    {
        return userData.getPlayerAge();
    }

    public void setChoseNewGoals(boolean choseNewGoals)
    {
        userData.setChoseNewGoals(choseNewGoals);
        save();
    }

    public void setValidatedEarlyRating(boolean validatedEarlyRating)
    {
        userData.setValidatedEarlyRating(validatedEarlyRating);
        save();
    }

    public String getPushToken() {
        return userData.getPushToken();
    }
    public void setChoseSingleGoals(boolean choseSingleGoals){
        userData.setChoseSingleGoals(choseSingleGoals);
        save();
    }
    public void setValidatedRatingDay(String validatedRatingDay) {
        userData.setValidatedRatingDay(validatedRatingDay);
        save();
    }

    public int getRedeemedUsers() {
        return userData.getRedeemedUsers();
    }
    public void setConsentResponse(int consentResponse){
        userData.setConsentResponse(consentResponse);
        save();
    }
    /**
     * Copies every account field from the User and sets the logged-in flag, then saves once.
     * logout clears the same group of fields, so the two methods must stay in step when account
     * fields change.
     */
    public void login(User user){
        userData.setLoggedIn(true);
        userData.setAccountId(user.getAccountId());
        userData.setAccountFullName(user.getFullName());
        userData.setAccountEmail(user.getEmail());
        userData.setAccountPwd(user.getAccountPwd());
        userData.setAccountImageUrl(user.getImageUrl());
        userData.setNewAccount(user.getNewAccount());
        save();
    }

    public int getReferredUsers() {
        return userData.getReferredUsers();
    }
    public void setDealViews(int dealViews)
    {
        userData.setDealViews(dealViews);
        save();
    }
    /**
     * Returns 0 when nothing was stored for the current version's key, which includes every fresh
     * install and every new versionName.
     */
    public int getUpdatedToVersion()
    {
        return ((AlrilinApplication)context).getPreferences().getInt("UPDATED_TO_V"+appVersion, 0);
    }
    public int getScoreAdIndex()
    {
        return userData.getScoreAdIndex();
    }
    public void setDismissedBloxThemeTip(boolean dismissedBloxThemeTip)
    {
        userData.setDismissedBloxThemeTip(dismissedBloxThemeTip);
        save();
    }

    public String getSecondDayMessage() {
        return userData.getSecondDayMessage();
    }
    public void setEmail(String email)
    {
        userData.setEmail(email);
        save();
    }

    public int getShowSubscriptionOnHoldPopup() {
        return userData.getShowSubscriptionOnHoldPopup();
    }
    public void setFinishedBloxTutorial(boolean finishedBloxTutorial)
    {
        userData.setFinishedBloxTutorial(finishedBloxTutorial);
        save();
    }

    public int getShowedDealPopup() {
        return userData.getShowedDealPopup();
    }

    public void setGender(String gender)
    {
        userData.setGender(gender);
        save();
    }

    public int getShowedHelpTutorial() {
        return userData.getShowedHelpTutorial();
    }

    public void setGotStreakDeal(boolean gotStreakDeal){
        userData.setGotStreakDeal(gotStreakDeal);
        save();
    }

    public int getShowedLostStreakPopup() {
        return userData.getShowedLostStreakPopup();
    }

    public void setInstallReferrerUrl(String referralUrl)
    {
        userData.setInstallReferrerUrl(referralUrl);
        save();
    }

    public int getShowedSwitchTutorial() {
        return userData.getShowedSwitchTutorial();
    }

    public void setLastAppReminderDate(String date)
    {
        userData.setLastAppReminderDate(date);
        save();
    }

    public int getStreakCredits() {
        return userData.getStreakCredits();
    }

    public void setLastBloxReminderDate(String date)
    {
        userData.setLastBloxReminderDate(date);
        save();

    }

    public int getStreakDealShown(){
        return userData.getStreakDealShown();
    }

    public void setLastDailyReminderDate(String date)
    {
        userData.setLastDailyReminderDate(date);
        save();
    }

    public String getSubjectToGdpr() {
        return userData.getSubjectToGdpr();
    }
    public void setLastNotificationTime(long lastNotificationTime){
        userData.setLastNotificationTime(lastNotificationTime);
        save();
    }

    public boolean getSubmittedConsentToServer(){
        return userData.getSubmittedConsentToServer();
    }
    public void setLastStreak(int lastStreak){
        userData.setLastStreak(lastStreak);
        save();
    }

    public String getSwitchDate() {
        return userData.getSwitchDate();
    }
    public void setLifetimeIterationPerSession(int lifetimeIterationPerSession)
    {
        userData.setLifetimeIterationPerSession(lifetimeIterationPerSession);
        save();
    }

    public int getSwitchGameType() {
        return userData.getSwitchGameType();
    }
    public void setLifetimeSessions(int lifetimeSessions)
    {
        userData.setLifetimeSessions(lifetimeSessions);
        save();
    }

    /**
     * Returns false when the GDPR flag was never stored (null). Otherwise Boolean.parseBoolean
     * counts only "true", ignoring case, as subject to GDPR; any other string counts as not
     * subject and returns true. A user who is subject needs a non-zero consent response: for
     * example, "true" with response 0 gives false, and "true" with response 1 gives true.
     */
    public boolean hasGdprResponse(){
        String subjectToGDPR = getSubjectToGdpr();
        int gdprResponse = getConsentResponse();
        if (subjectToGDPR != null)
        {
            boolean subjectToGdpr = Boolean.parseBoolean(subjectToGDPR);
            return (subjectToGdpr == false || gdprResponse != 0);

        } else {
            return false;
        }
    }

    public int getSwitchWorkout()
    {
        return userData.getSwitchWorkout();
    }

    public void setLocalNotificationDays(int days)
    {
        userData.setLocalNotificationDays(days);
        save();
    }

    /**
     * Same null and parse rules as hasGdprResponse, but a subject user needs a response of exactly
     * 2. So "true" with response 1 is true in hasGdprResponse and false here, and "false" is true
     * in both whatever the response is.
     */
    public boolean hasFullGdprConsent()
    {
        String subjectToGDPR = getSubjectToGdpr();
        int gdprResponse = getConsentResponse();
        if (subjectToGDPR != null)
        {
            boolean subjectToGdpr = Boolean.parseBoolean(subjectToGDPR);
            return (subjectToGdpr == false || gdprResponse == 2);

        } else {
            return false;
        }
    }

    public String getTrackBloxFirstGameDate()
    {
        return userData.getTrackBloxFirstGameDate();
    }

    public void setLocalPurchaseToken(String token){
        userData.setLocalPurchaseToken(token);
        save();
    }

    public boolean isDismissedBloxThemeTip()
    {
        return userData.dismissedBloxThemeTip();
    }

    /**
     * Maps a missing id to "0", so callers never receive null. hasUserId and the "0" checks
     * elsewhere rely on this.
     */
    public String getUserId() {
        return (userData.getUserId() == null) ? "0" : userData.getUserId();
    }
    public void setLocalSubscribed(boolean subscribed){
        userData.setLocalSubscribed(subscribed);
        save();
    }

    public String getAccountFullName() {
        return userData.getAccountFullName();
    }
    public String getValidatedRatingDay()
    {
        return userData.getValidatedRatingDay();
    }

    public void setLocalSubscriptionExpiry(String localSubscriptionExpiry){
        userData.setLocalSubscriptionExpiry(localSubscriptionExpiry);
        save();
    }

    public String getAccountId() {
        return userData.getAccountId();
    }

    public boolean isRatedApp()
    {
        return userData.isRatedApp();
    }

    public void setLocalSubscriptionFirst(String localSubscriptionFirst){
        userData.setLocalSubscriptionFirst(localSubscriptionFirst);
        save();
    }

    public String getAccountImageUrl() {
        return userData.getAccountImageUrl();
    }
    /**
     * The order matters: the context must be stored before load reads preferences, and the mapper
     * must be configured before load parses. With FAIL_ON_UNKNOWN_PROPERTIES disabled, stored JSON
     * that contains fields UserData no longer has still loads instead of falling back to defaults.
     */
    public void init(Context context) {
        this.context = context;
        this.mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
        this.mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        appVersion = context.getString(R.string.versionName);
        load();
        // Resets the score ad index on every start, and because the setter saves, init rewrites
        // the stored record each time it runs.
        setScoreAdIndex(0);
        if(userData != null && userData.isLoggedIn()) {
            // logout writes "0" as the account id, so a profile flagged as logged in with id "0"
            // is treated as inconsistent. Calling logout clears it fully, including the separate
            // login preferences.
            if (userData.getAccountId().equals("0")) {
                logout();
            }
        }
    }
    public void setLocalSubscriptionSKU(String localSubscriptionSKU){
        userData.setLocalSubscriptionSKU(localSubscriptionSKU);
        save();
    }
    public int getAddSelection(){
        return userData.getAddSelection();
    }

    /**
     * When DeviceFlags.consentBypass is true the answer is always true. Otherwise only the
     * in-memory override decides: the stored consent response and the GDPR fields are not
     * consulted here.
     */
    public boolean hasConsent()
    {
        if (DeviceFlags.consentBypass == true)
        {
            return true;
        }
        else
        {
            return consentOverride;
        }
    }
    public void setLocalSubscriptionStart(String localSubscriptionStart){
        userData.setLocalSubscriptionStart(localSubscriptionStart);
        save();
    }

    public long getBackgroundTime(){
        return userData.getBackgroundTime();
    }

    public boolean isAllowStreakDeal(){
        return userData.isAllowStreakDeal();
    }
    public void setLocalSubscriptionType(int localSubscriptionType){
        userData.setLocalSubscriptionType(localSubscriptionType);
        save();
    }

    public int getBloxAlarmHour()
    {
        return userData.getBloxAlarmHour();
    }

    public boolean isBloxGameCached()
    {
        return userData.isBloxGameCached();
    }
    public void setOfferScreenViews(int offerScreenViews){
        userData.setOfferScreenViews(offerScreenViews);
        save();
    }

    public String getBrainDiffDate(){
        return userData.getBrainDiffDate();
    }

    public boolean isBloxThemeChanged()
    {
        return userData.isBloxThemeChanged();
    }

    public void setOpenedStatsView(boolean openedStatsView)
    {
        userData.setOpenedStatsView(openedStatsView);
        save();
    }
    public int getChannelSelection(){
        return userData.getChannelSelection();
    }

    public boolean isChoseNewGoals()
    {
        return userData.isChoseNewGoals();
    }

    public void setPlayerAge(int playerAge)
    {
        userData.setPlayerAge(playerAge);
        save();
    }
    public int getConsentResponse(){
        return userData.getConsentResponse();
    }

    public boolean isFinishedBloxTutorial()
    {
        return userData.isFinishedBloxTutorial();
    }

    public void setPushToken(String token) {
        userData.setPushToken(token);
        save();
    }

    public Context getContext()
    {
        return context;
    }

    public boolean isGotStreakDeal(){
        return userData.isGotStreakDeal();
    }

    public void setRatedApp(boolean ratedApp)
    {
        userData.setRatedApp(ratedApp);
        save();
    }
    public int getDealViews()
    {
        return userData.getDealViews();
    }
    public boolean isGrantedConsent(){
        return userData.isGrantedConsent();
    }

    public void setRedeemedUsers(int redeemedUsers) {
        userData.setRedeemedUsers(redeemedUsers);
        save();
    }
    public String getEmail()
    {
        return userData.getEmail();
    }

    public boolean isLocalSubscribed()
    {
        return userData.isLocalSubscribed();
    }

    public void setReferredUsers(int referredUsers) {
        userData.setReferredUsers(referredUsers);
        save();
    }
    public String getGender() {
        return userData.getGender();
    }
    /**
     * Both conditions must hold: the stored logged-in flag, and an account id other than the "0"
     * that logout writes. If the flag is set but the id is "0", this returns false.
     */
    public boolean isLoggedInAccount()
    {
        if (userData.isLoggedIn() && !getAccountId().equals("0"))
        {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called from init with 0. Like the other setters, it saves the whole record.
     */
    public void setScoreAdIndex(int index)
    {
        userData.setScoreAdIndex(index);
        save();
    }

    public String getInstallReferrerUrl()
    {
        return userData.getInstallReferrerUrl();
    }

    public boolean isOpenedStatsView()
    {
        return userData.isOpenedStatsView();
    }

    public void setSecondDayMessage(String message) {
        userData.setSecondDayMessage(message);
        save();
    }
    public boolean isReferred()
    {
        return userData.isReferred();
    }

    public void setSetDealViewsForOldUser(boolean setDealViewsForOldUser)
    {
        userData.setSetDealViewsForOldUser(setDealViewsForOldUser);
        save();
    }
    public String getLastAppReminderDate()
    {
        return userData.getLastAppReminderDate();
    }

    /**
     * Because getUserId replaces null with "0", this is true only when a real, non-"0" id has been
     * stored.
     */
    public boolean hasUserId()
    {
        return (getUserId() != null && !getUserId().equals("0"));
    }
    /**
     * Changes only the in-memory flag and nothing is saved, so the value does not survive a
     * restart.
     */
    public void setJustLoggedOut(boolean justLoggedOut){
        this.justLoggedOut = justLoggedOut;
    }
    public String getLastBloxReminderDate()
    {
        return userData.getLastBloxReminderDate();
    }

    public boolean isSetDealViewsForOldUser()
    {
        return userData.isSetDealViewsForOldUser();
    }
    public void setShowSubscriptionOnHoldPopup(int showSubscriptionOnHoldPopup){
        userData.setShowSubscriptionOnHoldPopup(showSubscriptionOnHoldPopup);
        save();
    }

    public String getLastDailyReminderDate()
    {
        return userData.getLastDailyReminderDate();
    }
    public boolean isJustLoggedOut(){
        return justLoggedOut;
    }
    public void setShowedDealPopup(int showedDealPopup){
        userData.setShowedDealPopup(showedDealPopup);
        save();
    }

    public long getLastNotificationTime(){
        return userData.getLastNotificationTime();
    }

    public boolean isUpdatedXML()
    {
        return userData.isUpdatedXML();
    }
    public void setShowedHelpTutorial(int showedHelpTutorial){
        userData.setShowedHelpTutorial(showedHelpTutorial);
        save();
    }

    public int getLastStreak(){
        return userData.getLastStreak();
    }

    public boolean isValidatedEarlyRating()
    {
        return userData.isValidatedEarlyRating();
    }
    public void setShowedLostStreakPopup(int showedLostStreakPopup){
        userData.setShowedLostStreakPopup(showedLostStreakPopup);
        save();
    }

    public int getLifetimeIterationPerSession()
    {
        return userData.getLifetimeIterationPerSession();
    }

    /**
     * Starts from a fresh UserData so that if the key is missing or the JSON cannot be parsed, the
     * defaults remain. After a parse failure, the next save overwrites the stored JSON with those
     * defaults plus any later changes.
     */
    void load() {
        userData = new UserData();
        // Uses the same preference key as save; renaming it in only one of the two places would
        // orphan the stored profile.
        String loadUserData = ((AlrilinApplication)context.getApplicationContext()).getPreferences().getString("com.alrilin.alrilin.User", null);
        if (loadUserData != null) {
            try {
                // Replaces the default object completely, so any field missing from the JSON gets
                // whatever default UserData itself gives it.
                userData = mapper.readValue(loadUserData, UserData.class);
            } catch (IOException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

    }

    public void setShowedSwitchTutorial(int showedSwitchTutorial){
        userData.setShowedSwitchTutorial(showedSwitchTutorial);
        save();
    }
    public int getLifetimeSessions()
    {
        return userData.getLifetimeSessions();
    }

    /**
     * Clears the account fields in UserData and saves them, then resets separate preference
     * strings, sets the justLoggedOut flag and finally clears the saves held by SaveManager.
     */
    public void logout(){
        userData.setLoggedIn(false);
        // "0" is the marker for no account: isLoggedInAccount and the check in init compare
        // against it.
        userData.setAccountId("0");
        userData.setAccountFullName("");
        userData.setAccountEmail("");
        userData.setAccountPwd("");
        userData.setAccountImageUrl("");
        userData.setNewAccount("");
        save();

        // These login keys sit beside the UserData JSON in the same preferences rather than inside
        // it, so they have to be reset separately. apply writes them asynchronously.
        SharedPreferences.Editor editor = ((AlrilinApplication)context).getPreferences().edit();
        editor.putString("LoggedIn", "0");
        editor.putString("LoginSource", "");
        editor.putString("googleLoggedInServer", "0");
        editor.putString("facebookLoggedInServer", "0");
        editor.apply();

        // Lets other code detect that a logout just happened. The flag stays true until someone
        // calls setJustLoggedOut(false).
        justLoggedOut = true;
        SaveManager saveManager = SaveManager.getSharedInstance();
        saveManager.resetSaves();
    }
    public void setStreakCredits(int streakCredits){
        userData.setStreakCredits(streakCredits);
        save();
    }

    public int getLocalNotificationDays(){
        return userData.getLocalNotificationDays();
    }
    public void setStreakDealShown(int streakDealShown){
        userData.setStreakDealShown(streakDealShown);
        save();
    }

    /**
     * The streak the last count saved (setLastStreak), which calculateStreak compares with the
     * lost-streak threshold.
     */
    public int getLastStreakState()
    {
        // Reads the lastStreak field. setLastStreakState writes to a different field, so a value
        // set through one method is not read back by the other.
        return getLastStreak();
    }

    /**
     * calculateStreak's verdict: 0 when a streak was lost, so the lost-streak popup shows once,
     * else 2.
     */
    public void setLastStreakState(int lastStreakState)
    {
        // No separate field exists for this state: it is stored as showedLostStreakPopup, so
        // getShowedLostStreakPopup returns the same value, and the call saves the record.
        setShowedLostStreakPopup(lastStreakState);
    }

    public int getStreakDealPoints()
    {
        return userData.getStreakDealPoints();
    }

    public void setStreakDealPoints(int streakDealPoints)
    {
        userData.setStreakDealPoints(streakDealPoints);
        save();
    }

    public int getAccountOnHold()
    {
        return userData.getAccountOnHold();
    }

    public void setAccountOnHold(int accountOnHold)
    {
        userData.setAccountOnHold(accountOnHold);
        save();
    }

    public boolean isAdjustEnabled()
    {
        return userData.isAdjustEnabled();
    }

    public void setAdjustEnabled(boolean adjustEnabled)
    {
        userData.setAdjustEnabled(adjustEnabled);
        save();
    }

    public boolean isProUser()
    {
        return userData.isProUser();
    }

    public void setProUser(boolean proUser)
    {
        userData.setProUser(proUser);
        save();
    }

    public boolean isBloxAdsEnabled()
    {
        return userData.isBloxAdsEnabled();
    }

    public void setBloxAdsEnabled(boolean bloxAdsEnabled)
    {
        userData.setBloxAdsEnabled(bloxAdsEnabled);
        save();
    }

    public boolean isFinishedSetup()
    {
        return userData.isFinishedSetup();
    }

    public void setFinishedSetup(boolean finishedSetup)
    {
        userData.setFinishedSetup(finishedSetup);
        save();
    }

    public boolean isThemeUnlocked()
    {
        return userData.isThemeUnlocked();
    }

    public void setThemeUnlocked(boolean themeUnlocked)
    {
        userData.setThemeUnlocked(themeUnlocked);
        save();
    }

    public long getLastRemindersSync()
    {
        return userData.getLastRemindersSync();
    }

    public void setLastRemindersSync(long lastRemindersSync)
    {
        userData.setLastRemindersSync(lastRemindersSync);
        save();
    }

    public boolean isValidXmlData()
    {
        return validXmlData;
    }

    /**
     * Session-only: it is never saved, so it resets to false in every new process until the config
     * code sets it.
     */
    public void setValidXmlData(boolean validXmlData)
    {
        this.validXmlData = validXmlData;
    }

    public int getSessionState()
    {
        return sessionState;
    }

    public void setSessionState(int sessionState)
    {
        // Like currentScreen, held only in memory and never saved.
        this.sessionState = sessionState;
    }

    public String getCurrentScreen()
    {
        return currentScreen;
    }

    public void setCurrentScreen(String currentScreen)
    {
        this.currentScreen = currentScreen;
    }

    public boolean isConfigLoaded()
    {
        // Delegates to the ConfigManager singleton and keeps no state of its own.
        return ConfigManager.getInstance().isLoaded();
    }

    public boolean isLoggedIn()
    {
        return userData.isLoggedIn();
    }

    /**
     * True when the stored GDPR flag says the user is subject to GDPR.
     */
    public boolean needsGdprConsent()
    {
        // Unlike hasGdprResponse, a missing flag does not need special handling:
        // parseBoolean(null) returns false, so a null flag and "false" both give false here.
        return Boolean.parseBoolean(getSubjectToGdpr());
    }

    public int getReferralsEarned()
    {
        // The same value as getReferredUsers. Earned referrals are not stored separately.
        return getReferredUsers();
    }

    /**
     * Referrals earned but not redeemed yet.
     */
    public int getPendingReferralCount()
    {
        // For example, 5 referred and 2 redeemed gives 3. If redeemed is larger, such as 7 against
        // 5, Math.max clamps the result to 0 rather than returning -2.
        return Math.max(0, getReferredUsers() - getRedeemedUsers());
    }

    public String getLastAppSetupReminderDate()
    {
        return userData.getLastAppSetupReminderDate();
    }

    public void setLastAppSetupReminderDate(String date)
    {
        // Saved with the rest of UserData, like the other reminder dates, so it survives restarts
        // and is not cleared by logout.
        userData.setLastAppSetupReminderDate(date);
        save();
    }
}
