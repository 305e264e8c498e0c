package com.mopub.common.privacy;

/**
 * Stand-in for MoPub's PersonalInfoManager (mopub-sdk, not served here). The stand-in SDK hands
 * none out; granting consent records nothing.
 */
public class PersonalInfoManager {
    public void grantConsent() {
    }
}
