/*
 * Holds ad settings that Gson reads from JSON. Each field is filled from the key named in its
 * @SerializedName, so that key, not the field name, must match the payload. The outer object
 * carries banner and rewarded lists plus three flags. The nested classes each describe a single ad
 * unit, and BannerAd adds size and dimension fields.
 */
package com.lordenex.blox.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class AdsConfiguration {

    /**
     * Gson leaves any field whose key is absent at its default, so either list may be null and the
     * flags false. The getters return the stored lists themselves.
     */
    @SerializedName("banner")
    private List<AdsConfiguration.BannerAd> banners;

    @SerializedName("cacheAdOnDismiss")
    private boolean cacheAdOnDismiss;

    @SerializedName("muteAdVideo")
    private boolean muteAdVideo;

    @SerializedName("rewarded")
    private List<AdsConfiguration.RewardAd> rewardAdList;

    /**
     * The key is spelled "stopBannerAdAutoReferesh" as the payload sends it. Changing that
     * spelling here would leave the flag false.
     */
    @SerializedName("stopBannerAdAutoReferesh")
    private boolean stopBannerAdAutoRefresh;

    public final List<AdsConfiguration.BannerAd> getBanners() {
        return banners;
    }

    public final boolean getCacheAdOnDismiss() {
        return cacheAdOnDismiss;
    }

    public final boolean getMuteAdVideo() {
        return muteAdVideo;
    }

    public final List<AdsConfiguration.RewardAd> getRewardAdList() {
        return rewardAdList;
    }

    public final boolean getStopBannerAdAutoRefresh() {
        return stopBannerAdAutoRefresh;
    }

    // ── Nested models ─────────────────────────────────────────────────────────

    public static final class BannerAd {

        @SerializedName("ad_format")
        private String adFormat;

        @SerializedName("ad_network")
        private String adNetwork;

        @SerializedName("ad_size")
        private String adSize;

        @SerializedName("ad_unit")
        private String adUnit;

        /**
         * Height and width arrive as strings, so callers must parse them before use, and each is
         * null when its key is missing.
         */
        @SerializedName("banner_height")
        private String bannerHeight;

        @SerializedName("banner_width")
        private String bannerWidth;

        public final String getAdFormat() {
            return adFormat;
        }

        public final String getAdNetwork() {
            return adNetwork;
        }

        public final String getAdSize() {
            return adSize;
        }

        public final String getAdUnit() {
            return adUnit;
        }

        public final String getBannerHeight() {
            return bannerHeight;
        }

        public final String getBannerWidth() {
            return bannerWidth;
        }
    }

    /**
     * Maps the same three keys as RewardAd; no field of AdsConfiguration has this type.
     */
    public static final class Interstitial {

        @SerializedName("ad_format")
        private String adFormat;

        @SerializedName("ad_network")
        private String adNetwork;

        @SerializedName("ad_unit")
        private String adUnit;

        public final String getAdFormat() {
            return adFormat;
        }

        public final String getAdNetwork() {
            return adNetwork;
        }

        public final String getAdUnit() {
            return adUnit;
        }
    }

    public static final class RewardAd {

        @SerializedName("ad_format")
        private String adFormat;

        @SerializedName("ad_network")
        private String adNetwork;

        @SerializedName("ad_unit")
        private String adUnit;

        public final String getAdFormat() {
            return adFormat;
        }

        public final String getAdNetwork() {
            return adNetwork;
        }

        public final String getAdUnit() {
            return adUnit;
        }
    }
}
