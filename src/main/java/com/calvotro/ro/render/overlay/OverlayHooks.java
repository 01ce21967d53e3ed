package com.calvotro.ro.render.overlay;

import android.content.Context;

/**
 * Callbacks an overlay fires as it starts, expires, shows, hides, resets, attaches and detaches.
 */
public interface OverlayHooks
{
	void onStart();

	void onExpire();

	void onShow();

	void onHide();

	void reset();

	void attach(Context context);

	void detach();
}
