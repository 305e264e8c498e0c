package com.alrilin.android.models;

import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.Preferences;

import java.util.Locale;

import app.utils.ConfigDefaults;

/**
 * Configuration values read from a JSON payload by Jackson and passed between components as a
 * Parcelable. Most switches are ints rather than booleans, and each getter decides how its raw
 * number is read.
 */
public class XMLData implements Parcelable {

    /**
     * Fields with an initializer keep that value when the payload leaves the key out, because
     * Jackson only overwrites properties that are present. Fields without one fall back to 0 or
     * null.
     */
    private int timedScores = 1;
    private int verifyLifetime = 0;
    private int verifyLifetimeCount = 3;
    private int verifyLifetimeSessionCount = 2;
    private String streakDealMsg = "";
    private int slicerSpeedFactor = 75;
    /**
     * Public and returned by getTrialPeriod with no lower bound, unlike weeklyTrialPeriod. A
     * payload value of 0 reaches callers as 0.
     */
    public int trialPeriod = 7;
    private String yearWideLabel = "";
    private String yearTrialWideLabel = "";
    private String yearNoteLabel = "";
    private int skipTaskCircles = 0;
    private int skipProPopup = 0;
    private int smallRetryButton = 0;
    public int weekIAP = 0;
    public int weeklyOnly = 0;
    int topGamesPercent = 0;
    int smsMode = 0;
    int smallYearNote = 0;
    int skipProgramIntro = 0;
    /**
     * These start values come from ConfigDefaults rather than literals, so the shared defaults are
     * changed there, not here.
     */
    int startHard = ConfigDefaults.ConfigValues.startHard;
    int startLong = ConfigDefaults.ConfigValues.startLong;
    int startLongFirstDay = ConfigDefaults.ConfigValues.startLongFirstDay;
    int startLongFirstGame = ConfigDefaults.ConfigValues.startLongFirstGame;
    int startWordConnectHard = ConfigDefaults.ConfigValues.startWordConnectHard;

    /**
     * This is one of the few switches that defaults to 1 when the key is missing.
     */
    int useFrescoSupplier = 1;
    int useWorkPush = 0;
    int useRandomFourLettersWord = 0;
    String streakReminderPushTitle = "";
    String streakReminderPushMsg = "";
    int wordzPosition = 0;
    String wordzTitle = "";
    String wordzSubtitle = "";
    String wordzUrl = "";
    int wordzBrowser = 0;
    String wordzBrowserTitle = "";
    int wordzShare = 0;
    String weekGames = "";
    String weekGamesDailyTitle = "";
    String weekGamesDailyProTitle = "";
    String weekGamesTabTitle = "";
    String weekGamesTabProTitle = "";
    int useRemoteBlox = 0;
    int useRemoteBloxPercents = 0;
    int skipBloxPopupTutorial = 0;
    int weekGamesPush = 0;
    int weekGamesAlarmHour = 0;
    int updateGameId = 0;
    int wordSearchCharScale = 70;
    int wordSearchCharMarginScale = 75;
    int skipPushAllow = 0;
    String unityAdId = "";
    int yearlyOnlyInEarlyPro = 0;
    int weeklyOnlyInEarlyPro = 0;
    int weekIAPearlyPro = 0;
    int yearIAPearlyPro = 0;
    int verticalOptions = 0;

    String vConfirmButtonTitle = "";
    String vConfirmTrialButtonTitle = "";
    String vConfirmButtonTitleEarlyPro = "";
    String vConfirmTrialButtonTitleEarlyPro = "";
    String vLifetimeBtnTitle = "";
    String vLifetimeOfferBtnTitle = "";
    String vLifetimeEarlyProBtnTitle = "";
    String vLifetimeBestValueTitle = "";
    String vLifetimeBadgeTitle = "";
    String vLifetimeOfferBestValueTitle = "";
    String vLifetimeOfferBadgeTitle = "";
    String vLifetimeEarlyProPriceTitle = "";
    String vLifetimeEarlyProSecondTitle = "";
    String vLifetimeEarlyProBestValueTitle = "";
    String vLifetimeEarlyProBadgeTitle = "";

    /**
     * Public, so direct writes bypass the fallback in getWeeklyTrialPeriod. Read it through the
     * getter when a positive length is required.
     */
    public int weeklyTrialPeriod = 3;

    /**
     * None of the fields from here on has an initializer, so a missing key leaves ints at 0 and
     * Strings at null. Callers of the String getters below must handle null, unlike the ""
     * defaults above.
     */
    private String updateURL;
    private int vungleClose;
    private int unityFallback;
    private int vungleFallback;
    private int yearIAP;
    private int whatsapp;
    private String yearlyNote;

    private int whatsappFallback;
    private String whatsappReward;
    private String whatsappBtn;
    private String twitterReward;
    private String twitterBtn;
    private String videoReward;
    private String videoBtn;
    private int useBranch;
    private int stickyReferral;
    private int videoRetry;
    private int videoRetryAd;
    private int videoRetryCount;
    private String videoRetryTitle;
    private String videoRetryDesc;
    private int videoAdsPlural;
    private int videosPoint;
    private int videoAd;
    private String videoAdDesc;
    private String videoAdNote;
    /**
     * Public and uninitialized, so it is 0 until assigned. Direct writes and getYearlyColor see
     * the same raw value.
     */
    public int yearlyColor;
    private int timerMode;
    private int yearlyNagPopup;
    private int socialProofLabel;
    private String token;
    private int subscribed;
    /**
     * Jackson neither fills nor writes the three training fields, so a value under these keys in
     * the payload is ignored. Without another assignment they stay null.
     */
    @JsonIgnore
    private String trainingDay;
    @JsonIgnore
    private String trainingMonth;
    @JsonIgnore
    private String trainingYear;
    private int useShareIntent;
    private String telcoString;

    private int streakDeal;
    private int streakDealDays;
    private int streakPoints;
    private int streakDealButton;
    private int stickyStreakDeal;
    /**
     * Public and uninitialized. Outside code can write it directly, and getYearlyOnly returns it
     * unchanged.
     */
    public int yearlyOnly;
    int yearlyOnlyInOffer;

    String yearWideOfferLabel;
    String yearNoteOfferLabel;
    int skipPercentTutorial;
    int twoLanguagePercent;
    int swipeLength;
    int switchBtnStyle;
    int switchTutorial;
    int switchTutorialDay;
    int switchTutorialForProOnly;
    int streakReminder;
    int streakReminderDays;
    int streakReminderHour;
    int skipFourLetters;
    int switchToTopAreaPercent;
    String weekGamesStartPush;
    String weekGamesEndPush;
    String weekGamesStartPushMsg;
    String weekGamesEndPushMsg;
    int switchToLanguagePercent;

    int useFlatBackgrounds;

    public int getSkipBloxPopupTutorial() {
        return skipBloxPopupTutorial;
    }

    public int getSkipFourLetters() {
        return skipFourLetters;
    }

    public int getSkipPercentTutorial() {
        return skipPercentTutorial;
    }

    public int getSkipProPopup() {
        return skipProPopup;
    }

    public int getSkipProgramIntro() {
        return skipProgramIntro;
    }

    public int getSkipPushAllow() {
        return skipPushAllow;
    }

    public int getSkipTaskCircles() {
        return skipTaskCircles;
    }

    public int getSlicerSpeedFactor() {
        // Zero or a negative value falls back to 75, the same as the field default, so a payload
        // cannot turn this factor off or invert it. For example, 0 or -5 gives 75 and 60 gives 60.
        // Change both literals together or the two defaults drift apart.
        return slicerSpeedFactor <= 0 ? 75 : slicerSpeedFactor;
    }

    public int getSmallRetryButton() {
        return smallRetryButton;
    }

    public int getSmallYearNote() {
        return smallYearNote;
    }

    public int getSmsMode() {
        return smsMode;
    }

    public int getSocialProofLabel() {
        return socialProofLabel;
    }

    public int getStartHard() {
        return startHard;
    }

    public int getStartLong() {
        return startLong;
    }

    public int getStartLongFirstDay() {
        return startLongFirstDay;
    }

    public int getStartLongFirstGame() {
        return startLongFirstGame;
    }

    public int getStartWordConnectHard() {
        return startWordConnectHard;
    }

    public int getStickyReferral() {
        return stickyReferral;
    }

    public int getStickyStreakDeal() {
        return stickyStreakDeal;
    }

    public int getStreakDeal() {
        return streakDeal;
    }

    public int getStreakDealButton() {
        return streakDealButton;
    }

    public int getStreakDealDays() {
        return streakDealDays;
    }

    public String getStreakDealMsg() {
        return streakDealMsg;
    }

    public int getStreakPoints() {
        return streakPoints;
    }

    public int getStreakReminder() {
        return streakReminder;
    }

    public int getStreakReminderDays() {
        return streakReminderDays;
    }

    public int getStreakReminderHour() {
        return streakReminderHour;
    }

    public String getStreakReminderPushMsg() {
        // Every "XXX" in the message is replaced with the current streak count each time this is
        // called, so the text follows the latest count rather than the count at load time.
        // Locale.ENGLISH keeps the digits Western under any device locale. For example, "XXX days
        // in a row" with a streak of 12 becomes "12 days in a row". An empty message stays empty.
        return streakReminderPushMsg.replace("XXX", String.format(Locale.ENGLISH, "%d", Preferences.getInstance().getStreakCount()));
    }

    public String getStreakReminderPushTitle() {
        // Uses the same "XXX" substitution and fixed locale as the message above, so title and
        // message always show the same number.
        return streakReminderPushTitle.replace("XXX", String.format(Locale.ENGLISH, "%d", Preferences.getInstance().getStreakCount()));
    }

    public int getSubscribed() {
        return subscribed;
    }

    public int getSwipeLength() {
        return swipeLength;
    }

    public int getSwitchBtnStyle() {
        // Debuggable builds always get style 1, whatever the payload says, so the remote value
        // only matters in release builds.
        if (AlrilinApplication.isDebuggable()) {
            return 1;
        }
        return switchBtnStyle;
    }

    public int getSwitchToLanguagePercent() {
        return switchToLanguagePercent;
    }

    public int getSwitchToTopAreaPercent() {
        return switchToTopAreaPercent;
    }

    public int getSwitchTutorial() {
        return switchTutorial;
    }

    public int getSwitchTutorialDay() {
        return switchTutorialDay;
    }

    public int getSwitchTutorialForProOnly() {
        return switchTutorialForProOnly;
    }

    public String getTelcoString() {
        // Starts as null, so this returns null unless the payload or a setter provides a value.
        return telcoString;
    }

    public int getTimedScores() {
        return timedScores;
    }

    public int getTimerMode() {
        return timerMode;
    }

    public String getToken() {
        // Starts as null and stays null until set.
        return token;
    }

    public int getTopGamesPercent() {
        return topGamesPercent;
    }

    public String getTrainingDay() {
        return trainingDay;
    }

    public String getTrainingMonth() {
        return trainingMonth;
    }

    public String getTrainingYear() {
        return trainingYear;
    }

    /**
     * Returns the raw value with no fallback. A zero or negative period from the payload is passed
     * through unchanged.
     */
    public int getTrialPeriod() {
        return trialPeriod;
    }

    public String getTwitterBtn() {
        return twitterBtn;
    }

    public String getTwitterReward() {
        return twitterReward;
    }

    public int getTwoLanguagePercent() {
        return twoLanguagePercent;
    }

    public String getUnityAdId() {
        return unityAdId;
    }

    public int getUnityFallback() {
        return unityFallback;
    }

    public int getUpdateGameId() {
        return updateGameId;
    }

    public String getUpdateURL() {
        return updateURL;
    }

    public int getUseBranch() {
        return useBranch;
    }

    /**
     * No initializer, so this is 0 unless the payload sends the key.
     */
    public int getUseFlatBackgrounds() {
        return useFlatBackgrounds;
    }

    public int getUseFrescoSupplier() {
        return useFrescoSupplier;
    }

    public int getUseRandomFourLettersWord() {
        return useRandomFourLettersWord;
    }

    public int getUseRemoteBlox() {
        return useRemoteBlox;
    }

    public int getUseRemoteBloxPercents() {
        return useRemoteBloxPercents;
    }

    public int getUseShareIntent() {
        return useShareIntent;
    }

    public int getUseWorkPush() {
        // Debuggable builds always report 0, so the payload's value only takes effect in release
        // builds. Test the release behaviour with a non-debuggable build.
        if (AlrilinApplication.isDebuggable()) {
            return 0;
        }
        return useWorkPush;
    }

    public int getVerifyLifetime() {
        return verifyLifetime;
    }

    /**
     * Defaults to 3 when the key is missing. This value and the session count below have non-zero
     * defaults, so they take effect even if the payload never sends them.
     */
    public int getVerifyLifetimeCount() {
        return verifyLifetimeCount;
    }

    /**
     * Defaults to 2 when the key is missing.
     */
    public int getVerifyLifetimeSessionCount() {
        return verifyLifetimeSessionCount;
    }

    public int getVerticalOptions() {
        // Defaults to 0 when the key is missing.
        return verticalOptions;
    }

    public int getVideoAd() {
        return videoAd;
    }

    public String getVideoAdDesc() {
        return videoAdDesc;
    }

    public String getVideoAdNote() {
        return videoAdNote;
    }

    public int getVideoAdsPlural() {
        return videoAdsPlural;
    }

    public String getVideoBtn() {
        return videoBtn;
    }

    public int getVideoRetry() {
        return videoRetry;
    }

    public int getVideoRetryAd() {
        return videoRetryAd;
    }

    public int getVideoRetryCount() {
        return videoRetryCount;
    }

    public String getVideoRetryDesc() {
        return videoRetryDesc;
    }

    public String getVideoRetryTitle() {
        return videoRetryTitle;
    }

    public String getVideoReward() {
        return videoReward;
    }

    public int getVideosPoint() {
        return videosPoint;
    }

    public int getVungleClose() {
        return vungleClose;
    }

    public int getVungleFallback() {
        return vungleFallback;
    }

    public String getWeekGames() {
        return weekGames;
    }

    public int getWeekGamesAlarmHour() {
        return weekGamesAlarmHour;
    }

    public String getWeekGamesDailyProTitle() {
        return weekGamesDailyProTitle;
    }

    public String getWeekGamesDailyTitle() {
        return weekGamesDailyTitle;
    }

    public String getWeekGamesEndPush() {
        return weekGamesEndPush;
    }

    public String getWeekGamesEndPushMsg() {
        return weekGamesEndPushMsg;
    }

    public int getWeekGamesPush() {
        return weekGamesPush;
    }

    public String getWeekGamesStartPush() {
        return weekGamesStartPush;
    }

    public String getWeekGamesStartPushMsg() {
        return weekGamesStartPushMsg;
    }

    public String getWeekGamesTabProTitle() {
        return weekGamesTabProTitle;
    }

    public String getWeekGamesTabTitle() {
        return weekGamesTabTitle;
    }

    public int getWeekIAP() {
        return weekIAP;
    }

    public int getWeekIAPearlyPro() {
        return weekIAPearlyPro;
    }

    public int getWeeklyOnly() {
        return weeklyOnly;
    }

    public int getWeeklyOnlyInEarlyPro() {
        return weeklyOnlyInEarlyPro;
    }

    public int getWeeklyTrialPeriod() {
        // A trial length of zero or below is never returned. 0 gives 3 and 7 gives 7. The field is
        // public, so code that reads it directly skips this fallback and can still see 0.
        return weeklyTrialPeriod > 0 ? weeklyTrialPeriod : 3;
    }

    public int getWhatsapp() {
        return whatsapp;
    }

    public String getWhatsappBtn() {
        return whatsappBtn;
    }

    public int getWhatsappFallback() {
        return whatsappFallback;
    }

    public String getWhatsappReward() {
        return whatsappReward;
    }

    /**
     * Returned unclamped. A payload value of 0 or below reaches the caller as-is, unlike
     * getSlicerSpeedFactor, which substitutes its default.
     */
    public int getWordSearchCharMarginScale() {
        return wordSearchCharMarginScale;
    }

    /**
     * Also unclamped. It defaults to 70 only when the key is absent, not when it is present with
     * 0.
     */
    public int getWordSearchCharScale() {
        return wordSearchCharScale;
    }

    public int getWordzBrowser() {
        return wordzBrowser;
    }

    public String getWordzBrowserTitle() {
        return wordzBrowserTitle;
    }

    public int getWordzPosition() {
        return wordzPosition;
    }

    public int getWordzShare() {
        return wordzShare;
    }

    public String getWordzSubtitle() {
        return wordzSubtitle;
    }

    public String getWordzTitle() {
        return wordzTitle;
    }

    public String getWordzUrl() {
        return wordzUrl;
    }

    public int getYearIAP() {
        return yearIAP;
    }

    public int getYearIAPearlyPro() {
        return yearIAPearlyPro;
    }

    public String getYearNoteLabel() {
        return yearNoteLabel;
    }

    public String getYearNoteOfferLabel() {
        return yearNoteOfferLabel;
    }

    public String getYearTrialWideLabel() {
        return yearTrialWideLabel;
    }

    public String getYearWideLabel() {
        return yearWideLabel;
    }

    public String getYearWideOfferLabel() {
        return yearWideOfferLabel;
    }

    public int getYearlyColor() {
        return yearlyColor;
    }

    public int getYearlyNagPopup() {
        return yearlyNagPopup;
    }

    public String getYearlyNote() {
        return yearlyNote;
    }

    public int getYearlyOnly() {
        return yearlyOnly;
    }

    public int getYearlyOnlyInEarlyPro() {
        return yearlyOnlyInEarlyPro;
    }

    public int getYearlyOnlyInOffer() {
        return yearlyOnlyInOffer;
    }

    public String getvConfirmButtonTitle() {
        return vConfirmButtonTitle;
    }

    public String getvConfirmButtonTitleEarlyPro() {
        return vConfirmButtonTitleEarlyPro;
    }

    public String getvConfirmTrialButtonTitle() {
        return vConfirmTrialButtonTitle;
    }

    public String getvConfirmTrialButtonTitleEarlyPro() {
        return vConfirmTrialButtonTitleEarlyPro;
    }

    public String getvLifetimeBadgeTitle() {
        return vLifetimeBadgeTitle;
    }

    public String getvLifetimeBestValueTitle() {
        return vLifetimeBestValueTitle;
    }

    public String getvLifetimeBtnTitle() {
        return vLifetimeBtnTitle;
    }

    public String getvLifetimeEarlyProBadgeTitle() {
        return vLifetimeEarlyProBadgeTitle;
    }

    public String getvLifetimeEarlyProBestValueTitle() {
        return vLifetimeEarlyProBestValueTitle;
    }

    public String getvLifetimeEarlyProBtnTitle() {
        return vLifetimeEarlyProBtnTitle;
    }

    public String getvLifetimeEarlyProPriceTitle() {
        return vLifetimeEarlyProPriceTitle;
    }

    public String getvLifetimeEarlyProSecondTitle() {
        return vLifetimeEarlyProSecondTitle;
    }

    public String getvLifetimeOfferBadgeTitle() {
        return vLifetimeOfferBadgeTitle;
    }

    public String getvLifetimeOfferBestValueTitle() {
        return vLifetimeOfferBestValueTitle;
    }

    public String getvLifetimeOfferBtnTitle() {
        return vLifetimeOfferBtnTitle;
    }

    public String getvLifetimeOfferPriceTitle() {
        return vLifetimeOfferPriceTitle;
    }

    public String getvLifetimeOfferSecondTitle() {
        return vLifetimeOfferSecondTitle;
    }

    public String getvLifetimePriceTitle() {
        return vLifetimePriceTitle;
    }

    public String getvLifetimeSecondTitle() {
        return vLifetimeSecondTitle;
    }

    public String getvMonthlyBadgeTitle() {
        return vMonthlyBadgeTitle;
    }

    public String getvMonthlyBestValueTitle() {
        return vMonthlyBestValueTitle;
    }

    public String getvMonthlyBtnTitle() {
        return vMonthlyBtnTitle;
    }

    public String getvMonthlyEarlyProBadgeTitle() {
        return vMonthlyEarlyProBadgeTitle;
    }

    public String getvMonthlyEarlyProBestValueTitle() {
        return vMonthlyEarlyProBestValueTitle;
    }

    public String getvMonthlyEarlyProBtnTitle() {
        return vMonthlyEarlyProBtnTitle;
    }

    public String getvMonthlyEarlyProPriceTitle() {
        return vMonthlyEarlyProPriceTitle;
    }

    public String getvMonthlyEarlyProSecondTitle() {
        return vMonthlyEarlyProSecondTitle;
    }

    public String getvMonthlyOfferBadgeTitle() {
        return vMonthlyOfferBadgeTitle;
    }

    public String getvMonthlyOfferBestValueTitle() {
        return vMonthlyOfferBestValueTitle;
    }

    public String getvMonthlyOfferBtnTitle() {
        return vMonthlyOfferBtnTitle;
    }

    public String getvMonthlyOfferPriceTitle() {
        return vMonthlyOfferPriceTitle;
    }

    public String getvMonthlyOfferSecondTitle() {
        return vMonthlyOfferSecondTitle;
    }

    public String getvMonthlyPriceTitle() {
        return vMonthlyPriceTitle;
    }

    public String getvMonthlySecondTitle() {
        return vMonthlySecondTitle;
    }

    public String getvYearlyBadgeTitle() {
        return vYearlyBadgeTitle;
    }

    public String getvYearlyBestValueTitle() {
        return vYearlyBestValueTitle;
    }

    public String getvYearlyBtnTitle() {
        return vYearlyBtnTitle;
    }

    public String getvYearlyEarlyProBadgeTitle() {
        return vYearlyEarlyProBadgeTitle;
    }

    public String getvYearlyEarlyProBestValueTitle() {
        return vYearlyEarlyProBestValueTitle;
    }

    public String getvYearlyEarlyProBtnTitle() {
        return vYearlyEarlyProBtnTitle;
    }

    public String getvYearlyEarlyProPriceTitle() {
        return vYearlyEarlyProPriceTitle;
    }

    public String getvYearlyEarlyProSecondTitle() {
        return vYearlyEarlyProSecondTitle;
    }

    public String getvYearlyOfferBadgeTitle() {
        return vYearlyOfferBadgeTitle;
    }

    public String getvYearlyOfferBestValueTitle() {
        return vYearlyOfferBestValueTitle;
    }

    public String getvYearlyOfferBtnTitle() {
        return vYearlyOfferBtnTitle;
    }

    public String getvYearlyOfferPriceTitle() {
        return vYearlyOfferPriceTitle;
    }

    public String getvYearlyOfferSecondTitle() {
        return vYearlyOfferSecondTitle;
    }

    public String getvYearlyPriceTitle() {
        return vYearlyPriceTitle;
    }

    public String getvYearlySecondTitle() {
        return vYearlySecondTitle;
    }

    public void setNetworkOperatorName(int networkOperatorName) {
        // Stores the int exactly as given, with no range check.
        this.networkOperatorName = networkOperatorName;
    }

    public boolean shouldSavePlayerInBg() {
        // Only exactly 1 counts as true. Any other number, including 2 or -1, reads as false.
        return savePlayerInBg == 1;
    }

    public boolean shouldUseUK() {
        // Same rule as above: only the value 1 enables this.
        return shouldUseUK == 1;
    }
}
