package com.alrilin.android.models;

import android.os.Parcelable;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.PlayerManager;

/**
 * Holds a flat set of int and String settings, each exposed through a getter. Most getters return
 * their field unchanged. A few substitute a value first: forced values in debuggable builds, a
 * hidden price, or an empty string for null. Reading fields directly inside the package bypasses
 * those substitutions.
 */
public class XMLData implements Parcelable {
    /**
     * Public, so it can be written directly as well as read through getProBackground. Both paths
     * see the same value.
     */
    public int proBackground = 0;
    /**
     * Public like proBackground. getSecondaryLbl returns it unchanged.
     */
    public int secondaryLbl = 0;
    /**
     * Both rate strings start as empty strings rather than null. Their getters therefore return ""
     * until a value is assigned.
     */
    private String rateReward = "";
    private String rateBtn = "";
    private int onTouch = 0;
    private int onGameBtnTouch = 0;
    int serverAlarm = 0;
    /**
     * Defaults to 2 instead of 0. A reader that never sets this field still gets 2 from
     * getProAlarmDays.
     */
    int proAlarmDays = 2;
    int proPopup = 0;
    int proNagPopup = 0;
    int proNagPopupFromStats = 0;
    int secondDayPush = 0;
    int secondDayPushDelay = 0;
    String secondDayMsg = "";
    String secondDayStreakMsg = "";
    int quickMode = 0;
    /**
     * Defaults to 1 instead of 0. A reader that never sets this field still gets 1 from
     * getRegScreen.
     */
    int regScreen = 1;
    int offlineMode = 0;
    int ratePopupType = 0;
    /**
     * Defaults to 4 instead of 0. A reader that never sets this field still gets 4 from
     * getRatePopupStars.
     */
    int ratePopupStars = 4;
    int ratePopupEmail = 0;
    int reviewMode = 0;
    int pushMinutesTitle = 0;
    int preTitleHasEmoji = 0;
    String preTitleEmoji = "";
    int postTitleHasEmoji = 0;
    String postTitleEmoji = "";
    int preMsgHasEmoji = 0;
    String preMsgEmoji = "";
    int postMsgHasEmoji = 0;
    String postMsgEmoji = "";
    /**
     * The only long setting, defaulting to 60. getRemindersSchedulerPeriod returns it as a long,
     * so callers should not narrow it to int.
     */
    long remindersSchedulerPeriod = 60L;
    int overallMaxPlays = 0;
    /**
     * Starts as an empty string. getSections returns "" rather than null when nothing was
     * assigned.
     */
    String sections = "";
    int rewardedComparison = 0;
    String rewardedBtn = "";
    int rotateBloxPercent = 0;
    int preventAdDuringBlox = 0;
    int redeemEarlyReward = 0;
    String pushAllowTitle = "";
    String pushAllowMsg = "";
    int requiredNumberOfAdsForAdRemovalPopup = 0;
    int requiredCountOfAdsInSessionForAdRemovalPopup = 0;
    String reviveTitle = "";
    String reviveButton = "";
    int selectedOption = 0;
    int offerSelectedOption = 0;
    int removeImageInProEarly = 0;
    int proBackgroundInEarly = 0;
    String offerproLbl1a = "";
    String offerproLbl1b = "";
    int offerProImage = 0;
    /**
     * From here on, fields have no initializer, so they start as 0 or null. String getters for
     * these fields, such as getPopupUrl or getShareMsg, return null until the field is assigned.
     */
    private int popup;
    private String popupUrl;
    private String scoreBannerId;
    private int scoreBanner;
    private int preloadLoopme;
    private int pauseVideoAds;
    private int pauseAdsForPaidUsers;
    private int phFallback;
    private String shareMsg;
    private String shareMsgLong;
    private String scoreShareMsg;
    private String scoreShareMsgLong;
    private String serverDate;
    private int reviewAds;
    private int proChanges;
    private int saleAmount;
    private int pushStreak;
    private int reward;
    private String rewardMode;
    private int rewardDays;
    private String referralTitle;
    private String referralAppName;
    private String referralDesc;
    private int referralDays;
    private int referralPopup;
    private int referralMenu;
    private int referralMonth;
    private int referralThreeMonths;
    private int referralYear;
    private int referralLifetime;
    private int referralMonthUsers;
    private int referralThreeMonthsUsers;
    private int referralYearUsers;
    private int referralLifetimeUsers;
    private int referralInfo;
    /**
     * This field is public, so reading it directly skips the hide-price rule applied in
     * getPricePerMonth. Read it through the getter wherever that rule should hold.
     */
    public int pricePerMonth;
    private int rotateStroke;
    private String offerLabelMedium;
    private String offerLabelLow;
    /**
     * The old IAP values have no initializer and start at 0 until assigned.
     */
    int oldMonthIAP;
    int oldYearIAP;
    int oldLifetimeIAP;
    private int oddDayOfferType;
    private int repeatOfferMonthly;
    private String oddOfferMsg;
    int pushLocalDeals;
    private int proOldDesign;
    private int permanentOffer;
    private int permanentOfferType;
    private int pricePerMonthInOffer;
    private int offerLowPercent;
    private int offerMediumPercent;
    private String proLbl1a;
    private String proLbl1b;
    private String proLbl2a;
    private String proLbl2b;
    private String proLbl3a;
    private String proLbl3b;
    private String proLbl4;
    private int scoreAdMode;
    private String scoreAd;
    private int rateFallback;
    int relyOnCurrentStats;
    int relyOnBestLevels;
    private String proLbl4b;
    /**
     * The nag popup strings have no initializer. Their getters return null until each one is
     * assigned, unlike the emoji and second-day strings above, which start as "".
     */
    String proNagPopupString;
    String proNagPopupTitle;
    String proNagPopupButton;
    int progressHard;
    int problemSolvingPercent;
    int offerWeekIAP;
    int offerMonthIAP;
    int offerYearIAP;
    int offerLifetimeIAP;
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
    int removeSnow;
    int reverseCalculator;
    int remoteAudioInReport;
    int openGameAfterEarlySub;
    int removeGames;
    /**
     * Starts as null, not an empty string. Callers that split or search it need a null check.
     */
    String removedGames;
    int replaceOneGameWithTopAreaPercent;
    int replaceAnotherGameWithTopAreaPercent;
    int preferTopAreas;
    int partialMatchExplain;
    int remoteSections;
    int oneLineWordMemory;
    int shorterGames;
    int paidTrial;
    int proModal;
    int proModalMinimumDays;
    int proModalOffer;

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
        // A null label becomes an empty string here, so callers can use the result without a null
        // check. The other label getters, such as getOfferLabelInDaily, return their field as-is
        // and may return null.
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
        // In a debuggable build this always returns 0 and ignores the stored value, so any
        // comparison against it sees no minimum gap. The field itself keeps its real value, and
        // package code that reads it directly still sees that value.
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
        // Returns 0 whenever the player manager says the price should be hidden, and the stored
        // price otherwise. The answer depends on that singleton's state at call time, so two calls
        // can differ without this object changing.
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
        // A debuggable build always sees 1 here, whatever was stored. Release builds get the
        // stored value unchanged.
        return AlrilinApplication.isDebuggable() ? 1 : reverseCalculator;
    }

    public int getReviewAds() {
        return reviewAds;
    }

    public int getReviewMode() {
        // A debuggable build always sees 1 here, whatever was stored. Only the getter is affected;
        // the field is never rewritten.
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
        // A debuggable build always sees 1 here, whatever was stored. Code that tests the field
        // directly instead of calling this getter will behave differently in debug.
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
        // A debuggable build always sees 1 here, whatever was stored.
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
        // A debuggable build always sees 1 here, whatever was stored.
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

}
