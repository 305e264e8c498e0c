/*
 * Sends named app events to the Adjust SDK after a consent check, translating each event name into
 * an Adjust event token. There are two lookup tables: a full one for normal builds and a smaller
 * one used when DeviceFlags.debug is set. log and trackRevenueEvent share the same gate and
 * lookup; the latter also attaches a revenue amount and currency. A name with no entry in the
 * active table yields an empty token, and the event is dropped without error.
 */
package app.utils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import app.font.DeviceFlags;
import com.alrilin.android.managers.UserManager;

public class EventLogger {
    /**
     * Maps an event name to its token by testing it against every entry in turn. There are no else
     * branches, so all comparisons run on every call, and if a name appeared twice the last
     * assignment would win. Matching uses String.equals, so it is exact and case-sensitive.
     */
    private static String getEventToken(String eventType) {
        // The empty string is the not-found result that log and trackRevenueEvent check for.
        String token = "";

        // A null eventType throws NullPointerException here, before any token is chosen.
        if(eventType.equals("ChangeAlarmTime")) token = "5d05rv";
        if(eventType.equals("ChangeGameFromButton")) token = "rsl9ci";
        if(eventType.equals("ChangeGameFromIntro")) token = "bh13t7";
        if(eventType.equals("ChangeGameLockedFromButton")) token = "20jges";
        if(eventType.equals("CloseEarlyPush")) token = "utkek5";
        if(eventType.equals("CompleteWorkoutPart")) token = "wslwwi";
        if(eventType.equals("FinishFirstWorkoutEver")) token = "mwwifi";
        if(eventType.equals("FinishOnboardingTutorial")) token = "wjbi1a";
        if(eventType.equals("FinishWorkout")) token = "30cy58";
        if(eventType.equals("GameStreak")) token = "1b1wbr";
        // Only this exact name with the _90 suffix has a token; other suffixes return empty.
        if(eventType.equals("GotStreakDeal_90")) token = "3qmjtu";
        // The Even and Odd variants are separate keys with separate tokens; the caller picks which
        // name to send.
        if(eventType.equals("OpenAppEven")) token = "qponzx";
        if(eventType.equals("OpenAppOdd")) token = "stpu8k";
        if(eventType.equals("OpenCalendar")) token = "xjim70";
        if(eventType.equals("OpenContactUs")) token = "rqf7rh";
        if(eventType.equals("OpenDeal")) token = "n7esul";
        if(eventType.equals("OpenDealOptions")) token = "y4eddl";
        // OpenedApp is a different key from OpenAppEven and OpenAppOdd, and none of them is
        // derived from another.
        if(eventType.equals("OpenedApp")) token = "s4yjq1";
        if(eventType.equals("OpenGameFromList")) token = "ethhqb";
        if(eventType.equals("OpenGameFromWidget")) token = "mubdg0";
        if(eventType.equals("OpenGamesListFromDaily")) token = "x3zm4e";
        if(eventType.equals("OpenLockedCompareStatsTab")) token = "csl701";
        if(eventType.equals("OpenLockedGameFromList")) token = "q5pxt8";
        if(eventType.equals("OpenMenuTab")) token = "gl2lka";
        if(eventType.equals("OpenNewGamePopup")) token = "ysgz1t";
        if(eventType.equals("OpenOnboardingGameIntro")) token = "327w9o";
        if(eventType.equals("OpenPopup")) token = "s2onzo";
        if(eventType.equals("OpenPrivacy")) token = "kbpwfy";
        if(eventType.equals("OpenProFromDaily")) token = "87v2md";
        if(eventType.equals("OpenProFromGamesList")) token = "9uyb20";
        if(eventType.equals("OpenProFromPopup")) token = "p9vxmb";
        if(eventType.equals("OpenProFromPurchaseIntro")) token = "bp49ws";
        if(eventType.equals("OpenScience")) token = "tloyst";
        if(eventType.equals("OpenShareFromDeal")) token = "f1upt2";
        if(eventType.equals("OpenStreakDeal")) token = "dnw094";
        if(eventType.equals("OpenTab")) token = "we9pfs";
        if(eventType.equals("OpenTutorial")) token = "p00qzf";
        if(eventType.equals("OpenTutorialFromIntro")) token = "yxxhaz";
        if(eventType.equals("OpenTutorialFromPause")) token = "dubsgy";
        if(eventType.equals("OpenUserHistoryTab")) token = "b9ihgc";
        if(eventType.equals("OpenUserStatsTab")) token = "3he537";
        if(eventType.equals("OpenWorkoutFromDaily")) token = "23k1pj";
        if(eventType.equals("PauseGame")) token = "tdriow";
        if(eventType.equals("PlayGame")) token = "fhdk3m";
        if(eventType.equals("PlayGameFromIntro")) token = "nb41p0";
        if(eventType.equals("PressDeal")) token = "kmiraw";
        if(eventType.equals("PressLifetimeSubscription")) token = "lzmtcs";
        if(eventType.equals("PressMonthlySubscription")) token = "1lx13c";
        // Names with a FromNag suffix are distinct keys from their plain forms, so the two names
        // reach Adjust under different tokens.
        if(eventType.equals("PressMonthlySubscriptionFromNag")) token = "wm7b63";
        if(eventType.equals("PressRewardButton")) token = "cfj7xj";
        if(eventType.equals("PressRewardFollow")) token = "9at2s3";
        if(eventType.equals("PressYearlySubscription")) token = "ix7qb9";
        if(eventType.equals("PressYearlySubscriptionFromNag")) token = "ltmpj4";
        if(eventType.equals("ProceedAppIntro")) token = "6u1dk9";
        if(eventType.equals("ProceedFreeVersionIntro")) token = "i4rjz6";
        if(eventType.equals("ProceedGoalsFirst")) token = "kl8kdv";
        if(eventType.equals("ProceedGoalsIntro")) token = "x9vacq";
        if(eventType.equals("ProceedGoalsSecond")) token = "nuvny2";
        if(eventType.equals("ProceedInScore")) token = "uj9quw";
        if(eventType.equals("ProceedProgramIntro")) token = "qyjzzw";
        if(eventType.equals("ProceedProgramIntroA")) token = "jcmw1p";
        if(eventType.equals("ProceedRegistration")) token = "fqo8p2";
        if(eventType.equals("ProceedSingleGoals")) token = "f52voh";
        if(eventType.equals("PurchaseIAP")) token = "yxgf7c";
        // PurchaseIAP and PurchaseIAPnew are matched independently; neither is treated as a prefix
        // of the other.
        if(eventType.equals("PurchaseIAPnew")) token = "76sfdf";
        if(eventType.equals("QuitGameFromPause")) token = "a0bsjr";
        if(eventType.equals("ReferredUser")) token = "meh4yb";
        if(eventType.equals("ReferUsers")) token = "tecel1";
        if(eventType.equals("RetryGameFromIntro")) token = "dn2e1v";
        if(eventType.equals("RetryGameFromPause")) token = "f3icb4";
        if(eventType.equals("RetryGameFromScore")) token = "hlff0a";
        if(eventType.equals("RewardFollowDone")) token = "gt98hj";
        if(eventType.equals("SelectGoal")) token = "pyd40e";
        if(eventType.equals("SettingsOpenAbout")) token = "tkfz5i";
        if(eventType.equals("SettingsOpenFacebook")) token = "t0c3ih";
        if(eventType.equals("SettingsOpenInstagram")) token = "gvnpaf";
        if(eventType.equals("SettingsOpenTwitter")) token = "t62f9o";
        if(eventType.equals("SettingsRateApp")) token = "j7jv0a";
        if(eventType.equals("SettingsRestore")) token = "m4f9x8";
        if(eventType.equals("SettingsRestoreFailed")) token = "gytj1j";
        if(eventType.equals("SettingsRestoreSuccess")) token = "hhdr0f";
        if(eventType.equals("SettingsShareApp")) token = "pod7zj";
        if(eventType.equals("ShareApp")) token = "yo2ehk";
        // The underscore must be present: "ShareApp_Branch" and "ShareApp" map to different
        // tokens.
        if(eventType.equals("ShareApp_Branch")) token = "fyf9iw";
        if(eventType.equals("ShareAppDeal")) token = "a1cknd";
        if(eventType.equals("ShareReward")) token = "9c77j7";
        if(eventType.equals("ShareRewardDone")) token = "cwzew9";
        if(eventType.equals("ShareScore")) token = "hfvju5";
        // Several ad names start with a lowercase s, unlike the other Show entries; a caller
        // sending "ShowAdmob" gets no token.
        if(eventType.equals("showAdmob")) token = "o93ly1";
        if(eventType.equals("showAdx")) token = "y2lmg6";
        // This name differs from "showAdx" only in the case of its last letter; case-sensitive
        // equals keeps them as two events.
        if(eventType.equals("showAdX")) token = "r0xh7y";
        if(eventType.equals("showCachedAd")) token = "ya0ewq";
        if(eventType.equals("showChartboost")) token = "dzfpoc";
        if(eventType.equals("ShowDealButton")) token = "7btkz7";
        if(eventType.equals("ShowEarlyPro")) token = "3calj6";
        if(eventType.equals("ShowFreeVersionIntro")) token = "l1vunv";
        if(eventType.equals("ShowIQ")) token = "23bfdc";
        if(eventType.equals("ShowRatePopup")) token = "4p50qv";
        if(eventType.equals("ShowRewardScreen")) token = "wfxjmk";
        if(eventType.equals("ShowSkipGamesAnimation")) token = "l2c3ob";
        if(eventType.equals("ShowStreakDeal")) token = "di0ny3";
        if(eventType.equals("ShowSuccessFreePurchaseScreen")) token = "npgsdx";
        if(eventType.equals("ShowSuccessPurchaseScreen")) token = "3hzrhq";
        if(eventType.equals("ShowTutorial")) token = "e1e079";
        if(eventType.equals("showUnity")) token = "14y23z";
        if(eventType.equals("ShowWeekAnimation")) token = "5b81os";
        if(eventType.equals("ShowYearlyNagAlert")) token = "whcsfo";
        if(eventType.equals("SkipRewardScreen")) token = "lkhbs1";
        if(eventType.equals("StartGame")) token = "r9exlw";
        if(eventType.equals("StartOnboardingTutorial")) token = "5p1441";
        if(eventType.equals("SubscribeDealSuccess")) token = "m5mnph";
        if(eventType.equals("SubscribeFail")) token = "3o8lod";
        if(eventType.equals("SubscribeSuccess")) token = "9cot6f";
        if(eventType.equals("SubscribeMonthly")) token = "epstwj";
        if(eventType.equals("SubscribeYearly")) token = "8phoys";
        // SubscribeMonthly, SubscribeYearly and SubscribeLifetime each have their own token,
        // separate from the Press...Subscription entries above.
        if(eventType.equals("SubscribeLifetime")) token = "qfy1eu";
        if(eventType.equals("SwitchAlarmOFF")) token = "lmcvyx";
        if(eventType.equals("SwitchAlarmON")) token = "dja7y9";
        if(eventType.equals("SwitchMusicOff")) token = "tgxw21";
        if(eventType.equals("SwitchMusicOn")) token = "5dcc7e";
        if(eventType.equals("SwitchSFXOff")) token = "ykfept";
        if(eventType.equals("SwitchSFXOn")) token = "d6i2b7";
        if(eventType.equals("UnselectGoal")) token = "ojhy22";
        // Only these workout-day milestones have tokens: days 2 to 7, 10, 14, 20, 30, 60 and 90. A
        // name such as "FinishWorkoutDay8" falls through to the empty token and is not tracked.
        if(eventType.equals("FinishWorkoutDay2")) token = "wbegq1";
        if(eventType.equals("FinishWorkoutDay3")) token = "9xy9do";
        if(eventType.equals("FinishWorkoutDay4")) token = "1j0a8j";
        if(eventType.equals("FinishWorkoutDay5")) token = "csosca";
        if(eventType.equals("FinishWorkoutDay6")) token = "vev0e0";
        if(eventType.equals("FinishWorkoutDay7")) token = "qrfrhl";
        if(eventType.equals("FinishWorkoutDay10")) token = "x9ey3h";
        if(eventType.equals("FinishWorkoutDay14")) token = "5vcvq4";
        if(eventType.equals("FinishWorkoutDay20")) token = "2kae67";
        if(eventType.equals("FinishWorkoutDay30")) token = "volhyo";
        if(eventType.equals("FinishWorkoutDay60")) token = "d7esuu";
        if(eventType.equals("FinishWorkoutDay90")) token = "ey0lec";
        // Compare with "CloseEarlyPush" above; the two names differ in their last word and are
        // separate events.
        if(eventType.equals("CloseEarlyPro")) token = "4tmcd4";
        if(eventType.equals("SubscribeYearlyTrial")) token = "315tfg";
        if(eventType.equals("SubscribeYearlyNonTrial")) token = "4xepho";
        if(eventType.equals("SubscribeOffer")) token = "j6yj7g";
        // Besides the first workout, the subscribed variants cover only days 2, 3 and 7.
        if(eventType.equals("FinishSubscribedFirstWorkoutEver")) token = "2ob633";
        if(eventType.equals("FinishSubscribedWorkoutDay2")) token = "dim13q";
        if(eventType.equals("FinishSubscribedWorkoutDay3")) token = "qcn6s1";
        if(eventType.equals("FinishSubscribedWorkoutDay7")) token = "pmbo3g";
        if(eventType.equals("SubscribeQualified")) token = "nergdt";
        if(eventType.equals("SubscribeTrialQualified")) token = "i7535y";
        // SubscribeQualified and SubscribeQualifiedUser are separate keys; equals never treats one
        // as a prefix of the other.
        if(eventType.equals("SubscribeQualifiedUser")) token = "7vkotu";

        // Unmatched names, including the empty string, return "" here.
        return token;
    }

    /**
     * Debug counterpart of getEventToken, with the same matching rules but far fewer names. Any
     * name listed only in the other table, such as "OpenTab", returns an empty token in debug
     * builds and is therefore never sent.
     */
    private static String getDebugEventToken(String eventType) {
        String token = "";

        // The same null rule applies: a null eventType throws on this first equals call.
        if(eventType.equals("FinishFirstWorkoutEver")) token = "nefcx5";
        if(eventType.equals("FinishWorkout")) token = "qvsi50";
        if(eventType.equals("PlayGame")) token = "x2lzgf";
        if(eventType.equals("ProceedAppIntro")) token =  "e1mmwm";
        if(eventType.equals("ProceedFreeVersionIntro")) token =  "tcyzra";
        if(eventType.equals("ProceedGoalsFirst")) token =  "kgzuxn";
        if(eventType.equals("ProceedGoalsIntro")) token =  "g1kt72";
        if(eventType.equals("ProceedGoalsSecond")) token =  "1gpbe1";
        if(eventType.equals("ProceedProgramIntro")) token =  "ing0kv";
        if(eventType.equals("ProceedProgramIntroA")) token =  "51sfgh";
        if(eventType.equals("ProceedRegistration")) token =  "yh442d";
        if(eventType.equals("PurchaseIAP")) token =  "cntx2w";
        if(eventType.equals("PurchaseIAPnew")) token =  "5aazcb";
        if(eventType.equals("ShowSuccessPurchaseScreen")) token =  "35ftms";
        if(eventType.equals("SubscribeFail")) token =  "eoqz4v";
        if(eventType.equals("SubscribeSuccess")) token =  "8jwony";
        if(eventType.equals("SubscribeYearly")) token =  "rfqisy";
        if(eventType.equals("SubscribeLifetime")) token =  "z48ulo";
        // The parentheses around these literals have no effect on the assigned value.
        if(eventType.equals("FinishWorkoutDay2")) token = ("vi66c6");
        if(eventType.equals("FinishWorkoutDay3")) token = ("11rfvg");
        if(eventType.equals("FinishWorkoutDay4")) token = ("sy3wjf");
        if(eventType.equals("FinishWorkoutDay5")) token = ("uillta");
        if(eventType.equals("FinishWorkoutDay6")) token = ("yau6c4");
        if(eventType.equals("FinishWorkoutDay7")) token = ("uz12w1");
        if(eventType.equals("FinishWorkoutDay10")) token = ("oz5ckd");
        if(eventType.equals("FinishWorkoutDay14")) token = ("syn09q");
        if(eventType.equals("FinishWorkoutDay20")) token = ("5f0zp1");
        if(eventType.equals("FinishWorkoutDay30")) token = ("yz1j66");
        if(eventType.equals("FinishWorkoutDay60")) token = ("g7l24y");
        if(eventType.equals("FinishWorkoutDay90")) token = ("t8bqn3");
        // These subscription names match the spelling in getEventToken, so the same caller strings
        // resolve under either value of the debug flag.
        if(eventType.equals("SubscribeYearlyTrial")) token = ("8y6f42");
        if(eventType.equals("SubscribeYearlyNonTrial")) token = ("28tenb");
        if(eventType.equals("SubscribeOffer")) token = ("s6srdo");
        if(eventType.equals("FinishSubscribedFirstWorkoutEver")) token = ("syb6si");
        if(eventType.equals("FinishSubscribedWorkoutDay2")) token = ("pvnesb");
        if(eventType.equals("FinishSubscribedWorkoutDay3")) token = ("8cubd7");
        if(eventType.equals("FinishSubscribedWorkoutDay7")) token = ("3y7ijc");
        if(eventType.equals("SubscribeQualified")) token = ("s9okxp");
        if(eventType.equals("SubscribeTrialQualified")) token = ("fpd0z9");
        if(eventType.equals("SubscribeQualifiedUser")) token = ("g5ktp4");

        // Returns "" for any name outside this list.
        return token;
    }

    /**
     * Nothing is returned, and an unknown or filtered-out event leaves no trace.
     */
    public static void log(String eventType){

        // Tracking proceeds when needsGdprConsent() is false, or, if it is true, only when
        // hasConsent() is true. Otherwise the method returns without looking up a token.
        if (!UserManager.getInstance().needsGdprConsent() || UserManager.getInstance().hasConsent()) {
            String eventToken = "";
            // The debug flag picks which table is consulted, so the same event name can map to
            // different tokens, or to none, depending on it.
            if (DeviceFlags.debug) {
                eventToken = getDebugEventToken(eventType);
            } else {
                eventToken = getEventToken(eventType);
            }
            // An empty token means the name had no entry, so no AdjustEvent is built.
            if (!(eventToken.equals(""))) {
                AdjustEvent adjustEvent = new AdjustEvent(eventToken);
                // The event carries only its token; no parameters are attached.
                Adjust.trackEvent(adjustEvent);
            }
        }
    }

    /**
     * Same flow as log, but with revenue attached to the event. Because the lookup is shared, a
     * revenue event whose name lacks a token is dropped, revenue included.
     */
    public static void trackRevenueEvent(String eventType, double revenue, String currencyCode){

        // Same consent rule as in log.
        if (!UserManager.getInstance().needsGdprConsent() || UserManager.getInstance().hasConsent()) {
            String eventToken = "";

            if (DeviceFlags.debug) {
                eventToken = getDebugEventToken(eventType);
            } else {
                eventToken = getEventToken(eventType);
            }

            if (!(eventToken.equals(""))) {
                AdjustEvent adjustEvent = new AdjustEvent(eventToken);
                // The amount and currency code are passed as given; this method does no rounding
                // or currency check.
                adjustEvent.setRevenue(revenue, currencyCode);
                // The event is handed to Adjust only after the revenue is set, so the tracked
                // event includes it.
                Adjust.trackEvent(adjustEvent);
            }
        }
    }
}
