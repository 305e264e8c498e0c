/*
 * Drives the sign-in screen: Facebook, Google and email buttons each start a sign-in, and a fourth
 * button only logs an analytics event; when the intent asks for sign-up mode, the labels and the
 * email destination change. Each provider path ends in an AuthApplication sign-in call with an
 * AuthCallback. A status of "1" saves the session under the provider name and fetches the remote
 * profile, any other status shows the server message, and a failed call shows the no-internet
 * error. Facebook results reach this screen through callbackManager in onActivityResult, and
 * Google or saved-password results arrive from the Credential Manager into onCredentialResult.
 */
package com.alrilin.android.views.activities.auth;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.lordenex.mindpal.R;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.AuthApplication;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.GoogleSignInManager;
import com.alrilin.android.managers.SubscriptionSyncManager;
import com.alrilin.android.managers.UserManager;
import com.alrilin.android.models.User;
import com.alrilin.android.views.activities.app.WebActivity;

import callbacks.AuthCallback;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.GetPasswordOption;
import androidx.credentials.PasswordCredential;
import app.databinding.ToolbarBinding;
import app.font.DeviceFlags;
import app.dialog2.MessageDialogFragment;
import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import app.links.WebUrls;
import app.utils.ActivityUtils;
import app.utils.AppLogger;
import app.utils.SpanUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class LoginActivity extends AuthActivity {
  /**
   * Holds the inflated activity_login views; onCreate sets it before setupViews, and every view
   * access relies on that order.
   */
  private ToolbarBinding binding;
  /**
   * Created in onCreate and fed by every onActivityResult call, so the Facebook SDK can deliver
   * its login result to the callback registered in loginWithFacebook.
   */
  private CallbackManager callbackManager;
  /**
   * Set only from the SHOW_SIGNUP_VIEW extra in setupViews; it selects the analytics event names,
   * the email screen to open, and whether onCreate tries the one-tap prompt.
   */
  private boolean signUpMode = false;

  /**
   * Asks the Graph API for the logged-in user's id, name and email and builds a large-picture URL
   * from the id, then passes them to the app's Facebook sign-in; every failure branch ends in
   * showFacebookLoginError, which also hides the loading state.
   */
  private void requestFacebookProfile(LoginResult loginResult) {
    GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, response) -> {
      if(response != null && object != null && response.getError() == null) {
        AppLogger.debug(SubscriptionSyncManager.TAG, "Completed me request and result: " + object);
        // JSON Parsing
        String email = "";
        // Any key missing from the response leaves its value empty, so an absent id still yields a
        // picture URL with an empty id segment.
        String name  = "";
        String id    = "";
        String imageUrl = null;
        // Try to parse the facebook response
        try {
          // User ID
          if(object.has("id"))
            id = object.getString("id");
          // User Full Name
          if(object.has("name"))
            name = object.getString("name");
          // User Email
          if(object.has("email"))
            email = object.getString("email");
          // User Image URL
          imageUrl = "https://graph.facebook.com/" + id + "/picture?type=large";
          // Appends an access token to the picture URL only when the remote settings call for one;
          // see addFacebookAccessTokenOpt.
          imageUrl = LoginActivity.addFacebookAccessToken(imageUrl);
        } catch (JSONException e) {
          FirebaseCrashlytics.getInstance().recordException(e);
          showFacebookLoginError();
          return;
        }

        // Kept apart from the parsing block so an exception from the sign-in call is recorded and
        // reported as a Facebook error instead of escaping the Graph callback.
        try {
          // Login with Facebook
          ((AuthApplication) getApplication()).signInWithFacebook(id, name, email, imageUrl, new FacebookLoginCallback(LoginActivity.this, name, email, imageUrl));
        }
        // Catch any error
        catch (Exception e) {
          FirebaseCrashlytics.getInstance().recordException(e);
          showFacebookLoginError();
        }
      }
      else {
        AppLogger.debug(SubscriptionSyncManager.TAG, "Error Executing Me Request");
        showFacebookLoginError();
      }
    });

    // Set the fields to get just the information we need
    Bundle parameters = new Bundle();
    // Limits the response to these fields; email is only returned when the user granted the email
    // permission requested in loginWithFacebook.
    parameters.putString("fields", "id,name,email,picture");
    request.setParameters(parameters);
    // Execute the request
    request.executeAsync();
  }

  /**
   * Drops the first two and last two characters and reverses the rest, so 12abcd34 becomes abcd
   * and then dcba. Null or empty input is returned unchanged; any other input needs at least four
   * characters for the substring range to be valid.
   */
  public static String decodeToken(String token) {
    if(token != null && !token.isEmpty()) {
      // Remove characters from the beginning and the end
      token = token.substring(2, token.length() - 2);
      // Reverse the token
      token = reverseString(token);
    }
    return token;
  }

  /**
   * Builds the result by inserting each character at the front: for abc the builder holds a, then
   * ba, then cba.
   */
  private static String reverseString(String str) {
    StringBuilder reverse = new StringBuilder();
    for(int i = 0; i < str.length(); i++) {
      reverse.insert(0, str.charAt(i));
    }
    return reverse.toString();
  }

  /**
   * Strict variant: the URL comes back unchanged unless the remote token type is set and is not
   * none.
   */
  public static String addFacebookAccessToken(String imageUrl) {
    return addFacebookAccessTokenOpt(imageUrl, false);
  }

  /**
   * Adds an access_token parameter to Graph URLs that lack one. With optional false, type user and
   * a current, non-empty, unexpired SDK token, that token is used, and any other case uses the
   * decoded configured token. With optional true, a valid SDK token is preferred and the decoded
   * configured token is the fallback, except that type none gives an empty token.
   */
  public static String addFacebookAccessTokenOpt(String imageUrl, boolean optional) {
    AccessToken accessToken;
    String fbTokenType = ConfigManager.getInstance().getUserSettings().getFbTokenType();
    if((fbTokenType == null || fbTokenType.equals("none")) && !optional) {
      return imageUrl;
    }
    // Null URLs, non-Graph URLs and URLs that already carry a token pass through untouched, so a
    // second call on the same URL adds nothing.
    if(imageUrl != null && imageUrl.contains("graph.facebook.com") && !imageUrl.contains("access_token=")) {
      accessToken = AccessToken.getCurrentAccessToken();
      // Check if user has logged in to access the user accessToken
      String loginToken;

      // fbTokenType cannot be null here when optional is false, because of the early return above;
      // when optional is true, the first clause short-circuits before equals is reached.
      if((!optional && !fbTokenType.equals("user")) || accessToken == null || accessToken.getToken().isEmpty() || accessToken.isExpired())
        loginToken = (optional && fbTokenType != null && fbTokenType.equals("none")) ? "" : decodeToken(ConfigManager.getInstance().getUserSettings().getFbToken());
      else
        loginToken = accessToken.getToken();
      // Add the access token
      if(!loginToken.isEmpty())
        imageUrl = (imageUrl.endsWith("?")) ? imageUrl + "access_token=" + loginToken : imageUrl + "&access_token=" + loginToken;
    }
    // A URL from requestFacebookProfile already has ?type=large, so the token is joined with an
    // ampersand rather than a second question mark; an empty token leaves the URL as it was.
    return imageUrl;
  }

  /**
   * Routes a credential from either Credential Manager request: saved passwords go to the email
   * sign-in and Google ID tokens to the Google sign-in, while any other custom credential is only
   * recorded.
   */
  private void onCredentialResult(Credential authCredential) {
    // Shown before dispatch so the overlay covers the network sign-in that follows; the error
    // paths and hideProgress remove it again.
    showLoading();
    if(authCredential instanceof PasswordCredential) {
      loginWithEmailCredential((PasswordCredential) authCredential);
    }
    if(authCredential instanceof CustomCredential) {
      // This is the GoogleIdTokenCredential type string; createFrom rebuilds that credential from
      // the generic credential's data bundle.
      if(authCredential.getType().equals("com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL")) {
        loginWithGoogleAccount(GoogleIdTokenCredential.createFrom(authCredential.getData()));
      }
      else {
        FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Unexpected type of credential"));
      }
    }
  }

  /**
   * Signs in with a saved password, using the credential id as the email, and stores the session
   * under the email provider when the status is 1.
   */
  private void loginWithEmailCredential(PasswordCredential googleIdCredential) {
    ((AuthApplication) getApplication()).signInWithEmail(
      googleIdCredential.getId(), googleIdCredential.getPassword(), new AuthCallback() {
      @Override
      public void onSuccess(User user) {
        if(user.getStatus().equals("1")) {
          ((AuthApplication) getApplication()).saveUserSession(user, "email");
          fetchAccountRemoteProfile();
        }
        else {
          showLoginError(user.getMessage());
        }
      }

      @Override
      public void onFailure() {
        showNoInternetError();
      }
    });
  }

  /**
   * Passes the credential id as both id and email, a display name defaulting to empty, and the
   * picture URI as a string, then copies those values onto the returned user before the session is
   * saved under google.
   */
  private void loginWithGoogleAccount(GoogleIdTokenCredential googleIdTokenCredential) {
    if(googleIdTokenCredential != null) {
      // User's ID
      final String id = googleIdTokenCredential.getId();
      // User's Full Name
      final String fullName = (googleIdTokenCredential.getDisplayName() == null) ? "" : googleIdTokenCredential.getDisplayName();
      // User's Email
      final String email = googleIdTokenCredential.getId();
      // Profile picture URL
      final Uri uriImageUrl = (googleIdTokenCredential.getProfilePictureUri() == null) ? Uri.parse("") : googleIdTokenCredential.getProfilePictureUri();
      // This null check always passes, because the line above substitutes a parsed Uri when the
      // picture is missing.
      final String imageUrl = (uriImageUrl != null) ? uriImageUrl.toString() : "";

      // A synchronous exception from starting the sign-in is recorded and shown as a Google login
      // error instead of reaching the caller.
      try {
        // Login with Google
        ((AuthApplication) getApplication()).signInWithGoogle(id, fullName, email, imageUrl, new AuthCallback() {

          @Override
          public void onSuccess(User user) {
            if(user.getStatus().equals("1")) {
              user.setFullName(fullName);
              user.setEmail(email);
              user.setImageUrl(imageUrl);
              ((AuthApplication) getApplication()).saveUserSession(user, "google");
              fetchAccountRemoteProfile();
            }
            else {
              showLoginError(user.getMessage());
            }
          }

          @Override
          public void onFailure() {
            showNoInternetError();
          }
        });
      }
      // Catch any error
      catch(Exception e) {
        FirebaseCrashlytics.getInstance().recordException(e);
        showGoogleLoginError();
      }
    }
    else {
      showGoogleLoginError();
    }
  }

  /**
   * Reverses showLoading: it closes the progress dialog and hides the overlay view.
   */
  private void hideLoading() {
    dismissProgressDialog();
    binding.dividerView.setVisibility(View.GONE);
  }

  /**
   * Must run after binding is set. It adjusts button text size, switches the labels for sign-up
   * mode, records whether the screen was opened from the profile, and wires the buttons.
   */
  private void setupViews() {
    setupToolbar();
    // Set the loading icon
    ProgressBar loader = binding.dividerView.findViewById(R.id.loader);
    loader.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.colorGrayButtonBorder), PorterDuff.Mode.MULTIPLY));
    // Set the text size
    if(!DeviceFlags.isTablet) {
      final float mPercent = 1.5f;
      // Converts the dimension from pixels back to scaled units and adds 1.5; for example, 42 px
      // at a scaled density of 3 gives 14 + 1.5 = 15.5, which is then applied as dip.
      final float textSize = (getResources().getDimension(R.dimen.app_button_text_size) / getResources().getDisplayMetrics().scaledDensity) + mPercent;
      binding.buttonFour.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
      binding.buttonThree.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
      binding.buttonOne.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
      binding.buttonTwo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }
    if(getIntent() != null) {
      // Check sign-up mode
      if(getIntent().getBooleanExtra("SHOW_SIGNUP_VIEW", false)) {
        // Set before the buttons are wired and before onCreate reads it, so both the click events
        // and the one-tap decision see sign-up mode.
        signUpMode = true;

        binding.footerText.setText(getResources().getString(R.string.signup_view_title));
        binding.subtitleText.setText(getResources().getString(R.string.signup_view_sub_title));
        binding.buttonFour.setText(getResources().getString(R.string.signup_via_google));
        binding.buttonThree.setText(getResources().getString(R.string.signup_via_facebook));
        binding.buttonOne.setText(getResources().getString(R.string.signup_via_apple));
        binding.buttonTwo.setText(getResources().getString(R.string.signup_via_email));
        // setupConsentLinks later searches this text for the consent phrases, so it has to run
        // after this label change.
        binding.titleText.setText(getResources().getString(R.string.by_continue_with_signup));
      }
      // Check if this activity is opened from profile
      preferences.edit().putBoolean("OPENED_FROM_PROFILE", getIntent().getBooleanExtra("OPENED_FROM_PROFILE", false)).apply();
    }
    // Setup consent links
    setupConsentLinks();
    binding.buttonThree.setOnClickListener(view -> {
      AnalyticsTracker.getInstance().logMappedEvent((signUpMode) ? "PressSignupViaFacebook" : "PressLoginViaFacebook");
      loginWithFacebook();
    });
    binding.buttonFour.setOnClickListener(view -> {
      AnalyticsTracker.getInstance().logMappedEvent((signUpMode) ? "PressSignupViaGoogle" : "PressLoginViaGoogle");
      loginWithGoogle();
    });
    binding.buttonOne.setOnClickListener(view -> {
      AnalyticsTracker.getInstance().logMappedEvent((signUpMode) ? "PressSignupViaApple" : "PressLoginViaApple");
    });
    binding.buttonTwo.setOnClickListener(view -> {
      AnalyticsTracker.getInstance().logMappedEvent((signUpMode) ? "PressSignupViaEmail" : "PressLoginViaEmail");
      openEmailLogin();
    });
    binding.actionButton.setOnClickListener(view -> finish());
  }

  /**
   * Shows the up arrow without a title, tints the arrow gray when one exists, and sends its click
   * through the back dispatcher so it acts like system back.
   */
  private void setupToolbar() {
    setSupportActionBar(binding.toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
    if(binding.toolbar.getNavigationIcon() != null) {
      binding.toolbar.getNavigationIcon().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.colorGrayText), PorterDuff.Mode.SRC_ATOP));
    }
    binding.toolbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
  }

  /**
   * Clears the loading state first; if the dialog cannot be shown, for example after the activity
   * state has been saved, the exception is only recorded.
   */
  private void showFacebookLoginError() {
    hideLoading();
    try {
      MessageDialogFragment.newInstance(R.string.error_login_via_facebook).show(getSupportFragmentManager(), MessageDialogFragment.class.getName());
    } catch (Exception e) {
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }

  private void showGoogleLoginError() {
    hideLoading();
    try {
      MessageDialogFragment.newInstance(R.string.error_login_via_google).show(getSupportFragmentManager(), MessageDialogFragment.class.getName());
    } catch (Exception e) {
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }

  /**
   * Makes the overlay fully transparent, then fades it in after a 100 ms delay over 300 ms, so a
   * fast result can hide it before it is seen.
   */
  private void showLoading() {
    showProgressDialog();
    binding.dividerView.setVisibility(View.VISIBLE);
    binding.dividerView.findViewById(R.id.loading_layer).setAlpha(0.0f);
    binding.dividerView.findViewById(R.id.loading_layer).animate().setStartDelay(100).alpha(1.0f).setDuration(300).setInterpolator(new AccelerateInterpolator()).start();
  }

  private void openEmailLogin() {
    // CLEAR_TOP reuses an existing instance of the target screen in the task and clears the
    // screens above it, instead of stacking another copy.
    startActivity(new Intent(this, (signUpMode) ? LoginSignupActivity.class : LoginEmailActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
  }

  /**
   * Requests public_profile and email, shows loading, and registers the callback that continues in
   * requestFacebookProfile; that callback only fires because onActivityResult forwards results to
   * callbackManager.
   */
  private void loginWithFacebook() {
    // Set the permissions to read information about the user
    List<String> permissionNeeds = new ArrayList<>();
    permissionNeeds.add("public_profile");
    permissionNeeds.add("email");
    // Login with Facebook
    LoginManager.getInstance().logInWithReadPermissions(this, permissionNeeds);
    // Start to load
    showLoading();
    // Show the loading and fetch the results
    LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
      @Override
      public void onSuccess(@NonNull LoginResult loginResult) {
        // Logged as soon as the SDK login succeeds, before the Graph request and the app's own
        // sign-in run.
        AnalyticsTracker.getInstance().logMappedEvent((signUpMode) ? "DoneSignupViaFacebook" : "DoneLoginViaFacebook");
        requestFacebookProfile(loginResult);
      }

      @Override
      public void onCancel() { // Canceled by the user
        // A cancelled login only removes the loading state; no error dialog is shown.
        hideLoading();
        AppLogger.debug(SubscriptionSyncManager.TAG, "Facebook Login Request Canceled ");
      }

      @Override
      public void onError(@NonNull FacebookException exception) {
        AppLogger.debug(SubscriptionSyncManager.TAG, "Facebook Login Request Error: " + exception);
        AnalyticsTracker.getInstance().logMappedEvent((signUpMode) ? "FailedSignupViaFacebook" : "FailedLoginViaFacebook");
        FirebaseCrashlytics.getInstance().recordException(exception);
        showFacebookLoginError();
      }
    });
  }

  /**
   * Opens the explicit Sign in with Google sheet and sends a successful credential to
   * onCredentialResult. When the shared CredentialManager is null, nothing happens and no loading
   * is shown.
   */
  private void loginWithGoogle() {
    // Sign in with Google option using the web client id
    GetSignInWithGoogleOption googleIdOption = new GetSignInWithGoogleOption.Builder(getString(R.string.default_web_client_id)).build();
    // Identify and create instance of GetCredentialRequest
    GetCredentialRequest request = new GetCredentialRequest.Builder().addCredentialOption(googleIdOption).build();
    // Get CredentialManager instance
    CredentialManager authClient = GoogleSignInManager.getInstance().getAuthClient();
    // Check if the object is valid
    if(authClient != null) {
      try {
        // launch the get credential
        authClient.getCredentialAsync(this, request, null, ContextCompat.getMainExecutor(this), new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
          @Override
          public void onResult(GetCredentialResponse result) {
            AnalyticsTracker.getInstance().logMappedEvent((signUpMode) ? "DoneSignupViaGoogle" : "DoneLoginViaGoogle");
            onCredentialResult(result.getCredential());
          }

          @Override
          public void onError(@NonNull GetCredentialException exception) {
            AnalyticsTracker.getInstance().logMappedEvent((signUpMode) ? "FailedSignupViaGoogle" : "FailedLoginViaGoogle");
            FirebaseCrashlytics.getInstance().recordException(exception);
            showGoogleLoginError();
          }
        });
      }
      catch (Exception exception) {
        FirebaseCrashlytics.getInstance().recordException(exception);
        showGoogleLoginError();
      }
    }
  }

  /**
   * Turns the two consent phrases inside the title into blue clickable spans that open the terms
   * and privacy pages in WebActivity. Both phrases must appear in the title, because indexOf
   * returns -1 otherwise and the span start would be negative.
   */
  private void setupConsentLinks() {
    final String fullTitle = binding.titleText.getText().toString();

    SpannableStringBuilder stringBuilder = new SpannableStringBuilder(fullTitle);
    String title1 = getString(R.string.consent_title1);
    String title2 = getString(R.string.consent_title2);

    // Only the first occurrence of each phrase becomes a link.
    int t1IndStart = fullTitle.indexOf(title1);
    int t1IndEnd   = title1.length() + t1IndStart;
    int t2IndStart = fullTitle.indexOf(title2);
    int t2IndEnd   = title2.length() + t2IndStart;

    // Without LinkMovementMethod the clickable spans would not receive taps.
    binding.titleText.setMovementMethod(LinkMovementMethod.getInstance());

    stringBuilder.setSpan(new SpanUtils.ColorClickableSpan(getResources().getColor(R.color.colorBlueText)) {
      @Override
      public void onClick(@NonNull View widget) {
        startActivity(new Intent(LoginActivity.this, WebActivity.class).putExtra("url", WebUrls.buildTermsUrl()));
      }
    }, t1IndStart, t1IndEnd, 0);

    stringBuilder.setSpan(new SpanUtils.ColorClickableSpan(getResources().getColor(R.color.colorBlueText)) {
      @Override
      public void onClick(@NonNull View widget) {
        startActivity(new Intent(LoginActivity.this, WebActivity.class).putExtra("url", WebUrls.buildPrivacyUrl()));
      }
    }, t2IndStart, t2IndEnd, 0);

    binding.titleText.setText(stringBuilder);
  }

  /**
   * Prompt offering only Google accounts the user already authorized, plus saved passwords, with
   * auto-select off. Errors, including the case where no credential matches, are only recorded, so
   * the screen stays as it was.
   */
  public void signInWithGoogleOneTap() {
    GetGoogleIdOption beo1 = new GetGoogleIdOption.Builder()
      .setFilterByAuthorizedAccounts(true).setServerClientId(getString(R.string.default_web_client_id))
      .setAutoSelectEnabled(false).build();
    GetPasswordOption beo2 = new GetPasswordOption();
    GetCredentialRequest request = new GetCredentialRequest.Builder().addCredentialOption(beo1).addCredentialOption(beo2).build();
    CredentialManager authClient = GoogleSignInManager.getInstance().getAuthClient();
    if(authClient != null) {
      authClient.getCredentialAsync(this, request, null, ContextCompat.getMainExecutor(this), new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
        @Override
        public void onResult(GetCredentialResponse result) {
          onCredentialResult(result.getCredential());
        }

        @Override
        public void onError(@NonNull GetCredentialException exception) {
          FirebaseCrashlytics.getInstance().recordException(exception);
        }
      });
    }
  }

  /**
   * Lets the base class hide its own progress and also removes this screen's overlay, so both
   * indicators close together.
   */
  @Override
  public void hideProgress() {
    super.hideProgress();
    hideLoading();
  }

  /**
   * The Facebook SDK delivers its login result here; forwarding it to callbackManager triggers the
   * callback registered in loginWithFacebook.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    // Handle the data from the login
    callbackManager.onActivityResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Order matters: binding and callbackManager must exist before setupViews wires the buttons, and
   * setupViews sets signUpMode before the one-tap check below.
   */
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Use data-binding to inflate the layout
    binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
    // Setup the activity
    ActivityUtils.setupActivity(this);
    // Create the callbacks from Facebook
    callbackManager = CallbackManager.Factory.create();
    // Prepare the views and their callbacks
    setupViews();
    // Try the Google sign-in prompt when not in sign-up mode and no account is logged in
    if(!signUpMode && !UserManager.getInstance().isLoggedInAccount())
      signInWithGoogleOneTap();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    AppLogger.debug(SubscriptionSyncManager.TAG, "<========= -_- ==========> Login Activity Destroyed <========= -_- ==========>");
  }
}
