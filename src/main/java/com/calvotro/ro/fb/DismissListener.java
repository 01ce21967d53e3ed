/*
 * Closes the dialog and nothing else; used as the unlock prompt's Cancel button.
 */
package com.calvotro.ro.fb;

import android.content.DialogInterface;

final class DismissListener implements android.content.DialogInterface.OnClickListener {
  public void onClick(final DialogInterface dialogInterface,
                      final int which) {
    dialogInterface.dismiss();
  }
}
