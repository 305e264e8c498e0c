// Stand-in for the AndroidX data-binding runtime (androidx.databinding:databinding-runtime),
// which the package registries here do not serve.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Maps a layout id and its inflated root to the binding class of that layout. Each module's
 * generated mapper (com.alrilin.android.DataBinderMapperImpl for the app) extends this.
 */
public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
            int layoutId);

    /** Returns the layout id of a "layout/name_0" tag, or 0 when this mapper does not know it. */
    public int getLayoutId(String tag) {
        return 0;
    }

    /** Returns the name of a BR variable id; the app's layouts declare no variables. */
    public String convertBrIdToString(int id) {
        return null;
    }

    /** The mappers of the libraries this module depends on. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
