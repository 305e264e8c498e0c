package com.alrilin.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import app.utils.ConfigDefaults;

/**
 * A flat set of int, String, float, long and char[] settings that can be passed between Android
 * components as a Parcelable. Parcel keeps no field names, so a value survives the trip only if it
 * has a write in writeToParcel and is read back at the same position with the same type.
 */
public class XMLData implements Parcelable {
    /**
     * Public so other classes can set it directly. Declaring it first does not make it parcel
     * first: it is written near the middle of writeToParcel, and only that write order counts.
     */
    public int isProList = 0;
    public int proBackground = 0;
    //Show second label in pro popup
    public int secondaryLbl = 0;
    //Reward title
    private String rateReward="";
    /**
     * Starts as an empty string rather than null. writeString would also accept null, but a reader
     * would then get null back instead of "".
     */
    private String rateBtn="";
    /**
     * The -1 default is parcelled unchanged; writeToParcel does no range checking on this or any
     * other value.
     */
    private int localNotificationMaxDays=-1;
    //Days between first Notifications
    private int newLocalNotificationFrequency =1;
    //Run rate popup if number of days since first run is less than this number
    private int delayRatePopup=0;
    //Memory game shadows
    private int showShadows=1;
    //Time in the memory game
    private int timedScores=1;
    //Show daily badge time
    private int dailyBadgeTime=6;
    //Enable daily badge
    private int dailyBadge=1;
    //Facebook Login
    private int forceFbLogin=0;
    //Lifetime Verification
    private int verifyLifetime=0;
    //Lifetime purchase verification error count
    private int verifyLifetimeCount=3;
    //Lifetime purchase verifications for every x appStarts
    private int verifyLifetimeSessionCount=2;
    //On Date Update
    private int forceOnStart=0;
    //On Date Update
    private int onTouch =0;
    //On Date Update
    private int onGameBtnTouch =0;
    //Will call inapp verification hooks to check for expiry
    private int checkExpiry=0;
    //Will launch force to twitter dialog even for ads
    private int forceTwitterPopup=0;
    //Will check if account has expired
    private int checkForValidSubscriptionLocally=0;
    //Will launch branch session on SplashActivity startup once
    private int initBranchSessionStartup=1;
    //Will launch branch session always
    private int initBranchSessionLaunch=1;
    //Skip Unity Initialization on Launch
    private int disableUnityInitializationOnLaunch=0;
    //Age Limit
    private String limitAge="13";
    //Message On Streak Deal Popup
    private String streakDealMsg="";
    //The higher the lower the time
    private int slicerSpeedFactor=75;
    //Trial Period Days
    public int trialPeriod =7;
    //Early PRO discount percent
    private int earlyPro=0;
    //Wide Label for Yearly PRO when trial is disabled
    private String yearWideLabel="";
    //Wide Label for Yearly PRO when trial is enabled
    private String yearTrialWideLabel="";
    //New Label for discount when trial is enabled
    private String yearNoteLabel="";
    //Start with low level
    private int levelDecrement=0;
    //Skip Task Circles Animation
    private int skipTaskCircles=0;
    //Show detailed PRO Goals List
    private int isGoalsList=1;
    //If set to 1, the user is considered as cancelled to ge early PRO
    private int isOldUser=0;
    //Hide New Areas(including improvement, disable star bonus)
    private int hideNewAreas=0;
    //Show PRO ribbon for all pro users
    public int showProRibbon=0;
    //Limit repeated PRO AM PM push
    private int limitProPush=0;
    //Same PRO push sound for AM and PM
    private int customPushSound=1;
    //Direct to inapp screen without showing the intro PRO popup
    private int skipProPopup=0;
    //Small Retry button
    private int smallRetryButton=0;
    //Show first stats
    private int showFirstStats=0;
    //Hide Email in settings
    private int hideEmail=1;
    //Lost streak
    private int lostStreak=0;
    //Is Selecting Best Games
    private int forceInitialGames=0;
    //Initial Game List
    private String initialGames="";
    //Fetch Exact Time from Server
    int serverAlarm=0;
    //Default activity alarm time hour value in 24 hour format
    int alarmHour=13;
    //Hide Locks from front screen
    int hideLockOverlay=0;
    //Weekly Unroll Type (monthly,yearly)
    public int weekIAP=0;
    //Stay Weekly Only
    public int weeklyOnly=0;
    //Top Games
    int forceTopGames=0;
    //Top games Percent
    int topGamesPercent=0;
    //Disables recurring daily alarm
    int disableProAlarm=0;
    //Number of days to continue showing PRO automatically
    int proAlarmDays=2;
    //Show new PRO every 1 day
    int proPopup=0;
    //Force New Pro Popup UI
    int forceProPopup=0;
    //Show nag PRO popup before first day-workout
    int proNagPopup=0;
    //Show PRO nag popup from stats screen
    int proNagPopupFromStats=0;
    //0 for WhatsApp API,1 for SMS Intent
    int smsMode=0;
    //Use Small YearWideLabel
    int smallYearNote=0;
    //Early PRO delay
    public int delayXearlyPro=0;
    //Skip Program Intro Screen
    int skipProgramIntro=0;
    //Early Rating Popup coming from Home Special Action Layout, 0 is disabled, value is clickcount+1
    int earlyRatingDay=0;
    //Early Rating Popup coming from MainActivity
    int earlyRatingPosition=0;
    //Open a new random game once during the workout
    int extraGame= ConfigDefaults.ConfigValues.extraGame;
    //Show Offer for a new random game once during the workout in daily report
    int forceExtraGame=ConfigDefaults.ConfigValues.forceExtraGame;
    //Gift Reward (%/days)
    String giftReward="";
    //Gift Button Text
    String giftBtn="";
    //Start Two Point Plus Workout With All Levels
    int startHard=ConfigDefaults.ConfigValues.startHard;
    //Start Two Point Plus Workout With Bonus 5x levels
    int startLong=ConfigDefaults.ConfigValues.startLong;
    //Start Daily Activites with Bonus 5x levels
    int startLongFirstDay=ConfigDefaults.ConfigValues.startLongFirstDay;
    //Start First Game with Bonus 5x levels
    int startLongFirstGame=ConfigDefaults.ConfigValues.startLongFirstGame;
    /**
     * The default comes from ConfigDefaults.ConfigValues when the object is created. Changing that
     * constant changes the starting value of every new instance.
     */
    int extraWorkout= ConfigDefaults.ConfigValues.extraWorkout;
    //Show compare with all time highscore for every game
    int showGameCompare=0;
    //Disables Smart Shuffle (Shuffling the regular part from the forced tasks)
    int disableSmartShuffle=0;
    //Animate single button
    int animateSingleBtn=0;
    //Force user to retry a main training task during the workout
    int forceRetry=0;
    /**
     * The default comes from ConfigDefaults.ConfigValues when the object is created, as for
     * extraWorkout above.
     */
    int hideStatsIntro= ConfigDefaults.ConfigValues.hideStatsIntro;
    //Push 1 hour after registration (if user didn't play when this flag is down)
    int firstDayPush=0;
    //Delay for first day push in minutes
    int firstDayPushDelay=0;
    //First day push message after registration
    String firstDayRegMsg="";
    //First day push message after playing first activity
    String firstDayWorkoutMsg="";
    //Push 1 hour after first activity played of second day
    int secondDayPush=0;
    //Delay for second day push
    int secondDayPushDelay=0;
    //Second day push message
    String secondDayMsg="";
    //Second day push (streak) message
    String secondDayStreakMsg="";
    //Skip Daily Route and use quick buttons on premium
    int quickMode=0;
    //Can toggle twitter, fb from signup button
    int regScreen=1;
    //Show no internet error and disable video button
    int offlineMode=0;
    //Rate Type (0:popups,1:videos,2:both 3: video only no popups except graded tests)
    int ratePopupType=0;
    // Show In App Rate Popup Only To Users with Stars > Specific Value
    int ratePopupStars=4;
    // Show Rate Popup instead if Rating Is Less Or Equal Star's Value
    int ratePopupEmail=0;
    //Start word connector with hard mode
    int startWordConnectHard=ConfigDefaults.ConfigValues.startWordConnectHard;
    //Early rating will give extra reward in case of video watch type
    int earlyExtraReward=ConfigDefaults.ConfigValues.earlyExtraReward;
    //New smart app switch option
    int enableSwitch=0;
    //Switch between Glide and Fresco Image Supplier
    int useFrescoSupplier=1;
    //Start showing the early rating reward starting from the specified day
    int earlyRewardDays=0;
    //End Mode
    int endMode=0;
    /**
     * The flags from here down have no notes of their own. Each has exactly one write in
     * writeToParcel, and a reader must take it at that same position.
     */
    int useWorkPush=0;
    int bonusGame=0;
    int bonusGameId=0;
    int hideRetryFirstDay=0;
    String disabledGames="";
    int easyDef=0;
    /**
     * A negative default like this one is written by writeInt with its sign kept, so -2 comes back
     * as -2.
     */
    int maxTextureSize=-2;
    int clearGameScreen=1;
    int useRandomFourLettersWord=0;
    int shareScoreNavBar=0;
    int hideScoreCompare=0;
    int lockScoreCompare=0;
    int lockScoreAccuracy=0;
    int lockScoreAtDay=0;
    int iconScoreButtons=0;
    int showFullRetryButton=0;
    int showDiffInRed=0;
    int hideLowComparison=0;
    int lowComparisonPercent=0;
    int reviewMode=0;
    int accountOnHold=0;
    int forceAccountOnHold=0;
    /**
     * Starts empty, not null, so a reader of this slot gets "" unless something sets it first.
     */
    String accountOnHoldSKU="";
    int showPushTitle=0;
    int pushMinutesTitle=0;
    int preTitleHasEmoji=0;
    String preTitleEmoji="";
    int postTitleHasEmoji=0;
    String postTitleEmoji="";
    int preMsgHasEmoji=0;
    String preMsgEmoji="";
    int postMsgHasEmoji=0;
    //Use Facebook Bottom Sheet
    String fbType="none";

    /**
     * Writes every setting as one sequential stream, and the order of calls here is the whole
     * format. A reader has to read the same number of values, in the same order, with the same
     * types. If one writeInt is dropped or added, every later value is off by 4 bytes. For
     * example, popupUrl's length prefix would then be read as popup, and everything after it would
     * be garbage.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // First value in the stream. The reading side must start with a readInt for popup before
        // any other read.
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
        // Ints and strings are interleaved throughout. Reading a string slot with readInt would
        // consume only its length prefix and shift everything after it.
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
        // This writes the int field named android. It has nothing to do with the android package.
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
        // serverDate is carried as a String, so any parsing of it happens outside this method.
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
        // These three are the only floats in the stream. A float takes the same 4 bytes as an int,
        // so reading one as an int would not shift later fields. It would return the float's raw
        // bits instead of its value.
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
        // Strings may be null; Parcel.writeString stores null as length -1 and readString returns
        // null for it.
        dest.writeString(token);
        dest.writeInt(subscribed);
        dest.writeString(trainingDay);
        dest.writeString(trainingMonth);
        dest.writeString(trainingYear);
        // writeCharArray writes the length first and then the chars, and a null array is written
        // as length -1. The reader must use createCharArray or readCharArray with a matching size.
        // readCharArray throws if the stored length differs from the target array.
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
        // From here on the fields declared in this file are written. They are interleaved with
        // other settings, such as disableBadge and rateFallback, so their order is not the
        // declaration order.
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
        // limitAge holds a number but is a String, so it must be written and read with the string
        // calls. Switching it to writeInt would change the stream layout.
        dest.writeString(limitAge);
        // rateFallback sits between limitAge and rateReward. Any field added to this group has to
        // go into the matching reader position, not just next to related fields.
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
        // trialPeriod is public and defaults to 7. Whatever value it holds at write time,
        // including 0 or a negative number, is written unchanged.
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
        // isProList, proBackground and secondaryLbl are declared at the top of the class but
        // appear only here in the stream.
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
        // serverAlarm and alarmHour are package-private. Their default of 13 for alarmHour is
        // written as a plain int, with no check that it is a valid hour.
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
        // Trailing spaces inside the call have no effect. These are three ordinary string writes.
        dest.writeString(proNagPopupString );
        dest.writeString(proNagPopupTitle );
        dest.writeString(proNagPopupButton );
        dest.writeInt(smsMode);
        dest.writeInt(smallYearNote);
        dest.writeInt(delayXearlyPro);
        dest.writeInt(skipProgramIntro);
        dest.writeInt(earlyRatingDay);
        dest.writeInt(earlyRatingPosition);
        // extraGame and forceExtraGame default to ConfigDefaults values. The parcel carries the
        // current value, not the default, so the reader never needs ConfigDefaults to rebuild
        // them.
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
        // longerTime through progressHard sit between ratePopupEmail and startWordConnectHard,
        // although none of them is declared beside those fields.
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
        // disabledGames is a single string here. Any list structure inside it is not split or
        // checked while parcelling.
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
        // accountOnHoldSKU is a string slot in a run of int slots. Its position must be kept
        // exactly when reading.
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
        // networkOperatorName is written with writeInt, so it is an int slot despite its name, and
        // must be read with readInt.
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
        // remindersSchedulerPeriod is the only long in the stream and takes 8 bytes. Reading it
        // with readInt would leave 4 bytes behind and misalign every field after it.
        dest.writeLong(remindersSchedulerPeriod);
        // fbType defaults to "none" rather than an empty string. The reader gets "none" back
        // unless it was changed.
        dest.writeString(fbType);
        // fbT is a separate string slot that directly follows fbType, and the two must not be
        // swapped when reading.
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
        // maxInterId is a string placed right before four int slots; the reader must switch from
        // readString to readInt at exactly this point.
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
        // The long run of v* title strings below is written in month, year, lifetime groups, each
        // in base, offer, early-pro variants. A reader must follow the same grouping, because all
        // of them are strings and a swap would not be detected.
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
        // enableBoxPro, boxProMode and boxProIntroMode are ints. The four strings after them
        // follow immediately, with no separator in the stream.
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
        // These multipliers are written as ints, so any fractional factor would have to be scaled
        // before it is stored in them.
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
        // Last value in the stream. Adding a new field after this line leaves every existing
        // position unchanged. Inserting one in the middle shifts every later field, and the reader
        // must change in step.
        dest.writeInt(disablePostTask);
    }
}
