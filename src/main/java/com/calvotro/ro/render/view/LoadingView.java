/*
 * Runs the loading sequence on a black background. The title fades in and holds, and setStatus
 * fades it out. RestartCallback then starts the status text, which fades in, holds for a second
 * and fades out on its own, after which FadeOutCallback signals the activity. init must run before
 * show, setStatus or any draw, because it creates both texts. Redrawing continues because each
 * FadingText.draw invalidates the view.
 */
package com.calvotro.ro.render.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;

import com.calvotro.ro.activity.GameActivity;
import com.calvotro.ro.display.ScreenMetrics;

/**
 * Loading view that shows a fading title text followed by a fading status text.
 * Everything shown here is redrawn every time the view is drawn (onDraw).
 */
public class LoadingView extends View {
    
    private GameActivity activity;
    private FadingText titleText;
    private FadingText statusText;
    /**
     * Package-visible so InvalidateHandler can check it before invalidating.
     */
    boolean running = true;
    private final Handler handler = new InvalidateHandler(this);
    
    public LoadingView(GameActivity activity) {
        super(activity);
        this.activity = activity;
    }
      
    public final void init() {
        titleText = new FadingText();
        statusText = new FadingText();
        
        titleText.setText("Loading...");
        titleText.setY(ScreenMetrics.INSTANCE.halfScreenHeight);
        titleText.setX(ScreenMetrics.INSTANCE.halfScreenWidth);
        
        statusText.setY(ScreenMetrics.INSTANCE.halfScreenHeight);
        statusText.setX(ScreenMetrics.INSTANCE.halfScreenWidth);
        statusText.setFadeInDelay(1000);
        statusText.setAutoFadeOut(true);
        statusText.setCallback(new FadeOutCallback(activity));
        
        titleText.setCallback(new RestartCallback(statusText));
        
        Typeface typeface = Typeface.createFromAsset(
                activity.getAssets(), "fonts/gamefont.ttf");
        
        titleText.setTypeface(typeface);
        statusText.setTypeface(typeface);
        
        // E.g. scaleY 1.5 gives sizes 90 and 60, with fractions truncated.
        titleText.setTextSize((int)(60 * ScreenMetrics.INSTANCE.scaleY));
        statusText.setTextSize((int)(40 * ScreenMetrics.INSTANCE.scaleY));
        
        titleText.prepare();
        statusText.prepare();
    }
    
    @Override
    protected void onDraw (Canvas canvas) {
        if (running) {
            canvas.drawColor(Color.BLACK); // this needs to be first or else it will cover up other drawing
            
            // Only one text draws per frame, and the title comes first; the status shows only once
            // the title has stopped playing.
            if (titleText.isPlaying()) {
                titleText.draw(this, canvas);
            } else if (statusText.isPlaying()) {
                statusText.draw(this, canvas);
            }
            
            // Blocks the drawing thread for 16 ms per frame, which caps redraws near 60 per
            // second.
            try{Thread.sleep(16l);}catch(InterruptedException iex){}
        }
    }
    
    public final void show() {
        running = true;
        titleText.start();
        
        // InvalidateHandler turns this message into an invalidate while running, which starts the
        // redraw loop.
        handler.sendEmptyMessage(6666);
    }
    
    public final void setStatus(String status) {
        statusText.setText(status);
        // If the title is still fading in, its fade-out begins at full alpha.
        titleText.startFadeOut();
        
        invalidate();
        handler.sendEmptyMessage(6666);
    }
    
    public final void hide() {
        // onDraw then skips FadingText.draw, so nothing invalidates the view and redrawing stops.
        running = false;
    }
}
