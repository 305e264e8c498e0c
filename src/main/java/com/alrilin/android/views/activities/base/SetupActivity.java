package com.alrilin.android.views.activities.base;

/**
 * Base of the setup screens (consent, how-did-you-hear, ADHD, awards) shown during onboarding.
 */
public class SetupActivity extends SuperActivity {
}
