/*
 * Try again button of the failure dialog: closes it and restarts Facebook authorization, whose
 * outcome again arrives through the listener registry.
 */
package com.calvotro.ro.fb;

import android.content.DialogInterface;

class RetryListener implements android.content.DialogInterface.OnClickListener {
  final FacebookActivity activity;

  RetryListener(final FacebookActivity activity) {
    this.activity = activity;
  }

  public void onClick(final DialogInterface dialogInterface,
                      final int which) {
    dialogInterface.dismiss();
    activity.authorize();
  }
}
