/*
 * Draws a switch with a sprite chosen from its sub type and switch state and, for timed switches
 * in progress, a progress bar over the player's head. init runs the base setup, fetches both bar
 * sprites and derives bar offsets from the player's bounds. The first draw then loads any missing
 * bar texture data with the graphics object and finishes the vertical offset. Every draw renders
 * the switch through the base class before the overlay, so init must run before any draw.
 */
package com.calvotro.ro.render.element.scene;

import android.content.Context;

import com.calvotro.odyssey.core.template.ElementType;
import com.calvotro.ro.elements.Body;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.scene.Switch;
import com.calvotro.ro.render.RenderManager;
import com.calvotro.ro.render.element.SpriteElementRenderer;
import com.calvotro.ro.render.graphics.sprite.Sprite;
import com.calvotro.ro.render.graphics.sprite.SpriteRegistry;
import com.calvotro.ro.session.PlayerHolder;

public class SwitchRenderer extends SpriteElementRenderer {
    private Sprite barSprite;
    private Sprite barBackSprite;
    private float offsetX;
    private float offsetY;
    /**
     * Texture data and the bar offset need the graphics object, so they are set on the first
     * draw.
     */
    private boolean firstFrame = true;

    @Override
    public Sprite selectSprite(SpriteRegistry spriteSet, Element element, Body body, long renderTime) {
        return selectSwitchSprite(spriteSet, (Switch)element, body, renderTime);
    }

    @Override
    public void drawElement(Element element, Body body, int bodyIndex, Object graphics, long renderTime) {
        drawSwitch((Switch)element, body, bodyIndex, graphics, renderTime);
    }

    public SwitchRenderer(Switch element) {
        super(element);
    }

    /** Draws the switch and, while a timed switch is in progress, a progress overlay above the player.
     */
    public void drawSwitch(Switch element, Body body, int bodyIndex, Object graphics, long renderTime) {
        // The base draw picks the sprite and marks it dirty, so the next frame selects it again.
        super.drawElement(element, body,bodyIndex, graphics, renderTime);
        if (firstFrame) {
            // Texture data can only be loaded here because loading needs the graphics object,
            // which init does not have.
            if (barSprite.getTextureData() == null) {
                barSprite.loadTextureData(graphics, null);
            }
            if (barBackSprite.getTextureData() == null) {
                barBackSprite.loadTextureData(graphics, null);
            }
            // Added once: player height 64 gives 32 from init, plus half a bar back height of 20 gives
            // 42.
            offsetY += barBackSprite.getTextureData().height/2.f;
            firstFrame = false;
        }
        // Move to over the player's head.
        if (element.timedActivation) {
            // The bar is drawn only while progress is strictly between 0 and 1, so nothing shows
            // before the switch starts or once it completes.
            if ((element.percentageComplete > 0) && (element.percentageComplete < 1)) {
                // The overlay follows the player's screen position, not the switch's body.
                float cx = PlayerHolder.instance.player.body.translated.x;
                float cy = PlayerHolder.instance.player.body.translated.y;
                barBackSprite.renderTexture(graphics, barBackSprite.getTextureData(), cx, cy + RenderManager.instance.getRenderer().scaleValue(offsetY), 0, element.scaleX, element.scaleY, renderTime, animation);
                // The bar's x scale is the progress, and its centre moves right by half the scaled
                // width: with a bar width of 64, offsetX of -32 and progress 0.5, x is cx - 32 +
                // 16 = cx - 16.
                barSprite.renderTexture(graphics, barSprite.getTextureData(), cx + offsetX + element.percentageComplete * barSprite.getTextureData().width / 2.f, cy + RenderManager.instance.getRenderer().scaleValue(offsetY), 0, element.percentageComplete, element.scaleY, renderTime, animation);
            }
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Both bar sprites are fetched by fixed ids and are separate from the sprite chosen by
        // selectSwitchSprite.
        barSprite = RenderManager.instance.getRenderer().getSpriteRegistry().getSprite(Sprite.SWITCH_PROGRESS_BAR);
        barBackSprite = RenderManager.instance.getRenderer().getSpriteRegistry().getSprite(Sprite.SWITCH_PROGRESS_BAR_BACK);
        barSprite.init(context);
        barBackSprite.init(context);
        // The overlay sprites get fixed negative depths, with the bar back one below the bar.
        barSprite.renderDepth = -100000;
        barBackSprite.renderDepth = -100001;
        // The player's bounds are read once here, so the offsets do not follow later changes to
        // the player's size.
        float pw = PlayerHolder.instance.player.getBounds().x;
        float ph = PlayerHolder.instance.player.getBounds().y;
        // A player width of 48 gives an offsetX of -24, which starts the bar at the player's left
        // half-width.
        offsetX = -pw / 2.f;
        offsetY = ph / 2.f;
    }

    /**
     * Six is more than one, so the base class treats switches as animated and sizes its animation
     * cache for six states. This matches the six sprites selectSwitchSprite can return.
     */
    @Override
    public int getStateCount() {
        // We can expect switches to display in between six different graphics.
        return 6;
    }

    /** Choose which graphic to display for the switch. */
    public Sprite selectSwitchSprite(SpriteRegistry spriteSet, Switch element, Body body, long renderTime) {
        Sprite sprite;
        switch (element.subType) {
            case ElementType.SubType.SWITCH_TERMINAL:
                // A single-use terminal shows ON until it has been switched once, then stays OFF.
                if (element.singleUse) {
                    if (element.hasEverBeenSwitched) {
                        sprite = spriteSet.getSprite(Sprite.SWITCH_TERMINAL_OFF);
                    } else {
                        sprite = spriteSet.getSprite(Sprite.SWITCH_TERMINAL_ON);
                    }
                } else {
                    if (element.switchDisplayStateOn) {
                        sprite = spriteSet.getSprite(Sprite.SWITCH_TERMINAL_ON);
                    } else {
                        sprite = spriteSet.getSprite(Sprite.SWITCH_TERMINAL_OFF);
                    }
                }
                break;

            case ElementType.SubType.SWITCH_ANTI_GRAVITY:
                // The anti-gravity switch shows ON while active, or for good once a single-use
                // switch has fired.
                if (element.active || (element.singleUse && element.hasEverBeenSwitched)) {
                    sprite = spriteSet.getSprite(Sprite.SWITCH_ANTI_GRAVITY_ON);
                } else {
                    sprite = spriteSet.getSprite(Sprite.SWITCH_ANTI_GRAVITY_OFF);
                }
                break;

            // Any sub type other than terminal or anti-gravity is drawn as a lever.
            default:
                // Single-use levers are the reverse of terminals: OFF until switched, then ON.
                if (element.singleUse) {
                    if (element.hasEverBeenSwitched) {
                        sprite = spriteSet.getSprite(Sprite.SWITCH_LEVER_ON);
                    } else {
                        sprite = spriteSet.getSprite(Sprite.SWITCH_LEVER_OFF);
                    }
                } else {
                    // Reusable terminals and levers follow switchDisplayStateOn rather than the
                    // switch's history.
                    if (element.switchDisplayStateOn) {
                        sprite = spriteSet.getSprite(Sprite.SWITCH_LEVER_ON);
                    } else {
                        sprite = spriteSet.getSprite(Sprite.SWITCH_LEVER_OFF);
                    }
                }
                break;
        }
        return sprite;
    }
}
