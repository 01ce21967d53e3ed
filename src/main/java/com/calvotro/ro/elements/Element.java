/*
 * Base type for game objects that own one or more physics bodies and react to contacts. Bodies are
 * attached into a ring sized in the constructor, then copied into the bodies array for mass
 * summing. recordCollision and recordCollisionEnd fill a small ring of ElementCollision slots, and
 * the collidedElement and collidedGround callbacks turn a slot into damage that lowers power.
 * onDeath, reset and the contact toggles share the dead and contactsDisabled flags, and subclasses
 * override the shape, sound and trigger hooks.
 */
package com.calvotro.ro.elements;

import com.calvotro.ro.util.CircularList;
import com.calvotro.ro.level.LevelManager;
import com.calvotro.ro.log.Logger;
import com.calvotro.ro.render.RenderManager;
import com.calvotro.ro.render.graphics.Texture;
import com.calvotro.ro.render.overlay.MovingOverlay;
import com.calvotro.ro.audio.AudioSystem;
import com.calvotro.ro.session.GameController;

import java.util.Arrays;

public abstract class Element {
	
	public static final int SHAPE_SQUARE = 0;
	
	public static final int SHAPE_CIRCLE = 1;
	
	public static final int DEFAULT_BODIES = 1;

	public int id = -1;
	
	public World world;
	
	public int defId = -1;
	
	public int elementType = -1;
	
	public int elementShape = Element.SHAPE_SQUARE;
	
	public String name;
	
	public Vector2D position;
	
	public Body body;
	
	public Body[] bodies;
	
	public int subType = -1;
	
	public int renderDepth = 0;
	
	public boolean recordCollisions = false;
	
	public boolean reportCollisions = false;
	
	public boolean reverseEnemy = false;
	
	public boolean requiredToCompleteLevel = false;
	
	public boolean reportContinuousCollisions = false;
	
	public int[] collisionGroups = null;
	
	/**
	 * Read only when the collisions array is first created, so it must be set before the first
	 * recorded contact.
	 */
	public int maxCollisions = 3;
	
	/**
	 * Created lazily on the first recorded contact; slots stay in the array once made and reset
	 * marks them inactive rather than removing them.
	 */
	public ElementCollision[] collisions;
	
	public boolean sensor = false;
	
	public boolean canPickup = false;
	
	public int pickupPriority = -1;
	
	public boolean canTeleport = false;
	
	public boolean fixedRotation = false;
	
	public float damagePerSecond = 0;
	
	public boolean destructible = false;
	
	public boolean destructiblePlayerSound = false;
	
	public boolean simulated = true;
	
	public boolean exists = true;
	
	public boolean visible = true;
	
	public boolean ambientSounds = false;
	
	public boolean frictionAware = false;
	
	public boolean dead = false;
	
	public boolean inheritTextureBounds = true;
	
	public boolean alwaysPlayCollisionSound = false;
	
	public float mass = 0F;
	
	public float strength = 100;
	
	public float area = 0;
	
	public float scaleX = 1;
	
	public float scaleY = 1;
	
	public float perspective = 1;
	
	/**
	 * Next ring slot to take over when a new contact finds no existing slot; it wraps modulo
	 * maxCollisions.
	 */
	private int collisionIndex = 0;
	
	/**
	 * Starts at 1 and drops with each accepted hit from receiveDamage or receiveForceDamage.
	 */
	public float power = 1;
	
	/**
	 * Set by disableContacts and cleared by enableContacts; while set, handleCollisionDamage deals
	 * no damage to the partner element.
	 */
	private boolean contactsDisabled = false;
	
	public boolean receivesDamage = false;
	
	/**
	 * Must be sorted ascending, because both damage filters look ids up with Arrays.binarySearch;
	 * null accepts every source.
	 */
	public int[] receivesDamageFrom = null;
	
	public String[] receivesDamageFromNames = null;
	
	private CircularList bodyList;
	
	/**
	 * With zero or fewer bodies no ring is made, and attach then only logs a warning.
	 */
	public Element(int bodies) {
		if (bodies > 0) {
			bodyList = new CircularList(bodies);
		}
	}
	
	public void attach(Body body) {
		// The first attached body becomes the primary body that computeMass and moveTo take
		// position from.
		if (this.body == null) {
			this.body = body;
		}
		if (bodyList != null) {
			bodyList.add(body);
			// The back-reference is set only when the body actually enters the ring.
			body.element = this;
		} else {
			Logger.warn(getClass(), "Attempt to add a body but no size was specified in constructor");
		}
	}
	
	/**
	 * Must run after every attach call and before computeMass, which reads the bodies array.
	 */
	public final void createLocalBodyArray() {
		if (bodyList != null) {
			bodies = (Body[]) bodyList.toArray(Body.class);
		}
	}
	
	public void recordGroundCollision(float force) {
		// Ground contacts pass element id -1 with zero angle and zero damage.
		recordCollision(-1, force, 0, 0, true);
	}
	
	public final void recordCollision(int elementId, float force, float angle, float damage) {
		recordCollision(elementId, force, angle, damage, false);
	}
	
	public final void recordCollisionEnd(int elementId) {
		// Only active slots whose partner has the given id are flagged; ground slots have no
		// partner, so they are never ended here.
		if (recordCollisions && reportCollisions) {
			if (collisions != null) {
				for (ElementCollision collision : collisions) {
					if (collision != null && collision.active && collision.element != null && collision.element.id == elementId) {
						collision.end = true;
					}
				}
			}
		}
	}
	
	public void computeMass() {
		mass = 0;
		// If createLocalBodyArray has not run, mass stays 0; body must be non-null because
		// position is taken from it.
		if (bodies != null) {
			for (Body b : bodies) {
				mass += b.mass;
			}
		}
		position = body.position;
	}
	
	/**
	 * Updates the slot for the given element, or takes the next slot of the ring buffer.
	 */
	private final void recordCollision(int elementId, float force, float angle, float damage, boolean ground) {
		if (recordCollisions && reportCollisions) {
			long time = GameController.getGameTime();
			if (collisions == null) {
				collisions = new ElementCollision[maxCollisions];
			}
			ElementCollision collision = null;
			for (ElementCollision coll : collisions) {
				// A ground contact reuses the ground slot; it has no partner element.
				if (coll != null && (ground ? coll.ground : coll.element != null && coll.element.id == elementId)) {
					collision = coll;
					break;
				}
			}
			// When no slot matches, the slot at collisionIndex is used whether it is empty or not.
			// With maxCollisions 3 the index runs 0, 1, 2, 0, so the fourth distinct contact
			// overwrites the first.
			if (collision == null) {
				collision = collisions[collisionIndex];
				if (collision == null) {
					collision = new ElementCollision();
					collisions[collisionIndex] = collision;
					collision.time = time;
				} else {
					// The slot is taken over from another contact, so this contact's start time
					// replaces that one's.
					collision.time = time;
				}
				collision.ground = ground;
				// world.find resolves the partner from its id; a ground slot keeps a null element.
				collision.element = ground ? null : world.find(elementId);
				collisionIndex = (collisionIndex + 1) % maxCollisions;
			}
			// Both matched and newly taken slots are reactivated and get the latest force, damage
			// and angle.
			collision.active = true;
			collision.force = force;
			collision.damage = damage;
			collision.angle = angle;
		} else {
			Logger.warn(getClass(), "Attempt to call recordCollision on element [" + elementId + "] of type [" + elementType + "] but element does not have collision reporting enabled.");
		}
	}
	
	public void collidedElementStart(ElementCollision collision, long time, long duration) {
		// collision.element is dereferenced here, so this only works for slots that have a partner
		// element; collidedGround takes slots without one.
		if (collision.damage > 0 && collision.element.destructible) {
			handleCollisionDamage(collision, time, duration);
		} else if (receivesDamage) {
			receiveForceDamage(collision);
		}
	}
	
	public void collidedElementContinues(ElementCollision collision, long time, long duration) {
		if (collision.damage > 0 && collision.element.destructible) {
			handleCollisionDamage(collision, time, duration);
		}
	}
	
	protected void handleCollisionDamage(ElementCollision collision, long time, long duration) {
		// contactsDisabled stops damage dealt to the partner, not damage this element receives.
		if (collision.element.destructible && !contactsDisabled) {
			collision.element.receiveDamage(this, collision.damage);
		}
	}
	
	public void collidedElementEnd(ElementCollision collision) {
		
	}
	
	public void collidedGround(ElementCollision collision) {
		if (receivesDamage) {
			receiveForceDamage(collision);
		}
	}
	
	public void receiveDamage(Element source, float damage) {
		if (Logger.isVerbose()) {
			Logger.verbose(getClass(), "Element [" + id + "] of type [" + elementType + "] received damage [" + damage + "] from element [" + source.id + "] of type [" + source.elementType + "] with name [" + source.name + "]");
		}
		boolean accept = true;
		if (receivesDamageFrom != null) {
			accept = (Arrays.binarySearch(receivesDamageFrom, source.id) >= 0);
		}
		// A source id missing from the filter list leaves power unchanged.
		if (accept) {
			power -= damage;
		}
	}
	
	public void receiveForceDamage(ElementCollision collision) {
		boolean accept = true;
		if (receivesDamageFrom != null) {
			// Ground contacts have no source element, so they never pass the filter.
			accept = collision.element != null && (Arrays.binarySearch(receivesDamageFrom, collision.element.id) >= 0);
		}
		if (accept) {
			float damage = collision.force;
			// Force is scaled down by strength, so a force of 250 against strength 100 costs 2.5
			// power; with strength 0 or less the full force is taken.
			if (strength > 0) {
				damage = collision.force / strength;
			}
			power -= damage;
			Logger.error(getClass(), "Element of type [" + elementType + "] received damage [" + damage + "] from force impact of [" + collision.force + "] and has [" + power + "] power remaining");
		}
	}
	
	public void onDeath() {
		// The dead flag makes repeated calls do nothing until reset clears it.
		if (!dead) {
			dead = true;
			Logger.error(getClass(), "Element of type [" + elementType + "] was killed!");
			playDeathSound();
			displayDeathOverlay();
			// Only elements that still exist in the world are disabled.
			if (exists) {
				world.disable(this);
			}
			// Losing an element the level needs stops the level music and one sound, then tells
			// the controller the level can no longer be completed.
			if (requiredToCompleteLevel) {
				LevelManager.INSTANCE.stopMusic();
				AudioSystem.instance.stopSound(23);
				GameController.instance.onLevelCannotComplete();
			}
		}
	}
	
	public void onDestroy() {
	}
	
	public void disableContacts() {
		contactsDisabled = true;
		setContactsEnabled(this, false);
	}
	
	public void enableContacts() {
		// The native call is made only when contacts were actually disabled, so repeated enables
		// do nothing.
		if (contactsDisabled) {
			setContactsEnabled(this, true);
			contactsDisabled = false;
		}
	}
	
	public void reset() {
		// Restores existence, deactivates every recorded slot, clears death and re-enables
		// contacts, so a pooled element can be used again.
		if (!exists) {
			exists = true;
		}
		if (collisions != null) {
			for (ElementCollision collision : collisions) {
				if (collision != null) {
					collision.active = false;
				}
			}
		}
		dead = false;
		enableContacts();
	}
	
	private final native void moveTo(Element element, float x, float y);
	
	private native void setContactsEnabled(Element element, boolean enable);
	
	public final void moveTo(float x, float y) {
		// The Java-side position is updated first and shared through body.position, then the
		// native moveTo gets the same coordinates.
		body.position.x = x;
		body.position.y = y;
		position = body.position;
		moveTo(this, x, y);
	}
	
	public void trigger(boolean value, Element source) {
		
	}

	public final void trigger(boolean value) {
		// Passes the element itself as the source.
		trigger(value, this);
	}
	
	public void onTeleport(float x, float y, int portalId) {
		
	}
	
	public abstract float computeArea();
	
	public void setDimensionFromTexture(Texture texture) {
	}
	
	public void offsetDimensionFromTexture(Texture texture) {
		
	}
	
	public Vector2D getBounds() {
		return null;
	}
	
	public void playCollisionSound(float impact) {
		
	}
	
	public void playDeathSound() {
		if (destructiblePlayerSound) {
			AudioSystem.instance.playSoundAnywhere(28);
		}
	}
	
	public void displayDeathOverlay() {
		// Overlay 198 must be a MovingOverlay or the cast fails. position must already be set.
		MovingOverlay effect = (MovingOverlay) RenderManager.instance.getRenderer().getDrawManager().getOverlay(198);
		effect.reset();
		effect.setPeriod(1500);
		effect.setScale(1);
		effect.setTargetScale(1);
		effect.setTarget(position.x, position.y);
		effect.setOrigin(position.x, position.y);
		effect.setStartAlpha(1);
		effect.setRotation(0);
		effect.visible = true;
	}
	
	public void playAmbientSound(long time) {
		
	}
}
