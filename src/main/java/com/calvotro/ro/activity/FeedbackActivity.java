/*
 * Collects a feedback topic, a description and a reply address, and hands them to ReportManager as
 * a Report. onSetup locks the screen to landscape, builds a prompt dialog for missing input, and
 * wires the cancel and submit buttons. submitFeedback reads the form. If a topic is checked and
 * both the description and the address hold non-blank text, it submits, shows a toast and finishes
 * with RESULT_OK. Otherwise it shows the prompt. Title music follows the activity's pause and
 * resume.
 */
package com.calvotro.ro.activity;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.calvotro.odyssey.core.template.AudioTrack;
import com.calvotro.ro.R;
import com.calvotro.ro.audio.AudioSystem;
import com.calvotro.ro.crash.CrashReporter;
import com.calvotro.ro.report.Report;
import com.calvotro.ro.report.ReportManager;
import com.calvotro.ro.report.ReportToastCallback;

public class FeedbackActivity extends BaseActivity
{
	/**
	 * Built once in onSetup, so submitFeedback must run only after setup has finished.
	 */
	public AlertDialog feedbackDialog;

	@Override
	protected void onSetup( final Bundle savedInstanceState )
	{
		setContentView( R.layout.feedback );

		setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );

		final AlertDialog.Builder builder = new AlertDialog.Builder( this );
		builder.setTitle( "Oops!" );
		builder.setMessage( "Please enter your email address and\nselect a topic and description" );
		builder.setCancelable( true );
		builder.setIcon( R.drawable.oh_teh_horror );
		builder.setNeutralButton( "OK", new FeedbackCancelListener( this ) );
		feedbackDialog = builder.create();

		final Button cancelButton = (Button) findViewById( R.id.feedbackCancel );
		final Button submitButton = (Button) findViewById( R.id.feedbackSubmit );

		cancelButton.setOnClickListener( new FeedbackFinishClickListener( this ) );
		submitButton.setOnClickListener( new FeedbackSubmitClickListener( this ) );
	}

	@Override
	protected void releaseResources()
	{

	}

	@Override
	public void handleMessage( final Message inputMessage )
	{
	}

	final void submitFeedback()
	{
		try
		{
			final RadioGroup radioGroup = (RadioGroup) findViewById( R.id.feedbackTopics );
			final EditText descriptionText = (EditText) findViewById( R.id.feedbackText );
			final EditText addressText = (EditText) findViewById( R.id.feedbackEmail );

			// RadioGroup returns -1 when no button is checked, so this branch needs a chosen
			// topic.
			if( radioGroup.getCheckedRadioButtonId() >= 0 )
			{
				final RadioButton selected = (RadioButton) findViewById( radioGroup.getCheckedRadioButtonId() );

				final String description = descriptionText.getText().toString();
				String address = addressText.getText().toString();
				// Only a truly empty field gets the default. An address of three spaces is kept,
				// then fails the trim check below and shows the prompt.
				if( address.length() == 0 )
				{
					// No address entered: fall back to the default sender
					address = "feedback@mailbox.example";
				}

				if( selected != null &&
						description != null &&
						description.trim().length() != 0 &&
						address != null &&
						address.trim().length() != 0 )
				{
					final CharSequence topic = selected.getText();
					// The callback is given the topic text so it can describe this report when its
					// outcome arrives.
					final ReportToastCallback callback = new ReportToastCallback( this, topic.toString() );

					final Report report = new Report();
					report.setFrom( address );
					report.setBody( description );
					report.setSummary( topic.toString() );
					report.setCallback( callback );

					Toast.makeText( FeedbackActivity.this, "Sending " + topic + "...", 2000 ).show();

					ReportManager.instance.submit( report );

					// Finishing right after submit leaves the Report and its callback to
					// ReportManager.
					setResult( RESULT_OK );
					finish();
				}
				else
				{
					feedbackDialog.show();
				}
			}
			else
			{
				feedbackDialog.show();
			}
		}
		catch( final Exception ex )
		{
			// Any failure is reported through CrashReporter, and the activity still finishes with
			// RESULT_OK, the same result as a successful submit.
			CrashReporter.logAndReport( this, ex );
			setResult( RESULT_OK );
			finish();
		}
	}

	@Override
	protected void onPauseActivity()
	{
		AudioSystem.instance.pauseSound( AudioTrack.TITLE_MUSIC );
	}

	@Override
	protected void onResumeActivity()
	{
		AudioSystem.instance.resumeOrPlaySound( AudioTrack.TITLE_MUSIC );
	}
}
