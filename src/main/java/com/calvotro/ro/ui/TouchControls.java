package com.calvotro.ro.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.calvotro.odyssey.core.CoreFlags;
import com.calvotro.ro.R;
import com.calvotro.ro.activity.BaseActivity;
import com.calvotro.ro.display.ScreenMetrics;
import com.calvotro.ro.level.Level;
import com.calvotro.ro.prefs.PrefsManager;
import com.calvotro.ro.render.RenderManager;
import com.calvotro.ro.render.SceneRenderer;
import com.calvotro.ro.render.widget.WidgetGroup;
import com.calvotro.ro.session.ActivityListener;
import com.calvotro.ro.ui.levelitem.PickupButton;
import com.calvotro.ro.util.KeyedCache;

/**
 * Initialize and bind controls for touch input
 */
public final class TouchControls extends ActivityListener {
	
	/**
	 * Singleton instance. 
	 */
	public static final TouchControls INSTANCE = new TouchControls();
	
	/**
	 * Button groups.
	 */
	public ButtonGroup[] groups;
	
	/**
	 * These fields are assigned in buildLayout; loadKeyBindings dereferences them, so it must run
	 * after they are assigned.
	 */
	private ControlButton leftButton;
	private ControlButton rightButton;
	
	private PickupButton pickupButton;
	
	/** Object pool that keeps all the buttons we create */
	private final KeyedCache buttonPool = new KeyedCache(ControlButton.class, CoreFlags.buttonPoolSize);
	
	/**
	 * This flag makes pause and onResume run their suspend and resume loops only once per
	 * transition.
	 */
	private boolean paused = false;
	
	private TouchControls() {
		super();
	}

	@Override
	public void onDestroy() {
		buttonPool.clear();
	}
	
	@Override
	public void onPause() {
		// Controls are suspended while the game is paused; onResume, or leaving a suspend, lifts
		// it.
		pause();
	}
	
	@Override
	public void onStop(boolean showMenu) {
		onResume();
	}

	@Override
	public void onLevelLoaded(Level level) {
	}
	
	@Override
	public void onSuspend() {
		// The game is paused before it is suspended, so onPause has already paused the controls.
	}
	
	public void pause() {
		if(!paused) {
			if(groups != null) {
				for(ButtonGroup g : groups) {
					if(g.buttons != null) {
						for(ControlButton b : g.buttons) {
							b.suspend();
						}
					}
				}
			}
		}
		// Set even when groups is null, so that a later onResume still clears it.
		paused = true;
	}
	
	@Override
	public void onResume() {
		if(paused) {
			if(groups != null) {
				for(ButtonGroup g : groups) {
					if(g.buttons != null) {
						for(ControlButton b : g.buttons) {
							b.resume();
						}
					}
				}
			}
			paused = false;
		}
	}

	/**
	 * Initialize control layout and button constants.
	 */
	@Override
	public void onAttach(final Context context) {
		// Build groups
		groups = buildLayout(context);

		// Queue groups for rendering
		final SceneRenderer r = RenderManager.instance.getRenderer();
		final WidgetGroup wg = r.factory.createWidgetGroup(
				context, groups);
		if(wg != null) {
			wg.ready = true;
			r.drawManager.addRenderable(wg);
		}

		// Layout controls and update bounds
		if(groups != null) {
			for(int i = 0; i < groups.length; i++) {
				// layout() moves the queued buttons into the buttons array, so the array must not
				// be read before this call.
				groups[i].layout();
				if(groups[i].buttons != null) {
					for(ControlButton b : groups[i].buttons) {
						// Buttons are pooled by their cache key, the id passed to the
						// ControlButton constructor.
						buttonPool.put(b);
					}
				}
			}
		}
		
		// Make sure item index isn't polluted
		ItemIndex.INSTANCE.flush();
	}
	
	/**
	 * Load texture data for the current control set
	 * @param act Current context/activity
	 */
	@Override
	public void onActivityAttached(BaseActivity act) {
		// Release held buttons
		releaseAll();
		// Schedule texture loads for buttons
		final SceneRenderer r = RenderManager.instance.getRenderer();
		// releaseAll runs first, so no button stays pressed across the texture reload.
		final WidgetGroup wg = r.factory.createWidgetGroup(act, groups);
		if(wg != null) {
			wg.ready = true;
			r.drawManager.addRenderable(wg);
		}
	}
	
	/**
	 * Clear all held buttons.
	 */
	public void clearHeld() {
		if (groups != null) {
			for (ButtonGroup g : groups) {
				for (ControlButton c : g.buttons) {
					c.pressed = false;
				}
			}
		}
	}
	
	public ControlButton findButton(final int key) {
		// ItemIndex holds only buttons with keyCode >= 0, because ButtonGroup.layout registers
		// only those.
		return ItemIndex.INSTANCE.get(key);
	}
	
	public ControlButton getPooledButton(final int key) {
		return (ControlButton)buttonPool.get(key);
	}

	/**
	 * Finds the button that intersects with the given touch point,
	 * searching the first group that contains the point in screen space.
	 * 
	 * @param x Touch point X (screen)
	 * @param y Touch point Y (screen)
	 * 
	 * @return {@link ControlButton} that intersects with the given point, or null
	 */
	public ControlButton findButtonAt(final float x, final float y) {
		if (groups == null)
			return null;
		ControlButton[] btns;
		for (int i = 0; i < groups.length; i++) {
			// Groups are tried in array order. A group that contains the point but has no buttons
			// yet ends the search with null.
			if (!groups[i].containsPoint(x, y)) continue;
			btns = groups[i].buttons;
			if (btns == null) return null;
			for (int j = 0; j < btns.length; j++) {
				// Disabled or untouchable buttons are skipped. The first hit in addButton order
				// wins.
				if(btns[j].enabled && btns[j].touchable) {
					if(btns[j].containsPoint(x, y)) {
						return btns[j];
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Finds a group at the specific touch point
	 * @param x Touch point X (screen)
	 * @param y Touch point Y (screen)
	 * 
	 * @return The overlapping {@link ButtonGroup} or null
	 */
	public ButtonGroup findGroupAt(final float x, final float y) {
		if(groups == null) return null;
		for(int i = 0; i < groups.length; i++) {
			if(groups[i].containsPoint(x, y)) {
				return groups[i];
			}
		}
		return null;
	}
	
	public void releaseAll() {
		if(groups != null) {
			for(int i = 0; i < groups.length; i++) {
				groups[i].releaseAll();
			}
		}
	}

	public void loadKeyBindings(final Context context) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// With no saved binding, these fall back to D-pad left, right and centre.
		final int keyLeft = prefs.getInt("keyLeft", KeyEvent.KEYCODE_DPAD_LEFT);
		final int keyRight = prefs.getInt("keyRight", KeyEvent.KEYCODE_DPAD_RIGHT);
		final int keyPickup = prefs.getInt("keyPickup", KeyEvent.KEYCODE_DPAD_CENTER);
		leftButton.keyCode = keyLeft;
		rightButton.keyCode = keyRight;
		pickupButton.keyCode = keyPickup;
	}

	private final ButtonGroup[] buildLayout(final Context context) {
		// The percentage becomes a 0–1 factor, e.g. 75 → 0.75, which is applied as the scale of
		// the movement buttons.
		final float controlAlpha = PrefsManager.instance.prefs.getInt("optControlAlpha", 75) / 100.0f;

		boolean debug = PrefsManager.instance.prefs.getBoolean("optDebug", false);
		
		// Layout area for movement controls
		ButtonGroup moveGroup = new ButtonGroup(0);
		moveGroup.width = ScreenMetrics.INSTANCE.designWidth;
		moveGroup.height = CoreFlags.moveGroupHeight;
		moveGroup.centerX = ScreenMetrics.INSTANCE.designWidth/2.0f;
		moveGroup.centerY = moveGroup.height/2.0f;
		// Group areas are drawn only in debug mode.
		moveGroup.visible = debug;
		
		// Layout area for actions
		ButtonGroup actionGroup = new ButtonGroup(1);
		actionGroup.width = ScreenMetrics.INSTANCE.designWidth;
		// The action area fills the rest of the design height and is stacked after the move area.
		// With a height of 480 and a move height of 100, the action area is 380 high and centred
		// at 100 + 190 = 290.
		actionGroup.height = ScreenMetrics.INSTANCE.designHeight-moveGroup.height;
		actionGroup.visible = debug;
		actionGroup.centerX = moveGroup.centerX;
		actionGroup.centerY = moveGroup.height+actionGroup.height/2.0f;
		
		ControlButton placeholder;
		
		// Placeholder bound to the back key, neither drawn nor touchable
		placeholder = new ControlButton(6);
		placeholder.eventId = 1;
		placeholder.altEventId = -1;
		placeholder.toggle = false;
		placeholder.visible = false;
		placeholder.touchable = false;
		// The placeholder is not pausable, so suspend leaves the back key enabled while the
		// controls are paused.
		placeholder.pausable = false;
		placeholder.keyCode = KeyEvent.KEYCODE_BACK;
		
		// Left
		leftButton = new ControlButton(0);
		leftButton.eventId = 2;
		leftButton.altEventId = 6;
		leftButton.toggle = false;
		leftButton.visible = true;
		leftButton.touchable = true;
		leftButton.placement = 1;
		leftButton.keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		leftButton.offset = 10;
		leftButton.opacity = controlAlpha;
		leftButton.iconRes = R.drawable.ui_left;
		leftButton.pressedIconRes = R.drawable.ui_left_hi;
		
		// Right
		rightButton = new ControlButton(1);
		rightButton.eventId = 3;
		rightButton.altEventId = 7;
		rightButton.toggle = false;
		rightButton.visible = true;
		rightButton.touchable = true;
		rightButton.placement = 3;
		rightButton.keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		rightButton.offset = 10;
		rightButton.offsetX = -20.0f;
		rightButton.opacity = controlAlpha;
		rightButton.iconRes = R.drawable.ui_right;
		rightButton.pressedIconRes = R.drawable.ui_right_hi;
		
		pickupButton = new PickupButton(2);
		pickupButton.eventId = 60;
		pickupButton.altEventId = -1;
		pickupButton.toggle = true;
		pickupButton.visible = true;
		pickupButton.touchable = true;
		pickupButton.placement = 10;
		
		pickupButton.linked = leftButton;
		
		pickupButton.offset = 30;
		pickupButton.keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
		pickupButton.opacity = controlAlpha;
		
		pickupButton.iconRes = R.drawable.ui_pickup;
		pickupButton.pressedIconRes = R.drawable.ui_pickup_hi;
		pickupButton.lockedIconRes = R.drawable.ui_drop_hi;
		
		// Position 1 gives rightButton placement 10, links right to left and pickup to right, and
		// narrows all three offsets to 5.
		if(PrefsManager.instance.prefs.getInt("optControlPosition", 0) == 1) {
			rightButton.placement = 10;
			rightButton.linked = leftButton;
			pickupButton.linked = rightButton;
			rightButton.offset = 5;
			leftButton.offset = 5;
			pickupButton.offset = 5;
		}
		
		// Menu shortcut
		ControlButton menuButton = new ControlButton(4);
		menuButton.eventId = 0;
		menuButton.altEventId = -1;
		menuButton.toggle = true;
		menuButton.visible = true;
		menuButton.touchable = true;
		menuButton.offset = 10;
		menuButton.opacity = 0.8f;
		menuButton.placement = 2;
		menuButton.iconRes = R.drawable.ui_pause;
		
		// This button starts hidden and disabled and is not pausable, so suspend and resume never
		// change its enabled state. gameOverButton and cannotCompleteButton share event 11.
		ControlButton gameOverButton = new ControlButton(20);
		gameOverButton.eventId = 11;
		gameOverButton.altEventId = -1;
		gameOverButton.toggle = false;
		gameOverButton.visible = false;
		gameOverButton.enabled = false;
		gameOverButton.touchable = true;
		gameOverButton.pausable = false;
		gameOverButton.offset = 0;
		gameOverButton.opacity = 1.0f;
		gameOverButton.offsetY = 10.0f;
		gameOverButton.placement = 11;
		gameOverButton.iconRes = R.drawable.ui_game_over;
		
		ControlButton cannotCompleteButton = new ControlButton(22);
		cannotCompleteButton.eventId = 11;
		cannotCompleteButton.altEventId = -1;
		cannotCompleteButton.toggle = false;
		cannotCompleteButton.visible = false;
		cannotCompleteButton.enabled = false;
		cannotCompleteButton.touchable = true;
		cannotCompleteButton.pausable = false;
		cannotCompleteButton.offset = 0;
		cannotCompleteButton.opacity = 1.0f;
		cannotCompleteButton.offsetY = 10.0f;
		cannotCompleteButton.placement = 11;
		cannotCompleteButton.iconRes = R.drawable.ui_level_cannot_complete;
		
		ControlButton levelCompleteButton = new ControlButton(21);
		levelCompleteButton.eventId = 10;
		levelCompleteButton.altEventId = -1;
		levelCompleteButton.toggle = false;
		levelCompleteButton.visible = false;
		levelCompleteButton.enabled = false;
		levelCompleteButton.touchable = true;
		levelCompleteButton.pausable = false;
		levelCompleteButton.offset = 0;
		levelCompleteButton.opacity = 1.0f;
		levelCompleteButton.placement = 11;
		levelCompleteButton.iconRes = R.drawable.ui_level_complete;
		
		// This overwrites the key codes set above with saved preferences, and it needs leftButton,
		// rightButton and pickupButton to exist already.
		loadKeyBindings(context);

		// Fill groups
		moveGroup.addButton(placeholder);
		moveGroup.addButton(leftButton);
		moveGroup.addButton(rightButton);
		moveGroup.addButton(pickupButton);
		actionGroup.addButton(menuButton);
		actionGroup.addButton(gameOverButton);
		actionGroup.addButton(cannotCompleteButton);
		actionGroup.addButton(levelCompleteButton);

		// Return
		return new ButtonGroup[] {moveGroup, actionGroup};
	}
	
}
