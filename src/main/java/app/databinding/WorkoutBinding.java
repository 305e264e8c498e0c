/*
 * Gives typed, final references to the views of the fragment_workout layout, from header and card
 * views to two RecyclerViews, a NestedScrollView and a nested row binding. The abstract
 * constructor receives every reference already resolved and assigns each to its field; it holds no
 * binding logic of its own. Instances come from the static inflate methods: the three-argument
 * form supplies DataBindingUtil's default component and delegates to the deprecated four-argument
 * form, which inflates R.layout.fragment_workout through ViewDataBinding.inflateInternal and casts
 * the concrete result to WorkoutBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lordenex.mindpal.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.TaskCircle;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class WorkoutBinding extends ViewDataBinding {
    /**
     * Typed as a plain TextView, unlike actionButton2, which is an AppButton; code that needs the
     * AppButton type must use the latter.
     */
    @NonNull
    public final TextView actionButton;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final AppCompatImageView headerIcon;
    @NonNull
    public final AppTextView subtitleText2;
    @NonNull
    public final AppButton actionButton2;
    @NonNull
    public final AppTextView messageText;
    @NonNull
    public final ImageView thumbnailImage;
    @NonNull
    public final ConstraintLayout itemLayout;
    @NonNull
    public final AppCompatImageView arrowIcon;
    @NonNull
    public final AppTextView labelText;
    @NonNull
    public final AppTextView valueText2;
    @NonNull
    public final FrameLayout mediaContainer;
    @NonNull
    public final CardView firstCard;
    @NonNull
    public final AppCompatImageView firstCardIcon;
    @NonNull
    public final AppTextView firstCardText;
    /**
     * Holds a TextIconRowBinding rather than a View, so the views of that row are reached through
     * that object's own fields instead of directly here.
     */
    @NonNull
    public final TextIconRowBinding statsSection;
    /**
     * A Fresco SimpleDraweeView, like footerImage; Fresco must be initialized before a layout
     * holding such views is inflated.
     */
    @NonNull
    public final SimpleDraweeView avatarImage;
    @NonNull
    public final CardView secondCard;
    @NonNull
    public final AppCompatImageView secondCardIcon;
    @NonNull
    public final AppTextView secondCardText;
    @NonNull
    public final AppTextView secondCardSubtitle;
    /**
     * One of two RecyclerViews here, the other being itemList; both share a type, so attaching an
     * adapter to the wrong one compiles without error.
     */
    @NonNull
    public final RecyclerView weekGamesList;
    @NonNull
    public final ConstraintLayout footerLayout;
    @NonNull
    public final AppTextView buttonText;
    @NonNull
    public final SimpleDraweeView footerImage;
    @NonNull
    public final ConstraintLayout sectionLayout;
    @NonNull
    public final AppCompatImageView sectionIcon;
    @NonNull
    public final AppTextView sectionSubtitle;
    @NonNull
    public final AppTextView sectionTitle;
    @NonNull
    public final CardView sectionCard;
    @NonNull
    public final ConstraintLayout actionLayout;
    @NonNull
    public final CardView summaryCard;
    @NonNull
    public final ConstraintLayout summaryLayout;
    @NonNull
    public final TaskCircle progressCircle;
    @NonNull
    public final RecyclerView itemList;
    @NonNull
    public final ConstraintLayout buttonLayout;
    @NonNull
    public final AppTextView todayGamesHeader;
    @NonNull
    public final AppCompatImageView buttonIcon2;
    @NonNull
    public final ConstraintLayout extraLayout;
    @NonNull
    public final AppTextView extraTitle;
    @NonNull
    public final AppTextView extraSubtitle;
    @NonNull
    public final ConstraintLayout extraContent2;
    @NonNull
    public final AppCompatImageView extraIcon;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final ConstraintLayout bottomBar;

    /**
     * Parameters follow the field declaration order and are passed by position; many neighbors
     * share a type, such as the AppTextView and ConstraintLayout arguments, so a swapped pair
     * compiles but binds the wrong view.
     */
    protected WorkoutBinding(final Object _bindingComponent, final View _root,
            final int _localFieldCount, final TextView actionButton,
            final ConstraintLayout headerLayout,
            final AppCompatImageView headerIcon, final AppTextView subtitleText2,
            final AppButton actionButton2, final AppTextView messageText,
            final ImageView thumbnailImage, final ConstraintLayout itemLayout2,
            final AppCompatImageView arrowIcon, final AppTextView labelText,
            final AppTextView valueText2, final FrameLayout mediaContainer,
            final CardView firstCard, final AppCompatImageView firstCardIcon,
            final AppTextView firstCardText, final TextIconRowBinding statsSection,
            final SimpleDraweeView avatarImage, final CardView secondCard,
            final AppCompatImageView secondCardIcon, final AppTextView secondCardText,
            final AppTextView secondCardSubtitle, final RecyclerView weekGamesList,
            final ConstraintLayout footerLayout, final AppTextView buttonText,
            final SimpleDraweeView footerImage, final ConstraintLayout sectionLayout,
            final AppCompatImageView sectionIcon, final AppTextView sectionSubtitle,
            final AppTextView sectionTitle, final CardView sectionCard,
            final ConstraintLayout actionLayout, final CardView summaryCard,
            final ConstraintLayout summaryLayout, final TaskCircle progressCircle,
            final RecyclerView itemList, final ConstraintLayout buttonLayout,
            final AppTextView todayGamesHeader, final AppCompatImageView buttonIcon2,
            final ConstraintLayout extraLayout, final AppTextView extraTitle,
            final AppTextView extraSubtitle, final ConstraintLayout extraContent2,
            final AppCompatImageView extraIcon, final NestedScrollView scrollView,
            final ConstraintLayout bottomBar) {
        // Passes the component, root and local field count to ViewDataBinding before any field is
        // assigned, since Java requires the super call to come first.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.headerLayout = headerLayout;
        this.headerIcon = headerIcon;
        this.subtitleText2 = subtitleText2;
        this.actionButton2 = actionButton2;
        this.messageText = messageText;
        this.thumbnailImage = thumbnailImage;
        // The parameter is named itemLayout2 while the field is itemLayout; the value is stored
        // unchanged.
        this.itemLayout = itemLayout2;
        this.arrowIcon = arrowIcon;
        this.labelText = labelText;
        this.valueText2 = valueText2;
        this.mediaContainer = mediaContainer;
        this.firstCard = firstCard;
        this.firstCardIcon = firstCardIcon;
        this.firstCardText = firstCardText;
        // statsSection is stored as received; this class does not set a lifecycle owner on it or
        // execute its bindings.
        this.statsSection = statsSection;
        this.avatarImage = avatarImage;
        this.secondCard = secondCard;
        this.secondCardIcon = secondCardIcon;
        this.secondCardText = secondCardText;
        this.secondCardSubtitle = secondCardSubtitle;
        this.weekGamesList = weekGamesList;
        this.footerLayout = footerLayout;
        this.buttonText = buttonText;
        this.footerImage = footerImage;
        this.sectionLayout = sectionLayout;
        this.sectionIcon = sectionIcon;
        this.sectionSubtitle = sectionSubtitle;
        this.sectionTitle = sectionTitle;
        this.sectionCard = sectionCard;
        this.actionLayout = actionLayout;
        this.summaryCard = summaryCard;
        this.summaryLayout = summaryLayout;
        this.progressCircle = progressCircle;
        this.itemList = itemList;
        this.buttonLayout = buttonLayout;
        this.todayGamesHeader = todayGamesHeader;
        this.buttonIcon2 = buttonIcon2;
        this.extraLayout = extraLayout;
        this.extraTitle = extraTitle;
        this.extraSubtitle = extraSubtitle;
        this.extraContent2 = extraContent2;
        this.extraIcon = extraIcon;
        this.scrollView = scrollView;
        this.bottomBar = bottomBar;
    }

    @NonNull
    public static WorkoutBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup root, final boolean attachToRoot) {
        // DataBindingUtil.getDefaultComponent() returns null when no default component has been
        // set, which the four-argument overload accepts.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Marked deprecated; the three-argument overload is the entry point that fills in the default
     * component.
     */
    @Deprecated
    @NonNull
    public static WorkoutBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup root, final boolean attachToRoot,
            @Nullable final Object component) {
        // inflateInternal inflates the layout under root, attaching it only when attachToRoot is
        // true, and builds the binding for it; the cast fails with ClassCastException if that
        // binding is not a WorkoutBinding.
        return (WorkoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_workout, root, attachToRoot, component);
    }
}
