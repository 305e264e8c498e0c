/*
 * Declares the four view references of the games list screen (an app bar, a toolbar, a header text
 * and a RecyclerView) and offers static inflate methods for R.layout.fragment_games_list. The
 * protected constructor stores the views that a concrete binding such as GamesListBinding finds
 * during mapping. The inflate methods get that binding through ViewDataBinding.inflateInternal and
 * cast it to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lordenex.mindpal.R;
import com.google.android.material.appbar.AppBarLayout;
import com.alrilin.android.views.custom.AppTextView;

public abstract class GamesListFragmentBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final RecyclerView gamesRecycler;
    @NonNull
    public final AppTextView headerTitle;
    @NonNull
    public final Toolbar toolbar;

    protected GamesListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppBarLayout appBar, RecyclerView gamesRecycler, AppTextView headerTitle, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.gamesRecycler = gamesRecycler;
        this.headerTitle = headerTitle;
        this.toolbar = toolbar;
    }

    @NonNull
    public static GamesListFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil's default component, which is null unless one has been set, and
        // otherwise behaves like the deprecated overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static GamesListFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The inflated view is added to root only when attachToRoot is true and root is non-null.
        return (GamesListFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_games_list, root, attachToRoot, component);
    }
}
