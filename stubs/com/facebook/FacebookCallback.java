package com.facebook;

/** Stand-in for the Facebook SDK's FacebookCallback (facebook-core, not served here). */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
