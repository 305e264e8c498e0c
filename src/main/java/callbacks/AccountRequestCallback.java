package callbacks;

import com.alrilin.android.models.StatusWithMessage;

/**
 * Answer of AuthApplication.requestPasswordReset: the server's message, or no connection.
 */
public interface AccountRequestCallback {
    void onNoInternet();

    void onRequestFailed(StatusWithMessage messageObject);
}
