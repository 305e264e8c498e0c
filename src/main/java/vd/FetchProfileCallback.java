package vd;

import com.alrilin.android.models.account.RemoteProfile;

/**
 * Answer of the profile fetch (AuthApplication.fetchProfile).
 */
public interface FetchProfileCallback {
    void onFetchSuccess(RemoteProfile account);

    void onFetchFailed();
}
