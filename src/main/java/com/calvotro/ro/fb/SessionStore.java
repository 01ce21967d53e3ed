package com.calvotro.ro.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.android.Facebook;

/**
 * Keeps the social session, its access token and expiry, in SharedPreferences, so that a later
 * visit can reuse the sign-in.
 */
final class SessionStore {
  private static final String PREFS = "facebook-session";
  private static final String TOKEN = "access_token";
  private static final String EXPIRES = "expires_in";

  static void save(final Facebook session, final Context context) {
    SharedPreferences.Editor editor =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
    editor.putString(TOKEN, session.getAccessToken());
    editor.putLong(EXPIRES, session.getAccessExpires());
    editor.commit();
  }

  static void restore(final Facebook session, final Context context) {
    SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    session.setAccessToken(prefs.getString(TOKEN, null));
    session.setAccessExpires(prefs.getLong(EXPIRES, 0));
  }
}
