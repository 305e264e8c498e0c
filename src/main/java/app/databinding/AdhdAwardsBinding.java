/*
 * Holds direct references to the views of an awards screen: four AwardView instances, a
 * LinearLayout container, a done button, five plain View slots, and the root and coordinator
 * layouts. A concrete subclass maps the inflated layout and passes each view to the protected
 * constructor, which stores each one in a final field exactly once. Callers then reach the views
 * through these public fields instead of looking them up by id.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.views.activities.setup.adhd.AwardView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class AdhdAwardsBinding extends ViewDataBinding {

    @NonNull
    public final AwardView firstAwardView;

    @NonNull
    public final LinearLayout awardsContainer;

    @NonNull
    public final AppButton doneButton;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AwardView secondAwardView;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final AwardView thirdAwardView;

    @NonNull
    public final View awardSlot1;

    @NonNull
    public final View awardSlot2;

    @NonNull
    public final View awardSlot3;

    @NonNull
    public final View awardSlot4;

    @NonNull
    public final View awardSlot5;

    @NonNull
    public final AwardView lastAwardView;

    /**
     * Parameters come in a different order from the field declarations, and several share a type.
     * A subclass must pass views in this parameter order, or two same-typed views swap fields with
     * no compile error.
     */
    protected AdhdAwardsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AwardView firstAwardView, LinearLayout awardsContainer, AppButton doneButton,
        ConstraintLayout rootLayout, AwardView secondAwardView,
        CoordinatorLayout coordinatorLayout, AwardView thirdAwardView, View awardSlot1,
        View awardSlot2, View awardSlot3, View awardSlot4, View awardSlot5,
        AwardView lastAwardView) {
        // _localFieldCount tells the base class how many observable fields to track. Java runs
        // this call before any field below is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.firstAwardView = firstAwardView;
        this.awardsContainer = awardsContainer;
        this.doneButton = doneButton;
        this.rootLayout = rootLayout;
        this.secondAwardView = secondAwardView;
        this.coordinatorLayout = coordinatorLayout;
        this.thirdAwardView = thirdAwardView;
        this.awardSlot1 = awardSlot1;
        this.awardSlot2 = awardSlot2;
        this.awardSlot3 = awardSlot3;
        this.awardSlot4 = awardSlot4;
        this.awardSlot5 = awardSlot5;
        this.lastAwardView = lastAwardView;
    }
}
