// Stand-in for an InMobi SDK internal: a(x) runs its posted step.
package com.inmobi.media;
public class A0 {
    public static void a(B0 target) {}
}
