package ui.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import e0.d_2;

import o0.m1_2;
import o0.s0_2;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.AnalyticsTracker;

public class InsetFragment extends ActivityFragment
{
    @Override
    public void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // Runs once per onCreate, and nothing is logged when screenName returns null for this
        // class.
        String name = AnalyticsTracker.getInstance().screenName( getClass().getName() );
        if ( name != null )
        { AnalyticsTracker.getInstance().logEventNoop( name ); }
    }

    @Override
    public void onViewCreated( @NonNull View view, @Nullable Bundle savedInstanceState )
    {
        super.onViewCreated( view, savedInstanceState );

        // The listener reports i.b to onSystemInsets and returns the insets it received unchanged.
        s0_2.x0(view, (v, insets) ->
        {
            d_2 i = insets.g( m1_2.s_2.f() );
            onSystemInsets( i.b );

            return insets;
        } );
    }

    /**
     * Empty hooks for subclasses to override.
     */
    public void onLayoutReady() {}

    public void onSystemInsets( int height ) {}

    public void onFocusChanged( boolean hasFocus ) {}

    @Override
    public void setUserVisibleHint( boolean isVisibleToUser )
    {
        super.setUserVisibleHint( isVisibleToUser );

        // Only visible fragments write the key, so it holds the last one shown and hiding never
        // clears it.
        if ( isVisibleToUser )
        { FirebaseCrashlytics.getInstance().setCustomKey( "Screen", getClass().getSimpleName() ); }
    }

    /**
     * The application, which keeps the app's preferences; null while detached.
     */
    public AlrilinApplication getPreferences()
    {
        return getActivity() != null ? (AlrilinApplication) getActivity().getApplication() : null;
    }

    /**
     * Attached to a live activity whose state is not saved yet, so popups can be shown.
     */
    public boolean isReady()
    {
        return isAdded() && getActivity() != null && !getActivity().isFinishing() && !isStateSaved();
    }
}
