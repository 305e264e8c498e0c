/*
 * Flattens a billing library ProductDetails into a fixed set of listing fields and moves them
 * between Android components as a Parcelable. The ProductDetails constructor takes the price from
 * the one-time offer for in-app products or from the first subscription offer for subscriptions.
 * The Parcel constructor and writeToParcel copy the same ten fields in the same order.
 */
package com.alrilin.android.models.iab;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

/**
 * Represents an in-app product's listing details.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class SkuDetails implements Parcelable {
    private String mItemType;
    private String mSku;
    private String mType;
    private String mPrice;
    private long mPriceAmountMicros;
    private String mPriceCurrencyCode;
    private String mTitle;
    private String mDescription;
    // Raw text shown by toString.
    private String mJson;
    // Billing period of the first pricing phase (the trial, if any)
    private String mFreeTrialPeriod;

    // Leaves every field null or 0; of these fields, only the free-trial period has a setter to
    // fill it afterward.
    public SkuDetails() {
    }

    public SkuDetails(ProductDetails productDetails) {

        mItemType= "inapp";
        mSku=productDetails.getProductId();
        mType=productDetails.getProductType();

        // Product types other than inapp and subs skip both branches, leaving the price fields
        // null and 0; an inapp product with no one-time offer ends the same way.
        if(productDetails.getProductType().equals("inapp")){
            ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails=productDetails.getOneTimePurchaseOfferDetails();
            if(oneTimePurchaseOfferDetails!=null){
                mPrice = oneTimePurchaseOfferDetails.getFormattedPrice();
                mPriceAmountMicros = oneTimePurchaseOfferDetails.getPriceAmountMicros();
                mPriceCurrencyCode = oneTimePurchaseOfferDetails.getPriceCurrencyCode();
            }
        }
        if(productDetails.getProductType().equals("subs")) {
            // Get the first offer of a subscription plan
            List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = productDetails.getSubscriptionOfferDetails();
            // A null or empty offer list leaves the price fields null and 0 and the trial period
            // null.
            if (subscriptionOfferDetailsList != null && !subscriptionOfferDetailsList.isEmpty()) {
                ProductDetails.SubscriptionOfferDetails firstSubscription = subscriptionOfferDetailsList.get(0);
                List<ProductDetails.PricingPhase> PricingPhaseList = firstSubscription.getPricingPhases().getPricingPhaseList();

                // The last phase is taken as the recurring price and the first phase as the trial.
                // Phases [free for P1W, 4.99 for P1M] give price 4.99 and trial period P1W. A
                // single phase [4.99 for P1M] gives price 4.99 and trial period P1M, because index
                // 0 and the last index are the same phase.
                if (!PricingPhaseList.isEmpty()) {
                    int priceIndex = PricingPhaseList.size() - 1;
                    ProductDetails.PricingPhase price = PricingPhaseList.get(priceIndex);
                    mPrice = price.getFormattedPrice();
                    mPriceAmountMicros = price.getPriceAmountMicros();
                    mPriceCurrencyCode = price.getPriceCurrencyCode();

                    ProductDetails.PricingPhase freeTrial = PricingPhaseList.get(0);
                    mFreeTrialPeriod = freeTrial.getBillingPeriod();
                }
            }
        }

        mTitle=productDetails.getTitle();
        mDescription=productDetails.getDescription();
    }

    public String getDescription() {
        return mDescription;
    }

    public String getPrice() {
        return mPrice;
    }

    public long getPriceAmountMicros() {
        return mPriceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return mPriceCurrencyCode;
    }

    public String getSku() {
        return mSku;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getType() {
        return mType;
    }

    public String getmFreeTrialPeriod(){return mFreeTrialPeriod;}

    public void setmFreeTrialPeriod(String freeTrialPeriod){ this.mFreeTrialPeriod=freeTrialPeriod;}

    @Override
    public String toString() {
        return "SkuData:" + mJson;
    }

    // Parcelable implementation methods
    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order must match the read order in the Parcel constructor field by field,
        // because a Parcel has no keys; adding or moving a field means changing both places.
        out.writeString(mItemType);
        out.writeString(mSku);
        out.writeString(mType);
        out.writeString(mPrice);
        out.writeLong(mPriceAmountMicros);
        out.writeString(mPriceCurrencyCode);
        out.writeString(mTitle);
        out.writeString(mDescription);
        out.writeString(mJson);
        out.writeString(mFreeTrialPeriod);
    }

    // Android looks up this static CREATOR to rebuild SkuDetails objects from a Parcel; it hands
    // each Parcel to the protected Parcel constructor.
    public static final Creator<SkuDetails> CREATOR = new Creator<SkuDetails>() {
        @Override
        public SkuDetails createFromParcel(Parcel source) {
            return new SkuDetails(source);
        }

        @Override
        public SkuDetails[] newArray(int size) {
            return new SkuDetails[size];
        }
    };

    // Reads the ten fields back in writeToParcel's order; any mismatch would put values into the
    // wrong fields.
    protected SkuDetails(Parcel in) {
        mItemType = in.readString();
        mSku = in.readString();
        mType = in.readString();
        mPrice = in.readString();
        mPriceAmountMicros = in.readLong();
        mPriceCurrencyCode = in.readString();
        mTitle = in.readString();
        mDescription = in.readString();
        mJson = in.readString();
        mFreeTrialPeriod = in.readString();
    }
}
