// Stand-in for Vungle's AdActivity insets step: the system bar insets become the view's padding.
package com.vungle.ads.internal.ui;

import android.view.View;
import k0.j2_2;

public class AdActivity {
    public static j2_2 a(View view, j2_2 insets) {
        view.setPadding(insets.insets.getSystemWindowInsetLeft(), insets.insets.getSystemWindowInsetTop(),
                insets.insets.getSystemWindowInsetRight(), insets.insets.getSystemWindowInsetBottom());
        return insets;
    }
}
