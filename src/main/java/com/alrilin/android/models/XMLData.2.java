package com.alrilin.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.gson.annotations.Expose;
import com.alrilin.android.AlrilinApplication;

import app.utils.ConfigDefaults;

/**
 * Holds remote configuration values as plain fields with getters. There are no annotations that
 * rename keys, so Jackson and Gson match input keys to the field and getter names. Renaming a
 * field or getter changes which key fills it, and the old key is then silently dropped.
 */
public class XMLData implements Parcelable {

    /**
     * Parcelable needs a public static final field with exactly this name, because the platform
     * finds it by reflection when it unparcels. Renaming it or making it non-static breaks reading
     * this object out of a Bundle or Intent.
     */
    public static final Creator<XMLData> CREATOR = new Creator<XMLData>() {
        @Override
        public XMLData createFromParcel(Parcel in) {
            // The Parcel constructor has to read values in the same order and with the same types
            // as the write side puts them in. If one field is added or reordered on only one side,
            // every value after it shifts into the wrong field.
            return new XMLData(in);
        }

        @Override
        public XMLData[] newArray(int size) {
            // Required by Parcelable.Creator. The returned array holds only nulls, and the caller
            // fills it.
            return new XMLData[size];
        }
    };
    /**
     * These initial values are what a field keeps when the input leaves its key out. They run
     * because deserialization goes through the no-arg constructor below. A key that is present
     * still overrides them, including with 0.
     */
    private int delayRatePopup = 0;
    private int dailyBadgeTime = 6;
    private int dailyBadge = 1;
    private int checkExpiry = 0;
    private int checkForValidSubscriptionLocally = 0;
    private int disableUnityInitializationOnLaunch = 0;
    private int earlyPro = 0;
    private int customPushSound = 1;
    int alarmHour = 13;
    int disableProAlarm = 0;
    /**
     * This field is public and also has a getter, getDelayXearlyPro. Both read the same field, so
     * a direct write to it is what the getter then returns.
     */
    public int delayXearlyPro = 0;
    int earlyRatingDay = 0;
    int earlyRatingPosition = 0;
    int disableSmartShuffle = 0;
    int animateSingleBtn = 0;
    /**
     * The default comes from ConfigDefaults rather than a literal here. If the constant changes,
     * this default changes with it.
     */
    int earlyExtraReward = ConfigDefaults.Values.EARLY_EXTRA_REWARD;
    int earlyRewardDays = 0;
    int bonusGame = 0;
    int bonusGameId = 0;
    /**
     * The String fields from here through earlyproLbl1b start as "", so their getters return empty
     * text rather than null when the key is absent.
     */
    String disabledGames = "";
    int easyDef = 0;
    int clearGameScreen = 1;
    int accountOnHold = 0;
    String accountOnHoldSKU = "";
    int deactivateLogin = 0;
    int disableLongTermScoreBonus = 0;
    String bloxGameSectionTitle = "";
    String bloxTitle = "";
    String bloxSubtitle = "";
    int disableNewBannerForeground = 0;
    int bloxBtnOnFinish = 0;
    int bloxAdOnRestart = 0;
    int duplicateBloxPercent = 0;
    String bloxAbout = "";
    String bloxAboutForPro = "";
    int bloxAlarmHour = 0;
    int dailyBloxAlarm = 0;
    int disableBloxAlarm = 0;
    int bloxPushEmoji = 0;
    int bloxNewGameConfirmPopup = 0;
    int disableWordSearchMargin = 0;
    int disableImmersive = 0;
    int disableNotchImmersive = 0;
    int disableIndent = 0;
    int disableWeeklyEvent = 0;
    int disableEventLocalPush = 0;
    String bloxBannerEventTitle = "";
    int enableAdRemovalPopup = 0;
    int daysBetweenAdRemovalPopups = 0;
    String adRemovalTitle = "";
    String adRemovalMessage = "";
    String adRemovalButton = "";
    int enableBloxRevive = 0;
    int bloxReviveTimer = 0;
    int bloxReviveAttempts = 0;
    int bloxReviveSingleBlox = 0;
    int delaySubSignal = 0;
    int delaySubMinutes = 0;
    int delaySubMinimumGamesPlayed = 0;
    int cancelledTrial = 0;
    int earlyProSelectedOption = 0;
    int animatedConfirmButton = 0;
    int buyOnClick = 0;
    int disableProScroll = 0;
    int disableProScrollInEarly = 0;
    int enableBoxPro = 0;
    int boxProMode = 0;
    int boxProIntroMode = 0;
    String boxProTitle = "";
    String boxProBannerTitle = "";
    String boxProOriginalPriceLbl = "";
    String boxProPriceLbl = "";
    int earlyProMotivation = 0;
    String earlyProMotivationLbl = "";
    String awardLblA = "";
    String awardSecondLblA = "";
    String awardLblB = "";
    String awardLblC = "";
    String awardLblD = "";
    String adhdTitle = "";
    String adhdBody = "";
    String earlyproLbl1a = "";
    String earlyproLbl1b = "";
    int disablePostTask = 0;
    /**
     * Fields from here on have no initializer. When a key is missing, ints stay 0 and Strings stay
     * null, so callers of getters such as getDialogHeader or getAppLink must handle null. The
     * String fields declared above do not need this.
     */
    private int dialog;
    private String dialogHeader;
    private String dialogTitle;
    private String dialogUrl;
    private String admobInterIdLaunch;
    private String admobInterIdForeground;
    private String admobInterIdScore;
    private String admobAppId;
    private int adxFallback;
    private String adxInterIdLaunch;
    private String adxInterIdScore;
    private String adxInterIdForeground;
    private int android;
    private int admobFallback;
    private int chartboostFallback;
    private int adcolonyFallback;
    private int cbVideoFallback;
    private int earlyPush;
    private int disablelocal;
    private int disablePlaces;
    private int decreaseForcedGames;
    private String appLink;
    private String appLinkTwitter;
    private String appLinkFb;
    private String appLinkWhatsapp;
    private int dailyAdMode;
    private int disableMopubLaunch;
    private int disableCBLaunch;
    private String dailyAd;
    private int alwaysShowPro;
    private String dealTitle;
    private int enableAdsForRefers;
    private String branchShareMsg;
    private String branchMsg;
    private String branchMsgLong;
    private int alwaysShowVideoAds;
    private int disableVideoDealLoad;
    private int animateYearly;
    private int enableOfferLifetime;
    private int genericOfferPercent;
    private String proLbl1a;
    private String proLbl1b;
    private String proLbl2a;
    private String proLbl2b;
    private String proLbl3a;
    private String proLbl3b;
    private String proLbl4;
    private String token;
    private int subscribed;
    @JsonIgnore
    private String trainingDay;
    @JsonIgnore
    private String trainingMonth;
    @JsonIgnore
    private String trainingYear;
    @JsonIgnore
    @Expose
    public char[] array1;
    @JsonIgnore
    @Expose
    public char[] array2;
    @JsonIgnore
    @Expose
    public char[] array3;
    private int useShareIntent;
    public int showTelco;
    private String telcoString;
    private int interForeground;
    private String foregroundAd;
    private int interLaunch;
    private String launchAd;
    private int scoreAdMode;
    private String scoreAd;
    private int disableBadge;
    private int rateFallback;
    private int streakDeal;
    private int streakDealDays;
    private int streakPoints;
    private int daysToShowStreakDeal;
    private int streakDealButton;
    private int stickyStreakDeal;
    public int yearlyOnly;
    public int showYearWideNote;
    int relyOnCurrentStats;
    int relyOnBestLevels;
    public int showWeekly;
    private String proLbl4b;
    String proNagPopupString;
    String proNagPopupTitle;
    String proNagPopupButton;
    int longerTime;
    int extraMemoryTrials;
    int extraPuzzleTrials;
    int extraWordTrials;
    int progressHard;
    String endButton;
    String bonusGameBtn;
    int forceLanguageGames;
    int forceProblemSolvingGames;
    int forceAttentionGames;
    int languagePercent;
    int problemSolvingPercent;
    int attentionPercent;
    int disableGames;
    String nagPopupTitle;
    int offerWeekIAP;
    int offerMonthIAP;
    int offerYearIAP;
    int offerLifetimeIAP;
    int yearlyOnlyInOffer;
    String yearWideOfferLabel;
    String yearNoteOfferLabel;
    int showTimerInDaily;
    int showOfferLabelInPro;
    int showOfferLabelInDaily;
    String offerLabelInPro;
    String offerLabelInDaily;
    int offerPercent;
    String offerPopupTitle;
    String offerPopupMsg;
    String offerPopupButton;
    int offersMinimumDayDifference;
    int offerPushHasTitle;
    String offerPushTitle;
    String offerPushMsg;
    int proNagPopupFromOffer;
    String proNagPopupOfferString;
    String proNagPopupOfferTitle;
    String proNagPopupOfferButton;
    String nagPopupOfferTitle;
    public int networkOperatorName;
    int showSlicerMoves;
    int longSlicerTutorial;
    int skipPercentTutorial;
    int removeSnow;
    int forceTwoLanguageGames;
    int twoLanguagePercent;
    int reverseCalculator;
    int shuffleForPro;
    int swipeLength;
    int enableDance;
    int disableAllReports;
    int remoteAudioInReport;
    int hideAudio;
    int enableBonusInPro;
    int openGameAfterEarlySub;
    int removeGames;
    String removedGames;
    int switchBtnStyle;
    int switchTutorial;
    int switchTutorialDay;
    int switchTutorialForProOnly;
    int helpTutorial;
    int helpTutorialDay;
    int streakReminder;
    int streakReminderDays;
    int streakReminderHour;
    int showPlusInGame;
    int skipFourLetters;
    int replaceOneGameWithTopAreaPercent;
    int replaceAnotherGameWithTopAreaPercent;
    int switchToTopAreaPercent;
    int preferTopAreas;
    int increaseFourLettersCorrectTime;
    int boldMathSubmitButton;
    int colorMixExplain;
    int partialMatchExplain;
    int forceLogout;
    int remoteSections;
    int bloxPositionInGames;
    String weekGamesStartPush;
    String weekGamesEndPush;
    String weekGamesStartPushMsg;
    String weekGamesEndPushMsg;
    int oneLineWordMemory;
    int hardDef;
    int showCorrectRainDrop;
    int allShareReward;
    int showVideoReward;
    int switchToLanguagePercent;
    String maxInterId;
    int maxFallback;
    int interMaxLaunch;
    int interMaxForeground;
    int disableMaxLaunch;
    int disallowPushBtn;
    int disableLettersDrag;
    int useFlatBackgrounds;
    int allowBloxTutorialSkip;
    int shorterGames;
    int shorterHexa;
    int paidTrial;
    int delayIAPevent;
    int showBloxEventTip;
    int proModal;
    int proModalMinimumDays;
    int proModalOffer;
    int forceDataBeforePro;
    int iapTrialMultiplier;
    int iapQualifiedTrialMultiplier;
    int iapPaidTrialMultiplier;

    /**
     * Keep this no-arg constructor. Without it Gson can build the object without running any
     * constructor, which skips every field initializer. The defaults above, such as dailyBadgeTime
     * = 6 and alarmHour = 13, would then come back as 0, and the "" Strings as null.
     */
    public XMLData() {}

    /**
     * Returns the same shared CREATOR instance every time. No new creator is built per call.
     */
    public static Creator<XMLData> getCREATOR() {
        return CREATOR;
    }

    public int getAccountOnHold() {
        return accountOnHold;
    }

    public String getAccountOnHoldSKU() {
        return accountOnHoldSKU;
    }

    public String getAdRemovalButton() {
        return adRemovalButton;
    }

    public String getAdRemovalMessage() {
        return adRemovalMessage;
    }

    public String getAdRemovalTitle() {
        return adRemovalTitle;
    }

    public int getAdcolonyFallback() {
        return adcolonyFallback;
    }

    public String getAdhdBody() {
        return adhdBody;
    }

    public String getAdhdTitle() {
        return adhdTitle;
    }

    public String getAdmobAppId() {
        return admobAppId;
    }

    public int getAdmobFallback() {
        return admobFallback;
    }

    public String getAdmobInterIdForeground() {
        return admobInterIdForeground;
    }

    public String getAdmobInterIdLaunch() {
        return admobInterIdLaunch;
    }

    public String getAdmobInterIdScore() {
        return admobInterIdScore;
    }

    public int getAdxFallback() {
        return adxFallback;
    }

    public String getAdxInterIdForeground() {
        return adxInterIdForeground;
    }

    public String getAdxInterIdLaunch() {
        return adxInterIdLaunch;
    }

    public String getAdxInterIdScore() {
        return adxInterIdScore;
    }

    public int getAlarmHour() {
        return alarmHour;
    }

    public int getAllShareReward() {
        return allShareReward;
    }

    public int getAllowBloxTutorialSkip() {
        return allowBloxTutorialSkip;
    }

    public int getAlwaysShowPro() {
        return alwaysShowPro;
    }

    public int getAlwaysShowVideoAds() {
        return alwaysShowVideoAds;
    }

    public int getAndroid() {
        return android;
    }

    public int getAnimateSingleBtn() {
        return animateSingleBtn;
    }

    public int getAnimateYearly() {
        return animateYearly;
    }

    public int getAnimatedConfirmButton() {
        return animatedConfirmButton;
    }

    public String getAppLink() {
        return appLink;
    }

    public String getAppLinkFb() {
        return appLinkFb;
    }

    public String getAppLinkTwitter() {
        return appLinkTwitter;
    }

    public String getAppLinkWhatsapp() {
        return appLinkWhatsapp;
    }

    public int getAttentionPercent() {
        return attentionPercent;
    }

    public String getAwardLblA() {
        return awardLblA;
    }

    public String getAwardLblB() {
        return awardLblB;
    }

    public String getAwardLblC() {
        return awardLblC;
    }

    public String getAwardLblD() {
        return awardLblD;
    }

    public String getAwardSecondLblA() {
        return awardSecondLblA;
    }

    public String getBloxAbout() {
        return bloxAbout;
    }

    public String getBloxAboutForPro() {
        return bloxAboutForPro;
    }

    public int getBloxAdOnRestart() {
        return bloxAdOnRestart;
    }

    public int getBloxAlarmHour() {
        return bloxAlarmHour;
    }

    public String getBloxBannerEventTitle() {
        return bloxBannerEventTitle;
    }

    public int getBloxBtnOnFinish() {
        return bloxBtnOnFinish;
    }

    public String getBloxGameSectionTitle() {
        return bloxGameSectionTitle;
    }

    public int getBloxNewGameConfirmPopup() {
        return bloxNewGameConfirmPopup;
    }

    public int getBloxPositionInGames() {
        return bloxPositionInGames;
    }

    public int getBloxPushEmoji() {
        return bloxPushEmoji;
    }

    public int getBloxReviveAttempts() {
        return bloxReviveAttempts;
    }

    public int getBloxReviveSingleBlox() {
        return bloxReviveSingleBlox;
    }

    public int getBloxReviveTimer() {
        return bloxReviveTimer;
    }

    public String getBloxSubtitle() {
        return bloxSubtitle;
    }

    public String getBloxTitle() {
        return bloxTitle;
    }

    public int getBoldMathSubmitButton() {
        return boldMathSubmitButton;
    }

    /**
     * In a debuggable build this always returns 1, whatever the config says. The stored bonusGame
     * value is read only in non-debuggable builds. If Jackson serializes through this getter, a
     * debug build writes 1 instead of the stored value.
     */
    public int getBonusGame() {
        if (AlrilinApplication.isDebuggable())
            return 1;
        return bonusGame;
    }

    public String getBonusGameBtn() {
        return bonusGameBtn;
    }

    /**
     * In a debuggable build this always returns the fixed id 4 and ignores the configured
     * bonusGameId. It pairs with getBonusGame, which also returns a fixed value in debuggable
     * builds.
     */
    public int getBonusGameId() {
        if (AlrilinApplication.isDebuggable())
            return 4;
        return bonusGameId;
    }

    public String getBoxProBannerTitle() {
        return boxProBannerTitle;
    }

    public int getBoxProIntroMode() {
        return boxProIntroMode;
    }

    public int getBoxProMode() {
        return boxProMode;
    }

    public String getBoxProOriginalPriceLbl() {
        return boxProOriginalPriceLbl;
    }

    public String getBoxProPriceLbl() {
        return boxProPriceLbl;
    }

    public String getBoxProTitle() {
        return boxProTitle;
    }

    public String getBranchMsg() {
        return branchMsg;
    }

    public String getBranchMsgLong() {
        return branchMsgLong;
    }

    public String getBranchShareMsg() {
        return branchShareMsg;
    }

    public int getBuyOnClick() {
        return buyOnClick;
    }

    public int getCancelledTrial() {
        return cancelledTrial;
    }

    public int getCbVideoFallback() {
        return cbVideoFallback;
    }

    public int getChartboostFallback() {
        return chartboostFallback;
    }

    public int getCheckExpiry() {
        return checkExpiry;
    }

    public int getCheckForValidSubscriptionLocally() {
        return checkForValidSubscriptionLocally;
    }

    public int getClearGameScreen() {
        return clearGameScreen;
    }

    public int getColorMixExplain() {
        return colorMixExplain;
    }

    public int getCustomPushSound() {
        return customPushSound;
    }

    public String getDailyAd() {
        return dailyAd;
    }

    public int getDailyAdMode() {
        return dailyAdMode;
    }

    public int getDailyBadge() {
        return dailyBadge;
    }

    public int getDailyBadgeTime() {
        return dailyBadgeTime;
    }

    public int getDailyBloxAlarm() {
        return dailyBloxAlarm;
    }

    public int getDaysBetweenAdRemovalPopups() {
        return daysBetweenAdRemovalPopups;
    }

    public int getDaysToShowStreakDeal() {
        return daysToShowStreakDeal;
    }

    public int getDeactivateLogin() {
        return deactivateLogin;
    }

    public String getDealTitle() {
        return dealTitle;
    }

    public int getDecreaseForcedGames() {
        return decreaseForcedGames;
    }

    public int getDelayRatePopup() {
        return delayRatePopup;
    }

    public int getDelaySubMinimumGamesPlayed() {
        return delaySubMinimumGamesPlayed;
    }

    public int getDelaySubMinutes() {
        return delaySubMinutes;
    }

    public int getDelaySubSignal() {
        return delaySubSignal;
    }

    public int getDelayXearlyPro() {
        return delayXearlyPro;
    }

    public int getDialog() {
        return dialog;
    }

    public String getDialogHeader() {
        return dialogHeader;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public String getDialogUrl() {
        return dialogUrl;
    }

    public int getDisableAllReports() {
        return disableAllReports;
    }

    public int getDisableBadge() {
        return disableBadge;
    }

    public int getDisableBloxAlarm() {
        return disableBloxAlarm;
    }

    public int getDisableCBLaunch() {
        return disableCBLaunch;
    }

    public int getDisableEventLocalPush() {
        return disableEventLocalPush;
    }

    public int getDisableGames() {
        return disableGames;
    }

    public int getDisableImmersive() {
        return disableImmersive;
    }

    public int getDisableIndent() {
        return disableIndent;
    }

    public int getDisableLettersDrag() {
        return disableLettersDrag;
    }

    public int getDisableLongTermScoreBonus() {
        return disableLongTermScoreBonus;
    }

    public int getDisableMaxLaunch() {
        return disableMaxLaunch;
    }

    public int getDisableMopubLaunch() {
        return disableMopubLaunch;
    }

    public int getDisableNewBannerForeground() {
        return disableNewBannerForeground;
    }

    public int getDisableNotchImmersive() {
        return disableNotchImmersive;
    }

    public int getDisablePlaces() {
        return disablePlaces;
    }

    public int getDisablePostTask() {
        return disablePostTask;
    }

    public int getDisableProAlarm() {
        return disableProAlarm;
    }

    public int getDisableProScroll() {
        return disableProScroll;
    }

    public int getDisableProScrollInEarly() {
        return disableProScrollInEarly;
    }

    public int getDisableSmartShuffle() {
        return disableSmartShuffle;
    }

    public int getDisableUnityInitializationOnLaunch() {
        return disableUnityInitializationOnLaunch;
    }

    public int getDisableVideoDealLoad() {
        return disableVideoDealLoad;
    }

    public int getDisableWeeklyEvent() {
        return disableWeeklyEvent;
    }

    public int getDisableWordSearchMargin() {
        return disableWordSearchMargin;
    }

    public String getDisabledGames() {
        return disabledGames;
    }

    public int getDisablelocal() {
        return disablelocal;
    }

    public int getDisallowPushBtn() {
        return disallowPushBtn;
    }

    public int getDuplicateBloxPercent() {
        return duplicateBloxPercent;
    }

    public int getEarlyExtraReward() {
        return earlyExtraReward;
    }

    public int getEarlyPro() {
        return earlyPro;
    }

    public int getEarlyProMotivation() {
        return earlyProMotivation;
    }

    public String getEarlyProMotivationLbl() {
        return earlyProMotivationLbl;
    }

    public int getEarlyProSelectedOption() {
        return earlyProSelectedOption;
    }

    public int getEarlyPush() {
        return earlyPush;
    }

    public int getEarlyRatingDay() {
        return earlyRatingDay;
    }

    public int getEarlyRatingPosition() {
        return earlyRatingPosition;
    }

    public int getEarlyRewardDays() {
        return earlyRewardDays;
    }

    public String getEarlyproLbl1a() {
        return earlyproLbl1a;
    }

    public String getEarlyproLbl1b() {
        return earlyproLbl1b;
    }

    public int getEasyDef() {
        return easyDef;
    }

    public int getEnableAdRemovalPopup() {
        return enableAdRemovalPopup;
    }

    public int getEnableAdsForRefers() {
        return enableAdsForRefers;
    }

    public int getEnableBloxRevive() {
        return enableBloxRevive;
    }

    public int getEnableBonusInPro() {
        return enableBonusInPro;
    }

    public int getEnableBoxPro() {
        return enableBoxPro;
    }

    public int getEnableDance() {
        return enableDance;
    }

    public int getEnableOfferLifetime() {
        return enableOfferLifetime;
    }
}
