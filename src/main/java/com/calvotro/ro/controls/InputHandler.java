/*
 * Turns numbered control actions from on-screen buttons into game effects: session requests
 * (pause, menu, exit), ending the level, steering the shared player, or handing the event to a
 * button's own touch action. Player changes are written to PlayerHolder's player and then pushed
 * to the world with sendUpdate, so they happen only after setWorld has supplied a world. The last
 * action code is kept between calls, which lets a movement button that reports the same action
 * repeatedly act only once.
 */
package com.calvotro.ro.controls;

import com.calvotro.ro.audio.AudioSystem;
import com.calvotro.ro.elements.World;
import com.calvotro.ro.elements.character.CharacterElement;
import com.calvotro.ro.level.LevelManager;
import com.calvotro.ro.session.GameSession;
import com.calvotro.ro.session.PlayerHolder;
import com.calvotro.ro.ui.ControlButton;
import com.calvotro.ro.ui.TouchAction;

/**
 * Handles all top-level, "core" input messages.
 * 
 */
public class InputHandler extends Latch {
    /**
     * Null until setWorld is called; while null, every player-moving action is ignored but session
     * requests still go through.
     */
    private World world;

	/** Tracks the last kind of action which was registered */
    private int lastAction = -1;

	/**
	 * Handle an action by the user
	 * 
	 * @param button
	 *            the button which triggered this action
	 * @param action
	 *            kind of action which was performed
	 * @param x
	 *            horizontal position of the action
	 * @param y
	 *            vertical position of the action
	 */
    public void handleAction(final ControlButton button, final int action,
                             final float x, final float y) {
        // Codes 0-4, 6-11, 19 and 60 are handled; any other code, such as 5, only updates
        // lastAction. For example, left press (2) then left press again (2): the second is dropped
        // because lastAction is already 2.
        switch (action) {
            case 0:
                GameSession.requestPause();
                break;
            case 1:
                GameSession.requestPauseDialog();
                break;
            case 2:
                if (lastAction != action && world != null) {
                    // The previous direction is kept before switching, and sound 23 starts with
                    // the move; the release cases stop the same sound.
                    PlayerHolder.instance.player.lastDirection = PlayerHolder.instance.player.direction;
                    PlayerHolder.instance.player.direction = CharacterElement.LEFT;
                    AudioSystem.instance.playSoundAnywhere(23);
                    world.sendUpdate(PlayerHolder.instance.player);
                }
                break;
            case 3:
                if (lastAction != action && world != null) {
                    PlayerHolder.instance.player.lastDirection = PlayerHolder.instance.player.direction;
                    PlayerHolder.instance.player.direction = CharacterElement.RIGHT;
                    AudioSystem.instance.playSoundAnywhere(23);
                    world.sendUpdate(PlayerHolder.instance.player);
                }
                break;
            case 4:
                if (lastAction != action && world != null) {
                    PlayerHolder.instance.player.vertical = CharacterElement.UP;
                    world.sendUpdate(PlayerHolder.instance.player);
                }
                break;
            case 6:
                // Releasing left only stops the player if it is still moving left: after 3 (right)
                // then 6 (left release), direction stays RIGHT and the sound keeps playing.
                if (lastAction != action && world != null &&
                        PlayerHolder.instance.player.direction == CharacterElement.LEFT) {
                    PlayerHolder.instance.player.lastDirection = PlayerHolder.instance.player.direction;
                    PlayerHolder.instance.player.direction = CharacterElement.NONE;
                    AudioSystem.instance.stopSound(23);
                    world.sendUpdate(PlayerHolder.instance.player);
                }
                break;
            case 7:
                if (lastAction != action && world != null &&
                        PlayerHolder.instance.player.direction == CharacterElement.RIGHT) {
                    PlayerHolder.instance.player.lastDirection = PlayerHolder.instance.player.direction;
                    PlayerHolder.instance.player.direction = CharacterElement.NONE;
                    AudioSystem.instance.stopSound(23);
                    world.sendUpdate(PlayerHolder.instance.player);
                }
                break;
            case 8:
                if (lastAction != action && world != null) {
                    PlayerHolder.instance.player.vertical = CharacterElement.NONE;
                    world.sendUpdate(PlayerHolder.instance.player);
                }
                break;
            case 9:
                GameSession.requestExit();
                break;
            case 10:
                GameSession.requestMenu();
                break;
            case 11:
            	LevelManager.INSTANCE.endLevel();
            	break;
            case 19:
                // Hands the event and its coordinates to the button's own action, if it has one;
                // button must not be null here or for code 60.
                final TouchAction touchAction = button.getAction();
                if(touchAction != null) {
                    touchAction.invoke(button, x, y);
                }
                break;
            case 60:
                // Not filtered by lastAction, so each report passes the button's current pressed
                // state to the player's picker.
                if (world != null) {
                    PlayerHolder.instance.player.activatePicker(button.pressed);
                    world.sendUpdate(PlayerHolder.instance.player);
                }
                break;
            default:
                break;
        }

        // Recorded after every call, even for unhandled codes, so left press (2), left release
        // (6), left press (2) acts on both presses.
        lastAction = action;
    }

	/**
	 * Set the current backing world
	 * 
	 * @param w
	 *            the current world
	 */
	public final void setWorld(final World w) {
		world = w;
	}
}
