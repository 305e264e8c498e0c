/*
 * Reads the four background insets of the MaterialAlertDialog style, using a dimension resource
 * for any side the style leaves unset. It then turns start and end into left and right for the
 * current layout direction. createInsetDrawable wraps a drawable with such a Rect, so the
 * background sits inside those margins.
 */
package app.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.internal.z_2;

import materialres.MaterialDimen;
import materialres.MaterialStyleable;

public class MaterialDialogUtils {

  @NonNull
  public static Rect getBackgroundInsets(@NonNull Context context, int defaultStyle, int defaultStyleRes) {
    TypedArray themeAttributes =
        z_2.i(context, null, MaterialStyleable.MaterialAlertDialog, defaultStyle, defaultStyleRes);

    // Each side uses the style's value when present, otherwise the matching
    // mtrl_alert_dialog_background_inset dimension.
    int insetLeft =
        themeAttributes.getDimensionPixelSize(
            MaterialStyleable.MaterialAlertDialog_backgroundInsetStart,
            context
                .getResources()
                .getDimensionPixelSize(MaterialDimen.mtrl_alert_dialog_background_inset_start));
    int insetTop =
        themeAttributes.getDimensionPixelSize(
            MaterialStyleable.MaterialAlertDialog_backgroundInsetTop,
            context
                .getResources()
                .getDimensionPixelSize(MaterialDimen.mtrl_alert_dialog_background_inset_top));

    int insetRight =
        themeAttributes.getDimensionPixelSize(
            MaterialStyleable.MaterialAlertDialog_backgroundInsetEnd,
            context
                .getResources()
                .getDimensionPixelSize(MaterialDimen.mtrl_alert_dialog_background_inset_end));

    int insetBottom =
        themeAttributes.getDimensionPixelSize(
            MaterialStyleable.MaterialAlertDialog_backgroundInsetBottom,
            context
                .getResources()
                .getDimensionPixelSize(MaterialDimen.mtrl_alert_dialog_background_inset_bottom));
    // The array is recycled once all four sides are read; nothing after this reads it.
    themeAttributes.recycle();
    int layoutDirection = context.getResources().getConfiguration().getLayoutDirection();

    // In right-to-left layouts start is the right edge. For example, start 24 and end 8 give left
    // 8 and right 24; in left-to-right they give left 24 and right 8.
    boolean isRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL;
    return new Rect(
        isRtl ? insetRight : insetLeft, insetTop, isRtl ? insetLeft : insetRight, insetBottom);
  }

  @NonNull
  public static InsetDrawable createInsetDrawable(
      @Nullable Drawable drawable, @NonNull Rect insets) {
    // The Rect's sides go to InsetDrawable as left, top, right and bottom, so a Rect from
    // getBackgroundInsets is already resolved for layout direction.
    return new InsetDrawable(
        drawable, insets.left, insets.top, insets.right, insets.bottom);
  }
}
