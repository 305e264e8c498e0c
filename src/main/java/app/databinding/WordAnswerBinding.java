package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;

/**
 * Binding of item_report_tabbed_list as the mapper builds it (WordAnswerBindingImpl). It is a
 * ReportTabbedListItemBinding, the type the review list inflates this layout as: the arrow, the
 * word, the answer and the answer icon fill its icon, title, body and arrow icon fields.
 */
public abstract class WordAnswerBinding extends ReportTabbedListItemBinding {

    protected WordAnswerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatImageView navigationArrow, AppTextView word, AppTextView wordAnswer,
            AppCompatImageView wordAnswerIcon) {
        super(_bindingComponent, _root, _localFieldCount, navigationArrow, word, wordAnswer,
                wordAnswerIcon);
    }

    @NonNull
    public static WordAnswerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WordAnswerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<WordAnswerBinding>inflateInternal(inflater,
                R.layout.item_report_tabbed_list, root, attachToRoot, component);
    }
}
