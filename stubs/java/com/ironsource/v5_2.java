// Stand-in for an IronSource SDK flag holder.
package com.ironsource;

public class v5_2 {
    public boolean enabled;

    public static void b(v5_2 holder, boolean enabled) {
        holder.enabled = enabled;
    }
}
