/*
 * Signs the user in to Facebook and then posts an unlock message to their feed. onCreate restores
 * any saved session, registers with ListenerRegistry and starts authorization;
 * AuthDialogListener's outcome comes back through the registry to onLoginSuccess or onLoginError.
 * Success saves the session and sends an asynchronous POST whose PublishRequestListener reports
 * back; errors and success are shown through runnables posted to the UI thread, and the failure
 * dialog's buttons either call authorize again or finish the activity.
 */
package com.calvotro.ro.fb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.calvotro.ro.R;
import com.calvotro.ro.log.Logger;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;

public class FacebookActivity extends Activity implements FacebookCallback {
  private Facebook facebook;
  private AsyncFacebookRunner asyncRunner;

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.facebook);
    facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
    asyncRunner = new AsyncFacebookRunner(facebook);

    SessionStore.restore(facebook, this);
    // Registered before authorize so the outcome of the sign-in started there reaches this
    // activity.
    ListenerRegistry.addListener(this);
    authorize();
  }

  @Override
  protected void onDestroy() {
    // A finished activity hears no more sign-in results.
    ListenerRegistry.removeListener(this);
    super.onDestroy();
  }

  final void authorize() {
    facebook.authorize(this, new String[]{"publish_stream"},
                       new AuthDialogListener(this));
  }

  @Override
  public void onLoginSuccess() {
    SessionStore.save(facebook, this);
    Bundle params = new Bundle();
    params.putString("name", "Ozzy's Odyssey");
    params.putString("message", "I Just unlocked a secret level in Ozzy's Odyssey!");
    params.putString("link", "http://market.android.com/details?id=" + getPackageName());

    // Runs off the UI thread; its listener posts UI work back through reportError or
    // showSuccessDialog.
    asyncRunner.request("me/feed", params, "POST", 
                        new PublishRequestListener(this),
                        null);
  }

  void reportError(Throwable error) {
    runOnUiThread(new ShowThrowableRunnable(this, error));
  }

  private void showErrorMessage(final String message) {
    runOnUiThread(new ShowErrorRunnable(this, message));
  }

  final void showFailureDialog(final String message) {
    Logger.error(getClass(), "Facebook error: " + message);
    try {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle("Oops!");
      builder.setIcon(R.drawable.icon);
      builder.setMessage("Oops!\nSomething went wrong...");
      // Not cancelable, so the user must choose between retrying sign-in and leaving.
      builder.setCancelable(false);
      builder.setPositiveButton("Try again", new RetryListener(this));
      builder.setNegativeButton("Cancel", new FinishActivityListener(this));
      builder.create().show();
    }
    catch (Exception e) {
      Logger.errorWithThrowable(getClass(), "Facebook failure", e);
    }
  }

  final void showSuccessDialog() {
    runOnUiThread(new ShowSuccessRunnable(this));
  }

  @Override
  public void onLoginError(String message) {
    showErrorMessage(message);
  }

  @Override public void onActivityResult(final int requestCode,
                                         final int resultCode,
                                         final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Passes the result of a sign-in activity started by authorize back to the Facebook client so
    // the flow can complete.
    facebook.authorizeCallback(requestCode, resultCode, data);
  }
}
