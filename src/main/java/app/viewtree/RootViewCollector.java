/*
 * Snapshots the window level of a view hierarchy. Instead of walking children, it gathers one root
 * view for each distinct window that holds a visible tracked view, and passes each root to the
 * callback with the delegate snapshotter, which handles everything beneath it. describeView
 * reports a zero rectangle merged with ViewInfo data, whatever view it is given.
 */
package app.viewtree;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;

import org.json.JSONObject;

import app.registry.ActivityTracker;
import app.tracking.TrackedView;

import app.viewinfo.ViewInfo;
import app.viewinfo.ViewJson;
import app.viewinfo.ViewUtils;

/** Collects the distinct root views of the tracked views, ordered by ascending elevation. */
public class RootViewCollector implements ViewSnapshotter {

    /**
     * Snapshotter handed to the callback for each root, so each root's subtree is described and
     * walked by it.
     */
    private final ViewSnapshotter delegate;

    public RootViewCollector(final ViewSnapshotter delegate) {
        this.delegate = delegate;
    }

    @Override
    public JSONObject describeView(final View v) {
        JSONObject jWindow = ViewJson.rect(0, 0, 0, 0);

        ViewJson.merge(jWindow, ViewInfo.info());

        return jWindow;
    }

    @NonNull
    ArrayList<View> collectRootViews() {
        ArrayList<View> collected = new ArrayList<>();
        ActivityTracker services = ActivityTracker.current();

        if (services != null) {
            Collection<TrackedView> tv = services.getTrackedViews();
            // Keyed by identity, so a root reached through several tracked views is added only
            // once.
            IdentityHashMap<View, View> mappedRoots =
                    new IdentityHashMap<>(3 + 2 * tv.size());

            for (TrackedView trackedView : tv) {
                View view = trackedView.getView();
                View root;
                float elevation;

                if (view == null || !ViewUtils.isVisible(view)) continue;

                root = view.getRootView();
                if (root == null || mappedRoots.containsKey(root)) continue;

                mappedRoots.put(root, root);

                // Insert so that the list stays sorted by ascending elevation.
                elevation = ViewUtils.getElevation(root);

                int k = collected.size();
                // Scans back from the end; because the test is strictly greater, a root with equal
                // elevation goes after the existing ones, so elevations 0, 4, 8 plus a new 4 give
                // 0, 4, new 4, 8.
                while (k > 0 && ViewUtils.getElevation(collected.get(k - 1)) > elevation) {
                    k--;
                }
                collected.add(k, root);
            }
        }

        return collected;
    }

    @Override
    public void traverse(final View v, final JSONObject parent, final ViewSnapshotter.ViewCallback callback, final boolean byZ, final boolean visibleChildren) {
        // Ignores v and byZ, because the roots come from the activity tracker; when there is no
        // tracker, the callback is never called.
        ArrayList<View> collected = collectRootViews();

        for (final View view : collected) {
            callback.visit(view, delegate, parent, visibleChildren);
        }
    }
}
