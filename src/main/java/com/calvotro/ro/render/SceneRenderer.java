/*
 * Base for a rendering backend, holding the factory, screen, texture manager, sprite registry and
 * draw manager and driving them through the activity lifecycle. onAttach creates them, and
 * onActivityAttached binds them to the activity. The surface callbacks load textures when a
 * surface appears and unload them when it is lost. Subclasses supply each part and the coordinate
 * conversion. Several lifecycle hooks are empty here, and pause, resume and destroy skip parts
 * that were never created.
 */
package com.calvotro.ro.render;

import android.content.Context;

import com.calvotro.ro.activity.BaseActivity;
import com.calvotro.ro.elements.Vector2D;
import com.calvotro.ro.level.Level;
import com.calvotro.ro.log.Logger;
import com.calvotro.ro.render.graphics.TextureManager;
import com.calvotro.ro.render.graphics.sprite.SpriteRegistry;
import com.calvotro.ro.render.view.RenderScreen;
import com.calvotro.ro.session.ActivityListener;
import com.calvotro.ro.sync.TickGate;

public abstract class SceneRenderer extends ActivityListener {
    public RendererFactory factory;
    public RenderScreen screen;
    public TextureManager textureManager;
    public SpriteRegistry spriteRegistry;
    public DrawManager drawManager;
    
    protected abstract RendererFactory createFactory(Context context);

    protected abstract RenderScreen createScreen(Context context);

    protected abstract TextureManager createTextureManager(Context context);

    protected abstract SpriteRegistry createSpriteRegistry(Context context);

    public abstract float scaleValue(float param);

    public abstract float convertX(float x);

    public abstract float convertY(float y);

    @Override
    public void onAttach(Context context) {
        // The factory must be created first because the draw manager comes from it. initialize runs
        // last because it needs the sprite registry.
        factory = createFactory(context);
        screen = createScreen(context);
        drawManager = factory.createDrawManager(context);
        textureManager = createTextureManager(context);
        spriteRegistry = createSpriteRegistry(context);

        factory.initialize(context, spriteRegistry);
    }

    @Override
    public void onActivityAttached(BaseActivity context) {
        // Requires onAttach to have run, since no field is null-checked here. When called through
        // RenderManager, the renderer handed to the screen is this same object.
        factory.attachActivity(context);
        screen.enter(context, RenderManager.instance.getRenderer());
        drawManager.initialize(context);
        // Sprites are set up after the draw manager, with a null second argument and the texture
        // manager created in onAttach.
        spriteRegistry.initSprites(context, null, textureManager);
    }

    @Override
    public void onLevelLoaded(Level level) {
    }

    @Override
    public void onStop(boolean showMenu) {
    }

    @Override
    public void onSuspend() {
    }

    public void resize(Context context, Object surface, int width, int height) {
    }

    /**
     * Runs on every new surface, including one recreated after a loss. Textures are reloaded and
     * the draw manager and tick gate are reset.
     */
    public void handleSurfaceCreated(Context context, Object surface) {
        if (Logger.isEnabled()) {
            Logger.debug(getClass(), "onSurfaceCreated called");
        }

        textureManager.loadAll(context, surface);
        drawManager.initialize(context);
        TickGate.reset();
    }

    public void handleSurfaceLost(BaseActivity activity, Object surface, boolean release) {
        if (Logger.isEnabled()) {
            Logger.debug(getClass(), "onSurfaceLost called");
        }

        // The release flag goes straight to unloadAll. Textures come back in handleSurfaceCreated
        // when the next surface appears.
        textureManager.unloadAll(release);
    }

    /**
     * The null checks allow onDestroy to run even when onAttach did not finish.
     */
    @Override
    public void onDestroy() {
        if (drawManager != null) {
        	drawManager.destroyAll();
        }
        
        if (textureManager != null) {
            textureManager.releaseAll();
        }
        
        if (spriteRegistry != null) {
            spriteRegistry.clear();
        }
    }
    
    @Override
    public void onPause() {
        // screen is null if onAttach never ran, and pause and resume then do nothing.
        if (screen != null) {
            screen.pause();
        }

    }

    @Override
    public void onResume() {
        if (screen != null) {
            screen.resume();
        }
    }

    /**
     * Maps src through the subclass's convertX and convertY into dest. src stays unchanged unless
     * it is the same object as dest.
     */
    public final void convertPoint(Vector2D src, Vector2D dest) {
        dest.x = convertX(src.x);
        dest.y = convertY(src.y);
    }

    /**
     * The same conversion, written back into pt for callers that do not need the original point.
     */
    public final void convertPointInPlace(Vector2D pt) {
        pt.x = convertX(pt.x);
        pt.y = convertY(pt.y);
    }

    /**
     * These accessors return the fields as they are; each stays null until onAttach has run.
     */
    public final RendererFactory getFactory() {
        return factory;
    }

    public final RenderScreen getScreen() {
        return screen;
    }

    public final TextureManager getTextureManager() {
        return textureManager;
    }

    public final SpriteRegistry getSpriteRegistry() {
        return spriteRegistry;
    }

    public final DrawManager getDrawManager() {
        return drawManager;
    }
}
