package com.calvotro.ro.fb;

import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

/**
 * Turns library dialog results into ListenerRegistry broadcasts. A user cancel is reported as an
 * error.
 */
final class AuthDialogListener implements DialogListener {
  final FacebookActivity activity;

  AuthDialogListener(final FacebookActivity activity) {
    this.activity = activity;
  }

  /**
   * Called when the dialog has completed successfully
   *
   * @param values Key-value string pairs extracted from the response.
   */
  public void onComplete(final Bundle values) {
    ListenerRegistry.notifyLoginSuccess();    
  }

  /**
   * Called when the Facebook returns an error.
   *
   * @param  e The error
   */
  public void onFacebookError(FacebookError e) {
    ListenerRegistry.notifyLoginError(e.getMessage());
  }

  /**
   * Called when the dialog encounters an error.
   *
   * @param  e The error
   */
  public void onError(DialogError e) {
    ListenerRegistry.notifyLoginError(e.getMessage());
  }

  /** Called when the dialog is canceled by the user. */
  public void onCancel() {
    // A cancel therefore reaches onLoginError, which shows the failure dialog with Try again.
    ListenerRegistry.notifyLoginError("Action Canceled");
  }
}
