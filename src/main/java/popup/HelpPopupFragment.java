/*
 * Shows a full-screen, frameless help dialog whose image, title and text are picked by an integer
 * popup type that newInstance stores in the arguments. onCreateDialog builds the window and hooks
 * the back key to backCallback. onCreateView then inflates the view binding, fills it for types 1
 * to 4 and wires both buttons. Each button dismisses the dialog first and only then calls the
 * matching public listener. Callers should assign primaryClickListener, secondaryClickListener and
 * backCallback before the user can tap, and any of the three may stay null.
 */
package popup;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.lordenex.mindpal.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.databinding.PopupViewNativeBinding;

import app.utils.EventBus;
import app.utils.RandomUtil;

public class HelpPopupFragment extends DialogFragment {
    public View.OnClickListener primaryClickListener;
    public View.OnClickListener secondaryClickListener;

    public EventBus.Listener<Object> backCallback;

    /**
     * dismiss can throw IllegalStateException when the host's state has already been saved. That
     * exception and any other are reported to Crashlytics instead of propagating, so the button
     * handlers go on to run their listeners.
     */
    private void dismissSafely() {
        try {
            dismiss();
        } catch (IllegalStateException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The type goes into the arguments bundle rather than a field so that it comes back when the
     * system recreates the fragment. STYLE_NO_FRAME with theme 0 leaves the look to the Dialog
     * built in onCreateDialog.
     */
    public static HelpPopupFragment newInstance(int popupType) {
        Bundle args = new Bundle();
        args.putInt("popupType", popupType);

        HelpPopupFragment fragment = new HelpPopupFragment();
        fragment.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Reads binding, so it may run only after onCreateView has inflated it.
     */
    private void setupPrimaryButton() {
        binding.primaryButton.setOnClickListener(v -> {
            dismissSafely();
            if (primaryClickListener != null)
                primaryClickListener.onClick(v);
        });
    }

    /**
     * Uses the same order as the primary button, dismiss then listener, and the extra try also
     * reports an exception thrown by the caller's listener.
     */
    private void setupSecondaryButton() {
        binding.secondaryButton.setOnClickListener(v -> {
            try {
                dismissSafely();
                if (secondaryClickListener != null)
                    secondaryClickListener.onClick(v);
            } catch (IllegalStateException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

        });
    }

    /**
     * Assigned in onCreateView and null before that. Both button setup methods depend on it.
     */
    PopupViewNativeBinding binding;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.AlrilinTranslucentPopupTheme);
        // requestFeature must come before any content is set on the window, which is why it runs
        // here, before onCreateView supplies the view.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Only the back key or a button closes the dialog. Touches outside it are ignored.
        dialog.setCanceledOnTouchOutside(false);

        try {
            // This sees back key events down and up, so backCallback runs only on the key-up of a
            // press. Returning false keeps the dialog's default back handling.
            dialog.setOnKeyListener((dialogInterface, i, keyEvent) -> {
                if (KeyEvent.KEYCODE_BACK == i && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    if (backCallback != null) {
                        backCallback.onEvent(null, null);
                    }
                }
                return false;
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        FirebaseCrashlytics.getInstance().setCustomKey("Screen", this.getClass().getSimpleName());
        binding = PopupViewNativeBinding.inflate(inflater, container, false);
        // Types outside 1 to 4 leave the layout's own image and text as they are. Types 2 and 4
        // share the image and title and differ only in the description.
        int popupType = getArguments().getInt("popupType");

        switch (popupType) {
            case 1:
                binding.popupImage.setImageResource(R.drawable.popup_connect_wordpopup);
                binding.alertTitle.setText(R.string.dictionary_popup_title);
                binding.popupLabel.setText(R.string.dictionary_popup_desc);
                break;
            case 2:
                binding.popupImage.setImageResource(R.drawable.connect_drag_popup);
                binding.alertTitle.setText(R.string.drag_popup_title);
                binding.popupLabel.setText(R.string.drag_popup_desc);
                break;
            case 3:
                // 16 dp is converted to pixels for the device density and cast to int. At a
                // density of 2.625 that gives 42, so the tip image is inset by 42 px on every
                // side.
                int v = (int) RandomUtil.dpToPx(binding.getRoot().getContext(), 16);
                binding.popupImage.setPaddingRelative(v, v, v, v);
                binding.popupImage.setImageResource(R.drawable.typos_tip_popup);
                binding.alertTitle.setText(R.string.typo_tip_title);
                binding.popupLabel.setText(R.string.typo_tip_desc);
                break;
            case 4:
                binding.popupImage.setImageResource(R.drawable.connect_drag_popup);
                binding.alertTitle.setText(R.string.drag_popup_title);
                binding.popupLabel.setText(R.string.letters_drag_popup_desc);
                break;
        }

        // The buttons are wired only after binding exists.
        setupPrimaryButton();
        setupSecondaryButton();

        return binding.getRoot();
    }
}
