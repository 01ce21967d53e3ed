/*
 * Android View that renders the current scene onto the canvas it is drawn with. setScene stores
 * the scene and its draw manager and clears drawn, so the next unpaused onDraw first calls
 * handleSurfaceCreated with that canvas. Every unpaused onDraw then passes the canvas to the draw
 * manager. requestRedraw posts to RedrawHandler, which invalidates the view; while paused, both do
 * nothing.
 */
package com.calvotro.ro.render.canvas;

import android.graphics.Canvas;
import android.os.Handler;
import android.view.View;

import com.calvotro.ro.activity.BaseActivity;
import com.calvotro.ro.render.DrawManager;
import com.calvotro.ro.render.SceneRenderer;

public class RenderView extends View {
    private DrawManager renderer;
    private SceneRenderer scene;
    /**
     * Cleared by setScene and set by the first unpaused onDraw, so handleSurfaceCreated runs once
     * per scene.
     */
    private boolean drawn = false;
    /**
     * Canvas from that first draw, later handed to handleSurfaceLost by refresh.
     */
    private Canvas canvas;
    private boolean paused = false;
    private BaseActivity activity;

    /*
     * Handler that invalidates the view on redraw requests
     *
     */
    private final Handler redrawHandler = new RedrawHandler(this);

    public RenderView(BaseActivity context) {
        super(context);
        this.activity = context;
    }

    public final void setScene(SceneRenderer scene) {
        this.scene = scene;
        this.renderer = scene.drawManager;
        this.drawn = false;
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (scene != null) {
            scene.resize(activity, null, w, h);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (!this.paused) {
            if (!drawn) {
                this.scene.handleSurfaceCreated(activity, canvas);
                this.canvas = canvas;
                drawn = true;
            }


            renderer.draw(canvas);
            


        }

    }

    public final void refresh() {
        if (this.scene != null) {
            this.scene.handleSurfaceLost(activity, canvas, true);
        }
    }

    public final void requestRedraw() {
        if (!this.paused) {
            // 6666 is the redraw message code handled by RedrawHandler
            this.redrawHandler.sendEmptyMessage(6666);
        }
    }

    public final void pause() {
        this.paused = true;
    }

    public final void resume() {
        this.paused = false;
    }

}
