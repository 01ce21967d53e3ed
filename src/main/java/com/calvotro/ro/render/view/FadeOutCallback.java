/*
 * Reports the end of a fade-out to the game activity by logging at info level and sending an empty
 * message with code 9998 to its handler. Fade-in completion is ignored.
 */
package com.calvotro.ro.render.view;

import com.calvotro.ro.activity.GameActivity;
import com.calvotro.ro.log.Logger;

public class FadeOutCallback extends AnimationCallback {
    
    private GameActivity activity;
    
    public FadeOutCallback(GameActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFadeInComplete() {
        // do nothing
    }

    @Override
    public void onFadeOutComplete() {
        if (Logger.isInfo()) {
            Logger.info(this.getClass(), "onFadeOutComplete called");
        }
        
        activity.getHandler().sendEmptyMessage(9998);
    }
}
