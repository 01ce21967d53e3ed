package com.calvotro.ro.report.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the crash and feedback report server that report.ReportSender posts to: a small
 * working HTTP server on 127.0.0.1. It takes the form post (s = summary, b = Base64 of the report
 * text, k = key), keeps each report decoded in memory (reports()) and, when given a file, appends
 * it there. It checks no key and sends nothing on. Start it with start(File) or, by hand, with
 * main: ReportServer [port [file]].
 */
public final class ReportServer
	implements HttpHandler
{

	/** One report as received. */
	public static final class Received
	{
		public final String	summary;
		public final String	text;
		public final String	key;

		Received(String summary, String text, String key)
		{
			this.summary = summary;
			this.text = text;
			this.key = key;
		}

		@Override
		public String toString()
		{
			return "Summary: " + summary + "\nKey: " + key + "\n" + text + "\n";
		}
	}

	private final HttpServer		server;
	private final File				log;
	private final List<Received>	received	= new ArrayList<Received>();

	private ReportServer(HttpServer server, File log)
	{
		this.server = server;
		this.log = log;
	}

	/** Starts a server on a free port; log may be null. */
	public static ReportServer start(File log) throws IOException
	{
		return start(log, 0);
	}

	/** Starts a server on the given port, 0 for a free one; log may be null. */
	public static ReportServer start(File log, int port) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		ReportServer reports = new ReportServer(server, log);
		server.createContext("/", reports);
		server.start();
		return reports;
	}

	/** The address to post reports to. */
	public String url()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/submit";
	}

	/** The reports received so far, oldest first. */
	public synchronized List<Received> reports()
	{
		return new ArrayList<Received>(received);
	}

	/**
	 * The report is kept before the answer is sent, so it is there once the sender's post has
	 * returned.
	 */
	@Override
	public void handle(HttpExchange exchange) throws IOException
	{
		try
		{
			int status = 405;
			if ("POST".equals(exchange.getRequestMethod()))
			{
				status = 400;
				try
				{
					Map<String, String> form = readForm(exchange);
					String body = form.get("b");
					if (body != null)
					{
						// The sender encodes the platform charset's bytes of the text.
						String text = new String(Base64.getMimeDecoder().decode(body), Charset.defaultCharset());
						keep(new Received(form.get("s"), text, form.get("k")));
						status = 200;
					}
				}
				catch (IllegalArgumentException e)
				{
					// not a form, or b is not Base64: refused with 400
				}
			}
			exchange.sendResponseHeaders(status, -1);
		}
		finally
		{
			exchange.close();
		}
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException
	{
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : form.split("&"))
		{
			String[] field = pair.split("=", 2);
			if (field.length == 2)
			{
				fields.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
						URLDecoder.decode(field[1], StandardCharsets.UTF_8));
			}
		}
		return fields;
	}

	private synchronized void keep(Received report) throws IOException
	{
		received.add(report);
		if (log != null)
		{
			try (Writer out = new OutputStreamWriter(new FileOutputStream(log, true), StandardCharsets.UTF_8))
			{
				out.write(report + "----\n");
			}
		}
	}

	/** Runs a server by hand until it is killed: ReportServer [port [file]]; prints its url. */
	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		File log = args.length > 1 ? new File(args[1]) : null;
		System.out.println(start(log, port).url());
	}
}
