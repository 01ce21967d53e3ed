/*
 * Runs the licence check through LicenceManager's checker and records which listener callback
 * fires. It then checks the full-game test, which turns true only once a package with
 * FULL_PACKAGE's name is installed. Installing that package leaves the licence itself unverified.
 */
package com.calvotro.ro.l;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.calvotro.ro.Program;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The licence check refuses through the licence-server stand-in, and only an installed full
 * version counts as the full game.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenceManagerTest {

	@Test
	public void checkRefusesAndOnlyTheInstalledFullVersionIsFull() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Every callback appends here, so the list shows both which answer arrived and how many.
		List<String> answers = new ArrayList<>();
		LicenceManager.getChecker(context).check(context, new LicenceListener() {
			@Override
			public void onSuccess() {
				answers.add("licensed");
			}

			@Override
			public void onRejected() {
				answers.add("rejected");
			}

			@Override
			public void onError(String message) {
				answers.add(message);
			}
		});
		// until polls for up to 5000 for the first answer; the equality that follows also fails if
		// a second callback has arrived by then.
		assertTrue(Program.until(() -> !answers.isEmpty(), 5000));
		assertEquals(List.of("rejected"), answers);
		// After the refusal, the checker reports the game as neither licensed nor verified.
		assertFalse(LicenceManager.getChecker(context).isLicensed(context));
		assertFalse(LicenceManager.getChecker(context).isVerified(context));

		assertFalse(LicenceManager.hasFullAssets(context));
		PackageInfo full = new PackageInfo();
		full.packageName = LicenceManager.FULL_PACKAGE;
		shadowOf(context.getPackageManager()).installPackage(full);
		assertTrue(LicenceManager.hasFullAssets(context));
		// The installed full package does not make the licence check pass.
		assertFalse(LicenceManager.getChecker(context).isLicensed(context));
	}
}
