// Stand-in for Material's SideSheetBehavior: its state, drag helper and view reference.
package com.google.android.material.sidesheet;

import java.lang.ref.WeakReference;

public class SideSheetBehavior<V> {
    public static class DragHelper {
        public boolean settling;

        public boolean f() {
            return settling;
        }
    }

    public WeakReference<V> p;
    public DragHelper i;
    public int h = 5;

    public void a(int state) {
        h = state;
    }
}
