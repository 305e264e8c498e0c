package com.alrilin.android.views.activities.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.UserManager;
import com.lordenex.mindpal.R;

import app.dialog2.MessageDialogFragment;
import app.font.DeviceFlags;
import app.net.TextLoader;
import app.utils.EventBus;

/**
 * Root of the app's activities: it reports each start and stop to the application's activity
 * stack, tracks whether the app went to the background, and offers the progress dialog, fonts,
 * preferences and menu navigation the screens share.
 */
public class SuperActivity extends AppCompatActivity {

    /**
     * Set when the last started screen stopped; BaseActivity.onStart reads and clears it.
     */
    protected static boolean inBackground = false;

    /**
     * Set when this screen opened a share sheet, store page or other outside screen, so the next
     * onStart does not count as a return from the background.
     */
    public boolean externalIntentLaunched = false;

    public boolean ratePromptEnabled = true;

    protected boolean isActive = false;

    private boolean activityResumed = false;

    private boolean menuShowing = false;

    private ProgressDialog progressDialog;

    protected final EventBus.Listener<Boolean> backgroundListener = (event, wasInBackground) -> {
        if (wasInBackground != null) {
            inBackground = wasInBackground;
        }
    };

    /** FINISH_ACTIVITY ("Close the app" on the consent screen's alert) closes every open screen. */
    private final EventBus.Listener<Object> finishListener = (event, model) -> finish();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(EventBus.BusEvent.FINISH_ACTIVITY, finishListener);
    }

    /** The typefaces of a screen's text. */
    public static class Fonts {
        public Typeface textTypeface;
    }

    /** Answer of FetchTask: whether a new user id was created and whether the request succeeded. */
    public interface FetchListener {
        void onFetched(boolean userCreated, boolean success);
    }

    /**
     * Creates the user id on the server when none is stored. The listener and REGISTERED_NEW_USER
     * get the result on the main thread.
     */
    public static class FetchTask extends AsyncTask<Void, Void, Boolean> {
        private final SuperActivity activity;
        private final boolean showProgress;
        private final FetchListener listener;
        private boolean userCreated = false;

        public FetchTask(SuperActivity activity, boolean showProgress, FetchListener listener) {
            this.activity = activity;
            this.showProgress = showProgress;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            if (activity != null && showProgress) {
                activity.showProgress();
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            if (UserManager.getInstance().hasUserId()) {
                return true;
            }
            String userId = new TextLoader("https://api.example/brain0_00/new_user.php?").loadText();
            if (userId == null || userId.trim().isEmpty() || userId.trim().equals("0")) {
                return false;
            }
            UserManager.getInstance().setUserId(userId.trim());
            userCreated = true;
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (activity != null && showProgress) {
                activity.dismissProgress();
            }
            EventBus.getInstance().post(EventBus.BusEvent.REGISTERED_NEW_USER, success);
            if (listener != null) {
                listener.onFetched(userCreated, success);
            }
        }
    }

    /** The same request, started by the network receivers when a connection comes back. */
    public static class BackgroundTask extends FetchTask {
        public BackgroundTask(SuperActivity activity, boolean showProgress, FetchListener listener) {
            super(activity, showProgress, listener);
        }
    }

    public AlrilinApplication getApp() {
        return (AlrilinApplication) getApplication();
    }

    public AlrilinApplication getAlrilinApplication() {
        return getApp();
    }

    public AlrilinApplication getApplicationInstance() {
        return getApp();
    }

    /** The app's stored integer preferences (getInt, putInt) and its forced-update page. */
    public AlrilinApplication getAppPrefs() {
        return getApp();
    }

    /** The menu and main-screen navigation of this screen. */
    public SuperActivity getNavigator() {
        return this;
    }

    public void setMenuVisible(boolean visible) {
        menuShowing = visible;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void openGameMenu(Activity activity, int menuId) {
        getApp().openMainActivity(activity, menuId);
        finishSession();
    }

    public void finishSession() {
        finish();
    }

    public void closeKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Closes this screen once the next one is started. */
    public void closeScreen() {
        finish();
    }

    public Fonts getFonts() {
        Fonts fonts = new Fonts();
        fonts.textTypeface = DeviceFlags.isEnglish ? getApp().englishFont : getApp().regularFont;
        return fonts;
    }

    /**
     * Registers the user on the server; listener receives REGISTERED_NEW_USER with the result.
     */
    public void registerAccount(SuperActivity activity, boolean showProgress, EventBus.Listener<Boolean> listener) {
        new FetchTask(activity, showProgress, (userCreated, success) -> {
            if (listener != null) {
                listener.onEvent(EventBus.BusEvent.REGISTERED_NEW_USER, success);
            }
        }).execute();
    }

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        dismissProgress();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showProgressDialog() {
        showProgress();
    }

    public void dismissProgressDialog() {
        dismissProgress();
    }

    public boolean isActivityResumed() {
        return activityResumed;
    }

    public boolean isAlive() {
        return !isFinishing() && !isDestroyed();
    }

    /**
     * Back presses come here; subclasses decide what back does.
     */
    protected void handleBackPress() {
        finish();
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * The activity stack holds each started screen as "ClassName@hash", so two screens of one
     * class count separately and checks by class name still match.
     */
    @Override
    protected void onStart() {
        super.onStart();
        isActive = true;
        getApp().pushActivity(this, toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityResumed = true;
        // An account deleted on the server must not stay signed in on this device.
        // Once it is logged out, the flag is cleared and the deletion's message is shown once.
        if (getApp().getPreferences().getBoolean("hasAccountDeleted", false)) {
            if (UserManager.getInstance().isLoggedInAccount()) {
                onResumeCheck();
            } else {
                String message = getApp().getPreferences().getString("accountDeletedMsg", "");
                getApp().getPreferences().edit().remove("hasAccountDeleted").remove("accountDeletedMsg").commit();
                MessageDialogFragment.newInstanceWithText(message, R.string.continue_w)
                        .show(getSupportFragmentManager(), MessageDialogFragment.class.getName());
            }
        }
    }

    /**
     * Runs on resume while the stored account is marked deleted.
     */
    protected void onResumeCheck() {
    }

    @Override
    protected void onPause() {
        activityResumed = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        isActive = false;
        getApp().popActivity(toString());
        if (!getApp().isAppInForeground()) {
            inBackground = true;
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().unregister(EventBus.BusEvent.FINISH_ACTIVITY, finishListener);
        dismissProgress();
        super.onDestroy();
    }
}
