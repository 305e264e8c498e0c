package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.UserManager;
import com.alrilin.android.views.activities.app.MainActivity;
import com.alrilin.android.views.activities.app.StartupActivity;
import com.alrilin.android.views.activities.subscription.ProActivity;
import com.lordenex.mindpal.R;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.databinding.AlertPopupBinding;
import app.databinding.MainScreenBinding;
import app.dialog2.MessageDialogFragment;
import backend.BackendServer;

/**
 * The store as the Pro screen reaches it: the billing stand-in lists the products the app asks for
 * and makes no purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    /**
     * A stored user's start loads the server's config, which connects the store. Settings'
     * "Upgrade to Pro" opens the Pro screen with the store's monthly price; a tap on it goes to the
     * store, which makes no purchase: the screen says so and the player stays unpaid.
     */
    @Test
    public void aBuyTapOnTheProScreenEndsUnpaidAndTheScreenSaysSo() throws Exception {
        BackendServer backend = BackendServer.start();
        // The test starts the server itself, with no @Before or @After, so the finally block stops
        // it even when an assertion fails.
        try {
            // Setting the user id before startup is what makes this a stored user's start.
            UserManager.getInstance().setUserId("1234");
            AlrilinApplication app = (AlrilinApplication) RuntimeEnvironment.getApplication();
            StartupActivity start = Robolectric.buildActivity(StartupActivity.class).setup().get();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
            // The manager may still be null here, so it is checked before isServiceReady is
            // called.
            waitFor(() -> app.getBillingManager() != null && app.getBillingManager().isServiceReady());

            main.findViewById(R.id.menu_profile).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = main.findViewById(R.id.settings_recycler);
            // A RecyclerView creates its rows only during layout, so the list is measured and laid
            // out at a fixed 1080 by 4000 before its children are read; the tall height gives room
            // for the rows.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            String upgrade = main.getString(R.string.more_pro_upgrade);
            // Clicks each row whose title equals the upgrade string; contentEquals compares it
            // with the TextView's CharSequence directly.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.menu_item_title);
                if (title != null && upgrade.contentEquals(title.getText())) {
                    list.getChildAt(i).performClick();
                }
            }
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(ProActivity.class.getName(), opened.getComponent().getClassName());
            ProActivity pro = Robolectric.buildActivity(ProActivity.class, opened).setup().get();
            // The Pro screen's root, the first child of the content frame, is data-bound, and its
            // binding gives direct access to the buttons and the price text.
            MainScreenBinding plans = DataBindingUtil.getBinding(((ViewGroup) pro.findViewById(android.R.id.content)).getChildAt(0));
            // Waits for the buy button to become enabled before the price text is read.
            waitFor(plans.secondaryButton::isEnabled);
            assertEquals("$1.00", plans.detailText.getText().toString());

            plans.secondaryButton.performClick();
            // The dialog is added with its class name as its tag, so it is looked up by that name.
            waitFor(() -> pro.getSupportFragmentManager().findFragmentByTag(MessageDialogFragment.class.getName()) != null);
            MessageDialogFragment told = (MessageDialogFragment) pro.getSupportFragmentManager().findFragmentByTag(MessageDialogFragment.class.getName());
            AlertPopupBinding dialog = DataBindingUtil.getBinding(told.getView());
            assertEquals(pro.getString(R.string.pro_purchase_not_made), dialog.alertText.getText().toString());
            assertFalse(PlayerManager.getInstance().isSubscribed());
            assertFalse(pro.isFinishing());
        } finally {
            backend.stop();
        }
    }

    /**
     * Polls up to 300 times, 50 ms apart (about 15 seconds), idling the main looper between tries
     * so posted callbacks run. Unlike ScoresTest's version, it fails with "timed out" if the
     * condition never holds.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
