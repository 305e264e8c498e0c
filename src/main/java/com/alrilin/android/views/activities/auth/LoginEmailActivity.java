/*
 * Email login screen: the login button or the keyboard's go action validates the email and
 * password fields, shows a loading layer and passes the credentials to
 * AuthApplication.loginWithEmail with an EmailLoginCallback, which reports back through this
 * activity. The signup button opens LoginSignupActivity, the forgot-password text opens
 * ForgotPasswordActivity, and the consent text links to the terms and privacy pages in
 * WebActivity. Overriding hideProgress ties the inherited progress state to the loading layer so
 * both are hidden together.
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
import com.alrilin.android.AuthApplication;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.views.activities.app.WebActivity;

import app.databinding.LoginLayoutBinding;

import app.links.WebUrls;

import app.utils.ActivityUtils;
import app.utils.SpanUtils;
import app.utils.Validators;

public class LoginEmailActivity extends AuthActivity {

    private LoginLayoutBinding binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login_email);
        ActivityUtils.setupWindow(this);
        // setupViews reads binding, so it must follow the setContentView call above.
        setupViews();

        binding.loginButton.setOnClickListener(v -> {
            // validForm collects the result of both field checks instead of returning early, so an
            // empty email and a short password show both errors in one tap.
            boolean validForm = true;
            // Errors from the previous tap are cleared first; only the checks below can turn them
            // back on.
            binding.emailTextField.setErrorEnabled(false);
            binding.passwordTextField.setErrorEnabled(false);

            String userEmail = "";
            String userPassword = "";
            // A null getText leaves the value as an empty string, which then fails the empty
            // check.
            if (binding.emailEditText.getText() != null) {
                userEmail = binding.emailEditText.getText().toString();
            }
            if (binding.passwordEditText.getText() != null) {
                userPassword = binding.passwordEditText.getText().toString();
            }

            if (userEmail.trim().isEmpty()) {
                showEmailError(getResources().getString(R.string.please_enter_your_email));
                validForm = false;
            } else if (!Validators.isValidEmail(userEmail)) {
                showEmailError(getResources().getString(R.string.enter_valid_email));
                validForm = false;
            }
            // Only the first failing rule is reported: "abc" trims to length 3 and gets
            // password_should_be_more without isValidPassword being called, while "  abcdef" trims
            // to 6 and goes on to isValidPassword, yet the untrimmed text with its spaces is what
            // gets sent.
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
                // Runs only when every check passed; the callback gets the same email and password
                // sent here so it can call performLogin with them on success.
                closeKeyboard(v);
                binding.emailEditText.clearFocus();
                binding.passwordEditText.clearFocus();
                AnalyticsTracker.getInstance().logMappedEvent("AttemptLoginViaEmail");
                // Loading is shown before the request starts; hideProgress is the path that
                // removes it.
                showLoading();
                ((AuthApplication) getApplication()).loginWithEmail(userEmail, userPassword, new EmailLoginCallback(this,userEmail,userPassword));
            }
        });

        binding.signupButton.setOnClickListener(v -> {
            AnalyticsTracker.getInstance().logMappedEvent("OpenEmailSignupFromEmailLogin");
            startActivity(new Intent(this, LoginSignupActivity.class));
        });
        binding.forgotPasswordText.setOnClickListener(v -> startActivity(new Intent(LoginEmailActivity.this, ForgotPasswordActivity.class)));
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // The icon may be absent, so it is tinted with the primary text colour only when present.
        if (binding.toolbar.getNavigationIcon() != null) {
            binding.toolbar.getNavigationIcon().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.colorPrimaryText), PorterDuff.Mode.SRC_ATOP));
        }
        // Back navigation goes through the OnBackPressedDispatcher, so registered back callbacks
        // run as for the system back action.
        binding.toolbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
    }

    private void setupViews() {
        setupToolbar();
        setupConsentText();
        binding.forgotPasswordText.getPaint().setUnderlineText(true);
        ProgressBar progressBar = binding.loadingLayer.findViewById(R.id.loader);
        // MULTIPLY tints the indeterminate spinner of the loader view inside the loading layer
        // with the gray border colour.
        progressBar.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this,R.color.colorGrayButtonBorder), PorterDuff.Mode.MULTIPLY));
        // The keyboard's "go" action submits the form
        binding.passwordEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                binding.loginButton.performClick();
                return true;
            } else {
                return false;
            }
        });
    }

    // Turns the terms and privacy phrases of the consent text into links
    private void setupConsentText() {

        String desc = getString(R.string.by_continue_with_login);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(desc);

        String consent1 = getString(R.string.consent_title1);
        String consent2 = getString(R.string.consent_title2);

        // Only the first occurrence of each phrase is linked, and both must occur in desc: indexOf
        // returns -1 otherwise and setSpan rejects the negative start. For example, if desc were
        // "By continuing you agree to Terms and Privacy" and consent1 "Terms", the link would
        // cover indices 27 to 32.
        int startIndexOfLink = desc.indexOf(consent1);
        int stopIndexOfLink = startIndexOfLink + consent1.length();

        int startIndexOfLink2 = desc.indexOf(consent2);
        int stopIndexOfLink2 = startIndexOfLink2 + consent2.length();

        // LinkMovementMethod is what makes the clickable spans respond to taps.
        binding.consentLabel.setMovementMethod(LinkMovementMethod.getInstance());

        spannableStringBuilder.setSpan(new SpanUtils.ColorClickableSpan(getResources().getColor(R.color.colorBlueText)) {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(LoginEmailActivity.this, WebActivity.class).putExtra("url", WebUrls.buildTermsUrl()));
            }
        }, startIndexOfLink, stopIndexOfLink, 0);
        spannableStringBuilder.setSpan(new SpanUtils.ColorClickableSpan(getResources().getColor(R.color.colorBlueText)) {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(LoginEmailActivity.this, WebActivity.class).putExtra("url", WebUrls.buildPrivacyUrl()));
            }
        }, startIndexOfLink2, stopIndexOfLink2, 0);

        binding.consentLabel.setText(spannableStringBuilder);
    }

    /**
     * Pairs the inherited showProgress with making this screen's own loading layer visible.
     */
    private void showLoading() {
        showProgress();
        binding.loadingLayer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        hideLoading();
    }

    private void hideLoading() {
        dismissProgress();
        binding.loadingLayer.setVisibility(View.GONE);
    }

    private void showEmailError(String errorMsg) {
        SpannableString spannableString = new SpannableString(errorMsg);
        // The FontSpan covers the whole message so the error shows in the app's text typeface.
        spannableString.setSpan(new SpanUtils.FontSpan(getFonts().textTypeface), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.emailTextField.setError(spannableString);
        // Besides the error text, the field background is tinted with the light gray text colour.
        binding.emailEditText.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.colorLightGrayText), PorterDuff.Mode.SRC_ATOP);
    }

    private void showPasswordError(String errorMsg) {
        SpannableString spannableString = new SpannableString(errorMsg);
        spannableString.setSpan(new SpanUtils.FontSpan(getFonts().textTypeface), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.passwordTextField.setError(spannableString);
        binding.passwordEditText.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.colorLightGrayText), PorterDuff.Mode.SRC_ATOP);
    }

}
