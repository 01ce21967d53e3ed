package com.calvotro.ro.elements.scene;

import com.calvotro.ro.audio.AudioSystem;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.ElementCollision;
import com.calvotro.ro.elements.popup.PopupManager;
import com.calvotro.ro.session.GameController;
import com.calvotro.ro.session.PlayerHolder;

/**
 * A switch element that elements can activate.
 */
public class Switch extends Box {

    /**
     * How long the switch runs for.
     */
    public int runTime = -1;

    /**
     * The time that the switch was activated at (-1 = not activated)
     */
    public long timeActivated = -1;

    /**
     * An array of ids that we want to filter a trigger to.
     */
    public int[] activatorIds;

    /**
     * If the switch is active
     */
    public boolean active = false;

    /**
     * If the switch is in the ON or OFF state
     */
    public boolean switchDisplayStateOn = false;

    /**
     * Flag to notify if this switch has ever been activated or not
     */
    public boolean hasEverBeenSwitched = false;

    /**
     * Set once the switch has been activated.
     */
    public boolean dirty = false;

    /**
     * If false, the switch can be switched off again after being switched on.
     */
    public boolean singleUse = true;

    /**
     * Whether the player responds with a sound when the switch is triggered.
     */
    public boolean playerResponse = true;

    /**
     * The total time that the switch should stay on.
     */
    public long onTime = 0L;

    /**
     * The time at which the switch was last switched on.
     */
    public long lastSwitchTime = -1L;

    /**
     * Progress of the switch, cleared on reset and deactivation.
     */
    public float percentageComplete = 0f;

    /**
     * The id of the element that is required in order for the switch to be activated.
     */
    public int requiredElementId = -1;
    public Element requiresElement = null;
    public String requiresName = null;

    /**
     * Whether the switch plays sounds.
     */
    public boolean audible = true;

    /**
     * When the element is sub-type 1 then we want to have an audible
     * effect for when the player runs over it.  For this to work, we
     * need to record the fact that the player is in contact with the switch.
     */
    private boolean playerInContact = false;

    /**
     * The names of the elements that can activate this switch.
     */
    public String[] activatorNames;

    public boolean playerOnly;

    /**
     * Whether the switch uses a timed activation.
     */
    public boolean timedActivation;

    /**
     * The amount of time needed before the switch is turned on.
     */
    public int activationTime;

    /**
     * Constructor
     */
    public Switch() {
        super();
        this.elementType = 3;
        this.recordCollisions = true;
        this.sensor = true;
    }


    /**
     * Reset
     */
    @Override
    public void reset() {
        // Reset returns the switch to its never-switched state. playerInContact is left unchanged.
        super.reset();
        this.dirty = false;
        this.hasEverBeenSwitched = false;
        this.active = false;
        this.timeActivated = -1;
        this.lastSwitchTime = -1;
        this.percentageComplete = 0;
        this.switchDisplayStateOn = false;
    }

    /**
     * Switches the switch on, or off if it is not single use.
     */
    @Override
    public void trigger(boolean switchState, Element element) {
        // This equals !singleUse || !hasEverBeenSwitched. A spent single-use switch ignores every
        // later trigger, on or off.
        if (!singleUse || (singleUse && !hasEverBeenSwitched)) {
            // A repeated on trigger while the switch is active is ignored.
            if (switchState && !active) {
                hasEverBeenSwitched = true;

                // Nothing in this class clears dirty except reset, not even deactivate or an off
                // trigger. After the first activation, further on triggers only set
                // hasEverBeenSwitched until reset.
                if (!this.dirty) {

                    if (audible) {
                        // play a sound
                        AudioSystem.instance.playSoundAnywhere(70);
                        // switchState is always true here, so only playerResponse decides.
                        if (switchState && playerResponse) {
                            // play a matching player sound
                            AudioSystem.instance.playSoundAnywhere(24);
                        }
                    }

                    this.active = true;
                    this.dirty = true;
                    // Only lastSwitchTime is stamped here. timeActivated is not touched.
                    this.lastSwitchTime = GameController.getGameTime();

                    // if a key is required, remove the picked key.
                    if (requiredElementId != -1 ) {
                        PlayerHolder.instance.player.clearPicker();
                    }

                    this.switchDisplayStateOn = true;
                }
            } else if (!switchState) {
                // make the visible display off only if the switch is allowed
                // to be deactivated.
                if (!singleUse) {
                    this.switchDisplayStateOn = false;
                    this.active = false;
                }
            }
        }
    }

    @Override
    public void collidedElementStart(ElementCollision collision, long currentTime, long deltaTime) {
        // Once a single-use switch is spent, a contact start only stops the contact sound and
        // returns.
        if (singleUse && hasEverBeenSwitched) {
            // the switch can no longer be used, so stop the contact sound.
            if (playerInContact) {
                if (audible && subType == 1) {
                    AudioSystem.instance.stopSound(72);
                }
            }
            return;
        }

        int elementType = collision.element.elementType;
        // Contact is tracked only for timed activation. The flag makes a repeated start from the
        // same contact play nothing.
        if (!playerInContact && timedActivation) {
            if (elementType == 6) {
                // player touches this switch for the first time so note this.
                playerInContact = true;
                if (audible && subType == 1) {
                    // if required key, then check it is in the hand of the player
                    if (requiredElementId != -1 && PlayerHolder.instance.player.holdingElement != null) {
                        Element heldElement = PlayerHolder.instance.player.holdingElement;
                        if (heldElement.id == requiredElementId) {
                            AudioSystem.instance.playSoundAnywhere(72);
                        }
                    } else if (requiredElementId == -1) {
                        AudioSystem.instance.playSoundAnywhere(72);
                    }
                }
            }
        }
    }

    @Override
    public void collidedElementContinues(ElementCollision collision, long currentTime, long deltaTime) {
        if (playerInContact && audible && subType == 1) {
            // The sound stops once the required element is no longer held. It does not restart if
            // the element is picked up during the same contact.
            if (requiredElementId != -1 && PlayerHolder.instance.player.holdingElement == null) {
                // if the required key is no longer held then we need to
                // stop the sticky switch sound.
                AudioSystem.instance.stopSound(72);
            }
        }
    }

    @Override
    public void collidedElementEnd(ElementCollision collision) {
        int elementType = collision.element.elementType;

        // Clearing the flag when type 6 leaves lets the next contact start the sound again.
        if (playerInContact && timedActivation) {
            if (elementType == 6) {
                playerInContact = false;
                if (audible && subType == 1) {
                    AudioSystem.instance.stopSound(72);
                }
            }
        }
    }


    /**
     * Activating the switch failed, issue the switch FAIL sound and show
     * the required element.
     */
    protected void triggerFail() {
        if (audible) {
            AudioSystem.instance.playSoundAnywhere(71);
            if (playerResponse) {
                AudioSystem.instance.playSoundAnywhere(29);
            }
        }

        // The bubble shows the required element's sprite with the value 3000. Without a required
        // element, only the sounds play.
        if (this.requiresElement != null) {
            PopupManager.showPopupBubble(requiresElement, 3000);
        }
    }

    public void deactivate() {

        // A single-use switch keeps showing on after deactivation. Only switches that are not
        // single use turn the display off.
        active = false;
        percentageComplete = 0;
        if (!singleUse) {
            switchDisplayStateOn = false;
        }
        // The Java-side fields are updated before the native call.
        deactivate(this);
    }

    private final native void deactivate(Switch aSwitch);
}
