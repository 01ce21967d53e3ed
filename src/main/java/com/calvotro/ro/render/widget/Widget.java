/*
 * Base for drawing one button: the final draw paints through drawElement only while the button is
 * visible. When the game's debug flag is on, it also draws a debug element built from the button's
 * bound vertices. init creates that element, so the flag must already be set when init runs.
 */
package com.calvotro.ro.render.widget;

import android.content.Context;
import android.graphics.Canvas;

import com.calvotro.ro.debug.DebugRenderableElement;
import com.calvotro.ro.render.Drawable;
import com.calvotro.ro.session.GameController;
import com.calvotro.ro.ui.ControlButton;

public abstract class Widget extends Drawable {
	protected ControlButton control;
	private DebugRenderableElement debugElement;

	public Widget(ControlButton control) {
		this.control = control;
		renderDepth = -100000;
	}

	@Override
	public final void draw(Object dc, long timeStamp) {
		if (control.visible) {
			drawElement(dc, timeStamp, control);
			if (GameController.instance.debug) {
				debugElement.draw((Canvas) dc, timeStamp);
			}
		}
	}

	public abstract void drawElement(Object dc, long timeStamp, ControlButton control);

	@Override
	public void init(Context context) {
		if (GameController.instance.debug) {
			debugElement = new DebugRenderableElement();
			debugElement.vertices = control.bounds.getVertices();
			debugElement.type = 0;
			debugElement.init(context);
		}
	}

	@Override
	public float computeArea() {
		return 0f;
	}
}
