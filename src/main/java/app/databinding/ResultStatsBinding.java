/*
 * Holds public, final references to every view of the result stats layout: progress indicators, an
 * app bar and toolbar, a score view, a graph, guideline anchors, comparison bars, buttons and
 * text. No binding logic or inflation lives here. The only behaviour is the constructor, which
 * hands the root view and localFieldCount to ViewDataBinding and stores each view argument in the
 * field of the same name. Subclasses supply the concrete views through that constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.lordenex.blox.android.views.custom.BloxScoreView;
import com.google.android.material.appbar.AppBarLayout;
import com.alrilin.android.views.custom.AppProgressView;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.StatsComparisonProgress;
import com.alrilin.android.views.custom.graph.AppGraphView;
import com.alrilin.android.views.custom.material.AppButton;

/**
 * View binding for the result stats layout.
 */
public abstract class ResultStatsBinding extends ViewDataBinding {

    /**
     * The views definition
     */
    @NonNull
    public final AppProgressView progressView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final BloxScoreView scoreView;

    @NonNull
    public final AppTextView titleText;

    @NonNull
    public final AppGraphView graphView;

    /**
     * A ConstraintLayout Guideline is never drawn; views constrain to it. Moving it, for example
     * by changing its guide percent, shifts every view attached to it.
     */
    @NonNull
    public final Guideline guidelineTop;

    @NonNull
    public final View divider;

    /**
     * lineOne to lineFive are five further Guideline anchors, kept separate from guidelineTop.
     */
    @NonNull
    public final Guideline lineOne;

    @NonNull
    public final Guideline lineTwo;

    @NonNull
    public final Guideline lineThree;

    @NonNull
    public final Guideline lineFour;

    @NonNull
    public final Guideline lineFive;

    @NonNull
    public final AppTextView subtitleText;

    @NonNull
    public final AppCompatImageView iconLeft;

    @NonNull
    public final AppTextView valueText;

    @NonNull
    public final AppCompatImageView iconRight;

    @NonNull
    public final ConstraintLayout panelContainer;

    @NonNull
    public final ConstraintLayout panelLeft;

    /**
     * A platform ProgressBar, distinct from the AppProgressView in progressView; a second one is
     * held in secondLoadingBar.
     */
    @NonNull
    public final ProgressBar loadingBar;

    /**
     * comparisonProgress and secondComparisonProgress share a type and arrive as separate
     * parameters. Swapping the arguments would silently swap which view each name refers to.
     */
    @NonNull
    public final StatsComparisonProgress comparisonProgress;

    @NonNull
    public final ConstraintLayout progressContainer;

    @NonNull
    public final View footerDivider;

    @NonNull
    public final ConstraintLayout contentProgressView;

    @NonNull
    public final AppTextView summaryText;

    @NonNull
    public final StatsComparisonProgress secondComparisonProgress;

    @NonNull
    public final AppTextView captionOne;

    @NonNull
    public final AppTextView captionTwo;

    @NonNull
    public final AppTextView captionThree;

    @NonNull
    public final AppTextView captionFour;

    @NonNull
    public final ProgressBar secondLoadingBar;

    @NonNull
    public final ConstraintLayout footerContainer;

    @NonNull
    public final ConstraintLayout contentView;

    @NonNull
    public final View shareDivider;

    /**
     * One of two AppButton fields, the other being actionButton. Since both share a type, argument
     * order alone decides which is which.
     */
    @NonNull
    public final AppButton continueButton;

    @NonNull
    public final ConstraintLayout footerView;

    @NonNull
    public final AppCompatImageView bestScoreIcon;

    @NonNull
    public final AppTextView bestScoreText;

    @NonNull
    public final AppCompatImageView shareIcon;

    @NonNull
    public final AppTextView shareText;

    @NonNull
    public final ConstraintLayout panelRight;

    @NonNull
    public final View retryDivider;

    @NonNull
    public final AppTextView scoreLabel;

    @NonNull
    public final AppTextView scoreValue;

    @NonNull
    public final AppTextView retryText;

    @NonNull
    public final AppCompatImageView retryIcon;

    @NonNull
    public final AppButton actionButton;

    @NonNull
    public final ConstraintLayout retryContainer;

    @NonNull
    public final AppCompatImageView menuIcon;

    @NonNull
    public final LinearLayout actionsContainer;

    @NonNull
    public final View actionsDivider;

    /**
     * buttonOne to buttonFive are platform ImageButtons, unlike the AppButton fields. The compiler
     * cannot catch a mix-up among the five.
     */
    @NonNull
    public final ImageButton buttonOne;

    @NonNull
    public final ImageButton buttonTwo;

    @NonNull
    public final ImageButton buttonThree;

    @NonNull
    public final ImageButton buttonFour;

    @NonNull
    public final ImageButton buttonFive;

    @NonNull
    public final AppTextView detailOne;

    @NonNull
    public final AppTextView detailTwo;

    @NonNull
    public final AppTextView detailThree;

    /**
     * Assigned last in the constructor; like every field it is set exactly once.
     */
    @NonNull
    public final Toolbar toolbar;

    /**
     * Protected ResultStatsBinding constructor
     */
    protected ResultStatsBinding(Object component, final View view, final int localFieldCount
            , final AppProgressView progressView
            , final AppBarLayout appBar
            , final BloxScoreView scoreView
            , final AppTextView titleText
            , final AppGraphView graphView
            , final Guideline guidelineTop
            , final View divider
            , final Guideline lineOne
            , final Guideline lineTwo
            , final Guideline lineThree
            , final Guideline lineFour
            , final Guideline lineFive
            , final AppTextView subtitleText
            , final AppCompatImageView iconLeft
            , final AppTextView valueText
            , final AppCompatImageView iconRight
            , final ConstraintLayout panelContainer
            , final ConstraintLayout panelLeft
            , final ProgressBar loadingBar
            , final StatsComparisonProgress comparisonProgress
            , final ConstraintLayout progressContainer
            , final View footerDivider
            , final ConstraintLayout contentProgressView
            , final AppTextView summaryText
            , final StatsComparisonProgress secondComparisonProgress
            , final AppTextView captionOne
            , final AppTextView captionTwo
            , final AppTextView captionThree
            , final AppTextView captionFour
            , final ProgressBar secondLoadingBar
            , final ConstraintLayout footerContainer
            , final ConstraintLayout contentView
            , final View shareDivider
            , final AppButton continueButton
            , final ConstraintLayout footerView
            , final AppCompatImageView bestScoreIcon
            , final AppTextView bestScoreText
            , final AppCompatImageView shareIcon
            , final AppTextView shareText
            , final ConstraintLayout panelRight
            , final View retryDivider
            , final AppTextView scoreLabel
            , final AppTextView scoreValue
            , final AppTextView retryText
            , final AppCompatImageView retryIcon
            , final AppButton actionButton
            , final ConstraintLayout retryContainer
            , final AppCompatImageView menuIcon
            , final LinearLayout actionsContainer
            , final View actionsDivider
            , final ImageButton buttonOne
            , final ImageButton buttonTwo
            , final ImageButton buttonThree
            , final ImageButton buttonFour
            , final ImageButton buttonFive
            , final AppTextView detailOne
            , final AppTextView detailTwo
            , final AppTextView detailThree
            , final Toolbar toolbar) {
        // super must run first, as Java requires, and gives ViewDataBinding the root view and
        // localFieldCount. Every field is final, so each needs exactly one assignment below.
        // Adding a view means adding a field, a parameter and an assignment, while keeping the
        // parameter order that callers rely on.
        super(component, view, localFieldCount);
        // Each parameter shares its field's name, so the this. prefix selects the field. Without
        // it the parameter would be assigned to itself and the final field left unset, which the
        // compiler rejects.
        this.progressView = progressView;
        this.appBar = appBar;
        this.scoreView = scoreView;
        this.titleText = titleText;
        this.graphView = graphView;
        this.guidelineTop = guidelineTop;
        this.divider = divider;
        this.lineOne = lineOne;
        this.lineTwo = lineTwo;
        this.lineThree = lineThree;
        this.lineFour = lineFour;
        this.lineFive = lineFive;
        this.subtitleText = subtitleText;
        this.iconLeft = iconLeft;
        this.valueText = valueText;
        this.iconRight = iconRight;
        this.panelContainer = panelContainer;
        this.panelLeft = panelLeft;
        this.loadingBar = loadingBar;
        this.comparisonProgress = comparisonProgress;
        this.progressContainer = progressContainer;
        this.footerDivider = footerDivider;
        this.contentProgressView = contentProgressView;
        this.summaryText = summaryText;
        this.secondComparisonProgress = secondComparisonProgress;
        this.captionOne = captionOne;
        this.captionTwo = captionTwo;
        this.captionThree = captionThree;
        this.captionFour = captionFour;
        this.secondLoadingBar = secondLoadingBar;
        this.footerContainer = footerContainer;
        this.contentView = contentView;
        this.shareDivider = shareDivider;
        this.continueButton = continueButton;
        this.footerView = footerView;
        this.bestScoreIcon = bestScoreIcon;
        this.bestScoreText = bestScoreText;
        this.shareIcon = shareIcon;
        this.shareText = shareText;
        this.panelRight = panelRight;
        this.retryDivider = retryDivider;
        this.scoreLabel = scoreLabel;
        this.scoreValue = scoreValue;
        this.retryText = retryText;
        this.retryIcon = retryIcon;
        this.actionButton = actionButton;
        this.retryContainer = retryContainer;
        this.menuIcon = menuIcon;
        this.actionsContainer = actionsContainer;
        this.actionsDivider = actionsDivider;
        this.buttonOne = buttonOne;
        this.buttonTwo = buttonTwo;
        this.buttonThree = buttonThree;
        this.buttonFour = buttonFour;
        this.buttonFive = buttonFive;
        this.detailOne = detailOne;
        this.detailTwo = detailTwo;
        this.detailThree = detailThree;
        // Order of these assignments carries no meaning; they only copy arguments into fields.
        this.toolbar = toolbar;
    }
}
