package com.calvotro.ro.render.element;

import com.calvotro.ro.camera.Camera;
import com.calvotro.ro.elements.Body;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.render.Drawable;

/** Draws elements or parts of elements that need to be moved relative to the camera view.
 *
 */
public abstract class BodyRenderer extends Drawable {

    /** The element associated with the drawable.. */
    public Element element;

    public BodyRenderer(Element element) {
        this.element = element;
        // Render depth is taken from the element at construction.
        renderDepth = element.renderDepth;
    }

    @Override
    public void draw(Object graphics, long renderTime) {
        // Nothing is drawn unless the element exists and is visible.
        if ((element != null) && (element.exists) && (element.visible)) {
            Body[] bodies = element.bodies;
            // The bodies array takes precedence over the single body. Each body gets its array
            // position as index, and a single body gets 0.
            if (bodies != null) {
                int index = 0;
                for (Body body : bodies) {
                    drawBody(graphics, body, renderTime, index);
                    index++;
                }
            } else {
                if (element.body != null) {
                    drawBody(graphics, element.body, renderTime, 0);
                }
            }
        }
    }

    /** Draw an individual body if it is in view.
     *
     */
    private final void drawBody(Object graphics, Body body, long renderTime, int index) {
        if (element.dead) {
            // This element has died, but not been removed from the render state yet.
        } else {
            // Every live body is transformed and has inView stored, even when it is not drawn.
            Camera.INSTANCE.transformPositioned(body, element.perspective);
            body.inView = isInView(element, body, renderTime);
            if (body.inView) {
                drawElement(element, body, index, graphics, renderTime);
            }
        }
    }

    /** Override this to check whether the element is visible before trying to draw it. */
    public boolean isInView(Element element, Body body, long renderTime) {
        // The default test uses this drawable's area and the element's perspective.
        return Camera.INSTANCE.isInView(body.position, area, element.perspective);
    }

    /** Draws a single body of the element.
     * */
    public abstract void drawElement(Element element, Body body, int bodyIndex, Object graphics, long renderTime);
}
