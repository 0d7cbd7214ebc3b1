// Stand-in for IronSource's banner attach step: puts the ad view into the layout.
package com.ironsource.mediationsdk;
import android.view.View;
import android.widget.FrameLayout;
public class l_2 {
    public static void b(IronSourceBannerLayout layout, View view, ISBannerSize size, android.content.Context context, FrameLayout.LayoutParams params, com.ironsource.d8 info) {
        layout.removeAllViews();
        layout.addView(view, params);
    }
}
