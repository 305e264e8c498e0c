package callbacks;

import com.alrilin.android.models.StatusWithAccount;

/**
 * Answer of AuthApplication.signupWithEmail. onFailure means no answer reached the app.
 */
public interface SignupCallback {
    void onSuccess(StatusWithAccount statusWithAccount);

    void onFailure();
}
