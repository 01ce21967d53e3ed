package com.facebook.android;

import android.os.Bundle;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Stand-in for the social SDK's background request runner. request sends nothing: on its own
 * thread it logs the request and answers onComplete with a new post id, or onFacebookError when
 * the Facebook object holds no valid session. Facebook.failNextCall, set by a test, makes the
 * next request end in onIOException.
 */
public class AsyncFacebookRunner {
  private static int lastPostId;

  private final Facebook facebook;

  public AsyncFacebookRunner(final Facebook facebook) {
    this.facebook = facebook;
  }

  public void request(final String graphPath, final Bundle params, final String httpMethod,
                      final RequestListener listener, final Object state) {
    final boolean fail = Facebook.takeFailure();
    new Thread("AsyncFacebookRunner") {
      @Override
      public void run() {
        Log.i("AsyncFacebookRunner", httpMethod + " " + graphPath + " " + params);
        if (fail) {
          listener.onIOException(new IOException("Request failed: " + graphPath), state);
        } else if (!facebook.isSessionValid()) {
          listener.onFacebookError(new FacebookError("No valid session"), state);
        } else {
          listener.onComplete("{\"id\":\"" + nextPostId() + "\"}", state);
        }
      }
    }.start();
  }

  private static synchronized int nextPostId() {
    return ++lastPostId;
  }

  /** Result of request, called on the request's thread. */
  public interface RequestListener {
    void onComplete(String response, Object state);
    void onIOException(IOException e, Object state);
    void onFileNotFoundException(FileNotFoundException e, Object state);
    void onMalformedURLException(MalformedURLException e, Object state);
    void onFacebookError(FacebookError e, Object state);
  }
}
