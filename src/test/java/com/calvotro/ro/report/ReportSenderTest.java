/*
 * Starts a ReportSender and submits three reports, each with a callback that queues "summary sent"
 * or "summary failed". The first goes to the configured report server, which must decode its
 * summary, key and text. The second goes to a port nothing listens on and must fail. The third
 * goes back to the server once the URL is restored. The server must finally hold two reports, so
 * the failure added none of its own.
 */
package com.calvotro.ro.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvotro.ro.Program;
import com.calvotro.ro.report.server.ReportServer;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The sender posts a report to the report server, which decodes its fields; with the server down
 * it calls onFailed, and the failure sends no report of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportSenderTest {

	@Test
	public void reportReachesTheServerAndAFailedSendIsNotReported() throws Exception {
		Program.setUp();
		// Keeps the configured URL so it can be restored after the failing send.
		String up = System.getProperty("ro.report.url");
		LinkedBlockingQueue<String> outcomes = new LinkedBlockingQueue<>();
		ReportSender sender = new ReportSender();
		sender.start();

		sender.submit(report("Lift", outcomes));
		// poll returns null after 5 seconds with no outcome, which fails the check.
		assertEquals("Lift sent", outcomes.poll(5, TimeUnit.SECONDS));
		List<ReportServer.Received> received = Program.reports.reports();
		assertEquals(1, received.size());
		assertEquals("Lift", received.get(0).summary);
		assertEquals("YOUR_REPORT_KEY", received.get(0).key);
		// The text begins with the sender, a blank line, the body, a blank line and then the game
		// version.
		assertTrue(received.get(0).text.startsWith("From: player@mailbox.example\n\nThe lift sticks.\n\nGame Version: 1.0\n"));

		int down;
		// Binds a free port and closes it at once, so connections to it are refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			down = socket.getLocalPort();
		}
		System.setProperty("ro.report.url", "http://127.0.0.1:" + down + "/submit");
		// The sender reads the URL property again for this send, which is why the changed property
		// takes effect.
		sender.submit(report("Door", outcomes));
		assertEquals("Door failed", outcomes.poll(5, TimeUnit.SECONDS));
		System.setProperty("ro.report.url", up);
		sender.submit(report("Gate", outcomes));
		assertEquals("Gate sent", outcomes.poll(5, TimeUnit.SECONDS));
		// Only "Lift" and "Gate" arrived; the failed "Door" send produced no report.
		assertEquals(2, Program.reports.reports().size());
		sender.shutdown();
	}

	private static Report report(String summary, LinkedBlockingQueue<String> outcomes) {
		Report report = new Report();
		report.setSummary(summary);
		report.setFrom("player@mailbox.example");
		report.setBody("The lift sticks.");
		report.setGameVersion("1.0");
		report.setCallback(new ReportCallback() {
			@Override
			public void onSent() {
				outcomes.add(summary + " sent");
			}

			@Override
			public void onFailed() {
				outcomes.add(summary + " failed");
			}
		});
		return report;
	}
}
