package com.mopub.common;

import com.mopub.common.privacy.PersonalInfoManager;

/**
 * Stand-in for the MoPub SDK (com.mopub:mopub-sdk, discontinued and not served here). The SDK is
 * never initialized, so there is no personal-information manager (null, as the real SDK answers
 * before initialization) and no personal information may be collected.
 */
public class MoPub {

    private MoPub() {
    }

    public static PersonalInfoManager getPersonalInformationManager() {
        return null;
    }

    public static boolean canCollectPersonalInformation() {
        return false;
    }
}
