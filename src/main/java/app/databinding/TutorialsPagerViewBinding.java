/*
 * Declares typed references to the tutorial pager screen: a ViewPager for the pages, a
 * CirclePageIndicator, a drawee image, a navigation ImageView, a next button and two
 * ConstraintLayout containers. Instances come from the static inflate methods, which inflate
 * R.layout.tutorials_pager_view and cast the binding that inflateInternal builds. The protected
 * constructor only stores the views it is given, and nothing here connects the indicator to the
 * pager.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.lordenex.mindpal.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.alrilin.android.views.custom.material.AppButton;
import com.viewpagerindicator.CirclePageIndicator;

public abstract class TutorialsPagerViewBinding extends ViewDataBinding {
    /**
     * The constructor receives this field separately from _root, which ViewDataBinding keeps as
     * the view returned by getRoot().
     */
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final SimpleDraweeView image;
    @NonNull
    public final ImageView navigationImage;
    @NonNull
    public final CirclePageIndicator pageIndicator;
    @NonNull
    public final ConstraintLayout buttonContainer;
    @NonNull
    public final AppButton nextButton;
    @NonNull
    public final ConstraintLayout skipContainer;
    @NonNull
    public final ViewPager tutorialPager;

    protected TutorialsPagerViewBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ConstraintLayout root, SimpleDraweeView image,
        ImageView navigationImage, CirclePageIndicator pageIndicator,
        ConstraintLayout buttonContainer, AppButton nextButton, ConstraintLayout skipContainer,
        ViewPager tutorialPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.image = image;
        this.navigationImage = navigationImage;
        this.pageIndicator = pageIndicator;
        this.buttonContainer = buttonContainer;
        this.nextButton = nextButton;
        this.skipContainer = skipContainer;
        this.tutorialPager = tutorialPager;
    }

    @NonNull
    public static TutorialsPagerViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the deprecated overload with DataBindingUtil's default component, which is
        // null unless one has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TutorialsPagerViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (TutorialsPagerViewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.tutorials_pager_view, root, attachToRoot, component);
    }
}
