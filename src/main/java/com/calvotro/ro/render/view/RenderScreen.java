/*
 * Declares what a screen built around a SceneRenderer must provide: entering with an activity,
 * creating its View, requesting a render, and pausing and resuming.
 */
package com.calvotro.ro.render.view;

import android.view.View;

import com.calvotro.ro.activity.BaseActivity;
import com.calvotro.ro.render.SceneRenderer;

public abstract class RenderScreen {
    public abstract void enter(BaseActivity activity, SceneRenderer sceneRenderer);
    
    public abstract View createView(BaseActivity activity, SceneRenderer sceneRenderer);
    
    public abstract void requestRender();
    
    public abstract void pause();
    
    public abstract void resume();
}
