/*
 * Holds one frame's texture, sound and cease-sound ids, its display time and the texture that
 * Animation.loadTextures resolves; -1 ids mean none.
 */
package com.calvotro.ro.render.graphics.sprite;

import com.calvotro.odyssey.core.ids.IdCounter;
import com.calvotro.ro.render.graphics.Texture;

public class AnimationFrame {
    public int frameId;
    
    public int textureId = -1;
    
    public int soundId = -1;
    
    public int ceaseSoundId = -1;
    
    public int duration;
    
    public float scale = 1f;
    
    protected Texture texture;
    
    public AnimationFrame() {
        // Intentionally don't instantiate a frame ID
    }
    
    public AnimationFrame(int textureId, int soundId, int ceaseSoundId, int duration) {
        // A fresh persistent id lets Sprite.prepareFrame detect frame changes for sounds; the
        // no-arg constructor leaves it 0.
        this.frameId = IdCounter.nextPersistentId();
        this.textureId = textureId;
        this.ceaseSoundId = ceaseSoundId;
        this.soundId = soundId;
        this.duration = duration;
    }
    
    public final Texture getTexture() {
        return texture;
    }
}
