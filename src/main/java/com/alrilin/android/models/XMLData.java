package com.alrilin.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.gson.annotations.Expose;

import app.utils.ConfigDefaults;

public class XMLData implements Parcelable {

    @JsonIgnore
    @Expose
    public int[][] source;
    /**
     * Flags in this class are ints rather than booleans, with 0 and 1 as the initial values. Each
     * field keeps its initializer value until something assigns it.
     */
    public int isProList = 0, proBackground = 0, secondaryLbl = 0;
    private String rateReward = "", rateBtn = "";
    private int localNotificationMaxDays = -1, newLocalNotificationFrequency = 1, delayRatePopup = 0, showShadows = 1, timedScores = 1, dailyBadgeTime = 6, dailyBadge = 1, forceFbLogin = 0, verifyLifetime = 0, verifyLifetimeCount = 3, verifyLifetimeSessionCount = 2, forceOnStart = 0;
    private int onTouch = 0, onGameBtnTouch = 0, checkExpiry = 0, forceTwitterPopup = 0, checkForValidSubscriptionLocally = 0, initBranchSessionStartup = 1, initBranchSessionLaunch = 1, disableUnityInitializationOnLaunch = 0;
    /**
     * limitAge is kept as a String, so a numeric comparison needs a parse first. An empty or
     * non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    private String limitAge = "13", streakDealMsg = "";
    private int slicerSpeedFactor = 75;
    public int trialPeriod = 7;
    private int earlyPro = 0;
    private String yearWideLabel = "", yearTrialWideLabel = "", yearNoteLabel = "";
    private int levelDecrement = 0, skipTaskCircles = 0, isGoalsList = 1, isOldUser = 0, hideNewAreas = 0;
    public int showProRibbon = 0;
    private int limitProPush = 0;
    private int customPushSound = 1, skipProPopup = 0, smallRetryButton = 0, showFirstStats = 0, hideEmail = 1, lostStreak = 0, forceInitialGames = 0;
    private String initialGames = "";
    /**
     * Fields without an access modifier, from here on, are package-private. Any class in
     * com.alrilin.android.models can read and write them directly, without accessors.
     */
    int serverAlarm = 0, alarmHour = 13, hideLockOverlay = 0;
    public int weekIAP = 0, weeklyOnly = 0;
    int forceTopGames = 0, topGamesPercent = 0, disableProAlarm = 0;
    int proAlarmDays = 2, proPopup = 0, forceProPopup = 0, proNagPopup = 0, proNagPopupFromStats = 0, smsMode = 0, smallYearNote = 0;
    public int delayXearlyPro = 0;
    /**
     * Some initial values are taken from ConfigDefaults.ConfigValues instead of literals, so they
     * are changed there. They are read each time an instance is created, not once for the class.
     */
    int skipProgramIntro = 0, earlyRatingDay = 0, earlyRatingPosition = 0, extraGame = ConfigDefaults.ConfigValues.extraGame, forceExtraGame = ConfigDefaults.ConfigValues.forceExtraGame;
    String giftReward = "", giftBtn = "";
    int startHard = ConfigDefaults.ConfigValues.startHard, startLong = ConfigDefaults.ConfigValues.startLong, startLongFirstDay = ConfigDefaults.ConfigValues.startLongFirstDay, startLongFirstGame = ConfigDefaults.ConfigValues.startLongFirstGame;
    int extraWorkout = ConfigDefaults.ConfigValues.extraWorkout, showGameCompare = 0, disableSmartShuffle = 0, animateSingleBtn = 0, forceRetry = 0, hideStatsIntro = ConfigDefaults.ConfigValues.hideStatsIntro;
    int firstDayPush = 0, firstDayPushDelay = 0;
    String firstDayRegMsg = "", firstDayWorkoutMsg = "";
    int secondDayPush = 0, secondDayPushDelay = 0;
    String secondDayMsg = "", secondDayStreakMsg = "";
    int quickMode = 0, regScreen = 1, offlineMode = 0, ratePopupType = 0, ratePopupStars = 4;
    int ratePopupEmail = 0, startWordConnectHard = ConfigDefaults.ConfigValues.startWordConnectHard, earlyExtraReward = ConfigDefaults.ConfigValues.earlyExtraReward, enableSwitch = 0, useFrescoSupplier = 1, earlyRewardDays = 0;
    int endMode = 0, useWorkPush = 0, bonusGame = 0, bonusGameId = 0, hideRetryFirstDay = 0;
    String disabledGames = "";
    int easyDef = 0, maxTextureSize = -2, clearGameScreen = 1, useRandomFourLettersWord = 0;
    int shareScoreNavBar = 0, hideScoreCompare = 0, lockScoreCompare = 0, lockScoreAccuracy = 0, lockScoreAtDay = 0, iconScoreButtons = 0, showFullRetryButton = 0, showDiffInRed = 0;
    int hideLowComparison = 0, lowComparisonPercent = 0, reviewMode = 0, accountOnHold = 0, forceAccountOnHold = 0;
    String accountOnHoldSKU = "";
    int showPushTitle = 0, pushMinutesTitle = 0;
    int preTitleHasEmoji = 0;
    String preTitleEmoji = "";
    int postTitleHasEmoji = 0;
    String postTitleEmoji = "";
    int preMsgHasEmoji = 0;
    String preMsgEmoji = "";
    int postMsgHasEmoji = 0;
    String postMsgEmoji = "";
    int savePlayerInBg = 0;
    String streakReminderPushTitle = "", streakReminderPushMsg = "";
    /**
     * This is a long, unlike the int fields around it, so parcelling it needs writeLong and
     * readLong rather than the int pair.
     */
    long remindersSchedulerPeriod = 60L;
    String fbType = "none", fbT = "";
    int deactivateLogin = 0, overallMaxPlays = 0;
    int showWordz = 0, wordzPosition = 0;
    String wordzTitle = "", wordzSubtitle = "", wordzUrl = "";
    int wordzBrowser = 0;
    String wordzBrowserTitle = "";
    int wordzShare = 0, enableWeekGames = 0, enableWeekGamesForPro = 0;
    int showWeeklyGamesInGamesTab = 0;
    String weekGames = "", weekGamesDailyTitle = "", weekGamesDailyProTitle = "", weekGamesTabTitle = "", weekGamesTabProTitle = "";
    int disableLongTermScoreBonus = 0;
    String sections = "";
    int rewardedComparison = 0;
    String rewardedBtn = "", bloxGameSectionTitle = "", bloxTitle = "", bloxSubtitle = "";
    int showBloxComparison = 0, fetchRemoteBlox = 0;
    int useRemoteBlox = 0, disableNewBannerForeground = 0, hideBloxBanner = 0, bloxBtnOnFinish = 0, bloxAdOnRestart = 0, useRemoteBloxPercents = 0, rotateBloxPercent = 0;
    int duplicateBloxPercent = 0;
    String bloxAbout = "", bloxAboutForPro = "";
    int bloxAlarmHour = 0, dailyBloxAlarm = 0, disableBloxAlarm = 0, bloxPushEmoji = 0, preventAdDuringBlox = 0;
    int skipBloxComboTutorial = 0, skipBloxPopupTutorial = 0, hideBloxLinesTutorial = 0, hideTutorialSideBlox = 0, bloxNewGameConfirmPopup = 0;
    int weekGamesPush = 0, weekGamesAlarmHour = 0, shouldUseUK = 0, hideDelete = 0, updateGameId = 0, wordSearchCharScale = 70, wordSearchCharMarginScale = 75;
    int disableWordSearchMargin = 0, redeemEarlyReward = 0, skipPushAllow = 0, hidePushAllowBtn = 0;
    String pushAllowTitle = "", pushAllowMsg = "";
    int disableImmersive = 0, disableNotchImmersive = 0;
    int fixedBottomBar = 0, disableIndent = 0, shouldShowBloxLevelContinue = 0, hideTopEventButton = 0, hideBloxEventBanner = 0, disableWeeklyEvent = 0;
    int disableEventLocalPush = 0;
    String bloxBannerEventTitle = "";
    int eventAlarmHour = 18;
    String eventStartPush = "", eventMediumPush = "", eventEndPush = "", eventStartPushMsg = "", eventMediumPushMsg = "", eventEndPushMsg = "";
    int enableAdRemovalPopup = 0, requiredNumberOfAdsForAdRemovalPopup = 0;
    int requiredCountOfAdsInSessionForAdRemovalPopup = 0, daysBetweenAdRemovalPopups = 0;
    String adRemovalTitle = "", adRemovalMessage = "", adRemovalButton = "", unityAdId = "";
    int forceFetchRemoteEvents = 0, enableBloxRevive = 0, bloxReviveTimer = 0;
    int bloxReviveAttempts = 0, bloxReviveSingleBlox = 0;
    String reviveTitle = "", reviveButton = "";
    int minimumHighScoreForRevive = 0, minimumLevelForRevive = 0;
    int delaySubSignal = 0, delaySubMinutes = 0, delaySubMinimumGamesPlayed = 0, cancelledTrial = 0;
    int showWeeklyInOffer = 0, yearlyOnlyInEarlyPro = 0, weeklyOnlyInEarlyPro = 0, weekIAPearlyPro = 0, monthIAPearlyPro = 0, yearIAPearlyPro = 0, lifetimeIAPearlyPro = 0;
    int verticalOptions = 0, selectedOption = 0, offerSelectedOption = 0, earlyProSelectedOption = 0, animatedConfirmButton = 0, buyOnClick = 0, lightOfferLabelColor = 0;
    int disableProScroll = 0, disableProScrollInEarly = 0, removeImageInProEarly = 0, proBackgroundInEarly = 0, hideMonthly = 0, hideYearly = 0;
    int hideLifetime = 0, hideMonthlyInOffer = 0, hideYearlyInOffer = 0, hideLifetimeInOffer = 0, hideMonthlyInEarlyPro = 0, hideYearlyInEarlyPro = 0, hideLifetimeInEarlyPro = 0;
    String vConfirmButtonTitle = "", vConfirmTrialButtonTitle = "", vConfirmButtonTitleEarlyPro = "", vConfirmTrialButtonTitleEarlyPro = "";
    String vMonthlyBtnTitle = "", vMonthlyOfferBtnTitle = "", vMonthlyEarlyProBtnTitle = "", vMonthlyPriceTitle = "", vMonthlySecondTitle = "", vMonthlyBestValueTitle = "", vMonthlyBadgeTitle = "";
    String vMonthlyOfferPriceTitle = "", vMonthlyOfferSecondTitle = "", vMonthlyOfferBestValueTitle = "", vMonthlyOfferBadgeTitle = "";
    String vMonthlyEarlyProPriceTitle = "", vMonthlyEarlyProSecondTitle = "", vMonthlyEarlyProBestValueTitle = "", vMonthlyEarlyProBadgeTitle = "";
    String vYearlyBtnTitle = "", vYearlyOfferBtnTitle = "", vYearlyEarlyProBtnTitle = "", vYearlyPriceTitle = "", vYearlySecondTitle = "", vYearlyBestValueTitle = "", vYearlyBadgeTitle = "";
    String vYearlyOfferPriceTitle = "", vYearlyOfferSecondTitle = "", vYearlyOfferBestValueTitle = "", vYearlyOfferBadgeTitle = "";
    String vYearlyEarlyProPriceTitle = "", vYearlyEarlyProSecondTitle = "", vYearlyEarlyProBestValueTitle = "", vYearlyEarlyProBadgeTitle = "";
    String vLifetimeBtnTitle = "", vLifetimeOfferBtnTitle = "", vLifetimeEarlyProBtnTitle = "", vLifetimePriceTitle = "", vLifetimeSecondTitle = "", vLifetimeBestValueTitle = "", vLifetimeBadgeTitle = "";
    String vLifetimeOfferPriceTitle = "", vLifetimeOfferSecondTitle = "", vLifetimeOfferBestValueTitle = "", vLifetimeOfferBadgeTitle = "";
    String vLifetimeEarlyProPriceTitle = "", vLifetimeEarlyProSecondTitle = "", vLifetimeEarlyProBestValueTitle = "", vLifetimeEarlyProBadgeTitle = "";
    int enableBoxPro = 0, boxProMode = 0, boxProIntroMode = 0;
    String boxProTitle = "", boxProBannerTitle = "", boxProOriginalPriceLbl = "", boxProPriceLbl = "", giftBoxTitle = "", giftBoxSubtitle = "";
    int earlyProMotivation = 0;
    String earlyProMotivationLbl = "";
    int showAwards = 0;
    String awardLblA = "", awardSecondLblA = "", awardLblB = "", awardLblC = "", awardLblD = "";
    int showADD = 0;
    String adhdTitle = "", adhdBody = "";
    int showChannels = 0;
    String earlyproLbl1a = "", earlyproLbl1b = "", offerproLbl1a = "", offerproLbl1b = "";
    int offerProImage = 0, firstDayEndMode = 0;
    String firstDayEndButton = "";
    int disablePostTask = 0;
    public int weeklyTrialPeriod = 3;
    /**
     * Fields from here down have no initializer. Until assigned, the ints hold 0 and the Strings
     * hold null rather than "" as above, so string reads need a null check.
     */
    private int popup;
    private String popupUrl;
    private int forceUpdate;
    private String updateURL;
    private int dialog;
    private String dialogHeader, dialogTitle, dialogUrl, menuBannerId, scoreBannerId, gameBannerId;
    private String fbInterId, fbInterIdLaunch, fbInterIdForeground, fbInterIdScore;
    private String admobInterIdLaunch, admobInterIdForeground, admobInterIdScore, admobAppId;
    private int adxFallback;
    private String adxInterIdLaunch, adxInterIdScore, adxInterIdForeground, mopubInterId;
    private int menuBanner, scoreBanner, gameBanner, vungleClose, loopmeClose, preloadLoopme, android, showUnlockAll, pauseVideoAds, pauseAdsForPaidUsers;
    private int admobFallback, fbadFallback, chartboostFallback, phFallback, flurryFallback, mopubFallback, unityFallback, adcolonyFallback, cbVideoFallback, vungleFallback, loopmeFallback;
    private int earlyPush, instaDeal;
    private String inappDesc;
    private int disablelocal, disablePlaces, decreaseForcedGames, skip, showSubNote, monthIAP, yearIAP, lifetimeIAP, whatsapp, muteDings;
    private String shareMsg, shareMsgLong, scoreShareMsg, scoreShareMsgLong, appLink, appLinkTwitter, appLinkFb, appLinkWhatsapp;
    private int dailyAdMode, forceTodayReminder, gameIntroAdMode;
    private int interAdmobLaunch, interChartboostLaunch, interMopubLaunch, interRevmobLaunch, interAdmobScore, interChartboostScore, interRevmobScore;
    private int interFbLaunch, interFbForeground, interAdmobForeground, interChartboostForeground, interRevmobForeground, interMopubForeground;
    private int disableMopubLaunch, disableCBLaunch;
    private String dailyAd, gameIntroAd, serverDate;
    private int reviewAds, hidePrivacy, hideEnglishFocus, hideScience, proChanges, freeScreen, alwaysShowPro, hideExpiry, showSale, saleAmount, showLifetime;
    private String lifetimeBtn;
    private int showYearlyNote;
    private String yearlyNote;
    private int grayNote, showStreak, pushStreak, reward;
    private String rewardMode;
    private int rewardDays, fbFallback, fbRequest, fbCheck, fbValidate, fbFilter, followFallback, whatsappFallback;
    private String fbMsg, dealTitle, fbReward, fbBtn, whatsappReward, whatsappBtn, fbShareReward, fbShareBtn;
    private String twitterReward, followReward, twitterBtn, videoReward, videoBtn, instagramReward, instagramBtn;
    private int enableReferrals, multipleReferrals;
    private String referralTitle, referralAppName, referralDesc;
    private int useBranch, referralDays, referralPopup, referralMenu, referralMonth, referralThreeMonths, referralYear, referralLifetime;
    private int referralMonthUsers, referralThreeMonthsUsers, referralYearUsers, referralLifetimeUsers, referralInfo, enableAdsForRefers, stickyReferral;
    private String branchShareMsg, branchMsg, branchMsgLong;
    private int videoRetry, videoRetryAd, videoRetryCount;
    private String videoRetryTitle, videoRetryDesc;
    private int maxVideoPoints, alwaysShowVideoAds, videoAdsPlural, videosPoint, videoAd;
    private String videoAdDesc, videoAdNote;
    private int fastVideoFallback, disableVideoDealLoad, showVideoDealPopup;
    public int pricePerMonth, yearlyColor;
    private int animateYearly, rotateStroke;
    int showOldMonthly, showOldYearly, showOldLifetime, enableTimerOffer;
    private int showOfferLabel;
    private String offerLabelMedium, offerLabelLow;
    int oldMonthIAP, oldYearIAP, oldLifetimeIAP;
    private int firstDayOffer;
    int localOffers;
    String localOffersDays;
    private int oddDayOfferType, evenDayOfferType, repeatOfferMonthly;
    private String evenOfferMsg, oddOfferMsg;
    int localOfferHour;
    private int enableOfferMonth, enableOfferYear, enableOfferLifetime, showOfferBadge, timerMode;
    int showOfferPopup, pushLocalDeals, forceOffer;
    private int forceOfferType, yearlyNagPopup, socialProofLabel, proOldDesign, forceYearDiscountInOddDaysOnly, permanentOffer, permanentOfferType;
    /**
     * These floats hold 0.0f until assigned, so anything multiplied by them gives 0 until a value
     * is set.
     */
    float highMonthPriceFactor, highYearPriceFactor, highLifetimePriceFactor;
    private int pricePerMonthInOffer;
    int showYearlyNoteInOffer;
    private int offerLowPercent, offerMediumPercent, genericOfferPopup;

    /**
     * Android rebuilds Parcelable instances through this static field, and it finds the field only
     * if it is named exactly CREATOR.
     */
    public static final Creator<XMLData> CREATOR = new Creator<XMLData>() {

        @Override
        public XMLData createFromParcel(Parcel in) {
            // Rebuilding goes through the Parcel constructor. It must read each field with the
            // same type and in the same order the fields were written, or every later value comes
            // back shifted. A field added to the class has to be added on both sides at the same
            // position.
            return new XMLData(in);
        }

        @Override
        public XMLData[] newArray(int size) {
            // Every element starts as null; the framework fills the array afterwards.
            return new XMLData[size];
        }
    };

}
