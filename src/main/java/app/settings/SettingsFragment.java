/*
 * Shows the settings list and turns each row tap into an action: analytics logging, dialogs, web
 * pages, sharing, email, logout, account deletion, subscription restore and debug switches.
 * onCreateView builds the binding and a SettingsAdapter, and the adapter calls back into
 * onItemClick and onDeleteClick. A RestoreListener is registered on the event bus in onCreate and
 * unregistered in onDestroy; it reads the package-private mBinding and mAdapter, which stay null
 * until onCreateView has run. Most actions go through shared singletons such as PlayerManager,
 * UserManager and AnalyticsTracker rather than keeping state here.
 */
package app.settings;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lordenex.mindpal.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.AuthApplication;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SubscriptionSyncManager;
import com.alrilin.android.managers.UserManager;
import com.alrilin.android.models.account.RemoteSubscription;
import com.alrilin.android.views.activities.app.MainActivity;
import com.alrilin.android.views.activities.app.WebActivity;
import com.alrilin.android.views.activities.setup.OnBoardActivity;
import com.alrilin.android.views.custom.AppButton;

import app.gameslist.ui.SettingsAdapter;
import callbacks.RestoreCallback;
import app.databinding.SettingsBinding;
import app.dialog2.MessageDialogFragment;
import ui.fragments.InsetFragment;
import app.links.WebUrls;
import share.ShareOptionsDialog;
import app.utils.AppLogger;
import app.utils.EventBus;

public class SettingsFragment extends InsetFragment implements SettingsAdapter.SettingsListener {

    /**
     * One instance lasts for the fragment's lifetime, since unregister must receive the same
     * object that was registered.
     */
    private final EventBus.Listener<Boolean> mRestoreListener = new RestoreListener(SettingsFragment.this);

    /**
     * Left package-private so RestoreListener can reach the list and the adapter.
     */
    SettingsBinding mBinding;
    SettingsAdapter mAdapter;


    /**
     * Lint's hardware-id warning is silenced because ANDROID_ID is read below.
     */
    @SuppressLint("HardwareIds")
    private String buildSupportInfo() {
        // Builds the support footer for the contact email as three "label : value" lines joined by
        // <br>. The first line holds the version name. The second holds the manufacturer, model
        // and OS release, for example "<maker> <model> - <release>". The third holds a fixed
        // prefix, the device's ANDROID_ID, a dash and the user id.
        return getString(R.string.versionnumber) + " : "
                + getString(R.string.versionName) + "<br>" + getString(R.string.operatingsystem) + " : "
                + Build.MANUFACTURER + " " + Build.MODEL + " - " + Build.VERSION.RELEASE + "<br>" + getString(R.string.serialnumber) + " : a0f0" + Settings.Secure.getString(getBaseActivity().getContentResolver(), Settings.Secure.ANDROID_ID) + "-" + UserManager.getInstance().getUserId();
    }

    public static SettingsFragment newInstance() {
        // An empty Bundle is attached so that getArguments() never returns null for this fragment.
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private void showAlarmTimePicker() {
        // The picker opens at the stored time in 12-hour mode, since the last argument is false.
        // Its callback gets the chosen hour (0–23) and minute, stores both, redraws the adapter's
        // time row and then resyncs reminders through the application.
        TimePickerDialog timePickerDialog = new TimePickerDialog(getBaseActivity(), (timePicker, i, i1) -> {
            AnalyticsTracker.getInstance().logMappedEvent("ChangeAlarmTime");
            PlayerManager.getInstance().setDailyAlarmHours2(i);
            PlayerManager.getInstance().setDailyAlarmMinuts2(i1);
            mAdapter.refreshAlarmTime();

            // The dialog can outlive the fragment's attachment, so the context is checked before
            // the application is fetched.
            if (getContext() != null) {
                AlrilinApplication application = (AlrilinApplication) getContext().getApplicationContext();
                application.syncRemindersNow();
            }

        }, PlayerManager.getInstance().getDailyAlarmHours2(), PlayerManager.getInstance().getDailyAlarmMinuts2(), false);

        // The buttons exist only once the dialog is shown, so they are restyled here. hours holds
        // the positive button, relabelled to set, and minutes holds the negative one, relabelled
        // to cancel; both are kept visible with a bold typeface.
        timePickerDialog.setOnShowListener(dialog -> {
            Button hours = timePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (hours != null) {
                hours.setBackground(null);
                hours.setText(R.string.sett);
                hours.setVisibility(View.VISIBLE);
                hours.setTypeface(getBaseActivity().getAlrilinApplication().helveticaBold);
                hours.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.colorMain));
            }
            Button minutes = timePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (minutes != null) {
                minutes.setBackground(null);
                minutes.setVisibility(View.VISIBLE);
                minutes.setText(R.string.cancel);
                minutes.setTypeface(getBaseActivity().getAlrilinApplication().helveticaBold);
                minutes.setTextColor(Color.GRAY);
            }
        });
        // The title is inflated without a parent, and the dialog attaches it itself.
        timePickerDialog.setCustomTitle(getLayoutInflater().inflate(R.layout.timepicker_dialog_title, null));
        timePickerDialog.show();
    }

    private void shareApp() {
        // A remote config value of exactly 1 uses the activity's plain text share, with the long
        // message and the link on separate lines; any other value opens the share options dialog.
        if (ConfigManager.getInstance().getRemoteConfig().getUseShareIntent() == 1) {
            getBaseActivity().shareText(getResources().getString(R.string.share_app), String.format("%s\n%s", getBaseActivity().getShareMessageLong(), getBaseActivity().getShareLink(null)));
        } else {
            try {
                // show() can throw after state is saved; the exception is recorded instead of
                // crashing.
                ShareOptionsDialog.newInstance().show(getChildFragmentManager(), ShareOptionsDialog.class.getName());
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    @Override
    public void onItemClick(SettingsAdapter.SettingsItem item) {
        // Each branch logs its analytics event before acting, except the debug rows, which do
        // nothing unless the build is debuggable.
        switch (item) {
            case SETTINGS_ALARM_TIME:
                AnalyticsTracker.getInstance().logMappedEvent("SettingsOpenAlarm");
                showAlarmTimePicker();
                break;
            case ACCOUNT_LOGOUT:
                // The buttons are passed as cancel then confirm_logout, so the logout work hangs
                // on the negative listener.
                MessageDialogFragment logoutDialog = MessageDialogFragment.newInstance(R.string.logout, R.string.sure_logout, R.string.cancel, R.string.confirm_logout);
                logoutDialog.show(getChildFragmentManager(), "Logout");
                logoutDialog.negativeClickListener = view -> {
                    AnalyticsTracker.getInstance().logMappedEvent("PressSettingsLogout");
                    ((MainActivity) getBaseActivity()).showLoadingView();

                    ((AuthApplication) getApp()).logoutAccount(result -> {
                        // Only the string "1" counts as a successful logout, which moves to the
                        // profile menu; any other result hides the loader and asks the user to
                        // connect to the internet.
                        if (result.equals("1")) {
                            getBaseActivity().logout(R.id.menu_profile);
                        } else {
                            AnalyticsTracker.getInstance().logMappedEvent("FailedLoggedOut");
                            ((MainActivity) getBaseActivity()).hideLoadingView();
                            try {
                                MessageDialogFragment tempDialog = MessageDialogFragment.newInstance(R.string.please_connect_to_internet, R.string.continue_w);
                                tempDialog.show(getChildFragmentManager(), "");
                            } catch (Exception e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                        }
                    });
                };
                break;
            case SOCIAL_FB:
                AnalyticsTracker.getInstance().logMappedEvent("SettingsOpenFacebook");
                getBaseActivity().openFacebookPage();
                break;
            case SOCIAL_TWITTER:
                AnalyticsTracker.getInstance().logMappedEvent("SettingsOpenTwitter");
                getBaseActivity().openTwitterPage();
                break;
            case SOCIAL_INSTAGRAM:
                AnalyticsTracker.getInstance().logMappedEvent("SettingsOpenInstagram");
                getBaseActivity().openInstagramPage();
                break;
            case APP_SHARE:
                AnalyticsTracker.getInstance().logMappedEvent("SettingsShareApp");
                shareApp();
                break;
            case APP_CONTACT:
                AnalyticsTracker.getInstance().logMappedEvent("OpenContactUs");
                // The body opens with blank <br> lines and a dashed separator, so the user writes
                // above the support footer from buildSupportInfo.
                getBaseActivity().sendEmail("info@studio.example", "", "<br><br><br><br>---------------", buildSupportInfo());
                break;

            case PRO_RESTORE:
                // Restore runs only for a logged-in account; for anyone else the tap logs the
                // event and does nothing more.
                AnalyticsTracker.getInstance().logMappedEvent("SettingsRestore");
                //Logged-in User
                if (UserManager.getInstance().isLoggedInAccount()) {

                    ((MainActivity) getBaseActivity()).showLoadingView();
                    // The loader shown before this call is hidden in both callback paths.
                    AppLogger.debug(SubscriptionSyncManager.TAG, "Restore Purchase : Started");
                    ((AuthApplication) getApp()).restoreSubscription(new RestoreCallback() {
                        @Override
                        public void onFailure() {
                            AppLogger.debug(SubscriptionSyncManager.TAG, "Restore Purchase : Failed");
                            ((MainActivity) getBaseActivity()).hideLoadingView();

                            try {
                                MessageDialogFragment tempDialog = MessageDialogFragment.newInstanceWithText(getBaseActivity().getString(R.string.please_connect_to_internet), R.string.continue_w);
                                tempDialog.show(getChildFragmentManager(), "");
                            } catch (Exception e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                        }

                        @Override
                        public void onSuccess(RemoteSubscription subscription) {

                            AppLogger.debug(SubscriptionSyncManager.TAG, "Restore Purchase : Success");
                            ((MainActivity) getBaseActivity()).hideLoadingView();
                            PlayerManager playerManager = PlayerManager.getInstance();
                            // Subscription fields are copied into PlayerManager only when sub data
                            // exists and reports a remote subscription; otherwise only a failure
                            // event is logged.
                            if (subscription.getSubData() != null && subscription.getSubData().isRemoteSubscribed()) {
                                AnalyticsTracker.getInstance().logMappedEvent("SettingsAccountRestoreSuccess");
                                playerManager.setRemoteSubscribed(subscription.getSubData().isRemoteSubscribed());
                                playerManager.setRemoteSubscriptionType(subscription.getSubData().getRemoteSubType());
                                playerManager.setRemoteSubscriptionStart(subscription.getSubData().getRemoteSubStart());
                                playerManager.setRemoteSubscriptionFirst(subscription.getSubData().getRemoteSubFirst());
                                playerManager.setRemoteSubscriptionExpiry(subscription.getSubData().getRemoteSubExpiry());
                                playerManager.setRemoteSubscriptionSKU(subscription.getSubData().getRemoteSubSKU());
                            } else {
                                AnalyticsTracker.getInstance().logMappedEvent("SettingsAccountRestoreFail");
                            }
                            // The dialog shows the server message, or the generic restore error
                            // when that message is null or empty, since TextUtils.isEmpty accepts
                            // null.
                            MessageDialogFragment tempDialog = MessageDialogFragment.newInstanceWithText(TextUtils.isEmpty(subscription.getMessage()) ? getString(R.string.an_error_occurrend_while_handling_your_restore_please_try_again_later) : subscription.getMessage(), R.string.continue_w);
                            tempDialog.show(getChildFragmentManager(), "RestorePro");
                            // The same check guards both the continue tap and dismissal, so a
                            // successful restore triggers syncSubscription(false) whichever way
                            // the dialog closes.
                            tempDialog.positiveClickListener = view -> {
                                if (subscription.getSubData() != null && subscription.getSubData().isRemoteSubscribed()) {
                                    SubscriptionSyncManager.getInstance().syncSubscription(false);
                                }
                            };
                            tempDialog.dismissListener = dialogInterface -> {
                                if (subscription.getSubData() != null && subscription.getSubData().isRemoteSubscribed()) {
                                    SubscriptionSyncManager.getInstance().syncSubscription(false);
                                }
                            };
                        }
                    });
                }
                break;
            case PRIVACY_POLICY:
                AnalyticsTracker.getInstance().logMappedEvent("OpenPrivacy");
                // The page address comes from WebUrls and is passed under the "url" extra.
                startActivity(new Intent(getActivity(), WebActivity.class)
                        .putExtra("url", WebUrls.buildPrivacyUrl()));
                break;
            case PRIVACY_TERMS:
                AnalyticsTracker.getInstance().logMappedEvent("OpenTermsOfService");

                startActivity(new Intent(getContext(), WebActivity.class)
                        .putExtra("url", WebUrls.buildTermsUrl()));
                break;


            case APP_RATE:
                AnalyticsTracker.getInstance().logMappedEvent("SettingsRateApp");

                getBaseActivity().openStoreListing();
                break;
            case DEBUG_SUBSCRIBE:
                // Debug-only: stores TEST_LOCAL_SUBSCRIBE as "1" (apply writes it asynchronously),
                // marks the player subscribed and reopens the main activity on the daily tab.
                if (AlrilinApplication.isDebuggable()) {
                    getApp().getPreferences().edit().putString("TEST_LOCAL_SUBSCRIBE", "1").apply();
                    PlayerManager.getInstance().setSubscribed(true);
                    getApp().openMainActivity(getBaseActivity(), R.id.menu_daily);
                }
                break;

            case DEBUG_CANCEL:
                // Reverses the debug subscription: clears the local flag, stores "0", unsubscribes
                // the player and reopens the daily tab.
                if (AlrilinApplication.isDebuggable()) {
                    UserManager.getInstance().setLocalSubscribed(false);
                    getApp().getPreferences().edit().putString("TEST_LOCAL_SUBSCRIBE", "0").apply();
                    PlayerManager.getInstance().setSubscribed(false);
                    getApp().openMainActivity(getBaseActivity(), R.id.menu_daily);
                }
                break;

            case DEBUG_SHOW_ONBOARDING:
                if (AlrilinApplication.isDebuggable()) {
                    startActivity(new Intent(getContext(), OnBoardActivity.class));
                }
                break;
            case DEBUG_ONBOARDING_LIST:
                if (AlrilinApplication.isDebuggable()) {
                    getApp().openProScreen("Gift");
                }
                break;
        }
    }

    @Override
    public void onDeleteClick() {
        AnalyticsTracker.getInstance().logMappedEvent("PressDeleteAccount");
        // The buttons are back then delete, so the destructive action sits on the negative
        // listener. That listener opens the delete-account page in WebActivity with a title and
        // the isDeleteAccountView flag.
        MessageDialogFragment deleteDialog = MessageDialogFragment.newInstance(R.string.deleteaccount_, R.string.areyousuredeleteaccount_, R.string.back, R.string.delete);

        deleteDialog.show(getChildFragmentManager(), "");
        deleteDialog.negativeClickListener = v -> {

            startActivity(new Intent(getBaseActivity(), WebActivity.class)
                    .putExtra("title", getString(R.string.deleteaccount))
                    .putExtra("url", "https://studio.example/brain0_00/d3l3te_g.php?")
                    .putExtra("isDeleteAccountView", true));
        };
        // Once the dialog view exists, its btn2 is coloured red; instanceof is false for a missing
        // view, so a null lookup is skipped.
        deleteDialog.viewCreatedListener = v -> {
            View negativeBtn = v.findViewById(R.id.btn2);
            if (negativeBtn instanceof AppButton) {

                ((AppButton) negativeBtn).setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.colorRed));
            }

        };
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        super.onFocusChanged(hasFocus);
        // Gaining focus scrolls smoothly back to the top, and losing focus jumps there at once, so
        // the list always comes back at row 0.
        if (hasFocus) {
            mBinding.settingsList.smoothScrollToPosition(0);
        } else {
            mBinding.settingsList.scrollToPosition(0);
        }
    }

    @Override
    public void onSystemInsets(int topInset) {
        super.onSystemInsets(topInset);
        // The root takes the system top inset as its top padding, with start, end and bottom at
        // zero; for example, an inset of 80 px pushes the list 80 px down.
        mBinding.getRoot().setPaddingRelative(0, topInset, 0, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here rather than in onCreateView keeps the listener across view recreation;
        // RestoreListener's isFragmentActive and visibility checks stop it acting when no view is
        // shown.
        EventBus.getInstance().register(EventBus.BusEvent.RESTORED_SUBSCRIPTION, mRestoreListener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container.
        mBinding = SettingsBinding.inflate(inflater, container, false);

        // The adapter is given the list view as well as the activity, and setListener(this) routes
        // row taps back to onItemClick and onDeleteClick.
        mAdapter = new SettingsAdapter(getBaseActivity(), mBinding.settingsList);
        mAdapter.setListener(this);
        mBinding.settingsList.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        mBinding.settingsList.setAdapter(mAdapter);
        return mBinding.getRoot();
    }

    @Override
    public void onDestroy() {

        // Unregistering before super.onDestroy means the bus no longer holds this fragment through
        // its listener.
        EventBus.getInstance().unregister(EventBus.BusEvent.RESTORED_SUBSCRIPTION, mRestoreListener);
        super.onDestroy();
    }
}
