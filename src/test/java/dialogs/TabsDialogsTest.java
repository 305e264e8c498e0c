/*
 * Opens the delete-account confirm dialog and a help popup inside a minimal themed activity, then
 * checks what each one shows. The confirm test shows the support dialog fragment and sets its
 * contentBinder and positiveAction before idling the main looper. The show transaction runs only
 * at that idle, after both are set. The help popup goes through the platform fragment manager,
 * whose pending transactions are run at once.
 */
package dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.lordenex.mindpal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import popup.HelpPopupFragment;

/**
 * The delete-account confirm dialog and a game help popup, opened as their screens open them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TabsDialogsTest {

    /**
     * setTheme runs before super.onCreate because AppCompatActivity needs an AppCompat theme in
     * place when it creates its views.
     */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void confirmDialogShowsItsContentAndRunsTheConfirmAction() {
        // setup() drives the activity through create, start and resume, so fragments can be shown
        // on it.
        FragmentActivity activity = Robolectric.buildActivity(Host.class).setup().get();
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newConfirmDialog(
                R.string.deleteaccount, R.string.pleasetypedelete, R.string.back, R.string.delete);
        // A one-element array acts as a mutable flag that the lambda can set.
        boolean[] confirmed = {false};
        dialog.show(activity.getSupportFragmentManager(), "");
        dialog.contentBinder = view -> view.findViewById(R.id.input_container).setVisibility(View.VISIBLE);
        dialog.positiveAction = v -> confirmed[0] = true;
        // Runs the queued show transaction and the dialog's view creation.
        ShadowLooper.idleMainLooper();

        // getRootView climbs from the button to the top of the dialog window, so the next lookup
        // searches the whole dialog.
        View content = dialog.getDialog().findViewById(R.id.confirm_button).getRootView();
        TextView confirm = dialog.getDialog().findViewById(R.id.confirm_button);
        assertEquals(activity.getString(R.string.delete), confirm.getText().toString());
        // This is only VISIBLE if contentBinder ran on the dialog's view.
        assertEquals(View.VISIBLE, content.findViewById(R.id.input_container).getVisibility());

        confirm.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(confirmed[0]);
        // After the positive action the fragment is no longer added, meaning the dialog dismissed
        // itself.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void helpPopupShowsTheCardOfItsType() {
        android.app.Activity activity = Robolectric.buildActivity(Host.class).setup().get();
        HelpPopupFragment popup = HelpPopupFragment.newInstance(3);
        popup.show(activity.getFragmentManager(), "help");
        // Runs the show commit synchronously, so getDialog() is non-null on the next line.
        activity.getFragmentManager().executePendingTransactions();

        TextView title = popup.getDialog().findViewById(R.id.alert_title);
        assertEquals(activity.getString(R.string.typo_tip_title), title.getText().toString());
    }
}
