package callbacks;

import com.alrilin.android.models.User;

/**
 * Answer of a sign-in request (AuthApplication.loginWithEmail, signInWithEmail, signInWithGoogle,
 * signInWithFacebook). onFailure means no answer reached the app.
 */
public interface AuthCallback {
    void onSuccess(User user);

    void onFailure();
}
