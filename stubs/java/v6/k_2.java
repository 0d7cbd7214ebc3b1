// Stand-in for ExoPlayer 2's StreamKey-like selection and its bundle keys.
package v6;

import j5.g_2;

public class k_2 implements g_2 {
    public static final String e = "0";
    public static final String f = "1";
    public static final String g = "2";

    public final int groupIndex;
    public final int[] tracks;
    public final int type;

    public k_2(int groupIndex, int type, int[] tracks) {
        this.groupIndex = groupIndex;
        this.type = type;
        this.tracks = tracks;
    }
}
