/*
 * Restarts the given status text from its fade-in whenever the text it is attached to finishes
 * fading out; fade-in completion is ignored.
 */
package com.calvotro.ro.render.view;

public class RestartCallback extends AnimationCallback {
    
    private FadingText statusText;
    
    public RestartCallback(FadingText statusText) {
        this.statusText = statusText;
    }
    
    @Override
    public void onFadeInComplete() {
        // do nothing
    }
    
    @Override
    public void onFadeOutComplete() {
        statusText.start();
    }
}
