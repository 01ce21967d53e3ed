package com.calvotro.ro.render;

import android.content.Context;

import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.character.Enemy;
import com.calvotro.ro.elements.character.Player;
import com.calvotro.ro.elements.scene.Switch;
import com.calvotro.ro.prefs.PrefsManager;
import com.calvotro.ro.render.background.TiledBackground;
import com.calvotro.ro.render.element.DefaultElementDrawable;
import com.calvotro.ro.render.element.ElementDrawable;
import com.calvotro.ro.render.element.character.EnemyDrawable;
import com.calvotro.ro.render.element.character.PlayerDrawable;
import com.calvotro.ro.render.element.character.SpecialEnemyDrawable;
import com.calvotro.ro.render.element.scene.SwitchDrawable;
import com.calvotro.ro.render.graphics.sprite.SpriteRegistry;
import com.calvotro.ro.render.hud.ComboCounter;
import com.calvotro.ro.render.hud.GaugeDisplay;
import com.calvotro.ro.render.overlay.BubbleEffect;
import com.calvotro.ro.render.overlay.EffectSettings;
import com.calvotro.ro.render.overlay.ScoreEffect;
import com.calvotro.ro.render.overlay.SpriteSlot;
import com.calvotro.ro.render.widget.BaseWidget;
import com.calvotro.ro.render.widget.Widget;
import com.calvotro.ro.render.widget.outline.OutlineWidget;
import com.calvotro.ro.render.widget.sprite.SpriteWidget;
import com.calvotro.ro.render.widget.sprite.TextureWidget;
import com.calvotro.ro.render.control.ControlSprite;
import com.calvotro.ro.ui.ButtonGroup;
import com.calvotro.ro.ui.ControlButton;

/**
 * Sprite-based factory. initialize must set spriteManager before createSlot is called.
 */
public abstract class SpriteRendererFactory extends RendererFactory {
    SpriteRegistry spriteManager;

    @Override
    public void initialize(Context context, SpriteRegistry spriteManager) {
        this.spriteManager = spriteManager;
    }

    @Override
    public SpriteSlot createSlot(int layer) {
        SpriteSlot layer_1 = new SpriteSlot(spriteManager.getSprite(layer));
        return layer_1;
    }

    @Override
    public BaseWidget createRenderNode(Context context, ButtonGroup group) {
        // optDebug is read only when a widget is created. Changing it later leaves existing
        // widgets unchanged.
        BaseWidget pad = PrefsManager.instance.prefs.getBoolean("optDebug", false)
                ? new OutlineWidget(group)
                : new SpriteWidget(group);
        return pad;
    }

    @Override
    public ScoreEffect createRenderQueue() {
        // Each effect gets its own new EffectSettings instance, so nothing is shared between
        // effects.
        return new ScoreEffect(new EffectSettings());
    }
    
    @Override
    public BubbleEffect createAnimator() {
        return new BubbleEffect(new EffectSettings());
    }

    @Override
    public GaugeDisplay createTransitions() {
        return new GaugeDisplay();
    }

    @Override
    public ComboCounter createLayer() {
        return new ComboCounter();
    }

    @Override
    public Widget createNodeFor(ControlButton button) {
    	TextureWidget renderer;
    	
        // Type 2 gets a ControlSprite. Every other type gets a plain TextureWidget.
        switch (button.type) {
        	case 2:
                renderer = new ControlSprite(button);
                break;
                
            default:
                renderer = new TextureWidget(button);
        }
        
        return renderer;
    }

    @Override
    public TiledBackground createBounds(int rows, int cols) {
        return new TiledBackground(rows, cols);
    }

    @Override
    public Drawable createElementRenderer(Element element) {
    	ElementDrawable renderer;
    	
        // The casts assume elementType matches the class. A mismatched element throws
        // ClassCastException.
        switch (element.elementType) {
            case 5:
                // Within type 5, subtype 224 gets SpecialEnemyDrawable. Any other subtype gets
                // EnemyDrawable.
                renderer = element.subType == 224
                ? new SpecialEnemyDrawable((Enemy)element)
                : new EnemyDrawable((Enemy)element);
                break;
                
            case 6:
                renderer = new PlayerDrawable((Player)element);
                break;
                
            case 3:
                renderer = new SwitchDrawable((Switch)element);
                break;
                
            // Unlisted types fall back to the default drawable.
            default:
                renderer = new DefaultElementDrawable(element);
        }
        
        return renderer;
    }
}
