package com.facebook.android;

/**
 * Stand-in for the social SDK's sign-in dialog error. The stand-in shows no dialog, so nothing
 * raises it; it exists for DialogListener.onError.
 */
public class DialogError extends Throwable {
  public DialogError(final String message) {
    super(message);
  }
}
