/*
 * Fragment base that logs a screen event when created, passes the system-bar top inset to
 * onSystemInsets on every inset dispatch, tags crash reports with the class name when shown, and
 * adds readiness checks. Subclasses override the empty hooks.
 */
package ui.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.core.graphics.Insets;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.AnalyticsTracker;

public class InsetFragment extends ActivityFragment
{
    @Override
    public void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // A null name from screenName means no event is logged for this class.
        String name = AnalyticsTracker.getInstance().screenName( getClass().getName() );
        if ( name != null )
        { AnalyticsTracker.getInstance().logEventNoop( name ); }
    }

    @Override
    public void onViewCreated( @NonNull View view, @Nullable Bundle savedInstanceState )
    {
        super.onViewCreated( view, savedInstanceState );

        // Insets are returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) ->
        {
            Insets i = insets.getInsets( WindowInsetsCompat.Type.systemBars() );
            // Only the top edge, in pixels, reaches the hook.
            onSystemInsets( i.top );

            return insets;
        } );
    }

    public void onLayoutReady() {}

    public void onSystemInsets( int height ) {}

    public void onFocusChanged( boolean hasFocus ) {}

    /**
     * The tab of this fragment is the one shown.
     */
    public boolean hasTabFocus()
    {
        return isFragmentActive() && !isHidden();
    }

    @Override
    public void setUserVisibleHint( boolean isVisibleToUser )
    {
        super.setUserVisibleHint( isVisibleToUser );

        // The key is set only on becoming visible and is not cleared when hidden.
        if ( isVisibleToUser )
        { FirebaseCrashlytics.getInstance().setCustomKey( "Screen", getClass().getSimpleName() ); }
    }

    /**
     * The application, which keeps the app's preferences; null while detached.
     */
    public AlrilinApplication getPreferences()
    {
        // Casts the application, so an application of another class throws ClassCastException.
        return getActivity() != null ? (AlrilinApplication) getActivity().getApplication() : null;
    }

    /**
     * Attached to a live activity whose state is not saved yet, so popups can be shown.
     */
    public boolean isReady()
    {
        // isStateSaved is checked because fragment transactions committed after state is saved
        // throw IllegalStateException.
        return isAdded() && getActivity() != null && !getActivity().isFinishing() && !isStateSaved();
    }
}
