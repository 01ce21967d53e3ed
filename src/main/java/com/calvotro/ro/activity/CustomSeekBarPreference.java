/*
 * A dialog preference that edits a stored integer with a seek bar running from 0 to 100. The
 * constructor takes the shared preferences from PrefsManager and reads the android "defaultValue"
 * attribute, using 100 when it is absent. Each time the dialog is prepared, a new seek bar is
 * built and set to the stored value or that default. Only a positive close writes its progress
 * back under the preference key.
 */
package com.calvotro.ro.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.calvotro.ro.prefs.PrefsManager;

public class CustomSeekBarPreference extends DialogPreference
{
	private SeekBar seeker;
	private SeekBar.OnSeekBarChangeListener listener;
	private Context context;
	/**
	 * For example, defaultValue="40" in the preference XML gives an initial progress of 40 until a
	 * value is stored under the key.
	 */
	int defaultValue = 100;

	private SharedPreferences settings;

	private static final String androidns = "http://schemas.android.com/apk/res/android";

	public CustomSeekBarPreference( final Context context, final AttributeSet attrs )
	{
		super( context, attrs );
		settings = PrefsManager.instance.prefs;
		this.context = context;
		defaultValue = attrs.getAttributeIntValue( androidns, "defaultValue", 100 );
	}

	@Override
	protected void onPrepareDialogBuilder( final AlertDialog.Builder builder )
	{
		final LinearLayout layout = new LinearLayout( context );
		layout.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );
		layout.setMinimumWidth( 400 );
		layout.setPadding( 20, 20, 20, 20 );

		seeker = new SeekBar( context );
		seeker.setPadding( 20, 20, 20, 20 );
		// A stored value above 100 shows at the end of the bar, because SeekBar clamps progress to
		// its max.
		seeker.setMax( 100 );
		seeker.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
		seeker.setProgress( settings.getInt( getKey(), defaultValue ) );
		// This may still be null; setOnSeekBarChangeListener fills it in on the live seek bar
		// later.
		seeker.setOnSeekBarChangeListener( listener );
		layout.addView( seeker );
		builder.setView( layout );
		super.onPrepareDialogBuilder( builder );
	}

	@Override
	protected void onDialogClosed( final boolean positiveResult )
	{
		// A cancel or negative close leaves the stored value unchanged.
		if( positiveResult )
		{
			final SharedPreferences.Editor editor = settings.edit();
			editor.putInt( getKey(), seeker.getProgress() );
			// commit writes synchronously, so the new value is stored once the dialog has closed.
			editor.commit();
		}
	}

	public void setOnSeekBarChangeListener( final SeekBar.OnSeekBarChangeListener listener )
	{
		// Kept for each seek bar the dialog builds, and given at once to the one showing.
		this.listener = listener;
		if( seeker != null )
		{
			seeker.setOnSeekBarChangeListener( listener );
		}
	}
}
