// Stand-in for an InMobi SDK internal: a(x) runs its posted step.
package com.inmobi.media;
public class J4 {
    public static void a(J4 target) {}
}
