// Stand-in for ExoPlayer 2's ColorInfo and its bundle keys.
package a7;

import j5.g_2;

/**
 * Unlike ExoPlayer's ColorInfo, this stub has no equals; comparison is by identity.
 */
public class b_2 implements g_2 {
    public static final String g = "0";
    public static final String h = "1";
    public static final String i = "2";
    public static final String j = "3";

    public final int colorSpace;
    public final int colorRange;
    public final int colorTransfer;
    public final byte[] hdrStaticInfo;

    public b_2(int colorSpace, int colorRange, int colorTransfer, byte[] hdrStaticInfo) {
        this.colorSpace = colorSpace;
        this.colorRange = colorRange;
        this.colorTransfer = colorTransfer;
        this.hdrStaticInfo = hdrStaticInfo;
    }
}
