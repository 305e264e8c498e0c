/*
 * Fragment base for onboarding screens: logs a screen event when created, passes all four keyboard
 * insets to onImeInsets on every inset dispatch, tags crash reports with the class name when
 * shown, and casts its host to OnBoardActivity.
 */
package ui.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.views.activities.setup.OnBoardActivity;

import androidx.core.graphics.Insets;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;

import com.alrilin.android.managers.AnalyticsTracker;

public class OnBoardFragment extends ActivityFragment
{
    @Override
    public void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        String name = AnalyticsTracker.getInstance().screenName( getClass().getName() );
        if ( name != null )
        { AnalyticsTracker.getInstance().logEventNoop( name ); }
    }

    @Override
    public void onViewCreated( @NonNull View view, @Nullable Bundle savedInstanceState )
    {
        super.onViewCreated( view, savedInstanceState );

        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) ->
        {
            // IME insets are zero while the keyboard is hidden; when it shows, the bottom edge
            // holds its height.
            Insets i = insets.getInsets( WindowInsetsCompat.Type.ime() );
            onImeInsets( i );

            return insets;
        } );
    }

    public void onImeInsets( Insets insets ) {}

    public OnBoardActivity getOnBoardActivity()
    {
        // Throws ClassCastException under another host and returns null while detached.
        return (OnBoardActivity) getActivity();
    }

    @Override
    public void setUserVisibleHint( boolean isVisibleToUser )
    {
        super.setUserVisibleHint( isVisibleToUser );

        if ( isVisibleToUser )
        { FirebaseCrashlytics.getInstance().setCustomKey( "Screen", getClass().getSimpleName() ); }
    }
}
