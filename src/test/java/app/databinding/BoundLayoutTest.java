/*
 * Robolectric tests of data binding in the app's layouts. A binding made by inflate is registered
 * on its root, with fields tied to views by id or by tag. An included layout's root carries a
 * binding of its own. bind on a plainly inflated view builds its binding once and returns the same
 * one again, and setContentView binds the activity's content.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import databinding.ActivityBloxBinding;

/**
 * Runs on a bare Application, so none of the app's start-up code runs before the layouts inflate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BoundLayoutTest {

    private LayoutInflater inflater;

    @Before
    public void setUp() {
        // Wrapping the application in a Material theme lets layouts that use Material widgets
        // inflate.
        inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar));
    }

    @Test
    public void inflateBindsViewsByIdAndByTag() {
        // The binding for activity_adhd is AdhdQuestionBinding. Its field names differ from the
        // view ids, and the asserts below tie them together.
        AdhdQuestionBinding binding = DataBindingUtil.inflate(inflater, R.layout.activity_adhd, null, false);

        // getBinding on the root returns the very binding that inflate made, so code that holds
        // only the view can reach it.
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
        assertEquals(R.id.question_label, binding.messageText.getId());
        assertEquals(R.id.btn_yes, binding.fourthButton.getId());
        assertEquals(R.id.btn_skip, binding.thirdButton.getId());
        // The id-less coordinator is found by its binding_1 tag, which the binding then clears.
        assertNotNull(binding.coordinatorLayout);
        assertNull(binding.coordinatorLayout.getTag());
        // A fresh binding starts with bindings pending; executePendingBindings runs them at once
        // and leaves none.
        assertTrue(binding.hasPendingBindings());
        binding.executePendingBindings();
        assertTrue(!binding.hasPendingBindings());
    }

    @Test
    public void includedLayoutGetsItsOwnBinding() {
        // Typed as the base class, because only the included layout's binding is checked.
        ViewDataBinding main = DataBindingUtil.inflate(inflater, R.layout.activity_main, null, false);

        View streakCount = main.getRoot().findViewById(R.id.streak_count);
        // The parent of streak_count is taken to be the included layout's root, which holds that
        // layout's own binding.
        View includedRoot = (View) streakCount.getParent();
        ViewDataBinding included = DataBindingUtil.getBinding(includedRoot);
        assertTrue(included instanceof StreakBtnLayoutBinding);
        assertSame(streakCount, ((StreakBtnLayoutBinding) included).labelText);
        assertSame(includedRoot, ((StreakBtnLayoutBinding) included).streakButton);
    }

    @Test
    public void bindFindsTheLayoutOfAPlainInflatedViewFromItsTag() {
        View root = inflater.inflate(R.layout.item_report_tabbed_list, null, false);

        // The mapper builds WordAnswerBindingImpl, which the review list uses as this type.
        ReportTabbedListItemBinding binding = DataBindingUtil.bind(root);

        assertSame(root.findViewById(R.id.word), binding.titleView);
        assertSame(root.findViewById(R.id.word_answer_icon), binding.arrowIcon);
        // A second bind on the same root returns the existing binding rather than building a new
        // one.
        assertSame(binding, DataBindingUtil.bind(root));
    }

    @Test
    public void setContentViewBindsTheActivityContent() {
        // setup takes the activity through create, start and resume, so it has a window for
        // content.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ActivityBloxBinding binding = DataBindingUtil.setContentView(activity, R.layout.activity_blox);

        // The root of the returned binding is the container view placed in the activity's content.
        assertSame(activity.findViewById(R.id.container), binding.getRoot());
    }
}
