package graph;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;

import com.lordenex.mindpal.R;

import java.util.List;

import app.animation.PointAnimator;
import app.geom.Point2;
import chart.bars.ChartBarFactory;

/**
 * The chart a graph view draws: its data, the renderer (through GraphView) and, when animation is
 * on, the point animator. Colour setters take effect on the next draw.
 */
public class GraphChart {

    /**
     * When set, update() plays the points in one after another instead of showing them at once.
     */
    public boolean animationEnabled = false;

    private final View view;
    private final GraphData data = new GraphData();
    private final GraphView graphView;

    public GraphChart(@NonNull View view) {
        this.view = view;
        graphView = new GraphView(view.getContext(), data);
    }

    public GraphData getData() {
        return data;
    }

    public void setGradientColor(int color) {
        data.setGradientColor(color);
        view.invalidate();
    }

    public void setLineColor(int color) {
        data.setLineColor(color);
        view.invalidate();
    }

    public void setCircleColor(int color) {
        data.setFillColor(color);
        view.invalidate();
    }

    public void setCircleStrokeColor(int color) {
        data.setStrokeColor(color);
        view.invalidate();
    }

    public void setPulseColor(int color) {
        data.setPulseColor(color);
        view.invalidate();
    }

    public void setMonthCount(int months) {
        data.setMonthCount(months);
        view.invalidate();
    }

    /**
     * A curved history line: its points, the line segments' coordinates (four floats a segment),
     * the cursor (null for none), how many segments are drawn and how many points the fill leaves
     * out at its end.
     */
    public void setLine(List<DataPoint> points, float[] coordinates, Point2 cursor, int count, int offset) {
        data.setCurved(true);
        data.setPointMode(false);
        data.setPoints(points);
        data.setCoordinates(coordinates);
        data.setCursor(cursor);
        data.setPointCount(count);
        data.setOffset(offset);
        view.invalidate();
    }

    /**
     * Scores drawn as points joined by lines, laid out by the bar factory on update().
     */
    public void setScores(List<DailyScore> scores) {
        data.setCurved(false);
        data.setPointMode(true);
        data.setScores(scores);
        data.setPointCount(scores.size());
    }

    /**
     * Lays the scores out over the view's current size, starting at the given point, and redraws;
     * with animation on the points are played in from there.
     */
    public void update(int from) {
        setSize(view.getWidth(), view.getHeight());
        if (!data.getScores().isEmpty()) {
            List<DataPoint> bars = ChartBarFactory.buildBars(data);
            data.setPoints(bars.subList(Math.min(Math.max(from, 0), bars.size()), bars.size()));
            data.setPointCount(data.getPoints().size());
        }
        graphView.reset();
        if (animationEnabled && data.isPointMode() && !data.getPoints().isEmpty()) {
            new PointAnimator(data, selected -> {
                graphView.setSelection(selected);
                view.invalidate();
            }).start();
        } else {
            view.invalidate();
        }
    }

    /**
     * Lays the chart out in a view of the given size: the plot keeps a point's radius and line
     * clear on each side, and the value labels' room at the top.
     */
    public void setSize(int width, int height) {
        int radius = view.getResources().getDimensionPixelOffset(R.dimen.radius);
        int line = view.getResources().getDimensionPixelOffset(R.dimen.line_width);
        data.setWidth(width - (radius + line) * 2);
        data.setHeight(height);
        data.setLeftMargin(radius + line);
        data.setVerticalPadding(radius + line);
        data.setLabelMargin(view.getResources().getDimensionPixelOffset(R.dimen.marker_text_size) * 2);
    }

    public void draw(@NonNull Canvas canvas) {
        graphView.draw(canvas);
    }
}
