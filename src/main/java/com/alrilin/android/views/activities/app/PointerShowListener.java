/*
 * Makes the floating-menu pointer visible as its entry animation starts, since hideFloatingMenu
 * leaves it INVISIBLE; showFloatingMenu attaches it to the pointer animation started 20 ms after
 * the container's.
 */
package com.alrilin.android.views.activities.app;

import android.view.View;
import android.view.animation.Animation;

class PointerShowListener implements Animation.AnimationListener {
    final MainActivity activity;

    PointerShowListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.binding.floatingViewPointer.setVisibility ( View.VISIBLE ) ;
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
