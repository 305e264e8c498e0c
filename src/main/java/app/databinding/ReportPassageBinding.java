/*
 * Binds the report passage layout, whose root is a FrameLayout in slot 0 of the five-slot array
 * built by mapBindings. The passage title, passage text, answer word and answer icon fill slots 1
 * to 4. The constructor passes those four views to ReportPassageItemBinding in the order text,
 * title, answer, icon. It then clears the root tag, records this binding on root, and triggers the
 * first rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;

public class ReportPassageBinding extends ReportPassageItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.content_report_passage_title, 1);
        viewIds.put(R.id.content_report_passage, 2);
        viewIds.put(R.id.word_answer, 3);
        viewIds.put(R.id.word_answer_icon, 4);
    }
    private long mDirtyFlags = -1L;
    @NonNull
    private final FrameLayout rootFrame;

    public ReportPassageBinding(@Nullable DataBindingComponent view, @NonNull View root) {
        // 5 is the root slot plus the four ID-mapped views.
        this(view, root, ViewDataBinding.mapBindings(view, root, 5, includes, viewIds));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }

        requestRebind();
    }

    private ReportPassageBinding(DataBindingComponent component, View root, Object[] objects) {
        super(component, root, 0, (AppTextView) objects[2], (AppTextView) objects[1], (AppTextView) objects[3], (AppCompatImageView) objects[4]);
        // Kept in this class because the superclass constructor receives only the four inner
        // views.
        FrameLayout frame = (FrameLayout)objects[0];
        this.rootFrame = frame;
        this.rootFrame.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
