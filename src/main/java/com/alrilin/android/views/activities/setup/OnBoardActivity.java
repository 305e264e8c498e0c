package com.alrilin.android.views.activities.setup;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.views.activities.base.BaseActivity;
import com.alrilin.android.views.activities.setup.adhd.ADHDActivity;
import com.lordenex.mindpal.R;

import app.databinding.CoordinatorFragmentBinding;
import app.onboarding.LoadingScreenFragment;
import app.onboarding.OnBoardingFragment;
import app.onboarding.ProfileIntroFragment;
import app.onboarding.PushPermissionFragment;
import app.onboarding.RegistrationFragment;
import app.utils.ActivityUtils;

/**
 * Hosts the onboarding steps as fragments: the intro and goals (OnBoardingFragment), the push
 * prompt, registration, the loading screen and the program intro. The setup activities return
 * here with the extra "showFragmentKey" naming the step to show.
 */
public class OnBoardActivity extends BaseActivity {
    public static final String SHOW_FRAGMENT_KEY = "showFragmentKey";
    private static final int PUSH_PERMISSION_REQUEST = 7002;

    private CoordinatorFragmentBinding binding;

    private boolean pushPromptDone = false;

    /** True while LoadingScreenFragment runs its loading animation. */
    public boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_onboarding);
        ActivityUtils.setupWindow(this);
        if (savedInstanceState == null) {
            showFragment(fragmentFor(getIntent().getStringExtra(SHOW_FRAGMENT_KEY)));
        }
    }

    private Fragment fragmentFor(String key) {
        if (key == null) {
            return new OnBoardingFragment();
        }
        switch (key) {
            case "onBoardPrompt":
                return new PushPermissionFragment();
            case "onBoardRegistration":
                return new RegistrationFragment();
            case "onBoardSetup":
                return new ProfileIntroFragment();
            case "onBoardLoading":
                return new LoadingScreenFragment();
            default:
                return new OnBoardingFragment();
        }
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.on_board_fragment_container, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /** The intro and goals are done: the ADHD question follows, which leads on to the push prompt. */
    public void proceed() {
        ADHDActivity.launch(this);
        finish();
    }

    /**
     * The push prompt was accepted: the system notification permission is asked for once
     * (Android 13 and later).
     */
    public void proceedToNextStep() {
        if (pushPromptDone) {
            return;
        }
        pushPromptDone = true;
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, PUSH_PERMISSION_REQUEST);
        }
    }

    public boolean isPushPromptDone() {
        return pushPromptDone;
    }

    public void openRegistration() {
        showFragment(new RegistrationFragment());
    }

    /** A skipProgramIntro of 1 goes straight to setup; otherwise the loading screen shows first. */
    public void openProgramIntro() {
        if (ConfigManager.getInstance().getXmlData().getSkipProgramIntro() == 1) {
            showFragment(new ProfileIntroFragment());
        } else {
            showFragment(new LoadingScreenFragment());
        }
    }

    public void onLoadingFinished() {
        showFragment(new ProfileIntroFragment());
    }
}
