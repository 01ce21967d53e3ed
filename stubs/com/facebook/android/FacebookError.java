package com.facebook.android;

/**
 * Stand-in for the social SDK's error from the service; here only Facebook and AsyncFacebookRunner
 * raise it.
 */
public class FacebookError extends RuntimeException {
  public FacebookError(final String message) {
    super(message);
  }
}
