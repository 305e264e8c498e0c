package com.alrilin.android.views.activities.auth;

import com.alrilin.android.AuthApplication;
import com.alrilin.android.models.User;

import callbacks.AuthCallback;

class FacebookLoginCallback implements AuthCallback {
  final LoginActivity activity;
  // Params
  final String name;
  final String email;
  final String imageUrl;

  /**
   * @param activity is the LoginActivity instance.
   * @param name is the User's name.
   * @param email is the User's email.
   * @param imageUrl is the User's profile picture.*/
  FacebookLoginCallback(LoginActivity activity, String name, String email, String imageUrl) {
    this.name     = name;
    this.email    = email;
    this.imageUrl = imageUrl;
    // LoginActivity
    this.activity = activity;
  }

  @Override
  public void onFailure() {
    activity.showNoInternetError();
  }

  @Override
  public void onSuccess(User user) {
    if(user.getStatus().equals("1")) {
      user.setFullName(name);
      user.setEmail(email);
      user.setImageUrl(imageUrl);
      // Save the user session
      ((AuthApplication) activity.getApplication()).saveUserSession(user, "facebook");
      // Fetch the user's profile
      activity.fetchAccountRemoteProfile();
    }
    else {
      activity.showLoginError(user.getMessage());
    }
  }
}
