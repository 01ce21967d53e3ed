/*
 * Draws two bitmaps decoded from resources: a corner image at (5, 5) and a logo at y 60 whose
 * horizontal center sits 10 pixels from the left edge. loadBitmaps must run before either image
 * appears, since onDraw skips any bitmap that is still null.
 */
package com.calvotro.ro.render.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calvotro.ro.R;
import com.calvotro.ro.render.graphics.BitmapCache;

public class LaunchView extends View {
    
    private final Paint paint = new Paint();
    private float logoX = 0f;
    private float logoY = 60f;
    private float cornerX = 5f;
    private float cornerY = 5f;
    private Bitmap cornerBitmap;
    private Bitmap logoBitmap;

    public LaunchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LaunchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public LaunchView(Context context) {
        super(context);
    }
    
    public void loadBitmaps(Context context) {
        cornerBitmap = BitmapCache.decodeResource(context, R.drawable.masterlogo2);
        logoBitmap = BitmapCache.decodeResource(context, R.drawable.masterlogo);
        // E.g. a 300-pixel-wide logo gives x = -140, so its left 140 pixels lie off the canvas.
        logoX = -(logoBitmap.getWidth()/2f) + 10f;
    }
    
    /**
     * The fields keep pointing at the recycled bitmaps, so onDraw's null checks no longer skip
     * them. Call this only once the view will not draw again.
     */
    public void recycleBitmaps() {
        if (cornerBitmap != null) {
            cornerBitmap.recycle();
        }
        
        if (logoBitmap != null) {
            logoBitmap.recycle();
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        
        if (cornerBitmap != null) {
            canvas.drawBitmap(cornerBitmap, cornerX, cornerY, paint);
        }
        
        if (logoBitmap != null) {
            canvas.drawBitmap(logoBitmap, logoX, logoY, paint);
        }
    }
}
