/*
 * Hosts a GraphChart inside a FrameLayout, which draws on this view's canvas. Data passes straight
 * through: setData hands a history line to the chart, and setInputDataList converts chart entries
 * into DailyScore values first. onSizeChanged passes each new size to the chart, and onDraw has
 * the chart paint over whatever FrameLayout drew.
 */
package com.alrilin.android.views.custom.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.geom.Point2;
import chart.ChartEntry;
import graph.DailyScore;
import graph.DataPoint;
import graph.GraphChart;

/**
 * Holder of a score history graph on the score and stats screens.
 */
public class AppGraphView extends FrameLayout {

    private GraphChart chart;

    public AppGraphView(Context context) {
        super(context);
        init();
    }

    public AppGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A FrameLayout skips onDraw by default, so without this the chart would never be painted.
        setWillNotDraw(false);
        // Every constructor runs init, so chart is set before any setter, getChart or draw call.
        chart = new GraphChart(this);
    }

    public GraphChart getChart() {
        return chart;
    }

    /**
     * A history line: see GraphChart.setLine.
     */
    public void setData(List<DataPoint> points, float[] linePoints, Point2 cursor, int count, int offset) {
        chart.setLine(points, linePoints, cursor, count, offset);
    }

    /**
     * Chart entries shown as points; drawn on the chart's next update().
     */
    public void setInputDataList(List<ChartEntry> entries) {
        // Entries keep their order; each keeps its value and label, and an empty list yields an
        // empty score list.
        List<DailyScore> scores = new ArrayList<>();
        for (ChartEntry entry : entries) {
            scores.add(new DailyScore(entry.getValue(), entry.getLabel()));
        }
        chart.setScores(scores);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        chart.setSize(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        chart.draw(canvas);
    }
}
