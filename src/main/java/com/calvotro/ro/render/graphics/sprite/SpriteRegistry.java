/*
 * Turns sprite definitions into Sprite objects, caches each one under its resolved id, and records
 * which sprite each element type and subtype uses. loadElement passes an element's types, extra
 * sprites and element-level sprites through loadSprite. loadSprite returns the cached Sprite when
 * the id is already registered, so shared definitions yield one object. initSprites later calls
 * init on every cached sprite. Subclasses choose the concrete Sprite classes through createSprite
 * and createAnimatedSprite.
 */
package com.calvotro.ro.render.graphics.sprite;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.calvotro.odyssey.core.CoreFlags;
import com.calvotro.odyssey.core.ids.IdCounter;
import com.calvotro.odyssey.core.ids.ResourceIds;
import com.calvotro.odyssey.core.template.ElementType;
import com.calvotro.odyssey.core.template.util.ReflectionUtils;
import com.calvotro.odyssey.core.template.xml.ElementTypeDefinition;
import com.calvotro.odyssey.core.template.xml.ElementXMLDefinition;
import com.calvotro.odyssey.core.template.xml.FrameDefinition;
import com.calvotro.odyssey.core.template.xml.SoundDefinition;
import com.calvotro.odyssey.core.template.xml.SpriteDefinition;
import com.calvotro.odyssey.core.template.xml.TextureDefinition;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.level.Level;
import com.calvotro.ro.level.LevelManager;
import com.calvotro.ro.render.graphics.Texture;
import com.calvotro.ro.render.graphics.TextureManager;
import com.calvotro.ro.render.RenderManager;
import com.calvotro.ro.util.Cacheable;
import com.calvotro.ro.util.KeyedCache;
import com.calvotro.ro.reflect.StaticFieldAccess;

/**
 * Manages level and global Sprite collections.
 */
public abstract class SpriteRegistry {
	
	/**
	 * Sprites by resolved id, held as SpriteEntry objects.
	 */
	private KeyedCache spriteMap;
	
	/**
	 * Maps element type and subtype to a sprite; filled only by loadElement.
	 */
	private SpriteTypeMap typeMap;
	
	protected SpriteRegistry(final int cacheSize) {
		spriteMap = new KeyedCache(SpriteEntry.class, cacheSize);
		typeMap = new SpriteTypeMap(CoreFlags.spriteCapacity);
	}
	
	public final void clear() {
		spriteMap.clear();
		typeMap.clear();
	}
	
	public final Sprite getSprite(final int spriteId) {
		final SpriteEntry sp = (SpriteEntry) spriteMap.get(spriteId);
		return sp != null ? sp.sprite : null;
	}
	
	/**
	 * Writes the id onto the sprite so that its equals and hashCode match its cache key.
	 */
	final void registerSprite(final int id, final Sprite s) {
		s.id = id;
		spriteMap.put(new SpriteEntry(id, s));
	}
	
	public Sprite getSprite(final Element e) {
		return typeMap.getSprite(e);
	}
	
	/**
	 * Initialises only the sprites already loaded, so it belongs after the loadElement calls.
	 */
	public final void initSprites(final Context context, final Level level, final TextureManager textureManager) {
		initAll(context);
	}
	
	/**
	 * A name matching a static field of Sprite resolves to that constant, for example PLAYER_FRONT
	 * to 11; any other name goes to ResourceIds.getId.
	 */
	public final int resolveId(final String name) {
		return ReflectionUtils.hasStaticField(name, Sprite.class)
			? (Integer) StaticFieldAccess.getStaticFieldValue(name, Sprite.class)
			: ResourceIds.getId(1, name);
	}
	
	private final Sprite loadSprite(final SpriteDefinition spriteDef, final TextureManager textureManager) {
		final int spriteId = resolveId(spriteDef.name);
		final SpriteEntry found = (SpriteEntry) spriteMap.get(spriteId);
		final Sprite sprite;
		if (found != null) {
			sprite = found.sprite;
		} else {
			if (spriteDef.animated) {
				final FrameDefinition[] frames = spriteDef.frames;
				final int[] textureIds = new int[frames.length];
				final int[] delays = new int[frames.length];
				final int[] soundIds = new int[frames.length];
				final int[] ceaseIds = new int[frames.length];
				int i = 0;
				// Each frame's texture and sound names must be present in LevelManager's
				// definitions; absent sounds become -1, the value Sprite.prepareFrame treats as no
				// sound.
				for (FrameDefinition frmDef : frames) {
					textureIds[i] = ((TextureDefinition) LevelManager.textureDefinitions.definitions.get(frmDef.texture.name)).id;
					delays[i] = frmDef.time;
					if (frmDef.sound != null) {
						soundIds[i] = ((SoundDefinition) LevelManager.soundDefinitions.definitions.get(frmDef.sound.name)).id;
					} else {
						soundIds[i] = -1;
					}
					if (frmDef.ceaseSound != null) {
						ceaseIds[i] = ((SoundDefinition) LevelManager.soundDefinitions.definitions.get(frmDef.ceaseSound.name)).id;
					} else {
						ceaseIds[i] = -1;
					}
					i++;
				}
				// Only ids are stored here; frame textures are resolved later, when Sprite.init
				// calls Animation.loadTextures.
				Animation animation = new Animation(textureIds, delays, soundIds, ceaseIds, spriteDef.loop);
				sprite = createAnimatedSprite(animation, spriteDef.name);
			} else {
				final int texId = ((TextureDefinition) LevelManager.textureDefinitions.definitions.get(spriteDef.texture.name)).id;
				// A static sprite gets its texture object now, from the given manager.
				final Texture tex = textureManager.getTexture(texId);
				sprite = createSprite(tex, spriteDef.name);
			}
			sprite.name = spriteDef.name;
			registerSprite(spriteId, sprite);
		}
		return sprite;
	}
	
	public final void loadElement(final ElementXMLDefinition element, final TextureManager textureManager) {
		final ElementTypeDefinition[] types = element.types;
		// The element's name must match a static field of ElementType, which gives the type id.
		final int typeId = ((Integer) StaticFieldAccess.getStaticFieldValue(element.name, ElementType.class));
		if (element.hasTypes) {
			for (ElementTypeDefinition type : types) {
				final int subTypeId;
				// A blank type name means the default subtype, which SpriteTypeMap stores at index
				// 0.
				if (type.name == null || type.name.trim().length() <= 0) {
					/** Negative subtype entries are mapped at index 0. */
					subTypeId = -1;
				} else {
					subTypeId = ((Integer) StaticFieldAccess.getStaticFieldValue(type.name, ElementType.SubType.class));
				}
				Sprite sprite = loadSprite(type.sprite, textureManager);
				typeMap.addSprite(typeId, subTypeId, sprite, CoreFlags.spriteCapacity);
				
				// Additional sprites are cached by id only and never mapped to a type; they are
				// reached through getSprite(int).
				SpriteDefinition[] auxSprites = type.additionalSprites;
				if (auxSprites != null) {
					for (SpriteDefinition auxSprite : auxSprites) {
						loadSprite(auxSprite, textureManager);
					}
				}
			}
		} else {
			// Without subtypes, only the first type entry is read, and it is mapped as the default
			// subtype.
			Sprite sprite = loadSprite(types[0].sprite, textureManager);
			typeMap.addSprite(typeId, sprite);
			SpriteDefinition[] auxSprites = types[0].additionalSprites;
			if (auxSprites != null) {
				for (SpriteDefinition auxSprite : auxSprites) {
					loadSprite(auxSprite, textureManager);
				}
			}
		}
		// Element-level sprites are likewise only cached by id.
		SpriteDefinition[] activityBuildSprites = element.sprites;
		if (activityBuildSprites != null) {
			for (SpriteDefinition sprite : activityBuildSprites) {
				loadSprite(sprite, textureManager);
			}
		}
	}
	
	private final void initAll(final Context context) {
		Cacheable[] spriteData = spriteMap.getAll();
		for (Cacheable spr : spriteData) {
			// Null entries from getAll are skipped.
			if (spr != null) {
				((SpriteEntry) spr).sprite.init(context);
			}
		}
	}
	
	/**
	 * Reuses the texture already known under textureId, or else makes one keyed by
	 * IdCounter.nextHighId. The sprite uses whatever registerBitmap returns, is initialised at
	 * once and is not added to the registry.
	 */
	public Sprite createSprite(final Context context, final Bitmap bitmap, final int textureId, final String name) {
		Texture texture = RenderManager.instance.getRenderer().getTextureManager().findById(textureId);
		if (texture == null) {
			texture = new Texture(textureId);
			texture.key = IdCounter.nextHighId();
		}
		final Sprite sprite = createSprite(RenderManager.instance.getRenderer().getTextureManager().registerBitmap(context, texture, bitmap), name);
		sprite.name = name;
		sprite.init(context);
		return sprite;
	}
	
	/**
	 * As with the bitmap variant, the sprite is initialised immediately and not cached, so
	 * getSprite cannot find it.
	 */
	public Sprite createSprite(final Context context, final Texture texture, final String name) {
		final Sprite sprite = createSprite(texture, name);
		sprite.name = name;
		sprite.init(context);
		return sprite;
	}
	
	public void onActivityDestroy(final Activity activity) {
		clear();
	}
	
	protected abstract Sprite createSprite(final Texture texture, final String name);
	
	protected abstract Sprite createAnimatedSprite(final Animation anim, final String name);
	
}
