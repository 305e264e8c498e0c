/*
 * Holds everything a graph is drawn from, split into data, modes, colours, sizes read from the
 * resources and layout values, each behind a plain getter and setter. GraphChart writes the data
 * and modes through setLine and setScores, the colours through its colour setters, and the layout
 * through setSize before the bar factory builds points from it. The lists and the coordinate array
 * are never null, because their setters swap null for an empty value. A few getters derive their
 * result from other fields instead of returning one field: the outline width, the margin, the
 * label gap, the right offset, the axis x and the bubble size.
 */
package graph;

import java.util.ArrayList;
import java.util.List;

import app.geom.Point2;

/**
 * What a graph draws and how: its points (or the scores they are built from), the line
 * coordinates, colours, modes and the sizes its renderer and bar factory lay it out with. The
 * renderer stores the dimensions read from the resources here.
 */
public class GraphData {

    // data
    private List<DataPoint> points = new ArrayList<>();
    /**
     * GraphChart.update only rebuilds the points from these scores when this list is not empty;
     * otherwise the points already set are kept.
     */
    private List<DailyScore> scores = new ArrayList<>();
    /**
     * Starts empty, so a chart drawn before setLine has no segment coordinates to read.
     */
    private float[] coordinates = new float[0];
    /**
     * GraphChart sets this to the segment count in setLine and to the list size in setScores and
     * update, so it can differ from points.size() only in the curved mode.
     */
    private int pointCount;
    private int offset;
    private Point2 cursor;
    /**
     * Three until setMonthCount is called.
     */
    private int monthCount = 3;

    // modes
    private boolean pointMode, curved, wide, smallText, timelineMode, pulseEnabled, showZeroValues, dailyMode, fastAnimation;
    /**
     * Public and with no setter, unlike the other mode flags, so callers assign it directly.
     */
    public boolean integerLabels;
    private int fontStyle;

    // colours
    private int lineColor, fillColor, strokeColor, gradientColor, pulseColor;

    // sizes from the resources
    private int radius, markerRadius, framePadding, frameTextSize, markerTextSize, frameLineWidth, lineWidth, resetRadius;

    // layout
    private int width, height, startPadding, leftMargin, barWidth, pointPadding, axisOffset, verticalPadding, bottomPadding, labelMargin, bubbleSize;

    public List<DataPoint> getPoints() {
        return points;
    }

    public void setPoints(List<DataPoint> points) {
        // The list is stored as given, not copied: GraphChart.update passes a subList view of the
        // bars it built, so later changes to that backing list show through here.
        this.points = points != null ? points : new ArrayList<>();
    }

    public List<DailyScore> getScores() {
        return scores;
    }

    public void setScores(List<DailyScore> scores) {
        // Keeps the invariant that getScores never returns null, which GraphChart.update relies on
        // when it calls isEmpty.
        this.scores = scores != null ? scores : new ArrayList<>();
    }

    public float[] getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(float[] coordinates) {
        // With three segments, for example, the array holds twelve floats.
        this.coordinates = coordinates != null ? coordinates : new float[0];
    }

    public int getPointCount() {
        return pointCount;
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    /**
     * Points left out at the end of a curved fill.
     */
    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public Point2 getCursor() {
        return cursor;
    }

    public void setCursor(Point2 cursor) {
        // No null replacement here, unlike the lists; a null cursor is the "no cursor" case that
        // setLine passes on.
        this.cursor = cursor;
    }

    public int getMonthCount() {
        return monthCount;
    }

    public void setMonthCount(int monthCount) {
        this.monthCount = monthCount;
    }

    public boolean isPointMode() {
        return pointMode;
    }

    public void setPointMode(boolean pointMode) {
        this.pointMode = pointMode;
    }

    public boolean isCurved() {
        return curved;
    }

    public void setCurved(boolean curved) {
        this.curved = curved;
    }

    public boolean isWide() {
        return wide;
    }

    public void setWide(boolean wide) {
        this.wide = wide;
    }

    public boolean isSmallText() {
        return smallText;
    }

    public void setSmallText(boolean smallText) {
        this.smallText = smallText;
    }

    public boolean isTimelineMode() {
        return timelineMode;
    }

    public void setTimelineMode(boolean timelineMode) {
        this.timelineMode = timelineMode;
    }

    public boolean isPulseEnabled() {
        return pulseEnabled;
    }

    public void setPulseEnabled(boolean pulseEnabled) {
        this.pulseEnabled = pulseEnabled;
    }

    public boolean isShowZeroValues() {
        return showZeroValues;
    }

    public void setShowZeroValues(boolean showZeroValues) {
        this.showZeroValues = showZeroValues;
    }

    public boolean isDailyMode() {
        return dailyMode;
    }

    public void setDailyMode(boolean dailyMode) {
        this.dailyMode = dailyMode;
    }

    public boolean isFastAnimation() {
        return fastAnimation;
    }

    public void setFastAnimation(boolean fastAnimation) {
        this.fastAnimation = fastAnimation;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    /**
     * The colour inside the point circles.
     */
    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    /**
     * The colour of the point circles' outline.
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getGradientColor() {
        return gradientColor;
    }

    public void setGradientColor(int gradientColor) {
        this.gradientColor = gradientColor;
    }

    public int getPulseColor() {
        return pulseColor;
    }

    public void setPulseColor(int pulseColor) {
        this.pulseColor = pulseColor;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setMarkerRadius(int markerRadius) {
        this.markerRadius = markerRadius;
    }

    /**
     * The width of a point's outline ring: the marker radius beyond the point radius.
     */
    public int getOutlineWidth() {
        // With a marker radius of 10 and a point radius of 6 this gives 4; both come from separate
        // setters, so the result reflects whichever values were set last.
        return markerRadius - radius;
    }

    public void setFramePadding(int framePadding) {
        this.framePadding = framePadding;
    }

    /**
     * The space kept below the plot for the axis labels.
     */
    public int getMargin() {
        // Returns the frame padding itself, so setFramePadding is the only way to change this
        // margin.
        return framePadding;
    }

    public void setFrameTextSize(int frameTextSize) {
        this.frameTextSize = frameTextSize;
    }

    public int getTextSize() {
        return frameTextSize;
    }

    public void setMarkerTextSize(int markerTextSize) {
        this.markerTextSize = markerTextSize;
    }

    public void setFrameLineWidth(int frameLineWidth) {
        this.frameLineWidth = frameLineWidth;
    }

    /**
     * The gap between the frame and its labels: the frame line width.
     */
    public int getLabelGap() {
        // Shares frameLineWidth with getRightOffset, so changing the frame line width moves both
        // the label gap and the first label's offset.
        return frameLineWidth;
    }

    /**
     * Where the first axis label starts after the point radius.
     */
    public int getRightOffset() {
        return frameLineWidth;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public int getResetRadius() {
        return resetRadius;
    }

    public void setResetRadius(int resetRadius) {
        this.resetRadius = resetRadius;
    }

    /**
     * The x of the outer y axis.
     */
    public int getTopY() {
        // Integer division: a frame line width of 3 puts the axis at 1, so the half-pixel is
        // dropped.
        return frameLineWidth / 2;
    }

    /**
     * The y where the plot's top value (2000) lies; grid lines run from here down to the axis.
     */
    public int getBottom() {
        // Fixed at 0, so the top of the plot is always the view's top edge and no setter can move
        // it.
        return 0;
    }

    public int getBubbleSize() {
        // A bubble size of 0 or less falls back to the marker text size; with bubbleSize 0 and
        // markerTextSize 14 this returns 14.
        return bubbleSize > 0 ? bubbleSize : markerTextSize;
    }

    public void setBubbleSize(int bubbleSize) {
        this.bubbleSize = bubbleSize;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getStartPadding() {
        return startPadding;
    }

    public void setStartPadding(int startPadding) {
        this.startPadding = startPadding;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public int getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
    }

    public int getPointPadding() {
        return pointPadding;
    }

    public void setPointPadding(int pointPadding) {
        this.pointPadding = pointPadding;
    }

    public int getAxisOffset() {
        return axisOffset;
    }

    public void setAxisOffset(int axisOffset) {
        this.axisOffset = axisOffset;
    }

    public int getVerticalPadding() {
        return verticalPadding;
    }

    public void setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    public int getLabelMargin() {
        return labelMargin;
    }

    public void setLabelMargin(int labelMargin) {
        // GraphChart.setSize sets this to twice the marker text size, which leaves room for the
        // value labels above the plot.
        this.labelMargin = labelMargin;
    }
}
