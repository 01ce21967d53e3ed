/*
 * Holds the four icon bitmaps decoded for one list row.
 */
package com.calvotro.ro.ui.levellist;

import android.graphics.Bitmap;

public final class ViewHolder {
    public Bitmap hiddenIcon;
    public Bitmap completedIcon;
    public Bitmap starIcon;
    public Bitmap secretIcon;
}
