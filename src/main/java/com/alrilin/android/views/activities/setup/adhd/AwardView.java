package com.alrilin.android.views.activities.setup.adhd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.databinding.AwardViewBinding;

/**
 * One award of the awards screen: a label between two leaves (view_award), with a second line
 * for the users award.
 */
public class AwardView extends FrameLayout {

    /** The award shown, in the order of the screen. */
    public enum Kind {
        USERS, STARS, APPLE, GOOGLE
    }

    private final AwardViewBinding binding;

    private Kind kind;

    public AwardView(Context context) {
        this(context, null);
    }

    public AwardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AwardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = AwardViewBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public Kind getKind() {
        return kind;
    }

    /** Shows the award's label and, when it is not empty, its second line. */
    public void bind(Kind kind, String label, String secondLabel) {
        this.kind = kind;
        binding.caption.setText(label);
        binding.text.setText(secondLabel);
        binding.container.setVisibility(secondLabel == null || secondLabel.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** Fades and scales the award in after startDelay ms, then runs endAction if given. */
    public void animateIn(long duration, long startDelay, Runnable endAction) {
        setAlpha(0f);
        setScaleX(0.8f);
        setScaleY(0.8f);
        animate().alpha(1f).scaleX(1f).scaleY(1f)
                .setDuration(duration)
                .setStartDelay(startDelay)
                .withEndAction(endAction)
                .start();
    }
}
