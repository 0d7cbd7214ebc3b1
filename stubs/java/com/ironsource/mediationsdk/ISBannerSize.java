// Stand-in for IronSource's banner size.
package com.ironsource.mediationsdk;
public class ISBannerSize {
    public final int width;
    public final int height;
    public ISBannerSize(int width, int height) { this.width = width; this.height = height; }
}
