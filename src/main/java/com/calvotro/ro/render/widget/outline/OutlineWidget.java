/*
 * Draws a white stroked rectangle around a button group, after the base class builds its children.
 * The rectangle is fixed once in init from the group's centre and size.
 */
package com.calvotro.ro.render.widget.outline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.calvotro.ro.render.RenderManager;
import com.calvotro.ro.render.widget.BaseWidget;
import com.calvotro.ro.ui.ButtonGroup;

public class OutlineWidget extends BaseWidget {

	private RectF bounds;
	private Paint paint;

	public OutlineWidget(ButtonGroup control) {
		super(control);
	}

	@Override
	public void init(Context context) {
		super.init(context);

		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);

		float w2 = control.width / 2.0f;
		float h2 = control.height / 2.0f;
		// Only y passes through the renderer's convertY, so top comes from the higher
		// centre-plus-half-height edge; x stays as given, so centre 100 and width 40 give left 80
		// and right 120.
		float top = RenderManager.instance.getRenderer().convertY(control.centerY + h2);
		float bottom = RenderManager.instance.getRenderer().convertY(control.centerY - h2);

		bounds = new RectF(
				control.centerX - w2, top,
				control.centerX + w2, bottom);
	}

	@Override
	protected void drawControl(Object dc, long timeStamp, ButtonGroup control) {
		drawOutline((Canvas)dc, timeStamp, control);
	}

	protected void drawOutline(Canvas dc, long timeStamp, ButtonGroup control) {
		dc.drawRect(bounds, paint);
	}
}
