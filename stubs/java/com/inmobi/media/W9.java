// Stand-in for an InMobi SDK internal: a(x) runs its posted step.
package com.inmobi.media;
public class W9 {
    public static void a(W9 target) {}
}
