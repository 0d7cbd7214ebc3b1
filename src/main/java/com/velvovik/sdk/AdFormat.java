/*
 * Lists the ad formats, each with a load-kind number, a label that also serves as log tag and tag,
 * and a short type name. The bit mask and flag both shift 1 by the type, so a set of formats fits
 * in one int: BANNER gives 1, REWARDED 4 and INLINE_BANNER 64.
 */
package com.velvovik.sdk;

/**
 * Ad formats; type is the load kind (0 banner, 1 interstitial, 2 rewarded, 3 app open, 4 native,
 * 5 medium rectangle, 6 inline banner).
 */
public enum AdFormat {
    BANNER(0, "Banner", "banner"),
    INTERSTITIAL(1, "Interstitial", "inter"),
    REWARDED(2, "Rewarded", "reward"),
    APP_OPEN(3, "AppOpen", "appopen"),
    NATIVE(4, "Native", "native"),
    MEDIUM_RECTANGLE(5, "MediumRectangle", "mrec"),
    INLINE_BANNER(6, "InlineBanner", "inline");

    private final int type;
    private final String label;
    private final String typeName;

    AdFormat(int type, String label, String typeName) {
        this.type = type;
        this.label = label;
        this.typeName = typeName;
    }

    public int getType() { return type; }

    public int getValue() { return type; }

    public int getIndex() { return ordinal(); }

    public int getBitMask() { return 1 << type; }

    public int getFlag() { return 1 << type; }

    public String getLabel() { return label; }

    public String getLogTag() { return label; }

    public String getTag() { return label; }

    public String typeName() { return typeName; }

    /**
     * Native counts as a view format but not as a banner. isNative returns the same as isAdView,
     * so the banner formats also answer true to it.
     */
    public boolean isAdView() { return type == 0 || type == 4 || type == 5 || type == 6; }

    public boolean isNative() { return isAdView(); }

    public boolean isBanner() { return type == 0 || type == 5 || type == 6; }

    public boolean isRewarded() { return type == 2; }
}
