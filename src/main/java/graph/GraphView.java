/*
 * Thin wrapper that owns a GraphRenderer built from the given context and data and forwards
 * drawing, reset and selection calls to it unchanged, so all layout, paint and animation state
 * lives in the renderer.
 */
package graph;

import android.content.Context;
import android.graphics.Canvas;

import androidx.annotation.NonNull;

import selection.SelectedPoint;

public class GraphView {

    private GraphRenderer renderer;

    public GraphView(@NonNull Context context, GraphData data) {
        renderer = new GraphRenderer(context, data);
    }

    public void draw(@NonNull Canvas canvas) {
        renderer.draw(canvas);
    }

    /**
     * Reset the renderer
     */
    public void reset() {
        renderer.reset();
    }

    /**
     * Set the selected point
     */
    public void setSelection(@NonNull SelectedPoint selection) {
        renderer.setSelection(selection);
    }
}
