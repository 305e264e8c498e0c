package com.lordenex.blox.android.views.custom;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.lordenex.blox.android.model.AdsConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner slot under the Blox board. It holds the banners of the current ads configuration and
 * shows them while the launcher is in front; paused or destroyed, it shows nothing.
 */
public class BannerAdView extends FrameLayout {

    private final List<AdsConfiguration.BannerAd> banners = new ArrayList<>();
    private boolean showing = false;
    private boolean paused = false;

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
        updateVisibility();
    }

    public void pause() {
        paused = true;
        updateVisibility();
    }

    public void resume() {
        paused = false;
        updateVisibility();
    }

    public void destroy() {
        banners.clear();
        showing = false;
        removeAllViews();
        updateVisibility();
    }

    private void updateVisibility() {
        setVisibility(showing && !paused ? View.VISIBLE : View.GONE);
    }
}
