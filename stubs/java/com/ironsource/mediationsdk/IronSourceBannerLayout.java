// Stand-in for IronSource's banner layout.
package com.ironsource.mediationsdk;
public class IronSourceBannerLayout extends android.widget.FrameLayout {
    public IronSourceBannerLayout(android.content.Context context) { super(context); }
}
