/*
 * Holds one report's summary, body and sender details, and renders them as plain text that
 * ReportSender Base64-encodes and posts along with the summary. ReportManager.submit sets version,
 * device ID and country before queuing. getText caches its first rendering, so fields set after
 * that call do not change the text it returns.
 */
package com.calvotro.ro.report;

import com.calvotro.ro.display.ScreenMetrics;

public final class Report
{

	/**
	 * Reused by every buildText call and emptied at its start, so each rendering starts from
	 * nothing.
	 */
	private final StringBuilder	buffer
		= new StringBuilder();
	private final String		newline
		= "\n";
	
	private String				summary;
	private String				body;
	private String				from;
	private String				gameVersion;
	private String				deviceId;
	private String				country;
	private ReportCallback		callback;
	private String				cachedText	= null;

	

	public Report()
	{

	}

	/**
	 * Order of output: optional From block, body, blank line, optional device ID and version, then
	 * fixed lines read from android.os.Build.
	 */
	protected String buildText()
	{
		buffer.delete(0, buffer.length());
		if (from != null)
		{
			buffer.append("From: ");
			buffer.append(from);
			buffer.append(newline);
			buffer.append(newline);
		}
		// A body that was never set is appended as the text "null".
		buffer.append(body);
		buffer.append(newline);
		buffer.append(newline);
		if (deviceId != null)
		{
			buffer.append("Device ID: ");
			buffer.append(deviceId);
			buffer.append(newline);
		}
		if (gameVersion != null)
		{
			buffer.append("Game Version: ");
			buffer.append(gameVersion);
			buffer.append(newline);
		}
		buffer.append("PRODUCT");
		buffer.append(": ");
		buffer.append(android.os.Build.PRODUCT);
		buffer.append(newline);
		buffer.append("BRAND");
		buffer.append(": ");
		buffer.append(android.os.Build.BRAND);
		buffer.append(newline);
		buffer.append("DEVICE");
		buffer.append(": ");
		buffer.append(android.os.Build.DEVICE);
		buffer.append(newline);
		// Uses the design size from ScreenMetrics, so an 800 by 480 design renders as "DISPLAY:
		// (800x480)".
		buffer.append("DISPLAY");
		buffer.append(": (");
		buffer.append(ScreenMetrics.INSTANCE.designWidth);
		buffer.append("x");
		buffer.append(ScreenMetrics.INSTANCE.designHeight);
		buffer.append(")");
		buffer.append(newline);
		buffer.append("MODEL");
		buffer.append(": ");
		buffer.append(android.os.Build.MODEL);
		buffer.append(newline);
		buffer.append("ANDROID VERSION");
		buffer.append(": ");
		buffer.append(android.os.Build.VERSION.RELEASE);
		buffer.append(newline);
		buffer.append("COUNTRY");
		buffer.append(": ");
		// A country that was never set is appended as "null"; ReportManager fills in "UNKNOWN"
		// when it has nothing better.
		buffer.append(country);
		buffer.append(newline);
		return buffer.toString();
	}

	public final String getSummary()
	{
		return summary;
	}
	
	public final void setSummary(String summary)
	{
		this.summary = summary;
	}
	
	public final void setBody(String body)
	{
		this.body = body;
	}

	public final void setFrom(String from)
	{
		this.from = from;
	}

	/**
	 * Set by ReportManager.submit just before sending.
	 */
	protected final void setGameVersion(String appVersion)
	{
		this.gameVersion = appVersion;
	}

	public final void setCountry(String country)
	{
		this.country = country;
	}

	protected final void setDeviceId(String deviceId)
	{
		this.deviceId = deviceId;
	}

	/**
	 * Synchronized so only the first caller builds the text; every later call returns that same
	 * string.
	 */
	public final synchronized String getText()
	{
		if (cachedText == null)
		{
			cachedText = buildText();
		}
		return cachedText;
	}

	public final ReportCallback getCallback()
	{
		return callback;
	}

	public final void setCallback(ReportCallback callback)
	{
		this.callback = callback;
	}

}
