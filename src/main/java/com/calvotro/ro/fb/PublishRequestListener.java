/*
 * Receives the outcome of the feed post from the asynchronous runner: every failure kind goes to
 * reportError, and completion shows the success dialog; both hop to the UI thread inside the
 * activity.
 */
package com.calvotro.ro.fb;

import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

class PublishRequestListener implements RequestListener {
  final FacebookActivity activity;

  PublishRequestListener(final FacebookActivity activity) {
    this.activity = activity;
  }
  public void onMalformedURLException(MalformedURLException e, Object state) {
    activity.reportError(e);
  }

  public void onIOException(IOException e, Object state) {
    activity.reportError(e);
  }

  public void onFileNotFoundException(FileNotFoundException e, Object state) {
    activity.reportError(e);
  }

  public void onFacebookError(FacebookError e, Object state) {
    activity.reportError(e);
  }

  /**
   * The response text is not inspected; any completed request counts as success.
   */
  public void onComplete(String result, Object state) {
    activity.showSuccessDialog();
  }
}
