package com.calvotro.ro.render.overlay;

import android.content.Context;

import com.calvotro.ro.camera.Camera;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.Vector2D;
import com.calvotro.ro.elements.Vector3D;
import com.calvotro.ro.render.Drawable;
import com.calvotro.ro.render.RenderManager;
import com.calvotro.ro.render.graphics.sprite.AnimationState;
import com.calvotro.ro.render.graphics.sprite.Sprite;

/**
 * An overlay is basically a sprite drawn over the top of
 * the scene.  Overlays may periodically expire based on a nominated
 * cycle.
 * 
 */
public class Overlay extends Drawable
{
	// Timing
	public int lifetime = -1;			// Overall permissable time.  Zero or negative means indefinite.
	/**
	 * Set on the first visible draw. lifetime is measured from it.
	 */
	protected long startTime = -1;		// Start time of the effect

    // Link to a room element position.
    protected Element element;
	// Origin
	protected Vector2D origin = new Vector2D();
	// Draw position
	protected Vector3D drawPos = new Vector3D();
    // Horizontal offset derived from the alignment and sprite width
    public float alignOffset = 0.0f;

	// Alignment offset
	public float offsetX = 0.0f, offsetY = 0.0f, offsetYExtra = 0.0f;

	// Alignment (-1 means no canvasAlignment)
	public int alignment = -1;

	// Flag to track the initial draw and thus the overlay start time, and to hide after
	private boolean firstDraw = true;

	protected OverlayHooks hooks;

	protected AnimationState animation;
	
	public Sprite sprite;

	public Overlay()
	{
		super();
	}
	
	public Overlay(Sprite attachSprite)
	{
		super();
		
		sprite = attachSprite;
	}
	
	/**
	 * Set the origin position of this overlay
	 */
	public final void setOrigin(float x, float y)
	{
        origin.x = x;
        origin.y = y;
	}

    /**
     * Reset the overlay so it can be used again if necessary
     */
    public void reset()
    {
        if(animation != null)
        {
            animation.reset();
        }
        // firstDraw is set again, so the next visible draw restarts the lifetime clock and fires
        // onStart.
        firstDraw = true;
        visible = false;
        startTime = 0;
        if(hooks != null)
        {
            hooks.reset();
        }
    }

	/**
	 * Attach a room element for coordinate-following
	 * 
	 * @param element
	 */
	public final void setElement(Element element)
	{
		this.element = element;
	}

	/**
	 * Attach a room element for coordinate-following
	 * 
	 * @param element
	 */
	public final void setElement(Element element, int alignment)
	{
		setElement(element);
		this.alignment = alignment;
	}
	
	@Override
	public float computeArea()
	{
		return sprite != null ? sprite.computeArea() : 0.0f;
	}
	
	/**
	 * Draws only while a sprite is attached and visible. The first visible draw starts the
	 * lifetime clock and fires onStart. Once lifetime has passed, the overlay hides, fires
	 * onExpire and draws nothing that frame.
	 */
	@Override
	public final void draw(Object context, long now)
	{
		if(sprite != null && visible)
		{
			boolean isExpired = false;
			
			if(firstDraw)
			{
				startTime = now;
				firstDraw = false;
				if(hooks != null) { hooks.onStart(); }
			}
			else if(lifetime > 0)
			{
				long elapsed = now - startTime;
				if(elapsed >= lifetime)
				{
					isExpired = true;
					visible = false;
					if(hooks != null) { hooks.onExpire(); }
				}
			}

			if(!isExpired) drawContent(context, now);
		}
	}
    
    protected void drawContent(Object context, long now)
    {
        Vector2D p = this.origin;
    	// An attached element's position takes precedence over origin.
    	if(this.element != null)
        {
            p = this.element.position;
        }

        if(!Camera.INSTANCE.isInView(p, area, 1.0f))
            return;

	    Camera.INSTANCE.transform(p, drawPos, 1.0f);

        drawPos.x += offsetX + alignOffset;
        // The vertical offsets pass through the layout scale. offsetX and alignOffset are added as
        // they are.
        drawPos.y += RenderManager.instance.getRenderer().scaleValue(offsetY) + RenderManager.instance.getRenderer().scaleValue(offsetYExtra);

		sprite.renderAt(context, drawPos.x, drawPos.y, now, animation);
    }

	@Override
	public void init(Context context)
	{
		if(sprite != null)
		{
			sprite.init(context);
		}
		
		// Overlays start hidden and draw nothing until made visible.
		visible = false;
		
		// A new AnimationState on each init discards any earlier animation progress.
		this.animation = new AnimationState();
		
		// Alignment 0 shifts right by half the sprite width and 1 shifts left. Other values, or no
		// sprite, leave alignOffset as it was set.
		switch(sprite != null ? alignment : -1)
		{
		case 0: this.alignOffset = sprite.width / 2.0f; break;
		case 1: this.alignOffset = -sprite.width / 2.0f; break;
		default: break;
		}
		
		if(hooks != null) hooks.attach(context);
		
		ready = true;
	}
	
	@Override
	public void destroy()
	{
		super.destroy();

        if(hooks != null)
        {
            hooks.detach();
        }
	}
}
