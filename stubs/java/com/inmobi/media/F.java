// Stand-in for an InMobi SDK internal: a(x) runs its posted step.
package com.inmobi.media;
public class F {
    public static void a(I target) {}
}
