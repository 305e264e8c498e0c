/*
 * Sends app events to Firebase Analytics and to the in-app EventLogger, and mirrors a few of them
 * to the Facebook app-events SDK. init must run first, as it keeps the application context, and
 * most log methods return without logging while that context is null; initFacebook or initialize
 * then creates the Facebook logger. Every Firebase event starts from the subscription and gender
 * parameters built by buildEventBundle, and each log method adds its own keys such as value,
 * medium, item_name or content_type. Item ids are turned into names and categories through
 * SoundManager2, and scores are coarsened by formatScore before they are sent.
 */
package com.alrilin.android.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lordenex.blox.android.views.activities.BloxAndroidLauncher;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.views.activities.game.GameFirstStatActivity;
import com.alrilin.android.views.activities.game.GameIntroActivity;
import com.alrilin.android.views.activities.game.OnScoreActivity;
import com.alrilin.android.views.activities.game.StatsIntroActivity;
import com.alrilin.android.views.activities.setup.GoalsListActivity1;
import com.alrilin.android.views.activities.setup.GoalsListActivity2;
import com.alrilin.android.views.activities.setup.OnBoardActivity;
import com.alrilin.android.views.activities.subscription.ProActivity;
import com.alrilin.android.views.fragment.GamesListFragment;
import com.alrilin.gdx.views.activities.AndroidLauncher;

import java.util.Locale;

import app.onboarding.ProfileIntroFragment;
import app.onboarding.RegistrationFragment;
import app.settings.SettingsFragment;
import app.settings.WorkoutTabFragment;
import app.stats.StatsFragment;

import app.utils.EventLogger;

public class AnalyticsTracker {

    /**
     * Eagerly created singleton shared by all screens.
     */
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    /**
     * Application context stored by init; null until then, which makes most log methods return at
     * once.
     */
    private Context context;

    /**
     * Stays null until initFacebook runs; logFacebookEvent checks for that before logging.
     */
    private AppEventsLogger facebookLogger;

    private AnalyticsTracker() {}

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    /**
     * The name the game screens use for getInstance.
     */
    public static AnalyticsTracker get() {
        return getInstance();
    }

    /**
     * SubscribedFree replaces Subscribed when the player is also a free subscriber; a null player
     * counts as Unsubscribed.
     */
    @NonNull
    private String getSubscriptionState(PlayerManager player) {
        String subscriptionState = "Unsubscribed";
        if (player != null && player.isSubscribed())
            subscriptionState = "Subscribed";
        if (player != null && player.isSubscribed() && player.isFreeSubscriber())
            subscriptionState = "SubscribedFree";
        return subscriptionState;
    }

    /**
     * Same payload as logValueEvent and logCountEvent: the shared bundle plus an int under value.
     */
    public void logEventWithValue(String eventName, int value)
    {
        if (context == null)
            return;

        Bundle data = buildEventBundle();
        if (data != null)
            data.putInt("value", value);
        // If buildEventBundle returned null, the event is still sent, only without parameters.
        FirebaseAnalytics.getInstance(context).logEvent(eventName, data);
        EventLogger.log(eventName);
    }

    public void logEventNoop(String eventName)
    {}

    /**
     * Currency and trial flag are read from the app preferences under subCurrency and subIsTrial;
     * content_type becomes Trial or Paid from the flag.
     */
    public void logPurchase(String eventName, String medium, float value)
    {
        if (context == null)
            return;
        Bundle data = buildEventBundle();
        // The cast relies on init having stored the application context, which must be a
        // AlrilinApplication. A missing currency is put as null.
        SharedPreferences preference = ((AlrilinApplication) context).getPreferences();
        String currency = preference.getString("subCurrency", null);
        boolean trial = preference.getBoolean("subIsTrial", false);

        if (data != null)
        {
            data.putString("medium", medium);
            data.putFloat("value", value);
            data.putString("currency", currency);
            data.putString("content_type", trial ? "Trial" : "Paid");
        }
        FirebaseAnalytics.getInstance(context).logEvent(eventName, data);
        EventLogger.log(eventName);
        // This match ignores case, unlike the exact matches in logMappedEvent.
        if (eventName.equalsIgnoreCase("SubscribeQualifiedUser"))
            logFacebookEvent("fb_mobile_achievement_unlocked");
    }

    public AppEventsLogger getFacebookLogger() {
        return facebookLogger;
    }

    /**
     * character is always set from the subscription state. item_category follows the subscription
     * type, with separate codes for each group: a free subscriber with type 5 gets Three Months, a
     * paid one with type 2 gets Yearly. A code not listed for its group leaves item_category out.
     * Returns null when PlayerManager.getInstance gives null.
     */
    public Bundle buildEventBundle() {
        PlayerManager playerManager = PlayerManager.getInstance();
        if (playerManager == null)
            return null;

        Bundle params = new Bundle();
        if (playerManager.isSubscribed())
        {
            if (playerManager.isFreeSubscriber()) {
                params.putString("character", "Free-Subscriber");
                if (playerManager.getSubscriptionType() == 4)
                    params.putString("item_category", "Month");
                if (playerManager.getSubscriptionType() == 5)
                    params.putString("item_category", "Three Months");
                if (playerManager.getSubscriptionType() == 6)
                    params.putString("item_category", "Year");
                if (playerManager.getSubscriptionType() == 7)
                    params.putString("item_category", "Lifetime");
            }
            else
            {
                params.putString("character", "Paid-Subscriber");
                if (playerManager.getSubscriptionType() == 8)
                    params.putString("item_category", "Weekly");
                if (playerManager.getSubscriptionType() == 1)
                    params.putString("item_category", "Monthly");
                if (playerManager.getSubscriptionType() == 2)
                    params.putString("item_category", "Yearly");
                if (playerManager.getSubscriptionType() == 3)
                    params.putString("item_category", "Lifetime");
            }
        }
        else
        {
            params.putString("character", "Non-Subscriber");
            params.putString("item_category", "None");
        }
        // Genders other than m or f, in any case, add no item_variant.
        String gender = UserManager.getInstance().getGender();
        if (gender.equalsIgnoreCase("m") || gender.equalsIgnoreCase("f"))
        {
            params.putString("item_variant", gender.equalsIgnoreCase("m") ? "Male" : "Female");
        }
        return params;
    }

    /**
     * Maps a fully qualified class name to the screen label used in analytics; an unlisted class
     * gives null.
     */
    public String screenName(String string) {
        if (string.equals(WorkoutTabFragment.class.getName()))
            return "Daily";
        if (string.equals(SettingsFragment.class.getName()))
            return "Settings";
        if (string.equals(GameIntroActivity.class.getName()))
            return "GameIntro";
        if (string.equals(GamesListFragment.class.getName()))
            return "GamesList";
        if (string.equals(AndroidLauncher.class.getName()))
            return "Gameplay";
        if (string.equals(OnScoreActivity.class.getName()))
            return "Score";
        if (string.equals(StatsFragment.class.getName()))
            return "Stats";
        if (string.equals(OnBoardActivity.class.getName()))
            return "AppIntro";
        if (string.equals(GoalsListActivity1.class.getName()))
            return "GoalsA";
        if (string.equals(GoalsListActivity2.class.getName()))
            return "GoalsB";
        if (string.equals(ProfileIntroFragment.class.getName()))
            return "ProgramIntroA";
        if (string.equals(StatsIntroActivity.class.getName()))
            return "StatsIntro";
        if (string.equals(GameFirstStatActivity.class.getName()))
            return "FirstStats";
        if (string.equals(ProActivity.class.getName()))
            return "Pro";
        if (string.equals(RegistrationFragment.class.getName()))
            return "Registration";
        if (string.equals(BloxAndroidLauncher.class.getName()))
            return "BloxGameplay";
        return null;
    }

    /**
     * Keeps the two leading digits and rounds the rest up. Example: 45678 has 5 digits, so count
     * is 3, n is 1000, ceil(45.678) is 46 and the result is 46000. Scores under 100 are returned
     * unchanged, and 0 or less gives 0.
     */
    String formatScore(int score)
    {
        if (score<=0)
            return "0";

        if (String.format(Locale.ENGLISH, "%d", score).length()<3)
            return String.format(Locale.ENGLISH, "%d", score);

        //10,13 > 13
        //100,123 > 130
        //1001, 1234 > 1300
        //10000, 12345 > 13000
        //100000, 123456 > 130000
        //1000000, 1234567 > 1300000
        //10000000, 12345678 > 13000000
        //100000000, 123456789 > 130000000
        int count = String.format(Locale.ENGLISH, "%d", score).length() - 2;
        int n = 1;
        // n becomes 10 to the power count, the place value of the third digit from the left.
        for (int i=0; i<count; i++) n*=10;
        n = (int) Math.ceil(score / (float) n) * n;
        return String.format(Locale.ENGLISH, "%d", n);
    }

    /**
     * Only the application context is kept, so passing an activity does not hold on to it.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Needs init to have run, and the cast requires the application class to be
     * AlrilinApplication.
     */
    public void initFacebook() {
        AppEventsLogger.activateApp((AlrilinApplication) context.getApplicationContext());
        facebookLogger = AppEventsLogger.newLogger(context);
    }

    public void initialize() {
        initFacebook();
    }

    public void logFacebookNoop(String eventName)
    {}

    /**
     * Does nothing until initFacebook has created the logger, and sends only when the UserManager
     * consent check below passes.
     */
    public void logFacebookEvent(String eventName)
    {
        if (context == null)
            return;
        if (UserManager.getInstance().needsGdprConsent())
        {
            AppEventsLogger instance = AnalyticsTracker.getInstance().getFacebookLogger();
            if (instance != null)
                instance.logEvent(eventName);
        }
    }

    /**
     * The int parameter is sent under value and the string under medium.
     */
    public void logEventWithMedium(String eventName, int medium, String value)
    {
        if (context == null)
            return;
        Bundle data = buildEventBundle();
        if (data != null)
        {
            data.putString("medium", value);
            data.putInt("value", medium);
        }
        FirebaseAnalytics.getInstance(context).logEvent(eventName, data);
        EventLogger.log(eventName);
    }

    /**
     * Both ids are sent as decimal strings: itemId under content_type and rewardId under
     * item_name, so (3, 17) gives content_type 3 and item_name 17.
     */
    public void logItemPurchase(String eventName, int itemId, int rewardId)
    {
        String premium = String.format(Locale.ENGLISH, "%d", itemId);
        String random = String.format(Locale.ENGLISH, "%d", rewardId);
        Bundle data = buildEventBundle();
        if (data != null)
        {
            data.putString("item_name", random);
            data.putString("content_type", premium);
        }
        FirebaseAnalytics.getInstance(context).logEvent(eventName, data);
        EventLogger.log(eventName);
    }

    /**
     * Same payload as logItemPurchase, with medium added.
     */
    public void logItemWithMedium(String eventName, int itemId, int rewardId, String medium)
    {
        String premium = String.format(Locale.ENGLISH, "%d", itemId);
        String random = String.format(Locale.ENGLISH, "%d", rewardId);
        Bundle data = buildEventBundle();
        if (data != null)
        {
            data.putString("item_name", random);
            data.putString("content_type", premium);
            data.putString("medium", medium);
        }
        FirebaseAnalytics.getInstance(context).logEvent(eventName, data);
        EventLogger.log(eventName);
    }

    public void logMediumEvent(String eventName, String medium)
    {
        Bundle data = buildEventBundle();
        if (data != null)
            data.putString("medium", medium);
        FirebaseAnalytics.getInstance(context).logEvent(eventName, data);
        EventLogger.log(eventName);
    }

    public void logItemName(String eventName, String itemName)
    {
        if (context == null)
            return;

        Bundle data = buildEventBundle();
        if (data != null)
            data.putString("item_name", itemName);
        FirebaseAnalytics.getInstance(context).logEvent(eventName, data);
        EventLogger.log(eventName);
    }

    public void logContentType(String eventName, String code)
    {
        if (context == null)
            return;

        Bundle data = buildEventBundle();
        if (data != null)
            data.putString("content_type", code);
        FirebaseAnalytics.getInstance(context).logEvent(eventName, data);
        EventLogger.log(eventName);
    }

    /**
     * After the Firebase event, four names are mirrored as standard Facebook events;
     * ProceedRegistration and ProceedRegistrationOffline both become
     * fb_mobile_complete_registration.
     */
    public void logMappedEvent(String eventName)
    {
        if (context == null)
            return;

        Bundle data = buildEventBundle();
        FirebaseAnalytics.getInstance(context).logEvent(eventName, data);
        EventLogger.log(eventName);

        if ((eventName.equals("ProceedRegistration") ||
                eventName.equals("ProceedRegistrationOffline")))
            logFacebookEvent("fb_mobile_complete_registration");
        if (eventName.equals("FinishFirstWorkoutEver"))
            logFacebookEvent("fb_mobile_tutorial_completion");
        if (eventName.equals("FinishSubscribedFirstWorkoutEver"))
            logFacebookEvent("fb_mobile_level_achieved");
        if (eventName.equals("FinishWorkoutDay2"))
            logFacebookEvent("fb_mobile_content_view");
    }

    public void logValueEvent(String eventName, int value)
    {
        if (context == null)
            return;

        Bundle data = buildEventBundle();
        if (data != null)
            data.putInt("value", value);
        FirebaseAnalytics.getInstance(context).logEvent(eventName, data);
        EventLogger.log(eventName);
    }

    /**
     * SoundManager2 turns the item id into a display name, and its category id into a content
     * type.
     */
    public void logLevelEvent(String eventName, int itemId, int rewardId)
    {
        if (context == null)
            return;
        SoundManager2 soundManager = SoundManager2.getInstance();
        String itemName = soundManager.getItemName(itemId);
        String categoryId = soundManager.getContentType(soundManager.getCategoryId(itemId));

        Bundle data = buildEventBundle();
        if (data != null)
        {
            data.putString("item_name", itemName);
            data.putString("content_type", categoryId);
        }
        FirebaseAnalytics.getInstance(context).logEvent(eventName, data);
        EventLogger.log(eventName);
    }

    /**
     * rewardId is sent as score, highestNumber as Level and multiplier as Stat, all as raw ints;
     * logScoreEvent rounds its score instead.
     */
    public void logWorkoutResult(String eventName, int itemId, int rewardId, int highestNumber, int multiplier)
    {
        if (context == null)
            return;
        SoundManager2 soundManager = SoundManager2.getInstance();
        String itemName = soundManager.getItemName(itemId);
        String categoryId = soundManager.getContentType(soundManager.getCategoryId(itemId));

        Bundle data = buildEventBundle();
        if (data != null)
        {
            data.putString("item_name", itemName);
            data.putString("content_type", categoryId);
            data.putInt("score", rewardId);
            data.putInt("Level", highestNumber);
            data.putInt("Stat", multiplier);
        }
        FirebaseAnalytics.getInstance(context).logEvent(eventName, data);
        EventLogger.log(eventName);
    }

    /**
     * The score goes out as a string rounded by formatScore: 987 has 3 digits, so n is 10,
     * ceil(98.7) is 99 and 990 is sent.
     */
    public void logScoreEvent(String eventName, String medium, int itemId, int score)
    {
        if (context == null)
            return;
        SoundManager2 soundManager = SoundManager2.getInstance();
        String itemName = soundManager.getItemName(itemId);
        String categoryId = soundManager.getContentType(soundManager.getCategoryId(itemId));

        Bundle data = buildEventBundle();
        if (data != null)
        {
            data.putString("item_name", itemName);
            data.putString("content_type", categoryId);
            data.putString("score", formatScore(score));
            data.putString("medium", medium);
        }
        FirebaseAnalytics.getInstance(context).logEvent(eventName, data);
        EventLogger.log(eventName);
    }

    /**
     * Sends the raw item id as a decimal string under item_name, not the SoundManager2 name used
     * by the other item events.
     */
    public void logItemEvent(String eventName, int itemId)
    {
        if (context == null)
            return;
        PlayerManager playerManager = PlayerManager.getInstance();
        String name = String.format(Locale.ENGLISH, "%d", itemId);
        String subscriptionState = getSubscriptionState(playerManager);
        Bundle data = buildEventBundle();
        if (data != null)
            data.putString("item_name", name);
        FirebaseAnalytics.getInstance(context).logEvent(eventName, data);
        EventLogger.log(eventName);
    }

    public void logCountEvent(String eventName, int count)
    {
        if (context == null)
            return;
        Bundle data = buildEventBundle();
        if (data!=null)
            data.putInt("value", count);
        FirebaseAnalytics.getInstance(context).logEvent(eventName, data);
        EventLogger.log(eventName);
    }

    /**
     * Puts the value under medium; only logTermEvent writes the term key.
     */
    public void logEventWithTerm(String eventName, String value)
    {
        if (context == null)
            return;
        Bundle data = buildEventBundle();
        if (data != null)
            data.putString("medium", value);
        FirebaseAnalytics.getInstance(context).logEvent(eventName, data);
        EventLogger.log(eventName);
    }

    /**
     * The medium argument goes under term, together with the item name and content type from
     * SoundManager2.
     */
    public void logTermEvent(String eventName, String medium, int itemId)
    {
        if (context == null)
            return;

        String itemName = SoundManager2.getInstance().getItemName(itemId);
        String categoryId = SoundManager2.getInstance().getContentType(SoundManager2.getInstance().getCategoryId(itemId));

        Bundle data = buildEventBundle();
        if (data != null)
        {
            data.putString("term", medium);
            data.putString("item_name", itemName);
            data.putString("content_type", categoryId);
        }
        FirebaseAnalytics.getInstance(context).logEvent(eventName, data);
        EventLogger.log(eventName);
    }

    /**
     * The user agreed to tracking: collection is switched on for the rest of the session.
     */
    public void startSession()
    {
        if (context == null)
            return;

        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true);
    }
}
