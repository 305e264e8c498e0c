package callbacks;

import com.alrilin.android.models.account.RemoteSubscription;

/**
 * Answer of AuthApplication.restoreSubscription.
 */
public interface RestoreCallback {
    void onFailure();

    void onSuccess(RemoteSubscription subscription);
}
