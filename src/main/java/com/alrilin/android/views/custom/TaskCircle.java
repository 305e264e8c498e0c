/*
 * Builds a day indicator from five stacked circle images, one per workout stage. The circles are
 * tinted done or undone from the workout count that PlayerManager reports for dayDate, or replaced
 * by a single checkmark once enough stages count. Callers set the mode flags and date through the
 * setters, then call setColors or showWithListener. The circles are built only on the next global
 * layout pass, because the lock overlays are sized from the measured view. The public animation
 * methods (pulses, lock reveal and hide, stage flashes, checkmark) act on the circle and lock
 * fields that this build assigns, so they must not run before it; recycleViews clears the children
 * and the laidOut flag so a later setColors rebuilds.
 */
package com.alrilin.android.views.custom;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import app.utils.AppLogger;
import app.utils.EventBus;

import com.lordenex.mindpal.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.alrilin.android.managers.PlayerManager;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.Locale;

import androidx.core.view.ViewCompat;

/**
 * Displays 5 workout stages for a date (circles)
 */
public class TaskCircle extends RelativeLayout {

    /**
     * Only used inside readAttributes, where it is recycled right after reading, so it must not be
     * read again afterwards.
     */
    TypedArray styledAttributes;

    // Drawable resources of circles
    final int[] circleDrawables = {
            R.drawable.ic_circle1,
            R.drawable.ic_circle2,
            R.drawable.ic_circle3,
            R.drawable.ic_circle4,
            R.drawable.ic_circle5
    };

    // Drawable resources of check icons
    final int[] checkDrawables = {
            R.drawable.icon_check_filled,
            R.drawable.icon_check_filled
    };

    /**
     * Log tag for the workout-count debug lines written by layoutCircles and updateColors.
     */
    private final String tag = "TASK CIRCLE";

    // The date which each main circle represents
    private String dayDate = "";

    /**
     * True once a layout pass has handled a setColors request. While it is true, later layout
     * callbacks skip layoutCircles, so the circles are not added a second time. Only recycleViews
     * resets it.
     */
    public boolean laidOut = false;

    private int counter = 0;

    private Resources resources;

    // The views displayed to user
    private AppCompatImageView circle1, circle2, circle3, circle4, circle5, checkView;
    /**
     * Both locks are created only when skipMode is set before layoutCircles runs. Otherwise they
     * stay null, and showBottomLock, showLeftLock, hideLocks and the two stage flash methods would
     * fail on them.
     */
    private SimpleDraweeView bottomLock, leftLock;

    // Colors of circles
    public int doneColor, undoneColor;

    // The type of circle
    private boolean mainWorkout, currentDay, smallCircle, shouldAnimate = true, completeMode, skipMode;

    /**
     * Index into checkDrawables, read from the first TaskCircle styleable attribute or set through
     * setScale. It must be 0 or 1, or showCheckmark throws ArrayIndexOutOfBoundsException.
     */
    private int scale;

    // Which of the five stages are done
    private boolean[] doneFlags = new boolean[5];

    // Indicates if entire day was completed
    private boolean fullyDone;


    public TaskCircle(Context context) {
        // Instances built in code read no attributes, so scale stays 0 until setScale is called.
        super(context);

        resources = getResources();

    }


    public TaskCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);

        resources = getResources();
    }

    public TaskCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);

        resources = getResources();

    }

    /**
     * Adds a locker to bottom main circle
     */
    private void addBottomLock() {

        bottomLock = createLockImage(R.drawable.task_lock_image, ImageView.ScaleType.CENTER);

        // The size comes from the measured dimensions, so it is only meaningful after measurement,
        // which setColors ensures by waiting for a layout pass. For example, a 200 x 200 view
        // gives a 48 x 48 lock and a bottom margin of -13 (200 / 15 with integer division).
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getMeasuredWidth() * 24 / 100, getMeasuredHeight() * 24 / 100);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        // Push slightly past the bottom edge
        params.bottomMargin = -(getMeasuredHeight() / 15);

        bottomLock.setLayoutParams(params);
        // Starts invisible; showBottomLock later reveals it with its own entrance animation.
        bottomLock.setVisibility(View.INVISIBLE);

        addView(bottomLock);
    }

    /**
     * Adds a locker to left main circle
     */
    private void addLeftLock() {

        leftLock = createLockImage(R.drawable.task_lock_image, ImageView.ScaleType.CENTER);

        // Same 24 percent size as the bottom lock. For a view 200 pixels tall the top margin is
        // 100, so the lock's top edge sits at the vertical middle.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getMeasuredWidth() * 24 / 100, getMeasuredHeight() * 24 / 100);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.topMargin = getMeasuredHeight() * 50 / 100;

        // The setX call below moves the view through translation rather than a margin. With the
        // lock aligned to the left edge, a 200 pixel wide view places it about 13.3 pixels past
        // that edge.
        leftLock.setLayoutParams(params);

        // Move left
        leftLock.setX(-(getMeasuredWidth() / 15f));

        leftLock.setVisibility(View.INVISIBLE);

        addView(leftLock);
    }

    /**
     * Create a lock image to given resource with given scale type
     */
    private SimpleDraweeView createLockImage(int src, ImageView.ScaleType scaleType) {
        // The resource id is turned into an image request, and the request's source URI is handed
        // to the drawee view. A fade duration of 0 makes the image appear at once. The
        // MATCH_PARENT params set here are replaced by addBottomLock and addLeftLock.
        SimpleDraweeView img = new SimpleDraweeView(getContext());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        img.setLayoutParams(params);
        img.setScaleType(scaleType);

        ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(src).build();
        img.getHierarchy().setFadeDuration(0);
        img.setImageURI(request.getSourceUri());

        return img;
    }

    /**
     * Create an image with default parameters
     */
    private AppCompatImageView createCircleImage(int src) {
        // Untinted image that fills the whole view; showCheckmark uses it so the check covers the
        // same area as the circles.
        AppCompatImageView img = new AppCompatImageView(getContext());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        img.setLayoutParams(params);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        img.setImageResource(src);

        return img;
    }

    /**
     * Create an image with default parameters and given tint color
     */
    private AppCompatImageView createTintedCircle(int src, int color) {
        AppCompatImageView img = new AppCompatImageView(getContext());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        img.setLayoutParams(params);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        img.setImageResource(src);

        // MULTIPLY multiplies each colour channel of the drawable by the given colour. White parts
        // therefore take exactly that colour, and with an opaque colour, transparent parts stay
        // transparent.
        img.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        return img;
    }

    /**
     * Read the custom attributes
     */
    private void readAttributes(AttributeSet attrs) {
        // Only index 0 of the styleable is read, as an int with default 0, and it becomes scale.
        styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.TaskCircle);
        scale = styledAttributes.getInt(0, 0);
        styledAttributes.recycle();

        resources = getResources();
    }

    /**
     * Animate a 4th circle emphasis
     */
    public void animateFourthCircle(final EventBus.Listener listener) {


        // An alpha animation from 1 to 1 with no duration changes nothing visible. Starting it
        // replaces whatever animation circle4 was running, such as the endless pulse from
        // pulseFourthCircle.
        Animation pulseIn = new AlphaAnimation(1, 1);

        circle4.startAnimation(pulseIn);

        final int darkUndoneColor = ContextCompat.getColor(getContext(), R.color.dark_undone_color);
        final int greenColor = ContextCompat.getColor(getContext(), R.color.colorGreen);

        // Two-phase flash. The tint goes from the dark undone colour to green over 200 ms. When
        // that ends, a second animator takes it from green to the regular undone colour over 600
        // ms, so circle4 finishes looking like an ordinary undone stage.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),
                darkUndoneColor, greenColor);
        colorAnimation.setDuration(200); // milliseconds
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // The MULTIPLY filter is applied again on every frame with the interpolated
                // colour, in the same way createTintedCircle sets it once.
                circle4.setColorFilter((int) animator.getAnimatedValue(), PorterDuff.Mode.MULTIPLY);
            }

        });
        colorAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                final int finalColor = ContextCompat.getColor(getContext(), R.color.undone_color);

                // Animate from green to undone color
                ValueAnimator colorAnimation2 = ValueAnimator.ofObject(new ArgbEvaluator(),
                        greenColor, finalColor);
                colorAnimation2.setDuration(600); // milliseconds
                colorAnimation2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        circle4.setColorFilter((int) animator.getAnimatedValue(), PorterDuff.Mode.MULTIPLY);
                    }

                });

                colorAnimation2.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The colour flash and the lock animation below run at the same time; neither waits for
        // the other.
        colorAnimation.start();

        // Hide lock on 4th circle
        ViewCompat.animate(leftLock).scaleX(0.35f).setDuration(500).setInterpolator(new AccelerateInterpolator())
                .scaleY(0.35f).setDuration(500).setInterpolator(new AccelerateInterpolator()).withEndAction(new Runnable() {
            @Override
            public void run() {

                // Second phase of the lock exit. After shrinking to 0.35 over 500 ms on an
                // accelerating curve, the lock grows to twice its size and fades to alpha 0 over
                // 400 ms. The repeated setDuration calls all pass the same value.
                ViewCompat.animate(leftLock).scaleX(2).setDuration(400).setInterpolator(new DecelerateInterpolator())
                        .scaleY(2).setDuration(400).setInterpolator(new DecelerateInterpolator()).alpha(0).setDuration(400).start();
            }
        }).start();

        // The listener fires right after the animations start, not when they finish, and it
        // receives two null arguments.
        if (listener != null) {
            listener.onEvent(null, null);
        }
    }

    /**
     * Display the bottom lock image
     */
    public void showBottomLock() {

        // Make visible before animating
        bottomLock.setVisibility(View.VISIBLE);

        // The fade from alpha 0 to 1 and the scale from 1.5 down to 1 run together for 300 ms. The
        // scale pivots on the lock's centre, and fill-after keeps the final state once they end.
        AnimationSet animationSet = new AnimationSet(false);
        // Fade in
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(300);
        fadeIn.setFillEnabled(true);
        fadeIn.setFillAfter(true);

        // Big to small scale
        Animation zoomAnimation = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5F);
        zoomAnimation.setDuration(300);
        zoomAnimation.setFillEnabled(true);
        zoomAnimation.setFillAfter(true);

        // Add animations
        animationSet.addAnimation(fadeIn);
        animationSet.addAnimation(zoomAnimation);

        // Start animation
        bottomLock.startAnimation(animationSet);

        // The left lock starts 400 ms after this call, which is 100 ms after the bottom lock's 300
        // ms entrance ends. It needs leftLock to exist, which is only the case in skip mode.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showLeftLock();
            }
        }, 400);
    }

    /**
     * Display the lock image
     */
    public void showLeftLock() {

        // Make visible before animating
        leftLock.setVisibility(View.VISIBLE);

        // Same entrance as showBottomLock. showBottomLock calls this after a delay, but it can
        // also be called on its own.
        AnimationSet animationSet = new AnimationSet(false);
        // Fade in
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(300);
        fadeIn.setFillEnabled(true);
        fadeIn.setFillAfter(true);


        // Big to small scale
        Animation zoomAnimation = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5F);
        zoomAnimation.setDuration(300);
        zoomAnimation.setFillEnabled(true);
        zoomAnimation.setFillAfter(true);

        // Add animations
        animationSet.addAnimation(fadeIn);
        animationSet.addAnimation(zoomAnimation);

        // Start animation
        leftLock.startAnimation(animationSet);

    }

    /**
     * Cover all children with the checkmark image
     */
    public void showCheckmark(boolean fromIncomplete) {

        // With false, every child, including circles and locks, is dropped at once so the check is
        // the only view; layoutCircles uses this path when five or more workouts count. With true,
        // the circles stay under the check while it fades in over 400 ms, and they are removed
        // only when the fade ends.
        if (!fromIncomplete)
            removeAllViews();

        // Draw the check
        checkView = createCircleImage(checkDrawables[scale]);
        addView(checkView);

        // Animate
        if (fromIncomplete) {
            Animation animation = new AlphaAnimation(0, 1);
            animation.setDuration(400);
            animation.setFillEnabled(true);
            animation.setFillAfter(true);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    // Remove the circles and locks
                    removeView(circle1);
                    removeView(circle2);
                    removeView(circle3);
                    removeView(circle4);
                    removeView(circle5);
                    removeView(bottomLock);
                    removeView(leftLock);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            checkView.startAnimation(animation);
        }
    }

    /**
     * Pulse the 3rd circle repeatedly
     */
    public void pulseThirdCircle() {

        // The two animations restart each other from their end listeners, so circle3 swings
        // between full and 0.4 opacity every 500 ms without end. Fill-after holds each end value,
        // so the handover does not jump. Only a new animation or clearAnimation on circle3 stops
        // the loop.
        Animation pulseOut = new AlphaAnimation(1, 0.4f);
        pulseOut.setDuration(500);
        pulseOut.setFillEnabled(true);
        pulseOut.setFillAfter(true);

        Animation pulseIn = new AlphaAnimation(0.4f, 1);
        pulseIn.setDuration(500);
        pulseIn.setFillEnabled(true);
        pulseIn.setFillAfter(true);

        pulseIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                circle3.startAnimation(pulseOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        pulseOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                circle3.startAnimation(pulseIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // circle3 must already exist, meaning layoutCircles ran and took the partial-day path
        // rather than the checkmark path.
        circle3.startAnimation(pulseOut);
    }

    /**
     * Pulse the 4th circle repeatedly
     */
    public void pulseFourthCircle() {

        // Same endless opacity loop between 1 and 0.4 as pulseThirdCircle, but on circle4.
        // resetFourthCircle stops it, and animateFourthCircle replaces it.
        Animation pulseOut = new AlphaAnimation(1, 0.4f);
        pulseOut.setDuration(500);
        pulseOut.setFillEnabled(true);
        pulseOut.setFillAfter(true);

        Animation pulseIn = new AlphaAnimation(0.4f, 1);
        pulseIn.setDuration(500);
        pulseIn.setFillEnabled(true);
        pulseIn.setFillAfter(true);

        pulseIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                circle4.startAnimation(pulseOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        pulseOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                circle4.startAnimation(pulseIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        circle4.startAnimation(pulseOut);
    }

    /**
     * Change the colors of circles according to completion
     */
    public void updateColors() {

       {

            // Repeats the count and threshold logic of layoutCircles but only darkens existing
            // circles, so circle3 and circle4 must already have been created.
            final int darkUndoneColor = ContextCompat.getColor(getContext(), R.color.dark_undone_color);


            PlayerManager playerManager = PlayerManager.getInstance();


            // Check how many workouts user did that day
            int howManyWorkouts = playerManager.getDayCount(dayDate);

            // Complete mode counts one workout less
            if (completeMode && howManyWorkouts != 0)
                --howManyWorkouts;

            AppLogger.debug(tag, String.format(Locale.ENGLISH, "The number of workouts in date %s is %d", dayDate, howManyWorkouts));

            // Same thresholds as layoutCircles: 3 stages when no reward was used on the date, 4
            // with a reward but no extra game, 5 with both.
            int howManyForComplete;

            // Decide how many stages are needed
            if (playerManager.hasUsedRewardOnDate(dayDate)) {
                // In new unlocked day:... check if day completed
                if (playerManager.isExtraGameOnDate(dayDate))
                    howManyForComplete = 5;
                else {
                    // Day not completed
                    howManyForComplete = 4;
                }
            } else {
                // Day not unlocked
                howManyForComplete = 3;
            }

            // Handle not full subscription case
            if (!playerManager.isSubscribed() && howManyWorkouts >= howManyForComplete) {
                // Non-subscribers who reached the threshold are shown as a full day. For example,
                // a used reward without an extra game gives a threshold of 4, so 4 counted
                // workouts become 5.
                howManyWorkouts = 5;
            }


            // A non-subscriber still below 5 here has not reached the threshold. Without a used
            // reward, both circle3 and circle4 are darkened; with a reward but no extra game, only
            // circle3 is.
            if (!playerManager.isSubscribed() && howManyWorkouts < 5) {

                if (!playerManager.hasUsedRewardOnDate(dayDate) || !playerManager.isExtraGameOnDate(dayDate)) {
                    circle3.setColorFilter(darkUndoneColor, PorterDuff.Mode.MULTIPLY);
                    if (!playerManager.hasUsedRewardOnDate(dayDate))
                        circle4.setColorFilter(darkUndoneColor, PorterDuff.Mode.MULTIPLY);
                }
            }

        }
    }

    /**
     * Stop the 4th circle's animation and restore full opacity
     */
    public void resetFourthCircle() {
        // clearAnimation ends the pulse loop and drops the opacity it was holding. The
        // view-property animation then takes the view's own alpha to 1, which also lifts the
        // reduced alpha that layoutCircles gives undone circles on disabled days.
        circle4.clearAnimation();


        ViewCompat.animate(circle4).alpha(1).start();
    }

    /**
     * Fade out both lock images
     */
    public void hideLocks() {

        // Fill before and after keep alpha at 0 once the 300 ms fade ends, but both locks stay
        // VISIBLE and attached. Each lock gets its own animation instance.
        Animation removeAnimation = new AlphaAnimation(1, 0);
        removeAnimation.setDuration(300);
        removeAnimation.setFillEnabled(true);
        removeAnimation.setFillAfter(true);
        removeAnimation.setFillBefore(true);

        bottomLock.startAnimation(removeAnimation);

        Animation removeAnimation2 = new AlphaAnimation(1, 0);
        removeAnimation2.setDuration(300);
        removeAnimation2.setFillEnabled(true);
        removeAnimation2.setFillAfter(true);
        removeAnimation2.setFillBefore(true);

        leftLock.startAnimation(removeAnimation2);
    }

    /**
     * Lays out the circles with default colors and notifies the listener once the layout is done
     */
    public void showWithListener(final EventBus.Listener listener) {
        // Passing zero colours makes layoutCircles choose its default palette.
        setColors(listener, 0, 0);
    }

    /**
     * These setters only store values. They take effect the next time layoutCircles runs, so they
     * must be called before the layout pass that setColors waits for.
     */
    public void setCompleteMode(boolean completeMode) {
        this.completeMode = completeMode;
    }

    public void setCurrentDay(boolean currentDay) {
        this.currentDay = currentDay;
    }

    public void setDayDate(String dayDate) {
        this.dayDate = dayDate;
    }

    public void setMainWorkoutCircle(boolean mainWorkout) {
        this.mainWorkout = mainWorkout;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setShouldAnimate(boolean shouldAnimate) {
        this.shouldAnimate = shouldAnimate;
    }

    public void setSkipMode(boolean skipMode) {
        this.skipMode = skipMode;
    }

    public void setSmallCircle(boolean smallCircle) {
        this.smallCircle = smallCircle;
    }

    public void setColors(final EventBus.Listener listener, int doneColor, int undoneColor) {
        // An undoneColor of 0 tells layoutCircles to use its defaults, and in that case doneColor
        // is replaced by the default as well.
        this.doneColor = doneColor;
        this.undoneColor = undoneColor;

        // Lock sizes come from getMeasuredWidth/Height, so the circles are built only once a
        // layout pass has measured this view. Each call adds a listener that removes itself after
        // the first layout pass it sees, and does nothing if laidOut is already true.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so it runs for a single pass even if adding
                // the circles triggers another layout.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                if (!laidOut) {

                    layoutCircles();

                    // The caller is notified only when this pass actually built the circles.
                    if (listener != null)
                        listener.onEvent(null, null);
                }

                // Set once the pass is handled. It is only cleared by recycleViews, which lets the
                // next call to setColors rebuild the circles on the following layout.
                laidOut = true;
            }
        });
    }

    /**
     * Generate all new layout properties
     */
    public void layoutCircles() {
        int color;
        final boolean disabledDay;

        // && binds tighter than ||, so a day is disabled when it is a main workout circle, or when
        // it is both the current day and a small circle.
        disabledDay = mainWorkout || currentDay && smallCircle;

        // If color not set
        if (undoneColor == 0) {
            // Defaults apply only when no undone colour was given. Because the chosen value is
            // stored back in the field, a later layoutCircles without setColors keeps it. A small
            // disabled circle ends with RGB 120,120,120 and a small enabled one with 230,230,230,
            // overriding the dark undone colour.
            undoneColor = ContextCompat.getColor(getContext(), R.color.undone_color);
            doneColor = ContextCompat.getColor(getContext(), R.color.done_color);

            if (disabledDay) {
                undoneColor = ContextCompat.getColor(getContext(), R.color.dark_undone_color);
            }

            // Check if this is small circle
            if (smallCircle) {
                undoneColor = Color.rgb(230, 230, 230);

                if (disabledDay)
                    undoneColor = Color.rgb(120, 120, 120);
            }
        }

        PlayerManager playerManager = PlayerManager.getInstance();


        // Check how many workouts user did that day
        int howManyWorkouts = playerManager.getDayCount(dayDate);

        // Complete mode counts one workout less
        if (completeMode && howManyWorkouts != 0)
            --howManyWorkouts;

        // In complete mode a count of 3 is logged and used as 2; a count of 0 stays 0.
        AppLogger.debug(tag, String.format(Locale.ENGLISH, "The number of workouts in date %s is %d", dayDate, howManyWorkouts));

        // The number of stages needed for the day depends on the reward state of the date: 3 with
        // no used reward, 4 with a reward but no extra game, 5 with both.
        int howManyForComplete;

        // Decide how many stages are needed
        if (playerManager.hasUsedRewardOnDate(dayDate)) {
            // In new unlocked day:... check if day completed
            if (playerManager.isExtraGameOnDate(dayDate))
                howManyForComplete = 5;
            else {
                // Day not completed
                howManyForComplete = 4;
            }
        } else {
            // Day not unlocked
            howManyForComplete = 3;
        }

        // Handle not full subscription case
        if (!playerManager.isSubscribed() && howManyWorkouts >= howManyForComplete) {
            howManyWorkouts = 5;
        }

        // Five or more counted workouts, including the non-subscriber promotion above, end here
        // with every flag set and only the checkmark shown. The circle and lock fields keep
        // whatever they held before this call.
        if (howManyWorkouts >= 5) {
            doneFlags[0] = doneFlags[1] = doneFlags[2] = doneFlags[3] = doneFlags[4] = true;

            fullyDone = true;
            showCheckmark(false);
            return;
        }

        // Stage i, for i from 1 to 4, is done when at least i workouts count. For example, a count
        // of 2 tints circles 1 and 2 with doneColor and circles 3 to 5 with undoneColor. Undone
        // circles on disabled days get alpha 100/255, about 0.39.
        if (howManyWorkouts >= 1) {
            color = doneColor;

            circle1 = createTintedCircle(circleDrawables[0], color);
            doneFlags[0] = true;
        } else {
            color = undoneColor;

            circle1 = createTintedCircle(circleDrawables[0], color);

            if (disabledDay)
                circle1.setAlpha(100 / 255.0f);
        }
        // Views are added in stage order, so each later circle draws over the earlier ones.
        addView(circle1);

        if (howManyWorkouts >= 2) {
            color = doneColor;

            circle2 = createTintedCircle(circleDrawables[1], color);
            doneFlags[1] = true;
        } else {
            color = undoneColor;

            circle2 = createTintedCircle(circleDrawables[1], color);

            if (disabledDay)
                circle2.setAlpha(100 / 255.0f);
        }

        addView(circle2);

        if (howManyWorkouts >= 3) {
            color = doneColor;

            circle3 = createTintedCircle(circleDrawables[2], color);
            doneFlags[2] = true;
        } else {
            color = undoneColor;

            circle3 = createTintedCircle(circleDrawables[2], color);

            if (disabledDay)
                circle3.setAlpha(100 / 255.0f);
        }

        // The bottom lock is added after circle3 when skip mode is on, so it draws above circle3
        // and below circle4 and circle5.
        addView(circle3);

        // Add bottom lock (circle 3)
        if (skipMode)
            addBottomLock();

        if (howManyWorkouts >= 4) {
            color = doneColor;

            circle4 = createTintedCircle(circleDrawables[3], color);
            doneFlags[3] = true;
        } else {
            color = undoneColor;

            circle4 = createTintedCircle(circleDrawables[3], color);

            if (disabledDay)
                circle4.setAlpha(100 / 255.0f);
        }

        addView(circle4);

        // Handle not full subscription case, on unlocked but not completed day
        if (!playerManager.isSubscribed() && playerManager.hasUsedRewardOnDate(dayDate)
                && howManyWorkouts >= 3 && !playerManager.isExtraGameOnDate(dayDate)) {
            // Reached only when a non-subscriber used a reward, has no extra game, and counts
            // exactly 3 workouts, because 4 or more were promoted to 5 and returned earlier.
            // circle4 is shown done at full opacity while circle3 is switched back to undone.
            // doneFlags[3] is set, and doneFlags[2] stays true from the earlier step.
            color = doneColor;

            // Make it "done"
            circle4.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            circle4.setAlpha(1);

            doneFlags[3] = true;

            // Apply undone color to 3rd circle
            color = undoneColor;

            circle3.setColorFilter(color, PorterDuff.Mode.MULTIPLY);

            if (disabledDay)
                circle3.setAlpha(100 / 255.0f);
        }

        // Add left lock (circle 4)
        if (skipMode)
            addLeftLock();

        if (howManyWorkouts >= 5) {
            color = doneColor;

            circle5 = createTintedCircle(circleDrawables[4], color);
            doneFlags[2] = doneFlags[3] = doneFlags[4] = true;
            fullyDone = true;
        } else {
            color = undoneColor;

            circle5 = createTintedCircle(circleDrawables[4], color);


            if (disabledDay)
                circle5.setAlpha(100 / 255.0f);
        }

        // circle5 is added last, so it draws above all other circles and any locks.
        addView(circle5);
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    public void recycleViews(ViewGroup view) {
        // Walks the given group depth first. Drawee children have their bitmap set to null, nested
        // groups are emptied recursively, and the group itself is emptied after the loop, so
        // indices stay stable while iterating. laidOut is reset on this view whichever group is
        // passed, so the next setColors rebuilds the circles.
        for (int i = 0; i < view.getChildCount(); ++i) {
            if (view.getChildAt(i) instanceof SimpleDraweeView)
                ((ImageView) view.getChildAt(i)).setImageBitmap(null);
            else if (view.getChildAt(i) instanceof ViewGroup)
                recycleViews((ViewGroup) view.getChildAt(i));
        }

        view.removeAllViews();
        laidOut = false;
    }

    /**
     * Disable animations for this circle
     */
    public void disableAnimations() {
        // Only stores the flag; the loop below acts on the children that are currently attached.
        setShouldAnimate(false);

        for (int i = 0; i < getChildCount(); ++i) {
            // A no-change alpha animation started on each direct child replaces any animation it
            // was running, such as a pulse loop.
            Animation emptyAnimation = new AlphaAnimation(1, 1);
            getChildAt(i).startAnimation(emptyAnimation);
        }
    }

    public void animateThirdCircle(final EventBus.Listener listener) {

        // Same sequence as animateFourthCircle, applied to circle3 and bottomLock. The running
        // animation on circle3 is replaced, its tint flashes from dark undone to green in 200 ms
        // and settles on the undone colour over 600 ms, and meanwhile the bottom lock shrinks,
        // then grows to twice its size and fades out.
        Animation pulseIn = new AlphaAnimation(1, 1);

        circle3.startAnimation(pulseIn);

        final int darkUndoneColor = ContextCompat.getColor(getContext(), R.color.dark_undone_color);
        final int greenColor = ContextCompat.getColor(getContext(), R.color.colorGreen);

        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),
                darkUndoneColor, greenColor);
        colorAnimation.setDuration(200); // milliseconds
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                circle3.setColorFilter((int) animator.getAnimatedValue(), PorterDuff.Mode.MULTIPLY);
            }

        });
        colorAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                final int finalColor = ContextCompat.getColor(getContext(), R.color.undone_color);

                // Animate from green to undone color
                ValueAnimator colorAnimation2 = ValueAnimator.ofObject(new ArgbEvaluator(),
                        greenColor, finalColor);
                colorAnimation2.setDuration(600); // milliseconds
                colorAnimation2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        circle3.setColorFilter((int) animator.getAnimatedValue(), PorterDuff.Mode.MULTIPLY);
                    }

                });

                colorAnimation2.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        colorAnimation.start();

        // Hide lock on 3rd circle
        ViewCompat.animate(bottomLock).scaleX(0.35f).setDuration(500).setInterpolator(new AccelerateInterpolator())
                .scaleY(0.35f).setDuration(500).setInterpolator(new AccelerateInterpolator()).withEndAction(new Runnable() {
            @Override
            public void run() {

                ViewCompat.animate(bottomLock).scaleX(2).setDuration(400).setInterpolator(new DecelerateInterpolator())
                        .scaleY(2).setDuration(400).setInterpolator(new DecelerateInterpolator()).alpha(0).setDuration(400).start();
            }
        }).start();

        // As in animateFourthCircle, the listener is called as soon as the animations start, with
        // null arguments.
        if (listener != null) {
            listener.onEvent(null, null);
        }
    }
}
