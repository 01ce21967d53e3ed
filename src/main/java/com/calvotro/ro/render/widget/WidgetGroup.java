/*
 * Holds a public array of group widgets filled by callers and forwards init and draw to each,
 * skipping null slots; a null array makes both calls do nothing.
 */
package com.calvotro.ro.render.widget;

import android.content.Context;

import com.calvotro.ro.render.Drawable;

public class WidgetGroup extends Drawable {
	public BaseWidget[] children;

	public WidgetGroup() {
		renderDepth = -100000;
	}

	@Override
	public void draw(Object dc, long timeStamp) {
		if (children != null) {
			for (BaseWidget w : children) {
				if (w != null) {
					w.draw(dc, timeStamp);
				}
			}
		}
	}

	@Override
	public void init(Context context) {
		if (children != null) {
			for (BaseWidget w : children) {
				if (w != null) {
					w.init(context);
				}
			}
		}
	}

	@Override
	public float computeArea() {
		return 0f;
	}
}
