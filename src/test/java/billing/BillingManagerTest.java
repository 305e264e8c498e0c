package billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.UserManager;
import com.android.billingclient.api.Purchase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Waits in src/test/pending until BillingManager is in the build (it needs IabBaseApplication
 * and ProActivity of the Android part); then it moves to src/test/java.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    @Test
    public void theBillingStandInLeavesThePlayerUnpaid() {
        AlrilinApplication app = (AlrilinApplication) RuntimeEnvironment.getApplication();
        UserManager.getInstance().init(app);
        PlayerManager pm = PlayerManager.getInstance();
        pm.init(app);
        pm.createNewPlayer();

        final boolean[] ready = {false};
        final List<?>[] restored = {null};
        BillingManager billing = new BillingManager(app, new BillingManager.BillingListener() {
            @Override public void onReady() { ready[0] = true; }
            @Override public void onPurchasesRestored(List<Purchase> purchases) { restored[0] = purchases; }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ready[0]);
        assertTrue(billing.isServiceReady());
        assertNotNull(restored[0]);
        assertTrue(restored[0].isEmpty());
        assertFalse(pm.isSubscribed());
        assertFalse(UserManager.getInstance().isLocalSubscribed());
    }
}
