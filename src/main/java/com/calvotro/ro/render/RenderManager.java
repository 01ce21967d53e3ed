package com.calvotro.ro.render;

import android.content.Context;

import com.calvotro.ro.activity.BaseActivity;
import com.calvotro.ro.level.Level;
import com.calvotro.ro.render.canvas.tile.AndroidRenderer;
import com.calvotro.ro.render.opengl.GlRenderSystem;
import com.calvotro.ro.session.ActivityListener;
import com.calvotro.ro.session.Clock;

/**
 * Singleton that forwards lifecycle calls to the backend chosen in onCreate.
 */
public final class RenderManager extends ActivityListener {
	public static final RenderManager instance = new RenderManager();
	
	public SceneRenderer renderer;
	
	public boolean active = false;
	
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
	public void onStart() {
		if (renderer != null) {
			renderer.onStart();
		}
	}
	
	@Override
	public void onStop() {
		if (renderer != null) {
			renderer.onStop();
		}
	}
	
	@Override
	public void onCreate(Context context) {
		renderer = createRenderer(context);
		renderer.onCreate(context);
	}
	
	@Override
	public void onActivityCreated(BaseActivity context) {
		if (renderer != null) {
			renderer.onActivityCreated(context);
		}
	}
	
	/**
	 * GL is chosen only when rendering is not software and draw-texture is supported. Otherwise
	 * the Android canvas renderer is used.
	 */
	public final SceneRenderer createRenderer(Context context) {
        return (!Clock.instance.isSoftwareRendered() && Clock.instance.supportsDrawTexture())
        	? (SceneRenderer)new GlRenderSystem()
        	: (SceneRenderer)new AndroidRenderer();
	}
	
	@Override
	public void onLevelLoaded(Level level) {
        // Requires onCreate to have run first, since there is no null check here. The updater is
        // reinitialised with a null context.
        renderer.updater.initialize(null);
	}
	
	@Override
	public void onResume() {
        if (renderer != null) {
        	renderer.onResume();
        }
	}
	
	@Override
	public void onPause(boolean b) {
		if (renderer != null) {
			renderer.onPause(b);
		}
	}
}
