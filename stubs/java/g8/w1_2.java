// Stand-in for Guava's RegularImmutableList.EMPTY.
package g8;

import java.util.Collections;

public class w1_2 {
    public static final k0_2 f = new k0_2(Collections.emptyList());
}
