// Stand-in for ExoPlayer 2's TrackGroupArray and its bundle key.
package k6;

import j5.g_2;

public class f1_2 implements g_2 {
    public static final String f = "0";

    public final e1_2[] groups;

    public f1_2(e1_2... groups) {
        this.groups = groups;
    }
}
