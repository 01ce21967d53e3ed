/*
 * Canvas-path SceneRenderer base that supplies CanvasGraphics and RenderViewFactory, keeps x
 * unchanged, flips y against the design height and negates scale values.
 */
package com.calvotro.ro.render.canvas;

import android.content.Context;

import com.calvotro.ro.display.ScreenMetrics;
import com.calvotro.ro.render.SceneRenderer;
import com.calvotro.ro.render.graphics.TextureManager;
import com.calvotro.ro.render.view.RenderScreen;

public abstract class BaseRenderer extends SceneRenderer {

	@Override
	protected TextureManager createTextureManager(Context context) {
		return new CanvasGraphics();
	}
	
    @Override
    protected RenderScreen createScreen(Context context) {
        return new RenderViewFactory();
    }

	@Override
	public final float convertX(float x) {
		return x;
	}

	@Override
	public final float convertY(float y) {
		// With a design height of 480, y = 100 becomes 380, and applying it again gives 100.
		return ScreenMetrics.INSTANCE.designHeight - y;
	}

	@Override
	public final float scaleValue(float value) {
		return -value;
	}
}
