// Stand-in for AndroidX core's WindowInsetsCompat.
package k0;

import android.view.WindowInsets;

public class j2_2 {
    public final WindowInsets insets;

    public j2_2(WindowInsets insets) {
        this.insets = insets;
    }
}
