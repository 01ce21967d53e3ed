package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

/**
 * Stand-in for the social SDK's session class; sign-in is not rebuilt. authorize signs in at once,
 * with no network, account or dialog: it sets a made-up local access token on this object and
 * hands it to the listener's onComplete. Only failNextCall, set by a test, makes a call fail.
 */
public class Facebook {
  /** Set only by a test: the next authorize or AsyncFacebookRunner.request fails, once. */
  public static volatile boolean failNextCall;

  /** How long a local token stays valid, in milliseconds. */
  private static final long TOKEN_LIFETIME = 60L * 60L * 1000L;

  private String accessToken;
  private long accessExpires;

  /** The app id names the app to the real service; the stand-in has no use for it. */
  public Facebook(final String appId) {
  }

  /** Signs in at once; the permissions are granted as asked. */
  public void authorize(final Activity activity, final String[] permissions,
                        final DialogListener listener) {
    if (takeFailure()) {
      listener.onFacebookError(new FacebookError("Sign-in failed"));
      return;
    }
    setAccessToken("local-" + UUID.randomUUID());
    setAccessExpires(System.currentTimeMillis() + TOKEN_LIFETIME);
    Bundle values = new Bundle();
    values.putString("access_token", accessToken);
    values.putString("expires_in", String.valueOf(TOKEN_LIFETIME / 1000L));
    listener.onComplete(values);
  }

  /** Sign-in has already finished inside authorize, so no activity result is left to read. */
  public void authorizeCallback(final int requestCode, final int resultCode, final Intent data) {
  }

  public String getAccessToken() {
    return accessToken;
  }

  public void setAccessToken(final String token) {
    accessToken = token;
  }

  /** Expiry time in milliseconds since the epoch; 0 means the token never expires. */
  public long getAccessExpires() {
    return accessExpires;
  }

  public void setAccessExpires(final long time) {
    accessExpires = time;
  }

  public boolean isSessionValid() {
    return accessToken != null
        && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
  }

  /** Reads and clears failNextCall. */
  static synchronized boolean takeFailure() {
    boolean fail = failNextCall;
    failNextCall = false;
    return fail;
  }

  /** Result of authorize. */
  public interface DialogListener {
    void onComplete(Bundle values);
    void onFacebookError(FacebookError e);
    void onError(DialogError e);
    void onCancel();
  }
}
