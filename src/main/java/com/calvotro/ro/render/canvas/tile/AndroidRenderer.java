package com.calvotro.ro.render.canvas.tile;

import android.content.Context;

import com.calvotro.odyssey.core.CoreFlags;
import com.calvotro.ro.render.RendererFactory;
import com.calvotro.ro.render.canvas.BaseRenderer;
import com.calvotro.ro.render.graphics.sprite.SpriteRegistry;

/**
 * Canvas renderer whose sprites come from TiledSpriteFactory with CoreFlags.spriteCapacity and
 * whose draw manager comes from CanvasRendererFactory.
 */
public class AndroidRenderer extends BaseRenderer {

	@Override
	protected SpriteRegistry createSpriteRegistry(Context context) {
		return new TiledSpriteFactory(CoreFlags.spriteCapacity);
	}
	
    @Override
    protected RendererFactory createFactory(Context context) {
        return new CanvasRendererFactory();
    }

}
