// Stand-in for ExoPlayer 2's BundleableUtil and Assertions.
package y6;

import android.os.Bundle;
import g8.k0_2;
import j5.f_2;
import java.util.ArrayList;
import java.util.List;

public class e_2 {
    public static k0_2 j0(f_2 creator, List<?> bundles) {
        List<Object> items = new ArrayList<>();
        for (Object bundle : bundles) items.add(creator.d((Bundle) bundle));
        return new k0_2(items);
    }

    public static void M(boolean expression) {
        if (!expression) throw new IllegalArgumentException();
    }
}
