/*
 * Runs app-wide startup and holds state shared by every screen. onCreate sets the language flag
 * and reminders key, starts a thread that loads typefaces and the tutorials JSON, and then
 * initialises the manager singletons on the calling thread. Screens report themselves through
 * pushActivity and popActivity into activityStack; the first push runs foreground work and the
 * last pop runs background work. fetchData runs DataLoadTask, which parses the server config and
 * then reconciles subscription state, purchases, initial games, reminders and forced popups. The
 * rest builds notifications and channels, opens main, pro, web and offer screens, and holds
 * last-game results and rate-popup state.
 */
package com.alrilin.android;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.lordenex.blox.android.managers.BloxUserManager;
import com.lordenex.blox.android.managers.ReviveManager;
import com.lordenex.mindpal.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.managers.AdManager;
import com.alrilin.android.managers.AdsManager;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.BadgeManager;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.ForegroundManager;
import com.alrilin.android.managers.GoogleSignInManager;
import com.alrilin.android.managers.NotificationScheduler;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.android.managers.SubscriptionSyncManager;
import com.alrilin.android.managers.UserManager;
import com.alrilin.android.managers.WordCache;
import com.alrilin.android.managers.local_notification.AppAlarmReceiver;
import com.alrilin.android.managers.local_notification.DailyAlarmReceiver;
import com.alrilin.android.managers.local_notification.DailyBadgeAlarmReceiver;
import com.alrilin.android.managers.local_notification.workers.AppNotifyWorker;
import com.alrilin.android.managers.local_notification.workers.DailyBatchNotifyWorker;
import com.alrilin.android.managers.local_notification.workers.DailyNotifyWorker;
import com.alrilin.android.models.XMLData;
import com.alrilin.android.views.activities.app.MainActivity;
import com.alrilin.android.views.activities.app.WebActivity;
import com.alrilin.android.views.activities.base.BaseActivity;
import com.alrilin.android.views.activities.game.GameIntroActivity;
import com.alrilin.android.views.activities.game.GameTutorialsActivity;
import com.alrilin.android.views.activities.subscription.OfferTranslucentActivity;
import com.alrilin.android.views.activities.subscription.ProActivity;
import com.alrilin.gdx.utils.QuestionDataManager;
import com.alrilin.gdx.utils.TextRenderer;
import com.alrilin.gdx.views.activities.AndroidLauncher;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.fendevik.support.reminders.ConstantsKt;
import com.fendevik.support.reminders.RemindersHandler;

import aurelienribon.tweenengine.Tween;
import me.leolin.shortcutbadger.ShortcutBadger;
import app.font.DeviceFlags;
import app.font.FontManager;
import app.links.WebUrls;
import app.net.StateLoader;
import app.net.TextLoader;
import app.utils.AppLogger;
import app.utils.ConfigDefaults;
import app.utils.DateUtils;
import app.utils.EventBus;
import app.utils.LocaleManager;
import utils.Notifier;
import app.utils.RandomUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Other code reaches the single instance through getInstance. That field is assigned in onCreate,
 * so getInstance returns null until the platform has created the application.
 */
public class AlrilinApplication extends AuthApplication {

    /**
     * Holds the names of started screens in the order they were pushed. pushActivity never adds a
     * name twice, and popActivity removes one. The last element is treated as the top screen by
     * isProScreenShowing and maybeShowOfferPopup, and an empty list means no screen is started.
     */
    public final ArrayList<String> activityStack = new ArrayList<>();
    private SharedPreferences preferences;
    /**
     * Static so the static getters can read it without an instance. It stays false until onCreate
     * reads FLAG_DEBUGGABLE.
     */
    private static boolean debuggable;
    private Bitmap notificationIcon;

    /**
     * initSdks sets sdksInitialized to true, and enableTracking sets trackingEnabled to true.
     * Nothing in this class sets either back to false.
     */
    public boolean sdksInitialized = false;
    public boolean trackingEnabled = false;

    /**
     * Most of these counters are only written and read through their setters and getters.
     * notificationBadge is the exception: addBadgeCount adds to it.
     */
    private int sessionStartCount;
    private int loginStreak;
    private int remainderSlot;
    private int ticketCount;
    private int launchCount;
    private int notificationBadge;
    private int reminderTime;
    private int pendingReferrals;
    private int referralCount;
    private int selectedTab;

    private boolean pendingOffer = false;
    private boolean proActivityActive = false;


    /**
     * Limits maybeShowOfferPopup to one offer screen. The posted task sets it to true only after
     * startActivity returns without throwing, and resets it to false whenever it declines or
     * fails. The field is public, so other code can clear it to allow the offer again.
     */
    public boolean offerPopupShown = false;
    public boolean proPopupShown = false;

    private boolean forcedFlag;

    /**
     * Each field keeps the last task started of its kind. Every new call replaces the reference
     * and leaves any running task to finish on its own.
     */
    private DataLoadTask dataTask;
    private SubscriptionUpdateTask subscriptionTask;
    private GamesMetricsTask gamesMetricsTask;
    private PushTokenTask pushTokenTask;

    private String proSource;

    /**
     * openProScreen sets this before it starts the pro screen, and isProScreenShowing reports true
     * while it is set. Only setProFlowStarted clears it.
     */
    private boolean proFlowStarted = false;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the application object. maybeShowOfferPopup uses it to defer starting the offer
     * screen.
     */
    Handler handler = new Handler();

    /**
     * Each typeface stays null until the startup thread in onCreate has loaded it. Code that runs
     * right after launch can therefore still find these fields null.
     */
    public Typeface helveticaRegular;
    public Typeface helveticaBold;
    public Typeface avenirMedium;
    public Typeface avenirRoman;
    public Typeface avenirHeavy;
    public Typeface avenirMediumSecondary;
    public Typeface avenirBlack;

    public Typeface proximaNovaRegular;
    public Typeface proximaNovaSemibold;
    public Typeface proximaNovaBold;

    public Typeface avenirMediumOblique;
    public Typeface avenirHeavyOblique;

    // The screens' font roles: Arabic text in Helvetica Neue Arabic, Latin text in Avenir.
    public Typeface regularFont;
    public Typeface boldFont;
    public Typeface englishFont;
    public Typeface englishBoldFont;

    /**
     * Assigned in onCreate right after super.onCreate and never reassigned.
     */
    private static AlrilinApplication instance;
    /** Set by test builds; the games then shorten timers and skip ads. */
    public static boolean testMode = false;

    // Results of the last finished game, written by app.hud.GameScreen.
    private int gameType;
    private int score;
    private int streak;
    private int accuracy;
    private int gameLevel;
    private int bestScore;
    private int startLevel;
    private int startBest;
    private float gameProgress;
    private InstallReferrerClient installReferrerClient;


    /**
     * Filled by loadTutorials on the startup thread. It stays null until that finishes, and it
     * stays null for good if the asset cannot be read or parsed.
     */
    private JSONObject tutorials;

    static {
        // Allows vector drawables to be loaded from resources on older platforms
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * The order below matters. The language flag and reminders key are set before super.onCreate,
     * and preferences are opened before the thread that reads them starts. The managers are then
     * initialised on the calling thread while that thread is still loading fonts.
     */
    @Override
    public void onCreate() {
        // The reminders key below, loadTutorials and the notification color read this flag.
        DeviceFlags.getInstance().setEnglish(getResources().getBoolean(R.bool.is_english));
        // Chooses the preference key the reminders library stores its tasks under. English and
        // non-English builds therefore keep separate saved reminder lists.
        if (DeviceFlags.isEnglish) {
            ConstantsKt.TASKS_PREF_KEY = "MindPalReminders";
        } else {
            ConstantsKt.TASKS_PREF_KEY = "Sho3lahReminders";
        }


        super.onCreate();
        instance = this;
        // A tween-engine setting that caps how many waypoints a single tween may use.
        Tween.setWaypointsLimit(2);
        // Tests the debuggable bit of the manifest flags. For example, a debug build has
        // FLAG_DEBUGGABLE set, so the result is true and Adjust later runs in sandbox mode.
        debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // getPrefInt and putPrefInt depend on this object. It must be opened before the thread
        // below starts, because that thread calls updateWordMemoryPopupState.
        preferences = getSharedPreferences(ConfigDefaults.PREFS_NAME, Context.MODE_PRIVATE);
        // Asset decoding and file parsing run on a plain background thread, keeping this reading
        // off the main thread. Their results land in the public fields above with no further
        // signal to readers.
        new Thread(new Runnable() {
            @Override
            public void run() {
                notificationIcon = BitmapFactory.decodeResource(AlrilinApplication.this.getResources(),
                        R.drawable.notification_icon);

                helveticaRegular = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTArabic-Roman.ttf");
                helveticaBold = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTArabic-Bold.ttf");
                avenirMedium = Typeface.createFromAsset(getAssets(), "fonts/Avenir-Medium.otf");
                avenirRoman = Typeface.createFromAsset(getAssets(), "fonts/Avenir-Roman.otf");
                // Opens the same file as avenirMedium but creates a separate Typeface object from
                // it.
                avenirMediumSecondary = Typeface.createFromAsset(getAssets(), "fonts/Avenir-Medium.otf");
                avenirHeavy = Typeface.createFromAsset(getAssets(), "fonts/Avenir-Heavy.otf");
                avenirBlack = Typeface.createFromAsset(getAssets(), "fonts/Avenir-Black.otf");

                proximaNovaRegular = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Regular.otf");
                proximaNovaSemibold = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Semibold.otf");
                proximaNovaBold = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Bold.otf");

                avenirMediumOblique = Typeface.createFromAsset(getAssets(), "fonts/Avenir-MediumOblique.ttf");
                avenirHeavyOblique = Typeface.createFromAsset(getAssets(), "fonts/Avenir-HeavyOblique.ttf");
                // The role fields are assigned only after the specific faces they alias have
                // loaded.
                regularFont = helveticaRegular;
                boldFont = helveticaBold;
                englishFont = avenirMedium;
                englishBoldFont = avenirHeavy;


                updateWordMemoryPopupState();
                loadTutorials();
            }
        }).start();

        // Each singleton receives the application context synchronously and in this order. Later
        // methods in this class call them without further checks.
        SoundManager.getInstance().init(this);
        FontManager.getInstance().setContext(this);
        TextRenderer.getInstance().setContext(this);
        SoundManager2.getInstance().init(this);
        PlayerManager.getInstance().init(this);
        ConfigManager.getInstance().init(this);
        UserManager.getInstance().init(this);
        SubscriptionSyncManager.getInstance().setContext(this);
        Notifier.getInstance().setup();
        notifications.NotificationManager.init(this);
        // Reads the install referrer only once. initAdjust follows and starts the analytics
        // tracker and, when enabled, the Adjust SDK.
        connectInstallReferrer();
        initAdjust();
        NotificationScheduler.INSTANCE.init(this);
        BloxUserManager.INSTANCE.init(this);
        QuestionDataManager.instance.attachContext(this);
        BadgeManager.INSTANCE.init(this);
        ReviveManager.INSTANCE.init(this);
        GoogleSignInManager.getInstance().init(this);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }


    /**
     * Connects only when no client exists and no referrer has been stored. Every OK result stores
     * a "Referer Details: ..." string, so later launches skip the connection. For example, a
     * referrer of "utm_source=x" is stored as "Referer Details: utm_source=x", and a null response
     * stores "Referer Details: N/A".
     */
    private void connectInstallReferrer() {
        if (installReferrerClient == null) {
            String referrer = UserManager.getInstance().getInstallReferrerUrl();
            if (referrer == null || referrer.isEmpty()) {
                installReferrerClient = InstallReferrerClient.newBuilder(this).build();
                installReferrerClient.startConnection(new InstallReferrerStateListener() {
                    @Override
                    public void onInstallReferrerSetupFinished(int responseCode) {
                        switch (responseCode) {
                            case InstallReferrerClient.InstallReferrerResponse.OK:
                                // The disconnect callback may already have cleared the client, so
                                // the OK branch checks it first.
                                if (installReferrerClient == null) return;
                                try {
                                    ReferrerDetails response = installReferrerClient.getInstallReferrer();
                                    if (response == null) {
                                        String referer = "Referer Details: N/A";
                                        FirebaseCrashlytics.getInstance().recordException(new RuntimeException(referer));
                                        UserManager.getInstance().setInstallReferrerUrl(referer);
                                    } else {
                                        String referer = "Referer Details: " + response.getInstallReferrer();
                                        FirebaseCrashlytics.getInstance().log(referer);
                                        UserManager.getInstance().setInstallReferrerUrl(referer);
                                    }


                                } catch (Exception e) {
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                    e.printStackTrace();
                                } finally {
                                    // Runs on every OK path, including the exception path, so the
                                    // connection is always closed once the details are read.
                                    installReferrerClient.endConnection();
                                }
                                break;
                            // Error results are recorded to Crashlytics and the connection is
                            // closed. Nothing is stored, so a later launch tries again.
                            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("API not available on the current Play Store app"));
                                installReferrerClient.endConnection();
                                break;
                            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Connection could not be established"));
                                installReferrerClient.endConnection();
                                break;
                            case InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR:
                                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Developer Error"));
                                installReferrerClient.endConnection();
                                break;
                            case InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED:
                                // Clearing the field lets a later call of connectInstallReferrer
                                // build a new client.
                                installReferrerClient = null;
                                break;
                        }
                    }

                    @Override
                    public void onInstallReferrerServiceDisconnected() {
                        installReferrerClient = null;
                    }
                });
            }
        }
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    /**
     * Picks the English or default tutorial asset from DeviceFlags.isEnglish. It concatenates the
     * lines without separators, which leaves the JSON meaning unchanged, and parses the result
     * into tutorials. On any I/O or JSON error the exception is recorded and tutorials keeps its
     * previous value.
     */
    private void loadTutorials() {
        BufferedReader br = null;
        try {
            StringBuilder sb = new StringBuilder();

            String jsonString = DeviceFlags.isEnglish ? "tutorials/games_tutorials_en.json" : "tutorials/games_tutorials.json";
            InputStream istr = getAssets().open(jsonString);

            br = new BufferedReader(new InputStreamReader(istr));
            String line;

            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            tutorials = new JSONObject(sb.toString());

            istr.close();
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Hashes each signing certificate with "SHA", which resolves to SHA-1, and Base64-encodes the
     * digest. When there are several signatures, the last one wins. The result is "0" if the
     * lookup fails or no signature exists. With Base64.DEFAULT the encoded text ends with a
     * newline.
     */
    public static String getAppSignature(Context context) {
        String app_signature = "0";
        try {
            // getPackageName() is depending on context. Pass in any Android Context.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getApplicationContext().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                byte[] signatureBytes = signature.toByteArray();
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signatureBytes);
                app_signature = Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return app_signature;
    }

    /**
     * Reads a text asset line by line and re-adds a newline after each line before trimming. For
     * example, "a\nb\n\n" comes back as "a\nb". On an IOException it records the error and returns
     * null.
     */
    public static String readAssetText(Context context, String path) {
        BufferedReader br = null;
        try {
            StringBuilder sb = new StringBuilder();
            InputStream istr = context.getAssets().open(path);
            br = new BufferedReader(new InputStreamReader(istr));

            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line + "\n");
            }

            try {
                istr.close();
                br.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String fullText = sb.toString().trim();
            return fullText;
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }

        return null;
    }

    public static void cancelNotification(Context context, int notifyId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.cancel(notifyId);
    }

    /**
     * Only asks the runtime to finalize and collect. The platform is free to ignore the request,
     * and any exception is recorded instead of thrown.
     */
    private void runGarbageCollection() {
        try {
            System.runFinalization();
            Runtime.getRuntime().gc();
            System.gc();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Returns "0" when the package manager reports no installer for this package. Otherwise it
     * logs the installer name and returns it.
     */
    public static String getInstallerPackage(Context context) {
        if (context.getPackageManager().getInstallerPackageName(context.getApplicationContext().getPackageName()) == null) {
            return "0";
        } else {
            String installerName = context.getPackageManager().getInstallerPackageName(context.getApplicationContext().getPackageName());
            AppLogger.log("getInstallerPackageName", installerName);
            return installerName;
        }
    }

    public int getReminderTime() {
        return reminderTime;
    }

    /**
     * With force set, the current time is stored as the last reminders sync before syncing. The
     * next tasks are scheduled only in the callback, after the task list has synced. Any exception
     * thrown while starting the sync is recorded rather than rethrown.
     */
    public void syncReminders(boolean force) {
        try {
            if (force) UserManager.getInstance().setLastRemindersSync(new Date().getTime());
            final Context context = this;
            RemindersHandler.INSTANCE.syncListOfTasks(context, () -> {
                RemindersHandler.INSTANCE.scheduleNextTasks(context);
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public int getLaunchCount() {
        return launchCount;
    }

    /**
     * Sends only when a user id other than "0" is stored. The request runs on the default
     * AsyncTask executor.
     */
    public void updatePushToken() {
        if (!UserManager.getInstance().getUserId().equals("0")) {
            pushTokenTask = new PushTokenTask();
            pushTokenTask.execute(new String[]{"https://api.example/brain0_00/update_push_token.php?"});
        }
    }


    public String getProSource() {
        return proSource;
    }

    /**
     * Static, so the task holds no reference to the application. It only runs the state request,
     * and its result is not used.
     */
    private static class PushTokenTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            StateLoader stateLoader = new StateLoader(urls[0]);

            return stateLoader.loadState();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

        }

    }

    /**
     * Same guard as updatePushToken: nothing is sent while the stored user id is "0".
     */
    public void updateSubscription() {
        if (!UserManager.getInstance().getUserId().equals("0")) {
            subscriptionTask = new SubscriptionUpdateTask();
            subscriptionTask.execute(new String[]{"https://api.example/brain0_00/update_subscription.php?"});
        }
    }

    private static class SubscriptionUpdateTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            TextLoader textLoader = new TextLoader(urls[0]);

            return textLoader.loadText();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response == null || response.equals("")) {
            } else {
                if (response.equals("0")) {
                } else {
                }

            }
        }
    }


    public SharedPreferences getPreferences() {
        return preferences;
    }

    public void fetchDataForActivity(Activity activity) {
        fetchData(activity, null);
    }

    /**
     * Both flags are reset before any network work, so until the task finishes ConfigManager
     * reports the config as not loaded and UserManager reports it as invalid. When offline, the
     * listener gets false at once and no task starts. A BaseActivity caller makes
     * isFromBaseActivity true, which changes how purchases are refreshed.
     */
    public void fetchData(Activity activity, EventBus.Listener<Boolean> listener) {
        ConfigManager.getInstance().setLoaded(false);
        UserManager.getInstance().setValidXmlData(false);

        if (!WebUrls.isNetworkConnected(this)) {
            if (listener != null) {
                listener.onEvent(null, false);
            }

            return;
        }

        dataTask = new DataLoadTask(activity != null ? activity : this, activity != null && activity instanceof BaseActivity);
        dataTask.callback = listener;
        // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of waiting
        // in the default serial queue.
        dataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://api.example/brain0_00/datadg.php?"});
    }

    public void refreshReminders() {
        syncRemindersNow();
    }

    /**
     * Non-static so onPostExecute can call syncReminders on this application. It keeps the context
     * it was given until it finishes.
     */
    private class DataLoadTask extends AsyncTask<String, Void, String> {
        private String url;
        private boolean isFromBaseActivity;
        private Context context;

        DataLoadTask(Context context, boolean isFromBaseActivity) {
            url = "";

            this.context = context;
            this.isFromBaseActivity = isFromBaseActivity;
        }

        /**
         * Reported to once per run and then cleared. Early returns report false, and the end of
         * onPostExecute reports UserManager's isValidXmlData.
         */
        public EventBus.Listener<Boolean> callback;

        @Override
        protected String doInBackground(String... urls) {
            TextLoader textLoader = new TextLoader(urls[0]);

            // Kept so a parse failure can record which URL was requested.
            url = textLoader.getUrl();

            return textLoader.loadText();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            AppLogger.log("Tut", response);

            // A null, empty or "0" reply counts as no data. The code then only checks subscription
            // expiry and may show forced popups.
            if (response == null || response.equals("") || response.equals("0")) {

                if (context == null) {
                    if (callback != null) {
                        callback.onEvent(null, false);
                    }

                    return;
                }

                IabBaseApplication application = (IabBaseApplication) context.getApplicationContext();

                application.checkExpiredSubscription();
                application.refreshSubscriptionState();

                boolean canShowForced = true;

                // A WebActivity opened with webViewType 2 is the forced-update page that
                // showForcedPopups opens. Forced popups are therefore not opened again on top of
                // it.
                if (context == null || (context instanceof WebActivity && ((WebActivity) context).getIntent() != null && ((WebActivity) context).getIntent().getIntExtra("webViewType", 0) == 2)) {
                    canShowForced = false;
                }

                if (application.hasOpenActivities() && canShowForced) {
                    application.showForcedPopups();
                }
            } else {
                ConfigManager configManager;

                try {
                    configManager = ConfigManager.getInstance();

                    // The valid flag is set only after parseXml returns. Any exception from here
                    // on still leaves it true when the listener is called.
                    configManager.parseXml(response);
                    UserManager.getInstance().setValidXmlData(true);
                    // The reply says whether the user's country is subject to GDPR ("true"/"false").
                    if (configManager.getXmlData().getSubjectToGdpr() != null) {
                        UserManager.getInstance().setSubjectToGdpr(configManager.getXmlData().getSubjectToGdpr());
                    }

                    if (context == null) {
                        if (callback != null) {
                            callback.onEvent(null, false);
                        }

                        return;
                    }

                    IabBaseApplication application = (IabBaseApplication) context.getApplicationContext();

                    // Only a config with games, categories and plans triggers a purchase refresh.
                    // A partial config falls back to the local expiry check.
                    if (configManager.getGames() != null && configManager.getCategories() != null && configManager.getPlans() != null) {
                        if (context != null) {
                            application.refreshPurchases(isFromBaseActivity);
                        }
                    } else {
                        application.checkExpiredSubscription();
                    }

                    application.refreshSubscriptionState();

                    // Initial games are applied only until PlayerManager reports them as applied.
                    if (!PlayerManager.getInstance().isInitialGamesApplied()) {
                        application.applyInitialGames();
                    }

                    application.updateAccountOnHoldState();
                    // Passes false so this sync does not update the last-sync time that forced
                    // syncs store.
                    syncReminders(false);
                    // the tabs that show config values (the daily tab's week games, Blox's text)
                    EventBus.getInstance().post(EventBus.BusEvent.UPDATED_XML_DATA, response);
                } catch (Exception e) {
                    AppLogger.log("Tut", "Exception");

                    // Recorded as a custom key so the crash report shows which request produced
                    // the unparseable reply.
                    FirebaseCrashlytics.getInstance().setCustomKey("url", url != null ? url : "null url");
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Failed to load Xml"));
                    e.printStackTrace();

                    if (context == null) {
                        if (callback != null) {
                            callback.onEvent(null, false);
                        }
                        return;
                    }

                    IabBaseApplication application = (IabBaseApplication) context.getApplicationContext();
                    application.checkExpiredSubscription();
                    application.refreshSubscriptionState();

                    boolean canShowForced = true;
                    if (context == null || (context instanceof WebActivity && ((WebActivity) context).getIntent() != null && ((WebActivity) context).getIntent().getIntExtra("webViewType", 0) == 2)) {
                        canShowForced = false;
                    }
                    if (application.hasOpenActivities() && canShowForced) {
                        application.showForcedPopups();
                    }
                }
            }

            // Reports true only when parseXml succeeded. Any path that skipped parsing reports
            // false, because fetchData cleared the flag.
            if (callback != null) {
                callback.onEvent(null, UserManager.getInstance().isValidXmlData());
            }

            callback = null;
        }
    }

    /**
     * Applies only on API 26 and above. A channel is created only when none exists with that id,
     * so changed config values such as disableBadge never alter an existing channel, since the
     * platform keeps a channel's settings once it is created. The builder gets the channel id on
     * every call.
     */
    public void configureChannel(int notificationId, String type, int title, NotificationManager notificationManager, NotificationCompat.Builder builder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getChannelId(notificationId, type);

            if (notificationManager.getNotificationChannel(channelId) == null) {

                NotificationChannel channel = new NotificationChannel(channelId,
                        getString(R.string.app_name),
                        NotificationManager.IMPORTANCE_HIGH);

                channel.enableLights(true);
                // The launcher badge is shown on the channel only while disableBadge is 0.
                channel.setShowBadge(ConfigManager.getInstance().getXmlData().getDisableBadge() == 0);
                channel.enableVibration(true);
                // Pattern values alternate wait and vibrate in milliseconds: wait 1 s, then
                // vibrate 1 s.
                channel.setVibrationPattern(new long[]{1000, 1000});

                // A title value of 1 asks for sound. With customPushSound at 0 the builder gets
                // default sound (flag 1). Otherwise a resource URI is built and attached to the
                // channel only if its path equals the id of R.raw.alarm; else the channel keeps
                // the system sound.
                if (title == 1) {
                    if (ConfigManager.getInstance().getXmlData().getCustomPushSound() == 0) {
                        builder.setDefaults(1);
                    } else {
                        Uri notificationSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                                "://" + getPackageName() + "/2131886080");

                        if (notificationSound.getScheme() != null && notificationSound.getHost() != null && notificationSound.getPath() != null && notificationSound.getAuthority() != null && notificationSound.getScheme().equals(ContentResolver.SCHEME_ANDROID_RESOURCE) &&
                                notificationSound.getHost().equals(getPackageName()) &&
                                notificationSound.getPath().replace("/", "").equals(String.valueOf(R.raw.alarm)) &&
                                notificationSound.getAuthority().equals(getPackageName())) {

                            channel.setSound(notificationSound, new AudioAttributes.Builder()
                                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                    .build());

                        }

                    }
                }

                notificationManager.createNotificationChannel(channel);
            }

            builder.setChannelId(channelId);
        }
    }

    /**
     * Acts only when forceOnStart is 1 and the build is not debuggable. The forced-update page
     * (type 2) takes precedence over the ordinary popup (type 0), so at most one page opens.
     */
    public void showForcedPopups() {
        XMLData xmlData = ConfigManager.getInstance().getXmlData();

        if (xmlData.getForceOnStart() == 1 && !isDebuggable()) {
            if (xmlData.getForceUpdate() == 1 && xmlData.getUpdateURL() != null) {
                AnalyticsTracker.getInstance().logMappedEvent("displayForcePopup");
                openWebPage(xmlData.getUpdateURL(), 2);

            } else if (xmlData.getPopup() == 1 && xmlData.getPopupUrl() != null) {
                AnalyticsTracker.getInstance().logMappedEvent("displayPopup");
                openWebPage(xmlData.getPopupUrl(), 0);
            }
        }
    }

    /**
     * Marks the SDKs as initialised before any of them runs, so a throwing SDK still leaves the
     * flag true. Twitter logging follows the debuggable flag.
     */
    public void initSdks() {
        AppLogger.log("GDPR", "init sdks");

        sdksInitialized = true;

        TwitterConfig config = new TwitterConfig.Builder(this)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(new TwitterAuthConfig(getString(R.string.twitter_key), getString(R.string.twitter_secret)))
                .debug(isDebuggable())
                .build();

        Twitter.initialize(config);
        AnalyticsTracker.getInstance().initialize();
        AdManager.getInstance().init(this);
        AdsManager.getInstance().init(this);
    }

    /**
     * Uses the server date when the config is valid and has one. Otherwise it formats today and
     * parses it back, which keeps only the calendar date. Subscription type 7 never expires here.
     * If either check flips the flag, the main screen reopens and the server is told.
     */
    public void refreshSubscriptionState() {
        PlayerManager playerManager = PlayerManager.getInstance();

        String currentDate = DateUtils.formatDateYearFirst(new Date());
        Date now = null;

        boolean validXmlData = UserManager.getInstance().isValidXmlData();
        String serverDate = ConfigManager.getInstance().getXmlData().getServerDate();

        if (validXmlData && serverDate != null && !serverDate.isEmpty()) {
            now = DateUtils.parseDate(serverDate);
        } else {
            now = DateUtils.parseDate(currentDate);
        }

        boolean changed = false;

        // Switches off a subscription whose expiry lies before now. For example, with now at day
        // 10 and expiry at day 9, subscribed becomes false, and the check below then leaves it
        // false.
        if (playerManager.isSubscribed() && playerManager.hasSubscriptionRecord() && playerManager.getSubscriptionType() != 7) {
            Date expDate = DateUtils.parseDate(playerManager.getSubscriptionExpiry());

            if (now.getTime() > expDate.getTime()) {
                playerManager.setSubscribed(false);
                changed = true;
            }
        }

        // Switches a subscription back on when a record exists and either its expiry has not
        // passed or its type is 7.
        if (!playerManager.isSubscribed() && playerManager.hasSubscriptionRecord()) {
            Date expDate = DateUtils.parseDate(playerManager.getSubscriptionExpiry());

            if (now.getTime() > expDate.getTime() && playerManager.getSubscriptionType() != 7) {

            } else {
                playerManager.setSubscribed(true);
                changed = true;
            }
        }

        // openMainScreen(false) reopens the daily tab with an ad allowed, because showAd is the
        // negation of refresh.
        if (changed) {
            openMainScreen(false);
            updateSubscription();
        }
    }

    /**
     * Runs only while the stored state is 0 and fixes it once. It stores 1 when PlayerManager
     * reports a level above 0 for game 40, and 2 otherwise.
     */
    void updateWordMemoryPopupState() {
        int state = getPrefInt("showWordMemoryChangePopup", 0);

        if (state == 0) {
            int level = PlayerManager.getInstance().getGameLevel(40);

            if (level > 0) {
                putPrefInt("showWordMemoryChangePopup", 1);
            } else {
                putPrefInt("showWordMemoryChangePopup", 2);
            }
        }
    }

    public boolean hasOpenActivities() {
        return activityStack.size() > 0;
    }

    public boolean getPendingOffer() {
        return pendingOffer;
    }

    /**
     * True while the pro flow flag is set, or when the top entry of activityStack contains the
     * ProActivity class name. The final return is reached only when the flag is false.
     */
    public boolean isProScreenShowing() {
        if (proFlowStarted) {
            return true;
        }

        if (!activityStack.isEmpty() && activityStack.get(activityStack.size() - 1).contains(ProActivity.class.getName())) {

            return true;
        }

        return proFlowStarted;
    }

    public boolean getProActivityActive() {
        return proActivityActive;
    }

    /**
     * Subscribers never see it. With multipleReferrals at 0, any pending referral blocks it.
     * Otherwise the user qualifies with referrals enabled and at least referralDays played dates,
     * or with referrals disabled, stickyReferral 1 and at least one referral earned. For example,
     * enabled, referralDays 3 and 2 played dates gives false.
     */
    public boolean shouldShowReferral() {
        PlayerManager pm = PlayerManager.getInstance();

        if (pm.isSubscribed()) {

            return false;
        }

        XMLData data = ConfigManager.getInstance().getXmlData();

        int referralFlag = data.getEnableReferrals();
        int earnedCount = UserManager.getInstance().getReferralsEarned();
        int minDays = data.getReferralDays();
        int stickyFlag = data.getStickyReferral();
        int multiFlag = data.getMultipleReferrals();
        int pending = UserManager.getInstance().getPendingReferralCount();

        if (multiFlag == 0 && pending > 0) {
            return false;
        }


        boolean stickyEligible = (earnedCount >= 1 && referralFlag == 0 && stickyFlag == 1);

        boolean cond1 = pm.getPlayedDates2().size() >= minDays && referralFlag == 1;
        boolean cond2 = stickyEligible;

        boolean eligible = cond1 || cond2;

        return eligible;
    }

    /**
     * Logs an analytics event chosen by the layer. "Settings" and unknown layers log nothing. The
     * flow flag and source are set before the screen starts, so isProScreenShowing is already true
     * while it launches.
     */
    public void openProScreen(String layer) {
        if (layer.equals("DailyWorkout")) {
            AnalyticsTracker.getInstance().logMappedEvent("OpenProFromDaily");
        } else if (layer.equals("DailyWorkoutOffer")) {
            AnalyticsTracker.getInstance().logMappedEvent("OpenProFromDailyOffer");
        } else if (layer.equals("GamesList")) {
            AnalyticsTracker.getInstance().logMappedEvent("OpenProFromGamesList");
        } else if (layer.equals("GameLocked")) {
            AnalyticsTracker.getInstance().logItemName("OpenProFromPopup", "LockedGame");
        } else if (layer.equals("StatsIntro")) {
            AnalyticsTracker.getInstance().logMappedEvent("OpenProFromPurchaseIntro");
        } else if (layer.equals("Settings")) {
        } else if (layer.equals("Early")) {
            AnalyticsTracker.getInstance().logMappedEvent("OpenProFromEarlyPro");
        } else if (layer.equals("TodayGameLocked")) {
            AnalyticsTracker.getInstance().logItemName("OpenProFromPopup", "LockedTodayGame");
        } else if (layer.equals("SwitchLocked")) {
            AnalyticsTracker.getInstance().logItemName("OpenProFromPopup", "LockedSwitch");
        } else if (layer.equals("OfferPopup")) {
            AnalyticsTracker.getInstance().logItemName("OpenProFromPopup", "OfferPopup");
        } else if (layer.equals("AdRemoval")) {
            AnalyticsTracker.getInstance().logItemName("OpenProFromPopup", "AdRemoval");
        } else if (layer.equals("Modal") || layer.equals("ModalOffer")) {
            AnalyticsTracker.getInstance().logMappedEvent("ShowProModal");
        }

        setProFlowStarted(true);
        setProSource(layer);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an activity.
        startActivity(new Intent(this, ProActivity.class).putExtra("fromLayer", layer).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Runs only when forceInitialGames is 1 and the initialGames text is not empty. The text is
     * only checked here, and setGamesOfToday builds today's set from the player state, which is
     * then saved.
     */
    public void applyInitialGames() {
        int enable = ConfigManager.getInstance().getXmlData().getForceInitialGames();
        String games = ConfigManager.getInstance().getXmlData().getInitialGames();

        if (enable == 1 && games != null && !games.equals("")) {
            String currentDate = DateUtils.formatDate(new Date());

            PlayerManager playerManager = PlayerManager.getInstance();
            playerManager.setCurrentGamesDate2(currentDate);
            playerManager.setGamesOfToday();
            playerManager.saveTodayGames();
            playerManager.savePlayer();
        }
    }

    public void sendGamesMetrics() {
        if (!UserManager.getInstance().getUserId().equals("0")) {
            gamesMetricsTask = new GamesMetricsTask();
            gamesMetricsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://api.example/brain0_00/get_gamesmetrics.php?"});
        }
    }


    /**
     * Stores whatever text comes back, null included, as the games metrics in ConfigManager.
     */
    private static class GamesMetricsTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            TextLoader textLoader = new TextLoader(urls[0]);

            return textLoader.loadText();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            ConfigManager.getInstance().setGamesMetrics(response);
        }
    }


    /**
     * Every EventBus listener is dropped before the cleared screens go away. The new main screen
     * is always told to refresh the config and never to show an ad.
     */
    public void openMainActivity(Context context, int menuId) {
        EventBus.getInstance().unregisterAll();

        runGarbageCollection();

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("refreshXML", true);
        intent.putExtra("showAd", false);
        intent.putExtra("arg_selected_item", menuId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
    }

    /**
     * showAd is the negation of refresh. openMainScreen(false) opens the daily tab with showAd
     * true, and openMainScreen(true) opens it with refreshXML true and showAd false.
     */
    public void openMainScreen(boolean refresh) {
        openMainScreenWithOptions(refresh, !refresh, false);
    }

    public void openMainScreenWithAd(boolean refresh, boolean showAd) {
        openMainScreenWithOptions(refresh, showAd, true);
    }

    public void openMainScreenWithOptions(boolean refresh, boolean showAd, boolean force) {
        openMainActivityWithMenu(refresh, showAd, force, R.id.menu_daily);
    }

    /**
     * Same launch as openMainActivity, but started from the application with explicit refresh and
     * ad flags and the given menu item selected.
     */
    public void openMainActivityWithMenu(boolean refresh, boolean showAd, boolean force, int id) {
        EventBus.getInstance().unregisterAll();

        runGarbageCollection();

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("refreshXML", refresh);
        intent.putExtra("showAd", showAd);
        intent.putExtra("arg_selected_item", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Opens the main screen first and then starts today's game intro on top of it. The intro is
     * added only when the player has no played dates and openGameAfterEarlySub is 1.
     */
    public void openGameIntroIfNeeded(boolean refresh) {
        openMainScreen(refresh);

        int launch = ConfigManager.getInstance().getXmlData().getOpenGameAfterEarlySub();

        if (PlayerManager.getInstance().getPlayedDates2().size() == 0 && launch == 1) {
            startActivity(new Intent(this, GameIntroActivity.class).putExtra("gameType", PlayerManager.getInstance().getTodayGameId()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    /**
     * Names not in the stack are ignored, although the stack is still logged. Removing the last
     * name marks the session as background and notifies both ad managers. It also sets the main
     * screen's push prompt preference to 1 and forces a reminders sync.
     */
    public void popActivity(String activityName) {
        if (activityStack.contains(activityName)) {
            activityStack.remove(activityName);

            if (activityStack.size() == 0) {
                FirebaseCrashlytics.getInstance().setCustomKey("App Foreground", false);
                UserManager.getInstance().setSessionState(0);
                AdManager.getInstance().onAppBackground();
                AdsManager.getInstance().onAppBackground();

                putPrefInt("showPushPromptOnMain", 1);

                refreshReminders();
            }
        }

        FirebaseCrashlytics.getInstance().setCustomKey("Stack", activityStack.toString());
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context so resources follow the locale set in LocaleManager. A null base
        // falls back to the application context.
        super.attachBaseContext(base != null ? LocaleManager.wrapContext(base) : getApplicationContext());
    }

    public void clearBadges() {
        try {
            ShortcutBadger.removeCount(this);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void putPrefInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Always stores the new token. It is sent to the server only when the config has no token or a
     * different one, a user id other than "0" is stored, and the token is not empty. For example,
     * a config token "abc" and a new token "abc" send nothing.
     */
    public void registerPushToken(String token) {
        UserManager userManager = UserManager.getInstance();
        userManager.setPushToken(token);

        ConfigManager configManager = ConfigManager.getInstance();
        XMLData xmlData = configManager.getXmlData();
        Log.d("Sho3lahApplication", "sendRegistrationToServer: ");

        if (xmlData == null || xmlData.getToken() == null || xmlData.getToken().isEmpty() || !xmlData.getToken().equals(userManager.getPushToken())) {
            if (!userManager.getUserId().equals("0")) {
                if (userManager.getPushToken() != null) {
                    if (!userManager.getPushToken().isEmpty()) {
                        ((AlrilinApplication) getApplicationContext()).updatePushToken();
                    }
                }
            }
        }
    }

    public void setForcedFlag(boolean flag) {
        forcedFlag = flag;
    }

    public void setSessionStartCount(int count) {
        sessionStartCount = count;
    }

    /**
     * The empty-stack check runs before the add, so foreground work happens once each time the
     * first screen starts after none were open. A profile fetch also runs when the user is logged
     * in and the saved selected tab is not the comparison tab.
     */
    public void pushActivity(Activity activity, String activityName) {
        if (activityStack.size() == 0) {
            UserManager.getInstance().setSessionState(0);
            UserManager.getInstance().setCurrentScreen("");

            WordCache.getInstance().load(this);
            trackAppOpen(activity);

            if (UserManager.getInstance().isLoggedIn() && getPrefInt("arg_selected_item", 0) != R.id.menu_comparison) {
                SubscriptionSyncManager.getInstance().setNotifyUser(false);
                SubscriptionSyncManager.getInstance().fetchProfile(this, false, false);
            }

            BloxUserManager.INSTANCE.refresh();
            QuestionDataManager.instance.fetchAndSaveRemoteQuestions();


            ForegroundManager.INSTANCE.onForeground(this);
            BadgeManager.INSTANCE.refresh();
        }

        if (!activityStack.contains(activityName)) {
            activityStack.add(activityName);
        }

        FirebaseCrashlytics.getInstance().setCustomKey("Stack", activityStack.toString());
    }

    public void setTicketCount(int count) {
        ticketCount = count;
    }

    public void setNotificationBadge(int count) {
        notificationBadge = count;
    }

    /**
     * Marks the account as on hold only when the config flag is 1 and the player is not
     * subscribed. Every other case writes 0.
     */
    public void updateAccountOnHoldState() {
        XMLData xmlData = ConfigManager.getInstance().getXmlData();
        int hold = xmlData.getAccountOnHold();

        if (!PlayerManager.getInstance().isSubscribed() && hold == 1) {
            UserManager.getInstance().setAccountOnHold(1);
        } else {
            UserManager.getInstance().setAccountOnHold(0);
        }
    }

    public void setSelectedTab(int tab) {
        selectedTab = tab;
    }

    /**
     * Subscription types 7 and 3 are left alone. For others, a missing expiry or one before the
     * device time, with no auto-renew, clears the pro user flag and reopens the main screen. Only
     * logged-out users also lose the subscribed flag and have the server updated.
     */
    public void checkExpiredSubscription() {
        PlayerManager playerManager = PlayerManager.getInstance();

        if (playerManager.isSubscribed() && (playerManager.getSubscriptionType() == 7 || playerManager.getSubscriptionType() == 3)) {

        } else if (playerManager.isSubscribed()) {
            Date playerDate = DateUtils.parseDate(playerManager.getSubscriptionExpiry());
            Date now = new Date();

            if (playerDate == null || now.getTime() > playerDate.getTime()) {
                if (!PlayerManager.getInstance().isAutoRenewing()) {

                    if (!UserManager.getInstance().isLoggedIn()) {
                        playerManager.setSubscribed(false);
                    }

                    UserManager.getInstance().setProUser(false);

                    openMainScreen(false);

                    if (!UserManager.getInstance().isLoggedIn()) {
                        updateSubscription();
                    }
                }
            }
        }
    }

    public void setReferralCount(int count) {
        referralCount = count;
    }

    /**
     * Rebuilds today's games when the stored date is missing or not today, or when today's list is
     * empty. Saved games for today with a day count of at least 1 are restored; otherwise a new
     * set is built. For example, a stored date of yesterday with nothing saved for today builds a
     * new set.
     */
    public void refreshDailyData(boolean openFirstScreen) {
        PlayerManager pm = PlayerManager.getInstance();

        String oldDate = pm.getCurrentGamesDate2();

        if (pm.getCurrentGamesDate2() == null || !DateUtils.formatDate(new Date()).equals(pm.getCurrentGamesDate2()) || pm.getTodayGames2() == null || pm.getTodayGames2().size() == 0) {
            String currentDate = DateUtils.formatDate(new Date());

            if (pm.hasSavedGamesForDate(currentDate) && pm.getDayCount(currentDate) >= 1) {
                pm.setCurrentGamesDate2(currentDate);
                pm.restoreTodayGames();
                pm.saveTodayGames();

            } else {
                pm.setCurrentGamesDate2(currentDate);
                pm.setGamesOfToday();
                pm.saveTodayGames();

            }

            pm.savePlayer();

            // No screen opens on the first build ever, when there was no old date. Otherwise, with
            // openFirstScreen set, the daily tab reopens with an ad and force.
            if (oldDate != null && openFirstScreen) {
                openMainScreenWithOptions(false, true, true);
            }
        }
    }

    public void setLoginStreak(int streak) {
        loginStreak = streak;
    }

    /**
     * The analytics tracker is initialised every time. Adjust starts only when the enable_adjust
     * string is "1". Debuggable builds use the sandbox environment with verbose logs; others use
     * production with logs suppressed.
     */
    public void initAdjust() {
        AnalyticsTracker.getInstance().init(this);

        if (getString(R.string.enable_adjust).equals("1")) {
            UserManager.getInstance().setAdjustEnabled(true);

            String environment;
            LogLevel level = LogLevel.SUPPRESS;

            if (isDebuggable()) {
                level = LogLevel.VERBOSE;
                environment = AdjustConfig.ENVIRONMENT_SANDBOX;
            } else {
                environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
            }

            AdjustConfig config = new AdjustConfig(this, getString(R.string.adjustToken), environment);
            config.setLogLevel(level);
            Adjust.initSdk(config);
        }
    }

    public void setPendingReferrals(int count) {
        pendingReferrals = count;
    }


    /**
     * Sets the flag and turns Firebase Analytics collection on. Nothing here turns it back off.
     */
    public void enableTracking() {
        AppLogger.log("GDPR", "enable tracking");
        trackingEnabled = true;
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);
    }

    public void setReminderTime(int time) {
        reminderTime = time;
    }

    public void setLaunchCount(int count) {
        launchCount = count;
    }

    /**
     * The parameters act by position. active is the default shown title, message picks the
     * channel, timerTitle is the body and expanded text, and title set to 1 asks for sound.
     * Notification 31 with showPushTitle 1 gets a title from buildPushTitle instead.
     */
    public void buildAndShowNotification(int notificationId, String active, String message, String timerTitle, PendingIntent intent, int title) {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(AlrilinApplication.this, getChannelId(notificationId, message));

        int dailyFlag = ConfigManager.getInstance().getXmlData().getShowPushTitle();

        builder.setAutoCancel(true);
        builder.setContentTitle(dailyFlag == 1 && notificationId == 31 ? buildPushTitle() : active);
        builder.setContentText(timerTitle);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(timerTitle));

        builder.setPriority(NotificationCompat.PRIORITY_MAX);

        // Called before the defaults below, so the setDefaults call that follows replaces any
        // defaults configureChannel put on the builder.
        configureChannel(notificationId, message, title, notificationManager, builder);

        builder.setSmallIcon(R.drawable.notification_icon);
        builder.setColor(ContextCompat.getColor(this, DeviceFlags.isEnglish ? R.color.splash_background_en_color : R.color.splash_background_color));

        builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS | NotificationCompat.DEFAULT_VIBRATE);

        // Each path sets defaults again except one. When a custom sound is wanted and the URI path
        // matches R.raw.alarm, the alarm sound is attached and the defaults stay at lights and
        // vibration. Every other case uses DEFAULT_ALL.
        if (title == 1) {
            if (ConfigManager.getInstance().getXmlData().getCustomPushSound() == 0) {
                builder.setDefaults(NotificationCompat.DEFAULT_ALL);
            } else {
                Uri notificationSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                        "://" + getPackageName() + "/2131886080");

                if (notificationSound.getScheme() != null && notificationSound.getHost() != null && notificationSound.getPath() != null && notificationSound.getAuthority() != null && notificationSound.getScheme().equals(ContentResolver.SCHEME_ANDROID_RESOURCE) &&
                        notificationSound.getHost().equals(getPackageName()) &&
                        notificationSound.getPath().replace("/", "").equals(String.valueOf(R.raw.alarm)) &&
                        notificationSound.getAuthority().equals(getPackageName())) {

                    builder.setSound(notificationSound);
                } else {
                    builder.setDefaults(NotificationCompat.DEFAULT_ALL);
                }
            }
        } else {
            builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        }

        builder.setContentIntent(intent);

        try {
            // Wrapped so that a failure to set the badge icon type cannot stop the notification
            // from being posted.
            builder.setBadgeIconType(2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Chooses one of three titles from the random value, and any other value keeps the first. The
     * minutes title replaces it when today's played count is 3 or less and pushMinutesTitle is 1.
     * Configured emojis are then joined with a space, for example "E title" for a pre-title emoji
     * E.
     */
    public String buildPushTitle() {
        int random = RandomUtil.nextInt(3);
        String active = getString(R.string.daily_remainder_title_1);

        if (random == 0) {
            active = getString(R.string.daily_remainder_title_1);
        }
        if (random == 1) {
            active = getString(R.string.daily_remainder_title_2);
        }
        if (random == 2) {
            active = getString(R.string.daily_remainder_title_3);
        }

        if (PlayerManager.getInstance().getTodayPlayedCount() <= 3 && ConfigManager.getInstance().getXmlData().getPushMinutesTitle() == 1) {
            active = getString(R.string.daily_remainder_title_minutes);
        }

        if (ConfigManager.getInstance().getXmlData().getPreTitleHasEmoji() == 1) {
            active = String.format("%s %s", ConfigManager.getInstance().getXmlData().getPreTitleEmoji(), active);
        }

        if (ConfigManager.getInstance().getXmlData().getPostTitleHasEmoji() == 1) {
            active = String.format("%s %s", active, ConfigManager.getInstance().getXmlData().getPostTitleEmoji());
        }

        return active;
    }

    public int getNotificationBadge() {
        return notificationBadge;
    }

    public void setRemainderSlot(int slot) {
        remainderSlot = slot;
    }

    /**
     * Synchronized so two callers cannot both pass the check. Returns true whenever the offer
     * conditions hold and no offer was shown, even if the posted task then declines. Posting with
     * delay 0 defers the launch until the current main-thread message finishes.
     */
    public synchronized boolean maybeShowOfferPopup(Activity activity) {

        PlayerManager playerManager = PlayerManager.getInstance();

        if (playerManager.canShowOffer() && playerManager.shouldShowOfferPopup()) {

            if (offerPopupShown) {
                return false;
            }

            handler.postDelayed(() -> {
                if (offerPopupShown) {
                    return;
                }
                if (offerPopupShown || !hasOpenActivities() || activityStack.isEmpty()) {
                    offerPopupShown = false;
                    return;
                }

                // No offer is shown over the game launcher, the pro screen or the tutorials
                // screen. The flag stays false, so a later call can try again.
                if (activityStack.get(activityStack.size() - 1).contains(AndroidLauncher.class.getName()) ||
                        activityStack.get(activityStack.size() - 1).contains(ProActivity.class.getName()) ||
                        activityStack.get(activityStack.size() - 1).contains(GameTutorialsActivity.class.getName())
                ) {
                    offerPopupShown = false;
                    return;
                }

                try {
                    AnalyticsTracker.getInstance().logMappedEvent("ShowOfferPopup");
                    startActivity(new Intent(getApplicationContext(), OfferTranslucentActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    offerPopupShown = true;
                } catch (IllegalStateException exception) {
                    offerPopupShown = false;
                } catch (Exception exception) {
                    offerPopupShown = false;
                    FirebaseCrashlytics.getInstance().recordException(exception);
                }
            }, 0);


            return true;
        }

        return false;
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    public boolean isNotificationsDisabled() {
        return false;
    }

    public int getReferralCount() {
        return referralCount;
    }

    /**
     * The type reaches WebActivity as webViewType. Type 2 is the forced-update page that
     * DataLoadTask checks for.
     */
    public void openWebPage(String url, int type) {
        startActivity(new Intent(AlrilinApplication.this, WebActivity.class).putExtra("url", url).putExtra("webViewType", type).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    public int getLoginStreak() {
        return loginStreak;
    }

    /**
     * The user id must parse as an integer. A positive id also logs an even or odd event; for
     * example, id 7 logs OpenAppOdd. Id "0" logs neither, and a non-numeric id records an
     * exception.
     */
    public void trackAppOpen(Activity activity) {
        AnalyticsTracker.getInstance().logMappedEvent("OpenedApp");
        AnalyticsTracker.getInstance().logFacebookNoop("OpenedApp");
        AnalyticsTracker.getInstance().logFacebookEvent("OpenedApp");
        int id = 0;

        try {
            id = Integer.valueOf(UserManager.getInstance().getUserId());
            if (id > 0) {
                if (id % 2 == 0) {
                    AnalyticsTracker.getInstance().logMappedEvent("OpenAppEven");
                } else {
                    AnalyticsTracker.getInstance().logMappedEvent("OpenAppOdd");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Failed to get user id"));
        }
    }

    public void setProFlowStarted(boolean value) {
        proFlowStarted = value;
    }

    public void setProActivityActive(boolean value) {
        proActivityActive = value;
    }

    public int getPrefInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    /**
     * Does nothing when the config has disableBadge set to 1. Launcher errors from the badge
     * library are recorded rather than thrown.
     */
    public void updateBadgeCount(int count) {
        if (ConfigManager.getInstance().getXmlData().getDisableBadge() == 1) {
            return;
        }

        try {
            ShortcutBadger.applyCount(this, count);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public int getSessionStartCount() {
        return sessionStartCount;
    }


    /**
     * The app name becomes the shown title and message becomes the body. title is passed on as the
     * channel type code read by getChannelId, such as "p" or "d", and sound becomes the sound
     * flag.
     */
    public void showNotification(int notificationId, String title, String message, PendingIntent pendingIntent, int sound) {
        buildAndShowNotification(notificationId, getResources().getString(R.string.app_name), title, message, pendingIntent, sound);
    }


    public int getTicketCount() {
        return ticketCount;
    }

    public void setProSource(String value) {
        proSource = value;
    }

    public void syncRemindersNow() {
        syncReminders(true);
    }

    public int getPendingReferrals() {
        return pendingReferrals;
    }

    public JSONObject getTutorials() {
        return tutorials;
    }

    /**
     * Id 31 always uses the daily channel, and id 33 or types "p" and "f" use the push channel.
     * "d" maps to deal, "o" to offer, and anything else to the app-name channel. image must not be
     * null unless id is 31 or 33. For example, id 5 with "d" gives the deal channel.
     */
    @NonNull
    public String getChannelId(int id, String image) {
        String channelId = getString(R.string.app_name);

        if (id == 31) {
            channelId = getString(R.string.daily_channel);
        } else if (id == 33 || image.equals("p") || image.equals("f")) {
            channelId = getString(R.string.push_channel);
        } else if (image.equals("d")) {
            channelId = getString(R.string.deal_channel);
        } else if (image.equals("o")) {
            channelId = getString(R.string.offer_channel);
        }

        return channelId;
    }


    public static AlrilinApplication getInstance() {
        return instance;
    }

    /**
     * Returns the same flag as isDebuggable.
     */
    public static boolean isDebugMode() {
        return debuggable;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    /**
     * useShortTimer, shouldSkipAds and isTestMode all return testMode.
     */
    public static boolean useShortTimer() {
        return testMode;
    }

    public static boolean shouldSkipAds() {
        return testMode;
    }

    public boolean isPremium() {
        return PlayerManager.getInstance().isSubscribed();
    }

    /**
     * pushActivity and popActivity keep activityStack, so an empty stack means no screen is
     * started.
     */
    public boolean isAppInForeground() {
        return !activityStack.isEmpty();
    }

    /**
     * Stores the count first and then applies it, so the stored value updates even when badges are
     * disabled in the config.
     */
    public void setBadgeCount(int count) {
        setNotificationBadge(count);
        updateBadgeCount(count);
    }

    /**
     * Adds to the stored badge value. For example, a badge of 2 plus 3 stores and applies 5.
     */
    public void addBadgeCount(int count) {
        setBadgeCount(getNotificationBadge() + count);
    }

    public void trackEvent(String name) {
        AnalyticsTracker.getInstance().logMappedEvent(name);
    }

    public void onRegistrationShown() {
        AnalyticsTracker.getInstance().logMappedEvent("RegistrationShown");
        putPrefInt("registrationShown", 1);
    }

    public int getInt(String key, int defValue) {
        return getPrefInt(key, defValue);
    }

    public int getIntValue(String key, int defValue) {
        return getPrefInt(key, defValue);
    }

    public void putInt(String key, int value) {
        putPrefInt(key, value);
    }

    public void openUpdateUrl(String url, int type) {
        openWebPage(url, type);
    }

    /**
     * Reminder times changed in the settings: the task list is synced and the next tasks are
     * scheduled again.
     */
    public void updateAlarms() {
        syncReminders(true);
    }

    public void initAlarmReceivers() {
        DailyAlarmReceiver.getInstance().init(this);
        AppAlarmReceiver.getInstance().init(this);
        DailyBadgeAlarmReceiver.getInstance().init(this);
    }

    public void scheduleDailyWork() {
        schedulePeriodicWork("dailyNotifyWork", DailyNotifyWorker.class);
    }

    public void scheduleAppWork() {
        schedulePeriodicWork("appNotifyWork", AppNotifyWorker.class);
    }

    public void scheduleBadgeWork() {
        schedulePeriodicWork("dailyBadgeWork", DailyBatchNotifyWorker.class);
    }

    /**
     * KEEP leaves an existing work item with the same name untouched, so repeated calls do not
     * restart the one-day period.
     */
    private void schedulePeriodicWork(String name, Class<? extends ListenableWorker> worker) {
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(name, ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(worker, 1, TimeUnit.DAYS).build());
    }

    /**
     * Called after a game: today's games are rebuilt if the day changed meanwhile.
     */
    public void refresh() {
        refreshDailyData(false);
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public int getGameType() {
        return gameType;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    public void setStreak(int streak) {
        this.streak = streak;
    }

    public int getStreak() {
        return streak;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public void setGameLevel(int gameLevel) {
        this.gameLevel = gameLevel;
    }

    public int getGameLevel() {
        return gameLevel;
    }

    public void setBestScore(int bestScore) {
        this.bestScore = bestScore;
    }

    public int getBestScore() {
        return bestScore;
    }

    public void setStartLevel(int startLevel) {
        this.startLevel = startLevel;
    }

    public int getStartLevel() {
        return startLevel;
    }

    public void setStartBest(int startBest) {
        this.startBest = startBest;
    }

    public int getStartBest() {
        return startBest;
    }

    public void setGameProgress(float gameProgress) {
        this.gameProgress = gameProgress;
    }

    public float getGameProgress() {
        return gameProgress;
    }

    /**
     * ratePopupPending starts true. ratePopupSession starts at -1, so the first refreshSession
     * re-arms the popup unless getOpenCount returns -1.
     */
    private boolean ratePopupPending = true;
    private int ratePopupSession = -1;

    /**
     * The late rate popup (delayRatePopup 1) waits until today's streak is complete, and is
     * offered at most once per session.
     */
    public boolean isRatePopupAllowed() {
        return ratePopupPending && PlayerManager.getInstance().isStreakComplete();
    }

    public void setRatePopupPending(boolean pending) {
        ratePopupPending = pending;
    }

    /**
     * A player session started since the last look (PlayerManager counts one per return from
     * the background) arms the rate popup again.
     */
    public void refreshSession() {
        // Re-arms only when the open count has changed. For example, after seeing 4, another 4
        // leaves the pending state alone, and 5 sets it true again.
        int session = PlayerManager.getInstance().getOpenCount();
        if (session != ratePopupSession) {
            ratePopupSession = session;
            ratePopupPending = true;
        }
    }
}
