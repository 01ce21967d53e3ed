/*
 * Canvas-path SpriteRendererFactory: every createDrawManager call builds a new ViewRenderer, and
 * attachActivity does nothing.
 */
package com.calvotro.ro.render.canvas.tile;

import android.app.Activity;
import android.content.Context;

import com.calvotro.odyssey.core.CoreFlags;
import com.calvotro.ro.render.DrawManager;
import com.calvotro.ro.render.SpriteRendererFactory;
import com.calvotro.ro.render.canvas.ViewRenderer;

/**
 * Canvas-path factory whose draw manager is a ViewRenderer sized by CoreFlags.maxEntities.
 */
public class CanvasRendererFactory extends SpriteRendererFactory {

    @Override
    public DrawManager createDrawManager(Context context) {
        return new ViewRenderer(CoreFlags.maxEntities, context);
    }

    /**
     * Empty, so the activity is neither stored nor used by this factory.
     */
    @Override
    public void attachActivity(Activity activity) {
    }

}
