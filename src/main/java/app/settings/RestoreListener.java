/*
 * Reacts to restore-subscription results on the event bus on behalf of a SettingsFragment, and
 * handles only failures.
 */
package app.settings;

import com.lordenex.mindpal.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.managers.AnalyticsTracker;

import app.dialog2.MessageDialogFragment;
import app.utils.EventBus;

class RestoreListener implements EventBus.Listener<Boolean> {
    final SettingsFragment fragment;

    RestoreListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(EventBus.BusEvent key, Boolean payload) {
        // Acts only on a false payload while the fragment is active and visible and its adapter is
        // mid-restore; a null payload would throw on unboxing.
        if (!payload && fragment.isFragmentActive() && fragment.isVisible() && fragment.mAdapter.isRestoring()) {
            // Posting runs the adapter reset, the list refresh and the error dialog on the list
            // view's UI thread.
            fragment.mBinding.settingsList.post(() -> {
                AnalyticsTracker.getInstance().logMappedEvent("SettingsRestoreFailed");

                fragment.mAdapter.setRestoring(false);
                fragment.mAdapter.notifyDataSetChanged();

                // Showing the dialog can throw once the fragment's state is saved, so the
                // exception is recorded instead of crashing.
                try {
                    MessageDialogFragment tempDialog = MessageDialogFragment.newInstance(R.string.an_error_occurrend_while_handling_your_restore_please_try_again_later);
                    tempDialog.show(fragment.getChildFragmentManager(), MessageDialogFragment.class.getName());
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            });
        }
    }
}
