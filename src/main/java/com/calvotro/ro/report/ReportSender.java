package com.calvotro.ro.report;

import android.util.Base64;
import com.calvotro.ro.util.BoundedQueue;
import com.calvotro.ro.util.CircularList;
import com.calvotro.ro.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Delivers queued reports one at a time on its own thread; the queue is a BoundedQueue of capacity
 * 10.
 */
class ReportSender
	extends Thread
{

	// Set before the thread starts, so a report submitted at once is queued, not dropped.
	private volatile boolean		running		= true;
	private boolean				paused		= false;
	private CircularList<Report>	queue		= new BoundedQueue<Report>(10);

	public ReportSender()
	{
		super(ReportSender.class.getSimpleName());
	}

	@Override
	public void run()
	{
		while (running)
		{
			// running is re-checked before each send, so a shutdown stops draining between
			// reports.
			while (running && !paused && !queue.isEmpty())
			{
				send(queue.poll());
			}
			synchronized (this)
			{
				try
				{
					// Checked while holding the monitor, so a shutdown or a report whose notifyAll
					// has already run is seen here and the loop does not wait.
					if (running && queue.isEmpty())
					{
						wait();
					}
				}
				catch (InterruptedException e)
				{
				}
			}
		}
	}

	/**
	 * Any Throwable, from buildText or the HTTP call, is reported and becomes onFailed. Success
	 * only means execute returned; the response status is not read.
	 */
	private final void send(Report report)
	{
		Logger.warn(getClass(), "Sending report " + report.getSummary());
		try
		{
			// The report server is a setting; runs and tests point ro.report.url at their own.
			String url = System.getProperty("ro.report.url", "https://crash-collector.example/submit");
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(url);
			List<NameValuePair> params = new ArrayList<NameValuePair>(3);
			String key = "YOUR_REPORT_KEY";
			report.buildText();
			String body = report.getText();
			// The body is Base64-encoded from platform default charset bytes, then the form is
			// URL-encoded as UTF-8.
			body = Base64.encodeToString(body.getBytes(), Base64.NO_WRAP);
			params.add(new BasicNameValuePair("s", report.getSummary()));
			params.add(new BasicNameValuePair("b", body));
			params.add(new BasicNameValuePair("k", key));
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			client.execute(post);
			// Each report has its own client, so its connections are closed once it is sent.
			client.getConnectionManager().shutdown();
			if (report.getCallback() != null)
			{
				report.getCallback().onSent();
			}
		}
		catch (Throwable e)
		{
			com.calvotro.ro.crash.CrashReporter.reportError(this, e);
			if (report.getCallback() != null)
			{
				report.getCallback().onFailed();
			}
		}
	}

	public final void shutdown()
	{
		if (Logger.isInfo())
		{
			Logger.info(getClass(), "Reporter stopping");
		}
		running = false;
		synchronized (this)
		{
			notifyAll();
		}
	}

	public final void submit(Report report)
	{
		// Reports submitted after shutdown are logged and dropped, and their callbacks are never
		// called.
		if (!running)
		{
			Logger.error(getClass(), "Report submitted for delivery but reporter is not running!");
		}
		else
		{
			queue.add(report);
			synchronized (this)
			{
				notifyAll();
			}
		}
	}

}
