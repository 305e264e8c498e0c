package callbacks;

import com.alrilin.android.models.StatusWithMessage;

/**
 * Answer of an account request (AuthApplication.deleteAccount): the server's status and message,
 * or a connection error.
 */
public interface AccountCallback {
    void onConnectionError();

    void onResponse(StatusWithMessage status);
}
