/*
 * Orders ControlButtons by the key code copied at construction, so a later change to keyCode does
 * not reorder an item.
 */
package com.calvotro.ro.ui;

public class SortableItem implements Comparable<SortableItem> {

	protected ControlButton button;
	private int order;
	
	public SortableItem(ControlButton button) {
		this.button = button;
		this.order = button.keyCode;
	}

	@Override
	public int compareTo(SortableItem another) {
		return compareOrder(another);
	}
	
	public int compareOrder(SortableItem another) {
		// Key codes 21 and 22 give -1, so 21 sorts first.
		return order-another.order;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + order;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SortableItem other = (SortableItem) obj;
		// Equality uses only the captured key code, which matches hashCode.
		if (order != other.order)
			return false;
		return true;
	}
	
}
