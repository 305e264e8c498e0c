/*
 * Lets the user request a password reset email. onCreate binds the layout, sets up the toolbar and
 * inputs, and wires the continue button. The button checks the trimmed email and either shows an
 * inline error or hides the keyboard, shows the loading layer and passes the address to the
 * application's requestPasswordReset with a ForgotPasswordCallback. That callback calls hideLoader
 * when the request ends. Pressing Go on the keyboard runs the same path as tapping continue.
 */
package com.alrilin.android.views.activities.auth;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.lordenex.mindpal.R;
import com.alrilin.android.AuthApplication;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.views.activities.base.SuperActivity;

import app.databinding.ForgotPasswordBinding;
import app.utils.ActivityUtils;
import app.utils.SpanUtils;
import app.utils.Validators;

public class ForgotPasswordActivity extends SuperActivity {
    /**
     * Assigned in onCreate before setupInputs and the click listener, which both depend on it.
     */
    private ForgotPasswordBinding binding;

    /**
     * Package-visible so ForgotPasswordCallback can undo showLoader once a reset request ends.
     */
    final void hideLoader() {
        hideProgress();
        this.binding.loadingLayer.setVisibility(View.GONE);
    }

    private void setupToolbar() {
        setSupportActionBar(this.binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (this.binding.toolbar.getNavigationIcon() != null) {
            // Tints the up arrow with the primary text color, since the toolbar icon keeps its own
            // color otherwise.
            this.binding.toolbar.getNavigationIcon().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.colorPrimaryText), PorterDuff.Mode.SRC_ATOP));
        }
        // The up arrow goes through the back dispatcher, so it acts the same as the system back
        // button.
        this.binding.toolbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
    }

    private void setupInputs() {
        setupToolbar();
        ((ProgressBar) this.binding.loadingLayer.findViewById(R.id.loader)).getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.colorGrayButtonBorder), PorterDuff.Mode.MULTIPLY));
        this.binding.emailEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Only the Go action is consumed. Returning false for other actions leaves them to the
            // default editor handling.
            if (actionId != EditorInfo.IME_ACTION_GO) {
                return false;
            }
            binding.continueButton.performClick();
            return true;
        });
    }

    private void showEmailError(String error) {
        SpannableString errorString = new SpannableString(error);
        // The font span covers the whole error text, from 0 to its length.
        errorString.setSpan(new SpanUtils.FontSpan(getApp().avenirRoman), 0, errorString.length(), 33);
        this.binding.emailTextField.setError(errorString);
        // The field's underline is tinted as well, to mark the field next to the error text.
        this.binding.emailEditText.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.colorLightGrayText), PorterDuff.Mode.SRC_ATOP);
    }

    private void showLoader() {
        showProgress();
        this.binding.loadingLayer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = (ForgotPasswordBinding) DataBindingUtil.setContentView(this, R.layout.activity_forgot_password);
        ActivityUtils.setupActivity(this);
        setupInputs();
        this.binding.continueButton.setOnClickListener(view -> {
            // A previous error is cleared first, so a now-valid address does not keep the old
            // message.
            this.binding.emailTextField.setErrorEnabled(false);
            // Null text is treated as an empty string, so the checks below never see null.
            String emailAddress = "";
            if (this.binding.emailEditText.getText() != null) {
                emailAddress = this.binding.emailEditText.getText().toString();
            }
            // Input made only of spaces trims to empty and gets the "enter your email" message
            // instead of the format check. An address with spaces around it is checked and sent
            // trimmed.
            if (emailAddress.trim().isEmpty()) {
                showEmailError(getResources().getString(R.string.please_enter_your_email));
            } else if (!Validators.isValidEmail(emailAddress.trim())) {
                showEmailError(getResources().getString(R.string.enter_valid_email));
            } else {
                // Focus and keyboard are cleared before the loader is shown, so the loading layer
                // is not covered by the keyboard.
                closeKeyboard(view);
                this.binding.emailTextField.clearFocus();
                AnalyticsTracker.getInstance().logMappedEvent("ForgotPasswordSent");
                showLoader();
                ((AuthApplication) getApplication()).requestPasswordReset(emailAddress.trim(), new ForgotPasswordCallback(this));
            }

        });
    }
}
