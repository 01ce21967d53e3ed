/*
 * OK button of the unlock prompt: closes the dialog and starts FacebookActivity from the calling
 * activity, which begins sign-in as soon as it is created.
 */
package com.calvotro.ro.fb;

import android.content.DialogInterface;
import android.content.Intent;

import com.calvotro.ro.activity.BaseActivity;

final class StartFacebookListener implements android.content.DialogInterface.OnClickListener {
  final BaseActivity activity;

  StartFacebookListener(final BaseActivity activity) {
    this.activity = activity;
  }

  public void onClick(final DialogInterface dialogInterface,
                      final int which) {
    dialogInterface.dismiss();
    Intent i = new Intent(activity, FacebookActivity.class);
    activity.startActivity(i);
  }
}
