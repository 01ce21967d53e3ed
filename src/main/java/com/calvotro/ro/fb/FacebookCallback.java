/*
 * Receives sign-in outcomes broadcast by the listener registry: success, or an error message.
 */
package com.calvotro.ro.fb;

public interface FacebookCallback {
  void onLoginSuccess();
  void onLoginError(String message);
}
