// Stand-in for Media3's Bundleable.Creator.
package j5;

import android.os.Bundle;

public interface f_2 {
    g_2 d(Bundle bundle);
}
