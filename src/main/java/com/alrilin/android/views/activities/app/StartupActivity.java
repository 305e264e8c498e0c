package com.alrilin.android.views.activities.app;

import android.content.Intent;
import android.os.Bundle;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.UserManager;
import com.alrilin.android.views.activities.base.SuperActivity;
import com.alrilin.android.views.activities.setup.OnBoardActivity;

/**
 * The launcher. A user without a user id starts onboarding; a known user goes to the main
 * screen, which opens the daily tab, while the server's config loads.
 */
public class StartupActivity extends SuperActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // UserManager reports "0" while no user id is stored.
        Class<?> next = UserManager.getInstance().hasUserId() ? MainActivity.class : OnBoardActivity.class;
        // A known user's start loads the server's config, as the onboarding does on the first start.
        if (next == MainActivity.class) {
            ((AlrilinApplication) getApplication()).fetchDataForActivity(this);
        }
        startActivity(new Intent(this, next).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        overridePendingTransition(0, 0);
        finish();
    }
}
