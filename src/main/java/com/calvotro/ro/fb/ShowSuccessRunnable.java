/*
 * Runs on the UI thread after a successful post: records the unlock, then shows a dialog whose OK
 * closes the Facebook activity.
 */
package com.calvotro.ro.fb;

import android.app.AlertDialog;
import android.widget.Toast;

import com.calvotro.ro.R;
import com.calvotro.ro.level.LevelManager;

class ShowSuccessRunnable implements Runnable {
  final FacebookActivity activity;

  ShowSuccessRunnable(final FacebookActivity activity) {
    this.activity = activity;
  }

  public void run() {
    // Written before any UI, so the unlock persists even if the dialog cannot be shown and the
    // toast fallback is used.
    LevelManager.createProgressMarker(activity);
    try {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setTitle("Secret Level Unlocked!");
      builder.setIcon(R.drawable.facebook32);
      builder.setMessage("Success!  You have unlocked the secret level :)");
      builder.setCancelable(false);
      builder.setPositiveButton("OK", new DismissAndFinishListener(this));
      builder.create().show();
    }
    catch (Exception e) {
      Toast.makeText(activity, "Secret Level Unlocked!", Toast.LENGTH_LONG).show();
    }
  }
}
