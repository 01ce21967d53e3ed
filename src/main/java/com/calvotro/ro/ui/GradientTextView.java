/*
 * Draws text as a prebuilt bitmap with an outline and a fill between two colours, made by
 * TextBitmapFactory in init. The XML constructor reads font, colours, size, padding and text, and
 * scales size and padding by the screen's scaleY when it is positive. onDraw rebuilds a missing or
 * recycled bitmap unless destroyDrawingCache has marked the view destroyed, and making the view
 * visible clears that mark and rebuilds at once. onMeasure sizes the view to the bitmap whenever
 * one exists.
 */
package com.calvotro.ro.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.calvotro.odyssey.Styleable;
import com.calvotro.ro.display.ScreenMetrics;
import com.calvotro.ro.log.Logger;
import com.calvotro.ro.util.TextBitmapFactory;

/**
 * A text view drawn from a bitmap with an outline and a gradient fill.
 */
public class GradientTextView extends View {

	private final Paint mTextPaint = new Paint();
	private String mText="";

	private int topColor = Color.WHITE;
	private int bottomColor = Color.WHITE;
	private int borderColor = Color.BLACK;
	private Typeface typeface = Typeface.DEFAULT;
	private float textSize = 16.0f;
	private int padding = 10;

	private Bitmap textBmp = null;
	/**
	 * Set by destroyDrawingCache so that onDraw stops rebuilding the bitmap; cleared by
	 * setVisibility(VISIBLE).
	 */
	private boolean destroyed = false;

	public GradientTextView(Context context) {
		super(context);
		init();
	}

	public GradientTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		destroyed = false;

		// Indexes into Styleable.viewAttrs as read below: 0 to 2 are colours, 3 the font asset, 4
		// the text, 5 the size and 6 the padding.
		final TypedArray ta = context.obtainStyledAttributes(attrs, Styleable.viewAttrs);

		// Font
		String asset = ta.getString(3);
		if(asset != null) typeface = Typeface.createFromAsset(getContext().getAssets(), asset); 

		// Colors
		final int defColor = Color.BLACK;
		// An unset colour falls back to black here, unlike the white field defaults kept by the
		// one-argument constructor.
		topColor = ta.getColor(0, defColor);
		bottomColor = ta.getColor(1, defColor);
		borderColor = ta.getColor(2, defColor);

		// Size
		final float defSize = 16.0f;
		if (ScreenMetrics.INSTANCE.scaleY > 0) {
			// For example, a size of 16 with scaleY 1.5 gives 24.
			textSize = ta.getDimension(5, defSize) * ScreenMetrics.INSTANCE.scaleY;
		} else {
			textSize = ta.getDimension(5, defSize);
		}

		// Padding
		final int defPadding = 10;
		int pad = ta.getDimensionPixelSize(6, defPadding);
		// Scaled like the text size, only when scaleY is positive.
		padding = ScreenMetrics.INSTANCE.scaleY > 0 ? (int)(pad * ScreenMetrics.INSTANCE.scaleY) : pad;

		// Text from XML
		mText = ta.getString(4);

		ta.recycle();

		// Missing or blank text skips the build; onDraw or setVisibility calls init later.
		if(mText != null && mText.trim().length() > 0) {
			init();
		}
	}

	public final void init() {
		textBmp = TextBitmapFactory.create(
				mText,
				typeface,
				textSize,
				bottomColor,
				topColor,
				borderColor,
				padding,
				true
			);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);
		if(getVisibility() == View.VISIBLE) {
			if((textBmp == null || textBmp.isRecycled()) && !destroyed) {
				init();
			}
			// Rechecked because the bitmap stays absent when the destroyed mark skipped init.
			if(textBmp != null && !textBmp.isRecycled()) {
				canvas.drawBitmap(textBmp, 0, 0, mTextPaint);
			}
		}
	}

	@Override
	public void setVisibility(final int visibility) {
		// Showing the view clears the destroyed mark and rebuilds the bitmap before the visibility
		// changes and the view redraws.
		if(visibility == View.VISIBLE) {
			destroyed = false;
			init();
		}
		super.setVisibility(visibility);
		invalidate();
	}

	@Override
	public void destroyDrawingCache() {
		if(textBmp != null) {
			if(Logger.isVerbose()) Logger.verbose(getClass(), "Destroying text bmp");
			textBmp.recycle();
		}
		destroyed = true;
		super.destroyDrawingCache();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Once a bitmap exists, the measure specs are ignored and the view takes the bitmap's
		// exact size.
		if(textBmp != null) {
			setMeasuredDimension(textBmp.getWidth(), textBmp.getHeight());
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}
