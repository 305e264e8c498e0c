/*
 * Builds the WebViewBinding for a screen whose root layout and a coordinator are both kept.
 * mapBindings fills a 10-slot array from the view tree. The private constructor passes eight views
 * to the parent and keeps the other two privately. The dirty-flag methods only track a pending
 * rebind, since no expressions are bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public class WebViewScreenBindingImpl extends WebViewBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @androidx.annotation.Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.loading_layer, 2);
        viewIdMap.put(R.id.web_view, 3);
        viewIdMap.put(R.id.preL_shadow, 4);
        viewIdMap.put(R.id.pageLoader, 5);
        viewIdMap.put(R.id.btn_delete_account, 6);
        viewIdMap.put(R.id.toolbar, 7);
        viewIdMap.put(R.id.headerTitle, 8);
        viewIdMap.put(R.id.shareAction, 9);
    }

    // views
    @androidx.annotation.NonNull
    private final ConstraintLayout rootLayout;
    @androidx.annotation.NonNull
    private final CoordinatorLayout coordinatorLayout;

    private long dirtyFlags = -1; 

    public WebViewScreenBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10
                , includes, viewIdMap));
    }

    private WebViewScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppButton) bindings[6]
            , (AppTextView) bindings[8]
            , (View) bindings[2]
            , (ProgressBar) bindings[5]
            , (View) bindings[4]
            , (AppCompatImageButton) bindings[9]
            , (Toolbar) bindings[7]
            , (WebView) bindings[3]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.coordinatorLayout = (CoordinatorLayout) bindings[1];
        // The coordinator's binding tag is cleared just like the root's, so neither view keeps a
        // lookup tag after setup.
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        // Synchronized with the other flag methods, so this check sees the latest value written by
        // invalidateAll or executeBindings.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

}
