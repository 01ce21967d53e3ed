/*
 * Starts a thread that throws with nothing to catch it. Then it polls the report server's list for
 * a report carrying the exception's message and checks that report's summary and game version
 * line.
 */
package com.calvotro.ro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvotro.ro.report.server.ReportServer;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * An exception that no code catches, after the splash has run twice, reaches the report server
 * once, through the handler the splash installs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CrashReportTest {

	@Test
	public void uncaughtExceptionReachesTheReportServer() throws Exception {
		Program.menu();
		Program.launch();
		Thread crash = new Thread(() -> {
			throw new IllegalStateException("lift cable snapped");
		}, "Crasher");
		crash.start();
		// Joining first means the exception has been thrown before the wait for the report begins.
		crash.join();
		Program.until(() -> !crashes().isEmpty(), 5000);
		// The short extra wait lets a second copy of the report arrive if one would, so the count
		// of 1 shows it is sent once.
		Thread.sleep(200);
		List<ReportServer.Received> crashes = crashes();
		assertEquals(1, crashes.size());
		assertTrue(crashes.get(0).summary.startsWith("Crash: java.lang.IllegalStateException: lift cable snapped"));
		assertTrue(crashes.get(0).text.contains("Game Version: 1.0\n"));
	}

	private static List<ReportServer.Received> crashes() {
		return Program.reports.reports().stream().filter(r -> r.text.contains("lift cable snapped")).collect(Collectors.toList());
	}
}
