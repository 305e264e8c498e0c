/*
 * Holds one snapshot of remotely supplied app settings as flat fields: int flags and counts, a few
 * floats and one long, label and message strings, and ad or product identifiers. The Jackson and
 * Gson annotations on a handful of fields show the object is also mapped by those libraries, which
 * can build it through the no-arg constructor so that any setting absent from the input keeps its
 * initializer. To cross Android components, writeToParcel flattens the fields and the protected
 * Parcel constructor rebuilds them; the two walk the same fields in the same order with matching
 * types, so a change to one must be mirrored in the other. Most getters return a field unchanged,
 * but some substitute fixed values when AlrilinApplication.isDebuggable() is true, a few replace
 * empty or non-positive values with defaults, and some consult the PlayerManager and Preferences
 * singletons each time they are called.
 */
package com.alrilin.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.gson.annotations.Expose;
import com.alrilin.android.AlrilinApplication;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.Preferences;

import java.util.Locale;

import app.utils.ConfigDefaults;

/**
 * Parcelable is implemented by hand here. The CREATOR field, writeToParcel and the protected
 * Parcel constructor together make up the whole wire format. Nothing in the class checks that the
 * writer and reader agree, so a mismatch only shows up on the receiving side as values that are
 * shifted into the wrong fields or garbled.
 */
public class XMLData implements Parcelable {

    @JsonIgnore
    @Expose
    public int[][] source;
    /**
     * These are public, so other classes can read and assign them directly, bypassing the getters.
     * They start at 0 and are written to the parcel as raw values, so a direct assignment made
     * before writeToParcel is exactly what the receiving side reads back.
     */
    public int isProList = 0, proBackground = 0, secondaryLbl = 0;
    /**
     * These start as empty strings rather than null, so their getters return "" when nothing has
     * set them. A null assigned later still survives a parcel round trip as null, because
     * Parcel.readString returns null for a string written as null.
     */
    private String rateReward = "", rateBtn = "";
    /**
     * Unlike the 0 default of most flags here, several of these start non-zero:
     * localNotificationMaxDays at -1, newLocalNotificationFrequency, showShadows, timedScores and
     * dailyBadge at 1, dailyBadgeTime at 6, verifyLifetimeCount at 3 and
     * verifyLifetimeSessionCount at 2. These initializers apply only to objects made through the
     * no-arg constructor. The Parcel constructor overwrites each one with the value it reads, so a
     * sender holding 0 delivers 0, not the initializer. getForceOnStart reports 0 in debuggable
     * builds whatever forceOnStart holds.
     */
    private int localNotificationMaxDays = -1, newLocalNotificationFrequency = 1, delayRatePopup = 0, showShadows = 1, timedScores = 1, dailyBadgeTime = 6, dailyBadge = 1, forceFbLogin = 0, verifyLifetime = 0, verifyLifetimeCount = 3, verifyLifetimeSessionCount = 2, forceOnStart = 0;
    /**
     * initBranchSessionStartup and initBranchSessionLaunch default to 1 and the other flags on
     * this line to 0. Each of their getters returns the field unchanged, with no debug override
     * and no fallback, so whatever the configuration or the parcel supplies reaches callers as is.
     */
    private int onTouch = 0, onGameBtnTouch = 0, checkExpiry = 0, forceTwitterPopup = 0, checkForValidSubscriptionLocally = 0, initBranchSessionStartup = 1, initBranchSessionLaunch = 1, disableUnityInitializationOnLaunch = 0;
    /**
     * limitAge is kept as a String with the default "13", not as an int, so any numeric comparison
     * needs parsing by the caller. streakDealMsg starts empty and is returned raw by
     * getStreakDealMsg, with no substitution, unlike the streak reminder texts further down.
     */
    private String limitAge = "13", streakDealMsg = "";
    /**
     * The default of 75 is repeated in getSlicerSpeedFactor, which replaces any value of 0 or
     * below with 75. The raw field, including a 0 or negative value, is still what the parcel
     * carries.
     */
    private int slicerSpeedFactor = 75;
    /**
     * Public and returned raw by getTrialPeriod, with no fallback: a 0 from the configuration
     * reaches callers as 0. This differs from weeklyTrialPeriod, whose getter substitutes 3 for
     * values of 0 or below.
     */
    public int trialPeriod = 7;
    private int earlyPro = 0;
    /**
     * All three labels start as "", so their getters never return null unless something assigns
     * null. They are written to the parcel in the order yearWideLabel, yearTrialWideLabel, then
     * showYearWideNote, then yearNoteLabel, interleaved with an int.
     */
    private String yearWideLabel = "", yearTrialWideLabel = "", yearNoteLabel = "";
    /**
     * isGoalsList is the only field on this line that defaults to 1; the rest start at 0.
     * isProList, although its name is similar, is declared with the public fields above and also
     * starts at 0.
     */
    private int levelDecrement = 0, skipTaskCircles = 0, isGoalsList = 1, isOldUser = 0, hideNewAreas = 0;
    /**
     * Public, so it can be read directly as well as through getShowProRibbon. It is written to the
     * parcel between hideNewAreas and limitProPush.
     */
    public int showProRibbon = 0;
    private int limitProPush = 0;
    /**
     * customPushSound and hideEmail default to 1 and the others to 0, so an instance built without
     * any configuration behaves as if those two switches were on.
     */
    private int customPushSound = 1, skipProPopup = 0, smallRetryButton = 0, showFirstStats = 0, hideEmail = 1, lostStreak = 0, forceInitialGames = 0;
    /**
     * Starts as "" and is returned unparsed by getInitialGames. It travels in the parcel right
     * after forceInitialGames, the int it is usually read together with.
     */
    private String initialGames = "";
    /**
     * Fields without an access modifier, from here on, are package-private. Any class in
     * com.alrilin.android.models can read and write them directly, without accessors.
     */
    int serverAlarm = 0, alarmHour = 13, hideLockOverlay = 0;
    /**
     * Public, like the other bare-int groups marked public here, so direct reads skip getWeekIAP
     * and getWeeklyOnly. Both getters return the raw field, so the two paths currently give the
     * same result.
     */
    public int weekIAP = 0, weeklyOnly = 0;
    int forceTopGames = 0, topGamesPercent = 0, disableProAlarm = 0;
    /**
     * proAlarmDays defaults to 2 and every other field on this line to 0. These are
     * package-private, so classes in the same package can change them without going through a
     * setter.
     */
    int proAlarmDays = 2, proPopup = 0, forceProPopup = 0, proNagPopup = 0, proNagPopupFromStats = 0, smsMode = 0, smallYearNote = 0;
    /**
     * Public and also exposed through getDelayXearlyPro, which returns it unchanged. It is
     * parcelled between smallYearNote and skipProgramIntro.
     */
    public int delayXearlyPro = 0;
    /**
     * extraGame and forceExtraGame take their starting values from ConfigDefaults.ConfigValues
     * rather than literals, so changing those constants changes the default for every
     * no-arg-constructed instance. Parcel-built instances ignore the constants because the read
     * values replace them.
     */
    int skipProgramIntro = 0, earlyRatingDay = 0, earlyRatingPosition = 0, extraGame = ConfigDefaults.ConfigValues.extraGame, forceExtraGame = ConfigDefaults.ConfigValues.forceExtraGame;
    String giftReward = "", giftBtn = "";
    /**
     * All four start from ConfigDefaults.ConfigValues constants. They are written to and read from
     * the parcel as a consecutive block in the order startHard, startLong, startLongFirstDay,
     * startLongFirstGame.
     */
    int startHard = ConfigDefaults.ConfigValues.startHard, startLong = ConfigDefaults.ConfigValues.startLong, startLongFirstDay = ConfigDefaults.ConfigValues.startLongFirstDay, startLongFirstGame = ConfigDefaults.ConfigValues.startLongFirstGame;
    /**
     * extraWorkout and hideStatsIntro start from ConfigDefaults.ConfigValues; the other four on
     * this line start at 0.
     */
    int extraWorkout = ConfigDefaults.ConfigValues.extraWorkout, showGameCompare = 0, disableSmartShuffle = 0, animateSingleBtn = 0, forceRetry = 0, hideStatsIntro = ConfigDefaults.ConfigValues.hideStatsIntro;
    /**
     * First-day and second-day push settings come as int pairs followed by their message strings.
     * In the parcel each group is written as the two ints, then the two strings, and the reader
     * follows the same pattern.
     */
    int firstDayPush = 0, firstDayPushDelay = 0;
    String firstDayRegMsg = "", firstDayWorkoutMsg = "";
    int secondDayPush = 0, secondDayPushDelay = 0;
    String secondDayMsg = "", secondDayStreakMsg = "";
    /**
     * regScreen starts at 1 and ratePopupStars at 4; quickMode, offlineMode and ratePopupType
     * start at 0. All five are returned raw by their getters.
     */
    int quickMode = 0, regScreen = 1, offlineMode = 0, ratePopupType = 0, ratePopupStars = 4;
    /**
     * startWordConnectHard and earlyExtraReward come from ConfigDefaults.ConfigValues,
     * useFrescoSupplier starts at 1, and the remaining fields start at 0. getEnableSwitch returns
     * 1 in debuggable builds regardless of enableSwitch.
     */
    int ratePopupEmail = 0, startWordConnectHard = ConfigDefaults.ConfigValues.startWordConnectHard, earlyExtraReward = ConfigDefaults.ConfigValues.earlyExtraReward, enableSwitch = 0, useFrescoSupplier = 1, earlyRewardDays = 0;
    /**
     * bonusGame and bonusGameId have debug overrides in their getters, which report 1 and 4 in
     * debuggable builds. The raw fields are still what writeToParcel sends, so the overrides are
     * applied again on the receiving side rather than baked into the parcel.
     */
    int endMode = 0, useWorkPush = 0, bonusGame = 0, bonusGameId = 0, hideRetryFirstDay = 0;
    /**
     * This String is separate from the int disableGames declared further down. Both are parcelled,
     * with disableGames written immediately before disabledGames. getDisabledGames returns the
     * text unsplit.
     */
    String disabledGames = "";
    /**
     * maxTextureSize starts at -2 and clearGameScreen at 1. getMaxTextureSize returns 1300 in
     * debuggable builds instead of the field, so a debug build never sees -2 through the getter.
     */
    int easyDef = 0, maxTextureSize = -2, clearGameScreen = 1, useRandomFourLettersWord = 0;
    int shareScoreNavBar = 0, hideScoreCompare = 0, lockScoreCompare = 0, lockScoreAccuracy = 0, lockScoreAtDay = 0, iconScoreButtons = 0, showFullRetryButton = 0, showDiffInRed = 0;
    /**
     * getReviewMode returns 1 in debuggable builds regardless of reviewMode. The other flags on
     * this line are returned raw.
     */
    int hideLowComparison = 0, lowComparisonPercent = 0, reviewMode = 0, accountOnHold = 0, forceAccountOnHold = 0;
    String accountOnHoldSKU = "";
    /**
     * Push-title settings. Each emoji below comes as an int flag followed by its string, and the
     * parcel writes them in exactly that flag-then-string order for the pre-title, post-title,
     * pre-message and post-message pairs.
     */
    int showPushTitle = 0, pushMinutesTitle = 0;
    int preTitleHasEmoji = 0;
    String preTitleEmoji = "";
    int postTitleHasEmoji = 0;
    String postTitleEmoji = "";
    int preMsgHasEmoji = 0;
    String preMsgEmoji = "";
    int postMsgHasEmoji = 0;
    String postMsgEmoji = "";
    /**
     * No plain getter exists; shouldSavePlayerInBg turns it into a boolean that is true only for
     * exactly 1, so a configured 2 reads as false.
     */
    int savePlayerInBg = 0;
    /**
     * Both start as "". Their getters replace every "XXX" in the text with the current streak
     * count, but the fields themselves keep the placeholder, and the parcel carries the unreplaced
     * templates.
     */
    String streakReminderPushTitle = "", streakReminderPushMsg = "";
    /**
     * The only long field in the class; it defaults to 60 and is returned raw. It must stay paired
     * with writeLong and readLong in the parcel code, because reading it as an int would consume 4
     * of its 8 bytes and shift every field read after it.
     */
    long remindersSchedulerPeriod = 60L;
    /**
     * fbType starts as "none" and fbT as "". They are read through getFbTokenType and getFbToken
     * respectively, so a search by field name misses the getters.
     */
    String fbType = "none", fbT = "";
    int deactivateLogin = 0, overallMaxPlays = 0;
    /**
     * showWordz and wordzPosition are ints; the three strings after them start as "", so
     * getWordzTitle, getWordzSubtitle and getWordzUrl return "" rather than null when unset.
     */
    int showWordz = 0, wordzPosition = 0;
    String wordzTitle = "", wordzSubtitle = "", wordzUrl = "";
    int wordzBrowser = 0;
    String wordzBrowserTitle = "";
    /**
     * Weekly-game switches; getEnableWeekGames and getEnableWeekGamesForPro return them raw, and
     * the related title strings on the next lines default to "".
     */
    int wordzShare = 0, enableWeekGames = 0, enableWeekGamesForPro = 0;
    int showWeeklyGamesInGamesTab = 0;
    String weekGames = "", weekGamesDailyTitle = "", weekGamesDailyProTitle = "", weekGamesTabTitle = "", weekGamesTabProTitle = "";
    int disableLongTermScoreBonus = 0;
    /**
     * The raw sections text is returned unparsed by getSections; the int remoteSections, declared
     * further down, is written to the parcel immediately before it.
     */
    String sections = "";
    int rewardedComparison = 0;
    String rewardedBtn = "", bloxGameSectionTitle = "", bloxTitle = "", bloxSubtitle = "";
    int showBloxComparison = 0, fetchRemoteBlox = 0;
    /**
     * All of these start at 0 and are returned raw. In the parcel they follow showBloxComparison
     * and fetchRemoteBlox in declaration order, ending with duplicateBloxPercent from the next
     * line.
     */
    int useRemoteBlox = 0, disableNewBannerForeground = 0, hideBloxBanner = 0, bloxBtnOnFinish = 0, bloxAdOnRestart = 0, useRemoteBloxPercents = 0, rotateBloxPercent = 0;
    int duplicateBloxPercent = 0;
    String bloxAbout = "", bloxAboutForPro = "";
    int bloxAlarmHour = 0, dailyBloxAlarm = 0, disableBloxAlarm = 0, bloxPushEmoji = 0, preventAdDuringBlox = 0;
    int skipBloxComboTutorial = 0, skipBloxPopupTutorial = 0, hideBloxLinesTutorial = 0, hideTutorialSideBlox = 0, bloxNewGameConfirmPopup = 0;
    /**
     * shouldUseUK shares its name with the boolean method shouldUseUK; Java keeps field and method
     * names apart, so both compile. wordSearchCharScale starts at 70 and wordSearchCharMarginScale
     * at 75, and the other fields on this line start at 0.
     */
    int weekGamesPush = 0, weekGamesAlarmHour = 0, shouldUseUK = 0, hideDelete = 0, updateGameId = 0, wordSearchCharScale = 70, wordSearchCharMarginScale = 75;
    int disableWordSearchMargin = 0, redeemEarlyReward = 0, skipPushAllow = 0, hidePushAllowBtn = 0;
    String pushAllowTitle = "", pushAllowMsg = "";
    int disableImmersive = 0, disableNotchImmersive = 0;
    int fixedBottomBar = 0, disableIndent = 0, shouldShowBloxLevelContinue = 0, hideTopEventButton = 0, hideBloxEventBanner = 0, disableWeeklyEvent = 0;
    int disableEventLocalPush = 0;
    String bloxBannerEventTitle = "";
    /**
     * eventAlarmHour starts at 18 while bloxAlarmHour and weekGamesAlarmHour start at 0, so
     * instances without configuration differ between these hours.
     */
    int eventAlarmHour = 18;
    String eventStartPush = "", eventMediumPush = "", eventEndPush = "", eventStartPushMsg = "", eventMediumPushMsg = "", eventEndPushMsg = "";
    /**
     * Ad-removal popup counters all start at 0 and are returned raw. The four ints are parcelled
     * before the title, message and button strings and unityAdId.
     */
    int enableAdRemovalPopup = 0, requiredNumberOfAdsForAdRemovalPopup = 0;
    int requiredCountOfAdsInSessionForAdRemovalPopup = 0, daysBetweenAdRemovalPopups = 0;
    String adRemovalTitle = "", adRemovalMessage = "", adRemovalButton = "", unityAdId = "";
    int forceFetchRemoteEvents = 0, enableBloxRevive = 0, bloxReviveTimer = 0;
    int bloxReviveAttempts = 0, bloxReviveSingleBlox = 0;
    String reviveTitle = "", reviveButton = "";
    int minimumHighScoreForRevive = 0, minimumLevelForRevive = 0;
    /**
     * These four start at 0. cancelledTrial is parcelled right after delaySubMinimumGamesPlayed,
     * followed by paidTrial and delayIAPevent from the fields declared further down.
     */
    int delaySubSignal = 0, delaySubMinutes = 0, delaySubMinimumGamesPlayed = 0, cancelledTrial = 0;
    /**
     * Per-context plan switches: the plain, offer and early-pro variants are separate fields, so a
     * change to one context does not spill into the others.
     */
    int showWeeklyInOffer = 0, yearlyOnlyInEarlyPro = 0, weeklyOnlyInEarlyPro = 0, weekIAPearlyPro = 0, monthIAPearlyPro = 0, yearIAPearlyPro = 0, lifetimeIAPearlyPro = 0;
    int verticalOptions = 0, selectedOption = 0, offerSelectedOption = 0, earlyProSelectedOption = 0, animatedConfirmButton = 0, buyOnClick = 0, lightOfferLabelColor = 0;
    /**
     * Nine hide flags cover the monthly, yearly and lifetime plans in the plain, offer and
     * early-pro contexts, three by three, and are written to the parcel in that same plan-major
     * order.
     */
    int disableProScroll = 0, disableProScrollInEarly = 0, removeImageInProEarly = 0, proBackgroundInEarly = 0, hideMonthly = 0, hideYearly = 0;
    int hideLifetime = 0, hideMonthlyInOffer = 0, hideYearlyInOffer = 0, hideLifetimeInOffer = 0, hideMonthlyInEarlyPro = 0, hideYearlyInEarlyPro = 0, hideLifetimeInEarlyPro = 0;
    /**
     * Four confirm-button titles, then fifteen strings per plan: three button titles (plain,
     * Offer, EarlyPro) and, for each of the three contexts, a price, second, best-value and badge
     * title. That gives 4 + 3 × 15 = 49 strings, all starting as "" and parcelled in the same
     * order in which they are declared.
     */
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
    /**
     * Box pro settings: three int modes, then six strings. The gift box title and subtitle on the
     * next line belong to the same parcel block, written right after boxProPriceLbl.
     */
    int enableBoxPro = 0, boxProMode = 0, boxProIntroMode = 0;
    String boxProTitle = "", boxProBannerTitle = "", boxProOriginalPriceLbl = "", boxProPriceLbl = "", giftBoxTitle = "", giftBoxSubtitle = "";
    int earlyProMotivation = 0;
    String earlyProMotivationLbl = "";
    /**
     * showAwards is written to the parcel immediately before the five award labels, which, unlike
     * most strings in this block, have no initializer.
     */
    int showAwards = 0;
    // No initializer: AwardsActivity shows its own labels for those the config leaves null.
    String awardLblA, awardSecondLblA, awardLblB, awardLblC, awardLblD;
    /**
     * getShowADD returns this flag; the matching title and body strings use a different prefix,
     * adhd, and are parcelled right after it.
     */
    int showADD = 0;
    String adhdTitle = "", adhdBody = "";
    int showChannels = 0;
    String earlyproLbl1a = "", earlyproLbl1b = "", offerproLbl1a = "", offerproLbl1b = "";
    int offerProImage = 0, firstDayEndMode = 0;
    String firstDayEndButton = "";
    int disablePostTask = 0;
    /**
     * Public and returned through getWeeklyTrialPeriod, which substitutes 3 when the value is 0 or
     * below. A direct read of the field skips that substitution, so it can observe 0 or a negative
     * value.
     */
    public int weeklyTrialPeriod = 3;
    /**
     * None of the fields from here down to CREATOR carry an initializer. A no-arg-constructed
     * instance therefore holds 0, 0.0f or null in them until a mapper or the Parcel constructor
     * fills them, and their string getters can return null, unlike the ""-initialized strings
     * above.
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
    /**
     * Because one field is named android, a fully qualified name such as android.os.Bundle written
     * inside this class would be read as an access on this int field. The imports at the top let
     * the code use simple names and avoid that clash.
     */
    private int menuBanner, scoreBanner, gameBanner, vungleClose, loopmeClose, preloadLoopme, android, showUnlockAll, pauseVideoAds, pauseAdsForPaidUsers;
    /**
     * Eleven fallback flags, all returned raw, written to the parcel as a consecutive block from
     * admobFallback to loopmeFallback.
     */
    private int admobFallback, fbadFallback, chartboostFallback, phFallback, flurryFallback, mopubFallback, unityFallback, adcolonyFallback, cbVideoFallback, vungleFallback, loopmeFallback;
    private int earlyPush, instaDeal;
    private String inappDesc;
    /**
     * monthIAP, yearIAP and lifetimeIAP are plain ints here. The offer, old and early-pro variants
     * are separate fields declared elsewhere, each with its own getter and its own slot in the
     * parcel.
     */
    private int disablelocal, disablePlaces, decreaseForcedGames, skip, showSubNote, monthIAP, yearIAP, lifetimeIAP, whatsapp, muteDings;
    private String shareMsg, shareMsgLong, scoreShareMsg, scoreShareMsgLong, appLink, appLinkTwitter, appLinkFb, appLinkWhatsapp;
    private int dailyAdMode, forceTodayReminder, gameIntroAdMode;
    /**
     * Per-network interstitial switches for launch, score and foreground. The generic interLaunch
     * and interForeground declared further down are different fields, and only their getters apply
     * a debug override.
     */
    private int interAdmobLaunch, interChartboostLaunch, interMopubLaunch, interRevmobLaunch, interAdmobScore, interChartboostScore, interRevmobScore;
    private int interFbLaunch, interFbForeground, interAdmobForeground, interChartboostForeground, interRevmobForeground, interMopubForeground;
    private int disableMopubLaunch, disableCBLaunch;
    /**
     * serverDate is kept as an unparsed String and returned as is by getServerDate.
     */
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
    /**
     * Both are public. getPricePerMonth returns 0 whenever PlayerManager reports that prices
     * should be hidden, but a direct read of pricePerMonth skips that check and sees the
     * configured value.
     */
    public int pricePerMonth, yearlyColor;
    private int animateYearly, rotateStroke;
    /**
     * Package-private, so classes in this package can set them directly; each one is still
     * returned raw by its getter.
     */
    int showOldMonthly, showOldYearly, showOldLifetime, enableTimerOffer;
    private int showOfferLabel;
    private String offerLabelMedium, offerLabelLow;
    int oldMonthIAP, oldYearIAP, oldLifetimeIAP;
    private int firstDayOffer;
    /**
     * localOffersDays is a comma-separated list of day numbers. getLocalOffersDays returns the
     * text and getLocalOffersDaysArray parses it into ints.
     */
    int localOffers;
    String localOffersDays;
    private int oddDayOfferType, evenDayOfferType, repeatOfferMonthly;
    private String evenOfferMsg, oddOfferMsg;
    int localOfferHour;
    private int enableOfferMonth, enableOfferYear, enableOfferLifetime, showOfferBadge, timerMode;
    int showOfferPopup, pushLocalDeals, forceOffer;
    private int forceOfferType, yearlyNagPopup, socialProofLabel, proOldDesign, forceYearDiscountInOddDaysOnly, permanentOffer, permanentOfferType;
    /**
     * The only float fields in the class, defaulting to 0.0f. They must keep writeFloat paired
     * with readFloat: reading 1.5f with readInt would yield its bit pattern, 1069547520, instead
     * of a factor.
     */
    float highMonthPriceFactor, highYearPriceFactor, highLifetimePriceFactor;
    private int pricePerMonthInOffer;
    int showYearlyNoteInOffer;
    private int offerLowPercent, offerMediumPercent, genericOfferPopup;
    private int genericOfferPercent;
    /**
     * These pro labels have no initializer, so each getter returns null until the configuration
     * provides text; proLbl4b, declared further down, is parcelled separately from this run.
     */
    private String proLbl1a;
    private String proLbl1b;
    private String proLbl2a;
    private String proLbl2b;
    private String proLbl3a;
    private String proLbl3b;
    private String proLbl4;
    /**
     * token and subscribed are parcelled together, just before the three training strings.
     */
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
    /**
     * Public; getShowTelco returns 1 in debuggable builds, but a direct read of showTelco returns
     * the stored value.
     */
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
    /**
     * Public and unset by default. Each one also has a getter that returns it unchanged.
     */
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
    /**
     * The int disableGames is distinct from the String disabledGames declared above; both are
     * parcelled, the int first.
     */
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
    /**
     * Public and also settable through setNetworkOperatorName, which is the only setter in the
     * class. It is parcelled after the last emoji string.
     */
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
    /**
     * The streak reminder switch, day count and hour are parcelled right before the reminder title
     * and message templates.
     */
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
    /**
     * maxInterId has no initializer and is parcelled before maxFallback, interMaxLaunch,
     * interMaxForeground and disableMaxLaunch, in that order.
     */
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
    /**
     * Three trial multipliers, all starting at 0 and returned raw, parcelled consecutively after
     * forceDataBeforePro.
     */
    int iapTrialMultiplier;
    int iapQualifiedTrialMultiplier;
    int iapPaidTrialMultiplier;

    /**
     * Android locates this public static final field named CREATOR by reflection when it unparcels
     * an XMLData, so the name and modifiers cannot change.
     */
    public static final Creator<XMLData> CREATOR = new Creator<XMLData>() {

        @Override
        public XMLData createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which consumes the values in the
            // order writeToParcel wrote them.
            return new XMLData(in);
        }

        @Override
        public XMLData[] newArray(int size) {
            // Returns an array of the requested size with every slot null; Android fills it when
            // it unparcels arrays of this type.
            return new XMLData[size];
        }
    };

    /**
     * Leaves every field at its declared initializer, for example alarmHour 13, eventAlarmHour 18
     * and weeklyTrialPeriod 3, and leaves uninitialized fields at 0 or null. A mapper that builds
     * objects through this constructor keeps those values for any setting missing from its input.
     */
    public XMLData() {}

    /**
     * Returns the same CREATOR instance as the static field, giving callers a method-style
     * accessor for it.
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

    /**
     * No initializer backs admobAppId, so this returns null when neither a mapper nor a parcel has
     * supplied it. The same holds for the other ad-id getters around it.
     */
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

    /**
     * The award label getters return null whenever the configuration omits the label, since these
     * fields have no initializer and a null written to the parcel reads back as null.
     */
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
     * In debuggable builds this returns 1 regardless of bonusGame, so debug builds behave as if
     * the flag were on while the parcel still carries the configured value.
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
     * Debuggable builds get the fixed id 4 here instead of bonusGameId. Only the getter is
     * affected, so code that reads the field directly in this package still sees the configured
     * id.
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

    /**
     * Returns the raw text without splitting it; it starts as "", and getDisableGames separately
     * returns the int flag.
     */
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

    // Parses the comma-separated day list; entries that fail to parse stay 0.
    @SuppressWarnings("ConstantConditions")
    @JsonIgnore
    public int[] getLocalOffersDaysArray() {
        // A null list yields an empty array rather than null, so callers can iterate the result
        // without checking. @JsonIgnore on this method keeps Jackson from emitting a derived
        // localOffersDaysArray property when it writes the object out.
        if (localOffersDays != null) {
            // Sizing by the split count keeps one slot per comma-separated entry, but String.split
            // drops trailing empty entries: "2,5," gives two slots, [2,5], while ",5" gives two
            // slots, [0,5], because its leading empty entry fails to parse.
            int[]  integers = new int[localOffersDays.split(",").length];
            int counter = 0;
            // The list is split a second time here; both splits see the same text, so the loop
            // fills exactly the slots the array was sized for.
            for (String value : localOffersDays.split(",")) {
                try {
                    // Integer.parseInt does not trim spaces, so " 5" throws and leaves 0, as does
                    // an out-of-range value such as 99999999999, while "-1" parses to -1. An empty
                    // string "" becomes one slot holding 0.
                    integers[counter] = Integer.parseInt(value);
                } catch (Exception e) {
                    // The failure is reported to Crashlytics and the loop continues, so one bad
                    // entry costs only its own slot; "2,x,9" returns [2,0,9] with one recorded
                    // exception.
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                // The counter advances even after a failed parse, which keeps each later value at
                // the index matching its position in the text.
                counter ++;
            }
            return integers;
        } else {
            return new int[0];
        }
    }

    public int     getEnableOfferMonth()                    { return enableOfferMonth;                }
    public int     getEnableOfferYear()                     { return enableOfferYear;                 }
    public int     getEnableReferrals()                     { return enableReferrals;                 }
    /**
     * Debuggable builds always get 1 here, whatever enableSwitch holds; release builds get the raw
     * field.
     */
    public int     getEnableSwitch()                        { return  AlrilinApplication.isDebuggable() ? 1 : enableSwitch;         }
    public int     getEnableTimerOffer()                    { return enableTimerOffer;                }
    public int     getEnableWeekGames()                     { return enableWeekGames;                 }
    public int     getEnableWeekGamesForPro()               { return enableWeekGamesForPro;           }
    public String  getEndButton()                           { return endButton;                       }
    public int     getEndMode()                             { return endMode;                         }
    public int     getEvenDayOfferType()                    { return evenDayOfferType;                }
    public String  getEvenOfferMsg()                        { return evenOfferMsg;                    }
    public int     getEventAlarmHour()                      { return eventAlarmHour;                  }
    public String  getEventEndPush()                        { return eventEndPush;                    }
    public String  getEventEndPushMsg()                     { return eventEndPushMsg;                 }
    public String  getEventMediumPush()                     { return eventMediumPush;                 }
    public String  getEventMediumPushMsg()                  { return eventMediumPushMsg;              }
    public String  getEventStartPush()                      { return eventStartPush;                  }
    public String  getEventStartPushMsg()                   { return eventStartPushMsg;               }
    public int     getExtraGame()                           { return extraGame;                       }
    public int     getExtraMemoryTrials()                   { return extraMemoryTrials;               }
    public int     getExtraPuzzleTrials()                   { return extraPuzzleTrials;               }
    public int     getExtraWordTrials()                     { return extraWordTrials;                 }
    public int     getExtraWorkout()                        { return extraWorkout;                    }
    public int     getFastVideoFallback()                   { return fastVideoFallback;               }
    public String  getFbBtn()                               { return fbBtn;                           }
    public int     getFbCheck()                             { return fbCheck;                         }
    public int     getFbFallback()                          { return fbFallback;                      }
    public int     getFbFilter()                            { return fbFilter;                        }
    public String  getFbInterId()                           { return fbInterId;                       }
    public String  getFbInterIdForeground()                 { return fbInterIdForeground;             }
    public String  getFbInterIdLaunch()                     { return fbInterIdLaunch;                 }
    public String  getFbInterIdScore()                      { return fbInterIdScore;                  }
    public String  getFbMsg()                               { return fbMsg;                           }
    public int     getFbRequest()                           { return fbRequest;                       }
    public String  getFbReward()                            { return fbReward;                        }
    public String  getFbShareBtn()                          { return fbShareBtn;                      }
    public String  getFbShareReward()                       { return fbShareReward;                   }
    /**
     * The getter name reflects the token role while the field is named fbT; the field starts as
     * "", so this returns "" unless configured.
     */
    public String  getFbToken()                             { return fbT;                             }
    /**
     * Returns fbType, which starts as "none" rather than empty, so an unconfigured instance
     * reports "none".
     */
    public String  getFbTokenType()                         { return fbType;                          }
    public int     getFbValidate()                          { return fbValidate;                      }
    public int     getFbadFallback()                        { return fbadFallback;                    }
    public int     getFetchRemoteBlox()                     { return fetchRemoteBlox;                 }
    public String  getFirstDayEndButton()                   { return firstDayEndButton;               }
    public int     getFirstDayEndMode()                     { return firstDayEndMode;                 }
    public int     getFirstDayOffer()                       { return firstDayOffer;                   }
    public int     getFirstDayPush()                        { return firstDayPush;                    }
    public int     getFirstDayPushDelay()                   { return firstDayPushDelay;               }
    public String  getFirstDayRegMsg()                      { return firstDayRegMsg;                  }
    public String  getFirstDayWorkoutMsg()                  { return firstDayWorkoutMsg;              }
    public int     getFixedBottomBar()                      { return fixedBottomBar;                  }
    public int     getFlurryFallback()                      { return flurryFallback;                  }
    public int     getFollowFallback()                      { return followFallback;                  }
    public String  getFollowReward()                        { return followReward;                    }
    public int     getForceAccountOnHold()                  { return forceAccountOnHold;              }
    public int     getForceAttentionGames()                 { return forceAttentionGames;             }
    public int     getForceDataBeforePro()                  { return forceDataBeforePro;              }
    public int     getForceExtraGame()                      { return forceExtraGame;                  }
    public int     getForceFbLogin()                        { return forceFbLogin;                    }
    public int     getForceFetchRemoteEvents()              { return forceFetchRemoteEvents;          }
    public int     getForceInitialGames()                   { return forceInitialGames;               }
    public int     getForceLanguageGames()                  { return forceLanguageGames;              }
    public int     getForceLogout()                         { return forceLogout;                     }
    public int     getForceOffer()                          { return forceOffer;                      }
    public int     getForceOfferType()                      { return forceOfferType;                  }
    /**
     * Inverted relative to most debug overrides here: debuggable builds get 0 instead of
     * forceOnStart.
     */
    public int     getForceOnStart()                        { return AlrilinApplication.isDebuggable() ? 0 : forceOnStart;          }
    public int     getForceProPopup()                       { return forceProPopup;                   }
    public int     getForceProblemSolvingGames()            { return forceProblemSolvingGames;        }
    public int     getForceRetry()                          { return forceRetry;                      }
    public int     getForceTodayReminder()                  { return forceTodayReminder;              }
    public int     getForceTopGames()                       { return forceTopGames;                   }
    public int     getForceTwitterPopup()                   { return forceTwitterPopup;               }
    public int     getForceTwoLanguageGames()               { return forceTwoLanguageGames;           }
    /**
     * Debuggable builds get 0, so a configured forced update never reaches a debug build through
     * this getter.
     */
    public int     getForceUpdate()                         { return  AlrilinApplication.isDebuggable() ? 0 : forceUpdate;         }
    public int     getForceYearDiscountInOddDaysOnly()      { return forceYearDiscountInOddDaysOnly;  }
    public String  getForegroundAd()                        { return foregroundAd;                    }
    public int     getFreeScreen()                          { return freeScreen;                      }
    public int     getGameBanner()                          { return gameBanner;                      }
    public String  getGameBannerId()                        { return gameBannerId;                    }
    public String  getGameIntroAd()                         { return gameIntroAd;                     }
    public int     getGameIntroAdMode()                     { return gameIntroAdMode;                 }
    public int     getGenericOfferPercent()                 { return genericOfferPercent;             }
    public int     getGenericOfferPopup()                   { return genericOfferPopup;               }
    public String  getGiftBoxSubtitle()                     { return giftBoxSubtitle;                 }
    public String  getGiftBoxTitle()                        { return giftBoxTitle;                    }
    public String  getGiftBtn()                             { return giftBtn;                         }
    public String  getGiftReward()                          { return giftReward;                      }
    public int     getGrayNote()                            { return grayNote;                        }
    public int     getHardDef()                             { return hardDef;                         }
    public int     getHelpTutorial()                        { return helpTutorial;                    }
    public int     getHelpTutorialDay()                     { return helpTutorialDay;                 }
    public int     getHideAudio()                           { return hideAudio;                       }
    public int     getHideBloxBanner()                      { return hideBloxBanner;                  }
    public int     getHideBloxEventBanner()                 { return hideBloxEventBanner;             }
    public int     getHideBloxLinesTutorial()               { return hideBloxLinesTutorial;           }
    public int     getHideDelete()                          { return hideDelete;                      }
    public int     getHideEmail()                           { return hideEmail;                       }
    public int     getHideEnglishFocus()                    { return hideEnglishFocus;                }
    public int     getHideExpiry()                          { return hideExpiry;                      }
    public int     getHideLifetime()                        { return hideLifetime;                    }
    public int     getHideLifetimeInEarlyPro()              { return hideLifetimeInEarlyPro;          }
    public int     getHideLifetimeInOffer()                 { return hideLifetimeInOffer;             }
    public int     getHideLockOverlay()                     { return hideLockOverlay;                 }
    public int     getHideLowComparison()                   { return hideLowComparison;               }
    public int     getHideMonthly()                         { return hideMonthly;                     }
    public int     getHideMonthlyInEarlyPro()               { return hideMonthlyInEarlyPro;           }
    public int     getHideMonthlyInOffer()                  { return hideMonthlyInOffer;              }
    public int     getHideNewAreas()                        { return hideNewAreas;                    }
    public int     getHidePrivacy()                         { return hidePrivacy;                     }
    public int     getHidePushAllowBtn()                    { return hidePushAllowBtn;                }
    public int     getHideRetryFirstDay()                   { return hideRetryFirstDay;               }
    public int     getHideScience()                         { return hideScience;                     }
    public int     getHideScoreCompare()                    { return hideScoreCompare;                }
    public int     getHideStatsIntro()                      { return hideStatsIntro;                  }
    public int     getHideTopEventButton()                  { return hideTopEventButton;              }
    public int     getHideTutorialSideBlox()                { return hideTutorialSideBlox;            }
    public int     getHideYearly()                          { return hideYearly;                      }
    public int     getHideYearlyInEarlyPro()                { return hideYearlyInEarlyPro;            }
    public int     getHideYearlyInOffer()                   { return hideYearlyInOffer;               }
    /**
     * The three price factors are returned as stored, with no fallback, so an unconfigured
     * instance reports 0.0f.
     */
    public float   getHighLifetimePriceFactor()             { return highLifetimePriceFactor;         }
    public float   getHighMonthPriceFactor()                { return highMonthPriceFactor;            }
    public float   getHighYearPriceFactor()                 { return highYearPriceFactor;             }
    public int     getIapPaidTrialMultiplier()              { return iapPaidTrialMultiplier;          }
    public int     getIapQualifiedTrialMultiplier()         { return iapQualifiedTrialMultiplier;     }
    public int     getIapTrialMultiplier()                  { return iapTrialMultiplier;              }
    public int     getIconScoreButtons()                    { return iconScoreButtons;                }
    public String  getInappDesc()                           { return inappDesc;                       }
    public int     getIncreaseFourLettersCorrectTime()      { return increaseFourLettersCorrectTime;  }
    public int     getInitBranchSessionLaunch()             { return initBranchSessionLaunch;         }
    public int     getInitBranchSessionStartup()            { return initBranchSessionStartup;        }
    public String  getInitialGames()                        { return initialGames;                    }
    public int     getInstaDeal()                           { return instaDeal;                       }
    public String  getInstagramBtn()                        { return instagramBtn;                    }
    public String  getInstagramReward()                     { return instagramReward;                 }
    public int     getInterAdmobForeground()                { return interAdmobForeground;            }
    public int     getInterAdmobLaunch()                    { return interAdmobLaunch;                }
    public int     getInterAdmobScore()                     { return interAdmobScore;                 }
    public int     getInterChartboostForeground()           { return interChartboostForeground;       }
    public int     getInterChartboostLaunch()               { return interChartboostLaunch;           }
    public int     getInterChartboostScore()                { return interChartboostScore;            }
    public int     getInterFbForeground()                   { return interFbForeground;               }
    public int     getInterFbLaunch()                       { return interFbLaunch;                   }
    /**
     * Debuggable builds get 1 for foreground interstitials regardless of interForeground, and the
     * same pattern holds for getInterLaunch below.
     */
    public int     getInterForeground()                     { return  AlrilinApplication.isDebuggable() ? 1 : interForeground;     }
    public int     getInterLaunch()                         { return  AlrilinApplication.isDebuggable() ? 1 : interLaunch;         }
    public int     getInterMaxForeground()                  { return interMaxForeground;              }
    public int     getInterMaxLaunch()                      { return interMaxLaunch;                  }
    public int     getInterMopubForeground()                { return interMopubForeground;            }
    public int     getInterMopubLaunch()                    { return interMopubLaunch;                }
    public int     getInterRevmobForeground()               { return interRevmobForeground;           }
    public int     getInterRevmobLaunch()                   { return interRevmobLaunch;               }
    public int     getInterRevmobScore()                    { return interRevmobScore;                }
    public int     getIsGoalsList()                         { return isGoalsList;                     }
    public int     getIsOldUser()                           { return isOldUser;                       }
    public int     getIsProList()                           { return isProList;                       }
    public int     getLanguagePercent()                     { return languagePercent;                 }
    public String  getLaunchAd()                            { return launchAd;                        }
    public int     getLevelDecrement()                      { return levelDecrement;                  }
    public String  getLifetimeBtn()                         { return lifetimeBtn;                     }
    public int     getLifetimeIAP()                         { return lifetimeIAP;                     }
    public int     getLifetimeIAPearlyPro()                 { return lifetimeIAPearlyPro;             }
    public int     getLightOfferLabelColor()                { return lightOfferLabelColor;            }
    /**
     * Returns the text "13" by default, not an int, so any age comparison requires parsing by the
     * caller.
     */
    public String  getLimitAge()                            { return limitAge;                        }
    public int     getLimitProPush()                        { return limitProPush;                    }
    /**
     * Starts at -1, the only negative initializer besides maxTextureSize's -2, and is returned as
     * stored.
     */
    public int     getLocalNotificationMaxDays()            { return localNotificationMaxDays;        }
    public int     getLocalOfferHour()                      { return localOfferHour;                  }
    public int     getLocalOffers()                         { return localOffers;                     }
    /**
     * Returns the unparsed text, which may be null; getLocalOffersDaysArray is the variant that
     * turns null into an empty array.
     */
    public String  getLocalOffersDays()                     { return localOffersDays;                 }
    public int     getLockScoreAccuracy()                   { return lockScoreAccuracy;               }
    public int     getLockScoreAtDay()                      { return lockScoreAtDay;                  }
    public int     getLockScoreCompare()                    { return lockScoreCompare;                }
    public int     getLongSlicerTutorial()                  { return longSlicerTutorial;              }
    public int     getLongerTime()                          { return longerTime;                      }
    public int     getLoopmeClose()                         { return loopmeClose;                     }
    public int     getLoopmeFallback()                      { return loopmeFallback;                  }
    public int     getLostStreak()                          { return lostStreak;                      }
    public int     getLowComparisonPercent()                { return lowComparisonPercent;            }
    public int     getMaxFallback()                         { return maxFallback;                     }
    public String  getMaxInterId()                          { return maxInterId;                      }
    /**
     * Debuggable builds get 1300; release builds get the field, which defaults to -2 when nothing
     * configures it.
     */
    public int     getMaxTextureSize()                      { return  AlrilinApplication.isDebuggable()?1300 : maxTextureSize;     }
    public int     getMaxVideoPoints()                      { return maxVideoPoints;                  }
    public int     getMenuBanner()                          { return menuBanner;                      }
    public String  getMenuBannerId()                        { return menuBannerId;                    }
    public int     getMinimumHighScoreForRevive()           { return minimumHighScoreForRevive;       }
    public int     getMinimumLevelForRevive()               { return minimumLevelForRevive;           }
    public int     getMonthIAP()                            { return monthIAP;                        }
    public int     getMonthIAPearlyPro()                    { return monthIAPearlyPro;                }
    public int     getMopubFallback()                       { return mopubFallback;                   }
    public String  getMopubInterId()                        { return mopubInterId;                    }
    public int     getMultipleReferrals()                   { return multipleReferrals;               }
    public int     getMuteDings()                           { return muteDings;                       }
    public String  getNagPopupOfferTitle()                  { return nagPopupOfferTitle;              }
    public String  getNagPopupTitle()                       { return nagPopupTitle;                   }
    public int     getNetworkOperatorName()                 { return networkOperatorName;             }
    /**
     * Defaults to 1 and is returned raw, so a configured 0 reaches callers as 0 with no fallback.
     */
    public int     getNewLocalNotificationFrequency()       { return newLocalNotificationFrequency;   }

    public int getOddDayOfferType() {
        return oddDayOfferType;
    }

    public String getOddOfferMsg() {
        return oddOfferMsg;
    }

    public String getOfferLabelInDaily() {
        return offerLabelInDaily;
    }

    public String getOfferLabelInPro() {
        // The only offer-label getter that maps null to "": getOfferLabelInDaily, getOfferLabelLow
        // and getOfferLabelMedium can still return null.
        return offerLabelInPro == null ? "" : offerLabelInPro;
    }

    public String getOfferLabelLow() {
        return offerLabelLow;
    }

    public String getOfferLabelMedium() {
        return offerLabelMedium;
    }

    public int getOfferLifetimeIAP() {
        return offerLifetimeIAP;
    }

    public int getOfferLowPercent() {
        return offerLowPercent;
    }

    public int getOfferMediumPercent() {
        return offerMediumPercent;
    }

    public int getOfferMonthIAP() {
        return offerMonthIAP;
    }

    public int getOfferPercent() {
        return offerPercent;
    }

    public String getOfferPopupButton() {
        return offerPopupButton;
    }

    public String getOfferPopupMsg() {
        return offerPopupMsg;
    }

    public String getOfferPopupTitle() {
        return offerPopupTitle;
    }

    public int getOfferProImage() {
        return offerProImage;
    }

    public int getOfferPushHasTitle() {
        return offerPushHasTitle;
    }

    public String getOfferPushMsg() {
        return offerPushMsg;
    }

    public String getOfferPushTitle() {
        return offerPushTitle;
    }

    public int getOfferSelectedOption() {
        return offerSelectedOption;
    }

    public int getOfferWeekIAP() {
        return offerWeekIAP;
    }

    public int getOfferYearIAP() {
        return offerYearIAP;
    }

    public String getOfferproLbl1a() {
        return offerproLbl1a;
    }

    public String getOfferproLbl1b() {
        return offerproLbl1b;
    }

    public int getOffersMinimumDayDifference() {
        // Debuggable builds get 0, removing any minimum gap between offers there; release builds
        // get the configured value, which is 0 when unset.
        return AlrilinApplication.isDebuggable() ? 0 : offersMinimumDayDifference;
    }

    public int getOfflineMode() {
        return offlineMode;
    }

    public int getOldLifetimeIAP() {
        return oldLifetimeIAP;
    }

    public int getOldMonthIAP() {
        return oldMonthIAP;
    }

    public int getOldYearIAP() {
        return oldYearIAP;
    }

    public int getOnGameBtnTouch() {
        return onGameBtnTouch;
    }

    public int getOnTouch() {
        return onTouch;
    }

    public int getOneLineWordMemory() {
        return oneLineWordMemory;
    }

    public int getOpenGameAfterEarlySub() {
        return openGameAfterEarlySub;
    }

    public int getOverallMaxPlays() {
        return overallMaxPlays;
    }

    public int getPaidTrial() {
        return paidTrial;
    }

    public int getPartialMatchExplain() {
        return partialMatchExplain;
    }

    public int getPauseAdsForPaidUsers() {
        return pauseAdsForPaidUsers;
    }

    public int getPauseVideoAds() {
        return pauseVideoAds;
    }

    public int getPermanentOffer() {
        return permanentOffer;
    }

    public int getPermanentOfferType() {
        return permanentOfferType;
    }

    public int getPhFallback() {
        return phFallback;
    }

    public int getPopup() {
        return popup;
    }

    public String getPopupUrl() {
        return popupUrl;
    }

    public String getPostMsgEmoji() {
        return postMsgEmoji;
    }

    public int getPostMsgHasEmoji() {
        return postMsgHasEmoji;
    }

    public String getPostTitleEmoji() {
        return postTitleEmoji;
    }

    public int getPostTitleHasEmoji() {
        return postTitleHasEmoji;
    }

    public String getPreMsgEmoji() {
        return preMsgEmoji;
    }

    public int getPreMsgHasEmoji() {
        return preMsgHasEmoji;
    }

    public String getPreTitleEmoji() {
        return preTitleEmoji;
    }

    public int getPreTitleHasEmoji() {
        return preTitleHasEmoji;
    }

    public int getPreferTopAreas() {
        return preferTopAreas;
    }

    public int getPreloadLoopme() {
        return preloadLoopme;
    }

    public int getPreventAdDuringBlox() {
        return preventAdDuringBlox;
    }

    public int getPricePerMonth() {
        // Looks up the PlayerManager singleton on every call, so the result can change during the
        // object's life: with pricePerMonth 1 it returns 0 while shouldHidePrice() is true and 1
        // once it turns false.
        return PlayerManager.getInstance().shouldHidePrice() ? 0 : pricePerMonth;
    }

    public int getPricePerMonthInOffer() {
        return pricePerMonthInOffer;
    }

    public int getProAlarmDays() {
        return proAlarmDays;
    }

    public int getProBackground() {
        return proBackground;
    }

    public int getProBackgroundInEarly() {
        return proBackgroundInEarly;
    }

    public int getProChanges() {
        return proChanges;
    }

    public String getProLbl1a() {
        return proLbl1a;
    }

    public String getProLbl1b() {
        return proLbl1b;
    }

    public String getProLbl2a() {
        return proLbl2a;
    }

    public String getProLbl2b() {
        return proLbl2b;
    }

    public String getProLbl3a() {
        return proLbl3a;
    }

    public String getProLbl3b() {
        return proLbl3b;
    }

    public String getProLbl4() {
        return proLbl4;
    }

    public String getProLbl4b() {
        return proLbl4b;
    }

    public int getProModal() {
        return proModal;
    }

    public int getProModalMinimumDays() {
        return proModalMinimumDays;
    }

    public int getProModalOffer() {
        return proModalOffer;
    }

    public int getProNagPopup() {
        return proNagPopup;
    }

    public String getProNagPopupButton() {
        return proNagPopupButton;
    }

    public int getProNagPopupFromOffer() {
        return proNagPopupFromOffer;
    }

    public int getProNagPopupFromStats() {
        return proNagPopupFromStats;
    }

    public String getProNagPopupOfferButton() {
        return proNagPopupOfferButton;
    }

    public String getProNagPopupOfferString() {
        return proNagPopupOfferString;
    }

    public String getProNagPopupOfferTitle() {
        return proNagPopupOfferTitle;
    }

    public String getProNagPopupString() {
        return proNagPopupString;
    }

    public String getProNagPopupTitle() {
        return proNagPopupTitle;
    }

    public int getProOldDesign() {
        return proOldDesign;
    }

    public int getProPopup() {
        return proPopup;
    }

    public int getProblemSolvingPercent() {
        return problemSolvingPercent;
    }

    public int getProgressHard() {
        return progressHard;
    }

    public String getPushAllowMsg() {
        return pushAllowMsg;
    }

    public String getPushAllowTitle() {
        return pushAllowTitle;
    }

    public int getPushLocalDeals() {
        return pushLocalDeals;
    }

    public int getPushMinutesTitle() {
        return pushMinutesTitle;
    }

    public int getPushStreak() {
        return pushStreak;
    }

    public int getQuickMode() {
        return quickMode;
    }

    public String getRateBtn() {
        return rateBtn;
    }

    public int getRateFallback() {
        return rateFallback;
    }

    public int getRatePopupEmail() {
        return ratePopupEmail;
    }

    public int getRatePopupStars() {
        return ratePopupStars;
    }

    public int getRatePopupType() {
        return ratePopupType;
    }

    public String getRateReward() {
        return rateReward;
    }

    public int getRedeemEarlyReward() {
        return redeemEarlyReward;
    }

    public String getReferralAppName() {
        return referralAppName;
    }

    public int getReferralDays() {
        return referralDays;
    }

    public String getReferralDesc() {
        return referralDesc;
    }

    public int getReferralInfo() {
        return referralInfo;
    }

    public int getReferralLifetime() {
        return referralLifetime;
    }

    public int getReferralLifetimeUsers() {
        return referralLifetimeUsers;
    }

    public int getReferralMenu() {
        return referralMenu;
    }

    public int getReferralMonth() {
        return referralMonth;
    }

    public int getReferralMonthUsers() {
        return referralMonthUsers;
    }

    public int getReferralPopup() {
        return referralPopup;
    }

    public int getReferralThreeMonths() {
        return referralThreeMonths;
    }

    public int getReferralThreeMonthsUsers() {
        return referralThreeMonthsUsers;
    }

    public String getReferralTitle() {
        return referralTitle;
    }

    public int getReferralYear() {
        return referralYear;
    }

    public int getReferralYearUsers() {
        return referralYearUsers;
    }

    public int getRegScreen() {
        return regScreen;
    }

    public int getRelyOnBestLevels() {
        return relyOnBestLevels;
    }

    public int getRelyOnCurrentStats() {
        return relyOnCurrentStats;
    }

    /**
     * The only getter returning long; it defaults to 60 and has no fallback, so a configured 0
     * comes back as 0.
     */
    public long getRemindersSchedulerPeriod() {
        return remindersSchedulerPeriod;
    }

    public int getRemoteAudioInReport() {
        return remoteAudioInReport;
    }

    public int getRemoteSections() {
        return remoteSections;
    }

    public int getRemoveGames() {
        return removeGames;
    }

    public int getRemoveImageInProEarly() {
        return removeImageInProEarly;
    }

    public int getRemoveSnow() {
        return removeSnow;
    }

    public String getRemovedGames() {
        return removedGames;
    }

    public int getRepeatOfferMonthly() {
        return repeatOfferMonthly;
    }

    public int getReplaceAnotherGameWithTopAreaPercent() {
        return replaceAnotherGameWithTopAreaPercent;
    }

    public int getReplaceOneGameWithTopAreaPercent() {
        return replaceOneGameWithTopAreaPercent;
    }

    public int getRequiredCountOfAdsInSessionForAdRemovalPopup() {
        return requiredCountOfAdsInSessionForAdRemovalPopup;
    }

    public int getRequiredNumberOfAdsForAdRemovalPopup() {
        return requiredNumberOfAdsForAdRemovalPopup;
    }

    public int getReverseCalculator() {
        // Debuggable builds get 1 regardless of reverseCalculator.
        return AlrilinApplication.isDebuggable() ? 1 : reverseCalculator;
    }

    public int getReviewAds() {
        return reviewAds;
    }

    public int getReviewMode() {
        // Debuggable builds get 1 regardless of reviewMode, so review-mode behaviour is active in
        // every debug build.
        return AlrilinApplication.isDebuggable() ? 1 : reviewMode;
    }

    public String getReviveButton() {
        return reviveButton;
    }

    public String getReviveTitle() {
        return reviveTitle;
    }

    public int getReward() {
        return reward;
    }

    public int getRewardDays() {
        return rewardDays;
    }

    public String getRewardMode() {
        return rewardMode;
    }

    public String getRewardedBtn() {
        return rewardedBtn;
    }

    public int getRewardedComparison() {
        return rewardedComparison;
    }

    public int getRotateBloxPercent() {
        return rotateBloxPercent;
    }

    public int getRotateStroke() {
        return rotateStroke;
    }

    public int getSaleAmount() {
        return saleAmount;
    }

    public String getScoreAd() {
        return scoreAd;
    }

    public int getScoreAdMode() {
        // Debuggable builds get 1 instead of scoreAdMode, alongside the debug overrides for launch
        // and foreground interstitials.
        return AlrilinApplication.isDebuggable() ? 1 : scoreAdMode;
    }

    public int getScoreBanner() {
        return scoreBanner;
    }

    public String getScoreBannerId() {
        return scoreBannerId;
    }

    public String getScoreShareMsg() {
        return scoreShareMsg;
    }

    public String getScoreShareMsgLong() {
        return scoreShareMsgLong;
    }

    public String getSecondDayMsg() {
        return secondDayMsg;
    }

    public int getSecondDayPush() {
        return secondDayPush;
    }

    public int getSecondDayPushDelay() {
        return secondDayPushDelay;
    }

    public String getSecondDayStreakMsg() {
        return secondDayStreakMsg;
    }

    public int getSecondaryLbl() {
        return secondaryLbl;
    }

    /**
     * Returns the raw text, "" by default, without splitting; the separate remoteSections flag is
     * returned by getRemoteSections.
     */
    public String getSections() {
        return sections;
    }

    public int getSelectedOption() {
        return selectedOption;
    }

    public int getServerAlarm() {
        return serverAlarm;
    }

    public String getServerDate() {
        return serverDate;
    }

    public String getShareMsg() {
        return shareMsg;
    }

    public String getShareMsgLong() {
        return shareMsgLong;
    }

    public int getShareScoreNavBar() {
        return shareScoreNavBar;
    }

    public int getShorterGames() {
        return shorterGames;
    }

    public int getShorterHexa() {
        return shorterHexa;
    }

    public int getShouldShowBloxLevelContinue() {
        return shouldShowBloxLevelContinue;
    }

    public int getShowADD() {
        return showADD;
    }

    public int getShowAwards() {
        return showAwards;
    }

    public int getShowBloxComparison() {
        return showBloxComparison;
    }

    public int getShowBloxEventTip() {
        return showBloxEventTip;
    }

    public int getShowChannels() {
        return showChannels;
    }

    public int getShowCorrectRainDrop() {
        return showCorrectRainDrop;
    }

    public int getShowDiffInRed() {
        // Debuggable builds get 1 regardless of showDiffInRed.
        return AlrilinApplication.isDebuggable() ? 1 : showDiffInRed;
    }

    public int getShowFirstStats() {
        return showFirstStats;
    }

    public int getShowFullRetryButton() {
        return showFullRetryButton;
    }

    public int getShowGameCompare() {
        return showGameCompare;
    }

    public int getShowLifetime() {
        return showLifetime;
    }

    public int getShowOfferBadge() {
        return showOfferBadge;
    }

    public int getShowOfferLabel() {
        return showOfferLabel;
    }

    public int getShowOfferLabelInDaily() {
        return showOfferLabelInDaily;
    }

    public int getShowOfferLabelInPro() {
        return showOfferLabelInPro;
    }

    public int getShowOfferPopup() {
        return showOfferPopup;
    }

    public int getShowOldLifetime() {
        return showOldLifetime;
    }

    public int getShowOldMonthly() {
        return showOldMonthly;
    }

    public int getShowOldYearly() {
        return showOldYearly;
    }

    public int getShowPlusInGame() {
        return showPlusInGame;
    }

    public int getShowProRibbon() {
        return showProRibbon;
    }

    public int getShowPushTitle() {
        return showPushTitle;
    }

    public int getShowSale() {
        return showSale;
    }

    public int getShowShadows() {
        return showShadows;
    }

    public int getShowSlicerMoves() {
        return showSlicerMoves;
    }

    public int getShowStreak() {
        return showStreak;
    }

    public int getShowSubNote() {
        return showSubNote;
    }

    public int getShowTelco() {
        // Debuggable builds get 1; the public showTelco field can still be read directly for the
        // configured value.
        return AlrilinApplication.isDebuggable() ? 1 : showTelco;
    }

    public int getShowTimerInDaily() {
        return showTimerInDaily;
    }

    public int getShowUnlockAll() {
        return showUnlockAll;
    }

    public int getShowVideoDealPopup() {
        return showVideoDealPopup;
    }

    public int getShowVideoReward() {
        return showVideoReward;
    }

    public int getShowWeekly() {
        return showWeekly;
    }

    public int getShowWeeklyGamesInGamesTab() {
        return showWeeklyGamesInGamesTab;
    }

    public int getShowWeeklyInOffer() {
        return showWeeklyInOffer;
    }

    public int getShowWordz() {
        return showWordz;
    }

    public int getShowYearWideNote() {
        return showYearWideNote;
    }

    public int getShowYearlyNote() {
        return showYearlyNote;
    }

    public int getShowYearlyNoteInOffer() {
        return showYearlyNoteInOffer;
    }

    public int getShuffleForPro() {
        return shuffleForPro;
    }

    public int getSkip() {
        return skip;
    }

    public int getSkipBloxComboTutorial() {
        return skipBloxComboTutorial;
    }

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
        // Any value of 0 or below is replaced with 75: a configured -10 gives 75, 0 gives 75, and
        // 60 gives 60.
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
        // Every "XXX" is replaced with the current streak count from the Preferences singleton,
        // formatted with Locale.ENGLISH so the digits stay ASCII on any device locale. With a
        // count of 12, "Day XXX, keep it up" becomes "Day 12, keep it up". If the field has been
        // set to null, the replace call throws a NullPointerException.
        return streakReminderPushMsg.replace("XXX", String.format(Locale.ENGLISH, "%d", Preferences.getInstance().getStreakCount()));
    }

    public String getStreakReminderPushTitle() {
        // Does the same substitution as getStreakReminderPushMsg, reading the streak count again
        // on each call, so title and message can differ if the count changes between the two
        // calls.
        return streakReminderPushTitle.replace("XXX", String.format(Locale.ENGLISH, "%d", Preferences.getInstance().getStreakCount()));
    }

    public int getSubscribed() {
        return subscribed;
    }

    public int getSwipeLength() {
        return swipeLength;
    }

    public int getSwitchBtnStyle() {
        // Debuggable builds get 1 regardless of switchBtnStyle.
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
        return telcoString;
    }

    public int getTimedScores() {
        return timedScores;
    }

    public int getTimerMode() {
        return timerMode;
    }

    public String getToken() {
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

    public int getTrialPeriod() {
        // No fallback applies here, unlike getWeeklyTrialPeriod, so a configured 0 returns 0.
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
        // Debuggable builds get 0 instead of useWorkPush.
        if (AlrilinApplication.isDebuggable()) {
            return 0;
        }
        return useWorkPush;
    }

    public int getVerifyLifetime() {
        return verifyLifetime;
    }

    public int getVerifyLifetimeCount() {
        return verifyLifetimeCount;
    }

    public int getVerifyLifetimeSessionCount() {
        return verifyLifetimeSessionCount;
    }

    public int getVerticalOptions() {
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
        // Falls back to 3 for 0 or any negative value: 0 gives 3, -2 gives 3, and 5 gives 5.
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

    public int getWordSearchCharMarginScale() {
        return wordSearchCharMarginScale;
    }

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
        // The field is already public, so this setter does no checking and behaves the same as a
        // direct assignment.
        this.networkOperatorName = networkOperatorName;
    }

    public boolean shouldSavePlayerInBg() {
        // True only for exactly 1; 0, 2 and -1 all return false.
        return savePlayerInBg == 1;
    }

    public boolean shouldUseUK() {
        // Reads the int field of the same name and is true only when it equals 1.
        return shouldUseUK == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw fields, not getter results, so debug overrides, fallbacks and the
        // hidden-price rule are not baked into the parcel and are applied again on the receiving
        // side. The write order does not follow declaration order: it starts with popup and the ad
        // fields, and the earliest-declared flags come only after scoreAd.
        dest.writeInt(popup);
        dest.writeString(popupUrl);
        dest.writeInt(forceUpdate);
        dest.writeString(updateURL);
        dest.writeInt(dialog);
        dest.writeString(dialogHeader);
        dest.writeString(dialogTitle);
        dest.writeString(dialogUrl);
        dest.writeString(menuBannerId);
        dest.writeString(scoreBannerId);
        dest.writeString(gameBannerId);
        dest.writeString(fbInterId);
        dest.writeString(fbInterIdLaunch);
        dest.writeString(fbInterIdForeground);
        dest.writeString(fbInterIdScore);
        dest.writeString(admobInterIdLaunch);
        dest.writeString(admobInterIdForeground);
        dest.writeString(admobInterIdScore);
        dest.writeString(admobAppId);
        dest.writeInt(adxFallback);
        dest.writeString(adxInterIdLaunch);
        dest.writeString(adxInterIdScore);
        dest.writeString(adxInterIdForeground);
        dest.writeString(mopubInterId);
        dest.writeInt(menuBanner);
        dest.writeInt(scoreBanner);
        dest.writeInt(gameBanner);
        dest.writeInt(vungleClose);
        dest.writeInt(loopmeClose);
        dest.writeInt(preloadLoopme);
        dest.writeInt(android);
        dest.writeInt(showUnlockAll);
        dest.writeInt(pauseVideoAds);
        dest.writeInt(pauseAdsForPaidUsers);
        dest.writeInt(admobFallback);
        dest.writeInt(fbadFallback);
        dest.writeInt(chartboostFallback);
        dest.writeInt(phFallback);
        dest.writeInt(flurryFallback);
        dest.writeInt(mopubFallback);
        dest.writeInt(unityFallback);
        dest.writeInt(adcolonyFallback);
        dest.writeInt(cbVideoFallback);
        dest.writeInt(vungleFallback);
        dest.writeInt(loopmeFallback);
        dest.writeInt(earlyPush);
        dest.writeInt(instaDeal);
        dest.writeString(inappDesc);
        dest.writeInt(disablelocal);
        dest.writeInt(disablePlaces);
        dest.writeInt(decreaseForcedGames);
        dest.writeInt(skip);
        dest.writeInt(showSubNote);
        dest.writeInt(monthIAP);
        dest.writeInt(yearIAP);
        dest.writeInt(lifetimeIAP);
        dest.writeInt(whatsapp);
        dest.writeInt(muteDings);
        dest.writeString(shareMsg);
        dest.writeString(shareMsgLong);
        dest.writeString(scoreShareMsg);
        dest.writeString(scoreShareMsgLong);
        dest.writeString(appLink);
        dest.writeString(appLinkTwitter);
        dest.writeString(appLinkFb);
        dest.writeString(appLinkWhatsapp);
        dest.writeInt(dailyAdMode);
        dest.writeInt(forceTodayReminder);
        dest.writeInt(gameIntroAdMode);
        dest.writeInt(interAdmobLaunch);
        dest.writeInt(interChartboostLaunch);
        dest.writeInt(interMopubLaunch);
        dest.writeInt(interRevmobLaunch);
        dest.writeInt(interAdmobScore);
        dest.writeInt(interChartboostScore);
        dest.writeInt(interRevmobScore);
        dest.writeInt(interFbLaunch);
        dest.writeInt(interFbForeground);
        dest.writeInt(interAdmobForeground);
        dest.writeInt(interChartboostForeground);
        dest.writeInt(interRevmobForeground);
        dest.writeInt(interMopubForeground);
        dest.writeInt(disableMopubLaunch);
        dest.writeInt(disableCBLaunch);
        dest.writeString(dailyAd);
        dest.writeString(gameIntroAd);
        dest.writeString(serverDate);
        dest.writeInt(reviewAds);
        dest.writeInt(hidePrivacy);
        dest.writeInt(hideEnglishFocus);
        dest.writeInt(hideScience);
        dest.writeInt(proChanges);
        dest.writeInt(freeScreen);
        dest.writeInt(alwaysShowPro);
        dest.writeInt(hideExpiry);
        dest.writeInt(showSale);
        dest.writeInt(saleAmount);
        dest.writeInt(showLifetime);
        dest.writeString(lifetimeBtn);
        dest.writeInt(showYearlyNote);
        dest.writeString(yearlyNote);
        dest.writeInt(grayNote);
        dest.writeInt(showStreak);
        dest.writeInt(pushStreak);
        dest.writeInt(reward);
        dest.writeString(rewardMode);
        dest.writeInt(rewardDays);
        dest.writeInt(fbFallback);
        dest.writeInt(fbRequest);
        dest.writeInt(fbCheck);
        dest.writeInt(fbValidate);
        dest.writeInt(fbFilter);
        dest.writeInt(followFallback);
        dest.writeInt(whatsappFallback);
        dest.writeString(fbMsg);
        dest.writeString(dealTitle);
        dest.writeString(fbReward);
        dest.writeString(fbBtn);
        dest.writeString(whatsappReward);
        dest.writeString(whatsappBtn);
        dest.writeString(fbShareReward);
        dest.writeString(fbShareBtn);
        dest.writeString(twitterReward);
        dest.writeString(followReward);
        dest.writeString(twitterBtn);
        dest.writeString(videoReward);
        dest.writeString(videoBtn);
        dest.writeString(instagramReward);
        dest.writeString(instagramBtn);
        dest.writeInt(enableReferrals);
        dest.writeInt(multipleReferrals);
        dest.writeString(referralTitle);
        dest.writeString(referralAppName);
        dest.writeString(referralDesc);
        dest.writeInt(useBranch);
        dest.writeInt(referralDays);
        dest.writeInt(referralPopup);
        dest.writeInt(referralMenu);
        dest.writeInt(referralMonth);
        dest.writeInt(referralThreeMonths);
        dest.writeInt(referralYear);
        dest.writeInt(referralLifetime);
        dest.writeInt(referralMonthUsers);
        dest.writeInt(referralThreeMonthsUsers);
        dest.writeInt(referralYearUsers);
        dest.writeInt(referralLifetimeUsers);
        dest.writeInt(referralInfo);
        dest.writeInt(enableAdsForRefers);
        dest.writeInt(stickyReferral);
        dest.writeString(branchShareMsg);
        dest.writeString(branchMsg);
        dest.writeString(branchMsgLong);
        dest.writeInt(videoRetry);
        dest.writeInt(videoRetryAd);
        dest.writeInt(videoRetryCount);
        dest.writeString(videoRetryTitle);
        dest.writeString(videoRetryDesc);
        dest.writeInt(maxVideoPoints);
        dest.writeInt(alwaysShowVideoAds);
        dest.writeInt(videoAdsPlural);
        dest.writeInt(videosPoint);
        dest.writeInt(videoAd);
        dest.writeString(videoAdDesc);
        dest.writeString(videoAdNote);
        dest.writeInt(fastVideoFallback);
        dest.writeInt(disableVideoDealLoad);
        dest.writeInt(showVideoDealPopup);
        dest.writeInt(pricePerMonth);
        dest.writeInt(yearlyColor);
        dest.writeInt(animateYearly);
        dest.writeInt(rotateStroke);
        dest.writeInt(showOldMonthly);
        dest.writeInt(showOldYearly);
        dest.writeInt(showOldLifetime);
        dest.writeInt(enableTimerOffer);
        dest.writeInt(showOfferLabel);
        dest.writeString(offerLabelMedium);
        dest.writeString(offerLabelLow);
        dest.writeInt(oldMonthIAP);
        dest.writeInt(oldYearIAP);
        dest.writeInt(oldLifetimeIAP);
        dest.writeInt(firstDayOffer);
        dest.writeInt(localOffers);
        dest.writeString(localOffersDays);
        dest.writeInt(oddDayOfferType);
        dest.writeInt(evenDayOfferType);
        dest.writeInt(repeatOfferMonthly);
        dest.writeString(evenOfferMsg);
        dest.writeString(oddOfferMsg);
        dest.writeInt(localOfferHour);
        dest.writeInt(enableOfferMonth);
        dest.writeInt(enableOfferYear);
        dest.writeInt(enableOfferLifetime);
        dest.writeInt(showOfferBadge);
        dest.writeInt(timerMode);
        dest.writeInt(showOfferPopup);
        dest.writeInt(pushLocalDeals);
        dest.writeInt(forceOffer);
        dest.writeInt(forceOfferType);
        dest.writeInt(yearlyNagPopup);
        dest.writeInt(socialProofLabel);
        dest.writeInt(proOldDesign);
        dest.writeInt(forceYearDiscountInOddDaysOnly);
        dest.writeInt(permanentOffer);
        dest.writeInt(permanentOfferType);
        // These are the only writeFloat calls, and each must stay matched with a readFloat at the
        // same position in the Parcel constructor.
        dest.writeFloat(highMonthPriceFactor);
        dest.writeFloat(highYearPriceFactor);
        dest.writeFloat(highLifetimePriceFactor);
        dest.writeInt(pricePerMonthInOffer);
        dest.writeInt(showYearlyNoteInOffer);
        dest.writeInt(offerLowPercent);
        dest.writeInt(offerMediumPercent);
        dest.writeInt(genericOfferPopup);
        dest.writeInt(genericOfferPercent);
        dest.writeString(proLbl1a);
        dest.writeString(proLbl1b);
        dest.writeString(proLbl2a);
        dest.writeString(proLbl2b);
        dest.writeString(proLbl3a);
        dest.writeString(proLbl3b);
        dest.writeString(proLbl4);
        dest.writeString(token);
        dest.writeInt(subscribed);
        dest.writeString(trainingDay);
        dest.writeString(trainingMonth);
        dest.writeString(trainingYear);
        // writeCharArray records the length and then the chars, or a marker for null, so the
        // reader's createCharArray calls must stay in this same position and order.
        dest.writeCharArray(array1);
        dest.writeCharArray(array2);
        dest.writeCharArray(array3);
        dest.writeInt(useShareIntent);
        dest.writeInt(showTelco);
        dest.writeString(telcoString);
        dest.writeInt(interForeground);
        dest.writeString(foregroundAd);
        dest.writeInt(interLaunch);
        dest.writeString(launchAd);
        dest.writeInt(scoreAdMode);
        dest.writeString(scoreAd);
        // From here the fields declared at the top of the class follow, in roughly their
        // declaration order, starting with localNotificationMaxDays.
        dest.writeInt(localNotificationMaxDays);
        dest.writeInt(newLocalNotificationFrequency);
        dest.writeInt(delayRatePopup);
        dest.writeInt(showShadows);
        dest.writeInt(timedScores);
        dest.writeInt(disableBadge);
        dest.writeInt(dailyBadgeTime);
        dest.writeInt(dailyBadge);
        dest.writeInt(forceFbLogin);
        dest.writeInt(verifyLifetime);
        dest.writeInt(verifyLifetimeCount);
        dest.writeInt(verifyLifetimeSessionCount);
        dest.writeInt(forceOnStart);
        dest.writeInt(onTouch);
        dest.writeInt(onGameBtnTouch);
        dest.writeInt(checkExpiry);
        dest.writeInt(forceTwitterPopup);
        dest.writeInt(checkForValidSubscriptionLocally);
        dest.writeInt(initBranchSessionStartup);
        dest.writeInt(initBranchSessionLaunch);
        dest.writeInt(disableUnityInitializationOnLaunch);
        dest.writeString(limitAge);
        dest.writeInt(rateFallback);
        dest.writeString(rateReward);
        dest.writeString(rateBtn);
        dest.writeInt(streakDeal);
        dest.writeInt(streakDealDays);
        dest.writeInt(streakPoints);
        dest.writeInt(daysToShowStreakDeal);
        dest.writeInt(streakDealButton);
        dest.writeInt(stickyStreakDeal);
        dest.writeString(streakDealMsg);
        dest.writeInt(slicerSpeedFactor);
        // trialPeriod and weeklyTrialPeriod go out raw, so a 0 weekly period is sent as 0 and
        // turns into 3 only when read through getWeeklyTrialPeriod.
        dest.writeInt(trialPeriod);
        dest.writeInt(weeklyTrialPeriod);
        dest.writeInt(earlyPro);
        dest.writeInt(yearlyOnly);
        dest.writeString(yearWideLabel);
        dest.writeString(yearTrialWideLabel);
        dest.writeInt(showYearWideNote);
        dest.writeString(yearNoteLabel);
        dest.writeInt(levelDecrement);
        dest.writeInt(skipTaskCircles);
        dest.writeInt(isGoalsList);
        dest.writeInt(isProList);
        dest.writeInt(proBackground);
        dest.writeInt(secondaryLbl);
        dest.writeInt(isOldUser);
        dest.writeInt(hideNewAreas);
        dest.writeInt(showProRibbon);
        dest.writeInt(limitProPush);
        dest.writeInt(customPushSound);
        dest.writeInt(skipProPopup);
        dest.writeInt(smallRetryButton);
        dest.writeInt(showFirstStats);
        dest.writeInt(hideEmail);
        dest.writeInt(lostStreak);
        dest.writeInt(forceInitialGames);
        dest.writeString(initialGames);
        dest.writeInt(relyOnCurrentStats);
        dest.writeInt(relyOnBestLevels);
        dest.writeInt(showWeekly);
        dest.writeString(proLbl4b);
        dest.writeInt(serverAlarm);
        dest.writeInt(alarmHour);
        dest.writeInt(hideLockOverlay);
        dest.writeInt(weekIAP);
        dest.writeInt(weeklyOnly);
        dest.writeInt(forceTopGames);
        dest.writeInt(topGamesPercent);
        dest.writeInt(disableProAlarm);
        dest.writeInt(proAlarmDays);
        dest.writeInt(proPopup);
        dest.writeInt(forceProPopup);
        dest.writeInt(proNagPopup);
        dest.writeInt(proNagPopupFromStats);
        dest.writeString(proNagPopupString );
        dest.writeString(proNagPopupTitle );
        dest.writeString(proNagPopupButton );
        dest.writeInt(smsMode);
        dest.writeInt(smallYearNote);
        dest.writeInt(delayXearlyPro);
        dest.writeInt(skipProgramIntro);
        dest.writeInt(earlyRatingDay);
        dest.writeInt(earlyRatingPosition);
        dest.writeInt(extraGame);
        dest.writeInt(forceExtraGame);
        dest.writeString(giftReward );
        dest.writeString(giftBtn );
        dest.writeInt(startHard);
        dest.writeInt(startLong);
        dest.writeInt(startLongFirstDay);
        dest.writeInt(startLongFirstGame);
        dest.writeInt(extraWorkout);
        dest.writeInt(showGameCompare);
        dest.writeInt(disableSmartShuffle);
        dest.writeInt(animateSingleBtn);
        dest.writeInt(forceRetry);
        dest.writeInt(hideStatsIntro);
        dest.writeInt(firstDayPush);
        dest.writeInt(firstDayPushDelay);
        dest.writeString(firstDayRegMsg );
        dest.writeString(firstDayWorkoutMsg );
        dest.writeInt(secondDayPush);
        dest.writeInt(secondDayPushDelay);
        dest.writeString(secondDayMsg );
        dest.writeString(secondDayStreakMsg );
        dest.writeInt(quickMode);
        dest.writeInt(regScreen);
        dest.writeInt(offlineMode);
        dest.writeInt(ratePopupType);
        dest.writeInt(ratePopupStars);
        dest.writeInt(ratePopupEmail);
        dest.writeInt(longerTime);
        dest.writeInt(extraMemoryTrials);
        dest.writeInt(extraPuzzleTrials);
        dest.writeInt(extraWordTrials);
        dest.writeInt(progressHard);
        dest.writeInt(startWordConnectHard);
        dest.writeInt(earlyExtraReward);
        dest.writeInt(enableSwitch);
        dest.writeInt(useFrescoSupplier);
        dest.writeInt(earlyRewardDays);
        dest.writeInt(endMode);
        dest.writeString(endButton);
        dest.writeInt(useWorkPush);
        dest.writeString(bonusGameBtn);
        // bonusGame and bonusGameId are written as configured even in debuggable builds, where
        // their getters return 1 and 4.
        dest.writeInt(bonusGame);
        dest.writeInt(bonusGameId);
        dest.writeInt(hideRetryFirstDay);
        dest.writeInt(forceLanguageGames);
        dest.writeInt(forceProblemSolvingGames);
        dest.writeInt(forceAttentionGames);
        dest.writeInt(languagePercent);
        dest.writeInt(problemSolvingPercent);
        dest.writeInt(attentionPercent);
        dest.writeInt(disableGames);
        dest.writeString(disabledGames);
        dest.writeInt(easyDef);
        dest.writeInt(maxTextureSize);
        dest.writeInt(clearGameScreen);
        dest.writeInt(useRandomFourLettersWord);
        dest.writeString(nagPopupTitle);
        dest.writeInt(shareScoreNavBar);
        dest.writeInt(hideScoreCompare);
        dest.writeInt(lockScoreCompare);
        dest.writeInt(lockScoreAccuracy);
        dest.writeInt(lockScoreAtDay);
        dest.writeInt(iconScoreButtons);
        dest.writeInt(showFullRetryButton);
        dest.writeInt(showDiffInRed);
        dest.writeInt(hideLowComparison);
        dest.writeInt(lowComparisonPercent);
        dest.writeInt(reviewMode);
        dest.writeInt(accountOnHold);
        dest.writeInt(forceAccountOnHold);
        dest.writeString(accountOnHoldSKU);
        dest.writeInt(offerWeekIAP);
        dest.writeInt(offerMonthIAP);
        dest.writeInt(offerYearIAP);
        dest.writeInt(offerLifetimeIAP);
        dest.writeInt(yearlyOnlyInOffer);
        dest.writeString(yearWideOfferLabel);
        dest.writeString(yearNoteOfferLabel);
        dest.writeInt(showTimerInDaily);
        dest.writeInt(showOfferLabelInPro);
        dest.writeInt(showOfferLabelInDaily);
        dest.writeString(offerLabelInPro);
        dest.writeString(offerLabelInDaily);
        dest.writeInt(offerPercent);
        dest.writeString(offerPopupTitle);
        dest.writeString(offerPopupMsg);
        dest.writeString(offerPopupButton);
        dest.writeInt(offersMinimumDayDifference);
        dest.writeInt(offerPushHasTitle);
        dest.writeString(offerPushTitle);
        dest.writeString(offerPushMsg);
        dest.writeInt(proNagPopupFromOffer);
        dest.writeString(proNagPopupOfferString);
        dest.writeString(proNagPopupOfferTitle);
        dest.writeString(proNagPopupOfferButton);
        dest.writeString(nagPopupOfferTitle);
        dest.writeInt(showPushTitle);
        dest.writeInt(pushMinutesTitle);
        dest.writeInt(preTitleHasEmoji);
        dest.writeString(preTitleEmoji);
        dest.writeInt(postTitleHasEmoji);
        dest.writeString(postTitleEmoji);
        dest.writeInt(preMsgHasEmoji);
        dest.writeString(preMsgEmoji);
        dest.writeInt(postMsgHasEmoji);
        dest.writeString(postMsgEmoji);
        // The value sent is whatever the field holds now, including anything set through
        // setNetworkOperatorName since configuration.
        dest.writeInt(networkOperatorName);
        dest.writeInt(showSlicerMoves);
        dest.writeInt(longSlicerTutorial);
        dest.writeInt(skipPercentTutorial);
        dest.writeInt(removeSnow);
        dest.writeInt(forceTwoLanguageGames);
        dest.writeInt(twoLanguagePercent);
        dest.writeInt(reverseCalculator);
        dest.writeInt(shuffleForPro);
        dest.writeInt(swipeLength);
        dest.writeInt(enableDance);
        // Sent as the raw int; only shouldSavePlayerInBg on the receiving side converts it,
        // treating exactly 1 as true.
        dest.writeInt(savePlayerInBg);
        dest.writeInt(disableAllReports);
        dest.writeInt(remoteAudioInReport);
        dest.writeInt(hideAudio);
        dest.writeInt(enableBonusInPro);
        dest.writeInt(openGameAfterEarlySub);
        dest.writeInt(removeGames);
        dest.writeString(removedGames);
        dest.writeInt(switchBtnStyle);
        dest.writeInt(switchTutorial);
        dest.writeInt(switchTutorialDay);
        dest.writeInt(switchTutorialForProOnly);
        dest.writeInt(helpTutorial);
        dest.writeInt(helpTutorialDay);
        dest.writeInt(streakReminder);
        dest.writeInt(streakReminderDays);
        dest.writeInt(streakReminderHour);
        dest.writeString(streakReminderPushTitle);
        dest.writeString(streakReminderPushMsg);
        dest.writeInt(showPlusInGame);
        // The only writeLong call. Its 8 bytes must be read with readLong in the matching
        // position, or every later field will be misaligned.
        dest.writeLong(remindersSchedulerPeriod);
        dest.writeString(fbType);
        dest.writeString(fbT);
        dest.writeInt(deactivateLogin);
        dest.writeInt(showWordz);
        dest.writeInt(wordzPosition);
        dest.writeString(wordzTitle);
        dest.writeString(wordzSubtitle);
        dest.writeString(wordzUrl);
        dest.writeInt(wordzBrowser);
        dest.writeString(wordzBrowserTitle);
        dest.writeInt(wordzShare);
        dest.writeInt(enableWeekGames);
        dest.writeInt(enableWeekGamesForPro);
        dest.writeInt(showWeeklyGamesInGamesTab);
        dest.writeString(weekGames);
        dest.writeString(weekGamesDailyTitle);
        dest.writeString(weekGamesDailyProTitle);
        dest.writeString(weekGamesTabTitle);
        dest.writeString(weekGamesTabProTitle);
        dest.writeInt(skipFourLetters);
        dest.writeInt(overallMaxPlays);
        dest.writeInt(disableLongTermScoreBonus);
        dest.writeInt(replaceOneGameWithTopAreaPercent);
        dest.writeInt(replaceAnotherGameWithTopAreaPercent);
        dest.writeInt(switchToTopAreaPercent);
        dest.writeInt(preferTopAreas);
        dest.writeInt(increaseFourLettersCorrectTime);
        dest.writeInt(boldMathSubmitButton);
        dest.writeInt(colorMixExplain);
        dest.writeInt(partialMatchExplain);
        dest.writeInt(forceLogout);
        dest.writeInt(remoteSections);
        dest.writeString(sections);
        dest.writeInt(rewardedComparison);
        dest.writeString(rewardedBtn);
        dest.writeInt(bloxPositionInGames);
        dest.writeString(bloxGameSectionTitle);
        dest.writeString(bloxTitle);
        dest.writeString(bloxSubtitle);
        dest.writeInt(showBloxComparison);
        dest.writeInt(fetchRemoteBlox);
        dest.writeInt(useRemoteBlox);
        dest.writeInt(disableNewBannerForeground);
        dest.writeInt(hideBloxBanner);
        dest.writeInt(bloxBtnOnFinish);
        dest.writeInt(bloxAdOnRestart);
        dest.writeInt(useRemoteBloxPercents);
        dest.writeInt(rotateBloxPercent);
        dest.writeInt(duplicateBloxPercent);
        dest.writeString(bloxAbout);
        dest.writeString(bloxAboutForPro);
        dest.writeInt(bloxAlarmHour);
        dest.writeInt(dailyBloxAlarm);
        dest.writeInt(disableBloxAlarm);
        dest.writeInt(bloxPushEmoji);
        dest.writeInt(preventAdDuringBlox);
        dest.writeInt(skipBloxComboTutorial);
        dest.writeInt(skipBloxPopupTutorial);
        dest.writeInt(hideBloxLinesTutorial);
        dest.writeInt(hideTutorialSideBlox);
        dest.writeInt(bloxNewGameConfirmPopup);
        dest.writeInt(weekGamesPush);
        dest.writeInt(weekGamesAlarmHour);
        dest.writeString(weekGamesStartPush);
        dest.writeString(weekGamesEndPush);
        dest.writeString(weekGamesStartPushMsg);
        dest.writeString(weekGamesEndPushMsg);
        dest.writeInt(shouldUseUK);
        dest.writeInt(hideDelete);
        dest.writeInt(oneLineWordMemory);
        dest.writeInt(hardDef);
        dest.writeInt(showCorrectRainDrop);
        dest.writeInt(updateGameId);
        dest.writeInt(allShareReward);
        dest.writeInt(showVideoReward);
        dest.writeInt(switchToLanguagePercent);
        dest.writeInt(wordSearchCharScale);
        dest.writeInt(wordSearchCharMarginScale);
        dest.writeInt(disableWordSearchMargin);
        dest.writeInt(redeemEarlyReward);
        dest.writeString(maxInterId);
        dest.writeInt(maxFallback);
        dest.writeInt(interMaxLaunch);
        dest.writeInt(interMaxForeground);
        dest.writeInt(disableMaxLaunch);
        dest.writeInt(skipPushAllow);
        dest.writeInt(hidePushAllowBtn);
        dest.writeString(pushAllowTitle);
        dest.writeString(pushAllowMsg);
        dest.writeInt(disallowPushBtn);
        dest.writeInt(disableLettersDrag);
        dest.writeInt(useFlatBackgrounds);
        dest.writeInt(allowBloxTutorialSkip);
        dest.writeInt(disableImmersive);
        dest.writeInt(disableNotchImmersive);
        dest.writeInt(fixedBottomBar);
        dest.writeInt(disableIndent);
        dest.writeInt(shorterGames);
        dest.writeInt(shorterHexa);
        dest.writeInt(shouldShowBloxLevelContinue);
        dest.writeInt(hideTopEventButton);
        dest.writeInt(hideBloxEventBanner);
        dest.writeInt(disableWeeklyEvent);
        dest.writeInt(disableEventLocalPush);
        dest.writeString(bloxBannerEventTitle);
        dest.writeInt(eventAlarmHour);
        dest.writeString(eventStartPush);
        dest.writeString(eventMediumPush);
        dest.writeString(eventEndPush);
        dest.writeString(eventStartPushMsg);
        dest.writeString(eventMediumPushMsg);
        dest.writeString(eventEndPushMsg);
        dest.writeInt(enableAdRemovalPopup);
        dest.writeInt(requiredNumberOfAdsForAdRemovalPopup);
        dest.writeInt(requiredCountOfAdsInSessionForAdRemovalPopup);
        dest.writeInt(daysBetweenAdRemovalPopups);
        dest.writeString(adRemovalTitle);
        dest.writeString(adRemovalMessage);
        dest.writeString(adRemovalButton);
        dest.writeString(unityAdId);
        dest.writeInt(forceFetchRemoteEvents);
        dest.writeInt(enableBloxRevive);
        dest.writeInt(bloxReviveTimer);
        dest.writeInt(bloxReviveAttempts);
        dest.writeInt(bloxReviveSingleBlox);
        dest.writeString(reviveTitle);
        dest.writeString(reviveButton);
        dest.writeInt(minimumHighScoreForRevive);
        dest.writeInt(minimumLevelForRevive);
        dest.writeInt(delaySubSignal);
        dest.writeInt(delaySubMinutes);
        dest.writeInt(delaySubMinimumGamesPlayed);
        dest.writeInt(cancelledTrial);
        dest.writeInt(paidTrial);
        dest.writeInt(delayIAPevent);
        dest.writeInt(showWeeklyInOffer);
        dest.writeInt(yearlyOnlyInEarlyPro);
        dest.writeInt(weeklyOnlyInEarlyPro);
        dest.writeInt(weekIAPearlyPro);
        dest.writeInt(monthIAPearlyPro);
        dest.writeInt(yearIAPearlyPro);
        dest.writeInt(lifetimeIAPearlyPro);
        dest.writeInt(verticalOptions);
        dest.writeInt(selectedOption);
        dest.writeInt(offerSelectedOption);
        dest.writeInt(earlyProSelectedOption);
        dest.writeInt(animatedConfirmButton);
        dest.writeInt(buyOnClick);
        dest.writeInt(lightOfferLabelColor);
        dest.writeInt(disableProScroll);
        dest.writeInt(disableProScrollInEarly);
        dest.writeInt(removeImageInProEarly);
        dest.writeInt(proBackgroundInEarly);
        dest.writeInt(hideMonthly);
        dest.writeInt(hideYearly);
        dest.writeInt(hideLifetime);
        dest.writeInt(hideMonthlyInOffer);
        dest.writeInt(hideYearlyInOffer);
        dest.writeInt(hideLifetimeInOffer);
        dest.writeInt(hideMonthlyInEarlyPro);
        dest.writeInt(hideYearlyInEarlyPro);
        dest.writeInt(hideLifetimeInEarlyPro);
        // Starts the block of 49 plan-title strings: four confirm titles, then fifteen each for
        // monthly, yearly and lifetime.
        dest.writeString(vConfirmButtonTitle);
        dest.writeString(vConfirmTrialButtonTitle);
        dest.writeString(vConfirmButtonTitleEarlyPro);
        dest.writeString(vConfirmTrialButtonTitleEarlyPro);
        dest.writeString(vMonthlyBtnTitle);
        dest.writeString(vMonthlyOfferBtnTitle);
        dest.writeString(vMonthlyEarlyProBtnTitle);
        dest.writeString(vMonthlyPriceTitle);
        dest.writeString(vMonthlySecondTitle);
        dest.writeString(vMonthlyBestValueTitle);
        dest.writeString(vMonthlyBadgeTitle);
        dest.writeString(vMonthlyOfferPriceTitle);
        dest.writeString(vMonthlyOfferSecondTitle);
        dest.writeString(vMonthlyOfferBestValueTitle);
        dest.writeString(vMonthlyOfferBadgeTitle);
        dest.writeString(vMonthlyEarlyProPriceTitle);
        dest.writeString(vMonthlyEarlyProSecondTitle);
        dest.writeString(vMonthlyEarlyProBestValueTitle);
        dest.writeString(vMonthlyEarlyProBadgeTitle);
        dest.writeString(vYearlyBtnTitle);
        dest.writeString(vYearlyOfferBtnTitle);
        dest.writeString(vYearlyEarlyProBtnTitle);
        dest.writeString(vYearlyPriceTitle);
        dest.writeString(vYearlySecondTitle);
        dest.writeString(vYearlyBestValueTitle);
        dest.writeString(vYearlyBadgeTitle);
        dest.writeString(vYearlyOfferPriceTitle);
        dest.writeString(vYearlyOfferSecondTitle);
        dest.writeString(vYearlyOfferBestValueTitle);
        dest.writeString(vYearlyOfferBadgeTitle);
        dest.writeString(vYearlyEarlyProPriceTitle);
        dest.writeString(vYearlyEarlyProSecondTitle);
        dest.writeString(vYearlyEarlyProBestValueTitle);
        dest.writeString(vYearlyEarlyProBadgeTitle);
        dest.writeString(vLifetimeBtnTitle);
        dest.writeString(vLifetimeOfferBtnTitle);
        dest.writeString(vLifetimeEarlyProBtnTitle);
        dest.writeString(vLifetimePriceTitle);
        dest.writeString(vLifetimeSecondTitle);
        dest.writeString(vLifetimeBestValueTitle);
        dest.writeString(vLifetimeBadgeTitle);
        dest.writeString(vLifetimeOfferPriceTitle);
        dest.writeString(vLifetimeOfferSecondTitle);
        dest.writeString(vLifetimeOfferBestValueTitle);
        dest.writeString(vLifetimeOfferBadgeTitle);
        dest.writeString(vLifetimeEarlyProPriceTitle);
        dest.writeString(vLifetimeEarlyProSecondTitle);
        dest.writeString(vLifetimeEarlyProBestValueTitle);
        dest.writeString(vLifetimeEarlyProBadgeTitle);
        dest.writeInt(enableBoxPro);
        dest.writeInt(boxProMode);
        dest.writeInt(boxProIntroMode);
        dest.writeString(boxProTitle);
        dest.writeString(boxProBannerTitle);
        dest.writeString(boxProOriginalPriceLbl);
        dest.writeString(boxProPriceLbl);
        dest.writeString(giftBoxTitle);
        dest.writeString(giftBoxSubtitle);
        dest.writeInt(earlyProMotivation);
        dest.writeString(earlyProMotivationLbl);
        dest.writeInt(showAwards);
        // The award labels have no initializer, so unconfigured ones are written as null, and
        // readString returns null for them on the other side.
        dest.writeString(awardLblA);
        dest.writeString(awardSecondLblA);
        dest.writeString(awardLblB);
        dest.writeString(awardLblC);
        dest.writeString(awardLblD);
        dest.writeInt(showADD);
        dest.writeString(adhdTitle);
        dest.writeString(adhdBody);
        dest.writeInt(showChannels);
        dest.writeInt(showBloxEventTip);
        dest.writeInt(proModal);
        dest.writeInt(proModalMinimumDays);
        dest.writeInt(proModalOffer);
        dest.writeInt(forceDataBeforePro);
        dest.writeInt(iapTrialMultiplier);
        dest.writeInt(iapQualifiedTrialMultiplier);
        dest.writeInt(iapPaidTrialMultiplier);
        dest.writeString(earlyproLbl1a);
        dest.writeString(earlyproLbl1b);
        dest.writeString(offerproLbl1a);
        dest.writeString(offerproLbl1b);
        dest.writeInt(offerProImage);
        dest.writeInt(firstDayEndMode);
        dest.writeString(firstDayEndButton);
        dest.writeInt(disablePostTask);
        // subjectToGdpr is declared at the end of the class but written here last. Adding a new
        // field after it requires adding both its write here and its read at the end of the Parcel
        // constructor.
        dest.writeString(subjectToGdpr);
    }

    // Reads every setting back in the same order it was written to the parcel.
    protected XMLData(Parcel in) {
        // The first read matches the first write. Every read must use the same type as the
        // corresponding write, or all later fields receive shifted bytes.
        popup = in.readInt();
        popupUrl = in.readString();
        forceUpdate = in.readInt();
        updateURL = in.readString();
        dialog = in.readInt();
        dialogHeader = in.readString();
        dialogTitle = in.readString();
        dialogUrl = in.readString();
        menuBannerId = in.readString();
        scoreBannerId = in.readString();
        gameBannerId = in.readString();
        fbInterId = in.readString();
        fbInterIdLaunch = in.readString();
        fbInterIdForeground = in.readString();
        fbInterIdScore = in.readString();
        admobInterIdLaunch = in.readString();
        admobInterIdForeground = in.readString();
        admobInterIdScore = in.readString();
        admobAppId = in.readString();
        adxFallback = in.readInt();
        adxInterIdLaunch = in.readString();
        adxInterIdScore = in.readString();
        adxInterIdForeground = in.readString();
        mopubInterId = in.readString();
        menuBanner = in.readInt();
        scoreBanner = in.readInt();
        gameBanner = in.readInt();
        vungleClose = in.readInt();
        loopmeClose = in.readInt();
        preloadLoopme = in.readInt();
        android = in.readInt();
        showUnlockAll = in.readInt();
        pauseVideoAds = in.readInt();
        pauseAdsForPaidUsers = in.readInt();
        admobFallback = in.readInt();
        fbadFallback = in.readInt();
        chartboostFallback = in.readInt();
        phFallback = in.readInt();
        flurryFallback = in.readInt();
        mopubFallback = in.readInt();
        unityFallback = in.readInt();
        adcolonyFallback = in.readInt();
        cbVideoFallback = in.readInt();
        vungleFallback = in.readInt();
        loopmeFallback = in.readInt();
        earlyPush = in.readInt();
        instaDeal = in.readInt();
        inappDesc = in.readString();
        disablelocal = in.readInt();
        disablePlaces = in.readInt();
        decreaseForcedGames = in.readInt();
        skip = in.readInt();
        showSubNote = in.readInt();
        monthIAP = in.readInt();
        yearIAP = in.readInt();
        lifetimeIAP = in.readInt();
        whatsapp = in.readInt();
        muteDings = in.readInt();
        shareMsg = in.readString();
        shareMsgLong = in.readString();
        scoreShareMsg = in.readString();
        scoreShareMsgLong = in.readString();
        appLink = in.readString();
        appLinkTwitter = in.readString();
        appLinkFb = in.readString();
        appLinkWhatsapp = in.readString();
        dailyAdMode = in.readInt();
        forceTodayReminder = in.readInt();
        gameIntroAdMode = in.readInt();
        interAdmobLaunch = in.readInt();
        interChartboostLaunch = in.readInt();
        interMopubLaunch = in.readInt();
        interRevmobLaunch = in.readInt();
        interAdmobScore = in.readInt();
        interChartboostScore = in.readInt();
        interRevmobScore = in.readInt();
        interFbLaunch = in.readInt();
        interFbForeground = in.readInt();
        interAdmobForeground = in.readInt();
        interChartboostForeground = in.readInt();
        interRevmobForeground = in.readInt();
        interMopubForeground = in.readInt();
        disableMopubLaunch = in.readInt();
        disableCBLaunch = in.readInt();
        dailyAd = in.readString();
        gameIntroAd = in.readString();
        serverDate = in.readString();
        reviewAds = in.readInt();
        hidePrivacy = in.readInt();
        hideEnglishFocus = in.readInt();
        hideScience = in.readInt();
        proChanges = in.readInt();
        freeScreen = in.readInt();
        alwaysShowPro = in.readInt();
        hideExpiry = in.readInt();
        showSale = in.readInt();
        saleAmount = in.readInt();
        showLifetime = in.readInt();
        lifetimeBtn = in.readString();
        showYearlyNote = in.readInt();
        yearlyNote = in.readString();
        grayNote = in.readInt();
        showStreak = in.readInt();
        pushStreak = in.readInt();
        reward = in.readInt();
        rewardMode = in.readString();
        rewardDays = in.readInt();
        fbFallback = in.readInt();
        fbRequest = in.readInt();
        fbCheck = in.readInt();
        fbValidate = in.readInt();
        fbFilter = in.readInt();
        followFallback = in.readInt();
        whatsappFallback = in.readInt();
        fbMsg = in.readString();
        dealTitle = in.readString();
        fbReward = in.readString();
        fbBtn = in.readString();
        whatsappReward = in.readString();
        whatsappBtn = in.readString();
        fbShareReward = in.readString();
        fbShareBtn = in.readString();
        twitterReward = in.readString();
        followReward = in.readString();
        twitterBtn = in.readString();
        videoReward = in.readString();
        videoBtn = in.readString();
        instagramReward = in.readString();
        instagramBtn = in.readString();
        enableReferrals = in.readInt();
        multipleReferrals = in.readInt();
        referralTitle = in.readString();
        referralAppName = in.readString();
        referralDesc = in.readString();
        useBranch = in.readInt();
        referralDays = in.readInt();
        referralPopup = in.readInt();
        referralMenu = in.readInt();
        referralMonth = in.readInt();
        referralThreeMonths = in.readInt();
        referralYear = in.readInt();
        referralLifetime = in.readInt();
        referralMonthUsers = in.readInt();
        referralThreeMonthsUsers = in.readInt();
        referralYearUsers = in.readInt();
        referralLifetimeUsers = in.readInt();
        referralInfo = in.readInt();
        enableAdsForRefers = in.readInt();
        stickyReferral = in.readInt();
        branchShareMsg = in.readString();
        branchMsg = in.readString();
        branchMsgLong = in.readString();
        videoRetry = in.readInt();
        videoRetryAd = in.readInt();
        videoRetryCount = in.readInt();
        videoRetryTitle = in.readString();
        videoRetryDesc = in.readString();
        maxVideoPoints = in.readInt();
        alwaysShowVideoAds = in.readInt();
        videoAdsPlural = in.readInt();
        videosPoint = in.readInt();
        videoAd = in.readInt();
        videoAdDesc = in.readString();
        videoAdNote = in.readString();
        fastVideoFallback = in.readInt();
        disableVideoDealLoad = in.readInt();
        showVideoDealPopup = in.readInt();
        pricePerMonth = in.readInt();
        yearlyColor = in.readInt();
        animateYearly = in.readInt();
        rotateStroke = in.readInt();
        showOldMonthly = in.readInt();
        showOldYearly = in.readInt();
        showOldLifetime = in.readInt();
        enableTimerOffer = in.readInt();
        showOfferLabel = in.readInt();
        offerLabelMedium = in.readString();
        offerLabelLow = in.readString();
        oldMonthIAP = in.readInt();
        oldYearIAP = in.readInt();
        oldLifetimeIAP = in.readInt();
        firstDayOffer = in.readInt();
        localOffers = in.readInt();
        localOffersDays = in.readString();
        oddDayOfferType = in.readInt();
        evenDayOfferType = in.readInt();
        repeatOfferMonthly = in.readInt();
        evenOfferMsg = in.readString();
        oddOfferMsg = in.readString();
        localOfferHour = in.readInt();
        enableOfferMonth = in.readInt();
        enableOfferYear = in.readInt();
        enableOfferLifetime = in.readInt();
        showOfferBadge = in.readInt();
        timerMode = in.readInt();
        showOfferPopup = in.readInt();
        pushLocalDeals = in.readInt();
        forceOffer = in.readInt();
        forceOfferType = in.readInt();
        yearlyNagPopup = in.readInt();
        socialProofLabel = in.readInt();
        proOldDesign = in.readInt();
        forceYearDiscountInOddDaysOnly = in.readInt();
        permanentOffer = in.readInt();
        permanentOfferType = in.readInt();
        // Reads the three price factors as floats, mirroring the only writeFloat calls.
        highMonthPriceFactor = in.readFloat();
        highYearPriceFactor = in.readFloat();
        highLifetimePriceFactor = in.readFloat();
        pricePerMonthInOffer = in.readInt();
        showYearlyNoteInOffer = in.readInt();
        offerLowPercent = in.readInt();
        offerMediumPercent = in.readInt();
        genericOfferPopup = in.readInt();
        genericOfferPercent = in.readInt();
        proLbl1a = in.readString();
        proLbl1b = in.readString();
        proLbl2a = in.readString();
        proLbl2b = in.readString();
        proLbl3a = in.readString();
        proLbl3b = in.readString();
        proLbl4 = in.readString();
        token = in.readString();
        subscribed = in.readInt();
        trainingDay = in.readString();
        trainingMonth = in.readString();
        trainingYear = in.readString();
        // createCharArray returns a new array, or null when null was written; the three arrays
        // must be read in the order array1, array2, array3.
        array1 = in.createCharArray();
        array2 = in.createCharArray();
        array3 = in.createCharArray();
        useShareIntent = in.readInt();
        showTelco = in.readInt();
        telcoString = in.readString();
        interForeground = in.readInt();
        foregroundAd = in.readString();
        interLaunch = in.readInt();
        launchAd = in.readString();
        scoreAdMode = in.readInt();
        scoreAd = in.readString();
        // Field initializers such as localNotificationMaxDays = -1 have already run before this
        // body, and each read here replaces them with the sender's value.
        localNotificationMaxDays = in.readInt();
        newLocalNotificationFrequency = in.readInt();
        delayRatePopup = in.readInt();
        showShadows = in.readInt();
        timedScores = in.readInt();
        disableBadge = in.readInt();
        dailyBadgeTime = in.readInt();
        dailyBadge = in.readInt();
        forceFbLogin = in.readInt();
        verifyLifetime = in.readInt();
        verifyLifetimeCount = in.readInt();
        verifyLifetimeSessionCount = in.readInt();
        forceOnStart = in.readInt();
        onTouch = in.readInt();
        onGameBtnTouch = in.readInt();
        checkExpiry = in.readInt();
        forceTwitterPopup = in.readInt();
        checkForValidSubscriptionLocally = in.readInt();
        initBranchSessionStartup = in.readInt();
        initBranchSessionLaunch = in.readInt();
        disableUnityInitializationOnLaunch = in.readInt();
        limitAge = in.readString();
        rateFallback = in.readInt();
        rateReward = in.readString();
        rateBtn = in.readString();
        streakDeal = in.readInt();
        streakDealDays = in.readInt();
        streakPoints = in.readInt();
        daysToShowStreakDeal = in.readInt();
        streakDealButton = in.readInt();
        stickyStreakDeal = in.readInt();
        streakDealMsg = in.readString();
        slicerSpeedFactor = in.readInt();
        trialPeriod = in.readInt();
        // Stores the raw value; a 0 read here still yields 3 from getWeeklyTrialPeriod, while
        // direct readers of the public field see 0.
        weeklyTrialPeriod = in.readInt();
        earlyPro = in.readInt();
        yearlyOnly = in.readInt();
        yearWideLabel = in.readString();
        yearTrialWideLabel = in.readString();
        showYearWideNote = in.readInt();
        yearNoteLabel = in.readString();
        levelDecrement = in.readInt();
        skipTaskCircles = in.readInt();
        isGoalsList = in.readInt();
        isProList = in.readInt();
        proBackground = in.readInt();
        secondaryLbl = in.readInt();
        isOldUser = in.readInt();
        hideNewAreas = in.readInt();
        showProRibbon = in.readInt();
        limitProPush = in.readInt();
        customPushSound = in.readInt();
        skipProPopup = in.readInt();
        smallRetryButton = in.readInt();
        showFirstStats = in.readInt();
        hideEmail = in.readInt();
        lostStreak = in.readInt();
        forceInitialGames = in.readInt();
        initialGames = in.readString();
        relyOnCurrentStats = in.readInt();
        relyOnBestLevels = in.readInt();
        showWeekly = in.readInt();
        proLbl4b = in.readString();
        serverAlarm = in.readInt();
        alarmHour = in.readInt();
        hideLockOverlay = in.readInt();
        weekIAP = in.readInt();
        weeklyOnly = in.readInt();
        forceTopGames = in.readInt();
        topGamesPercent = in.readInt();
        disableProAlarm = in.readInt();
        proAlarmDays = in.readInt();
        proPopup = in.readInt();
        forceProPopup = in.readInt();
        proNagPopup = in.readInt();
        proNagPopupFromStats = in.readInt();
        proNagPopupString = in.readString();
        proNagPopupTitle = in.readString();
        proNagPopupButton = in.readString();
        smsMode = in.readInt();
        smallYearNote = in.readInt();
        delayXearlyPro = in.readInt();
        skipProgramIntro = in.readInt();
        earlyRatingDay = in.readInt();
        earlyRatingPosition = in.readInt();
        extraGame = in.readInt();
        forceExtraGame = in.readInt();
        giftReward = in.readString();
        giftBtn = in.readString();
        startHard = in.readInt();
        startLong = in.readInt();
        startLongFirstDay = in.readInt();
        startLongFirstGame = in.readInt();
        extraWorkout = in.readInt();
        showGameCompare = in.readInt();
        disableSmartShuffle = in.readInt();
        animateSingleBtn = in.readInt();
        forceRetry = in.readInt();
        hideStatsIntro = in.readInt();
        firstDayPush = in.readInt();
        firstDayPushDelay = in.readInt();
        firstDayRegMsg = in.readString();
        firstDayWorkoutMsg = in.readString();
        secondDayPush = in.readInt();
        secondDayPushDelay = in.readInt();
        secondDayMsg = in.readString();
        secondDayStreakMsg = in.readString();
        quickMode = in.readInt();
        regScreen = in.readInt();
        offlineMode = in.readInt();
        ratePopupType = in.readInt();
        ratePopupStars = in.readInt();
        ratePopupEmail = in.readInt();
        longerTime = in.readInt();
        extraMemoryTrials = in.readInt();
        extraPuzzleTrials = in.readInt();
        extraWordTrials = in.readInt();
        progressHard = in.readInt();
        startWordConnectHard = in.readInt();
        earlyExtraReward = in.readInt();
        enableSwitch = in.readInt();
        useFrescoSupplier = in.readInt();
        earlyRewardDays = in.readInt();
        endMode = in.readInt();
        endButton = in.readString();
        useWorkPush = in.readInt();
        bonusGameBtn = in.readString();
        bonusGame = in.readInt();
        bonusGameId = in.readInt();
        hideRetryFirstDay = in.readInt();
        forceLanguageGames = in.readInt();
        forceProblemSolvingGames = in.readInt();
        forceAttentionGames = in.readInt();
        languagePercent = in.readInt();
        problemSolvingPercent = in.readInt();
        attentionPercent = in.readInt();
        disableGames = in.readInt();
        disabledGames = in.readString();
        easyDef = in.readInt();
        maxTextureSize = in.readInt();
        clearGameScreen = in.readInt();
        useRandomFourLettersWord = in.readInt();
        nagPopupTitle = in.readString();
        shareScoreNavBar = in.readInt();
        hideScoreCompare = in.readInt();
        lockScoreCompare = in.readInt();
        lockScoreAccuracy = in.readInt();
        lockScoreAtDay = in.readInt();
        iconScoreButtons = in.readInt();
        showFullRetryButton = in.readInt();
        showDiffInRed = in.readInt();
        hideLowComparison = in.readInt();
        lowComparisonPercent = in.readInt();
        reviewMode = in.readInt();
        accountOnHold = in.readInt();
        forceAccountOnHold = in.readInt();
        accountOnHoldSKU = in.readString();
        offerWeekIAP = in.readInt();
        offerMonthIAP = in.readInt();
        offerYearIAP = in.readInt();
        offerLifetimeIAP = in.readInt();
        yearlyOnlyInOffer = in.readInt();
        yearWideOfferLabel = in.readString();
        yearNoteOfferLabel = in.readString();
        showTimerInDaily = in.readInt();
        showOfferLabelInPro = in.readInt();
        showOfferLabelInDaily = in.readInt();
        offerLabelInPro = in.readString();
        offerLabelInDaily = in.readString();
        offerPercent = in.readInt();
        offerPopupTitle = in.readString();
        offerPopupMsg = in.readString();
        offerPopupButton = in.readString();
        offersMinimumDayDifference = in.readInt();
        offerPushHasTitle = in.readInt();
        offerPushTitle = in.readString();
        offerPushMsg = in.readString();
        proNagPopupFromOffer = in.readInt();
        proNagPopupOfferString = in.readString();
        proNagPopupOfferTitle = in.readString();
        proNagPopupOfferButton = in.readString();
        nagPopupOfferTitle = in.readString();
        showPushTitle = in.readInt();
        pushMinutesTitle = in.readInt();
        preTitleHasEmoji = in.readInt();
        preTitleEmoji = in.readString();
        postTitleHasEmoji = in.readInt();
        postTitleEmoji = in.readString();
        preMsgHasEmoji = in.readInt();
        preMsgEmoji = in.readString();
        postMsgHasEmoji = in.readInt();
        postMsgEmoji = in.readString();
        networkOperatorName = in.readInt();
        showSlicerMoves = in.readInt();
        longSlicerTutorial = in.readInt();
        skipPercentTutorial = in.readInt();
        removeSnow = in.readInt();
        forceTwoLanguageGames = in.readInt();
        twoLanguagePercent = in.readInt();
        reverseCalculator = in.readInt();
        shuffleForPro = in.readInt();
        swipeLength = in.readInt();
        enableDance = in.readInt();
        savePlayerInBg = in.readInt();
        disableAllReports = in.readInt();
        remoteAudioInReport = in.readInt();
        hideAudio = in.readInt();
        enableBonusInPro = in.readInt();
        openGameAfterEarlySub = in.readInt();
        removeGames = in.readInt();
        removedGames = in.readString();
        switchBtnStyle = in.readInt();
        switchTutorial = in.readInt();
        switchTutorialDay = in.readInt();
        switchTutorialForProOnly = in.readInt();
        helpTutorial = in.readInt();
        helpTutorialDay = in.readInt();
        streakReminder = in.readInt();
        streakReminderDays = in.readInt();
        streakReminderHour = in.readInt();
        streakReminderPushTitle = in.readString();
        streakReminderPushMsg = in.readString();
        showPlusInGame = in.readInt();
        // The single readLong, matching the writeLong of remindersSchedulerPeriod.
        remindersSchedulerPeriod = in.readLong();
        fbType = in.readString();
        fbT = in.readString();
        deactivateLogin = in.readInt();
        showWordz = in.readInt();
        wordzPosition = in.readInt();
        wordzTitle = in.readString();
        wordzSubtitle = in.readString();
        wordzUrl = in.readString();
        wordzBrowser = in.readInt();
        wordzBrowserTitle = in.readString();
        wordzShare = in.readInt();
        enableWeekGames = in.readInt();
        enableWeekGamesForPro = in.readInt();
        showWeeklyGamesInGamesTab = in.readInt();
        weekGames = in.readString();
        weekGamesDailyTitle = in.readString();
        weekGamesDailyProTitle = in.readString();
        weekGamesTabTitle = in.readString();
        weekGamesTabProTitle = in.readString();
        skipFourLetters = in.readInt();
        overallMaxPlays = in.readInt();
        disableLongTermScoreBonus = in.readInt();
        replaceOneGameWithTopAreaPercent = in.readInt();
        replaceAnotherGameWithTopAreaPercent = in.readInt();
        switchToTopAreaPercent = in.readInt();
        preferTopAreas = in.readInt();
        increaseFourLettersCorrectTime = in.readInt();
        boldMathSubmitButton = in.readInt();
        colorMixExplain = in.readInt();
        partialMatchExplain = in.readInt();
        forceLogout = in.readInt();
        remoteSections = in.readInt();
        sections = in.readString();
        rewardedComparison = in.readInt();
        rewardedBtn = in.readString();
        bloxPositionInGames = in.readInt();
        bloxGameSectionTitle = in.readString();
        bloxTitle = in.readString();
        bloxSubtitle = in.readString();
        showBloxComparison = in.readInt();
        fetchRemoteBlox = in.readInt();
        useRemoteBlox = in.readInt();
        disableNewBannerForeground = in.readInt();
        hideBloxBanner = in.readInt();
        bloxBtnOnFinish = in.readInt();
        bloxAdOnRestart = in.readInt();
        useRemoteBloxPercents = in.readInt();
        rotateBloxPercent = in.readInt();
        duplicateBloxPercent = in.readInt();
        bloxAbout = in.readString();
        bloxAboutForPro = in.readString();
        bloxAlarmHour = in.readInt();
        dailyBloxAlarm = in.readInt();
        disableBloxAlarm = in.readInt();
        bloxPushEmoji = in.readInt();
        preventAdDuringBlox = in.readInt();
        skipBloxComboTutorial = in.readInt();
        skipBloxPopupTutorial = in.readInt();
        hideBloxLinesTutorial = in.readInt();
        hideTutorialSideBlox = in.readInt();
        bloxNewGameConfirmPopup = in.readInt();
        weekGamesPush = in.readInt();
        weekGamesAlarmHour = in.readInt();
        weekGamesStartPush = in.readString();
        weekGamesEndPush = in.readString();
        weekGamesStartPushMsg = in.readString();
        weekGamesEndPushMsg = in.readString();
        shouldUseUK = in.readInt();
        hideDelete = in.readInt();
        oneLineWordMemory = in.readInt();
        hardDef = in.readInt();
        showCorrectRainDrop = in.readInt();
        updateGameId = in.readInt();
        allShareReward = in.readInt();
        showVideoReward = in.readInt();
        switchToLanguagePercent = in.readInt();
        wordSearchCharScale = in.readInt();
        wordSearchCharMarginScale = in.readInt();
        disableWordSearchMargin = in.readInt();
        redeemEarlyReward = in.readInt();
        maxInterId = in.readString();
        maxFallback = in.readInt();
        interMaxLaunch = in.readInt();
        interMaxForeground = in.readInt();
        disableMaxLaunch = in.readInt();
        skipPushAllow = in.readInt();
        hidePushAllowBtn = in.readInt();
        pushAllowTitle = in.readString();
        pushAllowMsg = in.readString();
        disallowPushBtn = in.readInt();
        disableLettersDrag = in.readInt();
        useFlatBackgrounds = in.readInt();
        allowBloxTutorialSkip = in.readInt();
        disableImmersive = in.readInt();
        disableNotchImmersive = in.readInt();
        fixedBottomBar = in.readInt();
        disableIndent = in.readInt();
        shorterGames = in.readInt();
        shorterHexa = in.readInt();
        shouldShowBloxLevelContinue = in.readInt();
        hideTopEventButton = in.readInt();
        hideBloxEventBanner = in.readInt();
        disableWeeklyEvent = in.readInt();
        disableEventLocalPush = in.readInt();
        bloxBannerEventTitle = in.readString();
        eventAlarmHour = in.readInt();
        eventStartPush = in.readString();
        eventMediumPush = in.readString();
        eventEndPush = in.readString();
        eventStartPushMsg = in.readString();
        eventMediumPushMsg = in.readString();
        eventEndPushMsg = in.readString();
        enableAdRemovalPopup = in.readInt();
        requiredNumberOfAdsForAdRemovalPopup = in.readInt();
        requiredCountOfAdsInSessionForAdRemovalPopup = in.readInt();
        daysBetweenAdRemovalPopups = in.readInt();
        adRemovalTitle = in.readString();
        adRemovalMessage = in.readString();
        adRemovalButton = in.readString();
        unityAdId = in.readString();
        forceFetchRemoteEvents = in.readInt();
        enableBloxRevive = in.readInt();
        bloxReviveTimer = in.readInt();
        bloxReviveAttempts = in.readInt();
        bloxReviveSingleBlox = in.readInt();
        reviveTitle = in.readString();
        reviveButton = in.readString();
        minimumHighScoreForRevive = in.readInt();
        minimumLevelForRevive = in.readInt();
        delaySubSignal = in.readInt();
        delaySubMinutes = in.readInt();
        delaySubMinimumGamesPlayed = in.readInt();
        cancelledTrial = in.readInt();
        paidTrial = in.readInt();
        delayIAPevent = in.readInt();
        showWeeklyInOffer = in.readInt();
        yearlyOnlyInEarlyPro = in.readInt();
        weeklyOnlyInEarlyPro = in.readInt();
        weekIAPearlyPro = in.readInt();
        monthIAPearlyPro = in.readInt();
        yearIAPearlyPro = in.readInt();
        lifetimeIAPearlyPro = in.readInt();
        verticalOptions = in.readInt();
        selectedOption = in.readInt();
        offerSelectedOption = in.readInt();
        earlyProSelectedOption = in.readInt();
        animatedConfirmButton = in.readInt();
        buyOnClick = in.readInt();
        lightOfferLabelColor = in.readInt();
        disableProScroll = in.readInt();
        disableProScrollInEarly = in.readInt();
        removeImageInProEarly = in.readInt();
        proBackgroundInEarly = in.readInt();
        hideMonthly = in.readInt();
        hideYearly = in.readInt();
        hideLifetime = in.readInt();
        hideMonthlyInOffer = in.readInt();
        hideYearlyInOffer = in.readInt();
        hideLifetimeInOffer = in.readInt();
        hideMonthlyInEarlyPro = in.readInt();
        hideYearlyInEarlyPro = in.readInt();
        hideLifetimeInEarlyPro = in.readInt();
        // Reads the 49 plan-title strings in the same plan-major order they were written.
        vConfirmButtonTitle = in.readString();
        vConfirmTrialButtonTitle = in.readString();
        vConfirmButtonTitleEarlyPro = in.readString();
        vConfirmTrialButtonTitleEarlyPro = in.readString();
        vMonthlyBtnTitle = in.readString();
        vMonthlyOfferBtnTitle = in.readString();
        vMonthlyEarlyProBtnTitle = in.readString();
        vMonthlyPriceTitle = in.readString();
        vMonthlySecondTitle = in.readString();
        vMonthlyBestValueTitle = in.readString();
        vMonthlyBadgeTitle = in.readString();
        vMonthlyOfferPriceTitle = in.readString();
        vMonthlyOfferSecondTitle = in.readString();
        vMonthlyOfferBestValueTitle = in.readString();
        vMonthlyOfferBadgeTitle = in.readString();
        vMonthlyEarlyProPriceTitle = in.readString();
        vMonthlyEarlyProSecondTitle = in.readString();
        vMonthlyEarlyProBestValueTitle = in.readString();
        vMonthlyEarlyProBadgeTitle = in.readString();
        vYearlyBtnTitle = in.readString();
        vYearlyOfferBtnTitle = in.readString();
        vYearlyEarlyProBtnTitle = in.readString();
        vYearlyPriceTitle = in.readString();
        vYearlySecondTitle = in.readString();
        vYearlyBestValueTitle = in.readString();
        vYearlyBadgeTitle = in.readString();
        vYearlyOfferPriceTitle = in.readString();
        vYearlyOfferSecondTitle = in.readString();
        vYearlyOfferBestValueTitle = in.readString();
        vYearlyOfferBadgeTitle = in.readString();
        vYearlyEarlyProPriceTitle = in.readString();
        vYearlyEarlyProSecondTitle = in.readString();
        vYearlyEarlyProBestValueTitle = in.readString();
        vYearlyEarlyProBadgeTitle = in.readString();
        vLifetimeBtnTitle = in.readString();
        vLifetimeOfferBtnTitle = in.readString();
        vLifetimeEarlyProBtnTitle = in.readString();
        vLifetimePriceTitle = in.readString();
        vLifetimeSecondTitle = in.readString();
        vLifetimeBestValueTitle = in.readString();
        vLifetimeBadgeTitle = in.readString();
        vLifetimeOfferPriceTitle = in.readString();
        vLifetimeOfferSecondTitle = in.readString();
        vLifetimeOfferBestValueTitle = in.readString();
        vLifetimeOfferBadgeTitle = in.readString();
        vLifetimeEarlyProPriceTitle = in.readString();
        vLifetimeEarlyProSecondTitle = in.readString();
        vLifetimeEarlyProBestValueTitle = in.readString();
        vLifetimeEarlyProBadgeTitle = in.readString();
        enableBoxPro = in.readInt();
        boxProMode = in.readInt();
        boxProIntroMode = in.readInt();
        boxProTitle = in.readString();
        boxProBannerTitle = in.readString();
        boxProOriginalPriceLbl = in.readString();
        boxProPriceLbl = in.readString();
        giftBoxTitle = in.readString();
        giftBoxSubtitle = in.readString();
        earlyProMotivation = in.readInt();
        earlyProMotivationLbl = in.readString();
        showAwards = in.readInt();
        awardLblA = in.readString();
        awardSecondLblA = in.readString();
        awardLblB = in.readString();
        awardLblC = in.readString();
        awardLblD = in.readString();
        showADD = in.readInt();
        adhdTitle = in.readString();
        adhdBody = in.readString();
        showChannels = in.readInt();
        showBloxEventTip = in.readInt();
        proModal = in.readInt();
        proModalMinimumDays = in.readInt();
        proModalOffer = in.readInt();
        forceDataBeforePro = in.readInt();
        iapTrialMultiplier = in.readInt();
        iapQualifiedTrialMultiplier = in.readInt();
        iapPaidTrialMultiplier = in.readInt();
        earlyproLbl1a = in.readString();
        earlyproLbl1b = in.readString();
        offerproLbl1a = in.readString();
        offerproLbl1b = in.readString();
        offerProImage = in.readInt();
        firstDayEndMode = in.readInt();
        firstDayEndButton = in.readString();
        disablePostTask = in.readInt();
        // The last read, matching the final writeString, so the parcel is fully consumed once this
        // returns.
        subjectToGdpr = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 tells Android that the parcel contains no file descriptors, which holds because only
        // ints, floats, one long, strings and char arrays are written.
        return 0;
    }

    public int getDelayIAPevent() {
        // Returns 0 for every instance; its result does not depend on any field.
        return 0;
    }

    // Whether the user's country is subject to GDPR ("true" or "false"), as datadg.php answers it.
    private String subjectToGdpr;

    public String getSubjectToGdpr() {
        // Returns the stored text as is, not parsed to a boolean; an instance with no value for it
        // returns null.
        return subjectToGdpr;
    }
}
