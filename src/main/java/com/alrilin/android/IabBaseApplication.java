package com.alrilin.android;

import androidx.multidex.MultiDexApplication;

import com.android.billingclient.api.Purchase;

import java.util.List;

import billing.BillingManager;

/**
 * The in-app billing layer of the application. It owns the BillingManager; the subscription
 * state itself is kept and checked by AlrilinApplication through the abstract members below.
 */
public abstract class IabBaseApplication extends MultiDexApplication implements BillingManager.BillingListener {
    protected BillingManager billingManager;
    /**
     * Set by BillingManager while a lifetime purchase still has iterations to check; the next
     * refresh then notifies the listeners again.
     */
    protected boolean lifetimeCheckRequired = false;

    public abstract void checkExpiredSubscription();

    public abstract void refreshSubscriptionState();

    public abstract boolean hasOpenActivities();

    public abstract void showForcedPopups();

    public abstract void applyInitialGames();

    public abstract void updateAccountOnHoldState();

    public void setLifetimeCheckRequired(boolean required) {
        lifetimeCheckRequired = required;
    }

    /**
     * Creating the manager connects and queries the purchases; later calls query again.
     */
    public void refreshPurchases(boolean notifyListeners) {
        if (billingManager == null) {
            billingManager = new BillingManager(this, this);
        } else {
            billingManager.queryPurchases2(notifyListeners || lifetimeCheckRequired);
        }
        lifetimeCheckRequired = false;
    }

    public void restorePurchases(boolean notifyListeners) {
        refreshPurchases(notifyListeners);
    }

    public BillingManager getBillingManager() {
        return billingManager;
    }

    @Override
    public void onReady() {
    }

    /**
     * BillingManager has already checked the purchases and told the screens; the stored
     * subscription state is brought up to date with them.
     */
    @Override
    public void onPurchasesRestored(List<Purchase> purchases) {
        refreshSubscriptionState();
    }
}
