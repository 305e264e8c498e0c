package com.android.installreferrer.api;

/**
 * Stand-in for the Play Install Referrer details (installreferrer, not served here). The stand-in
 * client never connects, so none is handed out.
 */
public class ReferrerDetails {
    private final String installReferrer;

    public ReferrerDetails(String installReferrer) {
        this.installReferrer = installReferrer;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }
}
