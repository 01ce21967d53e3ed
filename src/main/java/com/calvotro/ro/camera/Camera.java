package com.calvotro.ro.camera;

import android.content.Context;

import com.calvotro.ro.display.ScreenMetrics;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.Positioned;
import com.calvotro.ro.elements.Vector2D;
import com.calvotro.ro.elements.World;
import com.calvotro.ro.level.Level;
import com.calvotro.ro.render.RenderManager;
import com.calvotro.ro.session.GameController;
import com.calvotro.ro.activity.BaseActivity;
import com.calvotro.ro.session.ActivityListener;

/**
 * A generic 2D camera.
 *
 */
public final class Camera extends ActivityListener
{
    /**
     * Single shared instance. onAttach reads the design size, so ScreenMetrics must be
     * initialized first.
     */
    public static final Camera INSTANCE = new Camera();

    /**
     * Target focus, whose position the camera takes on update.
     */
    public Element target;

    /**
     * Start time of the current move.
     */
    private long moveStart;

    /**
     * Camera center x.
     */
    private float x;

    /**
     * Camera center y.
     */
    private float y;

    /**
     * Helper variable for computing position of shaking camera.
     */
    private float shakeX;

    /**
     * Helper variable for computing position of shaking camera.
     */
    private float shakeY;

    /**
     * Reference to the level world so that we don't go off-level.
     */
    private World bounds;

    /**
     * Width of the camera.
     */
    private float viewWidth;

    /**
     * Height of the camera.
     */
    private float viewHeight;

    /**
     * Minimum time in ms between shake updates.
     */
    private int shakeDelay = 20;

    /**
     * Half width of the camera.
     */
    private float halfWidth;

    /**
     * Half height of the camera.
     */
    private float halfHeight;

    /**
     * Time of last shake update.
     */
    private long lastShakeTime;

    /**
     * Offset applied to points to convert them to camera coordinates.
     */
    private float offsetX, offsetY;

    /**
     * Whether both camera offsets are zero.
     */
    private boolean atRest = true;

    /**
     * Whether the camera has made a movement step.
     */
    private boolean arrived = false;

    /**
     * Whether the camera moves back to the start after reaching the destination.
     */
    private boolean smooth = true;

    /**
     * Camera destination x.
     */
    private float destX;

    /**
     * Camera destination y.
     */
    private float destY;

    /**
     * Camera start x.
     */
    private float startX = 0f;

    /**
     * Camera start y.
     */
    private float startY = 0f;

    /**
     * Difference from destination to current.
     */
    private float dx = 0f;

    /**
     * Difference from destination to current.
     */
    private float dy = 0f;

    /**
     * Milliseconds paused during motion.
     */
    private long pausedTime = 0L;

    /**
     * Start of last pause during motion.
     */
    private long pausedAt = 0L;

    /**
     * Whether movement is paused.
     */
    private boolean paused = false;

    /**
     * Whether the camera is probably shaking.
     */
    private boolean shaking = false;

    /**
     * When shaking began
     */
    private long shakeStart = 0L;

    /**
     * Total shaking duration.
     */
    private int shakeDuration = 0;

    /**
     * Current amplitude of shaking effect.
     */
    private int shakeAmp = 0;

    /**
     * Whether the camera is probably moving.
     */
    private boolean moving = false;

    /**
     * Time in ms for movement operations.
     */
    private int duration = 0;

    /**
     * Time in ms to pause at each end of a yoyo move animation.
     */
    private int pauseAtEnds = 0;

    /**
     * If true, the camera does not take the target's position on update.
     */
    public boolean freeLook = false;

    private long now = 0L;

    private Camera()
    {

    }

    public final void setPosition(float newX, float newY)
    {
        x = newX;
        y = newY;

        // A running move or a followed target overrides the given position during this update.
        update();
    }

    public final float getX()
    {
        return x;
    }

    public final float getY()
    {
        return y;
    }

    @Override
    public void onLevelLoaded(Level level)
    {
        // Until a level is loaded, bounds is null and only the lower edges at zero are clamped.
        bounds = level.world;
    }

    /**
     * The order matters: first take the position from the move or the target, then clamp it to the
     * level, then derive the offsets. This way shaking and the offsets both use the clamped
     * position.
     */
    public final void update()
    {
        now = GameController.getGameTime();

        if(moving)
        {
            advanceMove();
        }
        else if(!freeLook && target != null)
        {
            x = target.position.x;
            y = target.position.y;
        }

        // Make sure the camera doesn't go out of or off the level.
        if(x - halfWidth < 0f)
        {
            x = halfWidth;
        }
        else if(bounds != null && x + halfWidth > bounds.upperBound.x)
        {
            x = bounds.upperBound.x - halfWidth;
        }

        if(y - halfHeight < 0f)
        {
            y = halfHeight;
        }
        else if(bounds != null && y + halfHeight > bounds.upperBound.y)
        {
            y = bounds.upperBound.y - halfHeight;
        }

        // Set the offset from x.
        if(shaking)
        {
            updateShake();

            // When updateShake stops the shake, this frame still uses the last shaken point.
            offsetX = halfWidth - shakeX;
            offsetY = halfHeight - shakeY;
        }
        else
        {
            offsetX = halfWidth - x;
            offsetY = halfHeight - y;
        }

        // If the offsets are equal to zero, we are at rest.
        atRest = offsetX == 0f && offsetY == 0f;
    }

    /**
     * The first update of a move only interpolates and sets arrived. Later updates check the ends.
     * Reaching the start again ends the move. Reaching the destination starts a pause. After the
     * pause, a smooth move heads back to the start.
     */
    private final void advanceMove()
    {
        // For one-time ease-and-return moves.
        if (arrived)
        {
            // Make sure we really got where we started.
            if (x == startX && y == startY)
            {
                stopMove();
            }
            // Or if we got where we were going.
            else if (x == destX && y == destY)
            {
                // Start the timer for the pause
                if (!paused)
                {
                    paused = true;
                    pausedAt = now;
                }

                // This is so other operations can run while we are paused
                if (smooth)
                {
                    // With pauseAtEnds 0, the return leg begins on the first update at the
                    // destination. Otherwise it waits until pausedTime, counted from that first
                    // update, reaches pauseAtEnds.
                    if(pauseAtEnds == 0 || pausedTime >= pauseAtEnds)
                    {
                        // Stop this move and initiate the move back.
                        stopMove();
                        // The return leg is started as a non-smooth move, so it stops when it
                        // reaches the original start instead of bouncing again.
                        moveTo(startX, startY, duration, 0, false);
                        return;
                    }

                    pausedTime = now - pausedAt;

                    return;
                }
                // Otherwise just terminate the movement and do nothing
                else
                {
                    stopMove();
                    return;
                }
            }
        }

        if(moving)
        {
            // Compute a lerped point based on the time.
            int elapsed = (int)(now - moveStart);
            int timeleft = this.duration - elapsed;

            // Make sure to give it at least some time.
            if(elapsed == 0) elapsed += 16;

            // A duration of 0 or an expired move snaps exactly to the destination. This avoids
            // dividing by zero and makes the equality checks above succeed.
            if(timeleft > 0)
            {
                // Example: duration 500 and elapsed 250 give percent 0.5, so x = startX + dx *
                // 0.5.
                float percent = elapsed / (float)this.duration;

                if(percent >= 1f)
                {
                    x = destX;
                    y = destY;
                }
                else
                {
                    x = startX + dx * percent;
                    y = startY + dy * percent;
                }
            }
            else
            {
                x = destX;
                y = destY;
            }

            arrived = true;
        }
    }

    /**
     * Moves the camera towards the destination over the specified duration.
     */
    public final void moveTo(float destX, float destY, int inTime, int pauseAtEnd, boolean smooth)
    {
        // The start is the current position. The camera moves on the next update, not here. The
        // destination is kept inside the level, as update keeps the camera, so that it is reached.
        this.destX = Math.max(halfWidth, bounds != null ? Math.min(destX, bounds.upperBound.x - halfWidth) : destX);
        this.destY = Math.max(halfHeight, bounds != null ? Math.min(destY, bounds.upperBound.y - halfHeight) : destY);
        this.startX = x;
        this.startY = y;
        this.smooth = smooth;
        this.dx = this.destX - this.startX;
        this.dy = this.destY - this.startY;
        this.duration = inTime;
        this.pauseAtEnds = pauseAtEnd;

        this.moving = true;

        this.pausedTime = 0L;
        this.moveStart = GameController.getGameTime();
    }

    /**
     * Stops any active camera movement.
     */
    public final void stopMove()
    {
        moving = false;
        arrived = false;
        paused = false;
    }

    /**
     * The shake point is recomputed at most once every shakeDelay ms. In between, the previous
     * shakeX and shakeY are kept.
     */
    private final void updateShake()
    {
        float elapsed = now - shakeStart;
        // If enough time has passed since the last shake update.
        if( (int)(now - lastShakeTime) >= shakeDelay)
        {
            // Stop shaking once the duration has passed.
            if( elapsed >= shakeDuration)
            {
                shaking = false;
            }
            else
            {
                // Example: with shakeAmp 10, a fraction of 0.25 gives amp 7.5, 0.5 gives 10, and
                // 0.75 gives 7.5.
                float fraction = elapsed / (float)shakeDuration;
                float amp;
		
        		/*
        		 * The idea here is to start near the given amplitude, get to the maximum amplitude
        		 * and then drop down to the minimum. The factor ranges from 0.5 to 1.0.
        		 */
                if( fraction < 0.5f)
                {
                    amp = fraction + 0.5f;
                }
                else if( fraction > 0.5f)
                {
                    amp = 1f - fraction + 0.5f;
                }
                else
                {
                    amp = 1f;
                }

                amp *= shakeAmp;

                // Determine angle.
                float angle = ((float) Math.random());
                // Calculate new position.
                shakeX = x + (float) (amp * Math.cos(angle));
                shakeY = (float) (Math.sin(angle) * amp) + y;
            }
            // Stamped only when the shake point is recomputed, so the delay counts from there.
            lastShakeTime = now;
        }
    }

    /**
     * Converts the given point to camera coordinates which will have an offset of
     * halfWidth and halfHeight.
     */
    public final void transform(Vector2D original, Vector2D translated, float factor)
    {
        if(!atRest)
        {
            translated.x = original.x + (offsetX * factor);
            translated.y = original.y + (offsetY * factor);

            // Run the transformation through the Renderer's current transform.
            RenderManager.instance.renderer.convertPoint(translated, translated);
        }
        else
        {
            RenderManager.instance.renderer.convertPoint(original, translated);
        }
    }

    public final void transformPositioned(Positioned p, float factor)
    {
        transform(p.position, p.translated, factor);
    }

    /**
     * Applies the camera projection to a vector or position that has not already been adjusted for it.
     * Subtracts instead of adding if inverse is true.
     * @param point - the point to apply the transformation
     * @param inverse - if true, subtracts the offset instead of adding it.
     */
    public final void applyOffset(Vector2D point, boolean inverse)
    {
        if(!atRest)
        {
            if (inverse)
            {
                point.x -= offsetX;
                point.y -= offsetY;
            } else
            {
                point.x += offsetX;
                point.y += offsetY;
            }

            RenderManager.instance.renderer.convertPointInPlace(point);
        }
        else
        {
            RenderManager.instance.renderer.convertPointInPlace(point);
        }
    }

    @Override
    public final void onAttach(Context activity)
    {
        viewWidth = ScreenMetrics.INSTANCE.designWidth;
        viewHeight = ScreenMetrics.INSTANCE.designHeight;
        halfWidth = viewWidth / 2f;
        halfHeight = viewHeight / 2f;
        // The camera is centred on the view, so the offsets start at zero.
        x = halfWidth;
        y = halfHeight;
    }

    @Override
    public void onSuspend()
    {

    }

    @Override
    public void onPause()
    {

    }

    @Override
    public void onResume()
    {

    }

    @Override
    public void onDestroy()
    {

    }

    @Override
    public void onStop(boolean showMenu)
    {

    }

    @Override
    public void onActivityAttached(BaseActivity activity)
    {
        // This recentres the camera and stops shaking, but an active move keeps running.
        x = halfWidth;
        y = halfHeight;
        shaking = false;
    }

    /**
     * Test whether a Vector2D point is within the camera bounds.
     */
    public final boolean isInView(Vector2D p, float offset, float scale)
    {
        // A null point is never in view. The point is tested as a square with half-size offset.
        return p != null ? isOverlapping(p.x, p.y, offset, offset, scale) : false;
    }

    public final boolean isVisible(float ax, float ay, Vector2D extents, float scale)
    {
        return isOverlapping( ax,  ay,  extents.halfX,  extents.halfY, scale);
    }

    public final boolean isVisibleRotated(float ax, float ay, Vector2D extents, float scale)
    {
        // The half extents are swapped, as for a shape turned a quarter turn.
        return isOverlapping( ax,  ay,  extents.halfY,  extents.halfX, scale);
    }

    public final boolean isOverlapping(float ax, float ay, float halfWidth, float halfHeight, float scale)
    {
        // This is an axis-aligned overlap test against the view, with its half extents divided by
        // scale, so scale 2 halves the tested area's width and height. Shapes exactly touching an
        // edge count as overlapping.
        return !(ax + halfWidth < x - this.halfWidth / scale) && !(ax - halfWidth > x + this.halfWidth / scale)
                && !(ay + halfHeight < y - this.halfHeight / scale) && !(ay - halfHeight > y + this.halfHeight / scale);
    }

    public final void onResize(int x, int y)
    {
        // Nothing to do here.
    }
}
