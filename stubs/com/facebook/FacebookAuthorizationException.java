package com.facebook;

/** Stand-in for the Facebook SDK's FacebookAuthorizationException (facebook-core, not served here). */
public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
