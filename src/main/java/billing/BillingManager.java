/*
 * Wraps the Google Play Billing client: it connects, loads one-time and subscription product
 * details into maps, launches purchase flows, and turns the owned purchases into the app's
 * subscription state in PlayerManager and UserManager. The constructor starts the connection; the
 * first successful setup calls onReady and runs an inventory query, and later successful setups
 * re-query purchases. Purchases from inventory queries and from the client's purchase callback
 * both pass through onPurchasesUpdated, which verifies and acknowledges them, rebuilds the shared
 * purchases list and calls restoreActivePurchase to choose and store the active plan. Expiry and
 * cycle-start times are computed locally from the purchase time plus the plan length implied by
 * the product ID, and most client calls go through runWhenConnected, which connects first when
 * needed.
 */
package billing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.UnfetchedProduct;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.IabBaseApplication;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SubscriptionSyncManager;
import com.alrilin.android.managers.UserManager;
import com.alrilin.android.models.XMLData;
import com.alrilin.android.models.iab.SkuDetails;
import com.alrilin.android.views.activities.subscription.ProActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.links.WebUrls;

import app.utils.AppConstants;
import app.utils.AppLogger;
import app.utils.DateUtils;
import app.utils.EventBus;

/**
 * Registered with the client through setListener(this), so the purchase results of every launched
 * flow arrive in onPurchasesUpdated below.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private final Context context;
    private final BillingListener listener;
    private BillingClient billingClient;
    /**
     * Set true by a successful setup and false on disconnect or release; runWhenConnected reads it
     * to decide whether a new connection must be started first.
     */
    public boolean connected;
    /**
     * Optional external listener; it gets an empty list when launching a flow fails, the client's
     * list on cancel or error, and the success list only when the latest purchase's
     * acknowledgement is not recorded as failed.
     */
    public PurchasesUpdatedListener purchasesListener;
    /**
     * Stays -1 until the first setup callback, then holds the last setup response code; release
     * sets ERROR, and isServiceReady requires OK.
     */
    private int connectionState = -1;
    /**
     * True only while handleInventoryResult runs onPurchasesUpdated for a query started with
     * notifyListeners, and passed on as the showError flag of restoreActivePurchase.
     */
    private boolean inventoryQueryInProgress = false;
    /**
     * Tells the first successful setup apart from later ones, which trigger a purchases re-query.
     */
    private boolean hasConnectedBefore = false;
    /**
     * Rebuilt on every onPurchasesUpdated call; holds only purchases that passed the signature
     * check and are PURCHASED or PENDING.
     */
    private List<Purchase> purchases = new ArrayList<>();
    /**
     * Catalog keyed by product ID; entries are merged in by queryAllProductDetails and never
     * removed here.
     */
    private final Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    /**
     * Raw ProductDetails keyed by product ID; purchase looks products up here before querying the
     * catalog again.
     */
    private final Map<String, ProductDetails> productDetailsMap = new HashMap<>();
    /**
     * Offer token used for the last flow launched per product ID, or an empty string when the
     * product had no offer.
     */
    private final Map<String, String> offerTokens = new HashMap<>();
    /**
     * Purchase tokens whose acknowledgement returned a non-OK code; a later OK for the same token
     * removes it. Since acknowledgement is asynchronous, the set only reflects results that have
     * arrived when it is read.
     */
    private final Set<String> pendingAcknowledgements = new HashSet<>();

    /**
     * Stores the application context and listener, then starts the connection; the setup runnable
     * calls onReady and an inventory query with notifyListeners true, so a restore at start-up may
     * open the main screen.
     */
    public BillingManager(Context context, BillingListener listener) {
        AppLogger.debug("BillingManager", "Initializing Billing Manager.");
        // The application context is kept rather than the caller's context; restoreActivePurchase
        // later casts it to the application classes.
        this.context = context.getApplicationContext();
        this.listener = listener;
        AppLogger.debug("BillingManager", "Starting service connection.");
        startConnection(() -> {
            this.listener.onReady();
            AppLogger.debug("BillingManager", "Setup successful. Querying inventory.");
            queryPurchases2(true);
        });
    }

    /**
     * Builds a single ProductDetailsParams entry for the product using the token of its first
     * offer, records that token and launches the Play flow on the given activity; the purchase
     * outcome arrives later in onPurchasesUpdated.
     */
    private void launchPurchaseFlow(@NonNull Activity activity,
                                    @NonNull ProductDetails productDetails) {
        AppLogger.debug("BillingManager", "Billing Product Details: " + "\n" +
                productDetails.getProductId() + "\n" + productDetails.getProductType());
        // Stays empty when the product has no offer list or an empty one.
        String token = "";
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList;

        // One-time products set the offer token only when one was found, so a product without
        // offers is launched with product details alone.
        if (productDetails.getProductType().equals(BillingClient.ProductType.INAPP)) {

            List<ProductDetails.OneTimePurchaseOfferDetails> offerDetailsList =
                    productDetails.getOneTimePurchaseOfferDetailsList();
            if (offerDetailsList != null && !offerDetailsList.isEmpty()) {
                token = offerDetailsList.get(0).getOfferToken();
            }
            BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams
                    .newBuilder()
                    .setProductDetails(productDetails);
            if (!token.isEmpty()) {
                builder.setOfferToken(token);
            }
            offerTokens.put(productDetails.getProductId(), token);
            productDetailsParamsList = Collections.unmodifiableList(
                    new ArrayList<>(Collections.singletonList(builder.build())));
        } else {
            // Subscriptions always pass a token to setOfferToken, taken from the first
            // subscription offer and empty when there are none.
            if (productDetails.getSubscriptionOfferDetails() != null &&
                    !productDetails.getSubscriptionOfferDetails().isEmpty()) {
                // use the first subscription offer
                token = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
            }
            AppLogger.debug("BillingManager", "Billing Product OfferToken: " + token);
            offerTokens.put(productDetails.getProductId(), token);
            productDetailsParamsList = Collections.unmodifiableList(
                    new ArrayList<>(Collections.singletonList(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .setOfferToken(token)
                                    .build())));
        }

        // kick off the Google Play purchase flow.
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
        AppLogger.debug("BillingManager", "Launching Billing flow.");
        // Only the immediate launch result is checked here; user choices such as cancelling come
        // back through onPurchasesUpdated.
        BillingResult responseCode = billingClient.launchBillingFlow(activity, billingFlowParams);
        if (responseCode.getResponseCode() != BillingResponseCode.OK) {
            // If something goes wrong, log it and notify listeners with an empty list.
            logBillingError("launchBillingFlow", responseCode);
            // Passing null makes notifyPurchasesUpdated hand the external listener an empty list.
            notifyPurchasesUpdated(responseCode, null);
        }
    }

    /**
     * Forwards a result to the optional external listener, replacing a null list with an empty
     * one, and then always reports the manager's own purchases field to the BillingListener, not
     * the list passed in.
     */
    private void notifyPurchasesUpdated(BillingResult result, @Nullable List<Purchase> purchases) {
        if (purchasesListener != null) {
            purchasesListener.onPurchasesUpdated(
                    result,
                    purchases == null ? Collections.emptyList() : purchases);
        }
        listener.onPurchasesRestored(this.purchases);
    }

    /**
     * On an OK result with a client present, clears the list and feeds the queried purchases
     * through onPurchasesUpdated; otherwise it reports the failure, empties the list and runs a
     * restore against no purchases.
     */
    private void handleInventoryResult(BillingResult billingResult, List<Purchase> purchases, boolean notifyListeners) {
        if (billingClient != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            AppLogger.debug("BillingManager", "Query inventory was successful.");
            this.purchases.clear();
            // The flag is on only for the duration of this synchronous call, so
            // restoreActivePurchase inside it gets showError equal to notifyListeners.
            inventoryQueryInProgress = notifyListeners;
            onPurchasesUpdated(billingResult, purchases);
            // Reset so purchase results from the client's own callback run their restore with
            // showError false.
            inventoryQueryInProgress = false;
        } else {
            AppLogger.warn("BillingManager",
                    "Billing client was null or result code (" + billingResult.getResponseCode()
                            + ") was bad - quitting");
            // A null client and a bad response code are reported separately, so one failed query
            // can record two exceptions.
            if (this.billingClient == null) {
                FirebaseCrashlytics.getInstance().recordException(
                        new RuntimeException("Billing client is not initialized!"));
            }

            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                FirebaseCrashlytics.getInstance().setCustomKey("BillingResponse", billingResult.getResponseCode());
                FirebaseCrashlytics.getInstance().recordException(
                        new RuntimeException("Failed to load purchases"));
            }

            // With an empty list restoreActivePurchase finds no purchase, so the stored plan is
            // kept or cleared according to the player state and config checks inside it.
            this.purchases = new ArrayList<>();
            restoreActivePurchase(true);
        }
    }

    private QueryProductDetailsParams.Product inAppProduct(String productId) {
        return buildProduct(productId, BillingClient.ProductType.INAPP);
    }

    /**
     * The three lifetime one-time product IDs; returned as an unmodifiable copy.
     */
    private List<QueryProductDetailsParams.Product> inAppProducts() {
        final List<QueryProductDetailsParams.Product> inappProducts = Arrays.asList(
                inAppProduct("com.lordenex.mindpal.lifetime"),
                inAppProduct("com.lordenex.mindpal.lifetimeh"),
                inAppProduct("com.lordenex.mindpal.lifetimel"));
        return Collections.unmodifiableList(new ArrayList<>(inappProducts));
    }

    private QueryProductDetailsParams.Product buildProduct(String productId, String productType) {
        return QueryProductDetailsParams.Product
                .newBuilder()
                .setProductId(productId)
                .setProductType(productType)
                .build();
    }

    /**
     * Runs once connected, queries details for the given products, stores each result in both maps
     * as a SkuDetails wrapper and as raw ProductDetails, reports products the store could not
     * return, and then always calls the listener, even when the response code is not OK.
     */
    private void queryProductDetails(List<QueryProductDetailsParams.Product> products,
                                     Map<String, SkuDetails> skuDetailsMap,
                                     Map<String, ProductDetails> productDetailsMap,
                                     ProductDetailsResponseListener listener) {
        runWhenConnected(() -> {
            // The client is null after release, in which case the listener is never called.
            if (billingClient == null) {
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Billing Client is null"));
                return;
            }

            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(products)
                    .build();

            billingClient.queryProductDetailsAsync(queryProductDetailsParams, (responseCode, productDetailsList) -> {
                // A failed response is only logged; the lists in the result are still walked and
                // the listener still runs.
                if (responseCode.getResponseCode() != BillingResponseCode.OK) {
                    logBillingError("queryProductDetailsAsync", responseCode);
                }

                // An exception while wrapping one product is recorded and stops the loop, so
                // products after it are missing from both maps.
                try {
                    for (ProductDetails productDetails : productDetailsList.getProductDetailsList()) {
                        skuDetailsMap.put(productDetails.getProductId(), new SkuDetails(productDetails));
                        productDetailsMap.put(productDetails.getProductId(), productDetails);
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                // Each product the store did not return is logged and recorded as a separate
                // non-fatal exception with its status code.
                for (UnfetchedProduct unfetchedProduct : productDetailsList.getUnfetchedProductList()) {
                    AppLogger.warn("BillingManager",
                            "Unfetched product: " + unfetchedProduct.getProductId() + " ("
                                    + unfetchedProduct.getProductType() + ") status code: "
                                    + unfetchedProduct.getStatusCode());
                    FirebaseCrashlytics.getInstance().setCustomKey(
                            "UnfetchedProductStatusCode",
                            unfetchedProduct.getStatusCode());
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException(
                            "Unfetched product " + unfetchedProduct.getProductId()
                                    + ", status code: " + unfetchedProduct.getStatusCode()));
                }

                listener.onProductDetailsResponse(responseCode, productDetailsList);
            });
        });
    }

    private QueryProductDetailsParams.Product subscriptionProduct(String productId) {
        return buildProduct(productId, BillingClient.ProductType.SUBS);
    }

    /**
     * The eleven subscription product IDs; restoreActivePurchase, getExpiryTime and getRenewalTime
     * each repeat these IDs, so a new plan must be added in all four places.
     */
    private List<QueryProductDetailsParams.Product> subscriptionProducts() {
        final List<QueryProductDetailsParams.Product> subscriptionProducts = Arrays.asList(
                subscriptionProduct("com.lordenex.mindpal.weekly"),
                subscriptionProduct("com.lordenex.mindpal.week_t"),
                subscriptionProduct("com.lordenex.mindpal.monthly"),
                subscriptionProduct("com.lordenex.mindpal.month_h"),
                subscriptionProduct("com.lordenex.mindpal.month_l"),
                subscriptionProduct("com.lordenex.mindpal.yearly"),
                subscriptionProduct("com.lordenex.mindpal.year_t"),
                subscriptionProduct("com.lordenex.mindpal.year_t_h"),
                subscriptionProduct("com.lordenex.mindpal.year_t_l"),
                subscriptionProduct("com.lordenex.mindpal.year_h"),
                subscriptionProduct("com.lordenex.mindpal.year_l"));
        return Collections.unmodifiableList(new ArrayList<>(subscriptionProducts));
    }

    /**
     * Logs a failed billing call and records it in Crashlytics; a null result is ignored, and the
     * sub-response key is set only when that code is non-zero, so an older value can remain on the
     * key.
     */
    private void logBillingError(String action, @Nullable BillingResult billingResult) {
        if (billingResult == null) return;
        int responseCode = billingResult.getResponseCode();
        int subResponseCode = billingResult.getOnPurchasesUpdatedSubResponseCode();
        AppLogger.warn("BillingManager", action + " - response code: " + responseCode
                + ", sub-response code: " + subResponseCode);
        FirebaseCrashlytics.getInstance().setCustomKey("BillingResponseCode", responseCode);
        if (subResponseCode != 0) {
            FirebaseCrashlytics.getInstance().setCustomKey("BillingSubResponseCode", subResponseCode);
        }
        FirebaseCrashlytics.getInstance().recordException(
                new RuntimeException(action + " failed, response code: " + responseCode));
    }

    /**
     * Checks the signed purchase data against its signature.
     */
    private boolean verifySignature(String signedData, String signature) {
        return MapUtil.verifyPurchase(signedData, signature);
    }

    /**
     * Only a ready client is disconnected and dropped; a client that exists but is not ready is
     * kept with connected and connectionState unchanged.
     */
    private void release() {
        AppLogger.debug("BillingManager", "Destroying the manager.");
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
            connected = false;
            connectionState = BillingResponseCode.ERROR;
        }
    }

    /**
     * When not connected, the runnable becomes the setup callback of a new connection, so it runs
     * only after a successful setup and is not run at all when setup fails.
     */
    private void runWhenConnected(Runnable runnable) {
        if (connected) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }

    /**
     * Skips purchases with a bad signature outside debug builds, acknowledges purchased but
     * unacknowledged ones asynchronously, and adds PURCHASED and PENDING purchases to the shared
     * list whatever the acknowledgement outcome.
     */
    private void processPurchase(Purchase purchase) {
        // In debuggable builds the signature check is skipped entirely.
        if (!AlrilinApplication.isDebuggable() && !verifySignature(purchase.getOriginalJson(), purchase.getSignature())) {
            AppLogger.debugTrace("BillingManager", "Got a purchase: " + purchase + "; but signature is bad. Skipping...");
            return;
        }

        AppLogger.debug("BillingManager", "Got a verified purchase: " + purchase + "\n" + purchase.getPurchaseState());
        AppLogger.debug("BillingManager", "Got a acknowledged purchase: " + purchase.isAcknowledged());
        // Pending purchases are not acknowledged here; they are acknowledged on a later update
        // once their state becomes PURCHASED.
        if (!purchase.isAcknowledged() && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            // The token is captured so the asynchronous callback can update
            // pendingAcknowledgements for this purchase.
            String token = purchase.getPurchaseToken();
            // Failed acknowledgements are remembered so that no success
            // notification is sent for them.
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                if (billingResult.getResponseCode() != BillingResponseCode.OK) {
                    logBillingError("acknowledgePurchase", billingResult);
                    pendingAcknowledgements.add(token);
                } else {
                    pendingAcknowledgements.remove(token);
                }
            });
        }
        // States other than PURCHASED and PENDING are dropped, so the list never holds them.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED || purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            purchases.add(purchase);
        }
    }

    /**
     * Chains two queries: in-app products first, then subscriptions inside its callback, both
     * writing into the same two local maps. Only after both finish are the results merged into the
     * fields, published to PlayerManager and passed to the listener as one combined result.
     */
    public void queryAllProductDetails(final ProductDetailsResponseListener listener) {
        // Local maps keep a half-finished query out of the fields; putAll later merges, so entries
        // from earlier queries stay.
        final Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
        final Map<String, ProductDetails> productDetailsMap = new HashMap<>();

        queryProductDetails(inAppProducts(), skuDetailsMap, productDetailsMap,
                (inAppResult, inAppProducts) -> queryProductDetails(subscriptionProducts(), skuDetailsMap, productDetailsMap,
                        (subsResult, subsProducts) -> {
                            final List<ProductDetails> productDetailsList = new ArrayList<>(
                                    inAppProducts.getProductDetailsList());
                            productDetailsList.addAll(subsProducts.getProductDetailsList());
                            final List<UnfetchedProduct> unfetchedProducts = new ArrayList<>(
                                    inAppProducts.getUnfetchedProductList());
                            unfetchedProducts.addAll(subsProducts.getUnfetchedProductList());

                            this.skuDetailsMap.putAll(skuDetailsMap);
                            this.productDetailsMap.putAll(productDetailsMap);
                            PlayerManager player = PlayerManager.getInstance();
                            player.setIabPlans2(this.skuDetailsMap);
                            // The response code handed on is the subscription query's; the in-app
                            // query's code is only logged inside queryProductDetails.
                            listener.onProductDetailsResponse(
                                    subsResult,
                                    QueryProductDetailsResult.create(productDetailsList,
                                            unfetchedProducts));

                            // The plans are read back from PlayerManager, and an empty or missing
                            // map is posted as null.
                            Map<String, SkuDetails> skuDetails = player.getIabPlans2();
                            EventBus.getInstance().post(EventBus.BusEvent.UPDATED_IAB_INVENTORY,
                                    skuDetails == null || skuDetails.isEmpty() ? null : skuDetails);
                        }));
    }

    /**
     * Queries in-app purchases, then subscription purchases when supported, appends the
     * subscription list to the in-app list and hands the result to handleInventoryResult. Each
     * call writes the shared purchases list, so overlapping calls can interleave.
     */
    public void queryPurchases2(boolean notifyListeners) {
        runWhenConnected(() -> {
            try {
                final long startTime = System.currentTimeMillis();
                billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(), (billingResult, purchaseList) -> {
                    // Elapsed times are measured from before the first query was sent.
                    AppLogger.debugTrace("BillingManager",
                            "Querying purchases elapsed time: "
                                    + (System.currentTimeMillis() - startTime) + "ms");
                    // If there are subscriptions supported, we add subscription rows as well
                    if (isSubscriptionsSupported()) {
                        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build(), (billingResult1, purchaseList1) -> {
                            AppLogger.debugTrace("BillingManager",
                                    "Querying purchases and subscriptions elapsed time: "
                                            + (System.currentTimeMillis() - startTime) + "ms");
                            if (billingResult1.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                logBillingError("queryPurchases(SUBS)", billingResult1);
                            } else {
                                // On a failed subscription query only the in-app purchases are
                                // kept.
                                purchaseList.addAll(purchaseList1);
                            }
                            // The OK check downstream uses the subscription query's result, so an
                            // in-app failure followed by a successful subscription query is still
                            // treated as success.
                            handleInventoryResult(billingResult1, purchaseList, notifyListeners);
                        });
                    } else {
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            logBillingError("queryPurchases(INAPP)", billingResult);
                        } else {
                            AppLogger.debugTrace("BillingManager",
                                    "Skipped subscription purchases query since they are not supported");
                        }
                        // Without subscription support the in-app result alone decides the
                        // outcome.
                        handleInventoryResult(billingResult, purchaseList, notifyListeners);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });
    }

    /**
     * Builds the client on first use with pending one-time purchases and automatic service
     * reconnection enabled, then starts a connection. Each call registers a new state listener
     * carrying its own callback.
     */
    public void startConnection(Runnable onSetupFinished) {
        if (billingClient == null) {
            PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
            billingClient = BillingClient.newBuilder(context)
                    .setListener(this)
                    .enablePendingPurchases(pendingPurchasesParams)
                    .enableAutoServiceReconnection()
                    .build();
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // Only the flag is cleared; the client is kept, so the next runWhenConnected
                // reuses it and calls startConnection again.
                connected = false;
            }

            @Override
            @SuppressLint("WrongConstant")
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                AppLogger.debug("BillingManager", "Setup finished. Response code: " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Read before hasConnectedBefore is set, so the first success is not a
                    // reconnect. Any later successful setup, including one started by
                    // runWhenConnected after a disconnect, re-queries purchases with
                    // notifyListeners false.
                    final boolean wasReconnect = hasConnectedBefore;
                    connected = true;
                    hasConnectedBefore = true;
                    if (onSetupFinished != null) {
                        // The callback runs before connectionState is updated below, so
                        // isServiceReady called inside it still sees the previous state.
                        onSetupFinished.run();
                    }
                    if (wasReconnect) {
                        AppLogger.debug("BillingManager",
                                "Reconnected to billing service. Re-querying purchases.");
                        queryPurchases2(false);
                    }
                } else {
                    logBillingError("startConnection", billingResult);
                }
                connectionState = billingResult.getResponseCode();
            }
        });
    }

    /**
     * Chooses the active purchase from the PURCHASED entries and writes the resulting plan into
     * PlayerManager and UserManager. Lifetime purchases override subscriptions; a stored lifetime
     * plan may be kept by config-driven verification; an already subscribed and synced player is
     * left alone; otherwise a subscription counts only if its computed expiry is not before today.
     * Returns the chosen purchase, or null when none was found.
     */
    Purchase restoreActivePurchase(boolean showError) {
        final PlayerManager player = PlayerManager.getInstance();
        // Pending purchases are excluded, so they never grant a plan.
        List<Purchase> subscriptionList = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                subscriptionList.add(purchase);
            }
        }

        // pick the subscription with the latest expiry
        Purchase latestSubscribedSub = null;
        // A later candidate replaces the current one only when its expiry is strictly greater, so
        // with equal expiries the earlier one in the list wins.
        for (Purchase purchase : subscriptionList) {
            if (purchase.getProducts().contains("com.lordenex.mindpal.weekly") ||
                    purchase.getProducts().contains("com.lordenex.mindpal.week_t") ||
                    purchase.getProducts().contains("com.lordenex.mindpal.monthly") ||
                    purchase.getProducts().contains("com.lordenex.mindpal.month_h") ||
                    purchase.getProducts().contains("com.lordenex.mindpal.month_l") ||
                    purchase.getProducts().contains("com.lordenex.mindpal.yearly") ||
                    purchase.getProducts().contains("com.lordenex.mindpal.year_h") ||
                    purchase.getProducts().contains("com.lordenex.mindpal.year_l") ||
                    purchase.getProducts().contains("com.lordenex.mindpal.year_t") ||
                    purchase.getProducts().contains("com.lordenex.mindpal.year_t_h") ||
                    purchase.getProducts().contains("com.lordenex.mindpal.year_t_l")) {
                if (latestSubscribedSub == null) {
                    latestSubscribedSub = purchase;
                } else if (getExpiryTime(purchase) > getExpiryTime(latestSubscribedSub)) {
                    latestSubscribedSub = purchase;
                }
            }
        }
        boolean sendPlayerChange = false;
        UserManager userManager = UserManager.getInstance();
        boolean giveLifetime = false;
        int subscriptionType = 0;
        // Any lifetime purchase overrides the chosen subscription and sets type 3; with several,
        // the last one in the list is kept. The lifetime counters are reset to 0 when one is
        // found.
        for (Purchase purchase : subscriptionList) {
            if (purchase.getProducts().contains("com.lordenex.mindpal.lifetime") ||
                    purchase.getProducts().contains("com.lordenex.mindpal.lifetimel") ||
                    purchase.getProducts().contains("com.lordenex.mindpal.lifetimeh")) {
                giveLifetime = true;
                subscriptionType = 3;
                latestSubscribedSub = purchase;
                userManager.setLifetimeSessions(0);
                userManager.setLifetimeIterationPerSession(0);
            }
        }
        XMLData xml = ConfigManager.getInstance().getXmlData();
        // A stored lifetime plan (type 3) is re-verified as configured by the verify-lifetime
        // value; the counters read below limit how often it is kept without a lifetime purchase.
        if (player.isSubscribed() && player.getSubscriptionType() == 3) {
            int lifetimeType = xml.getVerifyLifetime();
            int validSession = xml.getVerifyLifetimeCount();
            int validIteration = xml.getVerifyLifetimeSessionCount();
            // A valid lifetime purchase, verification turned off or no network: keep the lifetime plan.
            if (giveLifetime || lifetimeType == 0 || !WebUrls.isNetworkConnected(context)) {
                EventBus.getInstance().post(EventBus.BusEvent.RESTORED_SUBSCRIPTION, true);
                return latestSubscribedSub;
            }

            // Case 1 keeps the plan for a fixed number of restores. Example with a count of 3 and
            // counter 0: three calls raise it to 1, 2 and 3 and return early; the fourth sees 3 >=
            // 3 and falls through to the normal checks.
            switch (lifetimeType) {
                case 1:
                    if (userManager.getLifetimeSessions() >= validSession) {
                        break;
                    }
                    userManager.setLifetimeSessions(userManager.getLifetimeSessions() + 1);

                    EventBus.getInstance().post(EventBus.BusEvent.RESTORED_SUBSCRIPTION, true);
                    return latestSubscribedSub;
                // Case 2 counts iterations inside each session: while iterations are below the
                // limit it flags a lifetime check on the application and returns without posting
                // an event. Example with 2 sessions and 2 iterations: the calls give iteration 1,
                // iteration 2, then reset to 0 with session 1 and a posted event, so each session
                // takes three calls.
                case 2:
                    if (userManager.getLifetimeSessions() < validSession) {
                        if (userManager.getLifetimeIterationPerSession() < validIteration) {
                            // check lifetime
                            ((IabBaseApplication) (context.getApplicationContext())).setLifetimeCheckRequired(true);
                            userManager.setLifetimeIterationPerSession(userManager.getLifetimeIterationPerSession() + 1);
                        } else {
                            userManager.setLifetimeIterationPerSession(0);
                            userManager.setLifetimeSessions(userManager.getLifetimeSessions() + 1);

                            EventBus.getInstance().post(EventBus.BusEvent.RESTORED_SUBSCRIPTION, true);
                            return latestSubscribedSub;
                        }
                        return latestSubscribedSub;
                    }
                    // Once the session limit is reached, lifetime verification falls through to
                    // the normal checks below.
                    break;
                // Any other configured value keeps the lifetime plan.
                default:
                    EventBus.getInstance().post(EventBus.BusEvent.RESTORED_SUBSCRIPTION, true);
                    return latestSubscribedSub;
            }
        }
        // A subscribed player whose subscription is already synced is left as stored and only the
        // restore event is posted.
        if (player.isSubscribed() && player.isSubscriptionSynced()) {
            EventBus.getInstance().post(EventBus.BusEvent.RESTORED_SUBSCRIPTION, true);
            return latestSubscribedSub;
        }
        // Always false at this point, so the branch after the lifetime one runs whenever a
        // purchase was chosen.
        boolean isSubscribed = false;
        // Lifetime path: the expiry string is taken from the purchase time, since getExpiryTime
        // returns -1 for lifetime products.
        if (giveLifetime && latestSubscribedSub != null) {
            String userFirstSubDate = DateUtils.formatDateYearFirst(new Date(latestSubscribedSub.getPurchaseTime()));
            String userSubStart = DateUtils.formatDateYearFirst(new Date(getRenewalTime(latestSubscribedSub)));
            String userExpiryDate2 = DateUtils.formatDateYearFirst(new Date(latestSubscribedSub.getPurchaseTime()));
            String sku = latestSubscribedSub.getProducts().get(0);
            String purchaseToken = latestSubscribedSub.getPurchaseToken();

            // Player fields are written only for accounts that are not logged in; the local
            // UserManager copies below are always written.
            if (!UserManager.getInstance().isLoggedInAccount()) {
                // True only when the player was not subscribed before, in which case the player is
                // backed up instead of the restore event being posted.
                sendPlayerChange = !player.isSubscribed();
                player.setSubscribed(true);
                player.setSubscriptionType2(subscriptionType);
                player.setSubscriptionFirst2(userFirstSubDate);
                player.setSubscriptionStart2(userSubStart);
                player.setSubscriptionExpiry2(userExpiryDate2);
                player.setFinishedFirstSession2(true);
                player.setSubscriptionSKU2(sku);
                player.setPurchaseToken2(purchaseToken);

                if (sendPlayerChange) {
                    player.backupPlayer();
                } else {
                    // it was already subscribed,
                    // so the player hasn't changed
                    // it just needs to sync the database.
                    EventBus.getInstance().post(EventBus.BusEvent.RESTORED_SUBSCRIPTION, true);
                }
            }
            userManager.setLocalSubscribed(true);

            userManager.setLocalSubscriptionType(subscriptionType);
            userManager.setLocalSubscriptionFirst(userFirstSubDate);
            userManager.setLocalSubscriptionStart(userSubStart);
            userManager.setLocalSubscriptionExpiry(userExpiryDate2);
            userManager.setLocalSubscriptionSKU(sku);
            userManager.setLocalPurchaseToken(purchaseToken);
            // The main screen opens only for a newly granted plan during a restore that allows it,
            // and only once setup has finished.
            if (sendPlayerChange && showError) {
                if (PlayerManager.getInstance().isFinishedSetup()) {
                    ((AlrilinApplication) context).openMainScreen(false);
                }
            }
            SubscriptionSyncManager.getInstance().syncSubscription(false);
            if (!UserManager.getInstance().isLoggedInAccount()) {
                ((AlrilinApplication) context).updateSubscription();
            }
            // The lifetime path returns here, so the shared notification and sync at the end are
            // not repeated.
            return latestSubscribedSub;
        } else if (latestSubscribedSub != null && !isSubscribed) {
            // there are active subs, check if it's valid
            Date userSubReceiptExpiryDate = new Date();
            // A zero expiry skips the check and leaves isSubscribed false.
            if (getExpiryTime(latestSubscribedSub) != 0) {
                String serverDate = xml.getServerDate();
                if (userManager.isUpdatedXML()) {
                    AppLogger.debug("BillingManager", "We will use the server date: " + serverDate);
                }
                String expiryDate = DateUtils.formatDateYearFirst(new Date(getExpiryTime(latestSubscribedSub)));
                AppLogger.debug("BillingManager", "The stored expiry date in the old format is:" + new Date(getExpiryTime(latestSubscribedSub)).toString());
                AppLogger.debug("BillingManager", "The stored expiry date in the new format is: " + expiryDate);
                String todayDate = DateUtils.formatDateYearFirst(new Date());
                AppLogger.debug("BillingManager", "The stored today date in the new format is:" + todayDate);
                userSubReceiptExpiryDate = new Date(getExpiryTime(latestSubscribedSub));
                // Today is the server date from the config when isUpdatedXML is set, otherwise the
                // current date passed through formatDateYearFirst and parseDate.
                Date today = userManager.isUpdatedXML() ? DateUtils.parseDate(serverDate) : DateUtils.parseDate(todayDate);
                // Expired only counts when the check-expiry setting is non-zero. Example: expiry
                // on day 10 and today day 12 gives not subscribed with the setting at 1, but
                // subscribed with it at 0.
                if (!(today.getTime() <= userSubReceiptExpiryDate.getTime()) && xml.getCheckExpiry() != 0) {
                    isSubscribed = false;
                } else {
                    AppLogger.debug("BillingManager", "Found a valid active subscription");
                    // Maps the product to a type: weekly IDs give 8, monthly IDs 1 and yearly IDs
                    // 2. Later checks override earlier ones, and a purchase matching none keeps
                    // the current type of 0.
                    subscriptionType = latestSubscribedSub.getProducts().contains("com.lordenex.mindpal.weekly") ?
                            8 :
                            subscriptionType;
                    subscriptionType = latestSubscribedSub.getProducts().contains("com.lordenex.mindpal.week_t") ?
                            8 :
                            subscriptionType;
                    subscriptionType = latestSubscribedSub.getProducts().contains("com.lordenex.mindpal.monthly") ?
                            1 :
                            subscriptionType;
                    subscriptionType = latestSubscribedSub.getProducts().contains("com.lordenex.mindpal.month_h") ?
                            1 :
                            subscriptionType;
                    subscriptionType = latestSubscribedSub.getProducts().contains("com.lordenex.mindpal.month_l") ?
                            1 :
                            subscriptionType;
                    subscriptionType = latestSubscribedSub.getProducts().contains("com.lordenex.mindpal.yearly") ?
                            2 :
                            subscriptionType;
                    subscriptionType = latestSubscribedSub.getProducts().contains("com.lordenex.mindpal.year_h") ?
                            2 :
                            subscriptionType;
                    subscriptionType = latestSubscribedSub.getProducts().contains("com.lordenex.mindpal.year_l") ?
                            2 :
                            subscriptionType;
                    subscriptionType = latestSubscribedSub.getProducts().contains("com.lordenex.mindpal.year_t") ?
                            2 :
                            subscriptionType;
                    subscriptionType = latestSubscribedSub.getProducts().contains("com.lordenex.mindpal.year_t_h") ?
                            2 :
                            subscriptionType;
                    subscriptionType = latestSubscribedSub.getProducts().contains("com.lordenex.mindpal.year_t_l") ?
                            2 :
                            subscriptionType;
                    isSubscribed = true;
                }
            }
        } else {
            AppLogger.debug("BillingManager", "Didn't find a valid active subscription!");
        }
        // Stores the validated subscription the same way as the lifetime path, except that the
        // expiry comes from getExpiryTime and no restore event is posted here.
        if (isSubscribed && latestSubscribedSub != null) {
            String userFirstSubDate = DateUtils.formatDateYearFirst(new Date(latestSubscribedSub.getPurchaseTime()));
            String userSubStart = DateUtils.formatDateYearFirst(new Date(getRenewalTime(latestSubscribedSub)));
            String userExpiryDate2 = DateUtils.formatDateYearFirst(new Date(getExpiryTime(latestSubscribedSub)));
            String sku = latestSubscribedSub.getProducts().get(0);
            String purchaseToken = latestSubscribedSub.getPurchaseToken();
            if (!UserManager.getInstance().isLoggedInAccount()) {
                sendPlayerChange = !player.isSubscribed();
                player.setSubscribed(true);
                player.setSubscriptionType2(subscriptionType);
                player.setSubscriptionFirst2(userFirstSubDate);
                player.setSubscriptionStart2(userSubStart);
                player.setSubscriptionExpiry2(userExpiryDate2);
                player.setFinishedFirstSession2(true);
                player.setSubscriptionSKU2(sku);
                player.setPurchaseToken2(purchaseToken);
                if (sendPlayerChange) {
                    player.backupPlayer();
                }
            }
            userManager.setLocalSubscribed(true);

            userManager.setLocalSubscriptionType(subscriptionType);
            userManager.setLocalSubscriptionFirst(userFirstSubDate);
            userManager.setLocalSubscriptionStart(userSubStart);
            userManager.setLocalSubscriptionExpiry(userExpiryDate2);
            userManager.setLocalSubscriptionSKU(sku);
            userManager.setLocalPurchaseToken(purchaseToken);
        } else {
            // When the player is still stored as subscribed and the local-check setting is 1, the
            // expiry decision is handed to the application and nothing is cleared here.
            if (player.isSubscribed() && ConfigManager.getInstance().getXmlData().getCheckForValidSubscriptionLocally() == 1) {
                ((AlrilinApplication) context).checkExpiredSubscription();
                return latestSubscribedSub;
            }
            if (!UserManager.getInstance().isLoggedInAccount()) {
                // True when a subscribed player is being cleared, so the change counts as a player
                // change below.
                sendPlayerChange = player.isSubscribed();
                player.setSubscribed(false);
            }
            UserManager.getInstance().setLocalSubscribed(false);
        }
        // When the state changed and showError is set, opening the main screen replaces the event;
        // if setup has not finished then, neither happens.
        if (sendPlayerChange && showError) {
            if (PlayerManager.getInstance().isFinishedSetup()) {
                ((AlrilinApplication) context).openMainScreen(false);
            }
        } else {
            EventBus.getInstance().post(EventBus.BusEvent.RESTORED_SUBSCRIPTION, player.isSubscribed());
        }
        // Sync and subscription update run after both the grant and the clear paths.
        SubscriptionSyncManager.getInstance().syncSubscription(false);
        if (!UserManager.getInstance().isLoggedInAccount()) {
            ((AlrilinApplication) context).updateSubscription();
        }

        return latestSubscribedSub;
    }

    /**
     * Receives both live purchase results from the client and inventory results from
     * handleInventoryResult. On OK it processes each purchase, restores the active plan, stores a
     * reduced model of the chosen purchase with its catalog details, and notifies both listeners;
     * cancel and error results go to notifyPurchasesUpdated.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        // Reset before the null checks, so an early return leaves the list empty rather than
        // stale.
        this.purchases = new ArrayList<>();
        if (billingResult == null) {
            FirebaseCrashlytics.getInstance().recordException(
                    new RuntimeException("Null billing result"));
            return;
        }
        if (list == null) {
            FirebaseCrashlytics.getInstance().recordException(
                    new RuntimeException("Null purchases"));
            return;
        }
        if (billingResult.getResponseCode() == BillingResponseCode.OK) {
            for (Purchase purchase : list) {
                processPurchase(purchase);
            }
            // showError is true only for inventory queries started with notifyListeners, and false
            // for results of a purchase flow.
            Purchase purchase = restoreActivePurchase(inventoryQueryInProgress);
            AppLogger.debug("BillingManager", "Latest Subscription: " + purchase);
            com.alrilin.android.models.iab.Purchase simplePurchase = null;
            SkuDetails skuDetails;
            if (purchase != null) {
                String SKUID = "";
                // An empty product list makes get(0) throw; the error is recorded and
                // simplePurchase stays null.
                try {
                    SKUID = purchase.getProducts().get(0);
                    simplePurchase = new com.alrilin.android.models.iab.Purchase(SKUID, purchase.getOriginalJson(),
                            purchase.getSignature());
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Sku Id is empty after purchase"));
                }
                try {
                    // A failed check returns before the product is stored and before either
                    // listener is called.
                    if (!AlrilinApplication.isDebuggable() && !verifySignature(purchase.getOriginalJson(), purchase.getSignature()))
                        return;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
                // The stored model keeps only its SKU; payload, signature and JSON are cleared
                // first.
                if (simplePurchase != null) {
                    simplePurchase.setmDeveloperPayload(null);
                    simplePurchase.setmSignature(null);
                    simplePurchase.setmOriginalJson(null);
                }
                // store the purchased product
                PlayerManager.getInstance().setPurchasedProduct2(simplePurchase);

                if (simplePurchase != null) {
                    if (simplePurchase.getSku() != null && !simplePurchase.getSku().isEmpty()) {
                        String sku = simplePurchase.getSku();
                        if (sku != null && !sku.isEmpty()) {
                            // Without a loaded catalog the lookup gives null, and null details are
                            // stored.
                            skuDetails = skuDetailsMap.get(sku);
                            PlayerManager.getInstance().setSubscriptionDetails2(skuDetails);
                        }
                    }
                }

                if (purchasesListener != null) {
                    // Only the chosen purchase's token is checked, while the listener receives the
                    // whole list from the client.
                    if (pendingAcknowledgements.contains(purchase.getPurchaseToken())) {
                        AppLogger.warn("BillingManager",
                                "Skipping purchase success notification - acknowledgement not confirmed.");
                    } else {
                        purchasesListener.onPurchasesUpdated(billingResult, list);
                        EventBus.getInstance().post(EventBus.BusEvent.PLAYER_CHANGES, null);
                    }
                }
            }
            // Reports the purchases collected by processPurchase during this call.
            listener.onPurchasesRestored(purchases);
        } else if (billingResult.getResponseCode() == BillingResponseCode.USER_CANCELED) {
            AppLogger.debugTrace("BillingManager", "Purchase flow was cancelled by the user.");
            // purchases was emptied at entry, so the BillingListener receives an empty list on
            // cancel and error.
            notifyPurchasesUpdated(billingResult, list);
        } else {
            logBillingError("onPurchasesUpdated", billingResult);
            notifyPurchasesUpdated(billingResult, list);
        }
    }

    /**
     * Uses the client without a null check, so it must only be called while a client exists.
     */
    public boolean isSubscriptionsSupported() {
        final BillingResult response = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (response.getResponseCode() != BillingResponseCode.OK) {
            AppLogger.warn("BillingManager", "areSubscriptionsSupported() got an error response: " + response.getResponseCode());
        }
        return response.getResponseCode() == BillingResponseCode.OK;
    }

    public boolean isServiceReady() {
        // Ready only when the client exists and reports ready, the flag is set and the last setup
        // result was OK.
        return billingClient != null && billingClient.isReady() && connected && connectionState == BillingResponseCode.OK;
    }

    /**
     * Same effect as shutdown.
     */
    public void close() {
        release();
    }

    public void shutdown() {
        release();
    }

    /**
     * Computes the end of the current cycle: lifetime products return -1; others take
     * getRenewalTime and add the plan length, with trial plans adding only the trial days while
     * still inside the trial. A result on day 28 or later moves to the last day of that month.
     */
    public long getExpiryTime(Purchase p) {
        if (p.getProducts().contains("com.lordenex.mindpal.lifetime") || p.getProducts().contains("com.lordenex.mindpal.lifetimeh") || p.getProducts().contains("com.lordenex.mindpal.lifetimel")) {
            return -1;
        }
        Calendar cal = Calendar.getInstance();
        long time = getRenewalTime(p);
        cal.setTime(new Date(time));
        if (p.getProducts().contains("com.lordenex.mindpal.year_t") ||
                p.getProducts().contains("com.lordenex.mindpal.year_t_h") ||
                p.getProducts().contains("com.lordenex.mindpal.year_t_l")) {
            int trialPeriod = 7;
            XMLData xmlData = ConfigManager.getInstance().getXmlData();
            if (xmlData != null) {
                trialPeriod = xmlData.getTrialPeriod();
            }
            // Inside the trial when the trial length in milliseconds is at least the time since
            // purchase. Example with 7 days: bought 3 days ago gives renewal plus 7 days, bought
            // 10 days ago gives renewal plus one year.
            if ((24 * 60 * 60 * 1000) * trialPeriod >= ((UserManager.getInstance().isUpdatedXML() ? DateUtils.parseDate(xmlData.getServerDate()) : new Date()).getTime() - (new Date(p.getPurchaseTime()).getTime()))) {
                cal.add(Calendar.DATE, trialPeriod);
            } else {
                cal.add(Calendar.YEAR, 1);
            }
        } else if (p.getProducts().contains("com.lordenex.mindpal.yearly") ||
                p.getProducts().contains("com.lordenex.mindpal.year_h") ||
                p.getProducts().contains("com.lordenex.mindpal.year_l")) {
            cal.add(Calendar.YEAR, 1);
        } else if (p.getProducts().contains("com.lordenex.mindpal.monthly") ||
                p.getProducts().contains("com.lordenex.mindpal.month_l") ||
                p.getProducts().contains("com.lordenex.mindpal.month_h")) {
            cal.add(Calendar.MONTH, 1);
        } else if (p.getProducts().contains("com.lordenex.mindpal.week_t")) {
            // Defaults to 3 days when no config is loaded.
            int weeklyTrialPeriod = 3;
            XMLData xmlData = ConfigManager.getInstance().getXmlData();
            if (xmlData != null) {
                weeklyTrialPeriod = xmlData.getWeeklyTrialPeriod();
            }
            // Same rule as the yearly trial: within the trial window the trial days are added,
            // after it one week.
            if ((24 * 60 * 60 * 1000) * weeklyTrialPeriod >= ((UserManager.getInstance().isUpdatedXML() ? DateUtils.parseDate(xmlData.getServerDate()) : new Date()).getTime() - (new Date(p.getPurchaseTime()).getTime()))) {
                cal.add(Calendar.DATE, weeklyTrialPeriod);
            } else {
                cal.add(Calendar.DATE, 7);
            }
        } else if (p.getProducts().contains("com.lordenex.mindpal.weekly")) {
            cal.add(Calendar.DATE, 7);
        }
        // Example: a monthly renewal on day 28 of a 30-day month moves to day 28 of the next
        // month, which is then set to that month's last day; a result on day 5 is left as is.
        if (cal.get(Calendar.DATE) >= 28) {
            cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        return cal.getTimeInMillis();
    }

    /**
     * Computes the start of the current billing cycle: the purchase time, moved past any trial
     * that has ended, then advanced by whole years, months or weeks toward today (the server date
     * when isUpdatedXML is set). Products matching no plan return the purchase time.
     */
    public long getRenewalTime(Purchase p) {
        long renewalTime = p.getPurchaseTime();
        // A purchase listing every ID in AppConstants.lifetimeSkus keeps its purchase time.
        if (p.getProducts().containsAll(Arrays.asList(AppConstants.lifetimeSkus))) {
            return renewalTime;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(p.getPurchaseTime()));
        long cTime = new Date(System.currentTimeMillis()).getTime();
        XMLData xml = ConfigManager.getInstance().getXmlData();
        Date usedToday = UserManager.getInstance().isUpdatedXML() ? DateUtils.parseDate(xml.getServerDate()) : new Date(cTime);
        Calendar today = Calendar.getInstance();
        today.setTime(usedToday);
        if (p.getProducts().contains("com.lordenex.mindpal.year_t") ||
                p.getProducts().contains("com.lordenex.mindpal.year_t_h") ||
                p.getProducts().contains("com.lordenex.mindpal.year_t_l")) {
            int trialPeriod = 7;
            if (xml != null) {
                trialPeriod = xml.getTrialPeriod();
            }
            // After the trial ends the cycle counts from the end of the trial. Example with 7
            // days: bought 20 days ago moves the start to purchase plus 7 days; bought 3 days ago
            // keeps the purchase time.
            if ((24 * 60 * 60 * 1000) * trialPeriod < (today.getTimeInMillis() - (cal.getTimeInMillis()))) {
                cal.add(Calendar.DATE, trialPeriod);
            }
        }
        if (p.getProducts().contains("com.lordenex.mindpal.week_t")) {
            int weeklyTrialPeriod = 3;
            if (xml != null) {
                weeklyTrialPeriod = xml.getWeeklyTrialPeriod();
            }
            if ((24 * 60 * 60 * 1000) * weeklyTrialPeriod < (today.getTimeInMillis() - (cal.getTimeInMillis()))) {
                cal.add(Calendar.DATE, weeklyTrialPeriod);
            }
        }
        // Read after the trial shift, so comparisons use the shifted start. Months are the
        // zero-based Calendar values.
        int dayFrom = cal.get(Calendar.DATE);
        int monthFrom = cal.get(Calendar.MONTH);
        int yearFrom = cal.get(Calendar.YEAR);
        int dayTo = today.get(Calendar.DATE);
        int monthTo = today.get(Calendar.MONTH);
        int yearTo = today.get(Calendar.YEAR);
        if (p.getProducts().contains("com.lordenex.mindpal.yearly") ||
                p.getProducts().contains("com.lordenex.mindpal.year_h") ||
                p.getProducts().contains("com.lordenex.mindpal.year_l") ||
                p.getProducts().contains("com.lordenex.mindpal.year_t") ||
                p.getProducts().contains("com.lordenex.mindpal.year_t_h") ||
                p.getProducts().contains("com.lordenex.mindpal.year_t_l")) {
            /* For yearly plans, move the start date into the current yearly
             * cycle when at least a year has passed since it.
             */
            if ((yearTo > yearFrom + 1)) {
                // Example: start at month index 2, day 10 of year Y; today at month index 5 of
                // year Y+3 gives year Y+3, while today at month index 1 gives Y+2.
                if ((monthTo > monthFrom) || (monthTo == monthFrom && dayTo > dayFrom)) {
                    cal.set(Calendar.YEAR, yearTo);
                }
                // On the anniversary day itself the previous year is kept as the cycle start.
                if ((monthTo < monthFrom) || (monthTo == monthFrom && dayTo <= dayFrom)) {
                    cal.set(Calendar.YEAR, yearTo - 1);
                }
            } else if (yearTo == yearFrom + 1 && monthTo > monthFrom) {
                cal.set(Calendar.YEAR, yearTo);
            } else if (yearTo == yearFrom + 1 && monthTo == monthFrom && dayTo > dayFrom) {
                cal.set(Calendar.YEAR, yearTo);
            }
            return cal.getTimeInMillis();
        }
        /* For monthly plans, move the start date into the current monthly cycle. */
        else if (p.getProducts().contains("com.lordenex.mindpal.monthly") ||
                p.getProducts().contains("com.lordenex.mindpal.month_h") ||
                p.getProducts().contains("com.lordenex.mindpal.month_l")) {
            // Both branches pass the same arguments; setDate itself tells a year change apart from
            // a later month in the same year.
            if (yearTo != yearFrom) {
                return setDate(dayFrom, dayTo, monthTo, monthFrom, yearTo, yearFrom, cal, today);
            }
            else if (yearTo == yearFrom) {
                return setDate(dayFrom, dayTo, monthTo, monthFrom, yearTo, yearFrom, cal, today);
            }
            return cal.getTimeInMillis();
        }
        /* For weekly plans, step forward week by week until the
         * current week is reached.
         */
        else if (p.getProducts().contains("com.lordenex.mindpal.weekly") ||
                p.getProducts().contains("com.lordenex.mindpal.week_t")) {
            // Steps forward seven days while the start is more than a week before today. Example:
            // bought 20 days ago gives 13, then 6 days ago, and 6 days ago is returned.
            while (today.getTimeInMillis() - (7 * 24 * 60 * 60 * 1000) > (cal.getTimeInMillis())) {
                cal.add(Calendar.DATE, 7);
            }
            return cal.getTimeInMillis();
        }

        return renewalTime;
    }

    /**
     * Moves a monthly cycle start to today's month, or the one before when today's day of month
     * has not passed the start day, and returns today's time when the result would be after today.
     * The same month of the same year, or an earlier one, leaves the start unchanged; argument
     * order must match the caller exactly.
     */
    private long setDate(int dayFrom, int dayTo, int monthTo, int monthFrom, int yearTo, int yearFrom,
                         Calendar cal, Calendar today) {
        if (yearTo != yearFrom) {
            // Move to the current month and year; go back one month
            // when the day of the month has not been passed yet.
            if (dayTo > dayFrom) {
                cal.set(Calendar.MONTH, monthTo);
                cal.set(Calendar.YEAR, yearTo);
            } else {
                cal.set(Calendar.MONTH, monthTo);
                cal.set(Calendar.YEAR, yearTo);
                cal.add(Calendar.MONTH, -1);
            }
            if (cal.getTime().getTime() > today.getTime().getTime()) {
                // Only the local variable is reassigned, so today's time is returned and the
                // caller's calendar keeps the set month.
                cal = today;
            }
        }
        /*
         * Same year and a later month: only the month is moved.
         */
        else if (yearTo == yearFrom && monthTo > monthFrom) {
            // Same rule within one year: when today's day of month does not pass the start day,
            // the start goes back one month.
            if (dayTo > dayFrom) {
                cal.set(Calendar.MONTH, monthTo);
            } else {
                cal.set(Calendar.MONTH, monthTo);
                cal.add(Calendar.MONTH, -1);
            }
            if (cal.getTime().getTime() > today.getTime().getTime()) {
                cal = today;
            }

        }
        return cal.getTimeInMillis();
    }

    /**
     * Returns the field itself, so callers see entries merged in by later catalog queries.
     */
    public Map<String, SkuDetails> getSkuDetailsMap() {
        return skuDetailsMap;
    }


    /**
     * Records the player's state on ProActivity, then once connected launches the flow with cached
     * product details, querying the full catalog first when the product is not cached yet.
     */
    public void purchase(@NonNull final Activity activity, @NonNull SkuDetails details) {
        //handle the process of buying an item.
        ProActivity.stateBeforePurchase = PlayerManager.getInstance().getCurrentState();
        runWhenConnected(() -> {
            AppLogger.debug("BillingManager", "Launching Purchase flow.");
            ProductDetails productDetails = productDetailsMap.get(details.getSku());
            if (productDetails == null) {
                AppLogger.debug("BillingManager", "Product Details not found querying products.");
                queryAllProductDetails((queryResult, products) -> {
                    AppLogger.debug("BillingManager", "Queried products from purchase flow.");
                    if (queryResult.getResponseCode() == BillingResponseCode.OK) {
                        ProductDetails detail = null;
                        // The whole combined catalog list is searched for the requested SKU; if
                        // none matches, the miss is recorded and no flow is launched.
                        for (ProductDetails productDetail : products.getProductDetailsList()) {
                            if (details.getSku().equals(productDetail.getProductId())) {
                                detail = productDetail;
                            }
                        }

                        if (detail == null) {
                            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("No Product found for the SkuId - " + details.getSku()));
                            return;
                        }
                        launchPurchaseFlow(activity, detail);
                    } else {
                        // A failed catalog query is logged and no flow is launched.
                        logBillingError("queryProductDetailsAsync(purchaseFlow)", queryResult);
                    }
                });
            } else {
                launchPurchaseFlow(activity, productDetails);
            }
        });
    }

    /**
     * onReady fires after the successful setup started by the constructor; onPurchasesRestored
     * receives the manager's purchases list after each update, including an empty list on cancel
     * and error.
     */
    public interface BillingListener {
        void onReady();

        void onPurchasesRestored(final List<Purchase> purchases);
    }
}
