/*
 * Implements most factory methods with sprites. Overlays take their sprite from the registry saved
 * by initialize, and group widgets follow the debug preference. Button widgets are chosen by the
 * button's key and element renderers by the element's type. Subclasses must still supply
 * attachActivity and createDrawManager. Every call shown here returns a new object, so nothing is
 * cached between callers.
 */
package com.calvotro.ro.render;

import android.content.Context;

import com.calvotro.odyssey.core.template.ElementType;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.character.Enemy;
import com.calvotro.ro.elements.character.Player;
import com.calvotro.ro.elements.scene.Switch;
import com.calvotro.ro.prefs.PrefsManager;
import com.calvotro.ro.render.background.TiledBackground;
import com.calvotro.ro.render.element.EmptyElementRenderer;
import com.calvotro.ro.render.element.SpriteElementRenderer;
import com.calvotro.ro.render.element.character.Enemy0Renderer;
import com.calvotro.ro.render.element.character.OogEnemyRenderer;
import com.calvotro.ro.render.element.character.PlayerRenderer;
import com.calvotro.ro.render.element.scene.SwitchRenderer;
import com.calvotro.ro.render.graphics.sprite.SpriteRegistry;
import com.calvotro.ro.render.hud.ComboCounter;
import com.calvotro.ro.render.hud.GaugeDisplay;
import com.calvotro.ro.render.overlay.MovingOverlay;
import com.calvotro.ro.render.overlay.Overlay;
import com.calvotro.ro.render.overlay.SpriteOverlay;
import com.calvotro.ro.render.overlay.TransformState;
import com.calvotro.ro.render.widget.BaseWidget;
import com.calvotro.ro.render.widget.Widget;
import com.calvotro.ro.render.widget.outline.OutlineWidget;
import com.calvotro.ro.render.widget.sprite.SpriteWidget;
import com.calvotro.ro.render.widget.sprite.TextureWidget;
import com.calvotro.ro.render.control.ControlSprite;
import com.calvotro.ro.ui.ButtonGroup;
import com.calvotro.ro.ui.ControlButton;

/**
 * Sprite-based factory. initialize must set spriteManager before createOverlay is called.
 */
public abstract class SpriteRendererFactory extends RendererFactory {
    /**
     * Holds the same registry object that SceneRenderer keeps, passed in from its onAttach.
     */
    SpriteRegistry spriteManager;

    @Override
    public void initialize(Context context, SpriteRegistry spriteManager) {
        this.spriteManager = spriteManager;
    }

    @Override
    public Overlay createOverlay(int spriteId) {
        return new Overlay(spriteManager.getSprite(spriteId));
    }

    @Override
    public BaseWidget createGroupWidget(Context context, ButtonGroup group) {
        // With optDebug set, groups are drawn as outlines instead of sprites. The preference is
        // read on every call, so a change affects only widgets created afterwards.
        // PrefsManager.init must have run, or prefs is null here.
        return PrefsManager.instance.prefs.getBoolean("optDebug", false)
                ? new OutlineWidget(group)
                : new SpriteWidget(group);
    }

    @Override
    public MovingOverlay createMovingOverlay() {
        // Each effect gets its own new TransformState instance, so nothing is shared between
        // effects.
        return new MovingOverlay(new TransformState());
    }
    
    @Override
    public SpriteOverlay createSpriteOverlay() {
        return new SpriteOverlay(new TransformState());
    }

    @Override
    public GaugeDisplay createGaugeDisplay() {
        return new GaugeDisplay();
    }

    @Override
    public ComboCounter createComboCounter() {
        return new ComboCounter();
    }

    @Override
    public Widget createButtonWidget(ControlButton button) {
    	TextureWidget renderer;
    	
        // Key 2 gets a ControlSprite, which fits the TextureWidget variable; every other key, for
        // example 0 or 5, gets a plain TextureWidget.
        switch (button.key) {
        	case 2:
                renderer = new ControlSprite(button);
                break;
                
            default:
                renderer = new TextureWidget(button);
        }
        
        return renderer;
    }

    @Override
    public TiledBackground createBackground(int columns, int rows) {
        return new TiledBackground(columns, rows);
    }

    @Override
    public Drawable createElementRenderer(Element element) {
    	SpriteElementRenderer renderer;
    	
        // Each cast relies on elementType matching the element's class; a mismatch throws
        // ClassCastException.
        switch (element.elementType) {
            case ElementType.ENEMY:
                // An Oog enemy gets OogEnemyRenderer. Any other subtype gets Enemy0Renderer.
                renderer = element.subType == ElementType.SubType.ENEMY_OOG
                ? new OogEnemyRenderer((Enemy)element)
                : new Enemy0Renderer((Enemy)element);
                break;
                
            case ElementType.PLAYER:
                renderer = new PlayerRenderer((Player)element);
                break;
                
            case ElementType.SWITCH:
                renderer = new SwitchRenderer((Switch)element);
                break;
                
            // Unlisted types fall back to the default renderer.
            default:
                renderer = new EmptyElementRenderer(element);
        }
        
        return renderer;
    }
}
