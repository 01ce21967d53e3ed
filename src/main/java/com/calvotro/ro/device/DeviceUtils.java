/*
 * Static helpers about the running device: whether its name matches a blocked list, whether it
 * reports a hardware keyboard, and which platform API level it runs, with isEclairOrLater built on
 * getSdkVersion.
 */
package com.calvotro.ro.device;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;

import com.calvotro.ro.crash.CrashReporter;

/**
 * Collect information about the underlying device
 *
 */
public final class DeviceUtils {

    /**
     * Blocked-list of devices
     */
    private static final String[] blockedDevices = {
            "GT-P1000",
    };

    public static final boolean isBlockedDevice() {
        for (int i = 0; i < blockedDevices.length; ++i) {
            // Matches when a listed name begins with the device name, case ignored, so a device
            // name that is a prefix of an entry also counts.
            if (blockedDevices[i].toLowerCase().startsWith(Build.DEVICE.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    public static final boolean hasHardwareKeyboard(final Activity activity) {
        final Configuration config = activity.getResources().getConfiguration();
        return config.keyboard != Configuration.KEYBOARD_NOKEYS;
    }

    public static final boolean isEclairOrLater() {
        return getSdkVersion() >= Build.VERSION_CODES.ECLAIR;
    }

    public static final int getSdkVersion() {
        int sdkVersion = Build.VERSION_CODES.CUPCAKE;
        try {
            // If the SDK string is not a number, the CUPCAKE level is returned and the parse error
            // reported.
            sdkVersion = Integer.parseInt(Build.VERSION.SDK);
        } catch (final NumberFormatException nfe) {
            CrashReporter.logAndReport(new DeviceUtils(), nfe);
        }
        return sdkVersion;
    }
}
