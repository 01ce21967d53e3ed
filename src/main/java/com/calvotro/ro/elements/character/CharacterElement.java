/*
 * Base for characters whose body is a square, with optional separate head and torso elements that
 * act as death pieces. onDeath disables the main body and places those pieces on its position
 * before reviving them. reset brings the pieces back, restores full power, and marks them not
 * existing. The direction constants are shared by the subclasses to track facing.
 */
package com.calvotro.ro.elements.character;

import com.calvotro.ro.elements.CircleElement;
import com.calvotro.ro.elements.SquareElement;
import com.calvotro.ro.log.Logger;

public abstract class CharacterElement extends SquareElement {

    public static final int RIGHT = 1;

    public static final int LEFT = 0;

    public static final int UP = 2;

    public static final int DOWN = 3;

    public static final int NONE = -1;

    public boolean disableHead;
    public boolean disableTorso;

    private CircleElement head;

    private SquareElement torso;

    public int direction;

    // remember our last direction
    public int lastDirection;

    // Up or down
    public int vertical;

    public float speed;

    /**
     * disableHead and disableTorso default to true, so pieces thrown on death stop making contacts
     * unless a subclass changes this.
     */
    public CharacterElement() {
        disableHead = true;
        disableTorso = true;
        direction = NONE;
        lastDirection = NONE;
        vertical = NONE;
        speed = 0.0f;
    }

    @Override
    public void reset() {
        super.reset();
        this.dead = false;
        // Pieces are revived natively, then flagged as not existing and pushed to the native side,
        // so they stay hidden until the next death.
        if (this.head != null) {
            if (Logger.isVerbose()) {
                Logger.verbose(this.getClass(), "Resetting head for element " + id);
            }
            world.revive(head);
            this.head.power = 1.0f;
            this.head.dead = false;
            this.head.exists = false;
            world.sendUpdate(head);
        }
        if (this.torso != null) {
            if (Logger.isVerbose()) {
                Logger.verbose(this.getClass(), "Resetting torso for element " + id);
            }
            world.revive(torso);
            this.torso.power = 1.0f;
            this.torso.dead = false;
            this.torso.exists = false;
            world.sendUpdate(torso);
        }
    }

    @Override
    public void onDeath() {
        // Guarding on `dead` makes repeat calls do nothing, and it needs the world reference that
        // addElement sets.
        if (dead || world == null) {
            return;
        }

        if (exists) {
            world.disable(this);
        }

        if (body != null && body.position != null && dimension != null) {
            if (head != null) {
                // place the head at the top of the body
                head.moveTo(body.position.x, body.position.y + dimension.halfY - head.radius);
                head.body.linearVelocity.x = body.linearVelocity.x;
                head.body.angularVelocity = 3.0f;
                world.revive(head);
                world.sendUpdate(head);
                if (disableHead) {
                    head.disableContacts();
                }
            }
            if (torso != null) {
                // The torso's bottom is aligned with the body's bottom: y = body y - halfY + torso
                // halfY. It is tilted by π/4.
                torso.moveTo(body.position.x, body.position.y - dimension.halfY + torso.dimension.halfY);
                torso.body.angle = (float) (Math.PI / 4.0d);
                world.sendUpdate(torso);
                world.revive(torso);
                if (disableTorso) {
                    torso.disableContacts();
                }
            }
        }

        // The parent's death handling runs after the pieces are placed.
        super.onDeath();
    }

    public final SquareElement getTorso() {
        return torso;
    }

    public final void setTorso(SquareElement torso) {
        this.torso = torso;
    }

    public final CircleElement getHead() {
        return head;
    }

    public final void setHead(CircleElement head) {
        this.head = head;
    }
}
