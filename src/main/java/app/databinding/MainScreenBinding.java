/*
 * Collects typed references to the views of a large screen layout: containers, guidelines, text
 * views, buttons, progress bars, a toolbar, a coordinator layout, and a ViewPager with a circle
 * page indicator, grouped into repeated sections of titles, frames and buttons. Nothing here
 * inflates a layout; the class is abstract, and a subclass supplies every view through the
 * protected constructor. That constructor first hands the root and observable-field count to
 * ViewDataBinding and then stores each view in a public final field. Callers read these fields
 * directly instead of looking views up by id.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.alrilin.android.views.custom.AppButton;
import com.alrilin.android.views.custom.AppTextView;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Every field is public and final and is assigned once in the constructor, so each field points at
 * the same view object for the whole life of the binding; the view's own state can still change
 * through its setters.
 */
public abstract class MainScreenBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final View headerDivider;

  @NonNull
  public final View footerDivider;

  @NonNull
  public final AppTextView titleText;

  @NonNull
  public final AppTextView subtitleText;

  @NonNull
  public final AppTextView counterText;

  /**
   * A ProgressBar is determinate or indeterminate because of its layout attributes or a
   * setIndeterminate call, not because of anything set in this class.
   */
  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final ConstraintLayout emptyStateLayout;

  /**
   * Guideline is an invisible ConstraintLayout helper; every view constrained to it moves when its
   * begin, end or percent value changes, so changing one guideline's position can shift several
   * siblings at once.
   */
  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  /**
   * backButton is the only AppCompatImageButton here; it extends ImageButton rather than
   * AppCompatImageView, so a handler shared with the icon fields must accept ImageView, their
   * nearest common superclass.
   */
  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final LinearLayout actionBarLayout;

  @NonNull
  public final AppCompatImageView leadingIcon;

  @NonNull
  public final AppCompatImageView trailingIcon;

  @NonNull
  public final AppCompatImageView closeIcon;

  /**
   * This AppButton is the one from com.alrilin.android.views.custom, while materialButton and
   * submitButton use the class of the same simple name from the material subpackage; the two are
   * distinct types, so a view of one cannot be stored where the other is declared.
   */
  @NonNull
  public final AppButton primaryButton;

  /**
   * A FrameLayout stacks its children in the same area and draws later children on top of earlier
   * ones, so the order of children in the layout decides which one stays visible.
   */
  @NonNull
  public final FrameLayout primaryFrame;

  @NonNull
  public final AppTextView primaryLabel;

  @NonNull
  public final AppTextView secondaryLabel;

  @NonNull
  public final ProgressBar primaryProgress;

  @NonNull
  public final AppTextView valueText;

  @NonNull
  public final AppTextView hintText;

  @NonNull
  public final FrameLayout overlayFrame;

  @NonNull
  public final AppTextView detailText;

  @NonNull
  public final AppTextView captionText;

  @NonNull
  public final AppButton secondaryButton;

  @NonNull
  public final ProgressBar secondaryProgress;

  @NonNull
  public final AppTextView statusText;

  @NonNull
  public final AppTextView messageText;

  /**
   * previewImage is typed as plain android.widget.ImageView; an AppCompatImageView can still be
   * stored here because it extends ImageView, but through this field only ImageView methods are
   * available without a cast.
   */
  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final FrameLayout previewFrame;

  @NonNull
  public final LinearLayout tabsLayout;

  /**
   * CirclePageIndicator draws its page circles only after it is attached to a ViewPager with
   * setViewPager; contentPager is the only ViewPager this binding holds, and linking the two is
   * left to the code that uses the binding.
   */
  @NonNull
  public final CirclePageIndicator pageIndicator;

  /**
   * Written with its full package because the imported simple name AppButton already refers to the
   * non-material class.
   */
  @NonNull
  public final com.alrilin.android.views.custom.material.AppButton materialButton;

  @NonNull
  public final LinearLayout bottomBarLayout;

  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final AppTextView cardTitle;

  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final ConstraintLayout itemContainer;

  @NonNull
  public final LinearLayout optionsLayout;

  @NonNull
  public final LinearLayout chipsLayout;

  @NonNull
  public final ConstraintLayout leftPanel;

  @NonNull
  public final ConstraintLayout rightPanel;

  @NonNull
  public final AppCompatImageView leftIcon;

  @NonNull
  public final AppCompatImageView rightIcon;

  @NonNull
  public final ConstraintLayout footerLayout;

  /**
   * firstRow to fourthRow use appcompat's LinearLayoutCompat rather than the framework
   * LinearLayout used by the other linear containers; neither class extends the other, so code
   * that handles both kinds together must treat them as ViewGroup.
   */
  @NonNull
  public final LinearLayoutCompat firstRow;

  @NonNull
  public final LinearLayoutCompat secondRow;

  @NonNull
  public final LinearLayoutCompat thirdRow;

  @NonNull
  public final LinearLayoutCompat fourthRow;

  @NonNull
  public final ConstraintLayout searchLayout;

  @NonNull
  public final ConstraintLayout contentContainer;

  /**
   * The ViewPager shows pages only once a PagerAdapter is set, and its current item is the
   * position that pageIndicator tracks after the two are attached.
   */
  @NonNull
  public final ViewPager contentPager;

  @NonNull
  public final ConstraintLayout bannerLayout;

  @NonNull
  public final AppCompatImageView bannerIcon;

  @NonNull
  public final AppTextView bannerTitle;

  @NonNull
  public final AppTextView bannerSubtitle;

  /**
   * labelOne through labelSeven are separate fields with no array or list holding them, so code
   * that updates them together has to name each one in turn.
   */
  @NonNull
  public final AppTextView labelOne;

  @NonNull
  public final AppTextView labelTwo;

  @NonNull
  public final AppTextView labelThree;

  @NonNull
  public final AppTextView labelFour;

  @NonNull
  public final AppTextView labelFive;

  @NonNull
  public final AppTextView labelSix;

  @NonNull
  public final AppTextView labelSeven;

  @NonNull
  public final LinearLayout extraLayout;

  @NonNull
  public final AppTextView extraTitle;

  @NonNull
  public final AppTextView extraSubtitle;

  /**
   * drawerLayout is typed as a ConstraintLayout, not as the androidx DrawerLayout widget, so it
   * offers no drawer open or close methods.
   */
  @NonNull
  public final ConstraintLayout drawerLayout;

  /**
   * CoordinatorLayout sends dependency and nested-scroll events only to the behaviors set in the
   * layout params of its direct children; views outside it take no part in that coordination.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final AppCompatImageView navIcon;

  @NonNull
  public final ProgressBar syncProgress;

  /**
   * shadowView is a plain View, so without a cast only View methods such as setVisibility,
   * setAlpha or setBackground apply to it.
   */
  @NonNull
  public final View shadowView;

  @NonNull
  public final AppTextView syncText;

  @NonNull
  public final ConstraintLayout syncLayout;

  @NonNull
  public final AppButton syncButton;

  @NonNull
  public final AppTextView syncStatus;

  /**
   * This is the appcompat Toolbar, so it can be passed to AppCompatActivity.setSupportActionBar;
   * Toolbar.setTitle writes to the toolbar's own internal title view, not to the separate
   * toolbarTitle and toolbarSubtitle fields below.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppTextView toolbarTitle;

  @NonNull
  public final AppTextView toolbarSubtitle;

  @NonNull
  public final AppTextView tabOne;

  @NonNull
  public final AppTextView tabTwo;

  @NonNull
  public final AppTextView tabThree;

  @NonNull
  public final AppTextView tabFour;

  @NonNull
  public final com.alrilin.android.views.custom.material.AppButton submitButton;

  @NonNull
  public final FrameLayout submitFrame;

  @NonNull
  public final ConstraintLayout formLayout;

  @NonNull
  public final AppTextView formLabel;

  @NonNull
  public final ConstraintLayout formContainer;

  /**
   * The sheet and dialog groups below repeat the shape of this form group: a ConstraintLayout
   * container, start, end and top Guideline fields, and one AppButton, each group under its own
   * field names.
   */
  @NonNull
  public final Guideline formGuideStart;

  @NonNull
  public final AppButton formButton;

  @NonNull
  public final Guideline formGuideEnd;

  @NonNull
  public final Guideline formGuideTop;

  @NonNull
  public final AppTextView formHint;

  @NonNull
  public final ProgressBar formProgress;

  @NonNull
  public final ConstraintLayout sheetLayout;

  @NonNull
  public final AppTextView sheetTitle;

  @NonNull
  public final AppTextView sheetSubtitle;

  @NonNull
  public final FrameLayout sheetFrame;

  @NonNull
  public final ConstraintLayout sheetContainer;

  @NonNull
  public final Guideline sheetGuideStart;

  @NonNull
  public final AppButton sheetButton;

  @NonNull
  public final Guideline sheetGuideEnd;

  @NonNull
  public final Guideline sheetGuideTop;

  @NonNull
  public final AppTextView dialogTitle;

  @NonNull
  public final ProgressBar dialogProgress;

  @NonNull
  public final ConstraintLayout dialogLayout;

  @NonNull
  public final AppTextView dialogPrimary;

  @NonNull
  public final AppTextView dialogSecondary;

  @NonNull
  public final FrameLayout dialogFrame;

  @NonNull
  public final ConstraintLayout dialogContainer;

  @NonNull
  public final Guideline dialogGuideStart;

  @NonNull
  public final AppButton dialogButton;

  @NonNull
  public final Guideline dialogGuideEnd;

  @NonNull
  public final Guideline dialogGuideTop;

  @NonNull
  public final AppTextView popupTitle;

  @NonNull
  public final ProgressBar popupProgress;

  @NonNull
  public final ConstraintLayout popupLayout;

  @NonNull
  public final AppTextView popupPrimary;

  @NonNull
  public final AppTextView popupSecondary;

  @NonNull
  public final FrameLayout popupFrame;

  @NonNull
  public final AppTextView footerTitle;

  @NonNull
  public final FrameLayout footerFrame;

  @NonNull
  public final AppTextView footerLabelOne;

  @NonNull
  public final AppTextView footerLabelTwo;

  @NonNull
  public final AppTextView footerLabelThree;

  @NonNull
  public final AppButton footerButton;

  @NonNull
  public final ProgressBar footerProgress;

  @NonNull
  public final AppTextView footerStatus;

  @NonNull
  public final AppTextView footerHint;

  @NonNull
  public final ProgressBar footerSpinner;

  /**
   * Arguments are matched by position, and many neighbouring parameters share a type; swapping
   * titleText and subtitleText, both AppTextView, still compiles and leaves each field holding the
   * other's view, so the order must follow this list exactly.
   */
  protected MainScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout mainLayout, View headerDivider, View footerDivider, AppTextView titleText,
      AppTextView subtitleText, AppTextView counterText, ProgressBar loadingBar,
      ConstraintLayout emptyStateLayout, Guideline guidelineStart, Guideline guidelineEnd,
      Guideline guidelineTop, Guideline guidelineBottom, Guideline guidelineCenter,
      Guideline guidelineLeft, Guideline guidelineRight, AppCompatImageButton backButton,
      LinearLayout actionBarLayout, AppCompatImageView leadingIcon, AppCompatImageView trailingIcon,
      AppCompatImageView closeIcon, AppButton primaryButton, FrameLayout primaryFrame,
      AppTextView primaryLabel, AppTextView secondaryLabel, ProgressBar primaryProgress,
      AppTextView valueText, AppTextView hintText, FrameLayout overlayFrame,
      AppTextView detailText, AppTextView captionText, AppButton secondaryButton,
      ProgressBar secondaryProgress, AppTextView statusText, AppTextView messageText,
      ImageView previewImage, FrameLayout previewFrame, LinearLayout tabsLayout,
      CirclePageIndicator pageIndicator,
      com.alrilin.android.views.custom.material.AppButton materialButton,
      LinearLayout bottomBarLayout, ConstraintLayout cardLayout, AppTextView cardTitle,
      ConstraintLayout itemLayout, ConstraintLayout itemContainer, LinearLayout optionsLayout,
      LinearLayout chipsLayout, ConstraintLayout leftPanel, ConstraintLayout rightPanel,
      AppCompatImageView leftIcon, AppCompatImageView rightIcon, ConstraintLayout footerLayout,
      LinearLayoutCompat firstRow, LinearLayoutCompat secondRow, LinearLayoutCompat thirdRow,
      LinearLayoutCompat fourthRow, ConstraintLayout searchLayout,
      ConstraintLayout contentContainer, ViewPager contentPager, ConstraintLayout bannerLayout,
      AppCompatImageView bannerIcon, AppTextView bannerTitle, AppTextView bannerSubtitle,
      AppTextView labelOne, AppTextView labelTwo, AppTextView labelThree, AppTextView labelFour,
      AppTextView labelFive, AppTextView labelSix, AppTextView labelSeven, LinearLayout extraLayout,
      AppTextView extraTitle, AppTextView extraSubtitle, ConstraintLayout drawerLayout,
      CoordinatorLayout coordinatorLayout, AppCompatImageView navIcon, ProgressBar syncProgress,
      View shadowView, AppTextView syncText, ConstraintLayout syncLayout, AppButton syncButton,
      AppTextView syncStatus, Toolbar toolbar, AppTextView toolbarTitle,
      AppTextView toolbarSubtitle, AppTextView tabOne, AppTextView tabTwo, AppTextView tabThree,
      AppTextView tabFour,
      com.alrilin.android.views.custom.material.AppButton submitButton, FrameLayout submitFrame,
      ConstraintLayout formLayout, AppTextView formLabel, ConstraintLayout formContainer,
      Guideline formGuideStart, AppButton formButton, Guideline formGuideEnd,
      Guideline formGuideTop, AppTextView formHint, ProgressBar formProgress,
      ConstraintLayout sheetLayout, AppTextView sheetTitle, AppTextView sheetSubtitle,
      FrameLayout sheetFrame, ConstraintLayout sheetContainer, Guideline sheetGuideStart,
      AppButton sheetButton, Guideline sheetGuideEnd, Guideline sheetGuideTop,
      AppTextView dialogTitle, ProgressBar dialogProgress, ConstraintLayout dialogLayout,
      AppTextView dialogPrimary, AppTextView dialogSecondary, FrameLayout dialogFrame,
      ConstraintLayout dialogContainer, Guideline dialogGuideStart, AppButton dialogButton,
      Guideline dialogGuideEnd, Guideline dialogGuideTop, AppTextView popupTitle,
      ProgressBar popupProgress, ConstraintLayout popupLayout, AppTextView popupPrimary,
      AppTextView popupSecondary, FrameLayout popupFrame, AppTextView footerTitle,
      FrameLayout footerFrame, AppTextView footerLabelOne, AppTextView footerLabelTwo,
      AppTextView footerLabelThree, AppButton footerButton, ProgressBar footerProgress,
      AppTextView footerStatus, AppTextView footerHint, ProgressBar footerSpinner) {
    // Java requires this super call to come first; _localFieldCount tells ViewDataBinding how many
    // observable variables to track for this binding.
    super(_bindingComponent, _root, _localFieldCount);
    // Each assignment stores the reference unchanged; no view is created, measured or checked
    // here, so the fields are only as valid as the views the subclass passed in.
    this.mainLayout = mainLayout;
    this.headerDivider = headerDivider;
    this.footerDivider = footerDivider;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.counterText = counterText;
    this.loadingBar = loadingBar;
    this.emptyStateLayout = emptyStateLayout;
    this.guidelineStart = guidelineStart;
    this.guidelineEnd = guidelineEnd;
    this.guidelineTop = guidelineTop;
    this.guidelineBottom = guidelineBottom;
    this.guidelineCenter = guidelineCenter;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.backButton = backButton;
    this.actionBarLayout = actionBarLayout;
    this.leadingIcon = leadingIcon;
    this.trailingIcon = trailingIcon;
    this.closeIcon = closeIcon;
    this.primaryButton = primaryButton;
    this.primaryFrame = primaryFrame;
    this.primaryLabel = primaryLabel;
    this.secondaryLabel = secondaryLabel;
    this.primaryProgress = primaryProgress;
    this.valueText = valueText;
    this.hintText = hintText;
    this.overlayFrame = overlayFrame;
    this.detailText = detailText;
    this.captionText = captionText;
    this.secondaryButton = secondaryButton;
    this.secondaryProgress = secondaryProgress;
    this.statusText = statusText;
    this.messageText = messageText;
    this.previewImage = previewImage;
    this.previewFrame = previewFrame;
    this.tabsLayout = tabsLayout;
    this.pageIndicator = pageIndicator;
    this.materialButton = materialButton;
    this.bottomBarLayout = bottomBarLayout;
    this.cardLayout = cardLayout;
    this.cardTitle = cardTitle;
    this.itemLayout = itemLayout;
    this.itemContainer = itemContainer;
    this.optionsLayout = optionsLayout;
    this.chipsLayout = chipsLayout;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.footerLayout = footerLayout;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.thirdRow = thirdRow;
    this.fourthRow = fourthRow;
    this.searchLayout = searchLayout;
    this.contentContainer = contentContainer;
    this.contentPager = contentPager;
    this.bannerLayout = bannerLayout;
    this.bannerIcon = bannerIcon;
    this.bannerTitle = bannerTitle;
    this.bannerSubtitle = bannerSubtitle;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.labelSix = labelSix;
    this.labelSeven = labelSeven;
    this.extraLayout = extraLayout;
    this.extraTitle = extraTitle;
    this.extraSubtitle = extraSubtitle;
    this.drawerLayout = drawerLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.navIcon = navIcon;
    this.syncProgress = syncProgress;
    this.shadowView = shadowView;
    this.syncText = syncText;
    this.syncLayout = syncLayout;
    this.syncButton = syncButton;
    this.syncStatus = syncStatus;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.toolbarSubtitle = toolbarSubtitle;
    this.tabOne = tabOne;
    this.tabTwo = tabTwo;
    this.tabThree = tabThree;
    this.tabFour = tabFour;
    this.submitButton = submitButton;
    this.submitFrame = submitFrame;
    this.formLayout = formLayout;
    this.formLabel = formLabel;
    this.formContainer = formContainer;
    this.formGuideStart = formGuideStart;
    this.formButton = formButton;
    this.formGuideEnd = formGuideEnd;
    this.formGuideTop = formGuideTop;
    this.formHint = formHint;
    this.formProgress = formProgress;
    this.sheetLayout = sheetLayout;
    this.sheetTitle = sheetTitle;
    this.sheetSubtitle = sheetSubtitle;
    this.sheetFrame = sheetFrame;
    this.sheetContainer = sheetContainer;
    this.sheetGuideStart = sheetGuideStart;
    this.sheetButton = sheetButton;
    this.sheetGuideEnd = sheetGuideEnd;
    this.sheetGuideTop = sheetGuideTop;
    this.dialogTitle = dialogTitle;
    this.dialogProgress = dialogProgress;
    this.dialogLayout = dialogLayout;
    this.dialogPrimary = dialogPrimary;
    this.dialogSecondary = dialogSecondary;
    this.dialogFrame = dialogFrame;
    this.dialogContainer = dialogContainer;
    this.dialogGuideStart = dialogGuideStart;
    this.dialogButton = dialogButton;
    this.dialogGuideEnd = dialogGuideEnd;
    this.dialogGuideTop = dialogGuideTop;
    this.popupTitle = popupTitle;
    this.popupProgress = popupProgress;
    this.popupLayout = popupLayout;
    this.popupPrimary = popupPrimary;
    this.popupSecondary = popupSecondary;
    this.popupFrame = popupFrame;
    this.footerTitle = footerTitle;
    this.footerFrame = footerFrame;
    this.footerLabelOne = footerLabelOne;
    this.footerLabelTwo = footerLabelTwo;
    this.footerLabelThree = footerLabelThree;
    this.footerButton = footerButton;
    this.footerProgress = footerProgress;
    this.footerStatus = footerStatus;
    this.footerHint = footerHint;
    this.footerSpinner = footerSpinner;
  }
}
