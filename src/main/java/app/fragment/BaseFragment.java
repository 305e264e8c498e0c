/*
 * On creation, asks the shared tracker for a screen name derived from the concrete subclass's full
 * class name, and logs an event only when a name comes back.
 */
package app.fragment;

import android.app.Fragment;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alrilin.android.managers.AnalyticsTracker;

public class BaseFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = AnalyticsTracker.getInstance().screenName(this.getClass().getName());
        if (name != null)
            AnalyticsTracker.getInstance().logEventNoop(name);
    }
}
