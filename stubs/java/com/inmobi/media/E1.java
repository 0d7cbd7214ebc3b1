// Stand-in for an InMobi SDK internal: a(x) runs its posted step.
package com.inmobi.media;
public class E1 {
    public static void a(E1 target) {}
}
