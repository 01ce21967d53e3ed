/*
 * Renders either a fixed texture or the current frame of an Animation, and leaves positioning,
 * render-command creation and the actual draw to subclasses. A render goes from draw or renderAt
 * into renderScaled, which builds textureData once, and then into renderTexture. renderTexture
 * calls prepareFrame to choose nextTexture, advancing the state and firing frame sounds, before it
 * draws and clears the prepared flag. init must run first: it loads animation textures, sizes the
 * sprite from them and converts position into translated, the point that draw uses. Equality and
 * hashing use only id and class.
 */
package com.calvotro.ro.render.graphics.sprite;

import android.content.Context;

import com.calvotro.ro.audio.AudioSystem;
import com.calvotro.ro.elements.Vector2D;
import com.calvotro.ro.log.Logger;
import com.calvotro.ro.render.Drawable;
import com.calvotro.ro.render.RenderCommand;
import com.calvotro.ro.render.graphics.Texture;
import com.calvotro.ro.render.RenderManager;
import com.calvotro.ro.util.Cursor;
import com.calvotro.ro.util.MathUtils;

/**
 * A 2-dimensional graphic rendered according to an independent position within
 * the level.
 */
public abstract class Sprite extends Drawable {
    public float radius;

    public float width;

    public float height;

    /**
     * Both halves are recomputed at the end of every computeDimensions call.
     */
    public float halfWidth;

    public float halfHeight;

    public float angle;

    public Vector2D position = new Vector2D();

    /**
     * Filled from position by the renderer's convertPoint in init; draw renders at this point.
     */
    public Vector2D translated = new Vector2D();

    public float scaleX = 1f;

    public float scaleY = 1f;

    public float opacity = 1f;

    /**
     * Set by SpriteRegistry.registerSprite; equals and hashCode depend on it alone.
     */
    public int id;

    public Animation animation;

    public Texture texture;

    /**
     * The last texture picked by prepareFrame. It is only ever assigned non-null values, so it
     * keeps the previous frame's texture when a frame has none.
     */
    public Texture nextTexture;

    public String name;

    public boolean animated = false;

    /** Data used to render this object. */
    private RenderCommand textureData;

    /**
     * Stays false until some texture has supplied dimensions, so computeDimensions runs again on
     * later init or computeArea calls.
     */
    private boolean dimsCalced = false;

    /**
     * True between a prepareFrame call and the end of renderTexture; if a caller runs prepareFrame
     * first, renderTexture's own call does nothing that time.
     */
    private boolean prepared = false;

    public Sprite(final Texture tex) {
        texture = tex;
    }

    /**
     * texture stays null here, so render paths without a state fall back to the nextTexture left
     * by an earlier stateful render.
     */
    public Sprite(final Animation anim) {
        animation = anim;
        animated = true;
    }

    /**
     * With a state this is the animation's first-frame texture; otherwise it is the texture field,
     * which is null for sprites built from an Animation.
     */
    public final Texture frameTexture(final AnimationState state) {
        if (animated && animation != null && state != null) {
            return animation.currentTexture(state);
        }
        if (animated && animation == null) {
            Logger.warn(getClass(), "Sprite " + name
                    + " is nominated as animated, but no animation object exists");
        }
        return texture;
    }

    /**
     * Passes no state, so an animated sprite is not advanced here.
     */
    @Override
	public final void draw(final Object object, final long time) {
        renderAt(object, translated.x, translated.y, time);
    }

    public final void renderAt(final Object panel, final float x, final float y, final long time) {
        renderScaled(panel, x, y, angle, scaleX, scaleY, time, null);
    }

    public final void renderAt(final Object panel, final float x, final float y, final long time, final AnimationState state) {
        renderScaled(panel, x, y, angle, scaleX, scaleY, time, state);
    }

    public final void renderScaled(final Object panel, final float x, final float y, final float angle, final float scaleX, final float scaleY, final long time, final AnimationState state) {
        renderScaled(panel, x, y, angle, scaleX, scaleY, opacity, time, state);
    }

    /**
     * textureData is created on the first render only, from the texture frameTexture gives for
     * that call's state, and is reused afterwards.
     */
    public final void renderScaled(final Object panel, final float x, final float y, final float angle, final float scaleX, final float scaleY, final float opacity, final long time, final AnimationState state) {
        if (textureData == null) {
            loadTextureData(panel, state);
        }
        renderTexture(panel, textureData, x, y, angle, scaleX, scaleY, opacity, time, state);
    }

    public final void loadTextureData(final Object panel, final AnimationState state) {
        textureData = createTextureData(panel, frameTexture(state));
    }

    /**
     * Does nothing while prepared is set; renderTexture clears the flag after each draw.
     */
    public final void prepareFrame(final long time, final AnimationState state) {
        if (!prepared) {
            if (animated && state != null) {
                // An inactive or reset state is started at this time, so its first frame lasts its
                // full duration from the first render.
                if (state.active == false) {
                    animation.start(state, time);
                }
                // A state that is still inactive after start means first() gave no frame, and
                // nothing is chosen.
                if (state.active) {
                    final AnimationFrame frame = animation.advance(state, time);
                    // Sounds fire once per frame change, compared by frameId: moving from frameId
                    // 7 to frameId 8 stops frame 8's cease sound and plays its sound, while later
                    // calls that are still on 8 play nothing.
                    if (state.lastFrame == null
                                || state.lastFrame.frameId != frame.frameId) {
                        if (frame.ceaseSoundId != -1) {
                            AudioSystem.instance.stopSound(frame.ceaseSoundId);
                        }
                        if (frame.soundId != -1) {
                            AudioSystem.instance.playSoundAnywhere(frame.soundId);
                        }
                    }
                    // A frame without a texture keeps the previous nextTexture.
                    if (frame.getTexture() != null) {
                        nextTexture = frame.getTexture();
                    } else {
                        Logger.warn(getClass(), "No next frame to render in animated sprite " + name);
                    }
                    state.lastFrame = frame;
                }
            } else {
                // Also reached by animated sprites called without a state, which then use the
                // texture field.
                if (texture != null) {
                    nextTexture = texture;
                } else {
                    Logger.warn(getClass(), "No next texture to render in sprite " + name);
                }
            }
            prepared = true;
        }
    }

    public final void renderTexture(final Object panel, final RenderCommand data, final float x, final float y, final float angle, final float scaleX, final float scaleY, final long time, final AnimationState state) {
        renderTexture(panel, data, x, y, angle, scaleX, scaleY, opacity, time, state);
    }

    public final void renderTexture(final Object panel, final RenderCommand data,
            final float x, final float y, final float angle, final float scaleX,
            final float scaleY, final float opacity, final long time, final AnimationState state) {
        prepareFrame(time, state);
        if (nextTexture != null) {
            // offsetX and offsetY come from the subclass and map the given point to where this
            // texture is drawn.
            final float drawX = offsetX(nextTexture, x);
            final float drawY = offsetY(nextTexture, y);
            drawTexture(nextTexture, data, panel, drawX, drawY, angle, scaleX, scaleY, opacity, time);
        } else {
            Logger.warn(getClass(), "No texture to render in sprite " + name);
        }
        // Cleared so the next render prepares a new frame.
        prepared = false;
    }

    @Override
    public void init(final Context context) {
        if (Logger.isVerbose()) {
            Logger.verbose(getClass(), "Initializing sprite " + name);
        }
        // Textures must be resolved before computeDimensions, which reads each frame's texture
        // size.
        if (animated && animation != null) {
            animation.loadTextures(RenderManager.instance.getRenderer().textureManager);
        } else if (animated && animation == null) {
            Logger.warn(getClass(), "Sprite " + name
                    + " is nominated as animated, but no animation object exists in init");
        }
        if (!dimsCalced) {
            computeDimensions();
        }
        RenderManager.instance.getRenderer().convertPoint(position, translated);
        ready = true;
    }

    @Override
    public float computeArea() {
        if (!dimsCalced) {
            computeDimensions();
        }
        // A zero area is recomputed on each call until width and height are positive; after that,
        // twice their MathUtils.multiply result is cached.
        if (area == 0f && width > 0f && height > 0f) {
            area = (MathUtils.multiply(width, height)) * 2f;
        }
        return area;
    }

    public final void computeDimensions() {
        // Extract some texture data so we don't need to do this on next load
        float maxX = 0f;
        float maxY = 0f;
        // Animated sprites take the largest trimmed size over the frames that have textures: a
        // width of 64 with offsets 4 and 4, and a width of 48 with none, give 56.
        if (animated) {
            final Cursor cur = animation.getFrames();
            while (cur.hasNext()) {
                final AnimationFrame next = (AnimationFrame) cur.next();
                if (next.getTexture() != null) {
                    final float nextX = next.getTexture().width - next.getTexture().offsetLeft - next.getTexture().offsetRight;
                    final float nextY = next.getTexture().height - next.getTexture().offsetTop - next.getTexture().offsetBottom;
                    if (maxX < nextX) {
                        maxX = nextX;
                    }
                    if (maxY < nextY) {
                        maxY = nextY;
                    }
                    dimsCalced = true;
                }
            }
            // Written even when no frame had a texture, which sets both to 0.
            width = maxX;
            height = maxY;
        } else {
            // Static sprites use the full texture size, without subtracting offsets.
            if (texture != null) {
                width = texture.width;
                height = texture.height;
                dimsCalced = true;
            } else {
                Logger.warn(getClass(), "No texture for sprite " + name);
            }
        }
        halfHeight = height / 2f;
        halfWidth = width / 2f;
    }

    /**
     * Convert a render x or y into the draw position for the given texture.
     */
    public abstract float offsetX(final Texture texture, final float x);

    public abstract float offsetY(final Texture texture, final float y);

    /**
     * Builds the per-sprite render command that is cached in textureData.
     */
    protected abstract RenderCommand createTextureData(final Object panel, final Texture tex);

    /**
     * Performs the draw with the position already offset.
     */
    protected abstract void drawTexture(final Texture texture, final RenderCommand renderData, final Object panel, final float x, final float y, final float angle, final float scaleX, final float scaleY, final float opacity, final long time);

    public final RenderCommand getTextureData() {
        return textureData;
    }

    /**
     * Hashes id alone, matching equals.
     */
    @Override
	public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + id;
        return result;
    }

    /**
     * Two sprites are equal when they share a runtime class and an id; unregistered sprites of one
     * class both have id 0 and compare equal.
     */
    @Override
	public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Sprite other = (Sprite) obj;
        if (id != other.id) {
            return false;
        }
        return true;
    }

    /**
     * Sprite ids by name: SpriteRegistry.resolveId returns one of these when a definition's name
     * matches the constant, so renaming a constant changes which definitions reach it.
     */
    public static final int PLAYER_MOVE_RIGHT = 0;

    public static final int PLAYER_MOVE_LEFT = 1;

    public static final int PLAYER_RIGHT = 2;

    public static final int PLAYER_LEFT = 3;

    public static final int PLAYER_DEATH = 4;

    public static final int PLAYER_WINK = 5;

    public static final int PLAYER_BLINK = 9;

    public static final int PLAYER_FRONT = 11;

    public static final int POPUP_BUBBLE = 14;

    public static final int ENEMY0_RIGHT = 31;

    public static final int ENEMY0_LEFT = 30;

    public static final int ENEMY0_IDLE_RIGHT = 33;

    public static final int ENEMY0_IDLE_LEFT = 32;

    public static final int SWITCH_TERMINAL_ON = 25;

    public static final int SWITCH_TERMINAL_OFF = 26;

    public static final int SWITCH_LEVER_ON = 27;

    public static final int SWITCH_LEVER_OFF = 28;

    public static final int ENEMY_SPIDER_RIGHT = 39;

    public static final int ENEMY_SPIDER_LEFT = 38;

    public static final int ENEMY_SPIDER_IDLE_RIGHT = 41;

    public static final int ENEMY_SPIDER_IDLE_LEFT = 40;

    public static final int ENEMY_OOG_RIGHT = 35;

    public static final int ENEMY_OOG_LEFT = 34;

    public static final int ENEMY_OOG_IDLE_RIGHT = 37;

    public static final int ENEMY_OOG_IDLE_LEFT = 36;

    public static final int SWITCH_ANTI_GRAVITY_ON = 112;

    public static final int SWITCH_ANTI_GRAVITY_OFF = 113;

    public static final int NUMBER_0 = 300;

    public static final int NUMBER_1 = 301;

    public static final int NUMBER_2 = 302;

    public static final int NUMBER_3 = 303;

    public static final int NUMBER_4 = 304;

    public static final int NUMBER_5 = 305;

    public static final int NUMBER_6 = 306;

    public static final int NUMBER_7 = 307;

    public static final int NUMBER_8 = 308;

    public static final int NUMBER_9 = 309;

    public static final int NUMBER_SLASH = 310;

    public static final int BONUS_CRYSTAL_PLAIN = 311;

    public static final int BONUS_SCORE = 312;

    public static final int UI_BATTERY = 320;

    public static final int ELLIPSIS = 286;

    public static final int ELEMENT_DESTRUCTION = 199;

    public static final int PLAYER_BONUS_SCORE_TRANSFORM = 197;

    public static final int ELEMENT_DESTRUCTION_TRANSFORM = 198;

    public static final int PLAYER_PICKUP_TRANSFORM = 195;

    public static final int PLAYER_POPUP_TRANSFORM = 196;

    public static final int SWITCH_PROGRESS_BAR = 270;

    public static final int SWITCH_PROGRESS_BAR_BACK = 271;

    public static final int PLAYER_PICKUP_RIGHT = 189;

    public static final int PLAYER_PICKUP_LEFT = 190;
}
