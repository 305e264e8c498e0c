/*
 * Reconciles the user's subscription between the server profile and the locally stored purchase,
 * and builds a hashed query string that identifies the account. fetchProfile asks the application
 * for the remote profile, marks the manager ready and, for a status of 1 or more, hands the
 * profile to syncProfile, whose outcome is posted as a FETCH_ACCOUNT event and may trigger an
 * account update and a player save. syncSubscription picks the better of the local and remote
 * subscriptions, copies it into PlayerManager, saves it, and has the application update, refresh
 * or reopen the main screen. setContext must be called before buildAccountQuery or
 * syncSubscription, which read context before any check; checkDailyWorkout restores or builds
 * today's games.
 */
package com.alrilin.android.managers;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import com.alrilin.android.AuthApplication;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.models.account.RemoteProfile;

import java.util.Date;

import vd.AccountUpdateCallback;
import vd.FetchProfileCallback;
import vd.SubscriptionCallback;

import app.links.WebUrls;
import app.utils.AppLogger;
import app.utils.DateUtils;
import app.utils.EventBus;

public class SubscriptionSyncManager {
    public static final String TAG = "s";
    /**
     * Set through setContext; buildAccountQuery and the first application call in syncSubscription
     * use it without a null check.
     */
    private Context context;

    private static SubscriptionSyncManager instance = new SubscriptionSyncManager();


    private void requestAccountUpdate(final Context context) {
        ((AuthApplication) context.getApplicationContext())
                .fetchAccountUpdate(new AccountUpdateCallback() {
                    @Override
                    public void onAccountUpdated(String result) {
                        // Only a result of exactly "1" stores updateAccountSuccess=1 in
                        // preferences; any other result leaves it unchanged.
                        if (result.equals("1"))
                            ((AlrilinApplication) context.getApplicationContext()).getPreferences().edit().putInt("updateAccountSuccess", 1).apply();

                    }
                });
    }

    public static SubscriptionSyncManager getInstance() {
        if (instance == null)
            instance = new SubscriptionSyncManager();
        return instance;
    }

    /**
     * ready becomes true on the first successful fetch, and nothing in fetchProfile resets it;
     * fetching stops fetchProfile calls from overlapping.
     */
    public boolean ready = false;
    public boolean fetching = false;

    public void fetchProfile(final Context context, final boolean shouldSavePlayer, final boolean isNewLogin) {
        // While a fetch is in flight, later calls return at once; the flag is cleared in both
        // outcomes.
        if (fetching) return;
        AppLogger.debug(TAG, "Fetching profile");
        fetching = true;
        ((AuthApplication) context.getApplicationContext()).fetchProfile(new FetchProfileCallback() {
            @Override
            public void onFetchSuccess(RemoteProfile account) {
                AppLogger.debug(TAG, "Fetching success");
                fetching = false;
                getInstance().setReady(true);
                // A status of 0 or below ends after marking ready: no sync runs and no
                // FETCH_ACCOUNT event is posted.
                if (account.getStatus() >= 1) {
                    ((AuthApplication) context.getApplicationContext()).syncProfile(account, account.getStatus(), isNewLogin, new SubscriptionCallback() {
                        @Override
                        public void onSubscriptionSuccess() {
                            // Success posts FETCH_ACCOUNT true, then requests the account update,
                            // and saves the player only when the caller asked for it.
                            EventBus.getInstance().post(EventBus.BusEvent.FETCH_ACCOUNT, true);
                            requestAccountUpdate(context);
                            if (shouldSavePlayer)
                                PlayerManager.getInstance().savePlayer();
                        }

                        @Override
                        public void onSubscriptionFailed() {
                            EventBus.getInstance().post(EventBus.BusEvent.FETCH_ACCOUNT, false);

                        }
                    });
                }
            }

            @Override
            public void onFetchFailed() {
                AppLogger.debug(TAG, "Fetching failed");
                fetching = false;
                // Failure posts FETCH_ACCOUNT false, the same event a failed profile sync sends,
                // so listeners receive the same event for both failures.
                EventBus.getInstance().post(EventBus.BusEvent.FETCH_ACCOUNT, false);
            }
        });
    }

    /**
     * Adds user_id, account_id, sn (the Android ID), hash and social in that order, and returns
     * them URL-encoded without a leading question mark.
     */
    public String buildAccountQuery() {
        String userId = UserManager.getInstance().getUserId(), accountId = UserManager.getInstance().getAccountId();
        final String androidId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // The hash is WebUrls.md5Hex over userId, accountId, the Android ID and the fixed salt
        // string concatenated; a null ID is joined as the text "null".
        String hash = WebUrls.md5Hex(userId + accountId + androidId + "HASH_SALT_PLACEHOLDER");
        // LoginSource becomes an empty string when it was never stored.
        String login_source = ((AlrilinApplication) context.getApplicationContext()).getPreferences().getString("LoginSource", "");
        Uri.Builder account_builder = new Uri.Builder();
        account_builder.appendQueryParameter("user_id", userId);
        account_builder.appendQueryParameter("account_id", accountId);
        account_builder.appendQueryParameter("sn", androidId);
        account_builder.appendQueryParameter("hash", hash);
        account_builder.appendQueryParameter("social", login_source);
        return account_builder.build().getEncodedQuery();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Whether the user is told about a subscription change found by the next sync. The
     * application clears it before the silent sync it starts on coming to the foreground.
     */
    public boolean notifyUser = true;

    public void setNotifyUser(boolean notifyUser) {
        this.notifyUser = notifyUser;
    }


    private SubscriptionSyncManager() {}

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }


    public void syncSubscription(boolean isComingFromLogin) {
        AppLogger.debug(TAG, "processLocalAndRemoteSubscriptionAndIsComingFromLogin: called");
        PlayerManager player = PlayerManager.getInstance();
        UserManager user = UserManager.getInstance();

        boolean isLocalSubscribed = false;
        int subscriptionType = user.getLocalSubscriptionType();
        String subscriptionFirst = user.getLocalSubscriptionFirst();
        String subscriptionStart = user.getLocalSubscriptionStart();
        String subscriptionExpiry = user.getLocalSubscriptionExpiry();
        String subscriptionSku = user.getLocalSubscriptionSKU();
        String purchaseToken = user.getLocalPurchaseToken();

        isLocalSubscribed = user.isLocalSubscribed();

        boolean isFinallySubscribed = false;
        boolean isRemoteSubscriptionBetterThanLocal = false;
        // Snapshot taken before the merge; it is later used to fire onSubscriptionActivated only
        // on a new activation and to decide whether the screen is refreshed.
        boolean isInitiallySubscribed = player.isSubscribed();
        boolean isRemoteSubscribed = player.isRemoteSubscribed();

        // cases => local&remote subscribed => compare if needed
        // remote only subscribed => use remote
        // local only => use local
        // none => no subscription
        if (isRemoteSubscribed && isLocalSubscribed) {
            // Both expiry strings are parsed, even when a lifetime type settles the choice.
            Date localDateExpiration = DateUtils.parseDate(subscriptionExpiry);
            Date remoteDateExpiration = DateUtils.parseDate(player.getRemoteSubscriptionExpiry());
            AppLogger.debug(TAG, "Remote and Local are subscribed." + " Remote sub type value = %i" + player.getRemoteSubscriptionType());

            // type 3 is a lifetime subscription
            if (player.getRemoteSubscriptionType() == 3) {
                // Type 3 wins on either side, and remote is checked first, so remote type 3 beats
                // local type 3.
                AppLogger.debug(TAG, "Prefer Remote Lifetime");
                isRemoteSubscriptionBetterThanLocal = true;
            } else if (subscriptionType == 3) {
                AppLogger.debug(TAG, "Prefer Local Lifetime");
                isRemoteSubscriptionBetterThanLocal = false;
            } else {
                // Otherwise the later expiry wins, and equal dates go to remote, because after()
                // is false on a tie.
                if (localDateExpiration.after(remoteDateExpiration)) {
                    AppLogger.debug(TAG, "Prefer Local comparison by expiry");
                    isRemoteSubscriptionBetterThanLocal = false;
                } else {
                    isRemoteSubscriptionBetterThanLocal = true;
                }
            }
            isFinallySubscribed = true;
        } else if (player.isRemoteSubscribed()) {
            AppLogger.debug(TAG, "Only remote is subscribed");
            isRemoteSubscriptionBetterThanLocal = true;
            isFinallySubscribed = true;
        } else if (isLocalSubscribed) {
            AppLogger.debug(TAG, "Only local is subscribed");
            isRemoteSubscriptionBetterThanLocal = false;
            isFinallySubscribed = true;
        } else {
            AppLogger.debug(TAG, "NO SUBSCRIPTION");
            isFinallySubscribed = false;
        }

        // The chosen side is copied field by field into the player and marked synced; on the
        // remote side the purchase token becomes the literal "remote".
        if (isFinallySubscribed) {
            if (isRemoteSubscriptionBetterThanLocal) {
                player.setSubscribed(true);
                player.setSubscriptionType2(player.getRemoteSubscriptionType());
                player.setSubscriptionFirst2(player.getRemoteSubscriptionFirst());
                player.setSubscriptionStart2(player.getRemoteSubscriptionStart());
                player.setSubscriptionExpiry2(player.getRemoteSubscriptionExpiry());
                player.setSubscriptionSynced(true);
                player.setSubscriptionSKU2(player.getRemoteSubscriptionSKU());
                player.setPurchaseToken2("remote");
                // onSubscriptionActivated fires only on a change from unsubscribed to subscribed.
                if (!isInitiallySubscribed)
                    player.onSubscriptionActivated();
                player.savePlayer();
            } else {
                player.setSubscribed(true);
                player.setSubscriptionType2(subscriptionType);
                player.setSubscriptionFirst2(subscriptionFirst);
                player.setSubscriptionStart2(subscriptionStart);
                player.setSubscriptionExpiry2(subscriptionExpiry);
                player.setSubscriptionSynced(true);
                player.setSubscriptionSKU2(subscriptionSku);
                player.setPurchaseToken2(purchaseToken);
                if (!isInitiallySubscribed)
                    player.onSubscriptionActivated();
                player.savePlayer();
            }
        } else {
            // With neither side subscribed, only the flag is cleared; the stored type, dates, SKU
            // and token keep their earlier values.
            player.setSubscribed(false);
            player.savePlayer();
        }
        AppLogger.debug(TAG, "finallySubscribed : " + player.isSubscribed());
        ((AlrilinApplication) context.getApplicationContext()).updateSubscription();

        // When the call comes from login, neither the main screen nor the workout tab is refreshed
        // here.
        if (!isComingFromLogin) {
            // True exactly when the state flipped: false to true or true to false reopens the main
            // screen, while an unchanged state only posts REFRESH_WORKOUT_TAB.
            boolean shouldRefresh = isInitiallySubscribed && !isFinallySubscribed || !isInitiallySubscribed && isFinallySubscribed;
            AppLogger.debug(TAG, "shouldRefresh : " + shouldRefresh + "  isInitiallySubscribed=" + isInitiallySubscribed + "  isCurrentlySubscribed=" + isFinallySubscribed);
            if (context != null && shouldRefresh)
                ((AlrilinApplication) context.getApplicationContext()).openMainScreen(false);
            else
                EventBus.getInstance().post(EventBus.BusEvent.REFRESH_WORKOUT_TAB, null);
        }

        // Runs whether or not the call came from login: the application refreshes its subscription
        // state when the player asks for it.
        if (context != null && player.shouldRefreshState())
            ((AlrilinApplication) context.getApplicationContext()).refreshSubscriptionState();

    }


    public void checkDailyWorkout() {
        final String today = DateUtils.formatDate(new Date());
        PlayerManager player = PlayerManager.getInstance();
        // The in-progress flag stays set only while today's games are restored or generated, and
        // is cleared before the final save.
        player.workoutInProgress = true;
        // Saved games for today count only with a day count of 1 or more; otherwise a fresh set is
        // generated, and either way it is saved under today's date string.
        if (player.hasSavedGamesForDate(today) &&
                player.getDayCount(today) >= 1) {
            player.setCurrentGamesDate2(today);
            player.restoreTodayGames();
            player.saveTodayGames();
        } else {
            AppLogger.debug(TAG, "New day - New workout :-)");
            player.setGamesOfToday();
            player.setCurrentGamesDate2(today);
            player.saveTodayGames();
        }
        player.workoutInProgress = false;
        player.savePlayer();
    }

}
