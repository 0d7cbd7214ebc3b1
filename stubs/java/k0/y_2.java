// Stand-in for AndroidX core's OnApplyWindowInsetsListener.
package k0;

import android.view.View;

public interface y_2 {
    j2_2 A(View view, j2_2 insets);
}
