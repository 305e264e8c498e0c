package com.alrilin.android;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.UserManager;
import com.alrilin.android.models.User;
import com.alrilin.android.models.account.RemoteEventLevel;
import com.alrilin.android.models.account.RemoteLevel;
import com.alrilin.android.models.account.RemoteProfile;
import com.alrilin.android.models.account.RemoteScore;
import com.alrilin.android.models.account.RemoteStat;
import com.alrilin.android.models.account.RemoteSubData;
import com.alrilin.android.models.account.RemoteWorkout;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.net.StatusAccountLoader;
import app.net.StatusMessageLoader;
import app.net.SubscriptionLoader;
import app.net.TextLoader;
import app.net.UserLoader;
import callbacks.AccountCallback;
import callbacks.AccountRequestCallback;
import callbacks.AuthCallback;
import callbacks.RestoreCallback;
import callbacks.SignupCallback;
import callbacks.StatusCallback;
import vd.AccountUpdateCallback;
import vd.FetchProfileCallback;
import vd.SubscriptionCallback;

/**
 * The account layer of the application: sign-in, sign-up, password reset, logout, account
 * deletion and the profile and subscription sync. Requests go to the account pages under
 * portal.example/brain0_00/ (WebUrls.appendQueryParams adds the user, subscription and account
 * parameters; login, signup and logout get no account id). Each request runs on one background
 * thread and answers on the main thread; a null answer from the loader counts as no connection.
 */
public abstract class AuthApplication extends GdprApplication {
    private static final String ACCOUNT_URL = "https://portal.example/brain0_00/";
    private final ExecutorService authExecutor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private interface Request<T> {
        T load();
    }

    private interface Answer<T> {
        void onAnswer(T result);
    }

    private <T> void request(Request<T> request, Answer<T> answer) {
        authExecutor.execute(() -> {
            T result = request.load();
            mainHandler.post(() -> answer.onAnswer(result));
        });
    }

    private static String enc(String value) {
        return Uri.encode(value == null ? "" : value);
    }

    private void signIn(String query, AuthCallback callback) {
        request(() -> new UserLoader(ACCOUNT_URL + query).loadUser(), user -> {
            if (user == null || user.getStatus() == null) {
                callback.onFailure();
            } else {
                callback.onSuccess(user);
            }
        });
    }

    public void loginWithEmail(String email, String password, AuthCallback callback) {
        signIn("login.php?type=email&email=" + enc(email) + "&password=" + enc(password), callback);
    }

    public void signInWithEmail(String email, String password, AuthCallback callback) {
        loginWithEmail(email, password, callback);
    }

    public void signInWithGoogle(String id, String name, String email, String imageUrl, AuthCallback callback) {
        signIn("login.php?type=google&id=" + enc(id) + "&name=" + enc(name) + "&email=" + enc(email) + "&image=" + enc(imageUrl), callback);
    }

    public void signInWithFacebook(String id, String name, String email, String imageUrl, AuthCallback callback) {
        signIn("login.php?type=facebook&id=" + enc(id) + "&name=" + enc(name) + "&email=" + enc(email) + "&image=" + enc(imageUrl), callback);
    }

    public void signupWithEmail(String name, String email, String password, SignupCallback callback) {
        request(() -> new StatusAccountLoader(ACCOUNT_URL + "signup.php?name=" + enc(name) + "&email=" + enc(email) + "&password=" + enc(password)).loadStatus(), status -> {
            if (status == null || status.getStatus() == null) {
                callback.onFailure();
            } else {
                callback.onSuccess(status);
            }
        });
    }

    public void requestPasswordReset(String email, AccountRequestCallback callback) {
        request(() -> new StatusMessageLoader(ACCOUNT_URL + "reset_password.php?email=" + enc(email)).loadStatusMessage(), status -> {
            if (status == null || status.getStatus() == null) {
                callback.onNoInternet();
            } else {
                callback.onRequestFailed(status);
            }
        });
    }

    public void deleteAccount(AccountCallback callback) {
        request(() -> new StatusMessageLoader(ACCOUNT_URL + "delete_account.php?").loadStatusMessage(), status -> {
            if (status == null || status.getStatus() == null) {
                callback.onConnectionError();
            } else {
                callback.onResponse(status);
            }
        });
    }

    /**
     * Logs the account out on the server and, on "1", locally too.
     */
    public void logOut(StatusCallback callback) {
        request(() -> new TextLoader(ACCOUNT_URL + "logout.php?").loadText(), result -> {
            String status = result == null ? "0" : result.trim();
            if (status.equals("1")) {
                UserManager.getInstance().logout();
            }
            callback.onStatus(status);
        });
    }

    public void logoutAccount(StatusCallback callback) {
        logOut(callback);
    }

    /**
     * Stores the signed-in account; source names the sign-in method ("email", "google",
     * "facebook").
     */
    public void saveUserSession(User user, String source) {
        UserManager.getInstance().login(user);
        getSharedPreferences(app.utils.ConfigDefaults.PREFS_NAME, MODE_PRIVATE).edit().putString("loginSource", source).apply();
    }

    public void saveLoggedInUser(User user, String source) {
        saveUserSession(user, source);
    }

    public void fetchProfile(FetchProfileCallback callback) {
        request(() -> {
            String text = new TextLoader(ACCOUNT_URL + "get_profile.php?").loadText();
            if (text == null || text.isEmpty() || text.equals("0")) {
                return null;
            }
            try {
                return new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES).readValue(text, RemoteProfile.class);
            } catch (Exception e) {
                return null;
            }
        }, profile -> {
            if (profile == null) {
                callback.onFetchFailed();
            } else {
                callback.onFetchSuccess(profile);
            }
        });
    }

    /**
     * Sends the fetched profile's status back with the subscription update; a parsed answer
     * counts as success. On a log-in the account's progress is first applied to the player.
     */
    public void syncProfile(RemoteProfile account, int status, boolean isNewLogin, SubscriptionCallback callback) {
        if (isNewLogin) {
            applyProfile(account);
        }
        request(() -> new SubscriptionLoader("https://api.example/brain0_00/update_subscription.php?status=" + status + "&new_login=" + (isNewLogin ? 1 : 0)).parseSubscription(), subscription -> {
            if (subscription == null) {
                callback.onSubscriptionFailed();
            } else {
                callback.onSubscriptionSuccess();
            }
        });
    }

    /**
     * The logged-in account's progress, as the server keeps it, on this device's player: its goals,
     * game levels, best and last scores, high scores, workout days, longest streak, Blox event
     * levels, age, gender and the server's subscription record. Levels and last scores take the
     * account's values; best scores, event levels, day counts and the streak only rise.
     */
    private void applyProfile(RemoteProfile account) {
        PlayerManager player = PlayerManager.getInstance();
        if (!account.getGoals().isEmpty()) {
            player.setGoalsArray2(new ArrayList<>(account.getGoals()));
        }
        for (RemoteLevel level : account.getLevels()) {
            player.updateGameLevel(level.getLevel(), level.getGameId());
        }
        for (RemoteStat stat : account.getStats()) {
            player.updateBestScore(stat.getStat(), stat.getGameId());
        }
        for (RemoteStat stat : account.getLastStats()) {
            player.recordGameStat(stat.getStat(), stat.getGameId());
        }
        for (RemoteScore score : account.getScores()) {
            player.addHighScore(score.getScore(), score.getGameId());
        }
        for (RemoteWorkout workout : account.getWorkouts()) {
            // sent as year-month-day, kept as day-month-year
            String[] date = String.valueOf(workout.getDate()).split("-");
            if (date.length == 3) {
                String day = date[2] + "-" + date[1] + "-" + date[0];
                player.recordDayCount(Math.max(workout.getCount(), player.getDayCount(day)), day, 0);
            }
        }
        for (RemoteEventLevel level : account.getEventLevels()) {
            player.updateEventLevel(level.getLevel(), level.getEventId(), level.getGameId());
        }
        player.setMaxStreak(Math.max(player.getMaxStreak(), account.getMaxStreak()));
        if (account.getAge() > 0) {
            UserManager.getInstance().setPlayerAge(account.getAge());
        }
        if (!TextUtils.isEmpty(account.getGender())) {
            UserManager.getInstance().setGender(account.getGender());
        }
        RemoteSubData sub = account.getSubData();
        if (sub != null) {
            player.setRemoteSubscribed(sub.isRemoteSubscribed());
            player.setRemoteSubscriptionType(sub.getRemoteSubType());
            player.setRemoteSubscriptionStart(sub.getRemoteSubStart());
            player.setRemoteSubscriptionFirst(sub.getRemoteSubFirst());
            player.setRemoteSubscriptionExpiry(sub.getRemoteSubExpiry());
            player.setRemoteSubscriptionSKU(sub.getRemoteSubSKU());
        }
        player.savePlayer();
    }

    public void restoreSubscription(RestoreCallback callback) {
        request(() -> new SubscriptionLoader("https://api.example/brain0_00/update_subscription.php?restore=1").parseSubscription(), subscription -> {
            if (subscription == null) {
                callback.onFailure();
            } else {
                callback.onSuccess(subscription);
            }
        });
    }

    public void fetchAccountUpdate(AccountUpdateCallback callback) {
        request(() -> new TextLoader(ACCOUNT_URL + "update_account.php?").loadText(), result -> callback.onAccountUpdated(result == null ? "0" : result.trim()));
    }
}
