package com.lordenex.blox.android.views.custom;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alrilin.android.managers.UserManager;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.lordenex.blox.android.model.AdsConfiguration;

import java.util.ArrayList;
import java.util.List;

import app.blox.util.AdSizes;
import app.utils.AppLogger;

/**
 * The banner slot under the Blox board. It holds the banners of the current ads configuration and
 * shows them while the launcher is in front; paused or destroyed, it shows nothing. Showing asks
 * AdMob for the first banner, with the unit and size AdSizes picks for it; a failed load hides the
 * slot, and the next configuration asks again.
 */
public class BannerAdView extends FrameLayout {

    private final List<AdsConfiguration.BannerAd> banners = new ArrayList<>();
    private boolean showing = false;
    private boolean paused = false;
    private AdView adView;

    public BannerAdView(Activity activity) {
        super(activity);
        setVisibility(View.GONE);
    }

    public void setBannersList(List<AdsConfiguration.BannerAd> list) {
        banners.clear();
        banners.addAll(list);
    }

    public void showBanners(boolean show) {
        showing = show && !banners.isEmpty();
        if (showing && adView == null) {
            loadBanner(banners.get(0));
        }
        updateVisibility();
    }

    /**
     * Without full GDPR consent the request asks for non-personalized ads, as the interstitials do.
     */
    private void loadBanner(AdsConfiguration.BannerAd banner) {
        adView = new AdView(getContext());
        adView.setAdUnitId(AdSizes.getBannerAdUnit(banner));
        adView.setAdSize(AdSizes.getBannerSize(getContext(), banner));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                AppLogger.debug("Ads", "Error AdMob banner " + loadAdError);
                dropBanner();
                showing = false;
                updateVisibility();
            }
        });
        addView(adView);
        AdRequest.Builder request = new AdRequest.Builder();
        if (!UserManager.getInstance().hasFullGdprConsent()) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            request.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        adView.loadAd(request.build());
    }

    private void dropBanner() {
        if (adView != null) {
            removeView(adView);
            adView.destroy();
            adView = null;
        }
    }

    public void pause() {
        paused = true;
        if (adView != null) adView.pause();
        updateVisibility();
    }

    public void resume() {
        paused = false;
        if (adView != null) adView.resume();
        updateVisibility();
    }

    public void destroy() {
        dropBanner();
        banners.clear();
        showing = false;
        removeAllViews();
        updateVisibility();
    }

    private void updateVisibility() {
        setVisibility(showing && !paused ? View.VISIBLE : View.GONE);
    }
}
