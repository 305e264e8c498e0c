package callbacks;

/**
 * Answer of AuthApplication.logOut and logoutAccount: the server's status text, "1" on success.
 */
public interface StatusCallback {
    void onStatus(String status);
}
