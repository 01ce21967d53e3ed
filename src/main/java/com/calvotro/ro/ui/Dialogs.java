/*
 * Builds the game's alert dialogs for a given activity, each with an icon, title, message and
 * buttons wired to listener objects. createDialogs makes six dialogs up front and keeps them in
 * static fields so other code can show them later. Those fields stay null until createDialogs
 * runs, and each later call replaces them. dismissDialogs reads three of those fields, so it needs
 * createDialogs to have run first. The show methods instead build a new dialog on every call and
 * show it at once, keeping no reference.
 */
package com.calvotro.ro.ui;

import android.app.AlertDialog;

import com.calvotro.ro.R;
import com.calvotro.ro.activity.BaseActivity;

public class Dialogs {

    /**
     * Shared by every caller, and each dialog is built on the activity given to the latest
     * createDialogs call.
     */
    public static AlertDialog moreLevelsDialog;
    public static AlertDialog quitDialog;
    public static AlertDialog restartDialog;
    public static AlertDialog levelInfoDialog;
    public static AlertDialog licenceOkDialog;
    public static AlertDialog licenceFailedDialog;

    /**
     * Must run before any stored dialog is shown or dismissed, because every call builds new
     * dialogs and overwrites the stored ones.
     */
    public static void createDialogs(BaseActivity activity) {

        // restart dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Restart Level");
        builder.setIcon(R.drawable.icon);
        builder.setMessage("Restart this level?");
        // Not cancelable, so the back key does nothing and the player must answer Yes or No.
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new GameResetListener());
        builder.setNegativeButton("No", new DialogDismissListener());

        restartDialog = builder.create();

        // quit dialog
        AlertDialog.Builder quitDialogBuilder = new AlertDialog.Builder(activity);
        quitDialogBuilder.setTitle("Game Paused");
        quitDialogBuilder.setIcon(R.drawable.icon);
        quitDialogBuilder.setMessage("Do you want to quit?");
        // Cancelable, unlike the restart dialog, and a cancel reaches none of the three button
        // listeners, only the cancel listener set below.
        quitDialogBuilder.setCancelable(true);
        quitDialogBuilder.setPositiveButton("Quit", new QuitOnClickListener(activity));
        quitDialogBuilder.setNeutralButton("Restart", new DismissGameResetListener());
        quitDialogBuilder.setNegativeButton("Resume", new DismissAndResetListener());

        quitDialog = quitDialogBuilder.create();
        // Handles back-key cancels, which bypass all three buttons, and gets the same activity as
        // the Quit button.
        quitDialog.setOnCancelListener(new CancelFinishListener(activity));

        // "want more levels" dialog

        AlertDialog.Builder moreLevelsDialogBuilder = new AlertDialog.Builder(activity);
        // Title and message are read from string resources at build time, unlike the inline text
        // in the other dialogs.
        moreLevelsDialogBuilder.setTitle(activity.getString(R.string.trial_dialog_title));
        moreLevelsDialogBuilder.setIcon(R.drawable.icon);
        moreLevelsDialogBuilder.setMessage(activity.getString(R.string.trial_dialog_msg));
        moreLevelsDialogBuilder.setCancelable(true);
        moreLevelsDialogBuilder.setPositiveButton("I Want More Levels!!", new MoreLevelsListener(activity));
        moreLevelsDialogBuilder.setNegativeButton("Meh... No Thanks", new QuitListener(activity));

        moreLevelsDialog = moreLevelsDialogBuilder.create();
        // A cancel goes to its own listener, separate from the No Thanks button, though both are
        // given the activity.
        moreLevelsDialog.setOnCancelListener(new CancelQuitListener(activity));

        // level info dialog

        AlertDialog.Builder levelInfoDialogBuilder = new AlertDialog.Builder(activity);
        levelInfoDialogBuilder.setTitle(activity.getString(R.string.full_dialog_title));
        levelInfoDialogBuilder.setIcon(R.drawable.icon);
        levelInfoDialogBuilder.setMessage(activity.getString(R.string.full_dialog_msg));
        // Not cancelable, so OK is the only way to close it.
        levelInfoDialogBuilder.setCancelable(false);
        levelInfoDialogBuilder.setPositiveButton("OK", new FinishActivityListener(activity));
        levelInfoDialog = levelInfoDialogBuilder.create();

        // incompatible device dialog

        AlertDialog.Builder incompatDialogBuilder = new AlertDialog.Builder(activity);
        incompatDialogBuilder.setTitle("Incompatible Device");
        incompatDialogBuilder.setIcon(R.drawable.icon);
        incompatDialogBuilder.setMessage("There are some known problems with running this game on your device!\nWe are working hard to fix these issues, and they should be resolved soon.");
        incompatDialogBuilder.setCancelable(true);
        incompatDialogBuilder.setPositiveButton("OK", new DialogNoopListener());

        // licence OK dialog

        AlertDialog.Builder licenceOKDialogBuilder = new AlertDialog.Builder(activity);
        licenceOKDialogBuilder.setTitle("Thank you");
        licenceOKDialogBuilder.setIcon(R.drawable.icon);
        licenceOKDialogBuilder.setMessage("Your licence was successfully verified.\nThank you for your purchase, and enjoy!");
        licenceOKDialogBuilder.setCancelable(true);
        licenceOKDialogBuilder.setPositiveButton("OK", new DialogCloseListener());
        licenceOkDialog = licenceOKDialogBuilder.create();

        // licence failed dialog

        AlertDialog.Builder licenceFailedDialogBuilder = new AlertDialog.Builder(activity);
        licenceFailedDialogBuilder.setTitle("Licence Check Failed");
        licenceFailedDialogBuilder.setIcon(R.drawable.icon);
        licenceFailedDialogBuilder.setMessage("We were unable to verify your purchase.  Please ensure you have an active Internet connection.\nYou will only have access to trial levels.  Sorry!");
        licenceFailedDialogBuilder.setCancelable(true);
        // Play Trial gets no activity reference, while Retry is handed the activity.
        licenceFailedDialogBuilder.setNegativeButton("Play Trial", new PlayTrialListener());
        licenceFailedDialogBuilder.setPositiveButton("Retry", new ReloadActivityListener(activity));
        licenceFailedDialog = licenceFailedDialogBuilder.create();
    }

    /**
     * Closes only the quit, restart and more-levels dialogs and leaves the level info and licence
     * dialogs up. Checking isShowing first skips dialogs that are already closed. Throws a
     * NullPointerException if createDialogs has not run.
     */
    public final static void dismissDialogs() {
        if (quitDialog.isShowing()) {
            quitDialog.dismiss();
        }

        if (restartDialog.isShowing()) {
            restartDialog.dismiss();
        }

        if (moreLevelsDialog.isShowing()) {
            moreLevelsDialog.dismiss();
        }
    }

    /**
     * Builds a fresh dialog each time and keeps no reference, so dismissDialogs cannot close it,
     * and only its OK button or a cancel does.
     */
    public final static void showIncompatibleDevice(BaseActivity activity) {
        // incompatible device dialog
        AlertDialog.Builder incompatDialogBuilder = new AlertDialog.Builder(activity);
        incompatDialogBuilder.setTitle("Incompatible Device");
        incompatDialogBuilder.setIcon(R.drawable.icon);
        incompatDialogBuilder.setMessage("There are some known problems with running this game on your device!\nWe are working hard to fix these issues, and they should be resolved soon.");
        incompatDialogBuilder.setCancelable(true);
        incompatDialogBuilder.setPositiveButton("OK", new DialogDismissListener());

        incompatDialogBuilder.create().show();
    }

    /**
     * The same callback goes to both button listeners. A back-key cancel fires neither, because no
     * cancel listener is set, so the callback gets no call from this dialog then.
     */
    public final static void showKeyboardPrompt(BaseActivity activity, final DialogCallback callback) {
        // hardware keyboard dialog
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("Hardware Keyboard Detected");
        dialogBuilder.setIcon(R.drawable.icon);
        dialogBuilder.setMessage("A hardware keyboard has been detected on your device.\nFor best game experience we recommend using hardware keyboard controls.\nWould you like to configure these controls now?");
        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton("Yes", new DialogPositiveListener(callback));
        dialogBuilder.setNegativeButton("No", new DialogNegativeListener(callback));

        dialogBuilder.create().show();
    }

    /**
     * Builds and shows a new, unstored dialog. Yes Please! hands the activity to its listener,
     * while No gets none.
     */
    public final static void showFeedback(BaseActivity activity) {
        AlertDialog.Builder feedbackDialogBuilder = new AlertDialog.Builder(activity);
        feedbackDialogBuilder.setTitle("Feedback");
        feedbackDialogBuilder.setIcon(R.drawable.icon);
        feedbackDialogBuilder.setMessage("Visit our website to provide feedback or ask us a question!\n\nwww.gamestudio.example\n\nWould you like to go there now?");
        feedbackDialogBuilder.setCancelable(true);
        feedbackDialogBuilder.setNegativeButton("No", new DialogHideListener());
        feedbackDialogBuilder.setPositiveButton("Yes Please!", new OpenWebsiteListener(activity));

        feedbackDialogBuilder.create().show();
    }
}
