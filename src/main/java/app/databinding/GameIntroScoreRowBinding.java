/*
 * Holds the three text views of the game_intro_score_row layout and inflates that layout into a
 * binding of this type. Subclasses pass the views to the protected constructor, which stores each
 * one in the field of the same name. The three-argument inflate supplies the default binding
 * component to the four-argument form.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;

public abstract class GameIntroScoreRowBinding extends ViewDataBinding {
    @NonNull
    public final AppTextView scoreLabel;
    @NonNull
    public final AppTextView scoreValue;
    @NonNull
    public final AppTextView scoreDesc;

    protected GameIntroScoreRowBinding(Object component, View root, int visibility, AppTextView scoreLabel, AppTextView scoreValue, AppTextView scoreDesc) {
        super(component, root, visibility);
        this.scoreLabel = scoreLabel;
        this.scoreValue = scoreValue;
        this.scoreDesc = scoreDesc;
    }

    @Deprecated
    @NonNull
    public static GameIntroScoreRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // The cast relies on inflateInternal returning the binding tied to game_intro_score_row.
        // When attachToParent is true, the new root is also added to parent.
        return (GameIntroScoreRowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.game_intro_score_row, parent, attachToParent, component);
    }

    @NonNull
    public static GameIntroScoreRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
