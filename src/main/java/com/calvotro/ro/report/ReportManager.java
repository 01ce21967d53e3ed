/*
 * Shared entry point for reports. init reads the app version, device ID and country from the
 * platform and starts the sender thread. submit then stamps those values on each report and queues
 * it.
 */
package com.calvotro.ro.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;


public class ReportManager
{

	public static final ReportManager	instance	= new ReportManager();

	/**
	 * Each of these stays "UNKNOWN" if its lookup in init gives nothing.
	 */
	private String						appVersion	= "UNKNOWN";
	private String						deviceId	= "UNKNOWN";
	private String						country		= "UNKNOWN";
	private ReportSender				sender;

	private ReportManager()
	{

	}

	/**
	 * Requires init first, because sender is created there.
	 */
	public final void submit(Report report)
	{
		report.setGameVersion(appVersion);
		report.setDeviceId(deviceId);
		report.setCountry(country);
		sender.submit(report);
	}

	/**
	 * Does nothing if init never ran.
	 */
	public void stop()
	{
		if (sender != null)
		{
			sender.shutdown();
		}
	}
	
	public void init(Context context)
	{
		try
		{
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (packageInfo != null)
			{
				appVersion = packageInfo.versionName;
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			com.calvotro.ro.crash.CrashReporter.logAndReport(this, e);
		}
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null)
		{
			deviceId = telephonyManager.getDeviceId();
		}
		country = java.util.Locale.getDefault().getCountry();
		sender = new ReportSender();
		sender.start();
	}
}
