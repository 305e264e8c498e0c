package com.alrilin.android.views.activities.subscription;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.models.XMLData;
import com.alrilin.android.models.iab.SkuDetails;
import com.alrilin.android.views.activities.base.BaseActivity;
import com.alrilin.android.views.custom.AppButton;
import com.alrilin.android.views.custom.AppTextView;
import com.lordenex.mindpal.R;

import java.util.List;
import java.util.Map;

import app.databinding.ProPlansBinding;
import app.dialog2.MessageDialogFragment;
import app.gameslist.ui.ProFeaturesPagerAdapter;
import app.utils.EventBus;
import billing.BillingManager;
import popup.PopupFragment;

/**
 * The Pro screen: the pro features pager and the monthly, yearly and lifetime plans with their
 * store prices. Extra "fromLayer" names the place it was opened from (see
 * AlrilinApplication.openProScreen); the offer layers show the offer plans while an offer is due.
 * A plan is bought through the app's BillingManager; the screen moves on to PurchasedActivity only
 * when the player is subscribed after the store's answer, which BillingManager has checked.
 */
public class ProActivity extends BaseActivity implements PurchasesUpdatedListener {

    /**
     * The player's state (PlayerManager.getCurrentState) when the last purchase flow started.
     */
    public static int stateBeforePurchase = -1;

    /**
     * The store products of each plan by price tier: the config's IAP values pick 0 (base), 1 (h)
     * or 2 (l).
     */
    static final String[] MONTHLY_SKUS = {"com.lordenex.mindpal.monthly", "com.lordenex.mindpal.month_h", "com.lordenex.mindpal.month_l"};
    static final String[] YEARLY_SKUS = {"com.lordenex.mindpal.yearly", "com.lordenex.mindpal.year_h", "com.lordenex.mindpal.year_l"};
    static final String[] LIFETIME_SKUS = {"com.lordenex.mindpal.lifetime", "com.lordenex.mindpal.lifetimeh", "com.lordenex.mindpal.lifetimel"};

    ProPlansBinding binding;
    String fromLayer;
    boolean offer;
    boolean nagShown = false;

    private final EventBus.Listener<Object> inventoryListener = (event, data) -> runOnUiThread(this::showPlans);
    private final EventBus.Listener<Object> finishListener = (event, data) -> runOnUiThread(this::finish);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pro);
        AnalyticsTracker.getInstance().logEventNoop(AnalyticsTracker.getInstance().screenName(ProActivity.class.getName()));
        fromLayer = getIntent().getStringExtra("fromLayer");
        if (fromLayer == null) {
            fromLayer = "";
        }
        offer = isOfferLayer(fromLayer) && PlayerManager.getInstance().canShowOffer();

        binding.toolbar.setNavigationOnClickListener(v -> handleBackPress());
        binding.contentPager.setAdapter(new ProFeaturesPagerAdapter(this, false, false, false, 0, false,
                fromLayer.equals("Early"), false, offer, false));
        binding.pageIndicator.setViewPager(binding.contentPager);

        XMLData data = ConfigManager.getInstance().getXmlData();
        boolean showOfferLabel = offer && data.getShowOfferLabelInPro() == 1;
        binding.extraLayout.setVisibility(showOfferLabel ? View.VISIBLE : View.GONE);
        binding.extraTitle.setText(showOfferLabel ? data.getOfferLabelInPro() : "");
        binding.syncLayout.setVisibility(data.getShowSale() == 1 ? View.VISIBLE : View.GONE);
        binding.syncText.setText(data.getSaleAmount() + "%");
        binding.primaryFrame.setVisibility(showLifetime(data, offer) ? View.VISIBLE : View.GONE);

        binding.secondaryButton.setOnClickListener(v -> buy(monthlySku()));
        binding.footerButton.setOnClickListener(v -> buy(yearlySku()));
        binding.primaryButton.setOnClickListener(v -> buy(lifetimeSku()));

        EventBus.getInstance().register(EventBus.BusEvent.UPDATED_IAB_INVENTORY, inventoryListener);
        EventBus.getInstance().register(EventBus.BusEvent.FINISH_PRO_ACTIVITY, finishListener);
        BillingManager billingManager = getApp().getBillingManager();
        if (billingManager != null) {
            billingManager.purchasesListener = this;
        }
        showPlans();
        // The store prices are asked for once when none are known yet; UPDATED_IAB_INVENTORY
        // shows them.
        Map<String, SkuDetails> plans = PlayerManager.getInstance().getIabPlans2();
        if (billingManager != null && (plans == null || plans.isEmpty())) {
            billingManager.queryAllProductDetails((result, products) -> {
            });
        }
    }

    /**
     * The screen is on the activity stack from here, so the early flag of openProScreen is
     * cleared.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getApp().setProFlowStarted(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getApp().setProActivityActive(true);
    }

    @Override
    protected void onPause() {
        getApp().setProActivityActive(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().unregister(EventBus.BusEvent.UPDATED_IAB_INVENTORY, inventoryListener);
        EventBus.getInstance().unregister(EventBus.BusEvent.FINISH_PRO_ACTIVITY, finishListener);
        BillingManager billingManager = getApp().getBillingManager();
        if (billingManager != null && billingManager.purchasesListener == this) {
            billingManager.purchasesListener = null;
        }
        getApp().setProFlowStarted(false);
        super.onDestroy();
    }

    /**
     * The offer layers: the daily workout's offer, the offer popup, the offer modal and the offer
     * pushes.
     */
    static boolean isOfferLayer(String layer) {
        return layer.contains("Offer");
    }

    static boolean showLifetime(XMLData data, boolean offer) {
        return data.getShowLifetime() == 1 || (offer && data.getEnableOfferLifetime() == 1);
    }

    static String skuForTier(String[] skus, int tier) {
        return tier > 0 && tier < skus.length ? skus[tier] : skus[0];
    }

    String monthlySku() {
        XMLData data = ConfigManager.getInstance().getXmlData();
        return skuForTier(MONTHLY_SKUS, offer ? data.getOfferMonthIAP() : data.getMonthIAP());
    }

    String yearlySku() {
        XMLData data = ConfigManager.getInstance().getXmlData();
        return skuForTier(YEARLY_SKUS, offer ? data.getOfferYearIAP() : data.getYearIAP());
    }

    String lifetimeSku() {
        XMLData data = ConfigManager.getInstance().getXmlData();
        return skuForTier(LIFETIME_SKUS, offer ? data.getOfferLifetimeIAP() : data.getLifetimeIAP());
    }

    /**
     * Each plan shows its store title and price; a plan the store has not priced stays disabled.
     */
    void showPlans() {
        if (binding == null) {
            return;
        }
        Map<String, SkuDetails> plans = PlayerManager.getInstance().getIabPlans2();
        showPlan(plans == null ? null : plans.get(monthlySku()), binding.secondaryButton, binding.messageText, binding.detailText, binding.secondaryProgress);
        showPlan(plans == null ? null : plans.get(yearlySku()), binding.footerButton, binding.footerHint, binding.footerLabelOne, binding.footerProgress);
        showPlan(plans == null ? null : plans.get(lifetimeSku()), binding.primaryButton, binding.hintText, binding.primaryLabel, binding.primaryProgress);
    }

    private void showPlan(SkuDetails details, AppButton button, AppTextView title, AppTextView price, ProgressBar progress) {
        progress.setVisibility(View.GONE);
        button.setEnabled(details != null && !isLoading());
        title.setText(details != null ? details.getTitle() : "");
        price.setText(details != null ? details.getPrice() : "");
    }

    /**
     * Starts the store's purchase flow for a priced plan; the screen waits for the store's answer.
     */
    void buy(String sku) {
        Map<String, SkuDetails> plans = PlayerManager.getInstance().getIabPlans2();
        SkuDetails details = plans == null ? null : plans.get(sku);
        BillingManager billingManager = getApp().getBillingManager();
        if (details == null || billingManager == null || isLoading()) {
            return;
        }
        showLoading();
        showPlans();
        billingManager.purchase(this, details);
    }

    /**
     * BillingManager calls this after it has processed and checked the purchases. Only a player
     * who is subscribed now goes on to PurchasedActivity; a cancelled, failed or unchecked purchase
     * leaves the plans on screen and says that it was not made.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        runOnUiThread(() -> {
            hideLoading();
            if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && PlayerManager.getInstance().isSubscribed()) {
                startActivity(new Intent(this, PurchasedActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            } else {
                showPlans();
                MessageDialogFragment.newInstance(R.string.pro_purchase_not_made)
                        .show(getSupportFragmentManager(), MessageDialogFragment.class.getName());
            }
        });
    }

    /**
     * Leaving shows the config's nag popup once (from the early Pro screen, the stats intro or an
     * offer); its free choice posts FINISH_PRO_ACTIVITY.
     */
    @Override
    protected void handleBackPress() {
        XMLData data = ConfigManager.getInstance().getXmlData();
        PopupFragment nag = null;
        if (!nagShown) {
            if (fromLayer.equals("Early") && data.getProNagPopup() == 1) {
                nag = PopupFragment.newInstanceWithProLayer(15, "Early");
            } else if (fromLayer.equals("StatsIntro") && data.getProNagPopupFromStats() == 1) {
                nag = PopupFragment.newInstanceWithProLayer(15, "StatsIntro");
            } else if (offer && data.getProNagPopupFromOffer() == 1) {
                nag = PopupFragment.newInstance(18);
            }
        }
        if (nag == null) {
            finish();
            return;
        }
        nagShown = true;
        nag.show(getSupportFragmentManager(), PopupFragment.class.getName());
    }
}
