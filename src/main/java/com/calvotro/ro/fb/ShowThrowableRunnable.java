/*
 * Posted to the UI thread for failed feed requests: logs the throwable with its trace, then shows
 * the failure dialog, which only logs the message.
 */
package com.calvotro.ro.fb;

import com.calvotro.ro.log.Logger;

class ShowThrowableRunnable implements Runnable {
  final FacebookActivity activity;
  final Throwable error;

  ShowThrowableRunnable(final FacebookActivity activity, final Throwable error) {
    this.activity = activity;
    this.error = error;
  }

  public void run() {
    Logger.errorWithThrowable(getClass(), "Facebook error", error);
    activity.showFailureDialog(error.getMessage());
  }
}
