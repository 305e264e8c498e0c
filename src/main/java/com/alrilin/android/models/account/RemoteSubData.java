/*
 * Subscription state sent under the sub_data key of both the profile and the subscription replies,
 * filled by Jackson or through the setters. Dates and the SKU stay as the raw strings received,
 * and the on-hold, type and subscribed values stay as integers, with isRemoteSubscribed turning
 * the last of these into a boolean.
 */
package com.alrilin.android.models.account;

import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("unused")
public class RemoteSubData {
    /**
     * Stays null when the key is missing, like the other String fields here.
     */
    @JsonProperty("remote_sub_expiry")
    private String remoteSubExpiry;

    @JsonProperty("remote_sub_first")
    private String remoteSubFirst;

    @JsonProperty("remote_sub_on_hold")
    private int remoteSubOnHold;

    @JsonProperty("remote_sub_sku")
    private String remoteSubSKU;

    @JsonProperty("remote_sub_start")
    private String remoteSubStart;

    @JsonProperty("remote_sub_type")
    private int remoteSubType;

    // 1 when subscribed, 0 otherwise
    @JsonProperty("remote_subscribed")
    private int remoteSubscribed;

    public String getRemoteSubExpiry() {
        return remoteSubExpiry;
    }

    public String getRemoteSubFirst() {
        return remoteSubFirst;
    }

    public int getRemoteSubOnHold() {
        return remoteSubOnHold;
    }

    public String getRemoteSubSKU() {
        return remoteSubSKU;
    }

    public String getRemoteSubStart() {
        return remoteSubStart;
    }

    public int getRemoteSubType() {
        return remoteSubType;
    }

    public int getRemoteSubscribed() {
        return remoteSubscribed;
    }

    /**
     * Only an exact 1 counts as subscribed, so 0, a missing key (left at 0) or any other number
     * such as 2 gives false.
     */
    public boolean isRemoteSubscribed() {
        return getRemoteSubscribed() == 1;
    }

    public void setRemoteSubExpiry(String remoteSubExpiry) {
        this.remoteSubExpiry = remoteSubExpiry;
    }

    public void setRemoteSubFirst(String remoteSubFirst) {
        this.remoteSubFirst = remoteSubFirst;
    }

    public void setRemoteSubOnHold(int remoteSubOnHold) {
        this.remoteSubOnHold = remoteSubOnHold;
    }

    public void setRemoteSubSKU(String remoteSubSKU) {
        this.remoteSubSKU = remoteSubSKU;
    }

    public void setRemoteSubStart(String remoteSubStart) {
        this.remoteSubStart = remoteSubStart;
    }

    public void setRemoteSubType(int remoteSubType) {
        this.remoteSubType = remoteSubType;
    }

    public void setRemoteSubscribed(int remoteSubscribed) {
        this.remoteSubscribed = remoteSubscribed;
    }
}
