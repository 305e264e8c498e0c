/*
 * Draws a chart onto an Android Canvas from a GraphData model: in curved mode an axis frame with
 * range labels and grid lines, then a gradient fill under the data, connecting lines, circle
 * markers, a pulsing circle on the last point and a value bubble beside one chosen point. draw()
 * is the entry point. drawData chooses between point mode, which walks the points up to the
 * current selection, and line mode, which strokes the stored coordinate array; both paths end in
 * drawPointMarker. The renderer keeps animation state between calls (fill fade alpha, pulse alpha
 * and radius), so these animations only move forward when draw() is called again. initPaints runs
 * once from the constructor and writes resource dimensions into the shared GraphData before any
 * paint reads them.
 */
package graph;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.font.DeviceFlags;
import app.geom.Point2;

import com.lordenex.mindpal.R;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.ConfigManager;

import color.ColorAlpha;

import selection.SelectedPoint;


import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * Paints are shared and reconfigured while drawing (colors, stroke widths, label text size), so
 * what a step draws depends on what earlier steps set on them.
 */
public class GraphRenderer {

    private final Context context;
    /**
     * Null until setSelection is called; in point mode a null selection means no points are drawn,
     * since drawData then loops up to index -1.
     */
    private SelectedPoint selection;
    private final GraphData data;

    private Paint
            linePaint,
            outlinePaint,
            fillPaint,
            pulsePaint,
            gradientPaint,
            labelPaint,
            bubblePaint,
            axisTextPaint,
            gridPaint,
            markerRingPaint,
            baselinePaint;

    /**
     * Set when the last non-curved marker is drawn and consumed by the next drawFill, which raises
     * fadeAlpha by one step; drawFill clears it again on every step.
     */
    private boolean animating = false;

    /**
     * fadeAlpha is the gradient fill's alpha and grows by 10 per armed frame up to 255; pulseAlpha
     * falls by 4 per frame from 240, so one pulse cycle lasts 60 frames before drawPulse restarts
     * it.
     */
    private int
            fadeAlpha = 0,
            pulseAlpha = 240;

    /**
     * Axis labels in left-to-right order: drawAxisLabels puts index 0 at the left edge, indexes 1
     * and 2 at the one-third and two-thirds marks, and the last one right-aligned at the chart
     * width.
     */
    private final int[] rangeLabelIds = {
            R.string.graph_three_months,
            R.string.graph_two_months,
            R.string.graph_one_month,
            R.string.graph_today,
    };

    /**
     * Current radius of the pulsing circle; drawPulse grows it up to radius plus two outline
     * widths and sets it back to the radius when a cycle ends.
     */
    private float pulseRadius;

    public GraphRenderer(@NonNull Context ctx, @NonNull GraphData data) {
        context = ctx;
        this.data = data;
        // Read before initPaints writes the resource radius into data, so the first pulse starts
        // from the radius data held on entry.
        this.pulseRadius = data.getRadius();
        initPaints();
    }

    private void drawData(@NonNull Canvas canvas) {

        List<DataPoint> points = data.getPoints();

        if (data.isPointMode()) {
            // Point mode draws only the points before the selected index and then the selected
            // one, so points appear one by one as the selection index advances; with no selection
            // nothing is drawn here.
            final int selIndex = selection != null ? selection.getIndex() : -1;
            for (int i = 0; i < selIndex; i++) drawPoint(canvas, i, false, points, null);
            // The selected point is drawn last, using the selection's own position and alpha
            // instead of the point's display coordinates.
            if (selIndex > -1) drawPoint(canvas, selIndex, true, points, null);
        } else {

            // Paint setup for line mode: curved charts fill markers with the line color and color
            // the last-point ring, while straight charts use the separate fill and stroke colors
            // for their circle markers.
            if (data.isCurved()) {
                linePaint.setStrokeCap(Paint.Cap.ROUND);
                linePaint.setColor(data.getLineColor());
                linePaint.setStrokeWidth(data.getLineWidth());
                fillPaint.setColor(data.getLineColor());
                markerRingPaint.setColor(data.getLineColor());
                markerRingPaint.setStrokeWidth(data.getOutlineWidth());
            } else {
                linePaint.setStrokeCap(Paint.Cap.SQUARE);
                linePaint.setColor(data.getLineColor());
                linePaint.setStrokeWidth(data.getLineWidth());
                fillPaint.setColor(data.getFillColor());
                outlinePaint.setStyle(Paint.Style.STROKE);
                outlinePaint.setStrokeWidth(data.getOutlineWidth());
                outlinePaint.setColor(data.getStrokeColor());
            }

            if (!data.isPointMode()) {

                // The fill is drawn first so the lines and markers that follow paint over it.
                drawFill(canvas, data.getPointCount(), data.getPoints());

                // drawLines takes four floats per segment (x0, y0, x1, y1), so the count is
                // pointCount * 4; with exactly 90 points every segment is drawn from the start of
                // the array.
                if (data.getPointCount() == 90) {
                    canvas.drawLines(data.getCoordinates(), 0, data.getPointCount() * 4, linePaint);
                } else {
                    // Users whose getIsOldUser() is 0 start one segment (4 floats) later in the
                    // coordinate array.
                    int shiftStartNum = ConfigManager.getInstance().getUser().getIsOldUser() == 0 ? 4 : 0;
                    // The shift is kept only if pointCount + 1 segments plus the shift fit below
                    // the array length; e.g. 30 points and 132 floats: 124 + 4 = 128 < 132, so
                    // drawing starts at float 4 with a count of 116 floats, 29 segments; with 128
                    // floats the shift drops to 0.
                    shiftStartNum = (data.getPointCount() + 1) * 4 + shiftStartNum < data.getCoordinates().length ? shiftStartNum : 0;
                    int numberOfCoordinatesToDraw = (data.getPointCount() * 4) - shiftStartNum;
                    canvas.drawLines(data.getCoordinates(), shiftStartNum, numberOfCoordinatesToDraw, linePaint);
                }
            }

            // Every point gets a marker; indexOf returns the first equal element, so the marker
            // index, which decides the pulse and last-marker drawing, comes from the first point
            // equal to this one.
            for (DataPoint point : points) drawPoint(canvas, points.indexOf(point), false, points, point);
        }
        // The label typeface is chosen after this pass's markers and bubbles are drawn, so it
        // applies from the next draw onward.
        if (data.getFontStyle() == 0) {
            labelPaint.setTypeface (((AlrilinApplication) context.getApplicationContext()).proximaNovaSemibold);
        } else {
            labelPaint.setTypeface (((AlrilinApplication) context.getApplicationContext()).proximaNovaRegular);
        }
    }

    /**
     * Draw a data point
     */
    private void drawPoint(Canvas canvas, int index, boolean isSelection, List<DataPoint> points, DataPoint point) {

        // A null list or an index past the end draws nothing.
        if (points == null || index > points.size() - 1) return;

        // In point mode the marker runs from the point's x/y toward its display position, or for
        // the selected point toward the selection's position with its alpha; drawData passes
        // isSelection only when a selection exists. Line mode uses the passed point directly at
        // full alpha.
        if (data.isPointMode()) {
            DataPoint p = points.get(index);
            float x, y;
            int alpha;
            if (isSelection) {
                x = selection.getX();
                y = selection.getY();
                alpha = selection.getAlpha();
            } else {
                x = p.getDisplayX();
                y = p.getDisplayY();
                alpha = 255;
            }
            drawPointMarker(canvas, points, p.getX(), p.getY(), x, y, alpha, index, points.size());
        } else {
            drawPointMarker(canvas, points, point.getX(), point.getY(), point.getDisplayX(), point.getDisplayY(), 255, index, points.size());
        }
    }

    /**
     * Draw a data point
     */
    private void drawPointMarker(@NonNull Canvas canvas, List<DataPoint> points, float x, float y, float displayX, float displayY, int alpha, int index, int count) {

        // Curved charts draw no per-point circles: only a connecting line in point mode, the pulse
        // on the last point and, for the last point, the fixed label under the chart plus the
        // value bubble with its ring.
        if (data.isCurved()) {
            // The last point has no following segment, so no line is drawn from it.
            if (data.isPointMode() && index < count - 1)
                canvas.drawLine(x, y, displayX, displayY, linePaint);
            if (index > 0) drawPulse(canvas, index, count, x, y);
            if (index == count - 1) {
                drawYearLabel(canvas);
                drawLastMarker(canvas, x, y, points);
            }

        } else {
            // In non-curved point mode the fill is drawn at the first marker, before any line or
            // circle, so all of them paint over it.
            if (index == 0 && data.isPointMode()) {drawFill(canvas, data.getPointCount(), data.getPoints());}
            // Every point except the last draws the segment to its display end; then the circle is
            // drawn, stroke outline first and fill on top.
            if (index < count - 1) {
                canvas.drawLine(x, y, displayX, displayY, linePaint);
            }
            if (index > 0) drawPulse(canvas, index, count, x, y);
            // Only the outline takes this marker's alpha; the fill circle keeps fillPaint's own
            // alpha.
            outlinePaint.setAlpha(alpha);
            canvas.drawCircle(x, y, data.getRadius(), outlinePaint);
            canvas.drawCircle(x, y, data.getRadius(), fillPaint);

            if (index == count - 1) {
                drawLastMarker(canvas, x, y, points);
                // Arms the fill fade, which drawFill advances on the next frame because this
                // frame's fill is already drawn.
                animating = true;
            }
        }
    }

    private void drawAxisLabels(@NonNull Canvas canvas){
        // Labels sit on a baseline at height minus margin.
        float y = data.getHeight() - data.getMargin();
        float viewLength = data.getRadius() * 2 + context.getResources().getDimensionPixelOffset(R.dimen.frame_line_width) / 2.0f + data.getWidth();
        float viewStep = viewLength / 3;

        for (int i = 0; i < 3; i++) {

            // For i == 0 this picks the last id, drawn right-aligned so it ends at the chart
            // width; for later i the string is replaced below.
            String axisLabel = context.getString(rangeLabelIds[rangeLabelIds.length - i - 1]);
            if (i == 0) {
                float labelWidth = axisTextPaint.measureText(axisLabel);
                canvas.drawText(axisLabel, data.getWidth() - labelWidth, y, axisTextPaint);
            } else {
                // Indexes 1 and 2 are centered on their third marks by subtracting half their
                // measured width.
                axisLabel = context.getString(rangeLabelIds[i]);
                canvas.drawText(axisLabel, (viewStep * i) - axisTextPaint.measureText(axisLabel) / 2, y, axisTextPaint);
            }
        }

        // The first id goes at the left, one radius plus the right offset in from the edge.
        canvas.drawText(context.getString(rangeLabelIds[0]), data.getRadius() + data.getRightOffset(), y, axisTextPaint);
    }

    private void drawYearLabel(@NonNull Canvas canvas) {
        // Draws the fixed text just below the chart bottom, one text size plus one line width
        // down, in the axis text paint.
        canvas.drawText("2000", data.getMargin() + data.getLabelGap(), data.getBottom() + data.getTextSize() + data.getLineWidth(), axisTextPaint);
    }

    private void drawAxes(@NonNull Canvas canvas) {
        drawAxisLabels(canvas);
        drawGridLines(canvas);
    }

    private void drawGridLines(@NonNull Canvas canvas) {
        // The baseline sits two margins and 0.8 text sizes above the height. endX repeats the span
        // used by drawAxisLabels, but here half the frame width is an integer division, so a 3 px
        // line adds 1 instead of 1.5; xStep splits endX into thirds.
        float y = (data.getHeight() - data.getMargin() * 2 - data.getTextSize() * 0.8f), startX = data.getTopY(), endY = data.getBottom(),
                endX = data.getWidth() + data.getRadius() * 2 + context.getResources().getDimensionPixelOffset(R.dimen.frame_line_width) / 2,
                xStep = endX / 3;
        // i == 0 draws the left axis in the baseline paint down to two pixels past the baseline so
        // the corner meets; i = 1..3 draw grid lines at the thirds, the last at endX.
        for (int i = 0; i <= 3; i++) {
            if (i == 0) {
                /* draw the outer y axis */
                canvas.drawLine(startX, endY, startX, y + 2, baselinePaint);
            } else {
                canvas.drawLine(xStep * i, endY, xStep * i, y, gridPaint);
            }
        }
        // The horizontal baseline ends one pixel lower than it starts.
        canvas.drawLine(startX, y, endX, y + 1, baselinePaint);
    }

    /**
     * Draw the filled part of the chart
     */
    private void drawFill(Canvas canvas, int count, List<DataPoint> list) {

        // Alpha for the gradient's end color: wide charts fade to 120 of 255, others to fully
        // transparent.
        int wideLargeGradient = data.isWide() ? 120 : 0;

        if (list != null && !list.isEmpty()) {
            // Curved charts build the outline from the coordinate array, straight charts from the
            // point list.
            Path path = data.isCurved() ? buildPathFromCoords(data.getCoordinates(), count) : buildPath(list, count);
            if (data.isCurved()) {
                // The gradient runs vertically from 40% to 85% of the canvas height for curved
                // charts (20% to 90% otherwise); CLAMP holds the end colors above and below that
                // band.
                gradientPaint.setShader(new LinearGradient(0, 0.4f * canvas.getHeight(), 0, 0.85f * canvas.getHeight(), data.getGradientColor(), ColorAlpha.withAlpha(data.getGradientColor(), wideLargeGradient), Shader.TileMode.CLAMP));
            } else {
                gradientPaint.setShader(new LinearGradient(0, 0.2f * canvas.getHeight(), 0, 0.9f * canvas.getHeight(), data.getGradientColor(), ColorAlpha.withAlpha(data.getGradientColor(), wideLargeGradient), Shader.TileMode.CLAMP));
            }
            // One fade step per armed frame: +10, clamped to 255; from 0 it reaches 250 after 25
            // steps and clamps on the 26th. animating is cleared each time, so another marker pass
            // must arm it again.
            if (animating) {if ((fadeAlpha += 10) > 255) { fadeAlpha = 255; animating = false; }  animating = false;}
            // Line mode has no fade: the fill is always drawn at full alpha.
            if (!data.isPointMode()) fadeAlpha = 255;
            gradientPaint.setAlpha(fadeAlpha);
            canvas.drawPath(path, gradientPaint);
            /* Clear the shader for future drawings */
            gradientPaint.setShader(null);
        }
    }

    private void drawValueBubble(final Canvas canvas, @NonNull final Paint paint, float x, float y, int value, String rightOrLeftOrCenter) {

        // r is the corner and tail size; the bubble height is 2.1 label text sizes for small text,
        // otherwise 2.4.
        float r = data.getBubbleSize() * 0.5f;

        float bubbleHeight = (data.isSmallText() ? (labelPaint.getTextSize() * 2.1f) : (labelPaint.getTextSize() * 2.4f));

        // Get the value
        String text = String.valueOf(value);
        Rect bounds = new Rect();
        // The bounds of the plain digits are used only for their height, to center the text
        // vertically.
        labelPaint.getTextBounds(text, 0, text.length(), bounds);

        // integerLabels adds English grouping separators (1234 becomes 1,234); otherwise the
        // digits are plain.
        String bubbleValue = data.integerLabels ? NumberFormat.getIntegerInstance(Locale.ENGLISH).format(value) : String.format(Locale.ENGLISH, "%d", value);
        // Get the bubble XYs
        float bubbleWidth = labelPaint.measureText(bubbleValue);
        float extraWidthPercent;
        if(data.isPointMode()) extraWidthPercent = 0.67f;
        else extraWidthPercent = 0.87f;
        // These are half-widths, since the bubble path spans twice this value. Point mode uses
        // 0.67 of the text width and line mode 0.87; values below 10 are widened 1.8 times, e.g.
        // text 20 px in line mode gives 17.4, or 31.32 for a single digit.
        float bubbleWidthNormal = bubbleWidth * extraWidthPercent;
        float bubbleWidthSmall = value < 10 ? bubbleWidthNormal * 1.8f : bubbleWidthNormal;
        // In line mode outside timeline mode the bubble moves down by (radius + outline width) *
        // 2.
        if (!data.isPointMode() && !data.isTimelineMode()) {y += (data.getRadius() + data.getOutlineWidth() ) * 2 ;}
        // With the pulse enabled the tail tip rises by one radius.
        float bubbleY = data.isPulseEnabled() ? y - data.getRadius() : y ;

        Path bubblePath = buildBubblePath(rightOrLeftOrCenter, r, x, bubbleY, bubbleWidthSmall, bubbleHeight);
        canvas.drawPath(bubblePath, paint);

        // The text start is moved into the middle of the body for each placement: CENTER spans x ±
        // half-width, LEFT spans x to x + 2 half-widths, RIGHT spans x - 2 half-widths to x.
        if (rightOrLeftOrCenter.equals("CENTER")) x = x - (bubbleWidth / 2);
        if (rightOrLeftOrCenter.equals("LEFT")) x = x + ((bubbleWidthSmall * 2 - bubbleWidth) / 2);
        if (rightOrLeftOrCenter.equals("RIGHT")) x = x - ((bubbleWidthSmall * 2 - bubbleWidth) / 2) - bubbleWidth;

        // The baseline sits above the tail (r) and centers the digits' height in the rest of the
        // body.
        float bubbleTextY = bubbleY - r - ((bubbleHeight - r - bounds.height()) / 2);
        canvas.drawText(bubbleValue, x, bubbleTextY, labelPaint);
    }

    /**
     * Draw the marker on the last point
     */
    private void drawLastMarker(@NonNull Canvas canvas, float lastXPoint, float lastYPoint, List<DataPoint> list) {

        int valueToDraw = 0;
        // This is the ring radius around the highlighted point, radius plus outline width; bubbles
        // are lifted by twice that.
        float x = data.getRadius() + data.getOutlineWidth();
        float bubbleX;
        float bubbleY = 0;

        // The enlarged size stays on labelPaint for later draws.
        if (data.isSmallText()) labelPaint.setTextSize(context.getResources().getDimensionPixelOffset(R.dimen.marker_text_size) * 1.4f);

        if  (data.isTimelineMode()) {
            Point2 cursor = data.getCursor();
            // With a cursor inside the chart width, the first point at or right of the cursor is
            // highlighted; a null cursor or one past the width falls back to the last point.
            if (cursor != null && !(cursor.getX() > data.getWidth())) {
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        DataPoint p = list.get(i);
                        if (cursor.getX() <= p.getX()) {
                            // Curved charts cap the shown value at 2000 and also write the capped
                            // value back into the point.
                            if(!data.isCurved() || (data.isCurved() && p.getValue() <= 2000)) {
                                valueToDraw = p.getValue();
                                bubbleX = p.getX();
                                bubbleY = p.getY();
                            } else {
                                valueToDraw = 2000;
                                bubbleX = p.getX();
                                bubbleY = p.getY();
                                p.setValue(valueToDraw);
                            }

                            // A zero or negative value draws neither bubble nor ring, but the
                            // search still stops at this point.
                            if (valueToDraw  > 0) {
                                String text = "" + NumberFormat.getIntegerInstance(Locale.ENGLISH).format(valueToDraw);
                                float myExtraWidth = labelPaint.measureText(text) * 1.2f;
                                String location = "CENTER";
                                // A margin of 1.2 text widths past the right edge gives RIGHT and
                                // past the left edge gives LEFT; e.g. width 300 and text 40 px
                                // give a margin of 48: a point at 270 gives 318 > 300, so RIGHT;
                                // one at 30 gives -18 < 0, so LEFT.
                                if(p.getX() + myExtraWidth > data.getWidth()) {
                                    location = "RIGHT";
                                } else if (p.getX() - myExtraWidth < 0) {
                                    location = "LEFT";
                                }
 
                                // Draw the marker bubble
                                drawValueBubble(canvas, bubblePaint, bubbleX, bubbleY - (2 * x), valueToDraw, location);
                                // Draw the outlined circle
                                canvas.drawCircle(bubbleX, bubbleY, x, markerRingPaint);
                            }
                            break;
                        }
                    }
                }
            } else {
                // The fallback uses the last point and places the bubble RIGHT, so its body
                // extends leftward from the point.
                DataPoint p = list.get(list.size() - 1);
                if (p != null){
                    if(!data.isCurved() || (data.isCurved() && p.getValue() <= 2000)) {
                        valueToDraw = p.getValue();
                        bubbleX = p.getX();
                        bubbleY = p.getY();
                    } else {
                        valueToDraw = 2000;
                        bubbleX = p.getX();
                        bubbleY = p.getY();
                        p.setValue(valueToDraw);
                    }
                    String location = "RIGHT";
                    if (valueToDraw  > 0) {
                        // Draw the marker bubble
                        drawValueBubble(canvas, bubblePaint, bubbleX, bubbleY - (2 * x), valueToDraw, location);
                        // Draw the outlined circle
                        canvas.drawCircle(bubbleX, bubbleY, x, markerRingPaint);
                    }
                }
            }
        } else {

            // Without a timeline the value comes from the last point passing the filter: any point
            // when zero values are shown, otherwise only points above 0. If none passes, value and
            // height both stay 0.
            for (DataPoint point: list) {
                if ( (!data.isShowZeroValues()  && point.getValue() > 0) ||  data.isShowZeroValues() ) {
                    valueToDraw = point.getValue();
                    bubbleY = point.getY();
                }
            }

            if(data.isCurved() && valueToDraw > 2000) {
                valueToDraw = 2000;
            }
            // Curved charts lift the bubble by a full ring diameter, straight ones by half a ring
            // radius.
            float yOffset = data.isCurved() ? x * 2 : x / 2;
            float right = data.getWidth() + data.getRadius() * 2 + context.getResources().getDimensionPixelOffset(R.dimen.frame_line_width) / 2;
            // The bubble's x is pinned to the right end of the frame, not to the point; with the
            // pulse enabled it moves in by half an outline width.
            bubbleX = data.isPulseEnabled() ? right - data.getOutlineWidth() / 2.0f : right;
            // Draw the marker bubble
            drawValueBubble(canvas, bubblePaint, bubbleX, bubbleY - yOffset, valueToDraw, "RIGHT");
        }
    }

    /**
     * Animate a pulsing circle at the last point
     */
    private void drawPulse(Canvas canvas, int index, int count, float x, float y) {
        // Only the last point pulses. Each frame lowers alpha by 4 and grows the radius by 0.45,
        // up to radius + 2 outline widths; starting at 240 the alpha reaches exactly 0 after 60
        // frames and the cycle restarts.
        if (index == count - 1 && data.isPulseEnabled()) {
            pulseAlpha -= 4;
            pulseRadius += 0.45f;
            if (pulseRadius > data.getRadius() + data.getOutlineWidth() * 2) {pulseRadius = data.getRadius() + data.getOutlineWidth() * 2;}
            if (pulseAlpha == 0) {
                pulseRadius = data.getRadius();
                pulseAlpha = 240;
            }
            pulsePaint.setAlpha(pulseAlpha);
            canvas.drawCircle(x, y, pulseRadius, pulsePaint);
        }
    }
 
    /**
     * Build the data path for filling
     */
    private Path buildPath(List<DataPoint> points, int pointCount) {
        Path p = new Path();
        // Precondition: points is non-empty and holds at least pointCount entries. The outline
        // starts at the right end at bottom minus the first point's x, runs left to the first
        // point, traces each point in order and closes back to the start.
        final int bottom = data.getHeight() - data.getMargin();
        if (data.isCurved()) {
            float right = data.getWidth() + data.getRadius() * 2 + data.getLabelGap() / 2;
            p.moveTo(right, bottom - points.get(0).getX());
            p.lineTo(points.get(0).getX() - data.getRadius(), bottom - points.get(0).getX());
        } else {
            float right = data.getWidth() + (data.getRadius() + data.getLineWidth());
            p.moveTo(right, bottom - points.get(0).getX());
            p.lineTo(points.get(0).getX(), bottom - points.get(0).getX());
        }
        for (int i = 0; i < pointCount; i++) {
            DataPoint dataPoint = points.get(i);
            // Curved outlines move the first point left and every later point right by one radius.
            if (data.isCurved()) {
                if (i == 0){
                    p.lineTo(dataPoint.getX() - data.getRadius(), dataPoint.getY());
                } else {
                    p.lineTo(dataPoint.getX() + data.getRadius(), dataPoint.getY());
                }
            } else {
                p.lineTo(dataPoint.getX(), dataPoint.getY());
            }
        }
        p.close();
        return p;
    }

    /**
     * Build the data path for filling
     */
    private Path buildPathFromCoords(float[] coords, int pointCount) {
        Path p = new Path();
        // Same start rule as line drawing: when getIsOldUser() is 0, the first segment is skipped
        // if the array has room.
        boolean firstTimeUser = ConfigManager.getInstance().getUser().getIsOldUser() == 0;
        int shiftStartNum = firstTimeUser ? 4 : 0;
        shiftStartNum = (pointCount + 1) * 4 + shiftStartNum < coords.length ? shiftStartNum : 0;
        // Wide charts use a bottom two margins above the height.
        final int bottom = data.isWide() ? data.getHeight() - (data.getMargin() * 2) : data.getHeight() - data.getMargin();
        if (data.isCurved()) {
            float right = data.getWidth() + data.getRadius() * 2 + data.getLabelGap() / 2;
            // The outline starts at the right end of the frame at bottom minus coords[0], then
            // runs left to the first drawn segment's start, one radius further left.
            p.moveTo(right, bottom - coords[0]);
            p.lineTo(coords[shiftStartNum] - data.getRadius(), bottom - coords[0]);
        }
        // Except with exactly 90 points, when getIsOldUser() is not 0, data.getOffset() segments
        // are dropped from the end.
        if ( pointCount != 90 && !firstTimeUser) {
            pointCount = pointCount - data.getOffset();
        }

        int coordsLength = pointCount * 4;
        // Walks one segment (4 floats) at a time from the shifted start and adds each segment's
        // start point; the final segment also adds its end point, and close() returns to the
        // start. Only curved charts add vertices, and drawFill calls this only for them. E.g. 10
        // points with shift 4: i = 4, 8, …, 36, and 36 also adds coords[38], coords[39].
        for (int i = shiftStartNum; i < coordsLength; i = i + 4) {
            if (data.isCurved()) {
                if (i == shiftStartNum){
                    p.lineTo(coords[i] - data.getRadius(), coords[i + 1]);
                } else {
                    p.lineTo(coords[i] + data.getRadius(), coords[i + 1]);
                }

                if (i == (coordsLength - 4)){
                    p.lineTo(coords[i + 2], coords[i + 3]);
                }
            }
        }
        p.close();
        return p;
    }

    /**
     * Builds a body with cut corners between y - r and y - bubbleHeight plus a small tail ending
     * at (x, y); any placement other than CENTER, LEFT or RIGHT yields an empty path. Each moveTo
     * opens a new contour and close() closes only the last, but a fill paint fills open contours
     * as if closed, so the cubic corner pieces round off the cut corners.
     */
    private Path buildBubblePath(String rightOrLeftOrCenter, float r, float x, float y, float bubbleWidth, float bubbleHeight) {

        Path bubblePath = new Path();
        // CENTER: a tail triangle under x and a body from x - bubbleWidth to x + bubbleWidth.
        if (rightOrLeftOrCenter.equals("CENTER")) {

            bubblePath.moveTo(x, y);
            bubblePath.lineTo(x - r, y - r);
            bubblePath.lineTo(x + r, y - r);
            bubblePath.moveTo(x + r, y - r);

            bubblePath.lineTo(x + bubbleWidth - r, y - r);
            bubblePath.lineTo(x + bubbleWidth, y - r * 2);
            bubblePath.lineTo(x + bubbleWidth, y - bubbleHeight + r);
            bubblePath.lineTo(x + bubbleWidth - r, y - bubbleHeight);
            bubblePath.lineTo(x - bubbleWidth + r, y - bubbleHeight);
            bubblePath.lineTo(x - bubbleWidth, y - bubbleHeight + r);
            bubblePath.lineTo(x - bubbleWidth, y - r * 2);
            bubblePath.lineTo(x - bubbleWidth + r, y - r);

            bubblePath.moveTo(x + bubbleWidth - r, y - r);
            bubblePath.cubicTo(x + bubbleWidth - r / 2, y - r, x + bubbleWidth, y - r - r / 2, x + bubbleWidth, y - r * 2);

            bubblePath.moveTo(x + bubbleWidth, y - bubbleHeight + r);
            bubblePath.cubicTo(x + bubbleWidth, y - bubbleHeight + r, x + bubbleWidth, y - bubbleHeight, x + bubbleWidth - r, y - bubbleHeight);

            bubblePath.moveTo(x - bubbleWidth + r, y - bubbleHeight);
            bubblePath.cubicTo(x - bubbleWidth + r, y - bubbleHeight, x - bubbleWidth, y - bubbleHeight, x - bubbleWidth, y - bubbleHeight + r);

            bubblePath.moveTo(x - bubbleWidth, y - r * 2);
            bubblePath.cubicTo(x - bubbleWidth, y - r * 2, x - bubbleWidth, y - r, x - bubbleWidth + r, y - r);

            bubblePath.close();
        }

        // LEFT: the tail runs along the left edge at x, and the body spans x to x + 2 *
        // bubbleWidth.
        if (rightOrLeftOrCenter.equals("LEFT")) {

            bubblePath.moveTo(x , y);

            bubblePath.lineTo(x, y - r);
            bubblePath.lineTo(x + r , y - r);
            bubblePath.moveTo(x, y - r);

            bubblePath.lineTo(x, y - bubbleHeight + r);
            bubblePath.lineTo(x + r, y - bubbleHeight);
            bubblePath.lineTo(x + bubbleWidth * 2 - r, y - bubbleHeight);
            bubblePath.lineTo(x + bubbleWidth * 2, y - bubbleHeight + r);
            bubblePath.lineTo(x + bubbleWidth * 2, y - r * 2);
            bubblePath.lineTo(x + bubbleWidth * 2 - r, y - r);

            bubblePath.moveTo(x, y - bubbleHeight + r);
            bubblePath.cubicTo(x , y - bubbleHeight + r, x, y - bubbleHeight, x + r, y - bubbleHeight);

            bubblePath.moveTo(x + bubbleWidth * 2 - r, y - bubbleHeight);
            bubblePath.cubicTo(x + bubbleWidth * 2 - r, y - bubbleHeight, x + bubbleWidth * 2, y - bubbleHeight, x + bubbleWidth * 2, y - bubbleHeight + r);

            bubblePath.moveTo(x + bubbleWidth * 2, y - r * 2);
            bubblePath.cubicTo(x + bubbleWidth * 2, y - r * 2, x + bubbleWidth * 2, y - r, x + bubbleWidth * 2 - r, y - r);

            bubblePath.close();
        }

        // RIGHT: the mirror of LEFT, with the body from x - 2 * bubbleWidth to x and the tail
        // added last along the right edge.
        if (rightOrLeftOrCenter.equals("RIGHT")) {
            bubblePath.moveTo(x , y - r);
            bubblePath.lineTo(x, y - bubbleHeight + r);
            bubblePath.lineTo(x - r, y - bubbleHeight);
            bubblePath.lineTo(x - bubbleWidth * 2 + r, y - bubbleHeight);
            bubblePath.lineTo(x - bubbleWidth * 2, y - bubbleHeight + r);
            bubblePath.lineTo(x - bubbleWidth * 2, y - r * 2);
            bubblePath.lineTo(x  - bubbleWidth * 2 + r, y - r);

            bubblePath.moveTo(x, y - bubbleHeight + r);
            bubblePath.cubicTo(x , y - bubbleHeight + r, x, y - bubbleHeight, x - r, y - bubbleHeight);

            bubblePath.moveTo(x - bubbleWidth * 2 + r, y - bubbleHeight);
            bubblePath.cubicTo(x - bubbleWidth * 2 + r, y - bubbleHeight, x - bubbleWidth * 2, y - bubbleHeight, x - bubbleWidth * 2, y - bubbleHeight + r);

            bubblePath.moveTo(x - bubbleWidth * 2, y - r * 2);
            bubblePath.cubicTo(x - bubbleWidth * 2, y - r * 2, x - bubbleWidth * 2, y - r, x - bubbleWidth * 2 + r, y - r);

            bubblePath.moveTo(x, y - r);
            bubblePath.lineTo(x - r , y - r);
            bubblePath.lineTo(x , y);
            bubblePath.close();

        }

        return bubblePath;
    }

    /**
     * Initialize all the paints
     */
    private void initPaints() {

        Resources res = context.getResources();

        // Resource dimensions are written into data first because the paints below read them back
        // from data; the marker radius is radius plus line width.
        data.setMarkerRadius(res.getDimensionPixelOffset(R.dimen.radius) + res.getDimensionPixelOffset(R.dimen.line_width));
        data.setRadius(res.getDimensionPixelOffset(R.dimen.radius));
        data.setFramePadding(res.getDimensionPixelOffset(R.dimen.frame_padding));
        data.setFrameTextSize(res.getDimensionPixelOffset(R.dimen.frame_text_size));
        data.setMarkerTextSize(res.getDimensionPixelOffset(R.dimen.marker_text_size));
        data.setFrameLineWidth(res.getDimensionPixelOffset(R.dimen.frame_line_width));
        data.setLineWidth(res.getDimensionPixelOffset(R.dimen.line_width));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(data.getLineWidth());
        linePaint.setColor(data.getLineColor());

        outlinePaint = new Paint();
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStrokeWidth(data.getOutlineWidth());
        outlinePaint.setColor(data.getStrokeColor());

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(data.getFillColor());

        baselinePaint = new Paint();
        baselinePaint.setAntiAlias(true);
        baselinePaint.setAlpha(255);
        baselinePaint.setStrokeWidth(res.getDimension(R.dimen.frame_line_width));
        baselinePaint.setColor(ContextCompat.getColor(context, R.color.onBoardCardStrokeColor));

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setAlpha(255);
        gridPaint.setStrokeWidth(res.getDimension(R.dimen.frame_data_line_width));
        gridPaint.setColor(ContextCompat.getColor(context, R.color.animGraphAxisLineColor));

        axisTextPaint = new Paint();
        axisTextPaint.setAntiAlias(true);
        axisTextPaint.setTextSize(data.getTextSize());
        // Axis text uses one of two application typefaces, chosen by a device flag.
        axisTextPaint.setTypeface(DeviceFlags.useAltFont
                ? ((AlrilinApplication) context.getApplicationContext()).avenirRoman
                : ((AlrilinApplication) context.getApplicationContext()).helveticaRegular);
        axisTextPaint.setColor(ContextCompat.getColor(context, R.color.animGraphAxisTextColor));

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(res.getDimensionPixelOffset(R.dimen.marker_text_size));
        labelPaint.setTypeface(((AlrilinApplication) context.getApplicationContext()).proximaNovaRegular);
        // White label text; drawLastMarker enlarges its size for small-text charts.
        labelPaint.setColor(Color.WHITE);

        bubblePaint = new Paint();
        bubblePaint.setStyle(Paint.Style.FILL);
        bubblePaint.setAntiAlias(true);
        bubblePaint.setStrokeWidth(0f);
        bubblePaint.setColor(ContextCompat.getColor(context, R.color.onScoreGraphMarkerViewColor));

        markerRingPaint = new Paint();
        // Its color and stroke width are set in drawData for curved charts before any ring is
        // drawn.
        markerRingPaint.setStyle(Paint.Style.STROKE);
        markerRingPaint.setAntiAlias(true);

        pulsePaint = new Paint();
        pulsePaint.setStyle(Paint.Style.FILL);
        pulsePaint.setAntiAlias(true);
        pulsePaint.setColor(data.getPulseColor());

        gradientPaint = new Paint();
        gradientPaint.setStyle(Paint.Style.FILL);
        gradientPaint.setColor(data.getGradientColor());
        gradientPaint.setAntiAlias(true);
        gradientPaint.setFilterBitmap(true);
        // Starts invisible; drawFill sets the alpha it actually uses on each fill.
        gradientPaint.setAlpha(0);
    }

    /**
     * Deal with redraws
     */
    public void draw(@NonNull Canvas canvas) {
        // Axes are drawn first so the data draws over them, and only for curved charts; with no
        // points nothing else is drawn.
        if (data.isCurved()) drawAxes(canvas);
        if (data.getPointCount() > 0) drawData(canvas);
    }

    /**
     * Reset the data's radius to its margin
     */
    public void reset() {
        // Only the data's reset radius changes; the renderer's animation state is left as it is.
        data.setResetRadius(data.getMargin());
    }

    /**
     * Set the selected point
     */
    public void setSelection(@NonNull SelectedPoint selection) {
        // Stored by reference; its index, position and alpha are read again on each later
        // point-mode draw.
        this.selection = selection;
    }
}
