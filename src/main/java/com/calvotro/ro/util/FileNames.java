package com.calvotro.ro.util;

public final class FileNames {

	private FileNames() {
	}

	/**
	 * File name that belongs to one installation id.
	 */
	public static String fileNameFor(String installationId) {
		return "progress-" + installationId;
	}
}
