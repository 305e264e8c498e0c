package io.branch.referral;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Branch's InstallListener (io.branch.sdk.android:library, an attribution service not
 * reached here). The install-referrer broadcast is not reported anywhere: it is ignored.
 */
public class InstallListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
