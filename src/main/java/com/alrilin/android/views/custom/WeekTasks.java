/*
 * Builds a horizontal row of seven day cells for the current week, each with a day label and a
 * small static TaskCircle. Today gets a black label, a highlight background unless hidden, and,
 * when hideTodayCircles is set, an invisible circle kept for getTodayCircle. populate clears
 * earlier cells, picks Monday-first or Sunday-first order from DeviceFlags, notifies the listener
 * and then sets loaded. The two hide setters are read only by populate, so they must be called
 * before it.
 */
package com.alrilin.android.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.lordenex.mindpal.R;

import java.util.Date;

import app.font.DeviceFlags;
import app.utils.AppConstants;
import app.utils.DateUtils;
import app.utils.EventBus;

public class WeekTasks extends LinearLayout {
    /**
     * True after populate finishes and false again after clearViews.
     */
    public boolean loaded = false;
    /**
     * Set only during populate with hideTodayCircles on; clearViews does not reset it.
     */
    private TaskCircle todayCircle;
    private boolean hideTodayCircles = false;
    private boolean hideTodayBackground = false;

    public WeekTasks(Context context) {
        super(context);
    }

    public WeekTasks(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeekTasks(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adds up getX along the parent chain until the parent is the root view. For example, x=10
     * inside a group at x=30 whose parent is the root gives 40.
     */
    public float absoluteX(View v) {
        return (v.getParent() == v.getRootView()) ? v.getX() : v.getX() + absoluteX((View) v.getParent());
    }	
    
    public float absoluteY(View v) {
        return (v.getParent() == v.getRootView()) ? v.getY() : v.getY() + absoluteY((View) v.getParent());
    }

    public void populate(EventBus.Listener listener) {
        clearViews(this);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.RIGHT);
        int[] arrayText;
        int day;
        String[] weekDates;
        if(DeviceFlags.mondayFirst)
        {
            // day indexes today in the same order as arrayText and weekDates, since it is compared
            // with the loop index i.
            day = DateUtils.getWeekdayOffset(new Date());
            weekDates = DateUtils.getWeekDaysFromMonday(new Date());
            arrayText = new int[]{
                    R.string.monday,
                    R.string.tuesday,
                    R.string.wednesday,
                    R.string.thursday,
                    R.string.friday,
                    R.string.saturday,
                    R.string.sunday};
        }
        else
        {
            day = DateUtils.getDayOfWeekIndex(new Date());
            weekDates = DateUtils.getWeekDaysFromSunday(new Date());
            arrayText = new int[]{
                    R.string.sunday,
                    R.string.monday,
                    R.string.tuesday,
                    R.string.wednesday,
                    R.string.thursday,
                    R.string.friday,
                    R.string.saturday};
        }
        // Days are added in reverse and each one inserted at the front
        for (int i = arrayText.length - 1; i >= 0; i--) {
            final View dayDesign = View.inflate(getContext(), R.layout.week_workouts_item, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp.weight = 1.0f;
            dayDesign.setLayoutParams(lp);
            TaskCircle dayTaskCircle = dayDesign.findViewById(R.id.dayTaskCircle);
            // The circles are a static summary, so animation is switched off before they are
            // shown.
            dayTaskCircle.disableAnimations();
            dayTaskCircle.setShouldAnimate(false);
            dayTaskCircle.setCurrentDay(i == day);
            dayTaskCircle.setSmallCircle(true);
            dayTaskCircle.setDayDate(weekDates[i]);
            if(hideTodayCircles)
            {
                if(dayTaskCircle.isCurrentDay())
                {
                    todayCircle = dayTaskCircle;
                    dayTaskCircle.setVisibility(INVISIBLE);
                }
            }
            // Circle side is the base width minus both margins, split over seven days, at 61%.
            // With baseScale 1080 and a 30px margin: (1080-60)/7*0.61 ≈ 88.9, truncated to 88.
            int diaps = (int)((AppConstants.baseScale - getResources().getDimensionPixelOffset(R.dimen.streak_bar_icon_margin_left) * 2)
                    / 7.0f * 0.61f);
            ConstraintLayout.LayoutParams dailyDO =
                    (ConstraintLayout.LayoutParams)dayTaskCircle.getLayoutParams();
            dailyDO.width = diaps;
            dailyDO.height = diaps;
            dayTaskCircle.setLayoutParams(dailyDO);
            ((AppTextView)dayDesign.findViewById(R.id.theDay)).setText(arrayText[i]);
            ((AppTextView)dayDesign.findViewById(R.id.theDay)).setTextColor(
                    ContextCompat.getColor(getContext(), (day == i) ?
                            R.color.colorBlack : R.color.colorMainMenuUnselectedDay));
            int background;
            // Today's cell is highlighted unless hideTodayBackground is set; all other cells stay
            // transparent.
            if(day == i && !hideTodayBackground)
            {
                background = R.drawable.week_task_today_background;
            }
            else
            {
                background = R.color.colorTransparent;
            }
            dayDesign.setBackgroundResource(background);
            dayTaskCircle.showWithListener(null);
            addView(dayDesign, 0);
        }
        if(listener!=null)
        {
            // Called with a null event and value only after all seven cells are added, and before
            // loaded is set.
            listener.onEvent(null, null);
        }
        loaded = true;
    }
    /**
     * Recycles TaskCircle children and empties nested groups depth first, before removing this
     * layout's own children.
     */
    public void clearViews(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            if(layout.getChildAt(i) instanceof TaskCircle)
            {
                ((TaskCircle) layout.getChildAt(i)).recycleViews((TaskCircle) layout.getChildAt(i));
            }
            else if (layout.getChildAt(i) instanceof ViewGroup)
            {
                clearViews((ViewGroup)layout.getChildAt(i));

            }
        }
        layout.removeAllViews();
        loaded = false;
    }

    public TaskCircle getTodayCircle() {
        return todayCircle;
    }

    public void setHideTodayBackground(boolean hideTodayBackground) {
        this.hideTodayBackground = hideTodayBackground;
    }

    public void setHideTodayCircles(boolean hideTodayCircles) {
        this.hideTodayCircles = hideTodayCircles;
    }
}
