/*
 * Maps key codes to control buttons through one shared instance. add queues buttons whose key code
 * is not negative. flush replaces the index with two sorted arrays built from the queue, but an
 * empty queue leaves the old index as it is. get binary-searches the index, so buttons added since
 * the last flush are not found.
 */
package com.calvotro.ro.ui;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

public class ItemIndex {

    public static final ItemIndex INSTANCE = new ItemIndex();

    private int[] ids;
    private SortableItem[] holders;

    private LinkedList pending = null;

    private ItemIndex() {
        pending = new LinkedList();
    }

    public void flush() {
        if (pending.size() > 0) {
            int i = 0;
            holders = new SortableItem[pending.size()];
            ids = new int[pending.size()];

            for (Iterator iter = pending.iterator(); iter.hasNext();) {
                ControlButton e = (ControlButton)iter.next();

                ids[i] = e.keyCode;
                holders[i] = new SortableItem(e);

                ++i;
            }

            sortArrays();
        }

        pending.clear();
    }

    public void add(ControlButton item) {
        if (item.keyCode >= 0)
            pending.add(item);
    }

    private void sortArrays() {
        Arrays.sort(ids);
        Arrays.sort(holders);
    }

    public ControlButton get(int keyCode) {
        if (ids != null) {
            // get returns holders at the position found in ids, so the two separately sorted
            // arrays must end in the same key order; before the first flush this returns null.
            int idx = Arrays.binarySearch(ids, keyCode);
            if (idx >= 0)
                return holders[idx].button;
        }
        return null;
    }
}
