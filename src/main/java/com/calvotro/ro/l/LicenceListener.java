package com.calvotro.ro.l;

/**
 * Hears the answer of a licence check, on the main thread.
 */
public interface LicenceListener {

	/** The licence server holds a licence for this package. */
	void onSuccess();

	/** The licence server answered, and holds no licence for this package. */
	void onRejected();

	/** No answer could be had. */
	void onError(String message);
}
