/*
 * Declares what each rendering backend must create: overlays, widgets, HUD parts, backgrounds,
 * element renderers and the draw manager. It also declares the setup hooks initialize and
 * attachActivity. The one concrete method builds a widget group by asking the subclass for one
 * widget per button group, so it works unchanged with any backend.
 */
package com.calvotro.ro.render;

import android.app.Activity;
import android.content.Context;

import com.calvotro.ro.elements.Element;
import com.calvotro.ro.render.background.TiledBackground;
import com.calvotro.ro.render.graphics.sprite.SpriteRegistry;
import com.calvotro.ro.render.hud.ComboCounter;
import com.calvotro.ro.render.hud.GaugeDisplay;
import com.calvotro.ro.render.overlay.MovingOverlay;
import com.calvotro.ro.render.overlay.Overlay;
import com.calvotro.ro.render.overlay.SpriteOverlay;
import com.calvotro.ro.render.widget.BaseWidget;
import com.calvotro.ro.render.widget.Widget;
import com.calvotro.ro.render.widget.WidgetGroup;
import com.calvotro.ro.ui.ButtonGroup;
import com.calvotro.ro.ui.ControlButton;

import java.lang.reflect.Array;

/**
 * Abstract factory for backend-specific render objects, wired up by SceneRenderer.onAttach.
 */
public abstract class RendererFactory {
    public abstract void attachActivity(Activity activity);
    
    public abstract Overlay createOverlay(int spriteId);

    public abstract MovingOverlay createMovingOverlay();

    public abstract BaseWidget createGroupWidget(Context context, ButtonGroup group);

    /**
     * Receives the same sprite registry the scene renderer keeps; sprite-based factories look up
     * sprites in it afterwards.
     */
    public abstract void initialize(Context context, SpriteRegistry spriteManager);

    public abstract SpriteOverlay createSpriteOverlay();

    public abstract GaugeDisplay createGaugeDisplay();

    public abstract ComboCounter createComboCounter();

    public abstract Widget createButtonWidget(ControlButton button);

    public abstract TiledBackground createBackground(int columns, int rows);

    public abstract Drawable createElementRenderer(Element element);
    
    public abstract DrawManager createDrawManager(Context context);

    /**
     * Widgets keep the order of the groups, so groups[i] yields widgets[i]. An empty array gives a
     * group with no children, and a null array throws NullPointerException at groups.length.
     */
    public final WidgetGroup createWidgetGroup(Context context, ButtonGroup[] groups) {
        @SuppressWarnings("unchecked")
		BaseWidget[] widgets = (BaseWidget[]) Array.newInstance(BaseWidget.class, groups.length);
        for(int i = 0; i < groups.length; ++i) {
            widgets[i] = this.createGroupWidget(context, groups[i]);
        }

        WidgetGroup group = new WidgetGroup();
        group.children = widgets;
        return group;
    }
}
