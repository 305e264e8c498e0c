/*
 * Hosts a BloxFragment inside a data-bound layout and leaves window insets as they arrive.
 */
package com.lordenex.blox.android.views.activities;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import blox.BloxFragment;
import com.lordenex.mindpal.R;
import com.alrilin.android.views.activities.base.BaseActivity;

public class BloxActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewDataBinding dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_blox);
        // Insets are passed through unchanged
        ViewCompat.setOnApplyWindowInsetsListener(dataBinding.getRoot(), new OnApplyWindowInsetsListener() {
            // This listener replaces the root view's own inset handling, so the root applies no
            // inset padding itself.
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                return insets;
            }
        });
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, BloxFragment.newInstance(), BloxFragment.class.getSimpleName()).commit();
        }
    }

}
