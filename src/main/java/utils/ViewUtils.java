package utils;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * View helpers.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Marks the view as a heading for screen readers.
     */
    public static void setAccessibilityHeading(View view, boolean heading) {
        ViewCompat.setAccessibilityHeading(view, heading);
    }
}
