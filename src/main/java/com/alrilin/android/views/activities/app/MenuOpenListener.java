/*
 * Runs when the floating menu's entry animation ends: fades the menu content in, filling the week
 * tasks first on the first open, and arms tap-outside-to-close.
 */
package com.alrilin.android.views.activities.app;

import android.view.animation.Animation;

class MenuOpenListener implements Animation.AnimationListener {
    final MainActivity activity;

    MenuOpenListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // On the first open the content fades in from the populate callback, after the tasks are
        // filled.
        if (!activity.binding.floatingWeekTasks.loaded) {
            activity.binding.floatingWeekTasks.populate((eventType, data) -> activity.fadeInOverlay ( ));
        } else {
            activity.fadeInOverlay();
        }

        // Allow interaction after 100 ms delay
        activity.binding.floatingViewContainer.postDelayed(() -> {
            activity.binding.floatingViewContainer.setOnClickListener(view -> {
                // Skips taps after closing has begun or the container collapsed; clearing the
                // listener first allows one close per open.
                if (activity.floatingMenuOpen && activity.binding.floatingViewContainer.getMeasuredHeight() != 0) {
                    activity.binding.floatingViewContainer.setOnClickListener(null);
                    activity.hideFloatingMenu();
                }
            });
        }, 100);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
