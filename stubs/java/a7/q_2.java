// Stand-in for ExoPlayer 2's VideoSize and its bundle keys.
package a7;

import j5.g_2;

/**
 * Unlike ExoPlayer's VideoSize, this stub lacks equals; instances compare by identity.
 */
public class q_2 implements g_2 {
    public static final String f = "0";
    public static final String g = "1";
    public static final String h = "2";
    public static final String i = "3";

    public final int width;
    public final int height;
    public final int unappliedRotationDegrees;
    public final float pixelWidthHeightRatio;

    public q_2(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        this.width = width;
        this.height = height;
        this.unappliedRotationDegrees = unappliedRotationDegrees;
        this.pixelWidthHeightRatio = pixelWidthHeightRatio;
    }
}
