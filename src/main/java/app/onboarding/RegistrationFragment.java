/*
 * Collects gender, age and an optional email during onboarding, registers the account, then routes
 * to awards or the program intro. onClick validates the form and calls attemptRegistration, which
 * either starts registration at once or sets waitingForNetwork and triggers a consent or detection
 * step. The bus listeners resume with startRegistration when the matching event arrives.
 * startRegistration sets registrationPending and hands this fragment to the activity as result
 * listener, so the outcome reaches onRegistrationResult through onEvent or the new-user listener.
 * Listeners exist only between onStart and onStop, and onStop drops a pending result but keeps
 * waitingForNetwork so onStart can resume.
 */
package app.onboarding;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lordenex.mindpal.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.GdprApplication;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.UserManager;
import com.alrilin.android.views.activities.app.WebActivity;
import com.alrilin.android.views.activities.base.SuperActivity;
import com.alrilin.android.views.activities.setup.adhd.AwardsActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.dialog2.MessageDialogFragment;

import app.utils.SpanUtils;
import app.utils.EventBus;

import app.links.WebUrls;

import androidx.core.graphics.Insets;

import app.font.DeviceFlags;

import app.databinding.RegisterFragmentBinding;

import ui.fragments.OnBoardFragment;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.subjects.PublishSubject;

public class RegistrationFragment extends OnBoardFragment implements View.OnClickListener, EventBus.Listener<Boolean> {

    /**
     * Last outcome stored by onRegistrationResult; offline mode can proceed even when it is false.
     */
    boolean registrationResult;
    private RegisterFragmentBinding binding;
    /**
     * "NULL" is the no-choice sentinel; onClick refuses to register until a gender card sets
     * Female or Male.
     */
    private String gender;
    private String selectedAge;
    /**
     * Text of the spinner's placeholder entry. It stays "-" when custom fonts are on; otherwise
     * setupAgeSpinner loads the age label string. selectedAge equal to it means no age is chosen.
     */
    private String ageLabel;
    /**
     * Starts true, so an untouched field, or one not yet checked by the debounced validator, never
     * blocks registration.
     */
    private Boolean emailValid;
    /**
     * True from the moment attemptRegistration waits on a bus event until a listener or onStart
     * consumes it; onStop leaves it set.
     */
    private boolean waitingForNetwork;
    /**
     * True only between startRegistration and the first result; onRegistrationResult and onStop
     * clear it, so duplicate or late results are ignored.
     */
    private boolean registrationPending;

    public RegistrationFragment() {
        emailValid = true;
        registrationResult = false;
        gender = "NULL";
        ageLabel = "-";
        waitingForNetwork = false;
        registrationPending = false;
    }

    private int resolveColor(View view, int colorRes) {
        return ContextCompat.getColor(view.getContext(), colorRes);
    }

    private GdprApplication getGdprApplication() {
        // Casts the host application, and needs getActivity to be non-null when called.
        return (GdprApplication) getActivity().getApplication();
    }

    private final EventBus.Listener<Boolean> consentApprovedListener = (event, data) -> {
        // Resumes only a registration that attemptRegistration left waiting, and only while the
        // fragment can still show UI.
        if (waitingForNetwork && isFragmentActive() && getActivity() != null) {
            waitingForNetwork = false;
            startRegistration();
        }
    };

    private final EventBus.Listener<Boolean> gdprListener = (event, data) -> {
        // Detection events that arrive while this screen is not waiting are ignored.
        if (!waitingForNetwork) {
            return;
        }
        // TRUE means detection succeeded; false or null ends the wait with the no-connection
        // error.
        if (Boolean.TRUE.equals(data)) {
            // A user subject to GDPR is sent to the consent screen and the wait is kept, so
            // consentApprovedListener or onStart resumes registration after approval.
            if (Boolean.parseBoolean(UserManager.getInstance().getSubjectToGdpr())) {
                if (getOnBoardActivity() != null) {
                    getGdprApplication().showGdprConsent(getOnBoardActivity());
                } else if (getActivity() != null) {
                    getGdprApplication().showGdprConsent(getActivity());
                }
                return;
            }
            if (isFragmentActive() && getActivity() != null) {
                waitingForNetwork = false;
                startRegistration();
            }
        } else if (isFragmentActive() && getActivity() != null) {
            waitingForNetwork = false;
            showLoading(false);
            showErrorDialog(R.string.please_connect_to_internet);
        }
    };

    private final EventBus.Listener<Boolean> newUserListener = (event, data) -> {
        // Same path as onEvent; the pending flag keeps a second delivery of one result from
        // running twice.
        if (isFragmentActive() && getActivity() != null && registrationPending) {
            onRegistrationResult(Boolean.TRUE.equals(data));
        }
    };

    private void onRegistrationResult(boolean success) {
        // The flag is cleared before acting, so whichever of onEvent and newUserListener arrives
        // first wins and the other returns here.
        if (!registrationPending) {
            return;
        }
        registrationPending = false;
        registrationResult = success;
        if (success) {
            AnalyticsTracker.getInstance().logMappedEvent("ProceedRegistration");
            proceedAfterRegistration();
        } else {
            AnalyticsTracker.getInstance().logMappedEvent("FailedRegistration");
            // With offline mode 1 a failed registration still continues onboarding; otherwise the
            // form is shown again so the user can retry.
            if (ConfigManager.getInstance().getData().getOfflineMode() == 1) {
                AnalyticsTracker.getInstance().logMappedEvent("ProceedRegistrationOffline");
                proceedAfterRegistration();
            } else {
                showLoading(false);
            }
        }
    }

    @Override
    public void onEvent(EventBus.BusEvent event, Boolean data) {
        // Callback from registerAccount, which startRegistration passes this fragment to.
        if (isFragmentActive() && getActivity() != null && registrationPending) {
            onRegistrationResult(Boolean.TRUE.equals(data));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Views, the age adapter and the Rx observers are set up here, before onViewCreated starts
        // the fade.
        binding = RegisterFragmentBinding.inflate(inflater, container, false);
        setupViews();
        setupAgeSpinner();
        observeInputs();
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getInstance().register(EventBus.BusEvent.GDPR_DETECTOR, gdprListener);
        EventBus.getInstance().register(EventBus.BusEvent.REGISTERED_NEW_USER, newUserListener);
        EventBus.getInstance().register(EventBus.BusEvent.CONSENT_APPROVED, consentApprovedListener);
        // The consent screen stops this one, so its CONSENT_APPROVED came while nobody listened:
        // back in front with consent given, the registration that waited for it goes on.
        if (waitingForNetwork && UserManager.getInstance().getConsentResponse() == 2) {
            waitingForNetwork = false;
            startRegistration();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getInstance().unregister(EventBus.BusEvent.GDPR_DETECTOR, gdprListener);
        EventBus.getInstance().unregister(EventBus.BusEvent.REGISTERED_NEW_USER, newUserListener);
        EventBus.getInstance().unregister(EventBus.BusEvent.CONSENT_APPROVED, consentApprovedListener);
        // Restores the form so a returning user is not stuck behind the progress bar; the
        // attempt's result is then ignored because the pending flag is cleared.
        if (registrationPending) {
            showLoading(false);
        }
        registrationPending = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fadeInContent();
    }

    private void fadeInContent() {
        View root = binding.getRoot();
        // Posted so it runs after the view is attached; content reaches full opacity 300 ms + 400
        // ms = 700 ms later.
        root.post(() -> {
            root.animate()
                    .alpha(1.0f)
                    .setStartDelay(300L)
                    .setDuration(400L)
                    .start();
        });
    }

    private void setupViews() {
        binding.cardSecond.setOnClickListener(this);
        binding.cardFirst.setOnClickListener(this);
        binding.registerButton.setOnClickListener(this);

        // A hidden email field stays empty, which onClick's email check accepts.
        if (ConfigManager.getInstance().getData().getHideEmail() == 1) {
            binding.inputField.setVisibility(View.GONE);
            binding.labelTwo.setVisibility(View.GONE);
            binding.separatorTwo.setVisibility(View.GONE);
            binding.separatorThree.setVisibility(View.VISIBLE);
        }

        SpannableStringBuilder mainStr = new SpannableStringBuilder(getString(R.string.consent_label_continue));
        String one = getString(R.string.consent_title1),
                two = getString(R.string.consent_title2);
        String mainStrBuilderString = getString(R.string.consent_label_continue);
        // Each title must occur inside the continue label, because its indexOf result is used
        // directly as a span start, with end at start plus length.
        int indexStartOne = mainStrBuilderString.indexOf(one);
        int indexEndOne = indexStartOne + one.length();
        int indexStartTwo = mainStrBuilderString.indexOf(two);
        int indexEndTwo = indexStartTwo + two.length();
        // Needed so taps on the clickable spans below reach their onClick.
        binding.titleText.setMovementMethod(LinkMovementMethod.getInstance());

        SpanUtils.ColorClickableSpan clickableSpan1 = new SpanUtils.ColorClickableSpan(ContextCompat.getColor(getContext(), R.color.popupBlueButtonColor)) {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(getContext(), WebActivity.class)
                        .putExtra("url", WebUrls.buildTermsUrl()));
            }
        };
        mainStr.setSpan(clickableSpan1, indexStartOne, indexEndOne, 0);
        SpanUtils.ColorClickableSpan clickableSpan2 = new SpanUtils.ColorClickableSpan(ContextCompat.getColor(getContext(), R.color.popupBlueButtonColor)) {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(getActivity(), WebActivity.class)
                        .putExtra("url", WebUrls.buildPrivacyUrl()));
            }
        };
        mainStr.setSpan(clickableSpan2, indexStartTwo, indexEndTwo, 0);

        binding.titleText.setText(mainStr);
        // Tints the indeterminate progress drawable by multiplying it with the border gray.
        binding.progressBar.getIndeterminateDrawable().setColorFilter(
                new PorterDuffColorFilter(ContextCompat.getColor(binding.progressBar.getContext(), R.color.colorGrayButtonBorder), PorterDuff.Mode.MULTIPLY));

        if (getContext() != null) {
            AlrilinApplication app = (AlrilinApplication)getContext().getApplicationContext();
            app.onRegistrationShown();
        }


    }

    private boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private void setupAgeSpinner() {
        ArrayList<String> options = new ArrayList<>();
        if (!DeviceFlags.customFonts) {
            // With custom fonts the constructor's "-" placeholder is kept.
            ageLabel = getString(R.string.age_label);
        }
        options.add(ageLabel);
        // Entries are the placeholder followed by ages 13 through 120, 109 items in all, so
        // position p ≥ 1 holds age p + 12; e.g. position 1 is 13 and position 108 is 120.
        int age = 13;
        while (age <= 120) {
            options.add(String.valueOf(age));
            age++;
        }
        if (getActivity() != null) {

            // The first entry is a disabled placeholder shown in gray
            final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.single_onboarding_spinner_age, options) {

                @Override
                public boolean isEnabled(int position) {
                    // The placeholder at position 0 cannot be picked from the dropdown, though it
                    // is the spinner's initial selection.
                    if (position == 0) {
                        return false;
                    } else {
                        return true;
                    }
                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View mView = super.getDropDownView(position, convertView, parent);
                    TextView mTextView = (TextView) mView;
                    if (position == 0) {
                        mTextView.setTextColor(Color.GRAY);
                    } else {
                        mTextView.setTextColor(Color.BLACK);
                    }
                    return mView;
                }
            };
            binding.countrySpinner.setAdapter(spinnerAdapter);
        }
    }

    private void observeInputs() {
        // Every spinner selection is copied into selectedAge; ChoseAge is logged each time the
        // selection moves from none or the placeholder to a real age.
        ageSelections(binding.countrySpinner).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            public void onSubscribe(Disposable d) {
            }

            public void onNext(String s) {
                if ((selectedAge == null || selectedAge.equals(ageLabel)) && s != null && !s.equals(ageLabel)) {
                    AnalyticsTracker.getInstance().logMappedEvent("ChoseAge");
                }
                selectedAge = s;
            }

            public void onError(Throwable e) {
            }

            public void onComplete() {
            }
        });
        // Each edit is checked 500 ms after typing stops, on trimmed text. Debounce emits off the
        // main thread, so results move back before updating emailValid. A tap within 500 ms of the
        // last keystroke is judged on the earlier text.
        textChanges(binding.inputField).debounce(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).
                map(query -> isValidEmail(query.trim())).subscribe(new Observer<Boolean>() {
            public void onSubscribe(Disposable d) {
            }

            public void onNext(Boolean aBoolean) {
                emailValid = aBoolean;
            }

            public void onError(Throwable e) {
            }

            public void onComplete() {
            }
        });
    }

    private Observable<String> ageSelections(@NonNull Spinner spinner) {
        // A PublishSubject delivers only selections made after subscription; observeInputs
        // subscribes right after setupAgeSpinner in onCreateView.
        final PublishSubject<String> subject = PublishSubject.create();
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                subject.onNext((String) parent.getItemAtPosition(position));
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return subject;
    }

    private Observable<String> textChanges(@NonNull AppCompatEditText text) {
        final PublishSubject<String> subject = PublishSubject.create();
        text.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable editable) {
                // Emits the full text after each change, including a clear to empty.
                subject.onNext(editable.toString());
            }
        });
        return subject;
    }

    @Override
    public void onImeInsets(Insets insets) {
        super.onImeInsets(insets);
        // Top and bottom padding follow the insets, with start and end at 0.
        binding.getRoot().setPaddingRelative(0, insets.top, 0, insets.bottom);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_registration_continue:
                AnalyticsTracker.getInstance().logMappedEvent("AttemptRegistration");
                // Checks run in order gender, age, email, and the first failure shows its own
                // message; email passes when the last validation succeeded or the field is empty.
                if (gender.equals("NULL")) {
                    AnalyticsTracker.getInstance().logMappedEvent("FailedGender");
                    showErrorDialog(R.string.gender_validation);
                } else if (selectedAge.equals(ageLabel)) {
                    AnalyticsTracker.getInstance().logMappedEvent("FailedAge");
                    showErrorDialog(R.string.age_validation);
                } else if (emailValid || String.valueOf(binding.inputField.getText()).isEmpty()) {
                    if (getActivity() == null) {
                        AnalyticsTracker.getInstance().logMappedEvent("FailedRegActivity");
                        return;
                    }
                        AnalyticsTracker.getInstance().logMappedEvent("PressedRegistration");
                        attemptRegistration();
                } else {
                    AnalyticsTracker.getInstance().logMappedEvent("FailedEmail");
                    showErrorDialog(R.string.email_validation);
                }
                break;
            case R.id.femaleViewCard:
                // The tapped card gets the selected stroke and colors, the other card is reset to
                // unselected, and the two text pairs swap visibility; ChoseGender is logged only
                // on the first pick.
                animatePress(binding.cardFirst);
                if (gender.equals("NULL")) {
                    AnalyticsTracker.getInstance().logMappedEvent("ChoseGender");
                }
                binding.cardFirst.setStrokeWidth(getResources()
                        .getDimensionPixelSize(R.dimen.borderSelectedStrokeWidth));
                binding.cardFirst.setStrokeColor(
                        resolveColor(v, R.color.genderCardSelectedStrokeColor));
                binding.subtitleText.setTextColor(
                        resolveColor(v, R.color.genderCardSelectedTextColor));
                binding.footerText.setTextColor(
                        resolveColor(v, R.color.genderCardSelectedTextColor));
                binding.subtitleText.setVisibility(View.INVISIBLE);
                binding.footerText.setVisibility(View.VISIBLE);

                binding.cardSecond.setStrokeWidth(getResources()
                        .getDimensionPixelSize(R.dimen.borderStrokeWidth));
                binding.cardSecond.setStrokeColor(
                        resolveColor(v, R.color.genderCardUnSelectedStrokeColor));
                binding.errorText.setTextColor(
                        resolveColor(v, R.color.genderCardUnSelectedTextColor));
                binding.helperText.setTextColor(
                        resolveColor(v, R.color.genderCardUnSelectedTextColor));
                binding.errorText.setVisibility(View.VISIBLE);
                binding.helperText.setVisibility(View.INVISIBLE);
                gender = "Female";
                break;
            case R.id.maleViewCard:
                animatePress(binding.cardSecond);
                if (gender.equals("NULL")) {
                    AnalyticsTracker.getInstance().logMappedEvent("ChoseGender");
                }
                binding.cardSecond.setStrokeWidth(getResources()
                        .getDimensionPixelSize(R.dimen.borderSelectedStrokeWidth));
                binding.cardSecond.setStrokeColor(
                        resolveColor(v, R.color.genderCardSelectedStrokeColor));
                binding.errorText.setTextColor(
                        resolveColor(v, R.color.genderCardSelectedTextColor));
                binding.helperText.setTextColor(
                        resolveColor(v, R.color.genderCardSelectedTextColor));
                binding.errorText.setVisibility(View.INVISIBLE);
                binding.helperText.setVisibility(View.VISIBLE);

                binding.cardFirst.setStrokeWidth(getResources()
                        .getDimensionPixelSize(R.dimen.borderStrokeWidth));
                binding.cardFirst.setStrokeColor(
                        resolveColor(v, R.color.genderCardUnSelectedStrokeColor));
                binding.subtitleText.setTextColor(
                        resolveColor(v, R.color.genderCardUnSelectedTextColor));
                binding.footerText.setTextColor(
                        resolveColor(v, R.color.genderCardUnSelectedTextColor));
                binding.subtitleText.setVisibility(View.VISIBLE);
                binding.footerText.setVisibility(View.INVISIBLE);
                gender = "Male";
                break;
        }
    }

    private void animatePress(View v) {
        // Shrinks the card to 96% over 80 ms, then restores it over another 80 ms.
        v.animate().scaleX(0.96f).scaleY(0.96f).setDuration(80)
                .withEndAction(() -> v.animate().scaleX(1f).scaleY(1f).setDuration(80).start())
                .start();
    }

    private void attemptRegistration() {
        // Hides the form and makes the button unclickable, so a second tap cannot start another
        // attempt while this one runs.
        showLoading(true);
        // When the user manager already reports that consent is needed, or the device is offline,
        // registration starts at once without waiting for any event.
        if (UserManager.getInstance().needsGdprConsent() || !WebUrls.isNetworkConnected(getContext())) {
            startRegistration();
            return;
        }
        // Registration continues once the GDPR detector or consent event arrives
        waitingForNetwork = true;
        // At most one step is triggered: the consent screen, the GDPR dialog if not yet shown, or
        // login; if none applies, only a later bus event ends the wait.
        if (getGdprApplication().gdprRequired) {
            if (getOnBoardActivity() != null) {
                getGdprApplication().showGdprConsent(getOnBoardActivity());
            } else if (getActivity() != null) {
                getGdprApplication().showGdprConsent(getActivity());
            }
        } else if (!getGdprApplication().gdprShown) {
            if (getOnBoardActivity() != null) {
                getGdprApplication().showGdprDialog(getOnBoardActivity());
            } else if (getActivity() != null) {
                getGdprApplication().showGdprDialog(getActivity());
            }
        } else if (!getGdprApplication().googleLoginEnabled) {
            // The onboarding's check ran before this attempt: it runs again, so its event comes.
            getGdprApplication().startGoogleLogin(getActivity());
        }
    }

    private void startRegistration() {
        // Without an activity there is nowhere to register, so loading is hidden and nothing
        // becomes pending.
        if (getActivity() == null) {
            showLoading(false);
            return;
        }
        // onClick has already rejected the placeholder, so selectedAge is one of "13" to "120".
        UserManager.getInstance().setPlayerAge(Integer.parseInt(selectedAge));
        // Any value other than Male maps to "f"; onClick only gets here after a card set Female or
        // Male.
        UserManager.getInstance().setGender(gender.equalsIgnoreCase("Male") ? "m" : "f");
        UserManager.getInstance().setEmail(binding.inputField.getText().toString().trim());
        // Set before registerAccount, so a result delivered during that call is still accepted.
        registrationPending = true;
        ((SuperActivity) getActivity()).registerAccount(getSuperActivity(), true, this);
    }

    private void proceedAfterRegistration() {
        // Setup is marked finished before routing, on both the success path and the
        // offline-failure path.
        PlayerManager.getInstance().setFinishedSetup(true);
        if (getActivity() != null) {
            ((SuperActivity) getActivity()).hideProgress();
        }
        // A value of 1 opens awards and finishes the onboarding activity after its transition; any
        // other value asks that activity to open the program intro.
        if (ConfigManager.getInstance().getData().getShowAwards() == 1) {
            AnalyticsTracker.getInstance().logMappedEvent("OpenAwardsFromRegistration");
            if (getOnBoardActivity() != null) {
                AwardsActivity.launch(getOnBoardActivity());
                ActivityCompat.finishAfterTransition(getOnBoardActivity());
            }
            return;
        }
        AnalyticsTracker.getInstance().logMappedEvent("OpenProgramIntroFromRegistration");
        if (getOnBoardActivity() != null) {
            getOnBoardActivity().openProgramIntro();
        }
    }

    private void showLoading(boolean isLoading) {
        // Loading hides both content blocks, shows the progress bar and disables the button; the
        // false branch undoes each step.
        if (isLoading) {
            binding.contentLayout.setVisibility(View.INVISIBLE);
            binding.formLayout.setVisibility(View.INVISIBLE);
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.registerButton.setClickable(false);
            return;
        }
        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.formLayout.setVisibility(View.VISIBLE);
        binding.progressBar.setVisibility(View.GONE);
        binding.registerButton.setClickable(true);
    }

    private void showErrorDialog(int messageRes) {
        // Errors from showing the dialog, for example once the fragment manager has saved its
        // state, are reported to Crashlytics instead of crashing the screen.
        try {
            MessageDialogFragment.newInstance(messageRes, R.string.confirm1)
                    .show(getChildFragmentManager(), MessageDialogFragment.class.getName());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
