/*
 * Runs the second stage of closing the floating menu once the content fade-out from
 * hideFloatingMenu ends: it hides the content, starts the pointer's exit animation at once and the
 * container and menu exit animations 20 ms later, using the three animations prepared by
 * hideFloatingMenu.
 */
package com.alrilin.android.views.activities.app;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

class MenuCloseListener implements Animation.AnimationListener {
    final AnimationSet containerAnimation;
    final AnimationSet menuAnimation;
    final AnimationSet pointerAnimation;
    final MainActivity activity;

    MenuCloseListener(MainActivity activity, AnimationSet containerAnimation, AnimationSet menuAnimation, AnimationSet pointerAnimation) {
        this.containerAnimation = containerAnimation;
        this.menuAnimation = menuAnimation;
        this.pointerAnimation = pointerAnimation;
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        activity.binding.floatingViewContent.setVisibility ( View.INVISIBLE );

        // The container animation's own listener, set in hideFloatingMenu, collapses it and clears
        // floatingMenuOpen when it ends.
        new Handler().postDelayed(() -> {
            activity.binding.floatingViewContainer.startAnimation(containerAnimation);
            activity.binding.floatingView.startAnimation(menuAnimation);
        }, 20);

        activity.binding.floatingViewPointer.startAnimation(pointerAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
