/*
 * Handler that invalidates its RenderView on message code 6666, which RenderView.requestRedraw
 * sends; any other code is ignored.
 */
package com.calvotro.ro.render.canvas;

import android.os.Handler;
import android.os.Message;

class RedrawHandler extends Handler {
    final RenderView view;

    RedrawHandler(RenderView renderView) {
        super();
        this.view = renderView;
    }

    @Override
    public void handleMessage(final Message msg) {
        if (msg.what == 6666) {
            this.view.invalidate();
        }
    }
}
