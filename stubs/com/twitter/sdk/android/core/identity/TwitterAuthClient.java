package com.twitter.sdk.android.core.identity;

import android.content.Intent;

/**
 * Stand-in for Twitter Kit's TwitterAuthClient (twitter-core, not served here). No Twitter sign-in
 * is ever started, so an activity result handed to it is ignored.
 */
public class TwitterAuthClient {
    /** The request code Twitter Kit's sign-in activity uses. */
    private static final int REQUEST_CODE = 140;

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
