package com.calvotro.ro.render.element;

import android.content.Context;

import com.calvotro.ro.camera.Camera;
import com.calvotro.ro.util.Cursor;
import com.calvotro.ro.util.KeyedCache;
import com.calvotro.ro.util.MathUtils;
import com.calvotro.ro.elements.Body;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.Vector2D;
import com.calvotro.ro.log.Logger;
import com.calvotro.ro.render.RenderCommand;
import com.calvotro.ro.render.RenderManager;
import com.calvotro.ro.render.graphics.Texture;
import com.calvotro.ro.render.graphics.sprite.AnimationFrame;
import com.calvotro.ro.render.graphics.sprite.AnimationState;
import com.calvotro.ro.render.graphics.sprite.Sprite;
import com.calvotro.ro.render.graphics.sprite.SpriteRegistry;

/** Render the current state of an element on screen with the help of its sprite graphics and animation data.
 *
 */
public abstract class SpriteElementRenderer extends BodyRenderer {
	/** The registry of all game sprites. */
	protected SpriteRegistry spriteSet;

	/** Cache of animation state data*/
	protected KeyedCache animationCache;

	/** The current animation data. */
	protected AnimationState animation;

	/** The renderer.*/
	protected RenderCommand drawer;

	/** Default sprite to use. */
	Sprite defaultSprite;

	/** Current render state.*/
	Sprite currentSprite;

	/** Whether the element may switch between several sprites. */
	protected boolean animated = false;

	/** The current sprite id.*/
	protected int currentSpriteId = -1;

	/** Whether we need to update the current sprite.*/
	private boolean spriteDirty = true;

	/**
	 * Sprites and drawer are set up in init, not here, so this renderer stays not ready until init
	 * finds a default texture.
	 */
	public SpriteElementRenderer(Element element) {
		super(element);
	}

	@Override
	public boolean isInView(Element element, Body body, long time) {
		// The sprite chosen here is the same one drawElement later uses. Selection is redone only
		// after a draw clears the cache, so an out-of-view body leaves its selection for the next
		// body or frame.
		Sprite currentSprite = getCurrentSprite(element, body, time);
		float x = body.position.x;
		float y = body.position.y;
		currentSprite.prepareFrame(time, animation);
		if (currentSprite.nextTexture != null) {
			x = x + currentSprite.nextTexture.offsetRight - currentSprite.nextTexture.offsetLeft;
			y -= currentSprite.nextTexture.offsetBottom;
			y += currentSprite.nextTexture.offsetTop;
		}
		Vector2D spriteSize = element.getBounds();
		if (spriteSize != null) {
			// Shape 1, or an angle of 0, pi or 2pi, tests the unrotated bounds. An angle of pi/2
			// or 3pi/2 uses the rotated test. Other angles, or null bounds, fall back to the area
			// test in BodyRenderer.
			if ((body.element.elementShape == Element.SHAPE_CIRCLE) || MathUtils.nearlyEqual(body.angle,  0.f) || MathUtils.nearlyEqual(body.angle, (float) Math.PI * 2.f) || MathUtils.nearlyEqual(body.angle, (float) Math.PI)) {
				return Camera.INSTANCE.isVisible(x, y, spriteSize, element.perspective);
			}
			if (MathUtils.nearlyEqual(body.angle, (float) Math.PI / 2.f) || MathUtils.nearlyEqual(body.angle, 3.f * (float) Math.PI / 2.f)) {
				return Camera.INSTANCE.isVisibleRotated(x, y, spriteSize, element.perspective);
			}
		}
		return super.isInView(element, body, time);
	}

	/** Returns the sprite for the current frame, selecting it again only after the last draw.
	 * */
	private final Sprite getCurrentSprite(Element element, Body body, long time) {
		if (spriteDirty) {
			if (animated) {
				currentSprite = selectSprite(spriteSet, element, body, time);
				// A null selection shows the default sprite and keeps the previous sprite id and
				// animation state.
				if (currentSprite == null) {
					currentSprite = this.defaultSprite;
				} else {
					// Animation state changes only when the sprite id changes. Each id keeps one
					// cached state, which is reset so the animation starts over on every switch.
					if (currentSprite.id != currentSpriteId) {
						currentSpriteId = currentSprite.id;
						if (currentSprite.animated) {
							animation = (AnimationState)animationCache.get(currentSpriteId);
							if (animation == null) {
								animation = currentSprite.animation.createState();
								animation.key = currentSpriteId;
								animationCache.put(animation);
							}
							animation.reset();
						}
					}
				}
			} else {
				currentSprite = this.defaultSprite;
			}
			// Stays false until drawElement runs, so isInView and drawElement share one selection.
			spriteDirty = false;
		}
		return currentSprite;
	}

	@Override
	public void drawElement(Element element, Body body, int bodyIndex, Object graphics, long renderTime) {
		Sprite currentSprite = getCurrentSprite(element, body, renderTime);

		if (currentSprite != null) {
			// This writes zero into the body's angle itself, not just the drawn angle.
			if (element.fixedRotation) {
				body.angle = 0.f;
			}
			// With a scale other than one, the position is scaled too, e.g. translated x 100 with
			// scaleX 2 is drawn at x 200.
			if (element.scaleX == 1.f && element.scaleY ==1.f) {
				currentSprite.renderTexture(graphics, drawer, body.translated.x, body.translated.y, body.angle, element.scaleX, element.scaleY, renderTime, animation);
			} else {
				currentSprite.renderTexture(graphics, drawer, body.translated.x * element.scaleX, body.translated.y * element.scaleY, body.angle, element.scaleX, element.scaleY, renderTime, animation);
			}
		} else {
			Logger.warn(getClass(), "Failed to locate sprite for element [" + element.id + "] of type [" + element.elementType + "]");
		}
		// Forces a new selection on the next call, even when no sprite was found.
		spriteDirty = true;
	}

	@Override
	public float computeArea() {
		// With no default sprite, the area is 0.
		if (element.inheritTextureBounds) {
			return defaultSprite != null ? defaultSprite.computeArea() : 0;
		}
		return element.computeArea();
	}

	@Override
	public void init(Context context) {
		// Obtain the sprite set.
		spriteSet = RenderManager.instance.getRenderer().spriteRegistry;

		// Obtain the initial sprite.
		defaultSprite = lookupSprite(element, spriteSet);
		if (defaultSprite != null) {

			// Determine how many possible sprites are applicable.
			int stateCount = getStateCount();
			// Selection is enabled only for more than one state, and the cache is sized to that
			// count.
			animated = stateCount > 1;
			if (animated) {
				animationCache = new KeyedCache(AnimationState.class, stateCount);
			}

			// The state must exist before frameTexture, which reads the first texture from it.
			// Static sprites keep a null animation.
			if (defaultSprite.animated) {
				animation = defaultSprite.animation.createState();
			}
			Texture data = defaultSprite.frameTexture(animation);
			if (data != null) {
				// Dimensions are taken from the texture before the bounds are read for the drawer.
				if (element.inheritTextureBounds) {
					element.setDimensionFromTexture(data);
				}
				Vector2D spriteSize = element.getBounds();
				element.offsetDimensionFromTexture(data);
				drawer = createDrawer(spriteSize, element, data);
				if (defaultSprite.animated && defaultSprite.animation != null) {
					Cursor animator = defaultSprite.animation.getFrames();
					animator.rewind();
					// Every frame texture of an animated default sprite is registered with the
					// drawer, each with the total frame count. A static sprite registers one
					// texture with count 1.
					int units = animator.size();
					while (animator.hasNext()) {
						AnimationFrame frame = (AnimationFrame) animator.next();
						drawer.draw(frame.getTexture(), units);
					}
				} else {
					drawer.draw(data, 1);
				}
				// Both flags are set only when a default texture exists.
				ready = true;
				visible = true;
			} else {
				Logger.error(getClass(), "No default texture for sprite " + defaultSprite.name + " used by element of type " + element.elementType + ",sub type " + element.subType);
			}
		} else {
			Logger.warn(getClass(), "No sprite found for element of type " + element.elementType + ", sub type " + element.subType);
		}
	}

	/** Look up the default sprite for the element.
	 */
	public Sprite lookupSprite(Element element, SpriteRegistry spriteSet) {
		return spriteSet.getSprite(element);
	}

	/** Used to specify the number of states this sprite may use.
	 * The default is one, for non-animated, static graphics only.
	 */
	public int getStateCount() {
		// Any value above one makes getCurrentSprite call selectSprite, and it sizes the animation
		// cache.
		return 1;
	}

	/** Select the current graphic to be drawn for the element.
	 *  */
	public abstract Sprite selectSprite(SpriteRegistry spriteSet, Element element, Body body, long renderTime);

	protected final RenderCommand createDrawer(Vector2D size, Element element, Texture data) {
		return (RenderCommand)RenderManager.instance.getRenderer().textureManager.createSprite(element, size, data);
	}
}
