// Stand-in for Material's TextInputLayout: the layout with its end-icon frame.
package com.google.android.material.textfield;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout {
    public final View e;

    public TextInputLayout(Context context) {
        super(context);
        e = new FrameLayout(context);
        addView(e);
    }
}
