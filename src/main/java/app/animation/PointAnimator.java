/*
 * Animates graph points one after another and reports every frame to a listener. start builds one
 * ValueAnimator per DataPoint and plays them in order in a single AnimatorSet. Each animator moves
 * x and y from the point's start to its end coordinates, while alpha rises from 50 to 255. On
 * every frame, dispatchPoint reads the animated values and takes the index from whichever child
 * animator is running. It then hands a new SelectedPoint to the listener and keeps it, so alpha is
 * not lowered until the index moves forward.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import graph.DataPoint;
import graph.GraphData;
import selection.SelectedPoint;

import java.util.ArrayList;
import java.util.List;

public class PointAnimator {

    /**
     * Read only when start builds the animators, so a change affects later starts only. In fast
     * mode the integer division 200 / 90 gives 2 ms per point.
     */
    public static int duration = 200; // duration of each point's animation
    private AnimatorSet animatorSet;
    private PointListener listener;
    /**
     * The last SelectedPoint sent to the listener, which clampToBounds compares against. It is
     * null until the first dispatch.
     */
    private SelectedPoint lastDispatchedPoint;
    private GraphData source;

    public PointAnimator(@NonNull GraphData source, @Nullable PointListener listener) {
        this.source = source;
        this.listener = listener;
        animatorSet = new AnimatorSet();
    }

    public interface PointListener {
        void onPoint(@NonNull SelectedPoint selectedPoint);
    }

    private ValueAnimator createAnimator(@NonNull final DataPoint dataPoint) {

        // The property names here must match the keys dispatchPoint passes to getAnimatedValue, or
        // those reads return null.
        PropertyValuesHolder xPvh = PropertyValuesHolder.ofFloat("PROPERTY_X", dataPoint.getStartX(), dataPoint.getEndX());
        PropertyValuesHolder yPvh = PropertyValuesHolder.ofFloat("PROPERTY_Y", dataPoint.getStartY(), dataPoint.getEndY());
        PropertyValuesHolder alphaPvh = PropertyValuesHolder.ofInt("PROPERTY_ALPHA", 50, 255);

        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setValues(xPvh, yPvh, alphaPvh);

        if (source.isFastAnimation()) {
            valueAnimator.setDuration(duration / 90);
        }
        else {
            valueAnimator.setDuration(duration);
        }
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                dispatchPoint(animation);
            }
        });

        return valueAnimator;
    }

    private List<Animator> createAnimators() {
        List<DataPoint> dataPoints = source.getPoints();
        List<Animator> animators = new ArrayList<>();
        for (DataPoint dataPoint : dataPoints) {
            animators.add(createAnimator(dataPoint));
        }
        return animators;
    }

    /**
     * Scans the set's children in play order and returns the position of the first one running,
     * which is the index of the DataPoint being animated. Returns -1 when none is running.
     */
    private int findRunningIndex() {
        ArrayList<Animator> animators = animatorSet.getChildAnimations();
        for (int i = 0; i < animators.size(); i++) {
            if (animators.get(i).isRunning()) {
               return i;
            }
        }

        return -1;
    }

    /**
     * If neither the index nor alpha has grown past the last dispatched point, the last alpha is
     * reused. Example: last index 2 with alpha 180, now index 2 with alpha 170, gives 180. Index 3
     * with alpha 50 gives 50, because the index advanced.
     */
    private int clampToBounds(int index, int alpha) {
        if (lastDispatchedPoint != null) {
            boolean indexDidChange = index > lastDispatchedPoint.getIndex();
            boolean alphaDidChange = alpha > lastDispatchedPoint.getAlpha();
            if (!indexDidChange && !alphaDidChange) {
                return lastDispatchedPoint.getAlpha();
            }
        }

        return alpha;
    }

    private void dispatchPoint(@Nullable ValueAnimator valueAnimator) {

        // Without a listener nothing is built or sent, and lastDispatchedPoint stays as it was.
        if (valueAnimator == null || listener == null) {
            return;
        }

        Float x = (Float) valueAnimator.getAnimatedValue("PROPERTY_X");
        Float y = (Float) valueAnimator.getAnimatedValue("PROPERTY_Y");
        int alpha = (int) valueAnimator.getAnimatedValue("PROPERTY_ALPHA");

        int index = findRunningIndex();

        SelectedPoint selectedPoint = new SelectedPoint();
        selectedPoint.setX(x.floatValue());
        selectedPoint.setY(y.floatValue());
        selectedPoint.setAlpha(clampToBounds(index, alpha));
        selectedPoint.setIndex(index);

        listener.onPoint(selectedPoint);
        // Stored after the listener runs, so the next frame is clamped against this one.
        lastDispatchedPoint = selectedPoint;
    }

    public void start() {
        // The animators come from the points the source holds at this moment, each using the
        // duration current at this moment.
        animatorSet.playSequentially(createAnimators());
        animatorSet.start();
    }
}
