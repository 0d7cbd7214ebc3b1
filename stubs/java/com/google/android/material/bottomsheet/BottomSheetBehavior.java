// Stand-in for Material's BottomSheetBehavior: its state, draggable flag and view reference.
package com.google.android.material.bottomsheet;

import java.lang.ref.WeakReference;

public class BottomSheetBehavior<V> {
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;

    public WeakReference<V> W;
    private int state = STATE_COLLAPSED;
    private boolean draggable = true;

    public int getState() {
        return state;
    }

    /**
     * The state changes at once, whereas Material's behavior settles the sheet into it with an
     * animation.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void j(int state) {
        this.state = state;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }
}
