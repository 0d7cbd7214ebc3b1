// Stand-in for an InMobi SDK internal: a(x) runs its posted step.
package com.inmobi.media;
public class G1 {
    public static void a(G1 target) {}
}
