/*
 * Declares a shadow check, a nullable background drawable setter and an insets setter.
 */
package app.shadow;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public interface ShadowTarget {

    boolean hasShadow();

    void setShadowBackground(@Nullable Drawable drawable);

    void setInsets(int left, int top, int right, int bottom);
}
