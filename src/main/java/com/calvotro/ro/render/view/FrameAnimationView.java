/*
 * Shows a fixed sequence of five drawable frames one at a time, centered on the screen. loadFrames
 * decodes only the first two. Each nextFrame moves the index on, recycles the frame just left and
 * decodes the next frame not yet loaded, so at most two decoded frames are live at once. The
 * caller sets the pace through nextFrame, and releaseFrames recycles whatever is left.
 */
package com.calvotro.ro.render.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.calvotro.ro.R;
import com.calvotro.ro.display.ScreenMetrics;
import com.calvotro.ro.crash.CrashReporter;
import com.calvotro.ro.render.graphics.BitmapCache;

public class FrameAnimationView extends View {

	private Bitmap[] frames;
	
	private Context context;
	
	private int frameIndex = 0;
	/**
	 * Runs one past the last decoded frame, which is two ahead of the displayed frame until all
	 * are decoded.
	 */
	private int loadedCount = 0;
	
	private final int[] frameIds = new int[] { R.drawable.og01, R.drawable.og02, R.drawable.og03, R.drawable.og04, R.drawable.og05 };
		
	private Paint paint;
	
	public FrameAnimationView (Context context) {
		super(context);
		this.context = context;
	}
	
	public final boolean loadFrames() {
	    try {
	        paint = new Paint();
	        
	        frames = new Bitmap[frameIds.length];
	        
	        frames[loadedCount++] = BitmapCache.decodeResource(context, frameIds[0]);
            frames[loadedCount++] = BitmapCache.decodeResource(context, frameIds[1]);
	        
	        // Only the two eager decodes are checked; a null from either means the animation
	        // cannot start.
	        for (int i = 0; i < loadedCount; i++) {
	            if (frames[i] == null) {
	                return false;
	            }
	        }
	    } catch (Exception ex) {
	        CrashReporter.logAndReport(this, ex);
	        return false;
	    }
	    
	    return true;
	}
	
	public final synchronized void releaseFrames() {
	    if (frames != null) {
	        for (int i = 0; i < frames.length; i++) {
	            if (frames[i] != null) {
	                frames[i].recycle();
	            }
	        }
	        
	        frames = null;
	    }
	}
	
	@Override
	protected void onDraw (Canvas canvas) {
		
		if (frames != null) {
		    Bitmap frame = frames[frameIndex];
            float framew2 = frame.getWidth()/2f;
            float frameh2 = frame.getHeight()/2f;
            // E.g. a half screen width of 400 and a 200-pixel-wide frame give x = 300.
            float x = ScreenMetrics.INSTANCE.halfScreenWidth - framew2;
            float y = ScreenMetrics.INSTANCE.halfScreenHeight - frameh2;
	
    		canvas.drawBitmap(frames[frameIndex], x, y, paint);
		}
	}
	
	public final boolean nextFrame() {
	    boolean result = false;
	    
	    // Needs loadFrames to have run and releaseFrames not yet. On the last frame it returns
	    // false and changes nothing.
	    if (frameIndex < frames.length - 1) {
	        frameIndex++;
	        
	        // recycle previous frame
	        frames[frameIndex - 1].recycle();
	        
	        // load a frame if not all frames have been loaded yet
	        if (loadedCount < frames.length) {
	            frames[loadedCount] = BitmapCache.decodeResource(context, frameIds[loadedCount]);
	            loadedCount++;
	        }
	        
	        invalidate();
	        
	        result = true;
	    }
	    
	    return result;
	}
}
