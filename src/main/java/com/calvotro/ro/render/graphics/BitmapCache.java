/*
 * Keeps decoded resource bitmaps in a keyed cache, keyed by resource id and shared through the
 * static instance. On a miss, getOrLoad decodes the resource and stores it. evict and clear
 * recycle each bitmap before dropping its entry, so any holder of that bitmap must stop using it.
 * decodeResource is static, decodes in RGB_565 and never touches the cache.
 */
package com.calvotro.ro.render.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calvotro.odyssey.core.CoreFlags;
import com.calvotro.ro.util.Cacheable;
import com.calvotro.ro.util.KeyedCache;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapCache {
	public static final BitmapCache instance = new BitmapCache();
	
	/**
	 * Capacity is CoreFlags.bufferSize entries.
	 */
	private final KeyedCache cache = new KeyedCache(CachedBitmap.class, CoreFlags.bufferSize);
	
	public Bitmap get(final int key) {
		CachedBitmap entry = (CachedBitmap) cache.get(key);
		return entry != null ? entry.bitmap : null;
	}
	
	public Bitmap getOrLoad(final Context context, final int key) {
		Bitmap bitmap = get(key);
		if (bitmap == null) {
			// A null decode result is stored as well, and because get then reports null, the next
			// call tries to decode again.
			bitmap = decodeResource(context, key);
			CachedBitmap entry = new CachedBitmap();
			entry.key = key;
			entry.bitmap = bitmap;
			cache.put(entry);
		}
		return bitmap;
	}
	
	public void evict(final int key) {
		Bitmap bitmap = get(key);
		if (bitmap != null) {
			// Recycled before removal, so other references to this bitmap become unusable.
			bitmap.recycle();
			cache.remove(key);
		}
	}
	
	public void clear() {
		Cacheable[] all = cache.getAll();
		// getAll may return null here, which is treated as nothing to recycle.
		if (all != null) {
			for (int i = 0; i < all.length; i++) {
				CachedBitmap entry = (CachedBitmap) all[i];
				if (entry != null && entry.bitmap != null) {
					entry.bitmap.recycle();
				}
			}
		}
		cache.clear();
	}
	
	/**
	 * Shared by every decode; RGB_565 uses 16 bits per pixel and has no alpha channel.
	 */
	static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	static {
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
	}
	
	public static Bitmap decodeResource(final Context context, final int resourceId) {
		Bitmap returnable = null;
		// A null context returns null without opening anything.
		if (context != null) {
			InputStream in = context.getResources().openRawResource(resourceId);
			try {
				returnable = BitmapFactory.decodeStream(in, null, BitmapCache.decodeOptions);
			} finally {
				try {
					// The stream is closed even when decoding throws; a failure to close is
					// ignored.
					in.close();
				} catch (IOException e) {
					//IGNORE
				}
			}
		}
		return returnable;
	}
}
