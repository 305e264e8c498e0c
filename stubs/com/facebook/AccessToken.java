package com.facebook;

/**
 * Stand-in for the Facebook SDK's AccessToken (facebook-core, not served here). Nobody is ever
 * logged in to Facebook here, so there is no current token.
 */
public final class AccessToken {
    private final String token;

    private AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return true;
    }
}
