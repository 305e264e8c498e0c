/*
 * Shows a frameless, full-screen, modal alert popup with an optional title, an optional message, a
 * primary button and an optional secondary button. The static factories pack resource ids and
 * strings into the argument bundle, using -1 for an absent id and null for an absent string.
 * onCreateView reads them back, preferring a string over an id and hiding any view that has
 * neither. Callers set the public listener fields after creating the fragment; the
 * alternative-named fields must be set before onCreateView copies them into any unset primary,
 * secondary or cancel field. A button tap dismisses and then calls its listener, releasing the
 * back key calls cancelCallback, and showing the dialog calls showCallback.
 */
package app.dialog2;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.lordenex.mindpal.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.databinding.AlertPopupBinding;

import app.utils.AppConstants;
import app.utils.EventBus;

public class AlertDialogFragment extends DialogFragment {
    /**
     * Holds popupContainer's params once onCreateView has set the side margins; it is null before
     * that.
     */
    public FrameLayout.LayoutParams layoutParams;
    /**
     * These are read at tap time, so they can be set at any point before the tap; when null, a tap
     * only dismisses.
     */
    public View.OnClickListener primaryClickListener, secondaryClickListener;
    /**
     * Both are invoked with two null arguments: cancelCallback on back key release, showCallback
     * when the dialog is shown.
     */
    public EventBus.Listener cancelCallback, showCallback;
    /**
     * Assigned in onCreateView, so it is null before the view exists.
     */
    AlertPopupBinding binding;

    /**
     * Passes -1 for both the title and the secondary button, so neither is shown.
     */
    public static AlertDialogFragment createWithTextRes(int messageRes, int buttonRes) {
        return createWithResIds(-1, messageRes, buttonRes, -1);
    }

    /**
     * A -1 title or message hides that view, a -1 primary label falls back to the continue_w
     * string, and a -1 secondary label hides the second button.
     */
    public static AlertDialogFragment createWithResIds(int titleRes, int messageRes, int buttonRes, int secondaryButtonRes) {
        Bundle bundle = new Bundle();

        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.setStyle(STYLE_NO_FRAME, 0);

        bundle.putInt("textKey", messageRes);
        // The string is null so the message comes from textKey; if that is also -1, the message is
        // hidden.
        bundle.putString("textString", null);
        bundle.putInt("buttonKey", buttonRes);
        bundle.putInt("buttonKey2", secondaryButtonRes);
        bundle.putInt("titleKey", titleRes);
        bundle.putString("titleStringKey", null);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * textKey is -1, so a null alertText leaves the message hidden.
     */
    public static AlertDialogFragment createWithTitleResAndText(int titleRes, String alertText, int buttonRes, int secondaryButtonRes) {
        Bundle bundle = new Bundle();

        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.setStyle(STYLE_NO_FRAME, 0);

        bundle.putInt("titleKey", titleRes);
        bundle.putString("titleStringKey", null);
        bundle.putString("textString", alertText);
        bundle.putInt("textKey", -1);
        bundle.putInt("buttonKey", buttonRes);
        bundle.putInt("buttonKey2", secondaryButtonRes);

        fragment.setArguments(bundle);

        return fragment;
    }

    public static AlertDialogFragment createWithText(String text, int buttonRes) {
        return createWithTitleResAndText(-1, text, buttonRes, -1);
    }

    /**
     * With titleKey at -1, a null title hides the title view and a null message hides the message
     * view.
     */
    public static AlertDialogFragment createWithTitleAndText(String title, String message, int buttonRes, int secondaryButtonRes) {
        Bundle bundle = new Bundle();

        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.setStyle(STYLE_NO_FRAME, 0);

        bundle.putInt("titleKey", -1);
        bundle.putString("titleStringKey", title);
        bundle.putString("textString", message);
        bundle.putInt("textKey", -1);
        bundle.putInt("buttonKey", buttonRes);
        bundle.putInt("buttonKey2", secondaryButtonRes);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.AlrilinTranslucentPopupTheme);

        // The no-title feature has to be requested before the dialog gets content, which only
        // happens later once the fragment's view is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Outside touches are ignored, so the popup closes only by a button or the back key.
        dialog.setCanceledOnTouchOutside(false);

        try {
            // The lambdas read the callback fields when events fire rather than when they are
            // registered.
            AlertDialogFragment			fragment = this;

            dialog.setOnKeyListener((di, keyCode, event) -> {
                // Checking ACTION_UP alone gives one call per press instead of one for down and
                // one for up.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (fragment.cancelCallback != null) {
                        fragment.cancelCallback.onEvent(null, null);
                    }
                }

                // Returning false leaves the key to the dialog's default handling, so back still
                // cancels it after the callback.
                return false;
            });

            dialog.setOnShowListener(di -> {
                if (fragment.showCallback != null) {
                    fragment.showCallback.onEvent(null, null);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            // A failure while installing listeners is printed and recorded, and the dialog is
            // still returned without them.
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Tags crash reports with the class's simple name.
        FirebaseCrashlytics.getInstance().setCustomKey("Screen", getClass().getSimpleName());
        // Must run before the button listeners and back key handling use the primary fields.
        applyListenerNames();
        binding = AlertPopupBinding.inflate(inflater, container, false);

        // Integer arithmetic: with baseScale 1000 the margin is 50 when not_tablet is true and 130
        // otherwise.
        int dialogMargin = getResources().getBoolean(R.bool.not_tablet) ? AppConstants.baseScale * 5 / 100 : AppConstants.baseScale * 13 / 100;

        // With baseScale 1000 the minimum width is 800 when not_tablet is true and 650 otherwise;
        // the message text below gets the same width.
        binding.popupContainer.setMinimumWidth(getResources().getBoolean(R.bool.not_tablet) ? AppConstants.baseScale * 80 / 100 : AppConstants.baseScale * 65 / 100);
        // The cast relies on popupContainer's params being FrameLayout.LayoutParams in the
        // inflated layout.
        layoutParams = (FrameLayout.LayoutParams) binding.popupContainer.getLayoutParams();
        layoutParams.leftMargin = dialogMargin;
        layoutParams.rightMargin = dialogMargin;
        binding.popupContainer.setLayoutParams(layoutParams);
        binding.alertText.setMinimumWidth(getResources().getBoolean(R.bool.not_tablet) ? AppConstants.baseScale * 80 / 100 : AppConstants.baseScale * 65 / 100);

        // For example, createWithText("Saved", id) sets "Saved" here, while createWithTextRes(id,
        // b) skips the null string and uses the id.
        if (getArguments().getString("textString") != null) {
            binding.alertText.setText(getArguments().getString("textString"));
        } else if (getArguments().getInt("textKey") != -1) {
            binding.alertText.setText(getArguments().getInt("textKey"));
        } else {
            binding.alertText.setVisibility(View.GONE);
        }

        // Follows the message's order: string first, then resource id, else hidden.
        if (getArguments().getString("titleStringKey") != null) {
            binding.alertTitle.setText(getArguments().getString("titleStringKey"));
        } else if (getArguments().getInt("titleKey") != -1) {
            binding.alertTitle.setText(getArguments().getInt("titleKey"));
        } else {
            binding.alertTitle.setVisibility(View.GONE);
        }

        if (getArguments().getInt("buttonKey") != -1) {
            binding.button1.setText(getArguments().getInt("buttonKey"));
            // An IllegalStateException from dismiss is ignored and any other exception is
            // recorded; either way the listener still runs.
            binding.button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // As in the branch below and the secondary button, the listener runs
                        // even if dismiss throws.
                        dismiss();
                    } catch (IllegalStateException ex) {
                    } catch (Exception ex) {
                        FirebaseCrashlytics.getInstance().recordException(ex);
                    }

                    if (primaryClickListener != null) {
                        primaryClickListener.onClick(v);
                    }
                }
            });
        } else {
            // A -1 label still leaves a visible primary button, labelled with continue_w.
            binding.button1.setText(R.string.continue_w);
            binding.button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dismiss();
                    } catch (IllegalStateException ex) {
                    } catch (Exception ex) {
                        FirebaseCrashlytics.getInstance().recordException(ex);
                    }

                    if (primaryClickListener != null) {
                        primaryClickListener.onClick(v);
                    }
                }
            });
        }

        // When hidden, secondaryClickListener can never be called.
        if (getArguments().getInt("buttonKey2") != -1) {
            binding.button2.setText(getArguments().getInt("buttonKey2"));
            binding.button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dismiss();
                    } catch (IllegalStateException ex) {
                    } catch (Exception ex) {
                        FirebaseCrashlytics.getInstance().recordException(ex);
                    }

                    if (secondaryClickListener != null) {
                        secondaryClickListener.onClick(v);
                    }
                }
            });
        } else {
            binding.button2.setVisibility(View.GONE);
        }

        // The dialog from onCreateDialog shows this root as its content.
        return binding.getRoot();
    }

    // The names some game screens use for the same popups and listeners.

    /**
     * Set by callers in place of primaryClickListener, secondaryClickListener and cancelCallback;
     * onCreateView takes them over when those are not set.
     */
    public View.OnClickListener positiveListener, closeListener;
    /**
     * Copied into cancelCallback, so it runs on back key release.
     */
    public EventBus.Listener resultListener;

    /**
     * Only null fields are filled, so the primary names win when both are set.
     */
    private void applyListenerNames() {
        if (primaryClickListener == null) primaryClickListener = positiveListener;
        if (secondaryClickListener == null) secondaryClickListener = closeListener;
        if (cancelCallback == null) cancelCallback = resultListener;
    }

    /**
     * These factories delegate to the create methods with the same arguments.
     */
    public static AlertDialogFragment newInstance(int messageRes, int buttonRes) {
        return createWithTextRes(messageRes, buttonRes);
    }

    public static AlertDialogFragment newInstance(String text, int buttonRes) {
        return createWithText(text, buttonRes);
    }

    public static AlertDialogFragment newAlertInstance(int messageRes, int buttonRes) {
        return createWithTextRes(messageRes, buttonRes);
    }

    public static AlertDialogFragment newMessageInstance(int titleRes, String text, int buttonRes, int secondaryButtonRes) {
        return createWithTitleResAndText(titleRes, text, buttonRes, secondaryButtonRes);
    }

    public static AlertDialogFragment newConfirmInstance(int titleRes, int messageRes, int buttonRes, int secondaryButtonRes) {
        return createWithResIds(titleRes, messageRes, buttonRes, secondaryButtonRes);
    }
}
