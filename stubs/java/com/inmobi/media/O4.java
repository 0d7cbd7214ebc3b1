// Stand-in for an InMobi SDK internal: a(x) runs its posted step.
package com.inmobi.media;
public class O4 {
    public static void a(O4 target) {}
}
