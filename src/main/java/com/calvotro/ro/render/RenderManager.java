package com.calvotro.ro.render;

import android.content.Context;

import com.calvotro.ro.activity.BaseActivity;
import com.calvotro.ro.display.ScreenMetrics;
import com.calvotro.ro.level.Level;
import com.calvotro.ro.render.canvas.tile.AndroidRenderer;
import com.calvotro.ro.render.opengl.GlRenderSystem;
import com.calvotro.ro.session.ActivityListener;
import com.calvotro.ro.session.GameController;

/**
 * Singleton that forwards lifecycle calls to the backend chosen in onAttach.
 */
public final class RenderManager extends ActivityListener {
	public static final RenderManager instance = new RenderManager();
	
	public SceneRenderer renderer;
	
	public boolean reloadPending = false;
	
	public SceneRenderer getRenderer() {
		return renderer;
	}
	
	@Override
	public void onDestroy() {
		if (renderer != null) {
			renderer.onDestroy();
		}
	}

	@Override
	public void onStop(boolean showMenu) {
		if (renderer != null) {
			renderer.onStop(showMenu);
		}
	}
	
	@Override
	public void onSuspend() {
		if (renderer != null) {
			renderer.onSuspend();
		}
	}
	
	@Override
	public void onAttach(Context context) {
		renderer = createRenderer(context);
		renderer.onAttach(context);
	}
	
	@Override
	public void onActivityAttached(BaseActivity context) {
		if (renderer != null) {
			renderer.onActivityAttached(context);
			// A new level follows: its drawables are added afresh and initialised in onLevelLoaded.
			renderer.drawManager.destroyAll();
		}
	}
	
	/**
	 * GL is chosen only when hardware acceleration is on and the GL seen by the splash is not the
	 * software PixelFlinger. Otherwise the Android canvas renderer is used.
	 */
	public final SceneRenderer createRenderer(Context context) {
        return (GameController.instance.isHardwareAccel() && !ScreenMetrics.INSTANCE.pixelFlinger)
        	? new GlRenderSystem()
        	: new AndroidRenderer();
	}
	
	@Override
	public void onLevelLoaded(Level level) {
        // Requires onAttach to have run first, since there is no null check here. The draw manager is
        // reinitialised with a null context.
        renderer.drawManager.initialize(null);
	}
	
	@Override
	public void onResume() {
        if (renderer != null) {
        	renderer.onResume();
        }
	}
	
	@Override
	public void onPause() {
		if (renderer != null) {
			renderer.onPause();
		}
	}
}
