package com.calvotro.ro.render.canvas;

import android.content.Context;

import com.calvotro.ro.render.RenderManager2;

/**
 * Canvas-path RenderManager2 that passes count and context to its base unchanged.
 */
public class ViewRenderer extends RenderManager2 {

	public ViewRenderer(int count, Context context) {
		super(count, context);
	}

}
