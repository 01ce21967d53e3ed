/*
 * Reaches the feedback form from the menu by clicking views and pressing the buttons of dialogs
 * found by their title. It then submits the form twice, without and with a topic, and reads the
 * result back from Program.reports.
 */
package com.calvotro.ro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.RadioButton;

import com.calvotro.ro.activity.FeedbackActivity;
import com.calvotro.ro.report.server.ReportServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Extras, Feedback, "Yes Please!": the form refuses a missing topic with the "Oops!" dialog and
 * sends a complete one to the report server, whose answer a toast tells once the form has gone;
 * Back then leaves the extras.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackTest {

	@Test
	public void feedbackIsSentOnlyWithATopicAndText() throws Exception {
		Activity menu = Program.menu();
		menu.findViewById(R.id.launchLevelSelect).performClick();
		Activity extras = Program.follow(0);
		extras.findViewById(R.id.extrasSpecial).performClick();
		Program.press(Program.dialog("Feedback"), AlertDialog.BUTTON_POSITIVE);
		Activity feedback = Program.follow(0);
		assertTrue(feedback instanceof FeedbackActivity);

		((EditText) feedback.findViewById(R.id.feedbackText)).setText("The lift sticks.");
		feedback.findViewById(R.id.feedbackSubmit).performClick();
		// Only the text is filled in, so submit shows the "Oops!" dialog; its neutral button
		// closes it and the form stays open.
		Program.press(Program.dialog("Oops!"), AlertDialog.BUTTON_NEUTRAL);
		assertFalse(feedback.isFinishing());

		((RadioButton) feedback.findViewById(R.id.feedbackTopicBug)).setChecked(true);
		Program.shot(feedback);
		feedback.findViewById(R.id.feedbackSubmit).performClick();
		// The "Sending" toast shows and the form finishes at once, before the server's answer is
		// awaited below.
		assertEquals("Sending Bug Report...", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
		Program.endFinished();
		// until waits up to 5000 ms for the "sent" toast and returns whether it came.
		assertTrue(Program.until(() -> ShadowToast.getTextOfLatestToast().startsWith("Bug Report sent."), 5000));
		assertEquals(1, Program.reports.reports().size());
		ReportServer.Received report = Program.reports.reports().get(0);
		assertEquals("Bug Report", report.summary);
		// The report text starts with the sender line, a blank line and then the typed text.
		assertTrue(report.text.startsWith("From: feedback@mailbox.example\n\nThe lift sticks.\n"));

		// Clicking the credits view on the extras screen is expected to finish that screen.
		extras.findViewById(R.id.extrasCredits).performClick();
		assertTrue(extras.isFinishing());
	}
}
