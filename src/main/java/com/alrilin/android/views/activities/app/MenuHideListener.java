/*
 * Finishes the Blox tip's fade-out started in hideBloxEventTip: it collapses the hint container to
 * zero size, which handleBackPress reads as no tip, and clears overlayHiding so back presses and
 * hides work again.
 */
package com.alrilin.android.views.activities.app;

import android.view.animation.Animation;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

class MenuHideListener implements Animation.AnimationListener {
    final MainActivity activity;

    MenuHideListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.binding.blocksLevelHintContainer.setLayoutParams(new CoordinatorLayout.LayoutParams(0, 0));
        activity.overlayHiding = false;

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
