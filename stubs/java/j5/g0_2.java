// Stand-in for ExoPlayer 2's Format, restored from a bundle by its creator.
package j5;

import android.os.Bundle;

public class g0_2 implements g_2 {
    public final String id;

    public g0_2(String id) {
        this.id = id;
    }

    /**
     * Only the id under key "0" is restored; ExoPlayer's Format creator reads every field.
     */
    public static final f_2 q0 = bundle -> new g0_2(bundle.getString("0"));
}
