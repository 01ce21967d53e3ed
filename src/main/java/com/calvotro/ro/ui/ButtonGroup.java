package com.calvotro.ro.ui;

import com.calvotro.odyssey.core.ids.IdCounter;

import java.util.LinkedList;

/**
 * Container for a virtual control area
 */
public class ButtonGroup extends Widget {
	
	/** Array of controls to draw */
	public ControlButton[] buttons;
	/** 
	 * Pending buttons to be loaded in layout(). 
	 * Allows for mid-level adding of buttons via
	 * the {@link ButtonGroup#addButton(ControlButton)} method.
	 */
	private LinkedList pending;
	
	//	## Member vars ##
	public int groupIndex = -1;
	public boolean active = false;
	public int id;
	
	/**
	 * Constructor. Builds with a generated ID.
	 */
	public ButtonGroup() {
		id = IdCounter.nextId();
	}
	
	public ButtonGroup(final int id) {
		this.id = id;
	}
	
	/**
	 * Add a button to this group. It will be 
	 * added during layout().
	 * 
	 * @param btn The button to add
	 */
	public void addButton(final ControlButton btn) {
		if(pending == null) {
			pending = new LinkedList();
		}
		// The back-reference is set at queue time, before the button appears in buttons.
		btn.group = this;
		pending.add(btn);
	}
	
	@Override
	public void layout() {
		// Load in pending buttons
		if(pending != null) {
			// This replaces buttons entirely, so a later layout after new addButton calls keeps
			// only the newly queued buttons.
			buttons = (ControlButton[])pending.toArray(new ControlButton[pending.size()]);
			pending.clear();
			pending = null;
			for(int i = 0; i < buttons.length; i++) {
				buttons[i].layout();
				// Only buttons with a key code are registered; the default of -1 is skipped.
				if(buttons[i].keyCode >= 0) {
					ItemIndex.INSTANCE.add(buttons[i]);
				}
			}
		}
		// The group's own bounds are updated after its buttons have been laid out.
		super.layout();
	}
	
	public void releaseAll() {
		if(buttons != null) {
			for(int i = 0; i < buttons.length; i++) {
				buttons[i].clearPressed();
			}
		}
	}
	
}
