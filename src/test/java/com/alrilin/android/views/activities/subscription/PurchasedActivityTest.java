/*
 * Checks how PurchasedActivity reacts to the subscription state held by the shared PlayerManager
 * singleton. Each test sets that state before building the activity, because the singleton carries
 * over between tests. Without a subscription the activity finishes during setup and never gets a
 * binding. With subscription type 3 it stays open and its bottom text shows the "lasts forever"
 * string.
 */
package com.alrilin.android.views.activities.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alrilin.android.managers.PlayerManager;
import com.lordenex.mindpal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchasedActivityTest {

    @Test
    public void withoutASubscriptionNoSuccessPageIsShown() {
        // This must be set before buildActivity, because setup() runs the activity's creation, and
        // that is where the choice to finish is already made.
        PlayerManager.getInstance().setSubscribed(false);
        PurchasedActivity page = Robolectric.buildActivity(PurchasedActivity.class).setup().get();
        assertTrue(page.isFinishing());
        // A null binding shows the activity finished before it assigned its view binding.
        assertNull(page.binding);
    }

    @Test
    public void aLifetimeSubscriberReadsThatItLastsForever() {
        PlayerManager player = PlayerManager.getInstance();
        player.setSubscribed(true);
        // The value is the type this test's name calls lifetime; the bottom text is checked
        // against it right after setup().
        player.setSubscriptionType2(3);
        PurchasedActivity page = Robolectric.buildActivity(PurchasedActivity.class).setup().get();
        assertFalse(page.isFinishing());
        assertEquals(page.getString(R.string.your_subscription_lasts_forever), page.binding.bottomTextView.getText().toString());
    }
}
