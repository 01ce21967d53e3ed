/*
 * Holds resource attribute ids from R.attr in three arrays: view appearance and text settings, key
 * settings, and text limits.
 */
package com.calvotro.odyssey;

public final class Styleable {
    public static final int[] viewAttrs = { 
    	R.attr.topColor,
    	R.attr.bottomColor,
    	R.attr.borderColor,
    	R.attr.typeface,
    	R.attr.text,
    	R.attr.textSize,
    	R.attr.padding
    };
    
    public static final int[] keyAttrs = { 
    	R.attr.leftKey,
    	R.attr.rightKey,
    	R.attr.pickupKey
    };

    public static final int[] limitAttrs = {R.attr.minText,R.attr.maxText};
    
}
