package com.facebook.share;

/**
 * Stand-in for the Facebook SDK's Sharer (facebook-share, not served here): the type of a share
 * result. The stand-in share dialog never completes a share, so no Result is made.
 */
public interface Sharer {

    final class Result {
        private Result() {
        }
    }
}
