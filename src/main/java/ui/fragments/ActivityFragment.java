/*
 * Base fragment that casts its host to the app's activity types and tracks whether it sits between
 * onResume and onPause. The casts throw ClassCastException under another host and yield null while
 * detached, where getApp and getAppContext throw NullPointerException; the duplicate getters
 * return the same values.
 */
package ui.fragments;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.views.activities.base.BaseActivity;
import com.alrilin.android.views.activities.base.SuperActivity;

public class ActivityFragment extends Fragment
{
    private boolean resumed = false;

    public AlrilinApplication getApp()
    {
        return getBaseActivity().getApplicationInstance();
    }

    public BaseActivity getBaseActivity()
    {
        return (BaseActivity) getActivity();
    }

    public Context getAppContext()
    {
        return getBaseActivity().getApplicationContext();
    }

    public SuperActivity getSuperActivity()
    {
        return (SuperActivity) getActivity();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Set after super.onResume and cleared in onPause, so both resumed getters read false
        // before the first resume.
        resumed = true;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        resumed = false;
    }

    public boolean isFragmentResumed()
    {
        return resumed;
    }

    public boolean isScreenResumed()
    {
        return resumed;
    }

    /**
     * Attached to a live activity and not being removed, so views and the host may be used.
     */
    public boolean isFragmentActive()
    {
        // getActivity is checked before isFinishing so a detached fragment returns false instead
        // of throwing.
        return isAdded() && !isRemoving() && !isDetached() && getActivity() != null && !getActivity().isFinishing();
    }

    public boolean isActive()
    {
        return isFragmentActive();
    }

    public BaseActivity getHostActivity()
    {
        return getBaseActivity();
    }
}
