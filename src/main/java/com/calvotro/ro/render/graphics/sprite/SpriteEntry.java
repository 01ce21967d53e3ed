/*
 * Wraps a Sprite as a KeyedCache entry whose key is the sprite id.
 */
package com.calvotro.ro.render.graphics.sprite;

import com.calvotro.ro.util.Cacheable;

final class SpriteEntry extends Cacheable {
    public Sprite sprite;

    public SpriteEntry(final int index, final Sprite sprt) {
        super();
        key = index;
        sprite = sprt;
    }
}
