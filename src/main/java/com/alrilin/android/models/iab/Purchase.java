/*
 * Carries one purchase as four strings and can pass through a Parcel. The three-argument
 * constructor leaves the developer payload null until its setter runs, and the no-argument one
 * leaves every field null. writeToParcel and the Parcel constructor handle the fields in the same
 * order, so a purchase read back from a parcel matches the one written.
 */
package com.alrilin.android.models.iab;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The purchased product kept in Player: its product id and, until BillingManager clears them
 * after the check, the purchase's original JSON, signature and developer payload.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class Purchase implements Parcelable {
    // The product id has no setter, so only a constructor or a parcel sets it.
    private String mSku;
    private String mOriginalJson;
    private String mSignature;
    private String mDeveloperPayload;

    // Used by Jackson when the player is read back from preferences.
    public Purchase() {
    }

    public Purchase(String sku, String originalJson, String signature) {
        mSku = sku;
        mOriginalJson = originalJson;
        mSignature = signature;
    }

    // Reads in exactly the order writeToParcel writes. Reordering either side would shift the
    // values, for example putting the JSON into the signature.
    protected Purchase(Parcel in) {
        mSku = in.readString();
        mOriginalJson = in.readString();
        mSignature = in.readString();
        mDeveloperPayload = in.readString();
    }

    public static final Creator<Purchase> CREATOR = new Creator<Purchase>() {
        @Override
        public Purchase createFromParcel(Parcel in) {
            return new Purchase(in);
        }

        @Override
        public Purchase[] newArray(int size) {
            return new Purchase[size];
        }
    };

    public String getSku() {
        return mSku;
    }

    public String getmOriginalJson() {
        return mOriginalJson;
    }

    public void setmOriginalJson(String mOriginalJson) {
        this.mOriginalJson = mOriginalJson;
    }

    public String getmSignature() {
        return mSignature;
    }

    public void setmSignature(String mSignature) {
        this.mSignature = mSignature;
    }

    public String getmDeveloperPayload() {
        return mDeveloperPayload;
    }

    public void setmDeveloperPayload(String mDeveloperPayload) {
        this.mDeveloperPayload = mDeveloperPayload;
    }

    // None of the fields holds a file descriptor, so no special contents flag is reported.
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSku);
        dest.writeString(mOriginalJson);
        dest.writeString(mSignature);
        dest.writeString(mDeveloperPayload);
    }

    @Override
    public String toString() {
        // Only the product id is printed, so a logged purchase does not show its JSON, signature
        // or payload.
        return "Purchase{sku=" + mSku + "}";
    }
}
