/*
 * Passes each received broadcast to a new Branch InstallListener; the overridden
 * CampaignTrackingReceiver onReceive is never called.
 */
package com.alrilin.android.managers;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

import io.branch.referral.InstallListener;

public class CustomInstallerListener extends CampaignTrackingReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        InstallListener listener = new InstallListener();
        listener.onReceive(context, intent);
    }
}
