// Stand-in for Material's SideSheetBehavior: its state and view reference.
package com.google.android.material.sidesheet;

import java.lang.ref.WeakReference;

public class SideSheetBehavior<V> {
    public WeakReference<V> p;
    public int h = 5;

    public void a(int state) {
        h = state;
    }
}
