package com.calvotro.ro.render.view;

import android.os.Handler;
import android.os.Message;

/**
* Invalidates the loading view on the redraw message while it is running.
*/
class InvalidateHandler extends Handler {
    
    final LoadingView view;
    
    InvalidateHandler(LoadingView view) {
        this.view = view;
    }
    
    @Override
    public void handleMessage(Message message) {
        // Only message 6666 triggers a redraw, and only while the view is running. Any other
        // message is ignored.
        if ((message.what == 6666) && view.running) {
            view.invalidate();
        }
    }
}
