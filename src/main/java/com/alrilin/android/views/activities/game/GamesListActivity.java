package com.alrilin.android.views.activities.game;

import android.os.Bundle;

import com.alrilin.android.views.activities.base.BaseActivity;
import com.alrilin.android.views.fragment.GamesListFragment;

/**
 * The games list outside the main tabs, opened from the workout tab once the day's workout is
 * done. It holds the games list fragment as its whole content.
 */
public class GamesListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, GamesListFragment.newInstance(false))
                    .commit();
        }
    }
}
