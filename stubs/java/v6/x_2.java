// Stand-in for ExoPlayer 2's TrackSelectionOverride and its bundle keys.
package v6;

import j5.g_2;
import java.util.List;
import k6.e1_2;

public class x_2 implements g_2 {
    public static final String d = "0";
    public static final String e = "1";

    public final e1_2 group;
    public final List<Integer> trackIndices;

    public x_2(e1_2 group, List<Integer> trackIndices) {
        this.group = group;
        this.trackIndices = trackIndices;
    }
}
