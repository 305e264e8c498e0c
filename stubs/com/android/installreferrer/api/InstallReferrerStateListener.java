package com.android.installreferrer.api;

/** Stand-in for the Play Install Referrer state listener (installreferrer, not served here). */
public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
