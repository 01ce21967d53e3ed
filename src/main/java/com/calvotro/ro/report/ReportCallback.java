/*
 * ReportSender calls onSent after posting, or onFailed if sending throws.
 */
package com.calvotro.ro.report;

public abstract class ReportCallback
{
	public abstract void onSent();

	public abstract void onFailed();

}
