/*
 * Draws a button group and its buttons. init asks the renderer's factory for one child widget per
 * button and initialises each. draw paints the group through the subclass's drawControl, then
 * draws each child. RenderManager must hold a renderer before init, and init must run before draw.
 */
package com.calvotro.ro.render.widget;

import android.content.Context;

import com.calvotro.ro.render.Drawable;
import com.calvotro.ro.render.RenderManager;
import com.calvotro.ro.ui.ButtonGroup;

import java.lang.reflect.Array;

public abstract class BaseWidget extends Drawable {
	protected ButtonGroup control;
	protected Widget[] children;

	public BaseWidget(ButtonGroup control) {
		this.control = control;
		renderDepth = -10;
	}

	@Override
	public void init(Context context) {
		// With no buttons, children stays null and draw skips the child loop.
		if (control.buttons != null) {
			for (int i = 0; i < control.buttons.length; ++i) {
				Widget widget = RenderManager.instance.getRenderer().getFactory().createButtonWidget(control.buttons[i]);
				if (i == 0) {
					// The array takes the runtime class of the first widget
					children = (Widget[]) Array.newInstance(widget.getClass(), control.buttons.length);
				}
				widget.init(context);
				children[i] = widget;
			}
		}
	}

	@Override
	public void draw(Object dc, long timeLapse) {
		// Nothing is drawn, children included, while the group is active; visible only gates the
		// group's own drawing.
		if (!control.active) {
			if (control.visible) {
				drawControl(dc, timeLapse, control);
			}
			if (children != null) {
				for (Widget w : children) {
					w.draw(dc, timeLapse);
				}
			}
		}
	}

	protected abstract void drawControl(Object dc, long timeLapse, ButtonGroup control);

	@Override
	public float computeArea() {
		return 0f;
	}
}
