// Stand-in for Material's HideBottomViewOnScrollBehavior: its running animator.
package com.google.android.material.behavior;

public class HideBottomViewOnScrollBehavior<V> {
    public Object h;
}
