/*
 * Email signup screen: the submit button or the password field's go action checks the name, email
 * and password fields, then shows a loading layer and passes the values to
 * AuthApplication.signupWithEmail with an EmailSignupCallback, which reports back through this
 * activity. An exception thrown by that call is recorded to Crashlytics and the loading layer is
 * hidden again. The consent text links to the terms and privacy pages in WebActivity, and
 * overriding hideProgress keeps the inherited progress state and the loading layer in step.
 */
package com.alrilin.android.views.activities.auth;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.lordenex.mindpal.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.AuthApplication;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.views.activities.app.WebActivity;

import app.databinding.InputFormBinding;

import app.links.WebUrls;

import app.utils.ActivityUtils;
import app.utils.SpanUtils;
import app.utils.Validators;

public class LoginSignupActivity extends AuthActivity {

    private InputFormBinding binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_signup);

        ActivityUtils.setupWindow(this);
        setupViews();

        // In this layout secondInput holds the full name, input the email and thirdInput the
        // password; the error helpers follow the same mapping.
        binding.submitButton.setOnClickListener(v -> {
            // Focus is dropped from all three layouts before validation, and again from the edit
            // texts once the form passes.
            binding.secondInputLayout.clearFocus();
            binding.inputLayout.clearFocus();
            binding.thirdInputLayout.clearFocus();
            // validForm accumulates all three checks so every failing field shows its error in the
            // same tap.
            boolean validForm = true;
            binding.secondInputLayout.setErrorEnabled(false);
            binding.inputLayout.setErrorEnabled(false);
            binding.thirdInputLayout.setErrorEnabled(false);

            String fullName = "";
            String userEmail = "";
            String userPassword = "";
            // A null getText leaves the value as an empty string, which the empty checks then
            // reject.
            if (binding.secondInputEditText.getText() != null) {
                fullName = binding.secondInputEditText.getText().toString();
            }
            if (binding.inputEditText.getText() != null) {
                userEmail = binding.inputEditText.getText().toString();
            }
            if (binding.thirdInputEditText.getText() != null) {
                userPassword = binding.thirdInputEditText.getText().toString();
            }

            if (fullName.trim().isEmpty()) {
                showNameError(getResources().getString(R.string.please_enter_your_name));
                validForm = false;
            } else if (!Validators.isValidName(fullName.trim())) {
                showNameError(getResources().getString(R.string.username_should_be_characters));
                validForm = false;
            } else if (fullName.trim().length() < 3) {
                showNameError(getResources().getString(R.string.min_username_length));
                validForm = false;
            } else if (fullName.trim().length() > 25) {
                showNameError(getResources().getString(R.string.min_username_length));
                validForm = false;
            }

            if (userEmail.trim().isEmpty()) {
                showEmailError(getResources().getString(R.string.please_enter_your_email));
                // Unlike the login screen, the email is trimmed before isValidEmail.
                validForm = false;
            } else if (!Validators.isValidEmail(userEmail.trim())) {
                showEmailError(getResources().getString(R.string.enter_valid_email));
                validForm = false;
            }
            // The password needs a trimmed length of at least 6 and must pass isValidPassword. The
            // untrimmed name and password, and the trimmed email, are what get sent.
            if (userPassword.trim().isEmpty()) {
                showPasswordError(getResources().getString(R.string.please_enter_password));
                validForm = false;
            } else if (userPassword.trim().length() < 6) {
                showPasswordError(getResources().getString(R.string.password_should_be_more));
                validForm = false;
            } else if (!Validators.isValidPassword(userPassword.trim())) {
                showPasswordError(getResources().getString(R.string.enter_valid_password));
                validForm = false;
            }

            if (validForm) {
                closeKeyboard(v);
                binding.secondInputEditText.clearFocus();
                binding.inputEditText.clearFocus();
                binding.thirdInputEditText.clearFocus();
                AnalyticsTracker.getInstance().logMappedEvent("AttemptSignupViaEmail");
                showLoading();
                // Trimmed here so signupWithEmail and the callback, which stores it on the user,
                // get the same trimmed email.
                userEmail = userEmail.trim();
                // Only exceptions thrown while starting the call are caught; they are recorded to
                // Crashlytics and the loading layer is hidden, with no message shown to the user.
                // Results that arrive later go through EmailSignupCallback.
                try {
                    ((AuthApplication) getApplication()).signupWithEmail(fullName, userEmail, userPassword, new EmailSignupCallback(this,fullName,userEmail,userPassword));
                }catch (Exception e){
                    FirebaseCrashlytics.getInstance().recordException(e);
                    hideLoading();
                }
            }
        });

    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // The icon can be null, so tinting is skipped when there is none.
        if (binding.toolbar.getNavigationIcon() != null) {
            binding.toolbar.getNavigationIcon().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.colorPrimaryText), PorterDuff.Mode.SRC_ATOP));
        }
        // Back navigation goes through the OnBackPressedDispatcher, so registered back callbacks
        // run as for the system back key.
        binding.toolbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
    }

    private void setupViews() {
        setupToolbar();
        setupConsentText();
        // The loader spinner sits inside dividerView, which also serves as this screen's loading
        // layer.
        ProgressBar progressBar = binding.dividerView.findViewById(R.id.loader);
        progressBar.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this,R.color.colorGrayButtonBorder), PorterDuff.Mode.MULTIPLY));
        // The keyboard's "go" action submits the form
        binding.thirdInputEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                binding.submitButton.performClick();
                return true;
            } else {
                return false;
            }
        });
    }

    // Turns the terms and privacy phrases of the consent text into links
    private void setupConsentText() {

        String desc = getString(R.string.by_continue_with_signup);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(desc);

        String consent1 = getString(R.string.consent_title1);
        String consent2 = getString(R.string.consent_title2);

        // Both phrases must occur in desc: indexOf returns -1 for a missing one and setSpan
        // rejects a negative start. Only the first occurrence is linked; e.g. if desc were "Read
        // Terms and Privacy" and consent2 "Privacy", the link would span 15 to 22.
        int startIndexOfLink = desc.indexOf(consent1);
        int stopIndexOfLink = startIndexOfLink + consent1.length();

        int startIndexOfLink2 = desc.indexOf(consent2);
        int stopIndexOfLink2 = startIndexOfLink2 + consent2.length();

        // Without LinkMovementMethod, taps on the clickable spans would not reach their onClick.
        binding.titleText.setMovementMethod(LinkMovementMethod.getInstance());

        spannableStringBuilder.setSpan(new SpanUtils.ColorClickableSpan(getResources().getColor(R.color.colorBlueText)) {
            @Override
            public void onClick(@NonNull View widget) {
                // Each link opens WebActivity with the page URL in the "url" extra.
                startActivity(new Intent(LoginSignupActivity.this, WebActivity.class).putExtra("url", WebUrls.buildTermsUrl()));
            }
        }, startIndexOfLink, stopIndexOfLink, 0);
        spannableStringBuilder.setSpan(new SpanUtils.ColorClickableSpan(getResources().getColor(R.color.colorBlueText)) {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(LoginSignupActivity.this, WebActivity.class).putExtra("url", WebUrls.buildPrivacyUrl()));
            }
        }, startIndexOfLink2, stopIndexOfLink2, 0);

        binding.titleText.setText(spannableStringBuilder);
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        hideLoading();
    }

    /**
     * showLoading and hideLoading pair the inherited showProgress and dismissProgress with the
     * visibility of dividerView.
     */
    private void showLoading() {
        showProgress();
        binding.dividerView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        dismissProgress();
        binding.dividerView.setVisibility(View.GONE);
    }

    private void showEmailError(String errorMsg) {
        SpannableString spannableString = new SpannableString(errorMsg);
        // The FontSpan spans the whole message so the error text uses the app's text typeface.
        spannableString.setSpan(new SpanUtils.FontSpan(getFonts().textTypeface), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.inputLayout.setError(spannableString);
        // The field background is tinted light gray in addition to the error text.
        binding.inputEditText.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.colorLightGrayText), PorterDuff.Mode.SRC_ATOP);
    }

    private void showNameError(String errorMsg) {
        SpannableString spannableString = new SpannableString(errorMsg);
        spannableString.setSpan(new SpanUtils.FontSpan(getFonts().textTypeface), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Errors for the name go to secondInputLayout and its edit text.
        binding.secondInputLayout.setError(spannableString);
        binding.secondInputEditText.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.colorLightGrayText), PorterDuff.Mode.SRC_ATOP);
    }

    private void showPasswordError(String errorMsg) {
        SpannableString spannableString = new SpannableString(errorMsg);
        spannableString.setSpan(new SpanUtils.FontSpan(getFonts().textTypeface), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.thirdInputLayout.setError(spannableString);
        binding.thirdInputEditText.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.colorLightGrayText), PorterDuff.Mode.SRC_ATOP);
    }

}
