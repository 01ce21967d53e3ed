package com.calvotro.ro.render.canvas;

import android.content.Context;

import com.calvotro.ro.render.DrawManager;

/**
 * Canvas-path DrawManager that passes count and context to its base unchanged.
 */
public class ViewRenderer extends DrawManager {

	public ViewRenderer(int count, Context context) {
		super(count, context);
	}

}
