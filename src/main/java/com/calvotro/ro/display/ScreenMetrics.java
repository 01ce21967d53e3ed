package com.calvotro.ro.display;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import com.calvotro.ro.activity.BaseActivity;
import com.calvotro.ro.device.DeviceUtils;
import com.calvotro.ro.level.Level;
import com.calvotro.ro.crash.CrashReporter;
import com.calvotro.ro.session.ActivityListener;

public class ScreenMetrics extends ActivityListener
{
    /**
     * Single shared instance. Its fields hold valid values only after onAttach has run.
     */
    public static final ScreenMetrics INSTANCE = new ScreenMetrics();

    private DisplayOffset offset;

    /**
     * The density of the physical screen. Needed to calculate physical widths and heights,
     * or text sizes.
     */
    public float density;

    /**
     * The actual screen width.
     */
    public int screenWidth;

    /**
     * The screen height available to the program minus offset.
     */
    public int screenHeight;

    /**
     * The height of the design.
     */
    public int designHeight;

    /**
     * The width of the default design on the target device.
     */
    public int designWidth;

    /**
     * Whether the design is scaled.
     */
    public boolean scaled = false;

    /**
     * The X scale factor.
     */
    public float scaleX = 1.0f;

    /**
     * The Y scale factor.
     */
    public float scaleY = 1.0f;

    /**
     * Half width of the screen.
     */
    public float halfScreenWidth;

    /**
     * Half height of the screen.
     */
    public float halfScreenHeight;

    /**
     * Half design height of the screen.
     */
    public float halfDesignHeight;

    /**
     * Half design width of the screen.
     */
    public float halfDesignWidth;

    /**
     * The orientation of the device. As given by Display.getOrientation()
     */
    public int orientation;

    /**
     * Whether the GL that the splash saw is the software PixelFlinger. Set by the splash renderer.
     */
    public boolean pixelFlinger = false;

    /**
     * A device that renders GL in software. Hardware acceleration defaults to off on it.
     */
    public boolean lowEndDevice = false;

    /**
     * A device without hardware GL. The options warn when acceleration is switched on there.
     */
    public boolean hardwareAccelerationUnsupported = false;

    private ScreenMetrics(){}

    /**
     * Get width and height of physical screen using a DisplayMetrics object and an instance of the
     * currently active activity.
     */
    @SuppressWarnings("deprecation")
    @Override
    public final void onAttach(Context activity)
    {
        final DisplayMetrics dm = new DisplayMetrics();
        // The context must be an Activity, otherwise the cast throws.
        final Display display = ((Activity) activity).getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);

        density = dm.density;
        // The offset must exist before screenHeight is computed on the next lines.
        offset = createOffset();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels - this.offset.getOffset(activity);
        halfScreenWidth = screenWidth / 2f;
        halfScreenHeight = screenHeight / 2f;
        orientation = display.getOrientation();

        // The design size is derived from the height with the offset already removed.
        setDesignSize(screenWidth, screenHeight);
    }

    /**
     * Example: 800x480 gives scaledWidth (800/480)*320 = 533 after truncation, scaleX 800/533 ≈
     * 1.50, scaleY 480/320 = 1.5, and a 533x320 design. A width of exactly 480 keeps the design
     * equal to the screen and leaves scaleX and scaleY at their previous values, which start at 1.
     */
    public final void setDesignSize(final int width, final int height)
    {
        // If the width is not 480, scale to a design height of 320. Otherwise don't scale.
        if(width != 480)
        {
            // Design height of 320 pixels.
            final int designHeight = 320;
            // Calculate the scale for the width with a design height of 320 pixels at the screen height.
            final int scaledWidth = (int) ((width / (float) height) * designHeight);

            scaleX = width / (float) scaledWidth;
            scaleY = height / (float) designHeight;

            designWidth = scaledWidth;

            this.designHeight = designHeight;
        }
        else
        {
            designWidth = width;
            this.designHeight = height;
        }

        this.halfDesignHeight = this.designHeight / 2f;
        this.halfDesignWidth = this.designWidth / 2f;
    }

    /**
     * Uses density to scale a dimension.
     */
    public int scaleDimension(final int dimension)
    {
        // Zero is returned unchanged. Example: 10 at density 1.5 and scaleY 1.5 gives 22, because
        // 22.5 is truncated.
        return dimension != 0 ? (int) (dimension * density * scaleY) : dimension;
    }

    private final DisplayOffset createOffset()
    {
        try
        {
            // API level 11 and above
            if(DeviceUtils.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB)
            {
                // The class is loaded by name, so ScreenMetrics has no direct reference to it. Any
                // failure is reported, and the default offset is used instead.
                return (DisplayOffset) Class.forName("com.calvotro.ro.display.Api11DisplayOffset").newInstance();
            }
        }
        catch (final Exception e)
        {
            CrashReporter.reportError(this, e);
        }

        // Default case.
        return new DefaultDisplayOffset();
    }

    @Override
    public void onLevelLoaded(Level level){}

    @Override
    public final void onDestroy() {}

    @Override
    public final void onStop(boolean showMenu) {}

    @Override
    public void onActivityAttached(BaseActivity activity) {}

    @Override
    public final void onPause() {}

    @Override
    public final void onResume() {}

    @Override
    public final void onSuspend() {}
}
