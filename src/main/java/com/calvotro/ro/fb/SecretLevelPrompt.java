/*
 * Asks the user to confirm a Facebook wall post before unlocking the secret level; OK launches
 * FacebookActivity, while Cancel just closes the dialog.
 */
package com.calvotro.ro.fb;

import android.app.AlertDialog;

import com.calvotro.ro.R;
import com.calvotro.ro.activity.BaseActivity;

public final class SecretLevelPrompt {
  public static final void showConfirmDialog(final BaseActivity activity) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle("Unlock Secret Level!");
    builder.setIcon(R.drawable.icon);
    builder.setMessage("This will write a small message on your Facebook wall " +
                       "which says:\n\n\"I just unlocked a secret level on Ozzy's Odyssey\"" +
                       "\n\nClick OK to do this, or Cancel to chicken out!");
    // Cancelable, so backing out posts nothing, same as Cancel.
    builder.setCancelable(true);
    builder.setPositiveButton("OK", new StartFacebookListener(activity));
    builder.setNegativeButton("Cancel", new DismissListener());
    builder.create().show();
  }
}
