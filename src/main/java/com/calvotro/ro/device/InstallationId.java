/*
 * Gives each installation a stable random identifier: on first call a UUID is written to a file
 * named INSTALLATION in the app's files directory, then the file's whole contents are read back
 * and cached in a static field for later calls.
 */
package com.calvotro.ro.device;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationId {
	private static String cachedId = null;

	/**
	 * Synchronized so concurrent first calls cannot both create the file; any failure is rethrown
	 * unchecked and leaves the cache null, so the next call tries again.
	 */
	public synchronized static String getInstallationId(final Context context) {
		if (cachedId == null) {
			final File installation = new File(context.getFilesDir(),
					"INSTALLATION");
			try {
				if (!installation.exists()) {
					writeInstallationFile(installation);
				}
				cachedId = readInstallationFile(installation);
			} catch (final Exception e) {
				throw new RuntimeException(e);
			}
		}
		return cachedId;
	}

	private static String readInstallationFile(final File installation)
			throws IOException {
		final RandomAccessFile f = new RandomAccessFile(installation, "r");
		final byte[] bytes = new byte[(int) f.length()];
		f.readFully(bytes);
		f.close();
		return new String(bytes);
	}

	private static void writeInstallationFile(final File installation)
			throws IOException {
		final FileOutputStream out = new FileOutputStream(installation);
		final String id = UUID.randomUUID().toString();
		try {
			out.write(id.getBytes());
		} catch (final IOException e) {
			// No partial id is left behind to be read as this installation's id.
			installation.delete();
			throw e;
		} finally {
			out.close();
		}
	}
}
