/*
 * RenderScreen owning one RenderView. createView builds it and binds the renderer; enter, which
 * needs createView to have run first, reports the old surface lost and then binds the new scene;
 * render, pause and resume requests reach the view only once it exists.
 */
package com.calvotro.ro.render.canvas;

import android.view.View;

import com.calvotro.ro.activity.BaseActivity;
import com.calvotro.ro.render.SceneRenderer;
import com.calvotro.ro.render.view.RenderScreen;

public class RenderViewFactory extends RenderScreen {
	
	RenderView view = null;
	
	@Override
	public View createView(BaseActivity context, SceneRenderer renderer) {
		this.view = new RenderView(context);
		this.view.setScene(renderer);
		return this.view;
	}

	@Override
	public void enter(BaseActivity context, SceneRenderer renderer) {
		this.view.refresh();
		this.view.setScene(renderer);
	}

	@Override
	public void requestRender() {
		if (this.view != null) {
			this.view.requestRedraw();
		}
	}

	@Override
	public void pause() {
		if (this.view != null) {
			this.view.pause();
		}
	}

	@Override
	public void resume() {
		if (this.view != null) {
			this.view.resume();
		}
	}

}
