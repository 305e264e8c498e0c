/*
 * Adds the feedback question to a bare host activity and checks that a tap on yes makes the
 * success panel visible.
 */
package app.sheet;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.lordenex.mindpal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import dialogs.TabsDialogsTest;

/**
 * The yes/no feedback question, shown in a plain host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeedbackFragmentTest {

    @Test
    public void yesShowsTheSuccessPanel() {
        Activity activity = Robolectric.buildActivity(TabsDialogsTest.Host.class).setup().get();
        // commitNow attaches the fragment and builds its view at once, so the lookups below find
        // its buttons.
        activity.getFragmentManager().beginTransaction()
                .add(android.R.id.content, FeedbackFragment.newInstance()).commitNow();
        View content = activity.findViewById(android.R.id.content);

        content.findViewById(R.id.feedback_yes_button).performClick();
        // Runs whatever the click posted to the main looper before the panel's visibility is read.
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, content.findViewById(R.id.feedback_success_container).getVisibility());
    }
}
