/*
 * Posted to the UI thread for sign-in errors: logs the message, then shows the activity's failure
 * dialog.
 */
package com.calvotro.ro.fb;

import com.calvotro.ro.log.Logger;

class ShowErrorRunnable implements Runnable {
  final FacebookActivity activity;
  final String message;

  ShowErrorRunnable(final FacebookActivity activity, final String message) {
    this.activity = activity;
    this.message = message;
  }
  public void run() {
    Logger.error(getClass(), message);
    activity.showFailureDialog(message);
  }
}
