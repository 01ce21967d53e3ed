/*
 * Caches Texture objects and drives their upload to a graphics backend that subclasses supply
 * through uploadTexture, bindTexture and unbindTexture. loadTexture and registerBitmap put
 * textures into the cache. loadAll then uploads each keyed entry that is not yet uploaded and
 * records the container as owner. reloadAll and unloadAll later pass owner to bind and unbind.
 * unloadAll empties the cache and clears initialized so that loadAll will run again.
 */
package com.calvotro.ro.render.graphics;

import android.content.Context;
import android.graphics.Bitmap;

import com.calvotro.odyssey.core.CoreFlags;
import com.calvotro.ro.util.Cacheable;
import com.calvotro.ro.util.KeyedCache;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.Vector2D;
import com.calvotro.ro.log.Logger;

public abstract class TextureManager {
	protected KeyedCache textures;
	/**
	 * Makes loadAll a one-time step until unloadAll resets it.
	 */
	protected boolean initialized = false;
	/**
	 * The container given to loadAll, reused for every bind and unbind.
	 */
	protected Object owner;
	
	public TextureManager(final int maxTextures) {
		textures = new KeyedCache(Texture.class, maxTextures);
	}
	
	public TextureManager() {
		this(CoreFlags.bufferSize);
	}
	
	//Release every cached texture object so it can be garbage collected.
	public final void releaseAll() {
		textures.clear();
		// Only asks the runtime to collect; nothing is freed on the backend here.
		System.gc();
	}
	
	//Get a texture from the cache for a specific key
	public final Texture getTexture(final int key) {
		return (Texture) textures.get(key);
	}
	
	//Finds the first cached texture with the given texture id
	public final Texture findById(final int id) {
		Texture[] found = (Texture[]) textures.getAll();
		Texture out = null;
		// Linear scan that returns the first match in cache order, or null when none matches.
		for (int i = 0, len = found.length; i < len; i++) {
			Texture t = found[i];
			if (t != null && t.textureId == id) {
				out = t;
				break;
			}
		}
		return out;
	}
	
	public final Texture loadTexture(final Context context, final Texture texture) {
		// Looks up by textureId; on a hit the passed texture is left untouched and the cached one
		// is returned.
		Texture existing = (Texture) textures.get(texture.textureId);
		if (existing == null) {
			// The bitmap is shared with BitmapCache, so evicting that id there recycles the bitmap
			// this texture holds.
			Bitmap bitmap = BitmapCache.instance.getOrLoad(context, texture.textureId);
			texture.width = bitmap.getWidth();
			texture.height = bitmap.getHeight();
			texture.halfWidth = texture.width / 2.0f;
			texture.halfHeight = texture.height / 2.0f;
			texture.bitmap = bitmap;
			existing = texture;
			textures.put(existing);
		}
	    return existing;
    }

	/**
	 * Returns the cached texture when one exists under the texture's key, leaving the passed
	 * texture and bitmap unused.
	 */
	public final Texture registerBitmap(final Context context, final Texture texture, final Bitmap bitmap) {
		Texture existing = (Texture) textures.get(texture.key);
		if (existing == null) {
			// Size and half size come from the given bitmap, not from any resource.
			texture.width = bitmap.getWidth();
			texture.height = bitmap.getHeight();
			texture.halfWidth = texture.width / 2.0f;
			texture.halfHeight = texture.height / 2.0f;
			texture.bitmap = bitmap;
			existing = texture;
			textures.put(existing);
		}
	    return existing;
    }
	
	public void loadAll(final Context context, final Object container) {
		// Runs only once until unloadAll clears initialized.
		if (!initialized) {
			if (Logger.isVerbose()) {
				Logger.verbose(getClass(), "init called");
			}
			Cacheable[] all = textures.getAll();
			Texture texture;
			for (int i = 0; i < all.length; i++) {
				texture = (Texture) all[i];
				// uploaded true here means loadOne has already uploaded the texture; key -1
				// entries are never uploaded.
				if (texture != null && texture.key != -1 && !texture.uploaded) {
					if (Logger.isVerbose()) {
						Logger.verbose(getClass(), "Loading texture " + texture.key);
					}
					loadOne(context, container, texture);
				} else if (texture != null) {
					if (Logger.isVerbose()) {
						Logger.verbose(getClass(), "Skipping texture " + texture.key + " already loaded");
					}
				}
			}
			// Recorded after the loop, so owner is set only once every upload has run.
			owner = container;
			initialized = true;
		}
	}
	
	public void loadOne(final Context context, final Object container, final Texture texture) {
		// Without a bitmap, only a warning is logged; handle and uploaded keep their values.
		if (texture.bitmap != null) {
			texture.handle = uploadTexture(context, container, texture, texture.bitmap);
            texture.uploaded = true;
		} else {
			Logger.warn(getClass(), "Failed to locate bitmap with texture id [" + texture.key + "]");
		}
	}
	
	public final void reloadAll() {
		Cacheable[] all = textures.getAll();
		Texture texture;
		for (int i = 0; i < all.length; i++) {
			texture = (Texture) all[i];
			// Rebinds with the owner recorded by loadAll and clears uploaded.
			if (texture != null && texture.key != -1) {
				bindTexture(texture, owner);
				texture.uploaded = false;
			}
		}
	}
	
	public final void unloadAll(final boolean releaseReferences) {
		Cacheable[] all = textures.getAll();
		Texture texture;
		for (int i = 0; i < all.length; i++) {
			texture = (Texture) all[i];
			if (texture != null && texture.key != -1) {
				// The backend unbind runs only when asked; uploaded is cleared either way.
				if (releaseReferences) {
					unbindTexture(texture, owner);
				}
				texture.uploaded = false;
			}
		}
		// Every entry is dropped, so textures must be loaded or registered again before the next
		// loadAll.
		releaseAll();
		initialized = false;
	}

	/**
	 * Must return the backend handle, which loadOne stores in texture.handle.
	 */
	protected abstract int uploadTexture(Context context, Object container, Texture texture, Bitmap bitmap);
	public abstract Object createSprite(Element element, Vector2D area, Texture texture);
	public abstract void bindTexture(Texture texture, Object container);
	public abstract void unbindTexture(Texture texture, Object container);
}
