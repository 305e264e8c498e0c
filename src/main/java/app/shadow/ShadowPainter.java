/*
 * Paints soft shadows on an Android canvas: a gradient band outside an arc, or a vertical fade
 * over a rectangle. setBaseColor turns one base colour into three alpha levels. Both draw methods
 * feed those levels into a new gradient shader on every call, so a colour change shows on the next
 * draw. Both methods change the caller's rect in place (drawArcShadow only when sweep is not
 * negative) and wrap their drawing in save and restore.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.graphics.ColorUtils;

public class ShadowPainter {

    // Pre-allocated colors
    private static final int[] LINEAR_COLORS = new int[3];
    /**
     * Static, so every instance shares these arrays. Each draw call refills the colour entries
     * before building its shader.
     */
    private static final float[] LINEAR_STOPS = {0, 0.5f, 1f};

    private static final int[] RADIAL_COLORS = new int[4];
    /**
     * Entries 1 and 2 are overwritten by every drawArcShadow call.
     */
    private static final float[] RADIAL_STOPS = {0, 0, 0.5f, 1f};

    private final Path arcPath = new Path();

    private final Paint arcPaint = new Paint();
    private final @NonNull Paint basePaint = new Paint();
    private final @NonNull Paint radialPaint;
    private final @NonNull Paint linearPaint;
    /**
     * Set only by setBaseColor, as the alpha 0, 20 and 68 versions of the base colour.
     */
    private int innerColor, midColor, outerColor;

    /**
     * Create a painter.
     *
     * @param baseColor the base color of the shadow.
     */
    public ShadowPainter(int baseColor) {
        // setBaseColor only touches basePaint, which its field initializer has already created, so
        // it can run before the final paints are assigned.
        setBaseColor(baseColor);
        arcPaint.setColor(Color.TRANSPARENT);

        radialPaint = new Paint(Paint.DITHER_FLAG);
        radialPaint.setStyle(Paint.Style.FILL);
        // linearPaint copies radialPaint's dither flag and fill style.
        linearPaint = new Paint(radialPaint);
    }

    /**
     * Create a black shadow painter.
     */
    public ShadowPainter() {
        this(Color.BLACK);
    }

    /**
     * Draw an arc shadow.
     */
    public void drawArcShadow(@NonNull Canvas canvas, @Nullable Matrix matrix, @NonNull RectF rect, int radius, float start, float sweep) {
        // A negative sweep draws the gradient straight into rect, with colours running outward
        // from transparent. Otherwise the arc wedge is clipped away and the colour order is
        // reversed.
        boolean mergePaths = sweep < 0;

        if (mergePaths) {
            RADIAL_COLORS[0] = Color.TRANSPARENT;
            RADIAL_COLORS[1] = innerColor;
            RADIAL_COLORS[2] = midColor;
            RADIAL_COLORS[3] = outerColor;
        } else {
            // Adjust path
            arcPath.rewind();
            arcPath.moveTo(rect.centerX(), rect.centerY());
            arcPath.arcTo(rect, start, sweep);
            arcPath.close();
            // Grows the caller's rect by radius on every side, so the gradient reaches one radius
            // beyond the arc.
            rect.inset(-radius, -radius);

            // Adjust colors
            RADIAL_COLORS[0] = Color.TRANSPARENT;
            RADIAL_COLORS[1] = outerColor;
            RADIAL_COLORS[2] = midColor;
            RADIAL_COLORS[3] = innerColor;
        }

        // Set up radial gradient
        float radius2 = rect.width() / 2;
        // An empty or inverted rect stops here, which also keeps the division below away from
        // zero.
        if (radius2 <= 0) {
            return;
        }
        // Example: a 100-wide rect with radius 10 becomes 120 wide, so radius2 is 60 and size is 1
        // - 10/60 ≈ 0.83. The middle stop is then ≈ 0.92, so the colours change within the outer
        // band, one radius wide.
        float size = 1.f - radius / radius2;
        RADIAL_STOPS[1] = size;
        RADIAL_STOPS[2] = size + (1.f - size) / 2f;
        radialPaint.setShader(new RadialGradient(rect.centerX(), rect.centerY(), radius2, RADIAL_COLORS, RADIAL_STOPS, Shader.TileMode.CLAMP));

        // Draw shadow
        canvas.save();
        canvas.concat(matrix);
        // The gradient radius comes from the width alone. Scaling y by height over width squeezes
        // the drawing to the rect's proportions.
        canvas.scale(1, rect.height() / rect.width());
        if (!mergePaths) {
            // Excluding the wedge leaves shadow only outside the arc. restore drops this clip and
            // the transforms.
            canvas.clipPath(arcPath, Region.Op.DIFFERENCE);
            canvas.drawPath(arcPath, arcPaint);
        }
        canvas.drawArc(rect, start, sweep, true, radialPaint);
        canvas.restore();
    }

    /**
     * Draw a linear shadow.
     */
    public void drawLinearShadow(@NonNull Canvas canvas, @Nullable Matrix matrix, @NonNull RectF rect, int radius) {
        // Adjust rect
        rect.bottom += radius;
        // Together with the line above, this moves the rect's top up by radius and leaves its
        // bottom where it was: top 50, bottom 60 and radius 10 give top 40, bottom 60.
        rect.offset(0, -radius);

        // Set up linear gradient
        LINEAR_COLORS[0] = innerColor;
        // The gradient runs from top to bottom, from the transparent inner colour to the outer
        // colour.
        LINEAR_COLORS[1] = midColor;
        LINEAR_COLORS[2] = outerColor;
        linearPaint.setShader(new LinearGradient(
                rect.left,
                rect.top,
                rect.left,
                rect.bottom,
                LINEAR_COLORS,
                LINEAR_STOPS,
                Shader.TileMode.CLAMP
        ));

        // Draw shadow
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(rect, linearPaint);
        canvas.restore();
    }

    /**
     * Get the base shadow paint.
     *
     * @return the base shadow paint.
     */
    public @NonNull
    Paint getPaint() {
        // Returns the same Paint each time, carrying the outer colour set by setBaseColor.
        return basePaint;
    }

    /**
     * Set the base color of the shadow.
     *
     * @param baseColor the base color of the shadow.
     */
    public void setBaseColor(int baseColor) {
        // Derive the shadow colors from the base color with fixed alphas
        outerColor = ColorUtils.setAlphaComponent(baseColor, 68);
        // Alpha is on a 0 to 255 scale. Existing shaders are not touched, because each draw builds
        // its own.
        midColor = ColorUtils.setAlphaComponent(baseColor, 20);
        innerColor = ColorUtils.setAlphaComponent(baseColor, 0);
        basePaint.setColor(outerColor);
    }
}
