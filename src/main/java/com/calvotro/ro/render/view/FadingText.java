/*
 * Draws one centered, gradient-colored line of text on a Canvas, with an alpha that fades in,
 * holds, then fades out, timed by the uptime clock. Position, size and typeface setters must come
 * before prepare, which bakes them into the paint and gradient and stops playback. start begins
 * the fade-in and startFadeOut jumps to the fade-out. draw must then be called every frame: it
 * advances the state, draws, and invalidates the view to ask for the next frame. The callback
 * hears when each phase ends, and with autoFadeOut the fade-out follows the fade-in on its own.
 */
package com.calvotro.ro.render.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.TextPaint;
import android.view.View;

public final class FadingText {
    
    private final TextPaint paint = new TextPaint();
    
    private String text;
    private float x;
    private float y;
    private Typeface typeface;
    private float fadeInDuration = 1000f;
    private float fadeOutDuration = 1000f;
    private int fadeOutDelay = 0;
    private int fadeInDelay = 0;
    private boolean autoFadeOut = false;
    private int textSize = 50;
    
    private AnimationCallback callback;
    
    /**
     * -1 means the next draw only records the time, so the first draw after start shows nothing.
     */
    private long lastFrameTime = -1;
    private int elapsedDelay = 0;
    /**
     * Milliseconds gathered in the current phase; divided by that phase's duration to give alpha.
     */
    private float elapsed = 0;
    private boolean fadingIn = true;
    /**
     * False once the current phase has finished; a finished fade-in then holds full alpha until
     * startFadeOut.
     */
    private boolean phaseActive = true;
    private boolean playing = false;

    public FadingText() {
        this.typeface = Typeface.DEFAULT;
    }
    
    public final void reset() {
        lastFrameTime = -1;
        elapsedDelay = 0;
        elapsed = 0f;
        fadingIn = true;
        phaseActive = true;
        playing = false;
    }
    
    public final void start() {
        lastFrameTime = -1;
        playing = true;
        fadingIn = true;
        phaseActive = true;
        elapsedDelay = 0;
        elapsed = 0f;
    }
    
    /**
     * Keeps lastFrameTime, so the first fade-out frame measures from the previous frame. Called
     * mid fade-in, the fade-out starts from full alpha rather than the current one.
     */
    public final void startFadeOut() {
        playing = true;
        fadingIn = false;
        phaseActive = true;
        elapsedDelay = 0;
        elapsed = 0f;
    }
    
    public final void prepare() {
        paint.setColor(Color.rgb(223, 153, 50));
        
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        
        int startColor = Color.rgb(0xFF, 0xFF, 0x00);
        int endColor = Color.rgb(00, 0xCC, 0x00);
        
        // Runs from the baseline at y up to one text size above it, yellow at the baseline to
        // green at the top. CLAMP extends the end colors beyond that span.
        LinearGradient gradient = new LinearGradient(x, y,
                x, y - textSize, new int[]{startColor, endColor}, 
                null, Shader.TileMode.CLAMP);
        
        paint.setShader(gradient);
        
        reset();
    }
    
    public final void draw (View view, Canvas canvas) {
        
        if (playing) {
            long currentTime = SystemClock.uptimeMillis();
            
            if (lastFrameTime > 0) {
                // fade progress follows elapsed time, not the number of frames
                float delta = currentTime - lastFrameTime;
                elapsed += delta;
                
                float alpha = 1f;
                
                if (fadingIn) {
                    
                    if (!phaseActive) {
                        alpha = 1f;
                    } else {
                        // E.g. fadeInDuration 1000 with 250 ms elapsed gives 0.25, drawn at paint
                        // alpha 63.
                        alpha = elapsed / fadeInDuration;
                        
                        if (alpha > 1f) {
                            // reached max hold time
                            
                            if (fadeInDelay > 0) {
                                // The hold only starts once alpha passes 1, so fadeInDelay 1000
                                // ends the phase about 2000 ms after start.
                                elapsedDelay += delta;
                                
                                if (elapsedDelay >= fadeInDelay) {
                                    if (callback != null) {
                                        phaseActive = false;
                                        elapsedDelay = 0;
                                        callback.onFadeInComplete();
                                        if (autoFadeOut) {
                                            startFadeOut(); // restart for fade out phase
                                            alpha = 1f;
                                        } else {
                                            alpha = 1f;
                                        }
                                    } else {
                                        alpha = 1f;
                                    }
                                } else {
                                    alpha = 1f;
                                }
                            } else {
                                if (callback != null) {
                                    phaseActive = false;
                                    elapsedDelay = 0;
                                    callback.onFadeInComplete();
                                    if (autoFadeOut) {
                                        startFadeOut(); // restart for fade out phase
                                        alpha = 1f;
                                    } else {
                                        alpha = 1f;
                                    }
                                } else {
                                    alpha = 1f;
                                }
                            }
                        }
                    }
                } else { // fading out phase
                    
                    if (!phaseActive) {
                        alpha = 1f;
                    } else {
                        // E.g. 400 ms into a 1000 ms fade-out gives 0.4, reversed below to 0.6.
                        alpha = elapsed / fadeOutDuration;
                        
                        if (alpha > 1f) {
                            alpha = 0f;
                            
                            // reached max hold time
                            
                            if (fadeOutDelay > 0) {
                                elapsedDelay += delta;
                                
                                if (elapsedDelay >= fadeOutDelay) {
                                    // reset stops playback before the callback runs, so the
                                    // callback may start another text or restart this one.
                                    reset();
                                    phaseActive = false;
                                    if (callback != null) {
                                        callback.onFadeOutComplete();
                                    }
                                }
                            } else {
                                reset();
                                phaseActive = false;
                                if (callback != null) {
                                    callback.onFadeOutComplete();
                                }
                            }
                        } else {
                            alpha = 1f - alpha; // inverse it
                        }
                    }
                }
                
                if (text != null) {
                    // Paint alpha runs 0..255, and the cast truncates.
                    paint.setAlpha((int)(alpha * 255));
                    canvas.drawText(text, x, y, paint);
                }
            }
            
            lastFrameTime = currentTime;
        }
        
        // Runs even when not playing, so the view keeps redrawing for as long as draw is called.
        view.invalidate();
    }
    
    public final void setFadeInDelay(int fadeInDelay) {
        this.fadeInDelay = fadeInDelay;
    }
    
    public final void setAutoFadeOut(boolean autoFadeOut) {
        this.autoFadeOut = autoFadeOut;
    }
    
    public final void setText(String text) {
        this.text = text;
    }
    
    public final void setX(float x) {
        this.x = x;
    }
    
    public final void setY(float y) {
        this.y = y;
    }
    
    public final void setCallback(AnimationCallback callback) {
        this.callback = callback;
    }
    
    public final boolean isPlaying() {
        return playing;
    }    
    
    public final void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
    
    public final void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
