/*
 * Renders one textured quad at a pixel offset on a GLSurfaceView, with optional fading of its
 * alpha. onSurfaceCreated sets fixed GL state, stores GlCapabilities.isPixelFlinger in
 * ScreenMetrics, loads the texture given earlier through setTexture and builds the quad from it.
 * onSurfaceChanged sets a pixel-sized orthographic projection and blending. In each onDrawFrame,
 * when a fade flag is set, updateAlpha derives alpha from the uptime clock and the quad is drawn
 * with that alpha applied to every color channel.
 */
package com.calvotro.ro.render.opengl.simple;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import com.calvotro.ro.activity.BaseActivity;
import com.calvotro.ro.display.ScreenMetrics;
import com.calvotro.ro.render.graphics.Texture;
import com.calvotro.ro.render.opengl.GlCapabilities;
import com.calvotro.ro.render.opengl.GlSurfaceRenderer;
import com.calvotro.ro.render.opengl.GlTextureLoader;
import com.calvotro.ro.render.opengl.Quad;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FadingSpriteRenderer implements GLSurfaceView.Renderer {
	
	private BaseActivity activity;
	private Texture texture;
	private Quad sprite;
	
	private float offsetX;
	private float offsetY;
	
	private boolean fadeIn = false;
	private boolean fadeOut = false;
	
	private int fadeInDuration = 0;  // in milliseconds
	private int fadeOutDuration = 0; // ditto
	private int delay = 0;
	
	private float alpha = 1f;                    // 0..1  - used by gl functions
	/**
	 * -1 until the first update, then the start time of the current fade. Deltas are measured from
	 * here, not from the previous frame.
	 */
	private long lastFrameTime = -1;             // initially uninitialized
	private long fadeOutStartTime = -1;          // initially uninitialized
	private boolean fadeInDone = false;
	private boolean fadingOut = false; 
	
	public FadingSpriteRenderer(BaseActivity attachedActivity) {
		this.activity = attachedActivity;
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		
		if (fadeOut || fadeIn) {
			updateAlpha(SystemClock.uptimeMillis());
		}
		
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        
        GlSurfaceRenderer.enableDrawState(gl, true);                
        
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.handle);
        // Identity first, then push and translate, so offsets never add up across frames.
        gl.glLoadIdentity();
		
        gl.glPushMatrix();
        
		gl.glTranslatef(offsetX, offsetY, 0f);
		
		// The blend function adds source color at full weight, so the RGB channels are scaled by
		// alpha as well; GL_MODULATE multiplies the texture by this color, so the quad dims
		// instead of staying bright.
		if (alpha < 1f) {
			gl.glColor4f(alpha,alpha,alpha,alpha);
		}
		
	    sprite.draw(gl);
	    
	    if (alpha < 1f) {
	    	// Restore opaque white so later drawing that uses the current color is not dimmed.
	    	gl.glColor4f(1f,1f,1f,1f);    
	    }   
	    
	    gl.glPopMatrix();
	    
	    GlSurfaceRenderer.disableVertexArray(gl);
	}
	
	private void updateAlpha(long now) {
		if (lastFrameTime > 0) {
			// Time since the fade began, so alpha is total elapsed time over duration: with
			// fadeInDuration 500, a frame 250 ms after the first frame gives 0.5.
			double delta = now - lastFrameTime;
	        if (delta > 0) {
	        
	        	// 2 phases: fade in, then fade out (when fade out starts)
	        	
	        	if (fadeIn && !fadeInDone) {
	        		// This is double division, so a zero duration gives infinity and the fade ends
	        		// at once.
	        		alpha = (float)(delta / fadeInDuration);
	        		if (alpha > 1f) {
	        			fadeInDone = true;
	        			alpha = 1f;
	        		}
	        			
	        	} else if (fadingOut) {
	        		// E.g. fadeOutDuration 1000 and 300 ms into the fade-out gives 0.3, which is
	        		// reversed to 0.7.
	        		alpha = (float)(delta / fadeOutDuration);
	        		if (fadeOut) {
	        			if (alpha > 1f) {
		            		alpha = 0f;
		            	} else {
		            		alpha = 1f - alpha; // reverse it
		            	}
	        		} 
	        	} else {
	        		// Holds full alpha until fadeInDuration + delay after the first frame. It then
	        		// resets lastFrameTime so fade-out deltas start from zero.
	        		if (now > fadeOutStartTime) {
	        			fadingOut = true;
	        			lastFrameTime = now;				
	        		}
	        	}
	        }
		} else {
			// first frame initialization
			
			if (fadeIn) { // if not, then true alpha = 1.0
				alpha = 0f;
			}
			
			fadeOutStartTime = now + fadeInDuration + delay;
			
			lastFrameTime = now;
		}
	}

	@Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    	gl.glViewport(0, 0, width, height);
        
        gl.glMatrixMode(GL10.GL_PROJECTION);        
        gl.glLoadIdentity();
                
        // Origin at the bottom-left with one unit per pixel, so offsetX and offsetY are pixel
        // distances from that corner.
        gl.glOrthof(0.0f, width, 0.0f, height, 0.0f, 1.0f);
        
        gl.glShadeModel(GL10.GL_FLAT);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        // Fixed-point 0x10000 is 1.0, so the current color starts as opaque white.
        gl.glColor4x(0x10000, 0x10000, 0x10000, 0x10000);
        gl.glEnable(GL10.GL_TEXTURE_2D);
    }
	
	@Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		
		ScreenMetrics.INSTANCE.pixelFlinger = GlCapabilities.isPixelFlinger(gl);
		// Software GL means a low-end device with no hardware acceleration to offer.
		ScreenMetrics.INSTANCE.lowEndDevice = ScreenMetrics.INSTANCE.pixelFlinger;
		ScreenMetrics.INSTANCE.hardwareAccelerationUnsupported = ScreenMetrics.INSTANCE.pixelFlinger;
        
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
        gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);        
        gl.glShadeModel(GL10.GL_FLAT);
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glDisable(GL10.GL_DITHER);
        gl.glDisable(GL10.GL_LIGHTING);
        gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
        
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        
        // Runs again for each new GL context, uploading the texture anew. setTexture must come
        // before the surface is created, because the texture is used here and its handle in
        // onDrawFrame.
        GlTextureLoader.loadTexture(activity, gl, texture);
        
        sprite = Quad.createQuadForTexture(texture);
     }
	
	public final void setTexture(Texture texture) {
		this.texture = texture;
	}
	
	public final void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}
	
	public final void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}
}
