/*
 * Shows a popup message with a text, an optional title and one or two buttons, set up through a
 * Bundle that the static factories fill. The factories store resource ids or strings under fixed
 * keys, with -1 or null meaning absent. onCreateView reads them back to choose string or resource
 * text, hide the title or second button, and give the first button a default label. Callers set
 * the public listener fields after creating the fragment. Button taps and the back key dismiss the
 * fragment before calling those listeners.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lordenex.mindpal.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.databinding.AlertPopupBinding;

import app.utils.AppConstants;

public class MessageDialogFragment extends DialogFragment {
    /**
     * Holds the popup container's layout params after onCreateView has set their side margins.
     */
    public FrameLayout.LayoutParams layoutParams;
    /**
     * May stay null; the first button still dismisses the dialog without it.
     */
    public View.OnClickListener positiveClickListener;
    public View.OnClickListener negativeClickListener;
    /**
     * Called only from a back press in PopupDialog, not when a button closes the dialog.
     */
    public DialogInterface.OnDismissListener dismissListener;
    /**
     * Receives the root view from onViewCreated, after the text, title and buttons have been set.
     */
    public ViewCreatedListener viewCreatedListener;

    public interface ViewCreatedListener {
        void onViewReady(View view);
    }

    /**
     * Failures of dismiss never propagate: an IllegalStateException is only printed, and any other
     * exception is recorded to Crashlytics.
     */
    private void dismissSafely() {
        try {
            dismiss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception f) {
            FirebaseCrashlytics.getInstance().recordException(f);
        }
    }

    /**
     * Dialog whose back press also dismisses the fragment and then notifies dismissListener,
     * passing this dialog.
     */
    class PopupDialog extends Dialog {
        PopupDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            MessageDialogFragment.this.dismissSafely();
            if (MessageDialogFragment.this.dismissListener != null) {
                MessageDialogFragment.this.dismissListener.onDismiss(this);
            }
        }
    }

    /**
     * The single id becomes the message text resource. newInstance(5) leads to newInstance(-1, 5,
     * -1, -1): no title, message 5, default first button, no second button.
     */
    public static MessageDialogFragment newInstance(int titleTextId) {
        return newInstance(titleTextId, -1);
    }

    /**
     * Despite its name, title is stored as the message resource (textKey) and textId as the first
     * button label.
     */
    public static MessageDialogFragment newInstance(int title, int textId) {
        return newInstance(-1, title, textId, -1);
    }

    /**
     * Maps titleRes to titleKey, titleTextId to textKey, textId to buttonKey and textId2 to
     * buttonKey2. The string keys are stored as null, so the resource ids decide the title and
     * text. Style 2 is DialogFragment.STYLE_NO_FRAME, and theme 0 keeps the default.
     */
    public static MessageDialogFragment newInstance(int titleRes, int titleTextId, int textId, int textId2) {
        Bundle args = new Bundle();
        MessageDialogFragment fragment = new MessageDialogFragment();
        fragment.setStyle(2, 0);
        args.putInt("textKey", titleTextId);
        args.putString("textString", null);
        args.putInt("buttonKey", textId);
        args.putInt("buttonKey2", textId2);
        args.putInt("titleKey", titleRes);
        args.putString("titleStringKey", null);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * titleText is stored as the message string with textKey -1. message becomes the first button
     * label and positiveButton the second. A non-zero titleRes only shows a title because
     * titleStringKey is null.
     */
    public static MessageDialogFragment newInstanceWithTitleText(int titleRes, String titleText, int message, int positiveButton) {
        Bundle args = new Bundle();
        MessageDialogFragment fragment = new MessageDialogFragment();
        fragment.setStyle(2, 0);
        args.putInt("titleKey", titleRes);
        args.putString("titleStringKey", null);
        args.putString("textString", titleText);
        args.putInt("textKey", -1);
        args.putInt("buttonKey", message);
        args.putInt("buttonKey2", positiveButton);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * textRes is used as the first button label. There is no title and no second button.
     */
    public static MessageDialogFragment newInstanceWithText(String titleText, int textRes) {
        return newInstanceWithTitleText(-1, titleText, textRes, -1);
    }

    /**
     * Title and message are both strings. A non-null titleText takes precedence over any title
     * resource in onCreateView.
     */
    public static MessageDialogFragment newInstanceWithTitleAndText(String titleText, String message, int positiveButton, int negativeButton) {
        Bundle args = new Bundle();
        MessageDialogFragment fragment = new MessageDialogFragment();
        fragment.setStyle(2, 0);
        args.putInt("titleKey", -1);
        args.putString("titleStringKey", titleText);
        args.putString("textString", message);
        args.putInt("textKey", -1);
        args.putInt("buttonKey", positiveButton);
        args.putInt("buttonKey2", negativeButton);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before content is set.
        // Flag 1024 is FLAG_FULLSCREEN, and soft input mode 16 is SOFT_INPUT_ADJUST_RESIZE.
        PopupDialog yourDialog = new PopupDialog(getActivity(), R.style.AlrilinTranslucentPopupTheme);
        yourDialog.getWindow().requestFeature(1);
        yourDialog.getWindow().setFlags(1024, 1024);
        yourDialog.getWindow().setSoftInputMode(16);
        return yourDialog;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FirebaseCrashlytics.getInstance().setCustomKey("Screen", getClass().getSimpleName());
        AlertPopupBinding binding = AlertPopupBinding.inflate(inflater, container, false);
        // Phones (not_tablet true) get a minimum width of 80% of baseScale and tablets 65%. With
        // baseScale 1000, that is 800 or 650. The side margins below are 5% or 13%, giving 50 or
        // 130.
        binding.popupContainer.setMinimumWidth(getContext().getResources().getBoolean(R.bool.not_tablet) ? (AppConstants.baseScale * 80) / 100 : (AppConstants.baseScale * 65) / 100);
        this.layoutParams = (FrameLayout.LayoutParams) binding.popupContainer.getLayoutParams();
        int sideMargin = getContext().getResources().getBoolean(R.bool.not_tablet) ? (AppConstants.baseScale * 5) / 100 : (AppConstants.baseScale * 13) / 100;
        this.layoutParams.leftMargin = sideMargin;
        this.layoutParams.rightMargin = sideMargin;
        binding.popupContainer.setLayoutParams(this.layoutParams);
        binding.alertText.setMinimumWidth(getContext().getResources().getBoolean(R.bool.not_tablet) ? (AppConstants.baseScale * 80) / 100 : (AppConstants.baseScale * 65) / 100);
        // textKey -1 selects the string argument. Otherwise the stored id is treated as a string
        // resource.
        if (getArguments().getInt("textKey") == -1) {
            binding.alertText.setText(getArguments().getString("textString"));
        } else {
            binding.alertText.setText(getArguments().getInt("textKey"));
        }
        // A title string wins over a title resource. With neither, the title is hidden (8 is
        // View.GONE).
        if (getArguments().getString("titleStringKey") != null) {
            binding.alertTitle.setText(getArguments().getString("titleStringKey"));
        } else if (getArguments().getInt("titleKey") != -1) {
            binding.alertTitle.setText(getArguments().getInt("titleKey"));
        } else {
            binding.alertTitle.setVisibility(8);
        }
        // The first button is always shown, falling back to the continue_w label. Both branches
        // dismiss first and then call positiveClickListener.
        if (getArguments().getInt("buttonKey") != -1) {
            binding.button1.setText(getArguments().getInt("buttonKey"));
            binding.button1.setOnClickListener(v -> {
                dismissSafely();
                if (this.positiveClickListener != null) {
                    this.positiveClickListener.onClick(v);
                }
            });
        } else {
            binding.button1.setText(R.string.continue_w);
            binding.button1.setOnClickListener(v2 -> {
                dismissSafely();
                if (this.positiveClickListener != null) {
                    this.positiveClickListener.onClick(v2);
                }
            });
        }
        // Without a second label, the second button is hidden, so negativeClickListener can never
        // fire.
        if (getArguments().getInt("buttonKey2") != -1) {
            binding.button2.setText(getArguments().getInt("buttonKey2"));
            binding.button2.setOnClickListener(v3 -> {
                dismissSafely();
                if (this.negativeClickListener != null) {
                    this.negativeClickListener.onClick(v3);
                }
            });
        } else {
            binding.button2.setVisibility(8);
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (this.viewCreatedListener != null) {
            this.viewCreatedListener.onViewReady(view);
        }
    }
}
