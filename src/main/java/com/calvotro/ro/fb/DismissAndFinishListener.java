/*
 * OK button of the success dialog: closes it, then finishes the Facebook activity reached through
 * the owning runnable, ending the unlock flow.
 */
package com.calvotro.ro.fb;

import android.content.DialogInterface;

class DismissAndFinishListener implements android.content.DialogInterface.OnClickListener {
  final ShowSuccessRunnable owner;

  DismissAndFinishListener(final ShowSuccessRunnable owner) {
    this.owner = owner;
  }

  public void onClick(final DialogInterface dialogInterface,
                      final int which) {
      dialogInterface.dismiss();
      owner.activity.finish();
    }
}
