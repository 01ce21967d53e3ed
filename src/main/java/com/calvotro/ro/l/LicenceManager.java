package com.calvotro.ro.l;

import android.content.Context;
import android.content.pm.PackageManager;

import com.calvotro.check.CheckCallback;
import com.calvotro.check.CheckResult;
import com.calvotro.check.CheckSettings;
import com.calvotro.ro.activity.BaseActivity;
import com.calvotro.ro.ui.Dialogs;
import com.calvotro.task.CheckTask;

/**
 * Tells the full version from the trial, and checks the licence with the licence server. The
 * single instance is the checker: a licence counts only once a check in this process has
 * succeeded, and nothing else sets it.
 */
public final class LicenceManager {

	/** Package of the full version. The full game is told from the trial by it being installed. */
	public static final String FULL_PACKAGE = "com.calvotro.ro.full";

	private static final LicenceManager checker = new LicenceManager();

	/** Set only by a check that the licence server answered with a licence. */
	private volatile boolean licensed = false;

	private LicenceManager() {
	}

	public static boolean hasFullAssets(final Context context) {
		try {
			context.getPackageManager().getPackageInfo(FULL_PACKAGE, 0);
			return true;
		} catch (final PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static LicenceManager getChecker(final Context context) {
		return checker;
	}

	/** Whether a licence check has succeeded; isLicensed gives the same answer. */
	public boolean isVerified(final Context context) {
		return licensed;
	}

	public boolean isLicensed(final Context context) {
		return isVerified(context);
	}

	/**
	 * Asks the licence server about this package through a CheckTask. The listener hears the answer
	 * on the main thread: no licence is onRejected, no answer is onError.
	 */
	public void check(final Context context, final LicenceListener listener) {
		final CheckCallback answer = new CheckCallback() {
			@Override
			public void onEmpty() {
				listener.onRejected();
			}

			@Override
			public void onFailure() {
				listener.onError("No answer from the licence server");
			}

			@Override
			public void onLoaded(final CheckResult result) {
				licensed = true;
				listener.onSuccess();
			}
		};
		new CheckTask(context, answer, context.getPackageName(), new CheckSettings()).execute();
	}

	/**
	 * Checks the licence, then shows the licence OK dialog or the licence failed dialog that
	 * Dialogs.createDialogs built for the activity.
	 */
	public static void verify(final BaseActivity activity) {
		getChecker(activity).check(activity, new LicenceListener() {
			@Override
			public void onSuccess() {
				Dialogs.licenceOkDialog.show();
			}

			@Override
			public void onRejected() {
				Dialogs.licenceFailedDialog.show();
			}

			@Override
			public void onError(final String message) {
				Dialogs.licenceFailedDialog.show();
			}
		});
	}
}
