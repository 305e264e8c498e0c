/*
 * newInstance stores the popup type and theme index as fragment arguments, which are kept when the
 * fragment is recreated. onCreateDialog builds a fullscreen window without a title, and
 * onCreateView inflates the tutorial layout and fills it from those arguments and the current
 * event level. Two public hooks report how the popup closed: resultListener receives the type on a
 * back-key release, and clickListener runs after the button. The hooks are plain fields, not
 * arguments, so they must be set before showing, and a recreated fragment starts without them.
 */
package dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.alrilin.gdx.utils.AssetCache;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lordenex.blox.android.model.event.Level;
import com.lordenex.mindpal.R;

import app.databinding.BloxPopupTutorialBinding;
import app.theme.EventManager;
import app.theme.ThemeColors;
import app.utils.EventBus;

/**
 * The Blox tutorial popup shown over an event level the first time it has mailboxes (type 1) or
 * frozen cells (type 2): the piece's picture with the level's own name and text, on the theme's
 * popup colour, and one button.
 */
public class ChoiceDialog extends DialogFragment {
    /**
     * Any type other than TYPE_FROZEN shows the mailbox picture, so a value outside these two also
     * falls back to mailboxes.
     */
    public static final int TYPE_MAILBOX = 1;
    public static final int TYPE_FROZEN = 2;

    /**
     * Called after the button closed the popup.
     */
    public View.OnClickListener clickListener;
    /**
     * Called when the back key closes the popup.
     */
    public EventBus.Listener resultListener;
    BloxPopupTutorialBinding binding;

    public static ChoiceDialog newInstance(int type, int theme) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("theme", theme);

        ChoiceDialog fragment = new ChoiceDialog();
        // STYLE_NO_FRAME with theme 0 leaves the look to the dialog built in onCreateDialog.
        fragment.setStyle(STYLE_NO_FRAME, 0);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.AlrilinTranslucentPopupTheme);
        // requestFeature must come before the window gets any content, so it is done here, before
        // onCreateView inflates the layout.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Only the back key or the button can close the popup.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener((di, keyCode, event) -> {
            // Reacting only to the key-up means one back press reports once, not on both down and
            // up; with no resultListener set, nothing is reported.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                    && resultListener != null) {
                resultListener.onEvent(null, getArguments().getInt("type"));
            }
            // Returning false leaves the key unconsumed, so the dialog's own back handling still
            // cancels it after the listener ran.
            return false;
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Tags later crash reports with this class's name as the current screen.
        FirebaseCrashlytics.getInstance().setCustomKey("Screen", getClass().getSimpleName());
        binding = BloxPopupTutorialBinding.inflate(inflater);

        int theme = getArguments().getInt("theme");
        // The theme's popup colour goes through a hex string so Color.parseColor can turn it into
        // a colour int; a string it cannot parse would throw IllegalArgumentException.
        binding.rootLayout.setBackgroundColor(Color.parseColor(ThemeColors.toHexString(ThemeColors.popupBackgroundColor(theme))));

        String picture = getArguments().getInt("type") == TYPE_FROZEN
                ? AssetCache.AssetPaths.bloxIce : AssetCache.AssetPaths.bloxMailbox;
        binding.tutorialImage.setImageURI(Uri.parse("asset:///" + picture));

        Level level = EventManager.getSharedInstance().getCurrentLevel();
        // With no current level the title and body keep whatever text the layout defines.
        if (level != null) {
            binding.titleText.setText(level.getLevelName());
            binding.bodyText.setText(level.getLevelBody());
        }

        binding.closeButton.setText(R.string.continue_w);
        binding.closeButton.setOnClickListener(v -> {
            // dismiss throws IllegalStateException when called after the activity saved its state;
            // that case is ignored, other exceptions are recorded to Crashlytics, and in both
            // cases clickListener still runs.
            try {
                dismiss();
            } catch (IllegalStateException ex) {
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        });
        return binding.getRoot();
    }
}
