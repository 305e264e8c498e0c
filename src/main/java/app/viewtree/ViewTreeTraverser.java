/*
 * Provides the default per-view snapshot step. describeView gives a view's screen position and
 * size, and traverse hands each direct child of a ViewGroup back to the callback together with
 * this traverser, so the callback drives any descent into deeper levels. Children are visited
 * either in index order or grouped by Z.
 */
package app.viewtree;

import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

import app.viewinfo.ViewJson;

/**
 * Describes a view's on-screen bounds and visits the direct children of a view group,
 * optionally ordered by their Z value.
 */
public class ViewTreeTraverser implements ViewSnapshotter {

    /**
     * Buffer for getLocationOnScreen, shared by all calls on this instance and overwritten by each
     * describeView.
     */
    private final int[] location = new int[2];

    private void traverseChildren(final ViewGroup vg, final JSONObject attachTo, final ViewCallback callback, final boolean visibleChildren) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            callback.visit(vg.getChildAt(i), this, attachTo, visibleChildren);
        }
    }

    @TargetApi(21)
    private void traverseChildrenByZ(final ViewGroup vg, final JSONObject attachTo, final ViewCallback callback, final boolean visibleChildren) {
        // Groups children by exact Z value; children that share a Z keep their index order within
        // the group.
        HashMap<Float, ArrayList<View>> childrenByZ = new HashMap<>();
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            ArrayList<View> list = childrenByZ.get(child.getZ());
            if (list == null) {
                list = new ArrayList<>();
                childrenByZ.put(child.getZ(), list);
            }
            list.add(vg.getChildAt(i));
        }

        // Process views in increasing Z order.
        ArrayList<Float> zList = new ArrayList<>(childrenByZ.keySet());
        // Sorting is ascending, so children with Z values 4, 0, 4 are visited as child 1, then
        // child 0, then child 2.
        Collections.sort(zList);
        for (Float currentZ : zList) {
            ArrayList<View> currentList = childrenByZ.get(currentZ);
            for (View child : currentList) {
                callback.visit(child, this, attachTo, visibleChildren);
            }
        }
    }

    @Override
    public JSONObject describeView(final View v) {
        // A null view is described as an empty rectangle at the origin.
        if (v == null) return ViewJson.rect(0, 0, 0, 0);

        final int width = v.getWidth();
        final int height = v.getHeight();

        v.getLocationOnScreen(location);

        // x and y are absolute screen coordinates; width and height are the view's laid-out size.
        return ViewJson.rect(location[0], location[1], width, height);
    }

    @Override
    public void traverse(final View v, final JSONObject parent, final ViewCallback callback, final boolean byZ, final boolean visibleChildren) {
        // A plain View has no children, so nothing is visited.
        if (!(v instanceof ViewGroup)) return;

        final ViewGroup vg = (ViewGroup) v;

        if (byZ) {
            // Every child is attached to the same parent JSON object that was passed in.
            traverseChildrenByZ(vg, parent, callback, visibleChildren);
        } else {
            traverseChildren(vg, parent, callback, visibleChildren);
        }
    }
}
