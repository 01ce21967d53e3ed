/*
 * Cancel button of the failure dialog: closes it, then finishes the Facebook activity so no retry
 * or post follows.
 */
package com.calvotro.ro.fb;

import android.content.DialogInterface;

class FinishActivityListener implements android.content.DialogInterface.OnClickListener {
  final FacebookActivity activity;

  FinishActivityListener(final FacebookActivity activity) {
    this.activity = activity;
  }

  public void onClick(final DialogInterface dialogInterface,
                      final int which) {
    dialogInterface.dismiss();
    activity.finish();
  }
}
