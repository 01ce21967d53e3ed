package com.calvotro.ro.render.view;

/**
 * Receives fade completion events from FadingText. Both are called from inside FadingText.draw.
 */
public abstract class AnimationCallback {
    /**
     * Called just after the fade in effect is complete.
     */
    public abstract void onFadeInComplete();
    
    /**
     * Called just after the fade out effect is complete.
     */
    public abstract void onFadeOutComplete();
}
