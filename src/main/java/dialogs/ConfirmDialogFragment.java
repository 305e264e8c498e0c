package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import databinding.DialogDeleteAccountBinding;

/**
 * A confirm dialog (title, message, a back button and a confirm button) or an info dialog
 * (message and one button). Its content is the delete-account dialog layout: an input container,
 * hidden until the content binder shows it, and the confirm button. Resource ids of -1 mean
 * "not set".
 */
public class ConfirmDialogFragment extends DialogFragment {

    /**
     * Called with the dialog's content view once it is built, to add to it.
     */
    public interface ContentBinder {
        void bind(View dialogView);
    }

    /**
     * Not kept in the arguments: a fragment recreated by the system starts with them null.
     */
    public ContentBinder contentBinder;
    public View.OnClickListener positiveAction;

    public static ConfirmDialogFragment newConfirmDialog(int titleId, int messageId, int negativeTextId, int positiveTextId) {
        return newInstance(titleId, messageId, negativeTextId, positiveTextId);
    }

    public static ConfirmDialogFragment newInfoDialog(int messageId, int buttonTextId) {
        return newInstance(-1, messageId, -1, buttonTextId);
    }

    private static ConfirmDialogFragment newInstance(int titleId, int messageId, int negativeTextId, int positiveTextId) {
        Bundle args = new Bundle();
        args.putInt("title", titleId);
        args.putInt("message", messageId);
        args.putInt("negative", negativeTextId);
        args.putInt("positive", positiveTextId);
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        DialogDeleteAccountBinding binding = DialogDeleteAccountBinding.inflate(LayoutInflater.from(requireContext()), null, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setView(binding.getRoot());
        if (args.getInt("title") != -1) builder.setTitle(args.getInt("title"));
        if (args.getInt("message") != -1) builder.setMessage(args.getInt("message"));
        if (args.getInt("negative") != -1) builder.setNegativeButton(args.getInt("negative"), (dialog, which) -> dismiss());

        binding.confirmButton.setText(args.getInt("positive"));
        binding.confirmButton.setOnClickListener(v -> {
            if (positiveAction != null) positiveAction.onClick(v);
            dismiss();
        });

        if (contentBinder != null) contentBinder.bind(binding.getRoot());
        return builder.create();
    }
}
