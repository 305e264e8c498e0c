package vd;

/**
 * Answer of the account update request (AuthApplication.fetchAccountUpdate): the server's result
 * text, "1" on success.
 */
public interface AccountUpdateCallback {
    void onAccountUpdated(String result);
}
