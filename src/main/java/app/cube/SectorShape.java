/*
 * Draws a pie-sector portion of a texture region as up to three quads in one 60-float vertex
 * array, each vertex holding x, y, packed colour, u and v. draw turns negative sizes into flip
 * factors. rebuildShape then recomputes corner positions and UVs only when position, size, sweep
 * or flip changed, and records in shapeType how many quads draw should submit. The sweep is set
 * through setFraction or setProgress and measured from startAngle. Colour is written into the
 * array separately by setRegion, and the ShapeExtras fields double as the Drawable padding and
 * minimum sizes.
 */
package app.cube;

import com.alrilin.gdx.utils.ColorPalette;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.math.MathUtils;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class SectorShape implements Drawable, ShapeExtras {
    /**
     * Twelve vertices of five floats (x, y, colour, u, v), which is three quads; vertex k starts
     * at index 5k.
     */
    private final float[] vertices = new float[60];
    Color region;
    private float arcDegrees = 360;
    /**
     * Forces the next rebuildShape to recompute even when its inputs match the last build.
     */
    private boolean dirty = true;
    /**
     * Number of quads laid out by the last build; draw submits shapeType * 20 floats.
     */
    private int shapeType = 0;
    /**
     * Added to the sweep, so at rotation 0 the ray from the centre points down (cos 0, sin -1).
     */
    private float startAngle = 270;
    private Texture texture;
    /**
     * UV bounds of the region: rectLeft and rectRight are u, rectBottom and rectTop are v; the
     * spans follow from them.
     */
    private float rectLeft;
    private float rectRight;
    private float rectWidth;
    private float rectHeight;
    private float rectBottom;
    private float rectTop;
    /**
     * Bottom-left corner of the last drawn rectangle, and the reference point for flips.
     */
    private float originX;
    private float originY;
    /**
     * Start as the region's pixel size and are replaced by the drawn size at the first rebuild.
     */
    private float sourceHeight;
    private float sourceWidth;
    private float flipX = 1;
    private float flipY = 1;
    private float offsetX;
    private float offsetY;

    private float extraX = 0;
    private float extraY = 0;

    private float extraWidth = 0;
    private float extraHeight = 0;
    private float extraScale = 0;
    private float extraAlpha = 0;

    /**
     * setRegion(black) fills the colour slot of all 12 vertices, so the array is complete before
     * the first draw.
     */
    public SectorShape(TextureRegion region) {
        texture = region.getTexture();
        rectLeft = region.getU();
        rectBottom = region.getV();
        rectRight = region.getU2();
        rectTop = region.getV2();

        rectWidth = rectRight - rectLeft;
        rectHeight = rectTop - rectBottom;

        sourceWidth = region.getRegionWidth();
        sourceHeight = region.getRegionHeight();

        setRegion(ColorPalette.getBlack());
    }

    // Maps a point of the drawn rectangle to its texture coordinates.
    private final void putCorner(float[] vertices, int vertexIndex, float x,
                                 float y) {
        // u grows with x, while v is inverted: y = originY maps to rectTop and y = originY +
        // sourceHeight maps to rectBottom, so the vertical middle maps to the v midpoint.
        writeVertex(vertices, vertexIndex, x, y,
                rectLeft + rectWidth * ((x - originX) / sourceWidth),
                rectBottom + rectHeight * (1 - (y - originY) / sourceHeight));
    }

    private final void writeVertex(float[] vertices, int vertexIndex, float x,
                                   float y, float u, float v) {
        // Positions are mirrored about originX + offsetX when flipX is -1, e.g. x = 30 becomes -30
        // with origin and offset 0. u and v come from the unflipped point, so the image mirrors
        // with the shape; slot 2 (colour) is left alone.
        vertices[vertexIndex] = originX + offsetX
                + ((x - originX - offsetX) * flipX);
        vertices[vertexIndex + 1] = originY + offsetY
                + ((y - originY - offsetY) * flipY);
        vertices[vertexIndex + 3] = u;
        vertices[vertexIndex + 4] = v;
    }

    @Override
    public float getExtraScale() {
        return extraScale;
    }

    @Override
    public float getExtraAlpha() {
        return extraAlpha;
    }

    @Override
    public void setExtraWidth(float val) {
        extraWidth = val;
    }

    /**
     * Passes arcDegrees as the rotation, so rebuildShape uses the sweep set by setFraction.
     */
    @Override
    public void render(Batch batch, float x, float y, float width,
                       float height) {
        // The batch must be a SpriteBatch (a stage's own batch); any other Batch fails the cast.
        draw((SpriteBatch) batch, x, y, width, height, arcDegrees);
    }

    @Override
    public float getExtraY() {
        return extraY;
    }

    @Override
    public void setExtraAlpha(float val) {
        extraAlpha = val;
    }

    @Override
    public void setExtraX(float val) {
        extraX = val;
    }

    @Override
    public void setExtraY(float val) {
        extraY = val;
    }

    @Override
    public float getExtraWidth() {
        return extraWidth;
    }

    @Override
    public void setExtraHeight(float val) {
        extraHeight = val;
    }

    @Override
    public float getExtraHeight() {
        return extraHeight;
    }

    @Override
    public void setExtraScale(float val) {
        extraScale = val;
    }

    @Override
    public float getExtraX() {
        return extraX;
    }

    // Lays out the quads of a pie sector covering the given rectangle.
    protected void rebuildShape(float x, float y, float width,
                                float height, float rotation, float left, float bottom, float right,
                                float top) {
        // Avoid extra work if points haven't changed from last build.
        if (!dirty && (originX == x) && (originY == y)
                && (arcDegrees == rotation) && (sourceWidth == width)
                && (sourceHeight == height) && (rectLeft == left)
                && (rectTop == top) && (rectRight == right)
                && (rectTop == top)) {
            return;
        }

        // draw passes the stored UV bounds as left to top, so in practice position, size, sweep
        // and the dirty flag decide whether a rebuild happens.
        originX = x;
        originY = y;
        sourceWidth = width;
        sourceHeight = height;
        arcDegrees = rotation;

        rectLeft = left;
        rectBottom = bottom;
        rectRight = right;
        rectTop = top;

        // Half sizes and the centre (xx2, y2); the sector is cut by a ray from the centre.
        var a = width * 0.50f;
        var b = height * 0.50f;

        var right1 = x + width;
        var top1 = y + height;

        var xx2 = x + a;
        var y2 = y + b;

        var cosAnglePlus = MathUtils
                .cosDeg(rotation + startAngle);
        var sinAnglePlus = MathUtils
                .sinDeg(rotation + startAngle);

        // The ray meets a vertical edge at a/|cos| and a horizontal edge at b/|sin|. 1E08 is kept
        // when a term is zero, so that edge is never the nearer hit. The nearer hit gives the end
        // point (xx2 + magicX, y2 + magicY).
        var magicXEdge = 1E08f;
        var magicYEdge = 1E08f;
        if (cosAnglePlus != 0) {
            magicXEdge = Math.abs(a / cosAnglePlus);
        }
        if (sinAnglePlus != 0) {
            magicYEdge = Math.abs(b / sinAnglePlus);
        }
        // E.g. a 100 x 100 rectangle at rotation 90: the angle is 360, cos is 1 and sin about 0,
        // so magic = 50 and the end point is the middle of the right edge.
        var magic = Math.min(magicXEdge, magicYEdge);
        var magicX = cosAnglePlus * magic;

        var magicY = sinAnglePlus * magic;

        // Vertex 1 (index 5) is the bottom middle in every layout.
        putCorner(vertices, 5, xx2, y);

        // End point in the right half: quad 0 is the whole left half (top middle, bottom middle,
        // bottom-left, top-left), and quad 1 uses the centre and top middle as two of its corners.
        if (cosAnglePlus >= 0f) {

            putCorner(vertices, 15, x, top1);
            putCorner(vertices, 0, xx2, top1);
            putCorner(vertices, 10, x, y);


            putCorner(vertices, 30, xx2, y2);

            putCorner(vertices, 30 + 5, xx2, top1);

            // The ray hits the right edge: quad 1 reaches the top-right corner and runs down that
            // edge to the end point, two quads in all; in the example above that point is (100,
            // 50) with x and y at 0.
            if (magicXEdge < magicYEdge) {
                putCorner(vertices, 20, right1, top1);
                putCorner(vertices, 25, right1, y2 + magicY);
                shapeType = 2;
            } else {
                // The ray hits the top edge right of centre: vertex 5 is the end point and vertex
                // 4 lies halfway between it and the top middle.
                if (sinAnglePlus > 0f) {
                    putCorner(vertices, 25, xx2 + magicX, top1);
                    putCorner(vertices, 20, xx2 + magicX * 0.5f, top1);
                    shapeType = 2;
                } else {
                    // The ray hits the bottom edge: quad 1 runs from the top middle round both
                    // right corners to the centre, and a third quad (indices 40 to 55) covers the
                    // bottom edge from the bottom-right corner to the end point.
                    putCorner(vertices, 20, right1, top1);
                    putCorner(vertices, 25, right1, y);

                    putCorner(vertices, 30 + 25, xx2, y2);

                    putCorner(vertices, 40, right1, y);

                    putCorner(vertices, 0 + 50, xx2 + magicX, y);
                    putCorner(vertices, 0 + 45, xx2 + magicX * 0.5f, y);
                    shapeType = 3;
                }
            }
        } else {
            // End point in the left half: quad 0 starts at the centre and bottom middle, and at
            // most two quads are drawn.
            putCorner(vertices, 0, xx2, y2);

            // The ray hits the left edge: quad 0 runs to the bottom-left corner, then up that edge
            // to the end point.
            if (magicXEdge < magicYEdge) {
                putCorner(vertices, 10, x, y);
                putCorner(vertices, 15, x, y2 + magicY);
                shapeType = 1;
            } else {
                // The ray hits the bottom edge left of centre: vertex 3 is the end point and
                // vertex 2 lies halfway to it.
                if (sinAnglePlus < 0f) {
                    putCorner(vertices, 15, xx2 + magicX, y);
                    putCorner(vertices, 10, xx2 + magicX * 0.5f, y);
                    shapeType = 1;
                } else {
                    // The ray hits the top edge left of centre: quad 0 reaches the top-left
                    // corner, and quad 1 joins the end point, the centre, the top-left corner and
                    // the halfway point.
                    putCorner(vertices, 15, x, top1);
                    putCorner(vertices, 10, x, y);

                    putCorner(vertices, 30 - 5, xx2, y2);

                    putCorner(vertices, 30, x, top1);

                    putCorner(vertices, 5 + 30, magicX * 0.5f + xx2, top1);
                    putCorner(vertices, 0 + 20, xx2 + magicX, top1);
                    shapeType = 2;
                }
            }
        }

        // Cleared only after every vertex of the chosen layout is written.
        dirty = false;
    }

    /**
     * A negative width or height selects a flip instead of a negative size. The flags are reset to
     * 1 on each call, and dirty is set when a flip changes, since rebuildShape's skip test does
     * not look at the flips.
     */
    public void draw(SpriteBatch batch,
                     float x,
                     float y,
                     float width,
                     float height,
                     float rotation) {
        float oldFlipX = flipX;
        float oldFlipY = flipY;
        flipX = 1;
        flipY = 1;
        if (width < 0) {
            flipX = -1;
            width = -width;
        }
        if (height < 0) {
            flipY = -1;
            height = -height;
        }
        if (flipX != oldFlipX || flipY != oldFlipY) {
            dirty = true;
        }

        rebuildShape(x, y, width, height, rotation, rectLeft, rectBottom,
                rectRight, rectTop);

        // 20 floats per quad: four vertices of five floats each
        int vLen = shapeType * 20;
        // Only the first shapeType quads are submitted; later slots may still hold an earlier
        // layout and are not drawn.
        batch.draw(texture, vertices, 0, vLen);
    }

    /**
     * E.g. arcDegrees 90 gives 0.25.
     */
    public float getFraction() {
        return (this.arcDegrees / 360);
    }

    public Color getRegion() {
        return this.region;
    }

    /**
     * E.g. 0.25 becomes 90 degrees; dirty makes the next draw rebuild.
     */
    public void setFraction(float arcFraction) {
        this.arcDegrees = arcFraction * 360;
        dirty = true;
    }

    /**
     * Touches only the colour slot, which rebuildShape never writes, so the colour survives
     * rebuilds without setting dirty; 12 is the vertex count.
     */
    public void setPackedColor(float packedColor) {
        // The third float of every five-float vertex holds the packed color.
        for (int l = 0; l < 12; l++) {
            vertices[l * 5 + 2] = packedColor;
        }
    }

    public void setRegion(Color region2) {
        // The colour goes into the vertex array immediately; the stored Color is only returned by
        // getRegion.
        setPackedColor(region2.toFloatBits());
        this.region = region2;
    }


    /** Share of the full circle drawn, 0..1. */
    public void setProgress(float progress) {
        setFraction(progress);
    }

    public void setColor(Color color) {
        setRegion(color);
    }

    // Drawable: the padding and minimum sizes are the extra values, in declaration order.
    @Override
    public void draw(Batch batch, float x, float y, float width, float height) {
        render(batch, x, y, width, height);
    }

    /**
     * setLeftWidth and setExtraX write the same field, so changing padding through Drawable also
     * changes getExtraX.
     */
    @Override
    public float getLeftWidth() {
        return extraX;
    }

    @Override
    public void setLeftWidth(float leftWidth) {
        extraX = leftWidth;
    }

    @Override
    public float getRightWidth() {
        return extraY;
    }

    @Override
    public void setRightWidth(float rightWidth) {
        extraY = rightWidth;
    }

    @Override
    public float getTopHeight() {
        return extraWidth;
    }

    @Override
    public void setTopHeight(float topHeight) {
        extraWidth = topHeight;
    }

    @Override
    public float getBottomHeight() {
        return extraHeight;
    }

    @Override
    public void setBottomHeight(float bottomHeight) {
        extraHeight = bottomHeight;
    }

    @Override
    public float getMinWidth() {
        return extraScale;
    }

    @Override
    public void setMinWidth(float minWidth) {
        extraScale = minWidth;
    }

    @Override
    public float getMinHeight() {
        return extraAlpha;
    }

    @Override
    public void setMinHeight(float minHeight) {
        extraAlpha = minHeight;
    }
}
