/*
 * Draws a popup badge image that, in dark mode, sits on a filled overlay circle with the image
 * clipped to a smaller circle inside it. setBadgeResource picks per-drawable ratios, and onDraw
 * turns them into circles in drawable coordinates before mapping them to view coordinates. A
 * badgeSizeRatio of zero marks drawables that get no overlay and are drawn normally.
 */
package com.alrilin.android.views.custom;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.lordenex.mindpal.R;
import com.alrilin.android.managers.ThemeManager;

/**
 * ImageView that, in dark mode, draws a circular overlay behind the badge
 * and clips the image to a circle inside it.
 */
public class PopupBadgeView extends AppCompatImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final RectF badgeBounds = new RectF();

    private float badgeYRatio;
    private float badgeSizeRatio;
    private float badgeInsetRatio;

    public PopupBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // The zero-size check also keeps the division by badgeSizeRatio in the inset step from
        // dividing by zero.
        if (!ThemeManager.isDarkMode(getResources()) || badgeSizeRatio == 0 || drawable == null) {
            super.onDraw(canvas);
            return;
        }

        float imageWidth = drawable.getIntrinsicWidth();
        float imageHeight = drawable.getIntrinsicHeight();

        float centerX = imageWidth / 2f;
        float centerY = imageHeight * badgeYRatio;
        // The radius comes from the width alone, so both the vertical and horizontal extent of the
        // overlay use it.
        float radius = imageWidth * badgeSizeRatio;

        badgeBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        // Maps the circle through the same matrix the image uses, so it follows scaling and
        // centering, then shifts by padding, which the image matrix leaves out.
        getImageMatrix().mapRect(badgeBounds);
        badgeBounds.offset(getPaddingLeft(), getPaddingTop());

        // Draw overlay behind the badge
        paint.setColor(ContextCompat.getColor(getContext(), R.color.appOverlay));
        canvas.drawOval(badgeBounds, paint);

        // Clip the image to an inset circle
        float inset = (badgeBounds.width() / 2f) * (1f - badgeInsetRatio / badgeSizeRatio);
        badgeBounds.inset(inset, inset);

        clipPath.reset();
        clipPath.addOval(badgeBounds, Path.Direction.CW);

        // Saving and restoring limits the clip to this one image draw.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    public void setBadgeResource(int resId) {
        setImageResource(resId);

        // Default badge geometry, as ratios of the drawable's size
        badgeYRatio = 0.47069597f;
        badgeSizeRatio = 0.33699635f;
        badgeInsetRatio = 0.3003663f;

        if (resId == R.drawable.dark_mode_announcement) {
            badgeYRatio = 0.47030652f;
            badgeSizeRatio = 0.3505747f;
            badgeInsetRatio = 0.31609195f;
        } else if (resId == R.drawable.popup_icon_profile) {
            badgeYRatio = 0.5f;
            badgeSizeRatio = 0.275f;
            badgeInsetRatio = 0.24285714f;
        } else if (resId == R.drawable.popup_icon_blox) {
            // Keeps the default vertical ratio.
            badgeSizeRatio = 0.35164836f;
            badgeInsetRatio = 0.31135532f;
        } else if (resId != R.drawable.popup_icon_locked && resId != R.drawable.popup_icon_update
                && resId != R.drawable.popup_icon_performance && resId != R.drawable.popup_icon_deal
                && resId != R.drawable.popup_icon_onhold && resId != R.drawable.popup_icon_compare
                && resId != R.drawable.popup_icon_shuffle) {
            // Any drawable not listed gets no overlay or clip.
            badgeSizeRatio = 0f;
        }

        // Redraws so the new geometry applies even if the drawable is unchanged.
        invalidate();
    }
}
