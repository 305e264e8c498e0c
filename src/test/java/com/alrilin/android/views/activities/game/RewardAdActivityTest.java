package com.alrilin.android.views.activities.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RewardAdActivityTest {

    /**
     * A rewarded video that does not load closes the screen and tells the caller there was no video.
     */
    @Test
    public void adThatFailsToLoadReturnsNoVideo() {
        RewardAdActivity activity = Robolectric.buildActivity(RewardAdActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(RewardAdActivity.REWARD_NO_VIDEO,
                shadow.getResultIntent().getIntExtra(RewardAdActivity.EXTRA_REWARD_STATUS, -1));
    }
}
