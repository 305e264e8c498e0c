package com.alrilin.android.views.activities.subscription;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alrilin.android.views.activities.base.BaseActivity;

import popup.PopupFragment;

/**
 * The see-through host of the offer popup (PopupFragment type 17) that
 * AlrilinApplication.maybeShowOfferPopup starts over the current screen. The popup records the
 * offer as shown and opens the Pro screen or closes; the host closes with it.
 */
public class OfferTranslucentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity paints the window white; this screen shows the one below it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f instanceof PopupFragment && !isFinishing() && !isChangingConfigurations()) {
                    finish();
                }
            }
        }, false);
        if (savedInstanceState == null) {
            PopupFragment.newInstance(17).show(getSupportFragmentManager(), PopupFragment.class.getName());
        }
    }
}
