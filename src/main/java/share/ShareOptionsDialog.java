/*
 * Offers the share channels as rows of an alert dialog. Tapping a row passes its index to share,
 * which calls the matching share method of the host activity. Any exception that method throws is
 * recorded with Crashlytics instead of reaching the caller.
 */
package share;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lordenex.mindpal.R;
import com.alrilin.android.views.activities.base.BaseActivity;

/**
 * The in-app share dialog: one row per channel, each handing the share to the host activity.
 */
public class ShareOptionsDialog extends DialogFragment {

    // The channels, in the order of the rows.
    private static final String[] CHANNELS = {"Facebook", "Twitter", "WhatsApp", "Telegram", "Viber", "SMS", "Email"};

    public static ShareOptionsDialog newInstance() {
        return new ShareOptionsDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.share_app)
                .setItems(CHANNELS, (dialog, which) -> share(which))
                .create();
    }

    private void share(int channel) {
        // Does nothing when the fragment has no activity or its activity is not a BaseActivity,
        // since the share methods live there.
        if (!(getActivity() instanceof BaseActivity)) return;
        BaseActivity activity = (BaseActivity) getActivity();
        try {
            // The index is the row's position in CHANNELS, so the cases must follow that array's
            // order; index 6, the Email row, falls to default and calls shareAppByEmail.
            switch (channel) {
                case 0: activity.shareFacebook(); break;
                case 1: activity.shareTwitterDefault(); break;
                case 2: activity.shareWhatsapp(); break;
                case 3: activity.shareTelegram(); break;
                case 4: activity.shareViber(); break;
                case 5: activity.shareSms(); break;
                default: activity.shareAppByEmail(); break;
            }
        } catch (Exception e) {
            // e.g. the app of that channel is not installed
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
