package views;

import android.view.View;

/**
 * Short fades for showing and hiding views.
 */
public final class ViewAnimator {

    private static final long FADE_DURATION = 200;

    private ViewAnimator() {
    }

    /**
     * Fades the view in (made visible first) or out (made invisible at the end, keeping its
     * space).
     */
    public static void animateVisibility(final View view, boolean visible) {
        view.animate().cancel();
        if (visible) {
            if (view.getVisibility() != View.VISIBLE) {
                view.setAlpha(0f);
                view.setVisibility(View.VISIBLE);
            }
            view.animate().alpha(1f).setDuration(FADE_DURATION).start();
        } else {
            view.animate().alpha(0f).setDuration(FADE_DURATION).withEndAction(() -> view.setVisibility(View.INVISIBLE)).start();
        }
    }
}
