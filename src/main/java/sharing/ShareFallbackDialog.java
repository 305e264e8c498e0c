/*
 * Shows a share message and its link in an alert dialog. newInstance stores both in the arguments
 * bundle, onCreateDialog joins them, and the positive button sends the joined text through the
 * system chooser.
 */
package sharing;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lordenex.mindpal.R;

/**
 * Shown when the chosen share app is missing: it shows the message with the link and offers the
 * system share sheet instead.
 */
public class ShareFallbackDialog extends DialogFragment {
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_URL = "url";

    public static ShareFallbackDialog newInstance(String message, String url) {
        ShareFallbackDialog dialog = new ShareFallbackDialog();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_URL, url);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Message and link are joined by one newline, so they show as two lines; a missing
        // argument appears as the word null through String.format.
        final String text = String.format("%s\n%s", requireArguments().getString(ARG_MESSAGE), requireArguments().getString(ARG_URL));
        // The shown text is also the plain-text ACTION_SEND extra, so the chosen app receives
        // message and link together; the negative button only dismisses the dialog.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.share_app)
                .setMessage(text)
                .setPositiveButton(R.string.more_app_share, (dialog, which) -> startActivity(Intent.createChooser(
                        new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), getString(R.string.share_app))))
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
