/*
 * Decides when to ask the user to rate the app and shows that prompt, keeping its counters in the
 * default SharedPreferences under the key fields below. onAppLaunch resets per-version state when
 * the stored version differs from currentVersion, counts one use, and then runs
 * showRateDialogIfNeeded. That method checks the once-per-day guard, shouldShowPrompt and network
 * connectivity before building the AlertDialog. The dialog's buttons, or in star mode its
 * RatingBar, record a rated, reminded or declined state for the current version. They then open
 * the store page, start the in-app review flow through ReviewCompleteListener, or show a feedback
 * dialog. The version, package and label setters need to run before onAppLaunch, because the
 * comparisons and the dialog read those fields directly.
 */
package app.dialog2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.lordenex.mindpal.R;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.UserManager;
import com.alrilin.android.views.activities.base.BaseActivity;

import app.font.DeviceFlags;
import app.links.WebUrls;

import java.util.Date;

public class RatePopupManager {
    //keys for storing persistent data
    String lastVersionUsedKey = "iRateLastVersionUsed";
    String firstUsedKey = "iRateFirstUsed";
    String useCountKey = "iRateUseCount";
    String lastRemindedKey = "iRateLastReminded";
    /**
     * Holds the version string that was rated, or "0" when none was. checkRatedFlag treats only
     * "0" as unrated, while isRatedVersion compares the value with currentVersion.
     */
    String ratedVersionKey = "iRateRatedVersionChecked";
    /**
     * Holds the version the user declined with the negative button, or "0" after
     * setDeclinedVersion(false).
     */
    String declinedVersionKey = "iRateDeclinedVersion";
    //time constants
    float secondsPerDay = 86400;
    /**
     * Supplies the application context for every preference read and write, and initDefaults
     * already uses it, so it must be non-null from construction on.
     */
    Activity activity;
    //properties
    /*
        Default dialog for showing rate popup
     */
    AlertDialog dialog;

    //fields for messages
    private String okLabel, remindLabel, cancelLabel;
    private String message, title;
    private int minUseCount;
    //application details
    private String packageName;
    private String currentVersion;
    private String versionName;
    private String versionCode;
    private String applicationName;
    private boolean sameMessageForAllSizes;
    //preferences
    private float daysBetweenReminders;
    private float daysAfterInstall;
    /**
     * ratePrompted is set by checkRatedFlag from whether any rated version is stored.
     * ratedVersionChecked and declined cache the last comparison with currentVersion. popupShown
     * is the value onAppLaunch returns.
     */
    private boolean ratePrompted, ratedVersionChecked, declined, optedOut, promptEnabled, popupShown;
    /**
     * Tracks whether the rate dialog is on screen. Each button handler and each rating outcome
     * clears it, and showRateDialogIfNeeded copies popupShown into it.
     */
    private boolean dialogShowing = false;
    //internal state
    private int useCount;
    /**
     * Caches of the stored timestamps. getFirstUsed and getLastReminded reread preferences on each
     * call and overwrite these.
     */
    private Date firstUsedDate, lastRemindedDate;

    /*
        Public constructor
     */
    public RatePopupManager(Activity activity) {
        this.activity = activity;
        // initDefaults reads preferences and may write the first-use time, so activity has to be
        // assigned before this call.
        initDefaults();
    }

    private boolean isDeclinedVersion() {
        // check if user has declined this wersion
        String declinedVersion = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
                .getString(declinedVersionKey, "0");
        // The comparison ignores case. While currentVersion is unset, equalsIgnoreCase(null)
        // returns false, so nothing counts as declined.
        declined = declinedVersion.equalsIgnoreCase(getCurrentVersion());
        return declined;
    }

    /*
        Get properties
     */
    private boolean isOptedOut() {
        return optedOut;
    }

    private boolean isPromptEnabled() {
        return promptEnabled;
    }

    /**
     * Unlike isRatedVersion, this reports whether any version was ever rated, not only the current
     * one.
     */
    private boolean checkRatedFlag() {
        String ratedVersion = PreferenceManager.getDefaultSharedPreferences(activity
                        .getApplicationContext())
                .getString(ratedVersionKey, "0");
        if (ratedVersion.equals("0")) {
            setRatedFlag(false);
        } else
            setRatedFlag(true);
        return ratePrompted;
    }

    private boolean isRatedVersion() {
        // check if user has rated this wersion
        String ratedVersion = PreferenceManager.getDefaultSharedPreferences(activity
                        .getApplicationContext())
                .getString(ratedVersionKey, "0");
        // Only an exact, case-insensitive match with currentVersion counts, so a rating stored for
        // an older version leaves this false.
        ratedVersionChecked = ratedVersion.equalsIgnoreCase(getCurrentVersion());
        return ratedVersionChecked;
    }

    /**
     * Asks the review API for a ReviewInfo. A completed request is handled by
     * ReviewCompleteListener, which launches the flow after a delay on this handler, and a failed
     * request falls back to the store page.
     */
    private void requestInAppReview() {
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the main thread.
        Handler handler = new Handler();
        final ReviewManager reviewManager = ReviewManagerFactory.create(activity.getApplicationContext());
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(new ReviewCompleteListener(this, handler, reviewManager));
        request.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                AnalyticsTracker.getInstance().logMappedEvent("failedInAppReview");
                openMarketPage();
            }
        });
    }

    /**
     * Package-private so that ReviewCompleteListener can fall back to it. When no app handles the
     * market URI, the exception is only printed and the user sees nothing.
     */
    final void openMarketPage() {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://details?id=" + getPackageName()));
            activity.startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /*
        Show rate popup
    */
    @SuppressLint("ClickableViewAccessibility")
    private void showRatePopup() {
        // Returns early for a finishing activity, where showing a dialog can fail.
        // showRateDialogIfNeeded then derives popupShown from isFinishing itself.
        if (activity != null && activity.isFinishing()) {
            return;
        }

        // Every analytics event from this dialog is tagged Late when the config delay flag is 1
        // and Early otherwise.
        AnalyticsTracker.getInstance().logContentType("ShowAppRatePopup",
                ConfigManager.getInstance().getConfig().getDelayRatePopup() == 1 ? "Late" : "Early");

        final AlertDialog.Builder builder =
                new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent and used as the dialog's custom title view.
        TextView title = (TextView) inflater.inflate(R.layout.alert_dialog_title_view, null);
        title.setText(getTitle());
        builder.setCustomTitle(title);

        // setCancelable(false) means back presses and outside taps do not close the dialog. One of
        // the three buttons, or the rating bar path, has to end it and clear dialogShowing.
        builder.setMessage(getMessage()).setCancelable(false)
                .setPositiveButton(getOkLabel(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog,
                                        int whichButton) {
                        // In opt-out mode no choice is persisted, so no stored state blocks later
                        // prompts.
                        if (!isOptedOut()) {
                            // Stores currentVersion as rated, which makes isRatedVersion, and
                            // therefore the rated check in shouldShowPrompt, block this version.
                            setRated(true);
                        }

                        // An IllegalStateException on dismiss is swallowed silently, and any other
                        // exception is recorded to Crashlytics. The store intent below still runs
                        // in both cases.
                        try {
                            dialog.dismiss();
                        } catch (IllegalStateException e1) {
                        } catch (Exception e2) {
                            FirebaseCrashlytics.getInstance().recordException(e2);
                        }

                        dialogShowing = false;

                        try {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("market://details?id=" + getPackageName()));
                            RatePopupManager.this.activity.startActivity(i);
                            // The confirm event is logged only after startActivity returns, so it
                            // is skipped when no store app exists.
                            AnalyticsTracker.getInstance().logContentType("ConfirmRatePopup",
                                    ConfigManager.getInstance().getConfig().getDelayRatePopup() == 1 ? "Late" : "Early");
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNeutralButton(getRemindLabel(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog,
                                        int whichButton) {
                        if (!isOptedOut()) {
                            // Stamps now as the last reminder, so shouldShowPrompt waits
                            // daysBetweenReminders days (7 by default) before asking again.
                            setLastReminded(new Date());
                        }
                        AnalyticsTracker.getInstance().logContentType("RemindRatePopup",
                                ConfigManager.getInstance().getConfig().getDelayRatePopup() == 1 ? "Late" : "Early");

                        try {
                            dialog.dismiss();
                        } catch (IllegalStateException e1) {
                        } catch (Exception e2) {
                            FirebaseCrashlytics.getInstance().recordException(e2);
                        }
                        dialogShowing = false;
                    }
                })
                .setNegativeButton(getCancelLabel(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog,
                                        int whichButton) {
                        if (!isOptedOut()) {
                            // Stores currentVersion as declined, which keeps isDeclinedVersion
                            // true until the version string changes.
                            setDeclinedVersion(true);
                        }
                        AnalyticsTracker.getInstance().logContentType("CancelRatePopup",
                                ConfigManager.getInstance().getConfig().getDelayRatePopup() == 1 ? "Late" : "Early");

                        try {
                            dialog.dismiss();
                        } catch (IllegalStateException e1) {
                            e1.printStackTrace();
                        } catch (Exception e2) {
                            FirebaseCrashlytics.getInstance().recordException(e2);
                        }
                        dialogShowing = false;
                    }
                });

        // Popup type 1 is star mode: the RatingBar layout is added, and further down the positive
        // button is hidden and the rating decides the outcome.
        if (ConfigManager.getInstance().getConfig().getRatePopupType() == 1) {
            View rateLayout = inflater.inflate(R.layout.rate_dialog_view, null);
            builder.setView(rateLayout);
        }

        dialog = builder.create();
        // show() must come before the getButton and findViewById calls below, because AlertDialog
        // creates its views only when shown; before that those lookups return null.
        dialog.show();

        // Records today as the validated day. Outside debug mode, showRateDialogIfNeeded will not
        // show the popup again while this matches today's date string.
        UserManager.getInstance().setValidatedRatingDay(PlayerManager.getInstance().getTodayString());

        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        final Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        final Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        final Button remind = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);

        if (ConfigManager.getInstance().getConfig().getRatePopupType() == 1) {
            ok.setVisibility(View.GONE);
            final RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.rate_dialog_rating_bar);
            // Without the rating bar the method returns here, so the styling and the popupShown
            // and dialogShowing updates at the end are skipped.
            if (ratingBar == null) {
                return;
            }

            // The first touch is forwarded to the bar so that it sets a rating. The bar then
            // becomes read-only and drops this listener, making the rating one-shot, and remind
            // and cancel are disabled so only the rating outcome closes the dialog.
            ratingBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //Push the event to the RatingBar, then lock it and the other buttons
                    ratingBar.onTouchEvent(event);
                    ratingBar.setIsIndicator(true);
                    ratingBar.setOnTouchListener(null);

                    remind.setEnabled(false);
                    cancel.setEnabled(false);

                    // Only ACTION_DOWN counts as the choice. The rating set by that forwarded
                    // touch is read 400 ms later.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // The required star count comes from config and is read once, at touch
                        // time.
                        final int ratePopupStars = ConfigManager.getInstance().getConfig().getRatePopupStars();

                        if (!isOptedOut()) {
                            // Any star choice counts as rated, even a low one, so the prompt does
                            // not return for this version.
                            setRated(true);
                        }

                        // The 400 ms delay lets the user see the selected stars before the dialog
                        // closes.
                        ratingBar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AnalyticsTracker.getInstance().logContentType("RateStar", String.valueOf((int) ratingBar.getRating()));
                                // With a five-star threshold, exactly four stars closes the dialog
                                // with neither store page nor feedback. For example, a rating of 4
                                // with threshold 5 lands here, while 3 reaches the last branch.
                                if (ratingBar.getRating() == 4 && ratePopupStars == 5) {
                                    // four stars when five are required: just close
                                    RatePopupManager.this.dialog.dismiss();
                                    dialogShowing = false;
                                    return;
                                } else if (ratingBar.getRating() >= ratePopupStars) {
                                    RatePopupManager.this.dialog.dismiss();
                                    dialogShowing = false;

                                    if (ConfigManager.getInstance().getConfig().getReviewMode() == 1) {
                                        requestInAppReview();
                                    } else {
                                        openMarketPage();
                                    }
                                } else {
                                    // Below the threshold, the feedback popup is shown only when
                                    // the config email flag is 1; the rate dialog closes either
                                    // way.
                                    if (ConfigManager.getInstance().getConfig().getRatePopupEmail() == 1) {
                                        showFeedbackPopup();
                                    }

                                    RatePopupManager.this.dialog.dismiss();
                                    dialogShowing = false;
                                }
                            }
                        }, 400);

                    }
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        ratingBar.setIsIndicator(true);
                    }
                    // Returning true consumes the event, so the bar reacts only through the
                    // forwarded call above.
                    return true;
                }
            });
        }


        // For non-RTL languages the button bar is forced to LTR, and the content view is pinned to
        // its first measured height once layout completes.
        if (!DeviceFlags.isRtlLanguage) {
            //force the button bar layout to LTR
            try {
                ((ViewGroup) ok.getParent()).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                final ViewGroup contentView = (ViewGroup) dialog.findViewById(android.R.id.content);
                // The listener removes itself after a successful pass, so the height is fixed from
                // the first completed layout.
                contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                try {
                                    // Any exception here, such as a failed cast of the layout
                                    // params, is printed and recorded instead of being thrown out
                                    // of the layout pass.
                                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                                    params.height = contentView.getMeasuredHeight();
                                    contentView.setLayoutParams(params);
                                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    FirebaseCrashlytics.getInstance().recordException(ex);
                                }
                            }
                        }
                );
            } catch (Exception ex) {
                ex.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }

        // Both typefaces come from the application object, so the activity's application must be a
        // AlrilinApplication.
        Typeface mLibreRegular = ((AlrilinApplication) activity.getApplication()).helveticaRegular;
        Typeface mLibreBold = ((AlrilinApplication) activity.getApplication()).helveticaBold;

        if (message != null) {
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            message.setTypeface(mLibreRegular);
            message.setPaintFlags(message.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }

        // All three buttons get 14sp bold text in colorMain, no font padding, no background and
        // subpixel rendering, matching the message styling above.
        ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        remind.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        ok.setIncludeFontPadding(false);
        cancel.setIncludeFontPadding(false);
        remind.setIncludeFontPadding(false);

        ok.setTypeface(mLibreBold, Typeface.BOLD);
        final int textColor = ContextCompat.getColor(activity, R.color.colorMain);
        ok.setTextColor(textColor);
        cancel.setTypeface(mLibreBold, Typeface.BOLD);
        cancel.setTextColor(textColor);
        remind.setTypeface(mLibreBold, Typeface.BOLD);
        remind.setTextColor(textColor);

        ok.setBackground(null);
        cancel.setBackground(null);
        remind.setBackground(null);

        ok.setPaintFlags(ok.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        cancel.setPaintFlags(cancel.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        remind.setPaintFlags(remind.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

        // Reached only when the whole setup ran; these flags mark the dialog as on screen.
        popupShown = true;
        dialogShowing = true;
    }

    /**
     * Persists currentVersion for true or "0" for false. apply() writes asynchronously, while the
     * in-memory flag changes at once.
     */
    private void setDeclinedVersion(boolean declined) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(activity.getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        if (declined) {
            editor.putString(declinedVersionKey, getCurrentVersion());
        } else {
            editor.putString(declinedVersionKey, "0");
        }
        editor.apply();
        this.declined = declined;
    }

    /**
     * Stored as epoch milliseconds. getFirstUsed treats 0 as unset, so a Date at the epoch would
     * read back as null.
     */
    private void setFirstUsed(Date date) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(activity.getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(firstUsedKey, date.getTime());
        editor.apply();
        this.firstUsedDate = date;
    }

    private void setLastReminded(Date date) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(activity.getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        // A null date is stored as 0, which getLastReminded reads back as no reminder.
        long time = date == null ? 0 : date.getTime();
        editor.putLong(lastRemindedKey, time);
        editor.apply();
        this.lastRemindedDate = date;
    }

    /**
     * Changes only the in-memory flag; nothing is written to preferences.
     */
    private void setRatedFlag(boolean rated) {
        this.ratePrompted = rated;
    }

    private void setRated(boolean rated) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(activity.getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        if (rated) {
            editor.putString(ratedVersionKey, getCurrentVersion());
        } else {
            editor.putString(ratedVersionKey, "0");
        }
        editor.apply();
        this.ratedVersionChecked = rated;
    }

    private void setUseCount(int count) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(activity.getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(useCountKey, count);
        editor.apply();
        this.useCount = count;
    }

    /*
        Find if we need to show an alert
     */
    @SuppressWarnings("UnnecessaryLocalVariable")
    public boolean shouldShowPrompt() {

        if (isOptedOut()) {
            return true;
        }

        if (isRatedVersion()) {
            // User has rated this version
            return false;
        }

        // When prompting at launch is disabled, a rating stored for any earlier version also
        // suppresses the prompt.
        if (!isPromptEnabled()) {
            if (checkRatedFlag())
                return false;
        }

        if (isDeclinedVersion()) {
            //User has declined this version
            return false;
        }

        // When an install age is required but no first use is recorded, the prompt waits.
        // initDefaults and onAppLaunch normally record one.
        if (getDaysAfterInstall() > 0 && getFirstUsed() == null) {
            return false;
        }

        if (getFirstUsed() != null) {
            long now = new Date().getTime();
            long then = getFirstUsed().getTime();
            // Elapsed seconds are compared with days converted to seconds. For example,
            // daysAfterInstall 10 gives 864000 s, so a first use 9 days ago (777600 s) returns
            // false.
            if ((now - then) / 1000 < getDaysAfterInstall() * secondsPerDay) {
                //Not used for long enough
                return false;
            }
        }

        // getUseCount rereads the stored count. With the default minimum of 10, the tenth launch
        // is the first that passes, because onAppLaunch increments before checking.
        if (getUseCount() < getMinUseCount()) {
            //Not used enough times
            return false;
        }

        if (getLastReminded() != null) {
            long now = new Date().getTime();
            long then = getLastReminded().getTime();
            // Same conversion: with the default 7 days the wait is 604800 seconds after a remind
            // tap.
            if ((now - then) / 1000 < getDaysBetweenReminders() * secondsPerDay) {
                //Not reminded long enough ago
                return false;
            }
        }
        return true;
    }

    /**
     * Opens a two-button message fragment. The negative listener starts the feedback e-mail
     * through BaseActivity, and the positive one only logs a cancel event. A failed BaseActivity
     * cast while showing is caught and recorded.
     */
    private void showFeedbackPopup() {
        try {
            MessageDialogFragment messageDialog = MessageDialogFragment
                    .newInstanceWithTitleText(-1, activity.getString(R.string.feedback_popup_title), R.string.no, R.string.yes);
            AnalyticsTracker.getInstance().logMappedEvent("ShowFeedbackPopup");
            messageDialog.negativeClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.getInstance().logMappedEvent("ProceedFeedbackPopup");
                    ((BaseActivity) activity).sendEmail("feedback@support.example",
                            activity.getString(R.string.feedback),
                            "<br><br><br><br>---------------",
                            ((BaseActivity) activity).getSystemInfo());
                    // Records a non-fatal exception to Crashlytics each time feedback e-mail is
                    // chosen.
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Shared feedback via E-Mail"));
                }
            };
            messageDialog.positiveClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.getInstance().logMappedEvent("CancelFeedbackPopup");
                }
            };
            messageDialog.show(((BaseActivity) activity).getSupportFragmentManager(), MessageDialogFragment.class.getName());
        } catch (IllegalStateException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /*
        Show alert if needed
     */
    private void showIfNeeded() {
        // Not forced, so every condition in shouldShowPrompt applies.
        showRateDialogIfNeeded(false);
    }

    private String getCurrentVersion() {
        return currentVersion;
    }

    private String getCancelLabel() {
        return cancelLabel;
    }

    private float getDaysAfterInstall() {
        return daysAfterInstall;
    }

    private Date getFirstUsed() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(activity.getApplicationContext());
        // 0 is both the default and the value written on reset, and it means no first use is
        // recorded.
        long interval = prefs.getLong(firstUsedKey, 0);
        if (interval == 0) {
            // Default to none
            firstUsedDate = null;
        } else {
            firstUsedDate = new Date(interval);
        }
        return firstUsedDate;
    }

    private Date getLastReminded() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(activity.getApplicationContext());
        long interval = prefs.getLong(lastRemindedKey, 0);
        if (interval == 0) {
            // Default to none
            lastRemindedDate = null;
        } else {
            lastRemindedDate = new Date(interval);
        }
        return lastRemindedDate;
    }

    private String getMessage() {
        return message;
    }

    private String getTitle() {
        return title;
    }

    private String getPackageName() {
        return packageName;
    }

    private String getOkLabel() {
        return okLabel;
    }

    private String getRemindLabel() {
        return remindLabel;
    }

    private float getDaysBetweenReminders() {
        return daysBetweenReminders;
    }

    private int getUseCount() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(activity.getApplicationContext());
        // Rereads preferences on each call, so the cached field follows any write made under the
        // same key.
        this.useCount = prefs.getInt(useCountKey, 0);
        return this.useCount;
    }

    public void incrementUseCount() {
        // Called once per onAppLaunch and once per registerEvent. The count restarts at 0 whenever
        // the stored version changes.
        setUseCount(getUseCount() + 1);
    }

    /*
        Default values
     */
    private void initDefaults() {
        // Defaults are prompt at launch, 10 uses, 10 days after first use and 7 days between
        // reminders. Setters called after construction override them.
        setPromptEnabled(true);
        setMinUseCount(10);
        setDaysAfterInstall(10);
        // First use is recorded only when none is stored, so later constructions keep the earliest
        // time.
        if (getFirstUsed() == null) {
            setFirstUsed(new Date());
        }
        setDaysBetweenReminders(7);
        setOptedOut(false);
    }

    /*
        Set properties
     */
    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setCurrentVersion(String version) {
        // Read by every rated, declined and last-version comparison, so it has to be set before
        // onAppLaunch.
        this.currentVersion = version;
    }

    public void setCancelLabel(String label) {
        cancelLabel = label;
    }

    public void setDaysAfterInstall(float days) {
        daysAfterInstall = days;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setOptedOut(boolean optedOut) {
        this.optedOut = optedOut;
    }

    public void setPromptEnabled(boolean p_val) {
        promptEnabled = p_val;
    }

    public void setOkLabel(String okLabel) {
        this.okLabel = okLabel;
    }

    public void setRemindLabel(String remindLabel) {
        this.remindLabel = remindLabel;
    }

    public void setDaysBetweenReminders(float days) {
        daysBetweenReminders = days;
    }

    public void setMinUseCount(int count) {
        minUseCount = count;
    }

    public void setDialogShowing(boolean value) {
        dialogShowing = value;
    }

    public void showRateDialogIfNeeded(boolean force) {
        // Outside debug mode the popup is blocked when it was already shown today or, when not
        // forced, when shouldShowPrompt says no. force skips only the second check.
        if (!AlrilinApplication.isDebugMode() && (UserManager.getInstance().getValidatedRatingDay().equals(PlayerManager.getInstance().getTodayString())
                || !force && !shouldShowPrompt())) {

            popupShown = false;
        } else {
            // A network connection is required. Offline, the rated entry is reset to "0" and
            // nothing is shown.
            if (WebUrls.isNetworkConnected(activity)) {
                showRatePopup();
                // popupShown depends only on whether the activity is still alive after
                // showRatePopup returns.
                popupShown = !activity.isFinishing();
            } else {
                setRated(false);
                popupShown = false;
            }
        }
        dialogShowing = popupShown;
    }

    /*
        Method to be called on app launch
     */
    public boolean onAppLaunch() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(activity.getApplicationContext());

        // The default "0" means the first launch also counts as a version change and takes the
        // reset branch.
        String lastVersionUsed = prefs.getString(lastVersionUsedKey, "0");
        if (!lastVersionUsed.equals(getCurrentVersion())) {
            //Reset
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(lastVersionUsedKey, getCurrentVersion());
            editor.apply();
            editor.putInt(useCountKey, 0);
            editor.putLong(lastRemindedKey, 0);
            // The reset restarts the install-age clock, use count and reminder timer for the new
            // version. Rated and declined entries stay tied to the old version string, so they no
            // longer match.
            setFirstUsed(new Date());
            setUseCount(0);
            setLastReminded(null);
        }

        // Counting happens before the check, so this launch counts towards minUseCount.
        incrementUseCount();

        showIfNeeded();
        return popupShown;
    }

    public boolean shouldShowInitially() {
        // True only when no version was ever rated, no reminder is stored and the current version
        // was not declined.
        return !checkRatedFlag() && getLastReminded() == null && !isDeclinedVersion();
    }

    public int getMinUseCount() {
        return minUseCount;
    }

    /*
        The same settings and actions in the form the activities configure the prompt with
     */
    public void setApplicationName(String name) {
        applicationName = name;
    }

    public void setApplicationVersion(String version) {
        // Uses one string as both the version name and the current version used in all
        // comparisons.
        setVersionName(version);
        setCurrentVersion(version);
    }

    public void setStoreId(String storeId) {
        // The store id and the bundle id both become the package name used in the market URI, so
        // whichever is set last wins.
        setPackageName(storeId);
    }

    public void setBundleId(String bundleId) {
        setPackageName(bundleId);
    }

    public void setDaysUntilPrompt(float days) {
        setDaysAfterInstall(days);
    }

    public void setUsesUntilPrompt(int count) {
        setMinUseCount(count);
    }

    public void setRemindPeriod(float days) {
        setDaysBetweenReminders(days);
    }

    public void setPromptAtLaunch(boolean atLaunch) {
        setPromptEnabled(atLaunch);
    }

    public void setMessageTitle(String title) {
        setTitle(title);
    }

    public void setRateButtonLabel(String label) {
        setOkLabel(label);
    }

    public void setRemindButtonLabel(String label) {
        setRemindLabel(label);
    }

    public void setCancelButtonLabel(String label) {
        setCancelLabel(label);
    }

    /**
     * The dialog uses one message on every screen size, so this only records the choice.
     */
    public void setSameMessageForAllSizes(boolean same) {
        sameMessageForAllSizes = same;
    }

    public void promptForRating(boolean force) {
        showRateDialogIfNeeded(force);
    }

    public boolean shouldPromptForRating() {
        return shouldShowPrompt();
    }

    /**
     * Counts one use towards the prompt's threshold.
     */
    public void registerEvent() {
        incrementUseCount();
    }

    public void setShowing(boolean showing) {
        setDialogShowing(showing);
    }
}
