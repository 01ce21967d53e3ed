package com.calvotro.ro.render.element;

import com.calvotro.ro.elements.Body;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.render.graphics.sprite.Sprite;
import com.calvotro.ro.render.graphics.sprite.SpriteRegistry;

/** A renderer that never selects a sprite of its own, so only the default sprite is used.
 */
public class EmptyElementRenderer extends SpriteElementRenderer {
    public EmptyElementRenderer(Element element) {
        super(element);
    }

    /**
     * Returning null makes getCurrentSprite use the default sprite. With the default state count
     * of one, this method is never called.
     */
    @Override
    public final Sprite selectSprite(SpriteRegistry spriteSet, Element element, Body body, long renderTime) {
        // No need to calculate state for a static empty element.
        return null;
    }
}
